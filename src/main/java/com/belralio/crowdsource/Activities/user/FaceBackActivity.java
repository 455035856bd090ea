/*
 * Sends user feedback: the submit button checks the text box, posts its text as question.add, and
 * success closes the screen. A failed request leaves the screen open so the text can be sent
 * again.
 */
package com.belralio.crowdsource.Activities.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.IInterface.IHttpCallBack;
import com.belralio.crowdsource.Model.CSModel;
import com.belralio.crowdsource.Model.ReqParam.FacebackModel;
import com.belralio.crowdsource.Net.CSHttp;
import com.belralio.crowdsource.Net.HttpCallBack;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.StringUtil;
import com.belralio.crowdsource.Utils.ToastUtil;

/**
 * 意见反馈
 */
public class FaceBackActivity extends BaseActivity implements View.OnClickListener, IHttpCallBack {

    //意见内容
    EditText edit_faceback;
    //提交
    Button btn_submit_faceback;

    @Override
    protected void findViewById() {
        edit_faceback = (EditText) findViewById(R.id.edit_faceback);
        btn_submit_faceback = (Button) findViewById(R.id.btn_submit_faceback);
    }

    @Override
    protected void init() {
        //设置头
        titleAdapter(getResources().getString(R.string.faceback), true, false);
        //设置提交
        btn_submit_faceback.setOnClickListener(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_faceback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit_faceback:

                // An empty text stops here with a prompt, and no request is sent.
                if (StringUtil.isEmpty(edit_faceback.getText().toString())) {
                    ToastUtil.makeToastGravity(this,"请输入您的意见");
                    break;
                }
                faceback();
                break;
        }
    }
    //提交
    private void faceback(){
        // The feedback is sent as typed, with no trimming or length limit in this class.
        FacebackModel facebackModel = new FacebackModel(edit_faceback.getText().toString());
        CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "question.add"), facebackModel, "question.add");
    }
    @Override
    public void success(CSModel data, String request) {
       // Any non-null response closes the screen, but the thank-you toast appears only when
       // isSuccess is true.
       if(data!=null){
           if(data.isSuccess()){
               ToastUtil.makeToastGravity(this,getResources().getString(R.string.feedback_success));
           }
           finish();
       }
    }

    @Override
    public void fail(CSModel data, String request) {


    }
}
