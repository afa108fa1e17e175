/*
 * Lists the recommended Weibo or WeChat accounts in a grid, chosen by the type extra: 0 means
 * Weibo and any other value means WeChat. One request runs at a time, guarded by a flag. On
 * success it fills the adapter, and on a null list or a failure it switches the loading view to an
 * empty or error state, with retry sending the request again. Tapping an account's icon opens
 * WeiboPublicIDActivity with that account's id, the type and the name.
 */
package com.drabetro.cloud.wechatandweibo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.TwoWeiEntity;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class WeiBoNameActivity extends BaseActivity {
    private int type;
    private WeiboNameAdapter adapter;
    private GridView gridView;
    private LoadingView loadingView;
    /**
     * True from the moment a request starts until either callback runs; requestData and retry both
     * check it, so taps cannot start a second request.
     */
    private boolean loading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.weibo_name_gridview;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void onClick(View v) {

    }

    public void requestData() {
        // A request is already running, so this call does nothing.
        if (loading) {
            return;
        }
        loading = true;
        // Type 0 asks for the Weibo list and any other type for the WeChat list; both handle the
        // result the same way.
        if (type==0){
            CTMediaCloudRequest.getInstance().requestWeiBoRecommendList(TwoWeiEntity.class,
                    new CmsSubscriber(activity) {
                        @Override
                        public void onSuccess(Object s) {
                            TwoWeiEntity entity = (TwoWeiEntity) s;
                            handleEntity(entity);
                        }
                        public void handleEntity(TwoWeiEntity entity) {
                            loading=false;
                            // Only a null list counts as no data; an empty list hides the loading
                            // view and leaves the grid empty.
                            if (entity.getList() != null) {
                                loadingView.hide();
                                adapter.setData(entity.getList());
                            } else {
                                loadingView.showNoData();
                            }
                        }
                        @Override
                        public void onFailure(String msg) {
                            // The flag is cleared before the error state appears, so retry can
                            // start a new request.
                            loading = false;
                            loadingView.showLoadFailed();
                        }
                    });
        }else {
            CTMediaCloudRequest.getInstance().requestWeChatRecommendList(TwoWeiEntity.class,
                    new CmsSubscriber(activity){
                        @Override
                        public void onSuccess(Object o) {
                            TwoWeiEntity entity = (TwoWeiEntity) o;
                            handleEntity(entity);
                        }
                        public void handleEntity(TwoWeiEntity entity) {
                            loading=false;
                            if (entity.getList() != null) {
                                loadingView.hide();
                                adapter.setData(entity.getList());
                            } else {
                                loadingView.showNoData();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            loading = false;
                            loadingView.showLoadFailed();
                        }
                    });

        }
    }

    @Override
    protected void initView() {
        TitleView mTitleView = (TitleView) findView(R.id.title_view);
        // The type read in initData picks the title, e.g. 0 gives the Weibo title, and the
        // platform suffix is added to either.
        String title = type == 0 ? getString(R.string.weibo_title) : getString(R.string.wechat_title);
        mTitleView.setTitle(title + getString(R.string.platform_recommed));
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setOnTouchListener(this);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry only starts a request if none is running.
                if (!loading) {
                    loadingView.showLoading();
                    requestData();
                }
            }
        });

        gridView = (GridView) findView(R.id.weibo_name_grid);
        gridView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void afterViewInit() {
        loadingView.showLoading();
        // The adapter starts with an empty list and is attached before the request, so the grid
        // shows nothing until setData.
        adapter = new WeiboNameAdapter(activity,
                new ArrayList<TwoWeiEntity.MetaData>());
        gridView.setAdapter(adapter);
        requestData();
    }

     class WeiboNameAdapter extends BaseListAdapter<TwoWeiEntity.MetaData> {
        /**
         * Overwritten on each bind with the item at the position being drawn; it is not tied to
         * any one row.
         */
        TwoWeiEntity.MetaData item;
        private DisplayImageOptions displayOptions;

        /**
         * Images use memory caching, exact scaling and RGB_565 decoding, with one drawable while
         * loading or for an empty URI and another on failure.
         */
        public WeiboNameAdapter(Context context, List<TwoWeiEntity.MetaData> list) {
            super();
            init(context, list);
            //图片显示
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.loading_more_default_bg) //设置图片在下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.loading_more_default_bg)  //设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.loadfail_more_default_bg) //设置图片加载/解码过程中错误时候显示的图片
                    .cacheInMemory(true) //启用内存缓存
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY)  //设置图片以如何的编码方式显示
                    .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型
                    .considerExifParams(true)
                    .resetViewBeforeLoading(false)  //设置图片在下载前是否重置，复位
                    .displayer(new SimpleBitmapDisplayer())
                    .build();

        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and their views cached in a ViewHolder tag; recycled rows
            // reuse the tag and skip the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adp_gac_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.lgv_menu_image);
                holder.nameText = (TextView) convertView.findViewById(R.id.lgv_menu_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            item = list.get(position);
            holder.nameText.setText(item.getName());
            ImageLoader2.displayImage(WeiBoNameActivity.this.activity, item.getIcon(), holder.icon, R.drawable.loading_more_default_bg,displayOptions);
            // Each bind sets a new listener, so a recycled icon always opens the item at its
            // current position.
            holder.icon.setOnClickListener(new ItemClickListener(position));
            return convertView;
        }

         class ViewHolder {
            private ImageView icon;

            private TextView nameText;
        }

         class ItemClickListener implements View.OnClickListener {
            private TwoWeiEntity.MetaData item;
            private int position;

            public ItemClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // The item is read from the list when the icon is tapped, not when the row was
                // drawn.
                item = list.get(position);
                switch (v.getId()) {
                    case R.id.lgv_menu_image:{
                        Intent intent = new Intent();
                        intent.setClass(WeiBoNameActivity.this.activity, WeiboPublicIDActivity.class);
                        // Passes the Weibo id for type 0 and the WeChat id otherwise, with the
                        // same type so the next screen picks the matching fragment.
                        intent.putExtra("id", type==0 ? item.getWeiboid() : item.getWechatid());
                        intent.putExtra("type", type);
                        intent.putExtra("title", item.getName());
                        startActivity(intent);
                    }
                    break;
                }


            }
        }

    }

}
