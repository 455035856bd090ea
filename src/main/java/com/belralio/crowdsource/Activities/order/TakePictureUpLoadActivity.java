/*
 * Takes a photo for an order, uploads it, then asks for a password and sends
 * crowd.start_distribution with the order id, the uploaded image URL and that password. init reads
 * order_id, respModel and the image path from the intent extras and shows a downscaled preview,
 * which is rebuilt after each camera return. Upload and network callbacks arrive off the main
 * thread and are posted through a main-looper Handler to UploadResponseRunnable,
 * UploadFailRunnable and UploadImgUrlRunnable; the response runnable stores imgModel and opens the
 * PwdDialog, whose pwd callback sends the start request. The message field is shared state: popup,
 * result and error paths write it, and getContentLayout copies it into whichever dialog is built.
 */
package com.belralio.crowdsource.Activities.order;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.HX.ContactUsActivity;
import com.belralio.crowdsource.IInterface.IHttpCallBack;
import com.belralio.crowdsource.IInterface.IHttpImageCallBack;
import com.belralio.crowdsource.IInterface.IPwdCallBack;
import com.belralio.crowdsource.IInterface.IUpLoadImg;
import com.belralio.crowdsource.Model.CSModel;
import com.belralio.crowdsource.Model.ReqParam.MsgReqModel;
import com.belralio.crowdsource.Model.ReqParam.SendPwdReqModel;
import com.belralio.crowdsource.Model.ReqParam.StartOrderReqModel;
import com.belralio.crowdsource.Model.RespParam.GetOrderInfoRespModel;
import com.belralio.crowdsource.Model.RespParam.ImgModel;
import com.belralio.crowdsource.Net.CSHttp;
import com.belralio.crowdsource.Net.HttpCallBack;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.JsonUtils;
import com.belralio.crowdsource.Utils.StringUtil;
import com.belralio.crowdsource.Utils.TakePictureUtil;
import com.belralio.crowdsource.Utils.ToastUtil;
import com.belralio.crowdsource.View.CircleProgressView;
import com.belralio.crowdsource.View.Dialog.PwdDialog;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 拍照页面
 */
public class TakePictureUpLoadActivity extends BaseActivity implements View.OnClickListener, IHttpCallBack, IHttpImageCallBack, IPwdCallBack, IUpLoadImg {
    /**
     * Request code passed to the camera launch and matched again in onActivityResult.
     */
    public static final int TAKEPICTURE = 10001;
    /**
     * Dialog id for the start-success tip: getContentLayout inflates dialog_tip for it, whose
     * button leads to GetOrderActivity, while doConfirm with this id leads to HomeActivity.
     */
    public static final int showDialogID = 10002;
    /**
     * Dialog id for the start_distribution failure message; confirming it returns to HomeActivity
     * and closes this screen.
     */
    public static final int showDialogID4 = 10005;
    ImageView picture;
    private ImageButton picture_btn;
    Button send_pwd;
    CircleProgressView circleProgressbar;

    /**
     * getContentLayout copies this text when it builds the dialog content, so the dialog shows
     * whatever the field holds at that moment.
     */
    private String message = "";   //弹出框内容

    /**
     * Set from the imgurl extra, replaced by each camera launch in onClick, and cleared by
     * UploadImgUrlRunnable when the upload URL is null.
     */
    String imageFilePath;
    /**
     * Filled by UploadResponseRunnable only on errcode 10000 with data; pwd reads its image URL.
     */
    ImgModel imgModel;   //上传图片返回对象
    String order_id;   //订单id
    /**
     * Taken from the respModel extra; in this class only selectId reads it, for the order number.
     */
    private GetOrderInfoRespModel respModel;


    @Override
    protected void findViewById() {
        picture = (ImageView) findViewById(R.id.picture);
        picture_btn = (ImageButton) findViewById(R.id.picture_btn);
        send_pwd = (Button) findViewById(R.id.send_pwd);
        circleProgressbar = (CircleProgressView) findViewById(R.id.circleProgressbar);
        // The button stays disabled until UploadImgUrlRunnable runs for the uploadImg callback and
        // enables it.
        send_pwd.setEnabled(false);
    }

