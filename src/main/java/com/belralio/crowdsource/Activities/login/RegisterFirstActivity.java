/*
 * First registration step: collects phone number, password, SMS captcha, vehicle type and service
 * city, and checks them with the server before moving on. init requests crowd.config to fill the
 * vehicle and city lists that ConfigDialog offers, and setConfigModel stores the item chosen for
 * each type. The countdown button is started with the phone number and reports the captcha key
 * through getYZM, and that key is sent with the form. next() validates the form and posts
 * crowd.add_next. On success, the same request model is handed to RegisterSecondActivity.
 */
package com.belralio.crowdsource.Activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.IInterface.ICountBtnCallback;
import com.belralio.crowdsource.IInterface.IHttpCallBack;
import com.belralio.crowdsource.Model.CSModel;
import com.belralio.crowdsource.Model.ReqParam.RegisterReqModel;
import com.belralio.crowdsource.Model.RespParam.CaptchaRespModel;
import com.belralio.crowdsource.Model.RespParam.ConfigInfoModel;
import com.belralio.crowdsource.Model.RespParam.ConfigRespModel;
import com.belralio.crowdsource.Net.CSHttp;
import com.belralio.crowdsource.Net.HttpCallBack;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.JsonUtils;
import com.belralio.crowdsource.Utils.StringUtil;
import com.belralio.crowdsource.Utils.ToastUtil;
import com.belralio.crowdsource.View.CountDownBtn;
import com.belralio.crowdsource.View.Dialog.ConfigDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RegisterFirstActivity extends BaseActivity implements View.OnClickListener ,ICountBtnCallback,IHttpCallBack {

    private EditText reg_phone_text;
    private EditText reg_phone_pwd;
    private EditText yam_text;
    private CountDownBtn count_btn;
    private TextView city_text;
    private TextView tools_text;
    private RelativeLayout city_select;
    private RelativeLayout tools_select;
    private Button next;
    private List<ConfigInfoModel> carList;          // 交通工具数据
    private List<ConfigInfoModel> cityList;         // 城市数据
    private RegisterReqModel registerReqModel;
    /**
     * Current vehicle selection; it stays null until chosen and is required by next().
     */
    private ConfigInfoModel carModel;
    private ConfigInfoModel cityModel;
    /**
     * Captcha key from the latest getYZM call; it is sent in the registration request.
     */
    private String smsKey;

    @Override
    protected int setContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected void init() {
        count_btn.setOnClickListener(this);
        city_select.setOnClickListener(this);
        tools_select.setOnClickListener(this);
        next.setOnClickListener(this);
        count_btn.setICountBtnCallback(this);
        // The lists exist before the config request is sent, so a selection dialog opened before
        // the reply shows empty lists.
        carList = new ArrayList<ConfigInfoModel>();
        cityList = new ArrayList<ConfigInfoModel>();
        // Posted with an empty Object body; the reply arrives in success under the tag
        // crowd.config.
        CSHttp.getInstance().execPostNetReq(new HttpCallBack(this,"crowd.config"),new Object(),"crowd.config");

    }

    @Override
    protected void findViewById() {
        reg_phone_text = (EditText)findViewById(R.id.reg_phone_text);
        reg_phone_pwd = (EditText)findViewById(R.id.reg_phone_pwd);
        yam_text = (EditText)findViewById(R.id.yam_text);
        count_btn = (CountDownBtn)findViewById(R.id.count_btn);
        city_select = (RelativeLayout)findViewById(R.id.city_select);
        tools_select = (RelativeLayout)findViewById(R.id.tools_select);
        next = (Button)findViewById(R.id.next);

        city_text = (TextView)findViewById(R.id.city_text);
        tools_text = (TextView)findViewById(R.id.tools_text);

        // The title is set here, and BaseActivity calls this method before init.
        titleAdapter("开设账号",true,false);
    }

    @Override
    public void onClick(View v) {
        if (v == next){
            next();
        }else if (v==tools_select){
            dialog(1);
        }else if (v==city_select){
            dialog(2);
        }else if (v==count_btn){
            if (StringUtil.isEmpty(reg_phone_text.getText().toString())){
                ToastUtil.makeLongToastGravity("请输入手机号码");
                return;
            }else if (reg_phone_text.getText().toString().length()<11){
                ToastUtil.makeLongToastGravity("手机号码位数不对");
                return;
            }
            count_btn.start(reg_phone_text.getText().toString());
        }

    }

    /**
     * Opens a new ConfigDialog under the tag register: type 1 lists vehicles, and any other value
     * lists cities.
     */
    private void dialog(int type){
        ConfigDialog dialog = ConfigDialog.newInstance();
        if(type==1){
            dialog.setConfig_List(type,carList);
        }else{
            dialog.setConfig_List(type,cityList);
        }
        dialog.show(this.getFragmentManager(),"register");
    }

    /**
     * Type 1 sets the vehicle, type 2 sets the city, and other types are ignored. A null item
     * clears the stored choice but leaves the label unchanged, so next() will ask for that field
     * again.
     */
    public void setConfigModel(int FDMConfigType, ConfigInfoModel configInfoModel) {
        if (FDMConfigType == 1) {
            carModel = configInfoModel;
            if(carModel!=null){
                tools_text.setText(carModel.getCar_type_title());
            }
        } else if (FDMConfigType == 2) {
            cityModel = configInfoModel;
            if(cityModel!=null){
                city_text.setText(cityModel.getCity_id_title());
            }
        }

    }

    @Override
    public void success(CSModel csModel, String tag) {
        // Missing data goes to fail, which does nothing, so the screen stays as it is.
        if(csModel.getData()==null){
            fail(csModel,tag);
            return;
        }
        if("crowd.config".equals(tag)){
            ConfigRespModel configRespModel = JsonUtils.jsonStringToEntity(csModel.getData().toString(),
                    ConfigRespModel.class);
            // One generic list type serves both lists.
            Type type = new ConfigInfoListToken(this).getType();
            if(configRespModel!=null && configRespModel.getCar_type_list()!=null){
                List<ConfigInfoModel> carlistModel = JsonUtils.jsonStringToEntity(configRespModel.getCar_type_list().toString(), type);
                // Cleared before adding, so a repeated config reply replaces the list instead of
                // appending to it.
                carList.clear();
                carList.addAll(carlistModel);
            }
            if(configRespModel!=null && configRespModel.getCity_id_list()!=null){
                List<ConfigInfoModel> citylistModel = JsonUtils.jsonStringToEntity(configRespModel.getCity_id_list().toString(), type);
                cityList.clear();
                cityList.addAll(citylistModel);
            }
        }else if("crowd.add_next".equals(tag)){
            Intent intent = new Intent();
            intent.setClass(this,RegisterSecondActivity.class);
            if(csModel!=null){
                Bundle bundle = new Bundle();
                // The model built in next() is what the second step receives.
                bundle.putSerializable("registerReqModel",registerReqModel);
                intent.putExtras(bundle);
            }
            this.startActivity(intent);
        }
    }

    @Override
    public void fail(CSModel csModel, String tag) {
    }

    /**
     * Checks phone, password, captcha, vehicle and city in that order; the first missing one shows
     * a toast and nothing is sent.
     */
    private void next(){
        if (StringUtil.isEmpty(reg_phone_text.getText().toString())){
            ToastUtil.makeLongToastGravity("请输入手机号码");
            return;
        }else if (StringUtil.isEmpty(reg_phone_pwd.getText().toString())){
            ToastUtil.makeLongToastGravity("请输入密码");
            return;
        }else if (StringUtil.isEmpty(yam_text.getText().toString())){
            ToastUtil.makeLongToastGravity("请输入验证码");
            return;
        }else if(carModel==null){
            ToastUtil.makeLongToastGravity("请选择交通工具");
            return;
        }if(cityModel==null){
            ToastUtil.makeLongToastGravity("请选择服务城市");
            return;
        }
        // Combines smsKey from the latest getYZM call with the typed captcha and the chosen city
        // and vehicle ids.
        registerReqModel = new RegisterReqModel(reg_phone_text.getText().toString(),reg_phone_pwd.getText().toString(),
                smsKey,yam_text.getText().toString(),cityModel.getCity_id(),carModel.getCar_type());
        CSHttp.getInstance().execPostNetReq(new HttpCallBack(this,"crowd.add_next"),registerReqModel,"crowd.add_next");
    }

    public void setYZM(String code){
        // Ignored before findViewById has assigned the field.
        if(yam_text!=null){
            yam_text.setText(code);
        }
    }

    @Override
    public void getYZM(CaptchaRespModel captchaRespModel) {
        // Each new captcha reply overwrites the key, so only the newest one is sent.
        smsKey = captchaRespModel.getCaptcha_key();
    }
}
