/*
 * Shows the details of one withdrawal. The withdrawal item comes from the launching Intent, and
 * its type_id and the member id are used to request a WithdrawDetailBean. The result fills the
 * screen according to its status. A shared LoadingView shows progress and hides on a non-null
 * result. It shows "no data" when the result is null and a failed state when the request errors.
 * Tapping the failed state calls onRetry, which repeats the same request. initData must set
 * withdrawItemBean before afterViewInit calls loadDetail.
 */
package com.drabetro.cloud.redenvelopes.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseFragmentActivity
import com.drabetro.cloud.redenvelopes.utils.AmountFormatter
import com.drabetro.cloud.redenvelopes.bean.WithdrawDetailBean
import com.drabetro.cloud.redenvelopes.bean.WithdrawItemBean
import com.drabetro.cloud.views.LoadingView
import com.drabetro.cloud.views.TitleView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.drabetro.jnxw.R

class WithdrawDetailedActivity : BaseFragmentActivity(), LoadingView.OnRetryListener {

    /**
     * Set in initData and read by each loadDetail call for its type_id.
     */
    private lateinit var withdrawItemBean: WithdrawItemBean

    override fun getLayoutId(): Int {
        return R.layout.activity_withdraw_detailed
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (intent != null) {
            // If the extra is absent or null, a default WithdrawItemBean is used, so the request
            // still goes out with that bean's default type_id.
            withdrawItemBean = (intent.getSerializableExtra("withdrawItemBean") as WithdrawItemBean?)
                ?: WithdrawItemBean()
        }
    }

    override fun initView() {
        findView<TitleView>(R.id.tvWithdrawDetailTitle).setTitle(R.string.account_detailed)

        // Registering this activity makes a tap on the failed state call onRetry.
        findView<LoadingView>(R.id.lvWithdrawalDetail).setFailedClickListener(this)
    }

    override fun afterViewInit() {
        loadDetail()
    }


    /**
     * Each call switches the LoadingView back to loading, so a retry shows progress again before
     * the new result arrives.
     */
    private fun loadDetail() {
        findView<LoadingView>(R.id.lvWithdrawalDetail).showLoading()
        CTMediaCloudRequest.getInstance().requestWithdrawDetail(
            AccountUtils.getMemberId(activity),
            withdrawItemBean.type_id,
            WithdrawDetailBean::class.java,
            object : CmsSubscriber<WithdrawDetailBean>(activity) {
                override fun onSuccess(bean: WithdrawDetailBean?) {
                    // A null body is treated as "no data", not as a failure, so the screen is left
                    // empty with no retry path from the failed state.
                    if (bean != null) {
                        findView<LoadingView>(R.id.lvWithdrawalDetail).hide()
                        bindDetail(bean)
                    } else {
                        findView<LoadingView>(R.id.lvWithdrawalDetail).showNoData()
                    }
                }

                override fun onFailure(errStr: String?) {
                    findView<LoadingView>(R.id.lvWithdrawalDetail).showLoadFailed()
                }
            }
        )
    }


    /**
     * Copies dates and the order id as given, then picks the channel label and the status-specific
     * layout.
     */
    private fun bindDetail(bean: WithdrawDetailBean) {
        findView<TextView>(R.id.tvWithdrawalDate).text = bean.created_at

        findView<TextView>(R.id.tvOrderNumber).text = bean.out_order_id

        findView<TextView>(R.id.tvWithdrawalArrivalDate).text = bean.transfered_at

        // Any transfer_type other than these two leaves the channel text unchanged.
        when (bean.transfer_type) {
            "wechat" -> findView<TextView>(R.id.tvWithdrawalChannelsName).text =
                getString(R.string.wechat_payment)

            "alipay" -> findView<TextView>(R.id.tvWithdrawalChannelsName).text =
                getString(R.string.alipay_payment)
        }

        // 0: under review, 1: withdrawn successfully, anything else: failed
        when (bean.status) {
            // Under review: none of the arrival, reject-reason or reject-date rows apply. Each
            // branch sets all three rows, so a repeat bind after a retry leaves no stale rows
            // visible.
            0 -> {
                findView<LinearLayout>(R.id.llWithdrawalArrival).visibility = View.GONE
                findView<LinearLayout>(R.id.llWithdrawalRejectReason).visibility = View.GONE
                findView<LinearLayout>(R.id.llWithdrawalRejectDate).visibility = View.GONE

                findView<ImageView>(R.id.imgDetailedResult).setImageResource(R.drawable.withdrawal_review_icon)

                findView<TextView>(R.id.tvWithdrawalHint).text =
                    getString(R.string.under_review)

                findView<TextView>(R.id.tvAmountOfMoney).text =
                    AmountFormatter.format(bean.amount)
            }

            // Succeeded: only the arrival row is shown, and the amount has no sign.
            1 -> {
                findView<LinearLayout>(R.id.llWithdrawalArrival).visibility = View.VISIBLE
                findView<LinearLayout>(R.id.llWithdrawalRejectReason).visibility = View.GONE
                findView<LinearLayout>(R.id.llWithdrawalRejectDate).visibility = View.GONE

                findView<ImageView>(R.id.imgDetailedResult).setImageResource(R.drawable.withdrawal_success_icon)

                findView<TextView>(R.id.tvWithdrawalHint).text =
                    getString(R.string.withdraw_success)

                findView<TextView>(R.id.tvAmountOfMoney).text =
                    AmountFormatter.format(bean.amount)


            }

            else -> {
                // Failed: the reject date is shown instead of the arrival row.
                findView<LinearLayout>(R.id.llWithdrawalArrival).visibility = View.GONE
                findView<LinearLayout>(R.id.llWithdrawalRejectDate).visibility = View.VISIBLE

                findView<ImageView>(R.id.imgDetailedResult).setImageResource(R.drawable.withdrawal_fail_icon)

                findView<TextView>(R.id.tvWithdrawalHint).text =
                    getString(R.string.withdraw_fail)

                // isEmpty is true for both null and "", so in either case the reason row is hidden
                // rather than left blank.
                if (TextUtils.isEmpty(bean.return_msg)) {
                    findView<LinearLayout>(R.id.llWithdrawalRejectReason).visibility =
                        View.GONE
                } else {
                    findView<TextView>(R.id.tvWithdrawalRejectReason).text = bean.return_msg
                    findView<LinearLayout>(R.id.llWithdrawalRejectReason).visibility =
                        View.VISIBLE
                }

                findView<TextView>(R.id.tvWithdrawalRejectDate).text = bean.returned_at

                // Only a failed withdrawal gets a "+" before the formatted amount.
                findView<TextView>(R.id.tvAmountOfMoney).text =
                    "+" + AmountFormatter.format(bean.amount)

            }
        }
    }

    /**
     * Reruns the same request with the member id and the already loaded withdrawItemBean.
     */
    override fun onRetry() {
        loadDetail()
    }

    override fun onClick(v: View?) {
    }
}
