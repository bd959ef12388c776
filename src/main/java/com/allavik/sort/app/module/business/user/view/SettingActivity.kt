/*
 * Shows the settings screen with the app version, the cache size and a label that reflects the
 * stored "new_version" flag, and routes taps to cache clearing, the privacy page, the
 * clearance-version and payment screens, and logout. Logout is two-step: exit_btn asks
 * SetViewModel to log out, and only when its data LiveData emits does the observer blank the
 * stored account fields, finish the activities tracked by AppManager and open NewLoginActivity.
 * The label is set once in initView and again each time "refresh_clear_version" is posted on
 * LiveDataBus.
 */
package com.allavik.sort.app.module.business.user.view

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import com.allavik.sort.app.MainApplication
import com.allavik.sort.app.R
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.main.WebActivity
import com.allavik.sort.app.ui.mine.viewmodel.SetViewModel
import com.allavik.sort.app.utils.AppManager
import com.allavik.sort.app.utils.DataCleanManager
import com.allavik.sort.app.utils.LiveDataBus
import com.zhehe.common.util.SpEditor
import kotlinx.android.synthetic.main.activity_setting2.*

class SettingActivity:BaseLifeCycleActivity<SetViewModel>() {
    override fun getLayoutId(): Int = R.layout.activity_setting2

    override fun initView() {
        super.initView()
        // The version text is read from this app's own package info, so it follows whatever
        // versionName the installed build declares.
        var packInfo = packageManager.getPackageInfo(packageName, 0)
        versionTv.text = "v${packInfo.versionName}"
        cacheTv.text = DataCleanManager.getTotalCacheSize(MainApplication.getApp())

        setOnClickListeners(backIv, cache_rv, privacy_rv, clear_rv, exit_btn, pay_rv)
        getClearVersion()
        // Observing with this activity as owner ties the subscription to its lifecycle, so a flag
        // changed on another screen refreshes the label only while this screen is alive.
        LiveDataBus.get().with("refresh_clear_version").observe(this, object : Observer<Any>{
            override fun onChanged(t: Any?) {
                getClearVersion()
            }
        })
    }

    private fun getClearVersion() {
        // A true flag picks the first label and anything else picks the second, so the text always
        // shows one of the two.
        if (SpEditor.getInstance(MainApplication.getApp()).loadBooleanInfo("new_version")) {
            tv_version_clear.text = "新版清运"
        } else {
            tv_version_clear.text = "旧版清运"
        }
    }

    override fun initDataObserver() {
        // Any emission counts as a finished logout; the value itself is ignored.
        getMViewModel().getData().observe(this, object : Observer<Any> {
            override fun onChanged(t: Any?) {
                // The keys are overwritten with empty strings rather than removed, so later reads
                // of these keys get "" after logout.
                SpEditor.getInstance(MainApplication.getApp()).saveStringInfo("token", "")
                SpEditor.getInstance(MainApplication.getApp()).saveStringInfo("id", "")
                SpEditor.getInstance(MainApplication.getApp()).saveStringInfo("company_id", "")
                SpEditor.getInstance(MainApplication.getApp()).saveStringInfo("company_name", "")
                SpEditor.getInstance(MainApplication.getApp()).saveStringInfo("phone", "")
                SpEditor.getInstance(MainApplication.getApp()).saveStringInfo("status", "")
                SpEditor.getInstance(MainApplication.getApp()).saveStringInfo("category_id", "")
                SpEditor.getInstance(MainApplication.getApp()).saveStringInfo("role", "")
                SpEditor.getInstance(MainApplication.getApp()).saveStringInfo("name", "")
                val intent = Intent(this@SettingActivity, NewLoginActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                // Tracked activities are finished before the login screen starts, so back
                // navigation cannot return to a logged-in screen.
                AppManager.getInstance().finishAllActivity()
                startActivity(intent)
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backIv -> {
                finish()
            }
            R.id.cache_rv->{
                DataCleanManager.clearAllCache(MainApplication.getApp())
                // The size is computed again after clearing so the label shows what remains
                // instead of the old total.
                cacheTv.text=DataCleanManager.getTotalCacheSize(MainApplication.getApp())
                showToast("清理完毕")
            }
            R.id.exit_btn -> {
                getMViewModel().logout()
            }
            R.id.clear_rv-> startActivity(Intent(this, ClearVersionActivity::class.java))

            R.id.privacy_rv-> startActivity(Intent(this, WebActivity::class.java).putExtra("url", "/admin/privacy-policy.html").putExtra("title", "隐私政策"))
            R.id.pay_rv-> PaySettingActivity.actionStart(this)
        }
    }

}
