/*
 * Checks the account box and clears the cash box on click, so only one way of paying stays
 * selected; both boxes are read through their Ref holders at click time.
 */
package com.allavik.sort.app.module.business.clearOrder.view

import android.view.View
import android.widget.CheckBox
import kotlin.jvm.internal.Ref

/***********
 * desc : 选中账户支付，取消现金支付
 *************/
internal class SelectAccountPayClickListener(private val accountCheck: Ref.ObjectRef<CheckBox>,private val cashCheck: Ref.ObjectRef<CheckBox>) : View.OnClickListener {
    override fun onClick(v: View?) {
        accountCheck.element.isChecked=true
        cashCheck.element.isChecked =false
    }
}
