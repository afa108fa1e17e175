/*
 * Builds the row views for a news list. getNewsItemStyle picks one of five card styles from an
 * item's appid and thumb_ratio, and getNewsItemView inflates or reuses a row for that style and
 * fills it through a matching holder. Each holder is stored on its row as a view tag keyed by its
 * layout resource id, so a recycled row is reused only when it was inflated for the same style.
 * Standard and big-picture cards use shared top, center and bottom views, the gallery card sizes
 * up to three 16:9 thumbnails to the screen width, and the politician card shows a picture, name
 * and summary.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.NewsItemBottomView;
import com.drabetro.cloud.views.NewsItemCenterView;
import com.drabetro.cloud.views.NewsItemTopView;
import com.drabetro.cloud.views.PlatformAttentionViewHolder;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 新闻列表卡片公共代码
 */
public class CardNewsItemUtils {

    /**
     * Style codes returned by getNewsItemStyle and switched on in getNewsItemView.
     */
    private static final int BIG_PIC = 0;
    private static final int GALLERY = 1;
    private static final int LEFT_PIC = 2;
    private static final int POLITICIAN = 3;
    private static final int PLATFORM_ATTENTION = 4;

    //新闻列表条目样式类型
    public static int getNewsItemStyle(NewItem item) {
        // The appid checks come first, so an appid of 309 or -11 picks its style whatever the
        // thumb_ratio.
        if (item.getAppid() == 309) {
            return PLATFORM_ATTENTION;
        } else if (item.getAppid() == -11) {
                return POLITICIAN;
        } else {
            // A thumb_ratio of 0 gives the gallery card, 2 gives the big-picture card, and 1 or
            // any other value gives the left-picture card.
            switch (item.getThumb_ratio()) {
                case 0:
                        return GALLERY;
                case 1:
                default:
                        return LEFT_PIC;
                case 2:
                        return BIG_PIC;
            }
        }
    }

    /**
     * converView may be null or a row of any style. The method returns the view to show: either
     * the reused converView or a new row inflated against parentView for its layout params but not
     * attached to it.
     */
    public static View getNewsItemView(Context context, NewItem item, View converView, ViewGroup parentView,
                                       int position, List<NewItem> list, ListView listView) {
        switch (getNewsItemStyle(item)) {
            case BIG_PIC: {
                CardNewsItemViewHolder holder;
                // A row inflated for another style has no tag under this layout key, so it is
                // replaced by a new inflation rather than bound with the wrong holder.
                if (converView != null && converView.getTag(R.layout.view_news_item_style_big_pic) != null) {
                    holder = (CardNewsItemViewHolder) converView.getTag(R.layout.view_news_item_style_big_pic);
                } else {
                    converView = LayoutInflater.from(context).inflate(R.layout.view_news_item_style_big_pic,
                            parentView, false);
                    holder = new CardNewsItemViewHolder(converView);
                    converView.setTag(R.layout.view_news_item_style_big_pic, holder);
                }
                holder.setData(item, position, list, listView);
            }
            break;
            case LEFT_PIC: {
                CardNewsItemViewHolder holder;
                if (converView != null && converView.getTag(R.layout.view_news_item_style_left_pic) != null) {
                    holder = (CardNewsItemViewHolder) converView.getTag(R.layout.view_news_item_style_left_pic);
                } else {
                    converView = LayoutInflater.from(context).inflate(R.layout.view_news_item_style_left_pic,
                            parentView, false);
                    holder = new CardNewsItemViewHolder(converView);
                    converView.setTag(R.layout.view_news_item_style_left_pic, holder);
                }
                holder.setData(item, position, list, listView);
            }
            break;
            case GALLERY: {
                GalleryViewHolder holder;
                if (converView != null && converView.getTag(R.layout.view_news_item_style_gallery) != null) {
                    holder = (GalleryViewHolder) converView.getTag(R.layout.view_news_item_style_gallery);
                } else {
                    converView = LayoutInflater.from(context).inflate(R.layout.view_news_item_style_gallery, parentView,
                            false);
                    holder = new GalleryViewHolder(context, converView);
                    converView.setTag(R.layout.view_news_item_style_gallery, holder);
                }
                holder.setData(item, position);
            }
            break;
            case POLITICIAN: {
                CardPoliticianViewHolder holder;
                if (converView != null && converView.getTag(R.layout.view_news_item_style_politician) != null) {
                    holder = (CardPoliticianViewHolder) converView.getTag(R.layout.view_news_item_style_politician);
                } else {
                    converView = LayoutInflater.from(context).inflate(R.layout.view_news_item_style_politician,
                            parentView, false);
                    holder = new CardPoliticianViewHolder(context, converView);
                    converView.setTag(R.layout.view_news_item_style_politician, holder);
                }
                holder.setData(item);
            }
            break;
            case PLATFORM_ATTENTION: {
                PlatformAttentionViewHolder holder;
                if (converView != null && converView.getTag(R.layout.view_news_list_paltform) != null) {
                    holder = (PlatformAttentionViewHolder) converView.getTag(R.layout.view_news_list_paltform);
                } else {
                    converView = LayoutInflater.from(context).inflate(R.layout.view_news_list_paltform,
                            parentView, false);
                    holder = new PlatformAttentionViewHolder(context, converView);
                    converView.setTag(R.layout.view_news_list_paltform, holder);
                }
                holder.setData(item);
            }
            break;
        }
        return converView;
    }

