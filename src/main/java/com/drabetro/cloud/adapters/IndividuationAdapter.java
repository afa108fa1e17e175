/*
 * A block's type comes from its content. A non-empty service list makes a service block; failing
 * that, a non-empty account list makes an account block; anything else is a news block.
 * createBlockView builds a view for a type, and bindBlock fills it, rebuilding the entry rows and
 * routing every tap through dispatch. The RecyclerView page reaches these through the holder
 * methods and the ListView page through getView. ListView observers are kept in listObservable,
 * and only setList notifies them.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.IndividuationListEntity;
import com.drabetro.cloud.entities.IndividuationService;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.views.BaseIndividuationNewsView;
import com.drabetro.cloud.views.FiveIndividuationNewsView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerEvents;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Blocks of the personalised page: type 1 a block of services, type 2 a block of news, type 3 a
 * block of official accounts (each with a follow button while not followed). A tap on an entry
 * is reported as (type, view, block position, entry position, whether the follow button was
 * tapped). The page exists as a ListView and as a RecyclerViewWithHeaderFooter, so this adapter
 * serves both.
 */
public class IndividuationAdapter extends RecyclerEvents<IndividuationListEntity> implements ListAdapter {

    /**
     * These three codes also serve as the view types for both pages.
     */
    private static final int TYPE_SERVICE = 1;
    private static final int TYPE_NEWS = 2;
    private static final int TYPE_PLATFORM = 3;

    /**
     * Holds only the observers a ListView registers, kept apart from the RecyclerView's own
     * notifications.
     */
    private final DataSetObservable listObservable = new DataSetObservable();
    private OnItemActionListener itemActionListener;
    private OnChildClickListener childClickListener;

    public IndividuationAdapter(Context context) {
        super(context);
    }

    /**
     * Told of taps on entries, for the ListView page.
     */
    public interface OnItemActionListener {
        void onItemAction(int type, View view, int position, int itemPosition, boolean fromAttention);
    }

    /**
     * Told of taps on entries, for the RecyclerView page.
     */
    public interface OnChildClickListener {
        void onChildClick(int type, View view, int position, int itemPosition, boolean fromAttention);
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.itemActionListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.childClickListener = listener;
    }

    /**
     * Each tap goes to every listener that is set, so with both set, one tap is reported twice,
     * once to each.
     */
    private void dispatch(int type, View view, int position, int itemPosition, boolean fromAttention) {
        if (itemActionListener != null) {
            itemActionListener.onItemAction(type, view, position, itemPosition, fromAttention);
        }
        if (childClickListener != null) {
            childClickListener.onChildClick(type, view, position, itemPosition, fromAttention);
        }
    }

    @Override
    public void setList(List<IndividuationListEntity> list) {
        // After the base class takes the new list, ListView observers are told as well, so a
        // ListView page redraws too.
        super.setList(list);
        listObservable.notifyChanged();
    }

    /**
     * Only views built after this call use the new context; views already created keep the one
     * they were inflated with.
     */
    public void setList(Context context, List<IndividuationListEntity> list) {
        this.context = context;
        setList(list);
    }

    public List<IndividuationListEntity> getList() {
        return dataList;
    }

    @Override
    public IndividuationListEntity getItem(int position) {
        return dataList.get(position);
    }

    /**
     * The order of the checks matters. An entity with 2 services and 3 accounts becomes
     * TYPE_SERVICE, and its accounts are not shown. An entity with neither list becomes TYPE_NEWS.
     */
    private static int typeOf(IndividuationListEntity entity) {
        if (entity.getService() != null && !entity.getService().isEmpty()) {
            return TYPE_SERVICE;
        }
        if (entity.getCtmedia() != null && !entity.getCtmedia().isEmpty()) {
            return TYPE_PLATFORM;
        }
        return TYPE_NEWS;
    }

    @Override
    public int getItemViewType(int position) {
        return typeOf(dataList.get(position));
    }

    private View createBlockView(ViewGroup parent, int type) {
        if (type == TYPE_NEWS) {
            FiveIndividuationNewsView newsView = new FiveIndividuationNewsView(context);
            // A view built in code has no layout params of its own, so it is given full width and
            // its content's height.
            newsView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            return newsView;
        }
        // Service blocks and account blocks share one layout: a title above an entries container.
        return LayoutInflater.from(context).inflate(R.layout.adapter_individuation_item, parent, false);
    }

