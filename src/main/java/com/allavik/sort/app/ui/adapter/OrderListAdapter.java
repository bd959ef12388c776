/*
 * Binds order rows. Each row shows the recycler's phone, a status label whose text and background
 * are picked from the status code, the category, the total weight and the creation time. It
 * reveals at most one action view for each status. Because rows are recycled, convert first hides
 * all three action views and then shows only the one that the status needs.
 */
package com.allavik.sort.app.ui.adapter;

import android.widget.TextView;

import cn.com.zenvifen.httpclient.network.model.OrderListResponse;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allavik.sort.app.R;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<OrderListResponse.DataBean.ListBean, BaseViewHolder> {
    public OrderListAdapter(int layoutResId, List<OrderListResponse.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListResponse.DataBean.ListBean item) {
        // Hide every action view first, because a recycled row may still show the action from the
        // order it displayed before. Without this reset a completed row could keep a payment
        // action.
        helper.setGone(R.id.tv_Orders, false);
        helper.setGone(R.id.tv_payment, false);
        helper.setGone(R.id.tv_cancel_complted, false);
        helper.setText(R.id.tv_block_name,"回收人员："+item.getPhone());
        TextView tvOrderStatus = helper.getView(R.id.tv_order_status);
        // Status codes are compared as strings. "1" is pending price, "2" is pending weighing with
        // tv_Orders shown, "3" is completed with tv_cancel_complted shown, and "4" is pending
        // payment with tv_payment shown. Any other code leaves the label text and its background
        // as the row's previous binding set them.
        if (item.getStatus().equals("1")) {
            helper.setText(R.id.tv_order_status, "待定价");
            tvOrderStatus.setBackground(mContext.getResources().getDrawable(R.drawable.shape_for_pricing_bg));
        } else if (item.getStatus().equals("2")) {
            helper.setText(R.id.tv_order_status, "待称重");
            tvOrderStatus.setBackground(mContext.getResources().getDrawable(R.drawable.shape_for_pricing_bg));
            helper.setGone(R.id.tv_Orders, true);
        } else if (item.getStatus().equals("3")) {
            helper.setText(R.id.tv_order_status, "已完成");
            tvOrderStatus.setBackground(mContext.getResources().getDrawable(R.drawable.shape_completed_bg));
            helper.setGone(R.id.tv_cancel_complted, true);
        } else if (item.getStatus().equals("4")) {
            helper.setText(R.id.tv_order_status, "待支付");
            tvOrderStatus.setBackground(mContext.getResources().getDrawable(R.drawable.shape_no_payment_bg));
            helper.setGone(R.id.tv_payment, true);
        }

        helper.setText(R.id.tv_category, item.getParent_category_name());
        helper.setText(R.id.tv_total_weight, item.getTotal_weight());
        helper.setText(R.id.tv_serial_date, item.getCreated_at());
    }
}
