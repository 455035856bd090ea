/*
 * Shows a single image full-screen in a zoomable EasePhotoView. init reads a file path from the
 * "value" extra, decodes it, and adds a view that fills the tiv_showimage container; a missing
 * path or an undecodable file leaves the container empty.
 */
package com.belralio.crowdsource.Activities.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.easemob.easeui.widget.photoview.EasePhotoView;
import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.StringUtil;

public class ShowImageActivity extends BaseActivity {

    EasePhotoView image;
    RelativeLayout tiv_showimage;

    @Override
    protected void findViewById() {
        tiv_showimage = (RelativeLayout) findViewById(R.id.tiv_showimage);
    }

    @Override
    protected void init() {
        titleAdapter("查看图片", true, false);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            String value = intent.getExtras().getString("value");
            if (!StringUtil.isEmpty(value)) {
                // Decodes the whole file at its stored size; a null result means no view is added.
                Bitmap img = BitmapFactory.decodeFile(value);
                if (img != null) {
                    image = new EasePhotoView(this);
                    image.setImageBitmap(img);
                    // MATCH_PARENT in both directions so the photo view fills the container.
                    image.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    tiv_showimage.addView(image);
                }
            }
        }

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_showimage;
    }

}
