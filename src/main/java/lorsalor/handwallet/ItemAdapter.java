/*
 * Supplies the rows of a ComboBox drop-down list from an array of NamedEntry objects, exposing
 * only entries whose enabled flag is set. Visible positions are mapped to array indexes by
 * scanning the array, so getCount, getItem and getItemId all depend on the same enabled-flag rule.
 * getView first chooses the row's background and text colours from global filter or sort state,
 * then rebuilds the entry name from database cursors for type 1089 lists. It then picks a layout
 * through inflateRow and fills the icon, text and any extra widgets, all keyed on
 * ComboBox.getLanguageId. Each row is tagged 0 or 1 to record whether a custom background was
 * applied, and that tag decides whether a recycled row can be reused.
 */
package lorsalor.handwallet;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.ActionCategoryResult;
import unnamed.AndroidCompat;
import unnamed.AppGlobals;
import unnamed.BankIcons;
import unnamed.ImageLoader;
import unnamed.GoalEntry;
import unnamed.IconEntry;
import unnamed.IconNameHolder;
import unnamed.ImageSizer;
import unnamed.NamedEntry;
import unnamed.Strings;

/**
 * Positions seen by the list count only enabled entries, so position 2 may be array index 4 when
 * earlier entries are disabled.
 */
class ItemAdapter extends BaseAdapter {
	/**
	 * Owning widget; its static accessors (getLanguageId, accountTypeOf, savedTimeOf and others)
	 * pick the behaviour of every branch below.
	 */
	final ComboBox comboBox;
	private final LayoutInflater inflater;
	private Context context;
	/**
	 * A null array or null elements are only logged by the constructor, never rejected, and the
	 * counting and lookup methods read items.length and each element's enabled flag directly.
	 */
	public NamedEntry[] items;
	/**
	 * Row height in pixels, derived once from the display density of the combo box's resources.
	 */
	private float itemHeight;
	private float rowHeight;
	/**
	 * Used as both width and height of every icon view, so icons are square.
	 */
	private int iconSize;
	/**
	 * Entry being drawn by the latest getView call; it is overwritten on every call.
	 */
	private NamedEntry currentItem;
	/**
	 * Language captured once at construction and passed to relayToV for type 1210 rows.
	 */
	private String sessionId;
	/**
	 * This flag and the next make each kind of layout error log only once per adapter instance,
	 * not once per row.
	 */
	private boolean singleLineErrorLogged;
	private boolean minHeightErrorLogged;

