/*
 * Shows the current member's red envelope page. It loads the task detail and fills in the points,
 * draw count, recent-winner banner and task progress list, then runs prize draws through a dialog.
 * afterViewInit sizes the views from the screen, then requests the detail. bindTask stores the
 * reply in taskBean, which the counters, the draw guard and the task click handler read. A draw
 * opens LotteryDrawDialog, sends the request with drawMode and starts a 3 second timer.
 * delayElapsed lets whichever of the reply and the timer finishes second hand the result to the
 * dialog.
 */
package com.drabetro.cloud.redenvelopes.activity

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.drabetro.cloud.helper.StatusBarHelper
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseFragmentActivity
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.redenvelopes.adapter.RedEnvelopeTaskAdapter
import com.drabetro.cloud.redenvelopes.bean.DrawPrizeResultBean
import com.drabetro.cloud.redenvelopes.bean.NewestWin
import com.drabetro.cloud.redenvelopes.bean.Progress
import com.drabetro.cloud.redenvelopes.bean.RedEnvelopTaskBean
import com.drabetro.cloud.redenvelopes.view.LotteryDrawDialog
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.cloud.views.LoadingView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.drabetro.jnxw.R
import com.cmstopcloud.librarys.utils.BgTool
import com.cmstopcloud.librarys.utils.DialogUtils
import com.cmstopcloud.librarys.utils.ToastUtils
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import de.greenrobot.event.EventBus

/**
 * 红包详情
 */
class RedEnvelopesDetailActivity : BaseFragmentActivity(), LoadingView.OnRetryListener {
    private val llRedEnvelopesDetail by lazy { findView<LinearLayout>(R.id.llRedEnvelopesDetail) }
    private val imgRedEnvelopesTop by lazy { findView<ImageView>(R.id.imgRedEnvelopesTop) }
    private val llLotteryAnnouncement by lazy { findView<LinearLayout>(R.id.llLotteryAnnouncement) }
    private val tvPrizeInfo by lazy { findView<TextView>(R.id.tvPrizeInfo) }
    private val imgLotteryDraw by lazy { findView<ImageView>(R.id.imgLotteryDraw) }
    private val tvMyPoint by lazy { findView<TextView>(R.id.tvMyPoint) }
    private val tvLotteryDrawNum by lazy { findView<TextView>(R.id.tvLotteryDrawNum) }
    private val tvLotteryDraw by lazy { findView<TextView>(R.id.tvLotteryDraw) }
    private val rlTask by lazy { findView<LinearLayout>(R.id.rlTask) }
    private val rlTaskList by lazy { findView<RecyclerView>(R.id.rlTaskList) }
    private val rlTitle by lazy { findView<RelativeLayout>(R.id.rlTitle) }
    private val tvBack by lazy { findView<TextView>(R.id.tvBack) }
    private val tvTitle by lazy { findView<TextView>(R.id.tvTitle) }
    private val lvRedEnvelopesDetail by lazy { findView<LoadingView>(R.id.lvRedEnvelopesDetail) }
    // 任务进度列表适配器
    private lateinit var taskAdapter: RedEnvelopeTaskAdapter
    // 抽奖Dialog
    private lateinit var lotteryDrawDialog: LotteryDrawDialog
    // 等待APP服务端返回结果对话框
    private var progressDialog: Dialog? = null
    // 任务详情
    private var taskBean: RedEnvelopTaskBean? = null

    /**
     * Last draw reply. The dialog's cancel listener reads it to update taskBean. It is set to null
     * when a draw request fails.
     */
    private var drawPrizeResult: DrawPrizeResultBean? = null
    override fun getLayoutId(): Int = R.layout.activity_red_envelopes
    // 当前抽奖模式
    private var drawMode = 0 // 0代表抽奖次数模式，1代表积分模式
    // 用Handler完成抽奖过程，至少要历经3秒
    private var delayElapsed = false
    /**
     * Ratio of the lottery image's new height to its height from the layout. The three bottom
     * margins below it are multiplied by this value, so they stay in place on the resized image.
     */
    private var scaleRatio = 1f
    /**
     * Runs the 3 second minimum timer for a draw. It is created on the main thread, so the timer's
     * Runnable runs there too.
     */
    private val handler = Handler()
    /**
     * The status bar is given color 0 (fully transparent), and applyTitleStyle pushes the title
     * bar down by the status bar's height to make room for it.
     */
    override fun initData(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBarColor(activity, 0, false)
        progressDialog = DialogUtils.getInstance(activity).createProgressDialog(null)
    }

