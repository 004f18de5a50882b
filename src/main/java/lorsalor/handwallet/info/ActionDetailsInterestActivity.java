/*
 * Edits the interest settings of a finance action. Its caller starts it for a result and passes
 * the current values as extras. onCreate inflates the layout (an RTL variant when the language is
 * right-to-left), wires the click listeners, opens the finance database adapter and then runs
 * populateFields to load the extras. Type, country, finance and period are chosen in the ComboBox
 * activity, and each pick comes back through onActivityResult, matched by request code. Each date
 * is held both as a local YYYYMMDDhhmm number and as milliseconds, and every edit path updates the
 * local number, recomputes the milliseconds and redraws the text. confirm checks the input and
 * returns it all as extras.
 */
package lorsalor.handwallet.info;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lorsalor.handwallet.ComboBox;
import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.HWButton;
import lorsalor.handwallet.R;

import unnamed.AppGlobals;
import unnamed.FinanceDatabaseAdapter;
import unnamed.Constants;
import unnamed.IconResolver;
import unnamed.ImageSizer;
import unnamed.Strings;

/**
 * Fields start at -1 or zero and are filled by onCreate and populateFields, so nothing here may be
 * touched before onCreate has found the views and opened comboHelper.
 */
public class ActionDetailsInterestActivity extends Activity {

   /**
    * Interest type: 1 shows a plain value row, 2 shows the country and finance rows;
    * populateFields forces any loaded value outside 1..2 to 1.
    */
   private short interestType = -1;
   private Button typeSpinner;
   private TextView typeLabel;
   /**
    * Parallel arrays: the code at index i is shown with the name at index i, looked up through
    * findStringForShortKey.
    */
   private int[] interestTypeCodes;
   private String[] interestTypeNames;

   /**
    * Country the finance list is filtered by; it is sent to the finance chooser as groupID.
    */
   private int countryId = -1;
   private LinearLayout countryLayout;
   private LinearLayout financeLayout;
   private LinearLayout valueLayout;
   private Button countrySpinner;
   private TextView countryLabel;
   private int[] countryCodes;
   private String[] countryNames;

   /**
    * Id of the selected finance entry; zero or below means none chosen, which confirm rejects for
    * type 2.
    */
   private long interestId = -1;
   private Button financeSpinner;
   /**
    * Database adapter, opened in onCreate, used to map a finance id to its country and to its
    * display name.
    */
   private FinanceDatabaseAdapter comboHelper;
   private TextView financeTextView;

   private EditText percentageEdit;
   private EditText valueEdit;
   /**
    * Holds the value for type 2 while valueEdit holds it for type 1; both start with the same
    * loaded number.
    */
   private EditText plusMinusEdit;

   /**
    * Period type decides which dates loadDatesFromIntent takes from the caller: 1 both, 2 end
    * only, 3 start only.
    */
   private short periodType = -1;
   private Button periodTypeSpinner;

   private int[] periodTypeCodes;
   private String[] periodTypeNames;

   private DatePickerDialog.OnDateSetListener startDateListener;
   private TextView startDateView;
   /**
    * Milliseconds form of localStartDate, kept in step by computeStartDate and returned to the
    * caller with it.
    */
   private long startDate;
   /**
    * Local date as a YYYYMMDDhhmm number; this is the value the plus/minus buttons and the date
    * dialog edit.
    */
   private long localStartDate;
   private TextView startDateLabel;
   /**
    * Parts used to seed the date dialog; the month is zero-based, as DatePicker expects.
    */
   private int startYear;
   private int startMonth;
   private int startDay;

   private DatePickerDialog.OnDateSetListener endDateListener;
   private TextView endDateView;
   /**
    * Milliseconds form of localEndDate, kept in step by computeEndDate.
    */
   private long endDate;
   private long localEndDate;
   private TextView endDateLabel;
   private int endYear;
   private int endMonth;
   private int endDay;

   private TextView valueLabel;

   /**
    * Toast made in onCreate and shown when a chooser activity cannot be started.
    */
   private Toast toast;




   /* ======================================================================================
   instance methods
   ======================================================================================= */

   public ActionDetailsInterestActivity() {
      // The date-set listeners are built once and handed to each date dialog that onCreateDialog
      // creates.
      this.startDateListener = new StartDateSetListener(this);
      this.endDateListener = new EndDateSetListener(this);
   }  // ..constructor


   // shows the controls that belong to the selected interest type
   private void applyTypeVisibility() {
      // Any type other than 1 or 2 leaves the rows as they were.
      if ( this.interestType == 1 ) {
         this.countryLayout.setVisibility(View.GONE);
         this.financeLayout.setVisibility(View.GONE);
         this.valueLayout.setVisibility(View.VISIBLE);
      }
      else if ( this.interestType == 2 ) {
         this.countryLayout.setVisibility(View.VISIBLE);
         this.financeLayout.setVisibility(View.VISIBLE);
         this.valueLayout.setVisibility(View.GONE);
         // The caption in the finance row is the second entry of interestTypeNames.
         this.financeTextView.setText( this.interestTypeNames[1] );
         // Redraws the country and finance buttons so the newly shown rows are not blank.
         this.updateFinanceLabel();
      }
   }  // ..applyTypeVisibility


