/*
 * Renders the header of a consultation detail: title, status tag, department, asker, question
 * text, attached images and videos, the first reply and a follow button. bind fills every view
 * from a ConsultContentBean and stores entity and contentId, which setReply and setVideoData later
 * read. showContinueAsk runs bind and then restyles the header for a follow-up question. Taps on
 * the follow button are only forwarded to the registered listener. The button's look changes only
 * through bind or setIsFollow.
 */
package com.drabetro.cloud.jining.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.drabetro.cloud.activities.PicPreviewActivity
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.base.TemplateManager
import com.drabetro.cloud.jining.entity.ConsultContentBean
import com.drabetro.cloud.utils.ImageLoader2
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.cloud.views.ConsultDetailVideoView
import com.drabetro.jnxw.R
import com.cmstopcloud.librarys.utils.AnimationUtil

import java.util.ArrayList

import kotlin.jvm.JvmOverloads

import com.mob.tools.utils.ResHelper

class ConsultDetailHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Null until setOnAttentionClickListener is called. Until then, follow taps do nothing.
     */
    private var attentionClickListener: OnAttentionClickListener? = null
    /**
     * Assigned in bind before setReply and setVideoData read it. Reading it before any bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var entity: ConsultContentBean
    private lateinit var contentId: String
    /**
     * Computed on first use and then reused to size the square image tiles in addImages.
     */
    private val screenWidth: Int by lazy { ScreenUtils.getScreenWidth(context) }

    init {
        // Inflates with this view as root, so every findViewById below searches the inflated
        // header.
        LayoutInflater.from(context).inflate(R.layout.jining_consult_detail_header_view, this)
    }

    fun bind(entity: ConsultContentBean, contentId: String) {
        // Set on every bind, so a header that was hidden becomes visible again when data arrives.
        this.visibility = View.VISIBLE
        this.entity = entity
        this.contentId = contentId
        findViewById<TextView>(R.id.tv_title)!!.text = entity.title
        findViewById<ImageView>(R.id.iv_tag)!!.setImageResource(
            ActivityUtils.getConsultTwoTagIcon(
                entity.tstatus
            )
        )
        findViewById<TextView>(R.id.tv_department)!!.text = entity.groupname
        findViewById<TextView>(R.id.tv_time)!!.text = entity.update_time
        findViewById<TextView>(R.id.tv_question_icon)!!.text = resources.getString(R.string.ask)
        // A tstatus of 7 gets the grey circle; every other value gets the default shape.
        findViewById<TextView>(R.id.tv_question_icon)!!.background =
            if ("7" == entity.tstatus.toString())
                resources.getDrawable(R.drawable.shape_question_circle_cccccc) else resources.getDrawable(
                R.drawable.shape_question_circle
            )
        findViewById<TextView>(R.id.tv_qu_name)!!.text =
            entity.realname ?: resources.getString(R.string.no_questioner)
        findViewById<TextView>(R.id.tv_qu_time)!!.text = entity.created
        findViewById<TextView>(R.id.tv_content)!!.text = entity.contents?.text

        // Hidden first; setReply shows it again only when the reply carries a non-null image list.
        findViewById<LinearLayout>(R.id.ll_reply_data)!!.visibility = View.GONE

        // The reply block and its divider stay hidden unless the reply list has a non-null first
        // element. Later replies are never shown here.
        findViewById<RelativeLayout>(R.id.rel_reply)!!.visibility = GONE
        findViewById<ImageView>(R.id.iv_reply_line)!!.visibility = GONE
        entity.reply?.let {
            if (it.isNotEmpty()) {
                val reply = it[0]
                if (reply != null) {
                    findViewById<RelativeLayout>(R.id.rel_reply)!!.visibility = VISIBLE
                    findViewById<ImageView>(R.id.iv_reply_line)!!.visibility = VISIBLE
                    setReply(reply)
                }
            }
        }


        // Cleared before refilling, so binding again does not stack media from the previous
        // entity.
        findViewById<LinearLayout>(R.id.ll_data)!!.visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_data)!!.removeAllViews()
        entity.contents?.image?.let { image ->
            val b = ArrayList<String>()
            image.forEach {
                b.add(it.content)
            }
            addImages(b, findViewById<LinearLayout>(R.id.ll_data)!!)
            findViewById<LinearLayout>(R.id.ll_data)!!.visibility = View.VISIBLE
        }
        // Videos are appended after the images. addImages clears its layout first, so swapping
        // these two blocks would drop the videos.
        entity.contents?.video?.let { videoArr ->
            setVideoData(videoArr)
            findViewById<LinearLayout>(R.id.ll_data)!!.visibility = View.VISIBLE

        }

        // Hidden when the question's member id equals the logged-in member id.
        findViewById<TextView>(R.id.tv_attention)!!.visibility =
            if (entity.member?.memberid == AccountUtils.getMemberId(context)) View.GONE else View.VISIBLE
        // An is_follow of 1 shows the followed style; any other value shows the follow style.
        updateAttentionButton(entity.is_follow)

        // A click only notifies the listener. The button's look changes when the caller later
        // calls setIsFollow.
        findViewById<TextView>(R.id.tv_attention)!!.setOnClickListener {
            attentionClickListener?.onAttentionClick()
        }
    }

    private fun updateAttentionButton(isFollow: Int) {
        // Followed gets a flat grey rounded rectangle with the followed label. Otherwise it gets a
        // left-to-right theme gradient with the follow label. Both use DIMEN_24DP as the corner
        // size.
        if (isFollow == 1) {
            findViewById<TextView>(R.id.tv_attention)!!.background =
                ShapeUtils.createRectangleGradientDrawable(
                    resources.getDimension(R.dimen.DIMEN_24DP), resources.getColor(
                        R.color.color_dedede
                    )
                )
            findViewById<TextView>(R.id.tv_attention)!!.text =
                resources.getString(R.string.attentioned_label)
        } else {
            findViewById<TextView>(R.id.tv_attention)!!.background =
                ShapeUtils.createRectangleGradientDrawable(
                    resources.getDimension(R.dimen.DIMEN_24DP),
                    TemplateManager.getGradientThemeColor(context),
                    GradientDrawable.Orientation.LEFT_RIGHT
                )
            findViewById<TextView>(R.id.tv_attention)!!.text =
                resources.getString(R.string.attention_label)
        }
    }

    /**
     * Runs the full bind, then overrides it: hides the bottom line, sets the title to 17dp,
     * relabels the badge, and hides the follow button whatever the member id is.
     */
    fun showContinueAsk(entity: ConsultContentBean, contentId: String) {
        bind(entity, contentId)
        findViewById<View>(R.id.bottom_line)!!.visibility = View.GONE
        findViewById<TextView>(R.id.tv_title)!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
        findViewById<TextView>(R.id.tv_question_icon)!!.text =
            resources.getString(R.string.continue_ask)

        findViewById<TextView>(R.id.tv_attention)!!.visibility = View.GONE
    }

    /**
     * Clears the layout, then adds one square tile per URL. Example: three URLs give tiles tagged
     * 0, 1 and 2, and tapping the second opens the preview at index 1. An empty list leaves the
     * layout empty.
     */
    private fun addImages(b: ArrayList<String>, layout: LinearLayout) {
        val size = b.size
        layout.removeAllViews()
        for (i in 0 until size) {
            val image = ImageView(context)
            ImageLoader2.displayImage(
                context, b[i], image, R.drawable.loading_default_bg_1v1, ImageOptionsUtils
                    .getListOptions(9)
            )
            image.scaleType = ImageView.ScaleType.FIT_XY
            // Width and height are the same, so each image is a square: screen width less twice
            // ResHelper.dipToPx(context, 15).
            image.layoutParams = LinearLayout.LayoutParams(
                screenWidth - ResHelper.dipToPx(
                    context, 15
                ) * 2,
                (screenWidth - ResHelper.dipToPx(context, 15) * 2)
            )
            // Holds the tile's position, which the click listener reads back as the preview index.
            image.tag = i
            layout.addView(image)
            image.setOnClickListener { v: View? ->
                val intent = Intent(context, PicPreviewActivity::class.java)
                // Every tile passes the same full list, so the preview receives all the images and
                // not just the tapped one.
                intent.putStringArrayListExtra("photoList", b)
                intent.putExtra("index", image.tag as Int)
                context.startActivity(intent)
                AnimationUtil.setActivityAnimation(context, 0)
            }
        }
    }


    /**
     * Each video becomes a full-width view DIMEN_150DP tall, appended to ll_data without clearing
     * it. The context is cast to Activity, so hosting this view in a non-Activity context throws
     * ClassCastException.
     */
    private fun setVideoData(video: List<ConsultContentBean.ContentsBean.VideoBean>) {
        val size = video.size
        for (i in 0 until size) {
            val bean = video[i]
            // Null when the content or its sd field is missing, and passed on as the video path.
            val path = bean?.content?.sd
            val thumbUrl = bean?.thumb
            // The fifth argument is true only when the bean's state equals "success".
            val videoView = ConsultDetailVideoView(
                context as Activity,
                false,
                0,
                0,
                "success" == bean.state,
                path
            )
            videoView.setBackgroundColor(Color.WHITE)
            videoView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.DIMEN_150DP)
            )
            videoView.setThumb(thumbUrl, i)
            // Reads back the title that bind wrote to tv_title, along with the contentId stored by
            // bind.
            videoView.setContentInfo(contentId, findViewById<TextView>(R.id.tv_title)!!.text as String, "consult")
            findViewById<LinearLayout>(R.id.ll_data)!!.addView(videoView)
        }
    }


    /**
     * Shows the reply group's name, time and message. A tstatus of 7 hides the answer row,
     * matching the grey badge chosen in bind.
     */
    private fun setReply(replyBean: ConsultContentBean.ReplyBean?) {
        if (replyBean == null) return
        findViewById<RelativeLayout>(R.id.rl_answer_customer)!!.visibility =
            if (entity.tstatus == 7) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_answer_name)!!.text = replyBean.group?.name
        findViewById<TextView>(R.id.tv_answer_time)!!.text = replyBean.created
        findViewById<TextView>(R.id.tv_answer)!!.text = replyBean.message
        // A non-null but empty image list still makes ll_reply_data visible, with no tiles in it.
        replyBean.images?.let {
            addImages(it, findViewById<LinearLayout>(R.id.ll_reply_data)!!)
            findViewById<LinearLayout>(R.id.ll_reply_data)!!.visibility = View.VISIBLE
        }

    }


    /**
     * Replaces any earlier listener. Passing null stops click forwarding.
     */
    fun setOnAttentionClickListener(listener: OnAttentionClickListener?) {
        this.attentionClickListener = listener
    }

    /**
     * Restyles only the button. entity.is_follow is unchanged, so the next bind restores the
     * bean's value.
     */
    fun setIsFollow(isFollow: Int) {
        updateAttentionButton(isFollow)
    }

    /**
     * Receives follow-button taps. The implementer performs the follow action and then reports the
     * new state through setIsFollow.
     */
    interface OnAttentionClickListener {
        fun onAttentionClick()
    }
}
