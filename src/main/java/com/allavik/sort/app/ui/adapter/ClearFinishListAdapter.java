/*
 * Binds finished clearing orders as labelled lines of serial, category, weight, unit price and
 * paid amount. setTcolor colours the amount and its unit in #F16565.
 */
package com.allavik.sort.app.ui.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import cn.com.zenvifen.httpclient.network.model.ClearOrderResponse;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allavik.sort.app.R;

public class ClearFinishListAdapter extends BaseQuickAdapter<ClearOrderResponse.DataBean.ListBean, BaseViewHolder> {
    public ClearFinishListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClearOrderResponse.DataBean.ListBean item) {
        helper.setText(R.id.order_sn, "货品编号：" + item.getOrderserial());
        helper.setText(R.id.categoryTv, "品类：" + item.getCategory_name());
        helper.setText(R.id.weightTv, "重量：" + item.getTotal_weight() + "公斤");
        helper.setText(R.id.unitPrice, "单价：" + item.getPrice() + "元/公斤");
        // The amount's length is passed so the colour covers exactly the number plus its unit.
        helper.setText(R.id.allPrice, setTcolor("已支付：" + item.getActual_amount() + "元", item.getActual_amount().length()));

    }

    /**
     * Colours the text from index 4, the length of the "已支付：" label, through length + 1 characters
     * so the trailing "元" is included. For amount "120.50" (6 characters) the span is 4..11, which
     * equals the whole string's length of 11.
     */
    private SpannableString setTcolor(String source, int length) {
        SpannableString spannableString = new SpannableString(source);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F16565")), 4, 4 + length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
