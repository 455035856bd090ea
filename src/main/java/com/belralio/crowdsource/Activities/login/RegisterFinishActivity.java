/*
 * Final registration screen: it shows a title with the back and add areas hidden, and its button
 * opens LoginActivity.
 */
package com.belralio.crowdsource.Activities.login;

import android.view.View;
import android.widget.Button;

import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.R;

public class RegisterFinishActivity extends BaseActivity implements View.OnClickListener{

    private Button index_btn;

    @Override
    protected int setContentView() {
        return R.layout.activity_register_finish;
    }

    @Override
    protected void init() {
        titleAdapter("提交审核",false,false);
    }

    @Override
    protected void findViewById() {
        index_btn = (Button)findViewById(R.id.index_btn);
        // The listener is set here rather than in init; both run in onCreate, so the effect is the
        // same.
        index_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This screen is not finished, so it stays open behind the login screen.
        startActivity(LoginActivity.class,null);
    }
}
