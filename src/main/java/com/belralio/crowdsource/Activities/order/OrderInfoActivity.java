/*
 * Shows one order's details and its pickup photo. init reads the order id from the "value" extra
 * and posts a "crowd.get_order_detail" request. success parses the returned data into respModel,
 * fills the text views through initUI, and starts an image download when the order has a pickup
 * image URL. That download reports back through netSuccess, netFail and imgEnd, which post every
 * view change to the main looper. netSuccess saves the bytes as the order id plus ".jpg". The notu
 * view marks "no image", and onClick opens ShowImageActivity for the cached file only while notu
 * is hidden.
 */
package com.belralio.crowdsource.Activities.order;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.IInterface.IHttpCallBack;
import com.belralio.crowdsource.IInterface.IHttpImageCallBack;
import com.belralio.crowdsource.Model.CSModel;
import com.belralio.crowdsource.Model.ReqParam.GetOrderInfoModel;
import com.belralio.crowdsource.Model.RespParam.GetOrderInfoRespModel;
import com.belralio.crowdsource.Net.CSHttp;
import com.belralio.crowdsource.Net.HttpCallBack;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.AndroidUtil;
import com.belralio.crowdsource.Utils.FileUtil;
import com.belralio.crowdsource.Utils.JsonUtils;
import com.belralio.crowdsource.Utils.StringUtil;
import com.belralio.crowdsource.Utils.TakePictureUtil;
import com.belralio.crowdsource.Utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

public class OrderInfoActivity extends BaseActivity implements View.OnClickListener, IHttpCallBack, IHttpImageCallBack {
    /**
     * Set only from the "value" extra; it identifies both the detail request and the cached image
     * file name.
     */
    private String orderId;

    private TextView order_id;
    private TextView order_price;
    private TextView order_q_time;
    private TextView order_s_time;
    private TextView order_obj_type;
    private TextView order_qu_address;
    private TextView order_qu_shou;

    private GetOrderInfoRespModel respModel;

    ImageView order_img;

    /**
     * Placeholder shown when there is no pickup image or loading fails; its visibility also gates
     * onClick.
     */
    TextView notu;

    private void initUI() {
        order_id.setText("订单号:" + respModel.getOrder_sn());
        // Example: amount "12.5" gives "¥12.5" of length 5, so the styling range passed below runs
        // from index 1 to 5 and covers the amount after the ¥ sign.
        SpannableString msp = new SpannableString("¥" + respModel.getOrder_amount());
        order_price.setText(AndroidUtil.setTextSizeAndStyle(msp, getBaseContext().getResources().getColor(R.color.white), 1, msp.length()));
        order_q_time.setText(respModel.getTake_items_time_cost());
        order_s_time.setText(respModel.getSend_items_time_cost());
        order_obj_type.setText("" + respModel.getItems_type_title());
        // The house number is appended only when non-empty and not the literal "无" (none); address
        // "Main St" with number "3-101" shows "Main St3-101" with no separator. The receiver line
        // follows the same rule.
        if (!StringUtil.isEmpty(respModel.getSender_addr_number()) && !"无".equals(respModel.getSender_addr_number())) {
            order_qu_address.setText(respModel.getSender_addr() + respModel.getSender_addr_number());
        } else {
            order_qu_address.setText(respModel.getSender_addr());
        }
        if (!StringUtil.isEmpty(respModel.getReceiver_addr_number()) && !"无".equals(respModel.getReceiver_addr_number())) {
            order_qu_shou.setText(respModel.getReceiver_addr() + respModel.getReceiver_addr_number());
        } else {
            order_qu_shou.setText(respModel.getReceiver_addr());
        }
    }

    /**
     * Posts to the main looper so the image view is updated on the UI thread whichever thread
     * calls; null is passed through for the no-image case.
     */
    private void refershImgView(Bitmap img) {
        new Handler(Looper.getMainLooper()).post(new SetOrderImageRunnable(this, img));
    }

    @Override
    public void fail(CSModel respModel, String reqTag) {
        // Called when the detail request fails; only the placeholder changes.
        notu.setVisibility(View.VISIBLE);
    }

