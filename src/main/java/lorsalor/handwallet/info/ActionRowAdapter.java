/*
 * Binds each row of a cursor of actions to a list row made of an optional header, a main line and
 * an optional footer. bindView first looks at the previous or next row to decide whether a date
 * strip or a month-period separator with totals belongs to this row. It then returns the cursor to
 * the row's own position and reads that row's columns. The amount comes from one shared
 * FinalAmount calculator, with up to two percentage steps applied to it, and optional fields are
 * joined line by line into a summary text. Row-level values live in instance fields that every
 * bind overwrites, and display choices come from AppGlobals settings.
 */
package lorsalor.handwallet.info;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.HolidayUtils;
import lorsalor.handwallet.R;

import unnamed.ActionCategoryResult;
import unnamed.ActionFlags;
import unnamed.AppGlobals;
import unnamed.Constants;
import unnamed.FieldSpec;
import unnamed.FieldValue;
import unnamed.FinalAmount;
import unnamed.FormatSpec;
import unnamed.IconEntry;
import unnamed.ImageSizer;
import unnamed.PaymentsAdapter;
import unnamed.RowBackground;
import unnamed.Strings;
import unnamed.LongRange;

class ActionRowAdapter extends CursorAdapter {
	
	/**
	 * Passed to the static ActionsActivity accessors, which supply the adapters, providers, widths
	 * and view mode used while binding.
	 */
	final ActionsActivity activity;
	final private LayoutInflater inflater;
	/**
	 * Kept for the right-to-left checks in bindView and newView.
	 */
	private Context context;
	
	private short statusCode;
	
	/**
	 * Per-row scratch values: each bindView call overwrites the ones it uses, so nothing here
	 * carries meaning from one row to the next.
	 */
	private long date, dateKey, accountId, attachmentId, contactId, rowId;
	private String detailText, summary, separator, extraText, taxText, priceText, totalText, label, memo, accountLabel;
	private double amount, unitPrice, taxAmount, totalAmount;
	private short categoryIndex;
	private long oldRangeStart, oldRangeEnd, rangeStart, rangeEnd;
	private boolean showRange;

	/**
	 * A single calculator is shared by every row: calcActionFinalAmount refills its fields, and
	 * later steps of the same bind read those fields for the price, the exchange-rate lines and
	 * the calculation summary.
	 */
	private FinalAmount calculator;
	/**
	 * Either replaced by the primary filter result or reset to the raw amount with empty text,
	 * depending on the primary settings.
	 */
	private ActionCategoryResult amountResult;
	
	private ActionFlags attachment;
	private IconEntry iconModel;
	/**
	 * Assigned only when the secondary amount is shown or a secondary account is set; the tertiary
	 * result below follows the same rule.
	 */
	private ActionCategoryResult primaryPercent;
    private ActionCategoryResult secondaryPercent;
    /**
     * baseHeight is the 34 dip reference height in pixels; rowMinHeight is recomputed from it on
     * every bind, and iconSize is derived from both.
     */
    private float baseHeight, rowMinHeight;
    private int iconSize;

