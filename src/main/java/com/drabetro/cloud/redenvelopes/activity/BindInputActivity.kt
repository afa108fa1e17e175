/*
 * Collects an account holder's name and account number and sends them to the server as an Alipay
 * binding. bindType comes from the type extra, defaults to alipay, and only picks the title, the
 * input hint and the type passed to the result screen. Both text watchers and afterViewInit call
 * updateConfirmButton, so the confirm button is enabled only while both fields hold non-blank
 * text. A successful bind opens BindResultActivity and returns RESULT_OK, which makes the calling
 * BindAccountActivity finish as well.
 */
package com.drabetro.cloud.redenvelopes.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseFragmentActivity
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.drabetro.jnxw.R
import com.cmstopcloud.librarys.utils.BgTool
import com.cmstopcloud.librarys.utils.DialogUtils
import com.cmstopcloud.librarys.utils.ToastUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.drabetro.cloud.views.TitleView

class BindInputActivity : BaseFragmentActivity() {
    private val tvBindInputTitle by lazy { findView<TitleView>(R.id.tvBindInputTitle) }
    private val llBindInput by lazy { findView<LinearLayout>(R.id.llBindInput) }
    private val etInputAccountName by lazy { findView<EditText>(R.id.etInputAccountName) }
    private val tvCleanInputAccountName by lazy { findView<TextView>(R.id.tvCleanInputAccountName) }
    private val etInputAccount by lazy { findView<EditText>(R.id.etInputAccount) }
    private val tvCleanInputAccount by lazy { findView<TextView>(R.id.tvCleanInputAccount) }
    private val tvConfirmBind by lazy { findView<TextView>(R.id.tvConfirmBind) }

    private lateinit var dialog: Dialog

    private var bindType = "alipay"

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_input
    }

    override fun initData(savedInstanceState: Bundle?) {
        dialog = DialogUtils.getInstance(activity).createProgressDialog(null)
        // A missing extra keeps the alipay default; any value other than alipay selects the WeChat
        // title and hint in initView.
        bindType = intent.getStringExtra("type") ?: bindType
    }

    override fun initView() {
        if ("alipay" == bindType) {
            tvBindInputTitle.setTitle(R.string.bind_alipay_text)
            etInputAccount.setHint(R.string.input_alipay_account)
        } else {
            tvBindInputTitle.setTitle(R.string.bind_wechat_text)
            etInputAccount.setHint(R.string.input_wechat_account)
        }

        // Tapping the background container closes the keyboard. Each clear icon empties its field,
        // which fires the watchers and re-evaluates the button.
        llBindInput.setOnClickListener(this)
        tvCleanInputAccount.setOnClickListener(this)
        tvCleanInputAccountName.setOnClickListener(this)

        etInputAccount.addTextChangedListener(InputTextWatcher(R.id.etInputAccount))
        etInputAccountName.addTextChangedListener(InputTextWatcher(R.id.etInputAccountName))
        tvConfirmBind.setOnClickListener(this)

        BgTool.setTextColorAndIcon(activity, tvCleanInputAccountName, R.string.text_icon_clear, R.color.color_4d000000, true)
        BgTool.setTextColorAndIcon(activity, tvCleanInputAccount, R.string.text_icon_clear, R.color.color_4d000000, true)

        tvConfirmBind.background = ShapeUtils.createRectangleGradientDrawable(activity.resources.getDimensionPixelSize(R.dimen.DIMEN_2DP).toFloat(), ContextCompat.getColor(activity, com.zt.player.R.color.color_999999))

        // Starts disabled with a grey background; updateConfirmButton rewrites both the background
        // and the enabled state whenever it runs.
        tvConfirmBind.isEnabled = false
    }

    override fun afterViewInit() {
        updateConfirmButton()
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.llBindInput -> {
                closeKeyboard()
            }
            R.id.tvCleanInputAccount -> {
                etInputAccount.setText("")
            }
            R.id.tvCleanInputAccountName -> {
                etInputAccountName.setText("")
            }
            R.id.tvConfirmBind -> {
                bindAlipay()
            }
        }
    }

    /**
     * Every text change in either field re-runs updateConfirmButton after the edit is applied.
     */
    inner class InputTextWatcher(private var id : Int): TextWatcher{
        override fun afterTextChanged(s: Editable?) {
            updateConfirmButton()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    private fun updateConfirmButton() {
        // Trimming means whitespace-only input counts as empty. Example: a name of two spaces and
        // an account of "a@b" gives nameInputted false, a light grey background and a disabled
        // button. When both fields are non-blank, the background turns red and the button is
        // enabled.
        val name = etInputAccountName.text.trim()
        val account = etInputAccount.text.trim()
        val nameInputted = !TextUtils.isEmpty(name) && !TextUtils.isEmpty(account)
        tvConfirmBind.background = ShapeUtils.createRectangleGradientDrawable(activity.resources.getDimensionPixelSize(R.dimen.DIMEN_2DP).toFloat(),
                if(nameInputted) ContextCompat.getColor(activity, R.color.color_ff0200) else ContextCompat.getColor(activity, R.color.color_d1d1d6))
        tvConfirmBind.isEnabled = nameInputted
    }

    private fun bindAlipay() {
        // Guard against a second request while one is pending; the dialog stays up until onSuccess
        // or onFailure cancels it.
        if (dialog.isShowing) {
            return
        }
        dialog.show()
        //绑定支付宝
        val aliName = etInputAccountName.text.toString()
        // Values are sent as typed, without the trimming used for the enable check. They go in the
        // Alipay name and account slots, with the WeChat fields null.
        val aliAccount = etInputAccount.text.toString()
        CTMediaCloudRequest.getInstance().bindAccount(AccountUtils.getMemberId(activity),
                "alipay", aliName, aliAccount, null, null, String::class.java,
                object : CmsSubscriber<String>(activity) {
                    override fun onSuccess(bindResult: String?) {
                        onBindSuccess(bindResult)
                    }

                    private fun onBindSuccess(bindResult: String?) {
                        dialog.cancel()
                        val intent = Intent(activity, BindResultActivity::class.java)
                        intent.putExtra("type", bindType)
                        startActivity(intent)
                        // RESULT_OK is what tells BindAccountActivity to finish, so both binding
                        // screens close behind the result screen.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    override fun onFailure(errMsg: String?) {
                        dialog.cancel()
                        ToastUtils.show(activity, R.string.bind_fail)
                    }
                })
    }
}