    /**
     * Binds both the big-picture and the left-picture layouts, which are looked up by the same
     * child ids, so one holder class serves both.
     */
    private static class CardNewsItemViewHolder{
        private NewsItemTopView topView;
        private NewsItemCenterView centerView;
        private NewsItemBottomView bottomView;
        private View refresh_layout;

        public CardNewsItemViewHolder(View convertView) {
            topView = (NewsItemTopView) convertView.findViewById(R.id.news_item_top);
            centerView = (NewsItemCenterView) convertView.findViewById(R.id.news_item_center);
            bottomView = (NewsItemBottomView) convertView.findViewById(R.id.news_item_bottom);
            refresh_layout =  convertView.findViewById(R.id.refresh_layout);
        }

        /**
         * Rebinds every field on each call because the holder moves between rows; the
         * read-position marker is set in both branches for the same reason.
         */
        public void setData(final NewItem item, final int position, final List<NewItem> mList, ListView listView) {
            if (item.isShow_read_label()) {
                // 显示上次看到此处
                refresh_layout.setVisibility(View.VISIBLE);
            } else {
                refresh_layout.setVisibility(View.GONE);
            }
            
            topView.setData(item);
            centerView.bind(item, position, listView);
            bottomView.bindItem(item, position, mList);
            // A new listener is set on each bind, so a tap on the center view plays audio for the
            // current position and list rather than those of an earlier row.
            centerView.setOnNewsItemCenterViewCenterClickListener(new NewsItemCenterView.OnNewsItemCenterViewClickListener() {
                @Override
                public void onNewsItemCenterViewCenterClickListener() {
                    bottomView.playAudio(position, mList);
                }
            });
        }
    }

    /**
     * Binds the gallery layout, which holds up to three thumbnails in one horizontal row.
     */
    private static class GalleryViewHolder {
        private Context context;
        private View refresh_layout;
        private NewsItemTopView topView;
        private NewsItemBottomView bottomView;
        private LinearLayout ll_gallery;
        private ImageView iv_thumb1, iv_thumb2, iv_thumb3;

        public GalleryViewHolder(Context context, View convertView) {
            this.context = context;
            refresh_layout = convertView.findViewById(R.id.refresh_layout);
            topView = (NewsItemTopView) convertView.findViewById(R.id.news_item_top);
            bottomView = (NewsItemBottomView) convertView.findViewById(R.id.news_item_bottom);
            ll_gallery = (LinearLayout) convertView.findViewById(R.id.ll_gallery);
            iv_thumb1 = (ImageView) convertView.findViewById(R.id.news_item_thumb1);
            iv_thumb2 = (ImageView) convertView.findViewById(R.id.news_item_thumb2);
            iv_thumb3 = (ImageView) convertView.findViewById(R.id.news_item_thumb3);
        }

