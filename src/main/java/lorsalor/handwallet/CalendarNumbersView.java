package lorsalor.handwallet;
import unnamed.AppGlobals;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * A month grid of 6 rows by days-per-week columns, with an optional day-name header row. A tap
 * selects a date, copies it into AppConfig and notifies the listener.
 */
public class CalendarNumbersView extends View {

	/**
	 * Touch position tolerance (slop)
	 */
	private float touchSlop = 5;

	/**
	 * Will show day names, default to true
	 */
	private boolean showDayNames = true;

	/**
	 * Locale settings, default to system locale
	 */
	private Locale locale = Locale.getDefault();

	private DateSelectListener listener = null;

	/**
	 * Default text color
	 */
	private int textColor;

	/**
	 * Color for days not in single month
	 */
	private int inactiveTextColor;

	/**
	 * Selected day text color
	 */
	private int selectionTextColor;

	/**
	 * Default cell background color
	 */
	private int cellBackgroundColor;

	/**
	 * selection background color
	 */
	private int selectionBackgroundColor;

	/**
	 * Day names text color
	 */
	private int dayNamesTextColor;

	/**
	 * Day names cell background color
	 */
	private int dayNamesBackgroundColor;

	/**
	 * Text paint instance
	 */
	private TextPaint textPaint;

	/**
	 * Cell with in pixels
	 */
	private int cellWidth = 0;

	/**
	 * Cell height in pixels
	 */
	private int cellHeight = 0;

	/**
	 * Calendar instance used to draw
	 */
	private Calendar cursor = Calendar.getInstance();

	/**
	 * Text bonds instance (recycle)
	 */
	private Rect textBounds = new Rect();

	/**
	 * Text height used for drawing
	 */
	private float textHeight = 0;

	/**
	 * Cell padding
	 */
	private int cellPadding;

	/**
	 * Regular typeface.
	 */
	private Typeface regularTypeface;

	/**
	 * Bold typeface.
	 */
	private Typeface boldTypeface;

	/**
	 * Beginning x position of last touch DOWN event.
	 */
	private float touchDownX;

	/**
	 * Beginning y position of last touch DOWN event.
	 */
	private float touchDownY;
	
	/**
	 * The currently selected date.
	 */
	private Calendar currentDate;
	
	/**
	 * The currently visible month.
	 */
	private Calendar displayDate;

