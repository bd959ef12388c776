package com.allavik.sort.app.widget.dialog;

/**
 * Result callback that passes data of type T to the caller.
 */
public interface IDialogResultListener<T> {
	/**
	 * 带参数的结果回调
	 *
	 * @param t 返回的数据
	 */
	void onDataResult(T t);
}
