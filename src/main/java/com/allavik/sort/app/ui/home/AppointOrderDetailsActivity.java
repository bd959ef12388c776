/*
 * Shows one appointment order, found by the "serial" intent extra, and drives actions on it
 * through AppointOrderDetailPresenter. The order is loaded in loadData and again in every
 * onResume, and onSuccess fills in the status header, one tappable row per recycling item, and the
 * sorting and order fields. Item rows open AppointOrderItemActivity with request code 1, and
 * onActivityResult merges the JSON that comes back into reqeustOrder, which the confirm-weigh
 * dialog sends to confirmOrder. Address taps go through MapCoordinateConvert and the presenter's
 * CONVERT, whose result comes back in onConversionSuccess.
 */
package com.allavik.sort.app.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.generalui.activity.MutualBaseActivity;
import cn.com.zenvifen.generalui.util.CustomStyleDialog;
import cn.com.zenvifen.httpclient.network.model.AppointOrderDetailsResponse;
import cn.com.zenvifen.httpclient.network.model.DefaultResponse;
import cn.com.zenvifen.httpclient.network.model.GeocodeBean;
import cn.com.zenvifen.repository.Injection;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.allavik.sort.app.R;
import com.allavik.sort.app.listener.AppointDetailsListener;
import com.allavik.sort.app.presenter.AppointOrderDetailPresenter;
import com.allavik.sort.app.widget.MapCoordinateConvert;
import com.allavik.sort.app.widget.TitleBar;
import com.zhehe.common.util.DtLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 预约订单详情
 */
public class AppointOrderDetailsActivity extends MutualBaseActivity implements AppointDetailsListener {

