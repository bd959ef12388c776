/*
 * Lists clearing orders that need payment, each showing old, new and difference values for
 * category, weight, price and total. Each row has a checkbox that writes the bean's selected flag
 * and then reports to the callback whether all rows are selected. Tapping a row opens
 * ClearPayDetailActivity with the serial under "goods_sn".
 */
package com.allavik.sort.app.ui.adapter;

import android.content.Intent;
import android.widget.CheckBox;

import cn.com.zenvifen.httpclient.network.model.ClearOrderResponse;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allavik.sort.app.R;
import com.allavik.sort.app.ui.main.ClearPayDetailActivity;

public class ClearPayListAdapter extends BaseQuickAdapter<ClearOrderResponse.DataBean.ListBean, BaseViewHolder> {
    /**
     * Optional; null is checked before each call.
     */
    AllSelectCallBack callBack;

    public ClearPayListAdapter(int layoutResId, AllSelectCallBack callBack) {
        super(layoutResId);
        this.callBack = callBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClearOrderResponse.DataBean.ListBean item) {
        helper.setText(R.id.order_sn, "货品编号：" + item.getOrderserial());
        // These values are set as returned, with no labels or units added.
        helper.setText(R.id.old_category, item.getOld_category());
        helper.setText(R.id.new_category, item.getCategory_name());
        helper.setText(R.id.old_weight, item.getOld_weight());
        helper.setText(R.id.new_weight, item.getTotal_weight());
        helper.setText(R.id.difference_weight, item.getDifference_weight());
        helper.setText(R.id.old_price, item.getOld_price());
        helper.setText(R.id.new_price, item.getPrice());
        helper.setText(R.id.difference_price, item.getDifference_price());
        helper.setText(R.id.old_total, item.getOld_total());
        helper.setText(R.id.new_total, item.getActual_amount());
        helper.setText(R.id.difference_money, item.getDifference_money());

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
            Intent intent = new Intent(mContext, ClearPayDetailActivity.class);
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