    @Override
    protected void init() {
        // With no extras, or with an empty order id below, the method returns before any click
        // listener or title is set.
        if (getIntent() == null || getIntent().getExtras() == null) {
            ToastUtil.makeLongToastGravity("订单ID为null");
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            order_id = bundle.getString("value");
            respModel = (GetOrderInfoRespModel) bundle.getSerializable("respModel");
            imageFilePath = bundle.getString("imgurl");
        }
        if (StringUtil.isEmpty(order_id)) {
            ToastUtil.makeLongToastGravity("订单ID为null");
            return;
        }
        picture_btn.setOnClickListener(this);
        send_pwd.setOnClickListener(this);
        picture.setOnClickListener(this);
        titleAdapter("取件", true, true);
        // Listeners and title are already attached here, so a missing image path still leaves the
        // camera button usable.
        if (StringUtil.isEmpty(imageFilePath)) {
            ToastUtil.makeLongToastGravity("没有获取到图片地址，请重新拍照试试");
            return;
        }

        // Only a non-null decoded bitmap changes the preview; otherwise the picture view keeps its
        // layout visibility.
        Bitmap bitmap = TakePictureUtil.compressImageByPixel(imageFilePath, this);
        if (bitmap != null) {
            picture.setVisibility(View.VISIBLE);
            picture.setImageBitmap(bitmap);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_takepicture;
    }

    @Override
    public View getContentLayout(int id) {
        View view;
        // showDialogID gets the tip layout with its own confirm button; every other id gets a
        // plain 16sp TextView holding the current message.
        if (showDialogID == id) {
            view = LayoutInflater.from(this).inflate(R.layout.dialog_tip, null);
            TextView tipView = (TextView) view.findViewById(R.id.tips);
            Button tips_sure = (Button) view.findViewById(R.id.tips_sure);
            tips_sure.setOnClickListener(new OrderListClickListener(this));
            tipView.setText(message);
        } else {
            LinearLayout.LayoutParams paramsTV = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(this);
            view = textView;
            textView.setLayoutParams(paramsTV);
            textView.setText(message);
            textView.setTextColor(getResources().getColor(R.color.dialog_textcolor));
            textView.setTextSize(16.0F);
        }
        return view;
    }

    @Override
    public void doConfirm(int id) {
        super.doConfirm(id);
        // 10007 is the cancel-order id opened from PopItemClick; ids such as 10008 or -10 match no
        // branch, so they get only the base handling.
        if (id == 10007) {
            cancleOrder();
        } else if (id == showDialogID) {
            startActivity(HomeActivity.class, null);
            finish();
        } else if (id == showDialogID4) {
            startActivity(HomeActivity.class, null);
            finish();
        }

    }

    /**
     * Pop点击监听
     */
    @Override
    protected void PopItemClick(View v) {
        super.PopItemClick(v);
        // The tag is cast straight to int, so each popup item needs an Integer tag; values other
        // than 1 to 4 do nothing.
        switch ((int) v.getTag()) {
            case 1: // 取消订单
                message = "按照规定，取消订单会受到相应处罚，惩罚内容详见奖惩条款。";
                // The cancel warning is put in message first, and only confirming dialog 10007 in
                // doConfirm sends the cancel request.
                showFdmDialog(10007);
                fdmDialog.resf("", "取消订单", "再考虑下");
                break;
            case 2: // 联系客服
                lianxiKf();
                break;
            case 3://重新获取密码
                reSecret();
                break;
            case 4: // 查看订单编号
                selectId();
                break;
            default:
                break;
        }
    }

    /**
     * 取消订单
     */
    private void cancleOrder() {
        // SendPwdReqModel carries only the order id here; the outcome returns to success or fail
        // with type crowd.cancel.
        SendPwdReqModel req = new SendPwdReqModel(order_id);
        CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "crowd.cancel"), req, "crowd.cancel");
    }

    /**
     * 联系客服
     */
    private void lianxiKf() {
        startActivity(ContactUsActivity.class, null);
    }

    /**
     * 重新获取密码
     */
    private void reSecret() {

        if (StringUtil.isEmpty(order_id)) {
            ToastUtil.makeLongToastGravity("订单ID为null");
            return;
        }
        SendPwdReqModel reSendPwdModel = new SendPwdReqModel(order_id);
        // Same model as the cancel request but with flag 1, sent to crowd.send_password; success
        // and fail show the matching toast.
        reSendPwdModel.setFlag(1);
        CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "crowd.send_password"), reSendPwdModel, "crowd.send_password");
    }

    /**
     * 显示订单编号
     */
    private void selectId() {
        // Nothing is shown when respModel or its order number is missing.
        if (respModel != null && !StringUtil.isEmpty(respModel.getOrder_sn())) {
            message = "订单编号:" + respModel.getOrder_sn();
            showFdmDialog(10008);
            fdmDialog.resf("", "", "确定");
        }
    }

    /**
     * 上传图片
     */
    private void upLoadImage() {
        if (StringUtil.isEmpty(imageFilePath)) {
            ToastUtil.makeLongToastGravity("请先拍照");
            return;
        }
        // The progress view is hidden again by UploadResponseRunnable and by onResume; the result
        // comes back through netSuccess or netFail.
        circleProgressbar.setVisibility(View.VISIBLE);
        CSHttp.getInstance().execPostImgUpLoadNetReq(this, new File(imageFilePath), "pickup");

    }

    @Override
    public void imgStart(long total, long now, boolean isUpload, String fileLength) {
        //开始上传图片
    }

    @Override
    public void imgProgress(int progress, String fileLength) {
        //显示进度
        circleProgressbar.setProgressNotInUiThread(progress);

    }

    @Override
    public void imgEnd(long total, long now, boolean isUpLoad, String fileLength) {

    }

    /**
     * 显示对话框
     */
    public void showDialog() {
        // Looks up the PwdDialog by its pwdDialog tag so a second call reuses it instead of adding
        // another; a visible one is left alone.
        PwdDialog dialogFragment = (PwdDialog) getFragmentManager().findFragmentByTag("pwdDialog");
        if (dialogFragment == null || !dialogFragment.isVisible()) {
            PwdDialog shownDialog;
            if (dialogFragment == null) {
                shownDialog = PwdDialog.newInstance();
            } else {
                shownDialog = dialogFragment;
            }
            // Callback and type 1 are applied again each time, also to a reused fragment.
            shownDialog.setIPwdCallBack(this);
            shownDialog.setType(1);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Only a newly created fragment is added; commitAllowingStateLoss avoids the exception
            // a plain commit throws after the state has been saved.
            if (dialogFragment == null) {
                ft.add(shownDialog, "pwdDialog");
                ft.commitAllowingStateLoss();
            }
            ft.show(shownDialog);

        }
    }

    @Override
    public void pwd(String pwd) {
        // In this code showDialog is called only from UploadResponseRunnable after it found a
        // non-null image URL, so imgModel is set when the password arrives.
        StartOrderReqModel sop = new StartOrderReqModel(order_id, imgModel.getImage_url(), pwd);
        CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "crowd.start_distribution"), sop, "crowd.start_distribution");
    }

    @Override
    public void success(CSModel csModel, String type) {
        // Dispatches on the type string given to HttpCallBack; a start_distribution success passes
        // the server message on to the showDialogID tip.
        if ("crowd.send_password".equals(type)) {
            ToastUtil.makeLongToastGravity("重发密码成功");
        } else if ("crowd.cancel".equals(type)) {
            ToastUtil.makeLongToastGravity("取消订单成功");
            startActivity(HomeActivity.class, null);
        } else if ("crowd.start_distribution".equals(type)) {
            showMsg(csModel, showDialogID);
        }
    }

    @Override
    public void fail(CSModel csModel, String type) {
        if ("crowd.start_distribution".equals(type)) {
            // A null model, an empty message or errcode 43034 shows no dialog; in every
            // start_distribution failure the password input is cleared so the user can type again.
            if (csModel != null && !StringUtil.isEmpty(csModel.getMessage()) && 43034 != csModel.getErrcode()) {
                showFdmDialog(showDialogID4);
                message = csModel.getMessage();
                fdmDialog.resf("", "确定", null);
            }
            PwdDialog payForDialog = (PwdDialog) getFragmentManager().findFragmentByTag("pwdDialog");
            if (payForDialog != null) {
                payForDialog.setClearInputEditText();
            }
        } else if ("crowd.send_password".equals(type)) {
            ToastUtil.makeLongToastGravity("重发密码失败");
        } else if ("crowd.cancel".equals(type)) {
            ToastUtil.makeLongToastGravity("取消订单失败");
        }
    }

    /**
     * 显示服务器返回信息
     */
    public void showMsg(CSModel csModel, int id) {
        // The password dialog is dismissed before the result is shown, whether or not a message
        // follows.
        PwdDialog payForDialog = (PwdDialog) getFragmentManager().findFragmentByTag("pwdDialog");
        if (payForDialog != null) {
            payForDialog.dismiss();
        }
        // When data or its msg is empty, doConfirm(-10) runs instead of a dialog; -10 matches no
        // branch in this class.
        if (csModel.getData() == null) {
            doConfirm(-10);
            return;
        }
        String json = csModel.getData().toString();
        // data is turned back into JSON text with toString and parsed as MsgReqModel to read msg.
        MsgReqModel msgReqModel = JsonUtils.jsonStringToEntity(json, MsgReqModel.class);
        if (StringUtil.isEmpty(msgReqModel.getMsg())) {
            doConfirm(-10);
            return;
        }

        message = msgReqModel.getMsg();
        showFdmDialog(id);
        // showDialogID gets empty button texts and the success background; other ids get a white
        // background, with a second button text only for 10007.
        if (showDialogID == id) {
            fdmDialog.resf("", "", "");
            fdmDialog.setBg(R.mipmap.bg_qujianchenggong);
        } else {
            if (10007 == id) {
                fdmDialog.resf("", "确定", "取消");
            } else {
                fdmDialog.resf("", "确定", "");
            }
            fdmDialog.setBg(R.color.white);
        }

    }

    @Override
    public void onClick(View view) {
        if (view == picture_btn) {
            // toTakePicture returns the target path right away; the photo itself is read from that
            // path later in onActivityResult.
            imageFilePath = TakePictureUtil.toTakePicture(this, TAKEPICTURE);
        } else if (send_pwd == view) {
            upLoadImage();
        } else if (view == picture) {
            startActivity(ShowImageActivity.class, imageFilePath);
        }
    }

    /**
     * 请求的结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: whenever the camera request returns, the preview is rebuilt
        // from imageFilePath.
        if (requestCode == TAKEPICTURE) {
            if (StringUtil.isEmpty(imageFilePath)) {
                ToastUtil.makeLongToastGravity("没有获取到图片地址，请重新拍照试试");
                return;
            }
            Bitmap bitmap = TakePictureUtil.compressImageByPixel(imageFilePath, this);
            if (bitmap != null) {
                picture.setVisibility(View.VISIBLE);
                picture.setImageBitmap(bitmap);
            }

        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        //恢复是初始化
        circleProgressbar.setProgress(0);
        circleProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void netFail(Call call, IOException e, String type) {
        e.printStackTrace();
        // Network callbacks run off the main thread; posting to a main-looper Handler lets the
        // runnable show a toast and finish the activity.
        Handler handler = new Handler(getMainLooper());
        handler.post(new UploadFailRunnable(this));
    }

    @Override
    public void netSuccess(Response response, int type, String args) {
        // The response is handed over unread; its body is read and parsed inside
        // UploadResponseRunnable on the main thread.
        Handler handler = new Handler(getMainLooper());
        handler.post(new UploadResponseRunnable(this, response));
    }

    @Override
    public void uploadImg(String url) {
        // Same main-thread hand-off for the IUpLoadImg callback; its runnable enables send_pwd.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new UploadImgUrlRunnable(this, url));
    }

}