    private fun applyTitleStyle(isWhiteTitle: Boolean) {
        // 标题栏下移状态栏的高度
        val rlTitleLayoutParams = rlTitle.layoutParams as RelativeLayout.LayoutParams
        rlTitleLayoutParams.topMargin = StatusBarHelper.getStatusBarHeight(activity)
        rlTitle.layoutParams = rlTitleLayoutParams
        if (isWhiteTitle) {
            tvBack.setTextColor(ContextCompat.getColor(activity, R.color.color_ffffff))
            tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.color_ffffff))
        } else {
            tvBack.setTextColor(ContextCompat.getColor(activity, R.color.color_333333))
            tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.color_333333))
        }
    }

    private fun adjustLoadingHeight() {
        val lvRedEnvelopesDetailLayoutParams = lvRedEnvelopesDetail.layoutParams as RelativeLayout.LayoutParams
        // The loading view covers the full screen height while the detail request is pending or
        // has failed.
        lvRedEnvelopesDetailLayoutParams.height = ScreenUtils.getScreenHeight(activity)
        lvRedEnvelopesDetail.layoutParams = lvRedEnvelopesDetailLayoutParams
    }

    private fun adjustTopImage() {
        val imgRedEnvelopesTopLayoutParams = imgRedEnvelopesTop.layoutParams as LinearLayout.LayoutParams
        imgRedEnvelopesTopLayoutParams.width = ScreenUtils.getScreenWidth(activity)
        // Height follows width, for example a 1080 px wide screen gives (1080 × 0.672).toInt() =
        // 725 px.
        imgRedEnvelopesTopLayoutParams.height = (imgRedEnvelopesTopLayoutParams.width * 0.672f).toInt()
        imgRedEnvelopesTop.layoutParams = imgRedEnvelopesTopLayoutParams
    }

    private fun adjustLotteryDrawImage() {
        val imgLotteryDrawLayoutParams = imgLotteryDraw.layoutParams as RelativeLayout.LayoutParams
        // Reads the height before it is overwritten, because scaleRatio is computed against it.
        val oldHeight = imgLotteryDrawLayoutParams.height.toFloat()
        imgLotteryDrawLayoutParams.width = ScreenUtils.getScreenWidth(activity)
        imgLotteryDrawLayoutParams.height = (imgLotteryDrawLayoutParams.width * 0.8517442f).toInt()
        // Example: layout height 600 px, screen width 1080 px, new height 919 px, so scaleRatio is
        // about 1.53.
        scaleRatio = imgLotteryDrawLayoutParams.height / oldHeight
        imgLotteryDraw.layoutParams = imgLotteryDrawLayoutParams
    }

    private fun adjustLotteryDrawButton() {
        val tvLotteryDrawLayoutParams = tvLotteryDraw.layoutParams as RelativeLayout.LayoutParams
        // Example: if DIMEN_72DP resolves to 216 px and scaleRatio is 1.53, the margin becomes 330
        // px. This only works after adjustLotteryDrawImage has set scaleRatio.
        tvLotteryDrawLayoutParams.bottomMargin = (resources.getDimensionPixelSize(R.dimen.DIMEN_72DP) * scaleRatio).toInt()
        tvLotteryDraw.layoutParams = tvLotteryDrawLayoutParams
    }

    private fun adjustLotteryDrawNum() {
        val tvLotteryDrawNumLayoutParams = tvLotteryDrawNum.layoutParams as RelativeLayout.LayoutParams
        tvLotteryDrawNumLayoutParams.bottomMargin = (resources.getDimensionPixelSize(R.dimen.DIMEN_30DP) * scaleRatio).toInt()
        tvLotteryDrawNum.layoutParams = tvLotteryDrawNumLayoutParams
    }

    private fun adjustMyPoint() {
        val tvMyPointLayoutParams = tvMyPoint.layoutParams as RelativeLayout.LayoutParams
        tvMyPointLayoutParams.bottomMargin = (resources.getDimensionPixelSize(R.dimen.DIMEN_7DP) * scaleRatio).toInt()
        tvMyPoint.layoutParams = tvMyPointLayoutParams
    }

    override fun initView() {
        lvRedEnvelopesDetail.setFailedClickListener(this)
        // The draw button stays disabled until bindTask has a taskBean to work with.
        tvLotteryDraw.isEnabled = false
        tvBack.setOnClickListener(this)
        tvLotteryDraw.setOnClickListener(this)
        BgTool.setTextColorAndIcon(activity, tvBack, R.string.text_icon_back, R.color.color_ffffff, true)
        rlTask.background = ShapeUtils.createRectangleGradientDrawable(resources.getDimensionPixelSize(R.dimen.DIMEN_4DP).toFloat(), Color.WHITE)
        llLotteryAnnouncement.background = ShapeUtils.createRectangleGradientDrawable(resources.getDimensionPixelSize(R.dimen.DIMEN_15DP).toFloat(), ContextCompat.getColor(activity, R.color.color_99f55d40))
    }

    override fun afterViewInit() {
        // Dark title text while loading. bindTask switches it to white once content is shown over
        // the top image.
        applyTitleStyle(false)
        adjustLoadingHeight()
        adjustTopImage()
        // This must run before the three margin adjustments, which use the scaleRatio it sets.
        adjustLotteryDrawImage()
        adjustLotteryDrawButton()
        adjustLotteryDrawNum()
        adjustMyPoint()
        taskAdapter = RedEnvelopeTaskAdapter(activity)
        // A task still to do leads back to the home screen's first tab (changeMenu), where it is done.
        taskAdapter.setOnTaskClickListener {
            // Sends the whole task detail to EventBus subscribers before closing this page.
            EventBus.getDefault().post(taskBean)
            finish()
        }
        rlTaskList.layoutManager = LinearLayoutManager(activity)
        rlTaskList.adapter = taskAdapter
        lvRedEnvelopesDetail.showLoading()
        requestTaskDetail()
    }

    private fun requestTaskDetail() {
        CTMediaCloudRequest.getInstance().requestRedEnvelopesDetail(AccountUtils.getMemberId(activity), RedEnvelopTaskBean::class.java, object : CmsSubscriber<RedEnvelopTaskBean>(activity) {
            override fun onSuccess(t: RedEnvelopTaskBean?) {
                // A non-null reply hides the loading view and shows the content.
                if (t != null) {
                    lvRedEnvelopesDetail.hide()
                    llRedEnvelopesDetail.visibility = View.VISIBLE
                    bindTask(t)
                } else {
                    // A null reply shows "no data" only if nothing has been bound yet. Content
                    // that is already shown is kept.
                    if (taskBean == null) {
                        llRedEnvelopesDetail.visibility = View.GONE
                        lvRedEnvelopesDetail.showNoData()
                    }
                }
            }

            override fun onFailure(errStr: String?) {
                // Same rule for a failed request: the failure view with its retry action replaces
                // the page only when no detail was ever loaded.
                if (taskBean == null) {
                    llRedEnvelopesDetail.visibility = View.GONE
                    lvRedEnvelopesDetail.showLoadFailed()
                }
            }

        })
    }

    private fun bindTask(taskBean: RedEnvelopTaskBean) {
        // Stores the detail before refreshCounters runs, because refreshCounters reads the
        // taskBean field, not the parameter.
        applyTitleStyle(true)
        this.taskBean = taskBean
        tvLotteryDraw.isEnabled = true
        refreshCounters()
        showNewestWins(taskBean.newest_wins)
        showProgress(taskBean.progress)
    }

    private fun refreshCounters() {
        tvMyPoint.text = activity.getString(R.string.my_integral) + taskBean?.credits
        // 抽奖次数
        tvLotteryDrawNum.text = String.format(activity.getString(R.string.lucky_draw_times), taskBean?.opportunity)
        // Chooses the draw mode sent to the server. For example, opportunity 2 selects mode 0 with
        // a "draw now" label. Opportunity 0 selects mode 1, and the label shows need_credit_num,
        // the points each draw costs.
        if (taskBean!!.opportunity!! > 0) {
            tvLotteryDraw.text = activity.getString(R.string.draw_now)
            drawMode = 0
        } else {
            drawMode = 1
            tvLotteryDraw.text = String.format(activity.getString(R.string.integral_for_each_lottery), taskBean?.need_credit_num)
        }
    }

    private fun showNewestWins(newestWins: List<NewestWin>?) {
        // With no winners, the announcement strip is hidden.
        if (newestWins.isNullOrEmpty()) {
            llLotteryAnnouncement.visibility = View.GONE
        } else {
            llLotteryAnnouncement.visibility = View.VISIBLE
            val stringBuffer = StringBuffer()
            // Joins all winners into one line of text. Each entry is the created value, a space
            // and the formatted prize text with the nickname in quotes, followed by two spaces.
            for (newestWin in newestWins) {
                stringBuffer.append(newestWin.created).append(" ")
                        .append(String.format(activity.getString(R.string.draw_prize_info), "\"${newestWin.nickname}\"", newestWin.amount))
                        .append("  ")
            }
            tvPrizeInfo.text = stringBuffer
        }
    }

    private fun showProgress(progress: List<Progress>?) {
        // An empty or missing progress list hides the whole task card.
        if (progress.isNullOrEmpty()) {
            rlTask.visibility = View.GONE
        } else {
            rlTask.visibility = View.VISIBLE
            taskAdapter.setData(progress)
        }
    }

    /**
     * 请求抽奖
     */
    private fun requestDrawPrize2() {
        CTMediaCloudRequest.getInstance().requestDrawPrize(AccountUtils.getMemberId(activity), drawMode, DrawPrizeResultBean::class.java, object : CmsSubscriber<DrawPrizeResultBean>(activity) {
            // On success, the reply is stored through showDrawPrize. It reaches the dialog here
            // only if the 3 second timer has already fired, otherwise the timer delivers it.
            override fun onSuccess(t: DrawPrizeResultBean?) {
                showDrawPrize(t!!)
            }

            override fun onFailure(errStr: String?) {
                // A failed draw closes the dialog and shows the server's error text.
                dismissLotteryDialog()
                drawPrizeResult = null
                ToastUtils.show(activity, errStr)
            }

            fun showDrawPrize(t: DrawPrizeResultBean) {
                drawPrizeResult = t
                // Whichever of this callback and the timer runs second finds delayElapsed true and
                // binds the result. The first one only sets the flag.
                if (delayElapsed) {
                    bindResultToDialog()
                } else {
                    delayElapsed = true
                }
            }

        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tvBack -> finish()
            R.id.tvLotteryDraw -> startLotteryDraw()
        }
    }

    private fun startLotteryDraw() {
        // Nothing can be drawn before the detail has loaded.
        if (taskBean == null) {
            return
        }
        // Blocks a draw only when there are no free draws left and the points are too few. For
        // example, opportunity 0, credits 50 and need_credit_num 100 shows the finish-task
        // message.
        if (taskBean?.opportunity!! <= 0 && taskBean?.credits!! < taskBean?.need_credit_num!!) {
            ToastUtils.show(activity, activity.getString(R.string.finish_task))
            return
        }
        // Resets the flag so that neither the reply nor the timer binds a result until both have
        // arrived.
        delayElapsed = false
        // A new dialog is created for each draw, so each draw registers its own cancel listener.
        lotteryDrawDialog = LotteryDrawDialog(activity)
        lotteryDrawDialog.setOnCancelListener {
            // With no draw result there is nothing to copy, and the counters keep their values.
            if (drawPrizeResult == null) {
                return@setOnCancelListener
            }
            // Copies the server's new credits and draw count into taskBean. refreshCounters then
            // recomputes the labels and drawMode for the next draw.
            taskBean?.credits = drawPrizeResult?.credits!!
            taskBean?.opportunity = drawPrizeResult?.opportunity!!
            refreshCounters()
        }
        showLotteryDialog()
        // Removes a timer still pending from an earlier draw, so it cannot flip delayElapsed for
        // this one.
        handler.removeCallbacksAndMessages(null)
        requestDrawPrize2()
        // Keeps the dialog's animation running for at least 3 seconds, even when the reply comes
        // back sooner.
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (delayElapsed) {
                    bindResultToDialog()
                } else {
                    delayElapsed = true
                }
            }
        }, 3000)
    }


    private fun bindResultToDialog() {
        // Passes the result, which may be null, to the dialog for display.
        lotteryDrawDialog.setDrawPrizeResult(drawPrizeResult)
    }

    private fun showLotteryDialog() {
        // Checks isShowing first so show is never called on a dialog that is already open.
        if (!lotteryDrawDialog.isShowing) {
            lotteryDrawDialog.show()
        }
    }

    private fun dismissLotteryDialog() {
        if (lotteryDrawDialog.isShowing) {
            // Uses cancel rather than dismiss, so the dialog's cancel listener also runs.
            lotteryDrawDialog.cancel()
        }
    }

    override fun onRetry() {
        // Called from the loading view's failure state. It shows loading again and repeats the
        // same detail request as on first load.
        lvRedEnvelopesDetail.showLoading()
        requestTaskDetail()
    }

    companion object {
    }
}
