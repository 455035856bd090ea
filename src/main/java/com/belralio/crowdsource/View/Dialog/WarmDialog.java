/*
 * Shows a confirm/cancel dialog. Its view is built in onCreate through init, and resf then shows
 * or hides the title, the two buttons and the dividers according to which strings are empty. An
 * optional IFDMDialog does two jobs: it supplies the middle content view for the current type, and
 * it receives the confirm or cancel click, after which the dialog dismisses itself.
 * setClicklistener and setDialogType should be called before the dialog is first shown, so that
 * init's call to resf can use them. If they are set later, call resf again.
 */
package com.belralio.crowdsource.View.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.StringUtil;

public class WarmDialog extends Dialog {
    private String title;
    /**
     * Passed unchanged to getContentLayout, doConfirm and doCancel. It is read at click time, so
     * setDialogType also changes what later clicks report. It defaults to 0.
     */
    private int type = 0;

    private String confirmButtonText;
    private String cacelButtonText;
    private LinearLayout dialog_bg;
    private TextView tvTitle;
    private TextView dialog_line;
    private TextView tvConfirm;
    private TextView tvCancel;
    private TextView h_lineText;
    private TextView line_btn;
    private Context context;
    private IFDMDialog ifdmDialog;
    private RelativeLayout dialog_layout;
    /**
     * When false, init zeroes all padding of the content container.
     */
    private boolean isNeedPadding = true;

    /**
     * The back key is disabled with setCancelable(false). Whether a touch outside the window
     * closes the dialog comes from the argument. Padding is kept.
     */
    public WarmDialog(Context context, String title, String confirmButtonText, String cacelButtonText, boolean canceledOnTouchOutside) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = title;
        this.confirmButtonText = confirmButtonText;
        this.setCancelable(false);
        this.cacelButtonText = cacelButtonText;
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    /**
     * Same as the other constructor, but lets the caller drop the content container's padding.
     */
    public WarmDialog(Context context, String title, String confirmButtonText, String cacelButtonText, boolean isNeedPadding, boolean canceledOnTouchOutside) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = title;
        this.setCancelable(false);
        this.confirmButtonText = confirmButtonText;
        this.cacelButtonText = cacelButtonText;
        this.isNeedPadding = isNeedPadding;
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    /**
     * Runs from onCreate. It inflates the layout, finds every view and gives both buttons their
     * own clickListener instance. It then fills the views through resf and sizes the window.
     */
    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.ui_confirm_dialog, null);
        setContentView(view);

        dialog_bg = (LinearLayout) view.findViewById(R.id.dialog_bg);

        tvTitle = (TextView) view.findViewById(R.id.title);
        dialog_line = (TextView) view.findViewById(R.id.dialog_line);
        tvConfirm = (TextView) view.findViewById(R.id.confirm);
        tvConfirm.setOnClickListener(new clickListener());
        tvCancel = (TextView) view.findViewById(R.id.cancel);
        tvCancel.setOnClickListener(new clickListener());
        h_lineText = (TextView) view.findViewById(R.id.h_line);
        line_btn = (TextView) view.findViewById(R.id.line_btn);
        dialog_layout = (RelativeLayout) view.findViewById(R.id.dialog_layout);
        if (!isNeedPadding) {
            dialog_layout.setPadding(0, 0, 0, 0);
        }
        // Runs only after every view has been found, because resf skips each view that is still
        // null.
        resf(title, confirmButtonText, cacelButtonText);
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();

        // The width is 80% of the screen width, truncated to whole pixels. For example, 1080 px
        // gives 864 px, and 1081 px gives 864.8, which becomes 864.
        attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);

        window.setAttributes(attributes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Only updates the views and does not store the new strings in the fields. A later init would
     * therefore show the constructor's values again. An empty or null title hides both the title
     * and its divider line.
     */
    public void resf(String title, String confirmButtonText, String cacelButtonText) {

        if (tvTitle != null && dialog_line != null) {
            if (!StringUtil.isEmpty(title)) {
                tvTitle.setText(title);
                tvTitle.setVisibility(View.VISIBLE);
                dialog_line.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
                dialog_line.setVisibility(View.GONE);
            }
        }

        if (tvConfirm != null) {
            if (!StringUtil.isEmpty(confirmButtonText)) {
                tvConfirm.setText(confirmButtonText);
                tvConfirm.setVisibility(View.VISIBLE);
            } else {
                tvConfirm.setVisibility(View.GONE);
            }
        }
        if (tvCancel != null) {
            if (!StringUtil.isEmpty(cacelButtonText)) {
                tvCancel.setVisibility(View.VISIBLE);
                tvCancel.setText(cacelButtonText);
            } else {
                tvCancel.setVisibility(View.GONE);
            }
        }

        if (h_lineText != null) {
            // The divider between the buttons appears only when both buttons are visible.
            if (!StringUtil.isEmpty(confirmButtonText) && !StringUtil.isEmpty(cacelButtonText)) {
                h_lineText.setVisibility(View.VISIBLE);
            } else {
                h_lineText.setVisibility(View.GONE);
            }
        }
        // Replaces the container's children with whatever getContentLayout returns for the current
        // type, each time resf runs.
        if (ifdmDialog != null && dialog_layout != null) {
            dialog_layout.removeAllViews();
            dialog_layout.addView(ifdmDialog.getContentLayout(type));
        }
        // The button row's line is hidden only when neither button has text.
        if (StringUtil.isEmpty(confirmButtonText) && StringUtil.isEmpty(cacelButtonText)) {
            line_btn.setVisibility(View.GONE);
        } else {
            line_btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * dialog_bg is assigned only in init, so call this after the dialog has been created.
     */
    public void setBg(int id) {
        dialog_bg.setBackgroundResource(id);
    }

    /**
     * One object both provides the content view and handles clicks. Without it, the buttons do
     * nothing and the dialog stays open.
     */
    public void setClicklistener(IFDMDialog ifd) {
        this.ifdmDialog = ifd;
    }

    public void setDialogType(int type) {
        this.type = type;
    }

    /**
     * The window animation is set before show, so it applies to this appearance.
     */
    public void showDialog() {
        this.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        this.show();
    }

    /**
     * Dismisses only when a callback is set, and only after that callback has run.
     */
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (ifdmDialog != null) {
                switch (v.getId()) {
                    case R.id.confirm:
                        ifdmDialog.doConfirm(type);
                        break;
                    case R.id.cancel:
                        ifdmDialog.doCancel(type);
                        break;
                }
                dismiss();
            }
        }
    }

    public interface IFDMDialog {
        View getContentLayout(int type);

        void doConfirm(int type);

        void doCancel(int type);
    }
}
