/*
 * Binds the scrap lines of an appointment order, picking the layout from the item type. Types 2
 * and 7 show name and estimated weight. Types 8, 4 and 6 also show a center weight, which is
 * replaced by any entry with the same id in the list given to setCenterWeightList. Status 8 also
 * adds a click target on that row. Every row then loads its icon through Glide from a path
 * prefixed with the server.url system property or a built-in default host.
 */
package com.allavik.sort.app.ui.adapter;

import android.widget.ImageView;

import cn.com.zenvifen.httpclient.network.model.AppointOrderDetailsResponse;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.allavik.sort.app.R;

import java.util.ArrayList;
import java.util.List;

public class AppointDetailsOrderListAdapter extends BaseMultiItemQuickAdapter<AppointOrderDetailsResponse.DataBean.RecyclingInfoBean.ScrapsBean, BaseViewHolder> {
    private List<LinkedTreeMap<String, String>> hashMapList;

    public AppointDetailsOrderListAdapter() {
        super(null);
        // Each item-type code maps to a layout; codes 2 and 7 share one layout, and 8, 4 and 6
        // share the other.
        addItemType(2, R.layout.adapter_appoint_waitdoor_order_item);
        addItemType(7, R.layout.adapter_appoint_waitdoor_order_item);
        addItemType(8, R.layout.adapter_appoint_verifyweight_order_item);
        addItemType(4, R.layout.adapter_appoint_verifyweight_order_item);
        addItemType(6, R.layout.adapter_appoint_verifyweight_order_item);

        // Starts empty, so the center-weight lookup in convert runs zero times until
        // setCenterWeightList is called.
        hashMapList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself, so later changes to it show up on the next bind.
     */
    public void setCenterWeightList(List<LinkedTreeMap<String, String>> hashMapList) {
        this.hashMapList = hashMapList;
    }

    @Override
    protected void convert(BaseViewHolder helper, AppointOrderDetailsResponse.DataBean.RecyclingInfoBean.ScrapsBean item) {
        switch (helper.getItemViewType()) {
            case 2:
                helper.setText(R.id.tv_waste_name, item.getCategory_name());
                helper.setText(R.id.tv_estimate_weight, item.getWeight().concat("公斤"));
                break;
            case 7:
                helper.setText(R.id.tv_waste_name, item.getCategory_name());
                helper.setText(R.id.tv_estimate_weight, item.getWeight().concat("公斤"));
                break;
            case 8:
            case 4:
            case 6:
                helper.setText(R.id.tv_waste_name, item.getCategory_name());
                if (item.getWeight() != null)
                    helper.setText(R.id.tv_estimate_weight, item.getWeight().concat("公斤"));
                if (item.getCenter_weight() != null) {
                    helper.setText(R.id.tv_center_weight, item.getCenter_weight().concat("公斤"));
                    // Linear scan matching item.getId() against each map's "id" key; every match
                    // overwrites the text, so the last match wins. For example, an item with id
                    // "15" and an entry {id:"15", weight:"3.2"} shows "3.2公斤".
                    for (int i = 0; i < hashMapList.size(); i++) {
                        if (item.getId().equals(hashMapList.get(i).get("id"))) {
                            helper.setText(R.id.tv_center_weight, hashMapList.get(i).get("weight").concat("公斤"));
                        }
                    }
                }
                // Both branches set the icon's flag, so a recycled row never keeps the other
                // status's state; only status 8 rows register the center-weight click.
                if (item.getStatus() == 8) {
                    helper.setGone(R.id.img_verifyl, true);
                    helper.addOnClickListener(R.id.ll_center_weight);
                } else {

                    helper.setGone(R.id.img_verifyl, false);
                }
                break;
        }
        // Runs after the switch for every type, including codes not listed above.
        Glide.with(mContext).load(System.getProperty("server.url", "https://api.recyclehub.example") + item.getIcon()).into((ImageView) helper.getView(R.id.img_waste_icon));
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
