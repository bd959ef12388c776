/*
 * Callback that receives UpdateData along with a Context to act on it.
 */
package com.allavik.sort.app.updata;

import android.content.Context;

import com.allavik.sort.app.network.model.UpdateData;

/**
 * 进行是否进行弹窗更新的回调
 */
public interface IUpdateCallback {
    public void execute(Context context, UpdateData updateData);
}
