/*
 * A numeric password field capped at six characters by a LengthFilter, which draws its own six
 * square boxes across the width and a dot in each box that holds a character. onDraw does not call
 * the EditText drawing, so the digits and the cursor are never shown. onTextChanged redraws on
 * every change and calls the optional listener's finishOrder when an insertion brings the text to
 * six characters; clearInput empties the field for another try.
 */
package com.belralio.crowdsource.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6位数字密码输入框: each digit sits in its own box and shows as a dot. When the sixth digit is
 * typed the listener's finishOrder is called.
 */
public class PasswordInputView extends EditText {

    private static final int PASSWORD_LENGTH = 6;

    public interface IEditTextListener {
        // 输入满6位
        void finishOrder();
    }

    private IEditTextListener listener;
    private Paint paint;
    private final RectF rect = new RectF();

    public PasswordInputView(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the usual EditText defaults, such as being focusable and
        // editable, even though the three-argument super constructor is used.
        super(context, attrs, android.R.attr.editTextStyle);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Typed or pasted input beyond six characters is cut off, so length() never exceeds the
        // six boxes onDraw loops over.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        setCursorVisible(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setIEditTextListener(IEditTextListener listener) {
        this.listener = listener;
    }

    /**
     * Empties the boxes so the password can be typed again.
     */
    public void clearInput() {
        setText("");
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Called from the EditText constructor too, before the fields are set.
        if (paint != null) {
            invalidate();
        }
        // Typing the sixth digit gives length 6 and lengthAfter 1, so the listener fires;
        // clearInput gives length 0, so it does not.
        if (listener != null && text.length() == PASSWORD_LENGTH && lengthAfter > 0) {
            listener.finishOrder();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth(), height = getHeight();
        if (width <= 0 || height <= 0) return;
        // Boxes are square and limited by both sides: width 600 and height 80 give box = min(100,
        // 80) = 80, left = (600 - 480) / 2 = 60 and top = 0.
        float box = Math.min((float) width / PASSWORD_LENGTH, height);
        float left = (width - box * PASSWORD_LENGTH) / 2, top = (height - box) / 2;
        paint.setStrokeWidth(2);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // Each box is inset 2 px on every side so the 2 px strokes of neighbouring boxes do
            // not overlap.
            rect.set(left + box * i + 2, top + 2, left + box * (i + 1) - 2, top + box - 2);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.LTGRAY);
            canvas.drawRect(rect, paint);
            // Dots fill the boxes from the left, one for each character entered.
            if (i < length()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.BLACK);
                canvas.drawCircle(rect.centerX(), rect.centerY(), box / 8, paint);
            }
        }
    }
}
