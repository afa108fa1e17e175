/*
 * Shows a carousel of the posts in a NewsItemEntity's extra.posts, styled by the entity's
 * component id. It keeps a dot row, a top navigation background and, for style 7, an album strip
 * in step with the current page. bindDataExtra does all the setup: style choice, sizing, item
 * rendering, clicks, auto-play and the page-change listener. Page changes drive changeBgColor,
 * which posts MainTopNavStyleEvent on EventBus, and updatePlaySelect; drags past half a page
 * trigger colour changes early through calculateSubscript. pause and start only stop and restart
 * auto-play.
 */
package com.drabetro.client.view.banner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drabetro.client.R;
import com.drabetro.client.data.model.NewsItemEntity;
import com.drabetro.client.data.model.Style;
import com.drabetro.client.databinding.SpaceBannerViewBinding;
import com.drabetro.client.event.MainBannerOffsetEvent;
import com.drabetro.client.event.MainTopNavStyleEvent;
import com.drabetro.client.listener.BannerChangeObserver;
import com.drabetro.client.manager.CenterLayoutManager;
import com.drabetro.client.post.PosterStyle;
import com.drabetro.client.ui.locallive.detail.landscape.BannerAlbumAdapter;
import com.drabetro.client.utils.ActivityUtils;
import com.drabetro.client.utils.IsReadUtil;
import com.drabetro.client.utils.TypefaceUtils;
import com.drabetro.common.DeviceUtils;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.common.StringUtils;
import com.william.widget.RoundImageView;

