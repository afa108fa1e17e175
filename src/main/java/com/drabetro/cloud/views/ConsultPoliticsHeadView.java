/*
 * Builds a list header made of a banner of flash items, a paged grid of menu entries with a page
 * indicator, a search row, two tabs and a commit button. The constructor inflates the layout and
 * binds the views. setData then stores the entity and builds the banner and the menu pages from
 * it, in that order. Clicks on banners, menu items, search and commit, and tab changes, go to the
 * one listener set through setOnViewClickListener. Each of these calls checks that listener for
 * null first, so events that happen before a listener is set are dropped. The selected tab is kept
 * only in the styling of the tab views.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabetro.cloud.broken.entities.NewsBrokeItemEntity;
import com.drabetro.cloud.consult.adapter.ConsultMenuAdapter;
import com.drabetro.cloud.consult.adapter.ConsultPoliticsFunctionViewPagerAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.GlideImageLoader;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class ConsultPoliticsHeadView extends LinearLayout {
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.ll_new_reply)
    LinearLayout llNewReply;
    @BindView(R.id.ll_new_consult_politics)
    LinearLayout llNewConsultPolitics;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.view_new_reply)
    View viewNewReply;
    @BindView(R.id.view_new_consult_politics)
    View viewNewConsultPolitics;
    @BindView(R.id.tv_search_icon)
    TextView tvSearchIcon;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_new_reply)
    TextView tvNewReply;
    @BindView(R.id.tv_new_consult_politics)
    TextView tvNewConsultPolitics;
    @BindView(R.id.tv_commit_consult_politics)
    TextView tvCommitConsultPolitics;
    @BindView(R.id.vp_consult_politics_function)
    ViewPager vpConsultPoliticsFunction;
    @BindView(R.id.ll_consult_politics_function)
    LinearLayout llConsultPoliticsFunction;
    @BindView(R.id.idv_consult_politics_function)
    IndicatorView idvConsultPoliticsFunction;

    /**
     * Kept for the resource lookups done later inside listeners.
     */
    private Context context;
    /**
     * Last entity passed to setData; the banner page listener reads its flash list when a page is
     * selected.
     */
    private NewsBrokeItemEntity entity;
    /**
     * May be null; every forwarding call checks it first.
     */
    private OnHeadViewClickListener listener;

    public ConsultPoliticsHeadView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_fragment_consult_politics_head, this);
        // Must follow inflate, because binding looks up the ids among the children just inflated;
        // it also wires the @OnClick method.
        ButterKnife.bind(this);

        BgTool.setTextColorAndIcon(this.context, tvSearchIcon, R.string.text_icon_search,
                com.zt.player.R.color.color_999999, true);
    }

    /**
     * The entity's menu list is changed in place by getFlagData, and getMenu() must return a
     * non-null list because initFunctionMenu reads its size without a check.
     */
    public void setData(NewsBrokeItemEntity entity) {
        this.entity = entity;
        initBanner();
        initFunctionMenu();
    }

    private void initBanner() {
        // The banner is set up only when there are flash items; with a null or empty list it is
        // left untouched.
        if (entity.getFlash() != null && !entity.getFlash().isEmpty()) {
            // Titles are collected in the same order as the flash items, so title index i matches
            // banner position i.
            List<String> bannerTitles = new ArrayList<>();
            for (int i = 0; i < entity.getFlash().size(); i++) {
                bannerTitles.add(entity.getFlash().get(i).getTitle());
            }

            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The banner position is passed on unchanged.
                    if (listener != null) listener.onBannerClick(position);
                }
            });
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Both labels are looked up in the banner's view tree each time a page is
                    // selected, so they follow the page currently shown.
                    TextView tag = (TextView) banner.findViewById(R.id.five_slide_tag);
                    TextView source = (TextView) banner.findViewById(R.id.five_slide_source);
                    // TextUtils.isEmpty treats null as empty, so an item with no source shows the
                    // editor recommendation string.
                    source.setText(TextUtils.isEmpty(entity.getFlash().get(i).getSource()) ? context.getString(R.string.editor_recommendation) : entity.getFlash().get(i).getSource());
                    setTagText(entity.getFlash().get(i), tag);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // The flash items themselves serve as the image list and are loaded through
            // GlideImageLoader; auto-play moves to the next page every 3000 ms.
            banner.setBannerStyle(5).setImageLoader(new GlideImageLoader()).setImages(entity.getFlash()).setBannerTitles(bannerTitles).isAutoPlay(true).setDelayTime(3000).setIndicatorGravity(7).start();
        }
    }

    private void initFunctionMenu() {
        // Runs before the page count is worked out, so the entry it removes does not count toward
        // the pages.
        getFlagData();
        // The pager is half the screen width tall, and its container is 70 px taller; for a 1080 px
        // screen that is 540 px and 610 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (DeviceUtils.getScreenWidth(context) / 2.0F));
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (DeviceUtils.getScreenWidth(context) / 2.0F + 70.0F));
        llConsultPoliticsFunction.setLayoutParams(params2);
        vpConsultPoliticsFunction.setLayoutParams(params);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Pages hold 8 entries each, for example 9 entries give ceil(9/8) = 2 pages, 8 give 1, and
        // an empty menu gives 0 pages and an empty pager.
        int pageCount = (int) Math.ceil(entity.getMenu().size() * 1.0 / 8);

        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.item_consult_politics_recyclerview_vp, vpConsultPoliticsFunction, false);
            recyclerView.setLayoutParams(params);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            // Each adapter gets the whole menu list along with its page index i and the page size
            // 8.
            ConsultMenuAdapter menuAdapter = new ConsultMenuAdapter(context, entity.getMenu(), i, 8);
            recyclerView.setAdapter(menuAdapter);
            viewList.add(recyclerView);
            menuAdapter.setOnMenuItemClickListener(new ConsultMenuAdapter.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(int position) {
                    // The position reported by the adapter is passed on unchanged.
                    if (listener != null) listener.onMenuItemClick(position);
                }
            });
        }
        ConsultPoliticsFunctionViewPagerAdapter pagerAdapter = new ConsultPoliticsFunctionViewPagerAdapter(viewList);
        vpConsultPoliticsFunction.setAdapter(pagerAdapter);
        idvConsultPoliticsFunction.setIndicatorCount(vpConsultPoliticsFunction.getAdapter().getCount());
        idvConsultPoliticsFunction.setCurrentIndicator(vpConsultPoliticsFunction.getCurrentItem());
        // The indicator is shown only when there are at least two pages to move between.
        idvConsultPoliticsFunction.setVisibility(pageCount > 1 ? VISIBLE : GONE);
        // Keeps the highlighted dot in step with the page the user swipes to.
        vpConsultPoliticsFunction.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                idvConsultPoliticsFunction.setCurrentIndicator(i);
            }
        });
    }

    /**
     * Removes only the first entry whose id is 1 and returns right away, so the loop never goes on
     * over indices that the removal has shifted.
     */
    private void getFlagData() {
        // Drop the first menu entry with id 1
        for (int i = 0; i < entity.getMenu().size(); i++) {
            if (entity.getMenu().get(i).getId() == 1) {
                entity.getMenu().remove(i);
                return;
            }
        }
    }

    /**
     * Shows the tag first so that a tag hidden for an earlier page comes back. Items with a
     * non-zero poster_id get the ad label when has_ident is set and no tag otherwise. All other
     * items are labelled by appid, for example appid 4 gives the video label; an appid with no
     * case hides the tag.
     */
    private void setTagText(NewItem item, TextView tag) {
        tag.setVisibility(View.VISIBLE);
        if (item.getPoster_id() != 0) {
            if (item.isHas_ident()) {
                tag.setText(R.string.ad);
            } else {
                tag.setVisibility(View.GONE);
            }
        } else {
            switch (item.getAppid()) {
                case 10:
                    tag.setText(R.string.special);
                    break;
                case -9:
                    tag.setText(R.string.stick);
                    break;
                case 13:
                    tag.setText(R.string.survey);
                    break;
                case 11:
                    tag.setText(R.string.live);
                    break;
                case 12:
                    tag.setText(R.string.activity);
                    break;
                case 1:
                    tag.setText(R.string.hot_article);
                    break;
                case 5:
                    tag.setText(R.string.audio);
                    break;
                case 4:
                    tag.setText(R.string.video);
                    break;
                case 2:
                    tag.setText(R.string.gallery);
                    break;
                case 3:
                    tag.setText(R.string.link);
                    break;
                case 8:
                    tag.setText(R.string.vote);
                    break;
                case 308:
                    tag.setText(R.string.platform_account);
                    break;
                case 700:
                    tag.setText(R.string.political_official_account);
                    break;
                default:
                    tag.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * The two tab rows restyle the tabs through updateTabs, while search and commit only notify
     * the listener.
     */
    @OnClick({R.id.ll_search, R.id.ll_new_consult_politics, R.id.tv_commit_consult_politics, R.id.ll_new_reply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_new_reply:
                updateTabs("reply");
                break;
            case R.id.ll_new_consult_politics:
                updateTabs("latest");
                break;
            case R.id.ll_search:
                if (listener != null) listener.onSearchClick();
                break;
            case R.id.tv_commit_consult_politics:
                if (listener != null) listener.onCommitClick();
                break;
        }
    }

    /**
     * The chosen tab gets color_333333, an 18dp size and a visible underline. The other tab gets
     * color_666666, 15dp and an INVISIBLE underline, which still keeps its space. Sizes are passed
     * in px because getDimensionPixelSize has already converted them. A name other than "reply" or
     * "latest" deselects both tabs, and the listener is told the name in every case.
     */
    private void updateTabs(String tabName) {
        tvNewReply.setTextColor(context.getResources().getColor(TextUtils.equals(tabName, "reply") ? R.color.color_333333 : R.color.color_666666));
        tvNewReply.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(TextUtils.equals(tabName, "reply") ? R.dimen.DIMEN_18DP : R.dimen.DIMEN_15DP));
        viewNewReply.setVisibility(TextUtils.equals(tabName, "reply") ? VISIBLE : INVISIBLE);
        tvNewConsultPolitics.setTextColor(context.getResources().getColor(TextUtils.equals(tabName, "latest") ? R.color.color_333333 : R.color.color_666666));
        tvNewConsultPolitics.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(TextUtils.equals(tabName, "latest") ? R.dimen.DIMEN_18DP : R.dimen.DIMEN_15DP));
        viewNewConsultPolitics.setVisibility(TextUtils.equals(tabName, "latest") ? VISIBLE : INVISIBLE);
        if (listener != null) listener.onTabChanged(tabName);
    }

    /**
     * Replaces any earlier listener; passing null stops all forwarding.
     */
    public void setOnViewClickListener(OnHeadViewClickListener listener) {
        this.listener = listener;
    }

    public interface OnHeadViewClickListener {
        void onSearchClick();

        void onTabChanged(String tab);

        void onMenuItemClick(int position);

        void onBannerClick(int position);

        void onCommitClick();
    }
}