        /**
         * imageWidth is one sixteenth of a thumbnail's width, so the width is 16 units and the
         * height 9 units, which keeps a 16:9 ratio.
         */
        private void setGalleryParams(ImageView thumb, float imageWidth) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) thumb.getLayoutParams();
            layoutParams.width = (int) (imageWidth * 16);
            layoutParams.height = (int) (imageWidth * 9);
            thumb.setLayoutParams(layoutParams);
        }

        public void setData(final NewItem item, int position) {
            if (item.isShow_read_label()) {
                // 显示上次看到此处
                refresh_layout.setVisibility(View.VISIBLE);
            } else {
                refresh_layout.setVisibility(View.GONE);
            }
            //由于item被复用了，先将显示的ImageView设置为Visible
            iv_thumb1.setVisibility(View.VISIBLE);
            iv_thumb2.setVisibility(View.VISIBLE);
            iv_thumb3.setVisibility(View.VISIBLE);
            topView.setData(item);
            // Unlike the other card styles, this one passes a null list to the bottom view.
            bottomView.bindItem(item, position, null);
            //设置Gallery的值
            setGallery(item);
        }

        /**
         * Sets each thumbnail to the loading placeholder, then loads images for the first one, two
         * or three URLs. A null thumb list falls back to the single thumb field, while an empty
         * list leaves all three thumbnails hidden.
         */
        private void setGallery(NewItem newItem) {
            ll_gallery.setVisibility(View.VISIBLE);
            iv_thumb1.setImageResource(R.drawable.card_loading_default_bg);
            iv_thumb2.setImageResource(R.drawable.card_loading_default_bg);
            iv_thumb3.setImageResource(R.drawable.card_loading_default_bg);
            List<String> imageList = newItem.getThumbs();
            if (imageList == null || imageList.size() == 0) {//如果没得到图片集则隐藏暂时的ImageView
                iv_thumb1.setVisibility(View.GONE);
                iv_thumb2.setVisibility(View.GONE);
                iv_thumb3.setVisibility(View.GONE);
                // Only a null list falls back to getThumb(); an empty but non-null list keeps
                // every thumbnail hidden.
                if (imageList == null && !StringUtils.isEmpty(newItem.getThumb())) {
                    iv_thumb1.setVisibility(View.VISIBLE);
                    ImageLoader2.displayImage(context, newItem.getThumb(), iv_thumb1, R.drawable.card_loading_default_bg, ImageOptionsUtils.getListOptions(10));
                }
            } else {
                if (imageList.size() == 1) {
                    ImageLoader2.displayImage(context, imageList.get(0), iv_thumb1, R.drawable.card_loading_default_bg, ImageOptionsUtils.getListOptions(10));
                } else if (imageList.size() == 2) {
                    ImageLoader2.displayImage(context, imageList.get(0), iv_thumb1, R.drawable.card_loading_default_bg, ImageOptionsUtils.getListOptions(10));
                    ImageLoader2.displayImage(context, imageList.get(1), iv_thumb2, R.drawable.card_loading_default_bg, ImageOptionsUtils.getListOptions(10));
                } else if (imageList.size() >= 3) {
                    // URLs past the third are ignored.
                    ImageLoader2.displayImage(context, imageList.get(0), iv_thumb1, R.drawable.card_loading_default_bg, ImageOptionsUtils.getListOptions(10));
                    ImageLoader2.displayImage(context, imageList.get(1), iv_thumb2, R.drawable.card_loading_default_bg, ImageOptionsUtils.getListOptions(10));
                    ImageLoader2.displayImage(context, imageList.get(2), iv_thumb3, R.drawable.card_loading_default_bg, ImageOptionsUtils.getListOptions(10));
                } else {
                    if (!StringUtils.isEmpty(newItem.getThumb()))
                        ImageLoader2.displayImage(context, newItem.getThumb(), iv_thumb1, R.drawable.card_loading_default_bg, ImageOptionsUtils.getListOptions(10));
                }
            }

            // imageCount follows the branches above. A null list with a thumb gives 1, a null list
            // without one gives 0, and otherwise the list size is used, capped at 3; for example,
            // five URLs give 3.
            int imageCount = 0;
            if (imageList == null) {
                if (!StringUtils.isEmpty(newItem.getThumb()))
                    imageCount = 1;
            } else {
                if (imageList.size() >= 3)
                    imageCount = 3;
                else
                    imageCount = imageList.size();
            }
            setImageViewWidthAndHeight(imageCount);
        }

        /**
         * 设置图集模式下的image大小
         *
         * @param imageCount 需要显示的image个数
         */
        private void setImageViewWidthAndHeight(int imageCount) {
            float totalWidth = ScreenUtils.getScreenWidth(context);
            float itemMargin = context.getResources().getDimension(R.dimen.DIMEN_2DP);
            float imageViewMargin = (context.getResources().getDimension(R.dimen.DIMEN_10DP)) * 2;
            float imageWidth = 0;
            // Takes the screen width, subtracts the two 10dp outer margins and one 2dp gap between
            // each pair of thumbnails, splits the rest evenly among imageCount thumbnails, and
            // divides by 16 to get the unit. For example, with a 1080 px screen, 60 px of outer
            // margin and 6 px gaps, three images give (1080 - 60 - 12) / 16 / 3 = 21, so each
            // thumbnail is 336 by 189 px.
            imageWidth = (totalWidth - imageViewMargin - itemMargin * (imageCount - 1)) / 16 / imageCount;
            switch (imageCount) {
                case 0:
                    // Hides the whole gallery row when there is no image to show.
                    ll_gallery.setVisibility(View.GONE);
                case 1:
                    setGalleryParams(iv_thumb1, imageWidth);
                    break;
                case 2:
                    setGalleryParams(iv_thumb1, imageWidth);
                    setGalleryParams(iv_thumb2, imageWidth);
                    break;
                // Only a count of 3 reaches here, since setGallery, the only caller, caps
                // imageCount at 3.
                default:
                    setGalleryParams(iv_thumb1, imageWidth);
                    setGalleryParams(iv_thumb2, imageWidth);
                    setGalleryParams(iv_thumb3, imageWidth);
                    break;
            }
        }
    }

    /**
     * Binds the politician layout: a picture, a name from the item's title and a description from
     * its summary.
     */
    private static class CardPoliticianViewHolder {
        private ImageView pic;
        private TextView name, des;
        private final Context mContext;

        public CardPoliticianViewHolder(Context mContext, View convertView) {
            this.mContext = mContext;
            pic = (ImageView) convertView.findViewById(R.id.news_item_iv_pic);
            name = (TextView) convertView.findViewById(R.id.news_item_tv_name);
            des = (TextView) convertView.findViewById(R.id.news_item_tv_des);
        }

        public void setData(NewItem item) {
            // Reset to visible first, because a reused row may have hidden its picture for an
            // earlier item with an empty thumb.
            pic.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(item.getThumb())) {
                pic.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(item.getThumb(), pic, ImageOptionsUtils.getListOptions(10));
            name.setText(item.getTitle());
            des.setText(item.getSummary());
        }
    }

}
