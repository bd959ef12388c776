/*
 * An EditText that draws boxes instead of its text. The constructor removes the background and
 * cursor and limits input to six digits. onDraw paints one outlined box per position and a dot for
 * each character already typed. onTextChanged passes the full text to the listener once it reaches
 * six characters.
 */
package com.allavik.sort.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 6 格的支付密码输入框：每格一位，输入的数字画成圆点，输满 6 位回调 InputListener
 */
public class PasswordInputView extends AppCompatEditText {

    private static final int PASSWORD_LENGTH = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InputListener mInputListener;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is one dp wide: density turns it into pixels, so a density-3 screen gets a 3
        // px stroke.
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(0xFF999999);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(0xFF333333);
        setBackground(null);
        setCursorVisible(false);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps the text at six characters, so the dot count and the completion
        // check never go past the box count.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
    }

    /**
     * The typed digits themselves are never drawn: a box shows a dot once its digit is typed.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float boxWidth = getWidth() / (float) PASSWORD_LENGTH;
        // Each rectangle is inset by half the stroke, which keeps the outer edge of the border
        // inside the view.
        float half = borderPaint.getStrokeWidth() / 2;
        // The dot radius is an eighth of the smaller of box width and view height. For example, a
        // view 600 px wide and 80 px high gives 100 px boxes and a 10 px radius.
        float radius = Math.min(boxWidth, getHeight()) / 8;
        int length = getText() == null ? 0 : getText().length();
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            canvas.drawRect(i * boxWidth + half, half, (i + 1) * boxWidth - half, getHeight() - half, borderPaint);
            if (i < length) {
                canvas.drawCircle(i * boxWidth + boxWidth / 2, getHeight() / 2f, radius, dotPaint);
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also runs from the super constructor, before the listener can be set.
        if (text.length() == PASSWORD_LENGTH && mInputListener != null) {
            // This fires on every change that leaves six characters, including replacing the whole
            // text with six others.
            mInputListener.onInputCompleted(text.toString());
        }
    }

    public void setInputListener(InputListener listener) {
        mInputListener = listener;
    }

    public interface InputListener {
        void onInputCompleted(String text);
    }
}