	public ItemAdapter(ComboBox comboBox2, Context context, NamedEntry[] itemss) {
		sessionId = GeneralFunctions.getCurrentLanguage();
		singleLineErrorLogged = false;
		minHeightErrorLogged = false;
		comboBox = comboBox2;
		inflater = LayoutInflater.from(context);
		if (itemss == null)
			GeneralFunctions.logError2("ComboBox.MyComboBoxAdapter", "comboBoxType=" + ComboBox.getLanguageId(comboBox2) + " items is null");
		else {
			// The scan stops at the first null element, so at most one "contains null" error is
			// logged.
			boolean flag = true;
			for (int i = 0; flag && i < itemss.length; i++)
				if (itemss[i] == null) {
					GeneralFunctions.logError2("ComboBox.MyComboBoxAdapter", "comboBoxType=" + ComboBox.getLanguageId(comboBox2) + " items contains null");
					flag = false;
				}

		}
		// The array is kept as given even after logging a problem.
		items = itemss;
		this.context = context;
		Resources resources = comboBox2.getResources();
		// 34dp becomes 68px at density 2.0.
		itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34F, resources.getDisplayMetrics());
		TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40F, resources.getDisplayMetrics());
		rowHeight = itemHeight;
		// rowHeight is passed as both arguments, so the icon size depends only on the 34dp row
		// height.
		iconSize = GeneralFunctions.clampFontSize(rowHeight, rowHeight);
	}

	/**
	 * Layouts depend on the list type: 1210, 1224 and 1229 have their own layouts with
	 * right-to-left variants, 1230 always uses the left-to-right plain row, and all others use the
	 * plain row or its RTL twin. Inflating with attachToRoot false leaves attaching the row to the
	 * list.
	 */
	private View inflateRow(ViewGroup viewgroup, long l) {
		if (ComboBox.getLanguageId(comboBox) == 1210) {
			View view;
			if (GeneralFunctions.isRtlLanguage(context))
				view = inflater.inflate(R.layout.tree_list_row_edit_rtl, viewgroup, false);
			else
				view = inflater.inflate(R.layout.tree_list_row_edit, viewgroup, false);
			// Edit rows get a text watcher and touch listener bound to this adapter; the null
			// check lets a layout without row_edittext still inflate.
			EditText edittext = (EditText)view.findViewById(R.id.row_edittext);
			if (edittext != null) {
				edittext.addTextChangedListener(new EditRowTextWatcher(this, edittext));
				edittext.setOnTouchListener(new EditRowTouchListener(this, edittext));
			}
			return view;
		}
		if (ComboBox.getLanguageId(comboBox) == 1224) {
			if (GeneralFunctions.isRtlLanguage(context))
				return inflater.inflate(R.layout.tree_list_row_extra_icon_rtl, viewgroup, false);
			else
				return inflater.inflate(R.layout.tree_list_row_extra_icon, viewgroup, false);
		}
		if (ComboBox.getLanguageId(comboBox) == 1229) {
			if (GeneralFunctions.isRtlLanguage(context))
				return inflater.inflate(R.layout.tree_list_row_3icons_rtl, viewgroup, false);
			else
				return inflater.inflate(R.layout.tree_list_row_3icons, viewgroup, false);
		}
		if (ComboBox.getLanguageId(comboBox) == 1230)
			return inflater.inflate(R.layout.tree_list_row, viewgroup, false);
		if (GeneralFunctions.isRtlLanguage(context))
			return inflater.inflate(R.layout.tree_list_row_rtl, viewgroup, false);
		else
			return inflater.inflate(R.layout.tree_list_row, viewgroup, false);
	}

	/**
	 * Returns null rather than throwing when the position has no enabled entry.
	 */
	public NamedEntry getItem(int i) {
		int j = indexOfVisibleItem(i);
		if(j>=0)
			return items[j];
		return null;
	}
	
	/**
	 * Walks the array counting enabled entries and returns the array index of the i-th one, or -1
	 * if there are fewer. Example: flags [true, false, true] and i=1 skip index 1 and return 2.
	 * The loop ends as soon as k is set.
	 */
	private int indexOfVisibleItem(int i) {
		int j = 0;
		int k = -1;
		for (int l = 0; l < items.length && k == -1; l++)
			if (items[l].enabled) {
				if (j == i)
					k = l;
				j++;
			}

		return k;
	}

	/**
	 * Recounted on every call; it must follow the same enabled rule as indexOfVisibleItem or
	 * positions and counts will disagree.
	 */
	public int getCount() {
		int i = 0;
		for (int j = 0; j < items.length; j++)
			if (items[j].enabled)
				i++;

		return i;
	}

	/**
	 * Uses the entry's value as the id; -999996 is returned for a position with no enabled entry.
	 */
	public long getItemId(int i) {
		int j = indexOfVisibleItem(i);
		if (j >= 0)
			return items[j].value;
		return -999996L;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		View row = view;
		// rows with an active filter or a special state are drawn white on black text
		boolean highlighted = false;
		// Text placed before the entry name, used for sort ranks and level labels.
		String prefix = "";
		int rowColor;
		int textColor;
		currentItem = getItem(i);
		// When the position has no entry, the row is reused or freshly inflated and returned
		// without text or colours, so a recycled row keeps its old content.
		if (currentItem == null) {
			if (row == null)
				row = inflateRow(viewgroup, -999L);
			GeneralFunctions.logError2("ComboBox.getView", "msdNull-" + ComboBox.getLanguageId(comboBox));
			return row;
		}
		rowColor = AppGlobals.defaultRowColor;
		textColor = AppGlobals.defaultTextColor;
		// Filter menus 1029 and 1040: each entry's value names one filter field, and the row is
		// highlighted when that filter is set. Null city and address strings become "" first so
		// the length() checks cannot throw. Example: value 1 with filterAccountId 5 is
		// highlighted.
		if (ComboBox.getLanguageId(comboBox) == 1029) {
			if (AppGlobals.filterCityName == null)
				AppGlobals.filterCityName = "";
			if (AppGlobals.filterAddressName == null)
				AppGlobals.filterAddressName = "";
			// Value 18 is lit by any of three fields (extra count, city, address), and date ranges
			// count as set when either end is later than unsetTime. This menu uses 17, 22, 19, 20
			// and 21 for further fields.
			if (currentItem.value == 1L && AppGlobals.filterAccountId != 0L || currentItem.value == 2L && AppGlobals.filterCategoryId != 0L || currentItem.value == 3L && AppGlobals.filterPersonId != 0L || currentItem.value == 4L && AppGlobals.filterProjectId != 0L || currentItem.value == 5L && AppGlobals.filterVendorId != 0L || currentItem.value == 6L && AppGlobals.filterPayTypeId != 0 || currentItem.value == 7L && AppGlobals.filterCurrencyId != 0L || currentItem.value == 8L && (AppGlobals.filterDateStart > AppGlobals.unsetTime || AppGlobals.filterDateEnd > AppGlobals.unsetTime) || currentItem.value == 9L && (AppGlobals.filterClearStart > AppGlobals.unsetTime || AppGlobals.filterClearEnd > AppGlobals.unsetTime) || currentItem.value == 10L && AppGlobals.filterDescription.length() > 0 || currentItem.value == 11L && AppGlobals.filterReference.length() > 0 || currentItem.value == 12L && AppGlobals.filterExtraText1.length() > 0 || currentItem.value == 13L && AppGlobals.filterDocumentNumber.length() > 0 || currentItem.value == 15L && AppGlobals.filterSortOrder != 0 || currentItem.value == 16L && AppGlobals.filterExtraText2.length() > 0 || currentItem.value == 17L && AppGlobals.filterDuplicateOnly || currentItem.value == 22L && AppGlobals.filterMarkedOnly || currentItem.value == 18L && AppGlobals.filterExtraCount > 0L || currentItem.value == 18L && AppGlobals.filterCityName.length() > 0 || currentItem.value == 18L && AppGlobals.filterAddressName.length() > 0 || currentItem.value == 19L && (AppGlobals.filterReceiptStart > AppGlobals.unsetTime || AppGlobals.filterReceiptEnd > AppGlobals.unsetTime) || currentItem.value == 20L && AppGlobals.filterRule > 0 || currentItem.value == 21L && AppGlobals.filterTag.length() > 0 || currentItem.value == 23L && AppGlobals.filterExtraId > 0L)
				highlighted = true;
		} else if (ComboBox.getLanguageId(comboBox) == 1040) {
			if (AppGlobals.filterCityName == null)
				AppGlobals.filterCityName = "";
			if (AppGlobals.filterAddressName == null)
				AppGlobals.filterAddressName = "";
			// Same scheme as the previous menu, but value 14 checks the note, 16 checks the memo,
			// and values 17, 19 to 22 are not tested.
			if (currentItem.value == 1L && AppGlobals.filterAccountId != 0L || currentItem.value == 2L && AppGlobals.filterCategoryId != 0L || currentItem.value == 3L && AppGlobals.filterPersonId != 0L || currentItem.value == 4L && AppGlobals.filterProjectId != 0L || currentItem.value == 5L && AppGlobals.filterVendorId != 0L || currentItem.value == 6L && AppGlobals.filterPayTypeId != 0 || currentItem.value == 7L && AppGlobals.filterCurrencyId != 0L || currentItem.value == 8L && (AppGlobals.filterDateStart > AppGlobals.unsetTime || AppGlobals.filterDateEnd > AppGlobals.unsetTime) || currentItem.value == 9L && (AppGlobals.filterClearStart > AppGlobals.unsetTime || AppGlobals.filterClearEnd > AppGlobals.unsetTime) || currentItem.value == 10L && AppGlobals.filterDescription.length() > 0 || currentItem.value == 11L && AppGlobals.filterReference.length() > 0 || currentItem.value == 12L && AppGlobals.filterExtraText1.length() > 0 || currentItem.value == 13L && AppGlobals.filterDocumentNumber.length() > 0 || currentItem.value == 14L && AppGlobals.filterNote.length() > 0 || currentItem.value == 15L && AppGlobals.filterSortOrder != 0 || currentItem.value == 16L && AppGlobals.filterMemo.length() > 0 || currentItem.value == 18L && AppGlobals.filterExtraCount > 0L || currentItem.value == 18L && AppGlobals.filterCityName.length() > 0 || currentItem.value == 18L && AppGlobals.filterAddressName.length() > 0 || currentItem.value == 23L && AppGlobals.filterExtraId > 0L)
				highlighted = true;
		} else if (ComboBox.getLanguageId(comboBox) == 1401) {
			// Type 1401 reads the financeFilter object instead, and its date-like filters (8, 9,
			// 19) also need their policy field above 0; marked-only is value 21 here.
			if (AppGlobals.financeFilter.cityName == null)
				AppGlobals.financeFilter.cityName = "";
			if (AppGlobals.financeFilter.addressName == null)
				AppGlobals.financeFilter.addressName = "";
			if (currentItem.value == 1L && AppGlobals.financeFilter.accountId != 0L || currentItem.value == 2L && AppGlobals.financeFilter.categoryId != 0L || currentItem.value == 3L && AppGlobals.financeFilter.personId != 0L || currentItem.value == 4L && AppGlobals.financeFilter.projectId != 0L || currentItem.value == 5L && AppGlobals.financeFilter.vendorId != 0L || currentItem.value == 6L && AppGlobals.financeFilter.payTypeId != 0 || currentItem.value == 7L && AppGlobals.financeFilter.currencyId != 0L || currentItem.value == 8L && AppGlobals.financeFilter.dateTimePolicy > 0 && (AppGlobals.financeFilter.dateStart > AppGlobals.unsetTime || AppGlobals.financeFilter.dateEnd > AppGlobals.unsetTime) || currentItem.value == 9L && AppGlobals.financeFilter.clearingPolicy > 0 && (AppGlobals.financeFilter.clearStart > AppGlobals.unsetTime || AppGlobals.financeFilter.clearEnd > AppGlobals.unsetTime) || currentItem.value == 10L && AppGlobals.financeFilter.description.length() > 0 || currentItem.value == 11L && AppGlobals.financeFilter.reference.length() > 0 || currentItem.value == 12L && AppGlobals.financeFilter.extraText1.length() > 0 || currentItem.value == 13L && AppGlobals.financeFilter.documentNumber.length() > 0 || currentItem.value == 15L && AppGlobals.financeFilter.sortOrder != 0 || currentItem.value == 16L && AppGlobals.financeFilter.extraText2.length() > 0 || currentItem.value == 17L && AppGlobals.financeFilter.duplicateOnly || currentItem.value == 21L && AppGlobals.financeFilter.markedOnly || currentItem.value == 18L && AppGlobals.financeFilter.extraCount > 0L || currentItem.value == 18L && AppGlobals.financeFilter.cityName.length() > 0 || currentItem.value == 18L && AppGlobals.financeFilter.addressName.length() > 0 || currentItem.value == 19L && AppGlobals.financeFilter.receiptPolicy > 0 && (AppGlobals.financeFilter.receiptStart > AppGlobals.unsetTime || AppGlobals.financeFilter.receiptEnd > AppGlobals.unsetTime))
				highlighted = true;
		} else if (ComboBox.getLanguageId(comboBox) == 1105) {
			// sortSpec is a comma list of column values with the sort rank given by list order; a
			// matching positive token gives a down arrow, a negative one an up arrow. Example:
			// "3,-5" gives entry 5 the prefix "↑2-" and a white row. With an empty spec only entry
			// 0 is highlighted.
			if (AppGlobals.sortSpec == null)
				AppGlobals.sortSpec = "";
			if (AppGlobals.sortSpec.length() > 0) {
				String sortColumns[] = AppGlobals.sortSpec.split(",");
				prefix = "";
				for (int l = 0; l < sortColumns.length; l++) {
					// Tokens are parsed with a fallback of 0, so a token that cannot be parsed is
					// compared as 0.
					long sortColumn = GeneralFunctions.parseShortOr(sortColumns[l], (short)0);
					if (sortColumn == currentItem.value)
					{
						// The rank shown is one-based, hence l + 1.
						prefix = "\u2193" + Integer.toString(l + 1) + "-";
						rowColor = Color.WHITE;
						textColor = Color.BLACK;
					} else
					if (sortColumn == -currentItem.value)
					{
						prefix = "\u2191" + Integer.toString(l + 1) + "-";
						rowColor = Color.WHITE;
						textColor = Color.BLACK;
					}
				}

			} else
			if (currentItem.value == 0L)
				highlighted = true;
		} else
		if (ComboBox.getLanguageId(comboBox) == 1074) {
			// Status 1 gives a red row directly, not through highlighted, so the white override
			// below does not replace it.
			if (currentItem.status == 1) {
				rowColor = Color.RED;
				textColor = Color.BLACK;
			}
		} else if (ComboBox.getLanguageId(comboBox) == 1056) {
			// Values from -99 to -90 inclusive are highlighted.
			if (currentItem.value <= -90L && currentItem.value >= -99L)
				highlighted = true;
		} else if (ComboBox.accountTypeOf(comboBox) == 1) {
			if (currentItem.status == 1)
				highlighted = true;
		} else
		if (currentItem.value == -99L)
			highlighted = true;
		else
		if (currentItem.value == ComboBox.savedTimeOf(comboBox)) {
			rowColor = 0xeeffff00;
			textColor = Color.BLACK;
		}
		// Highlighting overrides any colour chosen above with white background and black text.
		if (highlighted) {
			rowColor = Color.WHITE;
			textColor = Color.BLACK;
		}
		// Levels 1 to 5 get a label prefix from the string table; any other level keeps the prefix
		// set earlier.
		if (ComboBox.getLanguageId(comboBox) == 1186) {
			if (currentItem.level == 1)
				prefix = Strings.get(1024) + ": ";
			else
			if (currentItem.level == 2)
				prefix = Strings.get(749) + ": ";
			else
			if (currentItem.level == 3)
				prefix = Strings.get(3090) + ": ";
			else
			if (currentItem.level == 4)
				prefix = Strings.get(1025) + ": ";
			else
			if (currentItem.level == 5)
				prefix = Strings.get(1026) + ": ";
		}
		// Declared outside the try so the finally block can close it on every path.
		Cursor cursor = null;
		// stage reached while building the row text, reported on failure
		int i1 = 0;
		String vendorName;
		String comment;
		long entryTime;
		long actionId;
		int kind;
		try {
			// Type 1089 rebuilds the entry name from a log record: a date/time first line, then a
			// second line joining categories, vendor and comment. Cursor columns are read by fixed
			// index.
			if (ComboBox.getLanguageId(comboBox) == 1089) {
				i1 = 10;
				cursor = ComboBox.getMenus(comboBox).fetchLogById(currentItem.value);
				if (cursor != null) {
					i1 = 20;
					if (!cursor.isAfterLast()) {
						i1 = 30;
						entryTime = cursor.getLong(54);
						kind = cursor.getInt(55);
						comment = cursor.getString(30);
						if (comment == null)
							comment = "";
						actionId = cursor.getLong(53);
						long accountId = 0L;
						long vendorId = 0L;
						// For kind 3 the account and vendor come from the record linked through
						// actionId, and the comment is reformatted with the combo box calendar;
						// other kinds read them from the log row itself.
						if (kind != 3) {
							i1 = 46;
							accountId = cursor.getLong(5);
							vendorId = cursor.getLong(7);
						} else {
							i1 = 41;
							comment = GeneralFunctions.formatWithCalendar(comment, ComboBox.getCalendar(comboBox));
							if (actionId > 0L) {
								Cursor linkedCursor = null;
								i1 = 42;
								// Failures of the linked lookup are logged on their own and do not
								// abort the row; the linked cursor is closed once read.
								try {
									linkedCursor = ComboBox.getMenus(comboBox).fetchById(actionId);
								} catch (Exception exception) {
									GeneralFunctions.logError2("ComboBox.getView", "cursor2-" + exception.toString());
								}
								if (linkedCursor != null) {
									i1 = 43;
									if (!linkedCursor.isAfterLast()) {
										i1 = 44;
										try {
											accountId = linkedCursor.getLong(5);
											vendorId = linkedCursor.getLong(7);
										} catch (Exception exception1) {
											GeneralFunctions.logError2("ComboBox.getView", "cursor2read-" + exception1.toString());
										}
									}
									i1 = 45;
									linkedCursor.close();
								}
							}
						}
						i1 = 50;
						// The account icon is looked up only when the entry has no icon yet;
						// storing it in currentItem.order changes the shared entry, so later draws
						// skip the lookup.
						if (currentItem.order <= 0 && accountId > 0L) {
							IconEntry iconentry = null;
							try {
								iconentry = ComboBox.getListeners(comboBox).findAccountImageResource(accountId);
							} catch (Exception exception2) {
								GeneralFunctions.logError2("ComboBox.getView", "icon-" + exception2.toString());
							}
							if (iconentry != null)
								currentItem.order = iconentry.iconResId;
						}
						vendorName = "";
						if (vendorId > 0L) {
							i1 = 60;
							try {
								vendorName = ComboBox.getFontAdapter(comboBox).getVendorName(vendorId);
							} catch (Exception exception3) {
								GeneralFunctions.logError2("ComboBox.getView", "vendor" + exception3.toString());
							}
							if (vendorName == null)
								vendorName = "";
						}
						// Parts are joined with "-" in the order categories, vendor, comment,
						// skipping empty ones. Example: categories "Food", vendor "Shop", empty
						// comment gives "Food-Shop".
						String secondLine = "";
						if (actionId > 0L)
						{
							i1 = 70;
							ActionCategoryResult actioncategoryresult = new ActionCategoryResult();

							try {
								actioncategoryresult = GeneralFunctions.getActionCategoriesByFilter(
										(short)1,
										ComboBox.getQuickList(comboBox)
										, ComboBox.getCalendar(comboBox)
										, actionId
										, AppGlobals.filterCategoryId
										, false
										, AppGlobals.filterCategoryMode
										, AppGlobals.filterCategoryLevel
								);
							} catch (Exception exception4) {
								GeneralFunctions.logError2("ComboBox.getView", "actionCategoriesResul" + exception4.toString());
							}
							if (actioncategoryresult != null && actioncategoryresult.text != null && actioncategoryresult.text.length() > 0)
								secondLine = secondLine + actioncategoryresult.text;
						}

						i1 = 80;
						if (vendorName.length() > 0) //vendor
						{
							if (secondLine.length() > 0)
								secondLine = secondLine + "-";
							secondLine = secondLine + vendorName;
						}
						i1 = 90;
						if (comment.length() > 0) //comment
						{
							if (secondLine.length() > 0)
								secondLine = secondLine + "-";
							secondLine = secondLine + comment;
						}

						i1 = 100;
						// The new name is written into the entry in the items array, so it
						// persists after this call.
						if (entryTime > 0L)
							currentItem.name = GeneralFunctions.formatDateTimeSeconds(entryTime) + "\n" + secondLine;
						else
							currentItem.name = Strings.get(2304) + "\n" + secondLine;
					}
				}
			}
		} catch (Exception exception5) {
			// The stage number shows where the failure happened; for example errStage=30 means
			// reading the log columns failed.
			GeneralFunctions.logError2("ComboBox.getView", "errStage=" + i1 + ", e=" + exception5.toString());
		} finally {
			// Closing here covers normal return, early exits and exceptions alike.
			if (cursor != null)
				cursor.close();
		}
		// A new row is inflated when there is no recycled view, when the recycled row carried a
		// custom background but this row uses the default colour (only a fresh inflate restores
		// the layout's background), and always for type 1208.
		if (view == null || view.getTag() == Integer.valueOf(1) && rowColor == AppGlobals.defaultRowColor || ComboBox.getLanguageId(comboBox) == 1208)
			row = inflateRow(viewgroup, currentItem.value);
		ImageView imageview = (ImageView)row.findViewById(R.id.icon);
		ImageSizer.setSize(imageview, iconSize, iconSize);
		// Type 1208 lazily creates an image loader with the bank drawable as placeholder. Any
		// failure here, including a missing loader, falls back to the bank drawable through the
		// Throwable catch.
		if (ComboBox.getLanguageId(comboBox) == 1208)
		{
			try {
				if (ComboBox.getSorter(comboBox) == null) {
					ComboBox.setChangeListener(comboBox, (new ImageLoader(comboBox.getApplicationContext())));
					ComboBox.getSorter(comboBox).placeholderResId = R.drawable.accounts_bank;
				}
				// Value 99 always shows the bank drawable; other values show a cached image keyed
				// by BankIcons.keyFor.
				if (currentItem.value == 99L)
					imageview.setImageResource(R.drawable.accounts_bank);
				else
					ComboBox.getSorter(comboBox).displayImageIfCached(BankIcons.keyFor(currentItem.value), comboBox, imageview);
			} catch (Throwable throwable) {
				imageview.setImageResource(R.drawable.accounts_bank);
			}
		} else {
			// Set once a user icon bitmap is shown, so the fallback below does not overwrite it.
			boolean imageShown = false;
			if (ComboBox.getLanguageId(comboBox) == 1001) {
				if (currentItem.value > 0L)
				{
					// Only positive values are looked up; the returned bytes are decoded into a
					// bitmap.
					byte abyte0[] = ComboBox.getListeners(comboBox).fetchElementUserIcon(10, currentItem.value);

					if (abyte0 != null && abyte0.length > 0) {
						Bitmap bitmap = BitmapFactory.decodeByteArray(abyte0, 0, abyte0.length);
						imageview.setImageBitmap(bitmap);
						imageShown = true;
					}
				}
			}
			else
			if (ComboBox.getLanguageId(comboBox) == 1186)
			{
				if (currentItem.value > 0L) {
					// The icon source depends on the level: levels 1, 3, 4 and 5 return an
					// IconNameHolder, level 2 returns raw bytes, and each source is skipped when
					// its global is null.
					if (currentItem.level == 1 && AppGlobals.levelOneIcons != null || currentItem.level == 3 && AppGlobals.levelThreeIcons != null || currentItem.level == 4 && AppGlobals.levelFourIcons != null || currentItem.level == 5 && AppGlobals.levelFiveIcons != null) {
						IconNameHolder iconnameholder = null;
						if (currentItem.level == 1)
							iconnameholder = AppGlobals.levelOneIcons.fetchElementUserIcon(currentItem.value);
						else if (currentItem.level == 3)
							iconnameholder = AppGlobals.levelThreeIcons.getIconAndName(currentItem.value);
						else if (currentItem.level == 4)
							iconnameholder = AppGlobals.levelFourIcons.fetchUserIcon(currentItem.value);
						else if (currentItem.level == 5)
							iconnameholder = AppGlobals.levelFiveIcons.fetchUserIconAndName(currentItem.value);
						if (iconnameholder != null && iconnameholder.icon != null && iconnameholder.icon.length > 0)
						{
							Bitmap bitmap1 = BitmapFactory.decodeByteArray(iconnameholder.icon, 0, iconnameholder.icon.length);
							imageview.setImageBitmap(bitmap1);
							imageShown = true;
						}
					}
					else if (currentItem.level == 2 && AppGlobals.levelTwoIcons != null)
					{
						byte abyte1[] = AppGlobals.levelTwoIcons.fetchElementUserIcon(20, currentItem.value);

						if (abyte1 != null && abyte1.length > 0) {
							Bitmap bitmap2 = BitmapFactory.decodeByteArray(abyte1, 0, abyte1.length);
							imageview.setImageBitmap(bitmap2);
							imageShown = true;
						}
					}
				}
			} else if (ComboBox.getLanguageId(comboBox) == 1210) {
				// Value 99999 is given the reminder drawable so the fallback below shows it.
				ComboBox.relayToL0(comboBox,row, currentItem.value);
				if (currentItem.value == 99999L)
					currentItem.order = R.drawable.reminder;
			}
			// order holds a drawable resource id; it is tinted when isShowHint is set. With no
			// icon, type 1210 hides the view but keeps its space, while other types show the
			// reminder drawable.
			if (!imageShown) {
				if (currentItem.order != 0) {
					if (ComboBox.getLanguageId(comboBox) == 1210)
						imageview.setVisibility(View.VISIBLE);
					if (ComboBox.isShowHint(comboBox))
						GeneralFunctions.setColoredIcon(comboBox, imageview, currentItem.order, AppGlobals.iconTintColor, 1);
					else
						imageview.setImageResource(currentItem.order);
				}
				else {
					if (ComboBox.getLanguageId(comboBox) == 1210)
						imageview.setVisibility(View.INVISIBLE);
					else
						imageview.setImageResource(R.drawable.reminder);
				}
			}
		}
		{
			TextView textview = (TextView)row.findViewById(R.id.text1);
			// Gravity 21 is RIGHT | CENTER_VERTICAL (5 + 16), applied only for right-to-left
			// languages when textAlignMode is 1.
			if (ComboBox.getLanguageId(comboBox) != 1230 && 
					GeneralFunctions.isRtlLanguage(context) && 
					AppGlobals.textAlignMode == 1)
				textview.setGravity(21);
			if (ComboBox.getLanguageId(comboBox) != 1151)
				GeneralFunctions.applyFontToTextView(textview);
			String extraText = "";
			// Extra text comes from the combo box relay methods or its cache, depending on the
			// list type; only the cache text gets a leading newline here.
			if (ComboBox.getLanguageId(comboBox) == 1029 || ComboBox.getLanguageId(comboBox) == 1040 || ComboBox.getLanguageId(comboBox) == 1054)
			{
				extraText = ComboBox.relayToC0(comboBox, currentItem.value);
			}

			else {
				if (ComboBox.getLanguageId(comboBox) == 1401 || ComboBox.getLanguageId(comboBox) == 1402)
				{
					extraText = ComboBox.relayToD0(comboBox, currentItem.value);
				}
				if ((ComboBox.getLanguageId(comboBox) == 1174 || ComboBox.getLanguageId(comboBox) == 1234) && ComboBox.getCache(comboBox) != null)
				{
					extraText = ComboBox.getCache(comboBox).getExtraText(currentItem.value, comboBox);
					if (extraText.length() > 0)
						extraText = "\n" + extraText;
				}
			}
			// With extra text the row always shows two lines; otherwise it is one line, or
			// unlimited lines without ellipsis while editing.
			if (extraText.length() > 0) {
				textview.setText(prefix + currentItem.name + extraText);
				textview.setLines(2);
			} else {
				textview.setText(prefix + currentItem.name);
				try {
					if (ComboBox.isEditing(comboBox))
					{
						textview.setSingleLine(false);
						textview.setEllipsize(null);
					}
					else
						textview.setLines(1);
				}
				catch (Throwable throwable1)
				{
					if (singleLineErrorLogged == false) {
						GeneralFunctions.logError2("ComboBox.getView", "allowMultiLines=" + ComboBox.isEditing(comboBox) + ", e=" + throwable1.toString());
						singleLineErrorLogged = true;
					}
				}
				// When flaggedOf is set, the text height wraps its content with a minimum of
				// pendingCountOf. On SDK 16 and later the current minimum can be read, so
				// setMinHeight, which triggers a relayout, is skipped when the value is unchanged.
				if (ComboBox.flaggedOf(comboBox))
				{
					try {
						ViewGroup.LayoutParams layoutParams = textview.getLayoutParams();
						if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
							layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
							textview.setLayoutParams(layoutParams);
						}
						if(Build.VERSION.SDK_INT >= 16) {
							if (AndroidCompat.getTextViewMinHeight(textview) != ComboBox.pendingCountOf(comboBox))
								textview.setMinHeight(ComboBox.pendingCountOf(comboBox));
						}
						else
							textview.setMinHeight(ComboBox.pendingCountOf(comboBox));
					}
					catch (Throwable throwable1)
					{
						if (minHeightErrorLogged==false) {
							GeneralFunctions.logError2("ComboBox.getView", "allowMultiLines=" + ComboBox.isEditing(comboBox) + ", e=" + throwable1.toString());
							minHeightErrorLogged = true;
						}
					}
				}
			}
		}
		// Type 1224 shows the extra button with a location icon and click handler only on level 1
		// rows; other rows hide it but keep its space. Errors here are ignored.
		if (ComboBox.getLanguageId(comboBox) == 1224) {
			try {
				HWButton as_button = (HWButton)row.findViewById(R.id.as_button);
				as_button.setVisibility(View.VISIBLE);
				if (currentItem.level == 1) {
					as_button.setIconResource(R.drawable.adv_location);
					as_button.setOnClickListener(new ExtraIconClickListener(this));
				}
				else {
					as_button.setVisibility(View.INVISIBLE);
				}
			} catch (Throwable throwable1) {
			}
		}
		else
		if (ComboBox.getLanguageId(comboBox) == 1229) {
			// Type 1229 fills the second and third icons from GoalEntry, reusing i1 as the
			// drawable id. A missing third icon is hidden with the reminder drawable as
			// placeholder.
			ImageView imageview2 = (ImageView)row.findViewById(R.id.icon2);
			if (imageview2 != null) {
				ImageSizer.setSize(imageview2, iconSize, iconSize);
				i1 = GoalEntry.primaryIconFor((int)currentItem.value);
				if (i1 != 0)
					imageview2.setImageResource(i1);
			}
			imageview2 = (ImageView)row.findViewById(R.id.icon3);
			if (imageview2 != null) {
				ImageSizer.setSize(imageview2, iconSize, iconSize);
				i1 = GoalEntry.secondaryIconFor((int)currentItem.value);
				if (i1 == 0) {
					imageview2.setImageResource(R.drawable.reminder);
					imageview2.setVisibility(View.INVISIBLE);
				}
				else {
					imageview2.setImageResource(i1);
					imageview2.setVisibility(View.VISIBLE);
				}
			}
		}
		// The text view is tagged with the entry value, and relayToV may return a different row
		// colour.
		if (ComboBox.getLanguageId(comboBox) == 1210) {
			TextView textview = (TextView)row.findViewById(R.id.text1);
			textview.setTag(Long.valueOf(currentItem.value));
			rowColor = ComboBox.relayToV(comboBox, currentItem.value, sessionId, rowColor, row);
		}
		// Tag 0 means the layout's own background is in use and tag 1 means a custom colour was
		// set; the reuse check in getView reads this tag.
		if (rowColor == AppGlobals.defaultRowColor)
			row.setTag(Integer.valueOf(0));
		else {
			row.setBackgroundColor(rowColor);
			row.setTag(Integer.valueOf(1));
		}
		((TextView)row.findViewById(R.id.text1)).setTextColor(textColor);
		return row;
	}

}
