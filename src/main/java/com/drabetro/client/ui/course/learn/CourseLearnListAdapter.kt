/*
 * Builds a RecyclerView list of course sections: each row is a header that expands or collapses a
 * container of class rows, which are inflated on the fly. Each holder keeps its expansion flag in
 * a MutableLiveData that the hosting CourseLearnActivity observes, and the observer either
 * rebuilds or clears the class rows whenever the flag changes. While class rows exist, their
 * bindings are kept in idMap by postId so updateClassLearnProgress can restyle them later.
 * currentState tracks the highlighted row that select and deSelect swap on click. Clicks are gated
 * by the course status, login state and participation, and a permitted click hands the class to
 * the activity through changeCurrent.
 */
package com.drabetro.client.ui.course.learn

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.drabetro.client.R
import com.drabetro.client.config.AppData
import com.drabetro.client.data.LoginRequest
import com.drabetro.client.data.model.CourseSection
import com.drabetro.client.data.model.UserInfo
import com.drabetro.client.databinding.CourseClassItemClassViewBinding
import com.drabetro.client.databinding.CourseClassItemViewBinding
import com.drabetro.client.event.LoginEvent
import com.drabetro.client.manager.OneClickLoginHelper
import com.drabetro.client.utils.AccountUtils
import com.drabetro.client.utils.CustomToastUtils
import com.drabetro.common.Common
import com.drabetro.common.StringUtils
import com.drabetro.ctmediacloud.CloudBlobRequest
import org.greenrobot.eventbus.EventBus

/**
 * The context must be a CourseLearnActivity, because it is cast to that type in init, in binding,
 * in click handling and in recycling; any other Context throws ClassCastException at construction.
 */
