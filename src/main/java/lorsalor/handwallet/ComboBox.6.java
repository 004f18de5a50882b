package lorsalor.handwallet;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import java.text.Collator;
import unnamed.Constants;

/**
 * List screen whose rows can show a summary of the current filter value and an inline editor for
 * renaming a row.
 */
public class ComboBox extends ListActivity {

    private int comboBoxType = 0;
    private boolean allowAddNew = true;
    private int defaultMode = 2;
    private short accountTypeIncluded = 0;
    private short accountTypeExcluded = 0;

    private unnamed.CategoryDatabaseAdapter calendar;
    private unnamed.ActionDatabaseAdapter categoryRepository;
    private unnamed.AccountsDatabaseAdapter accountDb;
    private unnamed.VendorsAdapter dataHelper;
    private unnamed.EditorAdapter editor;
    private unnamed.ActionCategoriesAdapter actionCategories;

    private ComboBoxAdapter comboAdapter;

    private Toast toast;
    private short level, financeType;
    private long recordId;
    private boolean loading = false;
    private boolean dirty = false;
    private boolean editing = false;
    private int chargingMonthGap = 0;
    private long anchorId = 0;
    private long dateFrom = 0;
    private long currencyId = 0;
    private boolean optionFlag = false;
    private boolean stateFlag = false;
    private long countryId = 0, deleteId = 0;
    private boolean contextMenuActive = false;
    private Collator collator = null;
    private unnamed.ImageLoader changeListener = null;
    private boolean eachAccountOwnCurrency = false;
    private boolean listFlag = false;
    private boolean flagCurrencies = false;
    private HWButton actionButton = null;
    private String[] allNames = null;
    /**
     * bindEditRow and hideEditTextBoxes compare row ids against this to decide which row shows its
     * inline editor.
     */
    private long editRowId = -1;
    /**
     * Only values above 0 are applied as a cursor position when the editor is rebound.
     */
    private int cursorPos = -1;
    private String editText2 = "";
    private SharedPreferences preferences = null;
    private unnamed.AccountFilter accountFilter = null;


