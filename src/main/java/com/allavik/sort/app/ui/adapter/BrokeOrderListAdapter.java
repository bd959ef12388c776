/*
 * Binds sort-list entries: waste name, time, company, serial, a clickable payment view, and a
 * weight-and-price line. In that line the weight and amount are coloured and enlarged.
 */
package com.allavik.sort.app.ui.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import androidx.core.content.ContextCompat;

import cn.com.zenvifen.httpclient.network.model.SortListResponse;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allavik.sort.app.R;

public class BrokeOrderListAdapter extends BaseQuickAdapter<SortListResponse.DataBean.ListBean, BaseViewHolder> {
    public BrokeOrderListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SortListResponse.DataBean.ListBean item) {
        helper.setText(R.id.tv_waste_name, item.getWaste_name());
        helper.setText(R.id.txt_time, item.getTime());
        helper.setText(R.id.tv_sorting_company, item.getSorting_company());
        helper.setText(R.id.txt_serial, item.getSerial());
        // Taps reach the library's child-click listener rather than a listener set here.
        helper.addOnClickListener(R.id.tv_payment);

        String strRecord = String.format(mContext.getString(R.string.weight_price), item.getActual_weight(), item.getAmount());
        SpannableString span = new SpannableString(strRecord);
        ForegroundColorSpan span1 = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.primary_color));
        ForegroundColorSpan span2 = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.primary_color));

        // The weight span covers [1, 1+w) and the amount span covers [6+w, 6+w+a), with w and a
        // the string lengths. These offsets only line up if the formatted resource puts the weight
        // at index 1 and the amount five characters after it. For example, weight "12.5" and
        // amount "30" give ranges 1..5 and 10..12.
        span.setSpan(span1, 1, 1 + item.getActual_weight().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(span2, 6 + item.getActual_weight().length(), 5 + item.getAmount().length() + 1 + item.getActual_weight().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Separate span objects are needed because attaching the same span instance again moves it
        // rather than adding a second range.
        RelativeSizeSpan sizeSpan1 = new RelativeSizeSpan((float) 1.4);
        RelativeSizeSpan sizeSpan2 = new RelativeSizeSpan((float) 1.4);

        span.setSpan(sizeSpan1, 1, 1 + item.getActual_weight().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(sizeSpan2, 6 + item.getActual_weight().length(), 5 + item.getAmount().length() + 1 + item.getActual_weight().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        helper.setText(R.id.tv_weight_price, span);
    }
}