	/**
	 * Object initializer
	 * 
	 * @param context Context
	 * @param attrs Attribute set
	 */
	@SuppressWarnings("deprecation")
	public CalendarNumbersView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStyle(attrs);
	}

	/**
	 * Object initializer
	 * 
	 * @param context Context
	 * @param attrs Attribute set
	 */
	public CalendarNumbersView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initStyle(attrs);
	}

	/**
	 * Draw calendar cell
	 * 
	 * @param canvas Current canvas
	 * @param row Cell row
	 * @param column Cell column
	 * @param textColor Cell text color
	 * @param background Cell background color
	 * @param text Cell text
	 */
	private void drawCell(Canvas canvas, int row, int column, int textColor, int background, int totalrows, String text,String text2,boolean isHebrew) {
		// The background is inset by the padding, then the rectangle is restored so the text is
		// centred in the full cell.
		computeCellBounds(column, row, textBounds);
		textPaint.setColor(background);
		// Draw cell background
		textBounds.inset(cellPadding, cellPadding);
		canvas.drawRect(textBounds, textPaint);
		textBounds.inset(-cellPadding, -cellPadding);
		
		// Set text color
		textPaint.setColor(textColor);
		if (isHebrew) {
			if (boldTypeface == null) {
				boldTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
			}
			textPaint.setTypeface(boldTypeface);
		} else {
			if (regularTypeface == null) {
				regularTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
			}
			textPaint.setTypeface(regularTypeface);
		}

		textPaint.setTextAlign(Paint.Align.CENTER);

		// Center the text within the current cell
		float xPos = textBounds.left + (cellWidth / 2.0F);
		// Baseline = cell centre + half the text height - half the descent. Example: cellHeight
		// 40, textHeight 14 and descent 4 put it at top + 25.
		float yPos = textBounds.top  + (cellHeight / 2.0F) +((textHeight)/2.0F)-(textPaint.getFontMetrics().descent/2.0F);

		//draw the text...
		if(totalrows==1)
			canvas.drawText(text, (float) xPos,(float) yPos, textPaint);
		else
		{
			// With two rows, the day number moves up-left and the secondary date down-right, each
			// by half the text height; the second text is always blue.
			canvas.drawText(text, (float) xPos - textHeight/2,(float) yPos-textHeight/2, textPaint);
			textPaint.setColor(0xff0000ff);
			canvas.drawText(text2, (float) xPos +textHeight/2,(float) yPos+textHeight/2, textPaint);
		}
	}

	/**
	 * Find cell at position XY
	 * 
	 * @param x Events x position
	 * @param y Events y position
	 * @return Cell position
	 */
	private CellPosition cellAt(float x, float y) {
		// Touches in the padding hit no cell.
		if (x < getPaddingLeft() || x >= getWidth() - getPaddingRight() || y < getPaddingTop() || y >= getHeight() - getPaddingBottom()) {
			return null;
		}
		
		// The center position of a calendar cell
		final CellPosition result =
			new CellPosition(
				(int) (x - getPaddingLeft()) / cellWidth,
				(int) (y - getPaddingTop()) / cellHeight
			);
		
		// Row 0 is the header when day names are shown. Decrementing makes rows count from the
		// first week, and a header tap gives -1, so null is returned.
		if (showDayNames && --result.row < 0) {
			return null;
		}
		
		return result;
	}

	/**
	 * Set rectangle bounds to the cell pointed by this position
	 * 
	 * @param column Column position
	 * @param row Row position
	 * @param result Target rectangle
	 */
	private void computeCellBounds(int column, int row, Rect result) {
		if (showDayNames) {
			// Mirrors the offset in cellAt: header row -1 maps to grid row 0 and the date rows
			// shift down by one.
			row++;
		}
		final int left = getPaddingLeft() + (cellWidth * column);
		final int top = getPaddingTop() + (cellHeight * row);

		// Compute the current cell boundaries
		result.set(
			left,
			top,
			(getPaddingLeft() + (column * cellWidth)) + cellWidth,
			(getPaddingTop() + (row * cellHeight)) + cellHeight
		);
	}

	/**
	 * Initialize settings from attribute set
	 * 
	 * @param attrs Attributes
	 */
	private void initStyle(AttributeSet attrs) {
		// Init text paint
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.calendar_default_text_size));
		textColor = getResources().getColor(R.color.calendar_default_text_color);
		inactiveTextColor = getResources().getColor(R.color.calendar_default_inactive_text_color);
		selectionTextColor = getResources().getColor(R.color.calendar_default_selection_text_color);
		cellPadding = getResources().getDimensionPixelSize(R.dimen.calendar_default_cell_padding);
		cellBackgroundColor = getResources().getColor(R.color.calendar_default_cell_background_color);
		selectionBackgroundColor = getResources().getColor(R.color.calendar_default_cell_selection_background_color);
		dayNamesTextColor = getResources().getColor(R.color.calendar_default_day_names_cell_text_color);
		dayNamesBackgroundColor = getResources().getColor(R.color.calendar_default_day_names_cell_background_color);
		// Numeric indices refer to the entries of StyleAttrs.calendarNumbersView. Each value falls
		// back to the resource default loaded above when the attribute is absent.
		final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CalendarNumbersView);		

		if (array != null) {
			textPaint.setTextSize(array.getDimensionPixelSize(6, (int) textPaint.getTextSize()));
			textColor = array.getColor(0, textColor);
			inactiveTextColor = array.getColor(7, inactiveTextColor);
			selectionTextColor = array.getColor(8, selectionTextColor);
			cellPadding = array.getDimensionPixelSize(4, cellPadding);
			cellBackgroundColor = array.getColor(1, cellBackgroundColor);
			selectionBackgroundColor = array.getColor(5, selectionBackgroundColor);
			dayNamesTextColor = array.getColor(3, dayNamesTextColor);
			dayNamesBackgroundColor = array.getColor(2, dayNamesBackgroundColor);


			// Failures while recycling are ignored so construction still completes.
			try {
				array.recycle();
			}
			catch (Throwable e) {
				// Ignore any errors
			}
		}
		
        currentDate = Calendar.getInstance();
        // A separate copy, so paging the visible month does not move the selection.
        displayDate = (Calendar) currentDate.clone();
	}	

	/**
	 * Handle on cell tapped event.
	 * 
	 * @param x DOWN event x position.
	 * @param y DOWN event y position.
	 */
	private void onCellTapped(float x, float y) {
		final CellPosition position = cellAt(x, y);
		if (position == null) {
			return;
		}
		
		// Reset calendar to first day of week, and add the row + column
		resetToWeekStart(cursor);
		// The grid starts at the week start on or before day 1. Column adds days and row adds
		// weeks; e.g. row 2, column 3 is 17 days after the first grid cell.
		cursor.add(Calendar.DAY_OF_YEAR, position.column);
		cursor.add(Calendar.WEEK_OF_MONTH, position.row);
		currentDate.setTime(cursor.getTime());
		
		// Calendar.MONTH is zero-based, so January is stored as 0.
		AppGlobals.selectedYear = currentDate.get(Calendar.YEAR);
		AppGlobals.selectedMonth = currentDate.get(Calendar.MONTH);
		AppGlobals.selectedDay = currentDate.get(Calendar.DAY_OF_MONTH);
		// Notify listener
		if (listener != null) {
			listener.onDateSelected(currentDate);
		}
	
		// Redraws to move the selection highlight.
		invalidate();
	}

	/**
	 * Reset instance to first day of week
	 * 
	 * @param when Instance to reset
	 */
	private void resetToWeekStart(Calendar when) {
		// Always works from day 1 of the visible month; the argument's previous time is
		// overwritten.
		when.setTime(displayDate.getTime());	
		when.set(Calendar.DAY_OF_MONTH, 1);
		
		final int firstDay = when.getFirstDayOfWeek();

		// Find first instance of the first day
		int todayWeekDay = when.get(Calendar.DAY_OF_WEEK);
		if (firstDay > todayWeekDay) {
			// Wraps when the week start falls after the month's first weekday. Example: Monday
			// start (2) with the 1st on Sunday (1) gives 1+7 = 8, so the grid begins 6 days
			// earlier.
			todayWeekDay += when.getActualMaximum(Calendar.DAY_OF_WEEK);
		}

		when.add(Calendar.DAY_OF_MONTH, -(todayWeekDay - firstDay));
	}

	/**
	 * Measure a single cell
	 * 
	 * @return Cell measured size
	 */
	public int measureCellSize() {
		final Rect bounds = new Rect();

		// Ask the paint to measure text dimensions
		textPaint.getTextBounds("WW", 0, 2, bounds);
		final int actualWidth = bounds.width();
		final int actualHeight = bounds.height();
		textHeight = bounds.height();

		// Return the larger of the twor
		return Math.max(actualWidth, actualHeight) + (cellPadding * 2);
	}

	/**
	 * Resolve size
	 * 
	 * @param contentSize Content size
	 * @param measureSpec Measure spec as passed to measure
	 * 
	 * @return Size after measure spec applied
	 */
	public int resolveMeasuredSize(int contentSize, int measureSpec) {
		final int specMode = View.MeasureSpec.getMode(measureSpec);
		final int specSize = View.MeasureSpec.getSize(measureSpec);

		// Only an EXACTLY spec is honoured; an AT_MOST spec still returns the content size, even
		// if it is larger.
		if (specMode == View.MeasureSpec.EXACTLY) {
			// This means the parent set the width, we must respect this width
			return specSize;
		} 
		return contentSize;
	}
	
	/**
	 * The currently selected date.
	 */
	public Calendar getCurrentDate() {
		// Returns the live instance, so changing it changes the highlighted day.
		return currentDate;
	}
	
	/**
	 * The currently visible month.
	 */
	public Calendar getDisplayDate() {
		return displayDate;
	}
	
	/**
	 * The currently visible month. Does not modify the argument.
	 */
	public void setDisplayDate(Calendar value) {
		// Keeps the caller's instance, so later changes to it appear on the next draw.
		displayDate = value;
		invalidate();
	}

	/**
	 * Draw the actual calendar
	 * 
	 * @param canvas Current canvas
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Draw day names first
		if (showDayNames) {
			resetToWeekStart(cursor);
			
			new DateFormatSymbols(locale);
			// Loop all week days
			for (int i = 0; i < cursor.getActualMaximum(Calendar.DAY_OF_WEEK); i++, cursor.add(Calendar.DATE, 1)) {
				String text;

				// Language mode 1 uses fixed labels keyed by DAY_OF_WEEK, where 1 is Sunday.
				if (GeneralFunctions.languageMode() == 1) 
				{
					switch(cursor.get(Calendar.DAY_OF_WEEK))
					{
						case 1:
							text="א";
							break;
						case 2:
							text="ב";
							break;
						case 3:
							text="ג";
							break;
						case 4:
							text="ד";
							break;
						case 5:
							text="ה";
							break;
						case 6:
							text="ו";
							break;
						case 7:
							text="שבת";
							break;
						default:
							text="";
					}
				}
				else
				{
					// week day names from the locale
				 	if (Build.VERSION.SDK_INT >= 9) {
				 		text = CalendarFormat.displayName(cursor, Calendar.DAY_OF_WEEK, locale);	
				 	}
				 	else {
						switch(cursor.get(Calendar.DAY_OF_WEEK))
						{
							case 1:
								text="Sun";
								break;
							case 2:
								text="Mon";
								break;
							case 3:
								text="Tue";
								break;
							case 4:
								text="Wed";
								break;
							case 5:
								text="Thu";
								break;
							case 6:
								text="Fri";
								break;
							case 7:
								text="Sat";
								break;
							default:
								text="";
					}
				 	}
				}
				// Row -1 becomes the header row in computeCellBounds; true selects the bold
				// typeface.
				drawCell(canvas, -1, i, dayNamesTextColor,dayNamesBackgroundColor,1,text,"",true);
			}
		}
		
		String text1="", text2="";
		
		// Finally, draw the calendar content
        // Reset calendar to the first day of week
        resetToWeekStart(cursor);
        
        // Created on first use and reused for every cell in this draw.
        DateValue today = null;
        AltDateContext altCalcContext = null;
        
        // Loop rows
        for (int row = 0; row < 6; row++) {
        	// Loop columns
            for (int column = 0; column < cursor.getActualMaximum(Calendar.DAY_OF_WEEK); column++) {
            	
                int background = cellBackgroundColor;
                int textColor;
            	
            	// Find required colors for the cell
                if (cursor.get(Calendar.DAY_OF_YEAR) == currentDate.get(Calendar.DAY_OF_YEAR) &&
                		cursor.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR)) {
                	// Color for selected day
                	textColor = selectionTextColor;
                	background = selectionBackgroundColor;
                }
                else {
                	// Color for mid month or non active day
                	textColor = cursor.get(Calendar.MONTH) == displayDate.get(Calendar.MONTH) ? this.textColor : this.inactiveTextColor;
                }
                
                int totalRows=1;
                text1 = Integer.toString(cursor.get(Calendar.DAY_OF_MONTH));
                // Picks the secondary calendar day shown under each number; an empty text2 leaves
                // a single centred number.
                switch (AppGlobals.secondaryCalendar)
                {
                	case 12:
                	case 11:
                	case 22:
                	case 23:
                		text2="";

                		if (AppGlobals.secondaryCalendar == 11) {
    						if (today == null)
    							today = new DateValueImpl();
    						today.setCalendar(cursor);
    						text2 = DateUtils.format(today.getDay(),false);
                		}
                		else {
                			if (altCalcContext == null)
                			{
                	        	altCalcContext = new AltDateContext();
                			}
	                		AltDateFormatter df = new AltDateFormatter(altCalcContext, cursor.getTime());
	                		text2 += df.day;
                		}
                		break;
                		
                	case 13: //Islamic
        				text2="";
                		// Below API 24 text2 stays empty and the cell shows one row.
                		if (android.os.Build.VERSION.SDK_INT < 24)
                			break; // requires API 24
                		
                		text2 = LocaleDateFormatter.format("en@calendar=islamic", cursor.getTimeInMillis());
                		break;
                		
                	case 14: //Islamic-Civil
        				text2="";
                		if (android.os.Build.VERSION.SDK_INT < 24)
                			break; // requires API 24
                		
                		text2 = LocaleDateFormatter.format("en@calendar=islamic-civil", cursor.getTimeInMillis());
                		break;

                	case 16: //Islamic-Tbla
        				text2="";
                		if (android.os.Build.VERSION.SDK_INT < 24)
                			break; // requires API 24
                		
                		text2 = LocaleDateFormatter.format("en@calendar=islamic-tbla", cursor.getTimeInMillis());
                		break;

                	case 18: //chinese
        				text2="";
                		if (android.os.Build.VERSION.SDK_INT < 24)
                			break; // requires API 24
                		
                		text2 = LocaleDateFormatter.format("cn@calendar=chinese", cursor.getTimeInMillis());
                		break;

                	case 19: //coptic
        				text2="";
                		if (android.os.Build.VERSION.SDK_INT < 24)
                			break; // requires API 24
                		
                		text2 = LocaleDateFormatter.format("en@calendar=coptic", cursor.getTimeInMillis());
                		break;

                	case 20: //ethiopian
        				text2="";
        				if (android.os.Build.VERSION.SDK_INT < 24)
                			break; // requires API 24
                		
                		text2 = LocaleDateFormatter.format("en@calendar=ethiopic", cursor.getTimeInMillis());
                		break;

                	case 15:
                		int[] hirji=IslamicDateCalc.fromMillis(cursor.getTimeInMillis());
                		text2="";
                    	// A null or short result leaves no secondary number; index 2 is used as
                    	// the day.
                    	if (hirji != null && hirji.length >= 3) {
                    		text2 += "" + hirji[2];
                    	}
	                		break;
	                		
	                case 17:
		                	text2="";
	                		break;
	                	 
                	default:
                		text2="";
                		break;
                }
                
                if (text2.length() > 0) {
                	totalRows=2;
                }
                
                drawCell(canvas, row, column, textColor,background,totalRows,text1,text2,false);

                // Next cell
                cursor.add(Calendar.DATE, 1);
            }
        }
	} 

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int cellHeight = measureCellSize();
		// Width uses the cell height too, keeping cells square. Example: 7 days × 40 + 8 + 8 =
		// 296.
		int requiredWidth = (displayDate.getActualMaximum(Calendar.DAY_OF_WEEK) * cellHeight) + getPaddingLeft() + getPaddingRight();
		int requiredHeight = (6 * cellHeight) + getPaddingTop() + getPaddingBottom();
		
		if (showDayNames) {
			// Adds one more cell height for the day-name row.
			requiredHeight += cellHeight;
		}

		requiredWidth = Math.max(getSuggestedMinimumWidth(), requiredWidth);
		requiredHeight = Math.max(getSuggestedMinimumHeight(), requiredHeight);

		setMeasuredDimension(
			resolveMeasuredSize(requiredWidth, widthMeasureSpec),
			resolveMeasuredSize(requiredHeight, heightMeasureSpec)
		);	
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Measure cell size in pixels
		cellWidth = (w - getPaddingRight() - getPaddingLeft()) / displayDate.getActualMaximum(Calendar.DAY_OF_WEEK);
		// Integer division; leftover pixels stay unused at the right and bottom.
		cellHeight = (h - getPaddingTop() - getPaddingBottom()) / (showDayNames ? 7 : 6);	
		
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
        // Masking strips the pointer index, so multi-touch actions compare correctly.
        final int action = e.getAction() & MotionEvent.ACTION_MASK;
        
        // Handle starting touch
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownX = e.getX();
            touchDownY = e.getY();
            // Returning true on DOWN is needed to receive the matching UP.
            return true;
        }

        // Handle click if click is on same cell
        if (action == MotionEvent.ACTION_UP) {
        	final float x = e.getX();
        	final float y = e.getY();
        	final double distance = Math.sqrt(Math.pow(x - touchDownX, 2) + Math.pow(y - touchDownY, 2));
        	
        	// Counts as a tap only when the finger moved at most touchSlop (5 px); the UP position
        	// picks the cell.
        	if (distance <= touchSlop) {
        		onCellTapped(x, y);
        	}
            
            return true;
        }
        
		return super.onTouchEvent(e);
	}
}