   private void cancel() {
      // The caller sees RESULT_CANCELED and gets no extras.
      this.setResult(Activity.RESULT_CANCELED);
      this.finish();
   }  // ..cancel


   /**
    * Takes the caller's action dates as the interest dates, chosen by the period type; with any
    * other period type the dates stay as they are, but both views are still redrawn.
    */
   private void loadDatesFromIntent() {
      if ( this.periodType==1
           || this.periodType==3 ) {
         // Reads the action's own time, not the interest start date, so for period types 1 and 3
         // this replaces whatever start date populateFields loaded.
         this.startDate = this.getIntent().getExtras().getLong("actionTime");
         this.localStartDate = this.getIntent().getExtras().getLong("l_actionTime");
         // A local value of zero or below is rebuilt from the milliseconds, so the view and later
         // edits have a YYYYMMDDhhmm number to work on.
         if ( this.localStartDate <= 0 )
            this.localStartDate = GeneralFunctions.toDateTimeNumber(this.startDate);
      }
      if ( this.periodType==1
           || this.periodType==2 ) {
         // For period types 1 and 2 the end date becomes the action's last payment date.
         this.endDate = this.getIntent().getExtras().getLong("lastPaymentDate");
         this.localEndDate = this.getIntent().getExtras().getLong("l_lastPaymentDate");
         if ( this.localEndDate <= 0 )
            this.localEndDate = GeneralFunctions.toDateTimeNumber(this.endDate);
      }
      this.updateStartDateView();
      this.updateEndDateView();
   }  // ..loadDatesFromIntent


   /**
    * Builds the result Intent from the current fields and finishes with RESULT_OK; only the type-2
    * check can stop it.
    */
   private void confirm() {
      double value;
      Intent result;


      // check
      if ( this.interestType == 2
           && this.interestId <= 0 ) {
         // A type-2 interest needs a finance entry; the dialog shows and the activity stays open
         // for a new choice.
         GeneralFunctions.showInfoDialog(this, "", Strings.get(837));
         return;
      }


      // return intent to call activity
      result = new Intent();

      result.putExtra("interestTypeID", this.interestType);

      // Type 1 has no finance entry, so its id is sent as 0 whatever was picked before.
      if ( this.interestType == 1 )
         this.interestId = 0;
      result.putExtra("interestID", this.interestId);

      // Text that cannot be parsed is sent as 0.0, the fallback passed to the helper.
      value = GeneralFunctions.parseDoubleOrDefault(
         this.percentageEdit.getText().toString(),
         0.0);
      result.putExtra("interestPercentage", value);

      // Type 1 takes the value from the plain value field; every other type takes it from the
      // plus/minus field.
      if ( this.interestType == 1 )
         value = GeneralFunctions.parseDoubleOrDefault(
            this.valueEdit.getText().toString(),
            0.0);
      else {
         value = GeneralFunctions.parseDoubleOrDefault(
            this.plusMinusEdit.getText().toString(),
            0.0);
         // remember country
         if ( this.countryId > 0 )
            GeneralFunctions.pushNamedCurrency(this, "country", this.countryId);
      }
      result.putExtra("interestValue", value);

      // Both the milliseconds and the local forms of each date are returned, so the caller does
      // not need to convert them.
      result.putExtra("interestPeriodType", this.periodType);
      result.putExtra("interestStartDate", this.startDate);
      result.putExtra("l_interestStartDate", this.localStartDate);
      result.putExtra("interestEndDate", this.endDate);
      result.putExtra("l_interestEndDate", this.localEndDate);

      // The remark is always returned empty.
      result.putExtra("remark", "");

      this.setResult(Activity.RESULT_OK, result);
      this.finish();
   }  // ..confirm


   private void computeEndDate() {
      // Converts the local YYYYMMDDhhmm number to milliseconds; every change to localEndDate must
      // be followed by this call, or confirm would return stale milliseconds.
      this.endDate = GeneralFunctions.timestampToMillis(this.localEndDate,"");
   }  // ..computeEndDate


   private void computeStartDate() {
      // Same conversion for the start date; run it after each change to localStartDate.
      this.startDate = GeneralFunctions.timestampToMillis(this.localStartDate,"");
   }  // ..computeStartDate


