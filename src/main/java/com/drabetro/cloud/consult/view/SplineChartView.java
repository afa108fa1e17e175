/*
 * Line chart view that plots one straight-segment series per list of monthly percentage values, on
 * a fixed 0 to 100 axis marked every 20. configChart hands the chart the month and series lists
 * once. setData clears and refills those same lists, passes them again and redraws. render draws
 * through the chart, and onSizeChanged keeps the chart range matched to the view size.
 */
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

import org.xclcharts.chart.PointD;
import org.xclcharts.chart.SplineChart;
import org.xclcharts.chart.SplineData;
import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.renderer.XEnum;

public class SplineChartView extends BaseChartView {
    private String TAG = "SplineChartView";

    private List<Integer> colors = new ArrayList<>();

    private SplineChart chart = new SplineChart();
    //分类轴标签集合
    private LinkedList<String> months = new LinkedList<String>();


    private LinkedList<SplineData> series = new LinkedList<SplineData>();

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
        chart.setChartRange(w, h);
    }

    private void configChart() {
        try {

            int[] ltrb = getBarLnDefaultSpadding();
            chart.setPadding(ltrb[0], ltrb[1], ltrb[2], ltrb[3]); //left,top,right,bottom
            // setData clears and refills these same list objects before passing them again.
            chart.setCategories(months);
            chart.setDataSource(series);

            //数据轴最大值
            chart.getDataAxis().setAxisMax(100);
            //数据轴刻度间隔
            chart.getDataAxis().setAxisSteps(20);


            // Position 0 holds a blank label, leaving positions 1 to 12 for monthly points.
            chart.setCategoryAxisMax(12f);
            chart.setCategoryAxisMin(0f);

            chart.getPlotGrid().showHorizontalLines();
            chart.getPlotGrid().showVerticalLines();
            chart.getPlotGrid().setHorizontalLinesStyle(XEnum.LineStyle.DASH);

            chart.getDataAxis().setHorizontalTickAlign(Paint.Align.LEFT);
            chart.getDataAxis().getTickLabelPaint().setTextAlign(Paint.Align.RIGHT);

            // data axis labels are shown as percentages
            chart.getDataAxis().setLabelFormatter(new IFormatterTextCallBack() {
                @Override
                public String textFormatter(String s) {
                    // The formatter only appends a percent sign to the axis text it receives, so a
                    // tick text of 40 shows as 40%. Values are therefore read as already being on
                    // a 0 to 100 scale.
                    return s + "%";
                }
            });

            chart.disableScale();
            chart.disablePanMode();
            chart.setCrurveLineStyle(XEnum.CrurveLineStyle.BEELINE);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }
    }


    /**
     * The axis keeps its 0 to 100 range and 20 step whatever values arrive, because only the
     * categories and series are replaced here. colors needs a resource id for each list in graph.
     */
    public void setData(ArrayList<List<DepartmentRateBean>> graph, int[] colors) {
        months.clear();
        series.clear();
        for (int i = 0; i < graph.size(); i++) {
            //数据队列集合
            ArrayList<PointD> linePoint = new ArrayList<PointD>();
            SplineData line = new SplineData("", linePoint, getContext().getResources().getColor(colors[i]));
            List<DepartmentRateBean> month = graph.get(i);
            for (int j = 0; j < month.size(); j++) {
                // month labels are taken from the first series only
                if (i == 0) {
                    // The blank label sits at category 0, so the j-th month lines up with the
                    // point at x = j+1. A later list that is longer than the first has points
                    // without labels.
                    if (j == 0) months.add("");
                    months.add(month.get(j).month);
                }
                linePoint.add(new PointD(j + 1, month.get(j).value));
            }
            series.add(line);
        }
        chart.setCategories(months);
        chart.setDataSource(series);
        invalidate();
    }

    @Override
    public void render(Canvas canvas) {
        try {
            chart.render(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }
    }


}