    /**
     * The first visible position and its pixel offset are captured before fillData rebuilds the
     * list, then reapplied. Without this, a refresh would jump back to the top.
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
        // Rows 1 to 7 always return at least the exclude prefix, even when no value is chosen. The
        // other rows return "" when their filter is unset.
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
            // -1 has its own label. Other ids are 1-based into payTypeNames, so id 1 shows
            // payTypeNames[0], and ids outside 1..length show only the prefix.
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
            // The range is shown when either end is set; both ends are printed either way.
            if (unnamed.AppGlobals.filterDateStart > unnamed.AppGlobals.noDate || unnamed.AppGlobals.filterDateEnd > unnamed.AppGlobals.noDate)
                return ("\n" + GeneralFunctions.dateLong2String(unnamed.AppGlobals.filterDateStart) + ("-") + GeneralFunctions.dateLong2String(unnamed.AppGlobals.filterDateEnd));
        } else if (rowId == 9) {
            if (unnamed.AppGlobals.filterClearStart > unnamed.AppGlobals.noDate || unnamed.AppGlobals.filterClearEnd > unnamed.AppGlobals.noDate)
                return ("\n" + GeneralFunctions.dateLong2String(unnamed.AppGlobals.filterClearStart) + ("-") + GeneralFunctions.dateLong2String(unnamed.AppGlobals.filterClearEnd));
        } else if (rowId == 10) {
            if (unnamed.AppGlobals.filterDescription.length() > 0)
                return ("\n" + unnamed.AppGlobals.filterDescription);
        } else if (rowId == 11) {
            if (unnamed.AppGlobals.filterReference.length() > 0)
                return ("\n" + unnamed.AppGlobals.filterReference);
        } else if (rowId == 12) {
            if (unnamed.AppGlobals.filterRCode.length() > 0)
                return ("\n" + unnamed.AppGlobals.filterRCode);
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
            if (unnamed.AppGlobals.filterTimestamp > 0) {
                String mm = ("\n" + GeneralFunctions.dateLong2StringDetails(unnamed.AppGlobals.filterTimestamp));
                // Only combo box type 1029 appends the timestamp text after the date.
                if (comboBoxType == 1029)
                    return (mm + " " + unnamed.AppGlobals.filterTimestampText);
                return mm;
            }
        } else if (rowId == 18) {
            // This builds "country,state,city,address". The first part found is preceded by a
            // newline and later parts by commas. For example, country A with city B gives "\nA,B",
            // and city B alone gives "\nB". The state is looked up only when a country name was
            // found and its FieldSpec is enabled.
            boolean existCity = false;
            String newStr = "";
            String s = "";
            String ss = "";
            if (unnamed.AppGlobals.filterCountryId > 0) {
                // Lookup failures are logged and treated like a missing name, so the row still
                // shows the other parts.
                try {
                    s = GeneralFunctions.findStringForLongKey(unnamed.AppGlobals.filterCountryId, Constants.countryIds, unnamed.Strings.getArray(Constants.countryNamesKey));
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
            // A null city is written back to the global filter as "", so later reads of
            // filterCityName see an empty string.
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
            if (unnamed.AppGlobals.filterHeader.length() > 0) {
                String mm = ("\n" + unnamed.AppGlobals.filterHeader);
                // Header mode 6 adds the suffix after a dash.
                if (unnamed.AppGlobals.filterHeaderMode == 6)
                    return (mm + ("-") + unnamed.AppGlobals.filterHeaderSuffix);
                return mm;
            }
        } else if (rowId == 23) {
            if (unnamed.AppGlobals.filterCostCenterId > 0) {
                return ("\n" + GeneralFunctions.getAccountName(ComboBox.this, unnamed.AppGlobals.filterCostCenterId));
            }
        }
        return "";
    }

    // Same as buildSummary, for the personal finance filter
    private String buildPersonalSummary(long rowId) {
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
            // Both the policy and at least one bound must be set before the range is shown.
            if (unnamed.AppGlobals.financeFilter.dateTimePolicy > 0)
                if (unnamed.AppGlobals.financeFilter.dateStart > unnamed.AppGlobals.noDate || unnamed.AppGlobals.financeFilter.dateEnd > unnamed.AppGlobals.noDate)
                    return ("\n" + GeneralFunctions.dateLong2String(unnamed.AppGlobals.financeFilter.dateStart) + ("-") + GeneralFunctions.dateLong2String(unnamed.AppGlobals.financeFilter.dateEnd));
        } else if (rowId == 9) {
            if (unnamed.AppGlobals.financeFilter.clearingPolicy > 0)
                if (unnamed.AppGlobals.financeFilter.clearStart > unnamed.AppGlobals.noDate || unnamed.AppGlobals.financeFilter.clearEnd > unnamed.AppGlobals.noDate)
                    return ("\n" + GeneralFunctions.dateLong2String(unnamed.AppGlobals.financeFilter.clearStart) + ("-") + GeneralFunctions.dateLong2String(unnamed.AppGlobals.financeFilter.clearEnd));
        } else if (rowId == 10) {
            if (unnamed.AppGlobals.financeFilter.description.length() > 0)
                return ("\n" + unnamed.AppGlobals.financeFilter.description);
        } else if (rowId == 11) {
            if (unnamed.AppGlobals.financeFilter.reference.length() > 0)
                return ("\n" + unnamed.AppGlobals.financeFilter.reference);
        } else if (rowId == 12) {
            if (unnamed.AppGlobals.financeFilter.rCode.length() > 0)
                return ("\n" + unnamed.AppGlobals.financeFilter.rCode);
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
                    s = GeneralFunctions.findStringForLongKey(unnamed.AppGlobals.financeFilter.countryId, Constants.countryIds, unnamed.Strings.getArray(Constants.countryNamesKey));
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
     * An index outside languageNames yields "" instead of throwing.
     */
    private String getNameAt(int index) {
        try {
            return Constants.languageNames[index];
        } catch (Throwable th) {
            return "";
        }
    }

