// Stand-in for NumberPickerView 1.x (not served here): only what this app calls.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Shows its displayed values in a column, the selected one in the middle between two lines and its neighbours
 * above and below. Dragging moves the selection, as does tapping a value above or below the middle. The value is
 * the index of the selected displayed value.
 */
public class NumberPickerView extends View {
    private static final int SHOW_COUNT = 3;

    private String[] mDisplayedValues = new String[0];
    private int mValue;

    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint();
    private final float mItemHeight;
    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        mSelectedPaint.setTextSize(textSize);
        mSelectedPaint.setColor(0xFF333333);
        mSelectedPaint.setTextAlign(Paint.Align.CENTER);
        mNormalPaint.setTextSize(textSize);
        mNormalPaint.setColor(0xFF999999);
        mNormalPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(0xFFDDDDDD);
        mItemHeight = textSize * 2.5f;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The index of the selected displayed value. */
    public int getValue() {
        return mValue;
    }

    public String[] getDisplayedValues() {
        return mDisplayedValues;
    }

    /** Shows these values instead, the first one selected. */
    public void refreshByNewDisplayedValues(String[] display) {
        mDisplayedValues = display;
        mValue = 0;
        invalidate();
    }

    /** The selected displayed value, or null when there is none. */
    public String getContentByCurrValue() {
        return mValue < mDisplayedValues.length ? mDisplayedValues[mValue] : null;
    }

    private void moveBy(int steps) {
        int index = Math.min(Math.max(mValue + steps, 0), Math.max(mDisplayedValues.length - 1, 0));
        if (index != mValue) {
            mValue = index;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(mItemHeight * SHOW_COUNT) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mDividerPaint);
        canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mDividerPaint);
        int half = (int) Math.ceil(getHeight() / mItemHeight / 2);
        for (int offset = -half; offset <= half; offset++) {
            int index = mValue + offset;
            if (index < 0 || index >= mDisplayedValues.length || mDisplayedValues[index] == null) {
                continue;
            }
            Paint paint = offset == 0 ? mSelectedPaint : mNormalPaint;
            float baseline = centerY + offset * mItemHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(mDisplayedValues[index], x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                mDragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // dragging up brings the values below into the middle
                    int steps = (int) ((mLastY - event.getY()) / mItemHeight);
                    if (steps != 0) {
                        moveBy(steps);
                        mLastY -= steps * mItemHeight;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    moveBy(Math.round((event.getY() - getHeight() / 2f) / mItemHeight));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
