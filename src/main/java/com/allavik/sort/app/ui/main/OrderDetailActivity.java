/*
 * Loads one order's details through the presenter when the screen is created, fills the form from
 * the loaded response, and then lets the order status decide which fields can be edited and what
 * the single submit button sends. Category choices come back from the presenter as lists shown in
 * bottom pickers, and the chosen ids are kept in parent_id and child_id for the price request.
 * Edits to the impurity field recompute net weight and total price on screen. The presenter
 * answers through the listener methods here, and the loaded response stays in result so the submit
 * handler can read the status.
 */
package com.allavik.sort.app.ui.main;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import cn.com.zenvifen.generalui.activity.MutualBaseActivity;
import cn.com.zenvifen.httpclient.network.model.BusinessmenDetailsResponse;
import cn.com.zenvifen.httpclient.network.model.CategoryListResponse;
import cn.com.zenvifen.repository.Injection;

import com.allavik.sort.app.R;
import com.allavik.sort.app.listener.BrokeDetailsListener;
import com.allavik.sort.app.presenter.OrderDetailsPresenter;
import com.allavik.sort.app.tool.ToastTools;
import com.allavik.sort.app.ui.adapter.NetWeightPicAdapter;
import com.allavik.sort.app.utils.LiveDataBus;
import com.allavik.sort.app.widget.CustomPopupWindow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one order's details by "serial" and moves it through price confirmation (status 1 or 2)
 * and payment (status 4); status 3 is read-only.
 */
public class OrderDetailActivity extends MutualBaseActivity implements BrokeDetailsListener {

    @BindView(R.id.userTv)
    TextView userTv;
    @BindView(R.id.phoneTv)
    TextView phoneTv;
    @BindView(R.id.orderSn)
    TextView orderSn;
    @BindView(R.id.ll_big_category)
    RelativeLayout ll_big_category;
    @BindView(R.id.big_category)
    TextView big_category;
    @BindView(R.id.ll_small_category)
    RelativeLayout ll_small_category;
    @BindView(R.id.small_category)
    TextView small_category;
    @BindView(R.id.gross_weight)
    TextView gross_weight;
    @BindView(R.id.tare_weight)
    TextView tare_weight;
    @BindView(R.id.free_edit)
    EditText free_edit;
    @BindView(R.id.net_weight)
    TextView net_weight;
    @BindView(R.id.ll_pay_type)
    RelativeLayout ll_pay_type;
    @BindView(R.id.pay_type)
    TextView pay_type;
    @BindView(R.id.unit_price)
    EditText unit_price;
    @BindView(R.id.all_price)
    TextView all_price;
    @BindView(R.id.order_date)
    TextView order_date;
    @BindView(R.id.finish_date)
    TextView finish_date;
    @BindView(R.id.ll_finish_date)
    LinearLayout ll_finish_date;
    @BindView(R.id.submit_btn)
    TextView submit_btn;
    @BindView(R.id.recycler_first)
    RecyclerView recycler_first;
    @BindView(R.id.recycler_second)
    RecyclerView recycler_second;
    /**
     * Holds the view bindings made in onCreate; its unbind sets every bound field back to null.
     */
    Unbinder unbinder;

    /**
     * Image grids for the response's first and second image lists, replaced each time order
     * details arrive.
     */
    private NetWeightPicAdapter firstAdapter, secondAdapter;

    private OrderDetailsPresenter presenter;
    /**
     * Order key read from the launching intent; it is passed to the detail, price and payment
     * requests.
     */
    private String serial;
    /**
     * Chosen category ids, filled from the loaded order and replaced by the pickers; both are
     * required before a status 1 or 2 submit, and picking a new parent empties child_id.
     */
    private String parent_id, child_id;
    /**
     * 1 means account balance and 3 means cash, matching the pay_type codes shown at load. It is
     * read from the loaded order, 1 when that has neither code, and changed by the picker.
     */
    private int pay_code = 1;
    /**
     * Last loaded order; null until details arrive, and the submit handler does nothing while it
     * is.
     */
    private BusinessmenDetailsResponse result;