import eightbitlab.com.blurview.BlurAlgorithm;
import eightbitlab.com.blurview.RenderEffectBlur;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SpaceBannerView extends FrameLayout {
    private static final int AUTO_PLAY_TIME = 3;
    /**
     * styleType and hasPadding are both reset by bindDataExtra from the component id, and every
     * size, outline and renderer rule below reads them.
     */
    int styleType = 1;
    boolean hasPadding = false;
    private SpaceBannerViewBinding binding;
    private List<NewsItemEntity> postsList = new ArrayList<>();
    private BannerChangeObserver observer;
    /**
     * A value of -1 means the banner belongs to no nav tab, and no MainTopNavStyleEvent is posted
     * for it.
     */
    private int tabNavIndex;
    private NewsItemEntity bannerEntity;
    /**
     * Page whose dot is selected; it starts at 0 to match the dot row, which is built with slot 0
     * selected.
     */
    private int currentPosition;
    private BannerAlbumAdapter bannerAlbumAdapter;

    public SpaceBannerView(@NonNull Context context, int tabNavIndex) {
        this(context, tabNavIndex, null);
    }

    public SpaceBannerView(@NonNull Context context, int tabNavIndex, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.tabNavIndex = tabNavIndex;
        initView(context);
    }

    public void addObserver(BannerChangeObserver observer) {
        this.observer = observer;
    }

    public void pause() {
        // Setting index to -1 marks that no drag is in progress. Removing the listener stops dot,
        // colour and album updates while paused; start does not reinstall the listener, and only
        // bindDataExtra sets it again.
        index = -1;
        binding.xBannerView.stopAutoPlay();
        binding.xBannerView.setOnPageChangeListener(null);
    }

    public void start() {
        binding.xBannerView.startAutoPlay();
    }

    /**
     * These two flags are latches for calculateSubscript, so each crossing of the half-page point
     * acts only once per direction.
     */
    private boolean isSmallToBig = true;
    private boolean isBigToSmall = false;
    /**
     * Page the current drag started from, set by onPageScrolled and onPageSelected.
     */
    private int index;

    /**
     * Acts when a drag crosses the midpoint. Past 0.5 it targets the neighbouring page, wrapped
     * into the range 0 to size-1: with size 4, index 0 and a leftward drag, -1 becomes ((-1 % 4) +
     * 4) % 4 = 3. Back under 0.5 it returns to index % size and also posts MainBannerOffsetEvent.
     * size is set before the listener that calls this method is installed, so it is not zero here.
     */
    private void calculateSubscript(float positionOffset, boolean isRight) {
        if (positionOffset <= 0.5 && !isSmallToBig) {
            scrollPosition = index % size;
            isSmallToBig = true;
            isBigToSmall = false;
            scrollPosition = Math.abs(scrollPosition);
            changeBgColor(scrollPosition, false);
            EventBus.getDefault().post(new MainBannerOffsetEvent(scrollPosition));
        } else if (positionOffset > 0.5 && !isBigToSmall) {
            scrollPosition = isRight ? index + 1 : index - 1;
            isBigToSmall = true;
            isSmallToBig = false;
            scrollPosition = (scrollPosition % size + size) % size;
            scrollPosition = Math.abs(scrollPosition);
            changeBgColor(scrollPosition, true);
        }
    }


    /**
     * Previous pixel offset reported by onPageScrolled; a larger new offset means the drag is
     * heading to the next page.
     */
    private int lastValue = -1;

    private int scrollPosition;

    /**
     * isScrollPosition must be a valid index into postsList. The method posts the page's bannerUrl
     * and theme colour together with every post's bannerUrl in order, using "" for null; if the
     * page has no theme colour, nothing is posted.
     */
    private void changeBgColor(int isScrollPosition, boolean isScrolling) {
        if (tabNavIndex == -1) {
            return;
        }
        Log.d("xjs", "position =--------------------------- " + isScrollPosition);
        Style bannerItem = postsList.get(isScrollPosition).style;
        String bannerBgUrl = bannerItem.bannerUrl != null ? bannerItem.bannerUrl : "";
        String bannerTop = bannerItem.bannerThemeColor;
        if (bannerTop == null) {
            return;
        }
        if (StringUtils.isEmpty(bannerTop)) {
            return;
        }
        List<String> bannerListBgUrl = new ArrayList<>();
        for (int i = 0; i < postsList.size(); i++) {
            bannerListBgUrl.add(postsList.get(i).style.bannerUrl != null ? postsList.get(i).style.bannerUrl : "");
        }
        EventBus.getDefault().post(new MainTopNavStyleEvent(bannerListBgUrl, bannerBgUrl, bannerTop, tabNavIndex, true));

    }

    private void initView(Context context) {
        // The binding is inflated without a parent, so the root's XML layout parameters are
        // dropped and addView gives it default ones.
        binding = SpaceBannerViewBinding.inflate(LayoutInflater.from(context));
        addView(binding.getRoot());
    }

    /**
     * A poster thumbnail takes priority over the style-based banner URL, and an item with neither
     * yields "".
     */
    private String getImageUrl(NewsItemEntity item) {
        if (item.poster != null) {
            return item.poster.thumb;
        } else if (item.style != null) {
            return item.getXBannerUrl();
        }
        return "";
    }

    /**
     * Uses the same priority as getImageUrl: the poster's front title, then the post's own title,
     * otherwise "".
     */
    private String getTitle(NewsItemEntity item) {
        if (item.poster != null) {
            return item.poster.frontTitle;
        } else if (item.style != null) {
            return item.title;
        }
        return "";
    }

    private int size;

    public void bindDataExtra(NewsItemEntity data) {
        // data.extra must not be null; a missing or empty post list hides the whole view instead.
        if (data != null && data.extra.posts != null && data.extra.posts.size() != 0) {
            ArrayList<String> bannerListBgUrl = new ArrayList<>();
            Style style = data.extra.posts.get(0).style;
            if (this.tabNavIndex != -1) {
                // Posts the first item's colours before any page change, with an empty URL list,
                // so the nav matches page 0 right away.
                EventBus.getDefault().post(new MainTopNavStyleEvent(bannerListBgUrl, style.bannerUrl != null ? style.bannerUrl : "", style.bannerThemeColor, tabNavIndex, true));
            }
            setVisibility(VISIBLE);
            bannerEntity = data;
            // The component id picks the layout style and whether the banner is inset with rounded
            // corners; unknown ids fall back to style 1 with padding.
            switch (data.component.id) {
                case "carousel_g7fiJi":
                    styleType = 1;
                    hasPadding = true;
                    break;
                case "carousel_LdaLOb":
                    styleType = 1;
                    hasPadding = false;
                    break;
                case "carousel_Wn6Ozq":
                    styleType = 2;
                    hasPadding = true;
                    break;
                case "carousel_hiKDE3":
                    styleType = 2;
                    hasPadding = false;
                    break;
                case "carousel_YChFPJ":
                    styleType = 3;
                    hasPadding = false;
                    break;
                case "carousel_16":
                    styleType = 4;
                    hasPadding = false;
                    break;
                case "carousel_QuBw0a":
                    styleType = 4;
                    hasPadding = true;
                    break;
                case "carousel_15":
                    styleType = 5;
                    hasPadding = false;
                    break;
                case "carousel_zN6mOw":
                    styleType = 6;
                    hasPadding = false;
                    break;
                case "carousel_DyzNb":
                    styleType = 7;
                    hasPadding = true;
                    break;
                case "carousel_LiMartin":
                    styleType = 8;
                    hasPadding = false;
                    break;
                case "carousel_zhaitu":
                    styleType = 9;
                    hasPadding = true;
                    break;
                default:
                    styleType = 1;
                    hasPadding = true;
                    break;
            }
            postsList.clear();
            postsList.addAll(data.extra.posts);
            size = postsList.size();
            // The cast assumes the banner's parent is a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.xBannerView.getLayoutParams();
            // Width is the screen width, minus qb_px_16 when padded; height defaults to 16:9, so
            // 1080 px wide gives 1080 * 9 / 16 = 607. Style 5 uses 300/375 of the screen width
            // (1080 gives 864) and style 9 uses 92/355 (1080 gives 279), both ignoring padding.
            layoutParams.width = DeviceUtils.getScreenWidth(getContext()) - (hasPadding ? getResources().getDimensionPixelSize(R.dimen.qb_px_16) : 0);
            layoutParams.height = layoutParams.width * 9 / 16;
            if (styleType == 5) {
                layoutParams.height = DeviceUtils.getScreenWidth(getContext()) * (300) / 375;
            } else if (styleType == 9) {
                layoutParams.height = DeviceUtils.getScreenWidth(getContext()) * 92 / 355;
            }
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            binding.xBannerView.setLayoutParams(layoutParams);
            binding.xBannerView.setBannerData(R.layout.space_banner_item_view, postsList);
            if (styleType == 8) {
                binding.xBannerView.setCustomPageTransformer(new DepthRightPageTransformer(getContext(), layoutParams.width));
                // This is set after sizing, so style 8 keeps full width but still gets rounded
                // corners and the padded title background. The outline provider reads hasPadding
                // when the outline is built, so it sees true.
                hasPadding = true;
            }
            binding.xBannerView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ScreenUtils.dip2px(getContext(), hasPadding ? 11 : 0));
                }
            });
            // Clipping makes the pages follow the outline: 11 dp rounded corners when padded,
            // square corners otherwise.
            binding.xBannerView.setClipToOutline(true);
            binding.xBannerView.loadImage((banner, model, view, position) -> {
                NewsItemEntity entity = postsList.get(position);
                RoundImageView ivThumb = view.findViewById(R.id.ivThumb);
                TextView tvTitle = view.findViewById(R.id.tvTitle);
                // Styles 7 and 8 allow two-line titles with qb_px_10 side and bottom margins;
                // style 7 also keeps qb_px_75 clear on the right.
                if (styleType == 7) {
                    tvTitle.setMaxLines(2);
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
                    layoutParams2.setMargins(getResources().getDimensionPixelSize(R.dimen.qb_px_10),
                            0,
                            getResources().getDimensionPixelSize(R.dimen.qb_px_10),
                            getResources().getDimensionPixelSize(R.dimen.qb_px_10));
                    tvTitle.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.qb_px_75), 0);
                }
                if (styleType == 8) {
                    tvTitle.setMaxLines(2);
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
                    layoutParams2.setMargins(getResources().getDimensionPixelSize(R.dimen.qb_px_10),
                            0,
                            getResources().getDimensionPixelSize(R.dimen.qb_px_10),
                            getResources().getDimensionPixelSize(R.dimen.qb_px_10));
                }
                Typeface boldTypeface = TypefaceUtils.getBoldTypeface(getContext());
                tvTitle.setTypeface(boldTypeface);
                tvTitle.setText(getTitle(entity));
                IsReadUtil.setTitleIsReadWhite(getContext(), entity.postId, tvTitle);
                View vTitleBg = view.findViewById(R.id.vTitleBg);
                // Padded styles use the shadow image under the title, except style 7, which uses
                // the same drawable as unpadded styles.
                if (hasPadding) {
                    vTitleBg.setBackground(getContext().getDrawable(styleType == 7 ? R.drawable.banner_item_bottom_bg : R.mipmap.banner_bottom_shadow));
                } else {
                    vTitleBg.setBackground(getContext().getDrawable(R.drawable.banner_item_bottom_bg));
                }
                // Style 7 thumbnails are always square-cornered; other styles match the 11 dp
                // outline when padded.
                ivThumb.setRadiusAndBorder(styleType == 7 ? 0 : ScreenUtils.dip2px(getContext(), hasPadding ? 11 : 0), 0, 0, false);
                Glide.with(getContext())
                        .load(getImageUrl(entity))
                        .placeholder(R.mipmap.icon_default_16_9)
                        .error(R.mipmap.icon_default_not_found_16_9)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(ivThumb);
                // Style 9 shows bare images; ivSpecial is shown only for topic and special_v3
                // posts.
                if (styleType == 9) {
                    tvTitle.setVisibility(GONE);
                    vTitleBg.setVisibility(GONE);
                    ImageView ivSpecial = view.findViewById(R.id.ivSpecial);
                    if ("topic".equals(entity.contentType) || "special_v3".equals(entity.contentType)) {
                        ivSpecial.setVisibility(View.VISIBLE);
                    } else {
                        ivSpecial.setVisibility(GONE);
                    }
                }
            });
            binding.xBannerView.setOnItemClickListener((banner, model, view, position) -> {
                // The clicked post is marked read at once, so its title switches to the read look
                // before the detail screen opens.
                if (bannerEntity == null || postsList == null) {
                    return;
                }
                NewsItemEntity entity = postsList.get(position);
                IsReadUtil.setReadied(getContext(), entity.postId);
                IsReadUtil.setTitleIsReadWhite(getContext(), true, view.findViewById(R.id.tvTitle));
                if (PosterStyle.isPoster(entity)) {
                    // Poster items are converted to their target news item, and the detail screen
                    // receives the voice list filtered from all banner posts; audio albums get
                    // cposition -1.
                    entity = PosterStyle.getPosterNewsItem(entity);
                }
                entity.voiceList = ActivityUtils.filterVoiceList(postsList);
                if ("audio_album".equals(entity.contentType)) {
                    entity.cposition = -1;
                }
                Intent intent = new Intent();
                ActivityUtils.startDetailActivity(getContext(), intent, entity);
            });

            // With a single post there is nothing to cycle through, so auto-play, looping and the
            // dot row are all skipped.
            if (postsList.size() > 1) {
                binding.xBannerView.setAutoPlayAble(true);
                binding.xBannerView.startAutoPlay();
                if (styleType != 8 && styleType != 7) {
                    binding.pointerView.init(postsList.size(), AUTO_PLAY_TIME, styleType);
                }
                binding.xBannerView.setHandLoop(true);
            } else {
                binding.xBannerView.setHandLoop(false);
                binding.xBannerView.setAutoPlayAble(false);
            }
            // Auto-play and hand looping are set again from the post count, so their final state
            // always equals size > 1 whatever the branch above did; each page shows for 3000 ms.
            binding.xBannerView.setAutoPlayTime(AUTO_PLAY_TIME * 1000);
            binding.xBannerView.setAutoPlayAble(postsList.size() > 1);
            binding.xBannerView.setHandLoop(postsList.size() > 1);
            binding.xBannerView.setPageChangeDuration(300);
            binding.xBannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int i, float v, int i1) {
                    // Scroll callbacks are ignored while the banner's isStarted flag is set.
                    if (binding.xBannerView.isStarted) {
                        return;
                    }
                    // An offset of 0 means the page has settled; only real drags update index and
                    // run calculateSubscript, but lastValue is updated on every call.
                    if (v != 0) {
                        index = i;
                        boolean isRight = lastValue < i1;
                        calculateSubscript(v, isRight);
                    }
                    lastValue = i1;
                }

                @Override
                public void onPageSelected(int i) {
                    if (bannerEntity == null || postsList == null) {
                        return;
                    }
                    // The dots and currentPosition move only when there is more than one post;
                    // colour, album selection and album scroll run for every page.
                    if (postsList.size() > 1) {
                        if (styleType != 8 && styleType != 7) {
                            binding.pointerView.updatePointerView(currentPosition, i);
                        }
                        currentPosition = i;
                        index = i;
                    }
                    changeBgColor(i, false);
                    updatePlaySelect(i);
                    binding.albumRecyclerView.smoothScrollToPosition(i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            if (styleType == 9) {
                binding.pointerView.setVisibility(GONE);
            }

            if (styleType == 7) {
                binding.rlAlbum.setVisibility(VISIBLE);
                // RenderEffectBlur needs API 31 (S); older versions fall back to RenderScriptBlur.
                BlurAlgorithm algorithm =
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                                new RenderEffectBlur() :
                                new RenderScriptBlur(getContext());
                binding.blurView.setupWith(binding.spaceView, algorithm)
                        .setBlurRadius(15f)
                        .setOverlayColor(Color.parseColor("#1AFFFFFF"));
                binding.albumRecyclerView.setLayoutManager(new CenterLayoutManager(getContext()));
                bannerAlbumAdapter = new BannerAlbumAdapter(R.layout.banner_portrait_item);
                binding.albumRecyclerView.setAdapter(bannerAlbumAdapter);
                // Tapping an album item scrolls the strip, moves the banner to that page and marks
                // the item selected.
                bannerAlbumAdapter.setOnItemClickListener((adapter, view, position) -> {
                    binding.albumRecyclerView.smoothScrollToPosition(position);
                    binding.xBannerView.setBannerCurrentItem(position);
                    updatePlaySelect(position);
                });
                bannerAlbumAdapter.setList(postsList);
                // Page 0 starts selected to match the banner's first page.
                updatePlaySelect(0);
            }
        } else {
            setVisibility(GONE);
        }

    }

    /**
     * Marks only the item at position as selected and clears the rest, writing each item back
     * through setData so its row refreshes; an out-of-range position leaves no item selected.
     * Nothing happens unless style 7 has created the adapter.
     */
    void updatePlaySelect(int position) {
        //更新专辑列表的选中状态
        if (bannerAlbumAdapter != null && bannerAlbumAdapter.getData() != null) {
            for (int j = 0; j < bannerAlbumAdapter.getData().size(); j++) {
                NewsItemEntity mode = bannerAlbumAdapter.getData().get(j);
                if (j != position) {
                    mode.isSelected = false;
                } else {
                    mode.isSelected = true;
                }
                bannerAlbumAdapter.setData(j, mode);
            }
        }
    }
}
