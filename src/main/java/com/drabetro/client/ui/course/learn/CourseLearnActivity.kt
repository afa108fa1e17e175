/*
 * Plays one class of a course in a video player and keeps the server told how far the viewer has
 * got. Intent extras give the view model a course ID and a current class ID. When the entity
 * LiveData delivers the course, the activity re-subscribes to the current class and rebuilds the
 * two tabs and the pager. Each change of current class releases the player and builds a new
 * controller through initPlayer. A view-model timer drives progress reports every 5 ticks, and
 * player state callbacks pause and resume it. Completion and onDestroy report the leftover ticks,
 * and class switches arrive as CourseChangeCurrentEvent over EventBus.
 */
package com.drabetro.client.ui.course.learn

import android.view.View
import android.view.animation.Animation
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.lifecycle.ViewModelProvider
import com.drabetro.client.R
import com.drabetro.client.base.BaseActivity
import com.drabetro.client.data.model.ClassDetail
import com.drabetro.client.data.model.MenuEntity
import com.drabetro.client.databinding.ActivityCourseLearnBinding
import com.drabetro.client.event.CourseChangeCurrentEvent
import com.drabetro.client.event.CourseChangeStudyPercentEvent
import com.drabetro.client.event.CourseRefreshEvent
import com.drabetro.client.player.CompleteView
import com.drabetro.client.player.CoursePrepareView
import com.drabetro.client.player.CourseVodControlView
import com.drabetro.client.player.ErrorView
import com.drabetro.client.player.GestureView
import com.drabetro.client.player.IControlStateChange
import com.drabetro.client.player.StandardVideoController
import com.drabetro.client.player.TitleView
import com.drabetro.client.ui.course.CoursePagesAdapter
import com.drabetro.client.ui.share.ShareParams
import com.drabetro.client.utils.ShareHelper
import com.drabetro.client.view.viewpager.CustomViewPager
import com.drabetro.common.DeviceUtils
import com.drabetro.common.NetworkUtil
import com.drabetro.common.SharedPreferencesHelper
import com.drabetro.common.StringUtils
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.doikki.videoplayer.player.BaseVideoView

/**
 * The activity-level OnStateChangeListener callbacks are empty, because the player gets its own
 * anonymous listener in afterInitView; IControlStateChange is what TitleView calls back into.
 */
