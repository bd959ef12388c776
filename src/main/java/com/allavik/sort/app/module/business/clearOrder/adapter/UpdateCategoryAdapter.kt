/*
 * Binds ClearCategoryResponse items into list rows, loading each image with Glide and marking as
 * selected the row whose id equals the stored category id.
 */
package com.allavik.sort.app.module.business.clearOrder.adapter

import android.view.View
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allavik.sort.app.R
import com.allavik.sort.app.network.model.ClearCategoryResponse

class UpdateCategoryAdapter(layoutId: Int)  : BaseQuickAdapter<ClearCategoryResponse, BaseViewHolder>(layoutId){

    private var category_id = ""

    /**
     * Only stores the id; rows already on screen keep their old look until they are bound again.
     */
    fun setCategoryId(id:String){
        category_id = id
    }

    override fun convert(helper: BaseViewHolder, item: ClearCategoryResponse) {
        Glide.with(mContext).load(item.cate_image)
            .placeholder(R.color.gray_e5)
            .error(R.color.gray_e5)
            .into(helper.getView(R.id.category_iv))
        helper.setText(R.id.second_category,item.cate_name)
        helper.setText(R.id.category_describe,item.item_description)

        // Both branches set the icon and the body selection, so a recycled row never keeps a stale
        // selected look.
        if (category_id==item.id){
            helper.setGone(R.id.selected_iv, true)
            helper.getView<View>(R.id.item_body).isSelected = true
        } else {
            helper.setGone(R.id.selected_iv, false)
            helper.getView<View>(R.id.item_body).isSelected = false
        }

    }
}
