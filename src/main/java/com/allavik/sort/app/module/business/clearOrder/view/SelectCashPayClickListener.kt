/*
 * Mirror of the account listener: a click clears the account box and checks the cash box, reading
 * both through their Ref holders when clicked.
 */
package com.allavik.sort.app.module.business.clearOrder.view

import android.view.View
import android.widget.CheckBox
import kotlin.jvm.internal.Ref

/***********
 * desc : 选择现金支付
 *************/
internal class SelectCashPayClickListener(private val accountCheck: Ref.ObjectRef<CheckBox>,private val cashCheck: Ref.ObjectRef<CheckBox>) : View.OnClickListener {
    override fun onClick(v: View?) {
        accountCheck.element.isChecked=false
        cashCheck.element.isChecked =true
    }
}
