/*
 * Shows and edits one payee row of VendorsAdapter. onCreate loads the row through load(), then
 * starts in read mode for a known payee and in edit mode for a new one. Edit enables the fields,
 * and confirm calls store only while editing. store validates the name, then updates or inserts
 * the row. It passes an XML copy of the row to CloudSync, sets the global changed flags and
 * returns the id through DataActivity.returnSaved. The static helpers taking the activity expose
 * its private state to other classes of the package. The top panel's button list lives in
 * AppGlobals and is written to preferences when it changes.
 */
package lorsalor.handwallet.info;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;

import lorsalor.handwallet.CloudSync;
import lorsalor.handwallet.ColorPicker;
import lorsalor.handwallet.DataActivity;
import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.HWButton;
import lorsalor.handwallet.R;
import unnamed.ActionMenu;
import unnamed.ActionRowTag;
import unnamed.ActionsItemListener;
import unnamed.AppGlobals;
import unnamed.ImageLoader;
import unnamed.Strings;
import unnamed.VendorsAdapter;

/**
 * The details of a payee ("_id"; none or 0 for a new one under "fatherID"): name, phone, web
 * site, city, address, description, colour and the payee group it stands under. A known payee
 * opens for reading; Edit opens its fields, Save stores them (and sends them to the cloud sync),
 * Delete removes it unless actions use it (AccessChecks, with the message of its type). Above, a
 * panel of buttons (AppGlobals.vendorDetailsPanelButtons, key topTabsVendorDetails): 10 and 151
 * the currency's rates, 41 the translation; a long press moves, removes or adds them. The menu
 * button dials the phone, opens the web site or the map, or starts a new expense. The street
 * view picture of the address is asked for from the Street View image service (not reachable
 * here: the picture stays the placeholder); its up button raises the camera by 10 degrees.
 */
public class VendorDetailsActivity extends Activity {

	/**
	 * Base request; updateStreetView appends the URL-encoded location and "&pitch=".
	 */
	private static final String STREET_VIEW = "https://maps.googleapis.com/maps/api/streetview?size=400x200&location=";

