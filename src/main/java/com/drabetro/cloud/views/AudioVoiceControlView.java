/*
 * Shows a header strip for companion listening or voice reading with the current item's title, a
 * play/pause glyph, a close glyph and a round animated icon. While attached it receives
 * VoiceReadStateEvent through EventBus in onUpdateUI, which bindVisiEntity also calls with a state
 * derived from the matching service. Taps post EBAudioVoiceActionEntity codes (2 from the play
 * glyph, 4 after closing) or open the detail screen for the service's current item. Collapsing
 * slides the root layout's left margin until only the icon shows, and closing chains the slide, an
 * icon shrink, the event post and resetLayout.
 */
package com.drabetro.cloud.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.cloud.entities.EBAudioVoiceVisiEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.service.FiveAudioPlayService;
import com.drabetro.cloud.service.VoiceReadService;
import com.drabetro.cloud.utils.ColorUtils;
import com.drabetro.common.VoiceReadStateEvent;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 语音阅读、伴听头部控制view
 */
public class AudioVoiceControlView extends RelativeLayout implements View.OnClickListener {
    private int type; //101：伴听，102：语音阅读
    private View rootLayout; //根布局
    private AppCompatTextView playText; //播放控制
    private AppCompatTextView clearText; //退出按钮
    private AppCompatTextView titleText; //标题
    private AppCompatImageView animImage; //动画icon图标
    /**
     * Flipped by toggleCollapsedState and animateToggle before they move anything, and cleared by
     * resetLayout; the slide listener reads it to decide whether to hide or show the content.
     */
    private boolean collapsed = false; //收起状态
    private int themeColor; //主题色
    /**
     * Gates only the tap that opens the detail screen; the play, close and icon taps still work
     * when it is false.
     */
    private boolean enableClick = true; //是否能点击进入详情

    public AudioVoiceControlView(Context context) {
        super(context);
        initView(context);
    }

    public AudioVoiceControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AudioVoiceControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes onUpdateUI to VoiceReadStateEvent only while attached; the matching
        // unregister in onDetachedFromWindow stops a detached view from still receiving events.
        EventBus.getDefault().register(this, "onUpdateUI", VoiceReadStateEvent.class);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores the event's type, so later play taps and detail taps address the service that sent
     * it. State 1 shows the text_icon_play2 glyph and runs the frame animation; states 2 and 3
     * show text_icon_pause2 and the still voice_read_play_anim4 image; any other state only
     * updates type.
     */
    public void onUpdateUI(VoiceReadStateEvent event) {
        type = event.type;
        switch (event.state) {
            case 1: //播放中
                BgTool.setTextColorAndIcon(getContext(), playText, R.string.text_icon_play2);
                animImage.setImageResource(R.drawable.voice_read_play_anim);
                // The drawable is read after setImageResource, so the animation started is the one
                // just set; the cast relies on voice_read_play_anim being a frame animation.
                AnimationDrawable animation = (AnimationDrawable) animImage.getDrawable();
                animation.start();
                break;
            case 2:
            case 3:
                BgTool.setTextColorAndIcon(getContext(), playText, R.string.text_icon_pause2);
                animImage.setImageResource(R.drawable.voice_read_play_anim4);
                break;
            default:
                break;
        }
    }

