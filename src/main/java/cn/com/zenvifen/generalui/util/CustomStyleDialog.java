/*
 * Builds four kinds of modal dialog, each from its own layout: an error notice, an
 * insufficient-account notice, an order confirmation and a QR input box. Every builder wires its
 * buttons so that a click dismisses the dialog first and then may call back or finish the
 * activity. It then makes the dialog non-cancelable, centres it, shows it, records it in the
 * shared instance and sets its width to a fraction of the screen width. Button results reach
 * callers through DialogOnClickCallBack.
 */
package cn.com.zenvifen.generalui.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.com.zenvifen.generalui.R;

/**
 * Static methods each build and show a new AlertDialog and keep it in the shared instance that
 * getInstance returns, so closeDialog closes the last one shown.
 */
public class CustomStyleDialog {

    /**
     * Overwritten by each builder, so after several dialogs only the latest can be closed through
     * closeDialog.
     */
    private AlertDialog mAlertDialog;

    private OnClickCallBackListener onClickCallBackListener;

    private DialogOnClickCallBack mDialogOnClickCallBack;

    private CustomStyleDialog() {

    }

    /**
     * Holder class: the single instance is created the first time getInstance is called, and class
     * initialisation makes that creation thread-safe.
     */
    private static class CustomDialog {
        private static final CustomStyleDialog DIALOG = new CustomStyleDialog();
    }

    public static void loginErrorDialog(Context mContext, String info) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        View mView = mLayoutInflater.inflate(R.layout.login_error_dialog, null);
        TextView tv_error_tips = mView.findViewById(R.id.tv_error_tips);
        tv_error_tips.setText(info);
        ImageView img_close = mView.findViewById(R.id.img_close);
        // A new dialog on every call; it is final so the close listener can dismiss it.
        final AlertDialog mAlertDialog = new AlertDialog.Builder(mContext, R.style.widthMatchRectangleDialog).setView(mView).create();
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });
        // With both flags off, back presses and outside taps do nothing, so only the close image
        // can dismiss it.
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        mAlertDialog.getWindow().setGravity(Gravity.CENTER);
        mAlertDialog.show();
        getInstance().mAlertDialog = mAlertDialog;
        // Runs after show(); for a screen 1080 px wide, a factor of 0.6 gives a dialog 648 px
        // wide.
        setWindowTransparency(mContext, mAlertDialog, 0.6f);
    }


    public static void accountInsufficientDialog(Context mContext) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        View mView = mLayoutInflater.inflate(R.layout.account_insufficient_dialog, null);
        TextView tv_confirm = mView.findViewById(R.id.tv_confirm);
        final AlertDialog mAlertDialog = new AlertDialog.Builder(mContext, R.style.widthMatchRectangleDialog).setView(mView).create();
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be an Activity, because the next line casts it and finishes it;
                // any other context throws a ClassCastException.
                mAlertDialog.dismiss();
                ((Activity) mContext).finish();
            }
        });
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        mAlertDialog.getWindow().setGravity(Gravity.CENTER);
        mAlertDialog.show();
        getInstance().mAlertDialog = mAlertDialog;
        setWindowTransparency(mContext, mAlertDialog, 0.6f);
    }

    public static void confirmOrderDialog(Context mContext, DialogOnClickCallBack dialogOnClickCallBack) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        View mView = mLayoutInflater.inflate(R.layout.confirm_order_dialog, null);
        TextView tv_cancel = mView.findViewById(R.id.tv_cancel);
        TextView tv_confirm = mView.findViewById(R.id.tv_confirm);
        final AlertDialog mAlertDialog = new AlertDialog.Builder(mContext, R.style.widthMatchRectangleDialog).setView(mView).create();

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
                // Dismisses before calling back, then uses the no-argument rightOnClick.
                dialogOnClickCallBack.rightOnClick();
            }
        });

        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        mAlertDialog.getWindow().setGravity(Gravity.CENTER);
        mAlertDialog.show();
        getInstance().mAlertDialog = mAlertDialog;
        setWindowTransparency(mContext, mAlertDialog, 0.8f);
    }

    public static void scanQRInputDialog(Context mContext, DialogOnClickCallBack dialogOnClickCallBack) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        View mView = mLayoutInflater.inflate(R.layout.scan_qr_input_dialog, null);
        EditText et_input_phone = mView.findViewById(R.id.et_input_phone);
        TextView tv_rescan = mView.findViewById(R.id.tv_rescan);
        TextView tv_confirm = mView.findViewById(R.id.tv_confirm);
        final AlertDialog mAlertDialog = new AlertDialog.Builder(mContext, R.style.widthMatchRectangleDialog).setView(mView).create();
        tv_rescan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
                // Rescan reports through leftOnClick after the dialog is dismissed.
                dialogOnClickCallBack.leftOnClick();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
                // Passes the field text with surrounding blanks removed, for example " 138 "
                // becomes "138", and a blank field gives an empty string.
                dialogOnClickCallBack.rightOnClick(et_input_phone.getText().toString().trim());
            }
        });
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        mAlertDialog.getWindow().setGravity(Gravity.CENTER);
        mAlertDialog.show();
        getInstance().mAlertDialog = mAlertDialog;
        setWindowTransparency(mContext, mAlertDialog, 0.8f);
    }


    /**
     * Width is the default display width times percent, truncated to int; for example 1080 × 0.8
     * gives 864. With no WindowManager the width becomes 0.
     */
    private static void setWindowTransparency(Context mContext, AlertDialog alertDialog, float percent) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm == null ? 0 : wm.getDefaultDisplay().getWidth();
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams lp = null;
        if (window != null) {
            lp = window.getAttributes();
        }
        lp.width = (int) (width * percent); //按比例设置宽度
        window.setAttributes(lp);
    }

    /**
     * Does nothing until a builder has stored a dialog.
     */
    public void closeDialog() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    public interface OnClickCallBackListener {
        void dialogOnClick(String operation);
    }

    /**
     * All three methods are empty defaults, so callers override only what their dialog calls:
     * confirmOrderDialog calls rightOnClick(), and scanQRInputDialog calls leftOnClick and
     * rightOnClick(String).
     */
    public interface DialogOnClickCallBack {
        default void leftOnClick() {
        }

        default void rightOnClick() {
        }

        default void rightOnClick(String content) {
        }
    }

    /**
     * Every call returns the same holder instance that the builders write into.
     */
    public static CustomStyleDialog getInstance() {
        return CustomDialog.DIALOG;
    }
}