    @Override
    protected void findViewById() {
        order_id = (TextView) findViewById(R.id.order_id);
        order_price = (TextView) findViewById(R.id.order_price);
        order_q_time = (TextView) findViewById(R.id.order_q_time);
        order_s_time = (TextView) findViewById(R.id.order_s_time);
        order_obj_type = (TextView) findViewById(R.id.order_obj_type);
        order_qu_address = (TextView) findViewById(R.id.order_qu_address);
        order_qu_shou = (TextView) findViewById(R.id.order_qu_shou);
        order_img = (ImageView) findViewById(R.id.order_img);
        order_img.setOnClickListener(this);
        notu = (TextView) findViewById(R.id.notu);
        ((FrameLayout) findViewById(R.id.baseview)).setBackgroundResource(R.color.white);
        titleAdapter("订单详情", true, false);
    }

    @Override
    public void imgEnd(long sum, long current, boolean done, String requrl) {
        // The download has finished, so the placeholder is hidden, again from the UI thread.
        new Handler(Looper.getMainLooper()).post(new HideEmptyViewRunnable(this));

    }

    @Override
    public void imgProgress(int progress, String requrl) {
    }

    @Override
    public void imgStart(long sum, long current, boolean done, String requrl) {
    }

    @Override
    protected void init() {
        // orderId keeps its earlier value when the extra is missing, and the request is sent only
        // for a non-empty id; otherwise the "order ID is null" toast below is shown.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.getString("value") != null) {
                orderId = bundle.getString("value");
            }
            if (!StringUtil.isEmpty(orderId)) {
                GetOrderInfoModel model = new GetOrderInfoModel(orderId);
                CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "crowd.get_order_detail"), model, "crowd.get_order_detail");
            }
        }
        if (StringUtil.isEmpty(orderId)) {
            ToastUtil.makeLongToastGravity("订单ID为null");
        }
    }

    @Override
    public void netFail(Call call, IOException e, String requrl) {
        Log.e("netFail", "netFail");
        // A network failure reported here shows the placeholder through the UI thread.
        new Handler(Looper.getMainLooper()).post(new ShowEmptyViewRunnable(this));
    }

    @Override
    public void netSuccess(Response response, int code, String requrl) {
        InputStream is;
        try {
            is = response.body().byteStream();
            // Reads the whole body into memory; a null or empty array is treated as no image.
            byte[] data = TakePictureUtil.readStream(is);
            Log.e("netSuccess", "" + data);

            if (data == null || data.length == 0) {
                refershImgView(null);
                return;
            }
            // Saved under the order id so onClick can find it later; if saving or decoding fails,
            // null is posted instead.
            String path = TakePictureUtil.saveBitmap(this, orderId + ".jpg", data);
            if (path != null) {
                Bitmap img = BitmapFactory.decodeFile(path);
                if (img != null) {
                    refershImgView(img);
                    return;
                }
            }
            refershImgView(null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == order_img) {
            // While the placeholder is visible there is no image to open, so the tap is ignored.
            if (notu != null && notu.getVisibility() == View.VISIBLE) {
                return;
            }
            File bmpFile = FileUtil.getDiskCacheDir(this, "img/" + orderId + ".jpg");
            // File.length returns 0 for a missing file, so a missing or empty cache file both stop
            // here.
            if (bmpFile.length() <= 0) {
                return;
            }
            startActivity(ShowImageActivity.class, bmpFile.getAbsolutePath());
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_info;
    }

    @Override
    public void success(CSModel model, String reqTag) {
        // Only the detail request tag is handled; a response without data leaves the screen
        // unchanged.
        if ("crowd.get_order_detail".equals(reqTag) && model.getData() != null) {
            respModel = JsonUtils.jsonStringToEntity(model.getData().toString(), GetOrderInfoRespModel.class);
            initUI();
            // A non-empty pickup image URL hides the placeholder before the download starts;
            // otherwise the placeholder is shown and nothing is downloaded.
            if (respModel != null && !StringUtil.isEmpty(respModel.getPickup_image())) {
                notu.setVisibility(View.GONE);
                Log.e("Pickup_image", "" + respModel.getPickup_image());
                CSHttp.getInstance().execPostImgDownLoadNetReq(this, respModel.getPickup_image());
            } else {
                notu.setVisibility(View.VISIBLE);
            }
        }
    }
}
