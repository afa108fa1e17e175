/*
 * Draws the footer of a news list item: publish date, source, a view count with its icon or label,
 * and a tag area, plus an audio play/pause toggle. initView hides the parts, and bindItem shows
 * each one based on the item. bindItem must run before playAudio, which reads the item it stores.
 * Audio state lives in the AudioHelper singleton, and changes go out as events on the default
 * EventBus. The tag area shows code -10 for the audio item at the helper's current position while
 * playing.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.AudioHelper;
import com.drabetro.cloud.entities.EBAudioItemEntity;
import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.entities.EBLiveStateEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.utils.DrawableUtils;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.wondertek.cj_yun.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NewsItemBottomView extends RelativeLayout {

    private LinearLayout tagLayout;
    private TextView dateView;
    private TextView lookIconView;
    private TextView lookView;
    private TextView sourceView;
    private TextView tagView;
    private TextView iconView;
    /**
     * Set by bindItem and read by playAudio.
     */
    private NewItem item;

    public NewsItemBottomView(Context context) {
        this(context, null);
    }

    public NewsItemBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public NewsItemBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.NewsItemBottomView);
        //inflate布局
        inflate(getContext(), com.drabetro.jnxw.R.layout.view_news_item_style_bottom, this);
        ta.recycle();
        tagLayout = (LinearLayout) findViewById(com.drabetro.jnxw.R.id.news_item_bottom_ll_tag);
        dateView = (TextView) findViewById(com.drabetro.jnxw.R.id.news_item_date);
        lookIconView = (TextView) findViewById(com.drabetro.jnxw.R.id.news_item_look_icon);
        lookView = (TextView) findViewById(com.drabetro.jnxw.R.id.news_item_look);
        sourceView = (TextView) findViewById(com.drabetro.jnxw.R.id.news_item_source);
        tagView = (TextView) findViewById(com.drabetro.jnxw.R.id.news_item_tag);
        iconView = (TextView) findViewById(com.drabetro.jnxw.R.id.news_item_icon);
        // Date, view count, source and tag area start hidden until bindItem decides on each.
        dateView.setVisibility(View.GONE);
        lookIconView.setVisibility(View.GONE);
        lookView.setVisibility(View.GONE);
        sourceView.setVisibility(View.GONE);
        tagLayout.setVisibility(View.GONE);
    }

    public void bindItem(final NewItem newItem, final int position, final List<NewItem> lists) {
        item = newItem;
        //设置日期
        dateView.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(newItem.getPublished())) {
            dateView.setText(newItem.getPublished());
        } else {
            // INVISIBLE rather than GONE keeps the date's space, so a source placed to the right
            // of the date stays in position.
            dateView.setVisibility(INVISIBLE);
        }
        //设置来源
        if (StringUtils.isEmpty(newItem.getSource())) {
            sourceView.setVisibility(View.GONE);
        } else {
            sourceView.setText(newItem.getSource());
            sourceView.setVisibility(View.VISIBLE);
            // With an infoid, the source gets new wrap-content params placed to the right of the
            // date, which replaces its XML layout params.
            if (!StringUtils.isEmpty(newItem.getInfoid())) {
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.RIGHT_OF, com.drabetro.jnxw.R.id.news_item_date);
                sourceView.setLayoutParams(params);
            }
        }
        //设置pv
        if (newItem.getPv() != 0) {
            lookIconView.setVisibility(View.VISIBLE);
            lookView.setVisibility(View.VISIBLE);
            // App ids 13, 12, 8 and 11 show a text label instead of an icon. App id 5 gets the
            // headset icon, and all other ids get the eye icon.
            if (newItem.getAppid() == 13 || newItem.getAppid() == 12 || newItem.getAppid() == 8 || newItem.getAppid() == 11) {
                lookIconView.setText(com.drabetro.jnxw.R.string.take_part_in);
            } else if (newItem.getAppid() == 5) {
                //设置pv icon
                BgTool.setTextColorAndIcon(getContext(), lookIconView, com.drabetro.jnxw.R.string.text_icon_headset, com.zt.player.R.color.color_999999, true);
            } else {
                //设置pv icon
                BgTool.setTextColorAndIcon(getContext(), lookIconView, com.drabetro.jnxw.R.string.text_icon_eye, com.zt.player.R.color.color_999999, true);
            }
            lookView.setText("" + newItem.getPv());
        } else {
            // INVISIBLE keeps the count's width, so the row layout doesn't shift between items.
            lookIconView.setVisibility(INVISIBLE);
            lookView.setVisibility(INVISIBLE);
        }
        // 设置标签区域
        if (newItem.getPoster_id() != 0) {
            // Items with a poster id get the -2 tag only when has_ident is set; otherwise the tag
            // area is hidden.
            if (newItem.isHas_ident()) {
                DrawableUtils.setNewsItemTag(getContext(), tagLayout, tagView, iconView, -2, com.drabetro.jnxw.R.color.color_bbcffb);
            } else {
                tagLayout.setVisibility(View.GONE);
            }
        } else {
            // Items without a poster id get the -9 tag when ontop equals 1, otherwise a tag chosen
            // by their app id.
            if (newItem.getOntop() == 1) {
                DrawableUtils.setNewsItemTag(getContext(), tagLayout, tagView, iconView, -9, com.drabetro.jnxw.R.color.color_fc001e);
            } else {
                DrawableUtils.setNewsItemTag(getContext(), tagLayout, tagView, iconView, newItem.getAppid(), -1);
            }
        }

        if (newItem.getAppid() == 5) {  //如果是音频模块
            // Overrides the tag with -10 for the audio row whose position matches the helper's
            // current position while playing. This is the same code playAudio sets when it starts
            // an item.
            if (AudioHelper.getInstance().isPlayStatus() && position == AudioHelper.getInstance().getCurPos()) {
                DrawableUtils.setNewsItemTag(getContext(), tagLayout, tagView, iconView, -10, -1);
            }
        }
    }

    public void playAudio(final int position, final List<NewItem> lists) {
        // A null list does nothing.
        if (lists == null) return;

        final NewsDetailEntity entity = new NewsDetailEntity();
        entity.setAudio(item.getAudio_url());
        entity.setTitle(item.getTitle());

        final NewsItemEntity newsItemEntity = new NewsItemEntity();
        newsItemEntity.setLists(lists);
        newsItemEntity.setPosition(position);

        // The list and position are stored in the helper before either branch runs, so the helper
        // always holds the latest list.
        AudioHelper.getInstance().setNewItemEntity(newsItemEntity);

        // Chooses pause by comparing the position with getPrePos, while bindItem compares with
        // getCurPos. Pause also restores the item's normal app-id tag.
        if (position == AudioHelper.getInstance().getPrePos() && AudioHelper.getInstance().isPlayStatus()) {
            // 如果是当前项，则暂停
            AudioHelper.getInstance().setAudioStatus(AudioHelper.AudioStatus.PAUSE);
            EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_PAUSE));
            DrawableUtils.setNewsItemTag(getContext(), tagLayout, tagView, iconView, item.getAppid(), -1);
        } else {
            // 是新的一项，则播放
            AudioHelper.getInstance().setAudioStatus(AudioHelper.AudioStatus.PREPARING);
            AudioHelper.getInstance().setCurMenuId(item.getMenuId());
            EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_PLAY_ENTRY, new EBAudioItemEntity(entity, newsItemEntity)));

            // 更新直播状态
            EventBus.getDefault().post(new EBLiveStateEntity(1));
            DrawableUtils.setNewsItemTag(getContext(), tagLayout, tagView, iconView, -10, -1);
        }
    }
}
