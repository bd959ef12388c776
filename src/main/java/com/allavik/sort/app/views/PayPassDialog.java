package com.allavik.sort.app.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 底部弹出的支付密码对话框，创建即显示；通过 getPayViewPass() 设置提示和金额
 */
public class PayPassDialog extends Dialog {

    private final PayPassView payViewPass;

    public PayPassDialog(Context context, PayPassView.OnPayClickListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        payViewPass = new PayPassView(context);
        payViewPass.setPayClickListener(listener);
        setContentView(payViewPass);
        Window window = getWindow();
        if (window != null) {
            // Replacing the default background also drops its insets, so the panel spans the width.
            window.setBackgroundDrawableResource(android.R.color.white);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Callers never call show(): the dialog opens as soon as it is made.
        show();
    }

    public PayPassView getPayViewPass() {
        return payViewPass;
    }
}
