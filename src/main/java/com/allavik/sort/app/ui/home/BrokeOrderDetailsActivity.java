/*
 * Shows one order looked up by the "serial" intent extra and, depending on its status, lets the
 * user price it or take payment for it. loadData relies on serial from initView and the presenter
 * from initVariables. The presenter reports back through this activity's BrokeDetailsListener
 * methods: the details response fills the screen, and the others handle success, payment results
 * and errors. Several fields carry state between steps. parentID comes from the details and goes
 * to SelectWasteActivity. wasteId comes back from that screen and gates pricing. payTpye is set in
 * the pay-type popup and chooses the payment path.
 */
package com.allavik.sort.app.ui.home;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.generalui.activity.MutualBaseActivity;
import cn.com.zenvifen.generalui.util.MD5Tool;
import cn.com.zenvifen.httpclient.network.model.BusinessmenDetailsResponse;
import cn.com.zenvifen.repository.Injection;

import com.allavik.sort.app.R;
import com.allavik.sort.app.listener.BrokeDetailsListener;
import com.allavik.sort.app.presenter.BrokeDetailPresenter;
import com.allavik.sort.app.views.PayPassDialog;
import com.allavik.sort.app.views.PayPassView;
import com.allavik.sort.app.widget.TitleBar;
import com.zhehe.common.util.DtLog;

/**
 * Implements BrokeDetailsListener so the presenter can deliver results here, and OnDismissListener
 * so the pay-type popup can undo its dimming when it closes.
 */
