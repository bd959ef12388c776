/*
 * Lets the user choose between two options kept in the boolean preference "new_version", marking
 * the active one with a check image. initView copies the saved flag into the two images. Each row
 * tap then updates the images, saves the flag and posts the choice on the LiveDataBus channel
 * "refresh_clear_version", so screens listening there can react.
 */
package com.allavik.sort.app.module.business.user.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.allavik.sort.app.MainApplication
import com.allavik.sort.app.R
import com.allavik.sort.app.ui.base.BaseActivity
import com.allavik.sort.app.utils.LiveDataBus
import com.zhehe.common.util.SpEditor

class ClearVersionActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_clear_version
    }

    override fun initView() {
        super.initView()
        // Each branch leaves exactly one of the two check images visible, so the screen never
        // shows both options as chosen.
        if (SpEditor.getInstance(MainApplication.getApp()).loadBooleanInfo("new_version")) {
            findViewById<ImageView>(R.id.new_yes_iv).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.old_yes_iv).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.new_yes_iv).visibility = View.GONE
            findViewById<ImageView>(R.id.old_yes_iv).visibility = View.VISIBLE
        }
        setOnClickListeners(
            findViewById<ImageView>(R.id.backIv),
            findViewById<RelativeLayout>(R.id.new_version_rv),
            findViewById<RelativeLayout>(R.id.old_version_rv)
        )
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.backIv -> finish()
            R.id.new_version_rv -> {
                findViewById<ImageView>(R.id.new_yes_iv).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.old_yes_iv).visibility = View.GONE
                // The flag is saved before the value is posted, so a listener that reloads it from
                // preferences reads the new choice rather than the old one.
                SpEditor.getInstance(MainApplication.getApp()).saveBooleanInfo("new_version", true)
                LiveDataBus.get().with("refresh_clear_version").postValue(true)
            }
            R.id.old_version_rv -> {
                findViewById<ImageView>(R.id.new_yes_iv).visibility = View.GONE
                findViewById<ImageView>(R.id.old_yes_iv).visibility = View.VISIBLE
                SpEditor.getInstance(MainApplication.getApp()).saveBooleanInfo("new_version", false)
                LiveDataBus.get().with("refresh_clear_version").postValue(false)
            }
        }

    }
}