   // populate fields with data to edit
   private void populateFields() {
      // Reads the extras into the fields and views in a fixed order. Any throwable logs how far it
      // got and finishes the activity, and since no result was set the caller gets
      // RESULT_CANCELED.
      GeneralFunctions.logStatus("actionDetailsInterest/edit");
      // Stage counter, raised before each step so the error log shows which step failed.
      int stage = 1;

      try {
         this.interestType = this.getIntent().getExtras().getShort("interestTypeID");
         if ( this.interestType < 1
              || this.interestType > 2 )
            this.interestType = 1;
         stage++;
         this.updateTypeLabel();

         stage++;
         // Runs before countryId and interestId are loaded, so for type 2 it paints with the
         // initial -1 ids; that is why updateFinanceLabel runs again below once both are set.
         this.applyTypeVisibility();

         stage++;
         // Type 1 takes the stored or fallback country; type 2 takes the country its finance entry
         // belongs to.
         if ( this.interestType == 1 )
            this.countryId = (int) GeneralFunctions.getCountryCodeWithFallback(this);
         else if ( this.interestType == 2 ) {
            this.interestId = this.getIntent().getExtras().getLong("interestID");
            this.countryId = (int) this.comboHelper.findGroupID(this.interestId);
            this.updateFinanceLabel();
         } else
            this.countryId = (int) GeneralFunctions.getCountryCodeWithFallback(this);

         stage++;
         double d = this.getIntent().getExtras().getDouble("interestPercentage");
         stage++;
         // The percentage is shown with 2 decimals; the value fields use Double.toString.
         this.percentageEdit.setText( GeneralFunctions.formatDecimal(2,d) );

         stage++;
         d = this.getIntent().getExtras().getDouble("interestValue");
         stage++;
         // The same number goes into both value fields, so it survives a switch of interest type.
         this.valueEdit.setText( Double.toString(d) );
         stage++;
         this.plusMinusEdit.setText( Double.toString(d) );

         stage++;
         this.periodType = this.getIntent().getExtras().getShort("interestPeriodType");
         stage++;
         this.startDate = this.getIntent().getExtras().getLong("interestStartDate");
         stage++;
         this.endDate = this.getIntent().getExtras().getLong("interestEndDate");
         stage++;
         this.localStartDate = this.getIntent().getExtras().getLong("l_interestStartDate");
         stage++;
         this.localEndDate = this.getIntent().getExtras().getLong("l_interestEndDate");

         stage++;
         // Local values of zero or below are rebuilt from the milliseconds read just above.
         if ( this.localStartDate <= 0 )
            this.localStartDate = GeneralFunctions.toDateTimeNumber(this.startDate);
         if ( this.localEndDate <= 0 )
            this.localEndDate = GeneralFunctions.toDateTimeNumber(this.endDate);

         // A missing or invalid period type (below 1) becomes 1, so both dates are then taken from
         // the action extras.
         if ( this.periodType < 1 )
            this.periodType = 1;

         stage++;
         this.updatePeriodLabel();

         stage++;
         // Must come after periodType is set, because it picks the dates to load from it.
         this.loadDatesFromIntent();
      } catch ( Throwable t ) {
         GeneralFunctions.logError2("ActionDetailsInterestActivity.populateFields","stage="+stage+",t="+t.toString());
         this.finish();
         return;
      }
   }  // ..populateFields


   private void openCountryChooser() {
      try {
         // Each chooser is started with a request code equal to its comboBoxType, so
         // onActivityResult can tell the results apart.
         Intent box = new Intent(this, ComboBox.class);
         box.putExtra("comboBoxType", 1004);
         this.startActivityForResult(box, 1004); // use the same request code
      } catch ( Throwable e ) {
         GeneralFunctions.showToastSafe(this.toast);
      }
   }  // ..openCountryChooser


   private void openFinanceChooser() {
      try {
         Intent box = new Intent(this, ComboBox.class);
         box.putExtra("comboBoxType", 1009);
         box.putExtra("financeType", (short)3);
         // The current country goes out as the group id, and new entries may be added from the
         // list.
         box.putExtra("groupID", (long)this.countryId);
         box.putExtra("allowAddNew", true);
         this.startActivityForResult(box,1009);
      } catch ( Throwable e ) {
         GeneralFunctions.showToastSafe(this.toast);
      }
   }  // ..openFinanceChooser


   private void openTypeChooser() {
      try {
         Intent box = new Intent(this, ComboBox.class);
         box.putExtra("comboBoxType", 1041);
         this.startActivityForResult(box,1041);
      } catch ( Throwable e ) {
         GeneralFunctions.showToastSafe(this.toast);
      }
   }  // ..openTypeChooser


   private void openPeriodChooser() {
      try {
         Intent box = new Intent(this, ComboBox.class);
         box.putExtra("comboBoxType", 1010);
         this.startActivityForResult(box,1010);
      } catch ( Throwable e ) {
         GeneralFunctions.showToastSafe(this.toast);
      }
   }  // ..openPeriodChooser


