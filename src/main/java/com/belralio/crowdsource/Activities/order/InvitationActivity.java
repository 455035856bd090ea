/*
 * Shows an invitation screen with the saved user's invite code. Both the submit layout and the
 * first back press open HomeActivity and finish this screen, so it is not left on the back stack.
 */
package com.belralio.crowdsource.Activities.order;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.Model.RespParam.MyDataModel;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.SharedValueUtil;

public class InvitationActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout ll_submit;                        //提交
    ImageView iv_qr_code_invitation;          //二维码
    TextView tv1_invitation;
    TextView tv2_invitation;                  //邀请码填写
    @Override
    protected void findViewById() {
        iv_qr_code_invitation = (ImageView) findViewById(R.id.iv_qr_code_invitation);
        tv1_invitation = (TextView) findViewById(R.id.tv1_invitation);
        tv2_invitation = (TextView) findViewById(R.id.tv2_invitation);
        ll_submit = (LinearLayout) findViewById(R.id.ll_submit);

    }

    @Override
    protected void init() {

        ll_submit.setOnClickListener(this);
        // Reads the user saved under "USERINFO"; when none is stored, the text keeps its layout
        // value.
        MyDataModel myDataModel = SharedValueUtil.getObject(this, "USERINFO", MyDataModel.class);
        if(myDataModel!=null) {
            tv2_invitation.setText("菜单内选择注册账户邀请码填写" + myDataModel.getInvite_code());
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_invitation;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.ll_submit:
                startActivity(HomeActivity.class,null);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here; held-key repeats fall through to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            startActivity(HomeActivity.class,null);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
