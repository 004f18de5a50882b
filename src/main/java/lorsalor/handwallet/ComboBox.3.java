package lorsalor.handwallet;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import unnamed.AccountsDatabaseAdapter;
import unnamed.AppGlobals;
import unnamed.CategoryDatabaseAdapter;
import unnamed.Constants;
import unnamed.DatabaseHelper;
import unnamed.ExternalImportsHistory;
import unnamed.FieldSpec;
import unnamed.FinalAmount;
import unnamed.IconResolver;
import unnamed.InstitutionDetails;
import unnamed.ItemView;
import unnamed.NamedEntry;
import unnamed.PaymentsAdapter;
import unnamed.Reading;
import unnamed.ReadingBuilder;
import unnamed.ReportDefinition;
import unnamed.Strings;
import unnamed.VendorsAdapter;

/**
 * A list screen whose rows, icons and labels depend on comboBoxType, with an optional search row
 * and extra fixed items.
 */
public class ComboBox extends ListActivity {

	private DatabaseHelper accountData;
	private VendorsAdapter dataHelper;
	private EditText searchBox;
	private String[] labels;
	private int[] codes;
	private HWButton confirmButton;
	private HWButton cancelButton;
	private ItemAdapter listAdapter;
	private short financeType;
	private int comboBoxType = 0;
	private boolean allowAddNew = true;
	private int minCount = 0;
	private long anchorId = 0L;
	private long dateFrom = 0L;
	private long currencyId = 0L;

	private boolean dirty = false;
	/**
	 * This caps voice search at 10 matches.
	 */
	private final ItemView[] itemViews = new ItemView[10];
	private RelativeLayout rootLayout = null;
	private FinalAmount amountCalc;
	private PaymentsAdapter paymentsAdapter;
	private Reading paymentReading;
	private int chargingMonthType = 1;
	private ReadingBuilder editor;

    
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
        int i = 0;
        int result = cursor.getCount();

        // The threshold counts cursor rows only, before the extra items are added. rootLayout must
        // be set whenever searchBox is.
        if (searchBox != null) {
            // the search row is only shown for long lists
            if (result > 12)
                rootLayout.setVisibility(View.VISIBLE);
            else
                rootLayout.setVisibility(View.GONE);
        }

        // This changes a global mode as a side effect of filling the list.
        if (comboBoxType == 1009 && financeType == 9) {
        	AppGlobals.categoryListMode = Constants.GROUP_SELECTION_MODE;
		}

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

        if (comboBoxType == 1072){
            result+=2;
        }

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

        // The array size must equal the number of entries added below: one per cursor row, one for
        // each non-empty extra text, and two more for type 1072. If a counting step and an adding
        // step disagree, this throws an out-of-bounds error or leaves null slots in the adapter.
        NamedEntry[] arrayOfStringBuilder = new NamedEntry[result];
		if (firstItemText.length() > 0) {
            arrayOfStringBuilder[i] = new NamedEntry(firstItemText, firstItemId, R.drawable.reminder);
            ++i;
		}
		// The "last" item is placed second, before the cursor rows. Only the add-new item and the
		// type 1072 extras go after the rows.
		if (lastItemText.length() > 0) {
            arrayOfStringBuilder[i] = new NamedEntry(lastItemText, lastItemId, R.drawable.reminder);
            ++i;
        }

