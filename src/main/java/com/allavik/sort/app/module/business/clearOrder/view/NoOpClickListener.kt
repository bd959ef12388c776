/*
 * A shared, stateless click listener whose onClick does nothing.
 */
package com.allavik.sort.app.module.business.clearOrder.view

import android.view.View

/***********
 * desc : 无操作实现类
 *************/
internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