	public ActionRowAdapter(ActionsActivity activityContext, Context context, Cursor cursor) {
		// The true flag is CursorAdapter's auto-requery argument, so the list refreshes when the
		// cursor's data changes.
		super(context, cursor, true);
		calculator = new FinalAmount();
		amountResult = new ActionCategoryResult();
		this.activity = activityContext;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		// The calculator's databases are opened here, before any row is bound, because bindView
		// calls calcActionFinalAmount on every row.
		calculator.initDatabases(context);
        // Converts 34 dip to pixels with the device's display metrics; every row height and icon
        // size scales from this value.
        baseHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34, activityContext.getResources().getDisplayMetrics());
	}

	/**
	 * Static accessor so other classes in the package can read the shared calculator, and with it
	 * the state left by the last bound row.
	 */
	static FinalAmount getCalculator(ActionRowAdapter adapter) {
		return adapter.calculator;
	}
	
	//------------

	private boolean addTotalRows(long rangeStart, long rangeEnd, LinearLayout linearLayout, boolean isRightToLeft, float baseTextSize) {
		// Returns whatever fillTotalsLayout reports. It returns false when the target layout is
		// null, when the inner total layout is missing, or when any step throws, because the catch
		// swallows every Throwable. The text size argument is passed in but not read here.
		boolean result = false;
		if(linearLayout != null) {
			LayoutInflater inflater = this.inflater; //cache
			try {
				View lay;
				
				if(isRightToLeft) lay = inflater.inflate(R.layout.action_row_month_total_details2_rtl, null, false); 
				else lay = inflater.inflate(R.layout.action_row_month_total_details2, null, false); 

				// The totals block gets the same minimum height as a normal row.
				lay.setMinimumHeight((int) this.rowMinHeight);
	
				// The period bounds travel as the tag of the inner total layout, so whatever reads
				// that tag sees the exact start and end passed to this call.
				LongRange tag = new LongRange();
				tag.start = rangeStart; tag.end = rangeEnd;
				
				lay.setOnClickListener(new TotalRowClickListener(this));
				LinearLayout totalRow = (LinearLayout) lay.findViewById(R.id.inner_total_linearlayout); 
				HorizontalScrollView totalScroll = (HorizontalScrollView) lay.findViewById(R.id.total_scroll);
				if(totalRow != null) {
					totalRow.setTag(tag);
					// Totals are filled for the primary account in the currency of the current
					// account, over the rangeStart to rangeEnd period.
					result = ActionsActivity.fillTotalsLayout(activity, totalRow, totalScroll, AppGlobals.primaryAccountId, ActionsActivity.getIconProvider(activity).findAccountCurrencyID(AppGlobals.currentAccountId), rangeStart, rangeEnd, 1);
				}
				// The inflated block is added even when the inner total layout was missing, as
				// long as nothing threw before this point.
				linearLayout.addView(lay);
			} catch(Throwable tr) { }
		}
		return result;
	}
	
	
	//--------------------------
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
        // Binding runs in this order: header, footer, icon, amount conversion, summary text, memo
        // tags, colours, then listeners. The header and footer steps move the cursor and must put
        // it back before the row's remaining columns are read.
        final LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.action_row_main); 
        LinearLayout headerLayout = null;
        // The header and footer lookups are guarded separately, so a row layout without one of
        // them leaves it null and that whole section is skipped.
        try{ headerLayout = (LinearLayout) view.findViewById(R.id.action_row_header); } catch(Throwable r) { }
        LinearLayout footerLayout = null;
        try{ footerLayout = (LinearLayout) view.findViewById(R.id.action_row_footer); } catch(Throwable r) { }
        
    	// The line height setting (one for all lists, or the actions list's own) is offset by 50
    	// percent. A scale of 50 gives baseHeight itself, 0 gives half and 70 gives 1.2 times.
    	if(AppGlobals.linesSameHeight) rowMinHeight = baseHeight*(AppGlobals.lineHeight + 50)/100.0f;
    	else rowMinHeight = baseHeight*(AppGlobals.lineHeightAC + 50)/100.0f;
        
    	// Holds the right-to-left choice for the header and date layouts; the label gravity
    	// further down checks the language again.
    	boolean isRightToLeft = GeneralFunctions.isRtlLanguage(this.context);
		
		// Stays -1 if getPosition throws. In that case the previous-row lookup is skipped and
		// header mode adds no separator.
		int position = -1;
		try {
			position = cursor.getPosition();
		} catch(Throwable tr) { }
        
		float baseTextSize = AppGlobals.baseTextSize;
		// Same offset as the row height: baseTextSize 14 with font size 70 gives 14*120/100 =
		// 16.8.
		float textSize = baseTextSize*(AppGlobals.fontSize + 50); textSize = textSize/100;
		
		//=====================
		iconSize = GeneralFunctions.clampFontSize(baseHeight, rowMinHeight); 
		
    	// Column 0 identifies the row for the category filters, the payment items, the detail
    	// text, the background choice and both listeners.
    	final long id = cursor.getLong(0); //contains the ID of the row to be handled
    	date = cursor.getLong(1);
    	dateKey = cursor.getLong(34);
    	accountId = cursor.getLong(5); //AccountID
    	
    	// While no current account is set, the first bound row that has an account makes it
    	// current and triggers the account refresh. After that the check fails, so this runs once
    	// until the current account is cleared again.
    	if(AppGlobals.currentAccountId <= 0) {
    		if(accountId > 0) {
    			AppGlobals.currentAccountId = accountId;
    			ActionsActivity.onAccountChanged(activity);
				ActionsActivity.refreshSelection(activity);
				GeneralFunctions.updateDownPanelButtons(activity, 4, ActionsActivity.getDownPanel(activity), false, AppGlobals.currentAccountId, false, 0);
    		}
    	}
        
		
		int day=0,month=0,year=0, aDay, aMonth, aYear;
		// With dateFormatVersion below 66 the date comes from column 1 through the
		// GeneralFunctions helpers. Otherwise it is decoded from the packed key in column 34.
		if(AppGlobals.dateFormatVersion < 66) {
			year = GeneralFunctions.getYear(date);
			month = GeneralFunctions.getMonth(date);
			day = GeneralFunctions.getDayOfMonth(date);
		}
		else {
			// The key holds the year above 10^8, the month in the two digits below that, the day
			// in the next two, and the four lowest digits are ignored. A key of 123405060000
			// yields year 1234, month 5 and day 6.
			year = (int) (dateKey/100000000L);
			month = (int) ((dateKey % 100000000L)/1000000L);
			day = (int) ((dateKey % 1000000L)/10000L);
		}
		
		// At position 0, or when there is no previous row, the previous date stays 0/0/0. That
		// always differs from the current date, so the first row counts as a new day.
		aYear = aMonth = aDay = 0;
		if(position > 0) {
			// Peeks at the previous row so the header can tell whether a new day or period starts
			// here.
			cursor.moveToPrevious();
			if(!cursor.isBeforeFirst()) { 
				long aDate;
				if(AppGlobals.dateFormatVersion < 66) {
					aDate = cursor.getLong(1);
					aDay = GeneralFunctions.getDayOfMonth(aDate);
					aMonth = GeneralFunctions.getMonthOfTimestamp(aDate);
					aYear = GeneralFunctions.getYearFromDate(aDate);
				}
				else {
					aDate = cursor.getLong(34);
					aDay = (int) ((aDate % 1000000L)/10000L);
					aMonth = (int) ((aDate % 100000000L)/1000000L);
					aYear = (int) (aDate/100000000L);
				}
			}
			
			// Returns the cursor to this row. Every later get call in bindView reads the current
			// row, so skipping this would mix two rows' data.
			cursor.moveToPosition(position); 
		}
		
        if(headerLayout != null) {
        	try {
				// Recycled views still hold the previous row's header, so it is emptied before
				// being rebuilt.
				headerLayout.removeAllViews();
			
				// The table title appears only above the first row, and only while the activity
				// reports the header as visible.
				if(ActionsActivity.isHeaderVisible(activity) && position == 0) { 
					LayoutInflater inflater = this.inflater; //cache
					View titleRow = null;
					if(isRightToLeft) titleRow = inflater.inflate(R.layout.actions_table_title_rtl, null, false);
		        	else titleRow = inflater.inflate(R.layout.actions_table_title, null, false);
		        	
		        	if(titleRow != null) {
			        	LinearLayout linearLayout = (LinearLayout) titleRow.findViewById(R.id.actions_title_linearlayout2);
		    			Button buttonLabel = (Button) titleRow.findViewById(R.id.action_title1);
		    			Button buttonList = (Button) titleRow.findViewById(R.id.action_title2);
		    			Button buttonMenu = (Button) titleRow.findViewById(R.id.action_title3);
	    				// In a right-to-left language with titleGravityMode 1, all three title
	    				// buttons are aligned right.
	    				if(isRightToLeft) { if(AppGlobals.titleGravityMode == 1) { buttonLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL); buttonList.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL); buttonMenu.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL); } }
		    				
	    				//-- 
	    				ActionsActivity.setupTitleButtons(activity, false, linearLayout, buttonLabel, buttonList, buttonMenu);
	    				buttonLabel.setTextColor(Color.BLACK);
	    				buttonList.setTextColor(Color.BLACK);
	    				buttonMenu.setTextColor(Color.BLACK);
     					ActionsActivity.applyTitleStyle(activity, buttonLabel, buttonList, buttonMenu);
						LinearLayout titleViewSet = (LinearLayout) titleRow.findViewById(R.id.actions_title_set); 
						titleViewSet.setBackgroundColor(Color.BLACK);
						ActionsActivity.styleTitleButton(activity, buttonLabel);
	            		buttonLabel.setOnClickListener(new TitleButtonClickListener(this, buttonLabel));
	            		buttonMenu.setOnClickListener(new TitleSortClickListener(this));
	            		headerLayout.addView(titleRow);
	            		//-- 
		        	}
				}
				//---------------------------------
				boolean addSeparator = true;
				// Totals mode 1 puts a separator and a totals block at the top of each month
				// period, only while the activity is editable. Position 0 keeps addSeparator true,
				// so the first row always gets totals.
				if(AppGlobals.actionsShowTotals == 1 && ActionsActivity.isEditable(activity)) {
					if(position > 0) {
						// With a start day of 1, periods are calendar months, so only the year and
						// month need to match.
						if(AppGlobals.monthStartDay == 1) {
							if(year == aYear && month == aMonth) addSeparator = false;
						}
						else {
							// Days before the month start day belong to the previous month's period
							int sMonthCur, sYearCur, sMonthPrev, sYearPrev;
							// The previous-month shift wraps across the year: with a start day of
							// 10, a row on day 5 of month 1 belongs to period month 12 of the
							// previous year.
							if(day < AppGlobals.monthStartDay) { sMonthCur = month - 1; sYearCur = year; if(sMonthCur == 0) { sMonthCur = 12; sYearCur = sYearCur - 1;} }
							else { sMonthCur = month; sYearCur = year; }
							
							if(aDay < AppGlobals.monthStartDay) { sMonthPrev = aMonth - 1; sYearPrev = aYear; if(sMonthPrev == 0) { sMonthPrev = 12; sYearPrev = sYearPrev - 1;} }
							else { sMonthPrev = aMonth; sYearPrev = aYear; }
							
							if(sYearCur == sYearPrev && sMonthCur == sMonthPrev) addSeparator = false;
						}
					}
					else if(position < 0) addSeparator = false;
	
					if(addSeparator) {
						int sDay, sMonthCur, sYearCur;
						if(AppGlobals.dateFormatVersion < 66) {
							sDay = GeneralFunctions.getDayOfMonth(date);
							sMonthCur = GeneralFunctions.getMonth(date); 
							sYearCur = GeneralFunctions.getYear(date);
						}
						else {
							sDay = (int) ((dateKey % 1000000L)/10000L);
							sMonthCur = (int) ((dateKey % 100000000L)/1000000L); 
							sYearCur = (int) (dateKey/100000000L);
						}
						// The coloured line and the half-height spacer appear only between
						// periods, never above the first row.
						if(position > 0) {
							LayoutInflater inflater = this.inflater; //cache
					    	View row = inflater.inflate(R.layout.row_sep, null, false); row.setBackgroundColor(AppGlobals.separatorColor);
					    	headerLayout.addView(row); //Line at top
					    	row = inflater.inflate(R.layout.row_sep, null, false); row.setMinimumHeight((int) this.rowMinHeight/2);
					    	headerLayout.addView(row); 
						}
						
						// The same shift as the period comparison above, so the totals cover the
						// period the row belongs to.
						if(sDay < AppGlobals.monthStartDay) { sMonthCur = sMonthCur - 1; if(sMonthCur == 0) { sYearCur = sYearCur - 1; sMonthCur = 12; } }
						
						// Period runs from the month start day up to one second before the next one
						long periodStart = GeneralFunctions.dateToMillis(AppGlobals.monthStartDay, sMonthCur-1, sYearCur);
						long periodEnd = GeneralFunctions.dateToMillis(AppGlobals.monthStartDay, sMonthCur, sYearCur) - 1000;
			            
				    	// The HeaderTotalsRunnable is posted only when fillTotalsLayout reported
				    	// true.
				    	if(addTotalRows(periodStart, periodEnd, headerLayout, isRightToLeft, textSize)) headerLayout.post(new HeaderTotalsRunnable(this));
					}
				}//--

				// A date strip is considered on the first row and whenever the day, month or year
				// differs from the previous row.
				if(position == 0 || year != aYear || month != aMonth || day != aDay) {
					String holidayName = HolidayUtils.formatHolidayNames(date, AppGlobals.dateFormatPattern, ", ");
	
					boolean showDate = false;
					// View modes 4 and 5 always show the date strip. Other modes show it only on
					// days with holiday names.
					if(ActionsActivity.getViewMode(activity) == 4 || ActionsActivity.getViewMode(activity) == 5) showDate = true;
					if(holidayName.length() > 0) showDate = true;
					
					if(showDate) {
						TextView timeView = null;
						View lay = null;
						// Right-to-left uses an inflated layout with right padding. Left-to-right
						// uses a bare TextView padded on the left.
						if(isRightToLeft) {
							lay = inflater.inflate(R.layout.action_row_date_title_rtl, null, false);
							lay.setPadding(0, 0, AppGlobals.rowPadding, 0);
							timeView = (TextView) lay.findViewById(R.id.date_top);
						} 
						else {
							timeView = new TextView(activity);
							lay = timeView;
							lay.setPadding(AppGlobals.rowPadding, 0, 0, 0);
						}
						
						lay.setBackgroundColor(AppGlobals.headerBackgroundColor);
						if(timeView != null) {
							String dateStr = "";
							if(ActionsActivity.getViewMode(activity) == 4 || ActionsActivity.getViewMode(activity) == 5) {
								if(AppGlobals.dateFormatVersion < 66) dateStr = GeneralFunctions.dateLong2String(date);
								else dateStr = GeneralFunctions.formatDateLocalized(dateKey, AppGlobals.dateLocale);
								// The formatted date is followed by any alternative date texts
								// chosen in actionsAltDateOptions, and holiday names come after a
								// comma.
								dateStr = dateStr + GeneralFunctions.formatOtherDates(AppGlobals.actionsAltDateOptions, date);
							}
							if(holidayName.length() > 0) {
								if(dateStr.length() > 0) dateStr = dateStr +  ", ";
								dateStr = dateStr + holidayName;
							}
							timeView.setTextColor(AppGlobals.headerTextColor);
							timeView.setTextSize(baseTextSize*(AppGlobals.fontSize + 50)/100);
							timeView.setText(dateStr);
							headerLayout.addView(lay);
						}
					}
				}//--

        	} catch(Throwable tr) { GeneralFunctions.logError("ActionsActivity.bindView-header", tr.toString()); }
        }
        
        // Totals mode 2 puts the separator and totals below the last row of each period by peeking
        // at the next row.
        if(footerLayout != null) {
        	boolean isError = false;
        	// cursorMoved records that the cursor left this row. If an error then occurs, isError
        	// becomes true and the position is restored after the catch.
        	boolean cursorMoved = false;
	    	try {

	    		footerLayout.removeAllViews();
		    	if(AppGlobals.actionsShowTotals == 2 && ActionsActivity.isEditable(activity)) {
		    		boolean addSeparator = true;
					cursor.moveToNext();
					cursorMoved = true;
		    		// On the last row the cursor is after the end, so addSeparator stays true and
		    		// the final period still gets its totals.
		    		if(!cursor.isAfterLast()) { 
			    		long aDate;
			    		if(AppGlobals.dateFormatVersion < 66) {
			    			aDate = cursor.getLong(1);
			    			aMonth = GeneralFunctions.getMonthOfTimestamp(aDate);
			    			aYear = GeneralFunctions.getYearFromDate(aDate);
			    			aDay = GeneralFunctions.getDayOfMonth(aDate);
			    		}
			    		else {
			    			aDate = cursor.getLong(34);
				    		aMonth = (int) ((aDate % 100000000L)/1000000L); aYear = (int) (aDate/100000000L);
				    		aDay = (int) ((aDate % 1000000L)/10000L);
			    		}
							if(AppGlobals.monthStartDay == 1) {
				    			if(year == aYear && month == aMonth) addSeparator = false;
							}
							else {
								int sMonthCur, sYearCur, sMonthPrev, sYearPrev;
								if(day < AppGlobals.monthStartDay) { sMonthCur = month - 1; sYearCur = year; if(sMonthCur == 0) { sMonthCur = 12; sYearCur = sYearCur - 1;} }
								else { sMonthCur = month; sYearCur = year; }
								if(aDay < AppGlobals.monthStartDay) { sMonthPrev = aMonth - 1; sYearPrev = aYear; if(sMonthPrev == 0) { sMonthPrev = 12; sYearPrev = sYearPrev - 1;} }
								else { sMonthPrev = aMonth; sYearPrev = aYear; }
								
								if(sYearCur == sYearPrev && sMonthCur == sMonthPrev) addSeparator = false;
							}
		    		}
		    		
		    		if(addSeparator) {
		    			int sDay, sMonthCur, sYearCur;
		    			if(AppGlobals.dateFormatVersion < 66) {
		    				sDay = GeneralFunctions.getDayOfMonth(date);
		    				sMonthCur = GeneralFunctions.getMonth(date); sYearCur = GeneralFunctions.getYear(date);
		    			}
		    			else {
		    				sDay = (int) ((dateKey % 1000000L)/10000L);
		    				sMonthCur = (int) ((dateKey % 100000000L)/1000000L);  
		    				sYearCur = (int) (dateKey/100000000L);
		    			}
						LayoutInflater inflater = this.inflater; //cache
				    	// Footer order is a coloured line, then the totals block, then a
				    	// half-height spacer before the next row.
				    	View row = inflater.inflate(R.layout.row_sep, null, false); 
				    	row.setBackgroundColor(AppGlobals.separatorColor);
				    	footerLayout.addView(row); //Line at bottom
						
				    	if(sDay < AppGlobals.monthStartDay) { sMonthCur = sMonthCur - 1; if(sMonthCur == 0) { sYearCur = sYearCur - 1; sMonthCur = 12; } }
				    	
				    	if(addTotalRows(GeneralFunctions.dateToMillis(AppGlobals.monthStartDay,sMonthCur-1,sYearCur), GeneralFunctions.dateToMillis(AppGlobals.monthStartDay,sMonthCur,sYearCur) - 1000, footerLayout, isRightToLeft, textSize)) {
				    		footerLayout.post(new FooterTotalsRunnable(this));
				    	}
				    	View sep = inflater.inflate(R.layout.row_sep, null, false);
				    	sep.setMinimumHeight((int) this.rowMinHeight/2);
				    	footerLayout.addView(sep); 
		            }
		    		// Returns the cursor to this row before the main line reads any more columns.
		    		cursor.moveToPosition(position);
		    	}
        	} catch(Throwable tr) { GeneralFunctions.logError("ActionsActivity.bindView-footer", tr.toString()); isError = cursorMoved; }
        	
        	// Restore the cursor position if a failure left it moved
        	if(isError) {
        		try{ cursor.moveToPosition(position); } catch(Throwable ex) { }
        	}
        }
        
        // The main line gets the same side padding and minimum height on every bind, because
        // recycled rows may have been styled differently.
        mainLayout.setPadding(AppGlobals.rowPadding, 0, AppGlobals.rowPadding, 0);
    	mainLayout.setMinimumHeight((int) this.rowMinHeight);

    	// Column 5 gives rowId, which later chooses the icon, the row's currency lookup, the
    	// payments table and the calculator input.
    	rowId = cursor.getLong(5);
    	iconModel = ActionsActivity.getIconProvider(activity).findAccountImageResource(rowId);
		// Icon bytes take precedence. The resource id is the fallback when there are no bytes or
		// decoding fails.
		if(iconModel.iconBytes != null || iconModel.iconResId > 0) {
			ImageView iconView = (ImageView) mainLayout.findViewById(R.id.icon);
			if(iconView != null) {
				// The icon is sized to iconSize so it scales with the row height setting.
				ImageSizer.setSize(iconView, iconSize, iconSize);
				boolean iconSet = false;
				// decodeByteArray returns null for bytes it cannot decode, so iconSet stays false
				// and the resource id is tried next.
				if(iconModel.iconBytes != null) {	try { Bitmap bmp = BitmapFactory.decodeByteArray(iconModel.iconBytes, 0, iconModel.iconBytes.length); iconView.setImageBitmap(bmp); iconSet = bmp != null; } catch(Throwable r) { } }
				if(!iconSet && iconModel.iconResId > 0) { try { iconView.setImageResource(iconModel.iconResId); } catch(Throwable r) { } }
			}
			TextView labelTextView = (TextView) mainLayout.findViewById(R.id.icon_text);
			if(labelTextView != null) {
				labelTextView.setTextColor(AppGlobals.iconTextColor);
				labelTextView.setText(iconModel.iconText);
			}
		}
		else {
			// Rows without an icon clear both the image and its label, so a recycled view does not
			// keep the previous row's icon.
			ImageView iconView = (ImageView) mainLayout.findViewById(R.id.icon);
			if(iconView != null) iconView.setImageDrawable(null);
			TextView labelTextView = (TextView) mainLayout.findViewById(R.id.icon_text);
			if(labelTextView != null) labelTextView.setText("");
		}
		
    	// Column 22 (actionType) and column 21 (fxTransfer) are read here but are only used later,
    	// to choose the background and text colour.
    	final short actionType = cursor.getShort(22);
    	final long fxTransfer = cursor.getLong(21);

    	final TextView leftView = (TextView) mainLayout.findViewById(R.id.action_date);
		// The date column width comes from the activity, so date columns line up across rows.
		leftView.setWidth(ActionsActivity.getDateWidth(activity));
		if(isRightToLeft) leftView.setPadding(AppGlobals.datePadding, 0, 0, 0);
		else {	leftView.setPadding(0, 0, AppGlobals.datePadding, 0); leftView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL); }
        
        String expLabel = "";
	    if(AppGlobals.dateFormatVersion < 66) expLabel = GeneralFunctions.dateLong2String(date);
    	else expLabel = GeneralFunctions.formatDateLocalized(dateKey, AppGlobals.dateLocale);	
	    // actionsDateOptions chooses which extra date forms follow the main date in the date
	    // column.
	    expLabel = expLabel + GeneralFunctions.formatOtherDates(AppGlobals.actionsDateOptions, date);

		// Column 2 is the raw amount. It becomes the fallback value when no primary filter
		// applies, and it is compared with the filtered value below.
		amount = cursor.getDouble(2);
		
		TextView amountView = (TextView) mainLayout.findViewById(R.id.action_amount);

		if(AppGlobals.showPrimaryAmount || AppGlobals.primaryAccountId > 0) {
			// Filter 1 uses the primary adapters and account. Its value replaces the raw amount in
			// the conversion, and its flagged state later decides the mainLayout tag.
			amountResult = GeneralFunctions.getActionCategoriesByFilter((short) 1, ActionsActivity.getPrimaryAdapter(activity), ActionsActivity.getPrimaryRateAdapter(activity), id, AppGlobals.primaryAccountId, false, AppGlobals.primaryShowCurrency, AppGlobals.primaryShowRate);
		}
		else { amountResult.value = amount; amountResult.text = ""; amountResult.flagged = false;  } //No primary user amount is displayed

		// A null memo becomes empty so the custom-tag scan and the SMS marker check can run on it.
		String memoStr = cursor.getString(32); if(memoStr == null) memoStr = "";

		if(AppGlobals.showSecondaryAmount || AppGlobals.secondaryAccountId > 0) {
			primaryPercent = GeneralFunctions.getActionCategoriesByFilter((short) 2, ActionsActivity.getSecondaryAdapter(activity), ActionsActivity.getSecondaryRateAdapter(activity), id, AppGlobals.secondaryAccountId, false, AppGlobals.secondaryShowCurrency, AppGlobals.secondaryShowRate);
		}
		if(AppGlobals.showTertiaryAmount || AppGlobals.tertiaryAccountId > 0) {
			secondaryPercent = GeneralFunctions.getActionCategoriesByFilter((short) 3, ActionsActivity.getTertiaryAdapter(activity), ActionsActivity.getTertiaryRateAdapter(activity), id, AppGlobals.tertiaryAccountId, false, AppGlobals.tertiaryShowCurrency, AppGlobals.tertiaryShowRate);
		}
		
		summary = "";
		
		// Holiday names for this date
		String holidayName = HolidayUtils.formatHolidayNames(date, AppGlobals.amountFormatPattern, "\n");

		if(holidayName.length() > 0) summary = summary + holidayName +"\n";
		
		attachmentId = cursor.getLong(12);

		ImageView attView = (ImageView) mainLayout.findViewById(R.id.icon_att);
		if(attView != null) {
			// ActionFlags is built from column 12, and the attachment icon is shown at reduced
			// alpha only when it reports an attachment. Every other case hides the icon.
			if(AppGlobals.showAttachmentIcon) {
				attachment = new ActionFlags(attachmentId);
				if(attachment.hasAttachment) {
					try { 
						ImageSizer.setSize(attView, iconSize, iconSize);
						attView.setImageResource(R.drawable.attachments);
						attView.setAlpha(100); 
						attView.setVisibility(View.VISIBLE); 
					} catch(Throwable r) { } 
				}
				else attView.setVisibility(View.GONE);
			}
			else attView.setVisibility(View.GONE);
		}

		FinalAmount fRate;
		
		double origAmount = 0;
		boolean rateLineAdded = false;
		
		// The row's currency is converted to the list's: the currency of the current account.
		long currencyId = cursor.getLong(4), baseCurrencyId = ActionsActivity.getIconProvider(activity).findAccountCurrencyID(AppGlobals.currentAccountId);
		try {
			// Any exception is swallowed, and the steps that follow read the calculator's fields
			// as they then stand.
			calculator.calcActionFinalAmount(30, date, amount, amountResult.value, currencyId, baseCurrencyId, attachmentId, id, rowId, null, (short)0); 
		} catch(Throwable th) { }
		
		fRate = calculator;
		// A negative multiplier or a negative rate means no usable rate. The price shows as "???",
		// and a rate sync is queued for the currency pair when the two currencies differ.
		if(fRate.exchangeMultiplier < 0 || fRate.hasNegativeRate) {
			priceText = "???";
			
			// The license message is shown only when the check has not passed, a check time is
			// recorded, and more than 60000 ms have elapsed since it.
			if(!AppGlobals.licenseChecked && AppGlobals.licenseCheckTime > 0 && (AppGlobals.licenseCheckTime + 60000L < GeneralFunctions.getCurrentTimeMillis())) {
				ActionsActivity.showLicenseMessage(activity, (short)2);
	    	}
			if(currencyId > 0 && currencyId != baseCurrencyId) {
				if(AppGlobals.syncTask != null) AppGlobals.syncTask.addOrUpdateSyncIfNeeded((short) 8, AppGlobals.defaultExchangeRateID, currencyId, baseCurrencyId, 0, 3);
			}

			if(fRate.hasNegativeRate) {
				// When a rate is negative, a second sync is queued for the currency that the icon
				// provider returns for rowId, paired with the base currency.
				long incomingAccountId = ActionsActivity.getIconProvider(activity).findAccountCurrencyID(rowId);
				if(incomingAccountId > 0 && baseCurrencyId > 0 && currencyId != baseCurrencyId) {
					if(AppGlobals.syncTask != null) AppGlobals.syncTask.addOrUpdateSyncIfNeeded((short) 8, AppGlobals.defaultExchangeRateID, incomingAccountId, baseCurrencyId, 0, 3);
				}
			}
		}
		else {
			// When the filtered value equals the raw amount, the calculator's fee amount is the
			// price. Otherwise the filtered value is converted, and a "converted/fee" line is
			// added when the two results differ.
			if(amount == amountResult.value) {
				unitPrice = fRate.feeAmount;
				priceText = ActionsActivity.formatValue(activity, unitPrice);
			}
			else {
				origAmount = amount;
				unitPrice = GeneralFunctions.convertAmount(fRate, amountResult, origAmount);
				priceText = ActionsActivity.formatValue(activity, unitPrice); 
				
				if(unitPrice != fRate.feeAmount) {	summary = summary + priceText +"/"+ ActionsActivity.formatValue(activity, fRate.feeAmount) + "\n"; rateLineAdded = true; }
			}
		}
		
		// With a secondary account, its percentage is applied to the price. A price of 200 at 15
		// gives 200*15/100 = 30, shown as a line such as "15% X 200 = 30". Without one, the price
		// passes through unchanged.
		if(AppGlobals.secondaryAccountId > 0) { 
			taxAmount = unitPrice*primaryPercent.value/100;
			taxText = ActionsActivity.formatValue(activity, taxAmount);  
			summary = summary + ActionsActivity.formatValue(activity, primaryPercent.value)+ "% X "+priceText + " = " + taxText + "\n";
		}
		else { taxAmount = unitPrice; taxText = priceText; }
		
		// The tertiary percentage applies to the secondary result, not to the price: 30 at 50
		// gives 15. totalAmount is the value shown and the one used for balance colouring.
		if(AppGlobals.tertiaryAccountId > 0) {
			totalAmount = taxAmount*secondaryPercent.value/100;
			totalText = ActionsActivity.formatValue(activity, totalAmount);  
			summary = summary +  ActionsActivity.formatValue(activity, secondaryPercent.value)+ "% X "+taxText + " = " + totalText + "\n";
		}
		else { totalAmount = taxAmount; totalText = taxText; }

		//---------------------------------

		amountView.setPadding(0, 0, AppGlobals.datePadding, 0);
		amountView.setText(totalText);
		
		try {
			// Re-sets the same text as SPANNABLE, and any failure is ignored.
			amountView.setText(amountView.getText(), TextView.BufferType.SPANNABLE);
		} catch(Throwable th) {}
		
		// Modes 2 and 3 hide the amount column. Mode 2 moves the total to the top of the summary
		// (unless a rate line already holds it), and mode 3 shows it under the date on two lines.
		if(ActionsActivity.getViewMode(activity) == 2 || ActionsActivity.getViewMode(activity) == 3 ) {
			amountView.setVisibility(View.GONE);
			if(ActionsActivity.getViewMode(activity) == 2) {
				if(!rateLineAdded) summary = totalText + "\n" + summary;
				leftView.setLines(1);
			}
			else if(ActionsActivity.getViewMode(activity) == 3) {
				leftView.setLines(2);
				expLabel = expLabel + "\n" + totalText;
			}
		}
		else {
			// Mode 5 also hides the amount column and moves the total into the summary. All other
			// modes, including 4, keep a visible amount column of the activity's width.
			if(ActionsActivity.getViewMode(activity) == 5) {
				amountView.setVisibility(View.GONE);
				if(!rateLineAdded) summary = totalText + "\n" + summary;
			}
			else {
				leftView.setLines(1);
				amountView.setVisibility(View.VISIBLE); amountView.setWidth(ActionsActivity.getAmountWidth(activity));	
			}
		}
		
		leftView.setText(expLabel);

		try {
			leftView.setText(leftView.getText(), TextView.BufferType.SPANNABLE);
		} catch(Throwable th) {}
		
		final TextView contentView = (TextView) mainLayout.findViewById(R.id.action_label);

		// In a right-to-left language the label is right-aligned when titleGravityMode is 1;
		// otherwise it is only centred vertically.
		if(GeneralFunctions.isRtlLanguage(this.context)) {
			if(AppGlobals.titleGravityMode == 1) { contentView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL); }
			else contentView.setGravity(Gravity.CENTER_VERTICAL); 
		}

		//---------------------------
		
		accountLabel = cursor.getString(20);

		if(AppGlobals.showPrimaryAmount) summary = summary + amountResult.text;
		if(AppGlobals.showAccountLabel) {
			// The dash appears only when both the primary text and the account label are shown and
			// both are non-empty.
			if(amountResult.text.length() > 0 && AppGlobals.showPrimaryAmount && accountLabel.length() > 0) separator = "-"; else separator = "";
			summary = summary + separator + accountLabel;
		}
		// From here on, each optional part starts on a new line only when the summary already has
		// text, so the summary never begins with an empty line.
		if(AppGlobals.showSecondaryAmount && primaryPercent.text.length() > 0) {
			if(summary.length() > 0) summary = summary + "\n";
			summary = summary + primaryPercent.text;
		}
		if(AppGlobals.showTertiaryAmount && secondaryPercent.text.length() > 0) {
			if(summary.length() > 0) summary = summary + "\n";
			summary = summary + secondaryPercent.text;
		}
		if(AppGlobals.showMemoRow) {
			// Column 7 is looked up as a link name. A lookup failure leaves the name empty and
			// adds nothing.
			contactId = cursor.getLong(7);
			String linkName = "";
			try {
				linkName = ActionsActivity.getLinkNames(activity).getName(contactId);
			}
			catch(Throwable t) { }
			if(linkName.length() > 0) {
				if(summary.length() > 0) summary = summary + "\n";
				summary = summary + linkName;
			}
		}
		if(AppGlobals.showMemo) {
			memo = cursor.getString(14);
			if(memo.length() > 0) {
				if(summary.length() > 0) summary = summary + "\n";
				summary = summary + memo;
			}
		}
		if(AppGlobals.showSubtitle) {
			label = cursor.getString(13);
			if(label.length() > 0) {
				if(summary.length() > 0) summary = summary + "\n";
				summary = summary + label;
			}
		}
		if(AppGlobals.showFooter) {
			extraText = cursor.getString(15);
			if(extraText.length() > 0) {
				if(summary.length() > 0) summary = summary + "\n";
				summary = summary + extraText;
			}
		}
		
		// Display mode 1 adds string 771 or 772 for status codes 2 or 3. Any other positive mode
		// uses strings 773 or 774 and replaces "XXX" with the amount from column 17. Other status
		// codes add nothing.
		if(AppGlobals.amountDisplayMode > 0){
			final short statusCode2 = cursor.getShort(16);
			String statusInfo = "";
			if(AppGlobals.amountDisplayMode == 1 ) {
				if(statusCode2 == 2) statusInfo = Strings.getString(771);
				else if(statusCode2 == 3) statusInfo = Strings.getString(772);
			}
			else {
				final double statusAmount = cursor.getDouble(17);
				if(statusCode2 == 2) statusInfo = Strings.getString(773);
				else if(statusCode2 == 3) statusInfo = Strings.getString(774);
				statusInfo = statusInfo.replace("XXX", Double.toString(statusAmount));
			}
			if(statusInfo.length() > 0) {
				if(summary.length() > 0) summary = summary + "\n";
				summary = summary + statusInfo;
			}
		}
		
		if(AppGlobals.showTimeText) {
			String timeHStr;
			// Column 19 is the hour and column 18 is the minute. Hour 9 and minute 5 give "09",
			// the time separator, then "05".
			int timeH = cursor.getInt(19);
			timeHStr = Integer.toString(timeH);
			// Both numbers are zero-padded (9 becomes "09").
			if(timeH < 10) timeHStr = "0"+timeHStr;
			int timeM = cursor.getInt(18);
			detailText = timeHStr + AppGlobals.timeSeparator + (timeM < 10 ? "0" : "") + timeM;
			if(detailText.length() > 0) {
				if(summary.length() > 0) summary = summary + "\n";
				summary = summary + detailText;
			}
		}
		
		
		if(AppGlobals.showExtraFields) {
			long extField1, extField2;
			String extField3, extField4;
			if(AppGlobals.showFieldA) {
				// Field A turns the key in column 26 into a country name. An unknown key gives
				// null, which becomes empty and is skipped.
				extField1 = cursor.getLong(26);
				detailText = GeneralFunctions.findStringForLongKey(extField1, Constants.CountryIDs, Strings.getStrings(Constants.CountryNameIds)); if(detailText == null) detailText = "";
				if(detailText.length() > 0) {
					if(summary.length() > 0) summary = summary + "\n";
					summary = summary + detailText;
				}
			}
			if(AppGlobals.showFieldB) {
				// Field B is added only when both column 26 and column 29 are positive and the
				// spec for column 26 is enabled. The name is then looked up by column 29 in that
				// spec's tables.
				extField1 = cursor.getLong(26);
				if(extField1 > 0) {
					extField2 = cursor.getLong(29);
					if(extField2 > 0) {
						FieldSpec spec = GeneralFunctions.getCurrencyInfo(extField1);
						if(spec.enabled) {
							String fieldText = GeneralFunctions.findStringForLongKey(extField2, spec.indexes, spec.names); if(fieldText == null) fieldText = "";
							if(fieldText.length() > 0) {
								if(summary.length() > 0) summary = summary + "\n";
								summary = summary + fieldText;
							}
						}
					}
				}
			}
			if(AppGlobals.showFieldC) {
				extField3 = cursor.getString(27); if(extField3 == null) extField3 = "";
				if(extField3.length() > 0) {
					if(summary.length() > 0) summary = summary + "\n";
					summary = summary + extField3;
				}
			}
			if(AppGlobals.showFieldD) {
				extField4 = cursor.getString(28); if(extField4 == null) extField4 = "";
				if(extField4.length() > 0) {
					if(summary.length() > 0) summary = summary + "\n";
					summary = summary + extField4;
				}
			}
			if(AppGlobals.showLocation) {
				double lat = cursor.getDouble(30),lon = cursor.getDouble(31); 
				// The location is added when either coordinate is non-zero, as "lat=..., lon=...".
				if(lat != 0.0 || lon != 0.0) {
					if(summary.length() > 0) summary = summary + "\n";
					summary = summary + "lat="+lat+", lon="+lon;
				}
			}

			if(AppGlobals.showStatus) {
				final short resultCode = cursor.getShort(8);
				// Column 8 is named through getResultTypeName. A failure leaves the text empty.
				detailText = ""; try { detailText = GeneralFunctions.getResultTypeName(resultCode); } catch(Throwable ex) { }
				if(detailText.length() > 0) {
					if(summary.length() > 0) summary = summary + "\n";
					summary = summary + detailText;
				}
			}
		}
		
		if(AppGlobals.showOptionRow) {
			categoryIndex = cursor.getShort(6);
			// The option index is 1-based: index 3 reads optionLabels[2]. Index 0, negative values
			// and values past the array's length add nothing.
			if(categoryIndex > 0 && categoryIndex <= AppGlobals.optionLabels.length) {
				String optionText = AppGlobals.optionLabels[categoryIndex-1];
				if(optionText.length() > 0) {
					if(summary.length() > 0) summary = summary + "\n";
					summary = summary + optionText;
				}
			}
		}

		// Mode 1 always shows the range. Mode 2 shows it when column 9 differs from the default
		// status code. Mode 3 hides it only when both bounds match the row's date.
		if(AppGlobals.showRangeMode == 1) showRange = true; 
		else if(AppGlobals.showRangeMode == 2) { 
			statusCode = cursor.getShort(9);
			
			if(statusCode != AppGlobals.defaultStatusCode) showRange = true; 
			else showRange = false;
		}
		else if(AppGlobals.showRangeMode == 3) { // Show the range unless it is this row's own day
			long fromRange = cursor.getLong(37);
			long toRange = cursor.getLong(38);
			fromRange = fromRange/100;
			toRange = toRange/100;
			// dateKey divided by 10^6 keeps the year and month digits. Each range bound is divided
			// by 100 before comparing, and a single mismatch shows the range.
			long cmpRange = dateKey/1000000L;

			if(cmpRange == fromRange && cmpRange == toRange) showRange = false; 
			else showRange = true;
		}
		else showRange = false;
		
		if(showRange) {
			// The older date format reads the range from columns 10 and 11. The newer one reads
			// columns 37 and 38 and formats them with the date locale.
			if(AppGlobals.dateFormatVersion < 66) { 
				oldRangeStart = cursor.getLong(10);
				oldRangeEnd = cursor.getLong(11);
				if(summary.length() > 0) summary = summary + "\n";
				summary = summary + GeneralFunctions.dateLong2String(oldRangeStart) +"-"+ GeneralFunctions.dateLong2String(oldRangeEnd);
			}
			else { 
				rangeStart = cursor.getLong(37);
				rangeEnd = cursor.getLong(38);
				if(summary.length() > 0) summary = summary + "\n";
				summary = summary + GeneralFunctions.formatDateByPattern(rangeStart, AppGlobals.dateLocale) +"-"+ 
								GeneralFunctions.formatDateByPattern(rangeEnd, AppGlobals.dateLocale);
			}
		}
	
		if(AppGlobals.showAccountName) {
			// This overwrites the accountId field read earlier with column 4, which is the same
			// column used as the row's currency.
			accountId = cursor.getLong(4); //AccountID
			String accountName = GeneralFunctions.findCurrencyName(accountId, ActionsActivity.getNameProviderArg(activity), (short)72); 
			if(accountName.length() > 0) {
				if(summary.length() > 0) summary = summary + "\n";
				summary = summary + accountName;
			}
		}
		
		if(AppGlobals.showExchangeRate) {
			String rateText = "";
			// A negative multiplier shows string 807 followed by string 1414. Any multiplier other
			// than 1 is shown with three decimals, plus the rate dates and sources when both rates
			// exist.
			if(calculator.exchangeMultiplier < 0) rateText = Strings.getString(807)+": "+Strings.getString(1414);
			else if(calculator.exchangeMultiplier != 1) {
				rateText = Strings.getString(807)+": "+GeneralFunctions.formatWithScale(calculator.exchangeMultiplier, 3, false, GeneralFunctions.decimalScalesB);
				if(calculator.paymentRate != null && calculator.originRate != null) {
					// When both rates share a date, that date is shown once under one label.
					// Otherwise each date gets its own label. The source lines follow the same
					// rule.
					if(calculator.paymentRate.rateDate == calculator.originRate.rateDate) rateText = rateText+"\n"+ Strings.getString(2252)+": "+GeneralFunctions.dateLong2String(calculator.paymentRate.rateDate);
					else {
						rateText = rateText+"\n"+ Strings.getString(2253)+": "+GeneralFunctions.dateLong2String(calculator.originRate.rateDate);
						rateText = rateText+"\n"+ Strings.getString(2254)+": "+GeneralFunctions.dateLong2String(calculator.paymentRate.rateDate);
					}
					if(calculator.paymentRate.sourceID == calculator.originRate.sourceID) rateText = rateText+"\n"+ Strings.getString(2255)+": "+GeneralFunctions.getExchangeRateSource(ActionsActivity.getNameProviderArg(activity), calculator.paymentRate.sourceID);
					else {
						rateText = rateText+"\n"+ Strings.getString(2256)+": "+GeneralFunctions.getExchangeRateSource(ActionsActivity.getNameProviderArg(activity), calculator.originRate.sourceID);
						rateText = rateText+"\n"+ Strings.getString(2257)+": "+GeneralFunctions.getExchangeRateSource(ActionsActivity.getNameProviderArg(activity), calculator.paymentRate.sourceID);
					}
				}
			}
			if(rateText.length() > 0) {
				if(summary.length() > 0) summary = summary + "\n";
				summary = summary + rateText;
			}
		}
	    
		if(AppGlobals.showItemList || AppGlobals.showItemCount) {
			// The payments adapter is created on first use and stored on the activity, so later
			// rows reuse it.
			if(ActionsActivity.getPaymentsAdapter(activity) == null) ActionsActivity.setPaymentsAdapter(activity, new PaymentsAdapter(activity)); 
			ActionsActivity.getPaymentsAdapter(activity).ensureDatabase(124);
			
			String tableName = GeneralFunctions.paymentsTableName(rowId);
			Cursor payCursor = ActionsActivity.getPaymentsAdapter(activity).fetchAllActionElements(tableName, id); 
			if(payCursor != null) {
				int count = payCursor.getCount();
				// A count line appears only for more than one item.
				if(AppGlobals.showItemCount && count > 1) {
					if(summary.length() > 0) summary = summary + "\n";
					summary = summary + Strings.getString(764) + " " + count;
				}
				if(AppGlobals.showItemList) {
					int i = 1; 
					boolean showToDate = false;
					// The item list is appended only when there are several items or at least one
					// item's two dates differ. A single item with equal dates is dropped.
					if(count > 1) showToDate = true;
					String itemText = "";
					while(!payCursor.isAfterLast()) {
						if(summary.length() > 0 || itemText.length() > 0) itemText = itemText + "\n";
						long pay1 = payCursor.getLong(1), pay2 = payCursor.getLong(16); double amount1 = payCursor.getDouble(8), amount2 = payCursor.getDouble(7);
						long accountId = payCursor.getLong(12);ActionFlags item = new ActionFlags(accountId);
						itemText = itemText + i;i++;
						
						String dateStr1 = GeneralFunctions.dateLong2String(pay1);
						String dateStr2 = GeneralFunctions.dateLong2String(pay2);
						itemText = itemText + " " + GeneralFunctions.dateLong2String(pay2);
						// When the two dates differ, the column 1 date follows the column 16 date
						// after an arrow. Each line then ends with the formatted amount from
						// column 8.
						if(!dateStr1.equals(dateStr2)) { itemText = itemText + "\u2192" + dateStr1; showToDate = true; }
						itemText = itemText+" "+ActionsActivity.formatValue(activity, amount1);
						payCursor.moveToNext();
					}
					if(showToDate) summary = summary + itemText;
				}
				// The payments cursor is closed after use, so each bind opens and releases its own
				// cursor.
				payCursor.close();
			}
		}

		if(AppGlobals.showCalcSummary) { 
			// The calculation text is added only when something changed the amount: a multiplier
			// other than 1, or a non-zero linkage, interest, custom fee or net difference.
			if(calculator.exchangeMultiplier != 1 || calculator.linkageAmount != 0 || calculator.interestAmount != 0 || 
					calculator.customFeeAmount != 0 || calculator.netDifference != 0) {
				if(summary.length() > 0) summary = summary + "\n";
				summary = summary + calculator.buildFinalAmountText(2, 0, true).text;
			}
		}
		
		if(AppGlobals.useHtml) {
			// HTML mode passes the summary built so far through buildDetailText. Memo field lines
			// added below skip this step, though newlines still become <br> at display time.
			summary = ActionsActivity.buildDetailText(activity, summary, context, id, date);
		}
		
		//----------------------- Process <fN>value</fN> custom field tags in the memo -------------------------

		int i=0; int iNext=0; int iPrev=0; long iCurNumber = 0;
		// Scans the memo for "<fN>value</fN>" pairs. With fieldNameList ",12," the memo
		// "<f12>abc</f12>" yields the value "abc" for field 12.
		while(i < memoStr.length()) {
			iNext = memoStr.indexOf("<f", i);
			// No further "<f" ends the scan.
			if(iNext < 0) i = memoStr.length();
			else {
				iPrev = memoStr.indexOf(">", iNext);
				// A tag with no ">" after it is skipped by moving past "<f". This guarantees the
				// scan always advances.
				if(iPrev > iNext) {
					String fldCode = memoStr.substring(iNext+2, iPrev);
					// A code that is not a number parses to 0, and field 0 is then looked up.
					iCurNumber = GeneralFunctions.parseLongOr(fldCode, 0);
					// The code must appear in the comma-wrapped list, so "1" does not match an
					// entry of "12". Unlisted codes resume the scan after their ">".
					if(AppGlobals.fieldNameList.contains(","+fldCode+",")) {
						// Scanning resumes at the closing tag. "</f" does not match "<f", so the
						// closing tag is never taken as a new opening tag.
						iNext = memoStr.indexOf("</f"+fldCode+">", iPrev); i = iNext;
						if(iNext > iPrev) {
							String fldValue = memoStr.substring(iPrev+1, iNext);
							if(fldValue.length() > 0) {
								FieldValue field = ActionsActivity.getFieldProvider(activity).getFieldValue(iCurNumber);
								// Only fields whose type is positive are shown, with the name as a
								// prefix when it is non-empty. Type 3 is reformatted by
								// FormatSpec, type 5 maps "true" to string 281 and anything else
								// to string 282, and other types show the raw value.
								if(field.type > 0) {
									if(summary.length() > 0) summary = summary + "\n";
									if(field.name.length() > 0) summary = summary + field.name + ": ";
									if(field.type == 3) {
										FormatSpec sFormat = FormatSpec.parse(fldValue);
										if(sFormat.hasFormat) summary = summary + sFormat.toText();
										else summary = summary + fldValue;
									}
									else if(field.type == 5) {
										boolean bAmount = fldValue.equals("true");
										if(bAmount) summary = summary + Strings.getString(281);
										else summary = summary + Strings.getString(282);
									}
									else summary = summary + fldValue;
								}
							}
						}
						else i = iPrev;
					}
					else {
						i = iPrev; 
					}
				}
				else i = iNext+2;
			}
		}

		//-----------
		
    	int bkId; boolean highlighted = false;
    	int textColor = AppGlobals.textColor;
    	
		// Background precedence is: id found by findIndexById, then special action type, then
		// fxTransfer, then the SMS marker in the memo, then a future date, then none. The first
		// match decides the background, and only special and future rows get their own text
		// colour.
		if(GeneralFunctions.findIndexById(id) >= 0) {
        	bkId = AppGlobals.defaultBackground;
        	mainLayout.setTag(0);
		}
		else if(actionType != 0) {
    		// A positive fxTransfer picks the active yellow; otherwise the inactive one is used.
    		if(fxTransfer > 0) bkId = AppGlobals.yellowActiveBackground;
        	else bkId = AppGlobals.yellowInactiveBackground;
        	// Special actions show their text in the colour of the special actions settings.
        	textColor = AppGlobals.caFontFlag; highlighted = true;
    		// The first time such a row is seen is stored once in the preferences. Later rows
    		// leave it alone because the timestamp is then positive.
    		if(AppGlobals.hadYellowTimestamp <= 0) {
				AppGlobals.hadYellowTimestamp = GeneralFunctions.getCurrentTimeMillis(); GeneralFunctions.saveLongDefaultPrefs(activity, "hadYellow", AppGlobals.hadYellowTimestamp);
			}
			// The tag records whether the primary filter flagged this special row: 1 when flagged
			// and 2 otherwise. All other rows get 0.
			if(amountResult.flagged) { 
				mainLayout.setTag(1);
				if(AppGlobals.hadYellowGenCatTimestamp <= 0) {
					AppGlobals.hadYellowGenCatTimestamp = GeneralFunctions.getCurrentTimeMillis(); GeneralFunctions.saveLongDefaultPrefs(activity, "hadYellowGenCat", AppGlobals.hadYellowGenCatTimestamp);
				}
			}
			else mainLayout.setTag(2);
    	}
		else if(fxTransfer > 0) {
			bkId = AppGlobals.plainBackground; mainLayout.setTag(0); //Use standard background
		}
		else if(memoStr.indexOf("<SMSGlobalID>") >= 0) {
			bkId = AppGlobals.smsBackground;
        	mainLayout.setTag(0);
		}
		else {
            // A date later than the current time counts as future and gets its own background and
            // text colour.
            if(AppGlobals.showFutureHighlight && date > GeneralFunctions.getCurrentTimeMillis()) {
            	bkId = AppGlobals.futureBackground;
            	highlighted = true; 
            	textColor = AppGlobals.futureTextColor;
            	mainLayout.setTag(0);
            }
            else { mainLayout.setTag(0); bkId = 0; }
		}
    	
    	
   		// Balance colouring applies only to rows without their own colour. The ±1e-05 tolerance
   		// keeps rounding leftovers such as 0.000001 in the default colour.
   		if(!highlighted && AppGlobals.showBalanceColor) { // Color the text by the sign of the total amount
   			if(totalAmount > 1e-05) textColor = AppGlobals.positiveColor;
   			else if(totalAmount < -1e-05) textColor = AppGlobals.negativeColor;
    	}
    	// All three text views are prepared with prepareLabelView before the colour and size are
    	// applied.
    	GeneralFunctions.prepareLabelView(contentView);
    	GeneralFunctions.prepareLabelView(amountView);
    	GeneralFunctions.prepareLabelView(leftView);
    	
        amountView.setTextColor(textColor);  
        amountView.setTextSize(baseTextSize*(AppGlobals.fontSize + 50)/100);
        leftView.setTextColor(textColor);  
        leftView.setTextSize(baseTextSize*(AppGlobals.fontSize + 50)/100); 
        if(contentView != null) {
        	if(isRightToLeft) contentView.setPadding(0, 0, AppGlobals.labelPadding, 0);
        	else contentView.setPadding(AppGlobals.labelPadding, 0, 0, 0);
        	contentView.setTextColor(textColor);  
        	contentView.setTextSize(baseTextSize*(AppGlobals.fontSize + 50)/100);
        	if(AppGlobals.useHtml) {
        		// In HTML mode the plain newlines would collapse, so they become <br> before
        		// Html.fromHtml parses the text.
        		summary = summary.replace("\n", "<br>");
        		contentView.setText(Html.fromHtml(summary), TextView.BufferType.SPANNABLE);
        	}
        	else contentView.setText(summary);
        }

        //-----------
        
		View sepLeft = mainLayout.findViewById(R.id.sep_amount_what);
		View sepRight = mainLayout.findViewById(R.id.sep_date_amount);
	    sepLeft.setBackgroundColor(AppGlobals.amountSeparatorColor);
	    sepRight.setBackgroundColor(AppGlobals.amountSeparatorColor);
	    
    	// In modes 4 and 5 the date-to-amount separator becomes INVISIBLE. It still takes up
    	// space, so the columns stay aligned.
    	if(ActionsActivity.getViewMode(activity) == 4 || ActionsActivity.getViewMode(activity) == 5) sepRight.setVisibility(View.INVISIBLE);
    	else sepRight.setVisibility(View.VISIBLE);

     	// The label width comes from the activity, matching the date and amount columns.
     	contentView.setWidth(ActionsActivity.getLabelWidth(activity));
    	
    	try {
    		// The background is always replaced, including with bkId 0, so a recycled view keeps
    		// no highlight from a previous row. Failures are ignored.
    		mainLayout.setBackgroundDrawable(new RowBackground(activity, RowBackground.defaultStyle, bkId));
    	} catch(Throwable r) { }
    	
    	//=====
    	
        mainLayout.setOnClickListener(new ActionsActivityRowClickListener(this,id));
        mainLayout.setOnLongClickListener(new ActionsRowLongClickListener(this,id));
	}

	/**
	 * Inflates a right-to-left or left-to-right row layout to match the language. bindView looks
	 * up the same view ids in both.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View result = null; boolean isRightToLeft = GeneralFunctions.isRtlLanguage(this.context);
        if(isRightToLeft) result = inflater.inflate(R.layout.action_row_rtl, parent, false);
        else result = inflater.inflate(R.layout.action_row, parent, false);
		return result;
	}

}
