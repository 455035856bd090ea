/*
 * Builds a drop-down popup menu of four rows and reports which row was tapped. The constructor
 * inflates the layout, tags the rows 1 to 4 and makes the window itself their click listener.
 * onClick closes the popup and passes the tapped row to the PopItemClick given at construction,
 * and that code can read getTag() to tell the rows apart. setmVisiable can hide the cancel-order
 * row before display, and showPopupWindow opens the menu under an anchor view or closes it if it
 * is already open.
 */
package com.belralio.crowdsource.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belralio.crowdsource.R;

public class AddPopWindow extends PopupWindow implements View.OnClickListener{    
  
    // 弹出框视图     
    private View conentView;   
    Context context;  
    /**
     * Receives row clicks; it may be null, in which case a tap only closes the popup.
     */
    PopItemClick popItemClick;
    LinearLayout ll_cancel_order,ll_kf,ll_send_password,ll_orderid;

    /**
     * 构造函数  
     *   
     * @param context  
     *            上下文  
     * @param popItemClick  
     *            点击事件  
     */    
    public AddPopWindow(Activity context, PopItemClick popItemClick) {    
    	this.context = context;
    	this.popItemClick = popItemClick;
        // 加载弹出框界面     
        LayoutInflater inflater = (LayoutInflater) context  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);    
        conentView = inflater.inflate(R.layout.add_popup_dialog, null);  
        
        ll_cancel_order = (LinearLayout) conentView.findViewById(R.id.ll_cancel_order);
        line_cancel_order = conentView.findViewById(R.id.line_cancel_order);
        // The tags 1 to 4 are the only row identity the callback receives, so keep them in step
        // with any code that reads getTag().
        ll_cancel_order.setTag(1);
        ll_kf = (LinearLayout) conentView.findViewById(R.id.ll_kf);
        ll_kf.setTag(2);
        ll_send_password = (LinearLayout) conentView.findViewById(R.id.ll_send_password);
        ll_send_password.setTag(3);
        ll_orderid = (LinearLayout) conentView.findViewById(R.id.ll_orderid);
        ll_orderid.setTag(4);
        
        ll_cancel_order.setOnClickListener(this);
        ll_kf.setOnClickListener(this);
        ll_send_password.setOnClickListener(this);
        ll_orderid.setOnClickListener(this);
        
        int h = context.getWindowManager().getDefaultDisplay().getHeight();    
        int w = context.getWindowManager().getDefaultDisplay().getWidth();    
        // 设置弹出窗体的View     
        this.setContentView(conentView);    
        // 设置弹出窗体的宽     
        this.setWidth((int) context.getResources().getDimension(R.dimen.size_180));    
        // 设置弹出窗体的高     
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击     
        this.setFocusable(true);    
        this.setOutsideTouchable(true);    
        // 刷新状态     
        this.update();    
        // 实例化一个ColorDrawable颜色为透明     
        ColorDrawable dw = new ColorDrawable(0000000000);    
        // 设置弹出窗体的背景     
        this.setBackgroundDrawable(dw);   
    } 
      
    @Override
	public void onClick(View v) {
    	// Dismissing first means the popup is already closed when the callback runs.
    	this.dismiss();
    	if (popItemClick != null) {
			popItemClick.click(v);
		}
	}

	LinearLayout line_cancel_order;
	public void setmVisiable(int type){
		// Only type 1 has an effect: it hides the cancel-order row and its line view. Any other
		// value leaves both visible.
		if (type == 1) {
			if (ll_cancel_order != null) {
				ll_cancel_order.setVisibility(View.GONE);
				line_cancel_order.setVisibility(View.GONE);
			}
		}
	}
  
    /** 
     * 显示popupWindow，已显示时关闭 
     *  
     * @param parent 
     */  
    public void showPopupWindow(View parent) {    
        // Works as a toggle, so calling it twice with the same anchor opens the menu and then
        // closes it.
        if (!this.isShowing()) {    
            this.showAsDropDown(parent, 0,    
                    (int) context.getResources().getDimension(R.dimen.size__8));    
        } else {    
            this.dismiss();    
        }    
    }

    public interface PopItemClick{
    	public void click(View v);
    }
    
}
