package com.googlecode.android.widgets.DateSlider;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Stand-in for the DateSlider widget library (no served package has it): a dialog that picks a
 * month of a year, shown with the framework's DatePicker, and hands the chosen month (its first
 * day) to its OnDateSetListener when its button is pressed. Only what the app calls.
 */
public class DateSlider extends Dialog {

	public interface OnDateSetListener {
		void onDateSet(DateSlider view, Calendar selectedDate);
	}

	private final OnDateSetListener listener;
	private final Calendar time;
	private DatePicker picker;

	public DateSlider(Context context, OnDateSetListener listener, Calendar initialTime) {
		super(context);
		this.listener = listener;
		this.time = (Calendar) initialTime.clone();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		picker = new DatePicker(getContext());
		picker.init(time.get(Calendar.YEAR), time.get(Calendar.MONTH), 1, null);
		layout.addView(picker);
		Button set = new Button(getContext());
		set.setText(android.R.string.ok);
		set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setMonth(picker.getYear(), picker.getMonth());
			}
		});
		layout.addView(set);
		setContentView(layout);
	}

	/** Picks the month (0-based) of the year, as the dialog's button does. */
	public void setMonth(int year, int month) {
		time.clear();
		time.set(year, month, 1);
		if (listener != null)
			listener.onDateSet(this, (Calendar) time.clone());
		dismiss();
	}

	public Calendar getTime() {
		return (Calendar) time.clone();
	}
}
