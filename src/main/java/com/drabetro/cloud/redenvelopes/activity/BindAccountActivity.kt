/*
 * Shows which WeChat and Alipay accounts the member has bound for withdrawal, and lets the user
 * bind or rebind either one. afterViewInit and onRetry call loadBindInfo. A successful load fills
 * in the names and sets the wxIn and aliIn flags, which decide whether a tap asks for confirmation
 * first. Alipay binding is handed to BindInputActivity for a result, and a RESULT_OK reply closes
 * this screen. WeChat binding authorizes through ShareSDK: the listener callbacks only post coded
 * messages to handler, and handleMessage hides the progress dialog, shows a toast and, on success,
 * calls bindWechat to send the account to the server.
 */
package com.drabetro.cloud.redenvelopes.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseFragmentActivity
import com.drabetro.cloud.redenvelopes.bean.AccountBindInfoBean
import com.drabetro.cloud.redenvelopes.view.ConfirmDialog
import com.drabetro.cloud.views.LoadingView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.drabetro.jnxw.R
import com.cmstopcloud.librarys.utils.BgTool
import com.cmstopcloud.librarys.utils.DialogUtils
import com.cmstopcloud.librarys.utils.ToastUtils
import android.widget.TextView
import com.drabetro.cloud.views.TitleView

class BindAccountActivity : BaseFragmentActivity(), Handler.Callback, PlatformActionListener, LoadingView.OnRetryListener {
    private val tvBindListTitle by lazy { findView<TitleView>(R.id.tvBindListTitle) }
    private val tvWeChatUserName by lazy { findView<TextView>(R.id.tvWeChatUserName) }
    private val tvWeChatArrow by lazy { findView<TextView>(R.id.tvWeChatArrow) }
    private val tvAliPayUserName by lazy { findView<TextView>(R.id.tvAliPayUserName) }
    private val tvAliPayArrow by lazy { findView<TextView>(R.id.tvAliPayArrow) }
    private val lvAccountBindInfo by lazy { findView<LoadingView>(R.id.lvAccountBindInfo) }

