/*
 * Shows one clearing order and lets staff correct its impurity weight and small category before
 * saving. The presenter is created in initVariables, the order is requested in initData, and the
 * reply arrives in getClearDetailSuccess, which fills the views and stores the response in result.
 * Editing free_edit recomputes net weight and total from the gross weight and unit price texts.
 * Tapping the small-category row fetches child categories into onSuccess(CategoryListResponse),
 * whose picker sets child_id and the price. Submit confirms and sends child_id, the formatted
 * impurity and the order serial; onSuccess() then posts a list refresh and closes.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import cn.com.zenvifen.generalui.activity.MutualBaseActivity;
import cn.com.zenvifen.httpclient.network.model.CategoryListResponse;
import cn.com.zenvifen.httpclient.network.model.ClearOrderDetailsResponse;
import cn.com.zenvifen.repository.Injection;

import com.allavik.sort.app.R;
import com.allavik.sort.app.listener.BrokeDetailsListener;
import com.allavik.sort.app.presenter.ClearOrderDetailPresenter;
import com.allavik.sort.app.tool.ToastTools;
import com.allavik.sort.app.utils.LiveDataBus;
import com.allavik.sort.app.widget.CustomPopupWindow;
import com.allavik.sort.app.widget.dialog.CustomDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ClearOrderDetailActivity extends MutualBaseActivity implements BrokeDetailsListener {


    @BindView(R.id.userTv)
    TextView userTv;
    @BindView(R.id.phoneTv)
    TextView phoneTv;
    @BindView(R.id.orderSn)
    TextView orderSn;
    @BindView(R.id.goods_sn)
    TextView goods_sn;
    @BindView(R.id.big_category)
    TextView big_category;
    @BindView(R.id.small_category)
    TextView small_category;
    @BindView(R.id.weightTv)
    TextView weightTv;
    @BindView(R.id.free_edit)
    EditText free_edit;
    @BindView(R.id.net_weight)
    TextView net_weight;
    @BindView(R.id.unit_price)
    TextView unit_price;
    @BindView(R.id.all_price)
    TextView all_price;
    @BindView(R.id.order_date)
    TextView order_date;
    @BindView(R.id.addressTv)
    TextView addressTv;
    @BindView(R.id.finish_date_tv)
    TextView finish_date_tv;
    @BindView(R.id.ll_small_category)
    RelativeLayout ll_small_category;
    @BindView(R.id.ll_finish_date)
    LinearLayout ll_finish_date;
    @BindView(R.id.submit)
    TextView submit_btn;

    /**
     * Holds the last fetched child categories; the picker's selected index reads this list, so it
     * must stay in the same order as the names shown.
     */
    private List<CategoryListResponse.DataBean.ListBean> child_category_list = new ArrayList<>();

    /**
     * Null until getClearDetailSuccess runs; the submit button, the text watcher and the category
     * row all check it before reading order data.
     */
    private ClearOrderDetailsResponse result;

    Unbinder unbinder;

    private ClearOrderDetailPresenter presenter;

    private CustomDialog dialog;
    /**
     * Stays null until a category is confirmed in the picker, and that null is what updateOrder
     * receives if the user never picks one.
     */
    private String child_id;
    private String clear_order_sn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_order_detail);
        unbinder = ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Created here because initVariables is called from the base class; initData below relies
        // on presenter already existing.
        presenter = new ClearOrderDetailPresenter(this, Injection.provideUserRepository(this));
    }

    private void initView(){
        // The order key arrives under the "goods_sn" extra and is the only input to the detail
        // request in initData.
        clear_order_sn = this.getIntent().getStringExtra("goods_sn");

        submit_btn.setOnClickListener(v -> {
            // Nothing to save until the order has loaded; its request may have failed.
            if (result == null)
                return;
            // The confirm dialog holds the save; cancel only dismisses it, and sure validates the
            // impurity text before calling the presenter.
            dialog = new CustomDialog.Builder(this).view(R.layout.dialog_remind)
                    .style(R.style.dialog).widthdp(230).heightpx(ViewGroup.LayoutParams.WRAP_CONTENT).cancelTouchout(false)
                    .addViewOnclick(R.id.logout_cancle, view -> {//取消
                        dialog.dismiss();
                    }).addViewOnclick(R.id.logout_sure, view -> {
                        if (TextUtils.isEmpty(free_edit.getText().toString())) {
                            ToastTools.showToast("扣杂重量不能为空");
                            return;
                        }
                        // Locale.US keeps the decimal separator a dot, so "1.5" is sent as "1.50"
                        // on any device locale.
                        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                        try {
                            String free_result = df.format(Float.parseFloat(free_edit.getText().toString()));
                            presenter.updateOrder(child_id, free_result, result.getData().getOrder_detail().getOrderserial());
                            // Only dismissed when parsing succeeds; on bad input the dialog stays
                            // open with a toast so the user can retry.
                            dialog.dismiss();
                        }catch (NumberFormatException e){
                            e.printStackTrace();
                            ToastTools.showToast("请输入正确的扣杂重量格式");
                        }
                    }).build();
            dialog.show();
            // The message text is set after show(), since the dialog's views are looked up from
            // the shown dialog.
            TextView info = dialog.findViewById(R.id.logout_info);
            info.setText("确定修改订单信息？");
        });

        free_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips empty text, text ending in a dot while a decimal is being typed, and any
                // edit before the order has loaded.
                if (!s.toString().endsWith(".") && !s.toString().isEmpty() && result != null) {
                    String free_quantity1 = free_edit.getText().toString();
                    float free_quantity = Float.parseFloat(free_quantity1);//扣杂
                    // Impurity must not exceed gross weight; for gross 10, entering 12 clears the
                    // field instead of giving a negative net weight.
                    if (free_quantity > Float.parseFloat(weightTv.getText().toString())) {//扣杂不能大于毛重
                        ToastTools.showToast("扣杂不能大于毛重");
                        // Clearing the field fires this watcher again, and the empty check above
                        // stops that second pass.
                        free_edit.setText("");
                    } else {
                        DecimalFormat df = new DecimalFormat("0.00");
                        // Net weight is gross minus impurity, and the total is unit price times
                        // net. For example, gross 10, impurity 1.5 and price 2 give net 8.50 and
                        // total 17.00. The price is the unit_price text, the one that is saved.
                        float netWeight = Float.parseFloat(weightTv.getText().toString()) - Float.parseFloat(free_quantity1);
                        float price = Float.parseFloat(unit_price.getText().toString()) * netWeight;
                        net_weight.setText(df.format(netWeight));
                        all_price.setText(df.format(price));
                    }
                }
            }
        });

      // Sends the order's parent category id; the list comes back in
      // onSuccess(CategoryListResponse), which opens the picker.
      ll_small_category.setOnClickListener(v -> {
          if (result != null) {
            String parent_id = result.getData().getCategory_detail().getParent_id();
            presenter.getCategoryList(parent_id);
          }
      });

    }

    /**
     * Starts the only detail request; its answer arrives through getClearDetailSuccess or
     * basicFailure.
     */
    private void initData(){
        presenter.clearOrderDetail(clear_order_sn);
    }

    /**
     * 请求失败
     * @param msg 信息
     */
    @Override
    public void basicFailure(String msg) {
        ToastTools.showToast(msg);
    }

    /**
     * 获取订单详情成功
     */
    @Override
    public void getClearDetailSuccess(ClearOrderDetailsResponse resultInfo) {
        // Stored first so the text watcher, fired by setting free_edit below, finds result
        // non-null and runs.
        this.result = resultInfo;

        userTv.setText(resultInfo.getData().getRecycling_card().getName());
        phoneTv.setText(resultInfo.getData().getRecycling_card().getPhone());
        orderSn.setText(resultInfo.getData().getOrder_detail().getSerial());
        goods_sn.setText(resultInfo.getData().getOrder_detail().getOrderserial());
        big_category.setText(resultInfo.getData().getCategory_detail().getParent_category_name());
        small_category.setText(resultInfo.getData().getCategory_detail().getCategory_name());
        weightTv.setText(resultInfo.getData().getCategory_detail().getTotal_weight());
        // Set before free_edit, whose watcher reads it.
        unit_price.setText(resultInfo.getData().getCategory_detail().getPrice());
        free_edit.setText(resultInfo.getData().getCategory_detail().getImpurity_weight());
        // Set after free_edit so the server's net weight and total replace the values the watcher
        // just computed.
        net_weight.setText(resultInfo.getData().getCategory_detail().getNet_weight());
        all_price.setText(resultInfo.getData().getPay_detail().getCope_with());
        order_date.setText(resultInfo.getData().getOrder_detail().getCreated_at());
        addressTv.setText(resultInfo.getData().getOrder_detail().getBlock_name());
        finish_date_tv.setText(resultInfo.getData().getOrder_detail().getUpdated_at());

        // Status "4" and "8" leave the impurity editable with submit shown; "6" locks the field,
        // hides submit and shows the finish date. Any other status leaves these views as the
        // layout made them.
        switch (resultInfo.getData().getOrder_detail().getStatus()) {
            case "4":
                    free_edit.setEnabled(true);
                    free_edit.setFocusable(true);
                    free_edit.setFocusableInTouchMode(true);
                    submit_btn.setVisibility(View.VISIBLE);
                    ll_finish_date.setVisibility(View.GONE);
                break;
            case "6":
                    free_edit.setEnabled(false);
                    free_edit.setFocusable(false);
                    free_edit.setFocusableInTouchMode(false);
                    submit_btn.setVisibility(View.GONE);
                    ll_finish_date.setVisibility(View.VISIBLE);
                break;
            case "8":
                    free_edit.setEnabled(true);
                    free_edit.setFocusable(true);
                    free_edit.setFocusableInTouchMode(true);
                    submit_btn.setVisibility(View.VISIBLE);
                    ll_finish_date.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 小类获取成功
     *
     * @param result 结果
     */
    @Override
    public void onSuccess(CategoryListResponse result) {
        // The list is replaced on each fetch, so a second tap on the row never mixes categories of
        // different fetches.
        child_category_list.clear();
        child_category_list.addAll(result.getData().getList());

        if (child_category_list.size() > 0) {
            CustomPopupWindow popupWindow = new CustomPopupWindow.Builder(this).setContentView(R.layout.pop_category_choice)
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOutSideCancel(true).setBackGroundAlpha(0.5f).builder();
            CustomPopupWindow customPopupWindow = popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            NumberPickerView numberPickerView = (NumberPickerView) customPopupWindow.getItemView(R.id.picker_category);
            customPopupWindow.getItemView(R.id.txtCancel).setOnClickListener(v -> customPopupWindow.dismiss());
            customPopupWindow.getItemView(R.id.txtConfirm).setOnClickListener(v -> {
                String[] displayedValues = numberPickerView.getDisplayedValues();
                // The picker value is the index into both the displayed names and
                // child_category_list, so the name, id and price come from the same entry.
                small_category.setText(displayedValues[numberPickerView.getValue()].concat(" "));
                child_id = child_category_list.get(numberPickerView.getValue()).getCategory_id();
                // Only the price text changes here; net weight and total are recomputed on the
                // next edit of free_edit, and the new price is what that computation uses.
                unit_price.setText(child_category_list.get(numberPickerView.getValue()).getPrice());
                customPopupWindow.dismiss();
            });
            // Names are filled after the listeners are set but before the user can confirm, so the
            // picker always holds the current list.
            String[] displayedValues = new String[child_category_list.size()];
            for (int i = 0; i < child_category_list.size(); i++) {
                displayedValues[i] = child_category_list.get(i).getName();
            }
            numberPickerView.refreshByNewDisplayedValues(displayedValues);
        } else {
            ToastTools.showToast("暂无此小类");
        }
    }

    /**
     * 修改订单成功
     */
    @Override
    public void onSuccess() {
        // Posts true on "refresh_list" before finishing, so whichever list observes that key
        // reloads and shows the changed order.
        LiveDataBus.get().with("refresh_list").setValue(true);
        finish();
    }

}