	private Toast toast;
	private VendorsAdapter vendors;
	private long vendorId;
	/**
	 * These values, and those on the next line, have no widget; load keeps them so that store
	 * writes them back unchanged. For a new payee they stay 0, except status and isOpen, which
	 * start at 1.
	 */
	private long fatherId, sortOrder, graphColor, stateId;
	private short vendorType, relationsType, locationPolicy, locationSource, addressSource, status = 1, isOpen = 1;
	private double latitude, longitude;
	private int countryCode;
	private String fax = "";
	private byte[] userIcon;
	private EditText nameEdit, phoneEdit, websiteEdit, cityEdit, addressEdit, descriptionEdit;
	private View shortCodeHint, duplicateHint, websiteLink, colorView;
	private Button parentButton;
	private ImageView streetView;
	private LinearLayout panel;
	private ActionMenu actionMenu;
	private ActionRowTag selectedPanelItem = new ActionRowTag(0, -1);
	private int streetViewPitch;
	private boolean editing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Strings.load(false, this);
		toast = GeneralFunctions.makeToast(this);
		setContentView(R.layout.vendor_details);
		GeneralFunctions.openDatabases(this);
		vendors = AppGlobals.vendorsAdapter;
		// The saved preference wins; without one the current global list stays.
		AppGlobals.vendorDetailsPanelButtons = PreferenceManager.getDefaultSharedPreferences(this).getString("topTabsVendorDetails",
				AppGlobals.vendorDetailsPanelButtons);
		// The group for a new payee; load replaces it with the stored parent of a known one.
		fatherId = getIntent().getLongExtra("fatherID", 0L);
		nameEdit = (EditText) findViewById(R.id.vendor_name);
		phoneEdit = (EditText) findViewById(R.id.vendor_phone);
		websiteEdit = (EditText) findViewById(R.id.vendor_website);
		cityEdit = (EditText) findViewById(R.id.vendor_city);
		addressEdit = (EditText) findViewById(R.id.vendor_address);
		descriptionEdit = (EditText) findViewById(R.id.vendor_description);
		shortCodeHint = findViewById(R.id.vendor_short_code_hint);
		duplicateHint = findViewById(R.id.vendor_duplicate_hint);
		websiteLink = findViewById(R.id.vendor_website_link);
		colorView = findViewById(R.id.vendor_color);
		parentButton = (Button) findViewById(R.id.vendor_parent);
		streetView = (ImageView) findViewById(R.id.vendor_street_view);
		panel = (LinearLayout) findViewById(R.id.vendor_top_panel);
		nameEdit.addTextChangedListener(new VendorDetailsNameWatcher(this));
		websiteEdit.addTextChangedListener(new VendorDetailsAmountTextWatcher(this));
		long id = getIntent().getLongExtra("_id", 0L);
		// Must run before the colour, parent label and Delete visibility are set up below, since
		// these read graphColor, fatherId and vendorId.
		if (id > 0)
			load(id);
		((TextView) findViewById(R.id.vendor_title)).setText(Strings.get(446));
		websiteLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openUri(VendorDetailsActivity.this, websiteUri(websiteEdit.getText().toString().trim()));
			}
		});
		// The long colour is cast to an int ARGB value; a new payee has 0, which is fully
		// transparent.
		colorView.setBackgroundColor((int) graphColor);
		colorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// colorView is not disabled by setEditing, so this check keeps the picker closed
				// in read mode.
				if (editing)
					new ColorPicker(VendorDetailsActivity.this, (int) graphColor, new VendorDetailsColorListener(VendorDetailsActivity.this)).open();
			}
		});
		parentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 4 is the one onActivityResult handles for the group pick.
				GeneralFunctions.openTreePicker(VendorDetailsActivity.this, 4, fatherId, 4);
			}
		});
		refreshParent();
		findViewById(R.id.vendor_menu).setOnClickListener(new VendorDetailsReminderClickListener(this));
		findViewById(R.id.vendor_street_view_up).setOnClickListener(new VendorDetailsStreetViewUpClickListener(this));
		findViewById(R.id.vendor_edit).setOnClickListener(new VendorEditClickListener(this));
		findViewById(R.id.vendor_delete).setOnClickListener(new VendorDeleteClickListener(this));
		// Only a stored payee can be deleted.
		findViewById(R.id.vendor_delete).setVisibility(vendorId > 0 ? View.VISIBLE : View.GONE);
		HWButton confirm = (HWButton) findViewById(R.id.details_button_confirm);
		HWButton cancel = (HWButton) findViewById(R.id.details_button_cancel);
		GeneralFunctions.setupDialogButtons(confirm, cancel, null);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In read mode confirm just closes. In edit mode it closes only when store
				// succeeds; otherwise focus goes to the name.
				if (!editing || store(VendorDetailsActivity.this))
					finish();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// vendorId is still 0 when no id was passed or no row was found, so such a screen opens
		// editable.
		setEditing(vendorId == 0);
		rebuildPanel(this);
		updateStreetView(this);
	}

	private void load(long id) {
		Cursor c = vendors.fetchElement(id);
		// A null or empty cursor leaves vendorId at 0, and the screen then behaves as a new payee.
		if (c == null)
			return;
		// Column indexes 1..22 must follow the column order of the adapter's query.
		if (!c.isAfterLast()) {
			vendorId = id;
			sortOrder = c.getLong(1);
			fatherId = c.getLong(2);
			vendorType = c.getShort(3);
			relationsType = c.getShort(4);
			locationPolicy = c.getShort(5);
			locationSource = c.getShort(6);
			latitude = c.getDouble(7);
			longitude = c.getDouble(8);
			status = c.getShort(9);
			isOpen = c.getShort(10);
			nameEdit.setText(c.getString(11));
			addressSource = c.getShort(12);
			countryCode = c.getInt(13);
			cityEdit.setText(c.getString(14));
			addressEdit.setText(c.getString(15));
			phoneEdit.setText(c.getString(16));
			websiteEdit.setText(c.getString(17));
			descriptionEdit.setText(c.getString(18));
			graphColor = c.getLong(19);
			fax = c.getString(20);
			stateId = c.getLong(21);
			userIcon = c.getBlob(22);
		}
		c.close();
	}

	private void setEditing(boolean on) {
		editing = on;
		// The colour view and the panel are left out; the colour is guarded by the editing flag
		// instead.
		for (View v : new View[] { nameEdit, phoneEdit, websiteEdit, cityEdit, addressEdit, descriptionEdit, parentButton })
			v.setEnabled(on);
		findViewById(R.id.vendor_edit).setVisibility(on ? View.GONE : View.VISIBLE);
	}

	private void refreshParent() {
		parentButton.setText(fatherId > 0 ? vendors.getName(fatherId) : "-");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null)
			return;
		if (requestCode == 4) {
			long parent = data.getLongExtra("nodeID", 0L);
			// The payee itself, or one below it, cannot be its group.
			if (vendorId == 0 || parent == 0 || vendors.checkSortOrder(vendorId, parent) != 1) {
				fatherId = parent;
				refreshParent();
			}
		} else if (requestCode == 1196) {
			// 1196 returns the chosen button's id, which is appended to the list; the list is
			// saved, then the panel is rebuilt. 1210 only rebuilds the panel.
			AppGlobals.vendorDetailsPanelButtons = GeneralFunctions.addToPanelList(AppGlobals.vendorDetailsPanelButtons,
					(int) data.getLongExtra("selectedID", 0L));
			setPanelChanged(this, 1);
			rebuildPanel(this);
		} else if (requestCode == 1210) {
			rebuildPanel(this);
		}
	}

	/** Stores the payee (a new one is inserted); false when the name is empty or another payee's. */
	static boolean store(VendorDetailsActivity a) {
		String name = a.nameEdit.getText().toString().trim();
		String oldName = a.vendorId > 0 ? a.vendors.getName(a.vendorId) : null;
		// An existing payee may keep its own name even though existsByName finds it. A new or
		// changed name fails if any payee has it: renaming to a name another payee uses returns
		// false.
		if (name.length() == 0 || (!name.equals(oldName) && a.vendors.existsByName(name))) {
			a.nameEdit.requestFocus();
			return false;
		}
		String city = a.cityEdit.getText().toString().trim(), address = a.addressEdit.getText().toString().trim();
		String phone = a.phoneEdit.getText().toString().trim(), website = a.websiteEdit.getText().toString().trim();
		String description = a.descriptionEdit.getText().toString();
		boolean update = a.vendorId > 0;
		if (update) {
			a.vendors.updateVendor(a.vendorId, a.sortOrder, a.fatherId, a.vendorType, a.relationsType, a.locationPolicy, a.locationSource, a.latitude,
					a.longitude, a.status, a.isOpen, name, a.addressSource, a.countryCode, city, address, phone, website, description, a.graphColor, a.fax,
					a.stateId, a.userIcon);
			GeneralFunctions.forgetRecord(a.vendorId);
		} else {
			long id = a.vendors.insertVendor(a.sortOrder, a.fatherId, a.vendorType, a.relationsType, a.locationPolicy, a.locationSource, a.latitude,
					a.longitude, a.status, a.isOpen, name, a.addressSource, a.countryCode, city, address, phone, website, description, a.graphColor, 0L,
					a.fax, a.stateId, a.userIcon);
			// A failed insert returns false, so the screen stays open.
			if (id <= 0)
				return false;
			// Once set, a second Save updates this row instead of inserting another.
			a.vendorId = id;
		}
		// Looked up after the write, so a new payee's id is already known; the XML is marked 2 for
		// an update and 1 for an insert.
		unnamed.EntityRef ref = CloudSync.lookupRecordInfo(a, a.vendorId, "vendors");
		CloudSync.uploadIfTriggered(a, VendorsAdapter.buildVendorXml(a, update ? 2 : 1, a.vendorId, a.sortOrder, a.fatherId, a.vendorType,
				a.relationsType, a.locationPolicy, a.locationSource, a.latitude, a.longitude, a.status, a.isOpen, name, a.addressSource, a.countryCode,
				city, address, phone, website, description, a.graphColor, 0L, a.fax, a.stateId, a.userIcon, "", ref.usrtc,
				ref.xid, AppGlobals.pid));
		// Both flags are raised on every successful save.
		AppGlobals.vendorsChanged = true;
		AppGlobals.vendorListChanged = true;
		DataActivity.returnSaved(a, a.vendorId, name);
		return true;
	}

	/** Opens the fields of a known payee for editing. */
	static void editVendor(VendorDetailsActivity a) {
		a.setEditing(true);
		a.nameEdit.requestFocus();
	}

	static void deleteVendor(VendorDetailsActivity a) {
		// DataActivity.deleteElement decides whether the payee may go; only on success does the
		// screen close with RESULT_OK.
		if (a.vendorId > 0 && DataActivity.deleteElement(a, 5, a.vendorId, a.toast)) {
			a.setResult(RESULT_OK);
			a.finish();
		}
	}

	static Toast getToastContext(VendorDetailsActivity a) {
		return a.toast;
	}

	static View getShortCodeHint(VendorDetailsActivity a) {
		return a.shortCodeHint;
	}

	static View getDuplicateHint(VendorDetailsActivity a) {
		return a.duplicateHint;
	}

	static View getWebsiteLinkView(VendorDetailsActivity a) {
		return a.websiteLink;
	}

	static View getColorView(VendorDetailsActivity a) {
		return a.colorView;
	}

	static void setColorIndex(VendorDetailsActivity a, int color) {
		a.graphColor = color;
	}

	static long getSelectedColor(VendorDetailsActivity a) {
		return a.graphColor;
	}

	static ActionMenu getActionMenu(VendorDetailsActivity a) {
		return a.actionMenu;
	}

	static void setActionMenu(VendorDetailsActivity a, ActionMenu menu) {
		a.actionMenu = menu;
	}

	/** The menu's items (ids 1..4): dial the phone, open the web site, show the address on a map, a new expense. */
	static String[] getReminderItems(VendorDetailsActivity a) {
		return new String[] { "Call", "Web", "Map", Strings.get(145) };
	}

	static ActionsItemListener getReminderListener(final VendorDetailsActivity a) {
		return new ActionsItemListener() {
			@Override
			public void onItemClick(ActionMenu menu, int position, int actionId) {
				// Web opens only for a URL that passes isValidUrl. Map builds a geo URI from the
				// coordinates with the place as query; with both coordinates 0 it reads
				// "geo:0.0,0.0?q=...", and the query carries the place.
				if (actionId == 1)
					openUri(a, Uri.fromParts("tel", a.phoneEdit.getText().toString().trim(), null));
				else if (actionId == 2 && GeneralFunctions.isValidUrl(a.websiteEdit.getText().toString().trim()))
					openUri(a, websiteUri(a.websiteEdit.getText().toString().trim()));
				else if (actionId == 3)
					openUri(a, Uri.parse("geo:" + a.latitude + "," + a.longitude + "?q=" + Uri.encode(a.place())));
				else if (actionId == 4)
					GeneralFunctions.openNewAction(a, 41);
			}
		};
	}

	private static Uri websiteUri(String website) {
		return Uri.parse(website.matches("(?i)^https?://.*") ? website : "http://" + website);
	}

	private static void openUri(VendorDetailsActivity a, Uri uri) {
		// Without an app for the URI, startActivity throws; the error is logged and a toast is
		// shown instead of crashing.
		try {
			a.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (Throwable t) {
			GeneralFunctions.logError2("VendorDetailsActivity.openUri", t.toString());
			GeneralFunctions.showToastSafe(a.toast);
		}
	}

	/** The address and city as one line ("" when neither is known). */
	private String place() {
		String address = addressEdit.getText().toString().trim(), city = cityEdit.getText().toString().trim();
		// Address "A" and city "B" give "A, B"; with only one of them, that one alone; with
		// neither, "".
		return address.length() > 0 && city.length() > 0 ? address + ", " + city : address + city;
	}

	static int getStreetViewPitch(VendorDetailsActivity a) {
		return a.streetViewPitch;
	}

	/** The camera's pitch, -90 (down) to 90 (up) degrees. */
	static void setStreetViewPitch(VendorDetailsActivity a, int pitch) {
		// Out-of-range pitches are clamped: 95 becomes 90 and -120 becomes -90.
		a.streetViewPitch = Math.max(-90, Math.min(90, pitch));
	}

	/** The street view picture of the payee's place (its coordinates, else its address), at the pitch. */
	static void updateStreetView(VendorDetailsActivity a) {
		// The coordinates are used unless both are exactly 0; latitude 0 with longitude 0 falls
		// back to place().
		String location = a.latitude != 0 || a.longitude != 0 ? a.latitude + "," + a.longitude : a.place();
		// No coordinates and no address: the picture is hidden and nothing is requested.
		if (location.length() == 0) {
			a.streetView.setVisibility(View.GONE);
			return;
		}
		a.streetView.setVisibility(View.VISIBLE);
		try {
			// The location is URL-encoded as UTF-8, so commas and spaces survive in the query. Any
			// failure is logged and the view keeps its current picture.
			new ImageLoader(a).displayImage(STREET_VIEW + URLEncoder.encode(location, "UTF-8") + "&pitch=" + a.streetViewPitch, a, a.streetView);
		} catch (Throwable t) {
			GeneralFunctions.logError2("VendorDetailsActivity.updateStreetView", t.toString());
		}
	}

	/** The panel's rates buttons (10: mode 1, 151: mode 2): the app's currency's rates (ComboBox 1009). */
	static void onTopPanelAction(VendorDetailsActivity a, int mode) {
		GeneralFunctions.openCurrencyRates(a, mode);
	}

	static ActionRowTag getSelectedPanelItem(VendorDetailsActivity a) {
		return a.selectedPanelItem;
	}

	/** 1: the panel's list changed: it is saved (key topTabsVendorDetails). */
	static void setPanelChanged(VendorDetailsActivity a, int changed) {
		// Only 1 writes the list, and it does so at once; any other value does nothing.
		if (changed == 1)
			PreferenceManager.getDefaultSharedPreferences(a).edit().putString("topTabsVendorDetails", AppGlobals.vendorDetailsPanelButtons).apply();
	}

	static void rebuildPanel(final VendorDetailsActivity a) {
		GeneralFunctions.fillTopPanel(a, a.panel, AppGlobals.vendorDetailsPanelButtons, new VendorDetailsTopPanelClickListener(a),
				new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// The cast expects each panel button to carry an ActionRowTag; the tag is
						// kept so the menu's listener knows which button was pressed.
						a.selectedPanelItem = (ActionRowTag) v.getTag();
						ActionMenu menu = new ActionMenu(a, 0);
						GeneralFunctions.addDetailMenuItems(a, menu, a.selectedPanelItem, GeneralFunctions.parseItemList(AppGlobals.vendorDetailsPanelButtons));
						menu.setOnItemClickListener(new VendorDetailsSigmaListener(a));
						// Returning true consumes the long press, so no click follows it.
						menu.show(250, v);
						return true;
					}
				});
	}
}
