/*
 * Pie chart view whose slices each show a department's share of the summed total as a percentage
 * label. setData rebuilds the slice list, which is the same list object handed to the chart, and
 * resets the selection. render draws through the chart, and onSizeChanged keeps the chart sized to
 * the view. A finger lift inside the plot area toggles selection of the slice under it, and
 * selectedIndex remembers the last slice tapped.
 */
package com.drabetro.cloud.consult.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.drabetro.cloud.consult.entity.DepartmentConsultRateBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xclcharts.chart.PieChart;
import org.xclcharts.chart.PieData;
import org.xclcharts.common.DensityUtil;
import org.xclcharts.event.click.ArcPosition;
import org.xclcharts.renderer.XEnum;

public class PieChartView extends BaseChartView implements Runnable
{
	private String TAG="PieChartView";
    private PieChart chart = new PieChart();
    private List<PieData> sliceData = new ArrayList<>();

    /**
     * A value of -1 means no slice has been tapped since the last setData.
     */
    private int selectedIndex = -1;

    /**
     * US symbols keep '.' as the decimal point, so the formatted text can be parsed back with
     * Double.valueOf.
     */
    private DecimalFormat percentFormat=new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));

    public PieChartView(Context context)
    {
        super(context);
        initView();
    }

    public PieChartView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView()
    {
        initData();

        configChart();

        bindTouch(this,chart);
        
        new Thread(this).start();
    }
    
    @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		chart.setChartRange(w, h);
	}

    private void initData()
    {

    }

    private void configChart()
    {
        try {

            int [] ltrb = getPieDefaultSpadding();
            chart.setPadding(ltrb[0], ltrb[1],ltrb[2],ltrb[3]);

            chart.setLabelStyle(org.xclcharts.renderer.XEnum.SliceLabelStyle.INSIDE);
            chart.getLabelPaint().setColor(Color.WHITE);
            chart.getLabelPaint().setTextSize(DensityUtil.sp2px(getContext(),13));

            chart.ActiveListenItemClick();

            chart.showClikedFocus();

            chart.disableScale();

            chart.disablePanMode();

            chart.getPlotLegend().hide();
            

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public void setData( List<DepartmentConsultRateBean> data,int[] colors){
    	List<PieData> newsliceData=new ArrayList<>();
    	double total=0.0d;
    	for (int j = 0; j < data.size(); j++) {
			total+=data.get(j).totle;
		}
    	// each slice shows its share of the total as a percentage
    	for (int i=0;i<data.size();i++){
    		DepartmentConsultRateBean bean= data.get(i);
    		String persent=percentFormat.format(bean.totle/total*100);
    		// colors must hold at least as many resource ids as data has entries. Example: totals
    		// of 30 and 10 sum to 40, so the first slice gets 30/40*100 = 75, formatted as
    		// "75.00%" with value 75.0. A one-in-three share becomes "33.33".
    		newsliceData.add(new PieData(bean.name,persent+"%",Double.valueOf(persent),getContext().getResources().getColor(colors[i])));
    	}
    	sliceData.clear();
    	// The index is reset before the list is refilled, so an old index cannot point past the
    	// end of the new slices.
    	selectedIndex = -1;
    	sliceData.addAll(newsliceData);
    	chart.setDataSource(sliceData);
    	invalidate();
    }

    @Override
    public void render(Canvas canvas)
    {
        try {
            chart.render(canvas);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void run()
    {
        try {
            loadData();
        } catch (Exception e) {
            Thread.currentThread().interrupt();
        }
    }
    
    private void loadData()
    {}

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	super.onTouchEvent(event);
    	// Only a finger lift inside the plot selects a slice, and the event is always reported as
    	// consumed.
    	if(event.getAction()==MotionEvent.ACTION_UP)
    	{
	    	if (chart.isPlotClickArea(event.getX(), event.getY()))
	        {
	    		selectSliceAt(event.getX(), event.getY());
	        } 
    	}
    	return true;
    }
    
    private void selectSliceAt(float x,float y)
    {
    	
    	if(!chart.getListenItemClickStatus()) return;
    	
    	//获取当前所在扇区的标签信息
    	ArcPosition slice = chart.getPositionRecord(x, y);
    	
    	if(null == slice)return;
    	
    	PieData sliceview = sliceData.get(slice.getDataID());
    	
    	// tapping the selected slice again toggles it, otherwise the selection moves
    	if(slice.getDataID() == selectedIndex)
    	{
    		// Example: with nothing selected, tapping slice 2 selects it. Tapping it again
    		// deselects it while selectedIndex stays 2, so a third tap selects it again. Tapping
    		// slice 0 next clears slice 2 and selects slice 0.
    		boolean isSelect = sliceData.get(selectedIndex).getSelected();
    		sliceData.get(selectedIndex).setSelected(!isSelect);
    	}else
    	{
    		if(selectedIndex >= 0)
    			sliceData.get(selectedIndex).setSelected(false);
    		
    		sliceview.setSelected(true);
    	}
    	
    	selectedIndex = slice.getDataID();
    	
    	refreshChart();
	}
}