class CourseLearnListAdapter(
    val context: Context,
    private val items: List<CourseSection>,
    var currentID: String
) : RecyclerView.Adapter<CourseLearnListAdapter.ViewHolder>() {

    /**
     * Course status read once at construction, so later changes to the view model's entity do not
     * affect the time labels or the click rules. A null status leaves tvTime untouched and makes
     * row clicks do nothing.
     */
    private val courseStatus: Int?
    lateinit var currentState: CourseClassItemClassViewBinding
    /**
     * Maps a class postId to its currently inflated row binding. Entries exist only while the
     * class's section is expanded, and classes with an empty postId are never added.
     */
    private val idMap: HashMap<String, CourseClassItemClassViewBinding> = HashMap()

    init {
        // Reads the status from the activity's detail view model at this moment. If the entity has
        // no value yet, courseStatus stays null.
        courseStatus = (context as CourseLearnActivity).courseActivityDetailViewModel.entity.value?.status
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            CourseClassItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = items[position]
        // A fresh LiveData is created on every bind, so a reused holder never keeps the previous
        // section's state. It starts at false, which in this adapter means expanded.
        holder.isExpand = MutableLiveData(false)
        // Only an empty list collapses the section. A null classes list gives isEmpty() a null
        // result, not true, so that section stays expanded with no rows.
        if (data.classes?.isEmpty() == true) { //没有课时的章节默认折叠
            holder.changeExpandState()
        }

        // The count comes from the model's classCount, not from the size of classes. For example,
        // alias "Chapter 1" with classCount 3 shows "Chapter 1 (3)".
        holder.binding.tvTitle.text = data.alias + " (" + data.classCount + ")"
        holder.binding.clTitleView.setOnClickListener {
            holder.changeExpandState()
        }

        // The observer receives the current value as soon as the activity is active, so this block
        // also builds the first layout. The previous LiveData's observer is removed in
        // onViewRecycled.
        holder.isExpand.observe(context as CourseLearnActivity) {
            // true means collapsed. The section's ids are dropped from idMap before the rows are
            // removed, so progress updates stop touching detached views.
            if (it) {
                data.classes?.forEach { itLearnAdapterSave ->
                    idMap.remove(itLearnAdapterSave.postId)
                }
                holder.binding.ivTitleArrow.setImageResource(R.mipmap.course_class_item_arrow_down)
                holder.binding.llClassItemContainer.removeAllViews()
            } else {
                holder.binding.ivTitleArrow.setImageResource(R.mipmap.course_class_item_arrow_up)
                // Clears any existing rows before rebuilding, so repeated toggles never stack
                // duplicate class rows.
                holder.binding.llClassItemContainer.removeAllViews()

                if (data.classes != null && data.classes!!.size != 0) {
                    for ((index, itClasses) in data.classes!!.withIndex()) {
                        val classView = CourseClassItemClassViewBinding.inflate(
                            LayoutInflater.from(holder.binding.llClassItemContainer.context),
                            holder.binding.llClassItemContainer, false
                        )

                        if (!StringUtils.isEmpty(itClasses.postId)) {
                            idMap[itClasses.postId!!] = classView
                        }

                        if (index == data.classes!!.size - 1) {
                            classView.ivGapLine.visibility = View.GONE
                        }

                        classView.tvTitle.text = itClasses.alias
                        // Highlights the class matching currentID when its row is built. canLearn
                        // is true only for class status 1.
                        if (itClasses.postId == currentID) {
                            select(classView, itClasses.status == 1)
                            currentState = classView
                        }

                        itClasses.duration?.let { itDuration ->
                            classView.tvDuration.text = Common.convertSecondsToTimeString(itDuration)
                        }

                        courseStatus?.let { itCourseStatus ->
                            classView.tvTime.setTextColor(context.resources.getColor(R.color.quaternaryText, null))
                            // A courseTimeType of 0 shows the long-term label and skips all
                            // status-based time text.
                            if (itClasses.courseTimeType == 0) {
                                //长期课程
                                classView.tvTime.setText(R.string.long_term_courses)
                            } else {
                                when (itCourseStatus) {
                                    0 -> {
                                        //未开始,显示开始时间
                                        classView.tvTime.text =
                                            context.resources.getString(R.string.course_start_time) + "：" + itClasses.startTimeStr

                                    }

                                    // While the course is running, class status 0 shows the start
                                    // time and 1 shows the end time. Status 2 shows the ended
                                    // label, but only if endTimeStr is non-empty. If the needed
                                    // string is empty, the text from the layout stays.
                                    1 -> {
                                        //进行中,按课时状态显示时间
                                        when (itClasses.status) {
                                            0 -> {
                                                if (!StringUtils.isEmpty(itClasses.startTimeStr)) {
                                                    classView.tvTime.text =
                                                        context.resources.getString(R.string.course_start_time) + "：" + itClasses.startTimeStr
                                                }
                                            }

                                            1 -> {
                                                if (!StringUtils.isEmpty(itClasses.endTimeStr)) {
                                                    classView.tvTime.text =
                                                        context.resources.getString(R.string.end_time) + "：" + itClasses.endTimeStr
                                                }
                                            }

                                            2 -> {
                                                if (!StringUtils.isEmpty(itClasses.endTimeStr)) {
                                                    classView.tvTime.text =
                                                        context.resources.getString(R.string.course_has_ended)
                                                }
                                            }
                                        }

                                    }

                                    2 -> {
                                        //已结束
                                        classView.tvTime.text =
                                            context.resources.getString(R.string.course_has_ended)

                                    }
                                }
                            }
                        }

                        // A recent-study row shows its tag. In right-to-left layouts, tvTime is
                        // also given the fixed qb_px_80 width.
                        itClasses.recentStudy?.let { itRecentStudy ->
                            if (itRecentStudy) {
                                classView.tvRecentStudy.visibility = View.VISIBLE
                                if (context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                                    val layoutParams = classView.tvTime.layoutParams
                                    layoutParams.width =
                                        context.resources.getDimensionPixelSize(R.dimen.qb_px_80)
                                    classView.tvTime.layoutParams = layoutParams
                                    classView.tvTime.invalidate()
                                }
                            }
                        }

                        // 0 and 100 get fixed labels in the muted color. Any other value uses the
                        // theme color; for example, 45 shows the learned string followed by "45%".
                        // A null studyPercent leaves tvState as inflated.
                        itClasses.studyPercent?.let { itStudyPercent ->
                            when (itStudyPercent) {
                                0 -> {
                                    classView.tvState.setTextColor(context.resources.getColor(R.color.quaternaryText, null))
                                    classView.tvState.text =
                                        context.resources.getString(R.string.has_not_learned)
                                }

                                100 -> {
                                    classView.tvState.setTextColor(context.resources.getColor(R.color.quaternaryText, null))
                                    classView.tvState.text =
                                        context.resources.getString(R.string.has_finish_learned)
                                }

                                else -> {
                                    classView.tvState.setTextColor(Color.parseColor(AppData.getThemeColor(context)))
                                    classView.tvState.text =
                                        context.resources.getString(R.string.learned) + itClasses.studyPercent + "%"
                                }
                            }
                        }

                        if (index == data.classes!!.size - 1) {
                            classView.ivGapLine.visibility = View.GONE
                        }
                        holder.binding.llClassItemContainer.addView(classView.root)
                        // The click rules branch on the courseStatus captured at construction.
                        // Values other than 0, 1 and 2 do nothing.
                        classView.root.setOnClickListener {
                            when (courseStatus) {
                                0 -> {
                                    CustomToastUtils.showCenterScreen(
                                        context,
                                        context.resources.getString(R.string.course_has_not_start_hint)
                                    )
                                }
                                1 -> {
                                    // A logged-out user only starts the login flow. The tapped
                                    // class is not opened after the login completes.
                                    if (!AccountUtils.isLogin(context)) {
                                        login()
                                        return@setOnClickListener
                                    }

                                    //指定部门或人员学习方式下,判断当前用户是否有权限参加此课程
                                    if ((context.courseActivityDetailViewModel.entity.value?.userRangeType == context.courseActivityDetailViewModel.PERMISSION_PART)
                                        && !context.courseActivityDetailViewModel.entity.value?.alreadyParticipated!!
                                    ) {
                                        // Shown when the course is limited to PERMISSION_PART
                                        // users and this user has not participated. The check
                                        // below covers everyone else who has not joined.
                                        CustomToastUtils.showCenterScreen(
                                            context,
                                            context.resources.getString(R.string.course_have_not_permission_hint)
                                        )
                                        return@setOnClickListener
                                    }

                                    if (!context.courseActivityDetailViewModel.entity.value?.alreadyParticipated!!) {
                                        CustomToastUtils.showCenterScreen(
                                            context,
                                            context.resources.getString(R.string.course_not_join_hint)
                                        )
                                        return@setOnClickListener
                                    }

                                    // For each handled class status, the steps run in the same
                                    // order: the tapped row is highlighted, the previous row is
                                    // reverted, the activity is told to switch, and then
                                    // currentState points at the new row. Other status values
                                    // change nothing.
                                    when (itClasses.status) {
                                        0 -> {
                                            select(classView, false)
                                            // currentState is lateinit. It is only deselected once
                                            // set, by a row matching currentID or by an earlier
                                            // click.
                                            if (::currentState.isInitialized) deSelect(currentState)
                                            (context as CourseLearnActivity).changeCurrent(
                                                itClasses
                                            )
                                            currentState = classView
                                        }
                                        1 -> {
                                            select(classView, true)
                                            if (::currentState.isInitialized) deSelect(currentState)
                                            (context as CourseLearnActivity).changeCurrent(
                                                itClasses
                                            )
                                            currentState = classView
                                        }
                                        2 -> {
                                            select(classView, false)
                                            if (::currentState.isInitialized) deSelect(currentState)
                                            (context as CourseLearnActivity).changeCurrent(
                                                itClasses
                                            )
                                            currentState = classView
                                        }
                                    }

                                }
                                2 -> {
                                    CustomToastUtils.showCenterScreen(
                                        context,
                                        context.resources.getString(R.string.course_has_end_hint)
                                    )

                                }
                            }
                        }

                    }
                }
            }
        }
    }

    override fun getItemCount() = items.size

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        // Detaches the observers that were registered against the activity for this holder's flag,
        // so a recycled holder's old LiveData no longer rebuilds rows.
        holder.isExpand.removeObservers(context as CourseLearnActivity)
    }

    class ViewHolder(val binding: CourseClassItemViewBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Assigned in onBindViewHolder before anything reads it. changeExpandState relies on the
         * value being non-null, which the MutableLiveData(false) initializer provides.
         */
        lateinit var isExpand: MutableLiveData<Boolean>

        fun changeExpandState() {
            // Flipping the value notifies the observer registered in onBindViewHolder, which then
            // rebuilds or clears the rows.
            isExpand.value = !isExpand.value!!
        }


    }

    fun login() {
        // Fetches a one-click token, then sends it to oneKeyLogin. The response body is parsed as
        // JSON.
        OneClickLoginHelper.getToken(context) {
            LoginRequest.getInstance(context).oneKeyLogin(it) {
                try {
                    val jsonObject = JSON.parseObject(it)
                    // Only a code of 0 leads to saving the user, giving the token to
                    // CloudBlobRequest and posting LoginEvent(true). Any other code, or any
                    // exception while parsing or saving, posts no event.
                    if (jsonObject.getIntValue("code") == 0) {
                        val data: JSONObject = jsonObject.getJSONObject("data")
                        val userInfo = UserInfo.userFromJSON(data)
                        AccountUtils.saveUserInfo(context, userInfo)
                        CloudBlobRequest.getInstance().setToken(userInfo.token)
                        EventBus.getDefault().post(LoginEvent(true))
                    }
                } catch (e: java.lang.Exception) {
                }
            }
        }
    }

    /**
     * Puts a row back to its unselected look: primary-colored title, the play icon loaded with
     * Glide, and the icon tint cleared.
     */
    fun deSelect(classView: CourseClassItemClassViewBinding) {
        classView.tvTitle.setTextColor(context.resources.getColor(R.color.primaryText, null))
        Glide.with(context).load(R.mipmap.course_class_item_play)
            .placeholder(R.drawable.broadcast_playing).error(R.drawable.broadcast_playing)
            .into(classView.ivIcon)
        classView.ivIcon.colorFilter = null
    }

    /**
     * Always colors the title with the theme color. The playing icon and its theme tint are
     * applied only when canLearn is true; otherwise the icon keeps its current image and tint.
     */
    fun select(classView: CourseClassItemClassViewBinding, canLearn: Boolean) {
        classView.tvTitle.setTextColor(Color.parseColor(AppData.getThemeColor(context)))
        if (canLearn) {
            Glide.with(context).load(R.drawable.broadcast_playing)
                .placeholder(R.mipmap.course_class_item_play)
                .error(R.mipmap.course_class_item_play).into(classView.ivIcon)
            classView.ivIcon.setColorFilter(Color.parseColor(AppData.getThemeColor(context)))
        }

    }

    /**
     * Updates a class's visible state and its model. An empty classID does nothing.
     */
    fun updateClassLearnProgress(classID: String, progress: Int) {
        if(!StringUtils.isEmpty(classID)){
            // The view is restyled only when the class's section is expanded, because only then is
            // it in idMap. 100 shows the finished label; any other value, for example 30, shows
            // the learned string followed by "30%".
            val classView = idMap[classID]
            if (classView != null) {
                if (progress == 100) {
                    classView.tvState.setTextColor(context.resources.getColor(R.color.quaternaryText, null))
                    classView.tvState.text = context.resources.getString(R.string.has_finish_learned)
                } else {
                    classView.tvState.setTextColor(Color.parseColor(AppData.getThemeColor(context)))
                    classView.tvState.text =
                        context.resources.getString(R.string.learned) + "$progress%"
                }
            }
            // Walks every section and adds the reported value to the stored progress of each class
            // with a matching postId. For example, a stored 20 plus a reported 30 becomes 50. This
            // changes the progress field, not studyPercent.
            items.forEach {
                it.classes?.withIndex()?.forEach { item ->
                    if (item.value.postId == classID) {
                        it.classes!![item.index].progress = it.classes!![item.index].progress!! + progress
                    }
                }
            }
        }

    }


}
