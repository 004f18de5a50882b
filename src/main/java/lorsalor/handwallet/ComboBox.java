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
import unnamed.EntryEditor;
import unnamed.ExternalImportsHistory;
import unnamed.FinalAmount;
import unnamed.FinanceDatabaseAdapter;
import unnamed.ImageLoader;
import unnamed.InstitutionDetails;
import unnamed.ItemView;
import unnamed.ListController;
import unnamed.NamedEntry;
import unnamed.PaymentsAdapter;
import unnamed.Reading;
import unnamed.SpeechRecognitionTask;
import unnamed.Strings;
import unnamed.VendorsAdapter;

public class ComboBox extends ListActivity
{
	private TextView titleView;
	private EditText searchBox;
	private PaymentsAdapter paymentsAdapter;
	private CategoryDatabaseAdapter calendar;
	private ActionCategoriesAdapter actionCategoriesAdapter;
	private ActionDatabaseAdapter categoryRepository;
	private VendorsAdapter dataHelper;
	private EntryEditor editor;
	private Reading reading;
	private HWButton backButton;
	private ListController listController;
	private ComboBoxAdapter listAdapter;
	private FinalAmount amountCalc;
	private ExternalImportsHistory dataStore;
	private SpeechRecognitionTask accountSource;
	private DatabaseHelper accountData;
	private ImageView closeIcon;
	private FinanceDatabaseAdapter accountDialog;
	private AccountsDatabaseAdapter accountDb;
	private HWButton confirmButton;
	private short level;
	private long selectedId;
	private short subLevel;
	private int comboBoxType = 0;
	private boolean allowAddNew = true;
	private int defaultMode = 2;
	private short accountTypeIncluded = 0;
	private short accountTypeExcluded = 0;
	private boolean loading = false;
	private boolean dirty = false;
	private String listTitle = "";
	private long idBefore = 0L;
	private String currentText = "";
	private long currentId = 0L;
	private String externalTextAfter = "";
	private long externalIdAfter = 0L;
	/**
	 * Sentinel long used to mark the absence of a value.
	 */
	private long noValue = -9999990L;

