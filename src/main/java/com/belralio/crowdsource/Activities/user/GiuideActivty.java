/*
 * Shows a three-page swipeable guide and leaves for the home or login screen once the user swipes
 * past the last page. The pages are inflated into a list, a ViewPagerAdapter feeds that list to
 * the ViewPager, and this activity listens to the pager itself. onPageSelected keeps currentIndex
 * in step with the visible page and clears the list of scroll states. onPageScrollStateChanged
 * records states only on the last page and treats two recorded states ending in idle as the exit
 * gesture.
 */
package com.belralio.crowdsource.Activities.user;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.Activities.login.LoginActivity;
import com.belralio.crowdsource.Activities.order.HomeActivity;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.SharedValueUtil;
import com.belralio.crowdsource.Utils.StringUtil;
import com.belralio.crowdsource.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GiuideActivty extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * 装ViewPager的容器
     */
    private ViewPager vp;
    /**
     * 页面适配器
     */
    private ViewPagerAdapter vpAdapter;
    /**
     * 装页面的容器
     */
    private List<View> views;
    /**
     * Index of the page last reported as selected; it starts at 0 for the first page.
     */
    private int currentIndex;
    /**
     * Scroll states seen on the last page since the last selection or idle state; the exit test
     * needs exactly two.
     */
    private List<Integer> list;

    /**
     * 初始化控件
     */
    protected void findViewById() {
        vp = (ViewPager) findViewById(R.id.viewpager);
    }

    /**
     * 初始化数据
     */
    protected void init() {

        list = new ArrayList<Integer>();
        // 初始化ViewPager
        initViews();

    }

    /**
     * 初始化page
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this);

        views = new ArrayList<View>();
        // 将要分页显示的View装入数组中
        View view1, view2, view3;
        view1 = inflater.inflate(R.layout.activity_guide_one, null);
        view2 = inflater.inflate(R.layout.activity_guide_two, null);
        view3 = inflater.inflate(R.layout.activity_guide_three, null);


        views.add(view1);
        views.add(view2);
        views.add(view3);

        // 初始化适配器
        vpAdapter = new ViewPagerAdapter(views, this);
        vp.setAdapter(vpAdapter);
        // 绑定回调
        vp.addOnPageChangeListener(this);
    }

    /**
     * 当前的引导页
     *
     * @param position
     */
    private void setCurrentDot(int position) {
        // Ignores positions outside the inflated pages and repeats of the current page, so
        // currentIndex stays within 0..views.size()-1.
        if (position < 0 || position > views.size() - 1
                || currentIndex == position) {
            return;
        }
        currentIndex = position;
    }

    @Override
    protected int setContentView() {

        return R.layout.activity_guide;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // 2 is the index of the third and last page added in initViews.
        if (currentIndex == 2) {
            list.add(new Integer(arg0));
            // Example: on the last page, a swipe that cannot move further gives dragging (1) then
            // idle (0), so the list becomes [1, 0] and the guide exits. A swipe back gives [1, 2]
            // (settling), and onPageSelected then clears the list.
            if (list.size() == 2) {
                if (list.get(1) == 0) {
                    String uesrid = SharedValueUtil.getSharedString("UESRID");
                    String power = SharedValueUtil.getSharedString("USERSESSION");
                    // Login is skipped only when both a stored user id and a stored session are
                    // non-empty.
                    if (!StringUtil.isEmpty(uesrid) && !StringUtil.isEmpty(power)) {
                        startActivity(HomeActivity.class, null);
                    } else {
                        startActivity(LoginActivity.class, null);
                    }
                    // Stores a marker that the guide has been completed.
                    SharedValueUtil.saveSharedString("Haded", "10000");
                    finish();
                }
            }
            // Idle ends a gesture, so the next drag starts a fresh record.
            if (arg0 == 0) {
                list.clear();
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Clearing here keeps states from a previous page out of the last-page check.
        list.clear();
        setCurrentDot(arg0);
    }
}
