/*
 * Hosts a CreditDialog built from the CreditBean passed in the intent, and the screen lasts only
 * as long as that dialog. initData shows the dialog, and cancelling or dismissing it finishes the
 * activity with AnimationUtil's transition 7.
 */
package com.drabetro.cloud.redenvelopes.activity

import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import com.drabetro.cloud.helper.StatusBarHelper
import com.drabetro.cloud.base.BaseFragmentActivity
import com.drabetro.cloud.redenvelopes.bean.CreditBean
import com.drabetro.cloud.redenvelopes.view.CreditDialog
import com.drabetro.jnxw.R
import com.cmstopcloud.librarys.utils.AnimationUtil

class IntegralActivity : BaseFragmentActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_integral
    }

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBarColor(activity, 0, true)
        if (intent == null) {
            finish()
            return
        }
        // The cast to a non-null CreditBean means the launcher must supply the "creditBean" extra.
        // A missing extra throws here.
        val creditBean = intent.getSerializableExtra("creditBean") as CreditBean
        val dialog = CreditDialog(activity, creditBean)
        dialog.setOnCancelListener(DialogInterface.OnCancelListener {
            finish()
            AnimationUtil.setActivityAnimation(activity, 7)
        })
        dialog.setOnDismissListener(DialogInterface.OnDismissListener {
            finish()
            AnimationUtil.setActivityAnimation(activity, 7)
        })
        dialog.show()
    }

    override fun initView() {}
    override fun afterViewInit() {}
    override fun onClick(v: View) {}
}
