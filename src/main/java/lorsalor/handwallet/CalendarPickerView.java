/*
 * Combines a month caption, previous and next buttons, a CalendarNumbersView grid and a SeekBar in
 * one inflated view. init wires the children. refresh, or the click and seek listeners built with
 * this view, keep the caption and the bar matched to the grid's display date. syncSeekBar lowers
 * seekListenerEnabled while it moves the bar.
 */
package lorsalor.handwallet;
import unnamed.AppGlobals;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarPickerView extends FrameLayout {
	CalendarNumbersView calendarView;
	private TextView captionView;
	private ImageView prevButton;
	private ImageView nextButton;
	private SeekBar seekBar;
	/**
	 * False only while syncSeekBar sets the progress itself. It is package-visible, so other
	 * classes in the package can read it.
	 */
	boolean seekListenerEnabled=true;

	private View.OnClickListener prevMonthListener = new PrevMonthClickListener(this);

	private View.OnClickListener nextMonthListener = new NextMonthClickListener(this);

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CalendarPickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflating must come first: every findViewById below searches the inflated layout, and
		// updateCaption reads calendarView.
		inflater.inflate(R.layout.view_date_time_picker, this);

		captionView = (TextView) findViewById(R.id.tvCalendarCaption);
		calendarView = (CalendarNumbersView) findViewById(R.id.calendar);

		prevButton = (ImageView) findViewById(R.id.ivPrevMonth);
		nextButton = (ImageView) findViewById(R.id.ivNextMonth);

		prevButton.setOnClickListener(prevMonthListener);
		nextButton.setOnClickListener(nextMonthListener);

		updateCaption();
		
		seekBar=(SeekBar) findViewById(R.id.cal_seekbar);
		// Twelve steps per year of the inclusive range, so minYear equal to maxYear gives a
		// maximum of 12. It is set before syncSeekBar, which clamps against it.
		seekBar.setMax(12*(AppGlobals.maxYear-AppGlobals.minYear+1));
		
		syncSeekBar();
		
		// Attached after the first sync, so that initial setProgress never reaches the listener.
		seekBar.setOnSeekBarChangeListener(new CalendarSeekBarListener(this));
	}

  final void updateCaption() {
    SimpleDateFormat monthYearFormat=null;
    
    if(GeneralFunctions.getLocaleMode()==1)//LANGUAGE_HEBREW
    	monthYearFormat = new SimpleDateFormat("MMMM yyyy",new Locale("iw"));
    else
    	monthYearFormat = new SimpleDateFormat("MMMM yyyy",Locale.getDefault());
    
    String month=monthYearFormat.format(calendarView.getDisplayDate().getTime());
    // In mode 11 a second line shows the span from the first of the displayed month to the first
    // of the next month. Month index 11 rolls to 0 and the year goes up by one. Any failure is
    // swallowed, and the caption keeps only the month line.
    if(AppGlobals.calendarMode == 11) {
    	try {
	    	DateValue startDate = new DateValueImpl();
	    	DateValue endDate = new DateValueImpl();

	    	int year=calendarView.getDisplayDate().get(Calendar.YEAR);
	    	int month1=calendarView.getDisplayDate().get(Calendar.MONTH);
	    	startDate.set(year, month1, 1);
	    	month1++;
	    	if(month1>11) {
	    		month1=0;
	    		year++;
	    	}
	    	endDate.set(year, month1, 1);
	    	endDate.normalize();
	    	month=month+"\n"+DateUtils.formatDate(startDate.toMillis())+"-"+
	    			DateUtils.formatDate(endDate.toMillis());
    	}
    	catch(Throwable t) {
    		//ignore
    	}
    }    
    captionView.setText(month);
  }
  
  final void syncSeekBar() {
	    if(seekBar==null)
	    	return;
	    
	    if(calendarView==null)
	    	return;
	    
	    int month=calendarView.getDisplayDate().getTime().getMonth();
	    // Date.getYear counts from 1900 and months are 0-based. A display date twelve months past
	    // baseYear/baseMonth gives 12 + 120 = 132, which is then clamped to [0, max].
	    int progress=((calendarView.getDisplayDate().getTime().getYear()+1900-AppGlobals.baseYear)*12)+(month-AppGlobals.baseMonth)+120;
	    
	    if(progress>seekBar.getMax())
	    	progress=seekBar.getMax();
	    else if(progress<0)
	    	progress=0;
	    
	    seekListenerEnabled=false;
	    seekBar.setProgress(progress);
	    seekListenerEnabled=true;
  }
  
  public CalendarNumbersView getCalendarView() {
	  return calendarView;
  }
  
  public void refresh() {
	  updateCaption();
	  syncSeekBar();
  }
}
