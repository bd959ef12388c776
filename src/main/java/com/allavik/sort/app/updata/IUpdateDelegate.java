/*
 * Takes a Context and the IUpdateCallback to hand update results to.
 */
package com.allavik.sort.app.updata;

import android.content.Context;

/**
 * 执行更新前进行处理
 * 例如，如果需要进行网络检测等情况就可以在这里执行操作
 */
public interface IUpdateDelegate {
    public void execute(Context context, IUpdateCallback callback);
}
