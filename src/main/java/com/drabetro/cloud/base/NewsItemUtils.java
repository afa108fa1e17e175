/*
 * Builds and recycles the rows of a news list, choosing one of several row layouts for each item.
 * getNewsItemStyle turns the item's appid, ad id, info type and thumb ratio, plus the template
 * number and layout model from TemplateManager, into a style code. getNewsItemView maps that code
 * to a layout and a private view holder, and caches the holder on the row view so recycled rows
 * skip inflation and view lookups. Each holder's setData first resets the visibility of its views
 * and then fills in the current item, because a recycled row may still hold an earlier item's
 * state.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.CmsRelativeLayout;
import com.drabetro.cloud.views.PlatformAttentionViewHolder;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zt.player.IjkVideoPlayerManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * All members are static and the class keeps no state of its own; the holders below hold only the
 * row views and a Context.
 */
public class NewsItemUtils {

    /**
     * 根据appid和模板设置列表条目的样式
     *
     * @param newItem
     * @param templates
     * @param model
     * @return
     */
    public static int getNewsItemStyle(NewItem newItem, int templates, SplashStartEntity.Display.Layout.Model model) {
        // Style 2 has no case in getNewsItemView, so it reaches the default branch: the
        // left-image, right-text row.
        int style = 2;
        // The template number decides first. Template 5 forces the video row (4) for every item,
        // and -1 is returned as-is and also falls to the default row. Any other template lets the
        // item's own fields decide. newItem must be non-null from the next check onward.
        if (templates == 5) {
            return 4;
        } else if (templates == -1) {
            return -1;

        }
        // An item whose info type is "video" uses the video row whatever its appid is.
        if ("video".equals(newItem.getInfotype())) {
            return 4;
        }
        int appid = newItem.getAppid();
        // A non-zero poster id marks an ad. Its style comes only from getAdStyle, and the layout
        // model is ignored.
        if (newItem.getPoster_id() != 0) {
            style = getAdStyle(appid);
        } else {
            // Appid 309 maps to style 6, which getNewsItemView renders with
            // PlatformAttentionViewHolder.
            if (newItem.getAppid() == 309) {
                style = 6;
            } else {
                if (appid == 2) {
                    // For galleries, a missing model, a missing gallery entry or gallery key 1 all
                    // mean the default gallery handling. Key 4 gives style 3, and any other key
                    // keeps 2.
                    if (model == null || model.getGallery() == null ||
                            model.getGallery().getKey() == 1) {
                        // Example: a gallery with two thumbs and a null model makes
                        // isSetSingleGalleryStyle true. The style is then 2, the single left-image
                        // row, instead of the three-image row (1).
                        if (isSetSingleGalleryStyle(newItem)) {
                            style = 2;
                        } else {
                            style = 1;
                        }
                    } else if (model.getGallery().getKey() == 4) {
                        style = 3;
                    }
                } else if (appid == 3) {
                    // Appids 3, 11 and 10 follow the same rule, each with its own model entry:
                    // missing or key 1 gives 1, key 4 gives 3, and any other key keeps 2.
                    if (model == null || model.getLink() == null ||
                            model.getLink().getKey() == 1) {
                        style = 1;
                    } else if (model.getLink().getKey() == 4) {
                        style = 3;
                    }
                } else if (appid == 11) {
                    if (model == null || model.getLive() == null ||
                            model.getLive().getKey() == 1) {
                        style = 1;
                    } else if (model.getLive().getKey() == 4) {
                        style = 3;
                    }
                } else if (appid == 10) {
                    if (model == null || model.getSpecial() == null ||
                            model.getSpecial().getKey() == 1) {
                        style = 1;
                    } else if (model.getSpecial().getKey() == 4) {
                        style = 3;
                    }
                } else if (appid == 1 || appid == 308
                        || appid == 700) {
                    // Thumb ratio 0 gives the multi-image holder (1), and ratio 2 gives the video
                    // row (4). Any other ratio gives the statistics row (3) only when the article
                    // key is 2, and otherwise keeps 2.
                    int thumbRatio = newItem.getThumb_ratio();
                    if (thumbRatio == 0) {
                        style = 1;
                    } else if (thumbRatio == 2) {
                        //app的视频
                        style = 4;
                    } else {
                        if (model != null && model.getArticle() != null &&
                                model.getArticle().getKey() == 2) {
                            style = 3;
                        }
                    }
                } else if (appid == 8) {
                    // Appid 8 has no ratio check; it uses the article key alone, which must be 2
                    // for style 3.
                    if (model != null && model.getArticle() != null &&
                            model.getArticle().getKey() == 2) {
                        style = 3;
                    }
                } else if (appid == 5) {
                    // Audio needs key 3 for the statistics row, unlike the key 4 used by the other
                    // content types.
                    if (model != null && model.getAudio() != null &&
                            model.getAudio().getKey() == 3) {
                        style = 3;
                    }
                } else if (appid == 4) {
                    // This is the model's video key 4. It is separate from the videoStyle used
                    // later in getNewsItemView, which defaults to 3.
                    if (model != null && model.getVideo() != null &&
                            model.getVideo().getKey() == 4) {
                        style = 3;
                    }
                } else if (appid == 12) {
                    // Appids 12 and 13 always use the multi-image holder, which shows a single
                    // wide thumb for any appid other than 1 and 2.
                    style = 1;
                } else if (appid == 13) {
                    style = 1;
                }
            }
        }
        // The result is one of -1, 1, 2, 3, 4 or 6. getNewsItemView turns 1 into the multi-image
        // row, 3 into the statistics row, 4 into the video row and 6 into the platform row; any
        // other value gets the default left-image row.
        return style;
    }

