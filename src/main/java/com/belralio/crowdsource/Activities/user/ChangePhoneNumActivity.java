/*
 * Changes the account's phone number: the user requests an SMS code for the new number through
 * CountDownBtn, then submits the number, password and code in one crowd.change_phone request. The
 * button's getYZM callback stores the captcha key, so the submit carries the key of the last code
 * requested. On success the screen opens LoginActivity and closes itself.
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
import com.belralio.crowdsource.Model.ReqParam.ChangePhonenumModel;
import com.belralio.crowdsource.Model.RespParam.CaptchaRespModel;
import com.belralio.crowdsource.Net.CSHttp;
import com.belralio.crowdsource.Net.HttpCallBack;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.StringUtil;
import com.belralio.crowdsource.Utils.ToastUtil;
import com.belralio.crowdsource.View.CountDownBtn;

/**
 * 更改手机号码
 */
public class ChangePhoneNumActivity extends BaseActivity implements View.OnClickListener,ICountBtnCallback,IHttpCallBack {

    //密码
    EditText edit_password_changePhonenum ;
    //手机号码
    EditText edit_Phonenum ;
    //验证码
    EditText edit_verification_code_changephonenum ;
    //获取验证码
    CountDownBtn btn_get_verification_code ;
    //提交
    Button btn_submit ;
    //验证码编号
    private String smsKey ;

    @Override
    protected void findViewById() {
        edit_password_changePhonenum = (EditText)findViewById(R.id.edit_password_changePhonenum);
        edit_Phonenum = (EditText)findViewById(R.id.edit_Phonenum);
        edit_verification_code_changephonenum = (EditText)findViewById(R.id.edit_verification_code_changephonenum);
        btn_get_verification_code = (CountDownBtn)findViewById(R.id.btn_get_verification_code);
        btn_submit = (Button)findViewById(R.id.btn_submit);
    }

    @Override
    protected void init() {
        //设置头部
        titleAdapter(getResources().getString(R.string.change_phonenum_title),true,false);
        //设置获取验证码
        btn_get_verification_code.setOnClickListener(this);
        //设置提交
         btn_submit.setOnClickListener(this);
        // Registers this activity for the button's getYZM callback, which supplies the captcha
        // key.
        btn_get_verification_code.setICountBtnCallback(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_changephonenum;
    }
    @Override
    public void getYZM(CaptchaRespModel model){
        // Keeps only the latest key, so a second code request replaces the first; smsKey stays
        // null until a code is requested.
        smsKey = model.getCaptcha_key();

    }
     @Override
    public void onClick(View v){
         switch (v.getId()){
             //获取验证码
             case R.id.btn_get_verification_code:

                 // The number is checked before the countdown starts: an empty field stops here,
                 // then fewer than 11 characters stops; nothing beyond the length is checked.
                 if (StringUtil.isEmpty(edit_Phonenum.getText().toString())) {
                     ToastUtil.makeLongToastGravity("请输入手机号码");
                     break;
                 }
                 if (edit_Phonenum.getText().toString().length() < 11) {
                     ToastUtil.makeLongToastGravity( "手机号码位数不对");
                     break;
                 }
                 // start receives the number for the code request; the countdown timing belongs to
                 // CountDownBtn.
                 btn_get_verification_code.start(edit_Phonenum.getText().toString());
                 break;
             case R.id.btn_submit:

                 // The three fields are checked in order, and the first empty one stops the submit
                 // with its own message.
                 if (StringUtil.isEmpty(edit_Phonenum.getText().toString())) {
                     ToastUtil.makeToastGravity(this,"请输入手机号");
                     break;
                 }
                 if (StringUtil.isEmpty(edit_password_changePhonenum.getText().toString())) {
                     ToastUtil.makeToastGravity(this,"请输入密码");
                     break;
                 }
                 if (StringUtil.isEmpty(edit_verification_code_changephonenum.getText().toString())) {
                     ToastUtil.makeToastGravity(this,"请输入验证码");
                     break;
                 }
                 // Sends the number, the stored captcha key, the typed code and the password
                 // together.
                 ChangePhonenumModel changePhonenumModel = new ChangePhonenumModel(edit_Phonenum.getText().toString(),smsKey,edit_verification_code_changephonenum.getText().toString(),edit_password_changePhonenum.getText().toString());
                 CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "crowd.change_phone"), changePhonenumModel, "crowd.change_phone");

                 break;
         }
     }
    @Override
    public void success(CSModel data,String request){
         // Only a successful result leads to login; otherwise the screen stays open with its
         // input.
         if(data.isSuccess()){
             ToastUtil.makeToastGravity(this,"更改手机号成功");
             // The user is sent to LoginActivity and this screen is finished, so the next sign-in
             // happens there.
             startActivity(LoginActivity.class,null);
             finish();
         }
    }
    @Override
    public void fail(CSModel data,String request){

    }


}
