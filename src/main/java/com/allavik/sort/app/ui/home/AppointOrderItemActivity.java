/*
 * Shows one recycling appointment passed in by intent (visit day, address, contact and a
 * status-dependent weight or price block) and lists its scrap items, letting the user record a
 * weight per item. Tapping an item opens WasteWeightActivity for a result. onActivityResult then
 * stores the returned weight in hashMapList, which the adapter shows, and in resultList, which
 * holds only this screen's edits, replacing any entry with the same id. For status 8 the title bar
 * gains a button that returns resultList as JSON under "reqeustOrder" and finishes. Tapping the
 * address asks the presenter to convert coordinates, and onConversionSuccess opens the map;
 * tapping the phone row opens the dialer.
 */
package com.allavik.sort.app.ui.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.generalui.activity.MutualBaseActivity;
import cn.com.zenvifen.httpclient.network.model.AppointOrderDetailsResponse;
import cn.com.zenvifen.httpclient.network.model.GeocodeBean;
import cn.com.zenvifen.repository.Injection;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.allavik.sort.app.R;
import com.allavik.sort.app.listener.AppointDetailsListener;
import com.allavik.sort.app.presenter.AppointOrderDetailPresenter;
import com.allavik.sort.app.ui.adapter.AppointDetailsOrderListAdapter;
import com.allavik.sort.app.widget.MapCoordinateConvert;
import com.allavik.sort.app.widget.TitleBar;
import com.zhehe.common.util.DtLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AppointDetailsListener so the presenter can report coordinate conversion results and
 * failures back to this screen.
 */
