/*
 * Lets the user enter a deduction weight against a total and shows the remaining actual weight as
 * they type. Intent extras supply the order, category, total weight and batch. The finish button
 * and the keyboard send action both check for empty input, then pass the typed value with those
 * extras to updateWeight. When the view model's data emits, the screen returns result code 2290
 * and closes.
 */
package com.allavik.sort.app.module.business.clearOrder.view

import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import com.allavik.sort.app.R
import com.allavik.sort.app.network.utils.ClickUtil
import com.allavik.sort.app.network.utils.getStringData
import com.allavik.sort.app.network.utils.setTextForeColorAndFont
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.RWViewModel
import com.allavik.sort.app.utils.CustomToast
import com.allavik.sort.app.utils.DecimalDigitsInputFilter
import kotlinx.android.synthetic.main.activity_reduce_weight.*
import java.math.BigDecimal

/*
*  扣杂
* */
class ReduceWeightActivity : BaseLifeCycleActivity<RWViewModel>() {

    private var category_id = ""
    private var clean_order_id = ""
    private var all_weight = ""
    private var batch = ""

    override fun initView() {
        super.initView()

        // A missing extra becomes the text "null" here, because toString is called on a nullable
        // String.
        clean_order_id = intent.getStringExtra("clean_order_id").toString()
        category_id = intent.getStringExtra("category_id").toString()
        all_weight = intent.getStringExtra("weight").toString()
        batch = intent.getStringExtra("batch").toString()

        weight_tv.text = all_weight
        weight_edit.filters = arrayOf(DecimalDigitsInputFilter(1), InputFilter.LengthFilter(10))

        // "实际重量:" is five characters long, so indices 5 to 6 span exactly the initial "0".
        real_weight.text = setTextForeColorAndFont(
            "实际重量:" + 0 + "公斤",
            5,
            6,
            resources.getColor(R.color.color_333333),
            18
        )

        initListener()
    }

    override fun initDataObserver() {
        mViewModel.data.observe(this) {
            showToast("扣杂成功")
            // The caller receives result code 2290 after a successful update.
            setResult(2290)
            finish()
        }

    }

    private fun initListener() {

        backIv.setOnClickListener {
            finish()
        }

        finishTv.setOnClickListener {
            // Both submit paths repeat this empty check. The watcher has already cleared any value
            // that is not below the total.
            if (!ClickUtil.isFastDoubleClick()) {
                if (TextUtils.isEmpty(weight_edit.text.toString())) {
                    showToast("扣杂重量不能为空")
                } else {
                    mViewModel.updateWeight(
                        weight_edit.text.toString(),
                        category_id,
                        clean_order_id,
                        getStringData("id"),
                        batch
                    )
                }
            }
        }


        weight_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {
                var weight = weight_edit.text.toString()
                if (!TextUtils.isEmpty(weight)) {
                    // Only a deduction strictly less than the total is kept. For a total of 100,
                    // typing 100 clears the field and shows the warning.
                    if (weight.toFloat() < all_weight.toFloat()) {
                        // BigDecimal keeps the subtraction free of float rounding. For example,
                        // 100 minus 12.5 gives 87.5, so the label reads 实际重量:87.5公斤 and the styled
                        // range is 5 to 9.
                        val sub = BigDecimal(all_weight).subtract(BigDecimal(weight)).toFloat()
                        real_weight.text = setTextForeColorAndFont(
                            "实际重量:" + sub + "公斤",
                            5,
                            5 + sub.toString().length,
                            resources.getColor(R.color.color_333333),
                            18
                        )
                    } else {
                        // Clearing the text fires afterTextChanged again, but the empty value
                        // skips both branches, so this does not loop.
                        weight_edit.setText("")
                        CustomToast.show("实际重量不可超过预约重量")
                    }
                }
            }
        })

        weight_edit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                hideKeyboard()
                if (TextUtils.isEmpty(weight_edit.text.toString())) {
                    showToast("扣杂重量不能为空")
                } else {
                    mViewModel.updateWeight(
                        weight_edit.text.toString(),
                        category_id,
                        clean_order_id,
                        getStringData("id"),
                        batch
                    )
                }
                // Returning true consumes the send action. Other actions return false so the
                // system handles them.
                return@setOnEditorActionListener true;
            }
            return@setOnEditorActionListener false;
        }

    }

    override fun getLayoutId(): Int = R.layout.activity_reduce_weight


}
