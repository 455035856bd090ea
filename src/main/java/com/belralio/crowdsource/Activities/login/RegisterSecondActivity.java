/*
 * Second registration step: the user picks a head photo from the album and photographs both sides
 * of an ID card. Each image is uploaded to the "register" endpoint, and the returned URLs are
 * combined with the name, the ID number and the first step's RegisterReqModel into a "crowd.add"
 * request. Every upload is tagged with a key ("headImageString", "frontImageString",
 * "backImgString"), and netSuccess, netFail and imgEnd use that key to pick the matching URL field
 * or toast. Camera results arrive in onActivityResult, which schedules FrontImageUploader or
 * BackImageUploader; the head photo upload starts only from uploadImg. The helper Runnables read
 * the package-private fields backImgString, frontImageString and submit, and SubmitButtonShower
 * shows the submit button once all three URLs are set.
 */
package com.belralio.crowdsource.Activities.login;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.IInterface.IHttpCallBack;
import com.belralio.crowdsource.IInterface.IHttpImageCallBack;
import com.belralio.crowdsource.IInterface.IUpLoadImg;
import com.belralio.crowdsource.Model.CSModel;
import com.belralio.crowdsource.Model.ReqParam.RegisterReqModel;
import com.belralio.crowdsource.Model.ReqParam.SecondReqmodel;
import com.belralio.crowdsource.Model.RespParam.ImgModel;
import com.belralio.crowdsource.Net.CSHttp;
import com.belralio.crowdsource.Net.HttpCallBack;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.AndroidUtil;
import com.belralio.crowdsource.Utils.FileUtil;
import com.belralio.crowdsource.Utils.JsonUtils;
import com.belralio.crowdsource.Utils.PermissionUtils;
import com.belralio.crowdsource.Utils.StringUtil;
import com.belralio.crowdsource.Utils.TakePictureUtil;
import com.belralio.crowdsource.Utils.ToastUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class RegisterSecondActivity extends BaseActivity implements View.OnClickListener, IHttpCallBack, IHttpImageCallBack, IUpLoadImg {
    /**
     * Request codes passed when launching the album or camera and matched again in
     * onActivityResult: 7 is the album head photo, 8 and 9 are the camera shots of the ID card
     * front and back.
     */
    private static final int TAKEPICTURE7 = 0x00002717; //头像照片（相册选取）
    private static final int TAKEPICTURE8 = 0x00002718;//身份证正面
    private static final int TAKEPICTURE9 = 0x00002719;//身份证反面
    private ImageView zhaopi,id_zm,id_fm,id_fm_z,id_fm_f;
    private EditText reg_name_text,reg_id_text;
    private Button uplaod_zp,uplaod_fm,uplaod_zm;
    private RegisterReqModel registerReqModel;
    Button submit;
    /**
     * URLs returned by successful uploads. Each stays unset until netSuccess sees its key, and
     * register() refuses to submit while any of them is empty.
     */
    private String headImageUrl,frontImageUrl,backImageUrl;
    /**
     * Package-private so BackImageUploader can open the file. It holds the path returned when the
     * camera was launched, which onActivityResult reads back.
     */
    String backImgString = ""; //反面照片路径
    String frontImageString = "";//正面照片路径
    /**
     * Local path of the compressed head photo written in onActivityResult; uploadImg later opens
     * this file.
     */
    private String headImageString = "";


    /**
     * Permission request codes; onRequestPermissionsResult handles both codes the same way.
     */
    private int SDK_PERMISSION_REQUEST = 120;
    private int SDK_PERMISSION_REQUEST1 = 121;

    /**
     * Binds every widget to its field. init registers click listeners on these fields, so this
     * must run before init.
     */
    @Override
    protected void findViewById() {
        zhaopi = (ImageView) findViewById(R.id.zhaopi);
        id_zm = (ImageView) findViewById(R.id.id_zm);
        id_fm = (ImageView) findViewById(R.id.id_fm);
        id_fm_z = (ImageView) findViewById(R.id.id_fm_z);
        id_fm_f = (ImageView) findViewById(R.id.id_fm_f);
        reg_name_text = (EditText) findViewById(R.id.reg_name_text);
        reg_id_text = (EditText) findViewById(R.id.reg_id_text);
        uplaod_zp = (Button) findViewById(R.id.uplaod_zp);
        uplaod_fm = (Button) findViewById(R.id.uplaod_fm);
        uplaod_zm = (Button) findViewById(R.id.uplaod_zm);
        submit = (Button) findViewById(R.id.submit);
    }

    @Override
    protected void init() {
        titleAdapter("填写资料", true, false);
        uplaod_zp.setOnClickListener(this);
        uplaod_fm.setOnClickListener(this);
        uplaod_zm.setOnClickListener(this);
        id_fm_z.setOnClickListener(this);
        id_fm_f.setOnClickListener(this);
        id_zm.setOnClickListener(this);
        id_fm.setOnClickListener(this);
        zhaopi.setOnClickListener(this);
        submit.setOnClickListener(this);
        // Restores the first step's model, passed as a Serializable extra under
        // "registerReqModel". Without it the screen stays open with a warning toast, and
        // register() later blocks submission.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.getSerializable("registerReqModel") != null) {
                registerReqModel = (RegisterReqModel) bundle.getSerializable("registerReqModel");
            }
        }
        if(registerReqModel == null){
            ToastUtil.makeLongToastGravity("注册者手机号和密码为null,请重新开始注册!");
        }
    }


    @Override
    public void onClick(View v) {
        // The two head-photo controls open the album. The ID controls open the camera and store
        // the returned path in frontImageString or backImgString, so onActivityResult can read the
        // shot back.
        if (v == uplaod_zp) {//上传头像
            TakePictureUtil.getImageFromAlbum(this, TAKEPICTURE7);
        } else if (v == uplaod_zm) {//上传身份证照片
            // When checkPermission returns false the camera is not launched, and the user has to
            // tap again after granting.
            boolean b = PermissionUtils.checkPermission(this,
                    Manifest.permission.CAMERA, SDK_PERMISSION_REQUEST1);
            if (b) {
                frontImageString = TakePictureUtil.toTakePicture(this, TAKEPICTURE8);
            }
        } else if (v == uplaod_fm) {//上传身份证反面
            boolean b = PermissionUtils.checkPermission(this,
                    Manifest.permission.CAMERA, SDK_PERMISSION_REQUEST1);
            if (b) {
                backImgString = TakePictureUtil.toTakePicture(this, TAKEPICTURE9);
            }
        } else if(v == submit){
            //提交
            register();
        }else if (v == id_fm_z) {
            boolean b = PermissionUtils.checkPermission(RegisterSecondActivity.this,
                    Manifest.permission.CAMERA, SDK_PERMISSION_REQUEST1);
            if (b) {
                //调系统拍照,此时判断是否有权限，如果有则调系统拍照，没有提示用户提供权限。
                frontImageString = TakePictureUtil.toTakePicture(RegisterSecondActivity.this, TAKEPICTURE8);
            }

        } else if (v == id_fm_f) {
            boolean b = PermissionUtils.checkPermission(RegisterSecondActivity.this,
                    Manifest.permission.CAMERA, SDK_PERMISSION_REQUEST1);
            if (b) {
                //调系统拍照,此时判断是否有权限，如果有则调系统拍照，没有提示用户提供权限。
                backImgString = TakePictureUtil.toTakePicture(RegisterSecondActivity.this, TAKEPICTURE9);
            }

        }
        else if (v == zhaopi) {
            TakePictureUtil.getImageFromAlbum(this, TAKEPICTURE7);
        } //调用相机拍照
        else if (v == id_zm) {
            frontImageString = TakePictureUtil.toTakePicture(this, TAKEPICTURE8);
        } else if (v == id_fm) {
            backImgString = TakePictureUtil.toTakePicture(this, TAKEPICTURE9);
        }
    }

    @Override
    public void netSuccess(Response response, int requestCode, String key) {
        // The response body is read once and parsed as CSModel. Its data is then parsed again as
        // ImgModel, and the key decides which URL field receives image_url.
        try {
            String dataString = response.body().string();
            if (dataString != null) {
                CSModel csModel = JsonUtils.jsonStringToEntity(dataString, CSModel.class);
                // Only errcode 10000 with non-null data counts as a successful upload. Any other
                // response shows the server message, if there is one.
                if (csModel != null && csModel.getErrcode() == 10000 && csModel.getData() != null) {
                    ImgModel imgModel = JsonUtils.jsonStringToEntity(csModel.getData().toString(), ImgModel.class);
                    if("headImageString".equals(key)){
                        headImageUrl = imgModel.getImage_url();
                    }else if("frontImageString".equals(key)){
                        frontImageUrl = imgModel.getImage_url();
                    }else if("backImgString".equals(key)){
                        backImageUrl = imgModel.getImage_url();
                    }
                    // This check runs after every successful upload, so the button appears after
                    // whichever of the three uploads finishes last. Posting to the main looper
                    // keeps the view change on the UI thread, whatever thread delivered the
                    // response.
                    if(!StringUtil.isEmpty(headImageUrl) && !StringUtil.isEmpty(frontImageUrl) && !StringUtil.isEmpty(backImageUrl)){
                        Handler handler = new Handler(getMainLooper());
                        handler.post(new SubmitButtonShower(this));
                    }
                } else {
                    if (!StringUtil.isEmpty(csModel.getMessage())) {
                        ToastUtil.makeShortToastGravity(csModel.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void netFail(Call call, IOException e, String key) {
        // Failures also move to the main thread, where ImgFailToast chooses the message by key.
        Handler handler = new Handler(getMainLooper());
        handler.post(new ImgFailToast(this, key));
    }

    private void register() {
        // The checks run in a fixed order and only the first missing item is reported. For
        // example, with all three photos uploaded and an empty name field, the user sees only the
        // name prompt.
        if(StringUtil.isEmpty(headImageUrl)){
            ToastUtil.makeLongToastGravity("请上传身份头像");
        }else if(StringUtil.isEmpty(frontImageUrl)){
            ToastUtil.makeLongToastGravity("请上传身份证正面照片");
        }else if(StringUtil.isEmpty(backImageUrl)){
            ToastUtil.makeLongToastGravity("请上传身份证反面照片");
        }else if(StringUtil.isEmpty(reg_name_text.getText().toString())){
            ToastUtil.makeLongToastGravity("请填写姓名");
        }else if(StringUtil.isEmpty(reg_id_text.getText().toString())){
            ToastUtil.makeLongToastGravity("请填写身份证ID");
        }else if(registerReqModel == null){
            ToastUtil.makeLongToastGravity("注册者手机号和密码为null,请重新开始注册!");
        }else {
            // Merges the first step's car type, city, phone and password with this screen's name,
            // ID number and three image URLs. The "crowd.add" flag comes back in success().
            SecondReqmodel secondReqmodel = new SecondReqmodel();
            secondReqmodel.setBack_image(backImageUrl);
            secondReqmodel.setCar_type(registerReqModel.getCar_type());
            secondReqmodel.setCard_id(reg_id_text.getText().toString());
            secondReqmodel.setCity_id(registerReqModel.getCity_id());
            secondReqmodel.setCrowd_name(reg_name_text.getText().toString());
            secondReqmodel.setCrowd_phone(registerReqModel.getCrowd_phone());
            secondReqmodel.setFront_image(frontImageUrl);
            secondReqmodel.setHead_image(headImageUrl);
            secondReqmodel.setPassword(registerReqModel.getPassword());
            HttpCallBack httpCallBack = new HttpCallBack(this, "crowd.add");
            CSHttp.getInstance().execPostNetReq(httpCallBack, secondReqmodel, "crowd.add");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album result: the chosen image is shown, then compressed into a new file named after the
        // current millisecond count. For example, a count of 12345 gives the registerPic directory
        // path plus "/12345.jpg".
        if (requestCode == TAKEPICTURE7 && data != null) {//头像照片
            Uri uri = data.getData();
            if (uri != null) {
                Bitmap bitmapFromAlbum = TakePictureUtil.bitmapFactory(this, uri);
                zhaopi.setImageBitmap(bitmapFromAlbum);
                String picName = System.currentTimeMillis() + ".jpg";
                String picFile = FileUtil.createFile("registerPic");
                headImageString = picFile + "/" + picName;
                // The head photo upload does not start here; it begins only when uploadImg
                // receives a non-null userId.
                TakePictureUtil.compressImageByQuality(bitmapFromAlbum, headImageString, this);
                if(StringUtil.isEmpty(headImageString)){
                    ToastUtil.makeLongToastGravity("请先选择一张带有身份证的照片");
                }
            }

        } else if (requestCode == TAKEPICTURE8) {//身份证正面
            // The camera result is read from the path stored when the camera was launched. If
            // compressImageByPixel returns null, nothing is shown and nothing is uploaded.
            if (frontImageString == null) {
                ToastUtil.makeLongToastGravity("请先拍照");
            } else {
                Bitmap bitmap = TakePictureUtil.compressImageByPixel(frontImageString, true);
                if (bitmap != null) {
                    id_zm.setImageBitmap(bitmap);
                    id_zm.setVisibility(View.VISIBLE);
                    id_fm_z.setVisibility(View.GONE);
                    uplaod_zm.setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    // The upload starts 2000 ms later on this thread's looper. FrontImageUploader
                    // reads frontImageString only at that moment, so a new shot taken within the
                    // delay changes which file is sent.
                    handler.postDelayed(new FrontImageUploader(this), 2000);
                }
            }
        } else if (requestCode == TAKEPICTURE9) {//身份证反面
            if (backImgString == null) {
                ToastUtil.makeLongToastGravity("请先拍照");
            } else {
                Bitmap bitmap = TakePictureUtil.compressImageByPixel(backImgString, true);
                if (bitmap != null) {
                    id_fm.setVisibility(View.VISIBLE);
                    id_fm.setImageBitmap(bitmap);
                    id_fm_f.setVisibility(View.GONE);uplaod_fm.setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    // Same 2000 ms delayed upload for the back image; BackImageUploader reads
                    // backImgString when it runs.
                    handler.postDelayed(new BackImageUploader(this), 2000);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Results are handled only in the main process; otherwise nothing happens, not even the
        // super call. Both camera request codes show a toast on denial and pass the result to
        // super only when verifyPermissions accepts the grants.
        if (AndroidUtil.isMainProcess(getApplication())) {
            if (requestCode == SDK_PERMISSION_REQUEST) {
                if (!PermissionUtils.verifyPermissions(grantResults)) {
                    ToastUtil.makeLongToastGravity("请到权限管理软件中手动打开拍照权限");
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            } else if (requestCode == SDK_PERMISSION_REQUEST1) {
                if (!PermissionUtils.verifyPermissions(grantResults)) {
                    ToastUtil.makeLongToastGravity("请到权限管理软件中手动打开拍照权限");
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_register_second;
    }

    @Override
    public void imgStart(long currentBytes, long contentLength, boolean done, String key) {

    }

    /**
     * Shows a per-key success toast when an upload ends. imgStart does nothing and imgProgress
     * only logs.
     */
    @Override
    public void imgEnd(long currentBytes, long contentLength, boolean done, String key) {
        if("headImageString".equals(key)){
            ToastUtil.makeLongToastGravity("头像照片上传成功");
        }else if("frontImageString".equals(key)){
            ToastUtil.makeLongToastGravity("身份证正面照片上传成功");
        }else if("backImgString".equals(key)){
            ToastUtil.makeLongToastGravity("身份证反面照片上传成功");
        }
    }

    @Override
    public void imgProgress(int progress, String key) {
        Log.e("imgProgress", "imgProgress:" + progress);
    }

    /**
     * Only the "crowd.add" registration response moves on, to RegisterFinishActivity; fail()
     * ignores failures.
     */
    @Override
    public void success(CSModel csModel, String flag) {
        if (flag.equals("crowd.add")) {
            startActivity(RegisterFinishActivity.class, null);
        }
    }

    @Override
    public void fail(CSModel csModel, String flag) {

    }

    /**
     * IUpLoadImg callback that uploads the file at headImageString under the key
     * "headImageString". A null userId skips the upload, which leaves headImageUrl empty, so
     * register() keeps prompting for the head photo.
     */
    @Override
    public void uploadImg(String userId) {
        if(userId != null){
            File file = new File(headImageString);
            CSHttp.getInstance().execPostImgUpLoadNetReq(this, file , "register" , "headImageString");
        }
    }
}
