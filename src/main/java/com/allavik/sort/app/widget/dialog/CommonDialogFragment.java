/*
 * Hosts a dialog built on demand by an OnCallDialog callback inside a DialogFragment. newInstance
 * creates the fragment, stores it in the static instance field and keeps both callbacks in fields.
 * onCreateDialog asks the callback for the dialog, and onStart gives its window a transparent
 * background and content-wrapping size. Cancels are passed on to the optional listener, and
 * dismissal clears the static reference.
 */
package com.allavik.sort.app.widget.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import java.util.Objects;

/**
 * dialog的基础类
 */
public class CommonDialogFragment extends DialogFragment {
	/**
	 * Holds the most recently created fragment; each newInstance call overwrites it, and onDismiss
	 * sets it to null.
	 */
	static CommonDialogFragment instance;
	private OnDialogCancelListener mCancelListener;
	private OnCallDialog mOnCallDialog;

	/**
	 * The framework recreates fragments through a public no-argument constructor; a fragment made
	 * this way has no callbacks set.
	 */
	public CommonDialogFragment() {

	}

	public static CommonDialogFragment newInstance(
			OnCallDialog onCallDialog, boolean cancelable) {
		return newInstance(onCallDialog, cancelable, null);
	}

	public static CommonDialogFragment newInstance(
			OnCallDialog onCallDialog, boolean cancelable,
			OnDialogCancelListener onDialogCancelListener) {
		instance = new CommonDialogFragment();
		instance.setCancelable(cancelable);
		instance.mCancelListener = onDialogCancelListener;
		instance.mOnCallDialog = onCallDialog;
		return instance;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (mOnCallDialog == null) {
			// 重建时没有回调，使用默认的dialog
			return super.onCreateDialog(savedInstanceState);
		}
		// The hosting activity is passed as the context, so the callback builds a fresh dialog
		// each time the fragment creates one.
		return mOnCallDialog.getDialog(getActivity());
	}

	@Override
	public void onStart() {
		super.onStart();
		final Dialog mDialog = getDialog();
		if (mDialog != null) {
			// 4.4及以下的系统，进度框和日期框设为透明背景
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
				if (mDialog instanceof ProgressDialog || mDialog instanceof DatePickerDialog) {
					Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				}
			}
			// requireNonNull throws a NullPointerException if the dialog has no window.
			Window window = Objects.requireNonNull(getDialog().getWindow());
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 将对话框的大小按适配内容调节
			// These attributes are changed in onStart, after the dialog exists, and written back
			// with setAttributes so that the new size takes effect.
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(params);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The framework's cancel handling runs first; the listener is optional and is skipped when
		// it is null.
		super.onCancel(dialog);
		if (mCancelListener != null) {
			mCancelListener.onCancel();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Once dismissed, the static field no longer keeps the fragment, its callbacks and activity.
		instance = null;
	}

	/**
	 * Must return the dialog to show, built with the given context; it is called from
	 * onCreateDialog.
	 */
	public interface OnCallDialog {
		Dialog getDialog(Context context);
	}

	public interface OnDialogCancelListener {
		void onCancel();
	}
}
