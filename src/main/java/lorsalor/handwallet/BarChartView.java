/*
 * Draws a bar chart of one or two value series, either as 3D bars or as dots joined by lines. On
 * each onDraw, drawChart calls computeChart, which turns settingA–settingL into a
 * ChartLayoutSettings, picks chartType and barCount, fills primaryHeights and secondaryHeights
 * through SeriesFiller and finds the value range. drawChart then draws every bar through
 * drawBarSegment and finally the axes. configure must set the size and margins, and setData the
 * series, before the first draw, because computeChart reads them and creates the Paint that every
 * drawing method uses.
 */
package lorsalor.handwallet;
import unnamed.AppGlobals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import java.util.List;

/**
 * This class represents bar chart
 * 
 */
public class BarChartView extends BaseChartView 
{
	/**
	 * Rebuilt with barCount entries on every computeChart call, so an array taken earlier goes
	 * stale after the next call.
	 */
	public double[] primaryHeights=null, secondaryHeights=null;
	private List primaryValues,secondaryValues;
	
	public int barCount;
	/**
	 * Example: width 400, originX 40 and 6 bars give a slot of 60 px, a bar of 36 px and a depth
	 * of 12 px.
	 */
	private float slotWidth; 
	private float barWidth;
	private int primaryColor,secondaryColor;
	/**
	 * Both are 20% of slotWidth; they shift the top and side faces up and to the right, and dots
	 * use depthX as their radius.
	 */
	private float depthX,depthY;
	boolean primaryInverted=false;
	boolean secondaryInverted=false;
	/**
	 * Equals height-10-marginBottom; bars stand at baseline+marginBottom, which is 10 px above the
	 * bottom edge.
	 */
	private float baseline;
	private double primaryScale=1.0;
	private double secondaryScale=1.0;
	public float originX; 
	/**
	 * primaryOffset moves the secondary bars right and secondaryOffset moves their base down, both
	 * in pixels.
	 */
	public int primaryOffset=0;
	public int secondaryOffset=0;
	private double maxValue;
	private double minValue;
	/**
	 * When true the primary bars are drawn first, so the secondary series paints over them; when
	 * false the primary bars are drawn last.
	 */
	private boolean overlapped=true;
	/**
	 * valueSign is -1 when the most negative height outweighs the largest positive one, which
	 * flips the chart so that value points up.
	 */
	private double valueSign;
	private double valueRange;
	private Paint paint;
	private int axisTextSize=10;
	/**
	 * End point of the previous dot, which the next dot is joined to by a line.
	 */
	private float lastX=0,lastY=0;
	/**
	 * 0 means choose automatically; computeChart overwrites it with 1 or 3, so that choice sticks
	 * for later calls.
	 */
	public int chartType=0;
	/**
	 * 1 draws dots and lines, 2 does the same on running totals, and any other value draws 3D
	 * bars.
	 */
	public int stackMode=0;
	public  int settingA=0,settingB=0,settingC=0,settingD=0;
	public  int settingE=0,settingF=0,settingG=0,settingH=0;
	public  int settingI=0,settingJ=0,settingK=0,settingL=0;
	
	
	 
    public BarChartView(Context context) 
    {
        super(context);
    }

