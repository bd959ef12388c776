/*
 * Shows the subcategories of a parent category and moves an item to the one the user taps.
 * initView reads the parent, the current category and the serial from the intent, then requests
 * the list. categoryData fills the adapter, and a row tap sends that row's id with the serial to
 * updateCategory. updateCategoryData then ends the screen with result code 2300.
 */
package com.allavik.sort.app.module.business.clearOrder.view

import androidx.recyclerview.widget.LinearLayoutManager
import com.allavik.sort.app.R
import com.allavik.sort.app.module.business.clearOrder.adapter.UpdateCategoryAdapter
import com.allavik.sort.app.network.model.ClearCategoryResponse
import com.allavik.sort.app.network.utils.getStringData
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.PackageListViewModel
import kotlinx.android.synthetic.main.activity_update_category.*

class UpdateCategoryActivity : BaseLifeCycleActivity<PackageListViewModel>() {

    private lateinit var adapter: UpdateCategoryAdapter
    private var parent_id = "";
    private var category_id = "";
    private var parent_name = "";
    private var serial = "";

    override fun initView() {
        super.initView()
        parent_id = intent.getStringExtra("parent_id").toString()
        category_id = intent.getStringExtra("category_id").toString()
        parent_name = intent.getStringExtra("parent_name").toString()
        serial = intent.getStringExtra("serial").toString()
        big_category.text = parent_name;
        adapter = UpdateCategoryAdapter(R.layout.update_category_item)
        // The adapter gets the current category id before any list data arrives.
        adapter.setCategoryId(category_id)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter;
        initData()

        adapter.setOnItemClickListener { adapter, view, position ->
            var data = adapter.data[position] as ClearCategoryResponse
            mViewModel.updateCategory(data.id, serial, getStringData("id"))
        }

        backIv.setOnClickListener {
            finish()
        }
    }

    private fun initData() {
        mViewModel.categoryList(parent_id, getStringData("id"))
    }

    override fun initDataObserver() {
        mViewModel.categoryData.observe(this) {
            // Each emission replaces the whole list rather than appending to it.
            adapter.setNewData(it)
            adapter.notifyDataSetChanged()
        }
        mViewModel.updateCategoryData.observe(this) {
            showToast("修改成功")
            // Result code 2300 tells the caller the category changed.
            setResult(2300);
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_update_category
    }
}
