/*
 * Turns a list of gallery entries into ViewPager pages. An entry that carries a recommendation
 * list becomes a two-column grid, and any other entry becomes a single picture view. The pager
 * asks instantiateItem for a page, which is added to the container and returned as its own key;
 * destroyItem later removes that same view. setImages swaps the list and, through getItemPosition,
 * forces every page to be rebuilt.
 */
package com.drabetro.cloud.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.GalleryDeailEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.widget.TouchImageView;
import com.drabetro.jnxw.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a gallery: each picture in a zoomable view, and, when the gallery has
 * recommendations, a last page with a grid of recommended galleries. Tapping a recommendation
 * opens it; with a site id, the opened items are marked as that site's.
 */
public class PhotoViewPagerAdapter extends PagerAdapter {

    /**
     * Never null after construction or setImages, because a null list is replaced by an empty one,
     * so getCount returns 0 instead of failing.
     */
    private List<GalleryDeailEntity.GalleryImages> images;
    private Activity activity;
    /**
     * May be null; when it is null or empty, tapped recommendations keep whatever site id they
     * already had.
     */
    private String siteId;

    public PhotoViewPagerAdapter(List<GalleryDeailEntity.GalleryImages> images, Activity activity) {
        this(images, activity, null);
    }

    public PhotoViewPagerAdapter(List<GalleryDeailEntity.GalleryImages> images, Activity activity, String siteId) {
        this.images = images == null ? new ArrayList<GalleryDeailEntity.GalleryImages>() : images;
        this.activity = activity;
        this.siteId = siteId;
    }

    /**
     * Replaces the pages and rebuilds them.
     */
    public void setImages(List<GalleryDeailEntity.GalleryImages> images) {
        this.images = images == null ? new ArrayList<GalleryDeailEntity.GalleryImages>() : images;
        // Together with POSITION_NONE from getItemPosition, this makes the pager throw away every
        // existing page and build each one again from the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough to match a view to its page.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells ViewPager that no cached page keeps its place, so after
        // notifyDataSetChanged all pages are destroyed and instantiated again.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GalleryDeailEntity.GalleryImages image = images.get(position);
        View page;
        // Only the presence of the recommendation list decides the page kind, and the entry's
        // image is then ignored; an empty list still yields the grid, just with no cells.
        if (image.getCommendsImgs() != null) {
            page = createCommendsPage(image.getCommendsImgs());
        } else {
            TouchImageView imageView = new TouchImageView(activity);
            // Placeholder shown until ImageLoader delivers the picture at image.getImage() into
            // the same view.
            imageView.setImageResource(R.drawable.loading_big_default_bg);
            ImageLoader.getInstance().displayImage(image.getImage(), imageView, ImageOptionsUtils.getListOptions(2));
            page = imageView;
        }
        // The page must be added to the container before it is returned, because the returned key
        // is what destroyItem later removes.
        container.addView(page, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        return page;
    }

    /**
     * The grid's adapter and click listener both read the commends list itself, not a copy, and
     * that same list is handed to the detail screen.
     */
    private View createCommendsPage(final List<NewItem> commends) {
        GridView gridView = new GridView(activity);
        gridView.setNumColumns(2);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return commends.size();
            }

            @Override
            public NewItem getItem(int position) {
                return commends.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_photo_view_pager_item, parent, false);
                }
                NewItem item = commends.get(position);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.adapter_photo_commend_image);
                ImageLoader.getInstance().displayImage(item.getThumb(), imageView, ImageOptionsUtils.getListOptions(1));
                ((TextView) convertView.findViewById(R.id.adapter_photo_commend_title)).setText(item.getTitle());
                return convertView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Writes siteId onto every recommended item, changing the shared NewItem objects,
                // before the list is opened.
                if (!TextUtils.isEmpty(siteId)) {
                    for (NewItem item : commends) {
                        item.setSiteid(siteId);
                    }
                }
                // position indexes into commends, so the detail screen opens on the tapped item
                // with the whole list available.
                ActivityUtils.startNewsDetailActivity(activity, position, commends);
            }
        });
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem for this position.
        container.removeView((View) object);
    }
}
