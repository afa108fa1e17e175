/*
 * Dialog that slides in from the right and shows TV program pages, one per date. The item, the
 * date list and the starting position come from the arguments. A vertical date list and a
 * ViewPager share the same date entities. Clicking a date moves the pager through showPage, and a
 * page change marks that date selected and scrolls the list to it through selectDate.
 * selectedPosition tracks the date last shown.
 */
package com.drabetro.cloud.views;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.drabetro.cloud.adapters.BaseItemAdapter;
import com.drabetro.cloud.adapters.DateAdapter;
import com.drabetro.cloud.adapters.TvBProgramViewPagerAdapter;
import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.drabetro.jnxw.R;

import java.util.ArrayList;

public class TvBroadcastProgramDialogFragment extends DialogFragment {
    private TvBroadcastItemEntity item;
    private ArrayList<TvBroadcastDateEntity> dateEntities;
    private RecyclerView dateRecycler;
    private DateAdapter dateAdapter;
    private SlideViewPager viewPager;
    private TvBProgramViewPagerAdapter pagerAdapter;
    private int selectedPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments holding "itemEntity", "dateEntities" and "position", or these calls
        // fail.
        item = (TvBroadcastItemEntity) getArguments().getSerializable("itemEntity");
        dateEntities = (ArrayList<TvBroadcastDateEntity>) getArguments().getSerializable("dateEntities");
        selectedPosition = getArguments().getInt("position");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // The right gravity and the AnimRight window animation make the dialog slide in from the
        // right edge.
        window.setWindowAnimations(R.style.AnimRight);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.RIGHT;
        window.setAttributes(layoutParams);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // FLAG_DIM_BEHIND is set with a dim amount of 0, so nothing behind the dialog darkens, and
        // alpha 0.8 makes the whole dialog window slightly translucent. This is reapplied on every
        // onStart.
        layoutParams.dimAmount = 0.0f;
        layoutParams.alpha = 0.8f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(layoutParams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tvb_program_dialog_fragment_layout, container);
        View contentContainer = view.findViewById(R.id.content_container);
        ViewGroup.LayoutParams layoutParams = contentContainer.getLayoutParams();
        // Multiplying before dividing keeps precision; for example, a 1080 px screen gives 7560 /
        // 12 = 630 px.
        layoutParams.width = (DeviceUtils.getScreenWidth(getContext()) * 7) / 12;
        contentContainer.setLayoutParams(layoutParams);
        // The date list is built first because a page change in the pager calls selectDate, which
        // uses dateAdapter and dateRecycler.
        initDateList(view);
        initViewPager(view);

        return view;

    }

    private void initViewPager(View view) {
        viewPager = (SlideViewPager) view.findViewById(R.id.program_viewpager);
        viewPager.setScanScroll(false);
        pagerAdapter = new TvBProgramViewPagerAdapter(getChildFragmentManager(), dateEntities, item, 2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectDate(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Opens on the date passed in the arguments.
        showPage(selectedPosition);
    }

    private void initDateList(View view) {
        dateRecycler = (RecyclerView) view.findViewById(R.id.date_recyclerview);
        dateAdapter = new DateAdapter(getContext(), dateEntities, 2);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        dateRecycler.setLayoutManager(llm);
        dateRecycler.setAdapter(dateAdapter);
        dateAdapter.setOnItemClickListener(new BaseItemAdapter.OnDateClickListener() {
            @Override
            public void onDateClick(View v, int position) {
                showPage(position);
            }
        });
    }

    /**
     * Marks only the entity at position as selected, redraws the list and scrolls it so the date
     * is visible.
     */
    private void selectDate(int position) {
        selectedPosition = position;
        for (int i = 0; i < dateEntities.size(); i++) {
            TvBroadcastDateEntity dateEntity = dateEntities.get(i);
            dateEntity.setSelected(i == position);
        }
        dateAdapter.notifyDataSetChanged();
        dateRecycler.scrollToPosition(position);
    }

    /**
     * Moves the pager only; the date highlight follows through onPageSelected.
     */
    private void showPage(int position) {
        selectedPosition = position;
        viewPager.setCurrentItem(position);
    }

}
