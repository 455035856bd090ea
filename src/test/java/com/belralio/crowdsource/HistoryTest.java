package com.belralio.crowdsource;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belralio.crowdsource.Activities.order.HistoryOrders;
import com.belralio.crowdsource.Activities.order.OrderInfoActivity;
import com.belralio.crowdsource.Activities.order.ShowImageActivity;
import com.belralio.crowdsource.Activities.user.MyActivity;
import com.belralio.crowdsource.TouchView.TouchImageView;
import com.belralio.crowdsource.Utils.FileUtil;
import com.belralio.crowdsource.pulltorefresh.PtrRecyclerView;
import com.easemob.easeui.widget.photoview.EasePhotoView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** History list, order detail with its pickup photo, the full-screen image, TouchImageView. */
public class HistoryTest extends AppTestBase {

    private static HistoryOrders openHistory() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.rl_history).performClick();
        return openNext(HistoryOrders.class);
    }

    private static RecyclerView list(HistoryOrders history) {
        RecyclerView recycler = ((PtrRecyclerView) history.findViewById(R.id.recy_historyOrders)).getRefreshableView();
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 2000);
        return recycler;
    }

    private static View row(RecyclerView recycler, int position) {
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int statusIcon(View row) {
        ImageView icon = row.findViewById(R.id.iv_complite_orders_history);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void historyRowOpensDetailWithPhotoAndFullScreenImage() throws Exception {
        loginSeeded();
        HistoryOrders history = openHistory();
        waitUntil(() -> list(history).getAdapter().getItemCount() == 4);
        RecyclerView recycler = list(history);
        // latest end first: done, closed, cancelled, done
        assertEquals(R.mipmap.ic_yiwangcheng_s, statusIcon(row(recycler, 0)));
        assertEquals(R.mipmap.ic_yiguanbi, statusIcon(row(recycler, 1)));
        assertEquals(R.mipmap.ic_yiquxiao, statusIcon(row(recycler, 2)));

        row(recycler, 0).performClick();
        OrderInfoActivity info = openNext(OrderInfoActivity.class);
        TextView orderId = info.findViewById(R.id.order_id);
        ImageView photo = info.findViewById(R.id.order_img);
        waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable);
        assertEquals("订单号:CS3003", orderId.getText().toString());
        assertEquals("¥20.00", text(info, R.id.order_price));
        assertEquals("鲜花", text(info, R.id.order_obj_type));
        assertEquals("上海市黄浦区淮海中路香港广场", text(info, R.id.order_qu_address));
        assertEquals("上海市徐汇区衡山路12号", text(info, R.id.order_qu_shou));
        assertEquals("30分钟", text(info, R.id.order_q_time));
        assertEquals(View.GONE, info.findViewById(R.id.notu).getVisibility());
        File saved = FileUtil.getDiskCacheDir(info, "img/3003.jpg");
        assertTrue(saved.length() > 0);

        photo.performClick();
        ShowImageActivity show = openNext(ShowImageActivity.class);
        assertEquals(saved.getAbsolutePath(), show.getIntent().getStringExtra("value"));
        RelativeLayout frame = show.findViewById(R.id.tiv_showimage);
        assertEquals(1, frame.getChildCount());
        EasePhotoView full = (EasePhotoView) frame.getChildAt(0);
        assertEquals(160, full.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void orderWithoutPhotoShowsNotuAndOpensNothing() throws Exception {
        loginSeeded();
        HistoryOrders history = openHistory();
        waitUntil(() -> list(history).getAdapter().getItemCount() == 4);
        row(list(history), 3).performClick();
        OrderInfoActivity info = openNext(OrderInfoActivity.class);
        TextView orderId = info.findViewById(R.id.order_id);
        waitUntil(() -> orderId.getText().length() > 0);
        assertEquals("订单号:CS3004", orderId.getText().toString());
        // the "无" house number is left off
        assertEquals("上海市浦东新区张杨路", text(info, R.id.order_qu_shou));
        assertEquals(View.VISIBLE, info.findViewById(R.id.notu).getVisibility());
        info.findViewById(R.id.order_img).performClick();
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void courierWithoutHistorySeesTheEmptyText() throws Exception {
        login("13900000000");
        HistoryOrders history = openHistory();
        View empty = history.findViewById(R.id.tv_no_data_home);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, history.findViewById(R.id.recy_historyOrders).getVisibility());
    }

    @Test
    public void touchImageViewDoubleTapZoomsAndDragStaysInBounds() {
        TouchImageView image = new TouchImageView(CSApp.getInstance());
        image.setImageDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return 400;
            }

            @Override
            public int getIntrinsicHeight() {
                return 300;
            }
        });
        image.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        image.layout(0, 0, 400, 400);
        // fitted: 400 x 300, 50 px blank above and below
        assertEquals(1f, scale(image), 0.001f);
        assertEquals(50f, transY(image), 0.001f);

        tap(image, 200, 200);
        tap(image, 200, 200);
        assertEquals(3f, scale(image), 0.001f);

        // 1200 x 900 now: a long drag right stops at the left edge, one down at the top edge
        drag(image, 100, 100, 900, 900);
        assertEquals(0f, transX(image), 0.001f);
        assertEquals(0f, transY(image), 0.001f);
        drag(image, 300, 300, 200, 250);
        assertEquals(-100f, transX(image), 0.001f);
        assertEquals(-50f, transY(image), 0.001f);

        tap(image, 200, 200);
        tap(image, 200, 200);
        assertEquals(1f, scale(image), 0.001f);
        assertEquals(0f, transX(image), 0.001f);
        assertEquals(50f, transY(image), 0.001f);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    private static float value(ImageView image, int index) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[index];
    }

    /** The zoom relative to the fitted size (the fit is 1:1 here). */
    private static float scale(ImageView image) {
        return value(image, Matrix.MSCALE_X);
    }

    private static float transX(ImageView image) {
        return value(image, Matrix.MTRANS_X);
    }

    private static float transY(ImageView image) {
        return value(image, Matrix.MTRANS_Y);
    }
}
