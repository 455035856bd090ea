/*
 * Launches the camera and the album picker, and shrinks photos in two steps. First a sampled
 * decode brings the longest side near MAX_SIZE; then JPEG re-encoding at falling quality brings
 * the file under about MAX_KB. decodeSampled and sampleSize serve the path-based readers, and
 * sampleSize also serves the Uri-based one. writeCompressed writes the result over the given path,
 * and compressImageByQuality runs that write on a new thread and reports through IUpLoadImg from
 * that thread.
 */
package com.belralio.crowdsource.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.belralio.crowdsource.IInterface.IUpLoadImg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Camera and album launches, and the compression the photos get before they are uploaded.
 */
public class TakePictureUtil {
    // 压缩后图片的最长边（像素）
    private static final float MAX_SIZE = 1280f;
    // 质量压缩的目标大小（KB）
    private static final int MAX_KB = 200;
    // 清单里 FileProvider 的 authority，交给相机和安装程序的文件都经它给出 content:// Uri
    public static final String FILE_PROVIDER = "com.belralio.crowdsource.fileprovider";

    /**
     * 调系统相机拍照，照片写到 cache 下 takePic 目录的新文件
     * @return 照片的路径，相机打不开时返回 ""
     */
    public static String toTakePicture(Activity activity, int requestCode) {
        try {
            // FileUtil.createFile's result is used as the directory path, which is created here if
            // missing.
            File dir = new File(FileUtil.createFile("takePic"));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Named by the current time in milliseconds, so each shot gets a fresh file; it stays
            // empty until the camera writes to it.
            File file = new File(dir, System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes through a content Uri from FILE_PROVIDER. getUriForFile throws for
            // a file outside the provider's paths, which ends in the catch and "".
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, FILE_PROVIDER, file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, requestCode);
            // The caller must keep this path, since the camera's result intent need not carry the
            // picture.
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 从相册选取图片，选中的 Uri 在 onActivityResult 的 data.getData()
     */
    public static void getImageFromAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // With no app to handle the pick, this throws; the error is printed and nothing is
        // launched.
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取相册图片，按最长边缩小后返回；读不到时返回 null
     */
    public static Bitmap bitmapFactory(Context context, Uri uri) {
        InputStream is = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size, so no pixels are allocated before the
            // sample size is known.
            options.inJustDecodeBounds = true;
            is = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(is, null, options);
            // The bounds pass used up this stream, so it is closed and a second one is opened for
            // the real decode; finally closes whichever stream is current.
            is.close();
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            is = context.getContentResolver().openInputStream(uri);
            // Returns null if the decoder cannot read the data.
            return BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * 质量压缩：在子线程里把图片压到 MAX_KB 以内写到 path，
     * 成功时回调 uploadImg(path)，失败（包括 bitmap 为 null）回调 uploadImg(null)
     */
    public static void compressImageByQuality(final Bitmap bitmap, final String path, final IUpLoadImg callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null bitmap skips the write and is reported as failure.
                boolean ok = bitmap != null && writeCompressed(bitmap, path);
                if (callBack != null) {
                    // The callback runs on this worker thread, not the main thread, so UI work
                    // inside it has to be posted to the main thread.
                    callBack.uploadImg(ok ? path : null);
                }
            }
        }).start();
    }

    /**
     * 像素压缩：按最长边缩小读入，返回给预览；再按质量压缩写回原文件，结果经 uploadImg 回调
     */
    public static Bitmap compressImageByPixel(String path, IUpLoadImg callBack) {
        Bitmap bitmap = decodeSampled(path);
        // The returned bitmap is the same object the worker compresses, so it must not be recycled
        // before the callback fires.
        compressImageByQuality(bitmap, path, callBack);
        return bitmap;
    }

    /**
     * 像素压缩：按最长边缩小读入并返回
     * @param saveBack true 时把压缩结果写回原文件（随后上传的就是压缩后的图片）
     */
    public static Bitmap compressImageByPixel(String path, boolean saveBack) {
        Bitmap bitmap = decodeSampled(path);
        if (bitmap != null && saveBack) {
            // Runs on the caller's thread; a failed write is not reported, and the bitmap is
            // returned either way.
            writeCompressed(bitmap, path);
        }
        return bitmap;
    }

    /**
     * 读完输入流并关闭它
     */
    public static byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } finally {
            // The input stream is closed even when reading fails; the byte stream needs no
            // closing.
            inStream.close();
        }
        return outStream.toByteArray();
    }

    /**
     * 把图片数据存到 FileUtil 根目录的 img 目录下（OrderInfoActivity 从这里读）
     * @return 文件路径，失败时返回 null
     */
    public static String saveBitmap(Context context, String name, byte[] data) {
        File dir = FileUtil.getDiskCacheDir(context, "img");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name);
        FileOutputStream fos = null;
        try {
            // An existing file with the same name is overwritten.
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(fos);
        }
    }

    private static Bitmap decodeSampled(String path) {
        // Blank paths and missing files give null without touching the decoder.
        if (StringUtil.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    // 最长边超过 MAX_SIZE 时的缩小倍数
    private static int sampleSize(int width, int height) {
        // Integer division truncates: a 4000 x 3000 photo gives 3, while any longest side under
        // 2560 gives 1, which means no shrinking.
        int be = (int) (Math.max(width, height) / MAX_SIZE);
        return be < 1 ? 1 : be;
    }

    // 质量从 90 起每次降 10，直到不超过 MAX_KB（最低 10），写到 path
    private static boolean writeCompressed(Bitmap bitmap, String path) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Sizes are counted in whole KB, so 201 * 1024 = 205824 bytes is the first size still too
        // big and up to 205823 bytes passes. Quality steps 90, 80 ... 10, so there are at most
        // nine encodings, and the quality-10 result is written even if it is still over the limit.
        while (baos.size() / 1024 > MAX_KB && quality > 10) {
            // reset() drops the previous encoding, so each pass measures only the new one.
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        FileOutputStream fos = null;
        try {
            File file = new File(path);
            // Missing parent directories are created; a path with no parent skips this.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(file);
            baos.writeTo(fos);
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(fos);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        // Errors from close are dropped, because the outcome has already been decided.
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
