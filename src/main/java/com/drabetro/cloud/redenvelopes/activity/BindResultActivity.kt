/*
 * Shows a fixed confirmation screen after a withdrawal account has been bound. initData reads the
 * "type" extra into bindType, and initView then picks the title and hint strings for "wechat" or
 * "alipay". The title's back control and the return button both lead to finish().
 */
package com.drabetro.cloud.redenvelopes.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.drabetro.cloud.base.BaseFragmentActivity
import com.drabetro.cloud.views.TitleView
import com.drabetro.jnxw.R

/**
 * 绑定结果
 */
class BindResultActivity : BaseFragmentActivity() {
    /**
     * Defaults to "wechat", but initData overwrites it whenever an intent exists. Any value other
     * than the two handled ones leaves the layout's own title and hint.
     */
    private var bindType: String = "wechat"

    override fun onClick(view: View) {
        when (view.id) {
            R.id.title_left -> finish()
            R.id.tvBindResultReturn -> finish()
            else -> {
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_result
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (intent != null) {
            // The !! means callers must put a "type" string extra. Without it this line throws.
            this.bindType = intent.getStringExtra("type")!!
        }
    }

    override fun initView() {
        findView<TitleView>(com.wondertek.cj_yun.R.id.tvBindResultTitle).setOnBackClickListener(this)
        when (bindType) {
            "wechat" -> {
                findView<TitleView>(com.wondertek.cj_yun.R.id.tvBindResultTitle).setTitle(R.string.bind_wechat_text)
                findView<TextView>(com.wondertek.cj_yun.R.id.tvBindResultHint).setText(R.string.wechat_bound_text)
            }
            "alipay" -> {
                findView<TitleView>(com.wondertek.cj_yun.R.id.tvBindResultTitle).setTitle(R.string.bind_alipay_text)
                findView<TextView>(com.wondertek.cj_yun.R.id.tvBindResultHint).setText(R.string.alipay_bound_text)
            }
            else -> {
            }
        }
        findView<TextView>(com.wondertek.cj_yun.R.id.tvBindResultReturn).setOnClickListener(this)
    }

    override fun afterViewInit() {}
}