        // On an empty cursor, isAfterLast is immediately true and no rows are added.
        cursor.moveToFirst();
        // s is not reset per row. Type 1072 sets it in the icon branch above, and every other
        // branch assigns it before use.
        String s = "";
		int lvlTagged = 0;
		while(!cursor.isAfterLast()) {
            long k = cursor.getLong(indexRowId);
			int icon;
            if (comboBoxType == 1001) {
                icon = AccountsDatabaseAdapter.getAccountIcon(cursor.getShort(indexAccountIdType),
                        cursor.getShort(indexCCType), cursor.getLong(indexFinancialInstType));
            } else if (comboBoxType == 1009) {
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
				// A period that has no start and period type 1 is shown with a fixed label instead
				// of a formatted date.
				if (periodStart == 0L && periodType == 1)
					periodText = Strings.get(145) + "/" + Strings.get(146) + "\n";
				else
					periodText = GeneralFunctions.formatReportPeriod(accountData.database, periodType, periodStart) + "\n";
				s = periodText + GeneralFunctions.getLabelForCode((short) groupBy, codes, labels);
				if (chartType == 1)
					icon = R.drawable.analyst_32pie;
				else if (chartType == 2)
					icon = R.drawable.analyst_32bar;
				else
					icon = 0;
			} else {
				icon = 0;
			}

			double feeTotal;
            // Ids below 1000 are built-in entries. The display name comes from the built-in table
            // and falls back to the stored name when that is empty.
            if (comboBoxType == 1009 && (financeType == 2 || financeType == 3) && k < 1000L) {
                s = GeneralFunctions.getCategoryDisplayName(this, k, (short) 1);
                if (s.length() == 0)
                	s = cursor.getString(indexName);
                feeTotal = 0.0;
            } else if (comboBoxType == 1009 && financeType == 9 && k < 1000L) {
                s = GeneralFunctions.getGroupDisplayName(k, (short) 1);
                if (s.length() == 0)
                	s = cursor.getString(indexName);
                feeTotal = 0.0;
            } else if (comboBoxType == 1057) {
				if (k == 10001L) {
					s = cursor.getString(ExternalImportsHistory.dbVersion);
				} else if (k == 10000L) {
					s = cursor.getString(ExternalImportsHistory.dbVersion);
				} else {
					s = InstitutionDetails.getInstitutionWebsite((int) k);
				}
				feeTotal = 0.0;
			} else if (comboBoxType == 1058){
				s = GeneralFunctions.formatDateTimeSeconds(cursor.getLong(1));
				feeTotal = 0.0;
			} else if (comboBoxType == 1072){
				feeTotal = 0.0;
			} else if (comboBoxType == 1074){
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
					// paymentReading is overwritten for every row, so after the loop it holds the
					// last row's reading.
					Reading reading = paymentReading = editor.build(10, this, paymentsAdapter, StringVal, AppGlobals.readingPeriod, anchorId, dateFrom, currencyId, AppGlobals.readingOptions);
					// For tracked payments the amount already paid is subtracted from the net
					// difference.
					if (amountCalc.isTracked)
						feeTotal = amountCalc.netDifference - reading.paidAmount;
					else
						feeTotal = amountCalc.netDifference;
					// A positive remainder that formats as "0" at the currency's decimals is
					// treated as zero, so the row is not flagged.
					if (feeTotal > 0) {
						String remainder = GeneralFunctions.formatWithScale(feeTotal, AppGlobals.currencyDecimals, true, GeneralFunctions.decimalScalesB);
						if (remainder.equals("0"))
							feeTotal = 0;
						else
							details = details + " " + remainder;
					}
					// Status 2 and 3 have their own icons, any other status of 1 or more shows as
					// checked, and lower values show as unchecked. Without amountCalc the icon
					// stays 0.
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
					details = "";
					feeTotal = 0;
				}
				s = GeneralFunctions.dateLong2String(paymentDate) + details;
			}
			else if (comboBoxType == 1224) {
				long categoryId = cursor.getLong(4);
				if (categoryId > 0L) {
					// Only ids below 32000 get a flag icon; others keep icon 0.
					if (categoryId < 32000L) {
						icon = IconResolver.getCountryFlagByCode((int) categoryId);
					}
					s = GeneralFunctions.getCategoryName(categoryId);
					FieldSpec fieldInfo = GeneralFunctions.getCurrencyInfo(categoryId);
					if (fieldInfo.enabled){
						long propertyKey = cursor.getLong(7);
						if (propertyKey > 0L) {
							String StringVal = "";
							// A failed property lookup is ignored and the row is shown without the
							// property text.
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
				// When no name, branch or room text is available, the raw coordinates are shown
				// instead.
				if (s.length() == 0) {
					s = "Lat:" + lat + ", Lon:" + lng;
				}
				// Level 1 marks rows with any non-zero coordinate, so a point at exactly 0,0
				// counts as untagged.
				lvlTagged = (lat != 0 || lng != 0) ? 1 : 0;
				feeTotal = 0.0;
			}
			else {
				s = cursor.getString(indexName);
				feeTotal = 0.0;
			}

            NamedEntry localStringBuilder = new NamedEntry(s, k, icon);
            arrayOfStringBuilder[i] = localStringBuilder;
			// Status 1 marks a row with a positive remaining amount.
			if (feeTotal > 0)
				localStringBuilder.status = 1;
			if (comboBoxType == 1224)
				localStringBuilder.level = lvlTagged;
            ++i;
            cursor.moveToNext();
        }

        // The cursor is closed here, so callers must not use it afterwards.
        cursor.close();

		if (lastItemAddNewText.length() > 0) {
            NamedEntry localStringBuilder = new NamedEntry(lastItemAddNewText, lastItemAddNewId, R.drawable.reminder);
            arrayOfStringBuilder[i] = localStringBuilder;
            ++i;
        }

		if(comboBoxType == 1072)
		{
            // These two entries, with ids -1 and -2, fill the two slots reserved for type 1072.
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
     * Matches runs of consecutive words from the recognized phrases against category, vendor and
     * account names, then either returns directly or lists the matches for the user to pick.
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

            // This holds at most 100 distinct phrases, and further runs are dropped once it is
            // full. Each line contributes runs in order of length, shortest first. For example,
            // "pay coffee shop" gives "pay", "coffee", "shop", "pay coffee", "coffee shop" and
            // "pay coffee shop", which is six entries.
            String[] vLocSpeakPairs = new String[100];

            // Collect every distinct run of consecutive words of the recognized phrases
            if (AppGlobals.voiceResults != null) {
                for (int speakLine = 0; speakLine < AppGlobals.voiceResults.size(); ++speakLine) {
                    // The split is on single spaces, so doubled spaces produce empty tokens that
                    // become part of the runs.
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
                CategoryDatabaseAdapter categoryHelper = new CategoryDatabaseAdapter(this);
                // The vendor and account helpers reuse this helper's database instead of opening
                // their own.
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
                    // Ids of 1000 or more carry their own stored name. Lower ids are built-in
                    // categories whose name comes from the built-in table. They get extra
                    // comma-separated translations only when the language is in the list above.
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
                    // Slot 0 checks the category's own name and slots 1..sideBar check its spoken
                    // translations. The loop stops at the first hit, so a category is counted at
                    // most once. Vendors and accounts have no such stop, so one of them can match
                    // several phrases and be counted several times.
                    for (int searchedWord = 0; searchedWord <= sideBar && !doValidate; ++searchedWord) {
                        String normStringVal;
                        if (searchedWord == 0)
                            // First search in our value
                            normStringVal = normalizeSeparators(catName);
                        else
                            // Next search in translation
                            normStringVal = vector[searchedWord - 1];
                        for (int strPos = 0; strPos < numStringTokens && !doValidate; ++strPos) {
                            // Matches are capped at 10 to fit itemViews. Later hits are silently
                            // dropped while the scans continue.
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
                    // The count is reset so that a following category with id 1000 or more does
                    // not loop into the previous row's translations. For such rows vector stays
                    // null, so a stale count would fail.
                    sideBar = 0;
                }
                cursor.close();

                // Search match in supplier names
                cursor = vendorsHelper.fetchAll();
                cursor.moveToFirst();
                vCount = 0;
                while (!cursor.isAfterLast()) {
                    long vendorId = cursor.getLong(0);
                    String vendorName = cursor.getString(1);
                    // Vendor names only have hyphens turned into spaces, while categories and
                    // accounts go through normalizeSeparators. All comparisons ignore case.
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
                aCount = 0;
                vCount = 0;
                matchCount = 0;
                cCount = 0;
            }

            // Return the data
            if (matchCount <= 0) { // No match found
                Intent resultIntent = new Intent();
                resultIntent.putExtra("selectedID", -1L);
                setResult(RESULT_OK, resultIntent);

                GeneralFunctions.logInfo("ComboBox.buildViewFromGoogleVoice", "comboBoxType=" + comboBoxType + ", res=no match");
                finish();
                return;
            }
            // Fewer than two matches of each kind is treated as unambiguous. Each kind's match is
            // copied to the voice globals and the activity returns without a list. For example,
            // one category and one vendor are both taken at once.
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

            NamedEntry[] oTransferNameMatches = new NamedEntry[matchCount];
            for (int selIndx = 0; selIndx < matchCount; ++selIndx) {
                long longVal;
                int icon;
                // Only built-in category ids from 1 to 999 get an icon.
                if (itemViews[selIndx].sourceType == 1 && (longVal = itemViews[selIndx].sourceId) < 1000L && longVal > 0L)
                    icon = CategoryDatabaseAdapter.getCategoryIcon((int) longVal);
                else
                    icon = 0;

                // The key is the index into itemViews, not the source id. Selecting a row must map
                // back through itemViews.
                oTransferNameMatches[selIndx] = new NamedEntry(itemViews[selIndx].name, (long) selIndx, icon); // item name, key, icon
            }

            listAdapter = new ItemAdapter(this, this, oTransferNameMatches);
            setListAdapter(listAdapter);
    }

    private int countCheckedOptions() {
        // This counts how many of the 17 option flags have their first element set.
        int count = AppGlobals.optionChecked1[0] ? 1 : 0;
        if (AppGlobals.optionChecked2[0]) {
            count++;
        }
        if (AppGlobals.optionChecked3[0]) {
            count++;
        }
        if (AppGlobals.optionChecked4[0]) {
            count++;
        }
        if (AppGlobals.optionChecked5[0]) {
            count++;
        }
        if (AppGlobals.optionChecked6[0]) {
            count++;
        }
        if (AppGlobals.optionChecked7[0]) {
            count++;
        }
        if (AppGlobals.optionChecked8[0]) {
            count++;
        }
        if (AppGlobals.optionChecked9[0]) {
            count++;
        }
        if (AppGlobals.optionChecked10[0]) {
            count++;
        }
        if (AppGlobals.optionChecked11[0]) {
            count++;
        }
        if (AppGlobals.optionChecked12[0]) {
            count++;
        }
        if (AppGlobals.optionChecked13[0]) {
            count++;
        }
        if (AppGlobals.optionChecked14[0]) {
            count++;
        }
        if (AppGlobals.optionChecked15[0]) {
            count++;
        }
        if (AppGlobals.optionChecked16[0]) {
            count++;
        }
        return AppGlobals.optionChecked17[0] ? count + 1 : count;
    }

    private void cancelAndClose() {
        // The result is set before finish so the caller receives RESULT_CANCELED.
        setResult(RESULT_CANCELED, new Intent());
        finish();
        GeneralFunctions.applyCloseAnimation(this);
    }
}
