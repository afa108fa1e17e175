package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.entities.GoodsEntity;
import com.drabetro.jnxw.R;

/**
 * Looping pages of the points mall's limited-time goods: picture, name and price in points. With
 * more than one goods the pages are the goods plus one copy at each end. A tap reports the goods'
 * index.
 */
public class SeckillGoodsAdapter extends LoopPagerAdapter<GoodsEntity> {

    private OnGoodsClickListener onGoodsClickListener;

    public SeckillGoodsAdapter(Context context) {
        super(context);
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

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int index = getIndex(position);
        View page = LayoutInflater.from(context).inflate(R.layout.adapter_seckill_goods_item, container, false);
        ModuleLoopAdapter.bindGoods(page, items.get(index));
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
}
