package com.allavik.sort.app.updata;

import android.content.Context;

/**
 * 版本更新入口：先由 IUpdateDelegate 做更新前的处理（取版本信息），再交给 IUpdateCallback 决定是否弹窗更新
 */
public class UpdateManager {

    private static UpdateManager instance;

    private UpdateManager() {
    }

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * The delegate hands its result to the callback itself, so this returns before any check is
     * done.
     */
    public void execute(Context context, IUpdateDelegate delegate, IUpdateCallback callback) {
        delegate.execute(context, callback);
    }
}
