package lorsalor.handwallet.info;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.HWButton;
import lorsalor.handwallet.R;

import unnamed.AppGlobals;
import unnamed.PaymentsAdapter;

/**
 * A day a card's charges are not made (a payoff delay, GeneralFunctions.accountDelaysKey): its
 * date, whether the gap is short (1) or long (2) and a remark. Saving stores it and charges the
 * card again, so a charge falling on that day moves to the next one. Extra "_id" names the card.
 */
public class PaymentGapActivity extends Activity {
	private long cardId;
	private long date;
	private short gapType = 1;
	private TextView dateView;
	private EditText remarkEdit;
	private HWButton shortButton;
	private HWButton longButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GeneralFunctions.initGlobalsIfNeeded("PaymentGapActivity.onCreate", this, getBaseContext());
		setContentView(R.layout.payment_gap);
		cardId = getIntent().getLongExtra("_id", 0);
		date = GeneralFunctions.startOfDay(GeneralFunctions.getCurrentTimeMillis());
		dateView = (TextView) findViewById(R.id.gap_date);
		remarkEdit = (EditText) findViewById(R.id.gap_remark);
		HWButton minus = (HWButton) findViewById(R.id.gap_date_minus);
		minus.setIconResource(R.drawable.swipe_left);
		minus.setOnClickListener(new PaymentGapClickListener(this));
		shortButton = (HWButton) findViewById(R.id.gap_short);
		shortButton.setOnClickListener(new PaymentGapShortClickListener(this));
		longButton = (HWButton) findViewById(R.id.gap_long);
		longButton.setOnClickListener(new PaymentGapLongShortClickListener(this));
		HWButton confirm = (HWButton) findViewById(R.id.details_button_confirm);
		confirm.setOnClickListener(new PaymentGapClickListener2(this));
		GeneralFunctions.setButtonLabels(confirm, null, null);
		shortButton.setLabelText(getString(R.string.gap_short_label));
		longButton.setLabelText(getString(R.string.gap_long_label));
		onGapShort(this);
		refresh(this);
	}

	static long getDate(PaymentGapActivity a) {
		return a.date;
	}

	static void setDate(PaymentGapActivity a, long date) {
		a.date = date;
	}

	static void setGapType(PaymentGapActivity a, short type) {
		a.gapType = type;
	}

	static void refresh(PaymentGapActivity a) {
		a.dateView.setText(GeneralFunctions.dateLong2StringDetails(a.date));
	}

	/** The chosen length stands out. */
	static void onGapShort(PaymentGapActivity a) {
		a.shortButton.setHighlight(a.gapType == 1, false);
		a.longButton.setHighlight(a.gapType == 2, false);
	}

	static void onGapLong(PaymentGapActivity a) {
		onGapShort(a);
	}

	/** Confirm: the gap is stored and the card's charges are made again around it. */
	static void onButtonClicked(PaymentGapActivity a) {
		if (a.cardId > 0) {
			PaymentsAdapter payments = new PaymentsAdapter(a).open(false);
			String table = GeneralFunctions.accountDelaysKey(a.cardId);
			payments.createPayoffDelayTable(table, true);
			payments.insertPayoffDelay(table, a.date, a.gapType, (short) 1, a.remarkEdit.getText().toString(), (short) 0);
			AccountDetailsCreditCardPolicyActivity.chargeAgain(a, a.cardId);
			AppGlobals.paymentsChanged = true;
		}
		a.setResult(RESULT_OK);
		a.finish();
	}
}
