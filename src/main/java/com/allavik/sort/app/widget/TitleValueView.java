/*
 * A FrameLayout that shows a title and a value from an inflated layout, with both views bound
 * through ButterKnife. The constructor fills them from the tvvTitle and tvvValue attributes, caps
 * the value at one line unless tvvMaxLine is given, and applies tvvColor to both texts. The
 * setValueText methods change the value after construction.
 */
package com.allavik.sort.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zenvifen.generalui.R;

public class TitleValueView extends FrameLayout {

    /**
     * The title id comes from the imported R class, while the value id and the layout come from
     * the app's R. Both ids must exist in the inflated layout for bind to find them.
     */
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(com.allavik.sort.app.R.id.tv_value)
    TextView mTvValue;

    public TitleValueView(Context context) {
        this(context, null);
    }

    public TitleValueView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TitleValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(com.allavik.sort.app.R.layout.title_value_layout, this, true);
        // Binding must come after inflating, because it looks up the children that were just
        // attached to this view.
        ButterKnife.bind(this);

        TypedArray a = getContext().obtainStyledAttributes(attrs, com.allavik.sort.app.R.styleable.TitleValueView);
        //setTitleText
        String mTitle = a.getString(com.allavik.sort.app.R.styleable.TitleValueView_tvvTitle);
        mTvTitle.setText(mTitle);
        //setValueContent
        String mValue = a.getString(com.allavik.sort.app.R.styleable.TitleValueView_tvvValue);
        mTvValue.setText(mValue);
        //setMaxline
        int maxLine = a.getInt(com.allavik.sort.app.R.styleable.TitleValueView_tvvMaxLine, -1);
        // If tvvMaxLine is missing, the value gets one line; with tvvMaxLine=3 it shows up to
        // three.
        if (maxLine != -1) {
            //固定最大行数
            mTvValue.setMaxLines(maxLine);
        }
        else {
            mTvValue.setMaxLines(1);
        }
        //设置颜色
        int textColor = a.getColor(com.allavik.sort.app.R.styleable.TitleValueView_tvvColor, -1);
        // -1 is opaque white, so a white color counts as missing and both views keep the colors
        // from their layout.
        if (textColor != -1) {
            mTvTitle.setTextColor(textColor);
            mTvValue.setTextColor(textColor);
        }
        a.recycle();
    }

    /**
     * The int is treated as a string resource id, not as text.
     */
    public void setValueText(int str) {
        mTvValue.setText(str);
    }

    public void setValueText(String str) {
        mTvValue.setText(str);
    }
}