    private void bindBlock(View blockView, final int position) {
        IndividuationListEntity entity = dataList.get(position);
        // The type is worked out again from the entity. It matches the view passed in because both
        // pages create views from the same typeOf result.
        int type = typeOf(entity);
        if (type == TYPE_NEWS) {
            FiveIndividuationNewsView newsView = (FiveIndividuationNewsView) blockView;
            newsView.bindEntity(entity);
            // The listener is replaced on each bind, so a recycled news view reports its current
            // block position.
            newsView.setOnNewsItemClickListener(new BaseIndividuationNewsView.OnNewsItemClickListener() {
                @Override
                public void onItemClick(View view, int itemPosition) {
                    dispatch(TYPE_NEWS, view, position, itemPosition, false);
                }
            });
            return;
        }
        ((TextView) blockView.findViewById(R.id.adapter_individuation_title)).setText(entity.getTitle());
        LinearLayout entries = (LinearLayout) blockView.findViewById(R.id.adapter_individuation_entries);
        // Entries are rebuilt from scratch on each bind; otherwise a recycled block would keep the
        // rows of the block it showed before.
        entries.removeAllViews();
        if (type == TYPE_SERVICE) {
            List<IndividuationService> services = entity.getService();
            for (int i = 0; i < services.size(); i++) {
                // This final copy lets each entry's listener report its own index.
                final int itemPosition = i;
                TextView serviceView = new TextView(context);
                serviceView.setText(services.get(i).getName());
                serviceView.setTextColor(0xff333333);
                // The single-argument setTextSize takes scaled pixels (sp).
                serviceView.setTextSize(15);
                // Converts 10 dp to pixels; for example, at density 2.0 each row gets 20 px of
                // padding above and below.
                int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
                serviceView.setPadding(0, padding, 0, padding);
                serviceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatch(TYPE_SERVICE, v, position, itemPosition, false);
                    }
                });
                entries.addView(serviceView);
            }
        } else {
            List<PlatformDetailEntity> platforms = entity.getCtmedia();
            for (int i = 0; i < platforms.size(); i++) {
                final int itemPosition = i;
                PlatformDetailEntity platform = platforms.get(i);
                View cell = LayoutInflater.from(context).inflate(R.layout.adapter_individuation_platform_item, entries, false);
                ImageView avatarView = (ImageView) cell.findViewById(R.id.adapter_individuation_avatar);
                ImageLoader.getInstance().displayImage(platform.getAvatar(), avatarView, ImageOptionsUtils.getHeadOptions());
                ((TextView) cell.findViewById(R.id.adapter_individuation_name)).setText(platform.getAccountName());
                View followView = cell.findViewById(R.id.adapter_individuation_follow);
                // The follow button is hidden only when issubscribed is exactly 1; any other value
                // shows it.
                followView.setVisibility(platform.getIssubscribed() == 1 ? View.GONE : View.VISIBLE);
                followView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The follow button has its own listener, so a tap on it reports
                        // fromAttention true and does not also fire the cell's listener, which
                        // reports false.
                        dispatch(TYPE_PLATFORM, v, position, itemPosition, true);
                    }
                });
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatch(TYPE_PLATFORM, v, position, itemPosition, false);
                    }
                });
                entries.addView(cell);
            }
        }
    }

    // RecyclerView page

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The viewType here is the value getItemViewType returned, so the new view matches the
        // block it will show.
        return new RecyclerViewWithHeaderFooter.BaseViewHolder(createBlockView(parent, viewType));
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        // Entries handle their own taps; the block itself opens nothing.
        holder.itemView.setOnClickListener(null);
        // Binding after the listener is cleared means only entry taps reach dispatch.
        bindBlock(holder.itemView, position);
    }

    // ListView page

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A view is created only when none is offered for reuse; the ListView recycles views
            // per getItemViewType, so a reused view already has the right type.
            convertView = createBlockView(parent, getItemViewType(position));
            if (convertView instanceof FiveIndividuationNewsView) {
                // The RecyclerView params from createBlockView are replaced with plain ViewGroup
                // params for the ListView page.
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        bindBlock(convertView, position);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // The ListView needs every view type to be below this count. The block types are 1 to 3,
        // so 4 covers them.
        return 4;
    }

    @Override
    public boolean isEmpty() {
        return dataList.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // No row counts as enabled, so list-level taps and selection are off and taps arrive only
        // through the entry listeners.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Because observers are added only here, a ListView page learns of changes only through
        // setList.
        listObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        listObservable.unregisterObserver(observer);
    }
}
