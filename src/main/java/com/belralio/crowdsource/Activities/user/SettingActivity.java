/*
 * Drives the settings screen, where rows open other screens, one row asks the server for the
 * current app version, and an exit button opens a bottom confirmation dialog that logs out. Server
 * replies arrive in success, keyed by request tag. Update prompts use the inherited fdmDialog, and
 * the overridden doConfirm, doCancel and getContentLayout hooks switch on the same integer tags.
 * The version reply is kept in respone for those later callbacks.
 */
package com.belralio.crowdsource.Activities.user;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.Activities.login.LoginActivity;
import com.belralio.crowdsource.IInterface.IHttpCallBack;
import com.belralio.crowdsource.Model.CSModel;
import com.belralio.crowdsource.Model.ReqParam.ParamModel;
import com.belralio.crowdsource.Model.ReqParam.UpdateAppReqModel;
import com.belralio.crowdsource.Model.RespParam.UpdateAppResModel;
import com.belralio.crowdsource.Net.CSHttp;
import com.belralio.crowdsource.Net.HttpCallBack;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.ActivityManager;
import com.belralio.crowdsource.Utils.AndroidUtil;
import com.belralio.crowdsource.Utils.JsonUtils;
import com.belralio.crowdsource.Utils.ServiceUtil;
import com.belralio.crowdsource.Utils.SharedValueUtil;
import com.belralio.crowdsource.Utils.StringUtil;
import com.belralio.crowdsource.Utils.ToastUtil;
import com.belralio.crowdsource.Utils.download.DownloadAlertDialog;

public class SettingActivity extends BaseActivity implements View.OnClickListener, IHttpCallBack{

    RelativeLayout rl_faceback;
    RelativeLayout rl_change_password;
    RelativeLayout rl_change_phonenum;
    RelativeLayout rl_common_problem;
    RelativeLayout rl_version_update;
    RelativeLayout rl_about;
    /**
     * Tag 10 pairs with the exit question text and the exit path in doConfirm. Tags 11 and 12 are
     * the update prompts for is_reload "1" and "2".
     */
    private static final int dialogTag = 10;
    private static final int updatedialogTag = 11;
    private static final int updatedialogTag2 = 12;
    View pictureView;
    Dialog pictureDialog;
    Button btn_exit;
    Button exit, cancle;
    /**
     * Last version.get reply; null until a check succeeds, and both the update dialog text and the
     * download read it.
     */
    private UpdateAppResModel respone;

    @Override
    protected int setContentView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void findViewById() {
        rl_faceback = (RelativeLayout) findViewById(R.id.rl_faceback);
        rl_change_password = (RelativeLayout) findViewById(R.id.rl_change_password);
        rl_change_phonenum = (RelativeLayout) findViewById(R.id.rl_change_phonenum);
        rl_common_problem = (RelativeLayout) findViewById(R.id.rl_common_problem);
        rl_version_update = (RelativeLayout) findViewById(R.id.rl_version_update);
        btn_exit = (Button) findViewById(R.id.btn_exit);
        rl_about=(RelativeLayout) findViewById(R.id.rl_about);
    }

    @Override
    protected void init() {
        titleAdapter(getResources().getString(R.string.setting_title),true,false);
        rl_faceback.setOnClickListener(this);
        rl_change_password.setOnClickListener(this);
        rl_change_phonenum.setOnClickListener(this);
        rl_common_problem.setOnClickListener(this);
        rl_version_update.setOnClickListener(this);
        // Must run before the next two lines, because exit and cancle are only assigned while this
        // dialog's layout is inflated.
        pictureDialog();
        exit.setOnClickListener(this);
        cancle.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        rl_about.setOnClickListener(this);
    }
    /**
     * A failed version check or logout arrives at fail, which does nothing.
     */
    @Override
    public void success(CSModel respModel, String requestTag) {
        // The server version and the installed version name are compared as plain strings, so any
        // difference counts as an update. For example, installed "1.2" against server "1.3" or
        // "1.1" opens a dialog, while equal strings or a null server version show the
        // already-latest toast.
        if ("version.get".equals(requestTag)) {
            respone = JsonUtils.jsonStringToEntity(respModel.getData().toString(), UpdateAppResModel.class);
            String version = AndroidUtil.getVersionName(this);
            if (respone.getApp_version() != null && !version.equals(respone.getApp_version())) {
                // is_reload "1" opens tag 11 and gives resf only "确定", while "2" opens tag 12 and
                // also passes "取消"; any other value shows nothing.
                if ("1".equals(respone.getIs_reload())) {
                    showFdmDialog(updatedialogTag);
                    fdmDialog.resf("", "确定", "");
                }else if ("2".equals(respone.getIs_reload())){
                    showFdmDialog(updatedialogTag2);
                    fdmDialog.resf("", "确定", "取消");
                }
            } else {
                ToastUtil.makeShortToastGravity("目前已是最新版");
            }
        }else if ("crowd.login_out".equals(requestTag)){
            // The exit dialog closes only here, so it stays open while the logout request is
            // pending or after it fails.
            pictureDialog.dismiss();
            // After unCleanSharedValue gets the GUIDE, PushToken and Haded keys, the UESRID and
            // USERSESSION keys that SplashRunnable reads are overwritten with empty strings before
            // LoginActivity opens.
            SharedValueUtil.unCleanSharedValue(new String[]{"GUIDE", "PushToken", "Haded"});
            SharedValueUtil.saveSharedString(this, "UESRID", "");
            SharedValueUtil.saveSharedString(this, "USERSESSION", "");
            ServiceUtil.startEndService(this, false);
            startActivity(LoginActivity.class, null);
        }
    }