class CourseLearnActivity : BaseActivity<ActivityCourseLearnBinding>()
    , BaseVideoView.OnStateChangeListener, IControlStateChange {
    /**
     * ViewModelProvider scopes the view model to this activity, so it outlives configuration
     * changes while the views are rebuilt.
     */
    val viewModel: CourseLearnViewModel by lazy {
        ViewModelProvider(this).get(CourseLearnViewModel::class.java)
    }
    /**
     * Serves as lifecycle owner for every observer, as the Context for the player components, and
     * as the EventBus subscriber registered in initData.
     */
    val context = this
    /**
     * Returns the same lazily created instance as viewModel.
     */
    fun getCourseActivityDetailViewModel(): CourseLearnViewModel {
        return viewModel
    }

    /**
     * Registers for events before anything else, so CourseChangeCurrentEvent posts reach
     * onMessageEvent from the start. Any exception in the setup is only printed, and the activity
     * carries on with whatever state was already set.
     */
    override fun initData() {
        EventBus.getDefault().register(context)
        try {
            // a missing extra is stored as the text "null"
            viewModel.setCourseID("${intent.getStringExtra("courseID")}")
            viewModel.setCurrentID("${intent.getStringExtra("current")}")

            // Clearing first keeps a second initData call from duplicating tabs. These placeholder
            // tabs carry no postId and are replaced once the entity loads.
            viewModel.getTabList().clear()
            val introduceEntity = MenuEntity()
            introduceEntity.id = "class_introduce"
            introduceEntity.name = resources.getString(R.string.introduce)
            introduceEntity.type = "class_introduce"
            viewModel.getTabList().add(introduceEntity)

            val contentListEntity = MenuEntity()
            contentListEntity.id = "class_list"
            contentListEntity.name = resources.getString(R.string.contents)
            contentListEntity.type = "class_list"
            viewModel.getTabList().add(contentListEntity)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Black status bar, with content laid out below it rather than under it.
     */
    override fun initStatusBar() {
        ImmersionBar.with(activity).statusBarColor(R.color.black).fitsSystemWindows(true).init()
    }

    /**
     * initPlayer recreates all three for each new current class, so they always point at the live
     * controller's components. They are null until the first build, hence the safe calls.
     */
    private var prepareView: CoursePrepareView? = null
    private var vodControlView: CourseVodControlView? = null
    private var titleView: TitleView? = null

    override fun afterInitView() {
        viewBinding.ivBack.setOnClickListener {
            finish()
        }
        if (!StringUtils.isEmpty(viewModel.getCourseID())) {
            viewModel.getDetail(context)
        } else {
            viewModel.getDetailLearn(context)
        }
        viewBinding.ivMoreWhite.setOnClickListener {
            share()
        }
        viewModel.getEntity()
            .observe(context) { entity ->
                if (entity == null) {
                    return@observe
                }

                // Without this, every entity emission would stack another observer on the current
                // class, and the player would be rebuilt once per observer on each change.
                viewModel.getCurrent().removeObservers(context)
                viewModel.getCurrent()
                    .observe(context) { detail ->
                        viewModel.setCanPlay(true)
                        // Pausing before release also stops the progress timer, so the old video's
                        // ticks stop counting.
                        if (viewBinding.player.isPlaying) {
                            viewBinding.player.pause()
                            viewModel.setPauseTimer(true)
                        }
                        viewBinding.player.release()

                        initPlayer()

                        if (detail.status == 0) {
                            viewModel.setCanPlay(false)
                            vodControlView?.visibility = View.GONE
                            titleView?.visibility = View.VISIBLE
                            prepareView?.setCannotPlay(resources.getString(R.string.course_start_time) + "：" + detail.getStartTimeStr())
                        } else if (detail.status == 1) {
                            viewModel.setCanPlay(true)
                            vodControlView?.visibility = View.VISIBLE
                            titleView?.visibility = View.VISIBLE
                            prepareView?.setCanPlay()


                            // The timer is reset before it starts, so the 5-tick report cycle
                            // begins at zero for the new class.
                            viewModel.resetTimer()
                            playerStart()
                            viewModel.startTimer()
                        } else if (detail.status == 2) {
                            viewModel.setCanPlay(false)
                            vodControlView?.visibility = View.GONE
                            titleView?.visibility = View.VISIBLE
                            prepareView?.setCannotPlay(resources.getString(R.string.course_learn_has_ended))
                        }
                    }

                // The inner break leaves only the classes loop, so the remaining sections are
                // still scanned. A null sections or classes list throws here through the !!
                // operator.
                if (!StringUtils.isEmpty(viewModel.getCurrentID())) {
                    for (section in entity.sections!!) {
                        for (detail in section.classes!!) {
                            if (detail.postId == viewModel.getCurrentID()) {
                                viewModel.updateCurrent(detail)
                                break
                            }
                        }
                    }
                }


                // The tabs are rebuilt with the loaded course's postId and the current class ID,
                // so both pages know which course and class to show.
                viewModel.getTabList().clear()
                val introduceEntity = MenuEntity()
                introduceEntity.id = "class_introduce"
                introduceEntity.name = resources.getString(R.string.introduce)
                introduceEntity.type = "class_introduce"
                introduceEntity.postId = entity.postId
                introduceEntity.currentID = viewModel.getCurrentID()
                viewModel.getTabList().add(introduceEntity)

                val contentListEntity = MenuEntity()
                contentListEntity.id = "class_list"
                contentListEntity.name = resources.getString(R.string.contents)
                contentListEntity.type = "class_list"
                contentListEntity.postId = entity.postId
                contentListEntity.currentID = viewModel.getCurrentID()
                viewModel.getTabList().add(contentListEntity)

                // Each entity emission throws away the previous pager and builds a new one with a
                // freshly generated view ID.
                viewBinding.viewPagerFrame.removeAllViews()
                val adapter = CoursePagesAdapter(
                    activity,
                    supportFragmentManager, viewModel.getTabList()
                )
                val viewPager = CustomViewPager(activity)
                viewPager.adapter = adapter
                viewPager.id = View.generateViewId()
                viewBinding.magicIndicator.init(
                    activity, viewModel.getTabList(), viewPager, 16, 16
                )
                viewBinding.magicIndicator.setListener(
                    CourseLearnPageSelectListener(context, adapter)
                )
                viewBinding.viewPagerFrame.addView(viewPager)

                // Index 1 is the contents tab, the second entry added above.
                if (StringUtils.isEmpty(viewModel.getCourseID())) {
                    viewBinding.magicIndicator.setCurrentItem(1)
                }

            }

        // reports the learning progress every 5 seconds of the timer
        viewModel.getTimer().observe(context) { timer ->
            if (timer != 0L && timer!! % 5 == 0L) {
                viewModel.reportCourseProgress(
                    context,
                    5,
                    viewBinding.player.currentPosition / 1000
                ) { postID, progress ->
                    if (progress != 0 || viewBinding.player.isPlaying) {
                        EventBus.getDefault().post(
                            CourseChangeStudyPercentEvent(
                                postID,
                                500 / viewModel.getCurrent().value?.duration!!
                            )
                        )
                    }
                }
            }
        }

        viewBinding.player.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {
            }

            // The replay flag is set after an error or a completion, so the next PREPARED state
            // does not jump back to the saved position. Every PREPARED state clears it again.
            override fun onPlayStateChanged(playState: Int) {
                if (playState == BaseVideoView.STATE_ERROR) {
                    viewModel.setFromReplay(true)
                } else if (playState == BaseVideoView.STATE_PREPARED) {
                    if (!viewModel.isFromReplay()) {
                        // Duration and saved progress are held in seconds and scaled to
                        // milliseconds here. For example, progress 90 seeks to 90000 ms.
                        vodControlView!!.setProgress(
                            viewModel.getCurrent().value?.duration!! * 1000,
                            viewModel.getCurrent().value?.progress!! * 1000
                        )
                        viewBinding.player.seekTo(viewModel.getCurrent().value?.progress!! * 1000L)
                    }
                    viewModel.setFromReplay(false)
                } else if (playState == BaseVideoView.STATE_PLAYING) {
                    viewModel.setPauseTimer(false)
                } else if (playState == BaseVideoView.STATE_PAUSED) {
                    viewModel.setPauseTimer(true)
                } else if (playState == BaseVideoView.STATE_PLAYBACK_COMPLETED) {
                    viewModel.setFromReplay(true)
                    viewModel.setPauseTimer(true)
                    if (viewModel.getTimer().value == null) {
                    } else if (viewModel.getTimer().value!! % 5 == 0L) {
                    } else {
                        viewModel.reportCourseProgress(
                            context,
                            (viewModel.getTimer().value!! % 5).toInt(),
                            viewBinding.player.currentPosition / 1000
                        ) { postID, timer ->
                            if (timer == 0) {
                                EventBus.getDefault()
                                    .post(CourseChangeStudyPercentEvent(postID, 100))
                            } else {
                                EventBus.getDefault().post(
                                    CourseChangeStudyPercentEvent(
                                        postID,
                                        ((viewModel.getTimer().value!! % 5).toInt() * 100) / viewModel.getCurrent().value?.duration!!
                                    )
                                )
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * The autoplay preference decides whether playback starts. WIFI_AND_NET always starts and
     * shows a toast when not on Wi-Fi. ONLY_WIFI starts only on Wi-Fi. Any other value, including
     * the empty default, leaves the video waiting for a tap. The network view is shown in every
     * case.
     */
    fun playerStart() {
        if ("WIFI_AND_NET" == SharedPreferencesHelper.getInstance(activity)
                .getKeyStringValue("detail_autoplay_setting", "")
        ) {
            if (!NetworkUtil.isWifi(activity)) vodControlView?.showWifiToast()
            viewBinding.player.start()
            viewModel.setPauseTimer(false)
        } else if ("ONLY_WIFI" == SharedPreferencesHelper.getInstance(activity)
                .getKeyStringValue("detail_autoplay_setting", "")
        ) {
            if (NetworkUtil.isWifi(activity)) {
                viewBinding.player.start()
                viewModel.setPauseTimer(false)
            }
        }
        prepareView?.showNetView()
    }

    /**
     * The player height is set to 9/16 of the screen width, using integer division: a width of
     * 1080 gives 9720 / 16 = 607. Orientation switching and gestures are turned off.
     */
    fun initPlayer() {
        val params: RelativeLayout.LayoutParams =
            viewBinding.player.layoutParams as RelativeLayout.LayoutParams
        params.width= DeviceUtils.getScreenWidth(activity)
        params.height=params.width*9/16
        val controller = StandardVideoController(context)
        controller.setEnableOrientation(false)

        controller.setGestureEnabled(false)

        prepareView = CoursePrepareView(context)
        prepareView!!.setClickStart()
        controller.addControlComponent(prepareView!!)

        vodControlView = CourseVodControlView(context)
        controller.addControlComponent(vodControlView!!)
        controller.addControlComponent(CompleteView(context))
        controller.addControlComponent(ErrorView(context))
        controller.addControlComponent(GestureView(context))
        // When the class forbids dragging, returning true consumes every touch, so the seek bar
        // cannot be moved and a hint appears instead. Returning false lets the SeekBar handle the
        // touch as usual.
        vodControlView!!.findViewById<SeekBar>(R.id.seekBar)
            .setOnTouchListener { _, event ->
                if (viewModel.getCurrent().value?.defenseMethod == "forbid_dragging") {
                    val prompt = resources.getString(R.string.course_cannot_skip_hint)
                    this.showForbiddenToast(prompt)
                    true
                } else {
                    false
                }
            }
        titleView = TitleView(context)
        // TitleView reports its show and hide events back to this activity through
        // onVisibilityChanged.
        titleView!!.setControlStateChange(context)
        controller.addControlComponent(titleView!!)
        viewBinding.player.setVideoController(controller)
        // The URL and thumbnail are read from the current class at build time. This is why
        // initPlayer runs inside the current-class observer, after the old player is released.
        viewBinding.player.setUrl(viewModel.getCurrent().value?.payload?.url)
        prepareView!!.setThumb(viewModel.getCurrent().value?.payload?.thumb)
    }

    /**
     * Keeps the activity's own title bar, with its back and more buttons, in step with the
     * player's title overlay.
     */
    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation) {
        viewBinding.rlTitle.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Left empty, because the player reports its states to the anonymous listener set in
     * afterInitView.
     */
    override fun onPlayerStateChanged(playerState: Int) {}

    override fun onPlayStateChanged(playState: Int) {}


    /**
     * Builds share options with a report button, no third-party sharing and the content type
     * "course".
     */
    fun share() {
        val params: ShareParams = ShareParams.Builder()
            .hasReportBtn(true)
            .noThirdShare(true)
            .contentType("course").build()
        ShareHelper.getInstance(activity).showShareDialog(activity, params)
    }


    override fun onResume() {
        super.onResume()
        // Resumes only when a course is loaded and the current class is playable, so a class
        // blocked by status 0 or 2 stays stopped.
        if (viewModel.getEntity().value != null && viewModel.getCanPlay()) {
            viewBinding.player.resume()
            viewModel.setPauseTimer(false)
        }
    }

    override fun onPause() {
        super.onPause()
        if (viewModel.getEntity().value != null && viewModel.getCanPlay()) {
            viewBinding.player.pause()
            viewModel.setPauseTimer(true)
            // A player that is still preparing cannot be paused meaningfully, so it is released
            // instead.
            if (viewBinding.player.currentPlayState == BaseVideoView.STATE_PREPARING) {
                viewBinding.player.release()
            }
        }
    }

    override fun onDestroy() {
        if (viewModel.getTimer().value != null) {
            val ticks = (viewModel.getTimer().value!! % 5).toInt()
            val position = viewBinding.player.currentPosition / 1000 // 毫秒转为秒
            CoroutineScope(Dispatchers.IO).launch {
                viewModel.reportCourseProgress(
                    context.applicationContext,
                    ticks,
                    position
                ) { postID, timer ->
                    EventBus.getDefault().post(CourseRefreshEvent())
                }
            }
        }
        EventBus.getDefault().unregister(this)
        // Clearing entity and current in the view model means a later screen using it starts
        // without this session's course.
        if (viewModel.getEntity().value != null) {
            viewBinding.player.release()
            viewModel.destroyTimer()
            viewModel.updateEntity(null)
            viewModel.updateCurrent(null)
        }
        supportFragmentManager.fragments
        super.onDestroy()
    }

    /**
     * The player gets the first chance to consume back; the activity finishes only if the player
     * did not.
     */
    override fun onBackPressed() {
        if (viewBinding.player.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Runs on the main thread and ignores requests for the class already playing or without a
     * postId. Otherwise it asks the view model to load that class's detail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CourseChangeCurrentEvent) {
        if (event.current.postId != viewModel.getCurrent().value?.postId && event.current.postId != null) {
            viewModel.getCurrentDetail(context, event.current.postId!!)
        }
    }

    /**
     * The posted event comes back to onMessageEvent here, and to any other subscribers.
     */
    fun changeCurrent(current: ClassDetail) {
        EventBus.getDefault().post(CourseChangeCurrentEvent(current))
    }

    /**
     * Does nothing before the first initPlayer call, while vodControlView is still null.
     */
    fun showForbiddenToast(toast: String) {
        vodControlView?.showForbiddenToast(toast)
    }
}
