/*
 * Shows the details of one WithdrawItemBean passed in the intent: its date, the balance and the
 * amount, with the amount given a leading plus sign.
 */
package com.drabetro.cloud.redenvelopes.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.drabetro.cloud.base.BaseFragmentActivity
import com.drabetro.cloud.redenvelopes.utils.AmountFormatter
import com.drabetro.cloud.redenvelopes.bean.WithdrawItemBean
import com.drabetro.cloud.views.TitleView
import com.drabetro.jnxw.R

/**
 * 奖品详情
 */
class PrizeDetailedActivity : BaseFragmentActivity() {
    /**
     * Set only by initData, but read by afterViewInit. afterViewInit therefore must run after
     * initData has assigned it from the "withdrawItemBean" extra.
     */
    private lateinit var withdrawItemBean: WithdrawItemBean
    override fun getLayoutId(): Int {
        return R.layout.activity_prize_detailed
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (intent != null) {
            withdrawItemBean = intent.getSerializableExtra("withdrawItemBean") as WithdrawItemBean
        }
    }

    override fun initView() {
        findView<TitleView>(com.wondertek.cj_yun.R.id.tvPrizeDetailTitle).setTitle(R.string.account_detailed)
    }

    override fun afterViewInit() {
        var textView = findView<TextView>(com.wondertek.cj_yun.R.id.tvPrizeDate)
        textView.text = withdrawItemBean.created_at
        textView = findView(com.wondertek.cj_yun.R.id.tvAccountBalance)
        // Balance and amount both go through AmountFormatter, and only the amount gets the "+"
        // prefix. If the formatter returns "1.00", the amount view shows "+1.00".
        textView.text = AmountFormatter.format((withdrawItemBean.balance))
        textView = findView(com.wondertek.cj_yun.R.id.tvPrizeAmountOfMoney)
        textView.text = "+" + AmountFormatter.format(withdrawItemBean.amount)
        textView = findView(com.wondertek.cj_yun.R.id.tvPrizeDate)
        textView.text = withdrawItemBean.created_at
    }

    override fun onClick(v: View) {}
}
