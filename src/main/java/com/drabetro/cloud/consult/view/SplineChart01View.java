/*
 * Line chart view that plots one straight-segment series per list of monthly values, with the data
 * axis rescaled to fit the largest value. The chart holds the month and series lists from
 * configChart onward. setData clears and refills those lists, hands them back to the chart and
 * redraws. The category axis is fixed at 0 to 12, so points sit at x = 1, 2 and so on.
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
import org.xclcharts.renderer.XEnum;

public class SplineChart01View extends BaseChartView{
	private String TAG="SplineChart01View";

    private List<Integer> colors=new ArrayList<>();

    /**
     * These are the same list objects handed to the chart in configChart; setData clears and
     * refills them and passes them again.
     */
    private SplineChart chart = new SplineChart();
    //分类轴标签集合
    private LinkedList<String> months = new LinkedList<>();

    private LinkedList<SplineData> series = new LinkedList<SplineData>();
	public SplineChart01View(Context context) {
		super(context);
		initView();
	}
	public SplineChart01View(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SplineChart01View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView()
	{
		
		configChart();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		chart.setChartRange(w, h);
	}
	
	private void configChart()
	{
        try {

            int [] ltrb = getBarLnDefaultSpadding();
            chart.setPadding(ltrb[0], ltrb[1], ltrb[2], ltrb[3]); //left,top,right,bottom
            chart.setCategories(months);
            chart.setDataSource(series);

            //数据轴最大值
            chart.getDataAxis().setAxisMax(500);
            //数据轴最小值
            chart.getDataAxis().setAxisMin(0);
            //数据轴刻度间隔
            chart.getDataAxis().setAxisSteps(100);


            // A blank first label fills position 0, leaving positions 1 to 12 for monthly points.
            chart.setCategoryAxisMax(12f);
            chart.setCategoryAxisMin(0f);

            chart.getPlotGrid().showHorizontalLines();
            chart.getPlotGrid().showVerticalLines();
            chart.getPlotGrid().setHorizontalLinesStyle(XEnum.LineStyle.DASH);

        	chart.getDataAxis().setHorizontalTickAlign(Paint.Align.LEFT);
        	chart.getDataAxis().getTickLabelPaint().setTextAlign(Paint.Align.RIGHT);

            chart.disableScale();
            chart.disablePanMode();
            chart.setCrurveLineStyle(XEnum.CrurveLineStyle.BEELINE);
        } catch (Exception e) {
			e.printStackTrace();
        	Log.e(TAG, e.toString());
		}
	}


    /**
     * graph holds one list per series, and colors needs a resource id for each series. The month
     * labels come from the first list, and later lists are plotted against those labels by
     * position.
     */
    public void setData(ArrayList<List<DepartmentRateBean>> graph,int[] colors){
    	int maxvalue=0;
    	months.clear();
    	series.clear();
    	for (int i=0;i<graph.size();i++){
    		//数据队列集合
    		ArrayList<PointD> linePoint = new ArrayList<PointD>();
    		SplineData line= new SplineData("", linePoint, getContext().getResources().getColor(colors[i]));
    		List<DepartmentRateBean> month=graph.get(i);
    		for (int j=0;j<month.size();j++){
    			// month labels are taken from the first series only
    			if (i==0) {
					// The blank label sits at category 0, so the j-th month lines up with the
					// point at x = j+1.
					if (j==0)months.add("");
					months.add(month.get(j).month);
				}
    			linePoint.add(new PointD(j+1, month.get(j).value));
				// maxvalue starts at 0, so the axis never drops below 100, even when every value
				// is 0 or negative.
				if (month.get(j).value>maxvalue)maxvalue=month.get(j).value;
			}
    		series.add(line);
		}
		// round the axis maximum up to the next hundred
		int distance=maxvalue/100+1;
		// Example: a peak of 250 gives 250/100+1 = 3, so the maximum is 300. A peak of exactly 300
		// gives 400, because the result is always strictly above the peak.
		distance=distance*100;
		chart.getDataAxis().setAxisMax(distance);
		// A maximum of 100 gets steps of 20, which makes five intervals. Larger maxima keep steps
		// of 100, so 300 is split into three.
		chart.getDataAxis().setAxisSteps(100==distance?distance/5:100);
		chart.setCategories(months);
		chart.setDataSource(series);
		invalidate();
	}

    @Override
	public void render(Canvas canvas) {
		try {
			chart.render(canvas);
		} catch (Exception e) {
			e.printStackTrace();;
			Log.e(TAG, e.toString());
		}
	}


}
