/*
 * A dialog that shows the dialog_getorder layout and slides it in from the top when created. The
 * one-argument constructor applies the AlterDialogAnima style. onCreate inflates the layout with
 * the context kept at construction, attaches the slide_in_from_top animation and sets the layout
 * as content.
 */
package com.belralio.crowdsource.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.belralio.crowdsource.R;

public class GetOrderDialog extends Dialog {
	private static int theme = R.style.AlterDialogAnima;
	
	View localView;
	Context context;
	public GetOrderDialog(Context context) {
		super(context, theme);
		this.context = context;
	}	
	
	public GetOrderDialog(Context context, int themeResId) {  
        super(context, themeResId);  
        this.context = context;
    } 
	
	protected GetOrderDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {    
        super(context, cancelable, cancelListener);    
        this.context = context;
    }  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with a null parent, so the layout parameters of the XML root are not applied.
		localView = LayoutInflater.from(context).inflate(R.layout.dialog_getorder, null);
		localView.setAnimation(AnimationUtils.loadAnimation(context,
                R.anim.slide_in_from_top));
		setContentView(localView);
	}

}
