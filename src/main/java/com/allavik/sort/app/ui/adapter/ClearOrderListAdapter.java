/*
 * Lists clearing orders with a checkbox per row. Ticking a box writes the bean's selected flag,
 * then scans all data and tells the callback whether every row is now selected. Tapping the row
 * opens ClearOrderDetailActivity with the order serial under "goods_sn".
 */
package com.allavik.sort.app.ui.adapter;

import android.content.Intent;
import android.widget.CheckBox;

import cn.com.zenvifen.httpclient.network.model.ClearOrderResponse;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allavik.sort.app.R;
import com.allavik.sort.app.ui.main.ClearOrderDetailActivity;

public class ClearOrderListAdapter extends BaseQuickAdapter<ClearOrderResponse.DataBean.ListBean, BaseViewHolder> {
    /**
     * Optional; null is checked before each call.
     */
    AllSelectCallBack callBack;

    public ClearOrderListAdapter(int layoutResId, AllSelectCallBack callBack) {
        super(layoutResId);
        this.callBack = callBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClearOrderResponse.DataBean.ListBean item) {
        helper.setText(R.id.order_sn, "货品编号：" + item.getOrderserial());
        helper.setText(R.id.categoryTv, "品类：" + item.getCategory_name());
        helper.setText(R.id.weightTv, "重量：" + item.getTotal_weight() + "公斤");
        helper.setText(R.id.unitPrice, "单价：" + item.getPrice() + "元/公斤");
        helper.setText(R.id.allPrice, "总价：" + item.getActual_amount() + "元");
        helper.setText(R.id.orderTime, "订单时间：" + item.getCreated_at());
        CheckBox checkBox = helper.getView(R.id.checkBox);
        // The box is restored from the bean because row views are reused for other items.
        checkBox.setChecked(item.isSelected());
        // A click listener, not a checked-change one, so the setChecked call above does not fire
        // it; at click time isChecked already holds the toggled value.
        checkBox.setOnClickListener(view -> {
            item.setSelected(checkBox.isChecked());
            if (isAllSelect()) {
                if (callBack != null) {
                    callBack.allSelect(true);
                }
            } else {
                if (callBack != null) {
                    callBack.allSelect(false);
                }
            }
        });
        helper.getView(R.id.item_ll).setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ClearOrderDetailActivity.class);
            intent.putExtra("goods_sn", item.getOrderserial());
            mContext.startActivity(intent);
        });
    }

    /**
     * Stops at the first unselected item; an empty list returns true.
     */
    private boolean isAllSelect() {
        for (int i = 0; i < getData().size(); i++) {
            if (!getData().get(i).isSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gets true when every item is selected and false otherwise, after each checkbox tap.
     */
    public interface AllSelectCallBack {
        void allSelect(boolean isChecked);
    }
}
