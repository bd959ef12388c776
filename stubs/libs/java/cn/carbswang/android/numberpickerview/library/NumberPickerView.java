// Stand-in for NumberPickerView 1.x (not served here): only what this app calls.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;

import com.contrarywind.view.WheelView;

import java.util.Arrays;

/**
 * The picker stand-in's wheel (com.contrarywind.view.WheelView), not cyclic: the selected displayed value in
 * the middle, dragging or tapping a value above or below moves the selection. The value is the index of the
 * selected displayed value.
 */
public class NumberPickerView extends WheelView {
    private String[] mDisplayedValues = new String[0];

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLineSpacingMultiplier(2.5f);
    }

    /** The index of the selected displayed value. */
    public int getValue() {
        return getCurrentItem();
    }

    public String[] getDisplayedValues() {
        return mDisplayedValues;
    }

    /** Shows these values instead, the first one selected. */
    public void refreshByNewDisplayedValues(String[] display) {
        mDisplayedValues = display;
        setItems(Arrays.asList(display));
        setCurrentItem(0);
    }

    /** The selected displayed value, or null when there is none. */
    public String getContentByCurrValue() {
        return getValue() < mDisplayedValues.length ? mDisplayedValues[getValue()] : null;
    }
}
