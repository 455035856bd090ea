/*
 * Context menu for a chat message that reports the chosen action back to its caller as a result
 * code. onCreate picks a layout by the type of the message passed in the "message" extra. The
 * layout's buttons call copy or delete, which set the matching code and close the screen. A touch
 * reaching the activity closes it without setting a result.
 */
package com.belralio.crowdsource.HX;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.R;

public class ContextMenuActivity extends BaseActivity {
    @Override
    protected int setContentView() {
        // Returns 0 because the layout is chosen later in onCreate from the message type.
        return 0;
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void init() {

    }

    public static final int RESULT_CODE_COPY = 1;
    public static final int RESULT_CODE_DELETE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EMMessage message = getIntent().getParcelableExtra("message");
        EMMessage.Type type = message.getType();
        // Comparing ordinals works the same as comparing the enum values. A type other than text,
        // location, image or voice gets no layout.
        int viewType = type.ordinal();

        if(viewType == EMMessage.Type.TXT.ordinal()){
            setContentView(R.layout.em_context_menu_for_text);
        }else if(viewType == EMMessage.Type.LOCATION.ordinal()){
            setContentView(R.layout.em_context_menu_for_location);
        }else if(viewType == EMMessage.Type.IMAGE.ordinal()){
            setContentView(R.layout.em_context_menu_for_image);
        }else if(viewType == EMMessage.Type.VOICE.ordinal()){
            setContentView(R.layout.em_context_menu_for_voice);
        }
    }


    public void copy(View v){
        setResult(RESULT_CODE_COPY);
        finish();
    }

    public void delete(View v) {
        setResult(RESULT_CODE_DELETE);
        finish();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