    private boolean isReservedRowId(long rowId) {
        return rowId == 167 || rowId == 172 || rowId == 173 || rowId == 174 || rowId == 179 || rowId == 180;
    }

    private boolean isEnterKey(int key) {
        if (key == 16 || key == 18) {
            return true;
        }
        return false;
    }

    private boolean isSkippableKey(int key) {
        if (key == 5 || key == 24 || key == 33 || key == 58 || key == 86 || key == 87 || key == 96
                || key == 129 || key == 133 || key == 134 || key == 152 || key == 163 || key == 164) {
            return true;
        }
        return false;
    }

    // Hides every inline editor except the one of the row being edited
    private void hideEditTextBoxes() {
        // Any failure outside the per-row block is logged, and the remaining rows are left as they
        // were.
        try {
            View v;
            EditText editText;
            TextView remark;
            TextView nameTv;
            Object tag;
            Object realTag;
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
                        // The tag is stored as an Integer by bindEditRow, so it is unboxed with an
                        // int cast and widened for the comparison with the long editRowId; storing
                        // another type here would throw and end the whole loop.
                        if (((int) tag) != editRowId) {
                            editText.setTag(null);
                            editText.setVisibility(View.GONE);
                            if (remark != null) {
                                remark.setText("");
                                remark.setVisibility(View.GONE);
                            }
                        } else {
                            // The row being edited keeps its editor, and resolveRowState is
                            // skipped for it so its contents are not redrawn under the cursor.
                            continue;
                        }
                    }
                    // Rows whose editor has no tag are redrawn as well. A failure here, such as a
                    // text1 tag that is not a Long, is ignored for that row only.
                    try {
                        realTag = nameTv.getTag();
                        if (realTag != null) {
                            resolveRowState(((long) realTag), lang, 0, v);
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
     * The key is narrowed to a short before the lookup; any failure yields "".
     */
    private String formatMessage(long x, int[] arr1, String[] arr2) {
        try {
            return GeneralFunctions.findStringForShortKey((short) x, arr1, arr2);
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * If no activity can open the page, the toast is shown and the failure is logged.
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
     * The argument is used as an index into languageCodes. SDK levels below 14 reject the listed
     * codes and levels below 21 also reject "bn". An index out of range or a null code throws, and
     * that counts as supported.
     */
    private boolean isLanguageSupported(long maxLangs) {
        try {
            String value = Constants.languageCodes[(int) maxLangs];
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
                // A saved name is looked up under the key "<language>_<rowId>", for example
                // "en_5". When nothing is saved, the entry allNames[rowId] is used, so rowId must
                // be a valid index into allNames.
                preferences = PreferenceManager.getDefaultSharedPreferences(ComboBox.this);
                lang = GeneralFunctions.getCurrentLanguage();
                temp = lang + "_" + rowId;
                s = preferences.getString(temp, "");
                if (s == null)
                    s = "";
                if (s.length() == 0)
                    s = allNames[(int) rowId];
                editText.setText(s);
                // This keeps the text the editor started with.
                editText2 = s;
                // This tag is what hideEditTextBoxes reads back to tell the edited row apart, so
                // it must stay an Integer of the row id.
                tag = (int) rowId;
                editText.setTag(tag);
                // The cursor is restored only for positions above 0, so the initial -1 and
                // position 0 both leave the default. A position past the end of the text throws
                // and is ignored.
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
                editText.setVisibility(View.GONE);
                // The tag is cleared as well as the editor hidden, so a recycled row view is not
                // later taken for the edited row.
                editText.setTag(null);
                if (remark != null) {
                    remark.setText("");
                    remark.setVisibility(View.GONE);
                }
            }
        }
    }

}
