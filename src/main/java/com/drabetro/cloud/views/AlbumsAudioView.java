/*
 * Shows an album audio player: a spinning cover disc, play/pause and optional previous/next
 * buttons, a seek bar with time labels, and a web view with the item's description. Taps and seek
 * drags are posted as EBAudioServiceEntity commands on the default EventBus. Service state comes
 * back through onUiEvent, which updates the UI directly or, for progress, queues the event to the
 * handler. The started, isPaused, playbackOver and promptShown flags together decide what
 * togglePlay sends. setnavType must run before setNewsData when the type is 2 or 3, and
 * setNewsData must run before any button tap, since both paths read what the earlier call stored.
 */
package com.drabetro.cloud.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drabetro.cloud.activities.DetailNewsAudioActivity;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.EBAudioItemEntity;
import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.entities.EBAudioUIEntity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.PausableRotateAnimation;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;

import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * 主题专辑的View
 */
@SuppressLint("InlinedApi")
public class AlbumsAudioView extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Set only by the two-argument constructor, before init runs, so bindViews can show the skip
     * buttons; the attrs constructor leaves it false.
     */
    private boolean showControls;

    private TextView currentTimeText, totalTimeText, loadingText;

    private ProgressBar loadingProgress;

    private boolean isPaused = false;

    /**
     * True from touch start to touch stop; while true the handler leaves the seek bar's max and
     * progress alone so the thumb stays under the finger.
     */
    private boolean userSeeking;

    private Context context;

    /**
     * Picks the rendering in setNewsData: 2 or 3 fills htmlTemplate, any other value loads the raw
     * content against the resource URL.
     */
    private int navType = 2;

    /**
     * While false, the next togglePlay starts the item with SERVICE_PLAY_NEXT instead of toggling
     * pause.
     */
    private boolean started = false; // 是否启动播放

    /**
     * Lets only the first non-finished progress update sync the button icon and disc with the
     * service's isPlaying flag.
     */
    private boolean promptShown = false;

    /**
     * Set when the service reports the end; the next updatePlayState sends SERVICE_SEEK_TO -1
     * instead of its pause or resume command, then clears it.
     */
    private boolean playbackOver = false;

    /**
     * Milliseconds, as formatTime divides by 1000.
     */
    private int duration;

    private SeekBar seekBar;

    /**
     * Built by setnavType with FONTSIZE already replaced; setNewsData replaces the CMXYNSDI
     * placeholder with the content.
     */
    private String htmlTemplate;

    private NewsItemEntity newsItem;

    private NewsDetailEntity newsDetail;

    private ArticleWebView describeWeb;

    private ImageView prevButton, nextButton, playPauseButton, bgImage, turnImage;

    private List<EBAudioItemEntity> audioItems;

    private PausableRotateAnimation rotateAnimation;

    private DetailNewsAudioActivity.AudioChangeListener audioChangeListener;

    private ViewStub audioViewStub;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, so the
     * service updates are applied there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Only onUiEvent posts here, always with an EBAudioUIEntity as obj.
            EBAudioUIEntity uiEntity = (EBAudioUIEntity) msg.obj;
            duration = uiEntity.duration;
            int seekToPosition = uiEntity.seekToPosition;
            int lastBufferPercent = uiEntity.lastBufferPercent;
            // During a drag only the buffer bar and the time labels refresh.
            if (!userSeeking) {
                seekBar.setMax(duration);
                seekBar.setProgress(seekToPosition);
            }
            seekBar.setSecondaryProgress(lastBufferPercent);
            currentTimeText.setText(formatTime(seekToPosition));
            totalTimeText.setText(formatTime(duration));

            //处理当第一次进来时如果已经播放,在不点击播放更换按钮图标
            if (uiEntity.isOver){//播放完毕
                // Acts only on the first finished update: it marks the item started and paused and
                // tells the service to pause.
                if (!playbackOver) {
                    playbackOver = true;
                    started = true;
                    isPaused = true;
                    playPauseButton.setImageResource(R.drawable.album_pause);
                    EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_NOTI_PAUSE));
                    pauseRotation();
                }
            } else {
                // Runs once, for example when the screen reopens on audio the service already
                // holds, so the icon and disc match the service's isPlaying flag.
                if (!promptShown) {
                    promptShown = true;
                    if (!uiEntity.isPlaying) {//当前未播放
                        isPaused = true;
                        started = true;
                        playPauseButton.setImageResource(R.drawable.album_pause);
                        pauseRotation();
                    } else {
                        isPaused = false;
                        started = true;
                        playPauseButton.setImageResource(R.drawable.album_palying);
                        startRotation();
                    }
                }
            }
        }
    };

    public AlbumsAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AlbumsAudioView(Context context, boolean showControls) {
        super(context);
        this.showControls = showControls;
        init(context);
    }

    private void initAnimation(Context context) {
        // Rotates 0 to 359 degrees about the image centre. A repeat count of -1 loops forever, and
        // the linear interpolator keeps one turn per 4000 ms at constant speed.
        rotateAnimation = new PausableRotateAnimation(0, 359, Animation
                .RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setDuration(4000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    private void init(final Context context) {
        this.context = context;
        if (getChildCount() != 0) {
            removeAllViews();
        }
        setVisibility(VISIBLE);
        // Inflated without a parent and attached by addView at the end of init.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_albums, null);
        // The stub is inflated at once, so bindViews can find the controls inside it; the
        // description web view is looked up in the outer layout.
        audioViewStub = (ViewStub) findView(view, R.id.rl_audioalbum);
        View inflatedView = audioViewStub.inflate();
        bindViews(inflatedView);
        describeWeb = (ArticleWebView) view.findViewById(R.id.wv_album_describe);
        initAnimation(context);
        this.addView(view);
        this.context = context;
    }


    public void setNewsWebViewClient(DetailNewsAudioActivity.AudioWebViewClient newsWebViewClient) {
        if (describeWeb != null) {
            describeWeb.setWebViewClient(newsWebViewClient);
        }
    }

    // 根据id查找控件
    private void bindViews(View layout) {
        bgImage = (ImageView) findView(layout, R.id.iv_rl_bg);
        turnImage = (ImageView) findView(layout, R.id.iv_turnbg);
        loadingProgress = (ProgressBar) findView(layout, R.id.album_progress);
        playPauseButton = (ImageView) findView(layout, R.id.iv_pauseorresume);
        prevButton = (ImageView) findView(layout, R.id.iv_audiopre);
        nextButton = (ImageView) findView(layout, R.id.iv_audionext);
        playPauseButton.setOnClickListener(this);
        currentTimeText = (TextView) findView(layout, R.id.tv_audiotime);
        totalTimeText = (TextView) findView(layout, R.id.tv_audiolength);
        loadingText = (TextView) findView(layout, R.id.tv_audioloading);
        seekBar = (SeekBar) findView(layout, R.id.seekBar_audio);
        seekBar.setOnSeekBarChangeListener(this);
        if (showControls) {
            showSkipButtons();
        }
    }

    // 显示下一个、上一个
    public void showSkipButtons() {
        prevButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * 读取模版文件
     */
    public void setnavType(int type) {
        // Reads FIVE_TEXT_SIZE (default 1) and maps levels 0 to 3 to 16, 18, 20 and 22px; other
        // levels keep 18px. For example, level 2 gives "20px". Types other than 2 or 3 leave
        // htmlTemplate unchanged.
        navType = type;
        String textSize = "18px";
        int level = XmlUtils.getInstance(context).getKeyIntValue(
                "FIVE_TEXT_SIZE", 1);
        if (level == 0) {
            textSize = "16px";
        } else if (level == 1) {
            textSize = "18px";
        } else if (level == 2) {
            textSize = "20px";
        } else if (level == 3) {
            textSize = "22px";
        }
        if (type == 3) {
            htmlTemplate = AppUtil.getFromAssets(context, "html/audiomode3.html").replace
                    ("FONTSIZE", textSize);
        } else if (type == 2) {
            htmlTemplate = AppUtil.getFromAssets(context, "html/detailaudio.html").replace
                    ("FONTSIZE", textSize);
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_pauseorresume:// 播放暂停按钮
                togglePlay();
                break;
            case R.id.iv_audiopre:// 上一个
                if (audioChangeListener != null) {
                    // Passes newsDetail's previous-item value to the listener; updateNavButtons
                    // has disabled this button when that value is "".
                    audioChangeListener.onAudioChanged(newsDetail.getPrev());
                }
                break;
            case R.id.iv_audionext:// 下一个
                if (audioChangeListener != null) {
                    audioChangeListener.onAudioChanged(newsDetail.getNext());
                }
                break;

            default:
                break;
        }
    }

    /**
     * 播放或暂停
     */
    public void togglePlay() {
        // With an empty audio address, only a toast is shown and no command is posted.
        if (!StringUtils.isEmpty(newsDetail.getAudio())) {
            if (started) {
                // 当前是否已暂停
                if (isPaused) {
                    //当前已暂停则去播放
                    updatePlayState(false, R.drawable.album_palying, AudioPlayerType
                            .SERVICE_RESUME_PLAYING);
                } else {
                    //当前正在播放则去暂停
                    updatePlayState(true, R.drawable.album_pause, AudioPlayerType.SERVICE_PAUSE);
                }
            } else {
                // isPaused is set true here; a SERVICE_RESUME_PLAYING event or the first handler
                // update is what sets it false. The detail entity is also saved locally under
                // "audiodata".
                started = true;
                isPaused = true;
                startRotation();
                playPauseButton.setImageResource(R.drawable.album_palying);
                EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_PLAY_NEXT, new
                        EBAudioItemEntity(newsDetail, newsItem)));
                AppUtil.saveDataToLocate(context.getApplicationContext(), "audiodata", newsDetail);
            }
        } else {
            ToastUtils.show(context, getResources().getString(R.string.erroradress));
        }
    }

    /**
     * 播放或暂停的状态及UI更新
     *
     * @param paused    播放暂停状态
     * @param resId     图片资源Id
     * @param pauseType 发送状态的操作类型
     */
    private void updatePlayState(boolean paused, int resId,
                                 AudioPlayerType pauseType) {
        // For example, (true, album_pause, SERVICE_PAUSE) stops the disc, shows the pause icon and
        // posts SERVICE_PAUSE, unless playback had ended.
        isPaused = paused;
        if (paused) {
            pauseRotation();
        } else {
            resumeRotation();
        }

        playPauseButton.setImageResource(resId);
        // After the end of playback, the tap posts SERVICE_SEEK_TO with -1 in place of pauseType.
        if (playbackOver) {
            EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_SEEK_TO, -1));
            playbackOver = false;
        } else {
            EventBus.getDefault().post(new EBAudioServiceEntity(pauseType));
        }
    }

    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        // Only user drags post seeks, so the handler's own setProgress calls are not sent back to
        // the service; each step of a drag posts one seek.
        if (fromUser) {
            currentTimeText.setText(formatTime(i));
            EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_SEEK_TO, i));
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        userSeeking = true;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        userSeeking = false;
    }

    public void setAudios(List<EBAudioItemEntity> entities) {
        audioItems = entities;
    }

    /**
     * A null entity is ignored entirely. When autoPlay is set, togglePlay runs right after
     * rendering, which starts the item if it was not yet started.
     */
    public void setNewsData(NewsDetailEntity entity, NewsItemEntity item, boolean autoPlay) {
        //判断当前EntiyNewsDetail实体类不为空的情况
        if (entity != null) {
            this.newsDetail = entity;
            this.newsItem = item;
            AppImageUtils.setNewsItemImage(getContext(), newsDetail.getAlbum_thumb(), turnImage, ImageOptionsUtils.getListOptions(6), R.drawable.album_turnbg);
            AppImageUtils.setNewsItemImage(getContext(), newsDetail.getThumb(), bgImage, ImageOptionsUtils.getListOptions(5), R.drawable.album_bg);
            updateNavButtons(newsDetail);
            if (navType == 3) {
                // A null content becomes "" before it replaces the placeholder in the template.
                String htmlString = htmlTemplate.replace("CMXYNSDI", entity.getContent() == null ? "" : entity.getContent());
                describeWeb.loadHtml(htmlString);
            } else if (navType == 2) {
                String htmlString = htmlTemplate.replace("CMXYNSDI", entity.getContent() == null ? "" : entity.getContent());
                describeWeb.loadHtml(htmlString);
            } else {
                // The raw content is loaded with the resource URL as its base, so relative image
                // and script paths resolve against it.
                describeWeb.loadHtmlWithBase(entity.getResource_url(), newsDetail.getContent());
            }
            if (autoPlay) {
                togglePlay();
            }
        }

    }

    private void updateNavButtons(NewsDetailEntity data) {
        // Only the exact empty string disables a button; any other value, null included, enables
        // it. The check reads the newsDetail field.
        if ("".equals(newsDetail.getPrev())) {
            prevButton.setEnabled(false);
        } else {
            prevButton.setEnabled(true);
        }
        if ("".equals(newsDetail.getNext())) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }

    }

    /**
     * Maps each service event type to view state; types not listed are ignored.
     */
    public void onUiEvent(EBAudioUIEntity uiEntity) {

        switch (uiEntity.cmdType) {
            case SERVICE_UPDATE_NAME://所有音频播放状态更新的集合操作

                // Pending updates are dropped so that only the newest one waits for the handler.
                handler.removeCallbacksAndMessages(null);
                handler.obtainMessage(0, uiEntity).sendToTarget();
                break;
            // While the service prepares, the play button is swapped for the spinner and the
            // loading text, and the disc stops.
            case SERVICE_PREPARING://开始预备播放,播放图标状态可不处理
                if (rotateAnimation != null) {
                    rotateAnimation.pause();
                }
                playPauseButton.setVisibility(INVISIBLE);
                loadingProgress.setVisibility(VISIBLE);
                loadingText.setVisibility(VISIBLE);
                break;
            case SERVICE_PREPARED://预备完成，各个按钮显示状态
                resumeRotation();
                playPauseButton.setVisibility(VISIBLE);
                loadingProgress.setVisibility(INVISIBLE);
                loadingText.setVisibility(INVISIBLE);
                break;
            case SERVICE_RESUME_PLAYING://播放
                isPaused = false;
                playPauseButton.setImageResource(R.drawable.album_palying);
                resumeRotation();
                break;
            case SERVICE_PAUSE://暂停
                isPaused = true;
                playPauseButton.setImageResource(R.drawable.album_pause);
                pauseRotation();
                break;
            // Resets the time to 00:00 and the bar to 0; the next tap goes through updatePlayState
            // and posts a seek instead of resume.
            case SERVICE_AUDIO_OVER://播放完毕
                started = true;
                isPaused = true;
                playbackOver = true;
                currentTimeText.setText(formatTime(0));
                seekBar.setProgress(0);
                pauseRotation();
                playPauseButton.setImageResource(R.drawable.album_pause);
                break;
            case SERVICE_NOTI_ONDESTORY:
                // Resets started, so the next tap starts the item again with SERVICE_PLAY_NEXT.
                onServiceDestroy();
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * Milliseconds to mm:ss. For example, 125000 is 125 s, which gives "02:05". Minutes are not
     * capped, so 6000000 gives "100:00"; Locale.US keeps the digits ASCII.
     */
    private String formatTime(long time) {
        long seconds = time / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 获取音频的详细信息的WebView
     */
    public ArticleWebView getAudioDesWeb() {
        return describeWeb;
    }


    //安全释放内存
    public void release() {
        // After this, rotateAnimation is null, which pauseRotation and resumeRotation check for.
        rotateAnimation.cancel();
        rotateAnimation = null;
        if (audioItems != null) {
            audioItems.clear();
        }
        if (describeWeb != null) {
            // describeWeb is nulled at the end, so setNewsWebViewClient then does nothing.
            describeWeb.prepareForDisplay();
            describeWeb.destroyDrawingCache();
            describeWeb.release();
            describeWeb = null;
        }
    }

    public boolean isPaused() {
        return this.isPaused;
    }

    /**
     * Whether this view's audio has been started and is not paused.
     */
    public boolean isPlaying() {
        return started && !isPaused;
    }

    /**
     * Called when the screen reopens on the audio the service holds, just before the service is
     * told to seek: the view counts as started and its disc turns, so the service's resume event
     * shows it playing and the next tap pauses instead of starting over.
     */
    public void prepareSeek() {
        started = true;
        startRotation();
    }

    public void setIChangAudioListener(DetailNewsAudioActivity.AudioChangeListener listener) {
        this.audioChangeListener = listener;
    }

    public void onServiceDestroy() {
        started = false;
        isPaused = true;
        playPauseButton.setImageResource(R.drawable.album_pause);
        // Tells the service to release its player once the view has marked itself stopped.
        EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_RELEASE));
    }


    private void pauseRotation() {
        if (rotateAnimation != null) {
            rotateAnimation.pause();
        }
    }

    private void resumeRotation() {
        // Acts only on an animation paused through PausableRotateAnimation; a running one is left
        // as it is.
        if (rotateAnimation != null && rotateAnimation.isPause()) {
            rotateAnimation.resume();
        }
    }

    private void startRotation() {
        // Attaching the animation and calling start restarts the disc from 0 degrees, unlike
        // resumeRotation.
        turnImage.setAnimation(rotateAnimation);
        rotateAnimation.start();
    }

    public ArticleWebView getAudioDescribe() {
        return describeWeb;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Drops queued progress updates so they are not applied to a detached view.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public LinearLayout getParentView() {
        return this;
    }
}