	private boolean eachAccountOwnCurrency = false;
	private boolean changed = false;
	private int itemCount = 0;
	private short accountType = 0;
	private long country = 0L;
	private short ccType = 0;
	private long financeInstitute = 0L;
	private short secondaryType = 0;
	/**
	 * Fixed at 10 slots.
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
	private Toast toast;
	private long startTime = 0L;
	private boolean sorted = false;
	private Collator collator = null;
	private ImageLoader imageLoader = null;
	private boolean voiceSearch = false;
	private boolean keyboardShown = false;
	private long parentId = 0L;
	private boolean multiSelect = false;
	private long defaultId = 0L;
	private int listTop = 0;
	private int listOffset = 0;
	private int searchLength = 0;
	private long lastSearchTime = 0L;
	private boolean enabled = true;
	private boolean translationMode = false;
	private boolean backEnabled = true;
	private boolean closing = false;

	private HWButton downButton = null;
	private HWButton actionButton = null;

	private RelativeLayout rootLayout = null;

	private EditText editText = null;
	private int filterMode = 0;
	private int[] codes;
	private String[] labels;
	private String[] displayNames;
	private String[] allNames = null;
	private String[] allDescriptions = null;
	private long editRowId = -1L;
	private int cursorPos = -1;
	private String editText2 = "";
	private SharedPreferences preferences = null;
	private AccountFilter accountFilter = null;

	private void replaceIdInList(long oldId, long newId)
	{
		if (AppGlobals.idList == null)
			AppGlobals.idList = "";

		// An empty list is left as is, so it never turns into ",,".
		if (AppGlobals.idList.length() > 0)
		{
			// wrap in commas so that only whole ids are replaced
			AppGlobals.idList = "," + AppGlobals.idList + ",";
			String f = "," + oldId + ",";
			String t = "," + newId + ",";
			AppGlobals.idList = AppGlobals.idList.replace(f, t);

			// idList stays wrapped in the extra commas until this call.
			trimIdList();
		}
	}

	private void translateTextChange(EditText text)
	{
		try
		{
			String s = text.getText().toString();
			if (s == null)
				s = "";

			Object tag = text.getTag();
			if (tag != null)
			{
				// The tag must be an Integer row id. Any other type throws here and is only logged
				// by the catch below.
				int rowId = (Integer) tag;
				// Only the row currently being edited is stored, under the key prefix + "_" +
				// rowId. Rows with id 0 or below are never stored.
				if (rowId > 0 && rowId == editRowId)
				{
					preferences = PreferenceManager.getDefaultSharedPreferences(this);
					SharedPreferences.Editor prefsEditor = preferences.edit();
					prefsEditor.putString(GeneralFunctions.getTranslationKeyPrefix() + "_" + rowId, s);
					// commit() writes synchronously on every text change.
					prefsEditor.commit();

					// The cursor position is kept only when the text differs from editText2.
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

	private void notifyListener(long itemId)
	{
		// Use counts are only updated for comboBoxType 1001, and only when accountDb exists.
		if (comboBoxType == 1001 && accountDb != null)
			accountDb.incrementUseCount(itemId);
	}

	private void applyRtlAlignment(boolean listItem)
	{
		boolean rtlLanguage = GeneralFunctions.isRtlLanguage(this);

		if (rtlLanguage)
		{
			try
			{
				// A layoutDirection of 1 right-aligns the search box. Otherwise only a list item
				// call resets it to vertical centring with no horizontal gravity.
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

		// The pending flag is cleared in every case: for non-RTL languages, and also after an
		// exception.
		AppGlobals.rtlAlignmentPending = false;
	}

	private String getMinusPrefix(boolean prefixMinusSign)
	{
		// Returns the empty string when no sign is wanted, so callers can always concatenate the
		// result.
		if (prefixMinusSign)
			return "-" + Strings.lookup(2275);
		return "";
	}

	/**
	 * Returns the number of list entries for the current filterMode. Call it once with false to
	 * size the arrays, then again with true and arrays of at least that length. Both passes walk
	 * the same branches, so the count and the filled entries always agree. For example, 3 codes in
	 * OptionIds.mode2 and 2 in the extra codes give (1+3)+(1+2)+1 = 8.
	 */
	private int buildOptions(boolean reallyDoThis, String[] buffer, int[] sequence) // pass false to only count the entries
	{
		int listSize = 0;

		if (filterMode > 0)
		{
			String s3 = Strings.lookup(3545);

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

			// The closing entry gets index listSize, after every group, and the same 99999 marker
			// as group headers. A filterMode with no matching branch, such as 8, yields 0 and no
			// closing entry.
			if (listSize > 0) // trailing entry after all option groups
			{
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
	 * Always returns codes.length + 1, even when nothing is written, so an empty code array still
	 * costs one header slot. When filling, allDescriptions must be non-null and long enough to be
	 * indexed by the largest option code.
	 */
	private int addOptionsRange(boolean reallyDoThis, int countSoFar, String separatorText, int[] codes, String[] buffer1, int[] buffer2)
	{
		// one header entry followed by one entry per code
		int rangeEnd = codes.length;
		rangeEnd++;

		if (reallyDoThis && buffer1 != null && buffer2 != null)
		{
			buffer1[countSoFar] = separatorText;
			buffer2[countSoFar] = 99999;

			for (int i = 1; i < rangeEnd; i++)
			{
				int opt = codes[i - 1];
				buffer1[countSoFar + i] = Strings.lookup(opt) + "\n" + allDescriptions[opt];
				buffer2[countSoFar + i] = opt;
			}
		}

		return rangeEnd;
	}


	private void disableExcludedItems()
	{
		// This only applies to comboBoxType 1210. All ranges are inclusive.
		if (comboBoxType == 1210)
		{
			if (listAdapter == null)
				return;
			if (listAdapter.items == null)
				return;

			for (int i = 0; i < listAdapter.items.length; i++)
			{
				if (listAdapter.items[i] != null)
				{
					// Each item has its own try, so a failure on one entry does not stop the
					// others being checked.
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


	private void askToDownloadFromHW()
	{
		try
		{
			Intent intent = new Intent(this, InfoMessage.class);
			// The extra is put as a short, so the receiver has to read it as a short. Reading it
			// as an int falls back to the default.
			intent.putExtra("messageType", (short) 87);
			// The result comes back through onActivityResult with request code 16.
			startActivityForResult(intent, 16);
		}
		catch (Throwable e)
		{
			GeneralFunctions.showToastSafe(toast);
			GeneralFunctions.logError2("ComboBox.askToDownloadFromHW", e.toString());
		}
	}


	private void populateList(String addToTopLine, long addTop, String displayName0, long snap, String displayName2, long snap2)
	{
		int offset = 0;
		String codes0 = InstitutionDetails.getCategoryCodes(accountType, country, financeInstitute, ccType);

		if (listTitle == null)
			listTitle = "";

		if (externalTextAfter == null)
			externalTextAfter = "";

		String s3 = codes0;

		// String.split on an empty string still gives one element, so there is always at least one
		// code row.
		String[] a3 = s3.split(",");
		int length1 = a3.length;

		// Size is codes + optional title + optional trailing entry. With "5,-92,7", a title and
		// trailing text, length1 is 5: title at 0, codes at 1..3, trailing at 4.
		if (listTitle.length() > 0)
		{
			length1++;
			// Shifts every code row down by one to leave index 0 for the title.
			offset = 1;
		}

		if (externalTextAfter.length() > 0)
		{
			length1++;
		}

		NamedEntry[] me = new NamedEntry[length1];

		for (int i = 0; i < a3.length; i++)
		{
			int code = GeneralFunctions.parseIntOr(a3[i], 0);

			// Codes from -90 to -99 get a text label instead of a website. Only -92 to -96 have a
			// label; the others keep an empty one.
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
			me[0] = new NamedEntry(listTitle, idBefore, 0);
		}

		if (externalTextAfter.length() > 0)
		{
			me[length1 - 1] = new NamedEntry(externalTextAfter, externalIdAfter, 0);
		}

		listAdapter = new ComboBoxAdapter(this, this, me);
		setListAdapter(listAdapter);
	}


	private void setListItems(ArrayList<String> strings, ArrayList<Integer> ints0, ArrayList<Integer> ints1, ArrayList<Integer> levels)
	{
		// strings and ints0 are required. ints1 and levels are optional, but when given they must
		// be at least as long as strings.
		if (strings == null || ints0 == null)
			return;

		int count = strings.size();
		NamedEntry[] me = new NamedEntry[count];

		for (int i = 0; i < count; i++)
		{
			int order = 0;

			// Falls back to 0 when ints1 is null.
			if (ints1 != null)
				order = ints1.get(i);

			me[i] = new NamedEntry(strings.get(i), ints0.get(i), order);

			if (levels != null)
				me[i].level = levels.get(i);
		}

		listAdapter = new ComboBoxAdapter(this, this, me);
		setListAdapter(listAdapter);
	}

}
