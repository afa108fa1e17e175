package com.drabetro.cloud.consult.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import com.drabetro.cloud.consult.entity.DepartmentRateBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.a.e;
import org.xclcharts.a.f;
import org.xclcharts.a.g;
import org.xclcharts.b.d;
import org.xclcharts.renderer.XEnum;

public class SplineChartView extends BaseChartView {
    private String TAG = "SplineChartView";

    private List<Integer> colors = new ArrayList<>();

    private f chart = new f();
    //分类轴标签集合
    private LinkedList<String> months = new LinkedList<String>();


    private LinkedList<g> series = new LinkedList<g>();

    public SplineChartView(Context context) {
        super(context);
        initView();
    }

    public SplineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SplineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {

        configChart();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        chart.e(w, h);
    }

    /**
     * The data axis is fixed at 0–100 with a tick every 20 for percentage values. setData does not
     * rescale it, unlike SplineChart01View.
     */
    private void configChart() {
        try {

            int[] ltrb = getBarLnDefaultSpadding();
            chart.b(ltrb[0], ltrb[1], ltrb[2], ltrb[3]); //left,top,right,bottom
            // These are the same list objects that setData appends to before passing them again.
            chart.a(months);
            chart.b(series);

            //数据轴最大值
            chart.e().b(100);
            //数据轴刻度间隔
            chart.e().c(20);


            chart.a(12f);
            chart.b(0f);

            chart.y().a();
            chart.y().c();
            chart.y().a(XEnum.LineStyle.DASH);

            chart.e().a(Paint.Align.LEFT);
            chart.e().e().setTextAlign(Paint.Align.RIGHT);

            // data axis labels are shown as percentages
            chart.e().a(new d() {
                @Override
                public String a(String s) {
                    return s + "%";
                }
            });

            chart.L();
            chart.O();
            chart.a(XEnum.CrurveLineStyle.BEELINE);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }
    }


    /**
     * Each inner list is one line. Month labels come from the first list only, so the other lists
     * should have the same length. colors holds one color resource id per line.
     */
    public void setData(ArrayList<List<DepartmentRateBean>> graph, int[] colors) {
        for (int i = 0; i < graph.size(); i++) {
            //数据队列集合
            ArrayList<e> linePoint = new ArrayList<e>();
            g line = new g("", linePoint, getContext().getResources().getColor(colors[i]));
            List<DepartmentRateBean> month = graph.get(i);
            for (int j = 0; j < month.size(); j++) {
                // month labels are taken from the first series only
                if (i == 0) {
                    // The leading blank label puts month j at label index j + 1, matching the x
                    // value j + 1 of its point.
                    if (j == 0) months.add("");
                    months.add(month.get(j).month);
                }
                // The x value counts from 1 by position, not by month name, so a list with a gap
                // shifts every later point left.
                linePoint.add(new e(j + 1, month.get(j).value));
            }
            series.add(line);
        }
        chart.a(months);
        chart.b(series);
        invalidate();
    }

    @Override
    public void a(Canvas canvas) {
        try {
            chart.a_(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }
    }


}
