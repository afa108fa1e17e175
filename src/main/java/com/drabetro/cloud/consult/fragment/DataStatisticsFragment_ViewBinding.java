/*
 * Connects a DataStatisticsFragment to its layout: the constructor looks up each view by id in the
 * given root, assigns it to the matching fragment field, and routes clicks on the three tab
 * layouts to onViewClicked. unbind undoes all of this by clearing the fields and listeners and
 * then dropping the target. The constructor must run before the fragment reads any bound field,
 * and unbind may be called only once.
 */
package com.drabetro.cloud.consult.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.drabetro.cloud.consult.view.PieChartView;
import com.drabetro.cloud.consult.view.SplineChart01View;
import com.drabetro.cloud.consult.view.SplineChartView;
import com.drabetro.jnxw.R;

public class DataStatisticsFragment_ViewBinding<T extends DataStatisticsFragment> implements Unbinder
{
    /**
     * Non-null while bound; unbind sets it to null, and that marks the bindings as cleared.
     */
    protected T target;

    /**
     * The clickable views are kept here as well, because unbind nulls the fragment's own fields
     * before it removes the listeners.
     */
    private View llAllView;
    private View llYearView;
    private View llMonthView;

    public DataStatisticsFragment_ViewBinding(final T target, View source)
    {
        this.target = target;

        // The required lookups throw when the id is missing or the view has another type, and the
        // quoted description names the field in that error.
        target.tvConsultTotalNum = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_consult_total_num, "field 'tvConsultTotalNum'", TextView.class);
        target.tvMonthAskNum = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_month_ask_num, "field 'tvMonthAskNum'", TextView.class);
        target.tvMonthReplyNum = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_month_reply_num, "field 'tvMonthReplyNum'", TextView.class);
        target.spChartSatisfaction = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sp_chart_satisfaction, "field 'spChartSatisfaction'", SplineChartView.class);
        target.spChartResponse = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sp_chart_response, "field 'spChartResponse'", SplineChart01View.class);
        target.pieChartView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pie_chart_view, "field 'pieChartView'", PieChartView.class);
        target.tvAll = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
        target.viewAll = butterknife.internal.Utils.findRequiredView(source, R.id.view_all, "field 'viewAll'");
        // The view is looked up once as a plain View, cast for the typed field, and then reused
        // for the listener and the stored reference.
        View view1 = butterknife.internal.Utils.findRequiredView(source, R.id.ll_all, "field 'llAll' and method 'onViewClicked'");
        target.llAll = butterknife.internal.Utils.castView(view1, R.id.ll_all, "field 'llAll'", LinearLayout.class);
        this.llAllView = view1;
        // ButterKnife's debouncing listener forwards the click through doClick and filters out
        // rapid repeat clicks, so a double tap does not send two rate requests.
        view1.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });

        target.tvYear = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
        target.viewYear = butterknife.internal.Utils.findRequiredView(source, R.id.view_year, "field 'viewYear'");
        View view2 = butterknife.internal.Utils.findRequiredView(source, R.id.ll_year, "field 'llYear' and method 'onViewClicked'");
        target.llYear = butterknife.internal.Utils.castView(view2, R.id.ll_year, "field 'llYear'", LinearLayout.class);
        this.llYearView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });

        target.tvMonth = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
        target.viewMonth = butterknife.internal.Utils.findRequiredView(source, R.id.view_month, "field 'viewMonth'");
        View view3 = butterknife.internal.Utils.findRequiredView(source, R.id.ll_month, "field 'llMonth' and method 'onViewClicked'");
        target.llMonth = butterknife.internal.Utils.castView(view3, R.id.ll_month, "field 'llMonth'", LinearLayout.class);
        this.llMonthView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // A second unbind call fails here instead of clearing already-null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields is what lets the fragment's show methods detect that the view is
        // gone.
        target.tvConsultTotalNum = null;
        target.tvMonthAskNum = null;
        target.tvMonthReplyNum = null;
        target.spChartSatisfaction = null;
        target.spChartResponse = null;
        target.pieChartView = null;
        target.tvAll = null;
        target.viewAll = null;
        target.llAll = null;
        target.tvYear = null;
        target.viewYear = null;
        target.llYear = null;
        target.tvMonth = null;
        target.viewMonth = null;
        target.llMonth = null;

        // Detaches through the stored views, because the matching fragment fields were already set
        // to null above.
        this.llAllView.setOnClickListener(null);
        this.llAllView = null;
        this.llYearView.setOnClickListener(null);
        this.llYearView = null;
        this.llMonthView.setOnClickListener(null);
        this.llMonthView = null;

        this.target = null;
    }
}
