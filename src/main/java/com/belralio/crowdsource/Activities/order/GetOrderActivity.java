/*
 * Shows one order's current pickup or delivery step and runs the courier's actions on it. onResume
 * takes the order id from the launching intent and posts crowd.get_order_detail. success parses
 * the reply into respModel, and initUI picks the pickup view (status up to 40), the delivery view
 * (41 to 79) or closes the screen (80 and above). The tag that initUI puts on the action button
 * routes its clicks: tag 1 starts the camera, and onActivityResult hands off to
 * TakePictureUpLoadActivity; tag 2 opens PwdDialog, whose pwd callback posts
 * crowd.end_distribution. Every network reply comes back through success or fail, keyed by the
 * request tag.
 */
package com.belralio.crowdsource.Activities.order;

import android.Manifest;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.HX.ContactUsActivity;
import com.belralio.crowdsource.IInterface.IHttpCallBack;
import com.belralio.crowdsource.IInterface.IPwdCallBack;
import com.belralio.crowdsource.Model.CSModel;
import com.belralio.crowdsource.Model.ReqParam.GetOrderInfoModel;
import com.belralio.crowdsource.Model.ReqParam.MsgReqModel;
import com.belralio.crowdsource.Model.ReqParam.SendPwdReqModel;
import com.belralio.crowdsource.Model.ReqParam.StartOrderReqModel;
import com.belralio.crowdsource.Model.RespParam.GetOrderInfoRespModel;
import com.belralio.crowdsource.Model.RespParam.MyDataModel;
import com.belralio.crowdsource.Net.CSHttp;
import com.belralio.crowdsource.Net.HttpCallBack;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.AndroidUtil;
import com.belralio.crowdsource.Utils.JsonUtils;
import com.belralio.crowdsource.Utils.PermissionUtils;
import com.belralio.crowdsource.Utils.SharedValueUtil;
import com.belralio.crowdsource.Utils.StringUtil;
import com.belralio.crowdsource.Utils.TakePictureUtil;
import com.belralio.crowdsource.Utils.ToastUtil;
import com.belralio.crowdsource.View.Dialog.PwdDialog;
import com.belralio.crowdsource.data.OrderReportUploader;

public class GetOrderActivity extends BaseActivity implements View.OnClickListener, IHttpCallBack, IPwdCallBack {

    /**
     * Path returned by TakePictureUtil when the camera is started; onActivityResult forwards it as
     * "imgurl", but only when it is non-empty.
     */
    private String imageFilePath;
    private ImageView tagimg;
    private Button secretbtn;
    private Button gomap;
    private TextView address;
    private TextView tip;
    private TextView username;
    /**
     * Phone number dialled from rl_phone_img. initUI sets it to the sender's phone in the pickup
     * stage and to the receiver's phone in the delivery stage.
     */
    private String number;
    private RelativeLayout rl_phone_img;

    @Override
    protected int setContentView() {
        return R.layout.activity_getorder;
    }