public class AppointOrderItemActivity extends MutualBaseActivity implements AppointDetailsListener {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_visiting_day)
    TextView tvVisitingDay;
    @BindView(R.id.tv_address_recycling)
    TextView tvAddressRecycling;
    @BindView(R.id.tv_recycling_name)
    TextView tvRecyclingName;
    @BindView(R.id.tv_recycling_phone)
    TextView tvRecyclingPhone;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_actual_price_amount)
    LinearLayout llActualPriceAmount;
    @BindView(R.id.tv_actual_price_amount)
    TextView tvActualPriceAmount;
    @BindView(R.id.tv_actual_weight_amount)
    TextView tvActualWeightAmount;
    @BindView(R.id.ll_actual_weight_amount)
    LinearLayout llActualWeightAmount;
    @BindView(R.id.rl_address_recycling)
    RelativeLayout rlAddressRecycling;
    @BindView(R.id.tv_weight_amount)
    TextView tvWeightAmount;
    @BindView(R.id.ll_weight_amount)
    LinearLayout llWeightAmount;


    Unbinder unbinder;
    /**
     * Appointment read from the "Recycling_info" extra in initView; every text field and the
     * adapter's item list come from it.
     */
    AppointOrderDetailsResponse.DataBean.RecyclingInfoBean recyclingInfo;
    AppointOrderDetailPresenter appointOrderDetailPresenter;

    AppointDetailsOrderListAdapter appointDetailsOrderListAdapter;
    /**
     * Status from the "status" extra, default 0; it selects which amount rows are shown and
     * whether the save button exists.
     */
    private int status;
    private String center_weight;
    /**
     * Weight entries recorded on this screen only; they are serialized and returned to the caller
     * when the save button is tapped.
     */
    private List<LinkedTreeMap<String, String>> resultList;
    /**
     * Weight entries handed to the adapter: those decoded from the incoming "reqeustOrder" JSON
     * plus those recorded here, which are maps with "id" and "weight" keys.
     */
    private List<LinkedTreeMap<String, String>> hashMapList;
    private String id;
    /**
     * Scrap item last tapped; onActivityResult writes the returned weight into it, so it must be
     * set by the item click before WasteWeightActivity returns.
     */
    AppointOrderDetailsResponse.DataBean.RecyclingInfoBean.ScrapsBean databean;
    private int mpoint;//全局变量用来传递item的position

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_appoint_order_item);
        unbinder = ButterKnife.bind(this);
        resultList = new ArrayList<>();
        // Every later read of recyclingInfo assumes this extra is present; without it the first
        // setText call throws.
        recyclingInfo = (AppointOrderDetailsResponse.DataBean.RecyclingInfoBean) getIntent().getSerializableExtra("Recycling_info");
        status = getIntent().getIntExtra("status", 0);
        String reqeustOrder = getIntent().getStringExtra("reqeustOrder");
        // Status 8 is the editable mode: the right title text becomes a save action that hands
        // back only the weights entered here as a JSON array, e.g. [{"id":"5","weight":"2.3"}].
        if (status == 8) {
            titleBar.setRightText("保存");
            titleBar.getRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String json = new Gson().toJson(resultList);
                    Intent intent = new Intent();
                    intent.putExtra("reqeustOrder", json);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        // With the raw ArrayList as target, Gson decodes each JSON object into a LinkedTreeMap,
        // which is why the list is typed that way; an absent or empty extra leaves hashMapList
        // null.
        if (reqeustOrder != null && !reqeustOrder.equals("")) {
            hashMapList = new Gson().fromJson(reqeustOrder, ArrayList.class);
        }

        // Statuses 2, 7 and 8 show the estimated weight, 4 shows the actual weight, and 6 shows
        // actual weight and price; any other status leaves the three rows as the layout defines
        // them.
        switch (status) {
            case 2:
                tvWeightAmount.setText(recyclingInfo.getWeight_amount());
                llWeightAmount.setVisibility(View.VISIBLE);
                break;
            case 4:
                tvActualWeightAmount.setText(recyclingInfo.getActual_weight_amount());
                llActualWeightAmount.setVisibility(View.VISIBLE);
                break;
            case 6:
                tvActualWeightAmount.setText(recyclingInfo.getActual_weight_amount());
                tvActualPriceAmount.setText(recyclingInfo.getActual_price_amount());
                llActualPriceAmount.setVisibility(View.VISIBLE);
                llActualWeightAmount.setVisibility(View.VISIBLE);
                break;
            case 7:
            case 8:
                tvWeightAmount.setText(recyclingInfo.getWeight_amount());
                llWeightAmount.setVisibility(View.VISIBLE);
                break;
        }


        appointDetailsOrderListAdapter = new AppointDetailsOrderListAdapter();
        if (hashMapList != null && hashMapList.size() != 0) {
            appointDetailsOrderListAdapter.setCenterWeightList(hashMapList);
        }

        appointDetailsOrderListAdapter.setNewData(recyclingInfo.getScraps());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(appointDetailsOrderListAdapter);
        //设置ItemDecoration
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        // Child-view clicks, not whole-row clicks, open the weight entry screen with request code
        // 1; the tapped item and its position are kept so onActivityResult knows which row to
        // update.
        appointDetailsOrderListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mpoint = position; //设置的全局变量
                Intent intent = new Intent(mContext, WasteWeightActivity.class);
                databean = (AppointOrderDetailsResponse.DataBean.RecyclingInfoBean.ScrapsBean) adapter.getData().get(position);
                id = databean.getId();
                startActivityForResult(intent, 1);
            }
        });

        tvVisitingDay.setText(recyclingInfo.getVisiting_day());
        tvAddressRecycling.setText(recyclingInfo.getAddress_recycling());
        tvRecyclingName.setText(recyclingInfo.getRecycling_name());
        tvRecyclingPhone.setText(recyclingInfo.getRecycling_phone());
    }

    /**
     * Both rows reach this method through the binding's debounced click listeners.
     */
    @OnClick({R.id.rl_address_recycling, R.id.rl_recycling_phone})
    public void OnClickView(View v) {
        switch (v.getId()) {
            case R.id.rl_address_recycling:

                // MapCoordinateConvert decides when to call back; the callback asks the presenter
                // to convert the stored pair, sent as "longitude,latitude" with the "baidu"
                // argument, and the answer arrives in onConversionSuccess or basicFailure.
                MapCoordinateConvert.onClick(mContext, titleBar, recyclingInfo.getAddress_recycling(), recyclingInfo.getLongitude(), recyclingInfo.getLatitude(), new MapCoordinateConvert.CallBackListener() {
                    @Override
                    public void onCallback() {
                        //后台处理
                        appointOrderDetailPresenter.CONVERT("YOUR_MAP_API_KEY", "baidu", recyclingInfo.getLongitude() + "," + recyclingInfo.getLatitude());
                    }
                });
                break;
            case R.id.rl_recycling_phone:
                // ACTION_DIAL only opens the dialer with the number taken from the displayed text
                // filled in, so no call is placed without the user.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvRecyclingPhone.getText()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            default:
        }
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // The presenter reports back through this activity as its AppointDetailsListener; the
        // address click depends on it having been created.
        appointOrderDetailPresenter = new AppointOrderDetailPresenter(this, Injection.provideUserRepository(mContext));
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the request-code-1 weight screen is applied; cancelled or
        // data-less results change nothing.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    center_weight = data.getStringExtra("center_weight");
                    // One map object goes into both lists, e.g. {"id":"5","weight":"2.3"}, so both
                    // hold the same entry for the item.
                    LinkedTreeMap<String, String> weightEntry = new LinkedTreeMap<>();

                    weightEntry.put("id", databean.getId());
                    weightEntry.put("weight", center_weight);
                    if (hashMapList == null) {
                        hashMapList = new ArrayList<>();
                    }
                    // Searches for entries with this item's id and removes them before appending,
                    // so weighing an item again replaces its recorded weight.
                    for (int i = 0; i < hashMapList.size(); i++) {
                        if (hashMapList.get(i).get("id").equals(databean.getId())) {
                            hashMapList.remove(i);
                        }
                    }
                    hashMapList.add(weightEntry);
                    // Writing into the item object and refreshing only its row makes the list show
                    // the new weight without rebuilding the adapter.
                    databean.setCenter_weight(center_weight);
                    appointDetailsOrderListAdapter.notifyItemChanged(mpoint);

                    if (resultList == null) {
                        resultList = new ArrayList<>();
                    }

                    // Same replace-by-id step for the list returned on save, kept separate so only
                    // weights edited here are sent back.
                    for (int i = 0; i < resultList.size(); i++) {
                        if (resultList.get(i).get("id").equals(databean.getId())) {
                            resultList.remove(i);
                        }
                    }
                    resultList.add(weightEntry);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder stays null if initView never ran; unbinding clears the view fields and click
        // listeners.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void basicFailure(String message) {
        // Shows the presenter's failure message to the user.
        DtLog.showMessage(mContext, message);
    }

    @Override
    public void onConversionSuccess(GeocodeBean model) {
        // Only status "1" is treated as success; locations is then split on the comma, e.g. "a,b"
        // becomes ["a","b"], and the two parts are passed in order to openGaode, while fewer than
        // two parts shows an error toast.
        if (model.getStatus().equals("1")) {
            model.getLocations();
            String[] split = model.getLocations().split(",");
            if (split.length > 1) {
                MapCoordinateConvert.openGaode(split[0], split[1]);
            } else {
                Toast.makeText(mContext, "地址解析错误", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, "地址有误", Toast.LENGTH_SHORT).show();
        }

    }
}
