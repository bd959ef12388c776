/*
 * Supplies a new LoadingViewDialog on each invocation, so this single object can be passed
 * wherever a function returning one is expected.
 */
package com.allavik.sort.app.module.business.clearOrder.view

import com.allavik.sort.app.network.utils.LoadingViewDialog

/***********
 * desc : dialog加载
 *************/
internal object LoadingViewDialogFactory : () -> LoadingViewDialog {
    override fun invoke(): LoadingViewDialog {
        return LoadingViewDialog()
    }
}