public class BrokeOrderDetailsActivity extends MutualBaseActivity implements BrokeDetailsListener, PopupWindow.OnDismissListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.tv_serial)
    TextView tvSerial;
    @BindView(R.id.tv_order_create_time)
    TextView tvOrderCreateTime;
    @BindView(R.id.ll_order_serial)
    LinearLayout llOrderSerial;

    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;

    @BindView(R.id.tv_recycling_name)
    TextView tvRecyclingName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @BindView(R.id.tv_parent_name)
    TextView tvParentName;
    @BindView(R.id.tv_rough_weight)
    TextView tvRoughWeight;
    @BindView(R.id.tv_net_weight)
    TextView tvNetWeight;

    @BindView(R.id.tv_actual_weight)
    TextView tvActualWeight;
    @BindView(R.id.ll_actual_payment)
    LinearLayout llActualPayment;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.ll_confirm_price)
    LinearLayout llConfirmPrice;
    @BindView(R.id.tv_waste_class)
    TextView tvWasteClass;

    @BindView(R.id.et_input_price)
    EditText etInputPrice;

    /*支付明细*/
    @BindView(R.id.ll_pay_info)
    LinearLayout llPayInfo;

    @BindView(R.id.tv_pay_amount)
    TextView tvPayAmount;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_flow)
    TextView tvFlow;
    @BindView(R.id.tv_payType)
    TextView tv_payType;

    @BindView(R.id.ll_confirm_payment)
    LinearLayout llConfirmPayment;
    @BindView(R.id.et_payment_amount)
    EditText etPaymentAmount;

    @BindView(R.id.img_clear_payment)
    ImageView imgClearPayment;

    @BindView(R.id.img_order_status)
    ImageView imgOrderStatus;

    @BindView(R.id.ll_waste_net_weight)
    LinearLayout llWasteNetWeight;
    @BindView(R.id.tv_amount)
    TextView tvAmount;

    /**
     * Order key read once from the intent and passed unchanged to every presenter call; it is null
     * if the extra is absent.
     */
    private String serial;
    /**
     * Category id from the loaded details; it stays null until onSuccess runs, so tapping the
     * waste class earlier sends a null "parent_id".
     */
    private String parentID;
    /**
     * Set only by onActivityResult; pricing is refused with a message until a waste has been
     * picked.
     */
    private String wasteId;
    private String wasteName;
    BrokeDetailPresenter brokeDetailPresenter;
    private PopupWindow mPopupWindow;

    Unbinder unbinder;
    /**
     * 0 means account balance behind a password dialog and 1 means cash with no password; it
     * starts at 1, so cash is used until the popup changes it.
     */
    private int payTpye = 1;
    /**
     * Kept in a field so the dialog's own callbacks can dismiss it.
     */
    PayPassDialog payPassDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_broke_details);
        unbinder = ButterKnife.bind(this);

        serial = getIntent().getStringExtra("serial");

        // Toggles the clear frame on every edit, so typing "5" shows it and deleting back to empty
        // hides it.
        etPaymentAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon and its word share a frame, which shows and hides them together.
                if (s.length()>0){
                    ((View) imgClearPayment.getParent()).setVisibility(View.VISIBLE);
                }else {
                    ((View) imgClearPayment.getParent()).setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @Override
    protected void initVariables() {
        super.initVariables();
        // The presenter receives this activity as its listener plus a user repository built from
        // mContext.
        brokeDetailPresenter = new BrokeDetailPresenter(this, Injection.provideUserRepository(mContext));
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The answer arrives in onSuccess(BusinessmenDetailsResponse) or in basicFailure.
        brokeDetailPresenter.brokeOrderDetails(serial);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    @Override
    public void onSuccess(BusinessmenDetailsResponse businessmenDetailsResponse) {
        // Reads the order_detail, recycling_card, category_detail and pay_detail sections; each
        // must be present, or the getter chain below throws.
        BusinessmenDetailsResponse.DataBean data = businessmenDetailsResponse.getData();
        tvSerial.setText(data.getOrder_detail().getSerial());
        tvOrderCreateTime.setText(data.getOrder_detail().getCreated_at());
        tvRecyclingName.setText(data.getRecycling_card().getName());
        tvPhone.setText(data.getRecycling_card().getPhone());
        tvParentName.setText(data.getCategory_detail().getParent_category_name());
        tvRoughWeight.setText(data.getCategory_detail().getTotal_weight());
        tvNetWeight.setText(data.getCategory_detail().getNet_weight());
        tvActualWeight.setText(data.getCategory_detail().getActual_weight());
        tvPrice.setText(data.getCategory_detail().getPrice());
        // cope_with fills both the pay amount and the amount row.
        tvPayAmount.setText(data.getPay_detail().getCope_with());
        tvAmount.setText(data.getPay_detail().getCope_with());
        // Only the server value "1" shows the balance label; every other value, null included,
        // shows the cash label.
        tvPayType.setText("1".equals(data.getPay_detail().getPay_type()) ? "账户余额" : "现金");
        tvFlow.setText(data.getPay_detail().getFlow());
        tvWasteClass.setText(data.getCategory_detail().getCategory_name());
        // Each form shows only for the status that allows it: 1 and 2 the pricing, 4 the payment,
        // 3 the payment details.
        llConfirmPrice.setVisibility(View.GONE);
        llConfirmPayment.setVisibility(View.GONE);
        llPayInfo.setVisibility(View.GONE);
        // A String switch throws NullPointerException on a null status. A status outside 1 to 4
        // leaves all three forms hidden and the status text and icon unchanged.
        switch (data.getOrder_detail().getStatus()) {
            case "1":
            case "2":
                llConfirmPrice.setVisibility(View.VISIBLE);
                imgOrderStatus.setImageResource(R.mipmap.ic_details_undone);
                tvOrderStatus.setText("待定价");
                break;
            case "4":
                llConfirmPayment.setVisibility(View.VISIBLE);
                imgOrderStatus.setImageResource(R.mipmap.ic_details_paid);
                tvOrderStatus.setText("待支付");
                break;
            case "3":
                llPayInfo.setVisibility(View.VISIBLE);
                imgOrderStatus.setImageResource(R.mipmap.ic_details_complete);
                tvOrderStatus.setText("已完成");
                break;
        }
        // category_detail.category_id is the big category, whose wastes SelectWasteActivity lists.
        parentID = data.getCategory_detail().getCategory_id();
    }

    @OnClick({R.id.tv_confirm_price, R.id.rl_waste_class, R.id.tv_confirm_pay, R.id.rl_select_payment, R.id.img_clear_payment})
    public void OnClickView(View view) {
        switch (view.getId()) {
            case R.id.img_clear_payment:
                etPaymentAmount.setText("");
                ((View) imgClearPayment.getParent()).setVisibility(View.GONE);
                break;
            case R.id.rl_select_payment:
                initPayTypePopWindow();
                break;
            case R.id.rl_waste_class: // 废品分类
                Intent intent = new Intent(mContext, SelectWasteActivity.class);
                intent.putExtra("parent_id", parentID);
                // Request code 2 is the one onActivityResult checks for the returned waste.
                startActivityForResult(intent, 2);
                break;
            case R.id.tv_confirm_price: // 确定定价
                // The price is trimmed first. With a waste chosen and a price of "  ", the trim
                // leaves length 0, so the second branch asks for the amount. With no waste chosen,
                // the third branch asks for a waste whatever the price is.
                if (!TextUtils.isEmpty(wasteId) && wasteId.length() > 0 && etInputPrice.getText().toString().trim().length() > 0) {
                    brokeDetailPresenter.orderBrokePricing(wasteId, etInputPrice.getText().toString().trim(), serial);
                } else if (!TextUtils.isEmpty(wasteId) && wasteId.length() > 0) {
                    DtLog.showMessage(mContext,"请输入金额");
                }else {
                    DtLog.showMessage(mContext,"请选择废品");
                }
                break;
            case R.id.tv_confirm_pay:
                // A blank or all-space amount does nothing and shows no message.
                if (etPaymentAmount.getText().toString().trim().length() > 0) {

                    if (payTpye == 0) {
                        //验证支付密码
                        payPassDialog = new PayPassDialog(mContext, new PayPassView.OnPayClickListener() {
                            @Override
                            public void onPassFinish(String passContent) {
                                payPassDialog.dismiss();

                                brokeDetailPresenter.orderGreenPay(serial, MD5Tool.encryptionStr(passContent), etPaymentAmount.getText().toString().trim());
                            }

                            @Override
                            public void onPayClose() {
                                payPassDialog.dismiss();
                            }

                            @Override
                            public void onPayForget() {

                            }
                        });
                    }else { //现金支付
                        // Cash payment sends the trimmed amount without any password step.
                        brokeDetailPresenter.orderMoneyPay(serial,etPaymentAmount.getText().toString().trim());
                    }

                }
                break;
                default:
                    break;

        }
    }


    /**
     * 弹出选择支付方式
     */
    private void initPayTypePopWindow() {
        // Dims the whole activity window to 0.6; onDismiss sets it back to 1.
        backgroundAlpha(0.6f);

//创建并显示popWindow
        mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(false);
        View contentView = getLayoutInflater().inflate(R.layout.dailog_bottom_select_paytype, null);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setAnimationStyle(R.style.popupAnimation);
        mPopupWindow.setOnDismissListener(this);
        // The title bar serves as the anchor for placement, and Gravity.BOTTOM puts the sheet at
        // the bottom of the screen.
        mPopupWindow.showAtLocation(titleBar, Gravity.BOTTOM, 0, 0);

        /*初始化popwindow*/
        LinearLayout select_account_balance = contentView.findViewById(R.id.select_account_balance);
        LinearLayout select_cash = contentView.findViewById(R.id.select_cash);
        LinearLayout cancel = contentView.findViewById(R.id.cancel);

        // Each choice updates the label and payTpye together; dismiss() also fires onDismiss,
        // which restores the dimming.
        select_account_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                tv_payType.setText("账户余额");
                payTpye = 0;
            }
        });
        select_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                tv_payType.setText("现金");
                payTpye =1;
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Alpha applies to the whole activity window: 1 is opaque, and smaller values let what is
     * behind show through.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public void onSuccess() {
        // Hands RESULT_OK to the caller and closes this screen.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void basicFailure(String errorMsg) {
        DtLog.showMessage(mContext, errorMsg);
    }

    @Override
    public void onDismiss() {
        // The null check and the reset make a repeated call a no-op. Clearing mPopupWindow also
        // stops dispatchTouchEvent from swallowing touches.
        if (mPopupWindow != null) {
            backgroundAlpha(1);
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2 && resultCode == RESULT_OK) { // 选择废品分类返回
            // "ID" is what the pricing request sends; "NAME" is only displayed in the waste-class
            // row.
            wasteId = data.getStringExtra("ID");
            wasteName = data.getStringExtra("NAME");
            tvWasteClass.setText(wasteName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false while the popup shows keeps every touch away from this activity's views.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPaySuccess() {
        // Sets RESULT_OK but stays open, unlike onSuccess; PayResultActivity receives "1" here and
        // "2" on failure.
        setResult(RESULT_OK);
        Intent intent = new Intent(mContext, PayResultActivity.class);
        intent.putExtra("result", "1");
        startActivity(intent);
    }

    @Override
    public void onPayFaile() {
        // No result code is set on failure, so the caller sees only whatever was set before.
        Intent intent = new Intent(mContext, PayResultActivity.class);
        intent.putExtra("result", "2");
        startActivity(intent);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
