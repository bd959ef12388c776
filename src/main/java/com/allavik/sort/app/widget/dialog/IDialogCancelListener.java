/*
 * Callback fired when the submit-success dialog's close image is tapped.
 */
package com.allavik.sort.app.widget.dialog;

public interface IDialogCancelListener {
	/**
	 * 这只是一个取消操作结果，只要回掉就行不做数据处理
	 */
	void onDialogCancelSuccess();
}
