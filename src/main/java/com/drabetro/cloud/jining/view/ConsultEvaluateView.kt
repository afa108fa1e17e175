/*
 * A rating header for a consult detail screen: the member who asked can mark a reply as satisfied
 * or not satisfied. The host calls bind with the reply count, the stored rate, the asking member
 * id and the reply id. bind decides whether the view is visible and, when a rating is applied,
 * leaves only the chosen button shown and filled. A click checks login and sends rate 1 or 2
 * through CTMediaCloudRequest, and a response containing "ok" then locks in that choice. bind must
 * run before any click, because submitEvaluate reads the lateinit fields that bind sets.
 */
package com.drabetro.cloud.jining.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.listener.LoginType
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.drabetro.jnxw.R
import com.cmstopcloud.librarys.utils.ToastUtils

class ConsultEvaluateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Both ids are set only in bind, so a click before bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var replyId: String
    private lateinit var askMemberId: String
    private val tv_satisfied by lazy { findViewById<TextView>(R.id.tv_satisfied)!! }
    private val tv_satisfied_not by lazy { findViewById<TextView>(R.id.tv_satisfied_not)!! }

    init {
        LayoutInflater.from(context).inflate(R.layout.jining_consult_detail_header_evaluate_view, this)
        // The rate codes are 1 for satisfied and 2 for not satisfied; setEvaluate treats 1 as
        // satisfied and any other value as not satisfied.
        tv_satisfied.setOnClickListener{
            if (AccountUtils.isLogin(getContext(),LoginType.CONSULT_EVALUATE)) {
                submitEvaluate(1)
            }
        }
        tv_satisfied_not.setOnClickListener{
            if (AccountUtils.isLogin(getContext(),LoginType.CONSULT_EVALUATE)) {
                submitEvaluate(2)
            }
        }
        showButtons()
    }
    /**
     * Puts both buttons back to visible, clickable and outlined, so a view that is bound again
     * does not keep an earlier selection before setEvaluate runs.
     */
    private fun showButtons(){
        tv_satisfied_not.visibility = View.VISIBLE
        tv_satisfied.visibility = View.VISIBLE
        tv_satisfied.isClickable = true
        tv_satisfied_not.isClickable = true
        tv_satisfied.background = resources.getDrawable(R.drawable.rectangle_d1011d_solid)
        tv_satisfied.setTextColor(resources.getColor(R.color.color_D1011D))
        tv_satisfied_not.background = resources.getDrawable(R.drawable.rectangle_d1011d_solid)
        tv_satisfied_not.setTextColor(resources.getColor(R.color.color_D1011D))
    }
    fun bind(replyCount:Int, rate:Int, askMemberId:String, replyId:String){
        this.askMemberId = askMemberId
        this.replyId = replyId
        // The view starts hidden. With replyCount 0 only the asker sees the two open buttons. With
        // any other count everyone sees it with the stored rate applied; for example, count 3 and
        // rate 2 leaves only the filled not-satisfied button.
        visibility = View.GONE
        if (replyCount==0){
            // The evaluate buttons are only shown to the member who asked
            if (askMemberId==AccountUtils.getMemberId(context)){
                visibility = View.VISIBLE
                showButtons()
            }
        }else{
            visibility = View.VISIBLE
            showButtons()
            setEvaluate(rate)
        }
    }

    /**
     * Rate 1 hides the not-satisfied button and fills and disables the satisfied one. Every other
     * value, 0 included, does the reverse.
     */
    private fun setEvaluate(rate:Int){
        if (rate==1){
            tv_satisfied_not.visibility = View.GONE
            tv_satisfied.background = resources.getDrawable(R.drawable.rectangle_d1011d)
            tv_satisfied.setTextColor(resources.getColor(R.color.color_ffffff))
            tv_satisfied.isClickable = false
        }else{
            tv_satisfied_not.isClickable = false
            tv_satisfied.visibility = View.GONE
            tv_satisfied_not.background = resources.getDrawable(R.drawable.rectangle_d1011d)
            tv_satisfied_not.setTextColor(resources.getColor(R.color.color_ffffff))
        }
    }

    private fun submitEvaluate(rate:Int){
        // The login and member checks are repeated here, so only a logged-in asker's rating is
        // sent.
        if (!AccountUtils.isLogin(context)) return
        if (replyId == null) return
        var memberId = AccountUtils.getMemberId(context)
        if (memberId != askMemberId) return
        CTMediaCloudRequest.getInstance().requestConsultEstimate(memberId,rate,replyId,object : CmsSubscriber<String>(context){
            override fun onSuccess(data: String) {
                handleResult(data)
            }

            override fun onFailure(errStr: String) {
                ToastUtils.show(this@ConsultEvaluateView.context,errStr)
            }
            fun handleResult(data: String){
                // A successful response without "ok" shows no message and leaves both buttons
                // clickable.
                if (data.contains("ok")){
                    ToastUtils.show(this@ConsultEvaluateView.context,"ok")
                    setEvaluate(rate)
                }
            }
        })
    }

}
