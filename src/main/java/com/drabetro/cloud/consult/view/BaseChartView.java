/*
 * Base chart view that subclasses extend to get shared default plot paddings. Each padding is a
 * four-element pixel array ordered left, top, right, bottom, built from dp values converted for
 * the current screen density.
 */
package com.drabetro.cloud.consult.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cmstopcloud.librarys.utils.DensityUtil;

import org.xclcharts.view.ChartView;

public class BaseChartView  extends ChartView{
	public BaseChartView(Context context) {
		super(context);
	}

	public BaseChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Bar and line charts get 40, 60, 20 and 40 dp. A fresh array is built on each call, so
	 * callers may keep or change it.
	 */
	protected int[] getBarLnDefaultSpadding()
	{
		int [] ltrb = new int[4];
		ltrb[0] = DensityUtil.dip2px(getContext(),40);
		ltrb[1] = DensityUtil.dip2px(getContext(),60);
		ltrb[2] = DensityUtil.dip2px(getContext(),20);
		ltrb[3] = DensityUtil.dip2px(getContext(),40);
		return ltrb;
	}

	protected int[] getPieDefaultSpadding()
	{
		int [] ltrb = new int[4];
		ltrb[0] = DensityUtil.dip2px(getContext(),20); //left
		ltrb[1] = DensityUtil.dip2px(getContext(),65); //top
		ltrb[2] = DensityUtil.dip2px(getContext(),20); //right
		ltrb[3] = DensityUtil.dip2px(getContext(),20); //bottom
		return ltrb;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}


}
