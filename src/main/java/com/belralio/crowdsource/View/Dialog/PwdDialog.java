/*
 * Asks for a password in a dialog and passes the entered text to an IPwdCallBack. setType chooses
 * the title and must be called before onActivityCreated: type 1 asks for the pickup password, and
 * any other value asks for the receiving password. PasswordInputView calls finishOrder through its
 * listener, and setClearInputEditText lets the caller clear the entry.
 */
package com.belralio.crowdsource.View.Dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belralio.crowdsource.IInterface.IPwdCallBack;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.View.PasswordInputView;

public class PwdDialog extends DialogFragment implements PasswordInputView.IEditTextListener {
    private TextView dialog_title;
    private PasswordInputView password_text;
    private IPwdCallBack callBack;
    /**
     * Defaults to 0, which selects the receiving-password title.
     */
    private int type ;
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof DialogInterface.OnDismissListener) {
                ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_pwd, container, false);
        dialog_title = (TextView)view.findViewById(R.id.dialog_title);
        password_text = (PasswordInputView) view.findViewById(R.id.password_text);
        password_text.setIEditTextListener(this);
        return view;
    }
    public static PwdDialog newInstance() {
        PwdDialog dialog = new PwdDialog();
        return dialog;
    }
    @Override
    public void onStart() {
        super.onStart();

        final Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Dims the screen behind the dialog only slightly.
        lp.dimAmount =0.1f;
        dialogWindow.setAttributes(lp);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height =  WindowManager.LayoutParams.WRAP_CONTENT;


    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the animation style on the window attributes before the dialog is first shown.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnim;
        if(type == 1){
            dialog_title.setText("请输入取件密码");
        }else{
            dialog_title.setText("请输入收件密码");
        }

    }


    @Override
    public void finishOrder() {
        if(callBack !=null){
            callBack.pwd(password_text.getText().toString());
        }
    }

    public void setIPwdCallBack(IPwdCallBack callBack){
        this.callBack =callBack;
    }
    public void setClearInputEditText(){

        // Skipped when the view has not been created yet, since the input field is assigned only
        // in onCreateView.
        if(password_text !=null){
            password_text.clearInput();;
        }
    }
    public void setType(int t){
        this.type = t ;
    }


}