   /**
    * Redraws the country button (name and flag) and the finance button (name only, no icon) from
    * countryId and interestId.
    */
   private void updateFinanceLabel() {
      String s;
      int imgResId;


      // update country combobox
      s = GeneralFunctions.findStringForShortKey((short)this.countryId, this.countryCodes, this.countryNames);
      imgResId = IconResolver.getCountryFlagByCode(this.countryId);
      GeneralFunctions.updateComboBox(this, this.countrySpinner, s, imgResId);


      // update finance combobox
      if ( this.interestId < 1000L )
         s = GeneralFunctions.getPeriodLabel(this, this.interestId, (short)22);
      else
         s = "";
      // When no label was found, the name is looked up in the finance database by id.
      if ( s.length() <= 0 )
         s = this.comboHelper.findNameById(this.interestId);
      imgResId = 0;
      GeneralFunctions.updateComboBox(this, this.financeSpinner, s, imgResId);
   }  // ..updateFinanceLabel


   private void updatePeriodLabel() {
      String s;
      int imgResId;


      // Looks up the period name by code, then redraws the period button.
      s = GeneralFunctions.findStringForShortKey(this.periodType, this.periodTypeCodes, this.periodTypeNames);
      imgResId = IconResolver.getBlankIcon(this.countryId);
      GeneralFunctions.updateComboBox(this, this.periodTypeSpinner, s, imgResId);
   }  // ..updatePeriodLabel


   private void updateTypeLabel() {
      String s;
      int imgResId;


      s = GeneralFunctions.findStringForShortKey(this.interestType, this.interestTypeCodes, this.interestTypeNames);
      imgResId = IconResolver.getBlankIconAlt(this.countryId);
      GeneralFunctions.updateComboBox(this, this.typeSpinner, s, imgResId);
   }  // ..updateTypeLabel


   private void splitEndDate() {
      // Splits a YYYYMMDDhhmm number into dialog parts; for example 123405060708 gives year 1234,
      // month 5-1=4 (zero-based) and day 6, and the time part 0708 is dropped.
      this.endYear = (int)(this.localEndDate / 100000000);
      this.endMonth = (int)((this.localEndDate % 100000000) / 1000000) - 1;
      this.endDay = (int)((this.localEndDate % 1000000) / 10000);
   }  // ..splitEndDate


   private void splitStartDate() {
      // Same split as splitEndDate, applied to localStartDate.
      this.startYear = (int)(this.localStartDate / 100000000);
      this.startMonth = (int)((this.localStartDate % 100000000) / 1000000) - 1;
      this.startDay = (int)((this.localStartDate % 1000000) / 10000);
   }  // ..splitStartDate


   /**
    * Sets the texts and sizes; it needs every label and button found first, so onCreate calls it
    * only after the lookups. Failures are logged, and the screen stays with its default texts and
    * sizes.
    */
   private void setStyle() {
      try {

         // labels
         this.typeLabel.setText( Strings.get(830) );
         this.countryLabel.setText( Strings.get(831) );
         this.valueLabel.setText( Strings.get(829) );
         ((TextView)(this.findViewById(R.id.block_interest_type_t))).setText( Strings.get(829) );
         this.startDateLabel.setText( Strings.get(834) );
         this.endDateLabel.setText( Strings.get(835) );
         // Date labels are right-aligned only in RTL languages with text align mode 1.
         if ( AppGlobals.textAlignMode == 1 && GeneralFunctions.isRtlLanguage(this) ) {
            this.startDateLabel.setGravity(Gravity.RIGHT);
            this.endDateLabel.setGravity(Gravity.RIGHT);
         }

         // block captions
         ((TextView)(this.findViewById(R.id.block_interest_details_t))).setText( Strings.get(833) );


         // blocks sizes
         ImageSizer.sizeLinearLayout((LinearLayout)(this.findViewById(R.id.details_root_linearlayout)), "ADI1");
         ImageSizer.sizeLinearLayout((LinearLayout)(this.findViewById(R.id.details_root_inner_linearlayout)), "ADI2");
         ImageSizer.sizeFrameLayout(this, (FrameLayout)(this.findViewById(R.id.block_interest_type)), 371);
         ImageSizer.sizeFrameLayout(this, (FrameLayout)(this.findViewById(R.id.block_interest_details)), 372);


         // controls sizes
         ImageSizer.sizeButton(this.typeSpinner);
         ImageSizer.sizeButton(this.countrySpinner);
         ImageSizer.sizeButton(this.financeSpinner);
         ImageSizer.sizeButton(this.periodTypeSpinner);
         ImageSizer.sizeDateView(this.startDateView);
         ImageSizer.sizeDateView(this.endDateView);
         ImageSizer.sizeLabel(this.typeLabel);
         ImageSizer.sizeLabel(this.countryLabel);
         ImageSizer.sizeLabel(this.startDateLabel);
         ImageSizer.sizeLabel(this.endDateLabel);
         ImageSizer.sizeLabel(this.valueLabel);
         ImageSizer.sizeTextView(this.financeTextView);

         // textviews in XXX+-YYY% simulation
         TextView xView = (TextView)(this.findViewById(R.id.interest_finance_x));
         TextView pmView = (TextView)(this.findViewById(R.id.interest_finance_pm));
         ImageSizer.sizeTextView(xView);
         ImageSizer.sizeTextView(pmView);
      } catch ( Throwable t ) {
         GeneralFunctions.logError2("ActionDetailsInterestActivity.setStyle",t.toString());
      }
   }  // ..setStyle


