/*
 * A single-line, centred tab title whose text colour follows the view's selected state. Each
 * setter stores its colour and applies it at once only when it matches the current state.
 * MagicIndicator's onSelected and onDeselected flip the state and apply the stored colour.
 */
package cn.com.zenvifen.generalui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A MagicIndicator tab title: one line of centred text, drawn in the selected colour while its
 * page is selected and in the normal colour otherwise.
 */
public class SimplePagerIconTitleView extends AppCompatTextView implements IPagerTitleView {

    /**
     * Both colours start at 0, so a state change before the setters run gives transparent text.
     */
    private int mNormalColor;
    private int mSelectedColor;

    public SimplePagerIconTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 10 dp of side padding, converted to pixels for this screen, and none above or below.
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        if (!isSelected()) {
            setTextColor(normalColor);
        }
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
        if (isSelected()) {
            setTextColor(selectedColor);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setSelected(true);
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setSelected(false);
        setTextColor(mNormalColor);
    }
}
