/*
 * Creates or edits one action record through an Android form. onCreate opens the adapters, binds
 * the views, then either loads an action by its id or starts a new one, moves a copy to the
 * present moment, and draws everything through showAll. Listener classes of the same package read
 * and change the form's state only through the static accessors below. Sub-screens are started for
 * a result, and onActivityResult writes their answer into the fields and draws again. saveAction
 * checks the input, then writeAction stores the action row, rewrites its child rows and payments,
 * and builds a sync record; deleteActionById removes the same parts for an id.
 */
package lorsalor.handwallet.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.android.widgets.DateSlider.DateSlider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import lorsalor.handwallet.CloudSync;
import lorsalor.handwallet.ComboBox;
import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.HWButton;
import lorsalor.handwallet.R;
import lorsalor.handwallet.TreeList;
import unnamed.AccountsDatabaseAdapter;
import unnamed.ActionCategoriesAdapter;
import unnamed.ActionCategory;
import unnamed.ActionData;
import unnamed.ActionDatabaseAdapter;
import unnamed.ActionFlags;
import unnamed.ActionInterestsAdapter;
import unnamed.ActionMenu;
import unnamed.ActionPersonsAdapter;
import unnamed.ActionPictureAdapter;
import unnamed.ActionRowTag;
import unnamed.ActionsItemListener;
import unnamed.AppGlobals;
import unnamed.CategoryDatabaseAdapter;
import unnamed.ExpenseStore;
import unnamed.IconEntry;
import unnamed.PaymentsAdapter;
import unnamed.PersonalAdapter;
import unnamed.PersonsAdapter;
import unnamed.ProjectsDatabaseAdapter;
import unnamed.Strings;
import unnamed.VendorsAdapter;

/**
 * Records an action: an expense (a negative amount), an income (positive) or a transfer between
 * two accounts (one action whose payments stand in both accounts, out of the first and into the
 * second). The amount is split into its installments (ActionPaymentDetailsActivity), each a
 * payment of the account on its own date; the action also takes its date, the tax month, the
 * category, payee, person and project, a remark and the references (the delivery note needs the
 * licence), the consumption period (ActionPeriodicActivity), the location, a picture and the
 * personal fields (which need the licence) and the interest (ActionDetailsInterestActivity). Saving writes the action through ActionDatabaseAdapter, its payments through
 * PaymentsAdapter and PaymentRecorder, and hands the record to the cloud sync.
 *
 * Started with "_id" it edits that action (with "copy" a new action starts from it); without, a
 * new action starts from AppGlobals.selectedId1 (998 expense, 999 income, 0 transfer, as the
 * quick-add menu sets it), AppGlobals.selectedCategoryID and the location the start intent gave.
 */
public class ActionDetailsActivity extends Activity {

	/**
	 * The kind button cycles these with kind % 3 + 1, so 1 goes to 2, 2 to 3, and 3 back to 1.
	 */
	static final int KIND_EXPENSE = 1;
	static final int KIND_INCOME = 2;
	static final int KIND_TRANSFER = 3;

	/** The sums of the installments: how many, and each one's amount. */
	static class SumDetails {
		/**
		 * Starts at 1; every reader still clamps it with Math.max(1, ...), so 0 from any source
		 * behaves as one payment.
		 */
		int installmentCount = 1;
		/**
		 * Rounded to cents by calculateSum, and 0 when the amount field is empty or not a number.
		 */
		double perPayment;
	}

	/** The personal fields filled in (at most 10). */
	static class Totals {
		/**
		 * Recomputed by countPersonalValues after loading and after each setPersonalValue;
		 * showPersonalFields reveals the personal section while it is above zero.
		 */
		int count;
	}

	/**
	 * One toast reused for every message; getToastContext and getErrorMessage both hand out this
	 * same instance.
	 */
	private Toast toast;
	private ActionDatabaseAdapter actionsDb;
	private AccountsDatabaseAdapter accountsDb;
	private PaymentsAdapter paymentsDb;
	private ActionCategoriesAdapter actionCategories;
	private ActionPersonsAdapter actionPersons;
	private ExpenseStore actionProjects;
	private ActionInterestsAdapter interestsDb;
	private ActionPictureAdapter picturesDb;
	private CategoryDatabaseAdapter categoriesDb;
	private VendorsAdapter vendorsDb;
	private PersonsAdapter personsDb;
	private ProjectsDatabaseAdapter projectsDb;
	private PersonalAdapter personalDb;

	/**
	 * 0 means a new action: writeAction inserts when it is not positive, and a copy resets it to 0
	 * so saving makes a new row.
	 */
	private long actionId;
	private int kind = KIND_EXPENSE;
	/**
	 * Milliseconds including the time of day; setDate keeps that time of day when only the day
	 * changes.
	 */
	private long actionTime;
	/**
	 * taxMonth is 1-based: setDate stores month + 1, and the month slider is built with taxMonth -
	 * 1.
	 */
	private int taxMonth, taxYear;
	/**
	 * currencyId follows accountId through setAccount; account2Id only matters when kind is
	 * KIND_TRANSFER.
	 */
	private long accountId, account2Id, currencyId;
	private long categoryId, vendorId, personId, projectId;
	/**
	 * 0 means no consumption period was set, and writeAction then falls back to
	 * AppGlobals.currencyType for the policy.
	 */
	private short consumptionPolicy;
	private long startConsumption, endConsumption;
	/**
	 * 0 until onCreate sets it; an action without payments gets the action time as its first
	 * payment date.
	 */
	private long firstPaymentDate;
	private final SumDetails sumDetails = new SumDetails();
	private final Totals totals = new Totals();
	private boolean hasInterest;
	private short interestTypeId, interestPeriodType;
	/**
	 * The l-prefixed bounds are passed to the interest screen and stored back unchanged, next to
	 * the millisecond bounds.
	 */
	private long interestId, interestStart, interestEnd, lInterestStart, lInterestEnd;
	private double interestPercentage, interestValue;
	private long countryId, stateId;
	private double latitude, longitude;
	/**
	 * 2 after a geocoder result, 3 after a typed city or address, 0 when the typed city is
	 * cleared.
	 */
	private short locationSource;
	private long selectedLocationId;
	private String personalFields = "";
	/**
	 * The field that dialog 30 shows and edits; set before that dialog is opened.
	 */
	private long currentPersonalField;
	private byte[] photo;
	/**
	 * Cache of the decoded photo; null means reloadPhoto must decode the bytes again.
	 */
	private Drawable photoDrawable;
	/**
	 * Incremented for each decode so that only the latest background decode keeps its drawable.
	 */
	private int currentRequestId;
	/**
	 * The amount added or taken by the calculator menu, also shown as the "±" label.
	 */
	private int step = 10;
	private int fieldMode;
	/**
	 * The last section chosen through selectPanelItem, -1 before any; getRowTag passes it on.
	 */
	private int panelItem = -1;

	/**
	 * watchingAmount is false only while calculateSum writes the per-payment field, and is read by
	 * others through isWatchingAmount.
	 */
	private boolean amountEntered, amountConfirmed, perPersonEntered, sumChanged, watchingAmount = true;
	/**
	 * loading covers onCreate's loading phase; the two suppressed flags are raised around setText
	 * calls that fill the city and delivery note fields.
	 */
	private boolean loading, cityUpdateSuppressed, dnUpdateSuppressed;

