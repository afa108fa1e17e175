/*
 * Runs a withdrawal screen: it reads account data from the launching intent, shows the balance and
 * the allowed range, and lets the user pick a bound payout channel and type an amount. Each edit
 * to the amount field goes through afterTextChanged, which rewrites bad input and enables the
 * confirm button only when text is present. A confirm tap checks the amount against min and max
 * and then sends the request with the selected paymentType. On success the screen closes with a
 * result code. accountInfoBean is lateinit, so initData must have set it before afterViewInit or
 * any click touches it.
 */
package com.drabetro.cloud.redenvelopes.activity

import android.app.Dialog
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseFragmentActivity
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.redenvelopes.utils.AmountFormatter
import com.drabetro.cloud.redenvelopes.bean.AccountInfoBean
import com.drabetro.cloud.redenvelopes.bean.WithdrawBean
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.drabetro.jnxw.R
import com.cmstopcloud.librarys.utils.DialogUtils
import com.cmstopcloud.librarys.utils.ToastUtils

class RedEnvelopesWithdrawalActivity : BaseFragmentActivity(), TextWatcher {
    // 账户信息
    private lateinit var accountInfoBean: AccountInfoBean

    /**
     * Created in initData and reused for every request; shown while the withdrawal call runs and
     * dismissed in both callbacks.
     */
    private lateinit var progressDialog: Dialog

    // 支付方式，alipay-支付宝，wechat-微信
    private var paymentType: String = "alipay"

    override fun initData(savedInstanceState: Bundle?) {
        // With a null intent the lateinit field stays unset, and the first later read throws. A
        // missing extra makes the non-null cast fail at once.
        if (intent != null) {
            accountInfoBean =
                intent.getSerializableExtra("accountInfoBean") as AccountInfoBean
        }
        progressDialog = DialogUtils.getInstance(activity).createProgressDialog(null)
    }