    @Override
    public void fail(CSModel respModel, String requestTag) {

    }

    @Override
    public void onClick(View v) {
        // Cases that set intent share the single startActivity at the end; cases that return or
        // leave it null start nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_faceback:
                intent = new Intent(this, FaceBackActivity.class);
                break;
            case R.id.rl_change_password:
                intent = new Intent(this, ForgetPasswordActivity.class);
                intent.putExtra("enter", "1");
                break;
            case R.id.rl_change_phonenum:
                intent = new Intent(this, ChangePhoneNumActivity.class);
                break;
            case R.id.rl_common_problem:
                intent = new Intent(this, CommonProblemActivity.class);
                break;
            case R.id.rl_version_update:
                String version = AndroidUtil.getVersionName(this);
                // The request carries a fixed "28" and the installed version name; return skips
                // the shared startActivity.
                UpdateAppReqModel updateAppReqModel = new UpdateAppReqModel("28", version);
                CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "version.get"), updateAppReqModel, "version.get");
                return;
            case R.id.rl_about:
                intent = new Intent(this, AboutActivity.class);
                break;
            case R.id.btn_exit:
                pictureDialog.show();
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the bottom dialog
                // spans the full screen width.
                pictureDialog.getWindow().setLayout(-1, -2);
                return;
            case R.id.cancle:
                pictureDialog.dismiss();
                break;
            // Only sends the logout request; success closes the dialog.
            case R.id.exit_ok:
                //确定
                exitApp();
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
    /*退出app*/
    private void exitApp(){
        ParamModel paramModel = new ParamModel();
        HttpCallBack httpCallBack = new HttpCallBack(this, "crowd.login_out");
        CSHttp.getInstance().execPostNetReq(httpCallBack, paramModel, "crowd.login_out");
    }
    /**
     * Inflates the exit layout, keeps its exit_ok and cancle buttons in fields, and wraps the
     * layout in an animated dialog anchored to the bottom. Because the dialog is not cancelable,
     * only cancle or a successful logout closes it.
     */
    public void pictureDialog() {
        pictureView = LayoutInflater.from(this).inflate(
                R.layout.takepicture_dialog, null);
        exit = (Button) pictureView.findViewById(R.id.exit_ok);
        cancle = (Button) pictureView.findViewById(R.id.cancle);
        if (pictureView != null) {
            pictureDialog = new Dialog(this,
                    R.style.mydialog);
            pictureDialog.setContentView(pictureView);
            pictureDialog.setCancelable(false);// 不可以用“返回键”取消
            Window window = pictureDialog.getWindow();
            window.setWindowAnimations(R.style.AlterDialogAnima);
            //设置窗口的现实位置，屏幕底部
            window.setGravity(Gravity.BOTTOM);
        }

    }

    /**
     * Cancel closes fdmDialog the same way for every tag.
     */
    @Override
    public void doCancel(int tag) {
        if (fdmDialog != null) {
            fdmDialog.dismiss();
        }

    }

    /**
     * Tag 10 exits through AppExit. Tags 11 and 12 start a download only when a stored reply has a
     * non-empty file. fdmDialog is dismissed afterwards in every case.
     */
    @Override
    public void doConfirm(int tag) {
        super.doConfirm(tag);
        if(tag==dialogTag){
            SharedValueUtil.unCleanSharedValue(new String[]{"GUIDE", "PushToken", "Haded"});
            ActivityManager.getAppManager().AppExit(this, true);
        }
        if (tag == updatedialogTag||tag==updatedialogTag2) {
            DownloadAlertDialog dialog = new DownloadAlertDialog(this);
            if (respone != null&&!StringUtil.isEmpty(respone.getFile())) {
                dialog.openDownLoad(respone.getFile());
            }
        }
        if (fdmDialog != null) {
            fdmDialog.dismiss();
        }
    }

    /**
     * Tag 10 gets a 16sp fixed question and tags 11 and 12 get the server's description. Any other
     * tag, or an update tag with no stored reply, falls back to BaseActivity's view.
     */
    @Override
    public View getContentLayout(int tag) {
        View contentView = null;
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (tag == dialogTag){
            TextView tv_content = new TextView(this);
            tv_content.setLayoutParams(linearParams);
            tv_content.setText("您确定退出吗？");
            tv_content.setTextColor(this.getResources().getColor(R.color.dialog_textcolor));
            tv_content.setTextSize(16f);
            contentView = tv_content;
        }else if(tag==updatedialogTag||tag==updatedialogTag2){
            if (respone != null) {
                TextView tv_content = new TextView(this);
                tv_content.setLayoutParams(linearParams);
                tv_content.setText("" + respone.getDescription());
                tv_content.setTextColor(this.getResources().getColor(R.color.dialog_textcolor));
                tv_content.setTextSize(16f);
                contentView = tv_content;
            } else {
                contentView = super.getContentLayout(tag);
            }
        } else {
            contentView = super.getContentLayout(tag);
        }
        return contentView;
    }
}