    /**
     * Created in initData with this activity as its callback. The ShareSDK callbacks reach the UI
     * only through messages on it, using what codes 1 for success, 2 for cancel, 3 for error and 4
     * for no WeChat client.
     */
    private lateinit var handler: Handler
    /**
     * wxIn and aliIn are set to true by showBindInfo when the server returns a non-empty name, and
     * nothing resets them to false. While a flag is true, a tap on that row shows ConfirmDialog
     * before binding again.
     */
    private var wxIn: Boolean = false
    private var aliIn: Boolean = false
    /**
     * Shared progress dialog: authorizeWechat shows it and handleMessage dismisses it. bindWechat
     * and BindInputActivity-style guards use isShowing to stop a second bind request from starting
     * while one is pending.
     */
    private lateinit var dialog: Dialog

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_account
    }

    override fun initData(savedInstanceState: Bundle?) {
        dialog = DialogUtils.getInstance(activity).createProgressDialog(null)
        handler = Handler(this)
    }

    override fun initView() {
        lvAccountBindInfo.setFailedClickListener(this)
        tvBindListTitle.setTitle(R.string.bind_account_withdrawal)
        BgTool.setTextColorAndIcon(activity, tvWeChatArrow, R.string.text_icon_scroll_right)
        BgTool.setTextColorAndIcon(activity, tvAliPayArrow, R.string.text_icon_scroll_right)

        tvWeChatUserName.setOnClickListener(this)
        tvWeChatArrow.setOnClickListener(this)

        tvAliPayUserName.setOnClickListener(this)
        tvAliPayArrow.setOnClickListener(this)
    }

    override fun afterViewInit() {
        loadBindInfo()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tvWeChatUserName, R.id.tvWeChatArrow -> {
                // Already bound: binding again requires the user to confirm in ConfirmDialog;
                // otherwise authorization starts at once.
                if (wxIn) {
                    val dialog = ConfirmDialog(activity)
                    dialog.setConfirmListener(object : ConfirmDialog.ConfirmListener {
                        override fun onConfirm() {
                            authorizeWechat()
                        }
                    })
                    dialog.show()
                } else {
                    authorizeWechat()
                }
            }
            R.id.tvAliPayUserName, R.id.tvAliPayArrow -> {
                if (aliIn) {
                    val dialog = ConfirmDialog(activity)
                    dialog.setConfirmListener(object : ConfirmDialog.ConfirmListener {
                        override fun onConfirm() {
                            intentToAlipayBind()
                        }
                    })
                    dialog.show()
                } else {
                    intentToAlipayBind()
                }
            }
        }
    }

    private fun intentToAlipayBind() {
        val intent = Intent(activity, BindInputActivity::class.java)
        intent.putExtra("type", "alipay")
        // Request code 100. onActivityResult does not check it and finishes on any RESULT_OK,
        // which BindInputActivity sets after a successful bind.
        activity.startActivityForResult(intent, 100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    /**
     * 授权微信
     */
    private fun authorizeWechat() {
        // Shown before any SDK call so the screen stays covered until handleMessage, or the
        // null-platform branch below, dismisses it.
        if (!dialog.isShowing) {
            dialog.show()
        }

        val platform = ShareSDK.getPlatform(Wechat.NAME)
        if (platform == null) {
            showToast(R.string.nowechat_init_failed)
            dismissDialog()
            return
        }

        // A still-valid authorization skips the WeChat round trip and goes straight to success
        // message 1. The object sent is the platform's name, which bindWechat uses to look the
        // platform up again.
        if (platform.isAuthValid) {
            val userId = platform.name
            if (null != userId) {
                val message = Message()
                message.what = 1
                message.obj = userId
                handler.sendMessage(message)
                return
            }
        }
        // No valid authorization: register this activity as the listener and request the user
        // info, so onComplete, onError or onCancel reports the outcome.
        platform.setPlatformActionListener(this)
        platform.SSOSetting(false)
        platform.showUser(null)
    }

    /**
     * 关闭对话框
     */
    private fun dismissDialog() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /**
     * Only the platform name goes to the handler. The user info map is not read here; bindWechat
     * takes the account from the platform's db instead.
     */
    override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
        val message = Message()
        message.what = 1
        message.obj = platform?.name
        handler.sendMessage(message)
    }

    override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
        // 失败, 移除登陆情况
        platform?.removeAccount(true)
        if (throwable == null) {
            handler.sendEmptyMessage(3)
            return
        }
        // Errors are sorted by exception class name. Example: WechatClientNotExistException makes
        // noClient true, so canShareFavorite is true and message 4 shows the no-client toast. Any
        // other class, such as a network error, gives message 3.
        val name = throwable.javaClass.simpleName
        val noClient = ("WechatClientNotExistException" == name ||
                "WechatTimelineNotSupportedException" == name)
        val canShareFavorite = ("WechatFavoriteNotSupportedException" == name || noClient)
        if (!canShareFavorite) {
            handler.sendEmptyMessage(3)
        } else {
            handler.sendEmptyMessage(4)
        }
        throwable.printStackTrace()
    }

    override fun onCancel(platform: Platform?, i: Int) {
        platform?.removeAccount(true)
        handler.sendEmptyMessage(2)
    }

    override fun handleMessage(msg: Message): Boolean {
        // Dismissing first matters: bindWechat returns early while the dialog is showing. For
        // message 1 the dialog must already be hidden before bindWechat shows it again for the
        // request.
        dismissDialog()
        when (msg.what) {
            1 -> {
                showToast(R.string.auth_complete)
                bindWechat(msg.obj as String)
            }
            2 -> showToast(R.string.auth_cancel)
            3 -> showToast(R.string.auth_error)
            4 -> showToast(R.string.nowechat_client)
        }
        return false
    }

    private fun loadBindInfo(){
        lvAccountBindInfo.showLoading()
        // The loading view covers the page until the request ends. Success hides it and fills in
        // the names; failure shows its failed state, and tapping that state calls onRetry.
        CTMediaCloudRequest.getInstance().requestAccountBindInfo(AccountUtils.getMemberId(activity), AccountBindInfoBean::class.java,
                object : CmsSubscriber<AccountBindInfoBean>(activity) {
                    override fun onSuccess(bindInfoBean: AccountBindInfoBean) {
                        onBindInfoLoaded(bindInfoBean)
                    }

                    private fun onBindInfoLoaded(bindInfoBean: AccountBindInfoBean) {
                        lvAccountBindInfo.hide()
                        showBindInfo(bindInfoBean)
                    }

                    override fun onFailure(errMsg: String?) {
                        lvAccountBindInfo.showLoadFailed()
                    }
                })
    }

    private fun showBindInfo(bindInfoBean: AccountBindInfoBean) {
        // An empty or null name leaves the row and its flag as they were, so that account counts
        // as unbound.
        if (!TextUtils.isEmpty(bindInfoBean.wechat_name)) {
            wxIn = true
            tvWeChatUserName.setText(bindInfoBean.wechat_name)
        }
        if (!TextUtils.isEmpty(bindInfoBean.alipay_name)) {
            aliIn = true
            tvAliPayUserName.setText(bindInfoBean.alipay_name)
        }
    }

    private fun bindWechat(wechat: String) {
        if (dialog.isShowing) {
            return
        }
        dialog.show()
        // wechat is the platform name from the handler message. The account name and id come from
        // that platform's stored db and are sent in the WeChat slots, with the two Alipay fields
        // null.
        val platform = ShareSDK.getPlatform(wechat)
        val accountName = platform.db?.userName
        val accountNumber = platform.db?.userId
        CTMediaCloudRequest.getInstance().bindAccount(AccountUtils.getMemberId(activity),
                "wechat", null, null, accountName, accountNumber, String::class.java,
                object : CmsSubscriber<String>(activity) {
                    override fun onSuccess(bindResult: String?) {
                        onBindSuccess(bindResult)
                    }

                    private fun onBindSuccess(bindResult: String?) {
                        dialog.cancel()
                        val intent = Intent(activity, BindResultActivity::class.java)
                        intent.putExtra("type", "wechat")
                        startActivity(intent)
                        finish()
                    }

                    override fun onFailure(errMsg: String?) {
                        dialog.cancel()
                        ToastUtils.show(activity, R.string.bind_fail)
                    }
                })
    }

    override fun onRetry() {
        loadBindInfo()
    }
}
