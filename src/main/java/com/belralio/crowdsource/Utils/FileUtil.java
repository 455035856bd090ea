/*
 * Helpers for choosing, creating and measuring app storage paths. getRootDir and getDiskCacheDir
 * use "<external storage>/<package name>/" when external storage is mounted, and the internal
 * cache dir otherwise. createFile builds on getDiskCacheDir. The size helpers add up file bytes
 * recursively, and FormetFileSize turns the total into a string.
 */
package com.belralio.crowdsource.Utils;

import android.content.Context;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.belralio.crowdsource.CSApp;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

public class FileUtil {
    /**
     * 转换文件大小
     */
    public static String FormetFileSize(long fileS) {
        // "#.00" always shows two decimals: 1536 gives "1.50KB", and 1048575 rounds to
        // "1024.00KB".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Zero short-circuits to "0B". Negative values fall through to the byte branch.
        if(fileS==0)return "0B";
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    //删除文件或递归删除文件夹下的所有文件
    public static void RecursionDeleteFile(File file) {
        // Files are deleted, but each directory is only descended into, so the folder tree itself
        // remains.
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                return;
            }
            for (File f : childFile) {
                RecursionDeleteFile(f);
            }
        }
    }

    public static String createFile(String path) {
        File file = FileUtil.getDiskCacheDir(CSApp.getInstance().getApplicationContext(),path);
        if (file == null) {
            return "";
        } else {
            // The result of mkdirs is not checked, so the path is returned even if creation
            // failed.
            if (!file.exists())
                file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String getAutoFileOrFilesSize(String filePath) { //可以根据不同的文件种类进行操作
        File file = new File(filePath);
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception leaves blockSize at 0, so the result is "0B".
        return FormetFileSize(blockSize);
    }

    public static File getRootDir(Context context){
        boolean externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
        final File appCacheDir;
        if (externalStorageAvailable)
            appCacheDir = getExternalCacheDir(context);
        else
            appCacheDir = context.getCacheDir();
        return appCacheDir;
    }

    public static File getDiskCacheDir(Context context, String uniqueName) {
        final String cachePath;
        boolean externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
        if (externalStorageAvailable)
            cachePath = getExternalCacheDir(context).getPath();
        else
            cachePath = context.getCacheDir().getPath();
        return new File(cachePath + File.separator + uniqueName);
    }

    public static File getExternalCacheDir(Context context) {
        // Builds a directory named after the package at the external storage root, not the
        // platform's per-app external cache dir.
        final String cacheDir = "/" + context.getPackageName() + "/";
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + cacheDir);
    }

    /**
     * 取得文件大小
     */
    public static long getFileSize(File f) throws Exception {
        long size = 0;
        try {
            FileInputStream  fis = new FileInputStream(f);
            // For a FileInputStream opened at the start, available() is used as the file length.
            // Any failure gives 0.
            size = fis.available();
            fis.close();
        } catch (Exception e) {

        }
        return size;
    }

    /**
     * 取得文件夹大小（递归，比较耗时）
     */
    public static long getFileSizes(File f) throws Exception {
        long size = 0;
        File flist[] = f.listFiles();
        // listFiles returns null for an unreadable directory. The resulting NullPointerException
        // reaches getAutoFileOrFilesSize, which reports "0B".
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {

                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    public static File getAlbumStorageDir(Context context,String path) {
        // Get the directory for the app's private pictures directory.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), path);
        if (!file.mkdirs()) {
            file.mkdirs();
        }
        // The directory is returned whether or not mkdirs created it.
        return file;
    }

    public static String getMimeType(String fileUrl) {
        // "text/jpg" survives only if the extension is null or an exception occurs. An unknown
        // extension gets null from MimeTypeMap.
        String type= "text/jpg";
        try {
            String extension = MimeTypeMap.getFileExtensionFromUrl(fileUrl);
            if (extension!=null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

}