    public BarChartView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
    }
	
	/**
	 * Paints the top face, then the right side, then the front face; y is the bar's base and h its
	 * height upward, so a negative h draws below the base. The front face uses alpha 100, against
	 * 150 for the other two.
	 */
	private void drawBar3D(Canvas canvas, int color, float x, float y,float w,float h)
    {
    	Path p;
    	p = new Path();
    		    	
    	p.reset();
		p.moveTo(x,y-h);
		p.lineTo(x+(depthX), y-h-(depthY));
		p.lineTo(x+(w)+(depthX), y-h-(depthY));
		p.lineTo(x+(w),y-h);
		p.lineTo(x,y-h);
		paint.setColor(color);
  		paint.setAlpha(150);
		canvas.drawPath(p, paint);
		
		p.reset();
		p.moveTo(x+(w),y-h);
		p.lineTo(x+(w)+(depthX), y-h-(depthY));
		p.lineTo(x+(w)+(depthX), y-(depthY));
		p.lineTo(x+(w),y);
		p.lineTo(x+(w),y-h);
		paint.setColor(color);
  		paint.setAlpha(150);
		canvas.drawPath(p, paint);
		
		p.reset();
		p.moveTo(x,y);
		p.lineTo(x,y-h);
		p.lineTo(x+(w),y-h);
		p.lineTo(x+(w),y);
		p.lineTo(x,y);
		paint.setColor(color);
  		paint.setAlpha(100);
		canvas.drawPath(p, paint);

    }
    
    private void drawChart(Canvas canvas)
    {
    	computeChart();
		
		
		
    	// A zero range means every height is zero, and skipping the bars avoids dividing by it;
    	// the axes are still drawn.
    	if(valueRange != 0)
    	{
    		//----------primary-------------
    		if(overlapped)
    		{
	    		for (int i=0;i<barCount;i++)
	    		{
	    			{
	    				// Height is the bar's share of the range times the drawable height less
	    				// the depth, which leaves room for the top face. Example: scale 1, sign 1,
	    				// height 50, range 100, baseline 300 and depthY 12 give 0.5*288 = 144 px.
	    				drawBarSegment(i,canvas,primaryColor,originX+(i*slotWidth),baseline+marginBottom,barWidth,(float)(primaryScale*valueSign*primaryHeights[i]/valueRange*(baseline-depthY)));
	    			}
	    		}
    		}
    	
    		//-----------secondary------------
    		if(secondaryValues!=null)
    		{
	    		for (int i=0;i<barCount;i++)
	    		{
	    			// Each secondary bar is drawn in its own try, so an exception for one index
	    			// skips only that bar.
	    			try
	    			{
	    				drawBarSegment(i,canvas,secondaryColor,originX+(i*slotWidth)+primaryOffset,baseline+marginBottom+secondaryOffset,barWidth,(float)(secondaryScale*valueSign*secondaryHeights[i]/valueRange*(baseline-depthY)));
	    			}
	    			catch(Exception ex)
	    			{
	    				
	    			}
	    		}
    		}
    		if(!overlapped)
    		{
	    		for (int i=0;i<barCount;i++)
	    		{
	    			{
	    				drawBarSegment(i,canvas,primaryColor,originX+(i*slotWidth),baseline+marginBottom,barWidth,(float)(primaryScale*valueSign*primaryHeights[i]/valueRange*(baseline-depthY)));
	    			}
	    		}
    		}
    	}
    	
    	
    	
    	//Draw the axes
    	GeneralFunctions.drawAxes(false, axisTextSize,true, false, canvas, paint,baseline, marginBottom, originX, valueRange, 0, AppGlobals.axisMode);
    	
    }
    
    /**
     * Works out the bars from the data, the layout settings and the size, as drawing does: their
     * count, heights (primaryHeights, secondaryHeights) and the value range. The Analyst's grid reads
     * the heights before the chart is drawn.
     */
    public void computeChart()
    {
    	// Built fresh from the twelve public setting fields on each call.
    	ChartLayoutSettings settings=new ChartLayoutSettings();
    	settings.settingA=settingA;settings.settingB=settingB;settings.settingC=settingC;settings.settingD=settingD;
    	settings.settingE=settingE;settings.settingF=settingF;settings.settingG=settingG;settings.settingH=settingH;
    	settings.settingI=settingI;settings.settingJ=settingJ;settings.settingK=settingK;settings.settingL=settingL;
    	
    	//compute the values of the layout settings
    	settings.compute();
    	
		if (chartType==0)
		{
			if(settings.barCountDefault<=1)
				chartType=1;
			else
				chartType=3;//default
		}
    			
		if(chartType==1)
			barCount=settings.barCountType1;
		else if(chartType==2)
			barCount=settings.barCountType2;
		else if(chartType==4)
			barCount=settings.barCountType4;
		else if(chartType==5)
			barCount=settings.barCountType5;
		else if(chartType==6)
			barCount=settings.barCountType6;
		else
			barCount=settings.barCountDefault;
			
		// Keeping at least one bar keeps the arrays non-empty and the slot-width division valid.
		if(barCount<=0)
			barCount=1;
			
    	primaryHeights = new double[barCount];
    	secondaryHeights = new double[barCount];
    	slotWidth=(float)(width-(originX))/barCount;
    	barWidth=(float)(slotWidth*0.6);
    	depthX=depthY=(float)(slotWidth*0.2);//adjust the bar depth by width
    	
    	baseline=height-10-marginBottom;

    	// Initial paint settings
    	paint = new Paint();
    	// A new Paint on each call resets the style and stroke that the drawing methods change.
    	paint.setStyle(Paint.Style.FILL);
    	paint.setAntiAlias(true);
    	
    	//fill the height arrays from the primary and secondary values
    	if(chartType==1)
    	{
    		SeriesFiller.fillType1(primaryValues,primaryHeights,primaryInverted,settings);
            SeriesFiller.fillType1(secondaryValues,secondaryHeights,secondaryInverted,settings);
    	}
    	else if(chartType==2)
    	{
    		SeriesFiller.fillType2(primaryValues,primaryHeights,primaryInverted,settings);
            SeriesFiller.fillType2(secondaryValues,secondaryHeights,secondaryInverted,settings);
    	}
    	else if(chartType==4)
    	{
    		SeriesFiller.fillType4(primaryValues,primaryHeights,primaryInverted,settings);
            SeriesFiller.fillType4(secondaryValues,secondaryHeights,secondaryInverted,settings);
    	}
    	else if(chartType==5)
    	{
    		SeriesFiller.fillType5(primaryValues,primaryHeights,primaryInverted,settings);
            SeriesFiller.fillType5(secondaryValues,secondaryHeights,secondaryInverted,settings);
    	}
    	else if(chartType==6)
    	{
    		SeriesFiller.fillType6(primaryValues,primaryHeights,primaryInverted,settings);
            SeriesFiller.fillType6(secondaryValues,secondaryHeights,secondaryInverted,settings);
    	}
    	else
    	{
    		SeriesFiller.fillDefault(primaryValues,primaryHeights,primaryInverted,settings);
            SeriesFiller.fillDefault(secondaryValues,secondaryHeights,secondaryInverted,settings);
    	}
    	
    	// Running sum; for example [3,-1,4] becomes [3,2,6].
    	if(stackMode==2)
    	{
    		double v=0;
    		for (int i=0;i<barCount;i++)
    		{
    			v+=(primaryHeights[i]);
        		primaryHeights[i]=v;
            }
    		
    		v=0;
    		for (int i=0;i<barCount;i++)
    		{
    			v+=(secondaryHeights[i]);
        		secondaryHeights[i]=v;
            }
    	}
    	
    	//find the biggest and smallest (negative) values
    	maxValue=0;
    	minValue=0;
    	// Both start at 0, so the range always includes zero; data that is all negative leaves
    	// maxValue at 0.
    	for (int i=0;i<barCount;i++)
    	{
    		if (primaryScale*primaryHeights[i] > maxValue)
    			maxValue=primaryScale*primaryHeights[i];
    		
    		if (primaryScale*primaryHeights[i] < minValue)
    			minValue=primaryScale*primaryHeights[i];
        }
    	
    	// The secondary heights are filled either way, but they count toward the range only when a
    	// secondary list was given.
    	if(secondaryValues!=null)
    	{
    		for (int i=0;i<barCount;i++)
    		{
    			if (secondaryScale*secondaryHeights[i] > maxValue)
    				maxValue=secondaryScale*secondaryHeights[i];
        		
    			if (secondaryScale*secondaryHeights[i] < minValue)
    				minValue=secondaryScale*secondaryHeights[i];
            }
    	}
		
    	//scale by the value with the larger magnitude, keeping its sign
    	
		if(-minValue>maxValue)
		{
			// Example: min -80 and max 30 give sign -1 and range 80, so -80 draws at full height
			// upward and 30 draws 0.375 of it downward. A tie keeps sign 1.
			valueSign=-1;
			valueRange=-minValue;
		}
		else
		{
			valueSign=1;
			valueRange=maxValue;
		}
    }

    private void drawBarSegment(int index,Canvas canvas, int color, float x, float y,float w,float h)
    {
    	if (stackMode==1 || stackMode==2)
		{
			drawDot(canvas, color, x, y,w,h);
			// The first point of each series draws no line, so a series does not connect to the
			// last point of the series drawn before it.
			if (index>0)
				drawLine(canvas,x,y-h,lastX,lastY,color,3);
			lastX=x;
			lastY=y-h;
		}
    	else
    	{
    		drawBar3D(canvas, color, x, y,w,h);
    	}
    }

	
	private void drawDot(Canvas canvas, int color, float x, float y,float barWidth,float h)
    {
    	Path p;
    	
    	p = new Path();
    	// The radius is depthX but never under 2 px; the dot sits at the bar's left x and at its
    	// top y.
    	p.addCircle(x, y-h, (depthX<2?2:depthX), Path.Direction.CW);
    	paint.setColor(color);
    	// FILL is set again because drawLine leaves the paint in STROKE.
    	paint.setStyle(Paint.Style.FILL);
    	paint.setAlpha(150);
    	canvas.drawPath(p, paint);
    }
	
	/**
	* Draw Line
	* @param x1
	* @param x2
	* @param y1
	* @param y2
	*/
    public void drawLine(Canvas canvas, float x1,float y1, float x2,float y2, int color,int w)
    {
    	// Changes the shared paint's style, width and color and leaves them changed, so later
    	// drawing methods must set what they need.
    	paint.setAntiAlias(true);
  		paint.setStyle(Paint.Style.STROKE);
  		paint.setStrokeWidth(w);
  		paint.setColor(color);
  		paint.setAlpha(150);
  		
  		Path path = new Path();
  		path.moveTo(x1,y1);
  		path.lineTo(x2,y2);
  		canvas.drawPath(path, paint);
    }
    
    /**
     * Set chart data
     * 
     * 
     */
    public void setData(List primaryValues,List secondaryValues, double primaryScale,double secondaryScale,int  primaryColor, int  secondaryColor,boolean overlapped)
    {
    	
    	// Stores the references only; nothing is recomputed until the next computeChart, which
    	// each draw runs.
    	this.primaryValues=primaryValues;
    	this.secondaryValues=secondaryValues;
    	this.primaryScale=primaryScale;
		this.secondaryScale=secondaryScale;
		this.primaryColor=primaryColor;
		this.secondaryColor=secondaryColor;
		this.overlapped=overlapped;
		
		//force data change
    	dataChanged=1;
		
    }
    
    public void configure(Context context, int width, int height,int marginTop, int marginRight, int marginBottom, int marginLeft,int mode,boolean drawBorder)
    {
		// Size and margins go into the BaseChartView fields that computeChart reads for the slot
		// width and baseline.
		this.width=width;
		this.height=height;
		this.marginTop=marginTop;
		this.marginRight=marginRight;
		this.marginBottom=marginBottom;
		this.marginLeft=marginLeft;
        // Integer math, multiplied before dividing. Example: toPixels 20 and font size 50 give
        // 20*100/100 = 20; font size 0 gives 10.
        this.axisTextSize=((GeneralFunctions.toPixels(context, AppGlobals.chartTextSize)))*(AppGlobals.fontSize+50)/100;
    }    
    
    public void setMode(int i)
    {
    	mode=i;
    }
    
    @Override
    protected void onDraw(Canvas canvas) 
    {
        // Every draw recomputes the whole chart before painting it.
        super.onDraw(canvas);
        
        drawChart(canvas);
    }
}