   private void updateEndDateView() {
      // Formats the local number with the app-wide date pattern.
      String s = GeneralFunctions.formatDateLocalized(this.localEndDate, AppGlobals.dateFormatPattern);
      this.endDateView.setText(s);
   }  // ..updateEndDateView


   private void updateStartDateView() {
      String s = GeneralFunctions.formatDateLocalized(this.localStartDate, AppGlobals.dateFormatPattern);
      this.startDateView.setText(s);
   }  // ..updateStartDateView


   /* ======================================================================================
   activities callbacks
   ======================================================================================= */

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Handles the four chooser results by request code; anything other than RESULT_OK leaves the
      // fields unchanged.
      String value;
      int dateResID;
      int id;



      if ( requestCode == 1004 ) {
         if ( resultCode == Activity.RESULT_OK ) {
            id = (int)(data.getLongExtra("selectedID", 0L));
            // Picking the same country again keeps the current finance choice.
            if ( id != this.countryId ) {
               this.countryId = id;
               dateResID = data.getIntExtra("imgResorceID", 0);
               value = data.getStringExtra("selectedValue");
               GeneralFunctions.updateComboBox(this, this.countrySpinner, value, dateResID);
               // A new country drops the finance choice, since the finance list is filtered by
               // country; confirm will reject type 2 until a new one is picked.
               this.interestId = 0;
               GeneralFunctions.updateComboBox(this, this.financeSpinner, "", (int)this.interestId);
            }
         }
      }
      else if ( requestCode == 1041 ) {
         if ( resultCode == Activity.RESULT_OK ) {
            this.interestType = (short)(data.getLongExtra("selectedID", 0L));
            dateResID = data.getIntExtra("imgResorceID", 0);
            value = data.getStringExtra("selectedValue");
            GeneralFunctions.updateComboBox(this, this.typeSpinner, value, dateResID);
            // Shows or hides the rows for the new type.
            this.applyTypeVisibility();
         }
      }
      else if ( requestCode == 1009 ) {
         if ( resultCode == Activity.RESULT_OK ) {
            this.interestId = data.getLongExtra("selectedID", 0L);
            dateResID = data.getIntExtra("imgResorceID", 0);
            value = data.getStringExtra("selectedValue");
            GeneralFunctions.updateComboBox(this, this.financeSpinner, value, dateResID);
         }
      }
      else if ( requestCode == 1010 ) {
         if ( resultCode == Activity.RESULT_OK ) {
            // A new period type reloads the dates from the caller's extras, replacing dates
            // changed by hand for the ends that type covers.
            this.periodType = (short)(data.getLongExtra("selectedID", 0L));
            dateResID = data.getIntExtra("imgResorceID", 0);
            value = data.getStringExtra("selectedValue");
            GeneralFunctions.updateComboBox(this, this.periodTypeSpinner, value, dateResID);
            this.loadDatesFromIntent();
         }
      }
   }  // ..onActivityResult


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      int layoutID;

      // The title bar is removed only if the window still allows it; a failure is ignored.
      try  { this.requestWindowFeature(Window.FEATURE_NO_TITLE); } catch ( Throwable t ) {}

      // App globals must be set up before Strings and AppGlobals are read below.
      GeneralFunctions.initGlobalsIfNeeded("ActionDetailsInterestActivity.onCreate",this,this.getBaseContext());


      if ( GeneralFunctions.isRtlLanguage(this) )
         layoutID = R.layout.action_details_01advanced10interest_edit_rtl;
      else
         layoutID = R.layout.action_details_01advanced10interest_edit;


      this.toast = GeneralFunctions.makeToast(this);


      // create view
      LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View layoutView = inflater.inflate(layoutID, null);


      // compute minimum size
      int requiredWidth = (int)(2*this.getResources().getDimension(R.dimen.date_plus_minus_width));
      int requiredWidth1,requiredWidth2;
      try {
         String s;
         s = Strings.get(834)+"XX/XX/XXXX";
         requiredWidth1 = GeneralFunctions.measureTextWidth(s,this);
         s = Strings.get(835)+"XX/XX/XXXX";
         requiredWidth2 = GeneralFunctions.measureTextWidth(s,this);
         if ( requiredWidth1 > requiredWidth2 )
            requiredWidth += requiredWidth1;
         else
            requiredWidth += requiredWidth2;
         layoutView.setMinimumWidth(requiredWidth);
      } catch ( Throwable t ) {}


      setContentView(layoutView);

      try {
         // The window is made full width and only as tall as its content.
         this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      } catch ( Throwable t ) {}
      try {
         GeneralFunctions.applyFontRecursive(this.getWindow().getDecorView());
      } catch ( Throwable t ) {}


      // non-constant data
      this.interestTypeCodes =Constants.ids1041;
      this.interestTypeNames = Strings.getArray(Constants.labels1041);
      this.countryCodes = Constants.CountryIDs;
      this.countryNames = Strings.getArray(Constants.CountryNameIds);
      this.periodTypeCodes = Constants.ids1010;
      this.periodTypeNames = Strings.getArray(Constants.labels1010);


      // find controls
      this.countryLayout = (LinearLayout)this.findViewById(R.id.interest_country_linearlayout);
      this.financeLayout = (LinearLayout)this.findViewById(R.id.interest_finance_linearlayout);
      this.valueLayout = (LinearLayout)this.findViewById(R.id.LinearLayoutInterestValue);

      // find country spinner
      this.countrySpinner = (Button)(this.findViewById(R.id.interest_country_spinner));
      this.countrySpinner.setOnClickListener(new CountryChooserListener(this));
      // find finance spinner
      this.financeSpinner = (Button)(this.findViewById(R.id.interest_finance_spinner));
      this.financeSpinner.setOnClickListener(new FinanceChooserListener(this));
      this.financeTextView = (TextView)(this.findViewById(R.id.interest_finance_textview));
      // find period type spinner
      this.periodTypeSpinner = (Button)(this.findViewById(R.id.interest_period_type_spinner));
      this.periodTypeSpinner.setOnClickListener(new PeriodChooserListener(this));

      // open finance data
      this.comboHelper = new FinanceDatabaseAdapter(this);
      // Opened before populateFields, which calls findGroupID and findNameById through it.
      this.comboHelper.open(true,8);

      // find interest type spinner
      this.typeSpinner = (Button)(this.findViewById(R.id.interest_type_spinner));
      this.typeSpinner.setOnClickListener(new TypeChooserListener(this));

      // find percentage edit
      this.percentageEdit = (EditText)(this.findViewById(R.id.interest_percentage_edittext));
      ImageSizer.sizeEditText(this.percentageEdit,2);
      // Percentage takes digits and a decimal point but no sign; the two value fields below also
      // take a sign.
      this.percentageEdit.setKeyListener(new DigitsKeyListener(false,true));

      // find value edit
      this.valueEdit = (EditText)(this.findViewById(R.id.interest_value_edittext));
      ImageSizer.sizeEditText(this.valueEdit,2);
      this.valueEdit.setKeyListener(new DigitsKeyListener(true,true));
      // find +- value edit
      this.plusMinusEdit = (EditText)(this.findViewById(R.id.interest_plusminus_edittext));
      ImageSizer.sizeEditText(this.plusMinusEdit,2);
      this.plusMinusEdit.setKeyListener(new DigitsKeyListener(true,true));

      // find start date button
      this.startDateView = (TextView)(this.findViewById(R.id.action_interest_start_date));
      // Tapping the date text opens dialog 1; the arrow buttons step it by one day.
      this.startDateView.setOnClickListener(new StartDateClickListener(this));

      HWButton startPlusButton = (HWButton)(this.findViewById(R.id.button_interest_startdate_plus));
      HWButton startMinusButton = (HWButton)(this.findViewById(R.id.button_interest_startdate_minus));
      startPlusButton.setIconResource(R.drawable.swipe_right);
      startMinusButton.setIconResource(R.drawable.swipe_left);

      startPlusButton.setOnClickListener(new StartDatePlusListener(this));
      startMinusButton.setOnClickListener(new StartDateMinusListener(this));

      // find end date button
      this.endDateView = (TextView)(this.findViewById(R.id.action_interest_end_date));
      this.endDateView.setOnClickListener(new EndDateClickListener(this));

      HWButton endPlusButton = (HWButton)(this.findViewById(R.id.button_interest_enddate_plus));
      HWButton endMinusButton = (HWButton)(this.findViewById(R.id.button_interest_enddate_minus));
      endPlusButton.setIconResource(R.drawable.swipe_right);
      endMinusButton.setIconResource(R.drawable.swipe_left);

      endPlusButton.setOnClickListener(new EndDatePlusListener(this));
      endMinusButton.setOnClickListener(new EndDateMinusListener(this));

      // find ok and cancel buttons
      HWButton confirmButton = (HWButton)(this.findViewById(R.id.details_button_confirm));
      HWButton cancelButton = (HWButton)(this.findViewById(R.id.details_button_cancel));

      confirmButton.setOnClickListener(new ConfirmClickListener(this));
      cancelButton.setOnClickListener(new CancelClickListener(this));

      GeneralFunctions.setButtonLabels(confirmButton,cancelButton,null);


      // other controls
      this.typeLabel = (TextView)(this.findViewById(R.id.textview_interest_type));
      this.countryLabel = (TextView)(this.findViewById(R.id.textview_interest_country));
      this.startDateLabel = (TextView)(this.findViewById(R.id.textview_interest_start_date));
      this.endDateLabel = (TextView)(this.findViewById(R.id.textview_interest_end_date));
      this.valueLabel = (TextView)(this.findViewById(R.id.LinearLayoutInterestValue_textview));


      // controls alignment for RTL mode
      if ( GeneralFunctions.isRtlLanguage(this) && AppGlobals.rtlAlign == 1 ) {
         this.countrySpinner.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
         this.financeSpinner.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
         this.periodTypeSpinner.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
         this.typeSpinner.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
      }


      // setStyle needs the labels found just above, and populateFields needs every view, array and
      // the adapter, so these two calls must stay last.
      this.setStyle();

      this.populateFields();
   }  // ..onCreate


   @Override
   protected Dialog onCreateDialog(int id) {
      // Called once for each id; the dialog is seeded with the date's current parts, and id 1 is
      // the start date and id 2 the end date.
      switch ( id ) {
         case 1: {
            this.splitStartDate();
            return GeneralFunctions.createDatePickerDialog(this,this.startDateListener,this.startYear,this.startMonth,this.startDay);
         }
         case 2: {
            this.splitEndDate();
            return GeneralFunctions.createDatePickerDialog(this,this.endDateListener,this.endYear,this.endMonth,this.endDay);
         }
      }
      // Unknown ids get no dialog.
      return null;
   }  // ..onCreateDialog


   @Override
   protected void onPrepareDialog(int id, Dialog dialog) {
      // Runs before each showing of a dialog already created, so the picker shows the current
      // local date rather than the one it was first built with.
      switch ( id ) {
         case 1: {
            this.splitStartDate();
            ((DatePickerDialog)dialog).updateDate(this.startYear,this.startMonth,this.startDay);
            break;
         }
         case 2: {
            this.splitEndDate();
            ((DatePickerDialog)dialog).updateDate(this.endYear,this.endMonth,this.endDay);
            break;
         }
      }
   }  // ..onPrepareDialog


   @Override
   public void onResume() {
      super.onResume();
      // The soft keyboard is kept hidden; failures are ignored.
      try { GeneralFunctions.setKeyboardAlwaysHidden(this.getWindow()); } catch ( Throwable t ) {}
      // A global exit request closes this screen as soon as it comes to the front.
      if ( AppGlobals.exitRequested )
         this.finish();
   }  //..onResume



   /* the end date and the buttons, for the listeners outside this class */

   static long getLocalEndDate(ActionDetailsInterestActivity a) {
      // Accessors for end-date handling by listeners outside this class; after setLocalEndDate,
      // call invokeComputeEndDate and then invokeUpdateEndDateView, as the inner listeners do.
      return a.localEndDate;
   }

   static void setLocalEndDate(ActionDetailsInterestActivity a, long localEndDate) {
      a.localEndDate = localEndDate;
   }

   static void invokeComputeEndDate(ActionDetailsInterestActivity a) {
      a.computeEndDate();
   }

   static void invokeUpdateEndDateView(ActionDetailsInterestActivity a) {
      a.updateEndDateView();
   }

   /** The cancel button: the caller gets RESULT_CANCELED. */
   static void onButtonClicked(ActionDetailsInterestActivity a) {
      a.cancel();
   }


   /* ========================================================================================
   embedded classes
   ======================================================================================== */

   class CancelClickListener implements View.OnClickListener {
      /**
       * Each listener holds the activity it was built with and forwards its clicks to it.
       */
      private ActionDetailsInterestActivity caller;

      public CancelClickListener(ActionDetailsInterestActivity caller) {
         this.caller = caller;
      }

      public void onClick(View view) {
         this.caller.cancel();
      }
   }  // ..Listener

   class TypeChooserListener implements View.OnClickListener {
      private ActionDetailsInterestActivity caller;

      public TypeChooserListener(ActionDetailsInterestActivity caller) {
         this.caller = caller;
      }

      public void onClick(View view) {
         this.caller.openTypeChooser();
      }
   }  // ..Listener

   class CountryChooserListener implements View.OnClickListener {
      private ActionDetailsInterestActivity caller;

      public CountryChooserListener(ActionDetailsInterestActivity caller) {
         this.caller = caller;
      }

      public void onClick(View view) {
         this.caller.openCountryChooser();
      }
   }  // ..Listener

   class FinanceChooserListener implements View.OnClickListener {
      private ActionDetailsInterestActivity caller;

      public FinanceChooserListener(ActionDetailsInterestActivity caller) {
         this.caller = caller;
      }

      public void onClick(View view) {
         this.caller.openFinanceChooser();
      }
   }  // ..Listener

   class PeriodChooserListener implements View.OnClickListener {
      private ActionDetailsInterestActivity caller;

      public PeriodChooserListener(ActionDetailsInterestActivity caller) {
         this.caller = caller;
      }

      public void onClick(View view) {
         this.caller.openPeriodChooser();
      }
   }  // ..Listener

   class EndDateMinusListener implements View.OnClickListener {
      private ActionDetailsInterestActivity caller;

      public EndDateMinusListener(ActionDetailsInterestActivity caller) {
         this.caller = caller;
      }

      // decrement by 1 day when minus button pressed
      public void onClick(View view) {
         // Moves the end date back one day, then recomputes the milliseconds and redraws; the same
         // three steps follow every date change.
         this.caller.localEndDate =
            GeneralFunctions.addDaysToLocalDate(this.caller.localEndDate, -1);
         this.caller.computeEndDate();
         this.caller.updateEndDateView();
      }
   }  // ..Listener

   class ConfirmClickListener implements View.OnClickListener {
      private ActionDetailsInterestActivity caller;

      public ConfirmClickListener(ActionDetailsInterestActivity caller) {
         this.caller = caller;
      }

      public void onClick(View view) {
         this.caller.confirm();
      }
   }  // ..Listener

   class StartDateClickListener implements View.OnClickListener {
      private ActionDetailsInterestActivity caller;

      public StartDateClickListener(ActionDetailsInterestActivity caller) {
         this.caller = caller;
      }

      public void onClick(View view) {
         // Opens the start date dialog, built by onCreateDialog and refreshed by onPrepareDialog.
         this.caller.showDialog(1);
      }
   }  // ..Listener

   class StartDatePlusListener implements View.OnClickListener {
      private ActionDetailsInterestActivity caller;

      public StartDatePlusListener(ActionDetailsInterestActivity caller) {
         this.caller = caller;
      }

      // increment by 1 day when plus button pressed
      public void onClick(View view) {
         // Moves the start date forward one day through the local-date helper, then recomputes and
         // redraws.
         this.caller.localStartDate =
            GeneralFunctions.addDaysToLocalDate(this.caller.localStartDate, 1);
         this.caller.computeStartDate();
         this.caller.updateStartDateView();
      }
   }  // ..Listener

   class StartDateMinusListener implements View.OnClickListener {
      private ActionDetailsInterestActivity caller;

      public StartDateMinusListener(ActionDetailsInterestActivity caller) {
         this.caller = caller;
      }

      // decrement by 1 day when minus button pressed
      public void onClick(View view) {
         // Moves the start date back one day, then recomputes and redraws.
         this.caller.localStartDate =
            GeneralFunctions.addDaysToLocalDate(this.caller.localStartDate, -1);
         this.caller.computeStartDate();
         this.caller.updateStartDateView();
      }
   }  // ..Listener

   class EndDateClickListener implements View.OnClickListener {
      private ActionDetailsInterestActivity caller;

      public EndDateClickListener(ActionDetailsInterestActivity caller) {
         this.caller = caller;
      }

      public void onClick(View view) {
         // Opens the end date dialog (id 2).
         this.caller.showDialog(2);
      }
   }  // ..Listener

   class EndDatePlusListener implements View.OnClickListener {
      private ActionDetailsInterestActivity caller;

      public EndDatePlusListener(ActionDetailsInterestActivity caller) {
         this.caller = caller;
      }

      // increment by 1 day when plus button pressed
      public void onClick(View view) {
         // Moves the end date forward one day, then recomputes and redraws.
         this.caller.localEndDate =
            GeneralFunctions.addDaysToLocalDate(this.caller.localEndDate, 1);
         this.caller.computeEndDate();
         this.caller.updateEndDateView();
      }
   }  // ..Listener

   class StartDateSetListener implements DatePickerDialog.OnDateSetListener{
      private ActionDetailsInterestActivity caller;

      public StartDateSetListener(ActionDetailsInterestActivity caller){
         this.caller = caller;
      }

      // local dates are YYYYMMDDhhmm numbers; the time part is kept
      public void onDateSet(DatePicker view, int year, int month, int day){
         this.caller.startYear = year;
         this.caller.startMonth = month;
         this.caller.startDay = day;
         // The picker month is zero-based, hence +1; for example year 1234, month 4 and day 6 with
         // an old value ending in 0708 give 123400000000 + 5000000 + 60000 + 708 = 123405060708.
         this.caller.localStartDate = this.caller.startYear * 100000000L
            + (this.caller.startMonth + 1) * 1000000L
            + this.caller.startDay * 10000L
            + this.caller.localStartDate % 10000L;
         // The milliseconds are recomputed from the new local value before the text is redrawn.
         this.caller.computeStartDate();
         this.caller.updateStartDateView();
      }
   }  // ..Listener

   class EndDateSetListener implements DatePickerDialog.OnDateSetListener{
      private ActionDetailsInterestActivity caller;

      public EndDateSetListener(ActionDetailsInterestActivity caller){
         this.caller = caller;
      }

      // local dates are YYYYMMDDhhmm numbers; the time part is kept
      public void onDateSet(DatePicker view, int year, int month, int day){
         this.caller.endYear = year;
         this.caller.endMonth = month;
         this.caller.endDay = day;
         // Builds the end value the same way: picker month plus one, with the old time part kept.
         this.caller.localEndDate = this.caller.endYear * 100000000L
            + (this.caller.endMonth + 1) * 1000000L
            + this.caller.endDay * 10000L
            + this.caller.localEndDate % 10000L;
         this.caller.computeEndDate();
         this.caller.updateEndDateView();
      }
   }  // ..Listener

}  // ..ActionDetailsInterestActivity
