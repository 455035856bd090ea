/*
 * Shows the about screen: init sets the title bar, and the view lookup fills the version label
 * with the version name that AndroidUtil reads for the app.
 */
package com.belralio.crowdsource.Activities.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.CSApp;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.AndroidUtil;
import com.belralio.crowdsource.Utils.StringUtil;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {


    ImageView iv_logo;

    @Override
    protected void findViewById() {
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        TextView tv_v = (TextView) findViewById(R.id.tv_v);
        String version = AndroidUtil.getVersionName(CSApp.getInstance());
        // An empty version name leaves the label's layout text in place, but the label is still
        // made visible below.
        if (!StringUtil.isEmpty(version)) {
            tv_v.setText(version);
        }
        tv_v.setVisibility(View.VISIBLE);
    }

    @Override
    protected void init() {
        titleAdapter("关于我们", true, false);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_about;
    }
}
