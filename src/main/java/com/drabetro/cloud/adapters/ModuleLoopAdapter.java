/*
 * Fills the points-mall module list: each row holds a module's title and a strip of goods cells
 * built from its module_data. getItemView uses the context and list inherited from
 * BaseListAdapter, rebuilds the strip on every call and fills each cell through the static
 * bindGoods. Tapping a cell opens IntegarlGoodDetailActivity with that goods' id and the statement
 * stored at the moment of the tap.
 */
package com.drabetro.cloud.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.IntegarlGoodDetailActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.GoodsEntity;
import com.drabetro.cloud.entities.ModuleLoopEntity;
import com.drabetro.jnxw.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Goods modules of the points mall: each row is a module's title over its goods. Tapping a goods
 * opens its detail with the mall's statement.
 */
public class ModuleLoopAdapter extends BaseListAdapter<ModuleLoopEntity> {

    /**
     * Read inside each click listener, so a later setStatement also reaches cells already drawn;
     * it stays null until set.
     */
    private String statement;

    public ModuleLoopAdapter() {
    }

    /**
     * The mall's statement, handed to the goods detail screen.
     */
    public void setStatement(String statement) {
        this.statement = statement;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_module_loop_item, parent, false);
        }
        ModuleLoopEntity module = list.get(position);
        ((TextView) convertView.findViewById(R.id.adapter_module_title)).setText(module.getModule_name());
        LinearLayout goodsLayout = (LinearLayout) convertView.findViewById(R.id.adapter_module_goods);
        // A recycled row still holds the previous module's goods cells, which would otherwise pile
        // up in front of the new ones.
        goodsLayout.removeAllViews();
        // A module without goods data shows only its title.
        if (module.getModule_data() != null) {
            for (final GoodsEntity goods : module.getModule_data()) {
                // Passing goodsLayout as parent with attach false gives the cell LinearLayout
                // params; the addView below attaches it.
                View cell = LayoutInflater.from(context).inflate(R.layout.adapter_seckill_goods_item, goodsLayout, false);
                bindGoods(cell, goods);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, IntegarlGoodDetailActivity.class);
                        // Each listener captures its own final goods, so the id sent always
                        // matches the tapped cell.
                        intent.putExtra("goods_id", goods.getGoods_id());
                        intent.putExtra("statement", statement);
                        context.startActivity(intent);
                    }
                });
                goodsLayout.addView(cell);
            }
        }
        return convertView;
    }

    /**
     * Shows a goods' picture, name and price in points in a cell of adapter_seckill_goods_item.
     */
    static void bindGoods(View cell, GoodsEntity goods) {
        ImageView imageView = (ImageView) cell.findViewById(R.id.adapter_goods_image);
        ImageLoader.getInstance().displayImage(goods.getThumb_url(), imageView, ImageOptionsUtils.getListOptions(1));
        ((TextView) cell.findViewById(R.id.adapter_goods_name)).setText(goods.getName());
        ((TextView) cell.findViewById(R.id.adapter_goods_integral)).setText(goods.getIntegral());
    }
}