    override fun initView() {
        findView<TextView>(R.id.tvConfirmWithdrawal).background =
            ShapeUtils.createRectangleGradientDrawable(
                activity.resources.getDimensionPixelSize(R.dimen.DIMEN_2DP).toFloat(),
                ContextCompat.getColor(activity, R.color.color_ff0200)
            )
        findView<TextView>(R.id.tvFullWithdrawal).setOnClickListener(this)
        findView<TextView>(R.id.tvConfirmWithdrawal).setOnClickListener(this)

        findView<LinearLayout>(R.id.withdrawal_layout).setOnClickListener(this)

        findView<EditText>(R.id.etWithdrawalInput).addTextChangedListener(this)

        findView<RelativeLayout>(R.id.rlWeChat).setOnClickListener(this)
        findView<RelativeLayout>(R.id.rlAliPay).setOnClickListener(this)

        // Tapping the field moves the cursor to the end, so typed digits are always appended.
        findView<EditText>(R.id.etWithdrawalInput).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findView<EditText>(R.id.etWithdrawalInput).setSelection(
                    findView<EditText>(
                        R.id.etWithdrawalInput
                    ).text!!.length
                )
            }
        })
        // Repaints the button grey and disables it right after the red background above. It stays
        // disabled until afterTextChanged sees non-blank text.
        updateConfirmButton(isEnable = false)
    }

    override fun afterViewInit() {
        // 更新提现余额
        findView<TextView>(R.id.tvWithdrawalBalance).setText(
            String.format(
                activity.getString(R.string.withdrawal_balance),
                AmountFormatter.formatAmount(accountInfoBean.balance)
            )
        )

        // 显示提现金额范围
        findView<TextView>(R.id.tvWithdrawalAmountRange).setText(
            String.format(
                activity.getString(R.string.withdrawal_amount_range),
                AmountFormatter.formatAmount(accountInfoBean.min),
                AmountFormatter.formatAmount(accountInfoBean.max)
            )
        )

        // 根据绑定情况显示微信和支付宝入口
        if (accountInfoBean.alipay_bind) {
            findView<RelativeLayout>(R.id.rlAliPay).visibility = View.VISIBLE
        } else {
            findView<RelativeLayout>(R.id.rlAliPay).visibility = View.GONE
        }

        if (accountInfoBean.wechat_bind) {
            findView<RelativeLayout>(R.id.rlWeChat).visibility = View.VISIBLE
        } else {
            findView<RelativeLayout>(R.id.rlWeChat).visibility = View.GONE
        }

        // 已绑定支付宝时默认选中支付宝，否则选中微信
        paymentType = if (accountInfoBean.alipay_bind) "alipay" else "wechat"
        // Syncs the check icons with the default chosen just above. If neither channel is bound,
        // both rows are hidden but "wechat" is still selected.
        updatePaymentSelection()
    }

    override fun getLayoutId(): Int = R.layout.activity_red_envelopes_withdrawal

    override fun onClick(view: View) {
        when (view.id) {
            R.id.rlWeChat -> {
                paymentType = "wechat"
                updatePaymentSelection()
            }

            R.id.rlAliPay -> {
                paymentType = "alipay"
                updatePaymentSelection()
            }

            R.id.tvConfirmWithdrawal -> {
                // Only checks the range here. The request is sent by validateAmount once both
                // bounds pass.
                validateAmount()
            }
            R.id.tvFullWithdrawal -> {
                // The formatted balance goes into the field. setText fires afterTextChanged, which
                // applies the same input rules and enables the button.
                val fullAmount: String =
                    AmountFormatter.formatAmount(accountInfoBean.balance)
                findView<EditText>(R.id.etWithdrawalInput).setText(fullAmount)
                findView<EditText>(R.id.etWithdrawalInput).setSelection(fullAmount.length)
            }
            R.id.withdrawal_layout -> {
                closeKeyboard()
            }
        }
    }

    private fun updatePaymentSelection() {
        // Any value other than the two known strings leaves both icons as they were.
        when (paymentType) {
            "wechat" -> {
                findView<ImageView>(R.id.imgWeChatCheck).setImageResource(R.drawable.checked_icon)
                findView<ImageView>(R.id.imgAliPayCheck).setImageResource(R.drawable.unchecked_icon)
            }

            "alipay" -> {
                findView<ImageView>(R.id.imgWeChatCheck).setImageResource(R.drawable.unchecked_icon)
                findView<ImageView>(R.id.imgAliPayCheck).setImageResource(R.drawable.checked_icon)
            }
        }
    }

    /**
     * 校验提现金额是否符合要求
     */
    private fun validateAmount() {
        // The button is disabled while the text is blank, so this normally parses a number. For
        // example, with min 1 and max 200, "0.5" shows the under-range toast and "250" shows the
        // over-range toast.
        val amount: String = findView<EditText>(R.id.etWithdrawalInput).text.toString()

        // 低于最低额度
        if (amount.toFloat() < accountInfoBean.min) {
            ToastUtils.show(activity, getString(R.string.under_withdrawal_amount_range))
            return
        }

        // 超过最高额度
        if (amount.toFloat() > accountInfoBean.max) {
            ToastUtils.show(activity, getString(R.string.beyond_withdrawal_amount_range))
            return
        }

        submitWithdrawal()
    }

    /**
     * Empty because all input handling happens once the edit is applied, in afterTextChanged.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable) {
        val content = editable.toString()
        // The range hint is visible only while the field is empty, so it never overlaps a typed
        // amount.
        if (TextUtils.isEmpty(content)) {
            findView<TextView>(R.id.tvWithdrawalAmountRange).visibility = View.VISIBLE
        } else {
            findView<TextView>(R.id.tvWithdrawalAmountRange).visibility = View.GONE
        }

        // 只输入小数点时清空
        if (content == ".") {
            // setText re-enters this watcher with empty text, which shows the range hint again and
            // disables the button.
            findView<EditText>(R.id.etWithdrawalInput)!!.setText("")
            findView<EditText>(R.id.etWithdrawalInput)!!.setSelection(
                findView<EditText>(
                    R.id.etWithdrawalInput
                ).text!!.length
            )
            return
        }

        // Stops leading zeros: "05" and "00" both become "0", while "0.5" passes because it starts
        // with "0.".
        if (content.length >= 2 && content.startsWith("0") && !content.startsWith("0.")) {
            findView<EditText>(R.id.etWithdrawalInput)!!.setText("0")
            findView<EditText>(R.id.etWithdrawalInput)!!.setSelection(
                findView<EditText>(
                    R.id.etWithdrawalInput
                ).text!!.length
            )
            return
        }

        // Only one dot is allowed. The dot just typed before the cursor is removed, otherwise the
        // last character, so "1.5." becomes "1.5". setText
        // re-enters this watcher, which then checks the decimal places.
        if (countOccurrences(content, ".") > 1) {
            // For example, in "1..5" with the cursor at 2, content[1] is the new dot, so index 1
            // is removed, leaving "1.5". If the cursor is at 0 or past the end, the last character
            // is removed instead.
            val cursor = findView<EditText>(R.id.etWithdrawalInput).selectionStart
            val removeIndex =
                if (cursor > 0 && cursor <= content.length && content[cursor - 1] == '.') cursor - 1
                else content.length - 1
            editable.delete(removeIndex, removeIndex + 1)
            findView<EditText>(R.id.etWithdrawalInput)!!.setText(editable)
            findView<EditText>(R.id.etWithdrawalInput)!!.setSelection(
                findView<EditText>(
                    R.id.etWithdrawalInput
                ).text!!.length
            )
            return
        }

        // Runs only when the text has at most one dot, so indexOf below finds the single decimal
        // point.
        limitDecimalPlaces(editable)

        // Uses the text captured before any trimming of decimals. Whitespace-only input keeps the
        // button disabled.
        updateConfirmButton(!TextUtils.isEmpty(content.trim()))
    }

    private fun limitDecimalPlaces(editable: Editable) {
        // Text without a dot is an integer amount and has no decimal limit.
        val decimalIndex: Int = editable.indexOf(".")
        if (decimalIndex < 0) return


        // lastIndex minus the dot index counts the digits after the point. For "1.234" that is 4 −
        // 1 = 3, which is more than 2, so the last character is dropped to give "1.23". setText
        // then re-runs the watcher on the shortened text.
        if (editable.lastIndex - decimalIndex > 2) {
            editable.delete(editable.length - 1, editable.length)
            findView<EditText>(R.id.etWithdrawalInput)!!.setText(editable)
            findView<EditText>(R.id.etWithdrawalInput)!!.setSelection(
                findView<EditText>(
                    R.id.etWithdrawalInput
                ).text!!.length
            )
        }
    }

    private fun updateConfirmButton(isEnable: Boolean) {
        // Red background when enabled, grey when disabled. Both the colour and isEnabled change
        // together, so the look always matches whether the button can be pressed.
        findView<TextView>(R.id.tvConfirmWithdrawal)!!.background =
            ShapeUtils.createRectangleGradientDrawable(
                activity.resources.getDimensionPixelSize(R.dimen.DIMEN_2DP).toFloat(),
                if (isEnable) ContextCompat.getColor(activity, R.color.color_ff0200)
                else ContextCompat.getColor(activity, R.color.color_d1d1d6)
            )
        findView<TextView>(R.id.tvConfirmWithdrawal)!!.isEnabled = isEnable
    }

    /**
     * Compares one character at a time, so a key longer than one character never matches and gives
     * 0. Empty content also returns 0.
     */
    private fun countOccurrences(content: String, key: String): Int {
        if (TextUtils.isEmpty(content)) return 0
        var count = 0
        for (i in 0 until content.length) {
            if (content[i].toString() == key) {
                count++
            }
        }
        return count
    }

    // 提交提现请求
    private fun submitWithdrawal() {
        val amount: String =
            findView<EditText>(R.id.etWithdrawalInput).text.toString()
        // Disabling the button before the call blocks repeat submissions. Only the failure paths
        // below enable it again.
        updateConfirmButton(isEnable = false)
        progressDialog.show()
        CTMediaCloudRequest.getInstance().redEnvelopesWithdraw(
            AccountUtils.getMemberId(activity),
            amount,
            paymentType,
            WithdrawBean::class.java,
            object : CmsSubscriber<WithdrawBean?>(activity) {
                override fun onSuccess(bean: WithdrawBean?) {
                    progressDialog.dismiss()
                    // A null bean counts as a failure: the user sees the failure toast and can
                    // retry.
                    if (bean == null) {
                        ToastUtils.show(activity, R.string.withdraw_fail)
                        updateConfirmButton(isEnable = true)
                    } else {
                        ToastUtils.show(activity, R.string.withdraw_success)
                        finishWithResult()
                    }
                }

                override fun onFailure(errStr: String) {
                    progressDialog.dismiss()
                    ToastUtils.show(activity, R.string.withdraw_fail)
                    updateConfirmButton(isEnable = true)
                }
            })
    }

    private fun finishWithResult() {
        // The caller receives result code 400 when the withdrawal succeeds. No intent data is
        // attached.
        setResult(400)
        finish()
    }

    companion object
}