    /**
     * Picker sources: the index confirmed in a picker is used directly on these lists, so each
     * must stay in the order its names were shown.
     */
    private List<CategoryListResponse.DataBean.ListBean> parent_category_list = new ArrayList<>();
    private List<CategoryListResponse.DataBean.ListBean> child_category_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        unbinder = ButterKnife.bind(this);

        // A missing extra leaves serial null, and it is passed to the presenter as is.
        serial = getIntent().getStringExtra("serial");
        // Two columns per image grid; the adapters are attached later, once details load.
        recycler_first.setLayoutManager(new GridLayoutManager(this, 2));
        recycler_second.setLayoutManager(new GridLayoutManager(this, 2));
        initData();
        initListener();
    }

    private void initListener() {
        // Only edits to the impurity field run this recalculation; changing the unit price alone
        // leaves the shown net weight and total as they were.
        free_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text ending in a dot is skipped while a decimal is still being typed, so "12."
                // is not parsed until more digits follow.
                if (!editable.toString().endsWith(".")) {
                    // Text cleared by the reset below comes back through here empty and is
                    // skipped. The price is the unit price field's, the one that is saved.
                    if (!editable.toString().isEmpty() && !TextUtils.isEmpty(unit_price.getText().toString())) {
                        String freeEditValue = free_edit.getText().toString();
                        // The only bound checked is impurity against gross weight; tare is not
                        // part of this check.
                        if (Float.parseFloat(freeEditValue) > Float.parseFloat(gross_weight.getText().toString())) {
                            ToastTools.showToast("扣杂不能大于毛重");
                            free_edit.setText("");
                            return;
                        }
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        // Net weight is gross minus impurity minus tare, and the total is unit
                        // price times that, both shown to two decimals: gross 100, impurity 5,
                        // tare 10 and price 2.5 give 85.00 and 212.50.
                        float netWeight = Float.parseFloat(gross_weight.getText().toString()) - Float.parseFloat(freeEditValue) - Float.parseFloat(tare_weight.getText().toString());
                        float allPrice = Float.parseFloat(unit_price.getText().toString()) * netWeight;
                        net_weight.setText(decimalFormat.format(netWeight));
                        all_price.setText(decimalFormat.format(allPrice));
                    }
                }
            }
        });
    }

    /**
     * Uses presenter, which initVariables creates; it must already be set when onCreate reaches
     * this call.
     */
    private void initData() {
        //获取订单详情
        presenter.brokeOrderDetails(serial);
    }

    /**
     * Creates the presenter with this activity as its listener, so the category, detail, failure
     * and success replies below come back here.
     */
    @Override
    protected void initVariables() {
        super.initVariables();
        presenter = new OrderDetailsPresenter(this, Injection.provideUserRepository(mContext));
    }

    /**
     * Handles the three selectable rows and the submit button; the category rows only start a
     * request, and their pickers open when the presenter's reply arrives.
     */
    @OnClick({R.id.ll_big_category, R.id.ll_small_category, R.id.ll_pay_type, R.id.submit_btn})
    public void OnClickView(View mView) {
        switch (mView.getId()) {
            case R.id.ll_big_category:
                //获取大类列表
                presenter.brokeCateGory();
                break;
            case R.id.ll_small_category:
                // The sub-category request needs a parent id, either from the loaded order or from
                // the parent picker.
                if (TextUtils.isEmpty(parent_id)) {
                    ToastTools.showToast("请先选择大类");
                    return;
                }
                //获取子类
                presenter.getCategoryList(parent_id);
                break;
            case R.id.ll_pay_type:
                // The pay type picker needs no request: its two choices are fixed here, and
                // confirming only changes pay_code and the label.
                CustomPopupWindow mPopupWindow2 = new CustomPopupWindow.Builder(this)
                        .setContentView(R.layout.pop_category_choice)//设置显示的布局
                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)//设置宽度
                        .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)//设置高
                        .setOutSideCancel(true)//点击外部消失
                        .setBackGroundAlpha(0.5f)//设置背景透明度0~1.0
                        .builder()
                        .showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                NumberPickerView category_picker = (NumberPickerView) mPopupWindow2.getItemView(R.id.picker_category);
                mPopupWindow2.getItemView(R.id.txtCancel).setOnClickListener(v -> mPopupWindow2.dismiss());
                // Any choice other than the balance label maps to 3, so the two labels give codes
                // 1 and 3.
                mPopupWindow2.getItemView(R.id.txtConfirm).setOnClickListener(v -> {
                    if (category_picker.getContentByCurrValue().equals("账户余额")) {
                        pay_code = 1;
                    } else {
                        pay_code = 3;
                    }
                    pay_type.setText(category_picker.getContentByCurrValue());
                    mPopupWindow2.dismiss();
                });
                category_picker.refreshByNewDisplayedValues(new String[]{"账户余额", "现金支付"});
                break;
            case R.id.submit_btn:
                // Statuses 1 and 2 (priced alike) and 4 send a request. Any other status, or no
                // order loaded (its request failed), does nothing here.
                if (result == null)
                    break;
                String currentStatus = result.getData().getOrder_detail().getStatus();
                switch (currentStatus) {
                    case "1"://确认扣杂
                    case "2":
                        if (TextUtils.isEmpty(parent_id)) {
                            ToastTools.showToast("请选择大类");
                            return;
                        }
                        if (TextUtils.isEmpty(child_id)) {
                            ToastTools.showToast("请选择小类");
                            return;
                        }
                        String priceContent = unit_price.getText().toString();
                        String minusContent = free_edit.getText().toString();
                        if (priceContent.isEmpty()) {
                            ToastTools.showToast("请输入单价");
                            return;
                        }
                        if (minusContent.isEmpty()) {
                            ToastTools.showToast("请输入杂质重量");
                            return;
                        }
                        // A price that parses to zero is refused; any other number passes on.
                        if (Float.parseFloat(priceContent) == 0) {
                            ToastTools.showToast("请输入正确的价格");
                            return;
                        }
                        // Price and impurity are sent as the typed strings, not the two-decimal
                        // values shown in the net weight and total fields.
                        presenter.setWastePrice(serial, priceContent, child_id, parent_id, minusContent);
                        break;
                    case "4"://确认支付
                        // pay_code is sent as its decimal text, "1" or "3".
                        presenter.wasteGreenPay(serial, pay_code + "");
                        break;
                }
                break;
        }
    }

    /**
     * Shows the presenter's failure message as a toast; no field or state is reset.
     */
    @Override
    public void basicFailure(String message) {
        ToastTools.showToast(message);
    }

    /**
     * Reply to the parent category request: replaces the stored list and opens a picker of its
     * names, or shows a toast when the list is empty. The parameter shadows the result field,
     * which still holds the order.
     */
    @Override
    public void getParentCategory(CategoryListResponse result) {
        parent_category_list.clear();
        parent_category_list.addAll(result.getData().getList());
        if (parent_category_list.size() > 0) {
            CustomPopupWindow mPopupWindow = new CustomPopupWindow.Builder(this)
                    .setContentView(R.layout.pop_category_choice)//设置显示的布局
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)//设置宽度
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)//设置高
                    .setOutSideCancel(true)//点击外部消失
                    .setBackGroundAlpha(0.5f)//设置背景透明度0~1.0
                    .builder()
                    .showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            NumberPickerView category_picker = (NumberPickerView) mPopupWindow.getItemView(R.id.picker_category);
            mPopupWindow.getItemView(R.id.txtCancel).setOnClickListener(v -> mPopupWindow.dismiss());
            mPopupWindow.getItemView(R.id.txtConfirm).setOnClickListener(v -> {
                // The trailing space goes on the label only; the id comes from the list entry at
                // the same index as the shown name.
                big_category.setText(category_picker.getDisplayedValues()[category_picker.getValue()].concat(" "));
                parent_id = parent_category_list.get(category_picker.getValue()).getId();
                // Changing the parent drops the old sub-category choice, so a submit asks for one
                // again.
                small_category.setText("");
                child_id = "";
                mPopupWindow.dismiss();
            });
            String[] value = new String[parent_category_list.size()];
            for (int i = 0; i < parent_category_list.size(); i++) {
                value[i] = parent_category_list.get(i).getName();
            }
            category_picker.refreshByNewDisplayedValues(value);
        } else {
            ToastTools.showToast("暂无大类列表");
        }
    }

    /**
     * Reply to the sub-category request; it works like getParentCategory, but confirming also
     * fills the unit price from the chosen entry. Its parameter shadows the result field too.
     */
    @Override
    public void onSuccess(CategoryListResponse result) {
        child_category_list.clear();
        child_category_list.addAll(result.getData().getList());
        if (child_category_list.size() > 0) {
            CustomPopupWindow mPopupWindow2 = new CustomPopupWindow.Builder(this)
                    .setContentView(R.layout.pop_category_choice)//设置显示的布局
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)//设置宽度
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)//设置高
                    .setOutSideCancel(true)//点击外部消失
                    .setBackGroundAlpha(0.5f)//设置背景透明度0~1.0
                    .builder()
                    .showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            NumberPickerView category_picker = (NumberPickerView) mPopupWindow2.getItemView(R.id.picker_category);
            mPopupWindow2.getItemView(R.id.txtCancel).setOnClickListener(v -> mPopupWindow2.dismiss());
            mPopupWindow2.getItemView(R.id.txtConfirm).setOnClickListener(v -> {
                small_category.setText(category_picker.getDisplayedValues()[category_picker.getValue()].concat(" "));
                child_id = child_category_list.get(category_picker.getValue()).getId();
                // Setting the unit price here does not fire the impurity watcher, so net weight
                // and total change only at the next impurity edit.
                unit_price.setText(child_category_list.get(category_picker.getValue()).getPrice());
                mPopupWindow2.dismiss();
            });
            String[] value = new String[child_category_list.size()];
            for (int i = 0; i < child_category_list.size(); i++) {
                value[i] = child_category_list.get(i).getName();
            }
            category_picker.refreshByNewDisplayedValues(value);
        } else {
            ToastTools.showToast("暂无此小类");
        }
    }

    /**
     * Order details reply: stores the response for submit, fills every field, builds both image
     * grids, then sets the pay type and the editable state from the status.
     */
    @Override
    public void onSuccess(BusinessmenDetailsResponse result) {
        this.result = result;
        userTv.setText(result.getData().getRecycling_card().getName());
        phoneTv.setText(result.getData().getRecycling_card().getPhone());
        orderSn.setText(result.getData().getOrder_detail().getSerial());
        gross_weight.setText(result.getData().getCategory_detail().getTotal_weight());
        tare_weight.setText(result.getData().getCategory_detail().getActual_weight());
        net_weight.setText(result.getData().getCategory_detail().getNet_weight());
        unit_price.setText(result.getData().getCategory_detail().getPrice());
        // Set after gross, tare and unit price, so the impurity watcher, which fires on this
        // setText, can recompute net weight and total from the loaded values when they are all
        // present.
        free_edit.setText(result.getData().getCategory_detail().getImpurity_weight());
        order_date.setText(result.getData().getOrder_detail().getCreated_at());
        finish_date.setText(result.getData().getOrder_detail().getUpdated_at());
        // Set after the impurity field, so the loaded payable amount replaces any total the
        // watcher just computed; the recomputed net weight stays.
        all_price.setText(result.getData().getPay_detail().getCope_with());
        // Ids come from the order, so a status 1 or 2 submit works without reopening the pickers.
        parent_id = result.getData().getCategory_detail().getCategory_id();
        child_id = result.getData().getCategory_detail().getSmall_category_id();
        big_category.setText(result.getData().getCategory_detail().getParent_category_name());
        small_category.setText(result.getData().getCategory_detail().getCategory_name());

        BusinessmenDetailsResponse.DataBean.CategoryDetailBean categoryDetail = result.getData().getCategory_detail();
        firstAdapter = new NetWeightPicAdapter(R.layout.adapter_businessmen_detail, categoryDetail.getFirst_image(), recycler_first, R.id.img_net_weight_pic, this);
        recycler_first.setAdapter(firstAdapter);
        secondAdapter = new NetWeightPicAdapter(R.layout.adapter_businessmen_detail, categoryDetail.getSecond_image(), recycler_second, R.id.img_net_weight_pic, this);
        recycler_second.setAdapter(secondAdapter);

        // Codes other than 1 and 3 leave the pay type text and code unchanged.
        if (result.getData().getPay_detail().getPay_type().equals("1")) {
            pay_type.setText("账户余额");
            pay_code = 1;
        } else if (result.getData().getPay_detail().getPay_type().equals("3")) {
            pay_type.setText("现金支付");
            pay_code = 3;
        }

        // Status decides the form: 1 and 2 open category, impurity and price editing; 3 locks
        // everything and shows pay type and finish date; 4 locks all but pay type. Any other value
        // leaves these views as the layout set them.
        String currentStatus = result.getData().getOrder_detail().getStatus();
        switch (currentStatus) {
            case "1":
            case "2":
                ll_big_category.setEnabled(true);
                ll_small_category.setEnabled(true);
                free_edit.setEnabled(true);
                free_edit.setFocusable(true);
                free_edit.setFocusableInTouchMode(true);
                unit_price.setEnabled(true);
                unit_price.setFocusable(true);
                unit_price.setFocusableInTouchMode(true);
                // Pay type is hidden while pricing, since only the status 4 submit sends pay_code.
                ll_pay_type.setVisibility(View.GONE);
                submit_btn.setVisibility(View.VISIBLE);
                ll_finish_date.setVisibility(View.GONE);
                submit_btn.setText("确认扣杂");
                break;
            case "3":
                ll_big_category.setEnabled(false);
                ll_small_category.setEnabled(false);
                ll_pay_type.setEnabled(false);
                free_edit.setEnabled(false);
                free_edit.setFocusable(false);
                free_edit.setFocusableInTouchMode(false);
                unit_price.setEnabled(false);
                unit_price.setFocusable(false);
                unit_price.setFocusableInTouchMode(false);
                ll_pay_type.setVisibility(View.VISIBLE);
                ll_finish_date.setVisibility(View.VISIBLE);
                submit_btn.setVisibility(View.GONE);
                break;
            case "4":
                ll_big_category.setEnabled(false);
                ll_small_category.setEnabled(false);
                ll_pay_type.setEnabled(true);
                free_edit.setEnabled(false);
                free_edit.setFocusable(false);
                free_edit.setFocusableInTouchMode(false);
                unit_price.setEnabled(false);
                unit_price.setFocusable(false);
                unit_price.setFocusableInTouchMode(false);
                ll_pay_type.setVisibility(View.VISIBLE);
                submit_btn.setVisibility(View.VISIBLE);
                ll_finish_date.setVisibility(View.GONE);
                submit_btn.setText("确认支付");
                break;
        }
    }

    /**
     * Success reply with no payload: posts true under the "refresh_list" key of LiveDataBus for
     * any observer of that key, then closes this screen.
     */
    @Override
    public void onSuccess() {
        LiveDataBus.get().with("refresh_list").setValue(true);
        finish();
    }
}
