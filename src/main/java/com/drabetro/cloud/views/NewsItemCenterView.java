/*
 * Draws the middle part of a news list item: a thumbnail with overlays for audio, video and live
 * items, using the big-picture or left-picture layout chosen by the newsCenterStyle attribute.
 * bind clears the overlays, hides the whole view when there's no thumbnail (unless appid is 5 or
 * 4), then loads the image. Unless style is 2, bind also wires a per-appid click on the tag
 * overlay, and in style 1 it resizes the view to 16:9 and shows the audio or live overlays. Video
 * and live clicks call requestTj, then pass the ListView, the video_container id, position and URL
 * to the IjkVideoPlayerManager singleton. Other clicks go to the ListView as an item click or, for
 * audio, to the registered listener.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.DrawableUtils;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wondertek.cj_yun.R;
import com.zt.player.IjkVideoPlayerManager;

public class NewsItemCenterView extends RelativeLayout {
    private RelativeLayout centerTagLayout;
    private TextView playTimeView;
    private TextView liveStatusView;
    private LinearLayout liveStartLayout;
    private TextView liveStartIconView;
    private TextView liveStartTimeView;

    //显示图片
    private ImageView thumbView;
    //显示图标
    private TextView picTagView;
    /**
     * Read once at construction. Style 1 enables the 16:9 resize and the audio/live overlays in
     * bind, and style 2 makes bind stop right after loading the image.
     */
    private int style;

    public NewsItemCenterView(Context context) {
        this(context, null);
    }

    public NewsItemCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);

    }

    public NewsItemCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * 初始化View
     *
     * @param attrs
     */
    private void initView(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.NewsItemCenterView);
        // The newsCenterStyle attribute is the style: 1 inflates the big-picture layout, any other
        // value the left-picture layout, and 2 also shows no icons.
        style = ta.getInt(R.styleable.NewsItemCenterView_newsCenterStyle, 0);
        //inflate布局
        if (style == 1) {
            inflate(getContext(), com.drabetro.jnxw.R.layout.view_news_item_style_big_pic_center, this);
        } else {
            inflate(getContext(), com.drabetro.jnxw.R.layout.view_news_item_style_left_pic_center, this);
        }
        ta.recycle();
        thumbView = (ImageView) findViewById(com.drabetro.jnxw.R.id.news_item_thumb);
        centerTagLayout = (RelativeLayout) findViewById(com.drabetro.jnxw.R.id.news_item_center_tag);
        picTagView = (TextView) findViewById(com.drabetro.jnxw.R.id.news_item_center_pic);
        playTimeView = (TextView) findViewById(com.drabetro.jnxw.R.id.news_item_video_play_time);
        liveStatusView = (TextView) findViewById(com.drabetro.jnxw.R.id.news_item_live_status_tag);
        liveStartLayout = (LinearLayout) findViewById(com.drabetro.jnxw.R.id.news_item_ll_live_start_time);
        liveStartIconView = (TextView) findViewById(com.drabetro.jnxw.R.id.news_item_live_start_time_icon);
        liveStartTimeView = (TextView) findViewById(com.drabetro.jnxw.R.id.news_item_live_start_time);
        // Overlays start hidden. The clock icon is set once here because it never changes between
        // items.
        hideTags();
        //设置直播开始时间图标
        BgTool.setTextColorAndIcon(getContext(), liveStartIconView, com.drabetro.jnxw.R.string.text_icon_clock, com.drabetro.jnxw.R.color.color_ffffff, true);
    }

    private void hideTags() {
        centerTagLayout.setVisibility(GONE);
        playTimeView.setVisibility(GONE);
        liveStatusView.setVisibility(GONE);
        liveStartLayout.setVisibility(GONE);
    }

    public void bind(final NewItem item, final int position, final ListView listView) {

        // Overlays are reset on every bind so states from an earlier bound item don't carry over.
        hideTags();
        //判断是否展现
        if (StringUtils.isEmpty(item.getThumb())
                && item.getAppid() != 5
                && item.getAppid() != 4) {
            // Hides the view when there's no thumbnail, except for app ids 5 and 4. A live item
            // (11) with no thumbnail is hidden and returns before any image load.
            this.setVisibility(GONE);
            return;
        } else {
            this.setVisibility(VISIBLE);
        }

        // Shows the loading placeholder drawable until the thumbnail arrives.
        ImageLoader2.displayImage(getContext(), item.getThumb(), thumbView, com.drabetro.jnxw.R.drawable.card_loading_default_bg, ImageOptionsUtils.getListOptions(10));

        //样式2不显示图标
        if (style == 2) {
            return;
        }

        //设置图标
        switch (item.getAppid()) {
            // Audio only gets the click forwarding here. Its overlay is made visible later, in the
            // style 1 branch.
            case 5:
                //设置点击事件
                centerTagLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onNewsItemCenterViewClickListener != null) {
                            onNewsItemCenterViewClickListener.onNewsItemCenterViewCenterClickListener();
                        }
                    }
                });
                break;
            case 4:
                //显示视频图标
                centerTagLayout.setVisibility(VISIBLE);
                playTimeView.setVisibility(VISIBLE);
                BgTool.setTextColorAndIcon(getContext(), picTagView, com.drabetro.jnxw.R.string.text_icon_play, com.drabetro.jnxw.R.color.color_ffffff, true);
                //设置视频播放时间
                if (StringUtils.isEmpty(item.getPalytime())) {
                    playTimeView.setText("--:--");
                    playTimeView.setVisibility(GONE);
                } else {
                    playTimeView.setText(item.getPalytime());
                }

                centerTagLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!StringUtils.isEmpty(item.getVideo())) {
                            // Logs a request with entry 3 of AppConfig.TJs, then starts list
                            // playback with the last flag false.
                            CTMediaCloudRequest.getInstance().requestTj(item.getContentid(), item.getAppid(), AppConfig.TJs[3]);
                            IjkVideoPlayerManager.getInstance().listVideoPlayer(listView, com.drabetro.jnxw.R.id.video_container, position, item.getVideo(), "", item.getThumb(), ImageLoader.getInstance(), false);
                        }
                    }
                });
                thumbView.setVisibility(VISIBLE);
                // Overrides the VISIBLE set above, so the overlay stays visible only for style 1
                // items that have a video URL.
                if (!StringUtils.isEmpty(item.getVideo()) && style == 1) {
                    centerTagLayout.setVisibility(VISIBLE);
                } else {
                    centerTagLayout.setVisibility(GONE);
                }
                break;
            case 11:
                //直播
                centerTagLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Plays only when Live_is_start is non-zero and a URL exists. The final
                        // flag is true when Live_stat equals 4.
                        if (item.getLive_is_start() != 0 && !StringUtils.isEmpty(item.getVideo())) {
                            CTMediaCloudRequest.getInstance().requestTj(item.getContentid(), item.getAppid(), AppConfig.TJs[3]);
                            IjkVideoPlayerManager.getInstance().listVideoPlayer(listView, com.drabetro.jnxw.R.id.video_container, position, item.getVideo(), "", item.getThumb(), ImageLoader.getInstance(), item.getLive_stat() == 4);
                        }
                    }
                });
                thumbView.setVisibility(VISIBLE);
                if (!StringUtils.isEmpty(item.getVideo()) && style == 1) {
                    centerTagLayout.setVisibility(VISIBLE);
                } else {
                    centerTagLayout.setVisibility(GONE);
                }
                break;
            default:
                //设置图标点击事件
                centerTagLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ListView positions include header rows, so they are added. For example,
                        // position 0 with one header becomes 1, which is passed as both position
                        // and id.
                        listView.performItemClick((View) thumbView.getParent(), position + listView.getHeaderViewsCount(), position + listView.getHeaderViewsCount());
                    }
                });
                break;
        }

        switch (style) {
            case 1:
                //动态调整高度
                adjustHeight();
                if (item.getAppid() == 5) {
                    centerTagLayout.setVisibility(VISIBLE);
                    BgTool.setTextColorAndIcon(getContext(), picTagView, com.drabetro.jnxw.R.string.text_icon_listen, com.drabetro.jnxw.R.color.color_ffffff, true);
                } else if (item.getAppid() == 11) {
                    //显示直播相关的图标
                    liveStatusView.setVisibility(VISIBLE);
                    liveStartLayout.setVisibility(VISIBLE);
                    BgTool.setTextColorAndIcon(getContext(), picTagView, com.drabetro.jnxw.R.string.text_icon_live, com.drabetro.jnxw.R.color.color_ffffff, true);
                    //添加直播标签
                    setLiveStatus(item.getLive_is_start(), item.getLive_starttime());
                }
                break;
            default:
                break;
        }

    }

    /**
     * 动态调整高度
     */
    private void adjustHeight() {
        float width = 16;
        float height = 9;
        // Splits the screen width minus two 10dp margins into 16 units. For example, on a 1080 px
        // screen with 10dp = 30 px, (1080 - 60) / 16 = 63.75, giving a width of 1020 and a height
        // of 573.
        float marginValue = (ScreenUtils.getScreenWidth(getContext()) - getContext().getResources().getDimension(com.drabetro.jnxw.R.dimen.DIMEN_10DP) * 2f) / width;
        LayoutParams params = (LayoutParams) this.getLayoutParams();
        params.width = (int) (width * marginValue);
        params.height = (int) (height * marginValue);
        this.setLayoutParams(params);
    }

    private void setLiveStatus(int status, String startTime) {
        //根据不同的状态设置不同的背景
        GradientDrawable drawable = (GradientDrawable) liveStatusView.getBackground().mutate();
        switch (status) {
            //未开始
            case 0:
                DrawableUtils.setSolidColor(drawable, getResources().getColor(com.drabetro.jnxw.R.color.color_e84827));
                // With no start time, the start row is hidden and the method returns before the
                // status text is set.
                if (StringUtils.isEmpty(startTime)) {
                    liveStartLayout.setVisibility(GONE);
                    return;
                }
                liveStartLayout.setVisibility(VISIBLE);
                liveStatusView.setText(com.drabetro.jnxw.R.string.live_status_not_start);
                // Fills the start time into the format string resource.
                liveStartTimeView.setText(String.format(getResources().getString(com.drabetro.jnxw.R.string.live_status_start_time), startTime));
                break;
            //正在直播
            case 1:
                liveStartLayout.setVisibility(GONE);
                DrawableUtils.setSolidColor(drawable, getResources().getColor(com.drabetro.jnxw.R.color.color_e84827));
                liveStatusView.setText(com.drabetro.jnxw.R.string.live_status_starting);
                break;
            //已结束
            case 2:
                liveStartLayout.setVisibility(GONE);
                DrawableUtils.setSolidColor(drawable, getResources().getColor(com.drabetro.jnxw.R.color.color_797979));
                liveStatusView.setText(com.drabetro.jnxw.R.string.live_status_started);
                break;
            // An unknown status hides both the start row and the status label.
            default:
                liveStartLayout.setVisibility(GONE);
                liveStatusView.setVisibility(GONE);
                break;
        }
    }

    /**
     * 设置音频类型点击事件
     */
    private OnNewsItemCenterViewClickListener onNewsItemCenterViewClickListener;


    public void setOnNewsItemCenterViewCenterClickListener(OnNewsItemCenterViewClickListener onNewsItemCenterViewClickListener) {
        this.onNewsItemCenterViewClickListener = onNewsItemCenterViewClickListener;
    }

    public interface OnNewsItemCenterViewClickListener {
        void onNewsItemCenterViewCenterClickListener();
    }
}
