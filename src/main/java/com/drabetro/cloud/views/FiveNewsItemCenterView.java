/*
 * Renders the media area of a news list row: a thumbnail sized for one of three layout styles,
 * plus up to three overlay badges (a left label, a center icon, and a right pill with an optional
 * number). The constructor reads style and thumbIndex from XML attributes, inflates the layout and
 * fixes the thumbnail box size once. bind is then called for each item: it first restores every
 * overlay to a default state, then branches on the item's appid into a helper that hides, labels
 * and colours the badges. Live and video rows start inline playback in the given RecyclerView on a
 * center tap, and audio rows start or pause a background service. All sizes come from dp2px
 * resource lookups.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.FiveNewsItemUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.service.FiveAudioPlayService;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wondertek.cj_yun.R;
import com.zt.player.IjkVideoPlayerManager;
import de.greenrobot.event.EventBus;

import java.util.List;

public class FiveNewsItemCenterView extends RelativeLayout {
    private ImageView picView;
    private TextView statusLeft;
    private TextView statusCenter;
    private TextView statusRight;
    private View statusRightLayout;
    private TextView statusRightNum;
    /**
     * Padding of the right badge as inflated, in left, top, right, bottom order. bind reapplies it
     * because setCircleRightIcon and the style 1/2 video branch overwrite the padding, and a
     * reused row would otherwise keep the changed values.
     */
    private int[] rightLayoutPadding;

    private int spacing;
    private int smallPadding;
    private int margin;

    /**
     * Index into item.getThumbs(), used only when the item's style type is 0. With style 1, any
     * value other than 2 also makes bind hide the right badge.
     */
    private int thumbIndex;
    /**
     * Layout variant: 0 is a single wide 16:9 image, and 1 and 2 are one of three 4:3 tiles in a
     * row. With style 2, bind also hides the whole view when the item has no thumb.
     */
    private int style;

    public FiveNewsItemCenterView(Context context) {
        this(context, null);
    }

    public FiveNewsItemCenterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveNewsItemCenterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        // These three values are pixel sizes resolved from DIMEN_15DP, DIMEN_5DP and DIMEN_3DP; if
        // a resource is absent, dp2px yields 0.
        margin = dp2px(15);
        spacing = dp2px(5);
        smallPadding=dp2px(3);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FiveNewsItemCenterView);
        // style and thumbIndex both default to 0.
        style = a.getInt(R.styleable.FiveNewsItemCenterView_fiveCenterStyle, 0);
        thumbIndex = a.getInt(R.styleable.FiveNewsItemCenterView_fiveThumbIndex, 0);
        // recycle returns the TypedArray to the pool, so both attributes must be read before this
        // line.
        a.recycle();

        LayoutInflater.from(getContext()).inflate(com.drabetro.jnxw.R.layout.five_view_news_item_style_center, this);
        picView = (ImageView) findViewById(com.drabetro.jnxw.R.id.news_item_pic);
        statusLeft = (TextView) findViewById(com.drabetro.jnxw.R.id.news_item_status_left);
        statusCenter = (TextView) findViewById(com.drabetro.jnxw.R.id.news_item_status_center);
        statusRight = (TextView) findViewById(com.drabetro.jnxw.R.id.news_item_status_right);
        statusRightLayout = findViewById(com.drabetro.jnxw.R.id.news_item_status_right_layout);
        // Captured right after inflation and before any bind changes the padding, so it holds the
        // layout's original values.
        rightLayoutPadding = new int[]{statusRightLayout.getPaddingLeft(), statusRightLayout.getPaddingTop(),
                statusRightLayout.getPaddingRight(), statusRightLayout.getPaddingBottom()};
        statusRightNum = (TextView) findViewById(com.drabetro.jnxw.R.id.news_item_status_right_num);
        View rootContainer = findViewById(com.drabetro.jnxw.R.id.news_item_center_root);
        LayoutParams params = (LayoutParams) rootContainer.getLayoutParams();
        // Example with a 1080 px screen, margin 45 px and spacing 15 px: style 0 gives 990 x 556
        // (9 * 990 / 16 = 556.875, truncated). Styles 1 and 2 give (1080 - 90 - 30) / 3 = 320 wide
        // and 240 high. Any other style keeps the layout's own params.
        switch (style) {
            case 0:
                params.width = DeviceUtils.getScreenWidth(getContext()) - 2 * margin;
                params.height = 9 * params.width / 16;
                break;
            case 2:
            case 1:
                params.width = (DeviceUtils.getScreenWidth(getContext()) - 2 * margin - 2 * spacing) / 3;
                params.height = params.width * 3 / 4;
                break;
        }
        rootContainer.setLayoutParams(params);
    }

    /**
     * Every overlay is reset first because the same view is reused across rows. Each appid helper
     * only hides or changes what it needs, relying on this baseline: visible left, center and
     * right badges, a hidden count, large right text and the original right padding. footer and
     * holder are used only by the live and video click handlers.
     */
    public void bind(RecyclerViewWithHeaderFooter footer, final NewItem item, final RecyclerView.ViewHolder holder) {
        setVisibility(VISIBLE);
        statusLeft.setVisibility(VISIBLE);
        statusCenter.setVisibility(VISIBLE);
        statusRightLayout.setVisibility(VISIBLE);
        statusRightLayout.setPadding(rightLayoutPadding[0], rightLayoutPadding[1], rightLayoutPadding[2], rightLayoutPadding[3]);
        statusRightNum.setVisibility(GONE);
        setRightTextSize(true);
        // Hiding the whole view does not return early; the rest of bind still runs on the
        // invisible children.
        if (style == 2 && TextUtils.isEmpty(item.getThumb())) {
            setVisibility(GONE);
        }
        if (style == 1 && thumbIndex != 2) {
            statusRightLayout.setVisibility(GONE);
        }
        String url = null;
        List<String> thumbs = item.getThumbs();
        // For style type 0 the picture comes from the thumbs list at thumbIndex. For example,
        // thumbIndex 2 with only two thumbs leaves url null, which is what displayImage receives.
        // Other style types use the single thumb field.
        int styleType = FiveNewsItemUtils.getNewsItemStyle(item);
        if (styleType == 0) {
            if (thumbs != null && thumbIndex < thumbs.size()) {
                url = thumbs.get(thumbIndex);
            }
        } else {
            url = item.getThumb();
        }
        // Style 0 passes 15 to getListOptions; styles 1 and 2 pass 14.
        int optionPostion = style == 0 ? 15 : 14;
        ImageLoader.getInstance().displayImage(url, picView, ImageOptionsUtils.getListOptions(optionPostion));
        // Center text size and padding are reset here because bindLive and bindVideo enlarge the
        // icon, and bindVideo also adds left padding.
        statusCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(26));
        statusCenter.setPadding(0, 0, 0, 0);
        // appid 2 goes to bindGallery, 8 to bindVote, 11 to bindLive, 5 to bindAudio and 4 to
        // bindVideo. Any other value hides all three badges and leaves only the picture.
        switch (item.getAppid()) {
            case 2:
                bindGallery(item);
                break;
            case 8:
                bindVote(item);
                break;
            case 11:
                bindLive(footer, item, holder);
                break;
            case 5:
                bindAudio(item);
                break;
            case 4:
                bindVideo(footer, item, holder);
                break;
            default:
                statusLeft.setVisibility(GONE);
                statusRightLayout.setVisibility(GONE);
                statusCenter.setVisibility(GONE);
                break;
        }

    }

    /**
     * Shows only the right pill with a status word. Vote status 0 and 2 use the grey gradient from
     * color_aaa8a8 to color_474646, and 1 uses the template's theme gradient. Any other value
     * hides the pill but still gives it the grey background.
     */
    private void bindVote(NewItem item) {
        statusCenter.setVisibility(GONE);
        statusLeft.setVisibility(GONE);
        setRightTextSize(false);
        int[] colors;
        switch (item.getVote_status()) {
            case 0:
                colors = new int[]{getResources().getColor(com.drabetro.jnxw.R.color.color_aaa8a8), getResources().getColor(com.drabetro.jnxw.R.color.color_474646)};
                statusRight.setText(com.drabetro.jnxw.R.string.not_start);
                break;
            case 1:
                colors = TemplateManager.getGradientThemeColor(getContext());
                statusRight.setText(com.drabetro.jnxw.R.string.is_on);
                break;
            case 2:
                colors = new int[]{getResources().getColor(com.drabetro.jnxw.R.color.color_aaa8a8), getResources().getColor(com.drabetro.jnxw.R.color.color_474646)};
                statusRight.setText(com.drabetro.jnxw.R.string.is_end);
                break;
            default:
                colors = new int[]{getResources().getColor(com.drabetro.jnxw.R.color.color_aaa8a8), getResources().getColor(com.drabetro.jnxw.R.color.color_474646)};
                statusRightLayout.setVisibility(GONE);
                break;
        }
        GradientDrawable gradientDrawable = ShapeUtils.createRectangleGradientDrawable(dp2px(20), colors, GradientDrawable.Orientation.LEFT_RIGHT);
        statusRightLayout.setBackground(gradientDrawable);
    }

    /**
     * With a zero view count, only a round gallery icon is shown. Otherwise the icon is followed
     * by the count in a translucent pill with a large corner radius; for example, a count of 37
     * shows the icon and "37".
     */
    private void bindGallery(NewItem item) {
        statusLeft.setVisibility(GONE);
        statusCenter.setVisibility(GONE);
        if (item.getThumbs_view_count() == 0) {
            setCircleRightIcon(com.drabetro.jnxw.R.string.text_icon_five_gallery);
        } else {
            BgTool.setTextColorAndIcon(getContext(), statusRight, com.drabetro.jnxw.R.color.color_ffffff, getResources().getString(com.drabetro.jnxw.R.string.text_icon_five_gallery), true);
            statusRightNum.setVisibility(VISIBLE);
            statusRightNum.setText(item.getThumbs_view_count() + "");
            statusRightLayout.setBackground(ShapeUtils.createRectangleGradientDrawable(dp2px(90), getResources().getColor(com.drabetro.jnxw.R.color.color_68000000)));
        }
    }

    /**
     * In style 0 the center becomes a large live icon that plays inline on tap, while styles 1 and
     * 2 drop the center and left badges. Both paths then call setLiveStatus for the labels.
     */
    private void bindLive(final RecyclerViewWithHeaderFooter footer, final NewItem item, final RecyclerView.ViewHolder holder) {
        switch (style) {
            case 0:
                // An empty video URL hides the center icon, but the icon, size and click listener
                // are still set on the hidden view.
                if (TextUtils.isEmpty(item.getVideo())) {
                    statusCenter.setVisibility(GONE);
                }
                setCenterIcon(com.drabetro.jnxw.R.string.text_icon_five_live);
                statusCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(29));
                statusCenter.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Without a footer list the tap does nothing. The position is read at
                        // click time through getAdapterPosition rather than captured at bind, so
                        // it matches the row's current place in the adapter. The last player
                        // argument is true only when live_stat equals 4.
                        if (footer != null) {
                            CTMediaCloudRequest.getInstance().requestTj(item.getContentid(), item.getAppid(), AppConfig.TJs[3]);
                            int index = holder.getAdapterPosition();
                            IjkVideoPlayerManager
                                    .getInstance()
                                    .recyclerViewVideoPlayer(footer, com.drabetro.jnxw.R.id.video_container, index, item.getVideo(),
                                            item.getTitle(), item.getThumb(), ImageLoader.getInstance(), item.getLive_stat() == 4);
                        }
                    }
                });
                break;
            case 1:
            case 2:
                statusCenter.setVisibility(GONE);
                statusLeft.setVisibility(GONE);
                break;
        }
        setLiveStatus(item);
    }

    /**
     * Chooses label text and badge backgrounds from live_is_start. In style 0 the state word goes
     * on the left badge: for 0 the right pill also shows the start time on a translucent
     * background, and for 1 and 2 the right pill is hidden. In styles 1 and 2 the word goes on the
     * right pill instead. Values 0 and 2 use the grey gradient and 1 uses the theme gradient; any
     * other value hides the left badge and the right pill.
     */
    private void setLiveStatus(NewItem item) {
        int[] colors = new int[]{getResources().getColor(com.drabetro.jnxw.R.color.color_aaa8a8), getResources().getColor(com.drabetro.jnxw.R.color.color_474646)};
        float radius = dp2px(18);
        GradientDrawable tempGradient = ShapeUtils.createRectangleGradientDrawable(radius, getResources().getColor(com.drabetro.jnxw.R.color.color_68000000));
        setRightTextSize(false);
        switch (item.getLive_is_start()) {
            case 0:
                GradientDrawable gradientDrawableYellow = ShapeUtils.createRectangleGradientDrawable(radius, colors, GradientDrawable.Orientation.LEFT_RIGHT);
                if (style == 0) {
                    statusLeft.setText(com.drabetro.jnxw.R.string.not_start);
                    statusLeft.setBackground(gradientDrawableYellow.mutate());
                    statusRight.setText(item.getLive_starttime());
                    statusRightLayout.setBackground(tempGradient.mutate());
                } else {
                    statusRight.setText(com.drabetro.jnxw.R.string.not_start);
                    statusRightLayout.setBackground(gradientDrawableYellow.mutate());
                }
                break;
            case 1:
                GradientDrawable gradientDrawableRed = ShapeUtils.createRectangleGradientDrawable(radius, TemplateManager.getGradientThemeColor(getContext()), GradientDrawable.Orientation.LEFT_RIGHT);
                if (style == 0) {
                    statusLeft.setBackground(gradientDrawableRed.mutate());
                    statusLeft.setText(com.drabetro.jnxw.R.string.live_in);
                    statusRightLayout.setVisibility(GONE);
                } else {
                    statusRight.setText(com.drabetro.jnxw.R.string.live_in);
                    statusRightLayout.setBackground(gradientDrawableRed.mutate());
                }
                break;
            case 2:
                GradientDrawable gradientDrawableTansparent = ShapeUtils.createRectangleGradientDrawable(radius, colors, GradientDrawable.Orientation.LEFT_RIGHT);
                if (style == 0) {
                    statusLeft.setText(com.drabetro.jnxw.R.string.watch_back);
                    statusLeft.setBackground(gradientDrawableTansparent.mutate());
                    statusRightLayout.setVisibility(GONE);
                } else {
                    statusRight.setText(com.drabetro.jnxw.R.string.watch_back);
                    statusRightLayout.setBackground(gradientDrawableTansparent.mutate());
                }
                break;
            default:
                statusLeft.setVisibility(GONE);
                statusRightLayout.setVisibility(GONE);
                break;
        }
    }

    /**
     * The left badge is always hidden for video. Style 0 shows a tappable center play icon and the
     * play time in a wide-radius right pill. Styles 1 and 2 show a small play icon, plus the play
     * time in a pill when one is present.
     */
    private void bindVideo(final RecyclerViewWithHeaderFooter footer, final NewItem item,
                           final RecyclerView.ViewHolder holder) {
        statusLeft.setVisibility(GONE);
        switch (style) {
            case 0:
                if (TextUtils.isEmpty(item.getVideo())) {
                    statusCenter.setVisibility(GONE);
                }
                // Hiding the pill here is not undone below, so its text and background are still
                // set on the hidden view.
                if (TextUtils.isEmpty(item.getPalytime())) {
                    statusRightLayout.setVisibility(GONE);
                }
                setCenterIcon(com.drabetro.jnxw.R.string.text_icon_five_video);
                // Left padding on the center icon; bind resets it to zero for the next item.
                statusCenter.setPadding(dp2px(5), 0, 0, 0);
                statusCenter.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same flow as the live click: report through requestTj, then play inline
                        // at the row's current adapter position. The final argument is always
                        // false here.
                        if (footer != null) {
                            CTMediaCloudRequest.getInstance().requestTj(item.getContentid(), item.getAppid(), AppConfig.TJs[3]);
                            int index = holder.getAdapterPosition();
                            IjkVideoPlayerManager
                                    .getInstance()
                                    .recyclerViewVideoPlayer(footer, com.drabetro.jnxw.R.id.video_container, index, item.getVideo(),
                                            item.getTitle(), item.getThumb(), ImageLoader.getInstance(), false);
                        }
                    }
                });
                statusRight.setText(item.getPalytime());
                setRightTextSize(false);
                statusCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(28));
                statusRightLayout.setBackground(
                        ShapeUtils.createRectangleGradientDrawable(dp2px(100),
                                getResources().getColor(com.drabetro.jnxw.R.color.color_68000000)));
                break;
            case 1:
            case 2:
                statusCenter.setVisibility(GONE);
                int padding = dp2px(5);
                int radius = dp2px(20);
                int color = getResources().getColor(com.drabetro.jnxw.R.color.color_68000000);
                // Without a play time, only the round icon is shown. Otherwise the pill's padding
                // is replaced by 5/3/6/3 dp, which bind later restores from rightLayoutPadding.
                if (TextUtils.isEmpty(item.getPalytime())) {
                    setCircleRightIcon(com.drabetro.jnxw.R.string.text_icon_play);
                } else {
                    BgTool.setTextColorAndIcon(getContext(), statusRight, com.drabetro.jnxw.R.color.color_ffffff,
                            getResources().getString(com.drabetro.jnxw.R.string.text_icon_play), true);
                    statusRightNum.setVisibility(VISIBLE);
                    statusRightNum.setText(item.getPalytime() + "");
                    statusRightLayout.setBackground(ShapeUtils.createRectangleGradientDrawable(radius, color));
                    statusRightLayout.setPadding(padding, dp2px(3), dp2px(6), dp2px(3));
                }
                break;
        }
    }

    /**
     * Style 0 hides the right pill and uses the center as an audio toggle through playAudio.
     * Styles 1 and 2 show only a small round audio icon, with no click action set here.
     */
    private void bindAudio(final NewItem item) {
        statusLeft.setVisibility(GONE);
        switch (style) {
            case 0:
                statusRightLayout.setVisibility(GONE);
                if (TextUtils.isEmpty(item.getAudio_url())) {
                    statusCenter.setVisibility(GONE);
                }
                setCenterIcon(com.drabetro.jnxw.R.string.text_icon_five_audio);
                statusCenter.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playAudio(item);
                    }
                });
                break;
            case 1:
            case 2:
                statusCenter.setVisibility(GONE);
                setCircleRightIcon(com.drabetro.jnxw.R.string.text_icon_five_audio);
                break;
        }
    }

    /**
     * The static FiveAudioPlayService.currentItem is shared state, so the branch taken depends on
     * NewItem.equals. The item travels to the service as the "newItem" extra, which requires
     * NewItem to be Serializable or Parcelable.
     */
    public void playAudio(final NewItem item) {
        // 正在播放同一条音频时发送暂停事件，否则启动播放服务
        if (FiveAudioPlayService.currentItem == null || !FiveAudioPlayService.currentItem.equals(item)) {
            Intent intent = new Intent(getContext(), FiveAudioPlayService.class);
            intent.putExtra("newItem", item);
            getContext().startService(intent);
        } else {
            EventBus.getDefault().post(new EBAudioVoiceActionEntity(2, 101));
        }
    }

    /**
     * Turns the right pill into a 20 dp circle, with equal padding on all sides and a gradient
     * whose two colours are the same, giving a solid translucent fill.
     */
    private void setCircleRightIcon(int option) {
        int length = dp2px(20);
        int color = getResources().getColor(com.drabetro.jnxw.R.color.color_68000000);
        BgTool.setTextColorAndIcon(getContext(), statusRight, com.drabetro.jnxw.R.color.color_ffffff, getResources().getString(option), true);
        statusRightLayout.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
        statusRightLayout.setBackground(ShapeUtils.createCircleGradientDrawable(length, length, new int[]{color, color}, GradientDrawable.Orientation.LEFT_RIGHT));
    }

    /**
     * Same approach for the center badge at 50 dp, filled with color_66000000.
     */
    private void setCenterIcon(int option) {
        BgTool.setTextColorAndIcon(getContext(), statusCenter, option, com.drabetro.jnxw.R.color.color_ffffff, true);
        int length = dp2px(50);
        int color = getResources().getColor(com.drabetro.jnxw.R.color.color_66000000);
        statusCenter.setBackground(ShapeUtils.createCircleGradientDrawable(length, length, new int[]{color, color}, GradientDrawable.Orientation.LEFT_RIGHT));
    }

    /**
     * Right badge text is 13 dp by default (set in bind) and 10 dp for pills that carry status
     * words or play time.
     */
    private void setRightTextSize(boolean isBig) {
        statusRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(isBig ? 13 : 10));
    }

    /**
     * 直接通过查找资源获取dimen中的值
     */
    private int dp2px(int value) {
        // getIdentifier returns 0 when no dimen named DIMEN_<value>DP exists, for example dp2px(7)
        // with no DIMEN_7DP. getDimensionPixelSize then throws Resources.NotFoundException, which
        // is caught here so callers get 0 px instead of a crash.
        Context context = getContext();
        Resources resources = context.getResources();
        int dimenId = resources.getIdentifier("DIMEN_" + value + "DP", "dimen", context.getPackageName());
        try {
            return resources.getDimensionPixelSize(dimenId);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
