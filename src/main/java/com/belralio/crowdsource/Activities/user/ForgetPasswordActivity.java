/*
 * Resets or changes the password through an SMS code. The CountDownBtn requests a code for the
 * entered number, its getYZM callback stores the captcha key, and submit sends the number, key,
 * code and new password as crowd.forget_password. Intent extras switch only the title between
 * change and forgot mode; the request is the same in both. On success the user is sent to
 * LoginActivity and this screen closes.
 */
package com.belralio.crowdsource.Activities.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.Activities.login.LoginActivity;
import com.belralio.crowdsource.IInterface.ICountBtnCallback;
import com.belralio.crowdsource.IInterface.IHttpCallBack;
import com.belralio.crowdsource.Model.CSModel;
import com.belralio.crowdsource.Model.ReqParam.ForgetPasswordReqModel;
import com.belralio.crowdsource.Model.RespParam.CaptchaRespModel;
import com.belralio.crowdsource.Net.CSHttp;
import com.belralio.crowdsource.Net.HttpCallBack;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.StringUtil;
import com.belralio.crowdsource.Utils.ToastUtil;
import com.belralio.crowdsource.View.CountDownBtn;

/**
 * 忘记密码或更改密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, ICountBtnCallback ,IHttpCallBack{

    //手机号码edittext
    EditText edit_phonenum_forgetpassword;

    //设置密码
    EditText edit_setpassword_forgetpassword;

    //输入验证码
    EditText edit_verification_code_forgetpassword;

    //获取验证码
    CountDownBtn btn_get_verification_code;

    //提交
    Button btn_submit;


    /**
     * Captcha key from the latest code request; it is null until getYZM has run and is sent with
     * the submit.
     */
    private String smsKey;

    @Override
    protected void findViewById() {
        edit_phonenum_forgetpassword = (EditText)findViewById(R.id.edit_phonenum_forgetpassword);
        edit_setpassword_forgetpassword = (EditText)findViewById(R.id.edit_setpassword_forgetpassword);
        edit_verification_code_forgetpassword = (EditText)findViewById(R.id.edit_verification_code_forgetpassword);
        btn_get_verification_code = (CountDownBtn)findViewById(R.id.btn_get_verification_code);
        btn_submit = (Button)findViewById(R.id.btn_submit);
    }

    @Override
    protected void init() {
        //有附加参数时为修改密码，否则为忘记密码
        if(this.getIntent().getExtras()!=null){
            //设置界面头部
            titleAdapter("修改密码",true,false);
        }else {
            // Without extras the forgot-password title is used; nothing else on the screen differs
            // between the two modes.
            titleAdapter("忘记密码",true,false);
        }
         btn_get_verification_code.setOnClickListener(this);
        // Registers for getYZM so the captcha key arrives in smsKey.
        btn_get_verification_code.setICountBtnCallback(this);
        btn_submit.setOnClickListener(this);

    }



    @Override
    public void getYZM(CaptchaRespModel model){
        // A new code request replaces the previous key, so the submit carries the key of the
        // latest code.
        smsKey =model.getCaptcha_key();

    }
    @Override
    protected int setContentView() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_get_verification_code:

                // An empty number stops first, then fewer than 11 characters; only after both
                // checks pass does the countdown start and the code request go out.
                if (StringUtil.isEmpty(edit_phonenum_forgetpassword.getText().toString())) {
                    ToastUtil.makeLongToastGravity("请输入手机号码");
                    break;
                }
                if (edit_phonenum_forgetpassword.getText().toString().length() < 11) {
                    ToastUtil.makeLongToastGravity( "手机号码位数不对");
                    break;
                }
                btn_get_verification_code.start(edit_phonenum_forgetpassword.getText().toString());
                break;
            case R.id.btn_submit:

                // Checked in the order number, password, code; the first empty field stops the
                // submit with its own toast.
                if (StringUtil.isEmpty(edit_phonenum_forgetpassword.getText().toString())) {
                    ToastUtil.makeToastGravity(this,"请输入手机号");
                    break;
                }
                if (StringUtil.isEmpty(edit_setpassword_forgetpassword.getText().toString())) {
                    ToastUtil.makeToastGravity(this,"请输入密码");
                    break;
                }
                if (StringUtil.isEmpty(edit_verification_code_forgetpassword.getText().toString())) {
                    ToastUtil.makeToastGravity(this,"请输入验证码");
                    break;
                }
                //执行修改密码
                ForgetPasswordReqModel forgetPasswordReqModel = new ForgetPasswordReqModel(edit_phonenum_forgetpassword.getText().toString(),smsKey,edit_verification_code_forgetpassword.getText().toString(),edit_setpassword_forgetpassword.getText().toString());
                // The constructor takes the number, key, code and then the password, an order that
                // differs from the fields on screen.
                CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "crowd.forget_password"), forgetPasswordReqModel, "crowd.forget_password");

                break;
        }
    }
    /**
     * Fills the code field from outside the screen's own input; the null check covers a call made
     * before findViewById has set the view.
     */
    public void setYZM(String code){
        if(edit_verification_code_forgetpassword!=null){
            edit_verification_code_forgetpassword.setText(code);
        }


    }
    @Override
    public void success(CSModel data,String request){
        // Only a successful result moves on; otherwise the screen keeps the entered values.
        if(data.isSuccess()){
            ToastUtil.makeToastGravity(this,"更改密码成功");
            startActivity(LoginActivity.class,null);
            finish();
        }
    }
    @Override
    public void fail(CSModel data,String request){

    }
}
