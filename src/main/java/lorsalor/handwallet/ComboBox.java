package lorsalor.handwallet;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.text.Collator;
import java.util.ArrayList;
import unnamed.AccountFilter;
import unnamed.AccountsDatabaseAdapter;
import unnamed.ActionCategoriesAdapter;
import unnamed.ActionDatabaseAdapter;
import unnamed.AppGlobals;
import unnamed.CategoryDatabaseAdapter;
import unnamed.Constants;
import unnamed.DatabaseHelper;
import unnamed.ExternalImportsHistory;
import unnamed.FinalAmount;
import unnamed.FinanceDatabaseAdapter;
import unnamed.ImageLoader;
import unnamed.InstitutionDetails;
import unnamed.ItemView;
import unnamed.NamedEntry;
import unnamed.PaymentsAdapter;
import unnamed.Reading;
import unnamed.SpeechRecognitionTask;
import unnamed.Strings;
import unnamed.VendorsAdapter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import unnamed.AndroidCompat2;
import unnamed.ImageSizer;
import android.database.Cursor;
import java.util.Arrays;
import java.util.Locale;
import unnamed.GoalEntry;
import unnamed.IconResolver;
import unnamed.FieldSpec;
import unnamed.ReportDefinition;
import android.provider.MediaStore;
import java.io.File;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.DataStore;
import unnamed.PrintRecord;
import unnamed.Printers;
import android.net.Uri;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.speech.RecognizerIntent;
import android.widget.LinearLayout;
import unnamed.PersonalAdapter;
import unnamed.RegionHelper;
import unnamed.GeneralMedia;
import unnamed.FileUtils;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.ListView;
import lorsalor.handwallet.info.AccountDetailsActivity;
import lorsalor.handwallet.info.ActionDetailsActivity;
import lorsalor.handwallet.info.FinanceDetailsActivity;
import lorsalor.handwallet.info.NewAccountActivity;
import lorsalor.handwallet.info.PersonalFieldActivity;
import unnamed.ActionPersonsAdapter;
import unnamed.HelperB5;
import unnamed.ExpenseStore;
import unnamed.AccountInfo;
import unnamed.ServerInfo;
import unnamed.Features;
import unnamed.VersionInfo;

/**
This class manages a combo box widget with variable code.   
 *
 * A list screen whose rows, icons and labels depend on comboBoxType, with an optional search row
 * and extra fixed items.
 *
 * A list screen whose rows are built by fillData from the type in comboBoxType. Each row pairs an
 * int id with a label.
 *
 * List screen whose rows can show a summary of the current filter value and an inline editor for
 * renaming a row.
 *
 * Selection list screen; its behaviour depends on comboBoxType.
 * Also handles voice search results and the language suggestions flow.
 *
 * List picker activity whose contents and behaviour depend on the "comboBoxType" extra; each type
 * reads its own extras in onCreate.
 */
public class ComboBox extends ListActivity
{
	/**
	 * Title text at the top of the screen. fillData sets it for nearly every type, so onCreate
	 * must bind it before the first fillData call.
	 */
	private TextView titleView;
	/**
	 * Search field from R.id.inputSearch; it is null when the layout has no such view, so every
	 * use is null-checked. Its watcher is added in onCreate, and a recognized phrase from request
	 * code 10 is written into it.
	 */
	private EditText searchBox;
	/**
	 * Opened only when type 1074 is filled. It supplies the payment rows and is passed to the
	 * reading lookup that populateList uses to compute each row's remainder.
	 */
	private PaymentsAdapter paymentsAdapter;
	/**
	 * Category adapter opened for type 1089; it is not read in this class but handed to the row
	 * adapter through getCalendar.
	 */
	private CategoryDatabaseAdapter calendar;
	/**
	 * Action category adapter opened for type 1089 and handed out through getQuickList.
	 */
	private ActionCategoriesAdapter actionCategoriesAdapter;
	/**
	 * Action and log adapter. For 1089 it supplies the log rows and the lookup done on click; for
	 * 1224 it supplies the distinct locations. Exposed through getMenus.
	 */
	private ActionDatabaseAdapter categoryRepository;
	/**
	 * Vendors adapter opened for type 1089 and handed out through getFontAdapter.
	 */
	private VendorsAdapter dataHelper;
	private Reading reading;
	private HWButton backButton;
	/**
	 * Adapter over the rows currently shown. Every builder replaces it wholesale, and clicks,
	 * context menus, disableExcludedItems and confirmSelection read rows and their status back
	 * from it, so it is null until the first successful fill.
	 */
	private ItemAdapter listAdapter;
	/**
	 * Created for type 1074. For each payment row calcPaymentFinalAmount fills feeAmount,
	 * netDifference and isTracked, which populateList then formats into the row text.
	 */
	private FinalAmount amountCalc;
	/**
	 * Import history store opened for types 1057 and 1058, which list its grouped and
	 * per-institution entries.
	 */
	private ExternalImportsHistory dataStore;
	/**
	 * The speech recognition task working on a recorded audio file. A new task is started only
	 * when this one is null or has finished, so two recognitions never overlap.
	 */
	private SpeechRecognitionTask accountSource;
	/**
	 * Graph and report helper opened for 1072; its getAll cursor gives the rows and its database
	 * formats the report period of each row.
	 */
	private DatabaseHelper accountData;
	/**
	 * Close icon in the title bar; onCreate sizes it and attaches the close listener.
	 */
	private ImageView closeIcon;
	/**
	 * Finance adapter used to resolve currency names. It is reopened for the 1005 and 1009 fills
	 * and each time a chosen or new account's currency must be returned.
	 */
	private FinanceDatabaseAdapter accountDialog;
	/**
	 * Accounts adapter. For 1001 it supplies the rows, answers account type and currency lookups,
	 * and has its use counter bumped in notifyListener; for 1074 and 1089 it is opened as a
	 * helper.
	 */
	private AccountsDatabaseAdapter accountDb;
	/**
	 * Confirm button of the footer layout, present only for 1058 and 1180.
	 */
	private HWButton confirmButton;
	private short subLevel;
	/**
	 * Selects the content and behaviour of the whole screen. It is read once from the intent in
	 * onCreate; a value of zero or below, including a missing extra, closes the screen at once.
	 */
	private int comboBoxType = 0;
	/**
	 * When true fillData passes an extra bottom row with id -3; clicking it opens a creation
	 * screen for types 1001, 1009 and 1005, and for 1093 and 1222 the personal field editor.
	 */
	private boolean allowAddNew = true;
	/**
	 * Set from the returnAlsoCurrency extra for type 1001. When true the result also carries the
	 * account's currency id, currency name and account type, both for a tapped row and for a newly
	 * created account.
	 */
	private boolean loading = false;
	/**
	 * Set from returnLanguageCode for types 1080, 1151 and 1144. When true the result carries a
	 * languageCode taken from LangFiles or CountryCodesLetters at the chosen id.
	 */
	private boolean dirty = false;
	/**
	 * Optional first row text from the textBefore extra, shown with id idBefore. For 1005 with
	 * each account in its own currency, fillData replaces it with a fixed label and id 0.
	 */
	private String listTitle = "";
	private long idBefore = 0L;
	/**
	 * Optional last row of the 1056 institution list, shown with id externalIdAfter; null from the
	 * extra is turned into an empty string before use.
	 */
	private String externalTextAfter = "";
	private long externalIdAfter = 0L;
	/**
	 * From the each_account_in_its_own_currency extra for 1005; adds a leading own-currency row
	 * and gives it the currencies icon.
	 */
	private boolean eachAccountOwnCurrency = false;
	/**
	 * Set once the user taps the -17 row of the 1005 list; from then on fillData skips
	 * withoutFlagged and lists every currency. A 1105 long press also sets it.
	 */
	private boolean changed = false;
	private int itemCount = 0;
	/**
	 * The four 1056 extras accountType, country, ccType and financeInstitute are passed to
	 * InstitutionDetails.getCategoryCodes to get the comma list of institution codes;
	 * financeInstitute also selects the sources loaded for 1209.
	 */
	private short accountType = 0;
	private long country = 0L;
	private short ccType = 0;
	private long financeInstitute = 0L;
	/**
	 * Voice matches collected by buildMatchListFromVoice, at most ten. For the 1053 candidate list
	 * each row id is an index into this array, and the click handler reads the source type and id
	 * back from it.
	 */
	private final ItemView[] itemViews = new ItemView[10];
	private int selectedIndex = 0;
	private int scrollPosition = 0;
	private int textSize = 12;
	private int pageNumber = 1;
	private int pageCount = 1;
	private long dateFrom = 0L;
	private long dateTo = 0L;
	private long referenceDate = 0L;
	private boolean editing = false;
	private boolean searchMode = false;
	private long lastClickTime = 0L;
	/**
	 * Shared toast created in onCreate and passed to the GeneralFunctions helpers that show error
	 * and info texts.
	 */
	private Toast toast;
	private long startTime = 0L;
	private boolean sorted = false;
	/**
	 * Collator chosen from the current language while the 1004 country list is sorted; null means
	 * no locale collator. collatorOf hands it to the comparators.
	 */
	private Collator collator = null;
	/**
	 * Only stored and read through setChangeListener and getSorter; this class itself never uses
	 * it.
	 */
	private ImageLoader imageLoader = null;
	private boolean voiceSearch = false;
	private boolean keyboardShown = false;
	private boolean multiSelect = false;
	private long defaultId = 0L;
	private int listTop = 0;
	private int listOffset = 0;
	private int searchLength = 0;
	/**
	 * While true the 1005 list reserves and appends a row with id -17; tapping that row clears the
	 * flag, so the row is gone after the refill.
	 */
	private boolean enabled = true;
	private boolean translationMode = false;
	private boolean backEnabled = true;
	private boolean closing = false;
	/**
	 * Voice search button; hidden for 1151 and otherwise wired to the voice listener.
	 */
	private HWButton downButton = null;
	/**
	 * Search button next to the search field, wired to the clear listener.
	 */
	private HWButton actionButton = null;
	/**
	 * Container of the search row. onCreate shows it only for a few searchable types, and the
	 * cursor-based populateList shows it only when the cursor has more than twelve rows.
	 */
	private RelativeLayout rootLayout = null;
	/**
	 * Hidden editor created for each recorded-audio recognition; the task writes the recognized
	 * text into it and its SearchTextWatcher reacts to that text.
	 */
	private EditText editText = null;
	/**
	 * The translatePage extra for 1210. buildOptions uses it to choose which groups of text ids
	 * are listed ahead of the full text list; zero lists no groups.
	 */
	private int filterMode = 0;
	/**
	 * For 1072, the group-by codes and their labels; populateList uses them to name the grouping
	 * of each report row.
	 */
	private int[] codes;
	private String[] labels;
	/**
	 * For 1179, 1180 and 1238, the id of each selected account by row position. 1179 returns the
	 * entry as selectedKey and confirmSelection for 1180 returns entries instead of row ids.
	 */
	private String[] displayNames;
	/**
	 * For 1210, the current text of every id (allNames) and its English text (allDescriptions),
	 * both of length 3748 with an empty slot 0, so ids 1 to 3747 index them directly.
	 */
	private String[] allNames = null;
	private String[] allDescriptions = null;
	/**
	 * Id of the 1210 row whose inline editor is open, -1 when none; translateTextChange stores
	 * text only for this id and hideEditTextBoxes keeps only this row's editor.
	 */
	private long editRowId = -1L;
	/**
	 * Caret position to restore when the open editor is rebound; onListItemClick resets it to -1
	 * when a new row is opened.
	 */
	private int cursorPos = -1;
	/**
	 * The text bindEditRow loaded into the editor; translateTextChange compares against it to
	 * detect a real edit.
	 */
	private String editText2 = "";
	/**
	 * Default shared preferences, loaded lazily. Edited 1210 texts are stored under keys of the
	 * form language_id.
	 */
	private SharedPreferences preferences = null;
	/**
	 * Parsed from the filterAccount extra for 1174 and 1234; this class only hands it out through
	 * getCache.
	 */
	private AccountFilter accountFilter = null;
     /**
      * Cancel button of the footer layout, present only for 1058 and 1180.
      */
     private HWButton cancelButton;
     /**
      * financeType extra for 1009. It picks the title and the rows; 2 and 3 use localized names
      * for built-in entries, 7 source icons, and 9 group names, country flags and group selection
      * mode.
      */
     private short financeType;
     /**
      * groupID extra for 1009; -1 lists the whole finance type, any other value filters by group.
      * It is also passed on to the creation screen.
      */
     private long financeGroup;
     /**
      * Second leading row of cursor lists, from the textBefore_2 and IDBefore_2 extras.
      */
     private String textBefore2 = "";
     private long idBefore2 = 0L;
     private long previousSelection = -9999990L;   // the ID of the previous selection, passed in by the caller
     /**
      * 1 when the footer layout is in use (1058 and 1180); clicks then toggle a row's selection
      * instead of returning it. Exposed through accountTypeOf.
      */
     private short showFooter = 0;
     /**
      * First and last number of the 1077 list, from the CBTYPE_NUMBERS_start and
      * CBTYPE_NUMBERS_end extras; onCreate raises the last to the first so at least one row
      * exists.
      */
     private int mode = 1;
     private int minCount = 1;
     /**
      * Passed unchanged to the 1074 fee calculation together with the row's own ids.
      */
     private long referenceId = 0L;
     private long secondReferenceId = 0L;
     /**
      * countryID extra for 1087 and 1208; it selects the states or banks listed, and for 1087 also
      * decides whether the search row is shown.
      */
     private long countryId = 0L;
     /**
      * Row id picked for deletion from the 1093 context menu; the personal field is deleted only
      * after the confirmation returns OK under request 6.
      */
     private long deleteId = 0L;
     /**
      * multiple_payments extra for 1033; when true two of the labels are replaced.
      */
     private boolean multiplePayments = false;
     /**
      * CBTYPE_FILTERHW_ACTIONS_subType extra for 1401; 1 selects the alternative filter row set.
      */
     private int filterSubType = 0;
     private int selectedCount = 0;
     private long selectionTime = 0L;
     /**
      * For 1105, set after a long press toggled an id's sign, so that the click which follows the
      * same press is ignored once.
      */
     private boolean contextMenuActive = false;
     /**
      * Counterpart of enabled for the 1800 list: while true a -17 row is reserved and appended.
      */
     private boolean enabled2 = true;
    /**
     * Passed unchanged to the reading lookup of the 1074 rows.
     */
    private long currencyId = 0;
	/**
	 * Passed unchanged, in two argument positions, to calcPaymentFinalAmount and to the reading
	 * lookup of the 1074 rows.
	 */
	private long anchorId = 0L;
	/**
	 * Reading built for each 1074 row; its value is subtracted from the net difference when the
	 * amount is tracked.
	 */
	private Reading paymentReading;
	/**
	 * Helper created for 1074 whose getReading supplies the reading of each payment row.
	 */
	private HelperB5 editor;
  /**
   * vendorType extra for 1036; values 1 to 5 pick the label set, any other value leaves the labels
   * null so no list is built.
   */
  private short usageKind;
  /**
   * whatToShow extra for 1051; 3 and 4 replace the first label.
   */
  private int displayMode = 2;
  /**
   * accountTypeIncluded and accountTypeExcluded extras for 1001. A positive included type
   * restricts the accounts to it; otherwise a positive excluded type removes it.
   */
  private short sectionId = 0;
  private short subsectionId = 0;
  /**
   * Set by fillData for the lists that offer searching; the row adapter reads it through
   * flaggedOf.
   */
  private boolean filterEnabled = false;
  /**
   * Set for 1210 and 1230, whose rows hold two lines of text; exposed through isEditing. rowHeight
   * is the 40 dp row height for 1210 in pixels, exposed through pendingCountOf.
   */
  private boolean largeRows = false;
  private int rowHeight = 0;
  /**
   * 1060 extras: periodMode 1 lists plain numbers; otherwise rows are months counted back from the
   * current month plus monthOffset, periodCount rows in all.
   */
  private int periodMode = 0;
  private int monthOffset = 0;
  private int periodCount = 12;
  /**
   * Id of the account named by AppGlobals.activeKey, looked up when 1074 is filled.
   */
  private long defaultSectionId = 0L;
  /**
   * 1086 extras that add the second and third rows (ids 2 and 3) after the always present first
   * row.
   */
  private boolean vimeoEnabled = false;
  private boolean youkuEnabled = false;
  /**
   * Set when 1171 is filled; the row adapter reads it through isShowHint.
   */
  private boolean securityList = false;
  /**
   * selectedActionId extra for 1186; everything linked to this action is listed.
   */
  private long ownerId = 0L;
  /**
   * shareStatus extra for 1193 to 1195; 2 replaces the second row's label and id.
   */
  private int variantMode = 0;
  /**
   * Read and written only through suggestionCountOf and setSuggestionCount, and logged by
   * fillData.
   */
  private int searchCount = 0;
    private unnamed.ActionCategoriesAdapter actionCategories;
    private long recordId;
    private boolean optionFlag = false;
    private boolean stateFlag = false;
    private boolean listFlag = false;
    private boolean flagCurrencies = false;
    /**
     * Personal fields adapter for 1093 and 1222; it supplies the rows and deletes the field
     * confirmed under request 6.
     */
    private PersonalAdapter personalAdapter;
    private boolean active = false;
    private short filterType = 0;
    private boolean searching = false;
    /**
     * Time setStyle last completed; onResume restyles only when AppGlobals.styleChangeTime is
     * later than this.
     */
    private long lastResumeTime = 0;
    private boolean styleApplied = false;
    private int visibleCount = 0;
    private int totalCount = 0;
    /**
     * Set through setCurrentTime; an onListItemClick failure logs it as lastSearchTime together
     * with the time elapsed since.
     */
    private long currentTime = 0;
    private boolean finishing = false;
    private int selectedPosition = -1;
	private int counter = 0;
	/**
	 * Counterpart of changed for the 1800 list: once the -17 row is tapped, withoutHidden is
	 * skipped.
	 */
	private boolean changed2 = false;


	/**
	 * Swaps one id for another inside the comma list AppGlobals.sortSpec. Example: "3,-5,7"
	 * becomes ",3,-5,7,", replacing ",-5," with ",5," gives ",3,5,7,", and trimIdList strips the
	 * outer commas back to "3,5,7". An empty list is left as it is, and an absent old id changes
	 * nothing. Unlike addSelectedId and removeId it does not set AppGlobals.settingsChanged.
	 */
	private void replaceIdInList(long oldId, long newId)
	{
		// A null list is treated as empty so the length test below cannot throw.
		if (AppGlobals.sortSpec == null)
			AppGlobals.sortSpec = "";

		if (AppGlobals.sortSpec.length() > 0)
		{
			// wrap in commas so that only whole ids are replaced
			AppGlobals.sortSpec = "," + AppGlobals.sortSpec + ",";
			String f = "," + oldId + ",";
			String t = "," + newId + ",";
			AppGlobals.sortSpec = AppGlobals.sortSpec.replace(f, t);

			// Removes the two commas added above.
			trimIdList();
		}
	}

	/**
	 * Saves the inline editor text of a 1210 row in the default preferences under the translation
	 * key prefix and the row id. Only the row whose editor is open is saved (positive tag equal to
	 * editRowId); commit writes synchronously, so the value is there when sendSuggestions reads
	 * it. Any failure is logged instead of thrown.
	 */
	private void translateTextChange(EditText text)
	{
		try
		{
			String s = text.getText().toString();
			// getText never yields null here, but an empty string is still guaranteed before use.
			if (s == null)
				s = "";

			// bindEditRow sets the tag to the row id and hideEditTextBoxes clears it, so a null
			// tag means the editor is not bound to any row.
			Object tag = text.getTag();
			if (tag != null)
			{
				int rowId = (Integer) tag;
				if (rowId > 0 && rowId == editRowId)
				{
					preferences = PreferenceManager.getDefaultSharedPreferences(this);
					SharedPreferences.Editor prefsEditor = preferences.edit();
					prefsEditor.putString(GeneralFunctions.getTranslationKeyPrefix() + "_" + rowId, s);
					prefsEditor.commit();

					// The caret is remembered only once the text differs from what bindEditRow
					// loaded, so a rebind after a real edit puts it back where the user typed.
					if (!editText2.equals(s))
						cursorPos = text.getSelectionStart();
				}
			}
		}
		catch (Throwable e)
		{
			GeneralFunctions.logError2("ComboBox.translateTextChange", e.toString());
		}
	}

	/**
	 * For the account list (1001) bumps the use count of the chosen or newly created account;
	 * every other type does nothing. accountDb is opened by fillData for 1001.
	 */
	private void notifyListener(long itemId)
	{
		if (comboBoxType == 1001 && accountDb != null)
			accountDb.incrementUseCount(itemId);
	}

	/**
	 * In right-to-left languages only: right-aligns the search box when AppGlobals.layoutDirection
	 * is 1, otherwise, when listItem is true, resets it to vertical centring. The pending flag is
	 * cleared afterwards whether or not the language is right-to-left.
	 */
	private void applyRtlAlignment(boolean listItem)
	{
		boolean rtlLanguage = GeneralFunctions.isRtlLanguage(this);

		if (rtlLanguage)
		{
			try
			{
				if (AppGlobals.layoutDirection == 1)
				{
					if (searchBox != null)
						searchBox.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				}
				else if (listItem)
				{
					if (searchBox != null)
						searchBox.setGravity(Gravity.CENTER_VERTICAL);
				}
			}
			catch (Throwable e)
			{
				GeneralFunctions.logError2("ComboBox.RTLAlignment", e.toString());
			}
		}

		AppGlobals.rtlAlignmentPending = false;
	}

	/**
	 * Returns "-" plus a looked-up label when a filter row is in exclude mode, otherwise an empty
	 * string; buildSummary and buildPersonalSummary put it first in every row text for rows 1 to
	 * 7.
	 */
	private String getMinusPrefix(boolean prefixMinusSign)
	{
		if (prefixMinusSign)
			return "-" + Strings.lookup(2275);
		return "";
	}

