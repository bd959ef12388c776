/*
 * Callback with no arguments fired when the submit-success dialog's button is tapped.
 */
package com.allavik.sort.app.widget.dialog;

/**
 * 这里添加的也是一个回调，但是不需要带参数
 */

public interface IDialogSumbitListener {
	void onSubmitSuccess();
}
