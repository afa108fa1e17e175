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
import org.xclcharts.renderer.XEnum;

public class SplineChart01View extends BaseChartView{
	private String TAG="SplineChart01View";

    private List<Integer> colors=new ArrayList<>();

    /**
     * These are the same list objects handed to the chart in configChart; setData appends to them
     * and passes them again.
     */
    private f chart = new f();
    //分类轴标签集合
    private LinkedList<String> months = new LinkedList<>();

    private LinkedList<g> series = new LinkedList<g>();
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
		chart.e(w, h);
	}
	
	private void configChart()
	{
        try {

            int [] ltrb = getBarLnDefaultSpadding();
            chart.b(ltrb[0], ltrb[1], ltrb[2], ltrb[3]); //left,top,right,bottom
            chart.a(months);
            chart.b(series);

            //数据轴最大值
            chart.e().b(500);
            //数据轴最小值
            chart.e().a(0);
            //数据轴刻度间隔
            chart.e().c(100);


            chart.a(12f);
            chart.b(0f);

            chart.y().a();
            chart.y().c();
            chart.y().a(XEnum.LineStyle.DASH);

        	chart.e().a(Paint.Align.LEFT);
        	chart.e().e().setTextAlign(Paint.Align.RIGHT);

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
     * should have the same length. colors needs one color resource id per line.
     */
    public void setData(ArrayList<List<DepartmentRateBean>> graph,int[] colors){
    	// Starting at 0 keeps the axis maximum at least 100, even for empty data.
    	int maxvalue=0;
    	for (int i=0;i<graph.size();i++){
    		//数据队列集合
    		ArrayList<e> linePoint = new ArrayList<e>();
    		g line= new g("", linePoint, getContext().getResources().getColor(colors[i]));
    		List<DepartmentRateBean> month=graph.get(i);
    		for (int j=0;j<month.size();j++){
    			// month labels are taken from the first series only
    			if (i==0) {
					// The leading blank label puts month j at label index j + 1, which matches the
					// x value j + 1 given to its point.
					if (j==0)months.add("");
					months.add(month.get(j).month);
				}
    			linePoint.add(new e(j+1, month.get(j).value));
				if (month.get(j).value>maxvalue)maxvalue=month.get(j).value;
			}
    		series.add(line);
		}
		// round the axis maximum up to the next hundred
		int distance=maxvalue/100+1;
		// For example, a maximum of 340 gives 4 × 100 = 400. An exact 400 gives 500, and anything
		// under 100 gives 100.
		distance=distance*100;
		chart.e().b(distance);
		// A 0–100 axis ticks every 20. Larger axes tick every 100.
		chart.e().c(100==distance?distance/5:100);
		chart.a(months);
		chart.b(series);
		invalidate();
	}

    @Override
	public void a(Canvas canvas) {
		try {
			chart.a_(canvas);
		} catch (Exception e) {
			e.printStackTrace();;
			Log.e(TAG, e.toString());
		}
	}


}
