/*
 * Keeps the chosen country and state as ids in fields, opens ComboBox for each and redraws both
 * button labels after every change through showChoices. City and address are typed directly and
 * trimmed on confirm. The state button is shown only when the chosen country has an enabled state
 * list.
 */
package lorsalor.handwallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.Constants;
import unnamed.FieldSpec;
import unnamed.Strings;

/**
 * The location test of a filter (FilterHW request 1416): a country (ComboBox 1004), a state of it
 * (ComboBox 1087) and parts of the city and the address. It gets them as "defCountry",
 * "defState", "defCity" and "defAddress" and returns "countryID", "stateID", "city" and
 * "address"; a country of 0 clears the test.
 */
public class FilterLocationActivity extends Activity {

	private long countryId;
	private long stateId;
	private Button countryButton;
	private Button stateButton;
	private EditText cityEdit;
	private EditText addressEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Strings.load(false, this);
		setContentView(R.layout.filter_location);
		Intent intent = getIntent();
		// A missing extra gives 0, meaning no country or state is chosen.
		countryId = intent.getLongExtra("defCountry", 0);
		stateId = intent.getLongExtra("defState", 0);
		((TextView) findViewById(R.id.filter_location_title)).setText(Strings.get(767));
		countryButton = (Button) findViewById(R.id.filter_location_country);
		stateButton = (Button) findViewById(R.id.filter_location_state);
		cityEdit = (EditText) findViewById(R.id.filter_location_city);
		addressEdit = (EditText) findViewById(R.id.filter_location_address);
		String city = intent.getStringExtra("defCity");
		String address = intent.getStringExtra("defAddress");
		cityEdit.setText(city == null ? "" : city);
		addressEdit.setText(address == null ? "" : address);
		countryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(FilterLocationActivity.this, ComboBox.class);
				i.putExtra("comboBoxType", 1004);
				startActivityForResult(i, 1);
			}
		});
		stateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// States depend on the country, so with no country chosen the tap does nothing.
				if (countryId <= 0)
					return;
				Intent i = new Intent(FilterLocationActivity.this, ComboBox.class);
				i.putExtra("comboBoxType", 1087);
				// The chosen country goes with the request for the state list.
				i.putExtra("countryID", countryId);
				startActivityForResult(i, 2);
			}
		});
		HWButton confirm = (HWButton) findViewById(R.id.details_button_confirm);
		HWButton cancel = (HWButton) findViewById(R.id.details_button_cancel);
		// Confirm and cancel get the common dialog button setup.
		GeneralFunctions.setupDialogButtons(confirm, cancel, null);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent result = new Intent();
				result.putExtra("countryID", countryId);
				result.putExtra("stateID", stateId);
				result.putExtra("city", cityEdit.getText().toString().trim());
				result.putExtra("address", addressEdit.getText().toString().trim());
				setResult(RESULT_OK, result);
				finish();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing without setResult returns RESULT_CANCELED, so the caller keeps its old
				// location test.
				finish();
			}
		});
		showChoices();
	}

	private void showChoices() {
		// The name is looked up by id in the country id and name arrays; if none is chosen or
		// found, the label shows only the prefix.
		String country = countryId > 0 ? GeneralFunctions.findStringForLongKey(countryId, Constants.CountryIDs, Strings.getArray(Constants.CountryNameIds)) : null;
		countryButton.setText(Strings.get(520) + ": " + (country == null ? "" : country));
		String state = null;
		// The state list comes from getCurrencyInfo for the country, and a state name is looked up
		// only when that list is enabled and a state is chosen.
		FieldSpec states = countryId > 0 ? GeneralFunctions.getCurrencyInfo(countryId) : null;
		if (states != null && states.enabled && stateId > 0)
			state = GeneralFunctions.findStringForLongKey(stateId, states.indexes, states.names);
		stateButton.setText(state == null ? "" : state);
		// GONE also removes the button's space when the country has no enabled state list.
		stateButton.setVisibility(states != null && states.enabled ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves both choices as they were.
		if (resultCode != RESULT_OK || data == null)
			return;
		if (requestCode == 1) {
			long chosen = data.getLongExtra("selectedID", 0);
			// A state belongs to one country, so choosing another country clears it. Example: with
			// country 5 and state 12, picking 7 sets the state to 0, while picking 5 again keeps
			// 12.
			if (chosen != countryId)
				stateId = 0;
			countryId = chosen;
		} else if (requestCode == 2)
			stateId = data.getLongExtra("selectedID", 0);
		// The labels are rebuilt after either picker so the state button's visibility follows the
		// new country.
		showChoices();
	}
}