	private TextView titleView, stepView, sumView;
	private EditText amountEdit, perPaymentEdit, descriptionEdit, invoiceEdit, receiptEdit, dnEdit, cityEdit, addressEdit;
	private Button kindButton, dateButton, accountButton, account2Button, categoryButton, vendorButton, personButton, projectButton;
	private Button taxMonthButton, periodButton, paymentsButton, interestButton, personalButton;
	private Button selectedCategoryButton;
	private LinearLayout personalFieldsLayout;
	private ImageView photoView;
	private View progressBar;
	private Handler resultHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Strings.load runs first because every label below comes from Strings.get.
		super.onCreate(savedInstanceState);
		Strings.load(false, this);
		toast = GeneralFunctions.makeToast(this);
		setContentView(R.layout.action_details);
		// Both the adapters and the views must exist before loadAction or startNewAction, which
		// read the database and fill the edit fields.
		openDatabases();
		findViews();
		// The handler is made before any click can start the location task or a photo decode that
		// posts to it.
		resultHandler = new ActionDetailsResultHandler(this);
		// While loading is true, onFieldTextChanged leaves locationSource alone, so filling the
		// city from the record or from the start location is not taken as a manual entry.
		loading = true;
		actionId = getIntent().getLongExtra("_id", 0L);
		boolean copy = getIntent().getBooleanExtra("copy", false);
		// loadAction itself falls back to startNewAction when no action has this id.
		if (actionId > 0)
			loadAction(actionId);
		else
			startNewAction();
		// A copy is moved by the time between its own moment and now, and the first payment moves
		// by the same shift. Example: an action made three days and five hours ago, with its first
		// payment a month after it, becomes an action of now whose first payment is still a month
		// later.
		if (copy) {
			actionId = 0;
			long shift = todayWithTime() - actionTime;
			actionTime += shift;
			if (firstPaymentDate > 0)
				firstPaymentDate += shift;
			taxMonth = GeneralFunctions.getMonth(actionTime);
			taxYear = GeneralFunctions.getYear(actionTime);
		}
		// Covers new actions and loaded actions that had no payment rows.
		if (firstPaymentDate <= 0)
			firstPaymentDate = actionTime;
		// Cleared before showAll, so from here on any typed city counts as a manual location.
		loading = false;
		buildTopPanel();
		showAll();
	}

	/**
	 * Each adapter is opened once here, and the activity keeps it for its whole life; loadAction,
	 * showAll, nameOf and writeAction all use these instances.
	 */
	private void openDatabases() {
		actionsDb = new ActionDatabaseAdapter(this);
		actionsDb.openWritable();
		accountsDb = new AccountsDatabaseAdapter(this);
		accountsDb.openWritable();
		paymentsDb = new PaymentsAdapter(this);
		paymentsDb.open(false);
		actionCategories = new ActionCategoriesAdapter(this);
		actionCategories.open();
		actionPersons = new ActionPersonsAdapter(this);
		actionPersons.open();
		actionProjects = new ExpenseStore(this);
		actionProjects.open();
		interestsDb = new ActionInterestsAdapter(this);
		interestsDb.openWritable();
		picturesDb = new ActionPictureAdapter(this);
		picturesDb.open();
		categoriesDb = new CategoryDatabaseAdapter(this);
		categoriesDb.openReadable();
		vendorsDb = new VendorsAdapter(this);
		vendorsDb.open();
		personsDb = new PersonsAdapter(this);
		personsDb.open();
		projectsDb = new ProjectsDatabaseAdapter(this);
		projectsDb.open();
		personalDb = new PersonalAdapter(this);
		personalDb.open();
	}

	private void findViews() {
		titleView = (TextView) findViewById(R.id.ad_title);
		titleView.setOnLongClickListener(new ActionDetailsLongClickListener(this));
		kindButton = (Button) findViewById(R.id.ad_kind);
		kindButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cycles expense to income, income to transfer and transfer back to expense, then
				// redraws, which shows or hides the second account button.
				kind = kind % 3 + 1;
				showAll();
			}
		});
		amountEdit = (EditText) findViewById(R.id.ad_amount);
		amountEdit.addTextChangedListener(new ActionDetailsAmountTextWatcher(this));
		// Touches on the amount are fed to a gesture detector whose long-press listener belongs to
		// this activity.
		amountEdit.setOnTouchListener(new ActionDetailsTouchListener(this, new GestureDetector(this, new ActionDetailsLongPressListener(this))));
		stepView = (TextView) findViewById(R.id.ad_step);
		findViewById(R.id.ad_step_minus).setOnClickListener(new ActionDetailsMinusClickListener(this));
		sumView = (TextView) findViewById(R.id.ad_sum);
		perPaymentEdit = (EditText) findViewById(R.id.ad_amount_per_payment);
		perPaymentEdit.addTextChangedListener(new ActionDetailsAmountTextWatcher2(this));
		dateButton = (Button) findViewById(R.id.ad_date);
		dateButton.setOnClickListener(new ActionDetailsDateClickListener(this));
		accountButton = (Button) findViewById(R.id.ad_account);
		accountButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request code tells onActivityResult which account to fill: 1001 the first
				// account, 1002 the second one of a transfer.
				pickAccount(1001);
			}
		});
		account2Button = (Button) findViewById(R.id.ad_account2);
		account2Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickAccount(1002);
			}
		});
		categoryButton = (Button) findViewById(R.id.ad_category);
		categoryButton.setOnClickListener(new ActionCategoryButtonClickListener(this));
		// One listener instance serves the payee, person and project buttons; showAll gives each
		// button its own ActionRowTag.
		ActionDetailsFieldClickListener fieldClicks = new ActionDetailsFieldClickListener(this);
		vendorButton = (Button) findViewById(R.id.ad_vendor);
		vendorButton.setOnClickListener(fieldClicks);
		personButton = (Button) findViewById(R.id.ad_person);
		personButton.setOnClickListener(fieldClicks);
		projectButton = (Button) findViewById(R.id.ad_project);
		projectButton.setOnClickListener(fieldClicks);
		descriptionEdit = (EditText) findViewById(R.id.ad_description);
		invoiceEdit = (EditText) findViewById(R.id.ad_invoice);
		receiptEdit = (EditText) findViewById(R.id.ad_receipt);
		dnEdit = (EditText) findViewById(R.id.ad_dn);
		dnEdit.addTextChangedListener(new ActionDetailsDnTextWatcher(this));
		taxMonthButton = (Button) findViewById(R.id.ad_tax_month);
		taxMonthButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dialog 1 is the tax month slider that onCreateDialog builds.
				showDialog(1);
			}
		});
		periodButton = (Button) findViewById(R.id.ad_period);
		periodButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPeriod();
			}
		});
		paymentsButton = (Button) findViewById(R.id.ad_payments);
		paymentsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPayments();
			}
		});
		interestButton = (Button) findViewById(R.id.ad_interest);
		interestButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openInterest();
			}
		});
		cityEdit = (EditText) findViewById(R.id.ad_city);
		cityEdit.addTextChangedListener(new ActionDetailsCityTextWatcher(this));
		addressEdit = (EditText) findViewById(R.id.ad_address);
		addressEdit.addTextChangedListener(new ActionDetailsAddressWatcher(this));
		findViewById(R.id.ad_locate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The lookup runs on its own thread with the coordinates and address as they are
				// at click time, and gets resultHandler for its answers.
				new Thread(new ActionDetailsLocationTask(ActionDetailsActivity.this, resultHandler, latitude, longitude, addressEdit.getText().toString())).start();
			}
		});
		personalButton = (Button) findViewById(R.id.ad_personal_button);
		personalButton.setOnClickListener(new ActionDetailsPersonalButtonClickListener(this));
		personalFieldsLayout = (LinearLayout) findViewById(R.id.ad_personal_fields);
		photoView = (ImageView) findViewById(R.id.ad_photo);
		photoView.setOnClickListener(new ActionDetailsClickListener(this));
		progressBar = findViewById(R.id.ad_photo_progress);
		// Hidden until reloadPhoto starts a decode.
		progressBar.setVisibility(View.GONE);
		HWButton confirm = (HWButton) findViewById(R.id.details_button_confirm);
		HWButton cancel = (HWButton) findViewById(R.id.details_button_cancel);
		GeneralFunctions.setupDialogButtons(confirm, cancel, null);
		confirm.setOnClickListener(new ActionDetailsThirdClickListener(this));
		cancel.setOnClickListener(new ActionDetailsClickListener2(this));
	}

	/** The buttons above the form; each tag tells ActionDetailsTopPanelClickListener what to do. */
	private void buildTopPanel() {
		LinearLayout panel = (LinearLayout) findViewById(R.id.ad_top_panel);
		// The panel is emptied first, so building it again does not add the buttons twice.
		panel.removeAllViews();
		ActionDetailsTopPanelClickListener clicks = new ActionDetailsTopPanelClickListener(this);
		// types and labels are parallel arrays of 16 entries, paired by index; a new button needs
		// an entry in both, in the same place.
		int[] types = {101, 25, 23, 24, 102, 103, 104, 105, 106, 107, 108, 109, 12, 41, 26, 150};
		String[] labels = {Strings.get(443), Strings.get(446), Strings.get(444), Strings.get(445), Strings.get(347),
				Strings.get(764), "%", Strings.get(767), Strings.get(761), Strings.get(785), Strings.get(787), Strings.get(2319),
				"\u00f7", "\u2295", "\u231a", "..."};
		for (int i = 0; i < types.length; i++) {
			Button b = new Button(this);
			b.setText(labels[i]);
			// The id part of each tag is 0; only the type tells the buttons apart.
			b.setTag(new ActionRowTag(types[i], 0L));
			b.setOnClickListener(clicks);
			panel.addView(b);
		}
	}

	// ---- loading

	private long todayWithTime() {
		return GeneralFunctions.getCurrentTimeMillis();
	}

	private void startNewAction() {
		actionTime = todayWithTime();
		// 999 gives an income; 0 gives a transfer only when AppGlobals.startNewAction is set; any
		// other value, 998 included, gives an expense.
		if (AppGlobals.selectedId1 == 999)
			kind = KIND_INCOME;
		else if (AppGlobals.selectedId1 == 0 && AppGlobals.startNewAction)
			kind = KIND_TRANSFER;
		else
			kind = KIND_EXPENSE;
		// A category chosen before starting wins; otherwise income gets 999, expense 998, and a
		// transfer none.
		categoryId = AppGlobals.selectedCategoryID > 0 ? AppGlobals.selectedCategoryID
				: (kind == KIND_INCOME ? 999 : kind == KIND_EXPENSE ? 998 : 0);
		// Cleared so the next new action does not inherit this category.
		AppGlobals.selectedCategoryID = 0;
		IconEntry account = accountsDb.findDefaultAccount(this, (short) 0);
		if (account != null && account.id > 0)
			setAccount(account.id);
		// The start location is taken once: clearing locationCountryID keeps the next new action
		// from reusing it.
		if (AppGlobals.locationCountryID > 0) {
			countryId = AppGlobals.locationCountryID;
			stateId = AppGlobals.locationStateID;
			cityEdit.setText(AppGlobals.locationCity);
			addressEdit.setText(AppGlobals.locationAddress);
			latitude = AppGlobals.locationLat;
			longitude = AppGlobals.locationLon;
			AppGlobals.locationCountryID = 0;
		}
		taxMonth = GeneralFunctions.getMonth(actionTime);
		taxYear = GeneralFunctions.getYear(actionTime);
	}

	private void loadAction(long id) {
		ActionData data = actionsDb.getActionById(id, 31);
		// An unknown id shows a message and the form goes on as a new action instead.
		if (data == null) {
			GeneralFunctions.showSafeToast(869, toast);
			actionId = 0;
			startNewAction();
			return;
		}
		actionTime = data.actionTime;
		// setAccount looks up the account's currency, and the next line replaces it with the
		// currency stored on the action.
		setAccount(data.accountId);
		currencyId = data.currencyId;
		vendorId = data.vendorId;
		consumptionPolicy = data.consumptionPolicy;
		startConsumption = data.startConsumption;
		endConsumption = data.endConsumption;
		taxMonth = data.taxMonth;
		taxYear = data.taxYear;
		descriptionEdit.setText(data.description);
		invoiceEdit.setText(data.invoice);
		receiptEdit.setText(data.receipt);
		// The flag pairs around setText let the text watchers tell loaded values apart from typed
		// ones.
		dnUpdateSuppressed = true;
		dnEdit.setText(data.deliveryNote);
		dnUpdateSuppressed = false;
		cityUpdateSuppressed = true;
		cityEdit.setText(data.city);
		cityUpdateSuppressed = false;
		addressEdit.setText(data.address);
		countryId = data.countryId;
		stateId = data.stateId;
		// Stored coordinates may be null; 0 stands for none, as lookupLocation also reads it.
		latitude = data.latitude == null ? 0 : data.latitude;
		longitude = data.longitude == null ? 0 : data.longitude;
		locationSource = data.locationSource;
		personalFields = data.personalFields == null ? "" : data.personalFields;
		// Only the first category, person and project are kept, as the form edits one of each.
		if (data.categories != null && !data.categories.isEmpty())
			categoryId = ((ActionCategory) data.categories.get(0)).categoryId;
		if (data.persons != null && !data.persons.isEmpty())
			personId = ((unnamed.ActionPerson) data.persons.get(0)).personId;
		if (data.projects != null && !data.projects.isEmpty())
			projectId = ((unnamed.ActionProject) data.projects.get(0)).projectId;

		// The payments tell the kind: a payment into another account makes a transfer.
		String table = GeneralFunctions.paymentsTableName(accountId);
		Cursor payments = paymentsDb.fetchAllActionElementsAllFields(table, id);
		int count = 0;
		if (payments != null) {
			int dateColumn = payments.getColumnIndex("paymentTime"), linkColumn = payments.getColumnIndex("linkedAccount");
			// Counts the payment rows; only the first row gives the first payment date and the
			// linked account.
			for (boolean more = payments.moveToFirst(); more; more = payments.moveToNext()) {
				if (count == 0) {
					firstPaymentDate = payments.getLong(dateColumn);
					account2Id = payments.getLong(linkColumn);
				}
				count++;
			}
			payments.close();
		}
		sumDetails.installmentCount = Math.max(1, count);
		// A linked account on the first payment makes a transfer; otherwise the sign decides, and
		// an amount of 0 counts as expense.
		if (account2Id > 0)
			kind = KIND_TRANSFER;
		else
			kind = data.amount > 0 ? KIND_INCOME : KIND_EXPENSE;
		// The field always shows the absolute amount; saveAction gives it its sign again from
		// kind.
		amountEdit.setText(GeneralFunctions.formatRounded(Math.abs(data.amount), 2));
		amountEntered = true;

		Cursor interest = interestsDb.queryByActionId(id);
		if (interest != null) {
			// Only the first interest row is read; without one, hasInterest stays false.
			if (!interest.isAfterLast() && interest.moveToFirst()) {
				hasInterest = true;
				interestTypeId = interest.getShort(interest.getColumnIndex("interestTypeID"));
				interestValue = interest.getDouble(interest.getColumnIndex("interest"));
				interestId = interest.getLong(interest.getColumnIndex("interestID"));
				interestPercentage = interest.getDouble(interest.getColumnIndex("interestPercentage"));
				interestPeriodType = interest.getShort(interest.getColumnIndex("interestPeriodType"));
				interestStart = interest.getLong(interest.getColumnIndex("interestStartDate"));
				interestEnd = interest.getLong(interest.getColumnIndex("interestEndDate"));
				lInterestStart = interest.getLong(interest.getColumnIndex("l_interestStartDate"));
				lInterestEnd = interest.getLong(interest.getColumnIndex("l_interestEndDate"));
			}
			interest.close();
		}
		Cursor pictures = picturesDb.queryByActionId(id);
		if (pictures != null) {
			int imageColumn = pictures.getColumnIndex("pictureImage");
			// Only the first picture is kept, and only when the picture column exists.
			if (imageColumn >= 0 && pictures.moveToFirst())
				photo = pictures.getBlob(imageColumn);
			pictures.close();
		}
		totals.count = countPersonalValues();
	}

	private void setAccount(long id) {
		accountId = id;
		// An id of 0 leaves currencyId as it was.
		if (id > 0)
			currencyId = accountsDb.findAccountCurrencyID(id);
	}

	// ---- what the form shows

	private void showAll() {
		// Redraws every label from the fields; each change of state ends here so that the form
		// stays in step with the fields.
		int title = kind == KIND_INCOME ? 146 : kind == KIND_TRANSFER ? 142 : 145;
		titleView.setText(Strings.get(title));
		kindButton.setText(kind == KIND_INCOME ? "+" : kind == KIND_TRANSFER ? "\u21c4" : "-");
		dateButton.setText(Strings.get(345) + ": " + GeneralFunctions.formatDate(actionTime));
		accountButton.setText(Strings.get(442) + ": " + nameOf(0, accountId));
		account2Button.setText(Strings.get(442) + " \u2192 " + nameOf(0, account2Id));
		// The second account exists only for a transfer, so it is hidden for the two other kinds.
		account2Button.setVisibility(kind == KIND_TRANSFER ? View.VISIBLE : View.GONE);
		categoryButton.setText(Strings.get(443) + ": " + nameOf(1, categoryId));
		categoryButton.setTag(new TagItem(1, categoryId));
		vendorButton.setText(Strings.get(446) + ": " + nameOf(4, vendorId));
		vendorButton.setTag(new ActionRowTag(25, vendorId));
		personButton.setText(Strings.get(444) + ": " + nameOf(2, personId));
		personButton.setTag(new ActionRowTag(37, personId));
		projectButton.setText(Strings.get(445) + ": " + nameOf(3, projectId));
		projectButton.setTag(new ActionRowTag(104, projectId));
		// The fields hidden on the fields options of the actions (PreferencesFields, screen 1).
		accountButton.setVisibility(GeneralFunctions.isFieldShown(1, 0, 1) ? View.VISIBLE : View.GONE);
		categoryButton.setVisibility(GeneralFunctions.isFieldShown(1, 0, 2) ? View.VISIBLE : View.GONE);
		vendorButton.setVisibility(GeneralFunctions.isFieldShown(1, 0, 3) ? View.VISIBLE : View.GONE);
		personButton.setVisibility(GeneralFunctions.isFieldShown(1, 0, 4) ? View.VISIBLE : View.GONE);
		projectButton.setVisibility(GeneralFunctions.isFieldShown(1, 0, 5) ? View.VISIBLE : View.GONE);
		descriptionEdit.setHint(Strings.get(761));
		invoiceEdit.setHint(Strings.get(786));
		receiptEdit.setHint(Strings.get(785));
		dnEdit.setHint(Strings.get(787));
		// updateMonthDisplay is static and takes this activity, as the date listener calls it from
		// outside.
		updateMonthDisplay(this);
		// The period's dates are shown only while a consumption policy is set.
		periodButton.setText(Strings.get(347) + (consumptionPolicy > 0 ? ": " + GeneralFunctions.formatDate(startConsumption) + "-" + GeneralFunctions.formatDate(endConsumption) : ""));
		paymentsButton.setText(Strings.get(764) + " " + sumDetails.installmentCount + ", " + GeneralFunctions.formatDate(firstPaymentDate));
		interestButton.setText("%" + (hasInterest ? " " + GeneralFunctions.formatRounded(interestPercentage, 2) : ""));
		personalButton.setText(Strings.get(2319));
		updateStepLabel(this);
		// Mode 1 recomputes the per-payment amount from the amount, so a changed installment count
		// shows at once.
		calculateSum(this, 1);
		showPersonalFields();
		showPhoto();
	}

	/** The name of an account (0), category (1), person (2), project (3) or payee (4); "" for none. */
	private String nameOf(int tree, long id) {
		// A non-positive id means none, and the database is not asked.
		if (id <= 0)
			return "";
		String name;
		switch (tree) {
			case 0: name = accountsDb.getName(id); break;
			case 1: name = categoriesDb.getName(id); break;
			case 2: name = personsDb.getName(id); break;
			case 3: name = projectsDb.getName(id); break;
			default: name = vendorsDb.getName(id); break;
		}
		// A name the database does not find is shown as empty, never as "null".
		return name == null ? "" : name;
	}

	static String getItemName(ActionDetailsActivity a, int tree, long id) {
		return a.nameOf(tree, id);
	}

	// ---- the amount, its installments and the step of the calculator menu

	/** The amount as entered, or null when it is empty or no number. */
	private Double enteredAmount() {
		// A comma counts as the decimal point and the sign is dropped: "-12,50" gives 12.5.
		String text = amountEdit.getText().toString().trim().replace(',', '.');
		if (text.length() == 0)
			return null;
		try {
			return Math.abs(Double.parseDouble(text));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Mode 1: each installment's amount from the amount; mode 3: the amount from the entered
	 * installment amount (when it was entered and the sum not yet changed from it).
	 */
	static void calculateSum(ActionDetailsActivity a, int mode) {
		// Divisions below use at least 1, so a count of 0 cannot divide by zero.
		int count = Math.max(1, a.sumDetails.installmentCount);
		// Mode 3 rewrites the amount only once; sumChanged then blocks it until
		// prepareCategoryChange or setSumChanged clears it. Example: 12.5 per payment and 4
		// payments set the amount to 50.00.
		if (mode == 3 && a.perPersonEntered && !a.sumChanged) {
			double per = GeneralFunctions.parseDoubleOr(a.perPaymentEdit.getText().toString().trim(), 0);
			a.sumChanged = true;
			a.amountEdit.setText(GeneralFunctions.formatRounded(per * count, 2));
		}
		Double amount = a.enteredAmount();
		// Rounded to cents: an amount of 100 in 3 payments gives 33.33 each.
		a.sumDetails.perPayment = amount == null ? 0 : Math.round(amount / count * 100) / 100.0;
		// Shows for example "3 × 33.33", and nothing for a single payment.
		a.sumView.setText(count > 1 ? count + " \u00d7 " + GeneralFunctions.formatDecimal(2, a.sumDetails.perPayment) : "");
		// watchingAmount is false during the next writes, which change the per-payment field from
		// code.
		a.watchingAmount = false;
		a.perPaymentEdit.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
		// In mode 3, with a typed per-payment amount, that text is left as the user typed it.
		if (!a.perPersonEntered || mode != 3)
			a.perPaymentEdit.setText(count > 1 ? GeneralFunctions.formatRounded(a.sumDetails.perPayment, 2) : "");
		a.watchingAmount = true;
	}

	static void scheduleRecalculation(final ActionDetailsActivity a, int delayMillis) {
		// The pending run is removed first, so calls closer together than the delay lead to a
		// single recalculation after the last one.
		a.sumView.removeCallbacks(a.recalculation);
		a.sumView.postDelayed(a.recalculation, delayMillis);
	}

	/**
	 * Mode 1 again: the per-payment amount follows the amount field.
	 */
	private final Runnable recalculation = new Runnable() {
		@Override
		public void run() {
			calculateSum(ActionDetailsActivity.this, 1);
		}
	};

	static int getStep(ActionDetailsActivity a) {
		return a.step;
	}

	static void setStep(ActionDetailsActivity a, int step) {
		a.step = step;
	}

	static void updateStepLabel(ActionDetailsActivity a) {
		a.stepView.setText("\u00b1" + a.step);
	}

	static View getLongPressView(ActionDetailsActivity a) {
		return a.amountEdit;
	}

	/** The calculator menu of the amount: add or take the step, halve, double, round. */
	static void showLongPressMenu(final ActionDetailsActivity a, View view, int x, int y) {
		// Item ids 1 to 5 are the operations that applyCalculator numbers the same way.
		ActionMenu menu = new ActionMenu(a, 0);
		menu.addItem(1, "+" + a.step, 0);
		menu.addItem(2, "-" + a.step, 0);
		menu.addItem(3, "\u00d72", 0);
		menu.addItem(4, "\u00f72", 0);
		menu.addItem(5, "\u2248", 0);
		menu.setOnItemClickListener(new ActionsItemListener() {
			@Override
			public void onItemClick(ActionMenu m, int position, int id) {
				applyCalculator(a, id);
			}
		});
		menu.showAt(view, x, y);
	}

	static void applyCalculator(ActionDetailsActivity a, int operation) {
		Double amount = a.enteredAmount();
		// An empty or unreadable amount counts as 0.
		double value = amount == null ? 0 : amount;
		switch (operation) {
			// With step 10 and 12.5 entered: 1 gives 22.5, 2 gives 2.5, 3 gives 25, 4 gives 6.25,
			// and 5 rounds to the nearest whole, 13.
			case 1: value += a.step; break;
			case 2: value -= a.step; break;
			case 3: value *= 2; break;
			case 4: value /= 2; break;
			default: value = Math.round(value); break;
		}
		// Clamped at 0: 5 minus a step of 10 gives 0, as amounts are kept positive here.
		a.amountEdit.setText(GeneralFunctions.formatRounded(Math.max(0, value), 2));
	}

	static boolean isAmountEntered(ActionDetailsActivity a) {
		return a.amountEntered;
	}

	static void setAmountEntered(ActionDetailsActivity a, boolean entered) {
		a.amountEntered = entered;
	}

	static void setAmountConfirmed(ActionDetailsActivity a, boolean confirmed) {
		a.amountConfirmed = confirmed;
	}

	static boolean isWatchingAmount(ActionDetailsActivity a) {
		return a.watchingAmount;
	}

	static boolean isPerPersonEntered(ActionDetailsActivity a) {
		return a.perPersonEntered;
	}

	static void setPerPersonEntered(ActionDetailsActivity a, boolean entered) {
		a.perPersonEntered = entered;
	}

	static void setSumChanged(ActionDetailsActivity a, boolean changed) {
		a.sumChanged = changed;
	}

	static SumDetails getSumDetails(ActionDetailsActivity a) {
		return a.sumDetails;
	}

	// ---- dates

	@Override
	protected Dialog onCreateDialog(int id) {
		// The picker months are 0-based, hence getMonth - 1 here; its answer goes to setDate.
		if (id == 0) {
			return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					setDate(year, month, day);
				}
			}, GeneralFunctions.getYear(actionTime), GeneralFunctions.getMonth(actionTime) - 1, GeneralFunctions.getDay(actionTime));
		}
		if (id == 1) {
			// Cleared first, so the slider starts at midnight on the first day of the tax month,
			// with no time left from now.
			Calendar month = Calendar.getInstance();
			month.clear();
			month.set(taxYear, taxMonth - 1, 1);
			return new DateSlider(this, new ActionDetailsDateSetListener(this), month);
		}
		// Both are plain message dialogs with only an OK button.
		if (id == 10 || id == 20)
			return new AlertDialog.Builder(this).setMessage(Strings.get(id == 10 ? 286 : 508)).setPositiveButton(android.R.string.ok, null).create();
		// Its buttons call removeDialog(30), so the dialog is built again for whichever field is
		// current the next time it opens.
		if (id == 30)
			return personalValueDialog();
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// The date dialog is kept between showings, so it is reset here to the action's current
		// date each time.
		if (id == 0)
			((DatePickerDialog) dialog).updateDate(GeneralFunctions.getYear(actionTime), GeneralFunctions.getMonth(actionTime) - 1, GeneralFunctions.getDay(actionTime));
	}

	/** The day of the action (month 0-based), keeping its time of day; the payments move along. */
	void setDate(int year, int month, int day) {
		// The time of day is the action time minus the start of its day: an action at 14:30 keeps
		// 14:30 on the new day.
		long time = actionTime - GeneralFunctions.dateToMillis(GeneralFunctions.getDay(actionTime), GeneralFunctions.getMonth(actionTime) - 1, GeneralFunctions.getYear(actionTime));
		long old = actionTime;
		actionTime = GeneralFunctions.dateToMillis(day, month, year) + time;
		// The first payment follows only if it was on the action's old moment; a first payment set
		// on its own date stays where it is.
		if (firstPaymentDate == old)
			firstPaymentDate = actionTime;
		// Picking a date also resets the tax month to that date's month, replacing any month
		// chosen before.
		taxMonth = month + 1;
		taxYear = year;
		showAll();
	}

	/**
	 * These do not redraw; the caller shows the change with updateMonthDisplay.
	 */
	static void setMonth(ActionDetailsActivity a, int month) {
		a.taxMonth = month;
	}

	static void setYear(ActionDetailsActivity a, int year) {
		a.taxYear = year;
	}

	static void updateMonthDisplay(ActionDetailsActivity a) {
		a.taxMonthButton.setText(Strings.get(2302) + ": " + a.taxMonth + "/" + a.taxYear);
	}

	static void showDialogById(ActionDetailsActivity a, int id) {
		a.showDialog(id);
	}

	void showFieldDialog(int id) {
		showDialog(id);
	}

	// ---- choices: accounts, the trees, the panels

	private void pickAccount(int requestCode) {
		// Each account button opens the same list with adding allowed; only the request code
		// differs.
		Intent i = new Intent(this, ComboBox.class);
		i.putExtra("comboBoxType", 1001);
		i.putExtra("allowAddNew", true);
		startActivityForResult(i, requestCode);
	}

	static void setSelectedCategoryButton(ActionDetailsActivity a, Button button) {
		a.selectedCategoryButton = button;
	}

	/** The category button: with a category chosen or not, the tree of categories opens. */
	static void selectCategoryButton(ActionDetailsActivity a, int buttonId, int status) {
		// Button 1 and any other id both reach openSelector as they are, without allowing a "none"
		// root.
		openSelector(a, buttonId == 1 ? 1 : buttonId, false);
	}

	/** Opens the tree of categories (1), payees (2), persons (3) or projects (5). */
	static void openSelector(ActionDetailsActivity a, int which, boolean allowNone) {
		// which 2 opens payees (tree 4), 3 persons (tree 2), 5 projects (tree 3), and any other
		// value categories (tree 1).
		int tree = which == 2 ? 4 : which == 3 ? 2 : which == 5 ? 3 : 1;
		long current = tree == 1 ? a.categoryId : tree == 2 ? a.personId : tree == 3 ? a.projectId : a.vendorId;
		Intent i = new Intent(a, TreeList.class);
		i.putExtra("treeType", tree);
		// The current item is sent as the node, so the tree opens on it.
		i.putExtra("nodeID", current);
		i.putExtra("allowAddNew", false);
		i.putExtra("allowRootNone", allowNone);
		i.putExtra("allowRootAll", false);
		// Every tree answers under 1411, and onActivityResult tells them apart by the treeType the
		// tree returns.
		a.startActivityForResult(i, 1411);
	}

	/** The chosen category (1), person (2), project (3) or payee (4). */
	static void setLinkedItem(ActionDetailsActivity a, int tree, long id) {
		// These tree numbers are those of nameOf: 1 category, 2 person, 3 project, anything else
		// payee.
		if (tree == 1)
			a.categoryId = id;
		else if (tree == 2)
			a.personId = id;
		else if (tree == 3)
			a.projectId = id;
		else
			a.vendorId = id;
		a.showAll();
	}

	/** A new category replaces the old one whole, so the per-payment split is computed again. */
	static void prepareCategoryChange(ActionDetailsActivity a) {
		a.sumChanged = false;
	}

	static Button getVendorView(ActionDetailsActivity a) {
		return a.vendorButton;
	}

	/**
	 * Shows the section of the form for the item: 0 the amount, 1 category, 2 payee, 3
	 * consumption period, 4 installments, 5 interest, 6 person, 7 project, 8 location, 9 remark,
	 * 10 references, 11 delivery note, 12 personal fields, 13 tax month, 14 picture.
	 */
	static void selectPanelItem(ActionDetailsActivity a, int item) {
		// Stored even for an unknown item, which shows nothing.
		a.panelItem = item;
		View target = null;
		switch (item) {
			case 0: target = a.amountEdit; break;
			case 1: target = a.categoryButton; break;
			case 2: target = a.vendorButton; break;
			case 3: target = a.periodButton; break;
			case 4: target = a.paymentsButton; break;
			case 5: target = a.interestButton; break;
			case 6: target = a.personButton; break;
			case 7: target = a.projectButton; break;
			case 8: target = a.findViewById(R.id.ad_location); break;
			case 9: target = a.descriptionEdit; break;
			// References show both the invoice and the receipt, and the focus goes to the receipt.
			case 10: target = a.receiptEdit; a.invoiceEdit.setVisibility(View.VISIBLE); break;
			case 11: target = a.dnEdit; break;
			case 12: target = a.findViewById(R.id.ad_personal); break;
			case 13: target = a.taxMonthButton; break;
			case 14: target = a.findViewById(R.id.ad_photo_frame); break;
			default: break;
		}
		if (target != null) {
			// Sections may be hidden by default, so choosing one makes it visible before it gets
			// the focus.
			target.setVisibility(View.VISIBLE);
			target.requestFocus();
		}
	}

	/** A reminder for the action: its consumption period is the date's day, shown to be set. */
	static void onManualReminderSelected(ActionDetailsActivity a) {
		// Policy 1 with both ends on the action's moment gives a one-moment period, which
		// openPeriod then opens in its editing mode.
		a.consumptionPolicy = 1;
		a.startConsumption = a.actionTime;
		a.endConsumption = a.actionTime;
		selectPanelItem(a, 3);
		a.showAll();
	}

	static void setFieldMode(ActionDetailsActivity a, int mode) {
		a.fieldMode = mode;
		// Any mode first reveals the personal section; mode 3 also acts as a tap on the personal
		// button.
		selectPanelItem(a, 12);
		if (mode == 3)
			a.personalButton.performClick();
	}

	static void onButtonClicked(ActionDetailsActivity a) {
		// Nothing is written; the caller gets a cancelled result.
		a.setResult(RESULT_CANCELED);
		a.finish();
	}

	// ---- the sub-screens

	private void openPeriod() {
		Intent i = new Intent(this, ActionPeriodicActivity.class);
		i.putExtra("periodType", consumptionPolicy);
		// With no period set, both ends start from the action's moment.
		i.putExtra("startDate", startConsumption > 0 ? startConsumption : actionTime);
		i.putExtra("endDate", endConsumption > 0 ? endConsumption : actionTime);
		// Mode 2 when a period is already set, mode 1 otherwise; the answer comes back under 31.
		i.putExtra("mode", consumptionPolicy > 0 ? 2 : 1);
		startActivityForResult(i, 31);
	}

	private void openPayments() {
		Double amount = enteredAmount();
		Intent i = new Intent(this, ActionPaymentDetailsActivity.class);
		// An empty amount is sent as 0; the screen answers under 30 with the count and the first
		// date.
		i.putExtra("amount", amount == null ? 0 : amount);
		i.putExtra("count", sumDetails.installmentCount);
		i.putExtra("date", firstPaymentDate);
		i.putExtra("actionTime", actionTime);
		startActivityForResult(i, 30);
	}

	/**
	 * Opens the action's interest (ActionDetailsInterestActivity, answered under 32): its period
	 * runs from the action's date and to its last payment unless it was saved with its own dates.
	 */
	private void openInterest() {
		// The last payment is count - 1 months after the first: 12 installments end 11 months
		// after the first one.
		long lastPayment = GeneralFunctions.addMonths(firstPaymentDate, Math.max(1, sumDetails.installmentCount) - 1);
		Intent i = new Intent(this, ActionDetailsInterestActivity.class);
		i.putExtra("interestTypeID", interestTypeId);
		i.putExtra("interestID", interestId);
		i.putExtra("interestPercentage", interestPercentage);
		i.putExtra("interestValue", interestValue);
		i.putExtra("interestPeriodType", interestPeriodType);
		i.putExtra("interestStartDate", interestStart > 0 ? interestStart : actionTime);
		i.putExtra("interestEndDate", interestEnd > 0 ? interestEnd : lastPayment);
		i.putExtra("l_interestStartDate", lInterestStart);
		i.putExtra("l_interestEndDate", lInterestEnd);
		i.putExtra("actionTime", actionTime);
		// The same moments are also sent as numbers made by toDateTimeNumber, in the l_ extras.
		i.putExtra("l_actionTime", GeneralFunctions.toDateTimeNumber(actionTime));
		i.putExtra("lastPaymentDate", lastPayment);
		i.putExtra("l_lastPaymentDate", GeneralFunctions.toDateTimeNumber(lastPayment));
		startActivityForResult(i, 32);
	}

	/** Opens the currency's rates (ComboBox 1009, the currencies' finance rows; mode 2 the list's). */
	static void editCurrencyRate(ActionDetailsActivity a, int mode) {
		Intent i = new Intent(a, ComboBox.class);
		i.putExtra("comboBoxType", 1009);
		// The finance type is 7 for mode 2 and 2 for every other mode; the answer, under 1009,
		// only redraws the form.
		i.putExtra("financeType", (short) (mode == 2 ? 7 : 2));
		i.putExtra("groupID", a.currencyId);
		a.startActivityForResult(i, 1009);
	}

	// ---- personal fields: "<fID>value</fID>" in the action's personalFields

	static PersonalAdapter getPersonalField(ActionDetailsActivity a) {
		return a.personalDb;
	}

	static void prepareForPersonalSelection(ActionDetailsActivity a) {
		// Resetting to 0 means no field is current until a new one is chosen.
		a.currentPersonalField = 0;
	}

	static Totals getTotals(ActionDetailsActivity a) {
		return a.totals;
	}

	private int countPersonalValues() {
		int count = 0;
		// Counts each "<f" directly followed by a digit, so closing tags ("</f3>") are not
		// counted: "<f3>a</f3><f7>b</f7>" gives 2.
		for (int i = personalFields.indexOf("<f"); i >= 0; i = personalFields.indexOf("<f", i + 2))
			if (i + 2 < personalFields.length() && Character.isDigit(personalFields.charAt(i + 2)))
				count++;
		return count;
	}

	private Dialog personalValueDialog() {
		final EditText value = new EditText(this);
		// The dialog opens with the field's current value, unescaped.
		value.setText(GeneralFunctions.buildUnescapedSummary("f" + currentPersonalField, personalFields));
		return new AlertDialog.Builder(this)
				.setTitle(personalDb.getFieldValue(currentPersonalField).name)
				.setView(value)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// OK stores the typed text; all three ways out remove the dialog so that
						// it is built anew next time.
						setPersonalValue(currentPersonalField, value.getText().toString());
						removeDialog(30);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						removeDialog(30);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						removeDialog(30);
					}
				})
				.create();
	}

	void setPersonalValue(long field, String value) {
		String tag = "f" + field;
		String escaped = android.text.TextUtils.htmlEncode(value);
		// An empty value removes the field's element, from "<f3>" to the end of "</f3>"; the
		// closing tag is the tag name plus 3 signs, "</", and ">".
		if (value.length() == 0) {
			int start = personalFields.indexOf("<" + tag + ">");
			int end = personalFields.indexOf("</" + tag + ">");
			if (start >= 0 && end > start)
				personalFields = personalFields.substring(0, start) + personalFields.substring(end + tag.length() + 3);
		} else
			personalFields = GeneralFunctions.addOrReplaceElement(tag, personalFields, escaped);
		// Recounted from the string, so a replaced value does not count twice.
		totals.count = countPersonalValues();
		showPersonalFields();
	}

	private void showPersonalFields() {
		// Redrawn from scratch each time, one button per field that has a value.
		personalFieldsLayout.removeAllViews();
		Cursor fields = personalDb.getAll();
		if (fields == null)
			return;
		try {
			for (boolean more = fields.moveToFirst(); more; more = fields.moveToNext()) {
				// Column 0 is the field's id and column 5 its name, as read below.
				final long id = fields.getLong(0);
				String value = GeneralFunctions.buildUnescapedSummary("f" + id, personalFields);
				if (value.length() == 0)
					continue;
				Button row = new Button(this);
				row.setText(fields.getString(5) + ": " + value);
				row.setTag(new ActionRowTag(11, id));
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The row sets the current field before passing the click on, so the
						// shared listener works on this field.
						currentPersonalField = id;
						new ActionDetailsFieldClickListener(ActionDetailsActivity.this).onClick(v);
					}
				});
				personalFieldsLayout.addView(row);
			}
		} finally {
			// The cursor is closed even if building a row fails.
			fields.close();
		}
		// The section is only ever shown here, never hidden again.
		if (totals.count > 0)
			findViewById(R.id.ad_personal).setVisibility(View.VISIBLE);
	}

	// ---- texts typed into the location and the references

	static boolean isCityUpdateSuppressed(ActionDetailsActivity a) {
		return a.cityUpdateSuppressed;
	}

	static boolean isDnUpdateSuppressed(ActionDetailsActivity a) {
		return a.dnUpdateSuppressed;
	}

	static boolean isLoading(ActionDetailsActivity a) {
		return a.loading;
	}

	static EditText getCityField(ActionDetailsActivity a) {
		return a.cityEdit;
	}

	static EditText getCityEditText(ActionDetailsActivity a) {
		return a.cityEdit;
	}

	static EditText getDnField(ActionDetailsActivity a) {
		return a.dnEdit;
	}

	static EditText getDnEditText(ActionDetailsActivity a) {
		return a.dnEdit;
	}

	static EditText getAddressField(ActionDetailsActivity a) {
		return a.addressEdit;
	}

	static long getSelectedLocationId(ActionDetailsActivity a) {
		return a.selectedLocationId;
	}

	/** A typed city or delivery note: the field shows it is changed; a city is a manual location. */
	static void onFieldTextChanged(ActionDetailsActivity a, EditText field, String text, String name) {
		// A non-empty field is drawn as selected.
		field.setSelected(text.length() > 0);
		// Only the city field changes the location source, and not while loading: a typed city
		// makes it manual (3), clearing it sets 0.
		if (name.equals("city") && !a.loading)
			a.locationSource = (short) (text.length() > 0 ? 3 : 0);
	}

	/** A typed address: the location becomes manual; a known address of earlier actions keeps its city. */
	static void lookupAddress(ActionDetailsActivity a, long locationId, String address, String name) {
		// A blank address changes nothing.
		if (address.trim().length() == 0)
			return;
		a.locationSource = 3;
		a.selectedLocationId = locationId;
	}

	/** Finds the address of the coordinates (or, without them, the coordinates of the address) in the background. */
	static void lookupLocation(final ActionDetailsActivity a, int mode, Handler handler, double lat, double lon, String address) {
		try {
			// Without a geocoder service on the device the lookup ends silently.
			if (!Geocoder.isPresent())
				return;
			Geocoder geocoder = new Geocoder(a);
			// Any non-zero coordinate asks for the address of that point; with both at 0 the typed
			// address is looked up instead.
			List<Address> found = (lat != 0 || lon != 0) ? geocoder.getFromLocation(lat, lon, 1)
					: geocoder.getFromLocationName(address, 1);
			if (found == null || found.isEmpty())
				return;
			final Address place = found.get(0);
			// The network lookup blocks this thread, so the result is applied on the handler's
			// thread, which owns the views.
			handler.post(new Runnable() {
				@Override
				public void run() {
					a.latitude = place.getLatitude();
					a.longitude = place.getLongitude();
					a.locationSource = 2;
					// The flag is raised around the city text, as during loading.
					a.cityUpdateSuppressed = true;
					if (place.getLocality() != null)
						a.cityEdit.setText(place.getLocality());
					a.cityUpdateSuppressed = false;
					if (place.getMaxAddressLineIndex() >= 0)
						a.addressEdit.setText(place.getAddressLine(0));
				}
			});
		} catch (Throwable t) {
			// Any failure is only logged; the form keeps its old location.
			GeneralFunctions.logError2("ActionDetailsActivity.lookupLocation", t.toString());
		}
	}

	// ---- the picture

	/** Picks a picture from the device's documents (request 1212). */
	static void attachImage(ActionDetailsActivity a) {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		// Any image type the chooser offers; the answer arrives under 1212.
		i.setType("image/*");
		a.startActivityForResult(i, 1212);
	}

	/** Decodes the picture in the background; ActionDetailsResultHandler shows it. */
	static void reloadPhoto(final ActionDetailsActivity a) {
		// The bytes and the request number are taken now, so a newer picture or a newer request
		// can be told apart on the worker thread.
		final byte[] bytes = a.photo;
		final int request = ++a.currentRequestId;
		a.progressBar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Drawable drawable = null;
				if (bytes != null)
					drawable = new BitmapDrawable(a.getResources(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
				// Only the latest request stores its drawable; an older one still sends its
				// message, and the handler can compare it with getCurrentRequestId.
				if (request == a.currentRequestId)
					a.photoDrawable = drawable;
				a.resultHandler.sendEmptyMessage(request);
			}
		}).start();
	}

	private void showPhoto() {
		if (photo != null) {
			findViewById(R.id.ad_photo_frame).setVisibility(View.VISIBLE);
			// Decoding starts only when no drawable is cached; readPhoto clears the cache so a new
			// picture gets decoded.
			if (photoDrawable == null)
				reloadPhoto(this);
		}
	}

	static Drawable getPhotoDrawable(ActionDetailsActivity a) {
		return a.photoDrawable;
	}

	static ImageView getPhotoView(ActionDetailsActivity a) {
		return a.photoView;
	}

	static View getProgressBar(ActionDetailsActivity a) {
		return a.progressBar;
	}

	static int getCurrentRequestId(ActionDetailsActivity a) {
		return a.currentRequestId;
	}

	// ---- the title's menu

	static ActionRowTag getRowTag(ActionDetailsActivity a) {
		// The tag carries the last chosen section and the action's id, 0 for a new action.
		return new ActionRowTag(a.panelItem, a.actionId);
	}

	static String getMenuTitle(ActionDetailsActivity a) {
		return a.titleView.getText().toString();
	}

	/** The sections the title's menu can open, as ActionDetailsTopPanelClickListener gets them. */
	static void buildMenuItems(ActionDetailsActivity a) {
		// Only sections 8 and 12 are looked up; for the other items nothing happens.
		for (int item = 0; item <= 14; item++) {
			View section = null;
			if (item == 8)
				section = a.findViewById(R.id.ad_location);
			else if (item == 12)
				section = a.findViewById(R.id.ad_personal);
			if (section != null && section.getVisibility() != View.VISIBLE)
				GeneralFunctions.logInfo("ActionDetailsActivity.buildMenuItems", "hidden=" + item);
		}
	}

	static Toast getToastContext(ActionDetailsActivity a) {
		return a.toast;
	}

	static Toast getErrorMessage(ActionDetailsActivity a) {
		return a.toast;
	}

	// ---- results of the screens it opened

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both 1211 and 20 or 21 are handled before the result check, so they act even when the
		// screen was cancelled.
		if (requestCode == 1211) {
			// The flag is set and the picture chooser opens at once.
			AppGlobals.attachImageInfoSeen = true;
			attachImage(this);
			return;
		}
		if (requestCode == 20 || requestCode == 21) {
			showAll();
			return;
		}
		// Every other answer needs RESULT_OK and data.
		if (resultCode != RESULT_OK || data == null)
			return;
		switch (requestCode) {
			case 1001:
				setAccount(data.getLongExtra("selectedID", 0));
				break;
			case 1002:
				account2Id = data.getLongExtra("selectedID", 0);
				break;
			case 1411:
				setLinkedItem(this, treeOf(data.getIntExtra("treeType", 1)), data.getLongExtra("nodeID", 0));
				break;
			case 1003:
				// The chosen section arrives as selectedID; -1, the default, matches no section.
				selectPanelItem(this, (int) data.getLongExtra("selectedID", -1));
				break;
			case 1093:
				currentPersonalField = data.getLongExtra("selectedID", 0);
				// 0 means no field was chosen, and the value dialog stays closed.
				if (currentPersonalField > 0)
					showFieldDialog(30);
				break;
			case 30:
				// Clamped to at least 1; the first date stays as it was when the screen sends
				// none.
				sumDetails.installmentCount = Math.max(1, data.getIntExtra("count", 1));
				firstPaymentDate = data.getLongExtra("date", firstPaymentDate);
				break;
			case 31:
				consumptionPolicy = data.getShortExtra("periodType", (short) 0);
				startConsumption = data.getLongExtra("startDate", 0);
				endConsumption = data.getLongExtra("endDate", 0);
				break;
			case 32:
				// Any OK answer of the interest screen turns the interest on and takes all its
				// values.
				hasInterest = true;
				interestTypeId = data.getShortExtra("interestTypeID", (short) 0);
				interestId = data.getLongExtra("interestID", 0);
				interestPercentage = data.getDoubleExtra("interestPercentage", 0);
				interestValue = data.getDoubleExtra("interestValue", 0);
				interestPeriodType = data.getShortExtra("interestPeriodType", (short) 0);
				interestStart = data.getLongExtra("interestStartDate", 0);
				interestEnd = data.getLongExtra("interestEndDate", 0);
				lInterestStart = data.getLongExtra("l_interestStartDate", 0);
				lInterestEnd = data.getLongExtra("l_interestEndDate", 0);
				break;
			case 1212:
				readPhoto(data.getData());
				break;
			default:
				break;
		}
		// Every handled answer ends with a redraw.
		showAll();
	}

	/** TreeList's tree (1 categories, 2 persons, 3 projects, 4 payees) as setLinkedItem numbers them. */
	private static int treeOf(int treeType) {
		// Values outside 2 to 4 count as categories.
		return treeType == 2 ? 2 : treeType == 3 ? 3 : treeType == 4 ? 4 : 1;
	}

	private void readPhoto(Uri uri) {
		if (uri == null)
			return;
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Read in 8 KB blocks until read returns 0 or -1.
			byte[] buffer = new byte[8192];
			try {
				for (int n = in.read(buffer); n > 0; n = in.read(buffer))
					out.write(buffer, 0, n);
			} finally {
				// The stream is closed even when reading fails.
				in.close();
			}
			photo = out.toByteArray();
			// Clearing the cached drawable makes showPhoto decode the new bytes.
			photoDrawable = null;
		} catch (Throwable t) {
			// A failure is logged and a message shown, and photo keeps its former value.
			GeneralFunctions.logError2("ActionDetailsActivity.readPhoto", t.toString());
			GeneralFunctions.showToastSafe(toast);
		}
	}

	// ---- saving

	private static long localKey(long millis) {
		return GeneralFunctions.millisToDateNum(millis);
	}

	/**
	 * Saves the action: refused without an amount (an empty, zero or non-number amount) or without
	 * an account, and a transfer without a second, different account. A saved action is replaced
	 * whole: its payments, categories, persons, projects, interest and picture are written again.
	 */
	static void saveAction(ActionDetailsActivity a) {
		// Set before any check, so it is true even when saving is refused.
		a.amountConfirmed = true;
		Double entered = a.enteredAmount();
		// An amount of 0 is refused like a missing one.
		if (entered == null || entered == 0) {
			GeneralFunctions.showSafeToast(286, a.toast);
			a.amountEdit.requestFocus();
			return;
		}
		if (a.accountId <= 0 || (a.kind == KIND_TRANSFER && (a.account2Id <= 0 || a.account2Id == a.accountId))) {
			GeneralFunctions.showSafeToast(286, a.toast);
			return;
		}
		// A transfer may go without a category; the two other kinds get their default category.
		if (a.categoryId <= 0 && a.kind != KIND_TRANSFER)
			a.categoryId = a.kind == KIND_INCOME ? 999 : 998;
		// Income is stored positive; expense and transfer negative. A transfer of 50 is -50 in the
		// first account and, through writePayments, +50 in the second.
		long id = a.writeAction(a.kind == KIND_INCOME ? entered : -entered);
		// A failed write shows a message and the form stays open.
		if (id <= 0) {
			GeneralFunctions.showToastSafe(a.toast);
			return;
		}
		// The changed flags are set only after a successful write.
		AppGlobals.actionsChanged = true;
		AppGlobals.paymentsChanged = true;
		AppGlobals.accountsChanged = true;
		AppGlobals.reportsChanged = true;
		Intent result = new Intent();
		// The caller gets the saved action's id, which is the new id for a new action.
		result.putExtra("_id", id);
		a.setResult(RESULT_OK, result);
		a.finish();
	}

	private long writeAction(double amount) {
		String description = descriptionEdit.getText().toString().trim();
		String invoice = invoiceEdit.getText().toString().trim();
		String receipt = receiptEdit.getText().toString().trim();
		String deliveryNote = dnEdit.getText().toString().trim();
		String city = cityEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		// The consumption period: the policy's days (its own dates for 6), as the list filters read it.
		short policy = consumptionPolicy > 0 ? consumptionPolicy : (short) AppGlobals.currencyType;
		// dayKey is the action's date as a number from millisToDateNum; localKey does the same for
		// the payments below.
		long dayKey = localKey(actionTime);
		long lastPayment = GeneralFunctions.addMonths(firstPaymentDate, Math.max(1, sumDetails.installmentCount) - 1);
		unnamed.LongRange range = GeneralFunctions.getCurrencyRange(policy, dayKey, GeneralFunctions.toDateNumber(startConsumption),
				GeneralFunctions.toDateNumber(endConsumption), firstPaymentDate, lastPayment);
		// The range's bounds are turned back into milliseconds; the true flag marks the end bound.
		long startC = GeneralFunctions.rangeBoundToMillis(range.start, "", false);
		long endC = GeneralFunctions.rangeBoundToMillis(range.end, "", true);
		long now = GeneralFunctions.getCurrentMillis();
		String zone = TimeZone.getDefault().getID();
		int zoneOffset = TimeZone.getDefault().getRawOffset();
		// A bitmask: interest 1, person 4, project 8, photo 32. An action with a person and a
		// photo gets 36.
		ActionFlags flags = new ActionFlags((personId > 0 ? 4 : 0) | (projectId > 0 ? 8 : 0) | (photo != null ? 32 : 0) | (hasInterest ? 1 : 0));

		boolean isNew = actionId <= 0;
		long oldAccount = 0, oldCurrency = 0, oldLinked = 0;
		if (!isNew) {
			// The old account and currency are read before the update, so the old payments can be
			// removed even when the account was changed.
			ActionData old = actionsDb.getActionById(actionId, 32);
			if (old != null) {
				oldAccount = old.accountId;
				oldCurrency = old.currencyId;
			}
			// Also read before the update, from the old account's payments, to find the other side
			// of an old transfer.
			oldLinked = linkedAccountOf(actionId, oldAccount);
			actionsDb.updateAction(true, false, 2, actionId, actionTime, amount, "", currencyId, accountId, (short) 0, vendorId,
					locationSource, latitude, longitude, policy, startC, endC, flags.value, invoice, receipt, deliveryNote,
					(short) AppGlobals.defaultVatPercent, AppGlobals.defaultVatValue, taxYear, taxMonth, 0.0, (short) 1, (short) 3,
					(short) 1, 0L, now, 0.0, 0.0, description, (short) 0, 0.0, 0L, 0L, countryId, city, address, stateId,
					personalFields, dayKey, range.start, range.end, localKey(now), zoneOffset, zone, AppGlobals.uid, 0L, 0);
		} else {
			actionId = actionsDb.insertAction(actionTime, amount, "", currencyId, accountId, (short) 0, vendorId, locationSource,
					latitude, longitude, policy, startC, endC, flags.value, invoice, receipt, deliveryNote,
					(short) AppGlobals.defaultVatPercent, AppGlobals.defaultVatValue, taxYear, taxMonth, 0.0, (short) 1, (short) 3,
					(short) 1, 0L, now, 0.0, 0.0, description, 0L, (short) 0, 0.0, 0L, 0L, countryId, city, address, stateId,
					personalFields, dayKey, range.start, range.end, localKey(now), zoneOffset, zone, true, 0);
			// A failed insert stops here, before any child row is written.
			if (actionId <= 0)
				return 0;
		}

		// Each child table is emptied for the action and written again; the single category takes
		// the whole amount at factor 1.0.
		actionCategories.deleteByActionID(actionId);
		ArrayList categories = new ArrayList();
		if (categoryId > 0) {
			actionCategories.insert(actionId, 0L, categoryId, amount, 1.0, amount);
			categories.add(new ActionCategory(0L, categoryId, amount, 1.0, amount));
		}
		actionPersons.deleteByActionId(actionId);
		if (personId > 0)
			actionPersons.insertPerson(actionId, 0L, personId, 100.0);
		actionProjects.deleteByActionId(actionId);
		if (projectId > 0)
			actionProjects.insertProject(actionId, 0L, projectId, 100.0);
		interestsDb.deleteByActionId(actionId);
		if (hasInterest)
			interestsDb.insert(actionId, 0L, interestTypeId, interestValue, interestId, interestPercentage, interestPeriodType,
					interestStart, interestEnd, "", lInterestStart, lInterestEnd);
		picturesDb.deleteByActionId(actionId);
		if (photo != null)
			picturesDb.insertPicture(actionId, now, (short) 1, 0L, locationSource, latitude, longitude, "", (short) 1, (short) 1,
					photo, 0L, "", 0L, "", 0L, AppGlobals.pid, AppGlobals.uid, 0L, now, "");

		// The payments: the old ones (and their other side) go, the installments come.
		if (!isNew) {
			// Old payments go before the new ones come, so the rewrite never leaves two sets in
			// one account.
			new PaymentRecorder().deleteAndRecalculate(actionId, oldAccount, oldCurrency, flags, accountsDb, paymentsDb, this);
			if (oldLinked > 0)
				new PaymentRecorder().deleteAndRecalculate(actionId, oldLinked, accountsDb.findAccountCurrencyID(oldLinked), flags, accountsDb, paymentsDb, this);
		}
		// For a transfer the first account's payments point to the second account, and the call
		// after this one writes the mirrored, negated payments pointing back.
		writePayments(accountId, kind == KIND_TRANSFER ? account2Id : 0, amount, flags);
		if (kind == KIND_TRANSFER)
			writePayments(account2Id, accountId, -amount, flags);

		try {
			// The sync record is made from the action as just saved, with the payments of its
			// first account only.
			ActionData saved = actionsDb.getActionById(actionId, 33);
			if (saved != null) {
				String payments = GeneralFunctions.wrapXmlTag("actionPayments",
						paymentsDb.getActionPaymentsXml(GeneralFunctions.paymentsTableName(accountId), actionId));
				// Record kind 1 for a new action, 2 for a changed one.
				CloudSync.runTriggersForRecord(this, ActionDatabaseAdapter.buildSyncRecords(this, isNew ? 1 : 2, saved, payments,
						GeneralFunctions.getSyncStamp(), actionId, AppGlobals.pid), saved);
			}
		} catch (Throwable t) {
			// A sync failure is only logged; the save still succeeds and returns the id.
			GeneralFunctions.logError2("ActionDetailsActivity.saveAction", "sync " + t.toString());
		}
		return actionId;
	}

	/** The installments of the amount in the account's payments, monthly from the first payment date. */
	private void writePayments(long account, long linkedAccount, double amount, ActionFlags flags) {
		String table = GeneralFunctions.paymentsTableName(account);
		int count = Math.max(1, sumDetails.installmentCount);
		// Each installment is rounded to cents and the last one takes the remainder: -100 in 3
		// gives -33.33, -33.33 and -33.34, which sum to -100 exactly.
		double per = Math.round(amount / count * 100) / 100.0;
		double rest = amount;
		for (int i = 0; i < count; i++) {
			double part = i == count - 1 ? Math.round(rest * 100) / 100.0 : per;
			rest -= part;
			// Installment i falls i months after the first payment date.
			long time = GeneralFunctions.addMonths(firstPaymentDate, i);
			paymentsDb.insertPayment(table, time, time, localKey(time), localKey(time), actionId, (short) 0, (short) 0, linkedAccount, 0L,
					0.0, part, (short) 0, (short) 0, accountsDb.findAccountCurrencyID(account), flags.value, "", "", "", "");
		}
		// Runs once for the account, after all its installments are written.
		new PaymentRecorder().recalculateCreditCard(actionId, account, accountsDb.findAccountCurrencyID(account), flags, accountsDb, paymentsDb, this);
	}

	/** The other account of a transfer: the linked account of its payments, 0 for none. */
	private long linkedAccountOf(long id, long account) {
		// No account means no payments table to read.
		if (account <= 0)
			return 0;
		Cursor c = paymentsDb.fetchAllActionElementsAllFields(GeneralFunctions.paymentsTableName(account), id);
		if (c == null)
			return 0;
		try {
			// The first payment's linked account; 0 when the action has no payments.
			return c.moveToFirst() ? c.getLong(c.getColumnIndex("linkedAccount")) : 0;
		} finally {
			c.close();
		}
	}

	/** Deletes an action with its payments (both sides of a transfer) and its parts; true when it was there. */
	static boolean deleteActionById(Context context, long id) {
		ActionDatabaseAdapter actions = new ActionDatabaseAdapter(context);
		actions.openWritable();
		ActionData data = actions.getActionById(id, 34);
		// A missing action deletes nothing and changes no flags.
		if (data == null)
			return false;
		AccountsDatabaseAdapter accounts = new AccountsDatabaseAdapter(context);
		accounts.openWritable();
		PaymentsAdapter payments = new PaymentsAdapter(context);
		payments.open(false);
		ActionFlags flags = new ActionFlags(data.childIndication);
		long linked = 0;
		// The other side of a transfer is found before any payment is deleted, as the first
		// payment's linked account.
		Cursor c = payments.fetchAllActionElementsAllFields(GeneralFunctions.paymentsTableName(data.accountId), id);
		if (c != null) {
			if (c.moveToFirst())
				linked = c.getLong(c.getColumnIndex("linkedAccount"));
			c.close();
		}
		// Payments go first, from the action's account and then from the linked account, each with
		// its own currency.
		new PaymentRecorder().deleteAndRecalculate(id, data.accountId, data.currencyId, flags, accounts, payments, context);
		if (linked > 0)
			new PaymentRecorder().deleteAndRecalculate(id, linked, accounts.findAccountCurrencyID(linked), flags, accounts, payments, context);
		ActionCategoriesAdapter categories = new ActionCategoriesAdapter(context);
		categories.open();
		categories.deleteByActionID(id);
		ActionPersonsAdapter persons = new ActionPersonsAdapter(context);
		persons.open();
		persons.deleteByActionId(id);
		ExpenseStore projects = new ExpenseStore(context);
		projects.open();
		projects.deleteByActionId(id);
		ActionInterestsAdapter interests = new ActionInterestsAdapter(context);
		interests.openWritable();
		interests.deleteByActionId(id);
		ActionPictureAdapter pictures = new ActionPictureAdapter(context);
		pictures.open();
		pictures.deleteByActionId(id);
		// the workgroup's devices are told, in a record made while the action is still there
		String deleteXml = CloudSync.generateDeleteXml(context, 1, id, "");
		// The delete record is uploaded only when the action row was in fact deleted.
		boolean deleted = actions.deleteAction1(id) > 0;
		if (deleted)
			CloudSync.uploadRecord(context, deleteXml);
		// The changed flags are set whenever the action was found, even if its row then was not
		// deleted.
		AppGlobals.actionsChanged = true;
		AppGlobals.paymentsChanged = true;
		AppGlobals.accountsChanged = true;
		AppGlobals.reportsChanged = true;
		return deleted;
	}
}
