/*
 * Sign-in screen. On open it may show a blocking consent dialog, and it skips straight to a home
 * screen when a token is already stored. Otherwise it enables login once both fields are filled
 * enough. A login tap requires the agreement checkbox, then passes the account and the
 * MD5Tool-processed password to LoginViewModel. The UserResponse it observes is written field by
 * field into SpEditor preferences and UserLocalData. jumpType serves both the startup and
 * post-login paths and picks the home screen from the stored "role" value.
 */
package com.allavik.sort.app.module.business.user.view

import android.app.Dialog
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.com.zenvifen.generalui.util.MD5Tool
import cn.com.zenvifen.repository.datasource.local.UserLocalData
import com.allavik.sort.app.MainApplication
import com.allavik.sort.app.R
import com.allavik.sort.app.module.business.MainNavActivity
import com.allavik.sort.app.network.model.UserResponse
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.main.MainActivity
import com.allavik.sort.app.ui.main.WebActivity
import com.allavik.sort.app.ui.mine.viewmodel.LoginViewModel
import com.allavik.sort.app.widget.TitleBar
import com.zhehe.common.util.SpEditor

/**
 * 新登录页面
 */
class NewLoginActivity : BaseLifeCycleActivity<LoginViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_new_login
    }

    override fun initView() {
        super.initView()
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.leftText.visibility = View.GONE
        // The password starts masked. The toggle in onClick later switches inputType between the
        // masked and visible variations.
        findViewById<EditText>(R.id.et_input_password).inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        // jumpType starts the next screen and calls finish() but does not return from initView, so
        // the listener and click wiring below still run in either case.
        showPrivacyDialog()
        jumpType()
        initListener()
        setOnClickListeners(
            findViewById<ImageView>(R.id.img_clear_account),
            findViewById<ImageView>(R.id.img_visit_password),
            findViewById<TextView>(R.id.tv_privacy),
            findViewById<TextView>(R.id.tv_agreement),
            findViewById<TextView>(R.id.tv_login)
        )

    }

    /**
     * The dialog appears only while "is_agree" has not been saved as true. Because it is not
     * cancelable, back presses do not close it either, so the user must tap agree or disagree.
     */
    private fun showPrivacyDialog() {
        if (!SpEditor.getInstance(MainApplication.getApp()).loadBooleanInfo("is_agree")) {
            val dialog = Dialog(this, R.style.dialog)
            dialog.setContentView(R.layout.dialog_privacy)
            dialog.setCancelable(false) // 点击其他弹窗不消失
            initView(dialog)
            dialog.show()
        }

    }

    /**
     * Builds the dialog body by appending two clickable titles after whatever text txtContent
     * already holds. Each title opens WebActivity with a "url" extra and a "title" extra. The url
     * is the "server.url" system property, or a built-in base when that is null, followed by a
     * fixed page path.
     */
    private fun initView(dialog: Dialog) {
        val txtContent: TextView = dialog.findViewById(R.id.txtContent)
        val btnAgree: Button = dialog.findViewById(R.id.btnAgree)
        val btnDisagree: Button = dialog.findViewById(R.id.btnDisagree)
        //设置显示文字及对应点击事件
        val spannableString_1 = SpannableString("《用户协议》")
        // The span runs from 0 to the string's length, so a tap anywhere on the title triggers it.
        spannableString_1.setSpan(
            object : ClickableSpan() {
                override fun onClick(view: View) {
                    val intent = Intent(this@NewLoginActivity, WebActivity::class.java)
                    intent.putExtra("url", (System.getProperty("server.url") ?: "http://www.sorting.example/") + "h5/www/agreement/user/useragreement.html")
                    intent.putExtra("title", "用户协议")
                    startActivity(intent)
                }
            }, 0, spannableString_1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        txtContent.append(spannableString_1)
        txtContent.append("和")
        val spannableString_2 = SpannableString("《隐私政策》")
        spannableString_2.setSpan(
            object : ClickableSpan() {
                override fun onClick(view: View) {
                    val intent = Intent(this@NewLoginActivity, WebActivity::class.java)
                    intent.putExtra("url", (System.getProperty("server.url") ?: "https://apis.sorting.example/") + "admin/privacy-policy.html")
                    intent.putExtra("title", "隐私政策")
                    startActivity(intent)
                }
            }, 0, spannableString_2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        txtContent.append(spannableString_2)
        txtContent.append("。")
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, so neither
        // title would open.
        txtContent.movementMethod = LinkMovementMethod.getInstance()
        btnAgree.setOnClickListener {
            // Saving this flag is what stops the dialog from appearing on later visits to this
            // screen.
            SpEditor.getInstance(MainApplication.getApp()).saveBooleanInfo("is_agree", true)
            dialog.dismiss()
        }
        btnDisagree.setOnClickListener {
            // Declining consent closes the login screen instead of letting the user continue.
            finish()
        }

    }

    private fun initListener() {
        findViewById<EditText>(R.id.et_input_account).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The clear icon and its word share a frame, which shows and hides them together.
                if (s.length > 0) {
                    (findViewById<ImageView>(R.id.img_clear_account).parent as View).visibility = View.VISIBLE
                } else {
                    (findViewById<ImageView>(R.id.img_clear_account).parent as View).visibility = View.GONE
                }
                //判断是否能点击登录按钮
                findViewById<TextView>(R.id.tv_login).isEnabled = findViewById<EditText>(R.id.et_input_account).text.isNotEmpty()
                        && findViewById<EditText>(R.id.et_input_password).text.length >= 6
            }

            override fun afterTextChanged(s: Editable) {

            }

        })
        findViewById<EditText>(R.id.et_input_password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // The rule is the same as in the account watcher, so typing in either field updates
            // the button.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //判断是否能点击登录按钮
                findViewById<TextView>(R.id.tv_login).isEnabled = findViewById<EditText>(R.id.et_input_account).text.isNotEmpty()
                        && findViewById<EditText>(R.id.et_input_password).text.length >= 6
            }

            override fun afterTextChanged(s: Editable) {

            }

        })
    }


    /**
     * Leaves this screen only when a non-empty token is stored. Role "0" opens MainActivity, and
     * any other value, including an empty one, opens MainNavActivity. This activity is then
     * finished, so it is removed from the back stack.
     */
    private fun jumpType() {
        var token = SpEditor.getInstance(MainApplication.getApp()).loadStringInfo("token")
        if (token.isNotEmpty()) {
            val intent: Intent
            val role = SpEditor.getInstance(MainApplication.getApp()).loadStringInfo("role")
            intent = if (role == "0") {
                Intent(this, MainActivity::class.java)
            } else {
                Intent(this, MainNavActivity::class.java)
            }
            startActivity(intent)
            finish()
        }
    }

    override fun initDataObserver() {
        // Each UserResponse emission overwrites the stored session fields. The "role" key is
        // filled from the response's broke field.
        getMViewModel().getData().observe(this, Observer<UserResponse> {
            SpEditor.getInstance(MainApplication.getApp()).saveStringInfo("token", it.token)
            SpEditor.getInstance(MainApplication.getApp()).saveStringInfo("id", it.id)
            SpEditor.getInstance(MainApplication.getApp()).saveStringInfo("company_id", it.company_id)
            SpEditor.getInstance(MainApplication.getApp()).saveStringInfo("company_name", it.company_name)
            SpEditor.getInstance(MainApplication.getApp()).saveStringInfo("phone", it.phone)
            SpEditor.getInstance(MainApplication.getApp()).saveStringInfo("status", it.status)
            SpEditor.getInstance(MainApplication.getApp()).saveStringInfo("category_id", it.category_id)
            SpEditor.getInstance(MainApplication.getApp()).saveStringInfo("role", it.broke)
            SpEditor.getInstance(MainApplication.getApp()).saveStringInfo("name", it.name)
            // the legacy home (role 0) reads the name and phone from UserLocalData
            UserLocalData.getInstance(MainApplication.getApp()).setUserName(it.name)
            UserLocalData.getInstance(MainApplication.getApp()).setUserPhone(it.phone)
            // This runs after all the saves so it sees the new token. If the response token is
            // empty, jumpType does nothing and the user stays here.
            jumpType()

        })

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_clear_account -> {//清除账号输入框
                findViewById<EditText>(R.id.et_input_account).setText("")
            }
            R.id.img_visit_password -> {//密码是否可见
                // The image's selected state flips on each tap. Tapping while selected clears the
                // selection and applies the visible-password variation; otherwise it sets the
                // selection and applies the masked variation.
                if (findViewById<ImageView>(R.id.img_visit_password).isSelected) {
                    findViewById<ImageView>(R.id.img_visit_password).isSelected = false
                    findViewById<EditText>(R.id.et_input_password).inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                } else {
                    findViewById<ImageView>(R.id.img_visit_password).isSelected = true
                    findViewById<EditText>(R.id.et_input_password).inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
            }
            R.id.tv_agreement -> {//用户协议
                val intent = Intent(this, WebActivity::class.java)
                // Opens the same page the dialog's user-agreement span opens, with the url built
                // the same way.
                intent.putExtra("url", (System.getProperty("server.url") ?: "http://www.sorting.example/") + "h5/www/agreement/user/useragreement.html")
                intent.putExtra("title", "用户协议")
                startActivity(intent)
            }
            R.id.tv_privacy -> {//隐私政策
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("url", (System.getProperty("server.url") ?: "https://apis.sorting.example/") + "admin/privacy-policy.html")
                intent.putExtra("title", "隐私政策")
                startActivity(intent)
            }
            R.id.tv_login -> {
                // The checkbox is checked on every login tap, separately from the "is_agree" flag
                // that only controls the dialog.
                if (!findViewById<CheckBox>(R.id.cb_agree).isChecked) {
                    showToast("请先勾选隐私政策")
                    return
                }
                // The password text goes through MD5Tool.encryptionStr before it reaches the view
                // model. The login result comes back through the observer registered in
                // initDataObserver.
                getMViewModel().login(findViewById<EditText>(R.id.et_input_account).text.toString(), MD5Tool.encryptionStr(findViewById<EditText>(R.id.et_input_password).text.toString()))
            }
        }

    }

}