    /**
     * 不满3张图的进行单图处理
     *
     * @param mItem
     * @return
     */
    private static boolean isSetSingleGalleryStyle(NewItem mItem) {
        // True for a null thumbs list or for fewer than three entries. A null item or a
        // non-gallery appid gives false.
        return mItem != null && mItem.getAppid() == 2 && (mItem.getThumbs() == null
                || mItem.getThumbs().size() < 3);
    }

    public static View getNewsItemView(Context context, NewItem newItem, int index,
                                       View convertView, ViewGroup parent, ListView listView) {
        // Same as the full overload, but passes Integer.MAX_VALUE as the template category id and
        // leaves the choice of value to TemplateManager.getNewsItemStyle.
        return getNewsItemView(context, newItem, index, Integer.MAX_VALUE, convertView, parent, listView);
    }

    /**
     * 加载新闻列表条目的view
     *
     * @param context
     * @param newItem
     * @param index
     * @param templateCategoryId 模板id
     * @param convertView
     * @param parent
     * @return
     */
    public static View getNewsItemView(Context context, NewItem newItem, int index,
                                       int templateCategoryId,
                                       View convertView, ViewGroup parent, ListView listView) {
        SplashStartEntity.Display.Layout.Model listLayoutModel;
        // The template number and the app layout model are read again on every bind. A change in
        // TemplateManager therefore affects the next rows drawn without any cache being cleared.
        int newsItemStyle = TemplateManager.getNewsItemStyle(context, templateCategoryId);
        listLayoutModel = TemplateManager.getAppModel(context);

        // The same newsItemStyle is reused below in the default branch to decide whether the
        // summary line shows.
        int style = getNewsItemStyle(newItem, newsItemStyle, listLayoutModel);
        // The default label sits between case 0 and case 1 but ends with its own break, so its
        // position does not affect which branch runs.
        switch (style) {
            case 0://大图样式
                BigImageViewHolder holder;
                // Holders are stored with setTag under their layout resource id, and a key passed
                // to setTag must be a resource id. A recycled row inflated from another layout has
                // no tag under this key, so a new row is inflated instead of a wrong holder being
                // cast.
                if (convertView != null && convertView.getTag(R.layout.view_news_item_style3)
                        != null) {
                    holder = (BigImageViewHolder) convertView
                            .getTag(R.layout.view_news_item_style3);
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout
                            .view_news_item_style3, parent, false);
                    // Inflating with attachToRoot false returns the new row itself, which the
                    // ListView attaches later.
                    holder = new BigImageViewHolder(context, convertView);
                    convertView.setTag(R.layout.view_news_item_style3, holder);
                }
                holder.setData(newItem);
                break;
            default://默认左图，右文字样式
                LeftImageViewHolder leftImageViewHolder;
                if (convertView != null && convertView.getTag(R.layout.view_news_item_style1) !=
                        null) {
                    leftImageViewHolder = (LeftImageViewHolder) convertView
                            .getTag(R.layout.view_news_item_style1);
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout
                            .view_news_item_style1, parent, false);
                    leftImageViewHolder = new LeftImageViewHolder(context, convertView);
                    convertView.setTag(R.layout.view_news_item_style1, leftImageViewHolder);
                }
                // The summary is allowed only when the template-derived style is 2 or 4.
                // LeftImageViewHolder still hides it when the item's summary is empty.
                boolean showSummary = (newsItemStyle == 2) ? true : false;
                if (newsItemStyle == 4) {
                    showSummary = true;
                }
                // A missing model or video entry counts as video key 3. The play time is then
                // shown for appid-4 items that land in this default row.
                int videoStyle = listLayoutModel == null || listLayoutModel.getVideo() == null ? 3 : listLayoutModel.getVideo().getKey();
                leftImageViewHolder.setData(newItem, showSummary, newItem.getAppid() == 4
                        && videoStyle == 3);
                break;

