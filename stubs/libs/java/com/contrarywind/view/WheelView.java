// Stand-in for Android-PickerView's WheelView 4.x (not served here): only what this app's picker uses.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of text items with the current one in the middle, between two lines, and its neighbours above and
 * below. Dragging up or down moves through the items, as does tapping above or below the middle.
 */
public class WheelView extends View {
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private List<String> mItems = new ArrayList<>();
    private int mCurrentItem;
    private boolean mCyclic;
    private int mVisibleCount = 5;
    private float mLineSpacingMultiplier = 2f;
    private OnItemSelectedListener mListener;

    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint();
    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        mCenterPaint.setTextSize(textSize);
        mCenterPaint.setColor(0xFF2A2A2A);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mOuterPaint.setTextSize(textSize);
        mOuterPaint.setColor(0xFFA8A8A8);
        mOuterPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(0xFFD5D5D5);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setItems(List<String> items) {
        mItems = items;
        mCurrentItem = Math.min(mCurrentItem, Math.max(items.size() - 1, 0));
        requestLayout();
        invalidate();
    }

    public int getItemsCount() {
        return mItems.size();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        mCurrentItem = Math.min(Math.max(index, 0), Math.max(mItems.size() - 1, 0));
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setItemsVisibleCount(int visibleCount) {
        // an odd count keeps the current item in the middle
        mVisibleCount = visibleCount % 2 == 0 ? visibleCount + 1 : visibleCount;
        requestLayout();
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        mLineSpacingMultiplier = lineSpacingMultiplier;
        requestLayout();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    private float itemHeight() {
        return mCenterPaint.getTextSize() * Math.max(mLineSpacingMultiplier, 1f);
    }

    /** Moves the current item by steps (positive: down the list), wrapping when cyclic. */
    private void moveBy(int steps) {
        int count = mItems.size();
        if (count == 0 || steps == 0) {
            return;
        }
        int index = mCurrentItem + steps;
        index = mCyclic ? ((index % count) + count) % count : Math.min(Math.max(index, 0), count - 1);
        if (index != mCurrentItem) {
            mCurrentItem = index;
            invalidate();
            if (mListener != null) {
                // The listener hears every step as soon as the item changes, even in the middle of
                // a drag, while the library's WheelView reports a selection only once scrolling
                // has stopped.
                mListener.onItemSelected(index);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(itemHeight() * mVisibleCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * Items are drawn flat at even spacing, unlike the library's WheelView, which curves them as
     * if on a turning drum.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mDividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mDividerPaint);
        int count = mItems.size();
        int half = mVisibleCount / 2;
        for (int offset = -half; offset <= half; offset++) {
            int index = mCurrentItem + offset;
            if (mCyclic && count > 0) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            if (mItems.get(index) == null) {
                continue;
            }
            Paint paint = offset == 0 ? mCenterPaint : mOuterPaint;
            float baseline = centerY + offset * itemHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(mItems.get(index), x, baseline, paint);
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
                    // dragging up brings the items below into the middle
                    int steps = (int) ((mLastY - event.getY()) / itemHeight());
                    if (steps != 0) {
                        moveBy(steps);
                        mLastY -= steps * itemHeight();
                    }
                }
                return true;
            // Letting go of a drag stops the wheel at once here, with no fling or settling
            // animation, unlike the library's WheelView, which flings on and then snaps to the
            // nearest item.
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    // a tap on an item above or below the middle brings it there
                    moveBy(Math.round((event.getY() - getHeight() / 2f) / itemHeight()));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