    private void initView(final Context context) {
        themeColor = ActivityUtils.getThemeColor(context);
        inflate(context, R.layout.audio_voice_control_view, this);
        rootLayout = findViewById(R.id.voice_root_layout);

        playText = (AppCompatTextView) findViewById(R.id.audio_voice_play);
        playText.setOnClickListener(this);
        BgTool.setTextColorAndIcon(getContext(), playText, R.string.text_icon_play2);
        // Called after the BgTool call, so the theme color is the last color applied to the play
        // glyph.
        playText.setTextColor(themeColor);

        clearText = (AppCompatTextView) findViewById(R.id.audio_voice_clear);
        clearText.setOnClickListener(this);
        BgTool.setTextColorAndIcon(getContext(), clearText, R.string.text_icon_close);

        animImage = (AppCompatImageView) findViewById(R.id.audio_voice_anim);
        // 38dp is also the size that resetLayout restores and that setAudioPlayTextColor redraws
        // the circle at.
        int size = getResources().getDimensionPixelSize(R.dimen.DIMEN_38DP);
        animImage.setBackground(ShapeUtils.createCircleGradientDrawable(size, size,
                TemplateManager.getGradientThemeColor(context), GradientDrawable.Orientation.LEFT_RIGHT));
        animImage.setImageResource(R.drawable.voice_read_play_anim4);
        // Tapping the icon only slides between collapsed and expanded; with grow false no shrink,
        // close event or reset follows.
        animImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animateToggle(false);
            }
        });

        titleText = (AppCompatTextView) findViewById(R.id.audio_voice_title);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!enableClick){
                    return;
                }
                // 查找当前播放的item
                NewItem currentItem;
                // Type 102 reads VoiceReadService; every other value, including 101 and an unset
                // 0, reads FiveAudioPlayService.
                if(type == 102){
                    currentItem = VoiceReadService.currentItem;
                }else{
                    currentItem = FiveAudioPlayService.currentItem;
                }
                // The single item is wrapped in a one-element list at position 0, which is the
                // shape passed to the detail screen under the "entity" key.
                NewsItemEntity entity = new NewsItemEntity();
                List<NewItem> lists = new ArrayList<NewItem>();
                lists.add(currentItem);
                entity.setLists(lists);
                entity.setPosition(0);
                Bundle bundle = new Bundle();
                bundle.putSerializable("entity", entity);
                ActivityUtils.startNewsDetailActivity(context, new Intent(), bundle, currentItem, true);
            }
        });
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Starts from state 2 and uses state 1 only when the service matching type reports playing:
     * type 101 with FiveAudioPlayService.isPlaying true gives 1, while type 102 with only
     * FiveAudioPlayService playing stays 2. Because type is read here, setType has to be called
     * before this.
     */
    public void bindVisiEntity(EBAudioVoiceVisiEntity entity) {
        titleText.setText(entity.newItem.getTitle());
        ViewUtil.setMarqueeText(titleText);
        int state = 2;
        if (type == 101
                && FiveAudioPlayService.isPlaying) {
            state = 1;
        } else if (type == 102
                && VoiceReadService.isPlaying) {
            state = 1;
        }
        onUpdateUI(new VoiceReadStateEvent(state, type));
        // The collapsed offset keeps the icon plus 4dp in view: width 600, icon 114 and 4dp of
        // 12px give 474. It uses measured widths, so it reflects the last measure pass before this
        // call.
        collapseOffset = getMeasuredWidth() - animImage.getMeasuredWidth() - getResources().
                getDimensionPixelSize(R.dimen.DIMEN_4DP);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.audio_voice_play:
                // Only posts action code 2 for the current type; the glyph changes later in
                // onUpdateUI, not here.
                EventBus.getDefault().post(new EBAudioVoiceActionEntity(2, type));
                break;
            case R.id.audio_voice_clear:
                // grow true makes the slide continue into the icon shrink, the code 4 event and
                // resetLayout.
                animateToggle(true);
                break;
        }
    }

    /**
     * Adds the caller's value to collapseOffset: with collapseOffset 474, marginLeft 0 places the
     * root fully collapsed and -474 places it at 0.
     */
    public void setVoiceReadRootMarginLeft(int marginLeft) {
        int left = collapseOffset + marginLeft;
        ((RelativeLayout.LayoutParams) rootLayout.getLayoutParams()).setMargins(left, 0, 0, 0);
        requestLayout();
    }

    /**
     * Reaches the same end positions as animateToggle but at once, without the shrink or reset
     * steps, and leaves the clickable state unchanged.
     */
    public void toggleCollapsedState() {
        int margin = getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
        collapsed = !collapsed;
        if (collapsed) {
            margin = getMeasuredWidth() - animImage.getMeasuredWidth() - margin;
        } else {
            margin = 0;
        }
        playText.setVisibility(collapsed ? GONE : VISIBLE);
        clearText.setVisibility(collapsed ? GONE : VISIBLE);
        titleText.setVisibility(collapsed ? GONE : VISIBLE);
        if (collapsed) {
            rootLayout.setBackgroundColor(Color.TRANSPARENT);
        } else {
            rootLayout.setBackgroundResource(R.drawable.voice_read_control_shape);
        }
        ((RelativeLayout.LayoutParams) rootLayout.getLayoutParams()).setMargins(margin, 0, 0, 0);
        requestLayout();
    }

    /**
     * collapsed is flipped before the animator is built, so its new value picks the direction and
     * is what the update listener reads. The root's left margin runs over 500 ms between 0 and
     * width minus icon minus 4dp.
     */
    public void animateToggle(final boolean grow) {
        final int width = getMeasuredWidth();
        final int iconWidth = animImage.getMeasuredWidth();
        final int margin = getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
        ValueAnimator moveAnim = null;
        collapsed = !collapsed;
        if (collapsed) {
            moveAnim = ValueAnimator.ofInt(0, width - iconWidth - margin);
        } else {
            moveAnim = ValueAnimator.ofInt(width - iconWidth - margin, 0);
        }
        moveAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int offset = (Integer) valueAnimator.getAnimatedValue();
                if (collapsed) {
                    // Hides content one margin before the end: with width 600, icon 114 and margin
                    // 12 the slide ends at 474 and hiding starts past 462. Turning off clickable
                    // stops taps on the strip from opening the detail screen while collapsed.
                    if (offset > width - iconWidth - margin * 2) {
                        playText.setVisibility(GONE);
                        clearText.setVisibility(GONE);
                        titleText.setVisibility(GONE);
                        rootLayout.setBackgroundColor(Color.TRANSPARENT);
                        AudioVoiceControlView.this.setClickable(false);
                    }
                } else {
                    // Mirror of the collapse case: in the same example content and background
                    // return once the margin falls below 462, and clicks are re-enabled.
                    if (offset < width - iconWidth - margin * 2) {
                        playText.setVisibility(VISIBLE);
                        clearText.setVisibility(VISIBLE);
                        titleText.setVisibility(VISIBLE);
                        rootLayout.setBackgroundResource(R.drawable.voice_read_control_shape);
                        AudioVoiceControlView.this.setClickable(true);
                    }
                }
                ((RelativeLayout.LayoutParams) rootLayout.getLayoutParams()).setMargins(offset, 0, 0, 0);
                requestLayout();
            }
        });
        moveAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Runs after the slide in both directions; animateIconGrow returns at once unless
                // grow is true.
                animateIconGrow(grow);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        moveAnim.setDuration(500);
        moveAnim.start();
    }

    /**
     * Animates increaseSize from 0 to 38dp over 500 ms and sets the icon's width and height to
     * size minus it, so the icon shrinks to nothing; a left margin of half that amount keeps its
     * center fixed, e.g. size 114 at step 60 gives width 54 and margin 30, center still at 57.
     */
    private void animateIconGrow(boolean grow) {
        if (!grow) {
            return;
        }
        final int size = getResources().getDimensionPixelSize(R.dimen.DIMEN_38DP);
        ValueAnimator listSizeAnimator = ValueAnimator.ofInt(0, size);
        listSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int increaseSize = (Integer) valueAnimator.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) animImage.getLayoutParams();
                layoutParams.setMargins(increaseSize / 2, 0, 0, 0);
                layoutParams.height = size - increaseSize;
                layoutParams.width = size - increaseSize;
                animImage.setLayoutParams(layoutParams);
                animImage.requestLayout();
            }
        });
        listSizeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The code 4 event is posted before resetLayout restores the icon and content.
                EventBus.getDefault().post(new EBAudioVoiceActionEntity(4, type));
                resetLayout();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        listSizeAnimator.setDuration(500);
        listSizeAnimator.start();
    }

    /**
     * Returns every state the collapse and shrink touched to the expanded look: collapsed false,
     * icon at 38dp with no margin, content visible, background shape back, clickable on and root
     * margin 0.
     */
    private void resetLayout() {
        //复原收起并回收的布局
        collapsed = false;
        int size = getResources().getDimensionPixelSize(R.dimen.DIMEN_38DP);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) animImage.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.width = size;
        layoutParams.height = size;
        animImage.setLayoutParams(layoutParams);
        playText.setVisibility(VISIBLE);
        clearText.setVisibility(VISIBLE);
        titleText.setVisibility(VISIBLE);
        rootLayout.setBackgroundResource(R.drawable.voice_read_control_shape);
        AudioVoiceControlView.this.setClickable(true);
        layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        rootLayout.setLayoutParams(layoutParams);
        requestLayout();
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    /**
     * Package-private; written by bindVisiEntity, read by setVoiceReadRootMarginLeft, and 0 until
     * bindVisiEntity runs.
     */
    int collapseOffset;

    /**
     * When isPause is true the circle gets the theme color with alpha 127 as both gradient stops,
     * so it is flat; otherwise it gets the theme gradient used at creation.
     */
    public void setAudioPlayTextColor(boolean isPause) {
        int size = getResources().getDimensionPixelSize(R.dimen.DIMEN_38DP);
        int color1 = ColorUtils.getColorWithAlpha(127, themeColor);
        animImage.setBackground(ShapeUtils.createCircleGradientDrawable(size, size,
                isPause ? new int[]{color1, color1} : TemplateManager.getGradientThemeColor(getContext()),
                GradientDrawable.Orientation.LEFT_RIGHT));
    }

    public void setEnableClick(boolean enableClick) {
        this.enableClick = enableClick;
    }
}
