/*
 * Shows the member's balance card plus entry points to the bill lists, withdrawal and account
 * binding. afterViewInit sizes the card and calls requestAccountInfo. Its callback either fills
 * the card through bindAccountInfo or switches the LoadingView to its no-data or failed state, and
 * a retry from that view repeats the request. The loaded AccountInfoBean is kept in
 * accountInfoBean and gates the withdrawal screen, which is opened for result so that a successful
 * return reloads the account.
 */
package com.drabetro.cloud.redenvelopes.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseFragmentActivity
import com.drabetro.cloud.redenvelopes.utils.AmountFormatter
import com.drabetro.cloud.redenvelopes.bean.AccountInfoBean
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.cloud.views.LoadingView
import com.drabetro.cloud.views.TitleView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.drabetro.jnxw.R
import com.cmstopcloud.librarys.utils.BgTool
import com.cmstopcloud.librarys.utils.DialogUtils

import java.io.Serializable

/**
 * 我的账户
 */
class MyAccountActivity : BaseFragmentActivity(), LoadingView.OnRetryListener {
    private lateinit var progressDialog: Dialog
    /**
     * Stays null until the first successful load, and openWithdrawal does nothing while it is
     * null.
     */
    private var accountInfoBean: AccountInfoBean? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_my_account
    }

    override fun initData(savedInstanceState: Bundle?) {
        progressDialog = DialogUtils.getInstance(activity).createProgressDialog(null)
    }

    override fun initView() {
        findView<LoadingView>(com.wondertek.cj_yun.R.id.lvAccountInfo).setFailedClickListener(this)
        findView<TitleView>(com.wondertek.cj_yun.R.id.tvTitle).setTitle(R.string.text_my_account)
        findView<RelativeLayout>(com.wondertek.cj_yun.R.id.rlBalanceDetails).setOnClickListener(this)
        findView<RelativeLayout>(com.wondertek.cj_yun.R.id.rlAccountWithdrawal).setOnClickListener(this)
        findView<RelativeLayout>(com.wondertek.cj_yun.R.id.rlBindWithdrawalAccount).setOnClickListener(this)
        // The balance card itself is clickable and leads to openWithdrawal through onClick.
        findView<LinearLayout>(com.wondertek.cj_yun.R.id.llAccountInfo).setOnClickListener(this)
        BgTool.setTextColorAndIcon(activity, findView(com.wondertek.cj_yun.R.id.tvAccountBalanceDetailArrow), R.string.text_icon_scroll_right)
        BgTool.setTextColorAndIcon(activity, findView(com.wondertek.cj_yun.R.id.tvAccountWithdrawalArrow), R.string.text_icon_scroll_right)
        BgTool.setTextColorAndIcon(activity, findView(com.wondertek.cj_yun.R.id.tvBindWithdrawalAccountArrow), R.string.text_icon_scroll_right)
    }

    override fun afterViewInit() {
        val linearLayout = findView<LinearLayout>(com.wondertek.cj_yun.R.id.llAccountInfo)
        val layoutParams = linearLayout.layoutParams
        // The card fills the screen width minus a 15dp margin on each side, and its height keeps a
        // fixed ratio to that width. For example, a 1080px screen with a 45px margin gives width
        // 990 and height (990 * 0.4347826).toInt() = 430.
        layoutParams.width = ScreenUtils.getScreenWidth(activity) - resources.getDimensionPixelSize(R.dimen.DIMEN_15DP) * 2
        layoutParams.height = (layoutParams.width * 0.4347826f).toInt()
        linearLayout.layoutParams = layoutParams
        // The account is fetched here, and again only from onRetry or after a withdrawal result.
        requestAccountInfo()
    }

    private fun requestAccountInfo() {
        findView<LoadingView>(com.wondertek.cj_yun.R.id.lvAccountInfo).showLoading()
        CTMediaCloudRequest.getInstance().requestAccountDetail(AccountUtils.getMemberId(activity), AccountInfoBean::class.java, object : CmsSubscriber<AccountInfoBean>(activity) {
            // A successful response with a null body is shown as no data rather than as a failure.
            override fun onSuccess(bean: AccountInfoBean?) {
                if (bean != null) {
                    bindAccountInfo(bean)
                } else {
                    findView<LoadingView>(com.wondertek.cj_yun.R.id.lvAccountInfo).showNoData()
                }
            }

            override fun onFailure(errStr: String?) {
                findView<LoadingView>(com.wondertek.cj_yun.R.id.lvAccountInfo).showLoadFailed()
            }
        })
    }

    private fun bindAccountInfo(bean: AccountInfoBean) {
        findView<LoadingView>(com.wondertek.cj_yun.R.id.lvAccountInfo).hide()
        accountInfoBean = bean
        val tvAccountBalance = findView<TextView>(com.wondertek.cj_yun.R.id.tvAccountBalance)
        tvAccountBalance.text = AmountFormatter.format((bean.balance))
        // The bind prompt is visible only when neither Alipay nor WeChat is bound, so one bound
        // account is enough to hide it.
        if (!bean.alipay_bind && !bean.wechat_bind) {
            val tvBindWithdrawalAccountHint = findView<TextView>(com.wondertek.cj_yun.R.id.tvBindWithdrawalAccountHint)
            tvBindWithdrawalAccountHint.visibility = View.VISIBLE
        } else {
            val tvBindWithdrawalAccountHint = findView<TextView>(com.wondertek.cj_yun.R.id.tvBindWithdrawalAccountHint)
            tvBindWithdrawalAccountHint.visibility = View.GONE
        }
    }


    override fun onRetry() {
        requestAccountInfo()
    }

    override fun onClick(view: View) {
        val intent = Intent()
        when (view.id) {
            R.id.rlBalanceDetails -> {
                intent.setClass(activity, BillDetailsListActivity::class.java)
                // Both list entries open BillDetailsListActivity and differ only in the "listType"
                // extra: "balancelist" here and "withdrawlist" below.
                intent.putExtra("listType", "balancelist")
                startActivity(intent)
            }
            R.id.rlAccountWithdrawal -> {
                intent.setClass(activity, BillDetailsListActivity::class.java)
                intent.putExtra("listType", "withdrawlist")
                startActivity(intent)
            }
            R.id.rlBindWithdrawalAccount -> {
                intent.setClass(activity, BindAccountActivity::class.java)
                startActivity(intent)
            }
            R.id.llAccountInfo -> openWithdrawal()
        }
    }

    private fun openWithdrawal() {
        val intent = Intent()
        // && binds tighter than ||, so this returns when no account is loaded or when neither
        // WeChat nor Alipay is bound. With either one bound, the withdrawal screen opens.
        if (accountInfoBean == null || (!accountInfoBean!!.wechat_bind) && (!accountInfoBean!!.alipay_bind)) {
            return
        }
        intent.setClass(activity, RedEnvelopesWithdrawalActivity::class.java)
        intent.putExtra("accountInfoBean", accountInfoBean as Serializable?)
        // Request code 300 ties the result to onActivityResult below.
        startActivityForResult(intent, 300)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result code 400 for request 300 triggers a reload. Any other result, including a
        // cancelled withdrawal, keeps the balance already shown.
        if (requestCode == 300 && resultCode == 400) {
            requestAccountInfo()
        }
    }

    companion object
}
