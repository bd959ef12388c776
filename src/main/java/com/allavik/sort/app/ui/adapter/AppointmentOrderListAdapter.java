/*
 * Binds one appointment row: visiting day, creation time, total weight, a shortened list of scrap
 * names, and a status badge. The badge's background and label depend on the status code.
 */
package com.allavik.sort.app.ui.adapter;

import android.widget.TextView;

import cn.com.zenvifen.httpclient.network.model.AppointMentListResponse;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allavik.sort.app.R;

import java.util.List;

public class AppointmentOrderListAdapter extends BaseQuickAdapter<AppointMentListResponse.DataBean.ListBean, BaseViewHolder> {
    public AppointmentOrderListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppointMentListResponse.DataBean.ListBean item) {
        helper.setText(R.id.tv_visiting_day, item.getVisiting_day());
        helper.setText(R.id.tv_order_create_time, item.getCreate_time());
        helper.setText(R.id.tv_weight_amount, "共"
                + item.getWeight_amount() + "公斤");
        // Joins the names with "、"; for example, ["a","b","c"] becomes "a、b、c", and an empty list
        // leaves "".
        String nameString = "";
        List<String> scrapNames = item.getScrap();
        for (int i = 0; i < scrapNames.size(); i++) {
            if (i == 0) {
                nameString = scrapNames.get(i);
            } else {
                nameString = nameString + "、" + scrapNames.get(i);
            }
        }
        // Text longer than 9 characters is cut to its first 9 and followed by "..."; a
        // 12-character join therefore shows 9 characters plus the dots.
        if (nameString.length() > 9) {
            helper.setText(R.id.tv_scrap_info, nameString.substring(0, 9) + "...");
        } else {
            helper.setText(R.id.tv_scrap_info, nameString);
        }
        TextView textView = helper.getView(R.id.tv_order_status);
        // Statuses 1 and 3, and any code not listed, show the layout's blank grey badge, not the
        // one a recycled row had.
        textView.setBackgroundResource(R.color.color_999999);
        helper.setText(R.id.tv_order_status, "");
        // Codes 2 and 7 get the same drawable and label.
        switch (item.getStatus()) {
            case 1:
                break;
            case 2:
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_for_pricing_bg));
                helper.setText(R.id.tv_order_status, "待上门");
                break;
            case 3:
                break;
            case 4:
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_no_payment_bg));
                helper.setText(R.id.tv_order_status, "待支付");
                break;
            case 6:
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_completed_bg));
                helper.setText(R.id.tv_order_status, "已完成");
                break;
            case 7:
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_for_pricing_bg));
                helper.setText(R.id.tv_order_status, "待上门");
                break;
            case 8:
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_for_nuclear_heavy_bg));
                helper.setText(R.id.tv_order_status, "待核重");
                break;
        }
    }
}