    /**
     * Builds the body of each dialog from the current message field. showDialogID2 gets the
     * dialog_tip layout with its button bound to DeliveryClickListener, ids 20025 to 20027 go to
     * BaseActivity, and every other id gets a plain 16sp TextView.
     */
    @Override
    public View getContentLayout(int dialogId) {
        if (dialogId == showDialogID2) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_tip, null);
            TextView tips = (TextView) view.findViewById(R.id.tips);
            Button tips_sure = (Button) view.findViewById(R.id.tips_sure);
            tips_sure.setOnClickListener(new DeliveryClickListener(this));
            tips.setText(message + "");
            return view;
        } else if (dialogId == 20025 || dialogId == 20026 || dialogId == 20027) {
            return super.getContentLayout(dialogId);
        } else {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView tv = new TextView(this);
            tv.setLayoutParams(param);
            tv.setText(message);
            tv.setTextColor(getResources().getColor(R.color.dialog_textcolor));
            tv.setTextSize(16);
            return tv;
        }
    }

    protected void findViewById() {

        address = (TextView) findViewById(R.id.address);
        tip = (TextView) findViewById(R.id.tip);
        username = (TextView) findViewById(R.id.username);
        rl_phone_img = (RelativeLayout) findViewById(R.id.rl_phone_img);
        tagimg = (ImageView) findViewById(R.id.tagimg);
        secretbtn = (Button) findViewById(R.id.secretbtn);
        gomap = (Button) findViewById(R.id.gomap);
        titleAdapter("取件", true, true);
    }

    /**
     * Stays null until a crowd.get_order_detail reply is parsed. gomap clicks, getType and initUI
     * all check it before use.
     */
    private GetOrderInfoRespModel respModel;

    protected void init() {
        secretbtn.setOnClickListener(this);
        gomap.setOnClickListener(this);
        rl_phone_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == gomap) {
            if (respModel != null) {
                Intent i = new Intent();
                i.setClass(this, MapRouteActivity.class);
                Bundle extras = new Bundle();
                extras.putSerializable("respModel", respModel);
                i.putExtras(extras);
                startActivity(i);
            }
        } else if (v == secretbtn) {
            // A null tag means initUI has not run yet, because the detail reply has not arrived,
            // so the button does nothing but warn.
            if (v.getTag() == null) {
                ToastUtil.makeShortToastGravity("请等待网络请求回来后再操作");
            } else if ((int) v.getTag() == 1) {
                boolean result = PermissionUtils.checkPermission(this, Manifest.permission.CAMERA, SDK_PERMISSION_REQUEST);
                if (result) {
                    imageFilePath = TakePictureUtil.toTakePicture(this, 10001);
                }
            } else {
                showDialog();
            }
        } else if (v == rl_phone_img) {
            // Dials with ACTION_CALL, so the call starts at once instead of only opening the
            // dialer, and only after the CALL_PHONE check passes.
            boolean result = PermissionUtils.checkPermission(this, Manifest.permission.CALL_PHONE, SDK_PERMISSION_REQUEST1);
            if (result) {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
            }
        }
    }

    /**
     * Separate request codes let onRequestPermissionsResult tell a camera denial (120) from a
     * phone denial (121).
     */
    private int SDK_PERMISSION_REQUEST = 120;
    private int SDK_PERMISSION_REQUEST1 = 121;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // A denial of either permission only shows a toast asking the user to enable it by hand.
        // Grants and other codes go to super, and the blocked action is not retried, so the user
        // must tap again.
        if (AndroidUtil.isMainProcess(getApplication())) {
            if (requestCode == SDK_PERMISSION_REQUEST && !PermissionUtils.verifyPermissions(grantResults)) {
                ToastUtil.makeLongToastGravity("请到权限管理软件中手动打开拍照权限");
            } else if (requestCode == SDK_PERMISSION_REQUEST1 && !PermissionUtils.verifyPermissions(grantResults)) {
                ToastUtil.makeLongToastGravity("请到权限管理软件中手动打开拨打电话权限");
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return from request 10001 opens the upload screen with
        // the order, the image path and the order id, then closes this screen.
        if (requestCode == 10001) {
            Intent intent2 = new Intent();
            intent2.setClass(this, TakePictureUpLoadActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("respModel", respModel);
            if (!StringUtil.isEmpty(imageFilePath)) {
                bundle.putSerializable("imgurl", imageFilePath);
            }
            bundle.putSerializable("value", orderId);
            intent2.putExtras(bundle);
            startActivity(intent2);
            finish();
        }
    }

    /**
     * Reuses the fragment tagged "pwdDialog2" if one exists, so only one password dialog lives at
     * a time. It is added and committed only when newly created. showMsg and fail look it up by
     * the same tag.
     */
    public void showDialog() {
        PwdDialog pwdDialog = (PwdDialog) getFragmentManager().findFragmentByTag("pwdDialog2");
        if (pwdDialog == null || !pwdDialog.isVisible()) {
            PwdDialog shownDialog;
            if (pwdDialog == null) {
                shownDialog = PwdDialog.newInstance();
            } else {
                shownDialog = pwdDialog;
            }
            shownDialog.setIPwdCallBack(this);
            shownDialog.setType(2);
            FragmentTransaction mFragTransaction = getFragmentManager().beginTransaction();
            if (pwdDialog == null) {
                mFragTransaction.add(shownDialog, "pwdDialog2");
                mFragTransaction.commitAllowingStateLoss();
            }
            mFragTransaction.show(shownDialog);
        }
    }

    @Override
    protected void PopItemClick(View v) {
        super.PopItemClick(v);
        switch ((int) v.getTag()) {
            case 1:
                message = "按照规定，取消订单会受到相应处罚，惩罚内容详见奖惩条款。";
                showFdmDialog(showDialogID7);
                fdmDialog.resf("", "取消订单", "再考虑下");
                break;
            case 2:
                lianxiKf();
                break;
            case 3:
                reSecret();
                break;
            case 4:
                selectId();
                break;
        }
    }

    @Override
    public void pwd(String sPwd) {
        StartOrderReqModel model = new StartOrderReqModel(orderId, sPwd);
        CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "crowd.end_distribution"), model, "crowd.end_distribution");
    }

    /**
     * Shared text that getContentLayout reads when a dialog is built. Each caller assigns it
     * around its showFdmDialog call.
     */
    private String message = "";
    /**
     * These ids name the dialog shown and also come back as the callback code passed to doConfirm.
     */
    public static final int showDialogID2 = 10003;
    public static final int showDialogID3 = 10004;
    public static final int showDialogID6 = 10006;
    public static final int showDialogID7 = 10007;
    public static final int showDialogID8 = 10008;

    @Override
    public void doConfirm(int callbackCode) {
        super.doConfirm(callbackCode);
        if (showDialogID7 == callbackCode) {
            cancleOrder();
        } else if (showDialogID6 == callbackCode) {
            startActivity(HomeActivity.class, null);
        }
    }

    private void cancleOrder() {
        SendPwdReqModel model = new SendPwdReqModel(orderId);
        CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "crowd.cancel"), model, "crowd.cancel");
    }

    /**
     * Flag 1 is sent while the order is in the pickup stage (status 40 or less) and flag 2 after
     * it. This needs respModel to be loaded already.
     */
    private void reSecret() {
        SendPwdReqModel model = new SendPwdReqModel(orderId);
        if (Integer.parseInt(respModel.getOrder_status()) <= 40) {
            model.setFlag(1);
        } else {
            model.setFlag(2);
        }
        CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "crowd.send_password"), model, "crowd.send_password");
    }

    private void lianxiKf() {
        startActivity(ContactUsActivity.class, null);
    }

    String orderId;

    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle b = getIntent().getExtras();
            if (b.getString("value") != null) {
                orderId = b.getString("value");
            }
            if (!StringUtil.isEmpty(orderId)) {
                GetOrderInfoModel infoModel = new GetOrderInfoModel(orderId);
                CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "crowd.get_order_detail"), infoModel, "crowd.get_order_detail");
            }
        }
        // The toast fires only when no id was ever received.
        if (StringUtil.isEmpty(orderId)) {
            ToastUtil.makeLongToastGravity("订单ID为null");
        }
    }

    @Override
    protected int getType() {
        int type = -1;
        if (respModel != null) {
            if (Integer.parseInt(respModel.getOrder_status()) <= 40) {
                type = -1;
            } else {
                type = 1;
            }
        }
        return type;
    }

    @Override
    public void success(CSModel data, String tag) {
        if ("crowd.get_order_detail".equals(tag)) {
            if (data.getData() != null) {
                respModel = JsonUtils.jsonStringToEntity(data.getData().toString(), GetOrderInfoRespModel.class);
                initUI();
            }
        } else if ("crowd.end_distribution".equals(tag)) {
            showMsg(data, showDialogID2);
        } else if ("crowd.send_password".equals(tag)) {
            ToastUtil.makeLongToastGravity("重发密码成功");
        } else if ("crowd.cancel".equals(tag)) {
            ToastUtil.makeLongToastGravity("取消订单成功");
            startActivity(HomeActivity.class, null);
            finish();
        }
    }

    /**
     * The status string is compared twice. For example, "40" gives the pickup view, "50" the
     * delivery view, and "80" a toast followed by finish.
     */
    private void initUI() {
        if (respModel != null) {
            if (Integer.parseInt(respModel.getOrder_status()) <= 40) {
                tagimg.setImageResource(R.mipmap.image_qujian);
                secretbtn.setText("拍照取件");
                titleAdapter("取件", true, true);
                // Tag 1 tells onClick to start the camera.
                secretbtn.setTag(1);
                // The address number is appended unless it is empty or the literal "无".
                if (StringUtil.isEmpty(respModel.getSender_addr_number()) || "无".equals(respModel.getSender_addr_number())) {
                    address.setText(respModel.getSender_addr());
                } else {
                    address.setText(respModel.getSender_addr() + respModel.getSender_addr_number());
                }
                username.setText("寄件人:" + respModel.getSender());
                number = respModel.getSender_phone();
                String temp = "请在" + respModel.getTake_items_time_desc() + "前取货";
                SpannableString str = new SpannableString(temp);
                // The indices 2 and length-3 bound exactly the inserted time text. For a time text
                // of "18:00", the string "请在18:00前取货" has 10 chars, which gives 2 to 7.
                str = AndroidUtil.setTextSizeAndStyle(str, 0, 2, str.length() - 3);
                tip.setText(str);
            } else if (Integer.parseInt(respModel.getOrder_status()) < 80) {
                tagimg.setImageResource(R.mipmap.image_songjian);
                secretbtn.setText("收件密码");
                titleAdapter("送件", true, true);
                // Tag 2 tells onClick to open the password dialog.
                secretbtn.setTag(2);
                if (StringUtil.isEmpty(respModel.getReceiver_addr_number()) || "无".equals(respModel.getReceiver_addr_number())) {
                    address.setText(respModel.getReceiver_addr());
                } else {
                    address.setText(respModel.getReceiver_addr() + respModel.getReceiver_addr_number());
                }
                username.setText("收件人:" + respModel.getReceiver());
                number = respModel.getReceiver_phone();
                String temp = "请在" + respModel.getSend_items_time_desc() + "前送达";
                SpannableString str = new SpannableString(temp);
                str = AndroidUtil.setTextSizeAndStyle(str, 0, 2, str.length() - 3);
                tip.setText(str);
            } else {
                ToastUtil.makeLongToastGravity("订单已被取消或已被关闭");
                this.finish();
            }
        }

    }

    /**
     * Closes the password dialog first, then parses the reply into MsgReqModel. When there is a
     * message, it shows the dialog with buttons and a background chosen by id. For ids other than
     * showDialogID2 it also uploads the reply JSON with the stored crowd phone. Missing data or an
     * empty message falls back to doConfirm(-10). Within this class the only caller passes
     * showDialogID2.
     */
    public void showMsg(CSModel data, int dialogId) {
        PwdDialog pwdDialog2 = (PwdDialog) getFragmentManager().findFragmentByTag("pwdDialog2");
        if (pwdDialog2 != null) {
            pwdDialog2.dismiss();
        }
        if (data.getData() != null) {
            MsgReqModel dataM = JsonUtils.jsonStringToEntity(data.getData().toString(), MsgReqModel.class);
            if (!StringUtil.isEmpty(dataM.getMsg())) {
                message = dataM.getMsg();
                showFdmDialog(dialogId);
                if (showDialogID2 == dialogId) {
                    fdmDialog.resf("", "", "");
                    fdmDialog.setBg(R.mipmap.bg_qujianchenggong);
                } else {
                    if (showDialogID7 == dialogId) {
                        fdmDialog.resf("", "确定", "取消");
                    } else {
                        fdmDialog.resf("", "确定", "");
                    }
                    fdmDialog.setBg(R.color.white);
                }
                MyDataModel myData = SharedValueUtil.getObject(this, "USERINFO", MyDataModel.class);
                if (myData != null && dialogId != showDialogID2) {
                    OrderReportUploader.getInstance(this).upload(myData.getCrowd_phone(), JsonUtils.entityToJsonString(data), System.currentTimeMillis());
                }

            } else {
                doConfirm(-10);
            }
        } else {
            doConfirm(-10);
        }
    }

    /**
     * Shows the order number only once the detail has loaded with a non-empty order_sn.
     */
    private void selectId() {
        if (respModel != null && !StringUtil.isEmpty(respModel.getOrder_sn())) {
            message = "订单编号:" + respModel.getOrder_sn();
            showFdmDialog(showDialogID8);
            fdmDialog.resf("", "", "确定");
        }
    }

    @Override
    public void fail(CSModel data, String tag) {
        if ("crowd.end_distribution".equals(tag)) {
            if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                showFdmDialog(showDialogID3);
                message = data.getMessage();
                fdmDialog.resf("", "确定", null);
            }
            PwdDialog pwdDialog2 = (PwdDialog) getFragmentManager().findFragmentByTag("pwdDialog2");
            if (pwdDialog2 != null) {
                pwdDialog2.setClearInputEditText();
            }
        } else if ("crowd.send_password".equals(tag)) {
            // The resend and cancel failures only toast, and leave the screen state as it was.
            ToastUtil.makeLongToastGravity("重发密码失败");
        } else if ("crowd.cancel".equals(tag)) {
            ToastUtil.makeLongToastGravity("取消订单失败");
        }
    }

}