            // Only MultiImageViewHolder receives the layout model, which it needs for the gallery
            // key 4 check on the read count.
            case 1://单图或多图样式
                MultiImageViewHolder mHolder;
                if (convertView != null && convertView.getTag(R.layout.view_news_item_style2) !=
                        null) {
                    mHolder = (MultiImageViewHolder) convertView
                            .getTag(R.layout.view_news_item_style2);
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout
                            .view_news_item_style2, parent, false);
                    mHolder = new MultiImageViewHolder(context, convertView);
                    convertView.setTag(R.layout.view_news_item_style2, mHolder);
                }
                mHolder.setData(newItem, listLayoutModel);
                break;
            // The statistics row shows the read count, comment count and date as well as the
            // thumb.
            case 3:
                StatisticsViewHolder statisticsViewHolder;
                if (convertView != null && convertView.getTag(R.layout.view_news_item_style4)
                        != null) {
                    statisticsViewHolder = (StatisticsViewHolder) convertView
                            .getTag(R.layout.view_news_item_style4);
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout
                            .view_news_item_style4, parent, false);
                    statisticsViewHolder = new StatisticsViewHolder(context, convertView);
                    convertView.setTag(R.layout.view_news_item_style4, statisticsViewHolder);
                }
                statisticsViewHolder.setData(newItem);
                break;
            // index and listView are used only by the video row, for inline playback and for
            // forwarding clicks to the list.
            case 4:
                BigVideoViewHolder videoHolder;
                if (convertView != null && convertView.getTag(R.layout.view_news_item_style11)
                        != null) {
                    videoHolder = (BigVideoViewHolder) convertView
                            .getTag(R.layout.view_news_item_style11);
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout
                            .view_news_item_style11, parent, false);
                    videoHolder = new BigVideoViewHolder(context, convertView);
                    convertView.setTag(R.layout.view_news_item_style11, videoHolder);
                }
                videoHolder.setData(newItem, index, listView);
                break;
            // Platform rows keep their holder under their own layout id, just like the other row
            // types.
            case 6:
                PlatformAttentionViewHolder platformViewHolder;
                if (convertView != null && convertView.getTag(R.layout.view_news_list_paltform)
                        != null) {
                    platformViewHolder = (PlatformAttentionViewHolder) convertView
                            .getTag(R.layout.view_news_list_paltform);
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout
                            .view_news_list_paltform, parent, false);
                    platformViewHolder = new PlatformAttentionViewHolder(context, convertView);
                    convertView.setTag(R.layout.view_news_list_paltform, platformViewHolder);
                }
                platformViewHolder.setData(newItem);
                break;
        }
        // convertView may be the row that came in or a newly inflated one, already bound to
        // newItem.
        return convertView;
    }


    /**
     * 获取广告的样式
     */
    private static int getAdStyle(int appid) {
        // Ad rows have only two shapes: appid 2 or 3 gives the multi-image holder (1), and every
        // other appid, including 1, gives the left-image row (2).
        switch (appid) {
            case 1://文章
                return 2;
            case 2://组图
            case 3:
                return 1;
            default:
                return 2;
        }
    }


    /**
     * 左图右文字
     */
    private static class LeftImageViewHolder {

        private TextView tv_title;
        private ImageView iv_thumb;
        private TextView tv_content;
        private TextView tv_tag;
        private TextView tv_icon;
        private TextView tv_time;
        /**
         * Shown only while the item's show_read_label flag is set, and hidden otherwise.
         */
        private View refresh_layout;
        private Context context;
        private LinearLayout ll_tagIcon;
        private RelativeLayout rl_left;

        /**
         * The inflated root must be a CmsRelativeLayout, or the cast below throws
         * ClassCastException. The title view is passed to it.
         */
        public LeftImageViewHolder(Context context, View view) {
            this.context = context;
            refresh_layout = view.findViewById(R.id.refresh_layout);
            iv_thumb = (ImageView) view.findViewById(R.id.news_item_thumb);
            tv_title = (TextView) view.findViewById(R.id.news_item_title);
            tv_content = (TextView) view.findViewById(R.id.news_item_content);
            tv_tag = (TextView) view.findViewById(R.id.news_item_tag);
            tv_time = (TextView) view.findViewById(R.id.news_item_time);
            tv_icon = (TextView) view.findViewById(R.id.news_item_icon);
            ll_tagIcon = (LinearLayout) view.findViewById(R.id.news_item_tag_icon);
            rl_left = (RelativeLayout) view.findViewById(R.id.news_item_left);
            ((CmsRelativeLayout) view).setTextView(tv_title);
        }

        /**
         * 渲染数据
         *
         * @param item
         */
        public void setData(NewItem item, boolean showSummary, boolean showTime) {
            // 定义视图可见性

            tv_content.setVisibility(View.VISIBLE);
            // Every view is made visible first, so GONE states left by an earlier item on this
            // recycled row are cleared before the rules below hide what this item lacks.
            tv_time.setVisibility(View.VISIBLE);
            ll_tagIcon.setVisibility(View.VISIBLE);
            rl_left.setVisibility(View.VISIBLE);
            iv_thumb.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.VISIBLE);
            tv_tag.setVisibility(View.VISIBLE);
            tv_icon.setVisibility(View.VISIBLE);
            if (item.isShow_read_label()) {
                refresh_layout.setVisibility(View.VISIBLE);
            } else {
                refresh_layout.setVisibility(View.GONE);
            }
            // Read styling is applied before the title text is set; the other holders set the text
            // first.
            ReadedItemDao.applyReadedStyle(context, item.getIsReaded(), tv_title);
            // A null title shows the no_title string, while an empty title stays empty.
            tv_title.setText(item.getTitle() == null ? context.getString(R.string.no_title)
                    : item.getTitle());
            // With a summary shown the title gets one line; without it the title gets two, so the
            // row height stays about the same.
            if (TextUtils.isEmpty(item.getSummary()) ? false : showSummary) {
                tv_content.setText(item.getSummary());
                tv_title.setLines(1);
            } else {
                tv_content.setVisibility(View.GONE);
                tv_title.setLines(2);
            }
            // With no thumb, the image, the time and the whole left column are hidden. The time
            // stays hidden even when showTime is true below, because that branch sets only its
            // text.
            if (StringUtils.isEmpty(item.getThumb())) {
                iv_thumb.setVisibility(View.GONE);
                tv_time.setVisibility(View.GONE);
                rl_left.setVisibility(View.GONE);
            } else {
                // The loading placeholder is set before the async load, so a recycled row does not
                // show the earlier item's picture while the new one loads.
                iv_thumb.setImageResource(R.drawable.loading_default_bg);
                AppImageUtils.setNewsItemImage(context, item.getThumb(), iv_thumb, ImageOptionsUtils.getListOptions(0), R.drawable.loadfail_default_bg);
                // Template 4 gives the thumb fixed 128x72 dp with a 9 dp top margin. These are new
                // params, so any rules from the XML params are dropped.
                if (TemplateManager.getTemplates(context) == 4) {
                    RelativeLayout.LayoutParams mparams = new RelativeLayout.LayoutParams
                            (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams
                                    .WRAP_CONTENT);
                    mparams.width = context.getResources().getDimensionPixelOffset(R.dimen
                            .DIMEN_128DP);
                    mparams.height = context.getResources().getDimensionPixelOffset(R.dimen
                            .DIMEN_72DP);
                    mparams.setMargins(0, context.getResources().getDimensionPixelOffset(R.dimen
                            .DIMEN_9DP), 0, 0);
                    iv_thumb.setLayoutParams(mparams);

                    // The left container is sized 134x90 dp to frame the thumb.
                    RelativeLayout.LayoutParams mparam = new RelativeLayout.LayoutParams
                            (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams
                                    .WRAP_CONTENT);
                    mparam.height = context.getResources().getDimensionPixelOffset(R.dimen
                            .DIMEN_90DP);
                    mparam.width = context.getResources().getDimensionPixelOffset(R.dimen
                            .DIMEN_134DP);
                    rl_left.setLayoutParams(mparam);
                }
            }
            // Duration mode hides the tag group and shows the play time, with "--:--" when none is
            // given.
            if (showTime) {
                ll_tagIcon.setVisibility(View.GONE);
                tv_tag.setVisibility(View.GONE);
                tv_icon.setVisibility(View.GONE);
                if (StringUtils.isEmpty(item.getPalytime())) {
                    tv_time.setText("--:--");
                } else {
                    tv_time.setText(item.getPalytime());
                }
            } else {
                tv_time.setVisibility(View.GONE);
            }
            // Ads pass -2 in place of an appid to setNewsItemTag, so the tag depends only on the
            // row being an ad.
            if (item.getPoster_id() != 0) {
                ActivityUtils.setNewsItemTag(context, ll_tagIcon, tv_tag, tv_icon, -2);
            } else {
                ActivityUtils.setNewsItemTag(context, ll_tagIcon, tv_tag, tv_icon, item
                        .getAppid());
            }
        }

    }

    /**
     * 单图或多图
     */
    private static class MultiImageViewHolder {

        private TextView tv_title;
        private ImageView iv_thumb1;
        private ImageView iv_thumb2;
        private ImageView iv_thumb3;
        private ImageView iv_thumbSingle;
        private TextView tv_tag;
        private TextView tv_icon;
        private TextView tv_read;
        private View refresh_layout;
        private Context context;
        private LinearLayout news_item_tag_layout;

        /**
         * Sizes are set once per inflated row from the screen width and the template number, and
         * are not recalculated in setData.
         */
        public MultiImageViewHolder(Context context, View view) {
            this.context = context;
            refresh_layout = view.findViewById(R.id.refresh_layout);
            iv_thumbSingle = (ImageView) view.findViewById(R.id.news_item_thumb);
            iv_thumb1 = (ImageView) view.findViewById(R.id.news_item_thumb1);
            iv_thumb2 = (ImageView) view.findViewById(R.id.news_item_thumb2);
            iv_thumb3 = (ImageView) view.findViewById(R.id.news_item_thumb3);
            tv_title = (TextView) view.findViewById(R.id.news_item_title);
            news_item_tag_layout = ((LinearLayout) view.findViewById(R.id.news_item_tag_layout));
            tv_tag = (TextView) view.findViewById(R.id.news_item_tag);
            tv_icon = (TextView) view.findViewById(R.id.news_item_icon);
            tv_read = (TextView) view.findViewById(R.id.news_item_read);
            ((CmsRelativeLayout) view).setTextView(tv_title);
            int screenWidth = ScreenUtils.getScreenWidth(context);

            float scale;
            float galleryScale;
            // The single thumb's parent must be a LinearLayout, because its existing params are
            // cast and then changed in place.
            LinearLayout.LayoutParams mparams = (LinearLayout.LayoutParams) iv_thumbSingle
                    .getLayoutParams();
            if (TemplateManager.getTemplates(context) == 4) {
                scale = (screenWidth - context.getResources().getDimension(R.dimen
                        .DIMEN_10DP) * 2) / 16f;

                // This is a worked example for template 4, with a screen 1080 px wide and
                // DIMEN_10DP at 30 px. The scale is (1080 - 60) / 16 = 63.75, so the width is
                // 1020. The height multiplies before casting, giving (int) 573.75 = 573.
                mparams.width = (int) (scale * 16);
                mparams.height = (int) (scale * 9);

                galleryScale = (screenWidth - 2 * (context.getResources().getDimension(R.dimen
                        .DIMEN_10DP) + context.getResources().getDimension(R.dimen
                        .DIMEN_5DP))) / 48f;
            } else {
                // Other templates give a 3:1 single image. Example: a 1080 px screen with
                // DIMEN_10DP at 30 px gives scale 340, so the image is 1020x340.
                scale = (screenWidth - context.getResources().getDimension(R.dimen
                        .DIMEN_10DP) * 2) / 3f;

                mparams.width = (int) (scale * 3);
                mparams.height = (int) (scale);


                // Gallery thumbs are 4:3 in this branch. With DIMEN_5DP at 15 px, (1080 - 90) / 12
                // = 82.5, so each thumb is 330x247 after truncation. Under template 4 the same
                // screen gives 990 / 48 = 20.625, so each thumb is 330x185 at 16:9.
                galleryScale = (screenWidth - 2 * (context.getResources().getDimension(R.dimen
                        .DIMEN_10DP) + context.getResources().getDimension(R.dimen
                        .DIMEN_5DP))) / 12f;
            }
            iv_thumbSingle.setLayoutParams(mparams);
            setGalleryParams(iv_thumb1, galleryScale);
            setGalleryParams(iv_thumb2, galleryScale);
            setGalleryParams(iv_thumb3, galleryScale);
        }

        /**
         * Reads the template number again, so the aspect ratio chosen here matches the divisor
         * chosen in the constructor only while the template stays the same.
         */
        private void setGalleryParams(ImageView iv, float scale) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
            if (TemplateManager.getTemplates(context) == 4) {
                params.width = (int) (scale * 16);
                params.height = (int) (scale * 9);
            } else {
                params.width = (int) (scale * 4);
                params.height = (int) (scale * 3);
            }
            iv.setLayoutParams(params);
        }

        /**
         * 渲染数据 SplashStartEntity.Display.Layout.Model
         * model
         */
        public void setData(NewItem item, SplashStartEntity.Display.Layout.Model model) {
            // 定义视图可见性
            iv_thumbSingle.setVisibility(View.VISIBLE);
            // All thumbs and tag views are reset to visible before the appid decides which ones
            // remain.
            iv_thumb1.setVisibility(View.VISIBLE);
            iv_thumb2.setVisibility(View.VISIBLE);
            iv_thumb3.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.VISIBLE);
            tv_tag.setVisibility(View.VISIBLE);
            tv_icon.setVisibility(View.VISIBLE);

            // Read labels and titles follow the same rules as in the other holders, except that a
            // null title becomes an empty string.
            if (item.isShow_read_label()) {
                refresh_layout.setVisibility(View.VISIBLE);
            } else {
                refresh_layout.setVisibility(View.GONE);
            }
            // 渲染数据
            tv_title.setText(item.getTitle() == null ? "" : item.getTitle());
            ReadedItemDao.applyReadedStyle(context, item.getIsReaded(), tv_title);
            if (item.getPoster_id() != 0) {
                ActivityUtils.setNewsItemTag(context, news_item_tag_layout, tv_tag, tv_icon, -2);
            } else {
                ActivityUtils.setNewsItemTag(context, news_item_tag_layout, tv_tag, tv_icon, item.getAppid());
            }
            // Appids 1 and 2 use the three-thumb gallery. Every other appid hides the gallery and
            // the read count and uses the single wide thumb.
            switch (item.getAppid()) {
                case 1://文章
                case 2://组图
                    setGallery(item, model);
                    break;
                default: {
                    iv_thumb1.setVisibility(View.GONE);
                    iv_thumb2.setVisibility(View.GONE);
                    iv_thumb3.setVisibility(View.GONE);
                    tv_read.setVisibility(View.GONE);
                    // The placeholder stays when the thumb is null or empty, because no load is
                    // started.
                    iv_thumbSingle.setImageResource(R.drawable.loading_single_default_bg);
                    if (item.getThumb() != null && (!"".equals(item.getThumb()))) {
                        AppImageUtils.setNewsItemImage(context, item.getThumb(),
                                iv_thumbSingle, ImageOptionsUtils.getListOptions(3), R
                                        .drawable.loadfail_single_default_bg);
                    }
                    break;
                }
            }
        }

        /**
         * 渲染多图
         *
         * @param item
         */
        private void setGallery(NewItem item, SplashStartEntity.Display.Layout.Model model) {
            // Placeholders are set on all three thumbs before loading, so unfilled slots never
            // show an earlier item's images.
            iv_thumb1.setImageResource(R.drawable.loading_more_default_bg);
            iv_thumb2.setImageResource(R.drawable.loading_more_default_bg);
            iv_thumb3.setImageResource(R.drawable.loading_more_default_bg);
            // Non-ad gallery rows hide the tag and icon, which overrides the tag setData set just
            // before.
            tv_tag.setVisibility(View.GONE);
            tv_icon.setVisibility(View.GONE);
            iv_thumbSingle.setVisibility(View.GONE);
            tv_read.setVisibility(View.VISIBLE);
            String string = context.getString(R.string.read_number);
            // The read_number string is filled with the page view count through String.format.
            if (item.getPv() != 0) {
                tv_read.setVisibility(View.VISIBLE);
                String format = String.format(string, item.getPv());
                tv_read.setText(format);
            } else {
                tv_read.setVisibility(View.GONE);
            }

            // This check runs last, so it alone decides whether the read count is visible: shown
            // for gallery key 4, hidden otherwise.
            if (model != null && model.getGallery() != null && model.getGallery().getKey() == 4) {
                tv_read.setVisibility(View.VISIBLE);
            } else {
                tv_read.setVisibility(View.GONE);
            }

            // Ads restore the tag views and set the ad tag, passing null for the tag layout.
            if (item.getPoster_id() != 0) {
                tv_tag.setVisibility(View.VISIBLE);
                tv_icon.setVisibility(View.VISIBLE);
                ActivityUtils.setNewsItemTag(context, null, tv_tag, tv_icon, -2);
            }

            // Only the first three paths are loaded. With one or two paths the remaining thumbs
            // stay visible showing placeholders, and an empty list leaves all three as
            // placeholders.
            List<String> paths = item.getThumbs();
            if (paths != null) {
                if (paths.size() == 1) {
                    //图1
                    AppImageUtils.setNewsItemImage(context, paths.get(0), iv_thumb1, ImageOptionsUtils.getListOptions(1), R.drawable.loadfail_more_default_bg);
                } else if (paths.size() == 2) {
                    //图1,图2
                    AppImageUtils.setNewsItemImage(context, paths.get(0), iv_thumb1, ImageOptionsUtils.getListOptions(1), R.drawable.loadfail_more_default_bg);
                    AppImageUtils.setNewsItemImage(context, paths.get(1), iv_thumb2, ImageOptionsUtils.getListOptions(1), R.drawable.loadfail_more_default_bg);
                } else if (paths.size() >= 3) {
                    //图1,图2.图3
                    AppImageUtils.setNewsItemImage(context, paths.get(0), iv_thumb1, ImageOptionsUtils.getListOptions(1), R.drawable.loadfail_more_default_bg);
                    AppImageUtils.setNewsItemImage(context, paths.get(1), iv_thumb2, ImageOptionsUtils.getListOptions(1), R.drawable.loadfail_more_default_bg);
                    AppImageUtils.setNewsItemImage(context, paths.get(2), iv_thumb3, ImageOptionsUtils.getListOptions(1), R.drawable.loadfail_more_default_bg);
                }
            } else {
                // With no thumbs list, only the first slot is used, and it loads the single thumb
                // with the single-image options.
                iv_thumb2.setVisibility(View.GONE);
                iv_thumb3.setVisibility(View.GONE);
                AppImageUtils.setNewsItemImage(context, item.getThumb(), iv_thumb1, ImageOptionsUtils.getListOptions(3), R.drawable.loadfail_single_default_bg);
            }

        }

    }

    /**
     * Full-width 16:9 picture row, sized once in the constructor.
     */
    private static class BigImageViewHolder {
        private TextView tv_title;
        private ImageView iv_thumb;
        private TextView tv_tag;
        private TextView tv_icon;
        private Context context;

        public BigImageViewHolder(Context context, View view) {
            this.context = context;
            iv_thumb = (ImageView) view.findViewById(R.id.news_item_thumb);
            tv_title = (TextView) view.findViewById(R.id.news_item_title);
            tv_tag = (TextView) view.findViewById(R.id.news_item_tag);
            tv_icon = (TextView) view.findViewById(R.id.news_item_icon);
            //skin
            ((CmsRelativeLayout) view).setTextView(tv_title);

            //计算图片
            float scale;
            // Example: a 1080 px screen with DIMEN_5DP at 15 px gives scale 65.625, so the image
            // is 1050x590 after truncation.
            scale = (ScreenUtils.getScreenWidth(context) - context.getResources().getDimension
                    (R.dimen
                            .DIMEN_5DP) * 2) / 16f;
            RelativeLayout.LayoutParams mparams = (RelativeLayout.LayoutParams) iv_thumb
                    .getLayoutParams();
            mparams.width = (int) (scale * 16);
            mparams.height = (int) (scale * 9);
            iv_thumb.setLayoutParams(mparams);


        }

        public void setData(NewItem item) {
            // 定义视图可见性
            iv_thumb.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.VISIBLE);
            tv_tag.setVisibility(View.VISIBLE);
            tv_icon.setVisibility(View.VISIBLE);

            // 渲染数据
            tv_title.setText(item.getTitle() == null ? "" : item.getTitle());
            //避免闪现
            iv_thumb.setImageResource(R.drawable.loading_big_default_bg);
            // The same big placeholder is used as the failure image, so a failed load looks like a
            // load still in progress.
            if (item.getThumb() != null && (!"".equals(item.getThumb()))) {
                AppImageUtils.setNewsItemImage(context, item.getThumb(), iv_thumb, ImageOptionsUtils.getListOptions(2), R.drawable.loading_big_default_bg);
            }
            // An ad gets a tag only when has_ident is set.
            if (item.getPoster_id() != 0) {
                if (item.isHas_ident()) {

                    ActivityUtils.setNewsItemTag(context, null, tv_tag, tv_icon, -2);
                } else {
                    tv_tag.setVisibility(View.GONE);
                    tv_icon.setVisibility(View.GONE);
                }
            } else {
                ActivityUtils.setNewsItemTag(context, null, tv_tag, tv_icon, item.getAppid());
            }
            // Read styling is applied last here, after the title text and tags are set.
            ReadedItemDao.applyReadedStyle(context, item.getIsReaded(), tv_title);
        }

    }

    /**
     * Row with a thumb, title, read count, comment count and a short date.
     */
    private static class StatisticsViewHolder {
        private ImageView iv_thumb;
        private TextView tv_title;
        private TextView tv_tag;
        private TextView tv_icon;
        private TextView tv_look;
        private TextView tv_comment;
        private TextView tv_date;
        private View refresh_layout;
        private RelativeLayout news_item_thumb_rl;
        private Context context;

        public StatisticsViewHolder(Context context, View view) {
            this.context = context;
            refresh_layout = view.findViewById(R.id.refresh_layout);
            iv_thumb = (ImageView) view.findViewById(R.id.news_item_thumb);
            tv_title = (TextView) view.findViewById(R.id.news_item_title);
            tv_tag = (TextView) view.findViewById(R.id.news_item_tag);
            tv_icon = (TextView) view.findViewById(R.id.news_item_icon);
            tv_look = (TextView) view.findViewById(R.id.news_item_look);
            tv_comment = (TextView) view.findViewById(R.id.news_item_comment);
            tv_date = (TextView) view.findViewById(R.id.news_item_date);
            news_item_thumb_rl = (RelativeLayout) view.findViewById(R.id.news_item_thumb_rl);
            ((CmsRelativeLayout) view).setTextView(tv_title);
        }

        public void setData(NewItem item) {
            // 定义视图可见性
            iv_thumb.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.VISIBLE);
            tv_tag.setVisibility(View.VISIBLE);
            tv_icon.setVisibility(View.VISIBLE);

            if (item.isShow_read_label()) {
                refresh_layout.setVisibility(View.VISIBLE);
            } else {
                refresh_layout.setVisibility(View.GONE);
            }

            // 渲染数据
            tv_title.setText(item.getTitle() == null ? context.getString(R.string.no_title)
                    : item.getTitle());
            // A zero page view count hides the read count; a non-zero count is formatted into
            // read_number.
            if (item.getPv() != 0) {
                tv_look.setVisibility(View.VISIBLE);
                tv_look.setText(String.format(context.getString(R.string.read_number), item.getPv
                        ()));
            } else {
                tv_look.setVisibility(View.GONE);
            }
            // The comment text is the comments_d string with the count appended directly.
            if (item.getComments() != 0) {
                tv_comment.setVisibility(View.VISIBLE);
                tv_comment.setText(context.getString(R.string.comments_d) + item.getComments());
            } else {
                tv_comment.setVisibility(View.GONE);
            }

            tv_date.setVisibility(View.VISIBLE);

            // When both published and infoid are present, the date is reparsed and shown as
            // month-day only. If parsing fails from the start, the raw published text is shown
            // instead.
            if (!StringUtils.isEmpty(item.getPublished()) && !StringUtils.isEmpty(item.getInfoid
                    ())) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat
                        ("yyyy-MM-dd hh:mm:ss");
                try {
                    Date dateTime = simpleDateFormat.parse(item.getPublished());
                    SimpleDateFormat newSimpleDateFormat =
                            new SimpleDateFormat("MM-dd");
                    tv_date.setText(newSimpleDateFormat.format(dateTime));
                } catch (ParseException e) {
                    tv_date.setText(item.getPublished());
                }

            } else if (!StringUtils.isEmpty(item.getPublished())) {
                // Without an infoid, the published text is shown exactly as received.
                tv_date.setText(item.getPublished());
            } else {
                tv_date.setVisibility(View.GONE);
            }

            // No placeholder is set before loading here, unlike the other holders.
            if (StringUtils.isEmpty(item.getThumb())) {
                iv_thumb.setVisibility(View.GONE);
            } else {
                AppImageUtils.setNewsItemImage(context, item.getThumb(), iv_thumb, ImageOptionsUtils.getListOptions(0), R.drawable.loadfail_default_bg);
                // Template 4 uses the same fixed thumb and container sizes as the left-image row.
                if (TemplateManager.getTemplates(context) == 4) {

                    RelativeLayout.LayoutParams mparams = new RelativeLayout.LayoutParams
                            (RelativeLayout.LayoutParams
                                    .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    mparams.width = context.getResources().getDimensionPixelOffset(R.dimen
                            .DIMEN_128DP);
                    mparams.height = context.getResources().getDimensionPixelOffset(R.dimen
                            .DIMEN_72DP);
                    mparams.setMargins(0, context.getResources().getDimensionPixelOffset(R.dimen
                            .DIMEN_9DP), 0, 0);
                    iv_thumb.setLayoutParams(mparams);


                    RelativeLayout.LayoutParams rlparams = new RelativeLayout
                            .LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rlparams.width = context.getResources().getDimensionPixelOffset(R.dimen
                            .DIMEN_134DP);
                    rlparams.height = context.getResources().getDimensionPixelOffset(R.dimen
                            .DIMEN_90DP);
                    news_item_thumb_rl.setLayoutParams(rlparams);

                }
            }
            // Ads get the -2 tag; other items are tagged by appid.
            if (item.getPoster_id() != 0) {
                ActivityUtils.setNewsItemTag(context, null, tv_tag, tv_icon, -2);
            } else {
                ActivityUtils.setNewsItemTag(context, null, tv_tag, tv_icon, item.getAppid());
            }
            ReadedItemDao.applyReadedStyle(context, item.getIsReaded(), tv_title);
        }
    }

    /**
     * 视频样式
     */
    private static class BigVideoViewHolder {
        /**
         * Video row. It either plays inline in the list or forwards a tap to the list's item
         * click, depending on the item.
         */
        private View refresh_layout;
        private TextView tv_title;
        private ImageView iv_thumb;
        private TextView tv_tag;
        private TextView tv_icon;
        private TextView tv_center;
        private RelativeLayout video_layout;
        private Context context;
        private LinearLayout news_item_tag_layout;

        public BigVideoViewHolder(Context context, View view) {
            this.context = context;
            refresh_layout = view.findViewById(R.id.refresh_layout);
            video_layout =
                    (RelativeLayout) view
                            .findViewById(R.id.news_item_video_layout);
            tv_center = (TextView) view
                    .findViewById(R.id.news_item_center_pic);
            // The play overlay background is set once here; setData only toggles whether it is
            // visible.
            tv_center.setBackgroundResource(R.drawable.tvb_play);
            iv_thumb = (ImageView) view
                    .findViewById(R.id.news_item_thumb);
            tv_title = (TextView) view.findViewById(R.id.news_item_title);
            news_item_tag_layout = (LinearLayout) view.findViewById(R.id.news_item_tag_layout);
            tv_tag = (TextView) view.findViewById(R.id.news_item_tag);
            tv_icon = (TextView) view.findViewById(R.id.news_item_icon);
            ((CmsRelativeLayout) view).setTextView(tv_title);
            //计算图片
            float scale;
            // Uses the same 16:9 sizing as the big image row, applied to the video container
            // rather than the image.
            scale = (ScreenUtils.getScreenWidth(context) - context.getResources().getDimension
                    (R.dimen
                            .DIMEN_5DP) * 2) / 16f;
            RelativeLayout.LayoutParams mparams = (RelativeLayout.LayoutParams) video_layout
                    .getLayoutParams();
            mparams.width = (int) (scale * 16);
            mparams.height = (int) (scale * 9);
            video_layout.setLayoutParams(mparams);

        }

        /**
         * The arguments are final because the click listeners capture them. A fresh listener is
         * set on every bind, so a recycled row never keeps the earlier item's listener.
         */
        public void setData(final NewItem item, final int position, final ListView listView) {
            // 定义视图可见性
            if (item.isShow_read_label()) {
                refresh_layout.setVisibility(View.VISIBLE);
            } else {
                refresh_layout.setVisibility(View.GONE);
            }

            iv_thumb.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.VISIBLE);
            tv_tag.setVisibility(View.VISIBLE);
            tv_icon.setVisibility(View.VISIBLE);

            // 渲染数据
            tv_title.setText(item.getTitle() == null ? context.getString(R.string.no_title)
                    : item.getTitle());
            //避免闪现
            iv_thumb.setImageResource(R.drawable.loading_big_default_bg);
            // Tags follow the shared rule: -2 for ads, the appid otherwise.
            if (item.getPoster_id() != 0) {
                ActivityUtils.setNewsItemTag(context, news_item_tag_layout, tv_tag, tv_icon, -2);
            } else {
                ActivityUtils.setNewsItemTag(context, news_item_tag_layout, tv_tag, tv_icon, item
                        .getAppid());
            }
            // Inline play needs both a non-empty video URL and appid 4. Anything else, including
            // "video" info-type items with another appid, gets a plain picture that opens through
            // the list.
            if (!StringUtils.isEmpty(item.getVideo()) && item.getAppid() == 4) {
                tv_center.setVisibility(View.VISIBLE);

                AppImageUtils.setNewsItemImage(context, item.getThumb(), iv_thumb, ImageOptionsUtils.getListOptions(2), R.drawable.loadfail_big_default_bg);


                // A tap first sends the statistics request with AppConfig.TJs[3], then starts
                // playback.
                video_layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        //请求视频播放量统计
                        CTMediaCloudRequest.getInstance().requestTj(item
                                        .getContentid(), item.getAppid(), AppConfig.TJs[3]);
                        // Passes the list, the video_container id, the row position, the video
                        // URL, an empty string, the thumb, the shared ImageLoader, and whether
                        // live_stat equals 4.
                        IjkVideoPlayerManager
                                .getInstance().listVideoPlayer
                                (listView, R
                                        .id.video_container, position, item.getVideo(), "",
                                        item.getThumb(), ImageLoader
                                                .getInstance(), item
                                                .getLive_stat() == 4);
                    }
                });
            } else {
                iv_thumb.setVisibility(View.VISIBLE);
                tv_center.setVisibility(View.GONE);
                AppImageUtils.setNewsItemImage(context, item.getThumb(), iv_thumb, ImageOptionsUtils.getListOptions(2), R.drawable.loading_big_default_bg);

                // A non-playable item turns a tap on the picture into a list item click.
                video_layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Without a list the tap does nothing, since getNewsItemView passes
                        // whatever ListView the caller gave it.
                        if (listView == null) {
                            return;
                        }
                        // ListView positions include header views, so the header count is added.
                        // Example: position 2 with one header becomes item 3, and that value is
                        // also used as the id.
                        listView.performItemClick((View) video_layout.getParent(), position + listView
                                .getHeaderViewsCount(), position + listView.getHeaderViewsCount());
                    }
                });
            }
            // Read styling is applied at the end of setData, after the title text and tags are
            // set.
            ReadedItemDao.applyReadedStyle(context, item.getIsReaded(), tv_title);
        }
    }

}
