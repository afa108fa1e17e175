package com.drabetro.cloud.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.GoodsEntity;
import com.drabetro.jnxw.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Looping pages of the points mall's limited-time goods: picture, name and price in points. With
 * more than one goods the pages are the goods plus one copy at each end. A tap reports the goods'
 * index.
 */
public class SeckillGoodsAdapter extends PagerAdapter {

    private final Context context;
    private final List<GoodsEntity> goods = new ArrayList<GoodsEntity>();
    private OnGoodsClickListener onGoodsClickListener;

    public SeckillGoodsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Told the index of a tapped goods.
     */
    public interface OnGoodsClickListener {
        void onGoodsClick(int index);
    }

    public void setOnGoodsClickListener(OnGoodsClickListener listener) {
        this.onGoodsClickListener = listener;
    }

    public void setData(List<GoodsEntity> list) {
        if (list != null) {
            goods.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        goods.clear();
        notifyDataSetChanged();
    }

    private int getIndex(int page) {
        int count = goods.size();
        return count <= 1 ? 0 : (page - 1 + count) % count;
    }

    @Override
    public int getCount() {
        return goods.size() <= 1 ? goods.size() : goods.size() + 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int index = getIndex(position);
        View page = LayoutInflater.from(context).inflate(R.layout.adapter_seckill_goods_item, container, false);
        ModuleLoopAdapter.bindGoods(page, goods.get(index));
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGoodsClickListener != null) {
                    onGoodsClickListener.onGoodsClick(index);
                }
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