	/**
	 * Lays out the groups of text ids shown ahead of the full 1210 list, chosen by filterMode. It
	 * runs twice: first with reallyDoThis false and null buffers only to count, then with arrays
	 * sized from that count to fill them, so both passes take the same branches. Each group is a
	 * header row with id 99999 plus one row per code. Example: filterMode 1 with three codes in
	 * Constants.mode1 gives 4 rows, plus the closing row, so 5 is returned. A mode with no branch
	 * gives 0.
	 */
	private int buildOptions(boolean reallyDoThis, String[] buffer, int[] sequence) // pass false to only count the entries
	{
		int listSize = 0;

		// filterMode 0, which is what a missing translatePage extra gives, lists no groups at all.
		if (filterMode > 0)
		{
			// Every mode opens with a group headed by this label; later groups carry their own
			// header labels.
			String s3 = Strings.lookup(3545);

			// listSize is the next free slot, so each group is written right after the previous
			// one.
			if (filterMode == 10)
			{
				listSize += addOptionsRange(reallyDoThis, listSize, s3, Constants.mode10, buffer, sequence);
				int count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(793), Constants.mode10Group1, buffer, sequence);
				listSize += count1;
			}
			else if (filterMode == 1)
			{
				listSize += addOptionsRange(reallyDoThis, listSize, s3, Constants.mode1, buffer, sequence);
			}
			else if (filterMode == 2)
			{
				listSize += addOptionsRange(reallyDoThis, listSize, s3, Constants.mode2, buffer, sequence);
				// This code set is stored as shorts and is widened with toIntArray first.
				int count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(443), toIntArray(Constants.mode2ExtraCodes), buffer, sequence);
				listSize += count1;
			}
			else if (filterMode == 3)
			{
				listSize += addOptionsRange(reallyDoThis, listSize, s3, Constants.mode3, buffer, sequence);
			}
			else if (filterMode == 4)
			{
				listSize += addOptionsRange(reallyDoThis, listSize, s3, Constants.mode4, buffer, sequence);
			}
			else if (filterMode == 5)
			{
				listSize += addOptionsRange(reallyDoThis, listSize, s3, Constants.mode5, buffer, sequence);
			}
			else if (filterMode == 6)
			{
				listSize += addOptionsRange(reallyDoThis, listSize, s3, Constants.mode6, buffer, sequence);
			}
			else if (filterMode == 7)
			{
				listSize += addOptionsRange(reallyDoThis, listSize, s3, Constants.mode7, buffer, sequence);
				int count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(468) + "+" + Strings.lookup(381), Constants.mode7Group1, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(468) + "+" + Strings.lookup(883), Constants.mode7Group2, buffer, sequence);
				listSize += count1;
			}
			else if (filterMode == 11)
			{
				listSize += addOptionsRange(reallyDoThis, listSize, s3, Constants.mode11, buffer, sequence);
				int count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(2476), Constants.mode11Group1, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(1320), Constants.mode11Group2, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(1321), Constants.mode11Group3, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(1322), Constants.mode11Group4, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(1323), Constants.mode11Group5, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(1324), Constants.mode11Group6, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(1325), Constants.mode11Group7, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(1326), Constants.mode11Group8, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(1327), Constants.mode11Group9, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(1328), Constants.mode11Group10, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(1329), Constants.mode11Group11, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(1330), Constants.mode11Group12, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(1331), Constants.mode11Group13, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(1332), Constants.mode11Group14, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(1333), Constants.mode11Group15, buffer, sequence);
				listSize += count1;
			}
			else if (filterMode == 12)
			{
				listSize += addOptionsRange(reallyDoThis, listSize, s3, Constants.mode12, buffer, sequence);
				int count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(926), Constants.mode12Group1, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(943), Constants.mode12Group2, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(948), Constants.mode12Group3, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(933), Constants.mode12Group4, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(934), Constants.mode12Group5, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(935), Constants.mode12Group6, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(936), Constants.mode12Group7, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(937), Constants.mode12Group8, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(1174), Constants.mode12Group9, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(1174), Constants.mode12Group10, buffer, sequence);
				listSize += count1;
			}
			else if (filterMode == 13)
			{
				listSize += addOptionsRange(reallyDoThis, listSize, s3, Constants.mode13, buffer, sequence);
				// Modes 13, 14 and 15 share the same second group, sharedGroup; mode 16 lists it
				// too.
				int count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(1030), Constants.sharedGroup, buffer, sequence);
				listSize += count1;
			}
			else if (filterMode == 14)
			{
				listSize += addOptionsRange(reallyDoThis, listSize, s3, Constants.mode14, buffer, sequence);
				int count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(1030), Constants.sharedGroup, buffer, sequence);
				listSize += count1;
			}
			else if (filterMode == 15)
			{
				listSize += addOptionsRange(reallyDoThis, listSize, s3, Constants.mode15, buffer, sequence);
				int count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(1030), Constants.sharedGroup, buffer, sequence);
				listSize += count1;
			}
			else if (filterMode == 16)
			{
				listSize += addOptionsRange(reallyDoThis, listSize, s3, Constants.mode16, buffer, sequence);
				int count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(1421), Constants.mode16Group1, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(1422), Constants.mode16Group2, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(1030), Constants.sharedGroup, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(1322), Constants.mode16Group3, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(1094), toIntArray(Constants.mode16ExtraCodes), buffer, sequence);
				listSize += count1;
			}
			else if (filterMode == 61)
			{
				listSize += addOptionsRange(reallyDoThis, listSize, s3, Constants.mode61, buffer, sequence);
			}
			else if (filterMode == 62)
			{
				listSize += addOptionsRange(reallyDoThis, listSize, s3, Constants.mode62, buffer, sequence);
			}
			else if (filterMode == 63)
			{
				listSize += addOptionsRange(reallyDoThis, listSize, s3, Constants.mode63, buffer, sequence);
			}
			else if (filterMode == 64)
			{
				listSize += addOptionsRange(reallyDoThis, listSize, s3, Constants.mode64, buffer, sequence);
			}
			else if (filterMode == 65)
			{
				listSize += addOptionsRange(reallyDoThis, listSize, s3, Constants.mode65, buffer, sequence);
			}
			else if (filterMode == 66)
			{
				listSize += addOptionsRange(reallyDoThis, listSize, s3, Constants.mode66, buffer, sequence);
			}
			else if (filterMode == 67)
			{
				listSize += addOptionsRange(reallyDoThis, listSize, s3, Constants.mode67, buffer, sequence);
			}
			else if (filterMode == 68)
			{
				listSize += addOptionsRange(reallyDoThis, listSize, s3, Constants.mode68, buffer, sequence);
			}
			else if (filterMode == 69)
			{
				listSize += addOptionsRange(reallyDoThis, listSize, s3, Constants.mode69, buffer, sequence);
			}
			else if (filterMode == 17)
			{
				listSize += addOptionsRange(reallyDoThis, listSize, s3, Constants.mode17, buffer, sequence);
			}
			else if (filterMode == 18)
			{
				listSize += addOptionsRange(reallyDoThis, listSize, s3, Constants.mode18, buffer, sequence);
			}
			else if (filterMode == 19)
			{
				int count1 = addOptionsRange(reallyDoThis, listSize, s3, Constants.mode19, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(1961), Constants.mode19Group1, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(562), Constants.mode19Group2, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(623), Constants.mode19Group3, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(628), Constants.mode19Group4, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(606), Constants.mode19Group5, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(3478), Constants.mode19Group6, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(2476), Constants.mode19Group7, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(1758), Constants.mode19Group8, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(2262), Constants.mode19Group9, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(646), Constants.mode19Group10, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(662), Constants.mode19Group11, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(1738), Constants.mode19Group12, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(640), Constants.mode19Group13, buffer, sequence);
				listSize += count1;
				count1 = addOptionsRange(reallyDoThis, listSize, Strings.lookup(3548), Constants.mode19Group14, buffer, sequence);
				listSize += count1;
			}
			else if (filterMode == 20)
			{
				listSize += addOptionsRange(reallyDoThis, listSize, s3, Constants.mode20, buffer, sequence);
			}

			if (listSize > 0) // trailing entry after all option groups
			{
				// In the counting pass only the slot is reserved; in the filling pass the closing
				// row gets id 99999 like a header, which the 1210 click handler ignores.
				if (reallyDoThis)
				{
					buffer[listSize] = Strings.lookup(3546);
					sequence[listSize] = 99999;
				}

				listSize++;
			}
		}

		return listSize;
	}

	/**
	 * Writes one group into the parallel arrays starting at countSoFar and returns its row count,
	 * codes.length + 1, even when nothing is written. Each code row shows the current text, a line
	 * break, and the English text from allDescriptions, so that array must already be loaded.
	 * Example: countSoFar 4 and codes {10, 11} put the header with id 99999 at 4, ids 10 and 11 at
	 * 5 and 6, and return 3.
	 */
	private int addOptionsRange(boolean reallyDoThis, int countSoFar, String separatorText, int[] codes, String[] buffer1, int[] buffer2)
	{
		// one header entry followed by one entry per code
		int rangeEnd = codes.length;
		// The extra row is the group header.
		rangeEnd++;

		// The counting pass passes null buffers, so nothing is written and only the size is
		// returned.
		if (reallyDoThis && buffer1 != null && buffer2 != null)
		{
			buffer1[countSoFar] = separatorText;
			buffer2[countSoFar] = 99999;

			// i starts at 1 because the group's first slot is the header; code i-1 lands at
			// countSoFar+i.
			for (int i = 1; i < rangeEnd; i++)
			{
				int opt = codes[i - 1];
				buffer1[countSoFar + i] = Strings.lookup(opt) + "\n" + allDescriptions[opt];
				buffer2[countSoFar + i] = opt;
			}
		}

		return rangeEnd;
	}

	/**
	 * For 1210 only, after the rows exist: marks rows whose id lies in a fixed set of ranges as
	 * disabled, so they cannot be edited. Ids below 7 are in the set, while header rows (99999)
	 * are outside it and stay enabled. Other types return at once.
	 */
	private void disableExcludedItems()
	{
		if (comboBoxType == 1210)
		{
			if (listAdapter == null)
				return;
			if (listAdapter.items == null)
				return;

			// Null rows are skipped, and an error on one row is swallowed so the remaining rows
			// are still checked.
			for (int i = 0; i < listAdapter.items.length; i++)
			{
				if (listAdapter.items[i] != null)
				{
					try
					{
						// entries with ids in these ranges are shown disabled
						long value = listAdapter.items[i].value;

						if (value < 7L ||
								(value >= 147L && value <= 280L) || (value >= 2439L && value <= 2473L) ||
								(value >= 2603L && value <= 2643L) || value == 2662L ||
								(value >= 3143L && value <= 3241L) ||
								(value >= 3323L && value <= 3329L) ||
								(value >= 3592L && value <= 3622L))
						{
							listAdapter.items[i].enabled = false;
						}
					}
					catch (Throwable e)
					{
						;
					}
				}
			}
		}
	}

	/**
	 * Shows info message 87; when the user accepts, the result returns under request 16, where
	 * onActivityResult opens the install page. A failure to start the message screen shows the
	 * generic toast.
	 */
	private void askToDownloadFromHW()
	{
		try
		{
			Intent intent = new Intent(this, InfoMessage.class);
			intent.putExtra("messageType", (short) 87);
			startActivityForResult(intent, 16);
		}
		catch (Throwable e)
		{
			GeneralFunctions.showToastSafe(toast);
			GeneralFunctions.logError2("ComboBox.askToDownloadFromHW", e.toString());
		}
	}

	/**
	 * Builds the 1056 list of institutions for the account type, country, institution and card
	 * type read in onCreate. Codes -90 to -99 become hint rows with fixed labels (only -92 to -96
	 * have text), others show the institution's website label, and every row gets the institution
	 * icon for its code. An optional listTitle row goes first and externalTextAfter last. Example:
	 * codes "5,-92,7" with a title need 4 slots: the title at 0 and the codes at 1 to 3.
	 */
	private void populateList(String addToTopLine, long addTop, String displayName0, long snap, String displayName2, long snap2)
	{
		int offset = 0;
		// The codes arrive as one comma-separated string.
		String codes0 = InstitutionDetails.getCategoryCodes(accountType, country, financeInstitute, ccType);

		if (listTitle == null)
			listTitle = "";

		if (externalTextAfter == null)
			externalTextAfter = "";

		String s3 = codes0;

		// An empty string still splits into one element, which parses to code 0.
		String[] a3 = s3.split(",");
		int length1 = a3.length;

		// offset shifts every code one slot down when a title row takes slot 0.
		if (listTitle.length() > 0)
		{
			length1++;
			offset = 1;
		}

		if (externalTextAfter.length() > 0)
		{
			length1++;
		}

		NamedEntry[] me = new NamedEntry[length1];

		for (int i = 0; i < a3.length; i++)
		{
			// A part that is not a number becomes code 0.
			int code = GeneralFunctions.parseIntOr(a3[i], 0);

			// Codes in this range are not institutions; the click handler ignores them, so they
			// act as labels only.
			if (code <= -90 && code >= -99)
			{
				String desc1 = "";
				if (code == -92)
					desc1 = Strings.lookup(1317);
				else if (code == -93)
					desc1 = Strings.lookup(1318);
				else if (code == -94)
					desc1 = Strings.lookup(1840);
				else if (code == -95)
					desc1 = Strings.lookup(1841);
				else if (code == -96)
					desc1 = Strings.lookup(1842);

				me[i + offset] = new NamedEntry(desc1, code, InstitutionDetails.getInstitutionIcon(code));
			}
			else
			{
				me[i + offset] = new NamedEntry(InstitutionDetails.getInstitutionWebsite(code), code, InstitutionDetails.getInstitutionIcon(code));
			}
		}

		if (listTitle.length() > 0)
		{
			// The title row keeps idBefore and has no icon.
			me[0] = new NamedEntry(listTitle, idBefore, 0);
		}

		if (externalTextAfter.length() > 0)
		{
			// The trailing row takes the last slot, after all codes.
			me[length1 - 1] = new NamedEntry(externalTextAfter, externalIdAfter, 0);
		}

		listAdapter = new ItemAdapter(this, this, me);
		setListAdapter(listAdapter);
	}

	/**
	 * Turns parallel lists into rows: names, ids, an optional third list stored as each row's
	 * order, and optional levels. fillData uses it for 1186, where the third list holds icon ids
	 * and the levels hold the row type, which a click returns as imgResorceID and type. Missing
	 * names or ids leave the previous adapter in place.
	 */
	private void setListItems(ArrayList<String> strings, ArrayList<Integer> ints0, ArrayList<Integer> ints1, ArrayList<Integer> levels)
	{
		if (strings == null || ints0 == null)
			return;

		int count = strings.size();
		NamedEntry[] me = new NamedEntry[count];

		for (int i = 0; i < count; i++)
		{
			int order = 0;

			// Without the third list every row gets order 0.
			if (ints1 != null)
				order = ints1.get(i);

			me[i] = new NamedEntry(strings.get(i), ints0.get(i), order);

			if (levels != null)
				me[i].level = levels.get(i);
		}

		listAdapter = new ItemAdapter(this, this, me);
		setListAdapter(listAdapter);
	}

    /**
    Fill the combo box list with elements provided in the int and string arrays.

    @param ids     the integer keys for elements
    @param texts   the texts for elements
    @param labels  the keys used to resolve the icons of elements for some list types
    @param topText if not empty or null it appears as the first item of the list
    @param topId   associated id for the above entry
    @param midText if not empty or null it appears right after the top item
    @param midId   associated id for the above entry
    @param bottomText if not empty or null it appears as the last item of the list    
    @param bottomId   associated id for the above entry
    */
    private void buildViewFromArrays
	  (
	    int[] ids, 
	    String[] texts, 
	    String[] labels,
	    String topText, 
	    long topId, 
	    String midText, 
	    long midId, 
	    String bottomText,
        long bottomId 
      )
    {
      // i is the next free slot of items2; j walks the input ids; k is used for the header marking
      // around the sorts.
      int i, j, k;  
      int topImgId;
	    
	  // fill counts the rows added beyond ids.length, so items2 can be sized once; every slot
	  // reserved here is written below.
	  int fill = 0;
	  if (topText != null && topText.length() > 0)
	    fill++;
	  if (midText != null && midText.length() > 0)
	    fill++;
	  if (bottomText != null && bottomText.length() > 0)
	    fill++;
	  
      // For 1005 each currency row also shows a second text found through these resource arrays;
      // if loading them fails they stay null and formatMessage returns an empty text.
      String[] currencies = null;
      int[] currenciesAlt = null;

      if (comboBoxType == 1005)
      {  
        try 
        {
          currencies = getResources().getStringArray(R.array.currenciesCodes);
          currenciesAlt = getResources().getIntArray(R.array.currenciesIDs); 
        } catch (Throwable e)
        {
		}

        // One slot for the -17 row appended after the sort while enabled is true.
        if (enabled)
          fill++;
      }
      else
      if (comboBoxType == 1800)
      {
        // The same for the 1800 list, guarded by enabled2.
        if (enabled2)
          fill++;
      }
    	  
      long currency1 = 0;
      long currency2 = 0;
      long currency3 = 0;
      long defaultCurrency = 0;
      long country1 = 0;
      long country2 = 0;
      long country3 = 0;
      long defaultCountry = 0;    
      Cursor c4 = null;
      
  	  if (comboBoxType == 1005)
	  {  
        // Up to three currency shortcuts remembered in the HandWalletPerf preferences. A stored id
        // whose name lookup is empty is set to -1, so it gets neither a slot here nor a row below.
        SharedPreferences configData = getSharedPreferences("HandWalletPerf", 0);
        currency1 = configData.getLong("currency1", 0);
        currency2 = configData.getLong("currency2", 0);        
        currency3 = configData.getLong("currency3", 0);

        defaultCurrency = GeneralFunctions.getDefaultCurrencyId(this, getResources());  
      
	    accountDialog = new FinanceDatabaseAdapter(this);
	    accountDialog.open(true, 2);

  	  if (currency1 > 0)
  	  {
  	  	String currencyName = GeneralFunctions.findCurrencyName(currency1, accountDialog, (short) 121);

  	  	if (currencyName.length() == 0)
  	  	  currency1 = -1;
  	  	else
          fill++;
  	  }

  	  if (currency2 > 0)
  	  {
  	  	String currencyName = GeneralFunctions.findCurrencyName(currency2, accountDialog, (short) 121);

  	  	if (currencyName.length() == 0)
  	  	  currency2 = -1;
  	  	else
          fill++;
  	  }
  	  
  	  if (currency3 > 0)
  	  {
  	  	String currencyName = GeneralFunctions.findCurrencyName(currency3, accountDialog, (short) 121);

  	  	if (currencyName.length() == 0)
  	  	  currency3 = -1;
  	  	else
          fill++;
  	  }
  	  
  	  // The default currency is counted only when it is not already one of the three shortcuts, so
  	  // it is never shown twice.
  	  if (defaultCurrency > 0 && defaultCurrency != currency1 && defaultCurrency != currency2 && defaultCurrency != currency3) 
        fill++;

  	  // Currencies 149 and 44 are offered as shortcuts unless one of the stored ones or the
  	  // default already is that currency.
  	  if 
  	  (
  	    currency1 != 149 &&
  	    currency2 != 149 &&
  	    currency3 != 149 &&
  	    defaultCurrency != 149
  	  ) 
        fill++;
  	
  	  if 
  	  (
  	    currency1 != 44 &&
  	    currency2 != 44 &&
  	    currency3 != 44 &&
  	    defaultCurrency != 44
  	  ) 
        fill++;

  	  // Two more slots for the opening hint row and the closing hint row of the shortcut group.
  	  fill += 2;

  	  // Finance entries of type 1 form a second group; when there are any, one hint row plus one
  	  // row per entry is reserved.
  	  c4 = accountDialog.fetchByType((short) 1); 

  	  if (c4 != null && c4.getCount() > 0)
  	  {
  	    // Shift for an additional hint and the static texts

        fill += 1 + c4.getCount();  		
  	  }
  	    
	  }
  	  else
	  if (comboBoxType == 1004)
	  {
	    // Country shortcuts for 1004; an unset first shortcut falls back to AppGlobals.countryCode
	    // when that is positive.
	    SharedPreferences configData = getSharedPreferences("HandWalletPerf", 0);
	    
	    country1 = configData.getLong("country1", 0);

	    if (country1 <= 0)
	    {
	      long localCountry = AppGlobals.countryCode;

	      if (localCountry > 0)
	        country1 = localCountry;
	    }
	    
	    country2 = configData.getLong("country2", 0);
	    country3 = configData.getLong("country3", 0);

	    // The default country is listed separately only when it differs from all three shortcuts.
	    defaultCountry = GeneralFunctions.getCountryCodeWithFallback(this);
 
  	  if (country1 > 0)
        fill++;
  	  
  	  if (country2 > 0)
        fill++;
  	  
  	  if (country3 > 0)
        fill++;

  	  // As with currencies, a duplicate default country gets no extra slot.
  	  if (defaultCountry > 0 && defaultCountry != country1 && defaultCountry != country2 && defaultCountry != country3) 
        fill++;
	  
  	  if (country1 > 0 || country2 > 0 || country3 > 0 || defaultCountry > 0)
  	  {
        // Shift for two additional hints

        fill += 2;
  	  }
	  }
  	  else
	  if (comboBoxType == 1039)
      {
	    // For 1039 the element loop skips ids 1 and 3, so the two slots are taken back here.
	    fill = fill - 2;
	  }

  	// Create elements

    NamedEntry[] items2 = new NamedEntry[fill + ids.length];
    // From here i counts written rows, so its final value is the number of leading rows plus
    // elements.
    i = 0;
    
    if (topText != null && topText.length() > 0)
    {	
      topImgId = 0;
    	
      // Only a few types give the top row an icon: the filter lists by the row id, 1004 a location
      // icon for id 0, 1039 a help icon for ids 10 and 11, and 1005 the currencies icon when each
      // account has its own currency.
      if (comboBoxType == 1029 ||
          comboBoxType == 1040 ||
          comboBoxType == 1054 ||
          comboBoxType == 1401 ||
          comboBoxType == 1402)
    	topImgId = IconResolver.iconForList1029((int)topId);
      else
      if (comboBoxType == 1004 && topId == 0)
    	topImgId = R.drawable.adv_location;
      else
      if (comboBoxType == 1039 &&
            (topId == 10 || topId == 11))
    	topImgId = R.drawable.top_help;
      else
        if (comboBoxType == 1005 &&
          eachAccountOwnCurrency)
        topImgId = R.drawable.currencies;
    	  
      items2[i] = new NamedEntry(topText, topId, topImgId);
      
      i = i + 1;
    }
    
    // The middle row, when given, always follows the top row and has no icon.
    if (midText != null && midText.length() > 0)
    {
      items2[i] = new NamedEntry(midText, midId, 0);
      
      i = i + 1;
    }
    
    // Shortcut group for 1005, in this order: hint row, stored shortcuts, default currency, the
    // two fixed currencies, optional second hint with finance entries, closing hint. Hint rows use
    // id -99, which the click handler ignores.
    if (comboBoxType == 1005)
    {  
      // Hint for the first set of currencies

      items2[i] = new NamedEntry(Strings.getMsg(299), 
                                 -99, R.drawable.reminder);
  	
      i = i + 1;
  	  
      // Only shortcuts that passed the name check (still positive) get a row.
      if (currency1 > 0)
      {
        int icon = IconResolver.currencyIcon((int)currency1); 
        String cShortCut = GeneralFunctions.findCurrencyName(currency1, accountDialog, (short) 1); 
 
       items2[i] = new NamedEntry(cShortCut, currency1, icon);

       i = i + 1;
      }
      
      if (currency2 > 0)
      {
        int icon = IconResolver.currencyIcon((int)currency2); 
        String cShortCut = GeneralFunctions.findCurrencyName(currency2, accountDialog, (short) 2); 
      
        items2[i] = new NamedEntry(cShortCut, currency2, icon);
      
        i = i + 1;
      }
      
      if (currency3 > 0)
      {
        int icon = IconResolver.currencyIcon((int)currency3); 
        String cShortCut = GeneralFunctions.findCurrencyName(currency3, accountDialog, (short) 3); 
      
        items2[i] = new NamedEntry(cShortCut, currency3, icon);
      
        i = i + 1;
      }
      
      if (defaultCurrency > 0 && defaultCurrency != currency1 && defaultCurrency != currency2 && defaultCurrency != currency3) 
      {
        int icon = IconResolver.currencyIcon((int)defaultCurrency); 
        String cShortCut = GeneralFunctions.findCurrencyName(defaultCurrency, accountDialog, (short) 4); 
     
        items2[i] = new NamedEntry(cShortCut, defaultCurrency, icon);
     
        i = i + 1;
      }
    
      // Same condition as when the slot was counted, so the slot reserved above is the one filled
      // here.
      if 
  	  (
  	    currency1 != 149 &&
  	    currency2 != 149 &&
  	    currency3 != 149 &&
  	    defaultCurrency != 149
  	  ) 
      {
        String cShortCut = GeneralFunctions.findCurrencyName(149, accountDialog, (short) 5); 
      
        items2[i] = new NamedEntry(cShortCut, 149, 
                                   IconResolver.currencyIcon(149));
      
        i = i + 1;
      }
  	
      if 
  	  (
  	    currency1 != 44 &&
  	    currency2 != 44 &&
  	    currency3 != 44 &&
  	    defaultCurrency != 44
  	  ) 
      {
        String cShortCut = GeneralFunctions.findCurrencyName(44, accountDialog, (short) 6); 
      
        items2[i] = new NamedEntry(cShortCut, 44, 
                                   IconResolver.currencyIcon(44));
      
        i = i + 1;
      }
	
	  // The cursor is closed here after its rows are copied, whether or not it had any.
	  if (c4 != null)
	  {
  	    if (c4.getCount() > 0)
  	    {
          // Hint for the second set of currencies

          items2[i] = new NamedEntry(Strings.getMsg(300), 
                                     -99, R.drawable.reminder);
  	
          i = i + 1;

          // Each entry keeps its own _id as the row value and has no icon.
          int columnIndex4 = c4.getColumnIndexOrThrow("_id");  
          int columnIndex5 = c4.getColumnIndexOrThrow("name");
  
          for (c4.moveToFirst(); !c4.isAfterLast(); c4.moveToNext())
	      {	 
	        long candId = c4.getLong(columnIndex4);
	        String cShortCut = c4.getString(columnIndex5);
	      
	        items2[i] = new NamedEntry(cShortCut, candId, 0);

	        i = i + 1;
          }
      	}
    	
        c4.close();
  	  }
    
      // Fill with static texts the line ending the group

      items2[i] = new NamedEntry(Strings.getMsg(301), -99, R.drawable.reminder);

      i = i + 1;
    }
	else
	if (comboBoxType == 1004)
	{
      // Hint for the shortcuts

	  if (country1 > 0 || country2 > 0 || 
	        country3 > 0 || defaultCountry > 0)
	  {
        items2[i] = new NamedEntry(Strings.getMsg(298), 
                                  -99, R.drawable.reminder);
  	
        i = i + 1;
	  }
  	  
      if (country1 > 0)
      {
        int countryKey = (int)country1;
        int icon = IconResolver.countryIcon(countryKey); 
        // The shortcut's label is looked up in the same ids and texts being listed, so it reads
        // exactly like that country's own row below.
        String cShortCut = GeneralFunctions.findStringForShortKey((short)countryKey,
                                                          ids, texts);
      
        items2[i] = new NamedEntry(cShortCut, country1, icon);
      
        i = i + 1;
      }
      
      if (country2 > 0)
      {
        int countryKey = (int)country2;
        int icon = IconResolver.countryIcon(countryKey); 
        String cShortCut = GeneralFunctions.findStringForShortKey((short)countryKey,
                                                          ids, texts);
      
        items2[i] = new NamedEntry(cShortCut, country2, icon);
      
        i = i + 1;
      }
      
      if (country3 > 0)
      {
        int countryKey = (int)country3;
        int icon = IconResolver.countryIcon(countryKey); 
        String cShortCut = GeneralFunctions.findStringForShortKey((short)countryKey,
                                                          ids, texts);
      
        items2[i] = new NamedEntry(cShortCut, country3, icon);
      
        i = i + 1;
      }
      
      if (defaultCountry > 0 && defaultCountry != country1 && defaultCountry != country2 && defaultCountry != country3) 
      {
        int countryKey = (int)defaultCountry;
        int icon = IconResolver.countryIcon(countryKey); 
        String cShortCut = GeneralFunctions.findStringForShortKey((short)countryKey,
                                                          ids, texts);
     
        items2[i] = new NamedEntry(cShortCut, defaultCountry, icon);
     
        i = i + 1;
      }
    
	  // The closing hint is written only when the opening hint was, keeping the count reserved
	  // above.
	  if (country1 > 0 || country2 > 0 || 
	        country3 > 0 || defaultCountry > 0)
	  {
        // Fill with static texts the line ending the group

        items2[i] = new NamedEntry(Strings.getMsg(303), -99, R.drawable.reminder);

        i = i + 1;
	  }
	}

    // Number of leading entries placed before the list elements
    int headerCount = i;
    
	// One row per element. The icon comes from the comboBoxType: most types map the element id
	// through IconResolver, the 1500 to 1899 ranges use institution or card icons, and some take
	// the key from the labels array instead.
	for (j = 0; j < ids.length; j++)
	{
      int imgId = 0;
      String textEx = "";

      if (comboBoxType == 1002 ||
          comboBoxType == 1025 ||
          comboBoxType == 1026 ||
          comboBoxType == 1225 ||
          comboBoxType == 1226 ||
          comboBoxType == 1227)
        imgId = IconResolver.iconForList1002(ids[j]);
      else    
      if (comboBoxType == 1004)
      {
        imgId = IconResolver.countryIcon(ids[j]);	
      }
      else
      if (comboBoxType == 1005)
      {
        imgId = IconResolver.currencyIcon(ids[j]);	
    	  
        // For 1005 the row also gets a second text from the resource code lists.
        textEx = formatMessage(ids[j], currenciesAlt, currencies);
      }    
      else
      if (comboBoxType == 1122)
      {
        imgId = IconResolver.iconForList1122(ids[j]);	
      }    
      else
      if (comboBoxType == 1212)
      {
        imgId = IconResolver.iconForList1212(ids[j]);	
      }
      else
	  if ((comboBoxType == 1080 || comboBoxType == 1151) && labels != null)
      {  
        // For 1080 and 1151 the icon key comes from the labels array, which fillData fills with
        // the language file names; a failed lookup leaves icon 0.
        try  
        {
          imgId = IconResolver.iconForKey(labels[j]);	
        }
        catch (Throwable e)
        {
        }

        // The language name at the element id becomes the second text for 1151.
        if (comboBoxType == 1151)
          textEx = getNameAt(ids[j]);
      }
      else
	  if (comboBoxType == 1144 && labels != null)
      {  
        imgId = IconResolver.iconForKey(labels[j]);	
      }
      else
      if (comboBoxType == 1006)
      {
        imgId = IconResolver.iconForList1006(ids[j]);	
      }
      else
      if (comboBoxType == 1086)
      {
        imgId = IconResolver.iconForList1086(ids[j]);	
      }
      else
      if (comboBoxType == 1121)
      {
        imgId = IconResolver.iconForList1121(ids[j]);	
      }
      else
      if (comboBoxType == 1007)
      {
        imgId = IconResolver.iconForList1007(ids[j]);	
      }
      else
      if (comboBoxType == 1008)
      {
        imgId = AccountsDatabaseAdapter.getCreditCardIcon((short)ids[j]);	
      }
      else
      if (comboBoxType == 1003)
      {
        imgId = IconResolver.iconForList1003(ids[j]);	
      }
      else
      if (comboBoxType == 1038)
      {
        imgId = IconResolver.iconForList1038(ids[j]);	
      }
      else
      if (comboBoxType == 1039)
      {
	  	imgId = IconResolver.iconForList1039(ids[j]);
      }
      else
      if (comboBoxType == 1029 ||
          comboBoxType == 1040 ||
          comboBoxType == 1054 ||
          comboBoxType == 1401 ||
          comboBoxType == 1402)
      {
	  	imgId = IconResolver.iconForList1029(ids[j]);
      }
      else
      if (comboBoxType == 1105)
	  {
        imgId = IconResolver.iconForList1105(ids[j]);
	  }  
      else
      if (comboBoxType == 1048)    	  
      {  
        imgId = IconResolver.iconForList1048(ids[j]);
      }
      else
      if (comboBoxType == 1049)    	  
      {  
        imgId = IconResolver.iconForList1049(ids[j]);
      }
      else
      if (comboBoxType == 1050)    	  
      {  
        imgId = IconResolver.iconForList1050(ids[j]);
      }
      else
      if (comboBoxType == 1091)    	  
      {  
        imgId = IconResolver.iconForList1091(ids[j]);
      }
      else
      if (comboBoxType == 1055)    	  
      {  
        imgId = IconResolver.iconForList1048(ids[j]);
      }
      else
      if 
	  (
	    comboBoxType == 1098 || 
	    comboBoxType == 1103 ||     
	    comboBoxType == 1099 ||     
	    comboBoxType == 1100 ||     
	    comboBoxType == 1102 ||
	    comboBoxType == 1104 ||     
	    comboBoxType == 1131
      )
      {
        imgId = IconResolver.iconForList1098(ids[j]);
      }
      else
      if (comboBoxType == 1062)  	  
      {
	  	imgId = IconResolver.iconForList1062(ids[j]);
      }
      else
	  if (comboBoxType >= 1500 &&  
	        comboBoxType <= 1599)    	  
      {  
        imgId = InstitutionDetails.getInstitutionIcon(ids[j]);
      }
      else
	  if (comboBoxType >= 1600 &&  
	        comboBoxType <= 1699)    	  
      {  
        imgId = AccountsDatabaseAdapter.getCreditCardIcon((short)ids[j]);
      }
      else
	  if (comboBoxType >= 1700 &&  
	        comboBoxType <= 1799)    	  
      {  
        imgId = AccountsDatabaseAdapter.getCreditCardIcon((short)ids[j]);
      }
      else
	  if (comboBoxType >= 1800 &&  
	        comboBoxType <= 1899)    	  
      {  
        imgId = AccountsDatabaseAdapter.getCreditCardIcon((short)ids[j]);
      }
      else
      if (comboBoxType == 1108)  	  
      {
	  	imgId = IconResolver.iconForList1108(ids[j]);
      }
      else
      if 
      (
      	comboBoxType == 1124 ||
          comboBoxType == 1142 ||  
          comboBoxType == 1196 ||
          comboBoxType == 1125 ||  
          comboBoxType == 1132 ||
          comboBoxType == 1133 ||  
          comboBoxType == 1134 ||
          comboBoxType == 1135 ||
          comboBoxType == 1136 ||
          comboBoxType == 1137 ||
          comboBoxType == 1127 ||
          comboBoxType == 1128
      )  	  
      {
        // These filter-style lists take their icon from a label profile built for the element id.
        imgId = GeneralFunctions.buildLabelProfile(ids[j], 
                                       0L, false, 0L, 1, 32).iconId;
      }
      else
      if (comboBoxType == 1141 || comboBoxType == 1140)  	  
      {
	  	imgId = IconResolver.iconForList1140(ids[j]);
	  }
      else
      if (comboBoxType == 1147)  	  
      {
	  	imgId = IconResolver.iconForList1147(ids[j]);
      }
      else
      if (comboBoxType == 1171)  	  
      {
	  	imgId = IconResolver.iconForList1171(ids[j]);
      }
      else
      if (comboBoxType == 1065)  	  
      {
	  	imgId = IconResolver.iconForList1065(ids[j]);
      }
      else
      if (comboBoxType == 1035)    	  
      {  
        imgId = IconResolver.iconForList1035(ids[j]);
      }
      else
      if (comboBoxType == 1036)    	  
      {  
        imgId = IconResolver.iconForList1036(ids[j]);
      }
      else
      if (comboBoxType == 1016)    	  
      {  
        imgId = IconResolver.iconForList1016(ids[j]);
      }
      else
	  if (comboBoxType == 1017)    	  
      {  
        imgId = IconResolver.iconForList1017(ids[j]);
      }
      else
	  if (comboBoxType == 1084)    	  
      {  
        imgId = IconResolver.iconForList1084(ids[j]);
      }
      else
	  if (comboBoxType == 1012)    	  
      {  
        imgId = IconResolver.iconForList1012(ids[j]);
      }
      else
	  if (comboBoxType == 1041)    	  
      {  
        imgId = IconResolver.iconForList1041(ids[j]);
      }
      else
      if (comboBoxType == 1167)    	  
      {  
        imgId = IconResolver.iconForList1167(ids[j]);
      }
      else
      if (comboBoxType == 1130)    	  
      {  
        imgId = IconResolver.iconForList1130(ids[j]);
      }
      else
	  if (comboBoxType == 1172)
	  {
        imgId = IconResolver.iconForList1172(ids[j]);
	  }
	  else
	  if 
	  (
	    comboBoxType == 1013 ||
	    comboBoxType == 1063 ||
	    comboBoxType == 1076
	  )    	  
      {  
        imgId = IconResolver.iconForList1013(ids[j]);
      }
      else
	  if (comboBoxType == 1078)
      {  
        imgId = IconResolver.iconForList1078(ids[j]);
      }
      else
	  if (comboBoxType == 1176)
      {  
        imgId = IconResolver.iconForList1176(ids[j]);
      }
      else
	  if (comboBoxType == 1037)
      {  
        imgId = IconResolver.iconForList1037(ids[j]);
      }
      else
	  if (comboBoxType == 1190)
      {  
        imgId = IconResolver.iconForList1190(ids[j]);
      }
      else
	  if (comboBoxType == 1187)
      {  
        // The icon key follows the last dash of the element text
        String text = texts[j];

        // The icon key follows the last dash of the text. Example: "Name-xy" uses "xy"; a text
        // without a dash keeps icon 0.
        if (text != null)
        {
          int dashPos = text.lastIndexOf("-");

          if (dashPos >= 0)
            imgId = IconResolver.iconForSuffix(text.substring(dashPos + 1));
        }
      }
      else
	  if (comboBoxType == 1219)
      {  
        imgId = IconResolver.iconForList1219(ids[j]);
      }
	  else
	  if (comboBoxType == 1221)
      {  
        imgId = IconResolver.iconForList1221(ids[j]);
      }
	  else
	  if (comboBoxType == 1228)
      {  
        imgId = IconResolver.iconForList1228(ids[j]);
      }
	  else
	  if (comboBoxType == 1229)
      {  
        imgId = GoalEntry.getIconId(ids[j]);
      }

      // For 1039 ids 1 and 3 get no row; their slots were taken out of fill earlier, so i stays in
      // step with the array.
      if (comboBoxType != 1039 || 
    	    (ids[j] != 1 && ids[j] != 3))          
      {
        // Without texts, or with fewer texts than ids, the row gets an empty label.
        if (texts == null)
          items2[i] = new NamedEntry("", ids[j], imgId);
        else
        if (texts.length > j)
          items2[i] = new NamedEntry(texts[j], textEx, ids[j], imgId);
        else
          items2[i] = new NamedEntry("", ids[j], imgId);
    
	    i = i + 1;
	  }	  
	}
    
    // The currency list is sorted after all leading rows and elements are in place but before the
    // -17 and bottom rows are added, so those two stay last.
    if (comboBoxType == 1005)
    {
      GeneralFunctions.getCurrentLanguage();
      collator = null;

      try
      {
		// Mark the leading entries, sort the array and clear the marks again
	  
	    for (k = 0; k < headerCount; k++)
          items2[k].hidden = true;

	    // The hidden flag is set only on the headerCount leading rows and only for the duration of
	    // the sort, and is cleared right after so they display normally.
	    Arrays.sort(items2, new CurrencyEntryComparator(this));
      
	    for (k = 0; k < headerCount; k++)
		  items2[k].hidden = false;
	  }
	  catch (Throwable e)
	  {
        GeneralFunctions.logError2("ComboBox.buildViewFromArrays", e.toString());
      }
    }

    // The country list is sorted with a collator chosen from the language. Languages not listed
    // leave it unsorted, while Hebrew still sorts with a null collator.
    if (comboBoxType == 1004)
    {
      try
      {
		// Pick the collator for the current language, then sort the entries after the leading ones   
    	  
        String language = GeneralFunctions.getCurrentLanguage();
        boolean sortItems = true;

          if (language.equals("af"))
            collator = Collator.getInstance(new Locale("af"));
          else
          if (language.equals("ar"))
            collator = Collator.getInstance(new Locale("ar"));
          else
          if (language.equals("bg"))
            collator = Collator.getInstance(new Locale("bg"));
          else
          if (GeneralFunctions.isCzechLang(language))
            collator = Collator.getInstance(new Locale("cs", "CZ"));
          else
          if (language.equals("da"))
            collator = Collator.getInstance(new Locale("da", "DK"));
          else
            if (GeneralFunctions.isGermanLanguage(language))
              collator = Collator.getInstance(Locale.GERMAN);
          else
          if (language.equals("el"))
            collator = Collator.getInstance(new Locale("el"));
          else
          if (language.equals("es"))
            collator = Collator.getInstance(new Locale("es"));
          else
          if (language.equals("et"))
            collator = Collator.getInstance(new Locale("et"));
          else
          if (language.equals("fa"))
            collator = Collator.getInstance(new Locale("fa"));
          else  
          if (language.equals("fi"))
            collator = Collator.getInstance(new Locale("fi"));
          else
          if (language.equals("fr"))
            collator = Collator.getInstance(new Locale("fr", "FR"));
          else  
          if (language.equals("hi"))
          collator = Collator.getInstance(new Locale("hi"));
          else
          if (language.equals("hr"))
            collator = Collator.getInstance(new Locale("hr"));
          else
          if (language.equals("hu"))
            collator = Collator.getInstance(new Locale("hu"));
          else
          if (language.equals("in"))
            collator = Collator.getInstance(new Locale("in"));
          else
          if (language.equals("it"))
            collator = Collator.getInstance(new Locale("it"));
          else
          if (language.equals("ja"))
            collator = Collator.getInstance(new Locale("ja"));
          else    
          if (language.equals("ko"))
            collator = Collator.getInstance(new Locale("ko"));
          else    
          if (language.equals("ms"))
            collator = Collator.getInstance(new Locale("ms"));
          else    
          if (language.equals("nl"))
            collator = Collator.getInstance(new Locale("nl"));
          else    
          if (language.equals("no"))
            collator = Collator.getInstance(new Locale("no"));
          else    
          if (GeneralFunctions.isPortuguese(language))
            collator = Collator.getInstance(new Locale("pt", "PT"));
          else    
          if (language.equals("ro"))
            collator = Collator.getInstance(new Locale("ro"));
          else    
          if (language.equals("ru"))
            collator = Collator.getInstance(new Locale("ru"));
          else    
          if (language.equals("sr"))
            collator = Collator.getInstance(new Locale("sr"));
          else    
          if (language.equals("sv"))
            collator = Collator.getInstance(new Locale("sv"));
          else    
          if (language.equals("th"))
            collator = Collator.getInstance(new Locale("th"));
          else    
          if (language.equals("tl"))
            collator = Collator.getInstance(new Locale("tl"));
          else    
          if (language.equals("tr"))
            collator = Collator.getInstance(new Locale("tr"));
          else    
          if (language.equals("ur"))
            collator = Collator.getInstance(new Locale("ur"));
          else    
          if (language.equals("vi"))
            collator = Collator.getInstance(new Locale("vi"));
          else    
          if (GeneralFunctions.isChineseLang(language))
            collator = Collator.getInstance(Locale.TRADITIONAL_CHINESE);
          else    
          if (GeneralFunctions.isHebrew(language))
            collator = null;
          else
          {
            // The only case that skips sorting; every listed language sets sortItems true.
            collator = null;
            sortItems = false;
          }

          if (sortItems)
          {
            for (k = 0; k < headerCount; k++)
              items2[k].hidden = true;

            // The same hidden marking as for currencies surrounds this sort.
            Arrays.sort(items2, new CountryEntryComparator(this));

            for (k = 0; k < headerCount; k++)
              items2[k].hidden = false;
		  }
	  }
	  catch (Exception e) 
	  {
        GeneralFunctions.logError2("ComboBox.buildViewFromArrays", e.toString());
	  }
    }    

    // The bounds checks keep a missing slot from throwing; normally the slots were reserved when
    // fill was counted.
    if (comboBoxType == 1005)
    {
      if (enabled && i < items2.length)
      {
        items2[i] = new NamedEntry(Strings.getMsg(3544), -17, 0);

     	i = i + 1;
	  }
    }
    else
    if (comboBoxType == 1800)
    {
      if (enabled2 && i < items2.length)
      {
        items2[i] = new NamedEntry(Strings.getMsg(3637), -17, 0);

     	i = i + 1;
	  }
    }
    
    // The bottom row is the add-new row (id -3) when fillData allows adding.
    if (bottomText != null && bottomText.length() > 0)
    {
      if (i < items2.length)	
      {	
        items2[i] = new NamedEntry(bottomText, bottomId, 0);  
      }	
    }
    
    // The new adapter replaces the old one, so earlier row state, such as toggled status, is
    // dropped.
    listAdapter = new ItemAdapter(this, this, items2);

    setListAdapter(listAdapter);
  }

    /**
     * Populates the list with the icons and labels of the cursor rows and the optional extra items.
     * @param cursor
     */
    private void populateList(Cursor cursor,
                                             int indexName,
                                             int indexRowId,
                                             String firstItemText,
                                             long firstItemId,
                                             String lastItemText,
                                             long lastItemId,
                                             String lastItemAddNewText,
                                             long lastItemAddNewId)
    {
        // i is the next free slot of the row array.
        int i = 0;
        // result starts as the cursor row count and grows by one for each extra row, so the array
        // can be sized before the loop. The search row below depends on the raw count: 13 rows
        // show it, 12 hide it.
        int result = cursor.getCount();

        if (searchBox != null) {
            // the search row is only shown for long lists
            if (result > 12)
                rootLayout.setVisibility(View.VISIBLE);
            else
                rootLayout.setVisibility(View.GONE);
        }

        // The group list (financeType 9) switches the shared category list mode to group
        // selection.
        if (comboBoxType == 1009 && financeType == 9) {
        	AppGlobals.categoryListMode = Constants.GROUP_SELECTION_MODE;
		}

        // Null texts are turned into empty strings so the length tests below decide which extra
        // rows exist.
        if (firstItemText == null) {
            firstItemText = "";
        }
        if (lastItemText == null) {
            lastItemText = "";
        }

        if (lastItemAddNewText == null) {
            lastItemAddNewText = "";
        }

        if (firstItemText.length() > 0) {
            ++result;
        }

        if (lastItemText.length() > 0) {
            ++result;
        }

        if (lastItemAddNewText.length() > 0) {
            ++result;
        }

        // 1072 reserves two more slots for its fixed rows with ids -1 and -2.
        if (comboBoxType == 1072){
            result+=2;
        }

		// Column indexes are looked up once, only for the types whose icons need them.
		int indexAccountIdType = -1, indexFinancialInstType = -1, indexCCType = -1;
		int indexGroupId = -1;

		if (comboBoxType == 1001){
				indexAccountIdType = cursor.getColumnIndex("accountTypeID");
				indexFinancialInstType = cursor.getColumnIndex("financeInstitute");
				indexCCType = cursor.getColumnIndex("ccType");
		}
		else if (comboBoxType == 1009){
				indexGroupId = cursor.getColumnIndex("groupID");
		}

        NamedEntry[] arrayOfStringBuilder = new NamedEntry[result];
		// Both the first and the last item text go above the cursor rows, each with the reminder
		// icon; only the add-new row goes after them.
		if (firstItemText.length() > 0) {
            arrayOfStringBuilder[i] = new NamedEntry(firstItemText, firstItemId, R.drawable.reminder);
            ++i;
		}
		if (lastItemText.length() > 0) {
            arrayOfStringBuilder[i] = new NamedEntry(lastItemText, lastItemId, R.drawable.reminder);
            ++i;
        }

        // Rows are read from the first cursor row until past the end; the cursor is closed after
        // the loop, so callers must not reuse it.
        cursor.moveToFirst();
        String s = "";
		int lvlTagged = 0;
		while(!cursor.isAfterLast()) {
            long k = cursor.getLong(indexRowId);
			int icon;
            // Accounts get an icon from their account type, card type and institution.
            if (comboBoxType == 1001) {
                icon = AccountsDatabaseAdapter.getAccountIcon(cursor.getShort(indexAccountIdType),
                        cursor.getShort(indexCCType), cursor.getLong(indexFinancialInstType));
            } else if (comboBoxType == 1009) {
				// Type 7 uses the exchange-rate source icon of the id, type 9 a flag from the
				// group id column, every other type none.
				if (financeType == 7)
                    icon = IconResolver.getExchangeRateSourceIcon((int) k);
				else if (financeType != 9)
					icon = 0;
				else
					icon = IconResolver.getCountryFlagByCode((int) cursor.getLong(indexGroupId));
			} else if (comboBoxType == 1057) {
                icon = InstitutionDetails.getInstitutionIcon((int) k);
            } else if (comboBoxType == 1058) {
                icon = InstitutionDetails.getInstitutionIcon(AppGlobals.currentInstitutionId);
            } else if (comboBoxType == 1072) {
				// Report rows read fixed columns 1 to 14. The label is the formatted period on the
				// first line and the group-by label from codes and labels, which fillData set for
				// 1072.
				int reportType = cursor.getInt(1);
				int periodType = cursor.getInt(2);
				int periodCount = cursor.getInt(3);
				long periodStart = cursor.getLong(4);
				long periodEnd = cursor.getLong(5);
				long accountId = cursor.getLong(6);
				int groupBy = cursor.getInt(7);
				long categoryId = cursor.getLong(8);
				long vendorId = cursor.getLong(9);
				int chartType = cursor.getInt(10);
				int sortOrder = cursor.getInt(11);
				long filterId = cursor.getLong(12);
				String title = cursor.getString(13);
				String filter = cursor.getString(14);
				new ReportDefinition().set(reportType, periodType, periodCount, periodStart, periodEnd, accountId, groupBy,
						categoryId, vendorId, chartType, sortOrder, filterId, title, filter);
				String periodText;
				// Period type 1 with no start shows a fixed pair of labels instead of a date.
				if (periodStart == 0L && periodType == 1)
					periodText = Strings.get(145) + "/" + Strings.get(146) + "\n";
				else
					periodText = GeneralFunctions.formatReportPeriod(accountData.database, periodType, periodStart) + "\n";
				s = periodText + GeneralFunctions.getLabelForCode((short) groupBy, codes, labels);
				// Chart type 1 and 2 have their own icons; others none.
				if (chartType == 1)
					icon = R.drawable.analyst_32pie;
				else if (chartType == 2)
					icon = R.drawable.analyst_32bar;
				else
					icon = 0;
			} else {
				icon = 0;
			}

			// A positive feeTotal marks the row with status 1; only the 1074 branch can produce
			// one.
			double feeTotal;
            // Built-in entries (ids below 1000) of finance types 2 and 3 use their localized name,
            // falling back to the stored name when that is empty.
            if (comboBoxType == 1009 && (financeType == 2 || financeType == 3) && k < 1000L) {
                s = GeneralFunctions.getCategoryDisplayName(this, k, (short) 1);
                if (s.length() == 0)
                	s = cursor.getString(indexName);
                feeTotal = 0.0;
            } else if (comboBoxType == 1009 && financeType == 9 && k < 1000L) {
                // Built-in groups of type 9 work the same way with the group display name.
                s = GeneralFunctions.getGroupDisplayName(k, (short) 1);
                if (s.length() == 0)
                	s = cursor.getString(indexName);
                feeTotal = 0.0;
            } else if (comboBoxType == 1057) {
				// Ids 10000 and 10001 read their name from the column given by
				// ExternalImportsHistory.dbVersion; other ids show the institution's website
				// label.
				if (k == 10001L) {
					s = cursor.getString(ExternalImportsHistory.dbVersion);
				} else if (k == 10000L) {
					s = cursor.getString(ExternalImportsHistory.dbVersion);
				} else {
					s = InstitutionDetails.getInstitutionWebsite((int) k);
				}
				feeTotal = 0.0;
			} else if (comboBoxType == 1058){
				// Import entries show column 1 as a date and time with seconds.
				s = GeneralFunctions.formatDateTimeSeconds(cursor.getLong(1));
				feeTotal = 0.0;
			} else if (comboBoxType == 1072){
				feeTotal = 0.0;
			} else if (comboBoxType == 1074){
				// Each payment row shows its date, then on a new line the fee amount and, when
				// positive, the remainder. The remainder is netDifference, minus the reading's
				// value when the amount is tracked. Example: netDifference 50 with a tracked
				// reading of 30 gives 20, appended after the fee.
				long paymentDate = cursor.getLong(1);
				String details;
				if (amountCalc != null) {
					cursor.getLong(0);
					double amount = cursor.getDouble(4);
					String StringVal = cursor.getString(6);
					long longVal2 = cursor.getLong(7);
					long longVal3 = cursor.getLong(8);
					long longVal4 = cursor.getLong(10);
					double doubleVal = cursor.getDouble(3);
					short status = cursor.getShort(2);
					short intVal5 = cursor.getShort(5);
					amountCalc.calcPaymentFinalAmount(paymentDate, amount, longVal2, anchorId, longVal3, longVal4, anchorId, doubleVal, status,
							intVal5, null, (short) 0, 0, false);
					details = "\n" + GeneralFunctions.formatWithScale(amountCalc.feeAmount, AppGlobals.currencyDecimals, true, GeneralFunctions.decimalScalesB);
					// editor and paymentsAdapter come from the 1074 fill; the lookup uses the
					// secondary and primary account ids from AppGlobals.
					Reading reading = paymentReading = editor.getReading(10, this, paymentsAdapter, StringVal, AppGlobals.secondaryAccountId, anchorId, dateFrom, currencyId, AppGlobals.primaryAccountId);
					if (amountCalc.isTracked)
						feeTotal = amountCalc.netDifference - reading.value;
					else
						feeTotal = amountCalc.netDifference;
					if (feeTotal > 0) {
						String remainder = GeneralFunctions.formatWithScale(feeTotal, AppGlobals.currencyDecimals, true, GeneralFunctions.decimalScalesB);
						// A remainder that formats as "0" at the currency's decimals counts as
						// none, so the row is not marked.
						if (remainder.equals("0"))
							feeTotal = 0;
						else
							details = details + " " + remainder;
					}
					// Status picks the check icon: 2 and 3 have their own icons, any other
					// positive status the plain checked one, 0 or below the unchecked one.
					if (status == 2)
						icon = R.drawable.hw_checkbox_on_auto_approved;
					else if (status == 3)
						icon = R.drawable.hw_checkbox_on_double;
					else if (status >= 1)
						icon = R.drawable.hw_checkbox_on;
					else
						icon = R.drawable.hw_checkbox_off;
				}
				else
				{
					// Without the calculator the row shows only the date, with no icon and no
					// mark.
					details = "";
					feeTotal = 0;
				}
				s = GeneralFunctions.dateLong2String(paymentDate) + details;
			}
			else if (comboBoxType == 1224) {
				// Location rows join the category name (column 4) and optional property text, then
				// branch (5) and room (6), all comma separated. Example: category "X", branch "B"
				// and no room give "X, B". Categories below 32000 also give a flag icon.
				long categoryId = cursor.getLong(4);
				if (categoryId > 0L) {
					if (categoryId < 32000L) {
						icon = IconResolver.getCountryFlagByCode((int) categoryId);
					}
					s = GeneralFunctions.getCategoryName(categoryId);
					FieldSpec fieldInfo = GeneralFunctions.getCurrencyInfo(categoryId);
					// The property text is added only when the category has field info enabled and
					// a positive property key.
					if (fieldInfo.enabled){
						long propertyKey = cursor.getLong(7);
						if (propertyKey > 0L) {
							String StringVal = "";
							try {
								StringVal = GeneralFunctions.findStringForLongKey(propertyKey, fieldInfo.indexes, fieldInfo.names);
							} catch (Throwable e) {
								// no matching property text, the item is shown without it
							}

							if (StringVal == null) {
								StringVal = "";
							}

							if (StringVal.length() > 0) {
								s = s + ", " + StringVal;
							}
						}
					}
				} else {
					s = "";
				}
				String branch = cursor.getString(5);
				if (branch == null){
					branch = "";
				}
				String room = cursor.getString(6);
				if (room == null){
					room = "";
				}

				if (branch.length() > 0){
					if (s.length() > 0){
						s += ", ";
					}
					s += branch;
				}
				if (room.length() > 0){
					if (s.length() > 0){
						s += ", ";
					}
					s += room;
				}

				double lat = cursor.getDouble(2),  lng = cursor.getDouble(3);
				// With no name at all the coordinates from columns 2 and 3 are shown instead.
				if (s.length() == 0) {
					s = "Lat:" + lat + ", Lon:" + lng;
				}
				// The level records whether the row has coordinates: 1 when either is non-zero.
				lvlTagged = (lat != 0 || lng != 0) ? 1 : 0;
				feeTotal = 0.0;
			}
			else {
				s = cursor.getString(indexName);
				feeTotal = 0.0;
			}

            // Each row keeps the cursor id as its value and the icon chosen above.
            NamedEntry localStringBuilder = new NamedEntry(s, k, icon);
            arrayOfStringBuilder[i] = localStringBuilder;
			if (feeTotal > 0)
				localStringBuilder.status = 1;
			if (comboBoxType == 1224)
				localStringBuilder.level = lvlTagged;
            ++i;
            cursor.moveToNext();
        }

        cursor.close();

		// The add-new row (id -3 from fillData) goes after the cursor rows.
		if (lastItemAddNewText.length() > 0) {
            NamedEntry localStringBuilder = new NamedEntry(lastItemAddNewText, lastItemAddNewId, R.drawable.reminder);
            arrayOfStringBuilder[i] = localStringBuilder;
            ++i;
        }

		// 1072's two fixed rows come last; no increment follows the second since nothing is added
		// after it.
		if(comboBoxType == 1072)
		{
            NamedEntry localStringBuilder = new NamedEntry(Strings.get(3493), -1L, R.drawable.payment_every_day);
            arrayOfStringBuilder[i] = localStringBuilder;
            ++i;

            localStringBuilder = new NamedEntry(Strings.get(3494), -2L, R.drawable.payment_every_year);
            arrayOfStringBuilder[i] = localStringBuilder;
		}

        listAdapter = new ItemAdapter(this, this, arrayOfStringBuilder);
        setListAdapter(listAdapter);
    }

    /**
     * Matches the phrases in AppGlobals.voiceResults against category, vendor and account names,
     * then returns or lists the candidates. A name matches when it equals a token ignoring case,
     * after separators are normalized. Up to ten matches are kept in itemViews. With no match it
     * returns selectedID -1; with at most one match per source it stores them in AppGlobals and
     * returns; otherwise it shows a list whose row ids index itemViews.
     */
    private void buildMatchListFromVoice(String savedStringForVoiceSearch1, long savedLongForVoiceSearch1,
                                         String savedStringForVoiceSearch2, long savedLongForVoiceSearch2,
                                        String savedStringForVoiceSearch3, long savedLongForVoiceSearch3)
    {
            int numStringTokens = 0;
            int sideBar = 0;
            int matchCount;
            int cCount;
            int vCount;
            int aCount;
            boolean doValidate;

            // Room for at most 100 distinct tokens; later ones are dropped.
            String[] vLocSpeakPairs = new String[100];

            // Collect every distinct run of consecutive words of the recognized phrases
            if (AppGlobals.voiceResults != null) {
                // Example: the phrase "coffee shop" yields "coffee", "shop" and "coffee shop"; a
                // token already collected from an earlier phrase is not added again.
                for (int speakLine = 0; speakLine < AppGlobals.voiceResults.size(); ++speakLine) {
                    String[] vector = ((String) AppGlobals.voiceResults.get(speakLine)).split(" ");
                    for (int speakLineTokens = 1; speakLineTokens <= vector.length; ++speakLineTokens) {
                        for (int speakLineSearchPosition = 0; speakLineSearchPosition <= vector.length - speakLineTokens; ++speakLineSearchPosition) {
                            String tmpVendorName = "";
                            for (int intBi = speakLineSearchPosition; intBi < speakLineSearchPosition + speakLineTokens; ++intBi) {
                                if (intBi > speakLineSearchPosition)
                                    tmpVendorName = tmpVendorName.concat(" ");
                                tmpVendorName = tmpVendorName + vector[intBi];
                            }
                            if (numStringTokens < 100){
                                boolean exists = false;
                                for (int strPos = 0; strPos < numStringTokens && !exists; ++strPos){
                                    if (vLocSpeakPairs[strPos].equals(tmpVendorName))
                                        exists = true;
                                }
                                if (!exists){
                                    vLocSpeakPairs[numStringTokens++] = tmpVendorName;
                                }
                            }
                        }
                    }
                }
            }

            if (numStringTokens > 0) {
                // One writable database is shared by the three adapters through setDatabase.
                CategoryDatabaseAdapter categoryHelper = new CategoryDatabaseAdapter(this);
                categoryHelper.openWritable();
                VendorsAdapter vendorsHelper = new VendorsAdapter(this);
                vendorsHelper.setDatabase(categoryHelper.getDatabase());
                AccountsDatabaseAdapter accountsHelper = new AccountsDatabaseAdapter(this);
                accountsHelper.setDatabase(categoryHelper.getDatabase());
                String lang = GeneralFunctions.getCurrentLanguage();
                // Built-in category names have spoken translations for these languages
                boolean boolVal = lang.equals("en")
                        || lang.equals("en-rGB")
                        || lang.equals("he")
                        || lang.equals("iw")
                        || lang.equals("ms")
                        || lang.equals("in")
                        || lang.equals("pl")
                        || lang.equals("zh")
                        || lang.equals("zh-rHK")
                        || lang.equals("zh-rTW")
                        || lang.equals("af") || lang.equals("be")
                        || lang.equals("bg") || lang.equals("bs")
                        || lang.equals("de") || lang.equals("fr")
                        || lang.equals("hr") || lang.equals("lt")
                        || lang.equals("pt") || lang.equals("sk")
                        || lang.equals("sl") || lang.equals("sr")
                        || lang.equals("th") || lang.equals("tl")
                        || lang.equals("tr") || lang.equals("uk");

                // Search match in category names
                Cursor cursor = categoryHelper.fetchActiveElements();
                cursor.moveToFirst();
                matchCount = 0;
                cCount = 0;
                while (!cursor.isAfterLast()) {
                    long categoryId = cursor.getLong(0);

                    String[] vector = null;
                    String catName;
                    // User categories (id 1000 and up) match only their stored name; built-in ones
                    // also match each comma-separated alternative text when the language has them.
                    if (categoryId >= 1000L) {
                        catName = cursor.getString(1);
                    } else {
                        int builtInId = (int) categoryId;
                        catName = GeneralFunctions.getBuiltInCategoryName((short) builtInId);

                        int stringId;
                        if (boolVal)
                            stringId = CategoryDatabaseAdapter.getCategoryStringId(builtInId);
                        else
                            stringId = 0;
                        if (stringId > 0) {
                            vector = Strings.get(stringId).split(",");
                            sideBar = vector.length;
                        } else {
                            sideBar = 0;
                        }
                    }

                    doValidate = false;
                    // Slot 0 is the normalized name, slots 1 to sideBar the alternatives; a
                    // category stops at its first match, so it is added at most once.
                    for (int searchedWord = 0; searchedWord <= sideBar && !doValidate; ++searchedWord) {
                        String normStringVal;
                        if (searchedWord == 0)
                            // First search in our value
                            normStringVal = normalizeSeparators(catName);
                        else
                            // Next search in translation
                            normStringVal = vector[searchedWord - 1];
                        for (int strPos = 0; strPos < numStringTokens && !doValidate; ++strPos) {
                            // The cap of ten keeps matchCount within the size of itemViews.
                            if (vLocSpeakPairs[strPos].equalsIgnoreCase(normStringVal) && matchCount < 10) {
                                itemViews[matchCount] = new ItemView();
                                ItemView entry = itemViews[matchCount];
                                entry.position = strPos;
                                entry.name = catName;
                                entry.sourceType = 1;
                                entry.sourceId = categoryId;
                                entry.tokenIndex = strPos;
                                ++matchCount;
                                ++cCount;
                                doValidate = true;
                            }
                        }
                    }
                    cursor.moveToNext();
                    // Reset so the next user category, which has no alternatives, tries only its
                    // name.
                    sideBar = 0;
                }
                cursor.close();

                // Search match in supplier names
                cursor = vendorsHelper.fetchAllActive();
                cursor.moveToFirst();
                vCount = 0;
                while (!cursor.isAfterLast()) {
                    long vendorId = cursor.getLong(0);
                    String vendorName = cursor.getString(1);
                    // Vendor names only have dashes turned into spaces before comparison.
                    String normVendorName = vendorName.replace("-", " ");

                    for (int intBi = 0; intBi < numStringTokens; ++intBi) {
                        if (vLocSpeakPairs[intBi].equalsIgnoreCase(normVendorName) && matchCount < 10) {
                            itemViews[matchCount] = new ItemView();
                            ItemView entry = itemViews[matchCount];
                            entry.position = intBi;
                            entry.name = vendorName;
                            entry.sourceType = 2;
                            entry.sourceId = vendorId;
                            entry.tokenIndex = intBi;
                            ++matchCount;
                            ++vCount;
                        }
                    }
                    cursor.moveToNext();
                }
                cursor.close();

                // Search match in accounts
                cursor = accountsHelper.fetchAllActive();
                cursor.moveToFirst();
                aCount = 0;
                while (!cursor.isAfterLast()) {
                    long accountId = cursor.getLong(0);
                    String accName = cursor.getString(1);

                    // Account names get the same separator normalization as category names.
                    String normStringVal = normalizeSeparators(accName);

                    for (int speakLine = 0; speakLine < numStringTokens; ++speakLine) {
                        if (vLocSpeakPairs[speakLine].equalsIgnoreCase(normStringVal) && matchCount < 10) {
                            itemViews[matchCount] = new ItemView();
                            ItemView entry = itemViews[matchCount];
                            entry.position = speakLine;
                            entry.name = accName;
                            entry.sourceType = 3;
                            entry.sourceId = accountId;
                            entry.tokenIndex = speakLine;
                            ++matchCount;
                            ++aCount;
                        }
                    }

                    cursor.moveToNext();
                }
                cursor.close();
            } else {
                // No tokens means no matches in any source.
                aCount = 0;
                vCount = 0;
                matchCount = 0;
                cCount = 0;
            }

            // Return the data
            if (matchCount <= 0) { // No match found
                // selectedID -1 tells the caller that nothing was recognized.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("selectedID", -1L);
                setResult(RESULT_OK, resultIntent);

                GeneralFunctions.logInfo("ComboBox.buildViewFromGoogleVoice", "comboBoxType=" + comboBoxType + ", res=no match");
                finish();
                return;
            }
            // Example: one category and one vendor match are both stored and the screen closes;
            // two category matches fall through to the candidate list. The result intent has no
            // extras, so the caller reads the AppGlobals voice fields.
            if (matchCount > 0 && cCount < 2 && vCount < 2 && aCount < 2) {
                ItemView selectedEntry;
                for (int matchIndex = 0; matchIndex < matchCount; ++matchIndex) {
                    selectedEntry = itemViews[matchIndex];
                    if (selectedEntry.sourceType == 1) { // Category
                        AppGlobals.voiceCategoryId = selectedEntry.sourceId;
                        AppGlobals.voiceCategoryName = selectedEntry.name;
                    } else if (selectedEntry.sourceType == 2) {
                        AppGlobals.voiceVendorId = selectedEntry.sourceId;
                        AppGlobals.voiceVendorName = selectedEntry.name;
                    } else if (selectedEntry.sourceType == 3) {
                        AppGlobals.voiceAccountId = selectedEntry.sourceId;
                        AppGlobals.voiceAccountName = selectedEntry.name;
                    }
                }
                setResult(RESULT_OK, new Intent());

                GeneralFunctions.logInfo("ComboBox.buildViewFromGoogleVoice", "comboBoxType=" + comboBoxType + ", sourceID=" + itemViews[0].sourceId);
                finish();
                return;
            }

            // Each candidate row's id is its match index, which the 1053 click handler uses to
            // find the source in itemViews; built-in categories with ids 1 to 999 also get their
            // icon.
            NamedEntry[] oTransferNameMatches = new NamedEntry[matchCount];
            for (int selIndx = 0; selIndx < matchCount; ++selIndx) {
                long longVal;
                int icon;
                if (itemViews[selIndx].sourceType == 1 && (longVal = itemViews[selIndx].sourceId) < 1000L && longVal > 0L)
                    icon = CategoryDatabaseAdapter.getCategoryIcon((int) longVal);
                else
                    icon = 0;

                oTransferNameMatches[selIndx] = new NamedEntry(itemViews[selIndx].name, (long) selIndx, icon); // item name, key, icon
            }

            listAdapter = new ItemAdapter(this, this, oTransferNameMatches);
            setListAdapter(listAdapter);
    }

    /**
     * Counts the seventeen switches AppGlobals.itemVisible0 to itemVisible16 that are on. fillData
     * sizes the 1003 arrays with it, so both must test the same flags.
     */
    private int countCheckedOptions() {
        int count = AppGlobals.itemVisible0[0] ? 1 : 0;
        if (AppGlobals.itemVisible1[0]) {
            count++;
        }
        if (AppGlobals.itemVisible2[0]) {
            count++;
        }
        if (AppGlobals.itemVisible3[0]) {
            count++;
        }
        if (AppGlobals.itemVisible4[0]) {
            count++;
        }
        if (AppGlobals.itemVisible5[0]) {
            count++;
        }
        if (AppGlobals.itemVisible6[0]) {
            count++;
        }
        if (AppGlobals.itemVisible7[0]) {
            count++;
        }
        if (AppGlobals.itemVisible8[0]) {
            count++;
        }
        if (AppGlobals.itemVisible9[0]) {
            count++;
        }
        if (AppGlobals.itemVisible10[0]) {
            count++;
        }
        if (AppGlobals.itemVisible11[0]) {
            count++;
        }
        if (AppGlobals.itemVisible12[0]) {
            count++;
        }
        if (AppGlobals.itemVisible13[0]) {
            count++;
        }
        if (AppGlobals.itemVisible14[0]) {
            count++;
        }
        if (AppGlobals.itemVisible15[0]) {
            count++;
        }
        return AppGlobals.itemVisible16[0] ? count + 1 : count;
    }

    /**
     * Used by the footer cancel listener: returns RESULT_CANCELED with an empty intent, closes,
     * and plays the close animation.
     */
    private void cancelAndClose() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
        GeneralFunctions.applyCloseAnimation(this);
    }

   // Returns a marker status for renamed or untranslated entries, otherwise the given default.
   private int getStatus(long id, String totalDesc, int defaultStatus, View view){
      
      // Only ids that have both a current and an English text can be marked; anything else keeps
      // the default status.
      if (allNames == null || allDescriptions == null || id < 1L
            || id >= allNames.length || id >= allDescriptions.length)
         return defaultStatus;
      String name;
      String desc;
      int status = defaultStatus;
      name = allNames[(int) id];
      desc = allDescriptions[(int) id];
      // The saved edit is keyed by totalDesc, which hideEditTextBoxes passes as the current
      // language, plus the id.
      String keyName = totalDesc + "_" + id;
      if (preferences == null)
         preferences = PreferenceManager.getDefaultSharedPreferences(this);
      String changeName2 = preferences.getString(keyName, "");
      if (changeName2 == null)
         changeName2 = "";

      // A missing text on either side also keeps the default.
      if (name == null || desc == null)
         return status;

      // An edit that differs from the current text shows a remark and the edited text in the row
      // and returns the edited marker.
      if (changeName2.length() > 0 && !changeName2.equals(name)){
         TextView textView = (TextView) view.findViewById(R.id.row_edittext_remark);
         if (textView != null){
            textView.setText(Strings.get(3547));
            textView.setTextColor(AppGlobals.changedTextColor);
            textView.setVisibility(View.VISIBLE);
         }

         textView = (TextView) view.findViewById(R.id.row_newtext);
         if (textView!= null){
            textView.setTextColor(AppGlobals.changedTextColor);
            textView.setText(changeName2);
            textView.setVisibility(View.VISIBLE);
         }
         return -1862294272;
      }
      // A text equal to its English one counts as untranslated. For the listed ids only when the
      // English text has an XXX placeholder that the current text lacks.
      if (name != null && name.equals(desc)){
         if (id == 1782 || id == 2644 
               || id == 2645
               || id == 2646
               || id == 2647
               || id == 2775
               || id == 2776){
            if (desc.contains("XXX") && !name.contains("XXX"))
               return -1862284085;
         }
         else
            return -1862284085;
      }
      
      return status;
      
   }

   /**
    * Returns every row with status 1, set by clicks in footer mode, as a comma-separated string
    * under multiSelectedString. 1180 sends the displayNames entry at the row position; other types
    * send the row ids. Example: rows with ids 12 and 40 selected give "12,40"; none gives an empty
    * string.
    */
   private void confirmSelection() {
      String ret = "";
      if (listAdapter != null && listAdapter.items != null){
         for (int ii = 0; ii < listAdapter.items.length; ii++){
            if (listAdapter.items[ii] != null 
                  && listAdapter.items[ii].status == 1){
               if (ret.length() > 0)
                  ret = ret + ',';
               if (comboBoxType == 1180
                     && displayNames != null)
                  ret = ret + displayNames[ii];
               else
                  ret = ret + listAdapter.items[ii].value;
            }
         }
      }
      
      Intent i1 = new Intent();
      i1.putExtra("multiSelectedString", ret);
      setResult(RESULT_OK, i1);
      GeneralFunctions.logInfo("ComboBox.confirmClick", comboBoxType + "/multiselect");
      finish();
      GeneralFunctions.showDialog(this);

   }

   /**
    * Turns dashes, slashes, commas and backslashes into spaces and then shortens runs of three and
    * two spaces to one. Example: "a - b" becomes "a   b" and then "a b", so it compares equal to
    * the spoken words.
    */
   private String normalizeSeparators(String text){
      return text.replace("-", " ")
            .replace("/", " ")
            .replace(",", " ")
            .replace("\\", " ")
            .replace("   ", " ")
            .replace("  ", " ");
   }

   /**
    * Records audio through an external recorder package when its version is 3 or more; the result
    * returns under listCode (11 from the voice search method), where the file is recognized. A
    * negative version shows message 12, a lower one message 13, both returning under request 12,
    * whose OK result opens the store page. If a message screen fails, a toast with the text, its
    * XXX placeholder filled, is shown instead.
    */
   private void startVoiceInput(int listCode){
      int version = GeneralFunctions.getPackageVersion(this, "com.expense.tracker.recorder");
      if (version >= 3){
         try{
            Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
            intent.setPackage("com.expense.tracker.recorder");
            intent.putExtra("userLang", GeneralFunctions.getCurrentLanguage());
            startActivityForResult(intent, listCode);
            GeneralFunctions.logInfo("ComboBox.createElementFromVoiceInner", "comboBoxType=" + comboBoxType);
            // The voice input state becomes 2 only after the recorder was started.
            AppGlobals.voiceInputState = 2;
         }
         catch (Throwable t) {
            GeneralFunctions.showSafeToast(329, toast);
            GeneralFunctions.logError2("ComboBox.createElementFromVoiceInner",
                  t.toString());
         }
      }
      else if (version < 0){
         try{
            Intent intent = new Intent(this, InfoMessage.class);
            intent.putExtra("messageType", (short) 12);
            startActivityForResult(intent, 12);
         }
         catch (Throwable t) {
            GeneralFunctions.logError2("ComboBox.createElementFromVoiceInner",
                  t.toString());
            String messageText = Strings.get(1718);
            if (messageText == null)
               messageText = "";
            // A missing placeholder is logged; the text is still shown as it is.
            if (messageText.indexOf("XXX") < 0)
               GeneralFunctions.logError2("ComboBox.createElementFromVoiceInner",
                  "XXX not found");
            
            messageText = messageText.replace("XXX", "Expense Tracker Recorder");
            GeneralFunctions.safeToastShowText(messageText, toast);
         }
      }
      else{
         try{
            Intent intent = new Intent(this, InfoMessage.class);
            intent.putExtra("messageType", (short) 13);
            startActivityForResult(intent, 12);
         }
         catch (Throwable t) {
            GeneralFunctions.logError2("ComboBox.createElementFromVoiceInner",
                  t.toString());
            String messageText = Strings.get(1734);
            if (messageText == null)
               messageText = "";
            messageText = messageText.replace("XXX", "Expense Tracker Recorder");
            GeneralFunctions.safeToastShowText(messageText, toast);
         }
      }
   }

  /**
   * Rebuilds the list for the current comboBoxType. Each case sets the title and fills one source:
   * parallel id and label arrays (aDescriptions optionally giving icon keys), name and id lists
   * (1186), or a cursor with name and id column indexes. After the switch the first filled source
   * decides the builder; 1053 and 1056 have no case and use the voice and institution builders.
   * Any exception is logged and the previous list stays. Callers run it again after results, and
   * each run replaces the adapter.
   */
  private void fillData( String sFromWhere )
  {
    int aComboBoxType[] = null;
    String aValues[] = null;
    String aDescriptions[] = null;
    String sNewLabel = "";
    long nNewValueId = 0L;
    int nNameColumnIndex = -1;
    int nIdColumnIndex = -1;
    Cursor tempCursor = null;
    ArrayList aNames = null;
    ArrayList aIds = null;
    ArrayList aImageIds = null;
    ArrayList aTypes = null;

    try {
      GeneralFunctions.logInfo("ComboBox.fillData", "comboBoxType=" + comboBoxType + ", fromWhere=" + sFromWhere + ", searchCount=" + searchCount);
      Resources res = getResources();

      switch (comboBoxType) {
        case 1001:
          // sectionId limits the accounts to one type and wins over subsectionId, which excludes
          // one; without either all accounts are fetched. Column 4 holds the name and 0 the id.
          if (sectionId == 3)
            titleView.setText(Strings.get(2087));
          else
            titleView.setText(Strings.get(513));
          accountDb = new AccountsDatabaseAdapter(this);
          accountDb.openReadable();
          if (sectionId > 0)
            tempCursor = accountDb.fetchAllIncludingAccountType(sectionId);
          else if (subsectionId > 0)
            tempCursor = accountDb.fetchAllExcludingAccountType(subsectionId);
          else
            tempCursor = accountDb.fetchAllForComboBox();
          nNameColumnIndex = 4;
          nIdColumnIndex = 0;
          break;
        case 1002:
          titleView.setText(Strings.get(514));
          aComboBoxType = Constants.ids1002;
          aValues = Strings.getArray(Constants.labels1002);
          break;
        case 1003:
        {
          titleView.setText(Strings.get(516));
          // Only switched-on options get a row, in a fixed order in which options 15 and 16 come
          // after 5. The arrays are sized by countCheckedOptions, so each set flag fills exactly
          // one slot.
          int visibleCount = countCheckedOptions();
          aComboBoxType = new int[visibleCount];
          aValues = new String[visibleCount];
          // only the items switched on get a row, in this fixed order
          int animPos = 0;
          if (AppGlobals.itemVisible0[0]) {
            aComboBoxType[animPos] = 0;
            aValues[animPos] = Constants.names1003()[0];
            animPos++;
          }
          if (AppGlobals.itemVisible1[0]) {
            aComboBoxType[animPos] = 1;
            aValues[animPos] = Constants.names1003()[1];
            animPos++;
          }
          if (AppGlobals.itemVisible2[0]) {
            aComboBoxType[animPos] = 2;
            aValues[animPos] = Constants.names1003()[2];
            animPos++;
          }
          if (AppGlobals.itemVisible3[0]) {
            aComboBoxType[animPos] = 3;
            aValues[animPos] = Constants.names1003()[3];
            animPos++;
          }
          if (AppGlobals.itemVisible4[0]) {
            aComboBoxType[animPos] = 4;
            aValues[animPos] = Constants.names1003()[4];
            animPos++;
          }
          if (AppGlobals.itemVisible5[0]) {
            aComboBoxType[animPos] = 5;
            aValues[animPos] = Constants.names1003()[5];
            animPos++;
          }
          if (AppGlobals.itemVisible15[0]) {
            aComboBoxType[animPos] = 15;
            aValues[animPos] = Strings.get(443) + "++";
            animPos++;
          }
          if (AppGlobals.itemVisible16[0]) {
            aComboBoxType[animPos] = 16;
            aValues[animPos] = Strings.get(2541);
            animPos++;
          }
          if (AppGlobals.itemVisible6[0]) {
            aComboBoxType[animPos] = 6;
            aValues[animPos] = Constants.names1003()[6];
            animPos++;
          }
          if (AppGlobals.itemVisible7[0]) {
            aComboBoxType[animPos] = 7;
            aValues[animPos] = Constants.names1003()[7];
            animPos++;
          }
          if (AppGlobals.itemVisible8[0]) {
            aComboBoxType[animPos] = 8;
            aValues[animPos] = Constants.names1003()[8];
            animPos++;
          }
          if (AppGlobals.itemVisible9[0]) {
            aComboBoxType[animPos] = 9;
            aValues[animPos] = Constants.names1003()[9];
            animPos++;
          }
          if (AppGlobals.itemVisible10[0]) {
            aComboBoxType[animPos] = 10;
            aValues[animPos] = Constants.names1003()[10];
            animPos++;
          }
          if (AppGlobals.itemVisible11[0]) {
            aComboBoxType[animPos] = 11;
            aValues[animPos] = Constants.names1003()[11];
            animPos++;
          }
          if (AppGlobals.itemVisible12[0]) {
            aComboBoxType[animPos] = 12;
            aValues[animPos] = Constants.names1003()[12];
            animPos++;
          }
          if (AppGlobals.itemVisible13[0]) {
            aComboBoxType[animPos] = 13;
            aValues[animPos] = Constants.names1003()[13];
            animPos++;
          }
          if (AppGlobals.itemVisible14[0]) {
            aComboBoxType[animPos] = 14;
            aValues[animPos] = Constants.names1003()[14];
          }
          break;
        }
        case 1004:
          filterEnabled = true;
          titleView.setText(Strings.get(520));
          aComboBoxType = Constants.CountryIDs;
          aValues = Strings.getArray(Constants.CountryNameIds);
          break;
        case 1005:
          filterEnabled = true;
          titleView.setText(Strings.get(515));
          aComboBoxType = res.getIntArray(R.array.currenciesIDs);
          aValues = res.getStringArray(R.array.currencies);
          // Until the user taps the -17 row, codes rejected by withoutFlagged are left out; the
          // labels shrink with them.
          if (!changed) {
            SelectionState ca = withoutFlagged(aValues, aComboBoxType);
            aComboBoxType = ca.codes;
            aValues = ca.labels;
          }
          // The own-currency choice becomes the leading row with id 0.
          if (eachAccountOwnCurrency) {
            listTitle = Strings.get(2127);
            idBefore = 0L;
          }
          break;
        case 1006:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1006;
          aValues = Strings.getArray(Constants.labels1006);
          break;
        case 1007:
          titleView.setText(Strings.get(523));
          aComboBoxType = Constants.ids1007;
          aValues = Strings.getArray(Constants.labels1007);
          break;
        case 1008:
          titleView.setText(Strings.get(524));
          aComboBoxType = Constants.ids1008;
          aValues = Strings.getArray(Constants.labels1008);
          break;
        case 1009:
          filterEnabled = true;
          switch (financeType) {
            case 1:
              titleView.setText(Strings.get(515));
              break;
            case 2:
              titleView.setText(Strings.get(526));
              break;
            case 3:
              titleView.setText(Strings.get(527));
              break;
            case 4:
              titleView.setText(Strings.get(528));
              break;
            case 5:
              titleView.setText(Strings.get(529));
              break;
            case 6:
              titleView.setText(Strings.get(530));
              break;
            case 9:
              titleView.setText(Strings.get(531));
              break;
            default:
              titleView.setText(Strings.get(508));
          }
          accountDialog = new FinanceDatabaseAdapter(this);
          accountDialog.open(true, 1);
          // financeGroup -1 lists the whole type; any other value restricts the list to that
          // group.
          if (financeGroup == -1L)
            tempCursor = accountDialog.fetchByType(financeType);
          else
            tempCursor = accountDialog.fetchForDataActivity(financeType, financeGroup, "");
          // Ids and names are located by column name, unlike the fixed indexes of other cursor
          // types.
          if (tempCursor != null) {
            nIdColumnIndex = tempCursor.getColumnIndexOrThrow("_id");
            nNameColumnIndex = tempCursor.getColumnIndexOrThrow("name");
          }
          break;
        case 1010:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1010;
          aValues = Strings.getArray(Constants.labels1010);
          break;
        case 1011:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1011;
          aValues = Strings.getArray(Constants.labels1011);
          break;
        case 1012:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1012;
          aValues = Strings.getArray(Constants.labels1012);
          break;
        case 1013:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1013;
          aValues = Strings.getArray(Constants.labels1013);
          break;
        case 1014:
        {
          titleView.setText(Strings.get(534));
          aComboBoxType = new int[16];
          aValues = new String[16];
          // Sixteen years starting five before the current one; the id is the year itself.
          // Example: in year Y the rows run from Y-5 to Y+10.
          int currentYear = GeneralFunctions.currentYear();
          for (int i = 0; i < 16; i++) {
            aComboBoxType[i] = currentYear + i - 5;
            aValues[i] = String.valueOf(aComboBoxType[i]);
          }
          break;
        }
        case 1015:
        {
          titleView.setText(Strings.get(533));
          aComboBoxType = new int[12];
          aValues = new String[12];
          int tmpValue;
          for (int i = 0; i < 12; i++) {
            // Months 1 to 12, id equal to the number.
            tmpValue = i + 1;
            aComboBoxType[i] = tmpValue;
            aValues[i] = String.valueOf(tmpValue);
          }
          break;
        }
        case 1016:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1016;
          aValues = Strings.getArray(Constants.labels1016);
          break;
        case 1017:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1017;
          aValues = Strings.getArray(Constants.labels1017);
          break;
        case 1018:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1018;
          aValues = Strings.getArray(Constants.labels1018);
          break;
        case 1019:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1019;
          aValues = Strings.getArray(Constants.labels1019);
          break;
        case 1020:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1020;
          aValues = Constants.names1020();
          break;
        case 1021:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1021;
          aValues = Strings.getArray(Constants.labels1021);
          break;
        case 1022:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1022;
          aValues = Strings.getArray(Constants.labels1022);
          break;
        case 1023:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1023;
          aValues = Strings.getArray(Constants.labels1023);
          break;
        case 1025:
          titleView.setText(Strings.get(514));
          aComboBoxType = Constants.ids1025;
          aValues = Strings.getArray(Constants.labels1025);
          break;
        case 1026:
          titleView.setText(Strings.get(514));
          aComboBoxType = Constants.ids1026;
          aValues = Strings.getArray(Constants.labels1026);
          break;
        case 1027:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1027;
          aValues = Strings.getArray(Constants.labels1027);
          break;
        case 1028:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1028;
          aValues = Strings.getArray(Constants.labels1028);
          break;
        case 1029:
          titleView.setText(Strings.get(342));
          aComboBoxType = Constants.ids1029;
          aValues = Strings.getArray(Constants.labels1029);
          break;
        case 1030:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1030;
          aValues = Strings.getArray(Constants.labels1030);
          break;
        case 1031:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1031;
          aValues = Strings.getArray(Constants.labels1031);
          break;
        case 1032:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1032;
          aValues = Strings.getArray(Constants.labels1032);
          break;
        case 1033:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1033;
          aValues = Strings.getArray(Constants.labels1033);
          // With multiple payments the seventh and eighth labels are replaced, when present.
          if (multiplePayments && aValues != null) {
            if (aValues.length > 6)
              aValues[6] = Strings.get(2536);
            if (aValues.length > 7)
              aValues[7] = Strings.get(2538);
          }
          break;
        case 1034:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1034;
          aValues = Constants.names1034();
          break;
        case 1035:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1035;
          aValues = Strings.getArray(Constants.labels1035);
          break;
        case 1036:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1036;
          if (usageKind == 1)
            aValues = Strings.getArray(Constants.labels1036Kind1);
          else if (usageKind == 2)
            aValues = Strings.getArray(Constants.labels1036Kind2);
          else if (usageKind == 3)
            aValues = Strings.getArray(Constants.labels1036Kind3);
          else if (usageKind == 4)
            aValues = Strings.getArray(Constants.labels1036Kind4);
          else if (usageKind == 5)
            aValues = Strings.getArray(Constants.labels1036Kind5);
          break;
        case 1037:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1037;
          aValues = Strings.getArray(Constants.labels1037);
          break;
        case 1038:
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[3];
          for (int i = 0; i < 3; i++) {
            aComboBoxType[i] = i;
          }
          aValues = Strings.getArray(Constants.labels1038);
          break;
        case 1039:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1039;
          aValues = Strings.getArray(Constants.labels1039);
          break;
        case 1040:
          titleView.setText(Strings.get(342));
          aComboBoxType = Constants.ids1040;
          aValues = Strings.getArray(Constants.labels1040);
          break;
        case 1041:
          titleView.setText(Strings.get(519));
          aComboBoxType = Constants.ids1041;
          aValues = Strings.getArray(Constants.labels1041);
          break;
        case 1042:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1042;
          aValues = Strings.getArray(Constants.labels1042);
          break;
        case 1043:
          filterEnabled = true;
          titleView.setText(Strings.get(525));
          aComboBoxType = Constants.ids1043;
          aValues = Strings.getArray(Constants.labels1043);
          break;
        case 1044:
          titleView.setText(Strings.get(521));
          aComboBoxType = Constants.ids1044;
          aValues = Strings.getArray(Constants.labels1044);
          break;
        case 1045:
          titleView.setText(Strings.get(522));
          aComboBoxType = Constants.ids1045;
          aValues = Strings.getArray(Constants.labels1045);
          break;
        case 1046:
          titleView.setText(Strings.get(721));
          aComboBoxType = Constants.ids1046;
          aValues = Strings.getArray(Constants.labels1046);
          break;
        case 1047:
          titleView.setText(Strings.get(495));
          aComboBoxType = Constants.ids1047;
          aValues = Strings.getArray(Constants.labels1047);
          break;
        case 1048:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1048;
          aValues = Strings.getArray(Constants.labels1048);
          break;
        case 1049:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1049;
          aValues = Strings.getArray(Constants.labels1049);
          break;
        case 1050:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1050;
          aValues = Strings.getArray(Constants.labels1050);
          break;
        case 1051:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1051;
          aValues = Constants.names1051();
          // whatToShow 3 and 4 give the first row its own label; labels 4 and 7 are always
          // replaced by combined labels when present.
          if (aValues.length >= 1) {
            if (displayMode == 3) {
              aValues[0] = Strings.get(444);
            } else if (displayMode == 4) {
              aValues[0] = Strings.get(445);
            }
          }
          if (aValues.length >= 4)
            aValues[3] = Strings.get(681) + "+" + Strings.get(1030);
          if (aValues.length >= 7)
            aValues[6] = Strings.get(1703) + "+" + Strings.get(1030);
          break;
        case 1054:
          titleView.setText(Strings.get(342));
          aComboBoxType = Constants.ids1054;
          aValues = Strings.getArray(Constants.labels1054);
          break;
        case 1055:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1055;
          aValues = Strings.getArray(Constants.labels1055);
          break;
        case 1057:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          dataStore = new ExternalImportsHistory(this);
          dataStore.openReadable();
          tempCursor = dataStore.queryGroupBySyncFI();
          nNameColumnIndex = 0;
          nIdColumnIndex = 0;
          break;
        case 1058:
          titleView.setText(Strings.get(508));
          dataStore = new ExternalImportsHistory(this);
          dataStore.openReadable();
          // List modes 10000 and 10001 also filter by the file name in AppGlobals.listParam.
          if (AppGlobals.listMode == 10000 || AppGlobals.listMode == 10001) {
            tempCursor = dataStore.queryBySyncFIAndFileName(AppGlobals.listMode, AppGlobals.listParam);
          } else {
            tempCursor = dataStore.queryBySyncFI(AppGlobals.listMode);
          }
          nNameColumnIndex = 0;
          nIdColumnIndex = 0;
          break;
        case 1059:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1059;
          aValues = Strings.getArray(Constants.labels1059);
          break;
        case 1060:
        {
          if (periodMode == 1)
            titleView.setText(Strings.get(437));
          else
            titleView.setText(Strings.get(1936));
          // At least one row is always listed.
          if (periodCount <= 0)
            periodCount = 1;
          aComboBoxType = new int[periodCount];
          aValues = new String[periodCount];
          // The first month is the current month plus monthOffset, carried into the next year past
          // 12. Example: month 11 with offset 3 gives 14, i.e. month 2 of the next year; the rows
          // then run 02/Y+1, 01/Y+1, 12/Y. With periodMode 1 the rows are just 0 to periodCount-1.
          int year = GeneralFunctions.currentYear();
          int month = GeneralFunctions.currentMonth() + monthOffset;
          while (month > 12) {
            month -= 12;
            year++;
          }
          // counts back month by month, ids as yyyymm
          for (int i = 0; i < periodCount; i++) {
            if (periodMode == 1) {
              aComboBoxType[i] = i;
              aValues[i] = "" + i;
            } else {
              aComboBoxType[i] = year * 100 + month;
              // Single-digit months get a leading zero.
              aValues[i] = (String.valueOf(month).length() == 1 ? "0" : "") + String.valueOf(month) + "/" + String.valueOf(year);
            }
            if (--month <= 0) {
              year--;
              month = 12;
            }
          }
          break;
        }
        case 1061:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1061;
          aValues = Strings.getArray(Constants.labels1061);
          break;
        case 1062:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1062;
          aValues = Constants.names1062();
          break;
        case 1063:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1063;
          aValues = Strings.getArray(Constants.labels1063);
          break;
        case 1064:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1064;
          aValues = Strings.getArray(Constants.labels1064);
          break;
        case 1065:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1065;
          aValues = Strings.getArray(Constants.labels1065);
          break;
        case 1066:
        {
          titleView.setText(Strings.get(2023));
          // The names come from a runtime list; each id is the position, and a null list gives no
          // rows.
          List names = AppGlobals.names1066;
          int namesSize = 0;
          if (names != null)
            namesSize = names.size();
          aComboBoxType = new int[namesSize];
          aValues = new String[namesSize];
          for (int i = 0; i < namesSize; i++) {
            aComboBoxType[i] = i;
            aValues[i] = (String) AppGlobals.names1066.get(i);
          }
          break;
        }
        case 1067:
        {
          titleView.setText(Strings.get(2022));
          List names = AppGlobals.names1067;
          int namesSize = 0;
          if (names != null)
            namesSize = names.size();
          aComboBoxType = new int[namesSize];
          aValues = new String[namesSize];
          for (int i = 0; i < namesSize; i++) {
            aComboBoxType[i] = i;
            aValues[i] = (String) AppGlobals.names1067.get(i);
          }
          break;
        }
        case 1068:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1068;
          aValues = Strings.getArray(Constants.labels1068);
          break;
        case 1069:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1069;
          aValues = Strings.getArray(Constants.labels1069);
          break;
        case 1070:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1070;
          aValues = Constants.names1070();
          if (aValues.length >= 3)
            aValues[2] = Strings.get(681) + "+" + Strings.get(1030);
          if (aValues.length >= 6)
            aValues[5] = Strings.get(1703) + "+" + Strings.get(1030);
          break;
        case 1071:
          // This type sets no title.
          aComboBoxType = Constants.ids1071;
          aValues = Strings.getArray(Constants.labels1071);
          break;
        case 1072:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          accountData = new DatabaseHelper(this);
          accountData.open();
          tempCursor = accountData.getAll();
          // The group-by codes and labels are kept in fields because populateList needs them for
          // every report row.
          codes = Constants.ids1030;
          labels = Strings.getArray(Constants.labels1030);
          nNameColumnIndex = 14;
          nIdColumnIndex = 0;
          break;
        case 1073:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1073;
          aValues = Strings.getArray(Constants.labels1073);
          break;
        case 1074:
        {
          filterEnabled = true;
          // The payments of the path for AppGlobals.activeKey are listed; the calculators
          // populateList needs for each row are created here.
          paymentsAdapter = new PaymentsAdapter(this);
          paymentsAdapter.open(true);
          titleView.setText(Strings.get(508));
          String path = GeneralFunctions.pathFor(AppGlobals.activeKey);
          tempCursor = paymentsAdapter.fetchElementsBySource(path, (short) 4);
          amountCalc = new FinalAmount();
          paymentReading = new Reading();
          editor = new HelperB5();
          if (amountCalc != null)
            amountCalc.initDatabases(this);
          else
            GeneralFunctions.logError("ComboBox.fillData", "finalAmount is null");
          accountDb = new AccountsDatabaseAdapter(this);
          accountDb.openReadable();
          defaultSectionId = accountDb.findAccountIDByName(AppGlobals.activeKey);
          nNameColumnIndex = 1;
          nIdColumnIndex = 0;
          break;
        }
        case 1075:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1075;
          aValues = Strings.getArray(Constants.labels1075);
          break;
        case 1076:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1076;
          aValues = Strings.getArray(Constants.labels1076);
          break;
        case 1077:
        {
          // Rows from mode to minCount inclusive; onCreate ensured minCount is not below mode.
          // Example: 3 to 5 gives the rows 3, 4 and 5.
          int yearCount = minCount - mode + 1;
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[yearCount];
          aValues = new String[yearCount];
          for (int i = 0; i < yearCount; i++) {
            aComboBoxType[i] = mode + i;
            aValues[i] = "" + (mode + i);
          }
          break;
        }
        case 1078:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1078;
          aValues = Strings.getArray(Constants.labels1078);
          break;
        case 1079:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1079;
          aValues = Strings.getArray(Constants.labels1079);
          break;
        case 1080:
        case 1151:
        {
          titleView.setText(Strings.get(508));
          // Both variants list the same language names, and replaceLanguageNames edits that array
          // in place.
          if (comboBoxType == 1151)
            aValues = Constants.LangNames;
          else
            aValues = Constants.LangNames;
          replaceLanguageNames(aValues);
          int arrayLength = aValues.length;
          aComboBoxType = new int[arrayLength];
          // The id is the position, and LangFiles gives each row its icon key and the languageCode
          // returned on click.
          for (int i = 0; i < arrayLength; i++)
            aComboBoxType[i] = i;
          aDescriptions = Constants.LangFiles;
          break;
        }
        case 1081:
          titleView.setText(Strings.get(2212));
          aComboBoxType = Constants.ids1081;
          aValues = Constants.names1081();
          break;
        case 1082:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1082;
          aValues = Strings.getArray(Constants.labels1082);
          break;
        case 1083:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1083;
          aValues = Strings.getArray(Constants.labels1083);
          break;
        case 1084:
          filterEnabled = true;
          titleView.setText(Strings.get(525));
          aComboBoxType = Constants.ids1084;
          aValues = Strings.getArray(Constants.labels1084);
          break;
        case 1085:
          titleView.setText(Strings.get(495));
          aComboBoxType = Constants.ids1085;
          aValues = Strings.getArray(Constants.labels1085);
          break;
        case 1086:
        {
          titleView.setText(Strings.get(508));
          // The first row always exists with id 1; the optional rows take ids 2 and 3 in order, so
          // the array is counted first and filled after.
          short count = 1;
          if (vimeoEnabled)
            count++;
          if (youkuEnabled)
            count++;
          aComboBoxType = new int[count];
          aValues = new String[count];
          aComboBoxType[0] = 1;
          aValues[0] = "YouTube";
          count = 1;
          if (vimeoEnabled) {
            aComboBoxType[count] = 2;
            aValues[count] = "Vimeo";
            count++;
          }
          if (youkuEnabled) {
            aComboBoxType[count] = 3;
            aValues[count] = "Youku";
          }
          break;
        }
        case 1087:
        {
          titleView.setText(Strings.get(508));
          // The states of countryId; if the lookup fails the arrays stay null and no list is
          // built.
          FieldSpec nc = GeneralFunctions.getCurrencyInfo(countryId);
          try {
            aComboBoxType = nc.indexes;
            aValues = nc.names;
          } catch (Exception e) {
            GeneralFunctions.logError("ComboBox.fillData", "countryID=" + countryId + ", " + e.toString());
          }
          break;
        }
        case 1088:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1088;
          aValues = Strings.getArray(Constants.labels1088);
          break;
        case 1089:
          titleView.setText(Strings.get(2299));
          // Five adapters are opened here; the row adapter reaches them through the static
          // accessors. Column 20 is the name.
          categoryRepository = new ActionDatabaseAdapter(this);
          categoryRepository.openReadable();
          accountDb = new AccountsDatabaseAdapter(this);
          accountDb.openReadable();
          actionCategoriesAdapter = new ActionCategoriesAdapter(this);
          actionCategoriesAdapter.useReadableDatabase();
          calendar = new CategoryDatabaseAdapter(this);
          calendar.openReadable();
          dataHelper = new VendorsAdapter(this);
          dataHelper.open();
          tempCursor = categoryRepository.fetchAllLogs(true);
          filterEnabled = true;
          nNameColumnIndex = 20;
          nIdColumnIndex = 0;
          break;
        case 1090:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1090;
          aValues = Strings.getArray(Constants.labels1090);
          break;
        case 1091:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1091;
          aValues = Strings.getArray(Constants.labels1091);
          break;
        case 1092:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1092;
          aValues = Strings.getArray(Constants.labels1092);
          break;
        case 1093:
        case 1222:
          if (comboBoxType == 1222)
            titleView.setText(Strings.get(508));
          else
            titleView.setText(Strings.get(2319));
          // Personal fields for both types; only 1222 shows the general title. Column 5 is the
          // name.
          personalAdapter = new PersonalAdapter(this);
          personalAdapter.open();
          tempCursor = personalAdapter.getAll();
          nNameColumnIndex = 5;
          nIdColumnIndex = 0;
          break;
        case 1094:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1094;
          aValues = Strings.getArray(Constants.labels1094);
          break;
        case 1096:
        {
          titleView.setText(Strings.get(508));
          if (AppGlobals.values1096 == null)
            AppGlobals.values1096 = "";
          // Values come from one comma string; ids start at 1. An empty string still gives one
          // empty row.
          aValues = AppGlobals.values1096.split(",");
          int arrayLength = aValues.length;
          aComboBoxType = new int[arrayLength];
          for (int i = 0; i < arrayLength; i++)
            aComboBoxType[i] = i + 1;
          break;
        }
        case 1097:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1097;
          aValues = Strings.getArray(Constants.labels1097);
          break;
        case 1098:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1098;
          aValues = Strings.getArray(Constants.labels1098);
          break;
        case 1099:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1099;
          aValues = Strings.getArray(Constants.labels1099);
          break;
        case 1100:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1100;
          aValues = Strings.getArray(Constants.labels1100);
          break;
        case 1102:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1102;
          aValues = Strings.getArray(Constants.labels1102);
          break;
        case 1103:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1103;
          aValues = Strings.getArray(Constants.labels1103);
          break;
        case 1104:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1104;
          aValues = Strings.getArray(Constants.labels1104);
          break;
        case 1105:
          titleView.setText(Strings.get(495));
          aComboBoxType = Constants.ids1105;
          aValues = Strings.getArray(Constants.labels1105);
          break;
        case 1106:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1106;
          aValues = Strings.getArray(Constants.labels1106);
          break;
        case 1107:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1107;
          aValues = Strings.getArray(Constants.labels1107);
          break;
        case 1108:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1108;
          aValues = Strings.getArray(Constants.labels1108);
          break;
        case 1110:
          titleView.setText(Strings.get(508));
          aComboBoxType = AppGlobals.ids1110;
          aValues = AppGlobals.labels1110;
          break;
        case 1121:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1121;
          aValues = Constants.names1121();
          if (aValues.length >= 2)
            aValues[1] = Strings.get(442) + "+" + Strings.get(883);
          break;
        case 1122:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1122;
          aValues = Constants.names1122();
          // Ids 14 to 18 get combined labels wherever they appear in the array.
          for (int i = 0; i < aValues.length && i < aComboBoxType.length; i++) {
            int id = aComboBoxType[i];
            if (id == 14)
              aValues[i] = Strings.get(435) + "+" + Strings.get(1024);
            else if (id == 15)
              aValues[i] = Strings.get(435) + "+" + Strings.get(749);
            else if (id == 16)
              aValues[i] = Strings.get(435) + "+" + Strings.get(1025);
            else if (id == 17)
              aValues[i] = Strings.get(435) + "+" + Strings.get(1026);
            else if (id == 18)
              aValues[i] = Strings.get(435) + "+" + Strings.get(1438);
          }
          break;
        case 1124:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1124;
          aValues = Constants.names1124();
          for (int i = 0; i < aValues.length && i < aComboBoxType.length; i++) {
            int id = aComboBoxType[i];
            if (id == 22)
              aValues[i] = Strings.get(483) + "+" + Strings.get(1024);
            else if (id == 23)
              aValues[i] = Strings.get(483) + "+" + Strings.get(1025);
            else if (id == 24)
              aValues[i] = Strings.get(483) + "+" + Strings.get(1026);
            else if (id == 25)
              aValues[i] = Strings.get(483) + "+" + Strings.get(1438);
            else if (id == 38)
              aValues[i] = Strings.get(483) + "+" + Strings.get(767);
          }
          break;
        case 1125:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1125;
          aValues = Strings.getArray(Constants.labels1125);
          break;
        case 1127:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1127;
          aValues = Strings.getArray(Constants.labels1127);
          break;
        case 1128:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1128;
          aValues = Strings.getArray(Constants.labels1128);
          break;
        case 1130:
        {
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          // The extended build adds one row with id 2 in fourth place, ahead of the last two.
          if (GeneralFunctions.isExtended()) {
            aValues = new String[6];
            aComboBoxType = new int[6];
          } else {
            aValues = new String[5];
            aComboBoxType = new int[5];
          }
          aValues[0] = Strings.get(606);
          aComboBoxType[0] = 1;
          aValues[1] = Strings.get(370);
          aComboBoxType[1] = 6;
          aValues[2] = Strings.get(2502);
          aComboBoxType[2] = 7;
          int k1 = 3;
          if (GeneralFunctions.isExtended()) {
            aValues[k1] = Strings.get(2414);
            aComboBoxType[k1] = 2;
            k1++;
          }
          aValues[k1] = Strings.get(2827);
          aComboBoxType[k1] = 4;
          k1++;
          aValues[k1] = Strings.get(622);
          aComboBoxType[k1] = 3;
          break;
        }
        case 1131:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1131;
          aValues = Strings.getArray(Constants.labels1131);
          break;
        case 1132:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1132;
          aValues = Strings.getArray(Constants.labels1132);
          break;
        case 1133:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1133;
          aValues = Strings.getArray(Constants.labels1133);
          break;
        case 1134:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1134;
          aValues = Strings.getArray(Constants.labels1134);
          break;
        case 1135:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1135;
          aValues = Strings.getArray(Constants.labels1135);
          break;
        case 1136:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1136;
          aValues = Strings.getArray(Constants.labels1136);
          break;
        case 1137:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1137;
          aValues = Strings.getArray(Constants.labels1137);
          break;
        case 1138:
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[5];
          aValues = new String[5];
          // Five rows, with ids and labels 3 to 7.
          for (int i = 0; i < 5; i++) {
            aComboBoxType[i] = i + 3;
            aValues[i] = String.valueOf(aComboBoxType[i]);
          }
          break;
        case 1139:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1139;
          aValues = Strings.getArray(Constants.labels1139);
          break;
        case 1140:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1140;
          aValues = Strings.getArray(Constants.labels1140);
          break;
        case 1141:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1141;
          aValues = Strings.getArray(Constants.labels1141);
          break;
        case 1142:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1142;
          aValues = Constants.names1142();
          // The row with id 112 gets a combined label.
          for (int j = 0; j < aValues.length && j < aComboBoxType.length; j++) {
            if (aComboBoxType[j] == 112)
              aValues[j] = Strings.get(443) + "++";
          }
          break;
        case 1143:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1143;
          aValues = Strings.getArray(Constants.labels1143);
          break;
        case 1144:
        {
          titleView.setText(Strings.get(508));
          aValues = Constants.names1144;
          int arrayLength = aValues.length;
          aComboBoxType = new int[arrayLength];
          for (int i = 0; i < arrayLength; i++)
            aComboBoxType[i] = i;
          aDescriptions = Constants.descriptions1144;
          break;
        }
        case 1145:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1145;
          aValues = Constants.names1145();
          break;
        case 1146:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1146;
          aValues = Constants.names1146();
          break;
        case 1147:
        {
          titleView.setText(Strings.get(508));
          String lang = GeneralFunctions.getLanguage();
          String comma = "";
          // Hebrew puts a colon after the first word of the first three labels.
          if (lang.equals("he") || lang.equals("iw")) {
            comma = ":";
          }
          aValues = new String[]{
            Strings.get(284) + comma + " " + Strings.get(145) + "+" + Strings.get(767),
            Strings.get(284) + comma + " " + Strings.get(146) + "+" + Strings.get(767),
            Strings.get(284) + comma + " " + Strings.get(142) + "+" + Strings.get(767),
            Strings.get(2601),
            Strings.get(2602)
          };
          aComboBoxType = new int[]{1, 2, 3, 4, 5};
          break;
        }
        case 1148:
          titleView.setText(Strings.get(508));
          aValues = new String[]{
            Strings.get(424),
            Strings.get(747) + "," + Strings.get(751) + "," + Strings.get(754),
            Strings.get(747) + "," + Strings.get(751) + "+" + Strings.get(754),
            Strings.get(747) + "+" + Strings.get(751) + "," + Strings.get(754),
            Strings.get(3073) + "," + Strings.get(751) + "," + Strings.get(754),
            Strings.get(3073) + "," + Strings.get(751) + "+" + Strings.get(754) };
          aComboBoxType = new int[]{0, 1, 2, 3, 4, 5};
          break;
        case 1149:
        {
          filterEnabled = true;
          aValues = new String[4];
          String folderLabel = Strings.get(2593);
          // The first row names the app folder with its absolute path when it is known.
          File hwFolder = GeneralFunctions.getAppFolder(this);
          aValues[0] = folderLabel;
          if (hwFolder != null)
            aValues[0] = aValues[0] + " " + hwFolder.getAbsolutePath();
          aValues[1] = folderLabel + "\n/sdcard/HandWallet/";
          aValues[2] = Strings.get(2592);
          aValues[3] = Strings.get(2816);
          aComboBoxType = new int[]{0, 1, 2, 3};
          break;
        }
        case 1150:
          titleView.setText(Strings.get(508));
          aValues = new String[]{
            Strings.get(424),
            Strings.get(747) + "," + Strings.get(751) + "," + Strings.get(754),
            Strings.get(747) + "," + Strings.get(751) + "+" + Strings.get(754) };
          aComboBoxType = new int[]{0, 1, 2};
          break;
        case 1152:
        {
          titleView.setText(Strings.get(2689));
          // Every charset available on the device, by display name, in the sorted order of the
          // canonical names; the id is the position.
          SortedMap<String, Charset> charsets = Charset.availableCharsets();
          Set<String> names = charsets.keySet();
          Iterator iterator = names.iterator();
          aComboBoxType = new int[names.size()];
          aValues = new String[names.size()];
          int counter = 0;
          while (iterator.hasNext()) {
            Charset cs = charsets.get((String) iterator.next());
            String displayName = cs.displayName();
            cs.canEncode();
            aComboBoxType[counter] = counter;
            aValues[counter] = displayName;
            counter++;
          }
          break;
        }
        case 1153:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1153;
          aValues = Strings.getArray(Constants.labels1153);
          // Labels 3 and 4 are replaced when at least four exist.
          if (aValues != null && aValues.length >= 4) {
            aValues[2] = Strings.get(751) + "+";
            aValues[3] = Strings.get(751) + "-";
          }
          break;
        case 1154:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1154;
          aValues = Constants.names1154();
          if (aValues != null && aValues.length >= 7) {
            aValues[5] = Strings.get(751) + "+";
            aValues[6] = Strings.get(751) + "-";
          }
          break;
        case 1155:
          titleView.setText(Strings.get(2755));
          aComboBoxType = Constants.ids1155;
          aValues = Strings.getArray(Constants.labels1155);
          break;
        case 1156:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1156;
          aValues = Strings.getArray(Constants.labels1156);
          break;
        case 1157:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1157;
          aValues = Strings.getArray(Constants.labels1157);
          break;
        case 1158:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1158;
          aValues = Strings.getArray(Constants.labels1158);
          break;
        case 1159:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1159;
          aValues = Strings.getArray(Constants.labels1159);
          break;
        case 1160:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1160;
          aValues = Strings.getArray(Constants.labels1160);
          break;
        case 1161:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1161;
          aValues = Strings.getArray(Constants.labels1161);
          break;
        case 1162:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1162;
          aValues = Strings.getArray(Constants.labels1162);
          break;
        case 1163:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1163;
          aValues = Strings.getArray(Constants.labels1163);
          break;
        case 1165:
          titleView.setText(Strings.get(2755));
          aComboBoxType = Constants.ids1165;
          aValues = Strings.getArray(Constants.labels1165);
          break;
        case 1166:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1166;
          aValues = Strings.getArray(Constants.labels1166);
          break;
        case 1167:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1167;
          aValues = Strings.getArray(Constants.labels1167);
          break;
        case 1168:
        {
          titleView.setText(Strings.get(508));
          filterEnabled = true;
          aComboBoxType = new int[7];
          // Seven fixed combined labels with ids 10 to 16.
          aValues = new String[] {
                                   Strings.get(2406) + "-" + Strings.get(369),
                                   Strings.get(2406) + "-" + Strings.get(2325),
                                   Strings.get(2406) + "-" + Strings.get(2839),
                                   Strings.get(2407) + "-" + Strings.get(369),
                                   Strings.get(2407) + "-" + Strings.get(2325),
                                   Strings.get(2836),
                                   Strings.get(2835)
                                 };
          for (int i = 0; i < 7; i++)
            aComboBoxType[i] = i + 10;
          break;
        }
        case 1169:
          titleView.setText(Strings.get(2837));
          aComboBoxType = Constants.ids1006;
          aValues = Strings.getArray(Constants.labels1006);
          break;
        case 1170:
          titleView.setText(Strings.get(508));
          aValues = new String[] { Strings.get(3075) + ", " + Strings.get(3082), Strings.get(3075), Strings.get(3076) };
          aComboBoxType = new int[] { 4, 1, 2 };
          break;
        case 1171:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1171;
          aValues = Strings.getArray(Constants.labels1171);
          securityList = true;
          break;
        case 1172:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1172;
          aValues = Strings.getArray(Constants.labels1172);
          break;
        case 1173:
          titleView.setText(Strings.get(508));
          aValues = new String[] { Strings.get(3077), Strings.get(3076), Strings.get(3075) };
          aComboBoxType = new int[] { 1, 2, 3 };
          break;
        case 1174:
          titleView.setText(Strings.get(342));
          aComboBoxType = Constants.ids1174;
          aValues = Constants.names1174();
          // The first label is replaced by a combined label.
          aValues[0] = Strings.get(1314) + "/" + Strings.get(1315);
          break;
        case 1175:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1175;
          aValues = Strings.getArray(Constants.labels1175);
          break;
        case 1176:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1176;
          aValues = Strings.getArray(Constants.labels1176);
          // The fourth label depends on AppGlobals.autoSetting.
          if (AppGlobals.autoSetting == 1)
            aValues[3] = Strings.get(3468);
          else
            aValues[3] = Strings.get(3467);
          break;
        case 1177:
          titleView.setText(Strings.get(508));
          aValues = new String[] {
                                   Strings.get(335),
                                   Strings.get(3076) + ", " + Strings.get(2556) + " " + Strings.get(3733),
                                   Strings.get(3076) + ", " + Strings.get(2556) + " " + Strings.get(3735),
                                   Strings.get(3078),
                                   Strings.get(3075),
                                   Strings.get(3077)
                                 };
          aComboBoxType = new int[] { 1, 2, 3, 4, 5, 6 };
          break;
        case 1178:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1178;
          aValues = Strings.getArray(Constants.labels1178);
          break;
        case 1179:
        case 1180:
        case 1238:
          titleView.setText(Strings.get(508));
          filterEnabled = true;

          // The first pass counts the selected accounts and notes whether user ids or wallet ids
          // differ between accounts; those parts are added to the labels only when they differ, so
          // rows can be told apart. The second pass writes one row per selected account.
          if (AppGlobals.accounts != null) {
            int accountsNumber = 0;
            boolean canUseUserName = false;
            boolean canUseTokenHash = false;
            String lastUserName = "";
            String lastAccountsHash = "";
            for (int i = 0; i < AppGlobals.accounts.size(); i++) {
              AccountInfo ay = (AccountInfo) AppGlobals.accounts.get(i);
              if (ay == null)
                continue;

              if (ay.selected)
                accountsNumber++;

              if (ay.userId != null && ay.userId.length() > 0) {
                if (lastUserName.length() == 0) {
                  lastUserName = ay.userId;
                } else {
                  if (ay.userId.equals(lastUserName) == false)
                    canUseUserName = true;
                }
              }

              if (ay.walletId != null && ay.walletId.length() > 0) {
                if (lastAccountsHash.length() == 0) {
                  lastAccountsHash = ay.walletId;
                } else {
                  if (ay.walletId.equals(lastAccountsHash) == false)
                    canUseTokenHash = true;
                }
              }
            }

            aComboBoxType = new int[accountsNumber];
            aValues = new String[accountsNumber];
            displayNames = new String[accountsNumber];

            // The id is written before the skip test, so a skipped account's slot is overwritten
            // by the next selected one.
            for (int i = 0, dataSetToExportCount2 = 0; dataSetToExportCount2 < accountsNumber && i < AppGlobals.accounts.size(); i++) {
              AccountInfo ay = (AccountInfo) AppGlobals.accounts.get(i);
              aComboBoxType[dataSetToExportCount2] = dataSetToExportCount2;
              if (ay == null || ay.selected == false)
                continue;

              displayNames[dataSetToExportCount2] = ay.id;
              aValues[dataSetToExportCount2] = "";
              // Example: day, month and year present with differing wallet ids give
              // "<day>/<month>/<year> W<wallet>"; an account with no parts falls back to its id.
              if (ay.day.length() > 0 && ay.month.length() > 0 && ay.year.length() > 0) {
                aValues[dataSetToExportCount2] = ay.day + "/" + ay.month + "/" + ay.year;
                if (ay.hour.length() > 0 && ay.minute.length() > 0) {
                  aValues[dataSetToExportCount2] = aValues[dataSetToExportCount2] + " " + ay.hour + ":" + ay.minute;
                }
              }

              if (canUseTokenHash && ay.walletId.length() > 0) {
                if (aValues[dataSetToExportCount2].length() > 0)
                  aValues[dataSetToExportCount2] = aValues[dataSetToExportCount2] + " ";
                aValues[dataSetToExportCount2] = aValues[dataSetToExportCount2] + "W" + ay.walletId;
              }

              if (canUseUserName && ay.userId.length() > 0) {
                if (aValues[dataSetToExportCount2].length() > 0)
                  aValues[dataSetToExportCount2] = aValues[dataSetToExportCount2] + "\n";
                aValues[dataSetToExportCount2] = aValues[dataSetToExportCount2] + "UserID " + ay.userId;
              }

              if (aValues[dataSetToExportCount2].length() <= 0)
                aValues[dataSetToExportCount2] = ay.id;

              dataSetToExportCount2++;
            }
          }
          break;
        case 1181:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1181;
          aValues = Strings.getArray(Constants.labels1181);
          break;
        case 1182:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1182;
          aValues = Strings.getArray(Constants.labels1182);
          break;
        case 1183:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aValues = new String[] { "Mint.com" };
          aComboBoxType = new int[] { 28 };
          break;
        case 1184:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aValues = new String[] { "Mint.com", "PayPal.com" };
          aComboBoxType = new int[] { 28, 29 };
          break;
        case 1185:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1185;
          aValues = Strings.getArray(Constants.labels1185);
          break;
        case 1186:
        {
          filterEnabled = true;
          ArrayList names = new ArrayList<>(0);
          ArrayList ids = new ArrayList<>(0);
          ArrayList imageIds = new ArrayList<>(0);
          ArrayList types = new ArrayList<>(0);

          // Everything linked to action ownerId is listed: its groups (type 1), partners (4),
          // projects (5), contact (2) and vendor (3, only above 0). The type becomes the row level
          // and is returned as type on click.
          if (ownerId > 0L) {
            titleView.setText(Strings.get(342));
            ActionCategoriesAdapter groups = new ActionCategoriesAdapter(this);
            groups.useReadableDatabase();
            Cursor cur = groups.queryPricesByAction(ownerId);
            if (cur != null) {
              while (cur.isAfterLast() == false) {
                long lp = cur.getLong(2);
                // Groups whose name is empty are left out; partners are filtered the same way.
                String groupName = GeneralFunctions.groupName(lp, AppGlobals.groups);
                if (groupName == null)
                  groupName = "";
                if (groupName.length() > 0) {
                  int id = (int) lp;
                  ids.add(id);
                  names.add(groupName);
                  imageIds.add(CategoryDatabaseAdapter.getCategoryIcon(id));
                  types.add(1);
                }
                cur.moveToNext();
              }
              cur.close();
            }

            if (AppGlobals.partners != null) {
              ActionPersonsAdapter pt = new ActionPersonsAdapter(this);
              pt.open();
              Cursor partnerCursor = pt.queryPersonsForAction(ownerId);
              if (partnerCursor != null) {
                while (partnerCursor.isAfterLast() == false) {
                  long lp = partnerCursor.getLong(2);
                  String partnerName = AppGlobals.partners.getName(lp);
                  if (partnerName == null)
                    partnerName = "";
                  if (partnerName.length() > 0) {
                    ids.add((int) lp);
                    names.add(partnerName);
                    imageIds.add(R.drawable.adv_partners);
                    types.add(4);
                  }
                  partnerCursor.moveToNext();
                }
                partnerCursor.close();
              }
            }

            if (AppGlobals.projects != null) {
              ExpenseStore projs = new ExpenseStore(this);
              projs.open();
              Cursor projectCursor = projs.queryProjectsForAction(ownerId);
              if (projectCursor != null) {
                while (projectCursor.isAfterLast() == false) {
                  long lp = projectCursor.getLong(2);
                  String projectName = AppGlobals.projects.getName(lp);
                  ids.add((int) lp);
                  names.add(projectName);
                  imageIds.add(R.drawable.adv_projects);
                  types.add(5);
                  projectCursor.moveToNext();
                }
                projectCursor.close();
              }
            }

            // Contact and vendor come from the action record itself (columns 5 and 7).
            ActionDatabaseAdapter records = new ActionDatabaseAdapter(this).openReadable();
            if (records != null) {
              Cursor recordCursor = records.fetchById(ownerId);
              if (recordCursor != null) {
                if (AppGlobals.contacts != null) {
                  long lp = recordCursor.getLong(5);
                  ids.add((int) lp);
                  names.add(AppGlobals.contacts.getName(lp));
                  imageIds.add(AppGlobals.contacts.get(lp).iconId);
                  types.add(2);
                }

                if (AppGlobals.vendors != null) {
                  long lp = recordCursor.getLong(7);
                  if (lp > 0L) {
                    ids.add((int) lp);
                    names.add(AppGlobals.vendors.get(lp).name);
                    imageIds.add(R.drawable.adv_vendor);
                    types.add(3);
                  }
                }

                recordCursor.close();
              }
            }
          }

          aNames = names;
          aIds = ids;
          aImageIds = imageIds;
          aTypes = types;
          break;
        }
        case 1187:
        {
          // A first row with id 0, the supported languages with ids from 1, and a last row with id
          // -1. Example: three languages give five rows.
          List reports = AppGlobals.supportedLanguages;
          int cbSize;
          if (reports != null)
            cbSize = reports.size() + 2;
          else
            cbSize = 2;
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[cbSize];
          aValues = new String[cbSize];
          aValues[0] = Strings.get(335);
          aComboBoxType[0] = 0;
          if (AppGlobals.supportedLanguages != null) {
            for (int i = 0; i < AppGlobals.supportedLanguages.size(); i++) {
              aComboBoxType[i + 1] = i + 1;
              aValues[i + 1] = (String) AppGlobals.supportedLanguages.get(i);
            }
          }
          aValues[cbSize - 1] = Strings.get(142);
          aComboBoxType[cbSize - 1] = -1;
          break;
        }
        case 1188:
          titleView.setText(Strings.get(508));
          aValues = TimeZone.getAvailableIDs();
          if (aValues == null)
            aValues = new String[0];

          aComboBoxType = new int[aValues.length];
          for (int i = 0; i < aValues.length; i++) {
            aComboBoxType[i] = i;
            // Each time zone id is replaced by its display name; the id is the position.
            aValues[i] = TimeZone.getTimeZone(aValues[i]).getDisplayName();
          }
          break;
        case 1189:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1189;
          aValues = Strings.getArray(Constants.labels1189);
          break;
        case 1190:
          aComboBoxType = Constants.ids1190;
          aValues = Constants.names1190;
          break;
        case 1191:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1191;
          aValues = Strings.getArray(Constants.labels1191);
          filterEnabled = true;
          break;
        case 1192:
        {
          titleView.setText(Strings.get(508));
          List names = AppGlobals.names1192;
          int namesSize = 0;
          if (names != null)
            namesSize = names.size();
          aComboBoxType = new int[namesSize];
          aValues = new String[namesSize];
          for (int i = 0; i < namesSize; i++) {
            aComboBoxType[i] = i;
            aValues[i] = (String) AppGlobals.names1192.get(i);
          }
          break;
        }
        case 1193:
          titleView.setText(Strings.get(508));
          aComboBoxType = Strings.toInts(Constants.ids1193);
          aValues = Strings.getArray(Constants.labels1193);
          // shareStatus 2 replaces the second row's label and sets its id to 3; the same rule
          // holds for 1194 and 1195.
          if (variantMode == 2 && aComboBoxType.length >= 2 && aValues.length >= 2) {
            aValues[1] = Strings.get(3453);
            aComboBoxType[1] = 3;
          }
          break;
        case 1194:
          titleView.setText(Strings.get(508));
          aComboBoxType = Strings.toInts(Constants.ids1194);
          aValues = Strings.getArray(Constants.labels1194);
          if (variantMode == 2 && aComboBoxType.length >= 2 && aValues.length >= 2) {
            aValues[1] = Strings.get(3454);
            aComboBoxType[1] = 3;
          }
          break;
        case 1195:
          titleView.setText(Strings.get(508));
          aComboBoxType = Strings.toInts(Constants.ids1195);
          aValues = Constants.names1195();
          if (variantMode == 2 && aComboBoxType.length >= 2 && aValues.length >= 2) {
            aValues[1] = Strings.get(3455);
            aComboBoxType[1] = 3;
          }
          // The third and fourth labels are always replaced by combined labels when present.
          if (aComboBoxType.length >= 4 && aValues.length >= 4) {
            aValues[2] = Strings.get(749) + "+" + Strings.get(1024);
            aValues[3] = Strings.get(1325) + "+" + Strings.get(1326);
          }
          break;
        case 1196:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1196;
          aValues = Strings.getArray(Constants.labels1196);
          break;
        case 1197:
        {
          titleView.setText(Strings.get(3583));
          // Row 0 is always present; one cloud row with id -1 when a cloud account exists with
          // provider 1 to 3; then one row per non-null server with its own id. The counting pass
          // counts exactly what the filling pass writes.
          int arrayLength = 1;
          if (AppGlobals.cloudAccountCount > 0) {
            int provider = AppGlobals.cloudProvider;
            if (provider == 1 || provider == 2 || provider == 3)
              arrayLength = 2;
          }
          if (AppGlobals.servers != null)
            for (int j = 0; j < AppGlobals.servers.size(); j++) {
              if ((ServerInfo) AppGlobals.servers.get(j) != null)
                arrayLength++;
            }

          aComboBoxType = new int[arrayLength];
          aValues = new String[arrayLength];
          aComboBoxType[0] = 0;
          aValues[0] = Strings.get(283);

          int count2 = 1;
          if (AppGlobals.cloudAccountCount > 0) {
            int provider = AppGlobals.cloudProvider;
            if (provider == 1 || provider == 2 || provider == 3) {
              aComboBoxType[count2] = -1;
              aValues[count2] = AppGlobals.cloudName;
              count2++;
            }
          }
          if (AppGlobals.servers != null)
            for (int j = 0; j < AppGlobals.servers.size(); j++) {
              ServerInfo sinf = (ServerInfo) AppGlobals.servers.get(j);
              if (sinf == null)
                continue;
              aComboBoxType[count2] = sinf.id;
              aValues[count2] = sinf.name;
              count2++;
            }
          break;
        }
        case 1198:
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[] { 0, 1, 2 } ;
          aValues = new String[] { Strings.get(283), "\u2191", "\u2193" } ;
          break;
        case 1199:
        {
          titleView.setText(Strings.get(508));
          VersionInfo versionInfo = Features.getVersionInfo();
          filterEnabled = true;
          // API level 11 and up gets three more rows.
          if (Build.VERSION.SDK_INT >= 11) {
              aComboBoxType = new int[] { 0, 1, 2, 3, 10, 99 } ;
              aValues = new String[] { Strings.get(2434), Strings.get(401), Strings.get(3479), Strings.get(401) + " + " + Strings.get(3479), Strings.get(401) + " - HandWallet", versionInfo.name } ;
          } else {
              aComboBoxType = new int[] { 0, 10, 99 } ;
              aValues = new String[] { Strings.get(2434), Strings.get(401) + " - HandWallet", versionInfo.name } ;
          }
          break;
        }
        case 1200:
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[] { 0, 1 } ;
          aValues = new String[] { Strings.get(3482), Strings.get(3483) } ;
          break;
        case 1201:
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[] { 0, 1, 2 } ;
          aValues = new String[] { Strings.get(2434), Strings.get(281), Strings.get(282) } ;
          break;
        case 1202:
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[] { 0, 1 } ;
          aValues = new String[4];
          aValues[0] = Strings.get(3481);
          aValues[1] = Strings.get(3480);
          break;
        case 1203:
        {
          titleView.setText(Strings.get(508));
          // Two passes over the 19 issuers: count the supported and enabled ones, then fill; the
          // id is the index plus 1.
          int issuersSize = 0;
          for (int i = 0; i < 19; i++)
            if (GeneralFunctions.isSupported(i) && Features.isEnabled(i))
              issuersSize++;

          aComboBoxType = new int[issuersSize];
          aValues = new String[issuersSize];
          issuersSize = 0;
          for (int i = 0; i < 19; i++) {
            if (GeneralFunctions.isSupported(i) && Features.isEnabled(i)) {
              aComboBoxType[issuersSize] = i + 1;
              aValues[issuersSize] = Strings.get(Constants.labels1203[i]);
              issuersSize++;
            }
          }
          break;
        }
        case 1204:
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[28];
          aValues = new String[28];
          // Days 1 to 28.
          for (int i = 1; i <= 28; i++) {
            aComboBoxType[i-1] = i;
            aValues[i-1] = Integer.toString(i);
          }
          break;
        case 1205:
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[12];
          aValues = new String[12];
          for (int i = 1; i <= 12; i++) {
            aComboBoxType[i-1] = i;
            aValues[i-1] = Integer.toString(i);
          }
          break;
        case 1206:
        case 1207:
          titleView.setText(Strings.get(508));
          aValues = new String[2];
          if (comboBoxType == 1206)
            aValues[0] = Strings.get(3501);
          else
            aValues[0] = Strings.get(3502);
          aComboBoxType = new int[] { 1, 2 };
          aValues[1] = Strings.get(3500);
          break;
        case 1208:
        {
          titleView.setText(Strings.get(508));
          // Banks come from a JSON object with a banks array. The name uses name_<language> when
          // present and not empty, otherwise name. A last row with id 99 is added.
          String banksJson = DataStore.loadBanks(this, countryId);
          JSONArray banksArray = new JSONObject(banksJson).getJSONArray("banks");
          aComboBoxType = new int[banksArray.length() + 1];
          aValues = new String[banksArray.length() + 1];
          for (int i = 0; i < banksArray.length(); i++) {
            JSONObject bankObject = banksArray.getJSONObject(i);
            if (bankObject != null) {
              aComboBoxType[i] = bankObject.getInt("id");
              aValues[i] = "";
              try { aValues[i] = bankObject.getString("name_" + GeneralFunctions.getLanguage()); } catch (Throwable ign) {}
              if (aValues[i] == null)  aValues[i] = "";
              if (aValues[i].length() == 0)
                aValues[i] = bankObject.getString("name");
            }
          }
          aComboBoxType[banksArray.length()] = 99;
          aValues[banksArray.length()] = Strings.get(1313);
          break;
        }
        case 1209:
        {
          titleView.setText(Strings.get(508));
          // Only sources with status 1 are listed, and only when sync is at least 1; sid becomes
          // the id and url the label. A null response leaves the arrays null, so no list is built.
          JSONObject jsonResponse = DataStore.loadSources(this, financeInstitute);
          if (jsonResponse != null) {
            JSONArray streamsArray = null;
            int aSources = 0;
            try {
              if (jsonResponse.getInt("sync") >= 1)
                streamsArray = jsonResponse.getJSONArray("sources");
            } catch (Throwable ign) {}

            if (streamsArray != null) {
              try {
                for (int i = 0; i < streamsArray.length(); i++) {
                  try {
                    JSONObject streamJSON = streamsArray.getJSONObject(i);
                    if (streamJSON != null && streamJSON.getInt("status") == 1)
                      aSources++;
                  } catch (Throwable ign) {}
                }
              } catch (Throwable ign) {}
            }

            aComboBoxType = new int[aSources];
            aValues = new String[aSources];
            // copy the active sources only
            if (aSources > 0) {
              aSources = 0;
              for (int i = 0; i < streamsArray.length(); i++) {
                try {
                  JSONObject streamJSON = streamsArray.getJSONObject(i);
                  if (streamJSON != null && streamJSON.getInt("status") == 1) {
                    aComboBoxType[aSources] = streamJSON.getInt("sid");
                    aValues[aSources] = streamJSON.getString("url");
                    aSources++;
                  }
                } catch (Throwable ign) {}
              }
            }
          }
          break;
        }
        case 1210:
        {
          // Builds the full text list used for editing translations: the option groups from
          // buildOptions come first, then one row per id with its current and English text.
          filterEnabled = true;
          largeRows = true;
          // Rows are 40 dp high, converted to pixels.
          rowHeight = (int) GeneralFunctions.dpToPx(this, 40.0F);
          titleView.setText(Strings.get(508));

          allNames = new String[3748];
          allDescriptions = new String[3748];
          allNames[0] = "";
          // allNames[i] is the current text of id i.
          for (int i = 1; i < allNames.length; i++)
            allNames[i] = Strings.get(i);

          allDescriptions[0] = "";
          GeneralFunctions.loadTexts(new Locale("en"), allDescriptions, this); // English names

          // The counting pass sizes the arrays, the filling pass writes the group rows at their
          // start.
          int preCurrenciesLength = buildOptions(false, null, null);
          aComboBoxType = new int[allNames.length + preCurrenciesLength];
          aValues = new String[allNames.length + preCurrenciesLength];
          buildOptions(true, aValues, aComboBoxType);
          // Example: with 5 group rows, id 1 sits at index 5 and id 3747 at index 3751.
          for (int i = 1; i < allNames.length; i++)
            aComboBoxType[i-1+preCurrenciesLength] = i;
          for (int i = 1; i < allNames.length; i++)
            aValues[i-1+preCurrenciesLength] = allNames[i] + "\n" + allDescriptions[i];
          break;
        }
        case 1212:
          titleView.setText(Strings.get(508));
          aComboBoxType = Strings.toInts(Constants.ids1212);
          aValues = Strings.getArray(Constants.labels1212);
          break;
        case 1213:
          titleView.setText(Strings.get(508));
          aComboBoxType = Strings.toInts(Constants.ids1213);
          aValues = Strings.getArray(Constants.labels1213);
          break;
        case 1214:
          titleView.setText(Strings.get(3562));
          aComboBoxType = AppGlobals.ids1214;
          // Eighteen fixed labels matching AppGlobals.ids1214.
          aValues = new String[] {
            Strings.get(435),
            Strings.get(699) + "/" + Strings.get(700), Strings.get(442),
            Strings.get(916) + "/" + Strings.get(917), Strings.get(437),
            Strings.get(443),
            Strings.get(1004) + "/" + Strings.get(1005), Strings.get(444),
            Strings.get(1060) + "/" + Strings.get(1061), Strings.get(445),
            Strings.get(1069) + "/" + Strings.get(1070), Strings.get(446),
            Strings.get(1078) + "/" + Strings.get(1078), Strings.get(439),
            Strings.get(440), Strings.get(451),
            Strings.get(449), Strings.get(2833) };
          break;
        case 1215:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1215;
          aValues = Strings.getArray(Constants.labels1215);
          break;
        case 1216:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1216;
          aValues = Strings.getArray(Constants.labels1216);
          break;
        case 1217:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1217;
          aValues = Strings.getArray(Constants.labels1217);
          break;
        case 1218:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1218;
          aValues = Strings.getArray(Constants.labels1218);
          break;
        case 1219:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1219;
          aValues = Strings.getArray(Constants.labels1219);
          break;
        case 1220:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1220;
          aValues = Strings.getArray(Constants.labels1220);
          break;
        case 1221:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1221;
          aValues = Strings.getArray(Constants.labels1221);
          break;
        case 1223:
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[] { 2 };
          aValues = Strings.getArray(new short[] { 2475 });
          break;
        case 1224:
          titleView.setText(Strings.get(508));
          // Locations are the distinct places stored with actions; column 6 is the name.
          categoryRepository = new ActionDatabaseAdapter(this).openReadable();
          tempCursor = categoryRepository.fetchDistinctLocations();
          nNameColumnIndex = 6;
          nIdColumnIndex = 0;
          break;
        case 1225:
          titleView.setText(Strings.get(514));
          aComboBoxType = Constants.ids1225;
          aValues = Strings.getArray(Constants.labels1225);
          break;
        case 1226:
          titleView.setText(Strings.get(514));
          aComboBoxType = Constants.ids1226;
          aValues = Strings.getArray(Constants.labels1226);
          break;
        case 1227:
          titleView.setText(Strings.get(514));
          aComboBoxType = Constants.ids1227;
          aValues = Strings.getArray(Constants.labels1227);
          break;
        case 1228:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1228;
          aValues = Strings.getArray(Constants.labels1228);
          break;
        case 1229:
        {
          filterEnabled = true;
          titleView.setText(Strings.get(3656));
          // One row per print history record: a target or kind label followed by a date
          // description.
          int aPrintArraySize = AppGlobals.printHistory.size();

          aComboBoxType = new int[aPrintArraySize];
          aValues = new String[aPrintArraySize];
          for (int i = 0; i < aPrintArraySize; i++) {
            aComboBoxType[i] = i;

            aValues[i] = "";
            PrintRecord aPrintInfo = (PrintRecord) AppGlobals.printHistory.get(i);
            // Kind 3 has a fixed label; others name the target, with a suffix for kinds 1 and 2.
            if (aPrintInfo.kind == 3)
              aValues[i] = Strings.get(883);
            else {
              if (aPrintInfo.target == 1 && aPrintInfo.targetId == 0L)
                aValues[i] = Strings.get(145) + "/" + Strings.get(146);
              else if (Printers.getDefault(this) != null)
                aValues[i] = GeneralFunctions.printTargetName(Printers.getDefault(this), aPrintInfo.target, aPrintInfo.targetId);

              if (aPrintInfo.kind == 1)
                aValues[i] += "-" + Strings.get(1030);
              else if (aPrintInfo.kind == 2)
                aValues[i] += "-" + Strings.get(435) + "+" + Strings.get(1030);
            }
            aValues[i] += " ";

            String sStartDate = GeneralFunctions.formatDate(aPrintInfo.startTime);
            String sEndDate = GeneralFunctions.formatDate(aPrintInfo.endTime);

            // true when the range ends on the last day of a month
            boolean fullRange;
            int d1, d2, m1, m2, y1, y2;
            // For calendar type 1 the dates are converted with PersianCalendar; the range counts
            // as ending on a month end when the end is day 31 of months 1 to 6, day 30 of months 7
            // to 11, or when the next day falls in month 1.
            if (AppGlobals.calendarType == 1) {
              CalendarConverter calendar = new CalendarConverter();
              PersianCalendar startDate = new PersianCalendar(calendar, new Date(aPrintInfo.startTime));
              PersianCalendar endDate = new PersianCalendar(calendar, new Date(aPrintInfo.endTime));
              d1 = startDate.day;
              m1 = startDate.month;
              y1 = startDate.year;
              d2 = endDate.day;
              m2 = endDate.month;
              y2 = endDate.year;

              if ((m2 >= 1 && m2 <= 6 && d2 == 31) || (m2 >= 7 && m2 <= 11 && d2 == 30))
                fullRange = true;
              else {
                PersianCalendar nextDay = new PersianCalendar(calendar, new Date(aPrintInfo.endTime + 86400000L));
                fullRange = nextDay.month == 1;
              }
            } else {
              d1 = GeneralFunctions.dayOf(aPrintInfo.startTime);
              m1 = GeneralFunctions.monthOf(aPrintInfo.startTime);
              y1 = GeneralFunctions.yearOf(aPrintInfo.startTime);
              d2 = GeneralFunctions.dayOf(aPrintInfo.endTime);
              m2 = GeneralFunctions.monthOf(aPrintInfo.endTime);
              y2 = GeneralFunctions.yearOf(aPrintInfo.endTime);
              // Otherwise the end day must equal the month's length.
              fullRange = d2 == GeneralFunctions.daysInMonth(m2, y2);
            }

            if (d1 == d2 && m1 == m2 && y1 == y2) { // single day
              aValues[i] = sStartDate;
            } else if (d1 == 1 && fullRange) { // whole months
              // Example: day 1 of month 1 to the last day of month 12 in one year shows only the
              // year; months 3 to 5 of one year show "3-5/<year>". A single day replaces the label
              // built above with the date alone.
              if (y1 == y2 && m1 == 1 && m2 == 12)
                aValues[i] += y1;
              else if (m1 == 1 && m2 == 12)
                aValues[i] += y1 + "-" + y2;
              else if (y1 == y2 && m1 == m2)
                aValues[i] += m1 + "/" + y1;
              else if (y1 == y2)
                aValues[i] += m1 + "-" + m2 + "/" + y1;
              else
                aValues[i] += m1 + "/" + y1 + "-" + m2 + "/" + y2;
            } else if (GeneralFunctions.getLanguage().equals("en"))
              aValues[i] += "From " + sStartDate + " To " + sEndDate;
            else
              aValues[i] += sStartDate + "-" + sEndDate;
          }
          break;
        }
        case 1230:
        {
          titleView.setText(Strings.get(3657));
          filterEnabled = true;
          largeRows = true;
          // Each line of the error log is a row; the id is the position.
          ArrayList errorLog = AppGlobals.errorLog;
          GeneralFunctions.logError("ComboBox.fillData", "globalELog size=" + errorLog.size());
          aComboBoxType = new int[errorLog.size()];
          aValues = new String[errorLog.size()];
          for (int i = 0; i < AppGlobals.errorLog.size(); i++) {
            aComboBoxType[i] = i;
            aValues[i] = (String) AppGlobals.errorLog.get(i);
          }
          break;
        }
        case 1231:
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[] { 1 } ;
          aValues = new String[] { "#########-####" } ;
          break;
        case 1232:
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[] { 1, 2 };
          aValues = new String[] { Strings.get(3666), "appsite.example" };
          break;
        case 1233:
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[] { 1, 2, 3 };
          aValues = new String[] { Strings.get(2554) + "-" + Strings.get(3141), Strings.get(2554) + "-" + Strings.get(3142),
                                   Strings.get(3668) };
          break;
        case 1234:
          titleView.setText(Strings.get(342));
          aComboBoxType = Constants.ids1234;
          aValues = Constants.names1234();
          aValues[0] = Strings.get(1314) + "/" + Strings.get(1315);
          break;
        case 1235:
        {
          filterEnabled = true;
          aValues = new String[3];
          String folderLabel = Strings.get(2593);
          File hwFolder = GeneralFunctions.getAppFolder(this);
          aValues[0] = folderLabel;
          if (hwFolder != null)
            aValues[0] = aValues[0] + " " + hwFolder.getAbsolutePath();
          aValues[1] = Strings.get(2592);
          aValues[2] = Strings.get(2816);
          aComboBoxType = new int[] { 0, 2, 3 };
          break;
        }
        case 1236:
          titleView.setText(Strings.get(702));
          aComboBoxType = new int[] { 1, 2 };
          aValues = new String[] { GeneralFunctions.getStorageModeName(1), GeneralFunctions.getStorageModeName(2) };
          break;
        case 1237:
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[2];
          for (int i = 0; i < 2; i++)
            aComboBoxType[i] = i;
          aValues = Strings.getArray(Constants.labels1237);
          break;
        case 1239:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1239;
          aValues = Constants.names1239;
          break;
        case 1401:
          titleView.setText(Strings.get(342));
          if (filterSubType == 1) {
            aComboBoxType = Constants.ids1401Alt;
            aValues = Strings.getArray(Constants.labels1401Alt);
          } else {
            aComboBoxType = Constants.ids1401;
            aValues = Strings.getArray(Constants.labels1401);
          }
          break;
        case 1402:
          titleView.setText(Strings.get(342));
          aComboBoxType = Constants.ids1054;
          aValues = Strings.getArray(Constants.labels1054);
          break;
        case 1500:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1500;
          aValues = Constants.names1500();
          break;
        case 1600:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1600;
          aValues = Strings.getArray(Constants.labels1600);
          break;
        case 1700:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1700;
          aValues = Strings.getArray(Constants.labels1700);
          break;
        case 1800:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1800;
          aValues = Strings.getArray(Constants.labels1800);
          if (!changed2) {
            SelectionState fc = withoutHidden(aValues, aComboBoxType);
            aComboBoxType = fc.codes;
            aValues = fc.labels;
          }
          break;
        case 2024:
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[3];
          aValues = new String[3];
          for (int i = 0; i < 3; i++) {
            aComboBoxType[i] = i;
            aValues[i] = String.valueOf(i);
          }
          break;
      }

      // The add-new row text and id -3 are passed to every builder; the array builder puts it
      // last.
      if (allowAddNew) {
        sNewLabel = Strings.get(284);
        nNewValueId = -3L;
      }

      // Sources are checked in this order, so a case that filled arrays never uses a cursor.
      if (aComboBoxType != null && aValues != null) {
        buildViewFromArrays(aComboBoxType, aValues, aDescriptions, listTitle, idBefore, "", 0L, sNewLabel, nNewValueId);
      } else if (aNames != null && aIds != null) {
        setListItems(aNames, aIds, aImageIds, aTypes);
      } else if (tempCursor != null && nNameColumnIndex >= 0 && nIdColumnIndex >= 0) {
        populateList(tempCursor, nNameColumnIndex, nIdColumnIndex, listTitle, idBefore, textBefore2, idBefore2, sNewLabel, nNewValueId);
      } else {
        // These two types have no case above and are built by their own methods.
        if (comboBoxType == 1053)
          buildMatchListFromVoice("", 0L, "", 0L, sNewLabel, nNewValueId);
        else if (comboBoxType == 1056)
          populateList("", 0L, "", 0L, sNewLabel, nNewValueId);
      }

      // Rows can be disabled only after they exist.
      if (comboBoxType == 1210)
        disableExcludedItems();
    } catch (Throwable t) {
      GeneralFunctions.logError("ComboBox.fillData", "comboBoxType=" + comboBoxType + ", t=" + t.toString());
    }
  }

    /**
     * Refills the list without losing the scroll position: it remembers the first visible row and
     * its pixel offset, refills, and scrolls back. Example: first visible row 10 with top -15 and
     * the next child at 40 restores row 11 at 40.
     */
    private void keepScrollPosition() {
        int i = getListView().getFirstVisiblePosition();
        int y = 0;
        View v = getListView().getChildAt(0);
        if (v == null)
            y = 0;
        else
            y = v.getTop();
        if (y < 0 && (getListView().getChildAt(1) != null)) { // if item zero is partly scrolled off, use next one
            i++;
            y = getListView().getChildAt(1).getTop();
        }
        fillData("fillDataSamePosition");
        getListView().setSelectionFromTop(i, y);
    }

    // Text appended to a filter row, showing the current filter value
    private String buildSummary(long rowId) {
        // Rows 1 to 7 always return the exclude marker, maybe empty, and add the chosen name on a
        // new line when one is set. Example: an excluded account named "Cash" gives the marker, a
        // line break and "Cash".
        if (rowId == 1) {
            String mm = "" + getMinusPrefix(unnamed.AppGlobals.filterAccountExclude);
            if (unnamed.AppGlobals.filterAccountId > 0)
                return (mm + "\n" + unnamed.AppGlobals.filterAccountName);
            else
                return mm;
        }
        if (rowId == 2) {
            String mm = "" + getMinusPrefix(unnamed.AppGlobals.filterCategoryExclude);
            if (unnamed.AppGlobals.filterCategoryId > 0) {
                String x = "";
                // With sub-items included, a dash and a label are appended to the name.
                if (unnamed.AppGlobals.filterCategoryWithSub)
                    x = ("-") + unnamed.Strings.get(344);
                return (mm + "\n" + unnamed.AppGlobals.filterCategoryName + x);
            } else
                return mm;
        }
        if (rowId == 3) {
            String mm = "" + getMinusPrefix(unnamed.AppGlobals.filterPersonExclude);
            if (unnamed.AppGlobals.filterPersonId > 0) {
                String x = "";
                if (unnamed.AppGlobals.filterPersonWithSub)
                    x = ("-") + unnamed.Strings.get(344);
                return (mm + "\n" + unnamed.AppGlobals.filterPersonName + x);
            } else
                return mm;
        }
        if (rowId == 4) {
            String mm = "" + getMinusPrefix(unnamed.AppGlobals.filterProjectExclude);
            if (unnamed.AppGlobals.filterProjectId > 0) {
                String x = "";
                if (unnamed.AppGlobals.filterProjectWithSub)
                    x = ("-") + unnamed.Strings.get(344);
                return (mm + "\n" + unnamed.AppGlobals.filterProjectName + x);
            } else
                return mm;
        }
        if (rowId == 5) {
            String mm = "" + getMinusPrefix(unnamed.AppGlobals.filterVendorExclude);
            if (unnamed.AppGlobals.filterVendorId > 0) {
                String x = "";
                if (unnamed.AppGlobals.filterVendorWithSub)
                    x = ("-") + unnamed.Strings.get(344);
                return (mm + "\n" + unnamed.AppGlobals.filterVendorName + x);
            } else
                return mm;
        }
        if (rowId == 6) {
            String mm = "" + getMinusPrefix(unnamed.AppGlobals.filterPayTypeExclude);
            // Pay type -1 has its own label; 1 to n index payTypeNames from 0; anything else shows
            // only the marker.
            if (unnamed.AppGlobals.filterPayTypeId == -1)
                return (mm + "\n" + unnamed.Strings.get(1414));
            else if (unnamed.AppGlobals.filterPayTypeId > 0 && unnamed.AppGlobals.filterPayTypeId <= unnamed.AppGlobals.payTypeNames.length)
                return (mm + "\n" + unnamed.AppGlobals.payTypeNames[unnamed.AppGlobals.filterPayTypeId - 1]);
            else
                return mm;
        }
        if (rowId == 7) {
            String mm = "" + getMinusPrefix(unnamed.AppGlobals.filterCurrencyExclude);
            if (unnamed.AppGlobals.filterCurrencyId > 0)
                return (mm + "\n" + unnamed.AppGlobals.filterCurrencyName);
            else
                return mm;
        }
        if (rowId == 8) {
            // Date rows show the range when either bound is after unsetTime.
            if (unnamed.AppGlobals.filterDateStart > unnamed.AppGlobals.unsetTime || unnamed.AppGlobals.filterDateEnd > unnamed.AppGlobals.unsetTime)
                return ("\n" + GeneralFunctions.dateLong2String(unnamed.AppGlobals.filterDateStart) + ("-") + GeneralFunctions.dateLong2String(unnamed.AppGlobals.filterDateEnd));
        } else if (rowId == 9) {
            if (unnamed.AppGlobals.filterClearStart > unnamed.AppGlobals.unsetTime || unnamed.AppGlobals.filterClearEnd > unnamed.AppGlobals.unsetTime)
                return ("\n" + GeneralFunctions.dateLong2String(unnamed.AppGlobals.filterClearStart) + ("-") + GeneralFunctions.dateLong2String(unnamed.AppGlobals.filterClearEnd));
        } else if (rowId == 10) {
            if (unnamed.AppGlobals.filterDescription.length() > 0)
                return ("\n" + unnamed.AppGlobals.filterDescription);
        } else if (rowId == 11) {
            if (unnamed.AppGlobals.filterReference.length() > 0)
                return ("\n" + unnamed.AppGlobals.filterReference);
        } else if (rowId == 12) {
            if (unnamed.AppGlobals.filterExtraText1.length() > 0)
                return ("\n" + unnamed.AppGlobals.filterExtraText1);
        } else if (rowId == 13) {
            if (unnamed.AppGlobals.filterDocumentNumber.length() > 0)
                return ("\n" + unnamed.AppGlobals.filterDocumentNumber);
        } else if (rowId == 14) {
            if (unnamed.AppGlobals.filterCheckNumber.length() > 0)
                return ("\n" + unnamed.AppGlobals.filterCheckNumber);
        } else if (rowId == 15) {
            if (unnamed.AppGlobals.filterSortLabel.length() > 0)
                return ("\n" + unnamed.AppGlobals.filterSortLabel);
        } else if (rowId == 16) {
            // Row 16 shows the timestamp; 1029 also appends its text.
            if (unnamed.AppGlobals.filterTimestamp > 0) {
                String mm = ("\n" + GeneralFunctions.dateLong2StringDetails(unnamed.AppGlobals.filterTimestamp));
                if (comboBoxType == 1029)
                    return (mm + " " + unnamed.AppGlobals.filterTimestampText);
                return mm;
            }
        } else if (rowId == 18) {
            // Row 18 builds a location from whichever parts exist: country, then state (only when
            // a country name was found and the country has state info), city and address. Example:
            // only city and address give a line break, the city, a comma and the address.
            boolean existCity = false;
            String newStr = "";
            String s = "";
            String ss = "";
            if (unnamed.AppGlobals.filterCountryId > 0) {
                try {
                    s = GeneralFunctions.findStringForLongKey(unnamed.AppGlobals.filterCountryId, Constants.CountryIDs, unnamed.Strings.getArray(Constants.CountryNameIds));
                } catch (Exception e) {
                    GeneralFunctions.logError2("ComboBox.findFilterAddedText", e.toString());
                    s = "";
                }
                if (s == null)
                    s = "";
                if (s.length() > 0) {
                    existCity = true;
                    newStr = "\n" + s;
                    if (unnamed.AppGlobals.filterStateId > 0) {
                        unnamed.FieldSpec fsk = GeneralFunctions.getCurrencyInfo(unnamed.AppGlobals.filterCountryId);
                        if (fsk != null && fsk.enabled) {
                            try {
                                ss = GeneralFunctions.findStringForLongKey(unnamed.AppGlobals.filterStateId, fsk.indexes, fsk.names);
                            } catch (Exception e) {
                                GeneralFunctions.logError2("ComboBox.findFilterAddedText", e.toString());
                                ss = "";
                            }
                            if (ss == null)
                                ss = "";
                            if (ss.length() > 0)
                                newStr += ("," + ss);
                        }
                    }
                }
            }
            if (unnamed.AppGlobals.filterCityName == null)
                unnamed.AppGlobals.filterCityName = "";
            if (unnamed.AppGlobals.filterCityName.length() > 0) {
                if (!existCity) {
                    existCity = true;
                    newStr += ("\n" + unnamed.AppGlobals.filterCityName);
                } else {
                    newStr += ("," + unnamed.AppGlobals.filterCityName);
                }
            }
            if (unnamed.AppGlobals.filterAddressName.length() > 0) {
                if (existCity) {
                    newStr += ("," + unnamed.AppGlobals.filterAddressName);
                } else {
                    newStr += ("\n" + unnamed.AppGlobals.filterAddressName);
                }
            }
            return newStr;
        } else if (rowId == 21) {
            // Row 21 shows the header, with a dash and suffix in header mode 6.
            if (unnamed.AppGlobals.filterHeader.length() > 0) {
                String mm = ("\n" + unnamed.AppGlobals.filterHeader);
                if (unnamed.AppGlobals.filterHeaderMode == 6)
                    return (mm + ("-") + unnamed.AppGlobals.filterHeaderSuffix);
                return mm;
            }
        } else if (rowId == 23) {
            if (unnamed.AppGlobals.filterCostCenterId > 0) {
                return ("\n" + GeneralFunctions.getAccountName(ComboBox.this, unnamed.AppGlobals.filterCostCenterId));
            }
        }
        // Unknown rows and unset values give an empty string.
        return "";
    }

    // Same as buildSummary, for the personal finance filter
    private String buildPersonalSummary(long rowId) {
        // Follows buildSummary, reading AppGlobals.financeFilter instead. Date ranges also require
        // a positive policy, there are no rows 16, 21 or 23, and pay type -1 has no label.
        if (rowId == 1) {
            String mm = "" + getMinusPrefix(unnamed.AppGlobals.financeFilter.accountExclude);
            if (unnamed.AppGlobals.financeFilter.accountId > 0)
                return (mm + "\n" + unnamed.AppGlobals.financeFilter.accountName);
            else
                return mm;
        } else if (rowId == 2) {
            String mm = "" + getMinusPrefix(unnamed.AppGlobals.financeFilter.categoryExclude);
            if (unnamed.AppGlobals.financeFilter.categoryId > 0) {
                String x = "";
                if (unnamed.AppGlobals.financeFilter.categoryWithSub)
                    x = ("-") + unnamed.Strings.get(344);
                return (mm + "\n" + unnamed.AppGlobals.financeFilter.categoryName + x);
            } else
                return mm;
        } else if (rowId == 3) {
            String mm = "" + getMinusPrefix(unnamed.AppGlobals.financeFilter.personExclude);
            if (unnamed.AppGlobals.financeFilter.personId > 0) {
                String x = "";
                if (unnamed.AppGlobals.financeFilter.personWithSub)
                    x = ("-") + unnamed.Strings.get(344);
                return (mm + "\n" + unnamed.AppGlobals.financeFilter.personName + x);
            } else
                return mm;
        } else if (rowId == 4) {
            String mm = "" + getMinusPrefix(unnamed.AppGlobals.financeFilter.projectExclude);
            if (unnamed.AppGlobals.financeFilter.projectId > 0) {
                String x = "";
                if (unnamed.AppGlobals.financeFilter.projectWithSub)
                    x = ("-") + unnamed.Strings.get(344);
                return (mm + "\n" + unnamed.AppGlobals.financeFilter.projectName + x);
            } else
                return mm;
        } else if (rowId == 5) {
            String mm = "" + getMinusPrefix(unnamed.AppGlobals.financeFilter.vendorExclude);
            if (unnamed.AppGlobals.financeFilter.vendorId > 0) {
                String x = "";
                if (unnamed.AppGlobals.financeFilter.vendorWithSub)
                    x = ("-") + unnamed.Strings.get(344);
                return (mm + "\n" + unnamed.AppGlobals.financeFilter.vendorName + x);
            } else
                return mm;
        } else if (rowId == 6) {
            String mm = "" + getMinusPrefix(unnamed.AppGlobals.financeFilter.payTypeExclude);
            if (unnamed.AppGlobals.financeFilter.payTypeId > 0 && unnamed.AppGlobals.financeFilter.payTypeId <= unnamed.AppGlobals.payTypeNames.length)
                return (mm + "\n" + unnamed.AppGlobals.payTypeNames[unnamed.AppGlobals.financeFilter.payTypeId - 1]);
            else
                return mm;
        } else if (rowId == 7) {
            String mm = "" + getMinusPrefix(unnamed.AppGlobals.financeFilter.currencyExclude);
            if (unnamed.AppGlobals.financeFilter.currencyId > 0)
                return (mm + "\n" + unnamed.AppGlobals.financeFilter.currencyName);
            else
                return mm;
        } else if (rowId == 8) {
            if (unnamed.AppGlobals.financeFilter.dateTimePolicy > 0)
                if (unnamed.AppGlobals.financeFilter.dateStart > unnamed.AppGlobals.unsetTime || unnamed.AppGlobals.financeFilter.dateEnd > unnamed.AppGlobals.unsetTime)
                    return ("\n" + GeneralFunctions.dateLong2String(unnamed.AppGlobals.financeFilter.dateStart) + ("-") + GeneralFunctions.dateLong2String(unnamed.AppGlobals.financeFilter.dateEnd));
        } else if (rowId == 9) {
            if (unnamed.AppGlobals.financeFilter.clearingPolicy > 0)
                if (unnamed.AppGlobals.financeFilter.clearStart > unnamed.AppGlobals.unsetTime || unnamed.AppGlobals.financeFilter.clearEnd > unnamed.AppGlobals.unsetTime)
                    return ("\n" + GeneralFunctions.dateLong2String(unnamed.AppGlobals.financeFilter.clearStart) + ("-") + GeneralFunctions.dateLong2String(unnamed.AppGlobals.financeFilter.clearEnd));
        } else if (rowId == 10) {
            if (unnamed.AppGlobals.financeFilter.description.length() > 0)
                return ("\n" + unnamed.AppGlobals.financeFilter.description);
        } else if (rowId == 11) {
            if (unnamed.AppGlobals.financeFilter.reference.length() > 0)
                return ("\n" + unnamed.AppGlobals.financeFilter.reference);
        } else if (rowId == 12) {
            if (unnamed.AppGlobals.financeFilter.extraText1.length() > 0)
                return ("\n" + unnamed.AppGlobals.financeFilter.extraText1);
        } else if (rowId == 13) {
            if (unnamed.AppGlobals.financeFilter.documentNumber.length() > 0)
                return ("\n" + unnamed.AppGlobals.financeFilter.documentNumber);
        } else if (rowId == 14) {
            if (unnamed.AppGlobals.financeFilter.checkNumber.length() > 0)
                return ("\n" + unnamed.AppGlobals.financeFilter.checkNumber);
        } else if (rowId == 15) {
            if (unnamed.AppGlobals.financeFilter.sortLabel.length() > 0)
                return ("\n" + unnamed.AppGlobals.financeFilter.sortLabel);
        } else if (rowId == 18) {
            boolean existCity = false;
            String newStr = "";
            String s = "";
            String ss = "";
            if (unnamed.AppGlobals.financeFilter.countryId > 0) {
                try {
                    s = GeneralFunctions.findStringForLongKey(unnamed.AppGlobals.financeFilter.countryId, Constants.CountryIDs, unnamed.Strings.getArray(Constants.CountryNameIds));
                } catch (Exception e) {
                    GeneralFunctions.logError2("ComboBox.findFilterAddedTextPersonalFinance", e.toString());
                    s = "";
                }
                if (s == null)
                    s = "";
                if (s.length() > 0) {
                    existCity = true;
                    newStr = "\n" + s;
                    if (unnamed.AppGlobals.financeFilter.stateId > 0) {
                        unnamed.FieldSpec fsk = GeneralFunctions.getCurrencyInfo(unnamed.AppGlobals.financeFilter.countryId);
                        if (fsk != null && fsk.enabled) {
                            try {
                                ss = GeneralFunctions.findStringForLongKey(unnamed.AppGlobals.financeFilter.stateId, fsk.indexes, fsk.names);
                            } catch (Exception e) {
                                GeneralFunctions.logError2("ComboBox.findFilterAddedTextPersonalFinance", e.toString());
                                ss = "";
                            }
                            if (ss == null)
                                ss = "";
                            if (ss.length() > 0)
                                newStr += ("," + ss);
                        }
                    }
                }
            }
            if (unnamed.AppGlobals.financeFilter.cityName == null)
                unnamed.AppGlobals.financeFilter.cityName = "";
            if (unnamed.AppGlobals.financeFilter.cityName.length() > 0) {
                if (!existCity) {
                    existCity = true;
                    newStr += ("\n" + unnamed.AppGlobals.financeFilter.cityName);
                } else {
                    newStr += ("," + unnamed.AppGlobals.financeFilter.cityName);
                }
            }
            if (unnamed.AppGlobals.financeFilter.addressName.length() > 0) {
                if (existCity) {
                    newStr += ("," + unnamed.AppGlobals.financeFilter.addressName);
                } else {
                    newStr += ("\n" + unnamed.AppGlobals.financeFilter.addressName);
                }
            }
            return newStr;
        }
        return "";
    }

    /**
     * Returns the language name at the index, or an empty string when the index is out of range.
     */
    private String getNameAt(int index) {
        try {
            return Constants.languageNames[index];
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Six fixed ids that both withoutFlagged and withoutHidden remove.
     */
    private boolean isReservedRowId(long rowId) {
        return rowId == 167 || rowId == 172 || rowId == 173 || rowId == 174 || rowId == 179 || rowId == 180;
    }

    /**
     * Only withoutHidden uses it, to drop codes 16 and 18 from the 1800 list.
     */
    private boolean isEnterKey(int key) {
        if (key == 16 || key == 18) {
            return true;
        }
        return false;
    }

    /**
     * Only withoutFlagged uses it, to drop these codes from the 1005 currency list.
     */
    private boolean isSkippableKey(int key) {
        if (key == 5 || key == 24 || key == 33 || key == 58 || key == 86 || key == 87 || key == 96
                || key == 129 || key == 133 || key == 134 || key == 152 || key == 163 || key == 164) {
            return true;
        }
        return false;
    }

    // Hides every inline editor except the one of the row being edited
    private void hideEditTextBoxes() {
        try {
            View v;
            EditText editText;
            TextView remark;
            TextView nameTv;
            Object tag;
            Object realTag;
            // The current language is the key prefix under which getStatus looks up saved edits.
            String lang = GeneralFunctions.getCurrentLanguage();
            for (int i = 0; i < getListView().getChildCount(); i++) {
                v = getListView().getChildAt(i);
                if (v == null)
                    continue;
                editText = v.findViewById(R.id.row_edittext);
                remark = v.findViewById(R.id.row_edittext_remark);
                nameTv = v.findViewById(R.id.text1);
                if (editText != null) {
                    tag = editText.getTag();
                    if (tag != null) {
                        // Editors bound to another row are unbound and hidden; the open row's
                        // editor is skipped entirely, so its state stays as bindEditRow left it.
                        if (((int) tag) != editRowId) {
                            editText.setTag(null);
                            editText.setVisibility(View.GONE);
                            if (remark != null) {
                                remark.setText("");
                                remark.setVisibility(View.GONE);
                            }
                        } else {
                            continue;
                        }
                    }
                    // The other rows then have their markers recomputed from the id on the text1
                    // tag.
                    try {
                        realTag = nameTv.getTag();
                        if (realTag != null) {
                            getStatus(((long) realTag), lang, 0, v);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        } catch (Throwable e) {
            GeneralFunctions.logError2("ComboBox.hideAllEditTextBoxsExcept", e.toString());
        }
    }

    /**
     * Looks up the text of id x in the parallel arrays; any failure gives an empty string, so a
     * missing array only blanks the second text.
     */
    private String formatMessage(long x, int[] arr1, String[] arr2) {
        try {
            return GeneralFunctions.findStringForShortKey((short) x, arr1, arr2);
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Opens the download page in a browser; a failure shows the generic toast and is logged.
     */
    private void openInstallPage() {
        try {
            String url = "https://www.appmaker.example/expensemanager/android.asp";
            Uri uri = Uri.parse(url);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);
        } catch (Throwable th) {
            GeneralFunctions.showToastSafe(toast);
            GeneralFunctions.logError2("ComboBox.installFromHW", th.toString());
        }
    }

    /**
     * Returns false for languages whose script the device may not render: seven codes below API 14
     * and one more below API 21. Out-of-range ids count as supported.
     */
    private boolean isLanguageSupported(long maxLangs) {
        try {
            String value = Constants.LangFiles[(int) maxLangs];
            if (Build.VERSION.SDK_INT < 14) {
                if (value.equals("ar") || value.equals("fa") || value.equals("ur")
                        || value.equals("hi") || value.equals("gu") || value.equals("mr") || value.equals("pa"))
                    return false;
            }
            if (Build.VERSION.SDK_INT < 21) {
                if (value.equals("bn"))
                    return false;
            }
        } catch (Throwable ignored) {
        }
        return true;
    }

    // Shows the inline editor on the row being edited, hides it on the others
    private void bindEditRow(View rowView, long rowId) {
        // Shows the inline editor for the row being edited and hides it for any other row passed
        // in; the list adapter calls it for each row it draws.
        EditText editText = rowView.findViewById(R.id.row_edittext);
        TextView remark = rowView.findViewById(R.id.row_edittext_remark);
        TextView nameTv = rowView.findViewById(R.id.row_newtext);
        String s = "";
        if (editText != null) {
            if (editRowId == rowId) {
                Object tag;
                String temp;
                String lang;
                editText.setVisibility(View.VISIBLE);
                preferences = PreferenceManager.getDefaultSharedPreferences(ComboBox.this);
                lang = GeneralFunctions.getCurrentLanguage();
                temp = lang + "_" + rowId;
                // The editor starts from the edit saved for the current language, or from the
                // current text when none exists; editText2 keeps it so translateTextChange can
                // detect a real edit.
                s = preferences.getString(temp, "");
                if (s == null)
                    s = "";
                if (s.length() == 0)
                    s = allNames[(int) rowId];
                editText.setText(s);
                editText2 = s;
                // The tag ties the editor to the row, which translateTextChange and
                // hideEditTextBoxes test.
                tag = (int) rowId;
                editText.setTag(tag);
                // A cursorPos of 0 or below leaves the caret where setText put it.
                if (cursorPos > 0) {
                    try {
                        editText.setSelection(cursorPos);
                    } catch (Throwable ignored) {
                    }
                }
                if (remark != null) {
                    remark.setText(unnamed.Strings.get(3547));
                    remark.setTextColor(unnamed.AppGlobals.remarkColor);
                    remark.setVisibility(View.VISIBLE);
                }
                if (nameTv != null) {
                    nameTv.setText("");
                    nameTv.setVisibility(View.GONE);
                }
                try {
                    editText.setInputType(524288); // no auto-suggestions
                } catch (Throwable ignored) {
                }
            } else {
                // Another row: the editor and remark are hidden and the tag cleared, so stray text
                // changes are not saved.
                editText.setVisibility(View.GONE);
                editText.setTag(null);
                if (remark != null) {
                    remark.setText("");
                    remark.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * For 1072, copies one stored graph definition (columns 1 to 14) into the result extras. An
     * empty cursor adds nothing, and errors are logged, so the row is still returned without them.
     */
    private void putGraphExtras(Intent intent, long graphId) {
        try {
            DatabaseHelper db = new DatabaseHelper(this);
            db.open();
            Cursor cursor = db.fetch(graphId);
            if (!cursor.isAfterLast()) {
                int sourceId = cursor.getInt(1);
                int subjectId = cursor.getInt(2);
                int numOfElement = cursor.getInt(3);
                long element1Id = cursor.getLong(4);
                long element2Id = cursor.getLong(5);
                long element3Id = cursor.getLong(6);
                int timePolicy = cursor.getInt(7);
                long startTime = cursor.getLong(8);
                long endTime = cursor.getLong(9);
                int defaultHow = cursor.getInt(10);
                int defaultStyle = cursor.getInt(11);
                long numOfShows = cursor.getLong(12);
                String extraParameters = cursor.getString(13);
                String name = cursor.getString(14);
                intent.putExtra("sourceID", sourceId);
                intent.putExtra("subjectID", subjectId);
                intent.putExtra("numOfElement", numOfElement);
                intent.putExtra("element1ID", element1Id);
                intent.putExtra("element2ID", element2Id);
                intent.putExtra("element3ID", element3Id);
                intent.putExtra("timePolicy", timePolicy);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra("defaultHow", defaultHow);
                intent.putExtra("defaultStyle", defaultStyle);
                intent.putExtra("statisticsNumOfShows", numOfShows);
                intent.putExtra("extraParameters", extraParameters);
                intent.putExtra("name", name);
            }
            cursor.close();
        } catch (Exception e) {
            GeneralFunctions.logError2("ComboBox.putExtraFieldsSelectGraph", e.toString());
        }
    }

    /**
     * Returns the 1005 arrays without the codes matched by isSkippableKey or isReservedRowId; if
     * none match, the same arrays come back. Example: codes {5, 9, 24} become {9}, with the labels
     * shortened alongside. The labels array must be at least as long as the codes.
     */
    private SelectionState withoutFlagged(String[] names, int[] ids) {
        SelectionState combined = new SelectionState(this);
        combined.labels = names;
        combined.codes = ids;
        if (ids != null) {
            for (int i = 0; i < combined.codes.length; i++) {
                int code = combined.codes[i];
                if (isSkippableKey(code) || isReservedRowId(code)) {
                    combined.labels = removeStringAt(combined.labels, i);
                    combined.codes = removeIntAt(combined.codes, i);
                    // After a removal the next element has moved into slot i, so i steps back to
                    // check it too.
                    i--;
                }
            }
        }
        return combined;
    }

    /**
     * The same removal for the 1800 list, using isEnterKey and isReservedRowId.
     */
    private SelectionState withoutHidden(String[] names, int[] ids) {
        SelectionState combined = new SelectionState(this);
        combined.labels = names;
        combined.codes = ids;
        if (ids != null) {
            for (int i = 0; i < combined.codes.length; i++) {
                int code = combined.codes[i];
                if (isEnterKey(code) || isReservedRowId(code)) {
                    combined.labels = removeStringAt(combined.labels, i);
                    combined.codes = removeIntAt(combined.codes, i);
                    i--;
                }
            }
        }
        return combined;
    }

    /**
     * Returns a new array one shorter, without the element at pos. Example: {a, b, c} at pos 1
     * gives {a, c}. pos must lie inside the array.
     */
    private String[] removeStringAt(String[]  a, int pos) {
        String b[] = new String[a.length - 1];
        // Nothing lies before position 0, so only the tail is copied then.
        if (pos>0) System.arraycopy(a, 0, b, 0, pos);
        System.arraycopy(a, pos + 1, b, pos, a.length - 1 - pos);
        return b;
    }

    /**
     * The int version of removeStringAt, with the same rule for pos.
     */
    private int[] removeIntAt(int [] a, int pos){
        int b[] = new int[a.length-1];
        if (pos>0) System.arraycopy(a, 0, b, 0, pos);
        System.arraycopy(a, pos + 1, b, pos, a.length - 1 - pos);
        return b;
    }

    // Older platforms get English names for languages whose script they may not render.
    private void replaceLanguageNames(String[] a)
    {
        if (a!=null)
        {
            try
            {
                int uiVersion = Build.VERSION.SDK_INT;

                for (int i=0; i<a.length; i++)
                {
                    // Up to API 13 five native-script names are replaced, up to API 20 one more;
                    // names are compared exactly.
                    if (uiVersion<=13)
                    {
                        if (a[i].equals("\u0627\u0644\u0639\u0631\u0628\u064a\u064e\u0651\u0629")) a[i] = "Arabic";
                        else if (a[i].equals("\u0641\u0627\u0631\u0633\u06cc")) a[i] = "Persian";
                        else if (a[i].equals("\u0939\u093f\u0902\u0926\u0940")) a[i] = "Hindi";
                        else if (a[i].equals("\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0")) a[i] = "Gujarati";
                        else if (a[i].equals("\u092e\u0930\u093e\u0920\u0940")) a[i] = "Marathi";

                    }

                    if (uiVersion<=20)
                    {
                        if (a[i].equals("\u09ac\u09be\u0982\u09b2\u09be")) a[i] = "Bengali";
                    }
                }
            }
            catch (Throwable t)
            {
                GeneralFunctions.logError2("ComboBox.replaceIntLanguagesIfNeeded", t.toString());
            }
        }
    }

    /**
     * Starts voice search unless it is disabled: the recognizer intent when voice support is not
     * 2, whose result (request 10) goes into the search box; otherwise, or if starting it fails,
     * the recorder path under request 11.
     */
    private void searchFromGoogleVoice()
    {
        GeneralFunctions.showTrialNotice(getApplicationContext());
        if (!AppGlobals.voiceSearchDisabled)
        {
            int allowRecord = RegionHelper.getVoiceSupport();
            if (allowRecord != 2)
            {
                try
                {
                    startActivityForResult(RegionHelper.createVoiceIntent(this), 10);
                    GeneralFunctions.logInfo("ComboBox.searchFromGoogleVoice", "comboBoxType="+comboBoxType);
                    AppGlobals.voiceSearchMode = 1;
                } catch (Throwable t)
                {
                    GeneralFunctions.logInfo("ComboBox.searchFromGoogleVoice", "t="+t.toString());
                    startVoiceInput(11);
                }
            }
            else
            {
                startVoiceInput(11);
            }
        }
    }

    // Collects the user's edited texts for the current language and optionally e-mails them.
    private int sendSuggestions(boolean reallySend)
    {
        int updatesCount = 0;
        String lang = GeneralFunctions.getCurrentLanguage();
        GeneralFunctions.logInfo("ComboBox.sendSuggestions", "lang="+lang+",reallySend="+reallySend);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String text = "";
        // Ids 1 to 3746 are checked. An edit counts only when, trimmed, it is not empty and
        // differs from the original text; each counted edit adds the English, original and new
        // text and a separator line.
        for (int i = 1; i< 3747; i++)
        {
            String key = lang + "_" + i;
            String value = preferences.getString(key, "");
            if (value==null) value = "";
            value = value.trim();

            if (value.length()>0)
            {
                String origin = Strings.getText(i);
                if (!value.equals(origin))
                {
                    text += "e=" + allDescriptions[i]+"\n";
                    text += "o=" + origin+"\n";
                    text += "n="+value+"\n";
                    text += "-----------------------------------\n";
                    updatesCount++;
                }
            }
        }

        String content="";
        try
        {
            // The device id, or the error text when it cannot be read, is appended as the user
            // code.
            String x = GeneralFunctions.getDeviceId(ComboBox.this).toUpperCase();
            content = x;
        }
        catch (Throwable t){content=t.toString();}

        content = text+"UserCode="+content+"\n";

        try
        {
            // The country name comes from the detected country letters; on failure the raw letters
            // are sent instead.
            int index = GeneralFunctions.indexOf2(AppGlobals.detectedCountryLetters, Constants.CountryCodesLetters);
            if (index >= 0)
            {
                short countryID = Constants.CountryNameIds[index];
                String country = allDescriptions[countryID];
                content = content + "Country=" + country + "\n";

            }
        }
        catch (Throwable t)
        {
            GeneralFunctions.logError2("ComboBox.sendSuggestions", t.toString());
            content = content + "uCountry=" + AppGlobals.detectedCountryLetters + "\n";
        }

        content = content+"TextVersion="+Strings.getText(1);


        // With reallySend false only the count is computed; onKeyDown uses it to decide whether to
        // ask before leaving.
        if (reallySend)
        {
            ArrayList<String> attachmentsFileNames=new ArrayList<>();

            GeneralFunctions.sendEmail(ComboBox.this, "support@mailhost.example", "", "Language suggestions " + lang, content, attachmentsFileNames, null, true);
        }
        return updatesCount;
    }

    /**
     * Applies the current theme to the root, the list, the search row and the search box. The
     * search text size is baseTextSize scaled by textSizePercent + 50 percent, so 100 gives 1.5
     * times the base. The time is recorded so onResume restyles only after a later style change.
     */
    private void setStyle() {
        try {
            ImageSizer.styleRoot((LinearLayout) findViewById(R.id.details_root_linearlayout), "ComboBox1");
            ImageSizer.styleList(getListView());
            if (this.rootLayout!=null) ImageSizer.styleLayout(rootLayout);
            if (this.searchBox!=null) {
                try {
                    this.searchBox.getBackground().setColorFilter(AppGlobals.editBackgroundColor, PorterDuff.Mode.MULTIPLY);
                }
                catch (Throwable t)
                {
                    //unable to set filter color;
                }
                this.searchBox.setTextColor(AppGlobals.textColor);
                this.searchBox.setTextSize(
                        AppGlobals.baseTextSize * (AppGlobals.textSizePercent + 50) / 100.0f);
                ImageSizer.styleEditText(this.searchBox);
            }
            this.lastResumeTime=GeneralFunctions.getCurrentTimeMillis();
        } catch (Throwable t) {
            GeneralFunctions.logError2("ComboBox.setStyle", t.toString());
        }
    }

    /**
     * Widens a short array for the int-based option builders.
     */
    private int[] toIntArray(short[] values) {
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i];
        }
        return result;
    }

    // AppGlobals.sortSpec holds ids as a comma-separated list.
    private void addSelectedId(long selectedId) {
        if (AppGlobals.sortSpec==null) AppGlobals.sortSpec = "";
        if (AppGlobals.sortSpec.length()>0) AppGlobals.sortSpec += ",";
        AppGlobals.sortSpec += Long.toString(selectedId);
        AppGlobals.settingsChanged = true;

    }

    /**
     * Surrounds both with commas so only whole entries match: in "12,5" the id 2 is not found but
     * 5 is, and -5 and 5 are different entries.
     */
    private boolean containsId(long selectedId)
    {
        boolean result = false;

        if (AppGlobals.sortSpec==null) AppGlobals.sortSpec = "";

        String s = "," + AppGlobals.sortSpec + ",";
        String id = "," + Long.toString(selectedId) + ",";

        if (s.indexOf(id)>=0) result = true;

        return result;
    }

    /**
     * Example: "3,5,7" without 5 becomes ",3,5,7,", then ",3,7," and after trimming "3,7";
     * removing the only entry "5" leaves "". The settings are flagged changed even when the id was
     * absent.
     */
    private void removeId(long selectedId)
    {
        if (AppGlobals.sortSpec==null) AppGlobals.sortSpec = "";
        if (AppGlobals.sortSpec.length()>0)
        {
            AppGlobals.sortSpec = "," + AppGlobals.sortSpec + ",";
            String sId =  "," + selectedId + ",";
            AppGlobals.sortSpec = AppGlobals.sortSpec.replace(sId, ",");
            trimIdList();
            AppGlobals.settingsChanged = true;
        }
    }

    // Strips the leading and trailing comma left by removeId.
    private void trimIdList()
    {
        // A null list is treated as empty.
        if (AppGlobals.sortSpec==null) AppGlobals.sortSpec = "";
        if (AppGlobals.sortSpec.length()>0)
        {
            if (AppGlobals.sortSpec.startsWith(",")) AppGlobals.sortSpec = AppGlobals.sortSpec.substring(1);
            // After the leading comma is gone, a trailing one is cut when at least two characters
            // remain; a lone comma left from ",," becomes empty.
            if (AppGlobals.sortSpec.length()>1)
            {
                if (AppGlobals.sortSpec.endsWith(",")) AppGlobals.sortSpec = AppGlobals.sortSpec.substring(0, AppGlobals.sortSpec.length()-1);
            }
            else if (AppGlobals.sortSpec.length()==1)
            {
                if (AppGlobals.sortSpec.equals(",")) AppGlobals.sortSpec = "";
            }
        }
    }

    /**
     * Dispatches on the request code: 0 new item created, 3 action details, 6 delete confirmation,
     * 10 speech results, 11 recorded audio, 12 and 13 install offers, 16 install page, 14 the
     * suggestions question. Any other code, such as 1, 2, 4, 5, 7 or 15, simply refills the list.
     * Errors are logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            super.onActivityResult(requestCode, resultCode, data);
            GeneralFunctions.logInfo("ComboBox.onActivityResult", "comboBoxType="+comboBoxType+", requestCode=" + requestCode + ", resultCode=" + resultCode);
            try
            {
                // The soft keyboard is kept hidden after every return; a failure here is ignored.
                GeneralFunctions.setKeyboardAlwaysHidden(getWindow());
            }
            catch (Throwable t)
            {

            }

            if (requestCode == 0)
            {
                // a new item was created
                if (resultCode == Activity.RESULT_OK)
                {
                    long newID =data.getLongExtra("mRowId", 0L);

                    GeneralFunctions.logInfo("ComboBox.onActivityResult", "comboBoxType="+comboBoxType+", newID="+newID);

                    // A positive id closes the screen at once with the new item as the selection,
                    // in the same extras a tap returns; any other id refills the list.
                    if (newID > 0)
                    {
                        int imgResourceID =data.getIntExtra("imgResorceID", 0);
                        String selectedValue =data.getStringExtra("selectedValue");
                        Intent intent = new Intent();
                        intent.putExtra("selectedID", newID);
                        intent.putExtra("selectedValue", selectedValue);
                        intent.putExtra("imgResorceID", imgResourceID);

                        if (comboBoxType==1001)
                        {
                            // also return the new account's currency and type
                            if (this.loading)
                            {
                                try
                                {
                                    short accountType = accountDb.findAccountType(newID);
                                    accountDialog = new FinanceDatabaseAdapter(this);
                                    accountDialog.open(false, 34);
                                    long currencyID = accountDb.findAccountCurrencyID(newID);
                                    String currencyName = GeneralFunctions.findCurrencyName(currencyID, accountDialog, (short) 34);
                                    intent.putExtra("currency", currencyID);
                                    intent.putExtra("currencyName", currencyName);
                                    intent.putExtra("accountType", accountType);
                                }
                                catch (Exception e)
                                {
                                }
                            }
                        }

                        // A new account's use count is bumped like a tapped one.
                        notifyListener(newID);
                        setResult(Activity.RESULT_OK, intent);
                        GeneralFunctions.logInfo("ComboBox.onActivityResult", "comboBoxType="+comboBoxType+",newID="+newID);
                        finish();
                    }
                    else
                    {
                        try
                        {
                            fillData("onActivityResultNewAccount");
                        } catch (Exception e)
                        {
                            GeneralFunctions.logError2("ComboBox.onActivityResult", "comboBoxType="+comboBoxType+", requestCode=" + requestCode + ", e=" + e.toString());
                        }

                        GeneralFunctions.logInfo("ComboBox.onActivityResult.returnFromNewAccount", "newID="+newID);
                    }
                }
            }
            else if (requestCode == 3)
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    fillData("onActivityResultActionDetails");
                }
                else if (resultCode==1) GeneralFunctions.showSafeToast(869, toast);
            }
            else if (requestCode == 6)
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    // deleteId was set by the context menu's delete item.
                    if (deleteId >0)
                    {


                        personalAdapter.delete(deleteId);
                        fillData("onActivityResultDeletePersonal");
                    }
                }
            }

            else if (requestCode == 10)
            {



                if (resultCode == Activity.RESULT_OK)
                {
                    ArrayList<String> matches = null;
                    try
                    {
                        matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    }
                    catch (Throwable t)
                    {
                        GeneralFunctions.logError2("ComboBox.onActivityResult-ACTIVITY_GOOGLE_VOICE_RECOGNITION", t.toString());
                    }


                    // Only the best match is used; it goes into the search box, whose watcher
                    // reacts to the text.
                    if (matches != null && matches.size() > 0)
                    {
                        String speachResult = matches.get(0);
                        searchBox.setText(speachResult);
                    }
                }
            }

            else if (requestCode == 11)
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    Uri audioUri=null;
                    String s = "";
                    try
                    {
                        audioUri = data.getData();
                        s = FileUtils.getFilePath("100", this, audioUri);

                    }
                    catch (Throwable t)
                    {
                        GeneralFunctions.logError2("ComboBox.onActivityResult-ACTIVITY_RECORDER", t.toString());
                    }

                    // Only FLAC recordings are recognized; other formats show message 11, which
                    // returns under 13. An empty path shows an error toast.
                    if (s.length()>0)
                    {
                        String fileExt = GeneralMedia.getFileExtension(s);
                        if (fileExt.equals("flac"))
                        {
                            boolean runNow = true;

                            if (this.accountSource!=null)
                            {
                                if (this.accountSource.getStatus()!= AsyncTask.Status.FINISHED)
                                {
                                    runNow = false;
                                }
                            }

                            // start recognition only when no earlier task is still running
                            if (runNow)
                            {
                                // Each run gets a fresh hidden editor wired to SearchTextWatcher,
                                // and the task writes the recognized text into it.
                                this.editText = new EditText(this);
                                editText.addTextChangedListener(new SearchTextWatcher(this));

                                this.accountSource = new SpeechRecognitionTask(this, toast, editText);
                                this.accountSource.filePath=s;
                                this.accountSource.uri=audioUri;
                                this.accountSource.execute();
                            }
                        }
                        else
                        {
                            try {
                                Intent intent = new Intent(this, InfoMessage.class);
                                intent.putExtra("messageType", (short) 11);
                                startActivityForResult(intent, 13);

                            }
                            catch (Throwable t)
                            {
                                GeneralFunctions.showToastSafe(this.toast);
                            }
                        }
                    }
                    else
                    {
                        GeneralFunctions.showSafeToast(1726, toast);
                    }
                }
            }
            else if (requestCode == 13 || requestCode == 12)
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    Uri uri = null;
                    try {
                        uri = Uri.parse("market://details?id=com.example.recorder");
                        Intent installIntent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(installIntent);
                    }
                    catch (Throwable t)
                    {
                        GeneralFunctions.logError2("ComboBox.onActivityResult", "requestCode=" + requestCode + ", uri=" + uri + ", e=" + t.toString());
                        // When the store cannot be opened, feature 906 decides between offering
                        // the download page and showing a toast.
                        if (GeneralFunctions.isEnabled(906)) askToDownloadFromHW();
                        else GeneralFunctions.showToastSafe(this.toast);
                    }
                }
            }
            else if (requestCode == 16)
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    openInstallPage();
                }
            }
            else if (requestCode==14)
            {
                // OK sends the suggestions and closes; a cancel carrying message type 82 closes
                // without sending; any other result stays on the screen.
                if (resultCode == Activity.RESULT_OK)
                {
                    sendSuggestions(true);

                    finish();
                }
                else
                {
                    short messageType=0;
                    try
                    {
                        messageType = data.getShortExtra("messageType", (short) 0);
                    }
                    catch (Throwable t)
                    {

                    }

                    if(messageType == 82)
                    {
                        GeneralFunctions.logInfo("ComboBox.onActivityResult", "translateSendNo");
                        GeneralFunctions.safeToastShowText(Strings.getText(3552), toast);
                        finish();
                    }
                    else
                    {
                        GeneralFunctions.logInfo("ComboBox.onActivityResult", "translateSendBack");

                    }
                }
            }
            else
            {
                fillData("onActivityResultElse");
            }
        } catch (Throwable t)
        {
            GeneralFunctions.logError2("ComboBox.onActivityResult", "rc=" + requestCode + ", t=" + t.toString());
        }
    }

     /**
      * Item 1 flips the exclude flag of filter rows 1 to 7, in financeFilter for 1401 and in the
      * plain filter otherwise, then redraws so buildSummary shows the marker. Item 2 stores the
      * row id and asks for confirmation under request 6 before deleting.
      */
     @Override
    public boolean onContextItemSelected (MenuItem item)
     {
        try
        {
           AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
           int p = info.position;
           if(p>=0)
           {
              long selectedId = listAdapter.getItemId(p);
              switch (item.getItemId()) 
              {
                 case 1: if(selectedId==1)
                         {
                            if(comboBoxType==1401)
                              AppGlobals.financeFilter.accountExclude = !AppGlobals.financeFilter.accountExclude;
                            else
                              AppGlobals.filterAccountExclude = !AppGlobals.filterAccountExclude;
                         }
                         else if(selectedId==2)
                         {
                            if(comboBoxType==1401)
                              AppGlobals.financeFilter.categoryExclude = !AppGlobals.financeFilter.categoryExclude;
                            else
                              AppGlobals.filterCategoryExclude = !AppGlobals.filterCategoryExclude;
                         }
                         else if(selectedId==3)
                         {
                            if(comboBoxType==1401)
                              AppGlobals.financeFilter.personExclude = !AppGlobals.financeFilter.personExclude;
                            else
                              AppGlobals.filterPersonExclude = !AppGlobals.filterPersonExclude;
                         }
                         else if(selectedId==4)
                         {
                            if(comboBoxType==1401)
                              AppGlobals.financeFilter.projectExclude = !AppGlobals.financeFilter.projectExclude;
                            else
                              AppGlobals.filterProjectExclude = !AppGlobals.filterProjectExclude;
                         }
                         else if(selectedId==5)
                         {
                            if(comboBoxType==1401)
                              AppGlobals.financeFilter.vendorExclude = !AppGlobals.financeFilter.vendorExclude;
                            else
                              AppGlobals.filterVendorExclude = !AppGlobals.filterVendorExclude;
                         }
                         else if(selectedId==6)
                         {
                            if(comboBoxType==1401)
                              AppGlobals.financeFilter.payTypeExclude = !AppGlobals.financeFilter.payTypeExclude;
                            else
                              AppGlobals.filterPayTypeExclude = !AppGlobals.filterPayTypeExclude;
                         }
                         else if(selectedId==7)
                         {
                            if(comboBoxType==1401)
                              AppGlobals.financeFilter.currencyExclude = !AppGlobals.financeFilter.currencyExclude;
                            else
                              AppGlobals.filterCurrencyExclude = !AppGlobals.filterCurrencyExclude;
                         }
                         else
                             GeneralFunctions.logError2("ComboBox.onContextItemSelected","wrong id="+selectedId);
                         if(selectedId>=1 && selectedId<=9)
                             listAdapter.notifyDataSetChanged();
                      break;

                 case 2: try
                         {
                            deleteId = selectedId;
                            Intent intent;
                            intent = new Intent(this, InfoMessage.class);
                            intent.putExtra("messageType",(short)39);
                            startActivityForResult(intent, 6);
                         }
                         catch (Exception ee)
                         {
                             GeneralFunctions.logError2("ComboBox.onContextItemSelected",ee.toString());
                         }
                      break;
              }
           }
        } catch(Exception e) { GeneralFunctions.logError2("ComboBox.onContextItemSelected",e.toString()); }
     // The base handler still runs after either item.
     return super.onContextItemSelected(item);
    }       

    /**
     * called when the activity is first created.
     */
    @Override
     public void onCreate(Bundle savedInstanceState)
     {
        super.onCreate(savedInstanceState);
        try
        {
           // The title bar is removed before any content view is set; failures are ignored.
           requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        catch (Throwable t) {}
        GeneralFunctions.initGlobalsIfNeeded("ComboBox.onCreate",this,getBaseContext());

        try
        {
           // Missing extras leave comboBoxType at 0, which closes the screen below.
           comboBoxType = getIntent().getExtras().getInt("comboBoxType");
           GeneralFunctions.logStatus("combobox/"+comboBoxType);
        }
        catch (Throwable t)
        {
           GeneralFunctions.logError2("ComboBox.onCreate",t.toString());
        }
        if(android.os.Build.VERSION.SDK_INT >= 11)
           try
           {
              // Hardware acceleration is turned off for the two large lists 1210 and 1230.
              if(comboBoxType == 1210 || comboBoxType == 1230)
                 getWindow().clearFlags(AndroidCompat2.getHardwareAccelerationFlag());   
           }
           catch (Throwable t) {}
        
        toast = GeneralFunctions.makeToast(this);         
        if(comboBoxType>0)
        {
           // crushStep records how far setup got and is logged if anything throws.
           int crushStep = 10;
           try
           {
              try
              {
                 previousSelection = getIntent().getExtras().getLong("previousSelection",previousSelection);
              }
              catch (Throwable t)
              {
                 GeneralFunctions.logError2("ComboBox.onCreate",t.toString());
              }
              crushStep = 20;
              // The field starts true, but getBoolean gives false when the extra is missing.
              allowAddNew = getIntent().getExtras().getBoolean("allowAddNew");
              // Optional leading rows: textBefore with IDBefore, and textBefore_2 with IDBefore_2
              // for cursor lists.
              if(getIntent().getExtras().getString("textBefore") != null)
              {
                 listTitle = getIntent().getExtras().getString("textBefore");
                 idBefore = getIntent().getExtras().getLong("IDBefore");
              }
              crushStep = 30;
              if(getIntent().getExtras().getString("textBefore_2") != null)
              {
                 textBefore2 = getIntent().getExtras().getString("textBefore_2");
                 idBefore2 = getIntent().getExtras().getLong("IDBefore_2");
              }

              crushStep = 40;
              // Each type reads only its own extras; all other fields keep their defaults.
              if(comboBoxType == 1051)
              {
                 displayMode = getIntent().getExtras().getInt("whatToShow");
              }
              else if(comboBoxType == 1009)
              {
                 financeType = getIntent().getExtras().getShort("financeType");
                 financeGroup = getIntent().getExtras().getLong("groupID");
              }
              else if(comboBoxType == 1001)
              {
                 subsectionId = getIntent().getExtras().getShort("accountTypeExcluded");
                 sectionId = getIntent().getExtras().getShort("accountTypeIncluded");
                 try
                 {
                    loading = getIntent().getExtras().getBoolean("returnAlsoCurrency",false);
                 }
                 catch (Exception t) { }
              }
              else if(comboBoxType == 1080 || comboBoxType == 1151 || comboBoxType == 1144)
              {
                 try
                 {
                    dirty = getIntent().getExtras().getBoolean("returnLanguageCode",false);
                 }
                 catch (Throwable t0) { }
              }
              else if(comboBoxType == 1036)
              {
                 usageKind = getIntent().getExtras().getShort("vendorType");
              }
              else if(comboBoxType == 1056)
              {
                 accountType = getIntent().getExtras().getShort("accountType");
                 country = getIntent().getExtras().getLong("country");
                 ccType = getIntent().getExtras().getShort("ccType");
                 financeInstitute = getIntent().getExtras().getLong("financeInstitute");
                 externalTextAfter = getIntent().getExtras().getString("externalTextAfter");
                 externalIdAfter = getIntent().getExtras().getLong("externalIDAfter");
              }
              else if(comboBoxType == 1209)
                 financeInstitute = getIntent().getExtras().getLong("financeInstitute");
              else if(comboBoxType == 1060)
              {
                 periodMode = getIntent().getExtras().getInt("chargingMonthType");
                 monthOffset = getIntent().getExtras().getInt("chargingMonthGap");
                 periodCount = getIntent().getExtras().getInt("chargingMonthItems");
              }
              else if(comboBoxType == 1077)
              {
                 mode = getIntent().getExtras().getInt("CBTYPE_NUMBERS_start");
                 minCount = getIntent().getExtras().getInt("CBTYPE_NUMBERS_end");
                 if(minCount<mode)
                    minCount=mode;
              }
              else if(comboBoxType == 1086)
              {
                 try
                 {
                    vimeoEnabled = getIntent().getExtras().getBoolean("showVimeo");
                    youkuEnabled = getIntent().getExtras().getBoolean("showYouku");
                 }
                 catch (Exception t)
                 {
                    GeneralFunctions.logError2("ComboBox.onCreate",t.toString());
                 }              
              }
              else if(comboBoxType == 1087)
              {
                 try
                 {
                    countryId = getIntent().getExtras().getLong("countryID");
                 }
                 catch (Exception t)
                 {
                    GeneralFunctions.logError2("ComboBox.onCreate",t.toString());
                 }              
              }
              else if(comboBoxType == 1005)
              {
                 try
                 {
                    eachAccountOwnCurrency = getIntent().getExtras().getBoolean("each_account_in_its_own_currency"); 
                 }
                 catch (Throwable t0)
                 {
                    GeneralFunctions.logError2("ComboBox.onCreate",t0.toString()); 
                 }              
              }
              else if(comboBoxType == 1033)
              {
                 try
                 {
                    multiplePayments = getIntent().getExtras().getBoolean("multiple_payments");
                 }
                 catch (Throwable t0)
                 {
                    GeneralFunctions.logError2("ComboBox.onCreate",t0.toString()); 
                 }              
              }
              else if(comboBoxType == 1186)
              {
                 try
                 {
                    ownerId = getIntent().getExtras().getLong("selectedActionId");
                 }
                 catch (Throwable t0)
                 {
                    GeneralFunctions.logError2("ComboBox.onCreate",t0.toString()); 
                 }              
              }
              else if(comboBoxType == 1193 || comboBoxType == 1194 || comboBoxType == 1195)
              {
                 variantMode = getIntent().getExtras().getInt("shareStatus");  
              }
              else if(comboBoxType == 1208)
              {
                 try
                 {
                    countryId = getIntent().getExtras().getLong("countryID");
                 }
                 catch (Throwable t0)
                 {
                    GeneralFunctions.logError2("ComboBox.onCreate",t0.toString()); 
                 }              
              }
              else if(comboBoxType == 1210)
              {
                 try
                 {
                    filterMode = getIntent().getExtras().getInt("translatePage");
                 }
                 catch (Throwable t0)
                 {
                    GeneralFunctions.logError2("ComboBox.onCreate",t0.toString()); 
                 }              
              }
              else if(comboBoxType == 1174 || comboBoxType == 1234)
              {
                 try
                 {
                    String s = getIntent().getExtras().getString("filterAccount");
                    accountFilter = new AccountFilter();
                    accountFilter.parse(s);
                 }
                 catch (Throwable t0) { }
              }
              // Checked apart from the chain above, since 1401 has no extras of its own there.
              if(comboBoxType == 1401)
              {
                 try
                 {
                    filterSubType = getIntent().getExtras().getInt("CBTYPE_FILTERHW_ACTIONS_subType");
                 }
                 catch (Throwable t0) {  }              
              }

              crushStep = 45;
              // 1058 and 1180 use the footer layout with confirm and cancel, which turns taps into
              // toggles.
              if (comboBoxType != 1058 && comboBoxType != 1180)
              {
                 crushStep = 47;
                 if(GeneralFunctions.isRtlLanguage(this))
                    setContentView(R.layout.tree_list_rtl);
                 else
                    setContentView(R.layout.tree_list);
              }
              else
              {
                 crushStep = 46;
                 if(GeneralFunctions.isRtlLanguage(this))
                    setContentView(R.layout.tree_list_with_footer_rtl);
                 else
                    setContentView(R.layout.tree_list_with_footer);
                 showFooter = 1;
                 confirmButton = (HWButton) findViewById(R.id.details_button_confirm);
                 confirmButton.setOnClickListener(new ComboBoxConfirmListener(this));
                 cancelButton = (HWButton) findViewById(R.id.details_button_cancel);
                 cancelButton.setOnClickListener(new ComboBoxCancelListener(this));
                 GeneralFunctions.styleFooterButtons(confirmButton, cancelButton, null);
              }
              try
              {
                 // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of the content.
                 getWindow().setLayout(-1, -2);
              }         
              catch (Throwable t) {}
              
              crushStep = 60;
              searchBox = (EditText) findViewById(R.id.inputSearch);
              if(searchBox!=null)
              {
                 searchBox.setHint(Strings.get(486));
                 searchBox.addTextChangedListener(new ComboBoxSearchWatcher(this));
              }
              crushStep = 80;
              actionButton = (HWButton) findViewById(R.id.buttonSearch);
              if(actionButton!=null)
              {
                 actionButton.setIcon(R.drawable.menu_search_big);
                 actionButton.setOnClickListener(new ComboBoxClearListener(this));
              }
              crushStep = 90;
              downButton = (HWButton) findViewById(R.id.buttonVoiceSearch);
              if(downButton!=null)
              {
                 downButton.setIcon(R.drawable.menu_recorder);
                 downButton.setOnClickListener(new ComboBoxVoiceListener(this));
                 if(comboBoxType == 1151)
                    downButton.setVisibility(View.GONE);
                 else
                    downButton.setVisibility(View.VISIBLE);
              }
              crushStep = 100;
              rootLayout = (RelativeLayout) findViewById(R.id.searchRelativeLayout);
              if(rootLayout!=null)
              {
                 // The search row starts visible only for these searchable lists, 1087 only for
                 // country 840; populateList may change it for cursor lists.
                 if(comboBoxType == 1210 || comboBoxType == 1005 || comboBoxType == 1160 || comboBoxType == 1004 || comboBoxType == 1080 || comboBoxType == 1151
                    || (comboBoxType == 1087 && countryId==840L))
                    rootLayout.setVisibility(View.VISIBLE);
                 else
                    rootLayout.setVisibility(View.GONE);
              }
              crushStep = 105;
              Resources resources = getResources();
              crushStep = 110;
              // The close icon is sized from 40 dp converted to pixels.
              float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0F, resources.getDisplayMetrics());
              crushStep = 120;
              int size = GeneralFunctions.computeTextSize(fontSize);
              crushStep = 130;
              closeIcon=(ImageView)findViewById(R.id.close_icon);
              ImageSizer.setSize(closeIcon,size,size);
              closeIcon.setOnClickListener(new ComboBoxCloseListener(this));
 
              crushStep = 140;
              titleView = (TextView) findViewById(R.id.title);
              GeneralFunctions.applyFontToTextView(titleView);
              crushStep = 145;
              if(GeneralFunctions.isRtlLanguage(this) && AppGlobals.titleAlignment==1)
                 titleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
              crushStep = 150;
              // Alignment and styling are applied before the first fill.
              applyRtlAlignment(false);              
              setStyle();
              crushStep = 160;
              fillData("onCreate");
              crushStep = 170;

              try
              {
                 // Context menus are registered for the filter lists (exclude toggles), 1093
                 // (delete) and 1105 (sign toggles).
                 if(comboBoxType == 1029 || comboBoxType == 1040 || comboBoxType == 1054 || comboBoxType == 1401 || comboBoxType == 1402)
                    registerForContextMenu(getListView());
                 else if(comboBoxType == 1093 || comboBoxType == 1105)
                    registerForContextMenu(getListView());
              }
              catch (Throwable t)
              {
                 GeneralFunctions.logError2("ComboBox.onCreate",t.toString());
              }

              // Only 1210 goes on to show its introduction message, and only while
              // AppGlobals.translateInfoShown is not set; its result under 15 refills the list.
              if(comboBoxType != 1210)
                 return;
              if(AppGlobals.translateInfoShown)
                 return;
              try
              {
                 Intent intent;
                 intent = new Intent(this, InfoMessage.class);
                 intent.putExtra("messageType",(short)83);
                 startActivityForResult(intent, 15);
              }
              catch (Throwable ee)
              {
                 GeneralFunctions.logError2("ComboBox.onCreate",ee.toString());
              }
           } 
           catch (Throwable t)
           {
              GeneralFunctions.logError2("ComboBox.onCreate","comboBoxType="+comboBoxType+", crushStep="+crushStep+", t="+t.toString());
              GeneralFunctions.logExceptionChain("ComboBox.onCreate",t);
           }
        }
        else
        {
           // An invalid type shows the generic toast and closes at once.
           GeneralFunctions.showToastSafe(toast);
           GeneralFunctions.logError2("ComboBox.onCreate","comboBoxType0");         
           finish();
        }
     }

    /**
     * Adds the exclude item for filter rows 1 to 7 and the delete item for personal fields with a
     * positive id. For 1105 it adds no item and instead toggles the id's sign in sortSpec at once.
     */
    @Override
     public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
     {
        super.onCreateContextMenu(menu, v, menuInfo);
        try
        {
           GeneralFunctions.logInfo("ComboBox.onCreateContextMenu","comboBoxType="+comboBoxType);
           AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
           int position = info.position;
           long selectedId = listAdapter.getItemId(position);
           if(comboBoxType == 1029 || comboBoxType == 1040 || comboBoxType == 1054 || comboBoxType == 1401 || comboBoxType == 1402)
           {
              if(selectedId>=1 && selectedId<=7)
                 menu.add(0, 1, 0,  Strings.get(2275));
           }
           else if(comboBoxType == 1093)
           {
              if(selectedId>0)
                 menu.add(0, 2, 0, Strings.get(479));         
           }
           else if(comboBoxType == 1105)
           {
              changed = true;
              // an id stored with the opposite sign is swapped, otherwise the negated id is added
              if(containsId(selectedId))
                 replaceIdInList(selectedId, -selectedId);
              else
              {
                 // Example: with sortSpec "4", a long press on 4 makes it "-4"; on 7, absent in
                 // both signs, it appends "-7".
                 long negatedId = -selectedId;
                 if(containsId(negatedId))
                    replaceIdInList(negatedId, selectedId);
                 else
                    addSelectedId(negatedId);
              }
              // The list is refreshed and AppGlobals.listChanged is set so the new sign state is
              // shown and other screens see the change. With no menu item the list also takes the
              // press as a click, which the flag swallows.
              keepScrollPosition();
              AppGlobals.listChanged = true;
              contextMenuActive = true;
           }
        } 
        catch (Throwable t)
        {
           GeneralFunctions.logError2("ComboBox.onCreateContextMenu", t.toString());
        }
     }

	/**
	 * Back on the 1210 list with unsent edits asks first (message 82, request 14); otherwise the
	 * screen closes with no result set, so the caller receives RESULT_CANCELED. The key is
	 * consumed either way.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(comboBoxType == 1210 &&
					sendSuggestions(false) > 0) {
				try {
					Intent i = new Intent(this, InfoMessage.class);
					i.putExtra("messageType", (short)82);
					startActivityForResult(i, 14);	            	
				} catch (Throwable t1) {
					GeneralFunctions.showToastSafe(toast);
				}
			} else {
				GeneralFunctions.logInfo("ComboBox.onKeyDown", "comboBoxType=" + comboBoxType);
				finish();
				GeneralFunctions.showDialog(this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles a tap by type before the generic path: 1210 opens the inline editor, -17 rows expand
	 * 1005 and 1800, hint ids -29, -30 and -44 show messages, 1089, 1093 and 1222 open details,
	 * 1105 toggles the id in sortSpec, and -3 opens a creation screen. Then footer mode toggles
	 * the row's selection, or the id, label and icon are returned with type-specific extras.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
		super.onListItemClick(l, v, position, id);
		// stage is logged if anything below fails
		int stage = 10;
		try {
			GeneralFunctions.storeCurrentTime();
			
			stage = 20;
			NamedEntry entry = (NamedEntry) getListAdapter().getItem(position);
			stage = 30;
			long selectedID = entry.getValue();
			stage = 40;
			
			if(comboBoxType == 1210) {

				// Group headers (99999) and ids of 0 or below do not open an editor.
				if(selectedID > 0 && selectedID != 99999) {					
					cursorPos = -1;
					editRowId = selectedID;
					hideEditTextBoxes();
					bindEditRow(v, editRowId);
					return;
				}
				return;
			} else if(comboBoxType == 1005 &&
					selectedID == -17) {
				// Showing every currency: enabled drops the -17 row and changed skips the code
				// filter on the refill.
				enabled = false;
				changed = true;
				fillData("onListItemClickCurrencies");
				return;
			} else  if(comboBoxType == 1800 &&
					selectedID == -17) {
				enabled2 = false;
				changed2 = true;
				fillData("onListItemClickGiftcards");
				return;
			} else  if(comboBoxType == 1056 && selectedID == -29) {
				Intent i = new Intent(this, InfoMessage.class);
				i.putExtra("messageType", (short)29);	            
				startActivityForResult(i, 2);

				return;
			}else  if((comboBoxType == 1056 || 
					comboBoxType == 1109) && selectedID == -30) {
				Intent i = new Intent(this, InfoMessage.class);
				i.putExtra("messageType", (short)30);	            
				startActivityForResult(i, 2);

				return;
			} else  if((comboBoxType == 1056 || 
					comboBoxType == 1109) && selectedID == -44) {
				Intent i = new Intent(this, InfoMessage.class);
				i.putExtra("messageType", (short)44);	            
				startActivityForResult(i, 2);

				return;
			}  else if(comboBoxType == 1089) {
				// Column 53 of the log row is its action id; without one a message explains
				// instead.
				Cursor cursor = categoryRepository.fetchLogById(selectedID);
				if(cursor != null) {
					if(!cursor.isAfterLast()) {
						long actionID = cursor.getLong(53);
						if(actionID > 0){
							Intent i = new Intent(this, ActionDetailsActivity.class);
							i.putExtra("_id", actionID);
							startActivityForResult(i, 3);
						} else {
							GeneralFunctions.showSafeToast(869, toast);
						}
					} else {
						GeneralFunctions.showToastSafe(toast);
					}
					cursor.close();
				} else {
					GeneralFunctions.showToastSafe(toast);
				}
				
				return;
			} else if(comboBoxType == 1093) {
				try {
					Intent i = new Intent(this, PersonalFieldActivity.class);
					// -3 is the add-new row: creation under request 5, editing an existing field
					// under request 4.
					if(selectedID == -3) {
						startActivityForResult(i, 5);
					} else {
						i.putExtra("_id", selectedID);
						startActivityForResult(i, 4);
					}
				} catch (Throwable t) {						
					GeneralFunctions.logError2("ComboBox.onListItemClick", t.toString());
				} 	          

				return;
			} else if(comboBoxType == 1222) {
				if(selectedID == -3) {
					try {
						Intent i = new Intent(this, PersonalFieldActivity.class);
						startActivityForResult(i, 5);
					} catch (Throwable t) {						
						GeneralFunctions.logError2("ComboBox.onListItemClick", t.toString());
					}    

					return;
				}
			} else  if(comboBoxType == 1105) {
				// Swallows the tap that follows a long press which already toggled the sign.
				if(contextMenuActive) {
					contextMenuActive = false;
					return;
				}

				// Example: with sortSpec "3,-5", tapping 3 removes it, tapping 5 removes -5,
				// tapping 8 appends 8; the row with id 0 clears the selected text instead.
				if(containsId(selectedID)) {
					removeId(selectedID);
				} else {//Then try with the reversed selectedID
					long reversedID = -selectedID; 
					if(containsId(reversedID)) {
						removeId(reversedID);
					} else {
						if(selectedID == 0) {
							AppGlobals.selectedText = "";
							AppGlobals.selectedTextChanged = true;
						} else {
							addSelectedId(selectedID);
						}
					}
					
				}		
				keepScrollPosition();   
				return;
			}  else  if(selectedID == -3) {
				stage = 60;
				if(comboBoxType == 1001) {
					try {
						// A period classification of 1 opens the new-account screen, any other the
						// detailed account screen; both return under request 0.
						int result1 = GeneralFunctions.classifyPeriod(AppGlobals.periodStart, 30);
						Intent i1;
						if(result1 == 1) {
							i1 = new Intent(this, NewAccountActivity.class);
						} else {
							i1 = new Intent(this, AccountDetailsActivity.class);
						}					
						startActivityForResult(i1, 0);
					} catch (Throwable t) {
						GeneralFunctions.showToastSafe(toast);
					}
					return;
				}
				else  if(comboBoxType == 1009) {
					try {
						Intent i1 = new Intent(this, FinanceDetailsActivity.class);
						i1.putExtra("financeType", financeType);
						i1.putExtra("financeGroup", financeGroup);
						startActivityForResult(i1, 1);
					} catch (Throwable t) {
						GeneralFunctions.showToastSafe(toast);
					}
					return;
				}
				else  if(comboBoxType == 1005) {
					try {
						Intent i1 = new Intent(this, FinanceDetailsActivity.class);
						i1.putExtra("financeType", (short)1);
						i1.putExtra("financeGroup", financeGroup);
						startActivityForResult(i1, 1);
					} catch (Throwable t) {
						GeneralFunctions.showToastSafe(toast);
					}
					return;
				}

				// Other types ignore the add-new row.
				return;
			}

			// Hint and separator rows return without doing anything.
			if(selectedID == -4 ||
					(comboBoxType == 1056 && 
					selectedID <= -90 && 
					selectedID >= -99) || selectedID == -99){
				return;
			}

			stage = 50;
			// Footer mode toggles the row's status and colours; theme 5 uses light colours.
			// confirmSelection later collects the rows with status 1.
			if(showFooter == 1) {
				stage = 100;
				TextView tv = (TextView) v.findViewById(R.id.text1);
				stage = 102;
				//entry.state: 0 - normal, 1 - selected/highlighted
				int itemBackColor = Color.BLACK;
				int selItemBackColor = Color.WHITE;
				int itemForeColor = AppGlobals.textColor;
				int selItemForeColor = Color.BLACK;
				if(AppGlobals.themeId == 5) {
					itemBackColor = Color.WHITE;
					selItemBackColor = AppGlobals.highlightColor;
					selItemForeColor = Color.WHITE;
				}

				if(entry.status == 0) {
					stage = 110;
					v.setBackgroundColor(selItemBackColor);
					v.setTag(1);
					stage = 115;
					tv.setTextColor(selItemForeColor);
					entry.status = 1;
				} else {
					stage = 120;
					v.setBackgroundColor(itemBackColor);
					v.setTag(1);
					stage = 125;
					tv.setTextColor(itemForeColor);
					entry.status = 0;
				}           				
			} else {
				stage = 200;
				Intent intent = new Intent();

				if(comboBoxType == 1072){
					putGraphExtras(intent, selectedID);
				}
				// For voice candidates the row id is an index into itemViews; the choice goes into
				// AppGlobals for its source, and the returned id is the source's own id.
				if(comboBoxType == 1053){
					stage = 210;
					if(itemViews[(int)selectedID].sourceType == 1){
						AppGlobals.selectedId1 = itemViews[(int)selectedID].sourceId;
						AppGlobals.selectedValue1 = entry.name;
					}
					else if(itemViews[(int)selectedID].sourceType == 2){
						AppGlobals.selectedId2 = itemViews[(int)selectedID].sourceId;
						AppGlobals.selectedValue2 = entry.name;
					}
					else if(itemViews[(int)selectedID].sourceType == 3){
						AppGlobals.selectedId3 = itemViews[(int)selectedID].sourceId;
						AppGlobals.selectedValue3 = entry.name;
					}
					else{
						GeneralFunctions.logError2("ComboBox.onListItemClick", 
								"selectedPos=" + selectedID + ", wrong typeID=" + 
										(int)itemViews[(int)selectedID].sourceType);						
					}

					intent.putExtra("selectedID", itemViews[(int)selectedID].sourceId);
					intent.putExtra("selectedValue", entry.name);
					intent.putExtra("imgResorceID", entry.order);
				}
				else{
					stage = 215;
					intent.putExtra("selectedID", selectedID);
					intent.putExtra("selectedValue", entry.name);
					intent.putExtra("imgResorceID", entry.order);
				}

				stage = 220;
				boolean langOk = true;
				// 1056 also returns the tapped row's position.
				if(comboBoxType == 1056){
					intent.putExtra("selectedPosition", position);
				} else if(comboBoxType == 1001 && loading) {
					try {
						short accountType = accountDb.findAccountType(selectedID);
						accountDialog = new FinanceDatabaseAdapter(this);
						accountDialog.open(false, 34);	            
						long accountCurrencyID = accountDb.findAccountCurrencyID(selectedID);
						String accountCurrencyCode = GeneralFunctions.findCurrencyName(accountCurrencyID, accountDialog, 
								(short)34);
						intent.putExtra("currency", accountCurrencyID);
						intent.putExtra("currencyName", accountCurrencyCode);
						intent.putExtra("accountType", accountType);
					} catch (Throwable t) {
					}                                 
				} else if(comboBoxType == 1080 || comboBoxType == 1151) {
					stage = 230;
					// An unsupported language shows a toast and blocks the result, so the screen
					// stays open.
					langOk = isLanguageSupported(selectedID);
					stage = 232;
					if(!langOk) {
						String message = "This language is not supported on this device";
						GeneralFunctions.safeToastShowText(message, this.toast);
						GeneralFunctions.logInfo("ComboBox.onListItemClick", "langBlocked-" + selectedID);
					}

					if(dirty) {
						try {
							intent.putExtra("languageCode", Constants.LangFiles[(int)selectedID]);  
						} catch (Throwable t) {
						}
					}         			
				} else if(comboBoxType == 1144) {
					if(dirty) {
						try {
							intent.putExtra("languageCode", Constants.CountryCodesLetters[(int)selectedID]);  
						} catch (Throwable t) {
						}
					}         			
				} else if(comboBoxType == 1179) {
					if(displayNames != null) {
						try {
							// For 1179 the account id is looked up by the row value.
							intent.putExtra("selectedKey", displayNames[(int)entry.getValue()]);  
						} catch (Throwable t) {
						}
					}
				} else if(comboBoxType == 1186) {
					intent.putExtra("type", entry.level);	            		
				}

				stage = 300;
				notifyListener(selectedID);

				stage = 310;
				GeneralFunctions.logInfo("ComboBox.onListItemClick", 
						"comboBoxType=" + comboBoxType + ", selectedID=" + selectedID);	            	
				// 1147 returns no result: 1 to 3 start a new action with a preset
				// AppGlobals.selectedId1, 5 just closes, and any other id goes to the home screen.
				if(comboBoxType == 1147) {		            
					if(selectedID == 1 || selectedID == 2 || selectedID == 3) {
						Intent i = new Intent(this, ActionDetailsActivity.class);
						if(selectedID == 1) {
							AppGlobals.selectedId1 = 998;
						} else if(selectedID == 2) {
							AppGlobals.selectedId1 = 999;
						} else {
							AppGlobals.selectedId1 = 0;
						}

						AppGlobals.startNewAction = true;
						AppGlobals.editAction = false;
						startActivityForResult(i, 7);
					} else if(selectedID == 5) {
						finish();		            	
					} else {
						startActivity(new Intent(this, HomeActivity.class));
						finish();
					}
				} else {		    
					if(langOk) {
						// Set the result to be returned.
						this.setResult(Activity.RESULT_OK, intent);
						// Close the activity.
						finish();
						GeneralFunctions.showDialog(this);
					}

				}
			}

		} catch (Throwable t) {
			// The log includes the time since currentTime was last set.
			long timeGap = GeneralFunctions.getCurrentTimeMillis() - currentTime;
			GeneralFunctions.logError2("ComboBox.onListItemClick", 
					"type=" + comboBoxType + ", stage=" + stage + 
					", id=" + id + 
					", position=" + position + 
					", lastSearchTime=" + currentTime + 
					", timeGap=" + timeGap + 
					", t=" + t.toString());
		}	
	}

	/**
	 * Closes when the app asked every screen to exit; otherwise restyles and redraws when the
	 * style changed after the last setStyle. The keyboard is kept hidden in both cases.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		try {
			GeneralFunctions.setKeyboardAlwaysHidden(this.getWindow());
		} catch (Throwable t) {}
		
		if(AppGlobals.exitRequested) {
			finish();
		} else {
			if(AppGlobals.styleChangeTime > lastResumeTime) {
				try {
					setStyle();
					listAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}          		
			}
		}
	}

	// Accessors for the row adapter, the search watcher and the listeners of this screen.
	static int getLanguageId(ComboBox cb) { return cb.comboBoxType; }
	/**
	 * Returns showFooter, the footer mode flag.
	 */
	static short accountTypeOf(ComboBox cb) { return cb.showFooter; }
	/**
	 * Returns the previous selection id passed in by the caller.
	 */
	static long savedTimeOf(ComboBox cb) { return cb.previousSelection; }
	/**
	 * The following accessors hand out the adapters opened by fillData; each is null until its
	 * type has been filled.
	 */
	static ActionDatabaseAdapter getMenus(ComboBox cb) { return cb.categoryRepository; }
	static CategoryDatabaseAdapter getCalendar(ComboBox cb) { return cb.calendar; }
	static AccountsDatabaseAdapter getListeners(ComboBox cb) { return cb.accountDb; }
	static VendorsAdapter getFontAdapter(ComboBox cb) { return cb.dataHelper; }
	static ActionCategoriesAdapter getQuickList(ComboBox cb) { return cb.actionCategoriesAdapter; }
	static ImageLoader getSorter(ComboBox cb) { return cb.imageLoader; }
	static void setChangeListener(ComboBox cb, ImageLoader loader) { cb.imageLoader = loader; }
	static AccountFilter getCache(ComboBox cb) { return cb.accountFilter; }
	/**
	 * Returns securityList, set only for 1171.
	 */
	static boolean isShowHint(ComboBox cb) { return cb.securityList; }
	/**
	 * Returns largeRows, set for 1210 and 1230.
	 */
	static boolean isEditing(ComboBox cb) { return cb.largeRows; }
	/**
	 * Returns filterEnabled.
	 */
	static boolean flaggedOf(ComboBox cb) { return cb.filterEnabled; }
	/**
	 * Returns rowHeight, the 1210 row height in pixels.
	 */
	static int pendingCountOf(ComboBox cb) { return cb.rowHeight; }
	static Collator collatorOf(ComboBox cb) { return cb.collator; }
	/**
	 * Relays to the private row helpers so the row adapter can draw the inline editor, filter
	 * summaries and markers.
	 */
	static void relayToL0(ComboBox cb, View rowView, long rowId) { cb.bindEditRow(rowView, rowId); }
	static String relayToC0(ComboBox cb, long rowId) { return cb.buildSummary(rowId); }
	static String relayToD0(ComboBox cb, long rowId) { return cb.buildPersonalSummary(rowId); }
	static int relayToV(ComboBox cb, long id, String totalDesc, int defaultStatus, View view) { return cb.getStatus(id, totalDesc, defaultStatus, view); }
	/**
	 * Relays a text change of the inline editor to translateTextChange.
	 */
	static void relayTextChange(ComboBox cb, EditText text) { cb.translateTextChange(text); }
	static EditText searchEditOf(ComboBox cb) { return cb.searchBox; }
	static int suggestionCountOf(ComboBox cb) { return cb.searchCount; }
	static void setSuggestionCount(ComboBox cb, int count) { cb.searchCount = count; }
	static long currentTimeOf(ComboBox cb) { return cb.currentTime; }
	static void setCurrentTime(ComboBox cb, long time) { cb.currentTime = time; }
	static HWButton getActionButton(ComboBox cb) { return cb.actionButton; }
	static ItemAdapter getStore(ComboBox cb) { return cb.listAdapter; }
	/**
	 * Relays for the footer and voice listeners.
	 */
	static void callConfirmSelection(ComboBox cb) { cb.confirmSelection(); }
	static void callCancelAndClose(ComboBox cb) { cb.cancelAndClose(); }
	static void callSearchFromGoogleVoice(ComboBox cb) { cb.searchFromGoogleVoice(); }

	/**
	 * After the search text changed the enabled flags of the rows, the list is shown from its
	 * first matching row.
	 */
	static void refreshFromM(ComboBox cb) {
		try {
			// Position 0 is the first row of the list, matching or not.
			cb.getListView().setSelection(0);
		} catch (Throwable t) {
			GeneralFunctions.logError2("ComboBox.refreshFromM", t.toString());
		}
	}

}

