/*
 * Signs the user in with phone number and password, then chains a second request for the user's
 * profile before opening HomeActivity. gotoLogin sends crowd.login, and success handles each reply
 * by its tag. The login reply stores the session, may upload the location, and then sends
 * crowd.get. The crowd.get reply stores the profile, calls ServiceUtil.startEndService, opens
 * HomeActivity and closes this screen. The login button is disabled while the login request is
 * pending.
 */
package com.belralio.crowdsource.Activities.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.Activities.order.HomeActivity;
import com.belralio.crowdsource.Activities.user.ForgetPasswordActivity;
import com.belralio.crowdsource.CSApp;
import com.belralio.crowdsource.IInterface.IHttpCallBack;
import com.belralio.crowdsource.Model.CSModel;
import com.belralio.crowdsource.Model.ReqParam.LoginReqModel;
import com.belralio.crowdsource.Model.ReqParam.ParamModel;
import com.belralio.crowdsource.Model.ReqParam.UploadLanLon;
import com.belralio.crowdsource.Model.RespParam.LoginRespModel;
import com.belralio.crowdsource.Model.RespParam.MyDataModel;
import com.belralio.crowdsource.Net.CSHttp;
import com.belralio.crowdsource.Net.HttpCallBack;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.ActivityManager;
import com.belralio.crowdsource.Utils.JsonUtils;
import com.belralio.crowdsource.Utils.ServiceUtil;
import com.belralio.crowdsource.Utils.SharedValueUtil;
import com.belralio.crowdsource.Utils.StringUtil;
import com.belralio.crowdsource.Utils.ToastUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener,IHttpCallBack {

    private EditText phone_text;
    private EditText pwd_text;
    private Button login;
    private TextView register;
    private TextView forgetpassword;


    @Override
    protected int setContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void init() {
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        forgetpassword.setOnClickListener(this);
    }

    @Override
    protected void findViewById() {
        phone_text = (EditText) findViewById(R.id.phone_text);
        pwd_text = (EditText) findViewById(R.id.pwd_text);
        login = (Button) findViewById(R.id.login);
        register = (TextView) findViewById(R.id.register);
        forgetpassword = (TextView) findViewById(R.id.forgetpassword);
    }

    @Override
    public void onClick(View v) {
        if (v == login) {
            gotoLogin();
        } else if (register == v) {
            startActivity(RegisterFirstActivity.class,null);
        } else if (v == forgetpassword) {
            startActivity(ForgetPasswordActivity.class,null);
        }

    }

    @Override
    public void success(CSModel csModel, String tag) {
        // Re-enabled for replies to both requests, and before the null-data check, so an empty
        // reply still lets the user retry.
        login.setEnabled(true);
        if (csModel.getData() == null) {
            ToastUtil.makeLongToastGravity("登录返回数据异常");
            return;
        }
        if ("crowd.login".equals(tag)) {
            LoginRespModel loginRespModel = JsonUtils.jsonStringToEntity(csModel.getData().toString(),
                    LoginRespModel.class);
            if(loginRespModel!=null){
                SharedValueUtil.saveSharedString("UESRID", loginRespModel.getCrowd_id());
                SharedValueUtil.saveSharedString("USERSESSION",loginRespModel. getCrowd_session());

                SharedValueUtil.saveSharedString(this, "UESRID", (loginRespModel.getCrowd_id()));
                SharedValueUtil.saveSharedString(this, "USERSESSION", (loginRespModel.getCrowd_session()));


                // Location is uploaded only when both coordinates exceed 0.2; for example, a
                // latitude of 0.0 skips the upload. Its callback has a null target, so the upload
                // result is not handled here.
                if (CSApp.getInstance().longitude > 0.2 && CSApp.getInstance().latitude > 0.2) {
                    UploadLanLon uploadLanLon = new UploadLanLon(CSApp.getInstance().latitude,
                            CSApp.getInstance().longitude,loginRespModel.getCrowd_id(),loginRespModel.getCrowd_session());
                    CSHttp.getInstance().execPostNetReq(new HttpCallBack(null, "crowd.upload_location"), uploadLanLon, "crowd.upload_location");
                }
            }
            // The profile request is sent whether or not the login reply parsed.
            ParamModel paramModel = new ParamModel();
            CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "crowd.get"), paramModel, "crowd.get");
        } else if ("crowd.get".equals(tag)) {
            MyDataModel myDataModel = JsonUtils.jsonStringToEntity(csModel.getData().toString(),
                    MyDataModel.class);
            if(myDataModel!=null){
                // The profile is saved only when parsing succeeds, but the home screen opens
                // either way.
                SharedValueUtil.setObject(getBaseContext(),"USERINFO",myDataModel);
            }
            // finish() runs last, so this activity leaves the ActivityManager list only after
            // HomeActivity has been started.
            ServiceUtil.startEndService(this,true);
            startActivity(HomeActivity.class,null);
            finish();
        }
    }

    /**
     * Both fields must be non-empty; the first empty one shows a toast and nothing is sent.
     */
    private void gotoLogin() {
        if (StringUtil.isEmpty(phone_text.getText().toString())) {
            ToastUtil.makeToastGravity(getBaseContext(),"请输入手机号码");
            return;
        }
        if (StringUtil.isEmpty(pwd_text.getText().toString())) {
            ToastUtil.makeToastGravity(getBaseContext(),"请输入密码");
            return;
        }
        // Disabled before sending, so a second tap cannot send a duplicate login while the first
        // is pending.
        login.setEnabled(false);
        // The push token read from shared values is sent along with the credentials.
        String PUSHTOKEN = SharedValueUtil.getSharedString("PushToken");
        LoginReqModel loginReqModel = new LoginReqModel(phone_text.getText().toString(),
                pwd_text.getText().toString(), PUSHTOKEN);
        CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "crowd.login"), loginReqModel, "crowd.login");
    }

    @Override
    public void fail(CSModel csModel, String tag) {
        // Only a failed login re-enables the button; a failed profile request leaves the user on
        // this screen.
        if ("crowd.login".equals(tag)) {
            login.setEnabled(true);
        }
    }
    @Override
    public void onBackPressed() {
        // Back exits the app through ActivityManager instead of returning to a previous screen.
        ActivityManager.getAppManager().AppExit(this, true);
    }

}
