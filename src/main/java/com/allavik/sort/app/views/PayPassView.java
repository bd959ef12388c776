/*
 * A keypad panel inflated from view_pay_pass that builds the password in a StringBuilder. Each
 * digit key appends through inputDigit, the delete key removes the last character, and
 * refreshBoxes redraws the six boxes from the builder's length after every change. Close and
 * forget only forward to the listener. setHintText both shows a message and empties the builder.
 */
package com.allavik.sort.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavik.sort.app.R;

/**
 * 6 位支付密码的输入面板：数字键、删除、关闭、忘记密码，输满 6 位回调 onPassFinish
 */
public class PayPassView extends LinearLayout {

    private static final int PASS_LENGTH = 6;

    /**
     * One id per box in display order; its length must equal PASS_LENGTH, which the constructor's
     * loop indexes up to.
     */
    private static final int[] BOX_IDS = {R.id.pay_pass_box1, R.id.pay_pass_box2, R.id.pay_pass_box3,
            R.id.pay_pass_box4, R.id.pay_pass_box5, R.id.pay_pass_box6};

    /**
     * Ordered by digit: the key at index i types String.valueOf(i), so index 7 types "7".
     */
    private static final int[] KEY_IDS = {R.id.pay_pass_key0, R.id.pay_pass_key1, R.id.pay_pass_key2,
            R.id.pay_pass_key3, R.id.pay_pass_key4, R.id.pay_pass_key5, R.id.pay_pass_key6,
            R.id.pay_pass_key7, R.id.pay_pass_key8, R.id.pay_pass_key9};

    private final TextView[] boxes = new TextView[PASS_LENGTH];
    private final TextView tvHint;
    private final TextView tvMoney;
    private final StringBuilder password = new StringBuilder();
    private OnPayClickListener mListener;

    public PayPassView(Context context) {
        this(context, null);
    }

    public PayPassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_pay_pass, this, true);
        tvHint = findViewById(R.id.pay_pass_hint);
        tvMoney = findViewById(R.id.pay_pass_money);
        for (int i = 0; i < PASS_LENGTH; i++) {
            boxes[i] = findViewById(BOX_IDS[i]);
        }
        for (int i = 0; i < KEY_IDS.length; i++) {
            // A fresh effectively final value on each pass, so each lambda captures its own digit
            // rather than the loop counter.
            final String digit = String.valueOf(i);
            findViewById(KEY_IDS[i]).setOnClickListener(v -> inputDigit(digit));
        }
        findViewById(R.id.pay_pass_del).setOnClickListener(v -> {
            // On an empty password the delete key does nothing.
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
                refreshBoxes();
            }
        });
        findViewById(R.id.pay_pass_close).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onPayClose();
            }
        });
        findViewById(R.id.pay_pass_forget).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onPayForget();
            }
        });
    }

    /**
     * Digits after the sixth are ignored; the sixth reports the whole password once.
     */
    private void inputDigit(String digit) {
        if (password.length() >= PASS_LENGTH) {
            return;
        }
        password.append(digit);
        refreshBoxes();
        if (password.length() == PASS_LENGTH && mListener != null) {
            // The password stays full after reporting, so more digits are ignored until
            // setHintText or the delete key shortens it.
            mListener.onPassFinish(password.toString());
        }
    }

    /**
     * 每位密码显示成一个圆点
     */
    private void refreshBoxes() {
        for (int i = 0; i < PASS_LENGTH; i++) {
            // Boxes below the password length get a dot and the rest are emptied; a length of 2
            // fills boxes 0 and 1.
            boxes[i].setText(i < password.length() ? "●" : "");
        }
    }

    /**
     * 提示文字，例如"密码错误"。A new hint means the last password was refused, so the boxes are
     * cleared for another try.
     */
    public void setHintText(String hint) {
        tvHint.setText(hint);
        password.setLength(0);
        refreshBoxes();
    }

    /**
     * 支付金额（元）
     */
    public void setTipMoney(String money) {
        // The amount is shown exactly as passed, after the yuan sign, with no formatting.
        tvMoney.setText("￥" + money);
    }

    public void setPayClickListener(OnPayClickListener listener) {
        mListener = listener;
    }

    public interface OnPayClickListener {
        /**
         * 输满 6 位
         */
        void onPassFinish(String passContent);

        void onPayClose();

        void onPayForget();
    }
}