    /**
     * Built in initVariables with this activity as its AppointDetailsListener, so the overridden
     * listener methods below receive its results.
     */
    AppointOrderDetailPresenter appointOrderDetailPresenter;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.img_order_status)
    ImageView imgOrderStatus;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.ll_order_container)
    LinearLayout llOrderContainer;
    @BindView(R.id.tv_sorting_address)
    TextView tvSortingAddress;
    @BindView(R.id.tv_sorting_contacts)
    TextView tvSortingContacts;
    @BindView(R.id.tv_sorting_phone)
    TextView tvSortingPhone;
    @BindView(R.id.tv_dispatch_name)
    TextView tvDispatchName;
    @BindView(R.id.tv_dispatch_phone)
    TextView tvDispatchPhone;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_car_type)
    TextView tvCarType;
    @BindView(R.id.tv_freight)
    TextView tvFreight;
    @BindView(R.id.tv_serial)
    TextView tvSerial;
    @BindView(R.id.tv_payment)
    TextView tvPayment;
    @BindView(R.id.tv_confirm_weigh)
    TextView tvConfirmWeigh;
    /**
     * Read once in initView. It keys every detail load and the confirm call, and is passed on to
     * the payment screen.
     */
    private String serial;

    Unbinder unbinder;

    /**
     * Item edits collected from AppointOrderItemActivity results, at most one entry per "id". It
     * stays null until a result carrying data arrives.
     */
    private List<LinkedTreeMap<String, String>> hashMapList;
    /**
     * Gson JSON of hashMapList, null until the first item result. confirmOrder gets "" in place of
     * null.
     */
    private String reqeustOrder;
    /**
     * Copied from the latest response and passed to AccountPayActivity. It is null before the
     * first response, as balance is.
     */
    private String actualPriceAmount;
    /**
     * Set only by onSuccess; the address click reads it, so that click does nothing until a
     * response has loaded.
     */
    AppointOrderDetailsResponse.DataBean.SortingInfoBean sortingInfoBean;
    private String balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        appointOrderDetailPresenter = new AppointOrderDetailPresenter(this, Injection.provideUserRepository(mContext));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout has to be set before ButterKnife.bind, because binding looks its views up in
        // the content.
        setContentView(R.layout.activity_appoint_order_details);
        unbinder = ButterKnife.bind(this);
        serial = getIntent().getStringExtra("serial");
    }

    @Override
    protected void loadData() {
        super.loadData();
        appointOrderDetailPresenter.appointOrderDetails(serial);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only when initView never ran, so unbinding is skipped.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.rl_sorting_address, R.id.rl_sorting_phone, R.id.rl_dispatch_phone, R.id.tv_confirm_weigh, R.id.tv_payment})
    public void OnCLickView(View view) {
        switch (view.getId()) {
            case R.id.rl_sorting_address:
                if (sortingInfoBean == null) {
                    break;
                }
                // MapCoordinateConvert receives the address and raw coordinates. If it calls back,
                // the presenter converts a "longitude,latitude" string, for example 116.4 and 39.9
                // become "116.4,39.9", and the reply arrives in onConversionSuccess.
                MapCoordinateConvert.onClick(mContext, titleBar, sortingInfoBean.getSorting_address(),
                        sortingInfoBean.getLongitude(), sortingInfoBean.getLatitude(), new MapCoordinateConvert.CallBackListener() {
                            @Override
                            public void onCallback() {
                                appointOrderDetailPresenter.CONVERT("YOUR_AMAP_KEY", "baidu",
                                        sortingInfoBean.getLongitude() + "," + sortingInfoBean.getLatitude());
                            }
                        });
                break;
            case R.id.rl_sorting_phone:
                // Builds the number from whatever the TextView shows at the moment. ACTION_DIAL
                // only opens the dialer with it and does not place the call.
                Intent sIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvSortingPhone.getText()));
                sIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(sIntent);
                break;
            case R.id.rl_dispatch_phone:
                Intent dIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvDispatchPhone.getText()));
                dIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dIntent);
                break;
            case R.id.tv_confirm_weigh:
                // Only the dialog's right button confirms. Success arrives in onverifySuccess,
                // which closes this screen.
                CustomStyleDialog.confirmOrderDialog(mContext, new CustomStyleDialog.DialogOnClickCallBack() {
                    @Override
                    public void rightOnClick() {
                        appointOrderDetailPresenter.confirmOrder(serial, reqeustOrder == null ? "" : reqeustOrder);
                    }
                });
                break;
            case R.id.tv_payment:
                // Payment uses the amount and balance from the last response, which may still be
                // null if the load has not finished.
                Intent intent = new Intent(mContext, AccountPayActivity.class);
                intent.putExtra("actual_price_amount", actualPriceAmount);
                intent.putExtra("serial", serial);
                intent.putExtra("balance", balance);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onSuccess(AppointOrderDetailsResponse appointOrderDetailsResponse) {
        // Both action buttons are hidden first, so status 4 shows only payment, status 8 shows
        // only confirm-weigh, and 2, 6, 7 or any other code shows neither. An unlisted code also
        // leaves the previous status image and text in place.
        tvConfirmWeigh.setVisibility(View.GONE);
        tvPayment.setVisibility(View.GONE);
        if (appointOrderDetailsResponse.getData() != null) {
            sortingInfoBean = appointOrderDetailsResponse.getData().getSorting_info();
            balance = appointOrderDetailsResponse.getData().getBalance();
            switch (appointOrderDetailsResponse.getData().getStatus()) {
                case 2:
                    imgOrderStatus.setImageResource(R.mipmap.ic_details_undone);
                    tvOrderStatus.setText("待上门");
                    break;
                case 4:
                    tvPayment.setVisibility(View.VISIBLE);
                    imgOrderStatus.setImageResource(R.mipmap.ic_details_paid);
                    tvOrderStatus.setText("待付款");
                    break;
                case 6:
                    imgOrderStatus.setImageResource(R.mipmap.ic_details_complete);
                    tvOrderStatus.setText("已完成");
                    break;
                case 7:
                    imgOrderStatus.setImageResource(R.mipmap.ic_details_undone);
                    tvOrderStatus.setText("待上门");
                    break;
                case 8:
                    tvConfirmWeigh.setVisibility(View.VISIBLE);
                    imgOrderStatus.setImageResource(R.mipmap.ic_details_weighing);
                    tvOrderStatus.setText("待核重");
                    break;
            }
            actualPriceAmount = appointOrderDetailsResponse.getData().getActual_price_amount();
            if (llOrderContainer != null) {
                // onSuccess runs again after every onResume reload, so old rows are cleared to
                // keep them from piling up.
                llOrderContainer.removeAllViews();
            }
            if (appointOrderDetailsResponse.getData().getRecycling_info() != null && appointOrderDetailsResponse.getData().getRecycling_info().size() > 0) {
                for (int i = 0; i < appointOrderDetailsResponse.getData().getRecycling_info().size(); i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.appoint_details_order_item, null);
                    TextView tvOrderTitle = view.findViewById(R.id.tv_order_title);
                    tvOrderTitle.setText("订单" + (i + 1));
                    // The row's index is kept as its tag. The click reads it back to pick the
                    // matching item from the response captured when the row was built.
                    view.setTag(i);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, AppointOrderItemActivity.class);
                            // The cast requires the item object to implement Serializable,
                            // otherwise the click throws ClassCastException.
                            intent.putExtra("Recycling_info", (Serializable) appointOrderDetailsResponse.getData().getRecycling_info().get((int) v.getTag()));
                            intent.putExtra("status", appointOrderDetailsResponse.getData().getStatus());
                            intent.putExtra("reqeustOrder", reqeustOrder);
                            // Request code 1 is the one onActivityResult checks for.
                            startActivityForResult(intent, 1);

                        }
                    });
                    llOrderContainer.addView(view);
                }
            }
            tvSortingAddress.setText(appointOrderDetailsResponse.getData().getSorting_info().getSorting_address());
            tvSortingContacts.setText(appointOrderDetailsResponse.getData().getSorting_info().getSorting_contacts());
            tvSortingPhone.setText(appointOrderDetailsResponse.getData().getSorting_info().getSorting_phone());
            tvDispatchName.setText(appointOrderDetailsResponse.getData().getOrder_info().getDispatch_name());
            tvDispatchPhone.setText(appointOrderDetailsResponse.getData().getOrder_info().getDispatch_phone());
            tvCreateTime.setText(appointOrderDetailsResponse.getData().getOrder_info().getCreate_time());
            tvCarType.setText(appointOrderDetailsResponse.getData().getOrder_info().getCar_type());
            // The freight value is shown with the "元" unit appended.
            tvFreight.setText(appointOrderDetailsResponse.getData().getOrder_info().getFreight() + "元");
            tvSerial.setText(appointOrderDetailsResponse.getData().getOrder_info().getSerial());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to this screen, so status, buttons and rows reflect changes made
        // in the item or payment screens.
        appointOrderDetailPresenter.appointOrderDetails(serial);
    }

    @Override
    public void onverifySuccess(DefaultResponse defaultResponse) {
        // The confirm finished, so this screen closes.
        finish();
    }

    @Override
    public void basicFailure(String errorMessage) {
        DtLog.showMessage(mContext, errorMessage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from an item screen (request code 1) that ended with RESULT_OK are merged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                // The extra holds a JSON array. Gson parses it into an ArrayList whose objects
                // come back as LinkedTreeMap.
                String s = data.getStringExtra("reqeustOrder");
                //得到新Activity 关闭后返回的数据
                if (s != null && !TextUtils.isEmpty(s)) {
                    //将上一次的回单的数据取出
                    List<LinkedTreeMap<String, String>> list= new Gson().fromJson(s, ArrayList.class);
                    //新建一个集合，用来装取数据
                    if (hashMapList == null) {
                        hashMapList = new ArrayList<>();
                    }
                    //判断如果有相同id的数据 则删除之前的
                    for(int i =0; i < list.size(); i++){
                        // For each incoming entry, every stored entry with the same "id" is
                        // removed, and j-- rechecks the slot that the removal shifted down. For
                        // example, stored [{id:1},{id:2}] and incoming [{id:2},{id:3}] give
                        // [{id:1}] after removal and [{id:1},{id:2},{id:3}] after addAll. Each
                        // incoming entry needs an "id", or equals is called on null.
                        for (int j=0;j < hashMapList.size(); j++) {
                            if (list.get(i).get("id").equals(hashMapList.get(j).get("id"))) {
                                hashMapList.remove(j);
                                j--;
                            }
                        }
                    }
                    //将数据放入集合
                    hashMapList.addAll(list);
                }
                //将数据转为json
                reqeustOrder = new Gson().toJson(hashMapList);
            }
        }
        // The base class gets the result after the merge.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConversionSuccess(GeocodeBean geocodeBean) {
        //1 成功
        if (geocodeBean.getStatus().equals("1")) {
            //坐标转换成功
            geocodeBean.getLocations();
            //逗号分割这个字符串
            String coordinates[] = geocodeBean.getLocations().split(",");
            // The reply's locations are split on commas, and the first two parts are handed to
            // MapCoordinateConvert.openGaode. A reply with fewer than two parts only shows a
            // toast.
            if (coordinates.length > 1) {
                //调用高德选择地图
                MapCoordinateConvert.openGaode(coordinates[0], coordinates[1]);
            } else {
                Toast.makeText(mContext, "地址解析错误", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any status other than "1" is reported as a bad address.
            Toast.makeText(mContext, "地址有误", Toast.LENGTH_SHORT).show();
        }
    }
}
