/*
 * Binds package rows for a clear order, showing package code, a lost-package label chosen by
 * rwa_status, the reviewed, counted and deducted quantities with their unit, and the charge in 元.
 * charge_type decides the unit text and how many characters the passed range covers. The status
 * given through setStatus decides the setGone flag of the btn_ll action row. Rows whose is_bluke
 * is "1" get both action buttons disabled, and both buttons are registered as child clicks for the
 * adapter's owner.
 */
package com.allavik.sort.app.module.business.clearOrder.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allavik.sort.app.R
import com.allavik.sort.app.network.model.PackageListResponse
import com.allavik.sort.app.network.utils.setTextForeColorAndFont

class PackageListAdapter(layoutId: Int) :
    BaseQuickAdapter<PackageListResponse.ListBean, BaseViewHolder>(layoutId) {

    /**
     * Read only when rows are bound; setStatus does not rebind, so set it before the data or
     * refresh afterwards.
     */
    private var status: String = ""

    fun setStatus(statusData: String) {
        status = statusData
    }


    override fun convert(helper: BaseViewHolder, item: PackageListResponse.ListBean) {
        helper.setText(R.id.package_code_tv, item.package_code)
        // Only rwa_status "8" passes true for package_lost_tv; every other value passes false.
        if (item.rwa_status == "8") {
            helper.setGone(R.id.package_lost_tv, true)
        } else {
            helper.setGone(R.id.package_lost_tv, false)
        }

        if (item.charge_type == "0") {
            //0重 1 件
            helper.setText(R.id.weight_text, "重量")
            // Each range starts right after the number and spans the unit: 2 characters for 公斤
            // here and 1 for 件 in the else branch. E.g. weight_amount "3.5" gives "3.5公斤" and a
            // range of 3 to 5.
            val weightStr = "${item.weight_amount}公斤"
            helper.setText(
                R.id.review_tv,
                setTextForeColorAndFont(
                    weightStr,
                    item.weight_amount.length,
                    item.weight_amount.length + 2,
                    mContext.resources.getColor(R.color.color_666666),
                    9
                )
            )
            val countStr = "${item.weight}公斤"
            helper.setText(
                R.id.amount_number,
                setTextForeColorAndFont(
                    countStr,
                    item.weight.length,
                    item.weight.length + 2,
                    mContext.resources.getColor(R.color.color_666666),
                    9
                )
            )

            val impurityStr = "${item.buckle_list}公斤"
            helper.setText(
                R.id.impurity_tv,
                setTextForeColorAndFont(
                    impurityStr,
                    item.buckle_list.length,
                    item.buckle_list.length + 2,
                    mContext.resources.getColor(R.color.color_666666),
                    9
                )
            )
        } else {
            helper.setText(R.id.weight_text, "件数")

            val weightStr = "${item.weight_amount}件"
            helper.setText(
                R.id.review_tv,
                setTextForeColorAndFont(
                    weightStr,
                    item.weight_amount.length,
                    item.weight_amount.length + 1,
                    mContext.resources.getColor(R.color.color_666666),
                    9
                )
            )
            val countStr = "${item.weight}件"
            helper.setText(
                R.id.amount_number,
                setTextForeColorAndFont(
                    countStr,
                    item.weight.length,
                    item.weight.length + 1,
                    mContext.resources.getColor(R.color.color_666666),
                    9
                )
            )

            val impurityStr = "${item.buckle_list}件"
            helper.setText(
                R.id.impurity_tv,
                setTextForeColorAndFont(
                    impurityStr,
                    item.buckle_list.length,
                    item.buckle_list.length + 1,
                    mContext.resources.getColor(R.color.color_666666),
                    9
                )
            )
        }

        // The 元 suffix is one character, so e.g. actual_amount "120.00" gives a range of 6 to 7.
        val chargeStr = "${item.actual_amount}元"
        helper.setText(
            R.id.expense_tv,
            setTextForeColorAndFont(
                chargeStr,
                item.actual_amount.length,
                item.actual_amount.length + 1,
                mContext.resources.getColor(R.color.color_666666),
                9
            )
        )
        // btn_ll is the only view here driven by the adapter-wide status rather than by the row
        // item, so all rows switch together.
        if (status == "6") {
            helper.setGone(R.id.btn_ll, false)
        } else {
            helper.setGone(R.id.btn_ll, true)
        }

        val updateCategory = helper.getView<TextView>(R.id.update_category_tv)
        val reportLoss = helper.getView<TextView>(R.id.report_loss_tv)
        // A disabled view does not deliver clicks, so the child-click listeners registered below
        // fire only for rows whose is_bluke is not "1".
        if (item.is_bluke == "1") {
            updateCategory.isEnabled = false
            reportLoss.isEnabled = false
        } else {
            updateCategory.isEnabled = true
            reportLoss.isEnabled = true
        }

        helper.addOnClickListener(R.id.update_category_tv)
        helper.addOnClickListener(R.id.report_loss_tv)
    }

}
