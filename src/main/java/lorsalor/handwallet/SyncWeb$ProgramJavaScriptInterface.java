package lorsalor.handwallet;
import unnamed.AppGlobals;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import java.util.ArrayList;
import lorsalor.handwallet.info.PaymentRecorder;
import unnamed.Strings;
import android.webkit.JavascriptInterface;
import org.apache.http.message.BasicNameValuePair;
import java.io.IOException;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.os.Build;
import android.webkit.WebSettings;
import android.net.Uri;
import android.webkit.CookieManager;
import java.util.Locale;
import org.json.JSONObject;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Timer;
import org.json.JSONArray;
import android.webkit.CookieSyncManager;
import java.util.HashMap;
import java.util.TimeZone;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.SystemClock;
import android.webkit.WebView;
import java.lang.reflect.Method;
import java.util.Iterator;
import org.json.JSONException;
import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import unnamed.AccountsDatabaseAdapter;
import unnamed.ActionCategoriesAdapter;
import unnamed.ActionData;
import unnamed.ActionDatabaseAdapter;
import unnamed.ActionInterestsAdapter;
import unnamed.ActionPictureAdapter;
import unnamed.BalanceStore;
import unnamed.CategoryDatabaseAdapter;
import unnamed.ExternalImportsHistory;
import unnamed.LinkageDb;
import unnamed.PaymentsAdapter;
import unnamed.VendorsAdapter;
import unnamed.ActionCategory;
import unnamed.ActionPerson;
import unnamed.ActionProject;
import unnamed.AndroidUtils;
import unnamed.ImportTable;

/**
 * Inner helper of SyncWeb. It writes synced actions and their category, person, project, interest
 * and linkage rows through the shared writers in AppState and the outer SyncWeb instance.
 */
class SyncWeb$ProgramJavaScriptInterface {
    // State of the line-by-line script run over paymentsFromWebCells
    public String runJavaScript_callbackFunction;
    public String runJavaScript_command;
    public String runJavaScript_finishFunction;
    public int runJavaScript_loc_param1;
    public int runJavaScript_loc_param2;
    public int runJavaScript_param1Min;
    public int runJavaScript_param2Min;
    final SyncWeb this$0;
    final SyncWeb syncWeb;
    public int runJavaScript_currentLine;
    public String runJavaScript_returnedValue;
    final Handler timerHandler;

    SyncWeb$ProgramJavaScriptInterface(SyncWeb syncWeb) {
        this$0 = syncWeb;
        this.syncWeb = syncWeb;
        runJavaScript_currentLine = 0;
        runJavaScript_returnedValue = "";
        // The timer handler keeps a reference to this instance, so it lives as long as this
        // interface does.
        timerHandler = new ProgramTimerHandler(this);
    }

    /**
     * Marks every cached list as changed and clears pendingSyncId to -1 before setting the flag,
     * so screens reload after actions are added.
     */
    private void actionsAdded(long actionId, int addedCount) {
        AppGlobals.dataChanged = true;
        AppGlobals.categoriesChanged = true;
        AppGlobals.personsChanged = true;
        AppGlobals.projectsChanged = true;
        ActionHelper.refresh(actionId);
        AppGlobals.pendingSyncId = -1;

        try {
            // The start time is recorded only on the first call, while it is still zero or
            // negative. A failure while logging is caught so that ActionFlags.setFlag still runs.
            if (AppGlobals.syncStartTime <= 0L) {
                AppGlobals.syncStartTime = GeneralFunctions.nowMillis();
                GeneralFunctions.logEvent(this$0.context, 55L, 0, AppGlobals.syncStartTime, "");
            }
        } catch (Exception e) {
            GeneralFunctions.logError("SyncWeb.actionsAdded", e.toString());
        }

        ActionFlags.setFlag(addedCount);
    }

    /**
     * Null text fields become "" and negative typeId, status or kind become 0, so the factory
     * never receives null strings or negative codes. Latitude is passed before longitude.
     */
    private long createNewVendor(PaymentRecord row, VendorsAdapter factory, short vendorType, long ownerId) {
        String name = row.vendorName != null ? row.vendorName : "";
        String address = row.vendorAddress != null ? row.vendorAddress : "";
        String city = row.vendorCity != null ? row.vendorCity : "";
        String notes = row.vendorNotes != null ? row.vendorNotes : "";
        String phone = row.vendorPhone != null ? row.vendorPhone : "";

        int typeId = row.vendorTypeId;
        if (typeId < 0) {
            typeId = 0;
        }

        short status = row.vendorStatus;
        if (status < 0) {
            status = 0;
        }

        short kind = row.vendorKind;
        if (kind < 0) {
            kind = 0;
        }

        double longitude = row.vendorLongitude;
        double latitude = row.vendorLatitude;
        String email = row.vendorEmail != null ? row.vendorEmail : "";

        return factory.insertVendor(0L, row.vendorGroupId, status, (short) 0, kind, vendorType, latitude, longitude, (short) 1, (short) 0,
                name, (short) 0, typeId, city, address, phone, email, notes, 0L, ownerId, "", 0L, null);
    }

    /**
     * Debug dump of each character with its index and code. For example, "ab" gives "i=0 char=a
     * ascii=97,i=1 char=b ascii=98". Null or empty input gives "".
     */
    private String debugStringChars(String text) {
        String result = "";
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                if (result.length() > 0) {
                    result = result + ",";
                }
                result = result + "i=" + i + " char=" + ch + " ascii=" + (int) ch;
            }
        }
        return result;
    }

    private void openDBIfNeeded() {
        SQLiteDatabase db = this$0.database;
        if (db != null) {
            db.isOpen();
        }
    }

    private ArrayList saveDataDirectionE_writeCategory(long actionId, double amount, long categoryId, long defaultCategoryId) {
        ArrayList list = new ArrayList();
        if (categoryId <= 0L) {
            // Fall back to the default category, or to a built-in one chosen by the amount's sign
            if (defaultCategoryId > 0L) {
                categoryId = defaultCategoryId;
            } else if (amount > 0.0D) {
                categoryId = 999L;
            } else if (amount < 0.0D) {
                categoryId = 998L;
            } else {
                categoryId = 995L;
            }
        }

        GeneralFunctions.openSecondaryDatabase(this$0.context);
        // Writes a single category row with sortOrder 0, quantity 1 and price equal to the amount.
        // The returned list mirrors that row.
        AppGlobals.actionCategoriesAdapter.insert(actionId, 0L, categoryId, amount, 1.0D, amount);
        list.add(new ActionCategory(0L, categoryId, amount, 1.0D, amount));
        return list;
    }

    /**
     * Returns how many rows were inserted and their concatenated insert SQL. On an exception it
     * returns the partial counts. Rows inserted before the failure stay in the store.
     */
    private WritePaymentsResult saveDataDirectionE_writePayments(int index, short actionType, String syncKey, PaymentRecord row,
            long accountId, double amount, String description, long actionId, long currencyId, unnamed.ActionFlags actionContext,
            String note, long[] newRowIds) {
        WritePaymentsResult result = new WritePaymentsResult();

        try {
            String remark = row.remark;
            if (remark == null) {
                remark = "";
            }

            GeneralFunctions.openRecordsDatabase(this$0.context);

            // With zero or one payment, a single row is written with status 2 and kind 2. The else
            // branch divides by paymentCount - 1, which only happens when there are at least two
            // payments.
            if (row.numOfPayments <= 1) {
                long date = row.paymentTime;
                long dayStart = GeneralFunctions.millisToDateNum(date);
                newRowIds[index] = AppGlobals.recordStore.insertPayment(syncKey, date, date, dayStart, dayStart, accountId, (short) 2,
                        (short) 2, 0L, row.paymentMethodId, row.paymentRealAmount, row.paymentRealAmount, (short) 0, (short) 0,
                        currencyId, actionContext.value, description, remark, note, "");
                if (newRowIds[index] > 0L) {
                    // SQL is appended only when the insert returned a positive id, so result.count
                    // and result.sql stay in step.
                    result.sql = result.sql + PaymentsAdapter.toXml(this$0.context, date, date, dayStart, dayStart,
                            (short) 2, (short) 2, row.paymentMethodId, row.paymentRealAmount, row.paymentRealAmount, (short) 0,
                            (short) 0, currencyId, actionContext.value, description, remark, note, "");
                    result.count++;
                }
            } else {
                // paymentTime is the current payment's date: the first payment falls currentPayment - 1 months before it
                int year = GeneralFunctions.yearOf(row.paymentTime);
                int month = GeneralFunctions.monthOf(row.paymentTime) - row.currentPayment;
                int day = GeneralFunctions.dayOf(row.paymentTime);

                // Rounding precision follows the currency's decimals, one more when rates apply
                int decimals = GeneralFunctions.countRows(this$0.context, currencyId);
                // decimals ends up between 2 and 4: the currency value is clamped to 2..3, then
                // one is added when an interest or linkage rate is set.
                if (decimals < 2) {
                    decimals = 2;
                } else if (decimals > 3) {
                    decimals = 3;
                }
                if (row.interestRate != 0.0D || row.linkageRate != 0.0D) {
                    decimals++;
                }

                int precision;
                if (decimals == 4) {
                    precision = 10000;
                } else if (decimals == 3) {
                    precision = 1000;
                } else {
                    precision = 100;
                }

                // The first payment absorbs the rounding remainder, unless it is the current one
                double firstAmount;
                double otherAmount;
                // Example with precision 100, amount 100, three payments and the current payment
                // being the first at 33.34: each other payment is round((100 - 33.34) / 2 * 100) /
                // 100 = 33.33.
                if (row.currentPayment == 1) {
                    firstAmount = row.paymentRealAmount;
                    otherAmount = Math.round((amount - firstAmount) / (row.numOfPayments - 1) * precision) / (double) precision;
                } else {
                    // Example with amount 100, three payments of 33.33 and the current payment not
                    // the first: the first payment is round((100 - 2 * 33.33) * 100) / 100 =
                    // 33.34.
                    firstAmount = Math.round((amount - (row.numOfPayments - 1) * row.paymentRealAmount) * precision)
                            / (double) precision;
                    otherAmount = row.paymentRealAmount;
                }

                for (int paymentNumber = 1; paymentNumber <= row.numOfPayments; paymentNumber++) {
                    double paymentAmount = paymentNumber == 1 ? firstAmount : otherAmount;

                    long paymentMethodId;
                    double realAmount;
                    int status;
                    int kind;
                    String paymentNote;
                    if (paymentNumber == row.currentPayment) {
                        paymentMethodId = row.paymentMethodId;
                        realAmount = paymentAmount;
                        status = 2;
                        kind = 2;
                        paymentNote = note;
                    } else {
                        // Payments other than the current one get status 5 and kind 0, with no
                        // payment method, real amount or note.
                        status = 5;
                        kind = 0;
                        paymentNote = "";
                        realAmount = 0.0D;
                        paymentMethodId = 0L;
                    }

                    // Each later payment falls one month after the previous one, starting from the
                    // first payment's month (0-based, as toDateId takes it).
                    long date = GeneralFunctions.toDateId(year, month + paymentNumber - 1, day);
                    long dayStart = GeneralFunctions.millisToDateNum(date);
                    long newRowId = AppGlobals.recordStore.insertPayment(syncKey, date, date, dayStart, dayStart, accountId,
                            (short) status, (short) kind, 0L, paymentMethodId, realAmount, paymentAmount, (short) 0,
                            (short) 0, currencyId, actionContext.value, description, remark, paymentNote, "");
                    if (newRowId > 0L) {
                        result.count++;
                        result.sql = result.sql + PaymentsAdapter.toXml(this$0.context, date, date, dayStart, dayStart,
                                (short) status, (short) kind, paymentMethodId, realAmount, paymentAmount, (short) 0,
                                (short) 0, currencyId, actionContext.value, description, remark, paymentNote, "");
                    } else {
                        this$0.logMessage("SyncWeb.saveDataDirectionE_writePayments", "newRowID=" + newRowId);
                    }

                    if (paymentNumber == row.currentPayment) {
                        // newRowIds[index] is set only when currentPaymentNumber lies between 1
                        // and paymentCount. Otherwise the slot keeps its previous value.
                        newRowIds[index] = newRowId;
                    }
                }
            }

            // For action type 3 the general fees are written and the method returns without
            // calling ActionHelper.refresh.
            if (actionType == 3) {
                PaymentRecorder feesWriter = new PaymentRecorder();
                GeneralFunctions.prepareBalanceRecalculation(this$0.context);
                feesWriter.recalculateCreditCard(accountId, actionId, currencyId, actionContext, AppGlobals.dataStore, AppGlobals.recordStore,
                        this$0.context);
                return result;
            }
            ActionHelper.refresh(actionId);
            return result;
        } catch (Exception e) {
            this$0.logMessage("SyncWeb.saveDataDirectionE_writePayments", e.toString());
            return result;
        }
    }

    private ArrayList saveDataDirectionE_writePerson(long actionId, long personId) {
        ArrayList list = new ArrayList();
        GeneralFunctions.openPersonsDatabase(this$0.context);
        // The person gets the whole share, 100, at sortOrder 1.
        AppGlobals.actionPersonsAdapter.insertPerson(actionId, 1L, personId, 100.0D);
        list.add(new ActionPerson(1L, personId, 100.0D));
        return list;
    }

    private ArrayList saveDataDirectionE_writeProject(long actionId, long projectId) {
        ArrayList list = new ArrayList();
        GeneralFunctions.openProjectsDatabase(this$0.context);
        // The project gets the whole share, 100, at sortOrder 1.
        AppGlobals.actionProjectsStore.insertProject(actionId, 1L, projectId, 100.0D);
        list.add(new ActionProject(1L, projectId, 100.0D));
        return list;
    }

    private void updateTextView_paymentsApprove(int approvedCount) {
        // A count of zero or less shows nothing. One uses the singular text. Larger counts replace
        // "XXX" in the plural text with the formatted count.
        if (approvedCount == 1) {
            this$0.showMessage(Strings.get(1920));
        } else if (approvedCount > 0) {
            String message = Strings.get(1919).replace("XXX", GeneralFunctions.formatNumber(String.valueOf(approvedCount)));
            this$0.showMessage(message);
        }
    }

    private ArrayList writeHWCategories(Context context, long actionId, long newActionId, ActionCategoriesAdapter categoryWriter) {
        ArrayList list = new ArrayList();
        openDBIfNeeded();
        Cursor cursor = null;
        try {
            // A failed query leaves the cursor null, and the method returns an empty list.
            cursor = this$0.database.rawQuery("SELECT * FROM action_categories where actionID=" + actionId, null);
        } catch (Throwable e) {
        }

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    long categoryId = 0L;
                    long sortOrder = 0L;
                    double amount = 0.0D;
                    double quantity = 0.0D;
                    double price = 0.0D;
                    // Columns are read in order; the first unreadable one leaves the rest at zero
                    try {
                        categoryId = cursor.getLong(cursor.getColumnIndex("categoryID"));
                        sortOrder = cursor.getLong(cursor.getColumnIndex("sortOrder"));
                        amount = cursor.getDouble(cursor.getColumnIndex("amount"));
                        quantity = cursor.getDouble(cursor.getColumnIndex("quantity"));
                        price = cursor.getDouble(cursor.getColumnIndex("price"));
                    } catch (Exception e) {
                    }

                    // Rows with no category are skipped. Ids of 1000 and above are mapped through
                    // idResolver with type 11. Lower ids are kept as they are, as are the built-in
                    // 995, 998 and 999 used in saveDataDirectionE_writeCategory.
                    if (categoryId > 0L) {
                        if (categoryId >= 1000L) {
                            categoryId = this$0.idConverter.mapTypedId(categoryId, 11);
                        }
                        categoryWriter.insert(newActionId, sortOrder, categoryId, amount, quantity, price);
                        list.add(new ActionCategory(sortOrder, categoryId, amount, quantity, price));
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return list;
    }

    private String writeHWInterests(Context context, long actionId, long newActionId) {
        openDBIfNeeded();
        // The interest writer is opened once and kept on the outer SyncWeb for later calls.
        if (this$0.interestWriter == null) {
            this$0.interestWriter = new ActionInterestsAdapter(context);
            this$0.interestWriter.open();
        }

        Cursor cursor = null;
        try {
            cursor = this$0.database.rawQuery("SELECT * FROM action_interests where actionID=" + actionId, null);
        } catch (Exception e) {
        }

        // The wrapping element is always returned, even when the query fails or there are no rows.
        String xml = "<actionInterests>";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    long sortOrder = 0L;
                    short interestTypeId = 0;
                    double interest = 0.0D;
                    long interestId = 0L;
                    double interestPercentage = 0.0D;
                    short interestPeriodType = 0;
                    long interestStartDate = 0L;
                    long interestEndDate = 0L;
                    String remark = "";
                    long localStartDate = 0L;
                    long localEndDate = 0L;
                    // Columns are read in order; the first unreadable one leaves the rest at their defaults
                    try {
                        sortOrder = cursor.getLong(cursor.getColumnIndex("sortOrder"));
                        interestTypeId = (short) cursor.getInt(cursor.getColumnIndex("interestTypeID"));
                        interest = cursor.getDouble(cursor.getColumnIndex("interest"));
                        interestId = cursor.getLong(cursor.getColumnIndex("interestID"));
                        interestPercentage = cursor.getDouble(cursor.getColumnIndex("interestPercentage"));
                        interestPeriodType = (short) cursor.getInt(cursor.getColumnIndex("interestPeriodType"));
                        interestStartDate = cursor.getLong(cursor.getColumnIndex("interestStartDate"));
                        interestEndDate = cursor.getLong(cursor.getColumnIndex("interestEndDate"));
                        remark = GeneralFunctions.getStringColumn(cursor, "remark");
                        // When the local start column is absent, the start of day of
                        // interestStartDate is used instead; the end date below follows the same
                        // rule.
                        int columnIndex = cursor.getColumnIndex("l_interestStartDate");
                        if (columnIndex >= 0) {
                            localStartDate = cursor.getLong(columnIndex);
                        } else {
                            localStartDate = GeneralFunctions.startOfDay(interestStartDate);
                        }
                        columnIndex = cursor.getColumnIndex("l_interestEndDate");
                        localEndDate = columnIndex >= 0 ? cursor.getLong(columnIndex) : GeneralFunctions.startOfDay(interestEndDate);
                    } catch (Exception e) {
                        GeneralFunctions.logError("SyncWeb.writeHWInterests", e.toString());
                    }

                    long mappedInterestId;
                    // An interest row is written even without an interestId, with 0 as its mapped
                    // id.
                    if (interestId > 0L) {
                        mappedInterestId = this$0.idConverter.mapId(interestId);
                    } else {
                        mappedInterestId = 0L;
                    }
                    this$0.interestWriter.insert(newActionId, sortOrder, interestTypeId, interest, mappedInterestId,
                            interestPercentage, interestPeriodType, interestStartDate, interestEndDate, remark,
                            localStartDate, localEndDate);
                    xml = xml + ActionInterestsAdapter.interestToXml(context, interestTypeId, interest, mappedInterestId, interestPercentage,
                            interestPeriodType, interestStartDate, interestEndDate, remark, localStartDate, localEndDate);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return xml + "</actionInterests>";
    }

    private String writeHWLinkages(Context context, long actionId, long newActionId) {
        openDBIfNeeded();
        // The linkage writer is opened once and kept on the outer SyncWeb for later calls.
        if (this$0.linkageWriter == null) {
            this$0.linkageWriter = new LinkageDb(context);
            this$0.linkageWriter.open();
        }

        Cursor cursor = null;
        try {
            cursor = this$0.database.rawQuery("SELECT * FROM action_linkages where actionID=" + actionId, null);
        } catch (Exception e) {
        }

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    long sortOrder = 0L;
                    short linkageTypeId = 0;
                    long linkageId = 0L;
                    double linkagePercentage = 0.0D;
                    short linkageStartType = 0;
                    long linkageStartValueDate = 0L;
                    double linkageStartValue = 0.0D;
                    String remark = "";
                    long localStartValueDate = 0L;
                    // Columns are read in order; the first unreadable one leaves the rest at their defaults
                    try {
                        sortOrder = cursor.getLong(cursor.getColumnIndex("sortOrder"));
                        linkageTypeId = (short) cursor.getInt(cursor.getColumnIndex("linkageTypeID"));
                        linkageId = cursor.getLong(cursor.getColumnIndex("linkageID"));
                        linkagePercentage = cursor.getDouble(cursor.getColumnIndex("linkagePercentage"));
                        linkageStartType = (short) cursor.getInt(cursor.getColumnIndex("linkageStartType"));
                        linkageStartValueDate = cursor.getLong(cursor.getColumnIndex("linkageStartValueDate"));
                        linkageStartValue = cursor.getDouble(cursor.getColumnIndex("linkageStartValue"));
                        remark = GeneralFunctions.getStringColumn(cursor, "remark");
                        int columnIndex = cursor.getColumnIndex("l_linkageStartValueDate");
                        localStartValueDate = columnIndex >= 0 ? cursor.getLong(columnIndex)
                                : GeneralFunctions.startOfDay(linkageStartValueDate);
                    } catch (Exception e) {
                    }

                    // A linkage row is written only when it has an id and that id maps to a
                    // positive one.
                    if (linkageId > 0L) {
                        long mappedLinkageId = this$0.idConverter.mapId(linkageId);
                        if (mappedLinkageId > 0L) {
                            this$0.linkageWriter.insert(newActionId, sortOrder, linkageTypeId, mappedLinkageId,
                                    linkagePercentage, linkageStartType, linkageStartValueDate, linkageStartValue, remark,
                                    localStartValueDate);
                        }
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return "<actionLinkages>" + "</actionLinkages>";
    }



    /**
     * Copies the payment rows of transactionId into the account's table under actionId and returns
     * their XML joined together. With no cursor or no rows it returns "" and writes no fees.
     */
    private String writeHWPayments(long transactionId, long actionId, long categoryId, long accountId, PaymentsAdapter actionRepository, AccountsDatabaseAdapter accountRepository) {
        openDBIfNeeded();
        Cursor c = null;
        try {
            String sql = "SELECT * FROM " + GeneralFunctions.tableNameFor(categoryId) + " where actionID=" + transactionId;
            c = syncWeb.database.rawQuery(sql, null);
        } catch (Throwable t) {
            GeneralFunctions.writeLog("SyncWeb.writeHWPayments", t.toString());
        }

        String xmlString = "";
        if (c != null) {
            // These values are declared outside the row loop. If a read fails partway through a
            // row, the remaining fields keep the previous row's values.
            int paymentTimeIndex = -1;
            int paymentPlannedTimeIndex = -1;
            long payTime = 0;
            long plannedTime = 0;
            int sourceID = 0;
            int bankVerificationStatus = 0;
            double realAmount = 0;
            double amount = 0;
            int gapReason = 0;
            int paymentTracing = 0;
            long currencyId = 0;
            long childIndication = 0;
            long realCurrencyId_long = 0;
            String amountFunction = "";
            String checkNum = "";
            String remarks = "";
            String externalReference = "";

            // The l_ columns are optional. getColumnIndex returns -1 when a column is absent, and
            // the index check below then leaves the value at 0.
            try {
                paymentTimeIndex = c.getColumnIndex("l_paymentTime");
            } catch (Throwable t) {
            }
            try {
                paymentPlannedTimeIndex = c.getColumnIndex("l_paymentPlannedTime");
            } catch (Throwable t) {
            }

            if (c.moveToFirst()) {
                while (c.isAfterLast() == false) {

                    try {
                        payTime = c.getLong(c.getColumnIndex("paymentTime"));
                        plannedTime = c.getLong(c.getColumnIndex("paymentPlannedTime"));
                        sourceID = c.getInt(c.getColumnIndex("sourceID"));
                        bankVerificationStatus = c.getInt(c.getColumnIndex("bankVerificationStatus"));
                        realAmount = c.getDouble(c.getColumnIndex("realAmount"));
                        amount = c.getDouble(c.getColumnIndex("amount"));
                        gapReason = c.getInt(c.getColumnIndex("gapReason"));
                        paymentTracing = c.getInt(c.getColumnIndex("paymentTracing"));
                        currencyId = c.getLong(c.getColumnIndex("currency"));
                        childIndication = c.getInt(c.getColumnIndex("childIndication"));
                        amountFunction = GeneralFunctions.getCursorString(c, "amountFunction");
                        checkNum = GeneralFunctions.getCursorString(c, "checkNum");
                        remarks = GeneralFunctions.getCursorString(c, "remarks");
                        externalReference = GeneralFunctions.getCursorString(c, "externalReference");
                    } catch (Throwable t) {
                        GeneralFunctions.writeLog("SyncWeb.writeHWPayments", t.toString());
                    }

//****************** convert currencyId ****************************
                    realCurrencyId_long = syncWeb.idConverter.convertCurrencyId(currencyId);

                    long l_paymentTime = 0;
                    long l_paymentPlannedTime = 0;

                    if (paymentTimeIndex >= 0) {
                        l_paymentTime = c.getLong(paymentTimeIndex);
                    }

                    if (paymentPlannedTimeIndex >= 0) {
                        l_paymentPlannedTime = c.getLong(paymentPlannedTimeIndex);
                    }

                    // A missing or zero l_ time is derived from the raw time with
                    // Utils.convertTime.
                    if (l_paymentTime == 0) {
                        l_paymentTime = GeneralFunctions.convertTime(payTime);
                    }

                    if (l_paymentPlannedTime == 0) {
                        l_paymentPlannedTime = GeneralFunctions.convertTime(plannedTime);
                    }

                    // The ints are narrowed to short here, so values outside -32768..32767 wrap.
                    actionRepository.insertPayment(GeneralFunctions.tableNameFor(accountId), payTime, plannedTime, l_paymentTime, l_paymentPlannedTime,
                            actionId, (short) sourceID, (short) bankVerificationStatus, 0L, 0L, realAmount, amount,
                            (short) gapReason, (short) paymentTracing, realCurrencyId_long, childIndication, amountFunction, checkNum,
                            remarks, externalReference);

                    xmlString += PaymentsAdapter.toXml(syncWeb.context, payTime, plannedTime, l_paymentTime, l_paymentPlannedTime, (short) sourceID,
                            (short) bankVerificationStatus, 0L, realAmount, amount,
                            (short) gapReason, (short) paymentTracing, realCurrencyId_long, childIndication, amountFunction, checkNum,
                            remarks, externalReference);

                    c.moveToNext();
                }
            }

            try {
                c.close();
            } catch (Throwable t) {
            }

            // Fees use the currency and childIndication of the last row read, or 0 for both if
            // there were no rows. The cursor is already closed at this point, and only these saved
            // values are used.
            if (syncWeb.syncType == 3) {
                unnamed.ActionFlags ac = new unnamed.ActionFlags(childIndication);
                PaymentRecorder ff = new PaymentRecorder();
                ff.recalculateCreditCard(actionId, accountId, realCurrencyId_long, ac, accountRepository, actionRepository, syncWeb.context);
            }
        }
        return xmlString;
    }

    /**
     * Rows whose personID is not positive are skipped, including rows whose read failed and left
     * 0. Each converted person is stored and also returned in the list.
     */
    private ArrayList writeHWPersons(Context context, long transactionId, long actionId) {
        ArrayList persons = new ArrayList();
        openDBIfNeeded();
        GeneralFunctions.loadPersons(context);
        Cursor c = null;
        try {
            String sql = "SELECT * FROM action_persons where actionID=" + transactionId;
            c = syncWeb.database.rawQuery(sql, null);
        } catch (Throwable t) {
        }

        if (c != null) {
            if (c.moveToFirst()) {
                while (c.isAfterLast() == false) {
                    long personId = 0;
                    long sortOrder = 0;
                    double personPercentage = 0;
                    try {
                        personId = c.getLong(c.getColumnIndex("personID"));
                        sortOrder = c.getLong(c.getColumnIndex("sortOrder"));
                        personPercentage = c.getDouble(c.getColumnIndex("personPercentage"));
                    } catch (Exception e) {
                    }

                    if (personId > 0) {
                        long person = syncWeb.idConverter.convertPersonId(personId);
                        AppGlobals.actionPersonsAdapter.insertPerson(actionId, sortOrder, person, personPercentage);
                        persons.add(new ActionPerson(sortOrder, person, personPercentage));
                    }
                    c.moveToNext();
                }
            }
            c.close();
        }
        return persons;
    }

    /**
     * The attachment store is opened once and kept on syncWeb for later calls.
     */
    private String writeHWPictures(Context context, long transactionId, long actionId) {
        openDBIfNeeded();

        if (syncWeb.attachmentStore == null) {
            syncWeb.attachmentStore = new ActionPictureAdapter(context);
            syncWeb.attachmentStore.open();
        }

        Cursor c = null;
        try {
            String sql = "SELECT * FROM action_pictures where actionID=" + transactionId;
            c = syncWeb.database.rawQuery(sql, null);
        } catch (Exception e) {
        }

        String xmlString = "<actionAttachments>";

        long actionAttachmentId = 0;

        if (c != null) {
            if (c.moveToFirst()) {
                while (c.isAfterLast() == false) {
                    // every value falls back to its default for the rest of the row once a read fails
                    long pictureTime = 0;
                    long sortOrder = 0;
                    short pictureTypeId = 0;
                    short locationSource = 0;
                    double latitude = 0;
                    double longitude = 0;
                    String description = "";

                    short mediaType = 0;
                    short mediaSource = 0;

                    byte[] pictureImage = null;

                    long mediaInfo = 0;
                    String mediaOriginalFileName = "";

                    long rotate = 0;
                    String lastFacebookId = "";
                    long lastFacebookUpload = 0;
                    String mediaOriginalUri = "";

                    try {
                        pictureTime = c.getLong(c.getColumnIndex("pictureTime"));
                        pictureTypeId = (short) c.getInt(c.getColumnIndex("pictureTypeID"));
                        sortOrder = c.getLong(c.getColumnIndex("sortOrder"));
                        locationSource = (short) c.getInt(c.getColumnIndex("locationSource"));
                        latitude = c.getDouble(c.getColumnIndex("latitude"));
                        longitude = c.getDouble(c.getColumnIndex("longitude"));
                        description = GeneralFunctions.getCursorString(c, "description");
                        mediaType = (short) c.getInt(c.getColumnIndex("mediaType"));
                        mediaSource = (short) c.getInt(c.getColumnIndex("mediaSource"));
                        pictureImage = c.getBlob(c.getColumnIndex("pictureImage"));
                        mediaInfo = c.getLong(c.getColumnIndex("mediaInfo"));
                        mediaOriginalFileName = GeneralFunctions.getCursorString(c, "mediaOriginalFileName");
                        rotate = c.getLong(c.getColumnIndex("rotate"));
                        lastFacebookId = GeneralFunctions.getCursorString(c, "lastFacebookID");
                        lastFacebookUpload = c.getLong(c.getColumnIndex("lastFacebookUpload"));
                        mediaOriginalUri = GeneralFunctions.getCursorString(c, "mediaOriginalUri");
                    } catch (Exception e) {
                    }

                    // One timestamp is used for both the insert and the XML so the two records
                    // match.
                    long currentTime_ = GeneralFunctions.currentTime();
                    actionAttachmentId = syncWeb.attachmentStore.insertPicture(actionId, pictureTime, pictureTypeId, sortOrder, locationSource,
                            latitude, longitude, description, mediaType, mediaSource, pictureImage, mediaInfo,
                            mediaOriginalFileName, rotate, lastFacebookId, lastFacebookUpload,
                            AppGlobals.pid, AppGlobals.uid, 0L, currentTime_, mediaOriginalUri);

                    // The id returned by the insert goes into the XML, so the insert has to come
                    // first.
                    xmlString = xmlString + ActionPictureAdapter.toNewAttachmentXml(context, pictureTime, pictureTypeId,
                            sortOrder, locationSource, latitude, longitude, description, mediaType, mediaSource,
                            pictureImage, mediaInfo, mediaOriginalFileName, rotate, lastFacebookId, lastFacebookUpload,
                            "", GeneralFunctions.getUserTag(), actionAttachmentId, AppGlobals.pid, currentTime_, mediaOriginalUri);
                    c.moveToNext();
                }
            }
            c.close();
        }

        return xmlString + "</actionAttachments>";
    }

    /**
     * Same as writeHWPersons, but for projects. The id column read here is projectIDs.
     */
    private ArrayList writeHWProjects(Context context, long transactionId, long actionId) {

        ArrayList projects = new ArrayList();
        openDBIfNeeded();
        GeneralFunctions.loadProjects(context);
        Cursor c = null;
        try {
            String sql = "SELECT * FROM action_projects where actionID=" + transactionId;
            c = syncWeb.database.rawQuery(sql, null);
        } catch (Exception e) {
        }

        if (c != null) {
            if (c.moveToFirst()) {
                while (c.isAfterLast() == false) {
                    long projectId = 0;
                    long sortOrder = 0;
                    double projectPercentage = 0;
                    try {
                        projectId = c.getLong(c.getColumnIndex("projectIDs"));
                        sortOrder = c.getLong(c.getColumnIndex("sortOrder"));
                        projectPercentage = c.getDouble(c.getColumnIndex("projectPercentage"));
                    } catch (Exception e) {
                    }

                    if (projectId > 0) {
                        long project = syncWeb.idConverter.convertProjectId(projectId);
                        AppGlobals.actionProjectsStore.insertProject(actionId, sortOrder, project, projectPercentage);
                        projects.add(new ActionProject(sortOrder, project, projectPercentage));
                    }
                    c.moveToNext();
                }
            }
            c.close();
        }
        return projects;
    }

    /**
     * Replaces htmlNodes with the children of node i named elementName, whether or not one of them
     * matches. The return value is the index of the last child whose text equals value, or -1 if
     * none matches or the lookup throws. Any later index refers to the new list.
     */
    @JavascriptInterface
    public int FindValueInNode(int i, String elementName, String value) {
        int findValue = -1;
        // scriptState is set before the lookup, so it changes even when htmlNodes is null.
        syncWeb.scriptState = 5;
        if (syncWeb.infoNodes != null) {
            try {
                // the current node list is replaced by the matching children of node i
                TagNode nodeIn = syncWeb.infoNodes[i];
                syncWeb.infoNodes = nodeIn.getElementsByName(elementName, false);
                for (int j = 0; j < syncWeb.infoNodes.length; j++) {
                    if (syncWeb.infoNodes[j].getText().toString().equals(value) == true) {
                        findValue = j;
                    }
                }
            } catch (Exception e) {
                syncWeb.logError("SyncWeb.FindValueInNode", "nodeNum=" + i + ", elementName=" + elementName + ", e=" + e.toString());
            }
        }
        syncWeb.logInfo("SyncWeb.FindValueInNode", "elementName=" + elementName + ", res=" + findValue);
        return findValue;
    }

    @JavascriptInterface
    public void actionAmountToOriginalPaymentAmount() {
        if (syncWeb.paymentsFromWeb != null) {
            for (int i = 0; i < syncWeb.paymentsFromWeb.size(); i++) {
                ((PaymentRecord) syncWeb.paymentsFromWeb.get(i)).actionAmount = ((PaymentRecord) syncWeb.paymentsFromWeb.get(i)).originalPaymentAmount;
            }
            syncWeb.logInfo("SyncWeb.actionAmountToOriginalPaymentAmount", "paymentsFromWeb.size=" + syncWeb.paymentsFromWeb.size());
        } else {
            syncWeb.logError("SyncWeb.actionAmountToOriginalPaymentAmount", "paymentsFromWeb is null");
        }
    }

    @JavascriptInterface
    public int addAcountToRootFromScript(long amount2, String accountName, int c, int tax) {
        return syncWeb.addAcountToRoot(amount2, accountName, c, tax);
    }

    /**
     * Returns the index of the new empty row, or -1 if cellRows is null.
     */
    @JavascriptInterface
    public int addEmptyLine() {
        int retVal = -1;
        if (syncWeb.paymentsFromWebCells != null) {
            PaymentCellRow cellRow = new PaymentCellRow();
            syncWeb.paymentsFromWebCells.add(cellRow);
            retVal = syncWeb.paymentsFromWebCells.size() - 1;
        }
        return retVal;
    }

    /**
     * The list is created on first use, so the first pair also starts the list.
     */
    @JavascriptInterface
    public void addHeaderPair(String key, String value) {
        try {
            if (syncWeb.headerPairs == null) {
                syncWeb.headerPairs = new ArrayList<>();
            }
            syncWeb.headerPairs.add(new BasicNameValuePair(key, value));
        } catch (Exception e) {
            GeneralFunctions.writeLog("SyncWeb.addPair", e.toString());
        }
    }

    @JavascriptInterface
    public void addInterceptRequestText(String u, String h, String t, String v) {
        if (syncWeb.interceptRequests == null) {
            syncWeb.interceptRequests = new ArrayList<InterceptRequest>();
        }

        InterceptRequest ir = new InterceptRequest();

        // Entries added here always have type 1.
        ir.type = 1;
        ir.url = u;
        ir.header = h;
        ir.text = t;
        ir.value = v;

        syncWeb.interceptRequests.add(ir);
    }

    /**
     * Copies the comma-separated attributes of jsonObjects[j] into cells of the given row,
     * starting at column from. Returns 0 on success, or -1 to -6 for the first check that fails,
     * in the order of the checks.
     */
    @JavascriptInterface
    public int addJToCells(int j, int row, int from, String varNames) {
        int retVal = 0;
        if (syncWeb.paymentsFromWebCells != null) {
            if (j >= 0 && j < syncWeb.jsonObjectCount) {
                if (row >= 0 && row < syncWeb.paymentsFromWebCells.size()) {
                    // A row has 38 cells, 0..37.
                    if (from >= 0 && from < 38) {
                        if (varNames != null) {
                            if (syncWeb.jsonObjects[j] != null) {
                                try {
                                    String[] jsonSplit = varNames.split(",");
                                    for (int i = 0; i < jsonSplit.length; i++) {
                                        String jAttr = jsonSplit[i];
                                        String val = "";
                                        // A missing attribute writes "" into its cell and does not
                                        // stop the copy.
                                        try {
                                            val = syncWeb.jsonObjects[j].getString(jAttr);
                                        } catch (Exception e) {
                                        }
                                        // Names past the last column are dropped. With from=36 and
                                        // "a,b,c", a goes to 36, b to 37, and c is skipped.
                                        if (from + i < 38) {
                                            ((PaymentCellRow) syncWeb.paymentsFromWebCells.get(row)).cells[from + i] = val;
                                        }
                                    }
                                } catch (Exception e) {
                                    GeneralFunctions.writeLog("SyncWeb.addJToCells", e.toString());
                                }
                            } else {
                                retVal = -6;
                            }
                        } else {
                            retVal = -5;
                        }
                    } else {
                        retVal = -4;
                    }
                } else {
                    retVal = -3;
                }
            } else {
                retVal = -2;
            }
        } else {
            retVal = -1;
        }
        return retVal;
    }

    /**
     * The list is created on first use, in the same way as headerPairs.
     */
    @JavascriptInterface
    public void addParamPair(String key, String value) {
        try {
            if (syncWeb.paramPairs == null) {
                syncWeb.paramPairs = new ArrayList<>();
            }
            syncWeb.paramPairs.add(new BasicNameValuePair(key, value));
        } catch (Exception e) {
            GeneralFunctions.writeLog("SyncWeb.addParamPair", e.toString());
        }
    }

    /**
     * This call is ignored while extraHeaders is null. Unlike the pair lists, the map is not
     * created here.
     */
    @JavascriptInterface
    public void addToExtraHeaders(String uri, String value) {
        if (syncWeb.extraHeaders != null) {
            syncWeb.extraHeaders.put(uri, value);
        }
    }

    /**
     * The same value b is stored as the blocked flag and passed as the sync status. Errors are
     * only logged, so script gets no failure signal.
     */
    @JavascriptInterface
    public void blockAutomaticSync(short b) {
        try {
            AccountsDatabaseAdapter accountRepository = new AccountsDatabaseAdapter(syncWeb.context);
            accountRepository.open();
            accountRepository.updateSyncAutoStopReason(syncWeb.accountId, b);
            accountRepository.updateLastTryToSync(syncWeb.accountId, GeneralFunctions.now(), 0L, b);
        } catch (Throwable t) {
            GeneralFunctions.writeLog("SyncWeb.blockAutomaticSync", t.toString());
        }
    }

    @JavascriptInterface
    public void buildDrawingCache(boolean b) {
        try {
            syncWeb.fiSyncWebView.buildDrawingCache(b);
        } catch (Throwable t) {
            syncWeb.logError("SyncWeb.buildDrawingCache", "b=" + b + ", e=" + t.toString());
        }
    }

    /**
     * Same as buildResIncAttribute with an empty attribute.
     */
    @JavascriptInterface
    public int buildRes(String xmlRes, int code, boolean showActionRelatedOptions, String actionSign, String actionId, String accountModerator, String routeName) {
        return buildResIncAttribute(xmlRes, code, showActionRelatedOptions, actionSign, actionId, accountModerator, routeName, "");
    }


    /**
     * Writes the weights of person group personsPercentagesNumber as percentages. With a nonzero
     * totalSum each share is weight*100/totalSum, so weight 50 of 200 gives 25. With totalSum 0
     * the weights are scaled by their own sum, so weights 1 and 3 give 25 and 75. An index outside
     * personGroups is caught below and returns false.
     */
    private boolean writePersonsIfNeeded(int personsPercentagesNumber, long actionId, boolean saveChanges, double totalSum, ArrayList persons) {
        boolean persnsWritten = false;
        double summ = 0;

        try {
            if (syncWeb.idConverter != null) {
                if (syncWeb.idConverter.personGroups != null) {
                    if (syncWeb.idConverter.personGroups[personsPercentagesNumber].weights != null) {
                        ArrayList personPercentages = syncWeb.idConverter.personGroups[personsPercentagesNumber].weights;

                        if (totalSum == 0) {
                            for (int i = 0; i < personPercentages.size(); i++) {
                                PersonWeight pw = (PersonWeight) personPercentages.get(i);
                                summ += pw.weight;
                            }
                        }

                        // The sort order is the list index i, so persons whose id converts to 0
                        // leave gaps in the order.
                        for (int i = 0; i < personPercentages.size(); i++) {
                            PersonWeight pw = (PersonWeight) personPercentages.get(i);

                            long person = syncWeb.idConverter.convertPersonId(pw.personId);

                            if (person != 0) {
                                GeneralFunctions.loadPersons(syncWeb.context);

                                double ppp = 0;
                                try {
                                    if (totalSum != 0) {
                                        ppp = (pw.weight * 100.0) / totalSum;
                                    } else if (summ != 0) {
                                        ppp = (pw.weight * 100.0) / summ;
                                    }
                                } catch (Exception ex) {
                                    GeneralFunctions.writeLog("SyncWeb.writePersonsIfNeeded", ex.toString());
                                }

                                if (saveChanges == true) {
                                    AppGlobals.actionPersonsAdapter.insertPerson(actionId, i, person, ppp);
                                    if (persons != null) {
                                        persons.add(new ActionPerson(i, person, ppp));
                                    }
                                }
                                // This is set even when saveChanges is false, so the result
                                // reports that a person would be written, not that one was stored.
                                persnsWritten = true;
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            GeneralFunctions.writeLog("SyncWeb.writePersonsIfNeeded", t.toString());
        }
        return persnsWritten;
    }

	/**
	 * Methods called from the page's JavaScript through the WebView bridge, not on the UI thread.
	 * The cell methods edit syncWeb.paymentsFromWebCells in place and only log when it is null.
	 */


		@JavascriptInterface
		public void catchStartErr(String err, String htm)
		{
			GeneralFunctions.logEvent("SyncWeb.catchStartErr","site=" + syncWeb.siteId + ", err=" + err + ", financeInstitute="+syncWeb.financeInstitute);
			syncWeb.logInfo("SyncWeb.catchStartErr","site=" + syncWeb.siteId + ", err=" + err);

			// first failure: retry once, later failures end the sync
			if (syncWeb.siteId == 0)
			{
				// The site is set before the retry, so the next error reaches the else branch and
				// ends the sync.
				syncWeb.siteId = 1;
				try {
					// Below SDK 18 the start page is loaded again instead of a new client being
					// installed.
					if (android.os.Build.VERSION.SDK_INT < 18) {
						syncWeb.loadUrl("https://www.provider.example/FI/", syncWeb.fiSyncWebView);
						return;
					}
					try {
	                	SyncWebViewClient webClient = new SyncWebViewClient(syncWeb);
	        			syncWeb.applyWebViewClient(webClient);
					}
					catch(Exception e) {
						GeneralFunctions.logEvent("SyncWeb.catchStartErr", e.toString());
					}
					// Returning here skips endSync, so the retry has its chance; a failing client
					// setup is logged but still returns.
					return;
				}
				catch(Throwable t) {
					GeneralFunctions.logEvent("SyncWeb.catchStartErr", t.toString());
				}
			}
			else {
				debugSendFlow();
				syncWeb.logInfo("SyncWeb.catchStartErr","htm="+htm);
				debugSendFlow();
			}
			// Reached on a second failure, or when the retry itself throws.
			syncWeb.endSync(11);
		}
	
		@JavascriptInterface
		public int buildRes2Lines(String entryTDelement, int numOfCells1, int numOfCells2 , boolean isFullRow2, boolean decodeFirst, boolean decodeSecond) {
			syncWeb.syncStage = 5;

			String s = null;

			if (syncWeb.paymentsFromWebCells==null) {
				s = "paymentsFromWebCells is null";
				syncWeb.logError("SyncWeb.buildRes2Lines",s);
				return -1;
			}

			syncWeb.logInfo("SyncWeb.buildRes2Lines","TDelement=" + entryTDelement + ", numOfCells1=" + numOfCells1 + ", numOfCells2=" + numOfCells2 + ", info_nodes.length=" + (syncWeb.infoNodes != null ? syncWeb.infoNodes.length : -1));
			// Each call replaces the earlier result list, so the returned count is the number of
			// rows built by this call alone, or -1 when either list is null.
			syncWeb.paymentsFromWebCells.clear();

			if (syncWeb.infoNodes!=null)
			{
				for (int rowIndex = 0; rowIndex < syncWeb.infoNodes.length; rowIndex++) {
					if (syncWeb.infoNodes[rowIndex] != null) {
						TagNode[] TDelements = syncWeb.infoNodes[rowIndex].getElementsByName(entryTDelement, true);

						// numOfCells1 == -1 accepts rows with any number of cells
						if (numOfCells1 == -1 || TDelements.length == numOfCells1) {
							PaymentCellRow pcrRow = new PaymentCellRow();
							int firstLineCells = TDelements.length;
							for (int k = 0; k < TDelements.length; k++) {
								if (k < 38) { // 38 cells is the max number of cells in a web payments row
									if (decodeFirst)
										pcrRow.cells[k] = SyncWeb.decodeNode(TDelements[k], syncWeb.decodeOptions);
									else
										pcrRow.cells[k] = TDelements[k].getText().toString();
								}


							}

							int	row2TDs = -1;
							boolean row2OK = false;

							// the payment's data may go on in the next row (a second <TR>):
							if (rowIndex + 1 < syncWeb.infoNodes.length) {
								// The continuation row is always matched on "td" cells, whatever
								// entryTDelement is.
								TDelements = syncWeb.infoNodes[rowIndex + 1].getElementsByName("td", true);
								row2TDs = TDelements.length;

								if (numOfCells2 == -1 || row2TDs == numOfCells2) {
									row2OK = true;
									for (int k = 0; k < TDelements.length; k++) {
										// Continuation cells go right after the first-line cells,
										// e.g. 5 first cells and 4 more fill cells 5..8; nothing
										// past index 37 is written.
										if ((k + firstLineCells) < 38) {
											if (decodeSecond)
												pcrRow.cells[k + firstLineCells] = SyncWeb.decodeNode(TDelements[k], syncWeb.decodeOptions);
											else
												pcrRow.cells[k + firstLineCells] = TDelements[k].getText().toString();
										} else
											break;


									}
									// The next row is skipped only when it matched numOfCells2;
									// otherwise the loop tests it again as a first row.
									rowIndex++; // the second row is used up
								}
							}

							// with isFullRow2 the row is added only when its second row matched:
							if (row2OK == true || isFullRow2==false) {
								syncWeb.paymentsFromWebCells.add(pcrRow);
							}
							s = "firstLineCells=" + firstLineCells + ", row2OK=" + row2OK + ", tds2Length=" + row2TDs;
							syncWeb.logInfo("SyncWeb.buildRes2Lines", s);

						}
					} // end of if infoNodes[rowIndex] != null
				} // end of for

				int size = syncWeb.paymentsFromWebCells.size();
				s = "paymentsFromWebCells.size()=" + syncWeb.paymentsFromWebCells.size();
				syncWeb.logInfo("SyncWeb.buildRes2Lines",s);
				return size;
			}
			else {
				s = "info_nodes is null";
				syncWeb.logError("SyncWeb.buildRes2Lines",s);
				return -1;
			}
		} // end of buildRes2Lines
		
		@JavascriptInterface
		public int buildResIncAttribute(String entryTDelements, int numOfCells, boolean decodeContent, String regYes, String regNo, String containYes, String containNo, String attrNameToCopy)
		{
			// The boolean maps to decodeMode 1 or 0, so this entry point never produces the paired
			// decoded and raw cells.
			return buildResIncAttribute2(entryTDelements, numOfCells, decodeContent==true ? 1:0, regYes, regNo, containYes, containNo, attrNameToCopy);
		}
		
		/**
		 * Builds one cell row per row of infoNodes that passes the text filters and has the
		 * requested number of cells; returns the row count, or -1 when a list is null.
		 */
		@JavascriptInterface
		public int buildResIncAttribute2(String entryTDelements, int numOfCells, int decodeMode, //decodeMode: 0=no decode, 1=decode, else each cell gets both its decoded and its raw text
												 String regYes, String regNo, String containYes, String containNo, String attrNameToCopy)
		{ 
			Pattern regexPatternNo = null; 
			Matcher m = null;
			boolean foundYes, foundNo;
			
			syncWeb.syncStage = 5;

			String s = null;
			
			if (syncWeb.paymentsFromWebCells==null) {
				s = "paymentsFromWebCells is null";
				syncWeb.logError("SyncWeb.buildResIncAttribute2",s);
				return -1; 
			}
			
			syncWeb.logInfo("SyncWeb.buildResIncAttribute2","TDelement=" + entryTDelements + ", numOfCells=" + numOfCells + ", info_nodes.length=" + (syncWeb.infoNodes != null ? syncWeb.infoNodes.length : -1) +
					", regYes="+regYes+", regNo="+regNo+", containYes="+containYes+", containNo="+containNo);
			syncWeb.paymentsFromWebCells.clear();
			
			if (regYes!=null && regYes.length() > 0) {
				try {
					Pattern.compile(regYes); // only checked for its syntax, not used for matching
				}
				catch (Exception ex)
				{
					s = ex.toString();
					syncWeb.logError("SyncWeb.buildResIncAttribute2",s);
				}
			}
			
			if (regNo!=null && regNo.length() > 0) {
				try {
						// An invalid regNo is logged and then ignored, so no regex filter applies.
						regexPatternNo = Pattern.compile(regNo); 
					}
				catch (Exception ex)
				{
					s = ex.toString();
					syncWeb.logError("SyncWeb.buildResIncAttribute2",s);
				}
			}
			
			if (syncWeb.infoNodes!=null)
			{
				for (int rowIndex = 0; rowIndex < syncWeb.infoNodes.length; rowIndex++) {
					String headlineValue = "";
					boolean matchRegex = true;
					TagNode currRow = null;
					
					
					try {
						currRow = syncWeb.infoNodes[rowIndex];
						// The filters below test the decoded text of the whole row, not of single
						// cells.
						headlineValue = SyncWeb.decodeNode(currRow, syncWeb.decodeOptions);
					}
					catch (Exception ex)
					{
						s = "i="+rowIndex+", e="+ex.toString();
						syncWeb.logError("SyncWeb.buildResIncAttribute2",s);
						headlineValue = "";
						matchRegex = false;
					}
					

					if (regexPatternNo != null ) {
						m = regexPatternNo.matcher(headlineValue);
						foundNo = m.find();
						if (foundNo == true) {
							matchRegex = false;
						}
					}
									
					if (containYes != null) {
						if (headlineValue != null && containYes.length() > 0) {
							foundYes = headlineValue.contains(containYes);
							// containYes assigns its result rather than only rejecting, so it
							// decides the outcome of everything checked before it; containNo comes
							// after it and can only reject.
							matchRegex = foundYes;
						}
					}

					if (containNo != null) {
						if (headlineValue != null && containNo.length() > 0) {
							foundNo = headlineValue.contains(containNo);
							if (foundNo == true) {
								matchRegex = false;
							}
						}
					}
					
				
					
					
					
					if (matchRegex == true )
					{
						if (currRow != null) {

							TagNode[] TDelements = currRow.getElementsByName(entryTDelements, true);
							if (TDelements != null && (numOfCells == -1 || TDelements.length == numOfCells)) {
								// the attribute value, if requested, takes the first cell
								int k = 0;
								try {
									int copiedTDs = 0;
									PaymentCellRow pcrRow = new PaymentCellRow();
									if (attrNameToCopy.length() > 0) {
										String attrValue;
										try {
											attrValue  = currRow.getAttributeByName(attrNameToCopy);
										}
										catch (Exception e){
											s = e.toString();
											syncWeb.logError("SyncWeb.buildResIncAttribute2",s);
											attrValue = "";
										}
										// With an attribute named, its value takes cell 0 and
										// every cell after it shifts right by one.
										pcrRow.cells[0] = attrValue;
										copiedTDs ++;
									}
									
									for (k = 0; k < TDelements.length; k++) {
										if (((decodeMode == 0 || decodeMode == 1) ? k + copiedTDs : k*2 + 1 + copiedTDs) < 38) {
											if (decodeMode == 1)
												pcrRow.cells[k + copiedTDs] = SyncWeb.decodeNode(TDelements[k], syncWeb.decodeOptions);
											else if (decodeMode == 0)
												pcrRow.cells[k + copiedTDs] = TDelements[k].getText().toString();
											else { // we keep both decoded and not-decoded values of each cell
												// Each cell uses two slots, decoded then raw, e.g.
												// with one attribute cell, cell k=2 fills slots 5
												// and 6.
												pcrRow.cells[k*2 + copiedTDs] = SyncWeb.decodeNode(TDelements[k], syncWeb.decodeOptions);
												pcrRow.cells[k*2 + 1 + copiedTDs] = TDelements[k].getText().toString();
											}
										}
										else
											break;
									}
									
									syncWeb.paymentsFromWebCells.add(pcrRow);
								}
								catch (Exception ex)
								{
									// A row that throws while its cells are being filled is logged
									// and left out of the result.
									s = "i="+rowIndex+", j="+k+", e="+ex.toString();
									syncWeb.logError("SyncWeb.buildResIncAttribute2",s);
								}
								
							}
						}	
						
					} // end if matchRegex==true
				}
				
				int size = syncWeb.paymentsFromWebCells.size();
				s = "paymentsFromWebCells.size()=" + syncWeb.paymentsFromWebCells.size();						    
				syncWeb.logInfo("SyncWeb.buildResIncAttribute2",s);
				return size;
			}
			else {
				s = "info_nodes is null";
				syncWeb.logError("SyncWeb.buildResIncAttribute2",s);
			}

			
			return -1;
		}
		
		@JavascriptInterface
		public void cellReplace(int cellID, String oldStr, String newStr) {
			if (syncWeb.paymentsFromWebCells!=null) {
				for (int i=0 ; i<syncWeb.paymentsFromWebCells.size() && syncWeb.cancelled==false ; i++) { // stops when the sync is canceled
					if (isCellIndex(syncWeb.paymentsFromWebCells.get(i), cellID) && syncWeb.paymentsFromWebCells.get(i).cells[cellID]!=null) {
						syncWeb.paymentsFromWebCells.get(i).cells[cellID] = syncWeb.paymentsFromWebCells.get(i).cells[cellID].replace(oldStr, newStr);
					}
				}
			}
			else {
				String s = "paymentsFromWebCells is null";
				syncWeb.logError("SyncWeb.cellReplace",s);
			}
		}
		
		@JavascriptInterface
		public void cellReplaceIfContainNumbers(int cellID, String oldStr, String newStr) {
			if (syncWeb.paymentsFromWebCells!=null) {
				for (int i=0 ; i<syncWeb.paymentsFromWebCells.size() && syncWeb.cancelled==false ; i++) { // stops when the sync is canceled
					if (isCellIndex(syncWeb.paymentsFromWebCells.get(i), cellID) && syncWeb.paymentsFromWebCells.get(i).cells[cellID]!=null) {
						String currentValue = syncWeb.paymentsFromWebCells.get(i).cells[cellID];
						
						// Only cells with at least one ASCII digit are changed.
						if (currentValue.contains("0") ||
							currentValue.contains("1") ||
							currentValue.contains("2") ||
							currentValue.contains("3") ||
							currentValue.contains("4") ||
							currentValue.contains("5") ||
							currentValue.contains("6") ||
							currentValue.contains("7") ||
							currentValue.contains("8") ||
							currentValue.contains("9"))
							syncWeb.paymentsFromWebCells.get(i).cells[cellID] = syncWeb.paymentsFromWebCells.get(i).cells[cellID].replace(oldStr, newStr);
					}
				}
			}
			else {
				String s = "paymentsFromWebCells is null";
				syncWeb.logError("SyncWeb.cellReplace",s);
			}
		}
		

		
		@JavascriptInterface
		public void cellGetElement1(int copyFromCellID, int copyToCellID, String element) {
			String s = null;

			syncWeb.logInfo("SyncWeb.cellGetElement1", "cellID=" + copyFromCellID);

			HtmlCleaner p = new HtmlCleaner();

			if (syncWeb.paymentsFromWebCells != null) {
				for (int i = 0; i < syncWeb.paymentsFromWebCells.size(); i++) {
					PaymentCellRow row = syncWeb.paymentsFromWebCells.get(i);
					if (!isCellIndex(row, copyFromCellID) || !isCellIndex(row, copyToCellID)) {
						continue;
					}
					String currentValue = row.cells[copyFromCellID];
											
					TagNode hr1;

					try {
						if (currentValue == null) {
							continue;
						}
						hr1 = p.clean(new StringReader(currentValue));
						TagNode[] relements = hr1.getElementsByName(element, true);

						if (relements.length > 0)
							syncWeb.paymentsFromWebCells.get(i).cells[copyToCellID] = relements[0].toString();
					} catch (IOException e) {
						s = e.toString();
						syncWeb.logError("SyncWeb.cellGetElement1", s);
					}


				}
			} else {
				s = "paymentsFromWebCells is null";
				syncWeb.logError("SyncWeb.cellGetElement1", s);
			}
			syncWeb.logInfo("SyncWeb.cellGetElement1", "length=" + syncWeb.infoNodes.length);
		}

		@JavascriptInterface
		public void cellGetElement(int copyFromCellID, int copyToCellID, String element) {

			String s = null;
			syncWeb.syncStage = 5;
			syncWeb.logInfo("SyncWeb.cellGetElement","cellID=" + copyFromCellID + ", targetCellID="+copyToCellID + ", element=" + element);

			if (syncWeb.paymentsFromWebCells!=null) {
				for (int i=0 ; i<syncWeb.paymentsFromWebCells.size() ; i++) {
					PaymentCellRow row = syncWeb.paymentsFromWebCells.get(i);
					if (!isCellIndex(row, copyFromCellID) || !isCellIndex(row, copyToCellID)) {
						continue;
					}
					String currentValue = row.cells[copyFromCellID];
					int start;

					// Copies the text after the first occurrence of the marker, e.g. "Ref: 123"
					// with "Ref:" gives " 123"; cells without the marker are left as they are.
					if (currentValue!=null && (start=currentValue.indexOf(element)) >= 0)
					{
						syncWeb.paymentsFromWebCells.get(i).cells[copyToCellID] = currentValue.substring(start + element.length());
					}

				}
			}
			else {
				s = "paymentsFromWebCells is null";
			 	syncWeb.logError("SyncWeb.cellGetElement",s);
			}
		}
			
		@JavascriptInterface
		public void calcOriginalPaymentAmount() 
		{ 
			long mainCurrencyID = 62;
			calcOriginalPaymentAmountMainCurrency(mainCurrencyID);
		}

		/**
		 * Sets originalAmount on every row of paymentsFromWeb; rows with zero or one payment keep
		 * their amount unchanged.
		 */
		@JavascriptInterface
		public void calcOriginalPaymentAmountMainCurrency(long mainCurrencyID)
		{
			if (syncWeb.paymentsFromWeb!=null) {
				int severalPaymentsCount = 0;
				int onePaymentCount = 0;
				
				for (int currIndex=0 ; currIndex < syncWeb.paymentsFromWeb.size() ; currIndex++) {
					double newAmount = syncWeb.paymentsFromWeb.get(currIndex).amount;
					
					double currAmount;
					int numOfPayments = syncWeb.paymentsFromWeb.get(currIndex).numOfPayments;
					
					if (numOfPayments > 1) {
						severalPaymentsCount++;
						long currCurrencyID = syncWeb.paymentsFromWeb.get(currIndex).currencyId;
						int paymentOrder = syncWeb.paymentsFromWeb.get(currIndex).paymentOrder;
						
						// Rows in the main currency take mainCurrencyAmount as they are, with no
						// division.
						if (currCurrencyID == mainCurrencyID)
						{
							double originalIsr = syncWeb.paymentsFromWeb.get(currIndex).mainCurrencyAmount;
							newAmount = originalIsr; // we take the amount given in the main currency
						}
						else {
							currAmount = Math.abs(newAmount);
							// each installment is the amount divided by the number of installments, floored to two decimals:
							double originalTotalDayTransaction = Math.floor(currAmount / numOfPayments * 100) / 100;
							if (newAmount < 0)
								originalTotalDayTransaction = -originalTotalDayTransaction;
							
							
							if (paymentOrder == 1) { // paymentOrder==1 means this is the first installment ... this installment gets the rest of the division
								// The first installment absorbs the rounding remainder: 100.00 -
								// 33.33 * 2 = 33.34, so the installments add back up to the full
								// amount.
								newAmount = newAmount-originalTotalDayTransaction * (numOfPayments-1);
							}
							else {
								newAmount = originalTotalDayTransaction;
							}
						}
						
						
						
					}
					else {
						onePaymentCount++;
					}
					
					
					syncWeb.paymentsFromWeb.get(currIndex).originalAmount = newAmount;
				}
				
				syncWeb.logInfo("SyncWeb.calcOriginalPaymentAmount","paymentsFromWeb.size()=" + syncWeb.paymentsFromWeb.size() + ", onePaymentCount=" + onePaymentCount + ", severalPaymentsCount=" + severalPaymentsCount);

			}
			else {
				String s = "paymentsFromWeb is null";
				syncWeb.logError("SyncWeb.calcOriginalPaymentAmount",s);
			}
	
		}
	
		@JavascriptInterface
		public void cellClear8000(int cellID) {
			String s;
			
			if (syncWeb.paymentsFromWebCells!=null) {
				// Removes the left-to-right and right-to-left marks that bidirectional text adds
				// around numbers and words.
				String leftToRightMark = new Character('\u200e').toString();
				String rightToLeftMark = new Character('\u200f').toString();
				
				for (int i=0 ; i<syncWeb.paymentsFromWebCells.size() && syncWeb.cancelled==false ; i++) { // stops when the sync is canceled
					if (isCellIndex(syncWeb.paymentsFromWebCells.get(i), cellID) && syncWeb.paymentsFromWebCells.get(i).cells[cellID]!=null) {
						syncWeb.paymentsFromWebCells.get(i).cells[cellID] = syncWeb.paymentsFromWebCells.get(i).cells[cellID].replace(leftToRightMark, "");
						syncWeb.paymentsFromWebCells.get(i).cells[cellID] = syncWeb.paymentsFromWebCells.get(i).cells[cellID].replace(rightToLeftMark, "");
					}
				}
			}
			else {
				s = "paymentsFromWebCells is null";
				syncWeb.logError("SyncWeb.cellReplace",s);
			}
		}
		
		/**
		 * removes the given character from the cell in all lines
		 * @param cellID
		 * @param unicodePoint
		 */
		@JavascriptInterface
		public void cellClearChar(int cellID, int unicodePoint) {
			String s;
			
			if (syncWeb.paymentsFromWebCells!=null) {

				// The code point is cast to char, so only characters up to U+FFFF can be matched.
				String unicodeChar = new Character((char) unicodePoint).toString();

				for (int i=0 ; i<syncWeb.paymentsFromWebCells.size() && syncWeb.cancelled==false ; i++) { // stops when the sync is canceled
					if (isCellIndex(syncWeb.paymentsFromWebCells.get(i), cellID) && syncWeb.paymentsFromWebCells.get(i).cells[cellID]!=null) {
						syncWeb.paymentsFromWebCells.get(i).cells[cellID] = syncWeb.paymentsFromWebCells.get(i).cells[cellID].replace(unicodeChar, "");
					}
				}
			}
			else {
				 s = "paymentsFromWebCells is null";
				syncWeb.logError("SyncWeb.cellClearChar",s);
			}
		}
				
		@JavascriptInterface
		public void cellHebrewFix(int cellID)
		{
			String s;
			
			if (syncWeb.paymentsFromWebCells!=null) {
				String hebTxt;
				int replaces = 0;
				int nullCounter = 0;
				for (int i=0 ; i<syncWeb.paymentsFromWebCells.size() ; i++) {
					if (isCellIndex(syncWeb.paymentsFromWebCells.get(i), cellID) && syncWeb.paymentsFromWebCells.get(i).cells[cellID]!=null) {
						hebTxt = SyncWeb.fixHebrewText(syncWeb.paymentsFromWebCells.get(i).cells[cellID]);
						if (!syncWeb.paymentsFromWebCells.get(i).cells[cellID].equals(hebTxt))
						{
							syncWeb.paymentsFromWebCells.get(i).cells[cellID] = hebTxt;
							replaces++;
						}
					}
					else {
						// Also counts rows whose cell index is out of range; replaces counts only
						// cells that changed.
						nullCounter++;
					}
				}
				s = "replaces="+replaces+", nullCounter="+nullCounter;

				syncWeb.logInfo("SyncWeb.cellHebrewFix",s);
			}
			else {
				s = "paymentsFromWebCells is null";
				syncWeb.logError("SyncWeb.cellHebrewFix",s);
			}
			}
	
		@JavascriptInterface
		public void cellRemoveNotNumeric(int cellID) {
			String s;
			
			if (syncWeb.paymentsFromWebCells!=null) {
				for (int i=0 ; i<syncWeb.paymentsFromWebCells.size() ; i++) {
					if (isCellIndex(syncWeb.paymentsFromWebCells.get(i), cellID) && syncWeb.paymentsFromWebCells.get(i).cells[cellID]!=null) {
						String currentStr = syncWeb.paymentsFromWebCells.get(i).cells[cellID];
						// Keeps digits, '.' and '-', e.g. "1,234.50 NIS" becomes "1234.50"; the
						// comma is dropped too.
						syncWeb.paymentsFromWebCells.get(i).cells[cellID] = currentStr.replaceAll("[^\\d.-]", "");
					}
				}
			}
			else {
				s = "paymentsFromWebCells is null";
				syncWeb.logError("SyncWeb.cellReplaceAll",s);
			}
	}

		/**
		* removes all chars except digits, '.', ',' and '-' from the cells that contain at least one digit
		* @param cellID
		*/
		@JavascriptInterface
		public void cellRemoveNotNumericAllFormats(int cellID) {

			if (syncWeb.paymentsFromWebCells != null && cellID >= 0) {
				for (int i = 0; i < syncWeb.paymentsFromWebCells.size(); i++) {
					if (!isCellIndex(syncWeb.paymentsFromWebCells.get(i), cellID))
						continue;
					String currentStr = syncWeb.paymentsFromWebCells.get(i).cells[cellID];
					if (currentStr!=null
							&& (currentStr.contains("0") ||
							 currentStr.contains("1") ||
							 currentStr.contains("2") ||
							 currentStr.contains("3") ||
							 currentStr.contains("4") ||
							 currentStr.contains("5") ||
							 currentStr.contains("6") ||
							 currentStr.contains("7") ||
							 currentStr.contains("8") ||
							 currentStr.contains("9"))
							)  // we skip fields without any digit
					{
						// Here the comma is kept, e.g. "NIS 1,234.50-" becomes "1,234.50-", while
						// cells without any digit stay as they are.
						syncWeb.paymentsFromWebCells.get(i).cells[cellID] = currentStr.replaceAll("[^\\d.,-]", "");
					}
				}
			} else {
				String s = "paymentsFromWebCells is null";
				syncWeb.logError("SyncWeb.cellReplaceAll", s);
			}
		}

	@JavascriptInterface
	public void cancelIgnorePagesStartingWith()
	{
		syncWeb.ignorePagesStartingWith = "";
	}

	@JavascriptInterface
	public void cellExtract(int cellID, int targetCellID, String splitString) {
		String s;
	
		syncWeb.logInfo("SyncWeb.cellExtract","cellID=" + cellID);
		
		if (syncWeb.paymentsFromWebCells!=null) {
			for (int i=0 ; i<syncWeb.paymentsFromWebCells.size() ; i++) {
				if (isCellIndex(syncWeb.paymentsFromWebCells.get(i), cellID) && syncWeb.paymentsFromWebCells.get(i).cells[cellID]!=null) {
					String currentStr = syncWeb.paymentsFromWebCells.get(i).cells[cellID];
					// splitString is a regex, and String.split drops trailing empty pieces.
					String splitResult[] = currentStr.split(splitString);
					
					// Pieces fill targetCellID, targetCellID+1 and so on, e.g. "A-B-C" split on
					// "-" into target 10 fills cells 10, 11 and 12; pieces past the row's end are
					// dropped.
					for (int j=0 ; j<splitResult.length && isCellIndex(syncWeb.paymentsFromWebCells.get(i), targetCellID+j) ; j++) {
						syncWeb.paymentsFromWebCells.get(i).cells[targetCellID+j] = splitResult[j];
					}
				}
			}
		}
		else {
			s = "paymentsFromWebCells is null";
		 	syncWeb.logError("SyncWeb.cellExtract",s);
		}
	}
	
	/**
	 * removes "\n" from the cells startCellID..stopCellID of all lines
	 * @param startCellID
	 * @param stopCellID
	 * @return always 0
	 */
	@JavascriptInterface
	public int cellsRemoveSlashN(int startCellID, int stopCellID) {
		if (syncWeb.paymentsFromWebCells != null) {
			// Out-of-range bounds are clamped to 0..37; when start is past stop no cell changes.
			// Only "\n" is removed, "\r" stays.
			if (stopCellID < 0 || stopCellID >= 38)
				stopCellID = 37;
			if (startCellID < 0)
				startCellID = 0;
			for (int i = 0; i < syncWeb.paymentsFromWebCells.size(); i++) { // loop of lines
				PaymentCellRow paymentRowToChange = syncWeb.paymentsFromWebCells.get(i);
				if (paymentRowToChange != null) {
					for (int cellID = startCellID; cellID <= stopCellID; cellID++) {
						String cellValue = paymentRowToChange.cells[cellID];
						if (cellValue != null) {
							paymentRowToChange.cells[cellID] = cellValue.replace("\n", "");
						}
					}
				}

			}

			syncWeb.logInfo("SyncWeb.cellsRemoveSlashN", "paymentsFromWebCells.size()=" + syncWeb.paymentsFromWebCells.size());
		} else {
			String s = "paymentsFromWebCells is null";
			syncWeb.logError("SyncWeb.cellsRemoveSlashN", s);
		}

		return 0;
	}

	/**
	 * adds the string at the beginning or at the end of the cell, in all lines
	 * @param cellID
	 * @param charToAdd
	 * @param position zero to add at the beginning of the cell, otherwise it is added at the end
	 */
	@JavascriptInterface
	public void cellAdd(int cellID, String charToAdd, int position) {
		if (syncWeb.paymentsFromWebCells != null) {

			for (int i = 0; i < syncWeb.paymentsFromWebCells.size(); i++) { // loop of lines

				if (!isCellIndex(syncWeb.paymentsFromWebCells.get(i), cellID)) {
					continue;
				}
				// A null cell is concatenated as the text "null".
				if (position == 0) {
					syncWeb.paymentsFromWebCells.get(i).cells[cellID] = charToAdd + syncWeb.paymentsFromWebCells.get(i).cells[cellID];

				}
				else {
					syncWeb.paymentsFromWebCells.get(i).cells[cellID] += charToAdd;
				}
			}
		}
		else {
			String s = "paymentsFromWebCells is null";
			syncWeb.logError("SyncWeb.cellAdd",s);
		}
	}

	@JavascriptInterface
	public void cellTrimChar(int cellID, String charToTrim){
		// Does nothing for an empty or null charToTrim or a negative id.
		if (charToTrim != null && cellID >= 0 && charToTrim.length() > 0) {
			if (syncWeb.paymentsFromWebCells != null) {
				for (int i = 0; i < syncWeb.paymentsFromWebCells.size(); i++) {
					if (!isCellIndex(syncWeb.paymentsFromWebCells.get(i), cellID))
						continue;
					String currentValue = syncWeb.paymentsFromWebCells.get(i).cells[cellID];
					if (currentValue != null && currentValue.length() > 0) {

						// Repeated leading and trailing matches are stripped, e.g. "--12-" with
						// "-" becomes "12".
						while (currentValue.startsWith(charToTrim)) {
							currentValue = currentValue.substring(1);
						}

						while (currentValue.endsWith(charToTrim)) {
							currentValue = currentValue.substring(0, currentValue.length() - 1);
						}
						syncWeb.paymentsFromWebCells.get(i).cells[cellID] = currentValue;
					}
				}
			}
		}
	}

	
	/**
	 * Rows that are null or too short for the id are skipped one by one instead of failing the
	 * whole pass.
	 */
	private static boolean isCellIndex(PaymentCellRow row, int cellID) {
		return row != null && row.cells != null && cellID >= 0 && cellID < row.cells.length;
	}



    @JavascriptInterface
    public int cellsTrim() {
        if (syncWeb.paymentsFromWebCells != null) {
            int row = 0;
            do {
                if (row >= syncWeb.paymentsFromWebCells.size()) {
                    syncWeb.writeLog("SyncWeb.cellsTrim", "paymentsFromWebCells.size()=" + syncWeb.paymentsFromWebCells.size());
                    return 0;
                }
                for (int cell = 0; cell < 38; ++cell) {
                    if (syncWeb.paymentsFromWebCells.get(row) != null) {
                        if (((PaymentCellRow) syncWeb.paymentsFromWebCells.get(row)).cells[cell] == null) continue;
                        ((PaymentCellRow) syncWeb.paymentsFromWebCells.get(row)).cells[cell] = ((PaymentCellRow) syncWeb.paymentsFromWebCells.get(row)).cells[cell].trim();
                    }
                }
                ++row;
            } while (true);
        }
        syncWeb.writeErrorLog("SyncWeb.cellsTrim", "paymentsFromWebCells is null");
        return 0;
    }

    @JavascriptInterface
    public int changeActionDateAcordingToPaymentNum(int index, int paymentNum, int monthOffset) {
        if (syncWeb.paymentsFromWeb != null) {
            if (index >= 0 && index < syncWeb.paymentsFromWeb.size()) {
                ((PaymentRecord) syncWeb.paymentsFromWeb.get(index)).actionTime = GeneralFunctions.buildTime(
                        GeneralFunctions.getYear(((PaymentRecord) syncWeb.paymentsFromWeb.get(index)).actionTime),
                        GeneralFunctions.getMonth(((PaymentRecord) syncWeb.paymentsFromWeb.get(index)).actionTime) - 1 + monthOffset - 1 + paymentNum,
                        GeneralFunctions.getDayOfMonth(((PaymentRecord) syncWeb.paymentsFromWeb.get(index)).actionTime));
                return 0;
            }
            return -2;
        }
        syncWeb.writeErrorLog("SyncWeb.changeActionDateAcordingToPaymentNum", "paymentsFromWeb is null");
        return -1;
    }

    @JavascriptInterface
    public String changeEncoding(String text, String fromCharset, String toCharset) {
        String result;
        try {
            byte[] bytes = text.getBytes(fromCharset);
            result = new String(bytes, toCharset);
        }
        catch (Throwable throwable) {
            syncWeb.writeErrorLog("SyncWeb.changeEncoding", "e=" + throwable.toString());
            result = "";
        }
        return result;
    }

    @JavascriptInterface
    public int clearAllExtras() {
        syncWeb.extraParameters = "";
        int result = 0;
        try {
            AccountsDatabaseAdapter accountDatabase = new AccountsDatabaseAdapter(syncWeb.context);
            accountDatabase.open();
            accountDatabase.updateSyncExtraParameters(syncWeb.accountId, syncWeb.extraParameters);
        }
        catch (Exception exception) {
            GeneralFunctions.logError("SyncWeb.clearAllExtras", exception.toString());
            result = -1;
        }
        syncWeb.writeLog("SyncWeb.clearAllExtras", "res=" + result);
        return result;
    }

    @JavascriptInterface
    public void clearHeaderPairsToSend() {
        try {
            if (syncWeb.headerPairs == null) {
                syncWeb.headerPairs = new ArrayList<>();
            }
            syncWeb.headerPairs.clear();
        }
        catch (Exception exception) {
            GeneralFunctions.logError("SyncWeb.clearHeaderPairsToSend", exception.toString());
        }
    }

    @JavascriptInterface
    public void clearInterceptRequestList() {
        if (syncWeb.interceptRequests != null) {
            syncWeb.interceptRequests.clear();
        }
    }

    @JavascriptInterface
    public void clearJSLogEvents() {
        syncWeb.logJSEvents = false;
        syncWeb.jsLogEvents = null;
    }

    @JavascriptInterface
    public void clearJSRequestsList() {
        syncWeb.logJSRequests = false;
        syncWeb.jsRequests = null;
    }

    @JavascriptInterface
    public void clearParamPairsToSend() {
        try {
            if (syncWeb.paramPairs == null) {
                syncWeb.paramPairs = new ArrayList<>();
            }
            syncWeb.paramPairs.clear();
        }
        catch (Exception exception) {
            GeneralFunctions.logError("SyncWeb.clearParamPairsToSend", exception.toString());
        }
    }

    @JavascriptInterface
    public void clearPayload() {
        syncWeb.payload = "";
    }

    @JavascriptInterface
    public void clearSslPreferences() {
        try {
            syncWeb.fiSyncWebView.clearSslPreferences();
        }
        catch (Exception exception) {
            syncWeb.writeErrorLog("SyncWeb.clearSslPreferences", exception.toString());
        }
    }

    @JavascriptInterface
    public void clearWVRequestsList() {
        syncWeb.logWVRequests = false;
        syncWeb.wvRequests = null;
    }

    @JavascriptInterface
    public void clearWebView() {
        if (syncWeb.fiSyncWebView != null) {
            try {
                syncWeb.fiSyncWebView.stopLoading();
                syncWeb.fiSyncWebView.getSettings().setJavaScriptEnabled(false);
                syncWeb.fiSyncWebView.clearView();
                return;
            }
            catch (Throwable throwable) {
                syncWeb.writeErrorLog("SyncWeb.clearWebView", throwable.toString());
                return;
            }
        }
        syncWeb.writeErrorLog("SyncWeb.clearWebView", "fiSyncWebView is null");
    }

    @JavascriptInterface
    public int createAccountIfNeeded(String accountName, String accountNumber, long externalId, short accountSubType, boolean addTypePrefix) {
        return this.createAccountIfNeeded2(accountName, accountNumber, externalId, accountSubType, addTypePrefix, syncWeb.serviceType, AppGlobals.currencyId);
    }

    @JavascriptInterface
    public int createAccountIfNeeded2(String accountName, String accountNumber, long externalId, short accountSubType, boolean addTypePrefix, short accountTypeToUse, long parentId) {
        if (parentId < 0L) {
            parentId = AppGlobals.currencyId;
        }
        int result = -1;
        if (syncWeb.maxNumberOfAccountsToCreate > 0) {
            AccountsDatabaseAdapter accountDatabase = new AccountsDatabaseAdapter(syncWeb.context);
            accountDatabase.open();
            int accountsCount = (int) accountDatabase.countAccounts();
            String encodedNumber = GeneralFunctions.encryptAccount(accountNumber, syncWeb.context);
            if (accountDatabase.countSimilarElements(accountNumber, externalId) > 0) {
                result = -6;
            } else if (AppGlobals.getCachedLicenseType(syncWeb.context) == 0 && accountsCount >= 7) {
                // account limit of the unlicensed version
                syncWeb.accountLimitReached = true;
                result = -4;
            } else if (accountTypeToUse != 2 && accountTypeToUse != 6) {
                if (accountTypeToUse == 3) {
                    String name = addTypePrefix ? Strings.get(1318) + " " + accountName : accountName;
                    long createTime = GeneralFunctions.currentTime();
                    String encodedUser = GeneralFunctions.encryptAccount(syncWeb.field1, syncWeb.context);
                    String encodedPassword = GeneralFunctions.encryptAccount(syncWeb.field2, syncWeb.context);
                    String encodedCode = GeneralFunctions.encryptAccount(syncWeb.field3, syncWeb.context);
                    String encodedExtra = GeneralFunctions.encryptAccount(syncWeb.field4, syncWeb.context);
                    long newAccountId = accountDatabase.insertAccount((short) 3, parentId, (short) 1, name, accountSubType, (short) 0, (short) 0, externalId, "", encodedNumber, "", createTime, syncWeb.financeInstitute,
                            AppGlobals.defaultAccountOptions, encodedUser, encodedPassword, encodedCode, encodedExtra, AppGlobals.defaultAccountColor, "", null);
                    if (newAccountId > 0L) {
                        syncWeb.accountNumber = accountNumber;
                        syncWeb.accountId = newAccountId;
                        syncWeb.onAccountChanged();
                        long createResult = GeneralFunctions.createAccountDefaults(newAccountId, syncWeb.context);
                        if (createResult <= 0L) {
                            GeneralFunctions.logError("SyncWeb.createAccountIfNeeded", "createResult=" + createResult);
                        }
                        GeneralFunctions.onAccountCreated(syncWeb.context, newAccountId, (short) 3);
                        result = 1;
                    } else {
                        result = -3;
                    }
                } else {
                    GeneralFunctions.logError("SyncWeb.createAccountIfNeeded", "accountTypeToUse=" + (int) accountTypeToUse);
                    result = -5;
                }
            } else {
                String name = addTypePrefix ? Strings.get(1317) + " " + accountName : accountName;
                long createTime = GeneralFunctions.currentTime();
                String encodedUser = GeneralFunctions.encryptAccount(syncWeb.field1, syncWeb.context);
                String encodedPassword = GeneralFunctions.encryptAccount(syncWeb.field2, syncWeb.context);
                String encodedCode = GeneralFunctions.encryptAccount(syncWeb.field3, syncWeb.context);
                String encodedExtra = GeneralFunctions.encryptAccount(syncWeb.field4, syncWeb.context);
                long newAccountId = accountDatabase.insertAccount(accountTypeToUse, parentId, (short) 1, name, accountSubType, (short) 0, (short) 0, externalId, "", encodedNumber, "", createTime, syncWeb.financeInstitute, 24L,
                        encodedUser, encodedPassword, encodedCode, encodedExtra, AppGlobals.defaultAccountColor, "", null);
                if (newAccountId > 0L) {
                    syncWeb.accountNumber = accountNumber;
                    syncWeb.accountId = newAccountId;
                    syncWeb.onAccountChanged();
                    GeneralFunctions.onAccountCreated(syncWeb.context, newAccountId, (short) 2);
                    result = 1;
                } else {
                    result = -3;
                }
            }
        }
        GeneralFunctions.logInfo("SyncWeb.createAccountIfNeeded", "rfi" + externalId + "/" + result);
        syncWeb.writeLog("SyncWeb.createAccountIfNeeded", "res=" + result);
        return result;
    }

    @JavascriptInterface
    public int cutInfoNodesFromString(String text, int startCellCount, int cutCellCount) {
        if (syncWeb.infoNodes != null) {
            // nodes are cut from the first node with startCellCount cells containing the text
            boolean cutting = false;
            int index = 0;
            do {
                TagNode[] infoNodes = syncWeb.infoNodes;
                if (index >= infoNodes.length) {
                    return infoNodes.length;
                }
                try {
                    TagNode node = infoNodes[index];
                    if (node != null) {
                        TagNode[] cells = node.getElementsByName("td", true);
                        if (!cutting && cells.length == startCellCount && SyncWeb.getNodeText(node, syncWeb.nodeTextMode).contains(text)) {
                            cutting = true;
                        }
                        if (cutting && cells.length == cutCellCount) {
                            syncWeb.infoNodes[index] = null;
                        }
                    }
                }
                catch (Exception exception) {
                    GeneralFunctions.logError("SyncWeb.cutInfoNodesFromString", exception.toString());
                }
                ++index;
            } while (true);
        }
        return -1;
    }

    @JavascriptInterface
    public void debugBackToFIData() {
        if (syncWeb.activity != null) {
            syncWeb.showingDebugWebView = false;
            syncWeb.activity.runOnUiThread(new BackToFiDataRunnable(syncWeb));
        }
    }

    @JavascriptInterface
    public String debugBuildPaymentsFromWebOneLine(int index, boolean asTableCells) {
        String cellStart = asTableCells ? "<td>" : "";
        String cellEnd = asTableCells ? "</td>" : "";
        String line = "" + cellStart + "*** actionTime ***-" + ((PaymentRecord) syncWeb.paymentsFromWeb.get(index)).actionTime + cellEnd;
        line = line + cellStart + "*** paymentTime ***-" + ((PaymentRecord) syncWeb.paymentsFromWeb.get(index)).paymentTime + cellEnd;
        line = line + cellStart + "*** creditCardDueDayTime ***-" + ((PaymentRecord) syncWeb.paymentsFromWeb.get(index)).creditCardDueDayTime + cellEnd;
        line = line + cellStart + "*** actionCurrencyID ***-" + ((PaymentRecord) syncWeb.paymentsFromWeb.get(index)).actionCurrencyID + cellEnd;
        line = line + cellStart + "*** numOfPayments ***-" + ((PaymentRecord) syncWeb.paymentsFromWeb.get(index)).numOfPayments + cellEnd;
        line = line + cellStart + "*** currentPayment ***-" + ((PaymentRecord) syncWeb.paymentsFromWeb.get(index)).currentPayment + cellEnd;
        line = line + cellStart + "*** actionAmount ***-" + ((PaymentRecord) syncWeb.paymentsFromWeb.get(index)).actionAmount + cellEnd;
        line = line + cellStart + "*** paymentOriginalAmount ***-" + ((PaymentRecord) syncWeb.paymentsFromWeb.get(index)).paymentOriginalAmount + cellEnd;
        line = line + cellStart + "*** paymentRealAmount ***-" + ((PaymentRecord) syncWeb.paymentsFromWeb.get(index)).paymentRealAmount + cellEnd;
        line = line + cellStart + "*** discountAmount ***-" + ((PaymentRecord) syncWeb.paymentsFromWeb.get(index)).discountAmount + cellEnd;
        line = line + cellStart + "*** payTypeString ***-" + ((PaymentRecord) syncWeb.paymentsFromWeb.get(index)).payTypeString + cellEnd;
        line = line + cellStart + "*** vendorName ***-" + ((PaymentRecord) syncWeb.paymentsFromWeb.get(index)).vendorName + cellEnd;
        line = line + cellStart + "*** vendorAddress ***-" + ((PaymentRecord) syncWeb.paymentsFromWeb.get(index)).vendorAddress + cellEnd;
        line = line + cellStart + "*** vendorPhone ***-" + ((PaymentRecord) syncWeb.paymentsFromWeb.get(index)).vendorPhone + cellEnd;
        line = line + cellStart + "*** vendorFax ***-" + ((PaymentRecord) syncWeb.paymentsFromWeb.get(index)).vendorFax + cellEnd;
        line = line + cellStart + "*** vendorBranch ***-" + ((PaymentRecord) syncWeb.paymentsFromWeb.get(index)).vendorBranch + cellEnd;
        line = line + cellStart + "*** categoryBasedOnVendorBranch ***-" + ((PaymentRecord) syncWeb.paymentsFromWeb.get(index)).categoryBasedOnVendorBranch + cellEnd;
        line = line + cellStart + "*** actionRemarks ***-" + ((PaymentRecord) syncWeb.paymentsFromWeb.get(index)).actionRemarks + cellEnd;
        line = line + cellStart + "*** paymentRemarks ***-" + ((PaymentRecord) syncWeb.paymentsFromWeb.get(index)).paymentRemarks + cellEnd;
        line = line + cellStart + "*** actionPayTypeID ***-" + (int) ((PaymentRecord) syncWeb.paymentsFromWeb.get(index)).actionPayTypeID + cellEnd;
        line = line + cellStart + "*** balance ***-" + ((PaymentRecord) syncWeb.paymentsFromWeb.get(index)).balance + cellEnd;
        line = line + cellStart + "*** balanceStatus ***-" + (int) ((PaymentRecord) syncWeb.paymentsFromWeb.get(index)).balanceStatus + cellEnd;
        line = line + cellStart + "*** referenceNumber ***-" + ((PaymentRecord) syncWeb.paymentsFromWeb.get(index)).referenceNumber + cellEnd;
        return line;
    }

    @JavascriptInterface
    public void debugPrintPaymentsFromWeb(String prefix, String mimeType, String encoding) {
        if (syncWeb.activity != null) {
            syncWeb.outputBuffer = "";
            String summary = syncWeb.paymentsFromWeb != null ? "num of rows=" + syncWeb.paymentsFromWeb.size() : "paymentsFromWeb is null";
            syncWeb.writeLog("SyncWeb.debugPrintPaymentsFromWeb", summary);
            String html = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /></head><body>" + summary + "<table>";
            if (syncWeb.paymentsFromWeb != null) {
                for (int i = 0; i < syncWeb.paymentsFromWeb.size(); ++i) {
                    String row = html + "<tr>";
                    row = row + this.debugBuildPaymentsFromWebOneLine(i, true);
                    html = row + "</tr>";
                }
            }
            String page = html + "</table></body></html>";
            if (syncWeb.debugWebView != null) {
                syncWeb.debugWebView.loadData(prefix + page, mimeType, encoding);
                syncWeb.activity.runOnUiThread(new ShowLastHtmlRunnable(this));
            }
        }
    }

    @JavascriptInterface
    public void debugPrintPaymentsFromWebCells(String prefix, String mimeType, String encoding) {
        if (syncWeb.activity != null) {
            syncWeb.outputBuffer = "";
            String summary = syncWeb.paymentsFromWebCells != null ? "num of rows=" + syncWeb.paymentsFromWebCells.size() : "paymentsFromWebCells is null";
            syncWeb.writeLog("SyncWeb.debugPrintPaymentsFromWebCells", summary);
            String html = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /></head><body>" + summary + "<table>";
            if (syncWeb.paymentsFromWebCells != null) {
                for (int i = 0; i < syncWeb.paymentsFromWebCells.size(); ++i) {
                    String row = html + "<tr>";
                    for (int cell = 0; cell < 38; ++cell) {
                        row = row + "<td>***" + cell + "***-" + ((PaymentCellRow) syncWeb.paymentsFromWebCells.get(i)).cells[cell] + "</td>";
                    }
                    html = row + "</tr>";
                }
            }
            String page = html + "</table></body></html>";
            if (syncWeb.debugWebView != null) {
                if (Build.VERSION.SDK_INT < 18) {
                    syncWeb.debugWebView.loadData(prefix + page, mimeType, encoding);
                    syncWeb.activity.runOnUiThread(new ShowLastHtmlRunnable(this));
                    return;
                }
                try {
                    syncWeb.postToWebView(new SyncWebLoadDataRunnable(this, prefix + page, mimeType, encoding));
                }
                catch (Exception exception) {}
            }
        }
    }

    @JavascriptInterface
    public void debugReportBug(boolean includeFirst, boolean includeSecond, boolean includeThird) {
        try {
            new DebugReportThread(this, includeFirst, includeSecond, includeThird).start();
        }
        catch (Throwable throwable) {
            GeneralFunctions.logError("SyncWeb.debugReportBugA2", throwable.toString());
        }
    }

    @JavascriptInterface
    public void debugReportBug(boolean includeFirst, boolean includeSecond, boolean includeThird, boolean includeFourth) {
        try {
            new ReportBugExtendedThread(this, includeFirst, includeSecond, includeThird, includeFourth).start();
        }
        catch (Throwable throwable) {
            GeneralFunctions.logError("SyncWeb.debugReportBugB2", throwable.toString());
        }
    }

    @JavascriptInterface
    public void debugSaveLastHTML() {
        syncWeb.writeLog("SyncWeb.debugSaveLastHTML", GeneralFunctions.escapeForLog(syncWeb.lastHtml));
    }

    @JavascriptInterface
    public void debugSendFlow() {
        syncWeb.sendFlow(false);
    }

    @JavascriptInterface
    public void debugShowDebugString(String prefix, String mimeType, String encoding) {
        if (syncWeb.activity != null) {
            String html = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /></head><body>" + SyncWeb.getLogBuffer(syncWeb).replace("%0A", "<br>") + "</body></html>";
            if (syncWeb.debugWebView != null) {
                syncWeb.debugWebView.loadData(prefix + html, mimeType, encoding);
                syncWeb.activity.runOnUiThread(new ShowLastHtmlRunnable(this));
            }
        }
    }

    @JavascriptInterface
    public void debugShowLastHTML(String prefix, String mimeType, String encoding) {
        if (syncWeb.activity != null) {
            if (mimeType.length() <= 0) {
                mimeType = "text/html";
            }
            if (encoding != null && encoding.length() <= 0) {
                encoding = "UTF-8";
            }
            syncWeb.writeLog("SyncWeb.debugShowLastHTML", syncWeb.lastHtml);
            if (syncWeb.debugWebView != null) {
                syncWeb.debugWebView.loadData(prefix + syncWeb.lastHtml, mimeType, encoding);
                syncWeb.activity.runOnUiThread(new ShowLastHtmlRunnable(this));
            }
        }
    }

    @JavascriptInterface
    public void debugShowWebView() {
        if (syncWeb.activity != null) {
            syncWeb.showingDebugWebView = true;
            syncWeb.activity.runOnUiThread(new ShowWebViewRunnable(this));
        }
    }

    @JavascriptInterface
    public void debugWriteCharsToLog(String text) {
        String chars = this.debugStringChars(text);
        syncWeb.writeLog("SyncWeb.debugWriteCharsToLog", chars);
    }

    @JavascriptInterface
    public void debugWriteToErrorLog(String text) {
        syncWeb.writeErrorLog("SyncWeb.debugWriteToErrorLog", text);
    }

    @JavascriptInterface
    public void debugWriteToLog(String text) {
        syncWeb.writeLog("SyncWeb.debugWriteToLog", text);
    }

    @JavascriptInterface
    public void debugWriteToLogPaymentsFromWeb() {
        syncWeb.outputBuffer = "";
        String summary = syncWeb.paymentsFromWeb != null ? "num of rows=" + syncWeb.paymentsFromWeb.size() : "paymentsFromWeb is null";
        syncWeb.writeLog("SyncWeb.debugWriteToLogPaymentsFromWeb", summary);
        if (syncWeb.paymentsFromWeb != null) {
            for (int i = 0; i < syncWeb.paymentsFromWeb.size(); ++i) {
                String line = this.debugBuildPaymentsFromWebOneLine(i, false);
                syncWeb.writeLog("SyncWeb.debugWriteToLogPaymentsFromWeb", "i=" + i + ", s=" + GeneralFunctions.escapeForLog(line));
            }
        }
    }

    @JavascriptInterface
    public void debugWriteToLogPaymentsFromWebCells() {
        String cellsText = "";
        syncWeb.outputBuffer = "";
        String summary = syncWeb.paymentsFromWebCells != null ? "num of rows=" + syncWeb.paymentsFromWebCells.size() : "paymentsFromWebCells is null";
        syncWeb.writeLog("SyncWeb.debugWriteToLogPaymentsFromWebCells", summary);
        if (syncWeb.paymentsFromWebCells != null) {
            for (int i = 0; i < syncWeb.paymentsFromWebCells.size(); ++i) {
                for (int cell = 0; cell < 38; ++cell) {
                    cellsText = cellsText + "***" + cell + "***" + GeneralFunctions.escapeForLog(((PaymentCellRow) syncWeb.paymentsFromWebCells.get(i)).cells[cell]) + " ";
                }
            }
            syncWeb.writeLog("SyncWeb.debugWriteToLogPaymentsFromWebCells", cellsText);
        }
    }

    @JavascriptInterface
    public void debugWriteToStatLog(String text) {
        if (SyncWeb.getShortLog(syncWeb) == null) {
            SyncWeb.setShortLog(syncWeb, "");
        }
        if (text != null) {
            syncWeb.appendToStatLog(text.replace("\n", "%0A") + "%0A");
        }
    }

    @JavascriptInterface
    public boolean doNextAccount() {
        boolean switched = false;
        try {
            if (syncWeb.currentAccountIndex < syncWeb.accountsCount && syncWeb.accountsToSync != null
                    && syncWeb.accountsToSync[syncWeb.currentAccountIndex] != null
                    && syncWeb.accountsToSync[syncWeb.currentAccountIndex].id > 0L) {
                syncWeb.updateSyncStatus("", 2);
                AccountToSync nextAccount = syncWeb.accountsToSync[syncWeb.currentAccountIndex];
                syncWeb.accountId = nextAccount.id;
                syncWeb.accountNumber = nextAccount.number;
                syncWeb.accountName = nextAccount.name;
                syncWeb.accountBranch = nextAccount.branch;
                syncWeb.onAccountChanged();
                SyncWeb.setLogBuffer(syncWeb, "");
                SyncWeb.setShortLog(syncWeb, "");
                if (syncWeb.paymentsFromWeb != null) {
                    syncWeb.paymentsFromWeb.clear();
                }
                if (syncWeb.paymentsFromWebCells != null) {
                    syncWeb.paymentsFromWebCells.clear();
                }
                syncWeb.outputBuffer = "";
                syncWeb.accountDetails = "";
                syncWeb.accountSummary = "";
                syncWeb.accountStatus = "";
                syncWeb.accountNote = "";
                syncWeb.accountExtra = "";
                syncWeb.accountTag = "";
                syncWeb.accountLabel = "";
                ++syncWeb.currentAccountIndex;
                switched = true;
            }
        }
        catch (Exception exception) {
            GeneralFunctions.logError("SyncWeb.doNextAccount", exception.toString());
        }
        return switched;
    }

    @JavascriptInterface
    public void enableCrossDomain() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 16) {
            syncWeb.prepareCrossDomain();
            if (sdkInt < 18) {
                try {
                    WebSettings webSettings = syncWeb.fiSyncWebView.getSettings();
                    NotificationBuilderJB.allowUniversalAccess(webSettings, true);
                    NotificationBuilderJB.allowFileAccess(webSettings, true);
                }
                catch (Exception exception) {
                    syncWeb.writeErrorLog("SyncWeb.enableCrossDomain", exception.toString());
                }
            } else {
                Runnable runnable = syncWeb.createCrossDomainRunnable(true);
                syncWeb.postToWebView(runnable);
            }
        } else {
            syncWeb.enableCrossDomainLegacy();
        }
    }


   // Counts the downloaded payments that match all given values; -1 when there are none loaded.
   @JavascriptInterface
   public int findIdentical(int type, String reference, int installments, int subType, double amount) {
      String s = "SyncWeb.findIdentical";
      int nTotalIdentical = -1;
      int j;
      if(this.this$0.paymentsFromWeb != null) {
         nTotalIdentical = 0;
         for(j = 0; j < this.this$0.paymentsFromWeb.size(); ++j) {
            boolean identical;
            if(((PaymentRecord)this.this$0.paymentsFromWeb.get(j)).type != installments) {
               identical = false;
            } else {
               identical = true;
            }

            if(((PaymentRecord)this.this$0.paymentsFromWeb.get(j)).subType != subType) {
               identical = false;
            }

            if(((PaymentRecord)this.this$0.paymentsFromWeb.get(j)).amount != amount) {
               identical = false;
            }

            if(identical && (((PaymentRecord)this.this$0.paymentsFromWeb.get(j)).reference == null || !((PaymentRecord)this.this$0.paymentsFromWeb.get(j)).reference.equals(reference))) {
               identical = false;
            }

            if(identical) {
               ++nTotalIdentical;
            }
         }

         SyncWeb syncWeb = this.this$0;
         StringBuilder message = new StringBuilder();
         message.append("location=");
         message.append(type);
         message.append(", foundCount=");
         message.append(nTotalIdentical);
         syncWeb.logInfo(s, message.toString());
         j = nTotalIdentical;
      } else {
         this.this$0.logError(s, "paymentsFromWeb is null");
         j = nTotalIdentical;
      }

      return j;
   }

   @JavascriptInterface
   public String findJSLogEventByName(String jsEventName) {
      String s = "";
      String result = s;
      if(this.this$0.jsLogEvents != null) {
         if(jsEventName != null) {
            boolean found = false;
            int i = 0;
            s = "";

            while(true) {
               result = s;
               if(found || i >= this.this$0.jsLogEvents.size()) {
                  break;
               }

               String name;
               if(((JSLogEvent)this.this$0.jsLogEvents.get(i)).name == null) {
                  name = "";
               } else {
                  name = ((JSLogEvent)this.this$0.jsLogEvents.get(i)).name;
               }

               if(name.indexOf(jsEventName) >= 0) {
                  found = true;
                  s = ((JSLogEvent)this.this$0.jsLogEvents.get(i)).toText();
               }

               ++i;
            }
         }
      }

      return result;
   }

   @JavascriptInterface
   public String findJSRequestByRequestHeaderName(int initialRequestNumber, String headerName) {
      String result = "";
      if(this.this$0.jsRequests != null) {
         if(headerName != null) {
            if(initialRequestNumber >= 0) {
               boolean found;
               for(found = false; !found && initialRequestNumber < this.this$0.jsRequests.size(); ++initialRequestNumber) {
                  if(((JSRequest)this.this$0.jsRequests.get(initialRequestNumber)).requestHeaders.containsKey(headerName)) {
                     result = ((JSRequest)this.this$0.jsRequests.get(initialRequestNumber)).toText();
                     found = true;
                  }
               }
            }
         }
      }

      return result;
   }

   @JavascriptInterface
   public String findJSRequestByResponseHeaderName(int initialRequestNumber, String headerName) {
      String result = "";
      if(this.this$0.jsRequests != null) {
         if(headerName != null) {
            if(initialRequestNumber >= 0) {
               boolean found;
               for(found = false; !found && initialRequestNumber < this.this$0.jsRequests.size(); ++initialRequestNumber) {
                  if(((JSRequest)this.this$0.jsRequests.get(initialRequestNumber)).responseHeaders.containsKey(headerName)) {
                     result = ((JSRequest)this.this$0.jsRequests.get(initialRequestNumber)).toText();
                     found = true;
                  }
               }
            }
         }
      }

      return result;
   }

   @JavascriptInterface
   public String findJSRequestByUrl(int initialRequestNumber, String urlToLookFor) {
      int i = this.findJSRequestNumByUrl(initialRequestNumber, urlToLookFor);
      String s = "";
      return i >= 0?this.getJSRequest(i):s;
   }

   @JavascriptInterface
   public int findJSRequestNumByUrl(int initialRequestNumber, String urlToLookFor) {
      int res = -1;
      if(this.this$0.jsRequests != null) {
         if(urlToLookFor != null) {
            if(initialRequestNumber >= 0) {
               boolean found = false;

               for(int i = initialRequestNumber; !found && i < this.this$0.jsRequests.size(); ++i) {
                  JSRequest request = (JSRequest)this.this$0.jsRequests.get(i);
                  if(request != null && request.url.contains(urlToLookFor)) {
                     res = i;
                     found = true;
                  }
               }
            }
         }
      }

      return res;
   }

   @JavascriptInterface
   public String findTextAttInNode(String textToLookFor, String att) {
      String s = "SyncWeb.findTextAttInNode";
      this.this$0.searchState = 5;
      String res = "";
      if(this.this$0.infoNodes != null) {
         for(int i = 0; i < this.this$0.infoNodes.length; ++i) {
            if(this.this$0.infoNodes[i].getText().toString().contains(textToLookFor)) {
               res = this.this$0.infoNodes[i].getAttributeByName(att);
            }
         }
      } else {
         this.this$0.logError(s, "info_nodes is null");
      }

      SyncWeb syncWeb = this.this$0;
      StringBuilder message = new StringBuilder();
      message.append("textToLookFor=");
      message.append(textToLookFor);
      message.append(", att=");
      message.append(att);
      message.append(", res=");
      message.append(res);
      syncWeb.logInfo(s, message.toString());
      return res;
   }

   @JavascriptInterface
   public int findTextPosInHTML(String textToLookFor) {
      this.this$0.searchState = 5;
      return this.this$0.lastHtml.indexOf(textToLookFor);
   }

   @JavascriptInterface
   public int findTextPosInNode(String textToLookFor) {
      String s = "SyncWeb.findTextPosInNode";
      this.this$0.searchState = 5;
      int res = -1;
      if(this.this$0.infoNodes != null) {
         for(int i = 0; i < this.this$0.infoNodes.length; ++i) {
            if(this.this$0.infoNodes[i].getText().toString().contains(textToLookFor)) {
               res = i;
            }
         }
      } else {
         this.this$0.logError(s, "info_nodes is null");
      }

      SyncWeb syncWeb = this.this$0;
      StringBuilder message = new StringBuilder();
      message.append("textToLookFor=");
      message.append(textToLookFor);
      message.append(", res=");
      message.append(res);
      syncWeb.logInfo(s, message.toString());
      return res;
   }

   @JavascriptInterface
   public String findWBRequestByUrl(int initialRequestNumber, String urlToLookFor) {
      int i = this.findWVRequestNumByUrl(initialRequestNumber, urlToLookFor);
      String s = "";
      return i >= 0?this.getWVRequest(i):s;
   }

   @JavascriptInterface
   public String findWVRequestByHeaderName(String headerName) {
      String s = "";
      String result = s;
      if(this.this$0.wvRequests != null) {
         if(headerName != null) {
            s = "";
            boolean found = false;
            int i = 0;

            while(true) {
               result = s;
               if(found) {
                  break;
               }

               if(i >= this.this$0.wvRequests.size()) {
                  break;
               }

               if(((WVRequest)this.this$0.wvRequests.get(i)).headers.containsKey(headerName)) {
                  found = true;
                  s = ((WVRequest)this.this$0.wvRequests.get(i)).toText();
               }

               ++i;
            }
         }
      }

      return result;
   }

   @JavascriptInterface
   public int findWVRequestNumByUrl(int initialRequestNumber, String urlToLookFor) {
      int res = -1;
      if(this.this$0.wvRequests != null) {
         if(urlToLookFor != null) {
            if(initialRequestNumber >= 0) {
               boolean found = false;

               for(int i = initialRequestNumber; !found && i < this.this$0.wvRequests.size(); ++i) {
                  WVRequest request = (WVRequest)this.this$0.wvRequests.get(i);
                  if(request != null) {
                     Uri uri = request.uri;
                     if(uri != null && uri.toString().contains(urlToLookFor)) {
                        res = i;
                        found = true;
                     }
                  }
               }
            }
         }
      }

      return res;
   }

   @JavascriptInterface
   public void finish() {
      this.this$0.finishWithResult(3, 99);
   }

   @JavascriptInterface
   public void finishWithCode(int returnCodeInt) {
      this.this$0.finishWithResult(3, returnCodeInt);
   }

   // Loop condition for scripts walking the payments upwards or down to zero.
   @JavascriptInterface
   public boolean forFinished(boolean isIncrement, int currentValue) {
      boolean isFinished;
      if(isIncrement) {
         isFinished = currentValue < this.this$0.paymentsFromWeb.size();
      } else {
         isFinished = currentValue >= 0;
      }

      return isFinished;
   }

   @JavascriptInterface
   public long getAccountCurrency() {
      return this.this$0.accountCurrency;
   }

   @JavascriptInterface
   public String getAccountCurrencyISO4217() {
      if(SyncWeb.getCurrencyCodes(this.this$0) != null && this.this$0.accountCurrency >= 1L && this.this$0.accountCurrency <= SyncWeb.getCurrencyCodes(this.this$0).length) {
         int index = (int)this.this$0.accountCurrency - 1;
         return SyncWeb.getCurrencyCodes(this.this$0)[index];
      } else {
         return "";
      }
   }

   @JavascriptInterface
   public String getAccountNumber() {
      return this.this$0.accountNumber;
   }

   @JavascriptInterface
   public String getAccountNumberLast4() {
      return this.this$0.accountNumberLast4;
   }

   @JavascriptInterface
   public int getAndroidSDKVersion() {
      int sdkVersion = -1;

      int res;
      try {
         res = Build.VERSION.SDK_INT;
      } catch (Exception e) {
         res = sdkVersion;
      }

      return res;
   }

   @JavascriptInterface
   public String getAttributeElement(int nodeNum, String attName) {
      String s = "SyncWeb.getAttributeElement";
      String element = "";
      if(this.this$0.infoNodes != null) {
         String value;
         try {
            value = this.this$0.infoNodes[nodeNum].getAttributeByName(attName);
         } catch (Exception e) {
            SyncWeb syncWeb = this.this$0;
            StringBuilder message = new StringBuilder();
            message.append("nodeNum=");
            message.append(nodeNum);
            message.append(", attName=");
            message.append(attName);
            message.append(", e=");
            message.append(e.toString());
            syncWeb.logError(s, message.toString());
            value = element;
         }

         element = value;
      }

      SyncWeb syncWeb = this.this$0;
      StringBuilder message = new StringBuilder();
      message.append("nodeNum=");
      message.append(nodeNum);
      message.append(", attName=");
      message.append(attName);
      message.append(", res=");
      message.append(element);
      syncWeb.logInfo(s, message.toString());
      return element;
   }

   @JavascriptInterface
   public int getCCType() {
      return this.this$0.ccType;
   }

   @JavascriptInterface
   public String getCell(int cellID, int lineNum) {
      String s = "";

      try {
         if(this.this$0.paymentsFromWebCells == null) {
            this.this$0.logError("SyncWeb.getCell", "paymentsFromWebCells is null");
         } else if(lineNum >= 0 && lineNum < this.this$0.paymentsFromWebCells.size()) {
            if(cellID >= 0 && cellID < 38) {
               s = ((PaymentCellRow)this.this$0.paymentsFromWebCells.get(lineNum)).cells[cellID];
               return s;
            }

            SyncWeb syncWeb = this.this$0;
            StringBuilder message = new StringBuilder();
            message.append("wrong cellID ");
            message.append(cellID);
            syncWeb.logError("SyncWeb.getCell", message.toString());
            return s;
         } else {
            SyncWeb syncWeb = this.this$0;
            StringBuilder message = new StringBuilder();
            message.append("wrong line number ");
            message.append(lineNum);
            syncWeb.logError("SyncWeb.getCell", message.toString());
         }
      } catch (Exception e) {
         this.this$0.logError("SyncWeb.getCell", e.toString());
         return s;
      }

      return s;
   }

   // For every row, copies the text between startText and endText of one cell into another cell.
   @JavascriptInterface
   public void getCellTextBetweenStrings(int targetCellID, int curCellID, String startText, String endText, boolean log) {
      String s = "SyncWeb.getCellTextBetweenStrings";
      if(this.this$0.paymentsFromWebCells == null) {
         this.this$0.logError(s, "paymentsFromWebCells is null");
      } else {
         for(int i = 0; i < this.this$0.paymentsFromWebCells.size(); ++i) {
            if(((PaymentCellRow)this.this$0.paymentsFromWebCells.get(i)).cells[targetCellID] != null) {
               String text = ((PaymentCellRow)this.this$0.paymentsFromWebCells.get(i)).cells[targetCellID];
               int p1 = text.indexOf(startText);
               int p2 = -1;
               String found = "";
               boolean isFound;
               if(p1 >= 0 && (p2 = text.indexOf(endText, p1 + startText.length())) >= 0) {
                  found = text.substring(p1 + startText.length(), p2);
                  isFound = true;
               } else {
                  isFound = false;
               }

               if(!isFound && log) {
                  SyncWeb syncWeb = this.this$0;
                  StringBuilder message = new StringBuilder();
                  message.append("str1=");
                  message.append(startText);
                  message.append(", str2=");
                  message.append(endText);
                  message.append(", p1=");
                  message.append(p1);
                  message.append(", p2=");
                  message.append(p2);
                  message.append(", s=");
                  message.append(text);
                  syncWeb.logError(s, message.toString());
               }

               ((PaymentCellRow)this.this$0.paymentsFromWebCells.get(i)).cells[curCellID] = found;
            }
         }
      }

   }

   @JavascriptInterface
   public String getComplexString(int typeComplexString, int n1, int n2) {
      String s = "";
      String first;
      String template;
      String number;
      switch (typeComplexString) {
         case 1:
            return Strings.get(1868);
         case 2:
            return Strings.get(1871);
         case 3:
            return Strings.get(1872);
         case 4:
            return Strings.get(1873);
         case 5:
            return Strings.get(1874);
         case 6:
            return Strings.get(1875);
         case 7:
            return Strings.get(1876);
         case 8:
            return Strings.get(1877);
         case 9:
            return Strings.get(1881);
         case 10:
            return Strings.get(1883);
         case 11:
            return Strings.get(1884);
         case 12:
            StringBuilder text12 = new StringBuilder();
            text12.append(Strings.get(1885));
            text12.append(". ");
            text12.append(Strings.get(1886));
            return text12.toString();
         case 13:
            StringBuilder text13 = new StringBuilder();
            text13.append(Strings.get(1885));
            text13.append(". ");
            text13.append(Strings.get(1887));
            return text13.toString();
         case 14:
            StringBuilder text14 = new StringBuilder();
            text14.append(Strings.get(1885));
            text14.append(". ");
            text14.append(Strings.get(1888));
            return text14.toString();
         case 15:
            return Strings.get(1889);
         case 16:
            return Strings.get(1890);
         case 17:
            if(n1 <= 0) {
               return Strings.get(1891);
            } else if(n1 == 1) {
               return Strings.get(1892);
            } else {
               template = Strings.get(1893);
               number = String.valueOf(n1);
               return template.replace("XXX", GeneralFunctions.formatNumber(number));
            }
         case 18:
            if(n1 <= 0) {
               return Strings.get(1894);
            } else if(n1 == 1) {
               return Strings.get(1895);
            } else {
               template = Strings.get(1896);
               number = String.valueOf(n1);
               return template.replace("XXX", GeneralFunctions.formatNumber(number));
            }
         case 20:
            if(n1 < 0) {
               return s;
            } else if(n1 == 0) {
               return Strings.get(1909);
            } else if(n1 == 1) {
               return Strings.get(1910);
            } else {
               template = Strings.get(1911);
               number = String.valueOf(n1);
               return template.replace("XXX", GeneralFunctions.formatNumber(number));
            }
         case 21:
            if(n1 <= 0 && n2 <= 0) {
               return Strings.get(1912);
            } else {
               first = s;
               if(n1 == 1) {
                  first = Strings.get(1913);
               } else if(n1 > 1) {
                  template = Strings.get(1914);
                  number = String.valueOf(n1);
                  first = template.replace("XXX", GeneralFunctions.formatNumber(number));
               }

               if(n2 == 1) {
                  s = Strings.get(1915);
               } else if(n2 > 1) {
                  s = Strings.get(1916);
                  number = String.valueOf(n2);
                  s = s.replace("XXX", GeneralFunctions.formatNumber(number));
               }

               if(s.length() > 0) {
                  if(first.length() > 0) {
                     return first + "\n" + s;
                  }

                  return s;
               } else {
                  return first;
               }
            }
         case 22:
            return Strings.get(1870);
         case 23:
            return Strings.get(1898).replace("XXX", this.this$0.accountNumber);
         case 24:
            return Strings.get(1901).replace("XXX", this.this$0.accountNumber);
         case 25:
            return Strings.get(1902).replace("XXX", GeneralFunctions.formatNumber(this.this$0.accountNumberLast4));
         case 26:
            return Strings.get(1897).replace("XXX", this.this$0.accountNumber);
         case 27:
            return Strings.get(1899).replace("XXX", this.this$0.accountNumber);
         case 28:
            return Strings.get(1900).replace("XXX", this.this$0.accountNumberLast4);
         case 29:
            return Strings.get(1831);
         case 30:
            return Strings.get(1832);
         case 31:
            if(n1 < 0) {
               return s;
            } else if(n1 == 0) {
               return Strings.get(2840);
            } else if(n1 == 1) {
               return Strings.get(3094);
            } else {
               template = Strings.get(3093);
               number = String.valueOf(n1);
               return template.replace("XXX", GeneralFunctions.formatNumber(number));
            }
         case 32:
            if(n1 < 0) {
               return s;
            } else if(n1 == 0) {
               return Strings.get(3523);
            } else if(n1 == 1) {
               return Strings.get(3520);
            } else {
               template = Strings.get(3519);
               number = String.valueOf(n1);
               return template.replace("XXX", GeneralFunctions.formatNumber(number));
            }
         case 33:
            if(n1 < 0) {
               return s;
            } else if(n1 == 0) {
               return Strings.get(3524);
            } else if(n1 == 1) {
               return Strings.get(3522);
            } else {
               template = Strings.get(3521);
               number = String.valueOf(n1);
               return template.replace("XXX", GeneralFunctions.formatNumber(number));
            }
         case 34:
            if(n1 <= 0) {
               return s;
            } else if(n1 == 1) {
               return Strings.get(3527);
            } else {
               template = Strings.get(3528);
               number = String.valueOf(n1);
               return template.replace("XXX", GeneralFunctions.formatNumber(number));
            }
         case 35:
            if(n1 <= 0) {
               return s;
            } else if(n1 == 1) {
               return Strings.get(3532);
            } else {
               template = Strings.get(3533);
               number = String.valueOf(n1);
               return template.replace("XXX", GeneralFunctions.formatNumber(number));
            }
         default:
            return s;
      }
   }

   @JavascriptInterface
   public String getCookie(String url) {
      String s = "SyncWeb.getCookie";
      String ret = "";

      try {
         ret = CookieManager.getInstance().getCookie(url);
         SyncWeb syncWeb = this.this$0;
         StringBuilder message = new StringBuilder();
         message.append("site=");
         message.append(url);
         message.append(", found=");
         message.append(ret != null);
         syncWeb.logInfo(s, message.toString());
      } catch (Exception e) {
         SyncWeb syncWeb = this.this$0;
         StringBuilder message = new StringBuilder();
         message.append("site=");
         message.append(url);
         message.append(", e=");
         message.append(e.toString());
         syncWeb.logError(s, message.toString());
      }

      return ret;
   }

   @JavascriptInterface
   public long getCurrentAccountID() {
      return this.this$0.accountId;
   }

   @JavascriptInterface
   public long getDataOption() {
      this.this$0.logInfo("SyncWeb.getDataOption", "dataFromWebOption=" + this.this$0.dataFromWebOption);
      return this.this$0.dataFromWebOption;
   }

   @JavascriptInterface
   public void getElementValueByID(String ID, String returnOkName, String returnNotOkName) {
      String s = "SyncWeb.getElementValueByID";
      this.this$0.logInfo(s, "ID=" + ID);
      this.this$0.returnOkCallback = returnOkName;
      this.this$0.returnNotOkCallback = returnNotOkName;
      String sScript = "window.HTMLOUT.returnValueOK(document.getElementById('" + ID + "')." + "value,document.URL);";
      sScript = "javascript:try{" + sScript + "}catch(err){" + "window.HTMLOUT.returnValueNotOK(err.message,document.URL);}";
      if(this.this$0.fiSyncWebView != null) {
         try {
            this.this$0.evaluateScript(sScript);
         } catch (Exception e) {
            GeneralFunctions.logError(s, e.toString());
         }
      }

   }

   @JavascriptInterface
   public int getElementsByAttValueFromHTML(String attName, String attValue, boolean ignoreCase, boolean ignoreAtts) {
      String s = "SyncWeb.getElementsByAttValueFromHTML";
      this.this$0.searchState = 5;
      this.this$0.infoNodes = null;

      int res;
      try {
         HtmlCleaner parser = new HtmlCleaner();
         CleanerProperties options = parser.getProperties();
         options.setTranslateSpecialEntities(true);
         options.setRecognizeUnicodeChars(true);
         options.setOmitComments(true);
         options.setOmitUnknownTags(ignoreCase);
         options.setAllowMultiWordAttributes(!ignoreAtts);
         TagNode rootNode = parser.clean(new StringReader(this.this$0.lastHtml));
         this.this$0.attNodes = rootNode.findElementByAttValue(attName, attValue, true, false);
         this.this$0.infoNodes = rootNode.getElementsByAttValue(attName, attValue, true, false);
         res = this.this$0.infoNodes.length;
      } catch (Exception e) {
         SyncWeb syncWeb = this.this$0;
         StringBuilder message = new StringBuilder();
         message.append("attName=");
         message.append(attName);
         message.append(", attValue=");
         message.append(attValue);
         message.append(", e=");
         message.append(e.toString());
         syncWeb.logError(s, message.toString());
         res = -1;
      }

      SyncWeb syncWeb = this.this$0;
      StringBuilder message = new StringBuilder();
      message.append("attName=");
      message.append(attName);
      message.append(", attValue=");
      message.append(attValue);
      message.append(", res=");
      message.append(res);
      syncWeb.logInfo(s, message.toString());
      return res;
   }

   @JavascriptInterface
   public int getElementsByAttValueFromNode(int nodeNum, String attName, String attValue) {
      String s = "SyncWeb.getElementsByAttValueFromNode";
      this.this$0.searchState = 5;
      int res;
      try {
         this.this$0.infoNodes = this.this$0.infoNodes[nodeNum].getElementsByAttValue(attName, attValue, false, false);
         res = this.this$0.infoNodes.length;
      } catch (Exception e) {
         this.this$0.logError(s, e.toString());
         res = -1;
      }

      SyncWeb syncWeb = this.this$0;
      StringBuilder message = new StringBuilder();
      message.append("attName=");
      message.append(attName);
      message.append(", attValue=");
      message.append(attValue);
      message.append(", res=");
      message.append(res);
      syncWeb.logInfo(s, message.toString());
      return res;
   }

   @JavascriptInterface
   public int getElementsByNameFromNode(int nodeNum, String elementName) {
      String s = "SyncWeb.getElementsByNameFromNode";
      this.this$0.searchState = 5;
      int res;
      if(this.this$0.infoNodes != null) {
         try {
            this.this$0.infoNodes = this.this$0.infoNodes[nodeNum].getElementsByName(elementName, false);
            res = this.this$0.infoNodes.length;
         } catch (Exception e) {
            SyncWeb syncWeb = this.this$0;
            StringBuilder message = new StringBuilder();
            message.append("nodeNum=");
            message.append(nodeNum);
            message.append(", elementName=");
            message.append(elementName);
            message.append(", e=");
            message.append(e.toString());
            syncWeb.logError(s, message.toString());
            res = -1;
         }
      } else {
         res = -1;
      }

      this.this$0.logInfo(s, "elementName=" + elementName + ", res=" + res);
      return res;
   }

   @JavascriptInterface
   public String getExtraParameter(String p, String defaultValue) {
      String s = "SyncWeb.getExtraParameter";

      String value;
      try {
         value = GeneralFunctions.getExtraValue(p, this.this$0.extraParameters);
         if (value == null || value.length() == 0) {
            value = defaultValue;
         }
      } catch (Exception e) {
         GeneralFunctions.logError(s, e.toString());
         value = defaultValue;
      }

      this.this$0.logInfo(s, "res=" + value);
      return value;
   }

   @JavascriptInterface
   public int getExtraParameterInt(String p, int defaultValue) {
      String s = "SyncWeb.getExtraParameterInt";

      int value;
      try {
         value = GeneralFunctions.parseIntOr(GeneralFunctions.getExtraValue(p, this.this$0.extraParameters), defaultValue);
      } catch (Exception e) {
         GeneralFunctions.logError(s, e.toString());
         value = defaultValue;
      }

      this.this$0.logInfo(s, "res=" + value);
      return value;
   }

   @JavascriptInterface
   public long getFinanceInstitute() {
      return this.this$0.financeInstitute;
   }


        /**
         * Find first element inside a matched node by its attribute
         * @param nodeNum Index in match array
         * @param attName Attribute NAME
         * @param attValue Attribute VALUE
         * @return Found element as text or empty string
         */
        @JavascriptInterface
        public String getFirstElementByAttributeFromNode(int nodeNum, String attName, String attValue, boolean include, boolean includeOnlyFirst)
        {
          String res = "";
          try
          {
            if (syncWeb.infoNodes != null) {
              TagNode[] elements = syncWeb.infoNodes;
              TagNode el = elements[nodeNum].findElementByAttValue(attName, attValue, include, includeOnlyFirst);

              res = el.toString();
            }
          }
          catch (java.lang.Exception e)
          {
            syncWeb.logError("SyncWeb.getFirstElementByAttributeFromNode", "nodeNum=" + nodeNum + ", attName=" + attName + ", e=" + e.toString());
          }
          syncWeb.logInfo("SyncWeb.getFirstElementByAttributeFromNode", "attName=" + attName + ", res=" + res);
          return res;
        }

        @JavascriptInterface
        public int getFromWhere()
        {
          return syncWeb.fromWhere;
        }

        @JavascriptInterface
        public String getGrabbedUrl() {
          return syncWeb.grabbedUrl;
        }

        @JavascriptInterface
        public String getJ(int i) {
          String str = "";
          if ((i >= 0) && (i < syncWeb.jsonCount)) {
            if (syncWeb.jsonObjects[i] != null)
              str = syncWeb.jsonObjects[i].toString();
          }
          return str;
        }

        @JavascriptInterface
        public String getJKey(int i)
        {
          String string = "";
          if (syncWeb.listOfKeys != null) {
            try {
              if ((i >= 0) && (i < syncWeb.listOfKeys.size()))
                string = (String)syncWeb.listOfKeys.get(i);
            } catch (Throwable localThrowable) {
              string = "";
            }
          }
          return string;
        }

        @JavascriptInterface
        public String getJSLogEvent(int i) {
          String str = "";
          JSLogEvent jsLog = null;
          if ((syncWeb.jsLogEvents != null) && (i >= 0) && (i < syncWeb.jsLogEvents.size())) {
            jsLog = (JSLogEvent)syncWeb.jsLogEvents.get(i);
            if (jsLog != null) {
              str = jsLog.asString();
            }
          }
          return str;
        }

        @JavascriptInterface
        public int getJSLogEventsListLength() {
          int i = 0;
          if (syncWeb.jsLogEvents != null) {
            i = syncWeb.jsLogEvents.size();
          }
          return i;
        }

        @JavascriptInterface
        public String getJSRequest(int i) {
          String str = "";
          JSRequest jsr = null;
          if ((syncWeb.jsRequests != null) && (i >= 0) && (i < syncWeb.jsRequests.size())) {
            jsr = (JSRequest)syncWeb.jsRequests.get(i);
            if (jsr != null) {
              str = jsr.getRequest();
            }
          }
          return str;
        }

        @JavascriptInterface
        public String getJSRequestJavaScript(int i) {
          String str = "";
          JSRequest jsr = null;
          if ((syncWeb.jsRequests != null) && (i >= 0) && (i < syncWeb.jsRequests.size())) {
            jsr = (JSRequest)syncWeb.jsRequests.get(i);
            if (jsr != null) {
              str = jsr.getJavaScript();
            }
          }
          return str;
        }

        @JavascriptInterface
        public String getJSRequestResponseOnly(int i) {
          String str = "";
          JSRequest jsr = null;
          if ((syncWeb.jsRequests != null) && (i >= 0) && (i < syncWeb.jsRequests.size())) {
            jsr = (JSRequest)syncWeb.jsRequests.get(i);
            if (jsr != null) {
              str = jsr.responseText;
            }
          }
          return str;
        }

        @JavascriptInterface
        public String getJSRequestUrl(int i) {
          String str = "";
          JSRequest jsr = null;
          if ((syncWeb.jsRequests != null) && (i >= 0) && (i < syncWeb.jsRequests.size())) {
            jsr = (JSRequest)syncWeb.jsRequests.get(i);
            if (jsr != null) {
              str = jsr.url;
            }
          }
          return str;
        }

        @JavascriptInterface
        public int getJSRequestsListLength() {
          int i = 0;
          if (syncWeb.jsRequests != null) {
            i = syncWeb.jsRequests.size();
          }
          return i;
        }

        @JavascriptInterface
        public String getLastHtml() {
          return syncWeb.lastHtml;
        }

        @JavascriptInterface
        public int getListOfKeysLength()
        {
          int len = -1;
          if (syncWeb.listOfKeys != null) {
            len = syncWeb.listOfKeys.size();
          }
          return len;
        }

        @JavascriptInterface
        public long getLongValFromJarray(int index, int keyNum) {
          long retVal = 0L;
          if ((index >= 0) && (index < syncWeb.jsonCount)) {
            try {
              retVal = syncWeb.jsonArrays[index].getLong(keyNum);
            }
            catch (Exception localException)
            {
            }
          }
          return retVal;
        }

        /**
         * Parse last HTML and set match array
         * @param searchElement Description of elements to find
         * @return Number of elements or -1 on error
         */
        @JavascriptInterface
        public int getMatchArray(String searchElement)
        {
          int i = -1;
          syncWeb.scrollDelayMode = 5;
          syncWeb.infoNodes = null;
          try {
            HtmlCleaner parser = new HtmlCleaner();
            CleanerProperties prop = parser.getProperties();

            prop.setTranslateSpecialEntities(true);
            prop.setTransResCharsToNCR(true);
            prop.setOmitComments(true);
            prop.setOmitXmlDeclaration(false);
            prop.setOmitDoctypeDeclaration(false);
            prop.setOmitUnknownTags(false);

            TagNode el1 = parser.clean(new StringReader(syncWeb.lastHtml));
            syncWeb.infoNodes = el1.getElementsByName(searchElement, true);
            if (syncWeb.infoNodes != null) i = syncWeb.infoNodes.length;
            syncWeb.logInfo("SyncWeb.getMatchArray", "searchElement=" + searchElement + ", length=" + syncWeb.infoNodes.length);
          }
          catch (java.lang.Exception e)
          {
            syncWeb.logError("SyncWeb.getMatchArray", "searchElement=" + searchElement + ", e=" + e.toString());
          }
          return i;
        }

        @JavascriptInterface
        public int getMaxNumberOfAccountsToCreate() {
          return syncWeb.maxNumberOfAccountsToCreate;
        }

        /**
         * get text of some element inside other element (node) by element name
         * !Use getMatchArray first before using it
         * @param nodeNum Node number
         * @param elementName Name of element to find inside
         * @param index Index of found element inside found elements
         * @return Text of found element or empty string
         */
        @JavascriptInterface
        public String getNodeInNode(int nodeNum, String elementName, int index)
        {
          String res = "";
          syncWeb.scrollDelayMode = 5;
          try
          {
            TagNode[] result = syncWeb.infoNodes[nodeNum].getElementsByName(elementName, false);
            res = result[index].getText().toString();
          }
          catch (java.lang.Exception e)
          {
            res = "";
            syncWeb.logError("SyncWeb.getNodeInNode", "nodeNum=" + nodeNum + ", elementName=" + elementName + ", e=" + e.toString());
          }
          syncWeb.logInfo("SyncWeb.getNodeInNode", "elementName=" + elementName + ", res=" + res);
          return res;
        }

        /**
         * get value of element attribute inside other element (node)
         * !Use getMatchArray first before using it
         * @param nodeNum Node number
         * @param elementName Name of element to find inside
         * @param index Index of found element inside found elements
         * @param attName Attribute name
         * @return Attribute value or empty string
         */
        @JavascriptInterface
        public String getNodeInNodeAttribute(int nodeNum, String elementName, int index, String attName)
        {
          String res = "";
          syncWeb.scrollDelayMode = 5;
          try
          {
            TagNode[] result = syncWeb.infoNodes[nodeNum].getElementsByName(elementName, false);
            res = result[index].getAttributeByName(attName);
          }
          catch (java.lang.Exception e)
          {
            res = "";
            syncWeb.logError("SyncWeb.getNodeInNodeAttribute", "nodeNum=" + nodeNum + ", elementName=" + elementName + ", e=" + e.toString());
          }
          syncWeb.logInfo("SyncWeb.getNodeInNodeAttribute", "elementName=" + elementName + ", res=" + res);
          return res;
        }

        /**
         * Get number of accounts with given field value.
         * @param fieldID Field number from 1 to 4
         * @param value Value of that field
         * @return Number of accounts with that field. -1 - error, -2=error in parameters
         */
        @JavascriptInterface
        public int getNumOfAccountsWithField(int fieldID, String value)
        {
          int res = 0;

          if ((fieldID < 1) || (fieldID > 4)) {
            res = -2;
          } else
          try
          {
            String val = GeneralFunctions.resolveValue(value, syncWeb.context);

            AccountsDatabaseAdapter db = new AccountsDatabaseAdapter(syncWeb.context);
            res = db.getNumOfAccountsWithField(fieldID, val);
          }
          catch (java.lang.Throwable e)
          {
            GeneralFunctions.logError("SyncWeb.getNumOfAccountsWithField", "t=" + e.toString());
            res = -1;
          }
          return res;
        }

        /**
         * Get page contents by file name
         * @param fileName Name of file
         * @return File contents or empty string
         */
        @JavascriptInterface
        public String getPage(String fileName)
        {
          String res = "";
          try
          {
            res = syncWeb.readPage(fileName, syncWeb.pageOptions);
          }
          catch (java.lang.Exception e)
          {
            GeneralFunctions.logError("SyncWeb.getPage", e.toString());
          }
          return res;
        }

        /**
         * Get parameter to javascript function interface
         * @param paramName Name of parameter
         * @return Parameter returned
         */
        @JavascriptInterface
        public String getParam(String paramName)
        {
          return syncWeb.getParam(paramName);
        }

        /**
         * Get internal data, match pattern and return the last group
         * @param patternStr Pattern for Pattern class to search for
         * @param fastStr If String is not empty and last HTML doesn't contain it then pattern matcher is not used.
         * @return Last group of the first match if found else ""
         */
        @JavascriptInterface
        public String getPatternMatcherFromLastHTML(final String patternStr, final String fastStr)
        {
          String resultStringJS = "";
          int groupCount = 0;

          boolean cont = true;
          if ((fastStr.length() > 0) && syncWeb.lastHtml.contains(fastStr) == false) cont = false;

          if (cont == true) {
            Pattern pattern = Pattern.compile(patternStr);
            Matcher matcher = pattern.matcher(syncWeb.lastHtml);
            boolean ifIsFound = matcher.find();
            if (ifIsFound)  {
              groupCount = matcher.groupCount();
              for (int i = 1; i <= groupCount; i++) {
                resultStringJS = matcher.group(i);
              }
              syncWeb.logInfo("SyncWeb.getPatternMatcherFromLastHTML", "patternStr=" + patternStr + ", groupCount=" + matcher.groupCount() + ", group0=" + matcher.group(0) +
                       ", group1=" + (groupCount >= 1 ? matcher.group(1) : null) + ", group2=" + (groupCount >= 2 ? matcher.group(2) : null)
                                );
            } else {
              syncWeb.logInfo("SyncWeb.getPatternMatcherFromLastHTML", "Match not found. fastString=" + fastStr + ", patternStr=" + patternStr);
            }
          } else {
            syncWeb.logInfo("SyncWeb.getPatternMatcherFromLastHTML", "cont=false, last_HTML=" + syncWeb.lastHtml);
          }
          return resultStringJS;
        }

        @JavascriptInterface
        public long getPeriodSelectd() {
          return syncWeb.periodSelected;
        }

        @JavascriptInterface
        public String getStartParameters()
        {
          return syncWeb.startParameters;
        }

        @JavascriptInterface
        public String getStringResource(String resourceName) {
          String str = "";

          boolean fromContext = true;
          if (resourceName != null) {
            if ((resourceName.startsWith("r")) || (resourceName.startsWith("R"))) {
              int id = -1;
              String resNumS = resourceName.substring(1);
              try {
                id = Integer.parseInt(resNumS);

                if (id > 0) {
                  str = Strings.get(id);
                  fromContext = false;
                }
              } catch (Throwable t) { }
            }
            if (fromContext) {
              try {
                int id = syncWeb.context.getResources().getIdentifier(resourceName, "string", syncWeb.context.getPackageName());
                str = syncWeb.context.getString(id);
              } catch (Exception e) {
                syncWeb.logError("SyncWeb.getStringResource", "e=" + e.toString() + ", resourceName=" + resourceName);
              }
            }
          }
          return str;
        }

        /**
         * Get String resource by resourceID and replace XXX in string with string2.
         * @param intID ID of string resource
         * @param string2 This string will replace all XXX in that resource string
         * @return Processed string
         */
        @JavascriptInterface
        public String getStringResourceZ2(int intID, String string2) {
          String s2 = "";
          String s = "";

          try {
            s2 = Strings.get(intID);
            s2 = s2.replace("XXX", string2);
          } catch (Throwable t) {
            syncWeb.logError("SyncWeb.getStringResourceZ2", "e=" + t.toString());
          }
          if (s2 != null) {
            s = s2;
          }
          return s;
        }

        @JavascriptInterface
        public String getStringValFromJarray(int index, int keyNum) {
          String retVal = "";
          if ((index >= 0) && (index < syncWeb.jsonCount)) {
            try {
              retVal = syncWeb.jsonArrays[index].getString(keyNum);
            }
            catch (Exception localException)
            {
            }
          }
          return retVal;
        }

        /**
         * Get String resource by ID.
         * @param intID  ID of string resource
         * @return Found string or ""
         */
        @JavascriptInterface
        public String getStringZ(int intID) {
          String res = "";

          try {
            res = Strings.get(intID);
          } catch (java.lang.Exception e) {
            syncWeb.logError("SyncWeb.getStringZ", "e=" + e.toString());
          }
          return res;
        }

        @JavascriptInterface
        public String getTextBetweenStrings(String startText, String endText) {
          return getTextBetweenStrings2(startText, endText, true);
        }

        @JavascriptInterface
        public String getTextBetweenStrings2(String startText, String endText, boolean showInfoIfStringsAreNotFound) {
          int p1 = -1;
          int p2 = -1;
          boolean ret2 = false;
          String ret = "";
          if (syncWeb.lastHtml == null) {
            syncWeb.logError("SyncWeb.getTextBetweenStrings", "last_HTML is null");
          } else {
            p1 = syncWeb.lastHtml.indexOf(startText);
            if (p1 >= 0) {
              p2 = syncWeb.lastHtml.indexOf(endText, p1 + startText.length());
              if (p2 >= 0) {
                ret = syncWeb.lastHtml.substring(p1 + startText.length(), p2);
                ret2 = true;
              }
            }
            if (!ret2) {
              if (showInfoIfStringsAreNotFound) {
                syncWeb.logError("SyncWeb.getTextBetweenStrings", "str1=" + startText + ", str2=" + endText + ", p1=" + p1 + ", p2=" + p2 + ", last_HTML_length=" + syncWeb.lastHtml.length());
              }
            }
          }
          return ret;
        }

        /**
         * Get element text by its number of match array.
         * !Use getMatchArray first before using it
         * @return Element text
         */
        @JavascriptInterface
        public String getTextOfElement(int nodeNum, boolean keepInnerHTML)
        {
          String res = "";
          if (syncWeb.infoNodes != null) {
            try
            {
              if (keepInnerHTML) res = SyncWeb.getInnerHtml(syncWeb.infoNodes[nodeNum], syncWeb.innerHtmlOptions);
              else res = syncWeb.infoNodes[nodeNum].getText().toString();
            }
            catch (java.lang.Exception e)
            {
              res = "";
              syncWeb.logError("SyncWeb.getTextOfElement", "info_nodes.length=" + syncWeb.infoNodes.length + ", nodeNum=" + nodeNum + ", keepInnerHtml=" + keepInnerHTML + ", e=" + e.toString());
            }
          }
          syncWeb.logInfo("SyncWeb.getTextOfElement", "nodeNum=" + nodeNum + ", res=" + res);
          return res;
        }

        @JavascriptInterface
        public String getUser() {
          String res = "";
          try {
            res = GeneralFunctions.getUser(syncWeb.context);
          } catch (Exception e) {
            GeneralFunctions.logError("SyncWeb.getUser", e.toString());
          }
          syncWeb.logInfo("SyncWeb.getUser", res);
          return res;
        }

        /**
         * Get users language
         * @return For example en
         */
        @JavascriptInterface
        public String getUserLanguage() {
          String res = "";

          try {
            if (AppGlobals.language.length() > 0) res = AppGlobals.language;
            else res = Locale.getDefault().getLanguage();
          } catch (Throwable t) {
            syncWeb.logError("SyncWeb.getUserLanguage", "e=" + t.toString());
          }
          return res;
        }

        /**
         * Get string value by key name from collected data
         * @param index Index
         * @param keyName Key for value
         * @return Value or empty string
         */
        @JavascriptInterface
        public String getValFromJ(int index, String keyName) {
          String str = "";
          if ((index >= 0) && (index < syncWeb.jsonCount)){
            try {
              if (syncWeb.jsonObjects[index] != null)
                str = syncWeb.jsonObjects[index].getString(keyName);
            } catch (Throwable localThrowable) {
            }
          }
          return str;
        }

        @JavascriptInterface
        public int getValidMonth() {
          return syncWeb.validMonth;
        }

        @JavascriptInterface
        public int getValidYear() {
          return syncWeb.validYear;
        }

        @JavascriptInterface
        public int getVersion() {
          return 516;
        }

        /**
         * Return web request with index number i if exists
         * @param i Index number
         * @return Request string if found or empty string
         */
        @JavascriptInterface
        public String getWVRequest(int i) {
          String str = "";
          WVRequest wv = null;
          if ((syncWeb.wvRequests != null) && (i >= 0) && (i < syncWeb.wvRequests.size())) {
            wv = (WVRequest)syncWeb.wvRequests.get(i);
            if (wv != null) {
              str = wv.asString();
            }
          }
          return str;
        }

        @JavascriptInterface
        public String getWVRequestHeader(int i, String headerName) {
          String str = "";
          WVRequest wv = null;
          if ((syncWeb.wvRequests != null) && (i >= 0) && (i < syncWeb.wvRequests.size())) {
            wv = (WVRequest)syncWeb.wvRequests.get(i);
            if (wv != null) {
              str = (String)wv.headers.get(headerName);
            }
          }
          return str;
        }

        @JavascriptInterface
        public String getWVRequestUrl(int i) {
          String str = "";
          WVRequest wv = null;
          if ((syncWeb.wvRequests != null) && (i >= 0) && (i < syncWeb.wvRequests.size())) {
            wv = (WVRequest)syncWeb.wvRequests.get(i);
            if (wv != null) {
              str = wv.uri.toString();
            }
          }
          return str;
        }

        @JavascriptInterface
        public int getWVRequestsListLength() {
          int i = 0;
          if (syncWeb.wvRequests != null) {
            i = syncWeb.wvRequests.size();
          }
          return i;
        }

        @JavascriptInterface
        public void goBack()
        {
          try {
            if (Build.VERSION.SDK_INT < 18) {
              syncWeb.fiSyncWebView.goBack();
            } else {
              Runnable r = syncWeb.goBackRunnable();
              syncWeb.runOnUi(r);
            }
          }
          catch (Exception localException)
          {
            GeneralFunctions.logError("SyncWeb.goBack", localException.toString());
          }
        }

        @JavascriptInterface
        public void grabCurrentUrl()
        {
          try {
            if (syncWeb.fiSyncWebView != null) {
              if (Build.VERSION.SDK_INT < 18) {
                syncWeb.grabbedUrl = syncWeb.fiSyncWebView.getUrl();
                if (syncWeb.grabbedUrl == null) syncWeb.grabbedUrl = "";
              } else {
                Runnable r = syncWeb.grabCurrentUrlRunnable();
                syncWeb.runOnUi(r);
              }
            }
          }
          catch (Throwable t)
          {
            GeneralFunctions.logError("SyncWeb.grabCurrentUrl", t.toString());
          }
        }

        /**
         * Javascript to get page html and pass it to java
         */
        @JavascriptInterface
        public void grabHTML()
        {
          syncWeb.logInfo("SyncWeb.grabHTML", "callback_fun=" + syncWeb.callback_fun);
          syncWeb.loadJavaScript("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>',document.URL);");
        }

        /**
         * Javascript to be executed and return page html and call callback function
         * @param callBackFunOK Function name in javascript to call after collecting html
         */
        @JavascriptInterface
        public void grabHTMLAndWait(String callBackFunOK)
        {
          syncWeb.logInfo("SyncWeb.grabHTMLAndWait", "callback_fun=" + callBackFunOK);
          syncWeb.callbackFunOK = callBackFunOK;
          syncWeb.loadJavaScript("javascript:window.HTMLOUT.processHTML2('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>',document.URL);");
        }

        /**
         * Javascript to be executed and return element and call OK callback function
         * @param callBackFunOK Function name in javascript to call after collecting html
         * @param callBackFunNOTOK Not used
         * @param element, for example, document.getElementsByTagName('html')[0].innerHTML
         */
        @JavascriptInterface
        public void grabHTMLElementAndWait(String callBackFunOK, String callBackFunNOTOK, String element)
        {
          syncWeb.logInfo("SyncWeb.grabHTMLElementAndWait", "callback_funOK=" + callBackFunOK);
          syncWeb.callbackFunOK = callBackFunOK;

          String js = "javascript:try{window.HTMLOUT.processHTML2('<html>'+" + element + "+'</html>',document.URL);}" +
                      "catch(err){window.HTMLOUT.processHTML2NotOK(err.message,document.URL);}";
          if (syncWeb.fiSyncWebView != null) {
            try {
              syncWeb.loadJavaScript(js);
            } catch (Throwable t) {
              GeneralFunctions.logError("SyncWeb.grabHTMLElementAndWait", t.toString());
            }
          }
        }

        @JavascriptInterface
        public void grabHTMLFrameAndWait(String callBackFunOK, String frameNumber)
        {
          syncWeb.logInfo("SyncWeb.grabHTMLFrameAndWait", "callback_fun=" + callBackFunOK);
          syncWeb.callbackFunOK = callBackFunOK;
          syncWeb.loadJavaScript("javascript:window.HTMLOUT.processHTML2('<html>'+document.getElementsByTagName('frame')[" + frameNumber + "].contentDocument.documentElement.innerHTML+'</html>',document.URL);");
        }

        /**
         * Javascript to be executed and return page html and call callback function
         * @param callBackFunOK Function name in javascript to call after collecting html
         * @param frameID Frame id
         */
        @JavascriptInterface
        public void grabHTMLFrameIDAndWait(String callBackFunOK, String frameID)
        {
          syncWeb.logInfo("SyncWeb.grabHTMLAndWait", "callback_fun=" + callBackFunOK);
          syncWeb.callbackFunOK = callBackFunOK;
          syncWeb.loadJavaScript("javascript:window.HTMLOUT.processHTML2('<html>'+document.getElementById('" + frameID + "').contentDocument.documentElement.innerHTML+'</html>',document.URL);");
        }

        /**
         * Javascript to be executed and return page html and call callback function
         * @param callBackFunOK Function name in javascript to call after collecting html
         * @param frameName Frame name
         */
        @JavascriptInterface
        public void grabHTMLFrameNameAndWait(String callBackFunOK, String frameName, int frameNumber)
        {
          syncWeb.logInfo("SyncWeb.grabHTMLAndWait", "callback_fun=" + callBackFunOK);
          syncWeb.callbackFunOK = callBackFunOK;
          syncWeb.loadJavaScript("javascript:window.HTMLOUT.processHTML2('<html>'+document.getElementsByName('" + frameName + "')[" + frameNumber + "].contentDocument.documentElement.innerHTML+'</html>',document.URL);");
        }

        /**
         * Collect data from collected rows by parsing with specific pattern
         * @param loc Column number where info will be taken
         * @param patternStr Pattern for Pattern class to search for
         * @param targetCellID Destination cell(s)
         * @param fastStr If not empty, only rows containing this string are parsed
         */
        @JavascriptInterface
        public void identifyPattern(int loc, String patternStr, int targetCellID, String fastStr)
        {
          identifyPatternMax(loc, patternStr, targetCellID, fastStr, 38);
        }

        /**
         * Collect data from collected rows by parsing with specific pattern
         * @param loc Column number where info will be taken
         * @param patternStr Pattern for Pattern class to search for
         * @param targetCellID Destination cell(s)
         * @param fastStr If not empty, only rows containing this string are parsed
         * @param maxCell Cells with this number or higher are not filled
         */
        @JavascriptInterface
        public void identifyPatternMax(int loc, String patternStr, int targetCellID, String fastStr, int maxCell)
          {
          syncWeb.scrollDelayMode = 5;
          if (syncWeb.paymentsFromWebCells != null) {
            int groupCount = 0;
            try {
              Pattern pattern = Pattern.compile(patternStr);
              int numNotFound = 0;
              int numFound = 0;
              Matcher matcher = null;
              String textToParse;
              boolean ifIsFound = false;
              boolean cont = true;
              int i = 0;
              for (i = 0; i < syncWeb.paymentsFromWebCells.size(); i++) {
                try {
                  textToParse = ((PaymentCellRow)syncWeb.paymentsFromWebCells.get(i)).cells[loc];
                  cont = true;
                  if ((fastStr.length() > 0) && textToParse.contains(fastStr) == false) cont = false;
                  if (cont == true) {
                    matcher = pattern.matcher(textToParse);
                    ifIsFound = matcher.find();
                    if (ifIsFound)  {
                      numFound++;
                      groupCount = matcher.groupCount();
                      for (int j = 1; j <= groupCount; j++) {
                        int destinationCellID = targetCellID + j - 1;
                        if ((destinationCellID < maxCell) && (destinationCellID < 38)) ((PaymentCellRow)syncWeb.paymentsFromWebCells.get(i)).cells[destinationCellID] = matcher.group(j);
                      }

                    }
                    else {
                      numNotFound++;
                    }
                  }
                }
                catch (java.lang.Exception e)
                {
                  syncWeb.logError("SyncWeb.identifyPattern-for", "i=" + i + ", patternStr=" + patternStr + ", e=" + e.toString());
                }

              }
              syncWeb.logInfo("SyncWeb.identifyPattern", "loc=" + loc + ", targetCellID=" + targetCellID + ", patternStr=" + patternStr +
                      ", matcherGroupCount=" + groupCount + ", matchFound=" + numFound + ", matchNotFound=" + numNotFound);
            }
            catch (java.lang.Exception e)
            {
              syncWeb.logError("SyncWeb.identifyPattern", "patternStr=" + patternStr + ", e=" + e.toString());
            }
          } else {
            syncWeb.logError("SyncWeb.identifyPattern", "paymentsFromWebCells is null");
          }
        }

        @JavascriptInterface
        public void ignorePagesStartingWith(String pageIgnore) {
          syncWeb.ignorePagesStartingWith = pageIgnore;
        }

        /**
         * Convert JArray at index to XML.
         * @param index General index of data
         * @param tagNames Tag names separated by , for example tagname1,tagname2,tagname3
         * @return XML string in this format <e0>...</e0><e1>...</e1> where ... is xml nodes named in tagNames
         */
        @JavascriptInterface
        public String jArrayToXML(int index, String tagNames)
        {
          String s = "";
          String s2 = "";
          int i = 0;
          String sTmp = "";
          for (i = 0; i < syncWeb.jsonArrays[index].length(); i++) {
            sTmp = "e" + i;
            s2 = jArrayToXMLIndex(index, i, tagNames);
            s += "<" + sTmp + ">" + s2 + "</" + sTmp + ">";
          }
          return s;
        }
        /**
         * Convert JArray at index to XML using only those keys which are in tagNames
         * @param indexJSon index of JSon object
         * @param indexKey index of key number in that JSon object
         * @param tagNames Tag names separated by , for example tagname1,tagname2,tagname3
         * @return XML string in this format <tagName0>value</tagName0><tagName1>value</tagName1>....
         */
        @JavascriptInterface
        public String jArrayToXMLIndex(int indexJSon, int indexKey, String tagNames)
        {
          String s = "";
          String s2 = "";
          String s3 = "";
          try {
            String[] tags = tagNames.split(",");
            JSONObject jObj = syncWeb.jsonArrays[indexJSon].getJSONObject(indexKey);
            for (int i = 0; i < tags.length; i++) {
              s3 = tags[i];
              try {
                if (jObj != null) s2 = jObj.getString(s3);
                else s2 = "";
              } catch (java.lang.Exception e) {
                s2 = "";
              }
              s += "<" + s3 + ">" + s2 + "</" + s3 + ">";
            }
          } catch (java.lang.Exception e) {
            GeneralFunctions.logError("SyncWeb.jArrayToXMLIndex", e.toString());
          }
          return s;
        }

// Android methods available to the JavaScript code of the sync web page.

    @JavascriptInterface
    public void lastHTMLHebrewFix(){
        // fix for display in hebrew
        int length_before;

        if (syncWeb.lastHtml!=null) {
            length_before = syncWeb.lastHtml.length();
            syncWeb.lastHtml = SyncWeb.fixHebrew(syncWeb.lastHtml);
            syncWeb.logInfo("SyncWeb.lastHTMLHebrewFix","lengthBefore="+length_before+", lengthAfter="+syncWeb.lastHtml.length());
        }
        else {
            syncWeb.logWarning("SyncWeb.lastHTMLHebrewFix","last_HTML is null");
        }
    }


    // load a url in the web view
    @JavascriptInterface
    public void loadUrl(final String s) {
        syncWeb.logInfo("SyncWeb.loadUrl","s="+s);

        String current_url = syncWeb.prepareUrl(s);

        if (syncWeb.fiSyncWebView!=null) {
            if (Build.VERSION.SDK_INT < 18){ // before API 18
                syncWeb.fiSyncWebView.loadUrl(current_url);
            }
            else { // API 18 and later
                Runnable run=syncWeb.createLoadUrlRunnable(current_url);
                syncWeb.runOnWebView(run);
            }
        }
    }

    // load a url and work with the results of the page using the callback_fun
    @JavascriptInterface
    public void loadUrlAndWait(final String s,final String callback_fun) {
        syncWeb.check_is_periodic_online_payments_option=1;
        syncWeb.contentType=9;

        syncWeb.logInfo("SyncWeb.loadUrlAndWait","s="+s+", callback_fun="+callback_fun);

        syncWeb.callback_fun=callback_fun;

        String current_url = syncWeb.prepareUrl(s);

        if (Build.VERSION.SDK_INT < 18) { // before API 18
            syncWeb.fiSyncWebView.loadUrl(current_url);
        } else { // API 18 and later
            Runnable run = syncWeb.createLoadUrlRunnable(current_url);
            syncWeb.runOnWebView(run);
        }
    }

    // like loadUrlAndWait, and also schedules a timer task after timer_running_time milliseconds, with timer_callback_fun stored for it
    @JavascriptInterface
    public void loadUrlAndWaitTimer(final String s,final String callback_fun,String timer_callback_fun,long timer_running_time) {
        try {

                syncWeb.timer_callback_fun_timerAndWait=timer_callback_fun;
                if (syncWeb.timerAndWait != null) {
                    syncWeb.timerAndWait.cancel();
                }
                syncWeb.timerAndWait = new TimeoutTask(this); // a TimerTask cannot be scheduled twice, so a new one is created
                new Timer().schedule(syncWeb.timerAndWait, timer_running_time);
        } catch (Exception e) {
            GeneralFunctions.logError("SyncWeb.loadUrlAndWaitTimer",e.toString());
        }

        loadUrlAndWait(s,callback_fun);
    }



    // loads s as html content with the given base url
    @JavascriptInterface
    public void loadUrlWithBaseAndWait(String s,String callback_fun,String base_url) {

        syncWeb.check_is_periodic_online_payments_option=1;
        syncWeb.contentType=9;

        syncWeb.logInfo("SyncWeb.loadUrlWithBaseAndWait","s="+s+", callback_fun="+callback_fun);

        syncWeb.callback_fun=callback_fun;

        String current_url = syncWeb.prepareUrl(s);
        syncWeb.fiSyncWebView.loadDataWithBaseURL(base_url, current_url, "text/html", "UTF-8", null);
    }

    @JavascriptInterface
    public void loadUrlWithExtrasAndWait(final String s,final String callback_fun) {
        syncWeb.check_is_periodic_online_payments_option=1;
        syncWeb.contentType=9;

        syncWeb.logInfo("SyncWeb.loadUrlAndWait","s="+s+", callback_fun="+callback_fun);

        syncWeb.callback_fun=callback_fun;

        String current_url = syncWeb.prepareUrl(s);

        if (Build.VERSION.SDK_INT < 18) { // before API 18
            syncWeb.loadUrlWithExtras(current_url);
        } else { // API 18 and later
            Runnable run = syncWeb.createLoadUrlWithExtrasRunnable(current_url);
            syncWeb.runOnWebView(run);
        }
    }


    // add records to paymentsFromWeb from the given cell locations. Any location can be -1 (dont load this field).
    @JavascriptInterface
    public void map(int loc_actionTime,
                     int loc_paymentTime,
                     int loc_creditCardDueDayTime,
                     int loc_currencyID,
                     int loc_actionAmount,
                     int loc_paymentOriginalAmount,
                     int loc_paymentRealAmount,
                     int loc_transactionID,
                     int loc_folder_id,
                     int loc_transactionStatus,
                     int loc_balance,
                     int loc_categoryName,
                     int loc_numOfPayments,
                     int loc_currentPayment
    ){
        mapAll(loc_actionTime, loc_paymentTime, loc_creditCardDueDayTime,  loc_currencyID, loc_actionAmount, loc_paymentOriginalAmount, loc_paymentRealAmount, loc_transactionID, loc_folder_id, loc_transactionStatus, loc_balance, loc_categoryName, loc_numOfPayments, loc_currentPayment,  -1,  -1,  -1, -1, -1, -1);
    }


    // extension of map
    @JavascriptInterface
    public void mapAll(int loc_actionTime, int loc_paymentTime,
                          int loc_creditCardDueDayTime,  int loc_currencyID, int loc_actionAmount, int loc_paymentOriginalAmount,
                          int loc_paymentRealAmount, int loc_transactionID, int loc_folder_id,
                          int loc_transactionStatus, int loc_balance, int loc_categoryName,
                          int loc_numOfPayments, int loc_currentPayment,
                          int loc_externalPaymentsIndex, int loc_paymentIndexList, int loc_exportStatus, int loc_exportStatusParams,
                          int loc_requestFlags, int loc_actionGroupID
    ) {

        mapAll2(loc_actionTime, loc_paymentTime,  loc_creditCardDueDayTime, loc_currencyID, loc_actionAmount, loc_paymentOriginalAmount,
                loc_paymentRealAmount, loc_transactionID, loc_folder_id,
                loc_transactionStatus, loc_balance, loc_categoryName,
                loc_numOfPayments, loc_currentPayment,
                loc_externalPaymentsIndex, loc_paymentIndexList, loc_exportStatus, loc_exportStatusParams,
                loc_requestFlags, loc_actionGroupID,
                -1, -1, -1, -1 // loc_discountAmount, loc_discountCurrencyID, loc_oldCalculationPaymentID, loc_discountPercentage
        );
    }


    @JavascriptInterface
    public void mapAll2(int loc_actionTime,
                           int loc_paymentTime,  int loc_creditCardDueDayTime,  int loc_currencyID, int loc_actionAmount, int loc_paymentOriginalAmount,
                           int loc_paymentRealAmount, int loc_transactionID, int loc_folder_id,
                           int loc_transactionStatus, int loc_balance, int loc_categoryName,
                           int loc_numOfPayments, int loc_currentPayment,
                           int loc_externalPaymentsIndex, int loc_paymentIndexList, int loc_exportStatus, int loc_exportStatusParams,
                           int loc_requestFlags, int loc_actionGroupID,
                           int loc_discountAmount, int loc_discountCurrencyID, int loc_oldCalculationPaymentID, int loc_discountPercentage
    ) {

        mapAll3(loc_actionTime, loc_paymentTime,  loc_creditCardDueDayTime, loc_currencyID, loc_actionAmount, loc_paymentOriginalAmount,
                loc_paymentRealAmount, loc_transactionID, loc_folder_id,
                loc_transactionStatus, loc_balance, loc_categoryName,
                loc_numOfPayments, loc_currentPayment,
                -1, -1, -1, -1, // loc_auxiliaryId, loc_draftStatus, loc_bankStatementId, loc_bankCode
                loc_externalPaymentsIndex, loc_paymentIndexList, loc_exportStatus, loc_exportStatusParams,
                -1, -1, -1, // loc_depreciationIndication, loc_importedValue, loc_parsedValue
                loc_requestFlags, loc_actionGroupID,
                loc_discountAmount, loc_discountCurrencyID, loc_oldCalculationPaymentID, loc_discountPercentage
        );
    }

    @JavascriptInterface
    public void mapAll3(
                    int loc_actionTime,
                    int loc_paymentTime,  int loc_creditCardDueDayTime,  int loc_currencyID, int loc_actionAmount, int loc_paymentOriginalAmount,
                    int loc_paymentRealAmount, int loc_transactionID, int loc_folder_id,
                    int loc_transactionStatus, int loc_balance, int loc_categoryName,
                    int loc_numOfPayments, int loc_currentPayment,
                    int loc_auxiliaryId, int loc_draftStatus, int loc_bankStatementId, int loc_bankCode,
                    int loc_externalPaymentsIndex, int loc_paymentIndexList, int loc_exportStatus, int loc_exportStatusParams,
                    int loc_depreciationIndication, int loc_importedValue, int loc_parsedValue,
                    int loc_requestFlags, int loc_actionGroupID,
                    int loc_discountAmount, int loc_discountCurrencyID, int loc_oldCalculationPaymentID, int loc_discountPercentage
    ){

        mapCells(loc_actionTime,  loc_paymentTime,  loc_creditCardDueDayTime,  loc_currencyID, loc_actionAmount, loc_paymentOriginalAmount,
                loc_paymentRealAmount, loc_transactionID, loc_folder_id,
                loc_transactionStatus, loc_balance, loc_categoryName,
                loc_numOfPayments, loc_currentPayment,
                loc_auxiliaryId, loc_draftStatus, loc_bankStatementId, loc_bankCode,
                loc_externalPaymentsIndex, loc_paymentIndexList, loc_exportStatus, loc_exportStatusParams,
                loc_depreciationIndication, loc_importedValue, loc_parsedValue,
                loc_requestFlags, loc_actionGroupID,
                loc_discountAmount, loc_discountCurrencyID, loc_oldCalculationPaymentID, loc_discountPercentage, ""
        );
    }

    // fill paymentsFromWeb with one record per row of paymentsFromWebCells. Each loc_* is a cell index (-1 = not loaded).
    // json_obj optionally holds the cell indexes of further fields.
    @JavascriptInterface
    public void mapCells(
                    int loc_actionTime,
                    int loc_paymentTime,  int loc_creditCardDueDayTime,  int loc_currencyID, int loc_actionAmount, int loc_paymentOriginalAmount,
                    int loc_paymentRealAmount, int loc_transactionID, int loc_folder_id,
                    int loc_transactionStatus, int loc_balance, int loc_categoryName,
                    int loc_numOfPayments, int loc_currentPayment,
                    int loc_auxiliaryId, int loc_draftStatus, int loc_bankStatementId, int loc_bankCode,
                    int loc_externalPaymentsIndex, int loc_paymentIndexList, int loc_exportStatus, int loc_exportStatusParams,
                    int loc_depreciationIndication, int loc_importedValue, int loc_parsedValue,
                    int loc_requestFlags,
                    int loc_actionGroupID, // not used here
                    int loc_discountAmount, int loc_discountCurrencyID, int loc_oldCalculationPaymentID, int loc_discountPercentage,
                    String json_obj  // optional json object with the locations of further fields
    ){
        if ((syncWeb.paymentsFromWebCells!=null) && (syncWeb.paymentsFromWeb!=null)) {
                int g;
                int counter=0; // number of records added to paymentsFromWeb
                int balance_error_counter=0;
                int actionAmount_error_counter=0;
                int paymentOriginalAmount_error_counter=0;
                int paymentRealAmount_error_counter=0;
                int numOfPayments_error_counter=0;
                int currentPayment_error_counter=0;
                CellTimeResult ret=new CellTimeResult();
                long millisPerStatementCheckInterval=200; // minimal interval between progress bar updates
                long millisLastTimeStatementReport=0;

                int tmp_loc_receipt, tmp_loc_invoice, tmp_loc_deliveryNote, tmp_loc_startConsumption, tmp_loc_endConsumption, tmp_loc_first_payment, loc_child_indication,
                loc_p_specialExchangeRateIndication,loc_exchangeTimingType,loc_exchangeRateID,loc_exchangeRate,loc_exchangeInterval,loc_personalFields,loc_listOfPayments,
                tmp_loc_vendorEmail,tmp_loc_vendorRemark,tmp_loc_categoryBasedOnVendorBranch;


                if ((json_obj!=null) && (json_obj.length()>0)) {
                    tmp_loc_receipt = GeneralFunctions.getJsonFieldLocation("receipt", json_obj);
                    tmp_loc_invoice = GeneralFunctions.getJsonFieldLocation("invoice", json_obj);
                    tmp_loc_deliveryNote = GeneralFunctions.getJsonFieldLocation("delivery_note", json_obj);
                    tmp_loc_startConsumption = GeneralFunctions.getJsonFieldLocation("start_consumption", json_obj);
                    tmp_loc_endConsumption = GeneralFunctions.getJsonFieldLocation("end_consumption", json_obj);
                    GeneralFunctions.getJsonFieldLocation("vendor_state", json_obj);
                    GeneralFunctions.getJsonFieldLocation("effective_date", json_obj);
                    GeneralFunctions.getJsonFieldLocation("vat_percentage", json_obj);
                    GeneralFunctions.getJsonFieldLocation("vat_accounting_month", json_obj);
                    GeneralFunctions.getJsonFieldLocation("price", json_obj);
                    GeneralFunctions.getJsonFieldLocation("quantity", json_obj);
                    tmp_loc_first_payment = GeneralFunctions.getJsonFieldLocation("first_payment", json_obj); // First Payment (used when PaymentAmount partially paid)
                    GeneralFunctions.getJsonFieldLocation("periodic", json_obj);
                    GeneralFunctions.getJsonFieldLocation("periodic_end_date", json_obj);
                    loc_child_indication = GeneralFunctions.getJsonFieldLocation("child_indication", json_obj);
                    loc_p_specialExchangeRateIndication=GeneralFunctions.getJsonFieldLocation("p_specialExchangeRateIndication", json_obj);
                    loc_exchangeTimingType=GeneralFunctions.getJsonFieldLocation("exchangeTimingType", json_obj);
                    loc_exchangeRateID=GeneralFunctions.getJsonFieldLocation("exchangeRateID", json_obj);
                    loc_exchangeRate=GeneralFunctions.getJsonFieldLocation("exchangeRate", json_obj);
                    loc_exchangeInterval=GeneralFunctions.getJsonFieldLocation("exchangeInterval", json_obj);
                    loc_personalFields=GeneralFunctions.getJsonFieldLocation("personalFields", json_obj);
                    loc_listOfPayments=GeneralFunctions.getJsonFieldLocation("listOfPayments", json_obj);
                    tmp_loc_vendorEmail = GeneralFunctions.getJsonFieldLocation("vendorEmail",json_obj);
                    tmp_loc_vendorRemark = GeneralFunctions.getJsonFieldLocation("vendorRemark",json_obj);
                    tmp_loc_categoryBasedOnVendorBranch = GeneralFunctions.getJsonFieldLocation("categoryID",json_obj);
                }
                else {
                    tmp_loc_vendorEmail =tmp_loc_startConsumption = tmp_loc_endConsumption =tmp_loc_first_payment =loc_child_indication =-1;
                    tmp_loc_receipt = tmp_loc_invoice =tmp_loc_deliveryNote =loc_p_specialExchangeRateIndication=loc_exchangeTimingType=loc_exchangeRateID=loc_exchangeRate=loc_exchangeInterval=loc_personalFields=loc_listOfPayments=-1;
                    tmp_loc_categoryBasedOnVendorBranch  = tmp_loc_vendorRemark=-1;
                }

                for(g=0;g<syncWeb.paymentsFromWebCells.size();g++) {
                        if (syncWeb.cancelled) { // stop
                            break;
                        }

                        if (syncWeb.progressBar != null && (millisLastTimeStatementReport+millisPerStatementCheckInterval)<GeneralFunctions.currentTimeMillis()) {
                            try {
                                syncWeb.progressBar.setProgress(g);
                            } catch (Exception ex) {
                            }
                        millisLastTimeStatementReport=GeneralFunctions.currentTimeMillis();
                        }

                            PaymentRecord tmp = new PaymentRecord();

                            //--------------------------------------------------------------

                            if (loc_actionTime >= 0) {
                                ret=syncWeb.parseCellTime(syncWeb.paymentsFromWebCells.get(g).cells[loc_actionTime],0);
                                if(ret.status==0)
                                    tmp.actionTime = ret.time;
                                else {
                                    tmp.actionTime = 0;
                                    syncWeb.logWarning("SyncWeb.mapCells-actionTime", "cell=" + syncWeb.paymentsFromWebCells.get(g).cells[loc_actionTime]+", status="+ret.status);
                                }
                            }


                            if (loc_paymentTime >= 0) {
                                ret=syncWeb.parseCellTime(syncWeb.paymentsFromWebCells.get(g).cells[loc_paymentTime],3);
                                if(ret.status==0)
                                    tmp.paymentTime = ret.time;
                                else {
                                    tmp.paymentTime = 0;
                                    syncWeb.logWarning("SyncWeb.mapCells-paymentTime", "cell=" + syncWeb.paymentsFromWebCells.get(g).cells[loc_paymentTime]);
                                }
                            }
                            if (loc_creditCardDueDayTime >=0) {
                                ret=syncWeb.parseCellTime(syncWeb.paymentsFromWebCells.get(g).cells[loc_creditCardDueDayTime],4);
                                if(ret.status==0) {
                                    if (syncWeb.isCreditCardDueDateNotOnWeekends == 1) {
                                        boolean isWeekendDay = true;
                                        while (isWeekendDay) {
                                            Calendar cal = new GregorianCalendar();
                                            cal.setTimeInMillis(ret.time);
                                            // a saturday is always moved on, other days only when they are days off
                                            if (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
                                                DayInfo day = new DayInfo();
                                                day.setDate(cal);
                                                day.setCheckHolidays(true);
                                                isWeekendDay=BusinessDays.isDayOff(day);
                                                if (!isWeekendDay) {
                                                    break; // exit the loop, the date can stay
                                                }
                                            }
                                            ret.advance();
                                        }
                                    }
                                    tmp.creditCardDueDayTime = ret.time;
                                }
                                else {
                                    tmp.creditCardDueDayTime = 0;
                                    syncWeb.logWarning("SyncWeb.mapCells-creditCardDueDayTime", "cell=" + syncWeb.paymentsFromWebCells.get(g).cells[loc_creditCardDueDayTime]);
                                }
                            }

                            if (loc_currencyID >= 0) {
                                String val=syncWeb.paymentsFromWebCells.get(g).cells[loc_currencyID];
                                tmp.currencyId = -1;
                                if (val!=null) {
                                    try { // - in case val is blank
                                        tmp.currencyId = GeneralFunctions.findCurrencyId(syncWeb.paymentsFromWebCells.get(g).cells[loc_currencyID], syncWeb.currencies_descriptionsName, syncWeb.currencies_symbolField);
                                    } catch (Exception e) {}
                                }
                                if (tmp.currencyId<=0) {
                                        GeneralFunctions.logError("SyncWeb.mapCells", "currency not found-" + syncWeb.paymentsFromWebCells.get(g).cells[loc_currencyID]);
                                }
                            }


                            if (loc_actionAmount >= 0) {
                                tmp.actionAmount = 0.0;
                                tmp.actionAmountError=false;
                                try {
                                    tmp.actionAmount = Double.valueOf(syncWeb.paymentsFromWebCells.get(g).cells[loc_actionAmount]);
                                } catch (Exception e) {
                                    actionAmount_error_counter++;
                                    tmp.actionAmountError=true;
                                    syncWeb.logWarning("SyncWeb.mapCells-actionAmount", "cell=" + syncWeb.paymentsFromWebCells.get(g).cells[loc_actionAmount] + ", e=" + e.toString());
                                }
                            }
                            if (loc_paymentOriginalAmount >= 0) {
                                tmp.paymentOriginalAmount = 0.0;
                                tmp.paymentOriginalAmountError=false;
                                try {
                                    tmp.paymentOriginalAmount = Double.valueOf(syncWeb.paymentsFromWebCells.get(g).cells[loc_paymentOriginalAmount]);
                                    if (syncWeb.verboseLog) {
                                        syncWeb.logWarning("SyncWeb.mapCells-paymentOriginalAmountOK", "cell=" + syncWeb.paymentsFromWebCells.get(g).cells[loc_paymentOriginalAmount]);
                                    }
                                } catch (Exception e) {
                                    paymentOriginalAmount_error_counter++;
                                    tmp.paymentOriginalAmountError=true;
                                    syncWeb.logWarning("SyncWeb.mapCells-paymentOriginalAmount", "cell=" + syncWeb.paymentsFromWebCells.get(g).cells[loc_paymentOriginalAmount] + ", e=" + e.toString());
                                }
                            }

                            if (loc_paymentRealAmount >= 0) {
                                tmp.paymentRealAmount = 0.0;
                                tmp.paymentRealAmountError=false;
                                try {
                                    tmp.paymentRealAmount = Double.valueOf(syncWeb.paymentsFromWebCells.get(g).cells[loc_paymentRealAmount]);
                                } catch (Exception e) {
                                    paymentRealAmount_error_counter++;
                                    tmp.paymentRealAmountError=true;
                                    syncWeb.logWarning("SyncWeb.mapCells-paymentRealAmount", "cell=" + syncWeb.paymentsFromWebCells.get(g).cells[loc_paymentRealAmount] + ", e=" + e.toString());
                                }
                            }
                            if (loc_transactionID >= 0) {
                                tmp.transactionId = syncWeb.paymentsFromWebCells.get(g).cells[loc_transactionID];
                            }

                            if (loc_folder_id >= 0) {
                                tmp.folderId = syncWeb.paymentsFromWebCells.get(g).cells[loc_folder_id];
                            }

                            if (loc_transactionStatus >= 0) {
                                tmp.transactionStatus = syncWeb.paymentsFromWebCells.get(g).cells[loc_transactionStatus];
                            }

                            if (loc_balance >= 0) {
                                try {
                                    tmp.balance = Double.valueOf(syncWeb.paymentsFromWebCells.get(g).cells[loc_balance]);
                                    tmp.balanceStatus = 1;
                                } catch (Exception e) {
                                    balance_error_counter++;
                                    tmp.balanceStatus = -1;
                                    syncWeb.logWarning("SyncWeb.mapCells-balance", "loc_balance=" + loc_balance + ", cell=" + syncWeb.paymentsFromWebCells.get(g).cells[loc_balance] + ", e=" + e.toString());
                                }
                            }


                            if (loc_categoryName >= 0) {
                                tmp.categoryName = syncWeb.paymentsFromWebCells.get(g).cells[loc_categoryName];
                            }

                            if (loc_numOfPayments>=0) {
                                try {
                                    tmp.numOfPayments = Integer.valueOf(syncWeb.paymentsFromWebCells.get(g).cells[loc_numOfPayments]);
                                } catch (Exception e) {
                                    numOfPayments_error_counter++;
                                    tmp.numOfPayments=-1;
                                }
                            }

                            if (loc_currentPayment>=0) {
                                try {
                                    tmp.currentPayment = Integer.valueOf(syncWeb.paymentsFromWebCells.get(g).cells[loc_currentPayment]);
                                } catch (Exception e) {
                                    currentPayment_error_counter++;
                                    tmp.currentPayment=-1;
                                }
                            }

                            if (loc_auxiliaryId >= 0) {
                                try {
                                    tmp.auxiliaryId = Short.valueOf(syncWeb.paymentsFromWebCells.get(g).cells[loc_auxiliaryId]);
                                } catch (Exception e) {
                                }

                            }
                            if (loc_draftStatus >= 0) {
                                try {
                                    tmp.draftStatus = Short.valueOf(syncWeb.paymentsFromWebCells.get(g).cells[loc_draftStatus]);
                                } catch (Exception e) {
                                }
                            }

                            if (loc_bankStatementId >= 0) {
                                try {
                                    tmp.bankStatementId = Integer.valueOf(syncWeb.paymentsFromWebCells.get(g).cells[loc_bankStatementId]);
                                } catch (Exception e) {
                                }
                            }

                            if (loc_bankCode >= 0) {
                                tmp.bankCode = syncWeb.paymentsFromWebCells.get(g).cells[loc_bankCode];
                            }

                            if (loc_depreciationIndication >= 0) {
                                tmp.depreciationIndication = syncWeb.paymentsFromWebCells.get(g).cells[loc_depreciationIndication];
                            }

                            if (loc_importedValue >= 0) {
                                try {
                                    tmp.importedValue = Double.valueOf(syncWeb.paymentsFromWebCells.get(g).cells[loc_importedValue]);
                                } catch (Exception e) {
                                }
                            }

                            if (loc_parsedValue >= 0) {
                                try {
                                    tmp.parsedValue = Double.valueOf(syncWeb.paymentsFromWebCells.get(g).cells[loc_parsedValue]);
                                } catch (Exception e) {
                                }
                            }

                            if (loc_externalPaymentsIndex >= 0) {
                                tmp.externalPaymentsIndex = syncWeb.paymentsFromWebCells.get(g).cells[loc_externalPaymentsIndex];
                            }

                            if (loc_paymentIndexList >= 0) {
                                tmp.paymentIndexList = syncWeb.paymentsFromWebCells.get(g).cells[loc_paymentIndexList];
                            }

                            if (loc_exportStatus >= 0) {
                                tmp.exportStatus = syncWeb.paymentsFromWebCells.get(g).cells[loc_exportStatus];
                            }

                            if (loc_exportStatusParams >= 0) {
                                tmp.exportStatusParams = syncWeb.paymentsFromWebCells.get(g).cells[loc_exportStatusParams];
                            }

                            if (loc_requestFlags > 0) {
                                tmp.requestFlags = syncWeb.paymentsFromWebCells.get(g).cells[loc_requestFlags];
                            }

                            tmp.discountAmount=0.0;
                            if (loc_discountAmount >= 0) {
                                try {
                                    tmp.discountAmount = Double.valueOf(syncWeb.paymentsFromWebCells.get(g).cells[loc_discountAmount]);
                                } catch (Exception e) {
                                    syncWeb.logWarning("SyncWeb.mapCells-discountAmount", "cell=" + syncWeb.paymentsFromWebCells.get(g).cells[loc_discountAmount] + ", e=" + e.toString());
                                     // tmp.discountAmount = 0 set above
                                }
                            }

                            if (loc_discountCurrencyID >= 0) {
                                String val=syncWeb.paymentsFromWebCells.get(g).cells[loc_discountCurrencyID];
                                tmp.discountCurrencyId = -1;
                                if (val!=null) {
                                    try { // - in case val is blank
                                        tmp.discountCurrencyId = GeneralFunctions.findCurrencyId(syncWeb.paymentsFromWebCells.get(g).cells[loc_discountCurrencyID], syncWeb.currencies_descriptionsName, syncWeb.currencies_symbolField);
                                    } catch (Throwable t) {}
                                }
                                if (tmp.discountCurrencyId<=0) {
                                    GeneralFunctions.logError("SyncWeb.mapCells", "discount currency not found-" + syncWeb.paymentsFromWebCells.get(g).cells[loc_discountCurrencyID]);
                                }
                            }

                            tmp.discountPercentage=0.0;
                            if (loc_discountPercentage >= 0) {
                                try {
                                    tmp.discountPercentage = Double.valueOf(syncWeb.paymentsFromWebCells.get(g).cells[loc_discountPercentage]);
                                } catch (Exception e) {
                                    syncWeb.logWarning("SyncWeb.mapCells-discountPercentage", "cell=" + syncWeb.paymentsFromWebCells.get(g).cells[loc_discountPercentage] + ", e=" + e.toString());
                                    // tmp.discountPercentage = 0 set above
                                }
                            }

                            tmp.oldCalculationPaymentId="";
                            if (loc_oldCalculationPaymentID >= 0) {
                                tmp.oldCalculationPaymentId = syncWeb.paymentsFromWebCells.get(g).cells[loc_oldCalculationPaymentID];
                            }


                            if (tmp_loc_receipt >= 0) {
                                tmp.receipt=syncWeb.paymentsFromWebCells.get(g).cells[tmp_loc_receipt];

                            }

                            if (tmp_loc_invoice >= 0) {
                                tmp.invoice =syncWeb.paymentsFromWebCells.get(g).cells[tmp_loc_invoice];
                            }

                            if (tmp_loc_deliveryNote >= 0) {
                                tmp.deliveryNote =syncWeb.paymentsFromWebCells.get(g).cells[tmp_loc_deliveryNote];
                            }

                            if (tmp_loc_startConsumption >= 0) {
                                try {
                                    ret=syncWeb.parseCellTime(syncWeb.paymentsFromWebCells.get(g).cells[tmp_loc_startConsumption],1);
                                    tmp.startConsumption = ret.time;
                                }  catch (Exception e) {
                                    syncWeb.logWarning("SyncWeb.mapCells-startConsumption", "cell=" + syncWeb.paymentsFromWebCells.get(g).cells[tmp_loc_startConsumption]+", e="+e.toString());
                                }
                            }


                            if (tmp_loc_endConsumption >= 0) {
                                try {
                                    ret=syncWeb.parseCellTime(syncWeb.paymentsFromWebCells.get(g).cells[tmp_loc_endConsumption],2);
                                    tmp.endConsumption = ret.time;
                                }  catch (Exception e) {

                                    syncWeb.logWarning("SyncWeb.mapCells-endConsumption", "cell=" + syncWeb.paymentsFromWebCells.get(g).cells[tmp_loc_endConsumption]+", e="+e.toString());
                                }
                            }

                            if (tmp_loc_first_payment >= 0) {
                                tmp.firstPaymentAmount = 0.0;
                                tmp.firstPaymentError = false;
                                try {
                                    tmp.firstPaymentAmount = Double.valueOf(syncWeb.paymentsFromWebCells.get(g).cells[tmp_loc_first_payment]);
                                } catch (Exception e) {
                                    tmp.firstPaymentError = true;
                                    syncWeb.logWarning("SyncWeb.mapCells-firstPayment", "cell=" + syncWeb.paymentsFromWebCells.get(g).cells[tmp_loc_first_payment] + ", e=" + e.toString());
                                }
                            }

                            if (loc_child_indication >= 0) {
                                tmp.childIndication = GeneralFunctions.toLong(syncWeb.paymentsFromWebCells.get(g).cells[loc_child_indication], 0L);
                            }

                            // only locations below 38 are read for these fields
                            if (loc_p_specialExchangeRateIndication >= 0 && loc_p_specialExchangeRateIndication < 38) {
                                            tmp.specialExchangeRateIndication = GeneralFunctions.toBoolean(syncWeb.paymentsFromWebCells.get(g).cells[loc_p_specialExchangeRateIndication],false);
                            }
                            if (loc_exchangeTimingType >= 0 && loc_exchangeTimingType < 38) {
                                tmp.exchangeTimingType = GeneralFunctions.toShort(syncWeb.paymentsFromWebCells.get(g).cells[loc_exchangeTimingType],(short)0);
                            }

                            if (loc_exchangeRateID >= 0 && loc_exchangeRateID < 38) {
                                tmp.exchangeRateId = GeneralFunctions.toLong(syncWeb.paymentsFromWebCells.get(g).cells[loc_exchangeRateID],0L);
                            }
                            if (loc_exchangeRate >= 0 && loc_exchangeRate < 38) {
                                tmp.exchangeRate = GeneralFunctions.toDouble(syncWeb.paymentsFromWebCells.get(g).cells[loc_exchangeRate],0.0);
                            }
                            if (loc_exchangeInterval >= 0 && loc_exchangeInterval < 38) {
                                tmp.exchangeInterval = GeneralFunctions.toDouble(syncWeb.paymentsFromWebCells.get(g).cells[loc_exchangeInterval],0.0);
                            }
                            if (loc_personalFields >= 0 && loc_personalFields < 38) {
                                tmp.personalFields = syncWeb.paymentsFromWebCells.get(g).cells[loc_personalFields];
                                if (tmp.personalFields==null)
                                    tmp.personalFields="";
                            }
                            if (loc_listOfPayments >= 0 && loc_listOfPayments < 38) {
                                tmp.listOfPayments = syncWeb.paymentsFromWebCells.get(g).cells[loc_listOfPayments];
                                if (tmp.listOfPayments==null)
                                    tmp.listOfPayments="";
                            }
                            if (tmp_loc_categoryBasedOnVendorBranch >= 0) {
                                try {
                                    tmp.categoryId = Long.valueOf(syncWeb.paymentsFromWebCells.get(g).cells[tmp_loc_categoryBasedOnVendorBranch]);
                                } catch (Exception e) {
                                    syncWeb.logWarning("SyncWeb.mapCells-categoryBasedOnVendorBranch", "cell=" + syncWeb.paymentsFromWebCells.get(g).cells[tmp_loc_categoryBasedOnVendorBranch] + ", e=" + e.toString());
                                }
                            }

                            if(tmp_loc_vendorRemark >= 0) {
                                     tmp.vendorRemark = syncWeb.paymentsFromWebCells.get(g).cells[tmp_loc_vendorRemark];
                            }

                            if(tmp_loc_vendorEmail >= 0) {
                                tmp.vendorEmail = syncWeb.paymentsFromWebCells.get(g).cells[tmp_loc_vendorEmail];
                            }

                            //--------------------------------------------------------------
                            counter++;
                            syncWeb.paymentsFromWeb.add(tmp);

                }


                syncWeb.logInfo("SyncWeb.mapCells"  ,"Counter="+counter+", balanceErrorCount="+balance_error_counter+", actionAmountErrorCount="+actionAmount_error_counter+
                        ", paymentOriginalAmountErrorCount="+paymentOriginalAmount_error_counter+", paymentRealAmountErrorCount="+paymentRealAmount_error_counter+
                ", numOfPaymentsErrorCount="+numOfPayments_error_counter+", currentPaymentErrorCount="+currentPayment_error_counter);

        }
        else {
            syncWeb.logWarning("SyncWeb.mapCells","paymentsFromWebCells or paymentsFromWeb are null");
        }
    }




	/**
	 * These are bridge methods the page in syncWeb.fiSyncWebView calls to read, reshape and map
	 * downloaded payment rows. The runJavaScript_ fields hold the state of one line-by-line script
	 * run at a time, and a new start overwrites it.
	 */



		@JavascriptInterface
		public void mapPlusMinus(int loc_paymentAmount_plus, int loc_paymentAmount_minus)
		{

			if (syncWeb.paymentsFromWebCells != null && syncWeb.paymentsFromWeb!=null) {
				if (loc_paymentAmount_plus >= 0 && loc_paymentAmount_minus >= 0) {
					int counterPlus = 0;
					int counterMinus = 0;
					int counterZero = 0;
					for (int i=0; i<syncWeb.paymentsFromWebCells.size(); i++) {
						// Cancelling stops the loop partway, and later payments keep their
						// previous amounts.
						if (syncWeb.cancelled) { break; }
						String cellPlus = syncWeb.paymentsFromWebCells.get(i).cells[loc_paymentAmount_plus];
						String cellMinus = syncWeb.paymentsFromWebCells.get(i).cells[loc_paymentAmount_minus];
						syncWeb.logInfo("SyncWeb.mapPlusMinus", "cellPlus="+cellPlus+", cellMinus="+cellMinus);
						if (cellPlus==null) { cellPlus=""; }
						if (cellMinus==null) { cellMinus=""; }
						double paymentRealAmount=0.0;
						if (cellPlus.length()>0) {
							paymentRealAmount = GeneralFunctions.parseDoubleOr(cellPlus, 0.0);
							counterPlus++;
						} else if (cellMinus.length()>0) {
							paymentRealAmount = -GeneralFunctions.parseDoubleOr(cellMinus, 0.0);
							counterMinus++;
						} else {
							paymentRealAmount=0.0;
							counterZero++;
						}
						// Rows beyond the payment list are counted but not stored.
						if (i < syncWeb.paymentsFromWeb.size()) {
							syncWeb.paymentsFromWeb.get(i).realAmount = paymentRealAmount;
						}
					}
					syncWeb.logInfo("SyncWeb.mapPlusMinus", "counterPlus="+counterPlus+", counterMinus="+counterMinus+", counterZero="+counterZero);
				} else {
					syncWeb.logError("SyncWeb.mapPlusMinus", "loc_paymentAmount_minus<0 or loc_paymentAmount_plus<0");
				}
			} else {
				syncWeb.logError("SyncWeb.mapPlusMinus", "paymentsFromWebCells or paymentsFromWeb are null");
			}

		}

		@JavascriptInterface
		public void mapPlusMinusToActionAmount(int loc_paymentAmount_plus, int loc_paymentAmount_minus)
		{

			if (syncWeb.paymentsFromWebCells != null && syncWeb.paymentsFromWeb!=null) {
				if (loc_paymentAmount_plus >= 0 && loc_paymentAmount_minus >= 0) {
					int counterPlus = 0;
					int counterMinus = 0;
					int counterZero = 0;
					for (int i=0; i<syncWeb.paymentsFromWebCells.size(); i++) {
						if (syncWeb.cancelled) { break; }
						String cellPlus = syncWeb.paymentsFromWebCells.get(i).cells[loc_paymentAmount_plus];
						String cellMinus = syncWeb.paymentsFromWebCells.get(i).cells[loc_paymentAmount_minus];
						syncWeb.logInfo("SyncWeb.mapPlusMinusToActionAmount", "cellPlus="+cellPlus+", cellMinus="+cellMinus);
						if (cellPlus==null) { cellPlus=""; }
						if (cellMinus==null) { cellMinus=""; }
						double paymentRealAmount=0.0;
						if (cellPlus.length()>0) {
							paymentRealAmount = GeneralFunctions.parseDoubleOr(cellPlus, 0.0);
							counterPlus++;
						} else if (cellMinus.length()>0) {
							paymentRealAmount = -GeneralFunctions.parseDoubleOr(cellMinus, 0.0);
							counterMinus++;
						} else {
							paymentRealAmount=0.0;
							counterZero++;
						}
						if (i < syncWeb.paymentsFromWeb.size()) {
							syncWeb.paymentsFromWeb.get(i).actionAmount = paymentRealAmount;
						}
					}
					syncWeb.logInfo("SyncWeb.mapPlusMinusToActionAmount", "counterPlus="+counterPlus+", counterMinus="+counterMinus+", counterZero="+counterZero);
				} else {
					syncWeb.logError("SyncWeb.mapPlusMinusToActionAmount", "loc_paymentAmount_minus<0 or loc_paymentAmount_plus<0");
				}
			} else {
				syncWeb.logError("SyncWeb.mapPlusMinusToActionAmount", "paymentsFromWebCells or paymentsFromWeb are null");
			}

		}

		@JavascriptInterface
		public void measure(int w, int h)
		{

			// Any failure is logged rather than thrown back into the page's call.
			try {
				syncWeb.fiSyncWebView.measure(w, h);
			} catch (Throwable e) {
				syncWeb.logError("SyncWeb.measure", "width="+w+", height="+h+", e="+e.toString());
			}

		}

		/**
		 * Pairs consecutive rows into one row. The first numOfPlusFields cells come from the first
		 * row, followed by the first numOfMinusFields cells of the next row. For example, 5 rows
		 * become 3, and the last of them has only plus cells. The method returns the new row
		 * count, or -1 when there is no cell list.
		 */
		@JavascriptInterface
		public int mergeLines(int numOfPlusFields, int numOfMinusFields)
		{

			int returnedValue = -1;

			syncWeb.logInfo("SyncWeb.mergeLines","");

			if (syncWeb.paymentsFromWebCells != null) {

				ArrayList<PaymentCellRow> cellsToReturn = new ArrayList<PaymentCellRow>();
				int i = 0;
				while (i<syncWeb.paymentsFromWebCells.size()) {

					PaymentCellRow line = new PaymentCellRow();
					for (int j=0; j<numOfPlusFields; j++) {
						line.cells[j]=syncWeb.paymentsFromWebCells.get(i).cells[j];
					}
					i++;

					if (i < syncWeb.paymentsFromWebCells.size()) {
						for (int j=0; j<numOfMinusFields; j++) {
							line.cells[j+numOfPlusFields]=syncWeb.paymentsFromWebCells.get(i).cells[j];
						}
						i++;
					}

					cellsToReturn.add(line);
				}

				syncWeb.paymentsFromWebCells = null;
				// The cell list is replaced, so indexes into it now refer to merged rows.
				syncWeb.paymentsFromWebCells = cellsToReturn;

				returnedValue = cellsToReturn.size();
			}

			return returnedValue;
		}

		/**
		 * Moves one trailing minus to the front of a column's text, so "12.50-" becomes "-12.50".
		 * Empty and null cells are left as they are.
		 */
		@JavascriptInterface
		public void moveMinusSign(int cellID)
		{
			String cellData = null;
			if (syncWeb.paymentsFromWebCells != null) {
				int replaceCounter=0, nullCounter=0;

				for (int i=0; i<syncWeb.paymentsFromWebCells.size(); i++) {
					if (syncWeb.paymentsFromWebCells.get(i).cells[cellID]!=null) {
						cellData = syncWeb.paymentsFromWebCells.get(i).cells[cellID];
						if (cellData!=null) {
							if (cellData.length()>0) {

								if (cellData.substring(cellData.length()-1).equals("-")) {
									replaceCounter++;
									syncWeb.paymentsFromWebCells.get(i).cells[cellID]=
										"-"+cellData.substring(0, cellData.length()-1);
								}

							}
						} else {
							nullCounter++;
						}
					}
				}
				syncWeb.logInfo("SyncWeb.moveMinusSign", "cellID="+cellID+", size="+syncWeb.paymentsFromWebCells.size()+", replaceCounter="+replaceCounter+", nullCounter="+nullCounter);
			} else {
				syncWeb.logError("SyncWeb.moveMinusSign", "paymentsFromWebCells is null");
			}
		}

		/**
		 * Reads array 0 with plain field names only.
		 */
		@JavascriptInterface
		public int parseJArray(String names) {
			return parseJArrayNum(0, names);
		}

		@JavascriptInterface
		public int parseJArrayNum(int num, String names) {
			return parseJArrayNum2(num, names, false);
		}

		@JavascriptInterface
		public int parseJArrayNum2(int num, String names, boolean useBracketAndBraces) {
			int returnedValue = 0;
			if (syncWeb.paymentsFromWebCells != null) {
				// The old rows are cleared before parsing, so a failed parse leaves the list empty
				// or partly filled.
				syncWeb.paymentsFromWebCells.clear();
				try {
					String[] namesArr = names.split(",");
					GeneralFunctions.logDebug("SyncWeb.parseJArray", "jsonArray.length="+syncWeb.jsonArrays[num].length());
					// The count is set before any row is read, so a failure partway still returns
					// the full array length. A bad num fails on the log line first and returns 0.
					returnedValue = syncWeb.jsonArrays[num].length();

					for (int i=0; i<syncWeb.jsonArrays[num].length(); i++) {
						PaymentCellRow row = new PaymentCellRow();
						JSONObject item = syncWeb.jsonArrays[num].getJSONObject(i);
						for (int j=0; j<namesArr.length; j++) {
							String val = (namesArr[j]==null ? "" : namesArr[j]);
							int openBracket = val.indexOf('[');
							int closeBracket = val.indexOf(']');
							int openBrace = val.indexOf('{');
							int closeBrace = val.indexOf('}');
							String newVal = "";
							try {
								if (useBracketAndBraces && openBracket>=0 && closeBracket >=0) {
									String indexStr = val.substring(openBracket+1, closeBracket);
									int index = Integer.valueOf(indexStr);
									String name2 = val.substring(0, openBracket);
									JSONArray tmpArray = item.getJSONArray(name2);
									newVal = tmpArray.getString(index);
								} else if (useBracketAndBraces && openBrace>=0 && closeBrace >=0) {
									String nameStr = val.substring(openBrace+1, closeBrace);
									String name2 = val.substring(0, openBrace);
									JSONObject tmpObject = item.getJSONObject(name2);
									newVal = tmpObject.getString(nameStr);
								} else {
									newVal = item.getString(namesArr[j]);
								}
							} catch (Exception e) {
								// A missing or malformed field leaves the cell empty
							}

							row.cells[j]=newVal;
						}
						syncWeb.paymentsFromWebCells.add(row);
					}
				} catch (Exception e) {
					GeneralFunctions.logError("SyncWeb.parseJArray", e.toString());
				} catch (Throwable e) {
					GeneralFunctions.logError("SyncWeb.parseJArray", e.toString());
				}
			}
			return returnedValue;
		}

		@JavascriptInterface
		public void paymentAmountToActionAmount()
		{

			if (syncWeb.paymentsFromWeb != null) {
				for (int i=0; i<syncWeb.paymentsFromWeb.size(); i++) {
					if (syncWeb.cancelled) { break; }
					syncWeb.paymentsFromWeb.get(i).actionAmount = syncWeb.paymentsFromWeb.get(i).realAmount;
				}
				syncWeb.logInfo("SyncWeb.paymentAmountToActionAmount", "paymentsFromWeb.size="+syncWeb.paymentsFromWeb.size());
			} else {
				syncWeb.logError("SyncWeb.paymentAmountToActionAmount", "paymentsFromWeb is null");
			}

		}

		/**
		 * A null payment is logged and skipped, and the copy continues with the next one.
		 */
		@JavascriptInterface
		public void paymentAmountToOriginalPaymentAmount()
		{

			if (syncWeb.paymentsFromWeb != null) {
				for (int i=0; i<syncWeb.paymentsFromWeb.size(); i++) {
					if (syncWeb.cancelled) { break; }
					if (syncWeb.paymentsFromWeb.get(i)!=null) {
						syncWeb.paymentsFromWeb.get(i).originalAmount = syncWeb.paymentsFromWeb.get(i).realAmount;
					} else {
						syncWeb.logError("SyncWeb.paymentAmountToOriginalPaymentAmount", "paymentsFromWeb.get("+i+") is null");
					}
				}
				syncWeb.logInfo("SyncWeb.paymentAmountToOriginalPaymentAmount", "paymentsFromWeb.size="+syncWeb.paymentsFromWeb.size());
			} else {
				syncWeb.logError("SyncWeb.paymentAmountToOriginalPaymentAmount", "paymentsFromWeb is null");
			}

		}

		@JavascriptInterface
		public double paymentsFromWebActionAmount(int currentPaymentFromWeb) {

			double returnedValue = 0;

			if (syncWeb.paymentsFromWeb != null) {
				if (currentPaymentFromWeb>=0 && currentPaymentFromWeb<syncWeb.paymentsFromWeb.size()) {
					returnedValue = syncWeb.paymentsFromWeb.get(currentPaymentFromWeb).actionAmount;
				} else {
					syncWeb.logError("SyncWeb.paymentsFromWebActionAmount", "location="+currentPaymentFromWeb+", paymentsFromWeb.size="+syncWeb.paymentsFromWeb.size());
				}
			} else {
				syncWeb.logError("SyncWeb.paymentsFromWebActionAmount", "paymentsFromWeb is null");
			}

			return returnedValue;
		}

		@JavascriptInterface
		public String paymentsFromWebActionRemarks(int currentPaymentFromWeb) {

			String returnedValue="";

			if (syncWeb.paymentsFromWeb != null) {
				if (currentPaymentFromWeb>=0 && currentPaymentFromWeb<syncWeb.paymentsFromWeb.size()) {
					returnedValue = syncWeb.paymentsFromWeb.get(currentPaymentFromWeb).actionRemarks;
					// A null remark is returned as "", but the pay type and payment remarks
					// getters return a stored null as null.
					if (returnedValue==null) { returnedValue=""; }
				} else {
					syncWeb.logError("SyncWeb.paymentsFromWebActionRemarks", "location="+currentPaymentFromWeb+", paymentsFromWeb.size="+syncWeb.paymentsFromWeb.size());
				}
			} else {
				syncWeb.logError("SyncWeb.paymentsFromWebActionRemarks", "paymentsFromWeb is null");
			}

			return returnedValue;
		}

		@JavascriptInterface
		public void paymentsFromWebCellsClear()
		{

			if (syncWeb.paymentsFromWebCells != null) {
				syncWeb.paymentsFromWebCells.clear();
				syncWeb.logInfo("SyncWeb.paymentsFromWebCellsClear", "cleared");
			} else {
				syncWeb.logError("SyncWeb.paymentsFromWebCellsClear", "paymentsFromWebCells is null");
			}

		}

		@JavascriptInterface
		public void paymentsFromWebCellsRunJavaScriptBack()
		{

			syncWeb.logInfo("SyncWeb.paymentsFromWebCellsRunJavaScriptBack",
				"runJavaScript_currentLine="+runJavaScript_currentLine);
			// Back advances exactly one line and re-enters Main. Once the index passes the last
			// row, Main calls the finish function.
			runJavaScript_currentLine=runJavaScript_currentLine+1;
			paymentsFromWebCellsRunJavaScriptMain();

		}

		@JavascriptInterface
		public void paymentsFromWebCellsRunJavaScriptMain()
		{

			String js="";

			if (syncWeb.paymentsFromWebCells != null && runJavaScript_command!=null) {

				if (runJavaScript_currentLine>=0 && runJavaScript_currentLine<syncWeb.paymentsFromWebCells.size()) {

					String command=runJavaScript_command;

					String param1="";
					// Only columns 1 to 37 can supply a parameter. Column 0 or any index outside
					// that range gives an empty parameter.
					if (runJavaScript_loc_param1>0 && runJavaScript_loc_param1<38) {
						param1=syncWeb.paymentsFromWebCells.get(runJavaScript_currentLine).cells[runJavaScript_loc_param1];
					}

					String param2="";
					if (runJavaScript_loc_param2>0 && runJavaScript_loc_param2<38) {
						param2=syncWeb.paymentsFromWebCells.get(runJavaScript_currentLine).cells[runJavaScript_loc_param2];
					}

					if (param1==null) { param1=""; }
					if (param2==null) { param2=""; }

					// Lines whose parameters are shorter than the minimum lengths are skipped
					if (param1.length()>=runJavaScript_param1Min && param2.length()>=runJavaScript_param2Min) {
						// Cell text is escaped before it replaces the placeholders, so a quote or
						// backslash in a cell stays inside the script's string literal. Every
						// occurrence of each placeholder is replaced.
						js="javascript:"+command.replace("@@@param1", escapeJsString(param1)).replace("@@@param2", escapeJsString(param2));

						syncWeb.logInfo("SyncWeb.paymentsFromWebCellsRunJavaScriptMain-1",
							"runJavaScript_currentLine="+runJavaScript_currentLine
							+", js="+js+", runJavaScript_returnedValue="+runJavaScript_returnedValue);

						// For an "immediate_" callback, callbackName is cleared and the callback
						// is called directly after the command script. Any other name is stored in
						// syncWeb.callback_fun instead.
						if (runJavaScript_callbackFunction.startsWith("immediate_")) {
							syncWeb.callback_fun = "";
						} else {
							syncWeb.callback_fun = runJavaScript_callbackFunction;
						}

						// The progress text shows the line number counted from 1, so line index 0
						// shows "1".
						String progressMsg = Strings.get(1878).replace("XXX", Integer.toString(runJavaScript_currentLine+1));
						syncWeb.showMessage2(progressMsg);

						syncWeb.loadScript(js);

						if (runJavaScript_callbackFunction.startsWith("immediate_")) {
							// The immediate callback always receives an empty string, not the
							// command's result.
							String fi_js="javascript:"+runJavaScript_callbackFunction+"('')";

							syncWeb.logInfo("SyncWeb.paymentsFromWebCellsRunJavaScriptMain",
								"js="+js
								+", fi_js="+fi_js);

							syncWeb.loadScriptNoResult(fi_js);
						}
					} else {
						syncWeb.logInfo("SyncWeb.paymentsFromWebCellsRunJavaScriptMain-2",
							"runJavaScript_currentLine="+runJavaScript_currentLine+", param1.length()="+param1.length()+", param2.length()="+param2.length());
						// A skipped line moves straight on to the next one through Back and Main,
						// so a run of skipped lines adds two stack frames per line.
						paymentsFromWebCellsRunJavaScriptBack();
					}

				} else {
					// A negative index is logged as an error, but the finish function is still
					// called.
					if (runJavaScript_currentLine<0) {
						syncWeb.logError("SyncWeb.paymentsFromWebCellsRunJavaScriptMain",
							"runJavaScript_currentLine="+runJavaScript_currentLine);
					}

					// This is the normal end of the run, reached when the line index is past the
					// last row, including at once on an empty list. The finish function gets the
					// last returned value, or the text "null", escaped into a single-quoted
					// literal.
					js="javascript:"+runJavaScript_finishFunction+"('"+escapeJsString(runJavaScript_returnedValue==null ? "null" : runJavaScript_returnedValue)+"')";

					syncWeb.logInfo("SyncWeb.paymentsFromWebCellsRunJavaScriptMain-3",
						"runJavaScript_currentLine="+runJavaScript_currentLine
						+", js="+js+", runJavaScript_returnedValue="+runJavaScript_returnedValue);

					syncWeb.loadScriptNoResult(js);

					// The name is cleared after its single call, so a later Main past the end
					// loads a call with an empty function name.
					runJavaScript_finishFunction = "";

				}

			} else {
				syncWeb.logError("SyncWeb.paymentsFromWebCellsRunJavaScriptMain",
					"paymentsFromWebCells and/or runJavaScript_command are null."
					+" runJavaScript_command="+runJavaScript_command);
			}

		}

		@JavascriptInterface
		public void paymentsFromWebCellsRunJavaScriptStart(
			String command
			, int loc_param1
			, int loc_param2
			, int param1Min
			, int param2Min
			, String callbackFunction
			, String finishFunction
			)
		{

			syncWeb.logInfo("SyncWeb.paymentsFromWebCellsRunJavaScriptStart",
				"command="+command
				+", loc_param1="+loc_param1
				+", loc_param2="+loc_param2
				+", param1Min="+param1Min
				+", param2Min="+param2Min
			);

			// This resets the run to the first row. runJavaScript_returnedValue is left as it is.
			runJavaScript_currentLine=0;
			runJavaScript_command=command;
			runJavaScript_loc_param1=loc_param1;
			runJavaScript_loc_param2=loc_param2;
			runJavaScript_param1Min=param1Min;
			runJavaScript_param2Min=param2Min;
			runJavaScript_callbackFunction=callbackFunction;
			runJavaScript_finishFunction = finishFunction;

			paymentsFromWebCellsRunJavaScriptMain();

		}

		@JavascriptInterface
		public int paymentsFromWebCellsSize()
		{

			int returnedValue = 0;

			if (syncWeb.paymentsFromWebCells != null) {
				returnedValue = syncWeb.paymentsFromWebCells.size();
				syncWeb.logInfo("SyncWeb.paymentsFromWebCellsSize",
					"paymentsFromWebCells.size="+returnedValue);
			} else {
				syncWeb.logError("SyncWeb.paymentsFromWebCellsSize",
					"paymentsFromWebCells is null");
			}

			return returnedValue;
		}

		@JavascriptInterface
		public void paymentsFromWebClear()
		{

			if (syncWeb.paymentsFromWeb != null) {
				syncWeb.paymentsFromWeb.clear();
				syncWeb.logInfo("SyncWeb.paymentsFromWebClear", "cleared");
			} else {
				syncWeb.logError("SyncWeb.paymentsFromWebClear", "paymentsFromWeb is null");
			}

		}

		@JavascriptInterface
		public int paymentsFromWebCurrentPayment(int currentPaymentFromWeb) {

			int returnedValue = 0;

			if (syncWeb.paymentsFromWeb != null) {
				if (currentPaymentFromWeb>=0 && currentPaymentFromWeb<syncWeb.paymentsFromWeb.size()) {
					returnedValue = syncWeb.paymentsFromWeb.get(currentPaymentFromWeb).currentPayment;
				} else {
					syncWeb.logError("SyncWeb.paymentsFromWebCurrentPayment", "location="+currentPaymentFromWeb+", paymentsFromWeb.size="+syncWeb.paymentsFromWeb.size());
				}
			} else {
				syncWeb.logError("SyncWeb.paymentsFromWebCurrentPayment", "paymentsFromWeb is null");
			}

			return returnedValue;
		}

		@JavascriptInterface
		public double paymentsFromWebDiscountAmount(int currentPaymentFromWeb) {

			double returnedValue = 0;

			if (syncWeb.paymentsFromWeb != null) {
				if (currentPaymentFromWeb>=0 && currentPaymentFromWeb<syncWeb.paymentsFromWeb.size()) {
					returnedValue = syncWeb.paymentsFromWeb.get(currentPaymentFromWeb).discountAmount;
				} else {
					syncWeb.logError("SyncWeb.paymentsFromWebDiscountAmount", "location="+currentPaymentFromWeb+", paymentsFromWeb.size="+syncWeb.paymentsFromWeb.size());
				}
			} else {
				syncWeb.logError("SyncWeb.paymentsFromWebDiscountAmount", "paymentsFromWeb is null");
			}

			return returnedValue;
		}

		@JavascriptInterface
		public int paymentsFromWebNumOfPayments(int currentPaymentFromWeb) {

			int returnedValue = 0;

			if (syncWeb.paymentsFromWeb != null) {
				if (currentPaymentFromWeb>=0 && currentPaymentFromWeb<syncWeb.paymentsFromWeb.size()) {
					returnedValue = syncWeb.paymentsFromWeb.get(currentPaymentFromWeb).numOfPayments;
				} else {
					syncWeb.logError("SyncWeb.paymentsFromWebNumOfPayments", "location="+currentPaymentFromWeb+", paymentsFromWeb.size="+syncWeb.paymentsFromWeb.size());
				}
			} else {
				syncWeb.logError("SyncWeb.paymentsFromWebNumOfPayments", "paymentsFromWeb is null");
			}

			return returnedValue;
		}

		@JavascriptInterface
		public String paymentsFromWebPayTypeString(int currentPaymentFromWeb) {

			String returnedValue = "";

			if (syncWeb.paymentsFromWeb != null) {
				if (currentPaymentFromWeb>=0 && currentPaymentFromWeb<syncWeb.paymentsFromWeb.size()) {
					returnedValue = syncWeb.paymentsFromWeb.get(currentPaymentFromWeb).payTypeString;
				} else {
					syncWeb.logError("SyncWeb.paymentsFromWebPayTypeString", "location="+currentPaymentFromWeb+", paymentsFromWeb.size="+syncWeb.paymentsFromWeb.size());
				}
			} else {
				syncWeb.logError("SyncWeb.paymentsFromWebPayTypeString", "paymentsFromWeb is null");
			}

			return returnedValue;
		}

		@JavascriptInterface
		public double paymentsFromWebPaymentRealAmount(int currentPaymentFromWeb) {

			double returnedValue = 0;

			if (syncWeb.paymentsFromWeb != null) {
				if (currentPaymentFromWeb>=0 && currentPaymentFromWeb<syncWeb.paymentsFromWeb.size()) {
					returnedValue = syncWeb.paymentsFromWeb.get(currentPaymentFromWeb).realAmount;
				} else {
					syncWeb.logError("SyncWeb.paymentsFromWebPaymentRealAmount", "location="+currentPaymentFromWeb+", paymentsFromWeb.size="+syncWeb.paymentsFromWeb.size());
				}
			} else {
				syncWeb.logError("SyncWeb.paymentsFromWebPaymentRealAmount", "paymentsFromWeb is null");
			}

			return returnedValue;
		}

		@JavascriptInterface
		public String paymentsFromWebPaymentRemarks(int currentPaymentFromWeb) {

			String returnedValue="";

			if (syncWeb.paymentsFromWeb != null) {
				if (currentPaymentFromWeb>=0 && currentPaymentFromWeb<syncWeb.paymentsFromWeb.size()) {
					returnedValue = syncWeb.paymentsFromWeb.get(currentPaymentFromWeb).paymentRemarks;
				} else {
					syncWeb.logError("SyncWeb.paymentsFromWebPaymentRemarks", "location="+currentPaymentFromWeb+", paymentsFromWeb.size="+syncWeb.paymentsFromWeb.size());
				}
			} else {
				syncWeb.logError("SyncWeb.paymentsFromWebPaymentRemarks", "paymentsFromWeb is null");
			}

			return returnedValue;

		}

		// Encodes a value for use inside a JavaScript string literal
		private static String escapeJsString(String s) {
			StringBuilder sb = new StringBuilder(s.length());
			for (int i=0; i<s.length(); i++) {
				char c = s.charAt(i);
				switch (c) {
					case '\\': sb.append("\\\\"); break;
					case '\'': sb.append("\\'"); break;
					case '"': sb.append("\\\""); break;
					case '\n': sb.append("\\n"); break;
					case '\r': sb.append("\\r"); break;
					default:
						if (c < 0x20 || c=='<' || c=='>' || c=='&' || c=='%' || c=='\u2028' || c=='\u2029') {
							sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
						} else {
							sb.append(c);
						}
				}
			}
			return sb.toString();
		}





		@JavascriptInterface
		public int paymentsFromWebSize()
		{
			int retval = 0;

			if (syncWeb.paymentsFromWeb != null)
			{
				retval = syncWeb.paymentsFromWeb.size();
				syncWeb.logInfo("SyncWeb.paymentsFromWebSize", "paymentsFromWeb.size=" + retval);
			}
			else
			{
				syncWeb.logError("SyncWeb.paymentsFromWebSize", "paymentsFromWeb is null");
			}
			return retval;
		}

		@JavascriptInterface
		public String paymentsFromWebString(int paymentIndex, int stringIndex)
		{
			if (syncWeb.paymentsFromWeb != null)
			{
				if (paymentIndex>=0 && paymentIndex<syncWeb.paymentsFromWeb.size())
				{
					if (stringIndex == 1)
					{
						return syncWeb.paymentsFromWeb.get(paymentIndex).vendorId;
					}
					else if (stringIndex == 2)
					{
						return syncWeb.paymentsFromWeb.get(paymentIndex).vendorName;
					}
					else if (stringIndex == 3)
					{
						return syncWeb.paymentsFromWeb.get(paymentIndex).vendorCategoryId;
					}
					else if (stringIndex == 4)
					{
						return syncWeb.paymentsFromWeb.get(paymentIndex).vendorCategoryName;
					}
					else if (stringIndex == 5)
					{
						return syncWeb.paymentsFromWeb.get(paymentIndex).vendorSubcategoryId;
					}
					else if (stringIndex == 6)
					{
						return syncWeb.paymentsFromWeb.get(paymentIndex).vendorBranch;
					}
					else if (stringIndex == 7)
					{
						return syncWeb.paymentsFromWeb.get(paymentIndex).transactionCategoryId;
					}
					else if (stringIndex == 8)
					{
						return syncWeb.paymentsFromWeb.get(paymentIndex).vendorTransactionId;
					}
					else if (stringIndex == 9)
					{
						return syncWeb.paymentsFromWeb.get(paymentIndex).description;
					}
					else if (stringIndex == 10)
					{
						return syncWeb.paymentsFromWeb.get(paymentIndex).revenueGroupName;
					}
					else if (stringIndex == 11)
					{
						return syncWeb.paymentsFromWeb.get(paymentIndex).extraInfo;
					}
				}
				else
				{
					syncWeb.logError("SyncWeb.paymentsFromWebString", "location=" + paymentIndex + ", paymentsFromWeb.size=" + syncWeb.paymentsFromWeb.size());
				}
			}
			else
			{
				syncWeb.logError("SyncWeb.paymentsFromWebString", "paymentsFromWeb is null");
			}
			return "";
		}

		@JavascriptInterface
		public String paymentsFromWebVendorBranch(int location)
		{
			if (syncWeb.paymentsFromWeb != null)
			{
				if (location>=0 && location<syncWeb.paymentsFromWeb.size())
					return syncWeb.paymentsFromWeb.get(location).vendorBranch;
				else
					syncWeb.logError("SyncWeb.paymentsFromWebVendorBranch", "location=" + location + ", paymentsFromWeb.size=" + syncWeb.paymentsFromWeb.size());
			}
			else
			{
				syncWeb.logError("SyncWeb.paymentsFromWebVendorBranch", "paymentsFromWeb is null");
			}
			return "";
		}

		@JavascriptInterface
		public String paymentsFromWebVendorName(int location)
		{
			if (syncWeb.paymentsFromWeb != null)
			{
				if (location>=0 && location<syncWeb.paymentsFromWeb.size())
					return syncWeb.paymentsFromWeb.get(location).vendorName;
				else
				{
					syncWeb.logError("SyncWeb.paymentsFromWebVendorName", "location=" + location + ", paymentsFromWeb.size=" + syncWeb.paymentsFromWeb.size());
				}
			}
			else
			{
				syncWeb.logError("SyncWeb.paymentsFromWebVendorName", "paymentsFromWeb is null");
			}
			return "";
		}

		@JavascriptInterface
		public String postPage(String url)
		{
			String retval = "";

			try
			{
				syncWeb.prepareRequest();

				url = url.replace(syncWeb.urlPlaceholder, syncWeb.urlReplacement);

				retval = syncWeb.postRequest(url, syncWeb.postData, syncWeb.postOptions, syncWeb.postSettings);
			}
			catch (Exception e)
			{
				GeneralFunctions.logError("SyncWeb.postPage", e.toString());
			}
			return retval;
		}


		@JavascriptInterface
		public String postPageWithOKHttp(String url)
		{
			String retval = "";

			if (Build.VERSION.SDK_INT >= 9)
			{
				try
				{
					syncWeb.prepareRequest();

					url = url.replace(syncWeb.urlPlaceholder, syncWeb.urlReplacement);

					retval = OkHttpPoster.post(url, syncWeb.postData, syncWeb.postOptions, syncWeb.postSettings);
				}
				catch (Exception e)
				{
					GeneralFunctions.logError("SyncWeb.postPageWithOKHttp", e.toString());
				}
			}
			return retval;
		}


		@JavascriptInterface
		public String postPageWithUrlConnection(String url)
		{
			String retval = "";

			try
			{
				syncWeb.prepareRequest();

				url = url.replace(syncWeb.urlPlaceholder, syncWeb.urlReplacement);

				retval = syncWeb.postRequestWithUrlConnection(url, syncWeb.postData, syncWeb.postOptions, syncWeb.postSettings);
			}
			catch (Exception e)
			{
				GeneralFunctions.logError("SyncWeb.postPageWithUrlConnection", e.toString());
			}
			return retval;
		}


		@JavascriptInterface
		public int putCell(final int cellIndex, final int line, final String info1)
		{
			int retval = -1;

			try
			{
				if (syncWeb.paymentsFromWebCells!=null)
				{
					if (line>=0 && line<syncWeb.paymentsFromWebCells.size())
					{
						if (cellIndex>=0 && cellIndex<38)
						{
							syncWeb.paymentsFromWebCells.get(line).cells[cellIndex] = info1;
							retval = 0;
						}
						else
						{
							syncWeb.logError("SyncWeb.putCell", "wrong cellID " + cellIndex);
						}
					}
					else
					{
						retval = -3;
						syncWeb.logError("SyncWeb.putCell", "wrong line number " + line);
					}
				}
				else
				{
					retval = -2;
					syncWeb.logError("SyncWeb.putCell", "paymentsFromWebCells is null");
				}
			}
			catch (Exception e)
			{
				syncWeb.logError("SyncWeb.putCell", e.toString());
			}
			return retval;
		}


		@JavascriptInterface
		public void putPage(final String htmlPageText)
		{
			try
			{
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
				{
					syncWeb.fiSyncWebView.loadDataWithBaseURL(null, htmlPageText, "text/html", "UTF-8", null);
				}
				else
				{
					try
					{
						final PutPageRunnable cur = new PutPageRunnable(this, htmlPageText);
						syncWeb.runOnMainThread(cur);
					}
					catch (Exception e)
					{
						GeneralFunctions.logError("SyncWeb.putPage", e.toString());
					}
				}
			}
			catch (Exception e)
			{
				GeneralFunctions.logError("SyncWeb.putPage", e.toString());
			}
		}


		@JavascriptInterface
		public void putPageWithBaseURL(final String baseURL, final String htmlPageText)
		{
			try
			{
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
				{
					syncWeb.fiSyncWebView.loadDataWithBaseURL(baseURL, htmlPageText, "text/html", "UTF-8", null);
				}
				else
				{
					try
					{
						final PutPageWithBaseUrlRunnable cur = new PutPageWithBaseUrlRunnable(this, baseURL, htmlPageText);
						syncWeb.runOnMainThread(cur);
					}
					catch (Exception e)
					{
						GeneralFunctions.logError("SyncWeb.putPageWithBaseURL", e.toString());
					}
				}
			}
			catch (Exception e)
			{
				GeneralFunctions.logError("SyncWeb.putPageWithBaseURL", e.toString());
			}
		}


        @JavascriptInterface
		public void refreshDrawableState()
		{
			try
			{
				syncWeb.fiSyncWebView.refreshDrawableState();
			}
			catch (Throwable t)
			{
				syncWeb.logError("SyncWeb.refreshDrawableState", "e=" + t.toString());
			}
        }

        @JavascriptInterface
		public void removeAllCookie()
		{
			try
			{
				CookieSyncManager.createInstance(syncWeb.fiSyncWebView.getContext());
				final CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				cookieManager.removeAllCookie();
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD)
				{
					CookieSyncManager.getInstance().sync();
				}
				syncWeb.logInfo("SyncWeb.removeAllCookie", "going to sleep");
				android.os.SystemClock.sleep(2000); // Wait two seconds
	        }
	        catch (Exception e)
	        {
				syncWeb.logError("SyncWeb.removeAllCookie", ", e=" + e.toString());
	        }
	        catch (Throwable t)
	        {
	        	syncWeb.logError("SyncWeb.removeAllCookie", "t=" + t.toString());
	        }
        }


		@JavascriptInterface
		public int removeLine(final int line)
		{
			int retval = -1;

			if (syncWeb.paymentsFromWebCells!=null)
			{
				try
				{
					syncWeb.paymentsFromWebCells.remove(line);
					retval = 0;
				}
				catch (Exception e)
				{
					retval = -2;
					syncWeb.logError("SyncWeb.removeLine", "e=" + e.toString());
				}
			}
			return retval;
		}


        @JavascriptInterface
		public void removeSessionCookie()
        {
			try
			{
				CookieSyncManager.createInstance(syncWeb.fiSyncWebView.getContext());
				final CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				cookieManager.removeSessionCookie();
				cookieManager.removeAllCookie();
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD)
				{
					CookieSyncManager.getInstance().sync();
				}
				syncWeb.logInfo("SyncWeb.removeSessionCookie", "going to sleep");
				android.os.SystemClock.sleep(2000); // Wait two seconds
	        }
	        catch (Exception e)
	        {
				syncWeb.logError("SyncWeb.removeSessionCookie", ", e=" + e.toString());
	        }
	        catch (Throwable t)
	        {
	        	syncWeb.logError("SyncWeb.removeSessionCookie", ", t=" + t.toString());
	        }
        }

        @JavascriptInterface
		public void reportJavaError(String message, String url, int line)
		{
			syncWeb.logError("SyncWeb.reportJavaError", "url=" + url + ", message=" + message + ", lineNumber=" + line);
		}


		@JavascriptInterface
		public void reportProblem(int errorNumber)
		{
		}


		// Function you can use in JavaScript:
		@JavascriptInterface
		public void reportProgress(int code, int numericParam)
		{
			reportProgress2(code, numericParam, 0);
		}


		// Function you can use in JavaScript:
		@JavascriptInterface
		public void reportProgress2(int code, int numericParam1, int numericParam2)
		{
			String message;

			syncWeb.logInfo("SyncWeb.reportProgress2", "progressCode=" + code + ", numericParam1=" + numericParam1 + ", numericParam2=" + numericParam2);

			message = getComplexString(code, numericParam1, numericParam2);
			if (message.length() > 0)
			{
				syncWeb.showProgressMessage(message);
			}
		}


		// Function you can use in JavaScript:
		@JavascriptInterface
		public void reportProgressR(String stringIdentifier)
		{
			String message = "";

			try
			{
				if (stringIdentifier.equalsIgnoreCase( "in_order_to_import_data_from_this_source_you_need_to_download_a_new_version" ))
				{
					message = Strings.get(1869);
				}
				else
				{
					message = getStringResource( stringIdentifier );
				}
			}
			catch (Exception e)
			{
				syncWeb.logError("SyncWeb.reportProgressR", "e=" + e.toString());
			}

			if (message == null)
			{
				message = "";
			}

			if (message.length() > 0)
			{
				syncWeb.showProgressMessage(message);
			}
		}


		// Function you can use in JavaScript:
		// "XXX" in the resource string is replaced with param.
		@JavascriptInterface
		public void reportProgressR2(String stringIdentifier, String param)
		{
			String message = "";

			try
			{
				message = getStringResource( stringIdentifier );
				message = message.replace("XXX", param);
			}
			catch (Exception e)
			{
				syncWeb.logError("SyncWeb.reportProgressR2", "e=" + e.toString());
			}

			if (message == null)
			{
				message = "";
			}

			if (message.length() > 0)
			{
				syncWeb.showProgressMessage(message);
			}
		}


		// Function you can use in JavaScript:
		@JavascriptInterface
		public void reportProgressZ(int stringID)
		{
			String message = "";

			try
			{
				message = Strings.get(stringID);
			}
			catch (Exception e)
			{
				syncWeb.logError("SyncWeb.reportProgressZ", "e=" + e.toString());
			}

			if (message == null)
			{
				message = "";
			}

			if (message.length() > 0)
			{
				syncWeb.showProgressMessage(message);
			}
		}


		// Function you can use in JavaScript:
		@JavascriptInterface
		public void reportProgressZ2(int stringID, String param)
		{
			String message = getStringResourceZ2(stringID, param);

			if (message.length() > 0)
			{
				syncWeb.showProgressMessage(message);
			}
		}


		// Function you can use in JavaScript:
		@JavascriptInterface
		public void reportString(String message)
		{
			syncWeb.showProgressMessage(message);
		}


		@JavascriptInterface
		public void resetExtraHeaders()
		{
			syncWeb.extraHeaders = new HashMap<String,String>();
		}


		// Negates the amount of every payment received so far.
		// This is not a getter: it changes the state!
		@JavascriptInterface
		public void reverseRealPaymentAmount()
		{
			if (syncWeb.paymentsFromWeb != null)
			{
				int plusToMinus = 0;
				int minusToPlus = 0;
				int equalZero = 0;

				for (int i = 0; i < syncWeb.paymentsFromWeb.size(); ++i)
				{
					if (syncWeb.paymentsFromWeb.get(i).amount > 0)
					{
						++plusToMinus;
					}
					else if (syncWeb.paymentsFromWeb.get(i).amount < 0)
					{
						++minusToPlus;
					}
					else
					{
						++equalZero;
					}

					syncWeb.paymentsFromWeb.get(i).amount = -syncWeb.paymentsFromWeb.get(i).amount;
				}

				syncWeb.logInfo("SyncWeb.reverseRealPaymentAmount", "paymentsFromWeb.size()=" + syncWeb.paymentsFromWeb.size() + ", plusToMinus=" + plusToMinus + ", minusToPlus=" + minusToPlus + ", equalZero=" + equalZero);
			}
			else
			{
				syncWeb.logError("SyncWeb.reverseRealPaymentAmount", "paymentsFromWeb is null");
			}
		}


		@JavascriptInterface
		public int runJavaScript_getcurrentLine()
		{
			syncWeb.logInfo("SyncWeb.runJavaScript_getcurrentLine", "runJavaScript_currentLine=" + runJavaScript_currentLine);
			return runJavaScript_currentLine;
		}


		// Function you can use in JavaScript:
		@JavascriptInterface
		public int saveData()
		{
			return saveDataDirection(true);
		}


		@JavascriptInterface
		public int saveDataDirection(boolean goodnow)
		{
			return saveDataDirectionE(goodnow, 1, "", (short) 20);
		}




   @JavascriptInterface
   public int saveDataDirectionE(boolean direction, int mode, String details, short source) {
      this.syncWeb.logInfo("SyncWeb.saveDataDirection", "financeInstitute=" + this.syncWeb.financeInstitute + ", direction=" + direction);
      Short emptyShort = (short) 0;
      String paymentsWithoutCategory = "";
      int vendorsFound = 0;
      int newVendorsCounter = 0;
      int vendorEmptyCounter = 0;
      int newVendorsNotSavedCounter = 0;
      int vendorsPrivateCategoryFound = 0;
      int categoriesFoundCounter = 0;
      int paymentsFoundCounter = 0;
      int approvedPaymentsCounter = 0;
      int balancesCreatedCounter = 0;
      int balancesFoundCounter = 0;
      int newActionsNotSavedCounter = 0;
      int balancesCreationErrorCounter = 0;
      int balancesSameDateCounter = 0;
      int newActionsCounter = 0;
      int paymentsWithWrongAcc = 0;
      int paymentsWithWrongDate = 0;
      // When dataFromWebOption is 3, nothing is saved, but the summary, progress report and result
      // fields below still run with every counter at zero.
      if (this.syncWeb.dataFromWebOption != 3L) {
         if (this.syncWeb.paymentsFromWeb != null) {
            ActionDatabaseAdapter classifier = new ActionDatabaseAdapter(this.syncWeb.context);
            classifier.open();
            long accountId = this.syncWeb.accountId;
            short accountType = this.syncWeb.serviceType;
            VendorsAdapter vendors = new VendorsAdapter(this.syncWeb.context);
            CategoryDatabaseAdapter categoryNames = new CategoryDatabaseAdapter(this.syncWeb.context);
            PaymentsAdapter actionDao = new PaymentsAdapter(this.syncWeb.context);
            BalanceStore balanceDao = new BalanceStore(this.syncWeb.context);
            AccountsDatabaseAdapter accountDb = new AccountsDatabaseAdapter(this.syncWeb.context);
            vendors.setDatabase(classifier.database);
            categoryNames.setDatabase(classifier.database);
            actionDao.setDatabase(classifier.database);
            balanceDao.setDatabase(classifier.database);
            accountDb.setDatabase(classifier.database);
            ExternalImportsHistory actionStore = new ExternalImportsHistory(this.syncWeb.context);
            actionStore.setDatabase(classifier.database);
            // Mode 2 records the fixed institute 10001 in the sync log instead of the session's
            // financeInstitute.
            long institute = mode == 2 ? 10001L : this.syncWeb.financeInstitute;
            // One sync log row covers the whole run. Its id is stamped on every inserted action
            // and updated with the totals after the loop, but only if it is positive.
            long syncLogId = actionStore.insertImport(true, GeneralFunctions.now(), (short) mode, accountId, institute, this.syncWeb.syncOrigin, 516, details);
            int count = this.syncWeb.paymentsFromWeb.size();
            // Holds one slot per payment position, storing the existing row each position matched.
            // A zero means no match, so an earlier payment that consumed a row cannot hand it to a
            // later one.
            long[] matchedRowIds = new long[count];
            int step;
            int index;
            // True walks the list from first to last, and false walks from last to first. Both the
            // duplicate scan and the progress value depend on which way the loop runs.
            if (direction) {
               index = 0;
               step = 1;
            } else {
               index = this.syncWeb.paymentsFromWeb.size() - 1;
               step = -1;
            }

            long lastProgressTime = 0L;
            int previousIndex = -1;
            Cursor balanceCursor = null;
            int writtenPayments = 0;
            for (; this.forFinished(direction, index); index += step) {
               if (this.syncWeb.cancelled) {
                  break;
               }

               // Progress updates are throttled to one per 200 ms. Failures from the progress bar
               // are ignored so they cannot stop the import.
               if (this.syncWeb.progressBar != null && lastProgressTime + 200L < GeneralFunctions.now()) {
                  int progress;
                  if (direction) {
                     progress = index;
                  } else {
                     // When walking backwards, progress counts up as the index falls. For example,
                     // with 50 payments, index 49 gives 1.
                     progress = this.syncWeb.paymentsFromWeb.size() - index;
                  }

                  if (progress < 0) {
                     progress = 0;
                  }

                  try {
                     this.syncWeb.progressBar.setProgress(progress);
                  } catch (Exception e) {
                  }

                  lastProgressTime = GeneralFunctions.now();
               }

               PaymentRecord payment = (PaymentRecord) this.syncWeb.paymentsFromWeb.get(index);
               // For account type 3, a missing payment time is derived from the transaction time.
               // With an offset of 0 or less, the transaction time is used as is.
               if (this.syncWeb.serviceType == 3 && payment.paymentTime <= 0L) {
                  if (payment.paymentMonthOffset <= 0) {
                     payment.paymentTime = payment.actionTime;
                  } else {
                     int day = GeneralFunctions.getDay(payment.actionTime);
                     int month = GeneralFunctions.getMonth(payment.actionTime) - 1;
                     int year = GeneralFunctions.getYear(payment.actionTime);
                     // getMonth is shifted down by one before makeDate, so an offset of 1 keeps
                     // the transaction's month. For example, a transaction in March with offset 2
                     // gets a payment date in April.
                     payment.paymentTime = GeneralFunctions.makeDate(day, month + payment.paymentMonthOffset - 1, year);
                  }
               }

               // Payments without both a positive transaction time and a positive payment time are
               // only counted as wrong-date. They also never become the previous payment for
               // balance creation.
               if (payment.actionTime > 0L && payment.paymentTime > 0L) {
                  accountId = payment.accountId;
                  short paymentAccountType;
                  // A positive account id on the payment takes precedence. Otherwise the session
                  // account and its type are used.
                  if (accountId > 0L) {
                     paymentAccountType = accountDb.findAccountType(accountId);
                  } else {
                     accountId = this.syncWeb.accountId;
                     paymentAccountType = this.syncWeb.serviceType;
                  }

                  if (accountId > 0L) {
                     String actionsTable = GeneralFunctions.getActionsTableName(accountId);
                     String balancesTable = GeneralFunctions.getBalancesTableName(accountId);
                     String vendorName = payment.vendorName;
                     long vendorCategory;
                     long vendorId;
                     if (vendorName != null && vendorName.length() > 0) {
                        vendorId = vendors.findIdByName(payment.vendorName);
                        if (vendorId == 0L) {
                           vendorId = this.createNewVendor(payment, vendors, (short) 0, syncLogId);
                           if (vendorId > 0L) {
                              newVendorsCounter++;
                           } else {
                              newVendorsNotSavedCounter++;
                              this.syncWeb.logError("SyncWeb.saveDataDirection", "vendorID=" + vendorId);
                           }

                           // A vendor created just now has no category of its own, so 0 is passed
                           // on.
                           vendorCategory = 0L;
                        } else {
                           vendorsFound++;
                           try {
                              vendorCategory = vendors.getDefaultCategory(vendorId);
                              if (vendorCategory > 0L) {
                                 vendorsPrivateCategoryFound++;
                              }
                           } catch (Exception e) {
                              GeneralFunctions.logWarning("SyncWeb.saveDataDirection", e.toString());
                              vendorCategory = 0L;
                           }
                        }
                     } else {
                        vendorEmptyCounter++;
                        vendorId = 0L;
                        vendorCategory = 0L;
                     }

                     long transactionTime = payment.actionTime;
                     long transactionDay = GeneralFunctions.millisToDateNum(transactionTime);
                     double amount = payment.actionAmount;
                     long currencyId = payment.currencyId;
                     short paymentMethod = payment.paymentMethod;
                     // Negative payment methods are clamped to 0.
                     if (paymentMethod <= 0) {
                        paymentMethod = 0;
                     }

                     String timeZoneId = "";
                     int offset;
                     try {
                        TimeZone zone = TimeZone.getDefault();
                        timeZoneId = zone.getID();
                        if (timeZoneId == null) {
                           timeZoneId = "";
                        }

                        offset = zone.getOffset(transactionTime);
                     } catch (Throwable e) {
                        offset = 0;
                     }

                     short periodType = (short) AppGlobals.defaultPeriodType;
                     long periodStart = payment.periodStart;
                     long rangeEnd;
                     long rangeStart;
                     long periodEnd;
                     // An explicit period on the payment wins only when both ends are positive and
                     // the end is not before the start. Such a period is stored as type 6.
                     if (periodStart > 0L && (periodEnd = payment.periodEnd) > 0L && periodEnd >= periodStart) {
                        rangeStart = GeneralFunctions.toDateNumber(periodStart);
                        rangeEnd = GeneralFunctions.toDateNumber(payment.periodEnd);
                        periodType = 6;
                     } else {
                        long rangeFrom;
                        long rangeTo;
                        // Only period types 7 and 8 pass a from/to range to getCurrencyRange. Every
                        // other type passes zeros.
                        if (periodType != 7 && periodType != 8) {
                           rangeFrom = 0L;
                           rangeTo = 0L;
                        } else if (payment.numOfPayments <= 1) {
                           rangeFrom = payment.paymentTime;
                           rangeTo = rangeFrom;
                        } else {
                           int day = GeneralFunctions.getDay(payment.actionTime);
                           int month = GeneralFunctions.getMonth(payment.actionTime) - 1;
                           int year = GeneralFunctions.getYear(payment.actionTime);
                           // The range spans paymentsCount months, starting from the transaction's
                           // month. For example, a transaction on 10 March with 3 payments ends on
                           // 10 May.
                           rangeTo = GeneralFunctions.makeDate(day, month + payment.numOfPayments - 1, year);
                           rangeFrom = transactionTime;
                        }

                        unnamed.LongRange range = GeneralFunctions.getCurrencyRange(periodType, transactionDay, 0L, 0L, rangeFrom, rangeTo);
                        rangeStart = range.start;
                        rangeEnd = range.end;
                        periodStart = GeneralFunctions.rangeBoundToMillis(rangeStart, "", false);
                        periodEnd = GeneralFunctions.rangeBoundToMillis(range.end, "", true);
                     }

                     Double rate = AppGlobals.defaultExchangeRate;
                     String notes = payment.remarks;
                     if (notes == null) {
                        notes = "";
                     }

                     String description = payment.description == null ? "" : payment.description;
                     boolean hasForeignAmount = payment.discountAmount != 0.0 || payment.discountPercentage != 0.0;
                     boolean hasPerson = payment.personId > 0L;
                     boolean hasProject = payment.projectId > 0L;
                     unnamed.ActionFlags actionContext = new unnamed.ActionFlags(false, false, hasPerson, hasProject, false, hasForeignAmount, payment.pending, false, (short) 0);
                     boolean isRegularAccount = paymentAccountType != 3;
                     // This is makeDate for day 1, month 0, 1970. It is subtracted from the match
                     // window below and warned about when it lies more than 12 hours (43200000 ms)
                     // from zero.
                     long timeInterval = GeneralFunctions.makeDate(1, 0, 1970);
                     if (Math.abs(timeInterval) > 43200000L) {
                        GeneralFunctions.logWarning("SyncWeb.saveDataDirection", "timeInterval=" + timeInterval);
                     }

                     long paymentTime = payment.paymentTime;
                     // Existing actions are searched from 11 hours (39600000 ms) before to 13
                     // hours (46800000 ms) after the payment time, after shifting by timeInterval.
                     // Card number, bank reference and currency must also fit.
                     Cursor matches = actionDao.findMatchingActions(isRegularAccount, actionsTable, paymentTime, paymentTime - timeInterval + -39600000L, paymentTime - timeInterval + 46800000L, payment.cardNumber, payment.bankReference, payment.currencyId, true, true);
                     long matchedActionId = 0L;
                     long matchedRowId = 0L;
                     short verificationStatus = 0;
                     boolean matched = false;
                     // take the first row that no earlier payment has claimed
                     while (!matches.isAfterLast() && !matched) {
                        long rowId = matches.getLong(0);
                        boolean duplicate = false;
                        if (direction) {
                           for (int j = 0; j < index && !duplicate; j++) {
                              if (matchedRowIds[j] == rowId) {
                                 duplicate = true;
                              }
                           }
                        } else {
                           for (int j = count - 1; j > index && j > 0 && !duplicate; j--) {
                              if (matchedRowIds[j] == rowId) {
                                 duplicate = true;
                              }
                           }
                        }

                        if (duplicate) {
                           matches.moveToNext();
                           continue;
                        }

                        // The claim is recorded at this payment's own position. That way the
                        // forward scan over lower positions, or the backward scan over higher
                        // ones, sees it.
                        matchedRowIds[index] = rowId;
                        verificationStatus = matches.getShort(4);
                        matchedActionId = matches.getLong(2);
                        matchedRowId = rowId;
                        matched = true;
                     }

                     matches.close();
                     if (payment.categoryId <= 0L && payment.categoryName != null && payment.categoryName.length() > 0) {
                        payment.categoryId = categoryNames.findIdByName(payment.categoryName);
                     }
                     if (payment.categoryId > 0L) {
                        categoriesFoundCounter++;
                     } else {
                        // Each uncategorized payment adds a URL-encoded
                        // "webId,description,vendorName" followed by an encoded newline. This list
                        // is appended to the end of the summary.
                        paymentsWithoutCategory = paymentsWithoutCategory + GeneralFunctions.urlEncode(payment.webId + "," + payment.description + "," + payment.vendorName) + "%0A";
                     }

                     if (matched) {
                        paymentsFoundCounter++;
                        // Only statuses 0 and 1 are advanced, to 2 and 3 respectively. Any other
                        // status leaves the matched row untouched.
                        if (verificationStatus == 0 || verificationStatus == 1) {
                           int updated = actionDao.updateBankVerificationStatus(actionsTable, matchedRowId, verificationStatus == 0 ? (short) 2 : (short) 3, payment.bankReference);
                           if (updated > 0) {
                              approvedPaymentsCounter++;
                           }

                           // Exactly one row is expected to change. Zero or several rows are
                           // logged, but a count above zero is still counted as approved.
                           if (updated != 1) {
                              this.syncWeb.logError("SyncWeb.saveDataDirection", "updateBankVerificationStatus=" + updated);
                           }
                        }

                        if (vendorId > 0L && matchedActionId > 0L) {
                           Cursor actionCursor = classifier.fetchAction(matchedActionId);
                           // The update happens only when column 7 of the existing action is not
                           // positive, so a positive value already stored there is kept.
                           if (!actionCursor.isAfterLast() && actionCursor.getLong(7) <= 0L) {
                              int vendorUpdate = classifier.updateVendor(matchedActionId, vendorId);
                              if (vendorUpdate != 1) {
                                 this.syncWeb.logError("SyncWeb.saveDataDirection", "updateVendorIDExistingAction=" + vendorUpdate);
                              }
                           }

                           actionCursor.close();
                        }
                     } else {
                        int month = GeneralFunctions.getMonth(transactionTime);
                        int year = GeneralFunctions.getYear(transactionTime);
                        long bankDay = GeneralFunctions.millisToDateNum(payment.bankTime);
                        // Actions inserted here are written with the sync log id and source. Their
                        // fields must stay in step with the ActionRecord built below, because that
                        // record is what gets queued for sync.
                        long actionId = classifier.insertAction(transactionTime, amount, "", currencyId, accountId, paymentMethod, vendorId, (short) 0, 0.0, 0.0, periodType, periodStart, periodEnd, actionContext.value, "",
                              "", "", emptyShort, rate, year, month, payment.discountPercentage, (short) 1, (short) 3, payment.exchangeTimingType, payment.exchangeRateId,
                              payment.bankTime, payment.exchangeRate, payment.exchangeInterval, notes, syncLogId, source, payment.discountAmount, payment.discountCurrencyId, 0L, 0L, "", "", 0L,
                              payment.personalFields, transactionDay, rangeStart, rangeEnd, bankDay, offset, timeZoneId, false, 2);
                        if (actionId > 0L) {
                           new ArrayList<>();
                           ArrayList persons = new ArrayList<>();
                           ArrayList emptyProjects = new ArrayList<>();
                           newActionsCounter++;
                           // matchedRowIds is passed on so the payment rows written for this
                           // action can take part in the same duplicate bookkeeping.
                           WritePaymentsResult paymentsResult = this.saveDataDirectionE_writePayments(index, paymentAccountType, actionsTable, payment, actionId, amount, "", accountId, currencyId, actionContext,
                                 description, matchedRowIds);
                           writtenPayments += paymentsResult.count;
                           String paymentsJson = "" + GeneralFunctions.toJsonArray("actionPayments", paymentsResult.sql);
                           ArrayList categories = this.saveDataDirectionE_writeCategory(actionId, amount, vendorCategory, payment.categoryId);
                           if (hasPerson) {
                              persons = this.saveDataDirectionE_writePerson(actionId, payment.personId);
                           }

                           ArrayList projects = hasProject ? this.saveDataDirectionE_writeProject(actionId, payment.projectId) : emptyProjects;
                           ActionData record = new ActionData(actionId, transactionTime, amount, "", currencyId, accountId, paymentMethod, vendorId, (short) 0, 0.0, 0.0, periodType, periodStart, periodEnd,
                                 actionContext.value, "", "", "", emptyShort, rate, year, month, payment.discountPercentage, (short) 1, (short) 3, payment.exchangeTimingType,
                                 payment.exchangeRateId, payment.bankTime, payment.exchangeRate, payment.exchangeInterval, notes, syncLogId, source, payment.discountAmount, payment.discountCurrencyId, 0L, 0L, "",
                                 "", 0L, payment.personalFields, transactionDay, rangeStart, rangeEnd, bankDay, offset, timeZoneId, categories, persons, projects, 2);
                           // The message is built from the record rather than re-read from the
                           // database. The record and the insert must therefore carry the same
                           // values.
                           String message = ActionDatabaseAdapter.buildActionXml(this.syncWeb.context, 1, record, paymentsJson, GeneralFunctions.getDeviceId(), actionId, AppGlobals.pid);
                           CloudSync.runTriggersForRecord(this.syncWeb.context, message, record);
                        } else {
                           newActionsNotSavedCounter++;
                           this.syncWeb.logInfo("SyncWeb.saveDataDirection", "action not saved. i=" + index);
                        }
                     }

                     // a balance is created for the previous payment's day when this payment is later
                     if (previousIndex >= 0) {
                        PaymentRecord previousPayment = (PaymentRecord) this.syncWeb.paymentsFromWeb.get(previousIndex);
                        long previousTime = previousPayment.paymentTime;
                        if (previousTime < payment.paymentTime) {
                           if (previousPayment.balanceType == 1) {
                              // Balances are searched over the 24 hours starting at the previous
                              // payment time, inclusive of both ends.
                              long dayEnd = 86400000L + previousTime - 1L;
                              try {
                                 balanceCursor = balanceDao.fetchForDateRange(balancesTable, previousTime, dayEnd);
                              } catch (Exception e) {
                                 GeneralFunctions.logWarning("SyncWeb.saveDataDirection", e.toString());
                              }

                              if (balanceCursor != null) {
                                 balanceCursor.moveToFirst();
                                 boolean balanceFound = false;
                                 // The loop only detects whether the cursor has any row. An empty
                                 // cursor is already after last once moved to first.
                                 while (!balanceCursor.isAfterLast()) {
                                    balanceCursor.moveToNext();
                                    balanceFound = true;
                                 }

                                 balanceCursor.close();
                                 if (balanceFound) {
                                    balancesFoundCounter++;
                                 } else {
                                    long previousDay = GeneralFunctions.millisToDateNum(previousPayment.paymentTime);
                                    // The balance takes the previous payment's own time, day and
                                    // balance figure, not this payment's.
                                    long balanceId = balanceDao.createBalance(true, accountId, balancesTable, previousPayment.paymentTime, previousDay, previousPayment.balance, (short) 2, "");
                                    if (balanceId <= 0L) {
                                       balancesCreationErrorCounter++;
                                       this.syncWeb.logError("SyncWeb.saveDataDirection",
                                             "balance not created. balancesTableName=" + balancesTable
                                             + ", balanceCreate=" + balanceId);
                                    } else {
                                       balancesCreatedCounter++;
                                    }
                                 }
                              }
                           }
                        } else {
                           // Equal or earlier times create no balance, because only a later
                           // payment closes off the previous one's day.
                           balancesSameDateCounter++;
                           this.syncWeb.logInfo("SyncWeb.saveDataDirection",
                                 "prev_paymentFromWeb.paymentTime=" + GeneralFunctions.formatDateTime(previousPayment.paymentTime)
                                 + ", paymentFromWeb.paymentTime=" + GeneralFunctions.formatDateTime(payment.paymentTime));
                        }
                     }

                     // Updated only for payments that had valid dates and a usable account.
                     previousIndex = index;
                  } else {
                     paymentsWithWrongAcc++;
                  }
               } else {
                  paymentsWithWrongDate++;
               }
            }

            if (syncLogId > 0L) {
               ArrayList payments = this.syncWeb.paymentsFromWeb;
               actionStore.updateCounts(true, syncLogId, payments != null ? payments.size() : 0, newVendorsCounter, newActionsCounter, writtenPayments, approvedPaymentsCounter, balancesCreatedCounter, balancesFoundCounter);
            }

            // accountId here is the one from the last payment that passed the date and account
            // checks, or the session account if none did.
            accountDb.updateLastSync(accountId, GeneralFunctions.now());
            AppGlobals.dataChanged = true;
            if (newActionsCounter > 0) {
               this.actionsAdded(accountId, newActionsCounter);
            }

            // Balances are recalculated only when an action was added or matched. Errors during
            // recalculation are swallowed so the summary and results are still produced.
            if (newActionsCounter > 0 || paymentsFoundCounter > 0) {
               try {
                  if (accountId != this.syncWeb.accountId) new PaymentRecorder().recalculateAllPayments(Boolean.FALSE, accountId, 0L, accountDb, actionDao, this.syncWeb.context, null, 0, 100, -1L, -1L, false);
                  new PaymentRecorder().recalculateAllPayments(Boolean.FALSE, this.syncWeb.accountId, 0L, accountDb, actionDao, this.syncWeb.context, null, 0, 100, -1L, -1L, false);
               } catch (Throwable e) {
               }
            }
         } else {
            this.syncWeb.logError("SyncWeb.saveDataDirection", "paymentsFromWeb is null, dataFromWebOption=" + this.syncWeb.dataFromWebOption);
         }
      }

      // Reported on every call, including the skipped and null-list cases.
      this.reportProgress2(21, newActionsCounter, newVendorsCounter);
      if (newActionsCounter > 0) {
         GeneralFunctions.trackEvent("50", this.syncWeb.context, 1, 0);
      }

      this.syncWeb.newActionsTotal += newActionsCounter;
      String wrongAccText;
      if (paymentsWithWrongAcc > 0) {
         wrongAccText = ", paymentsWithWrongAcc=" + paymentsWithWrongAcc;
         GeneralFunctions.logWarning("SyncWeb.saveDataDirection", "financeInstitute=" + this.syncWeb.financeInstitute + wrongAccText);
      } else {
         wrongAccText = "";
      }

      // Separator spacing and key names in this text are kept as written, since the text is both
      // logged and passed on to SyncWeb.
      String summary = "newActionsCounter=" + newActionsCounter + ", newActionsNotSavedCounter=" + newActionsNotSavedCounter + ",paymentsFoundCounter=" + paymentsFoundCounter
            + ", vendorEmptyCounter=" + vendorEmptyCounter + ", newVendorsCounter=" + newVendorsCounter + ", newVendorsNotSavedCounter" + newVendorsNotSavedCounter
            + ", vendorsFound=" + vendorsFound + ", vendorsPrivateCategoryFound=" + vendorsPrivateCategoryFound + ", approvedPaymentsCounter=" + approvedPaymentsCounter
            + ", paymentsWithWrongDate=" + paymentsWithWrongDate + wrongAccText + ", CategoriesFoundCounter=" + categoriesFoundCounter + ", balancesCreatedCounter="
            + balancesCreatedCounter + ", balancesSameDateCounter=" + balancesSameDateCounter + ", balancesFoundCounter=" + balancesFoundCounter
            + ", balancesCreationErrorCounter=" + balancesCreationErrorCounter + "%0A" + paymentsWithoutCategory;
      this.syncWeb.logInfo("SyncWeb.saveDataDirection", summary);
      SyncWeb.setSaveMessage(this.syncWeb, summary);
      this.updateTextView_paymentsApprove(approvedPaymentsCounter);
      this.syncWeb.countOne = newActionsCounter;
      this.syncWeb.countTwo = newVendorsCounter;
      this.syncWeb.countThree = approvedPaymentsCounter;
      // Always returns 0. The outcome is handed back only through the counters stored on syncWeb.
      return 0;
   }


    /**
     * Copies the rows of the "actions" table in syncWeb.database into the local database through
     * actClassifier, together with their vendors and related records. Results are reported through
     * syncWeb.addedActions and syncWeb.addedVendors. The return value is always 0, and
     * failedRecords is always reset to 0.
     */
    @JavascriptInterface
    public int saveDataHandWallet(int dbNo, String userName, short probability)
    {
        int actionCount;
        int vendorCount;

        // Both are required. idMapper translates the account and currency ids, and importSource is
        // checked again before related records are read. If either is null the counts are zero and
        // nothing is written.
        if ((syncWeb.idConverter != null) && (syncWeb.importFormat != null))
        {   Cursor oneCursor = null;
            // A failing query leaves the cursor null, so the method reports zero counts instead of
            // throwing back into the page script.
            try
            {   oneCursor = syncWeb.database.rawQuery("SELECT * FROM actions", null);
            }
            catch (Exception E)
            {   // do nothing..
            }

            if (oneCursor != null)
            {   ActionDatabaseAdapter actClassifier = new ActionDatabaseAdapter(syncWeb.context);
                // The record factory, action table and account table share actClassifier.database,
                // so all writes go through one connection.
                actClassifier.open();
                VendorsAdapter recordFactory = new VendorsAdapter(syncWeb.context);
                recordFactory.setDatabase(actClassifier.database);
                PaymentsAdapter actionTable = new PaymentsAdapter(syncWeb.context);
                actionTable.setDatabase(actClassifier.database);
                AccountsDatabaseAdapter accountTable = new AccountsDatabaseAdapter(syncWeb.context);
                accountTable.setDatabase(actClassifier.database);

                // getColumnIndex returns -1 for a column the source table lacks. Indices checked
                // for >= 0 below may be absent; the others are read without that check.
                int ixRecordId          = oneCursor.getColumnIndex("_id");
                int ixActionTime        = oneCursor.getColumnIndex("actionTime");
                int ixLocalActionTime   = oneCursor.getColumnIndex("l_actionTime");
                int ixAmount            = oneCursor.getColumnIndex("amount");
                int ixCurrencyId        = oneCursor.getColumnIndex("currencyID");
                int ixAccountId         = oneCursor.getColumnIndex("accountID");
                int ixPayTypeId         = oneCursor.getColumnIndex("payTypeID");
                int ixVendorId          = oneCursor.getColumnIndex("vendorID");
                int ixProbability       = oneCursor.getColumnIndex("categorizeProbability");
                int ixLocationSource    = oneCursor.getColumnIndex("locationSource");
                int ixLatitude          = oneCursor.getColumnIndex("latitude");
                int ixLongitude         = oneCursor.getColumnIndex("longitude");
                int ixConsumptionPolicy = oneCursor.getColumnIndex("consumptionPolicy");
                int ixStartConsumption  = oneCursor.getColumnIndex("startConsumption");
                int ixEndConsumption    = oneCursor.getColumnIndex("endConsumption");
                int ixLocalStart        = oneCursor.getColumnIndex("l_startConsumption");
                int ixLocalEnd          = oneCursor.getColumnIndex("l_endConsumption");
                int ixChildIndication   = oneCursor.getColumnIndex("childIndication");
                int ixDescription       = oneCursor.getColumnIndex("description");
                int ixInvoice           = oneCursor.getColumnIndex("invoice");
                int ixReceipt           = oneCursor.getColumnIndex("receipt");
                int ixDeliveryNote      = oneCursor.getColumnIndex("deliveryNote");
                int ixVatPolicy         = oneCursor.getColumnIndex("VATPolicy");
                int ixVatPercent        = oneCursor.getColumnIndex("VATPer");
                int ixTaxYear           = oneCursor.getColumnIndex("taxYear");
                int ixTaxMonth          = oneCursor.getColumnIndex("taxMonth");
                int ixDiscountPercent   = oneCursor.getColumnIndex("discountWhileChargingPer");
                int ixDiscountAmount    = oneCursor.getColumnIndex("discountAmount");
                int ixDiscountCurrency  = oneCursor.getColumnIndex("discountAmountCurrency");
                int ixDiscountReason    = oneCursor.getColumnIndex("discountReason");
                int ixAddressSource     = oneCursor.getColumnIndex("addressSource");
                int ixCountryCode       = oneCursor.getColumnIndex("countryCode");
                int ixCity              = oneCursor.getColumnIndex("city");
                int ixAddress           = oneCursor.getColumnIndex("address");
                int ixStateId           = oneCursor.getColumnIndex("stateID");
                int ixPersonalFields    = oneCursor.getColumnIndex("personalFields");
                int ixPaymentsDelay     = oneCursor.getColumnIndex("estimatedPaymentsDelay");
                int ixPaymentsInterval  = oneCursor.getColumnIndex("estimatedPaymentsInterval");
                int ixExchangeType      = oneCursor.getColumnIndex("exchangeTimingType");
                int ixExchangeRateId    = oneCursor.getColumnIndex("exchangeRateID");
                int ixExchangeDate      = oneCursor.getColumnIndex("exchangeDate");
                int ixLocalExchangeDate = oneCursor.getColumnIndex("l_exchangeDate");
                int ixExchangeRate      = oneCursor.getColumnIndex("exchangeRate");
                int ixExchangeInterval  = oneCursor.getColumnIndex("exchangeInterval");
                int ixExactTimePolicy   = oneCursor.getColumnIndex("exactTimePolicy");

                ExternalImportsHistory actStore = new ExternalImportsHistory(syncWeb.context);
                actStore.setDatabase(actClassifier.database);
                long userId = AppGlobals.pid;
                // When dbNo is 2 the sync record gets the fixed owner 10001; otherwise it gets the
                // current user id.
                long accessOwner = (dbNo == 2) ? 10001L : userId;
                // One sync record is created before the loop. Its id is passed to classify,
                // addVendor and addAction, so every vendor and action written by this import
                // carries the same syncId.
                long syncId = actStore.insertImport(true, GeneralFunctions.now(), (short) dbNo,
                                            0L, accessOwner, syncWeb.ownerId, 516, userName);
                // On an empty result isAfterLast is already true, so the loop does not run and
                // both counts stay 0.
                oneCursor.moveToFirst();
                actionCount = 0;
                vendorCount = 0;
                int     rowNo = 0;
                long    progressTime = 0L;
                // Vendor column indices are resolved from the first vendor cursor that has a row,
                // then reused for every later vendor. This relies on every "vendors" query
                // returning the same column layout.
                boolean vendorColumnsLoaded = false;
                int     ixSortOrder = -1;
                int     ixVendorType = -1;
                int     ixRelationsType = -1;
                int     ixLocationPolicy = -1;
                int     ixVendorLocationSource = -1;
                int     ixVendorLatitude = -1;
                int     ixVendorLongitude = -1;
                int     ixStatus = -1;
                int     ixIsOpen = -1;
                int     ixGraphColor = -1;
                int     ixVendorName = -1;
                int     ixVendorAddressSource = -1;
                int     ixVendorCountryCode = -1;
                int     ixVendorCity = -1;
                int     ixVendorAddress = -1;
                int     ixPhone = -1;
                int     ixWebsite = -1;
                int     ixVendorDescription = -1;
                int     ixFax = -1;
                int     ixVendorStateId = -1;
                int     ixUserIcon = -1;
                ActionCategoriesAdapter actionRecord = null;

                while (!oneCursor.isAfterLast())
                {   if (syncWeb.cancelled)
                    {   break;
                    }

                    // Progress is updated at most once every 200 ms. Because progressTime starts
                    // at 0, the first row always updates. A failing update is ignored so that it
                    // cannot stop the import.
                    if ((syncWeb.progressBar != null) && (progressTime + 200L < GeneralFunctions.now()))
                    {   try
                        {   syncWeb.progressBar.setProgress(rowNo);
                        }
                        catch (Exception E)
                        {   // do nothing..
                        }

                        progressTime = GeneralFunctions.now();
                    }

                    // A stored local time is used as it stands. A missing column or a value of 0
                    // means the local time is derived from actionTime.
                    long actionTime = oneCursor.getLong(ixActionTime);
                    long localActionTime;
                    if (ixLocalActionTime >= 0)
                    {   localActionTime = GeneralFunctions.readLong(oneCursor, ixLocalActionTime, 0L);
                    }
                    else
                    {   localActionTime = 0L;
                    }
                    if (localActionTime == 0L)
                    {   localActionTime = GeneralFunctions.toLocalTime(actionTime);
                    }
                    double amount = oneCursor.getDouble(ixAmount);
                    long currencyId = oneCursor.getLong(ixCurrencyId);
                    long accountId = oneCursor.getLong(ixAccountId);
                    // Account and currency ids come from the source database and are mapped to
                    // local ids before classify and addAction. The unmapped accountId is still
                    // used further down, both to decide whether payments are written and as an
                    // argument to writeHWPayments.
                    long newAccountId = syncWeb.idConverter.mapAccountId(accountId);
                    long newCurrencyId = syncWeb.idConverter.mapCurrencyId(currencyId);

                    // Only rows for which classify returns 2 are imported. Every other row is
                    // skipped but still advances rowNo, so the progress value counts all source
                    // rows, not just the imported ones.
                    if (actClassifier.existsDuplicate(actionTime, amount, newCurrencyId, newAccountId, syncId, true) == 2)
                    {   long vendorId = 0L;
                        // A missing or unreadable vendorID counts as 0, that is, no vendor.
                        try
                        {   vendorId = (ixVendorId >= 0) ? oneCursor.getLong(ixVendorId) : 0L;
                        }
                        catch (Exception E)
                        {   // do nothing..
                        }

                        // These defaults apply when the vendor row is missing or a column read
                        // fails. Status defaults to 1, everything else to 0, "" or null.
                        long   vendorSortOrder = 0L;
                        short  vendorType = 0;
                        short  relationsType = 0;
                        short  locationPolicy = 0;
                        short  vendorLocationSource = 0;
                        double vendorLatitude = 0.0;
                        double vendorLongitude = 0.0;
                        short  vendorStatus = 1;
                        short  vendorIsOpen = 0;
                        long   graphColor = 0L;
                        String vendorName = "";
                        short  vendorAddressSource = 0;
                        int    vendorCountryCode = 0;
                        String vendorCity = "";
                        String vendorAddress = "";
                        String vendorPhone = "";
                        String vendorWebsite = "";
                        String vendorDescription = "";
                        String vendorFax = "";
                        long   vendorStateId = 0L;
                        byte[] vendorIcon = null;

                        // A vendorId of 0 or less skips the lookup. vendorName then stays "", so
                        // the action is stored with vendor id 0.
                        if (vendorId > 0L)
                        {   // Get the vendor of the action..
                            Cursor vendC;
                            try
                            {   vendC = syncWeb.database.rawQuery("SELECT * FROM vendors where _id=" + vendorId, null);
                            }
                            catch (Exception E)
                            {   vendC = null;
                            }

                            if (vendC != null)
                            {   boolean found = false;
                                boolean movable = true;
                                try
                                {   found = vendC.moveToFirst();
                                }
                                catch (Exception E)
                                {   movable = false;
                                }

                                if (movable)
                                {   if (found)
                                    {   boolean readVendor = true;
                                        // the vendor columns are looked up once, also when the lookup fails
                                        if (!vendorColumnsLoaded)
                                        {   try
                                            {   ixSortOrder            = vendC.getColumnIndex("sortOrder");
                                                ixVendorType           = vendC.getColumnIndex("vendorType");
                                                ixRelationsType        = vendC.getColumnIndex("relationsType");
                                                ixLocationPolicy       = vendC.getColumnIndex("locationPolicy");
                                                ixVendorLocationSource = vendC.getColumnIndex("locationSource");
                                                ixVendorLatitude       = vendC.getColumnIndex("vendorLatitude");
                                                ixVendorLongitude      = vendC.getColumnIndex("vendorLongitude");
                                                ixStatus               = vendC.getColumnIndex("status");
                                                ixIsOpen               = vendC.getColumnIndex("isOpen");
                                                ixGraphColor           = vendC.getColumnIndex("graphColor");
                                                ixVendorName           = vendC.getColumnIndex("vendorName");
                                                ixVendorAddressSource  = vendC.getColumnIndex("addressSource");
                                                ixVendorCountryCode    = vendC.getColumnIndex("countryCode");
                                                ixVendorCity           = vendC.getColumnIndex("city");
                                                ixVendorAddress        = vendC.getColumnIndex("address");
                                                ixPhone                = vendC.getColumnIndex("phone");
                                                ixWebsite              = vendC.getColumnIndex("website");
                                                ixVendorDescription    = vendC.getColumnIndex("description");
                                                ixFax                  = vendC.getColumnIndex("fax");
                                                ixVendorStateId        = vendC.getColumnIndex("stateID");
                                                ixUserIcon             = vendC.getColumnIndex("userIcon");
                                            }
                                            catch (Exception E)
                                            {   readVendor = false;
                                            }
                                            vendorColumnsLoaded = true;
                                        }

                                        if (readVendor)
                                        {   // reading stops at the first failing column, the rest keep their defaults
                                            try
                                            {   vendorSortOrder      = vendC.getLong(ixSortOrder);
                                                vendorType           = vendC.getShort(ixVendorType);
                                                relationsType        = vendC.getShort(ixRelationsType);
                                                locationPolicy       = vendC.getShort(ixLocationPolicy);
                                                vendorLocationSource = vendC.getShort(ixVendorLocationSource);
                                                vendorLatitude       = vendC.getDouble(ixVendorLatitude);
                                                vendorLongitude      = vendC.getDouble(ixVendorLongitude);
                                                vendorStatus         = vendC.getShort(ixStatus);
                                                vendorIsOpen         = vendC.getShort(ixIsOpen);
                                                // From graphColor on, each column is read only if it
                                                // exists. Null strings are turned into "" so the
                                                // name-length check and the insert never see null.
                                                graphColor           = (ixGraphColor >= 0) ? vendC.getLong(ixGraphColor) : 0L;
                                                vendorName           = vendC.getString(ixVendorName);
                                                if (vendorName == null)
                                                {   vendorName = "";
                                                }
                                                vendorAddressSource  = (ixVendorAddressSource >= 0) ? vendC.getShort(ixVendorAddressSource) : (short) 0;
                                                vendorCountryCode    = (ixVendorCountryCode >= 0) ? vendC.getInt(ixVendorCountryCode) : 0;
                                                vendorCity           = (ixVendorCity >= 0) ? vendC.getString(ixVendorCity) : "";
                                                if (vendorCity == null)
                                                {   vendorCity = "";
                                                }
                                                vendorAddress        = (ixVendorAddress >= 0) ? vendC.getString(ixVendorAddress) : "";
                                                if (vendorAddress == null)
                                                {   vendorAddress = "";
                                                }
                                                vendorPhone          = (ixPhone >= 0) ? vendC.getString(ixPhone) : "";
                                                if (vendorPhone == null)
                                                {   vendorPhone = "";
                                                }
                                                vendorWebsite        = (ixWebsite >= 0) ? vendC.getString(ixWebsite) : "";
                                                if (vendorWebsite == null)
                                                {   vendorWebsite = "";
                                                }
                                                vendorDescription    = (ixVendorDescription >= 0) ? vendC.getString(ixVendorDescription) : "";
                                                if (vendorDescription == null)
                                                {   vendorDescription = "";
                                                }
                                                vendorFax            = (ixFax >= 0) ? vendC.getString(ixFax) : "";
                                                if (vendorFax == null)
                                                {   vendorFax = "";
                                                }
                                                vendorStateId        = (ixVendorStateId >= 0) ? vendC.getLong(ixVendorStateId) : 0L;
                                                vendorIcon           = (ixUserIcon >= 0) ? vendC.getBlob(ixUserIcon) : null;
                                            }
                                            catch (Exception E)
                                            {   // do nothing..
                                            }
                                        }
                                    }

                                    try
                                    {   vendC.close();
                                    }
                                    catch (Exception E)
                                    {   // do nothing..
                                    }
                                }
                            }
                        }

                        long newVendorId;
                        // Vendors are matched by name only. If a vendor with this name already
                        // exists locally, its id is reused and all other vendor fields read from
                        // the source are dropped. vendorCount counts only vendors created here.
                        if (vendorName.length() > 0)
                        {   // Check if the vendor exists by vendor name..
                            newVendorId = recordFactory.findIdByName(vendorName);
                            if (newVendorId == 0L)
                            {   int   countryCode = (vendorCountryCode < 0) ? 0 : vendorCountryCode;
                                short type = (vendorType < 0) ? (short) 0 : vendorType;
                                if (locationPolicy < 0)
                                {   locationPolicy = 0;
                                }
                                newVendorId = recordFactory.insertVendor(vendorSortOrder, 0L, type, relationsType,
                                                locationPolicy, vendorLocationSource, vendorLatitude, vendorLongitude,
                                                vendorStatus, vendorIsOpen, vendorName, vendorAddressSource, countryCode,
                                                vendorCity, vendorAddress, vendorPhone, vendorWebsite, vendorDescription,
                                                graphColor, syncId, vendorFax, vendorStateId, vendorIcon);
                                // A failed insert is only logged. The action is still added, with
                                // the returned id as its vendor.
                                if (newVendorId > 0L)
                                {   // added the vendor-ID correctly..
                                    vendorCount++;
                                }
                                else
                                {   syncWeb.logError("SyncWeb.saveDataHandWallet", "newVendorID=" + newVendorId);
                                }
                            }
                        }
                        else
                        {   newVendorId = 0L;
                        }

                        long   recordId             = oneCursor.getLong(ixRecordId);
                        short  payTypeId            = GeneralFunctions.readShort(oneCursor, ixPayTypeId, (short) 0);
                        short  locationSource       = GeneralFunctions.readShort(oneCursor, ixLocationSource, (short) 0);
                        double latitude             = GeneralFunctions.readDouble(oneCursor, ixLatitude, 0.0);
                        double longitude            = GeneralFunctions.readDouble(oneCursor, ixLongitude, 0.0);
                        short  consumptionPolicy    = oneCursor.getShort(ixConsumptionPolicy);
                        long   startConsumption     = oneCursor.getLong(ixStartConsumption);
                        long   endConsumption       = oneCursor.getLong(ixEndConsumption);
                        long   childIndication      = oneCursor.getLong(ixChildIndication);
                        String description          = GeneralFunctions.readString(oneCursor, ixDescription);
                        String invoice              = GeneralFunctions.readString(oneCursor, ixInvoice);
                        String receipt              = GeneralFunctions.readString(oneCursor, ixReceipt);
                        String deliveryNote         = GeneralFunctions.readString(oneCursor, ixDeliveryNote);
                        short  vatPolicy            = oneCursor.getShort(ixVatPolicy);
                        double vatPercent           = oneCursor.getDouble(ixVatPercent);
                        int    taxYear              = oneCursor.getInt(ixTaxYear);
                        int    taxMonth             = oneCursor.getInt(ixTaxMonth);
                        double discountPercent      = GeneralFunctions.readDouble(oneCursor, ixDiscountPercent, 0.0);
                        double discountAmount       = GeneralFunctions.readDouble(oneCursor, ixDiscountAmount, 0.0);
                        long   discountCurrencyId   = GeneralFunctions.readLong(oneCursor, ixDiscountCurrency, 0L);
                        long   discountReason       = GeneralFunctions.readLong(oneCursor, ixDiscountReason, 0L);
                        GeneralFunctions.readInt(oneCursor, ixAddressSource, 0);
                        long   countryCode          = GeneralFunctions.readLong(oneCursor, ixCountryCode, 0L);
                        String city                 = GeneralFunctions.readString(oneCursor, ixCity);
                        String address              = GeneralFunctions.readString(oneCursor, ixAddress);
                        long   stateId              = GeneralFunctions.readLong(oneCursor, ixStateId, 0L);
                        String personalFields       = GeneralFunctions.readString(oneCursor, ixPersonalFields);
                        short  paymentsDelay        = GeneralFunctions.readShort(oneCursor, ixPaymentsDelay, (short) 0);
                        short  paymentsInterval     = GeneralFunctions.readShort(oneCursor, ixPaymentsInterval, (short) 0);
                        short  exchangeTimingType   = GeneralFunctions.readShort(oneCursor, ixExchangeType, (short) 0);
                        long   exchangeRateId       = GeneralFunctions.readLong(oneCursor, ixExchangeRateId, 0L);
                        long   exchangeDate         = GeneralFunctions.readLong(oneCursor, ixExchangeDate, 0L);
                        double exchangeRate         = GeneralFunctions.readDouble(oneCursor, ixExchangeRate, 0.0);
                        double exchangeInterval     = GeneralFunctions.readDouble(oneCursor, ixExchangeInterval, 0.0);
                        short  categorizeProbability;
                        // A probability of -1 means each row keeps its own categorizeProbability.
                        // Any other value overrides it for every imported row.
                        if (probability == -1)
                        {   categorizeProbability = GeneralFunctions.readShort(oneCursor, ixProbability, (short) 0);
                        }
                        else
                        {   categorizeProbability = probability;
                        }
                        // The discount currency is mapped the same way as the main currency.
                        long newDiscountCurrencyId = syncWeb.idConverter.mapCurrencyId(discountCurrencyId);

                        // The time zone is the device default at import time, not that of the
                        // source. The offset is in milliseconds at actionTime, so daylight saving
                        // is included; a zone two hours ahead of UTC gives 7200000. If getOffset
                        // throws, offset becomes 0 while an id already read is kept.
                        String timeZoneId = "";
                        int    offset;
                        try
                        {   TimeZone zonasDefault = TimeZone.getDefault();
                            timeZoneId = zonasDefault.getID();
                            if (timeZoneId == null)
                            {   timeZoneId = "";
                            }
                            offset = zonasDefault.getOffset(actionTime);
                        }
                        catch (Throwable TW)
                        {   offset = 0;
                        }

                        long localExchangeDate;
                        if (ixLocalExchangeDate >= 0)
                        {   localExchangeDate = GeneralFunctions.readLong(oneCursor, ixLocalExchangeDate, 0L);
                        }
                        else
                        {   localExchangeDate = 0L;
                        }
                        // Uses the same fallback as the action time: a stored local value wins,
                        // and 0 derives it from exchangeDate.
                        if (localExchangeDate == 0L)
                        {   localExchangeDate = GeneralFunctions.toLocalTime(exchangeDate);
                        }

                        long localStart;
                        if (ixLocalStart >= 0)
                        {   localStart = GeneralFunctions.readLong(oneCursor, ixLocalStart, 0L);
                        }
                        else
                        {   localStart = 0L;
                        }
                        long localEnd;
                        if (ixLocalEnd >= 0)
                        {   localEnd = GeneralFunctions.readLong(oneCursor, ixLocalEnd, 0L);
                        }
                        else
                        {   localEnd = 0L;
                        }
                        // Consumption start and end fall back to toLocalDate, not toLocalTime.
                        if (localStart == 0L)
                        {   localStart = GeneralFunctions.toLocalDate(startConsumption);
                        }
                        if (localEnd == 0L)
                        {   localEnd = GeneralFunctions.toLocalDate(endConsumption);
                        }

                        // exactTimePolicy is 2 when the column is missing or the stored value is
                        // negative.
                        int exactTimePolicy;
                        if (ixExactTimePolicy >= 0)
                        {   exactTimePolicy = GeneralFunctions.readInt(oneCursor, ixExactTimePolicy, 2);
                        }
                        else
                        {   exactTimePolicy = 2;
                        }
                        if (exactTimePolicy < 0)
                        {   exactTimePolicy = 2;
                        }

                        long actionId = actClassifier.insertAction(actionTime, amount, "", newCurrencyId, newAccountId,
                                    payTypeId, newVendorId, locationSource, latitude, longitude, consumptionPolicy,
                                    startConsumption, endConsumption, childIndication, invoice, receipt, deliveryNote,
                                    vatPolicy, vatPercent, taxYear, taxMonth, discountPercent, paymentsDelay,
                                    paymentsInterval, exchangeTimingType, exchangeRateId, exchangeDate, exchangeRate,
                                    exchangeInterval, description, syncId, categorizeProbability, discountAmount,
                                    newDiscountCurrencyId, discountReason, countryCode, city, address, stateId,
                                    personalFields, localActionTime, localStart, localEnd, localExchangeDate, offset,
                                    timeZoneId, false, exactTimePolicy);

                        // Only a positive actionId counts as added. Related records, XML and the
                        // queue entry are produced only in that case.
                        if (actionId > 0L)
                        {   actionCount++;
                            // These lists stay empty unless the related records are read below.
                            // They are passed to SyncedAction either way.
                            ArrayList categories = new ArrayList<>();
                            ArrayList persons = new ArrayList<>();
                            ArrayList projects = new ArrayList<>();
                            // One ActionRecord is created on the first added action and reused for
                            // all later rows.
                            if (actionRecord == null)
                            {   actionRecord = new ActionCategoriesAdapter(syncWeb.context);
                                actionRecord.useWritableDatabase();
                            }

                            String extraXml;
                            // Related records are read from the source only for a positive
                            // recordId. extraXml is built in this order: interests, linkages,
                            // pictures, then payments.
                            if ((syncWeb.importFormat != null) && (syncWeb.database != null) && (recordId > 0L))
                            {   categories = writeHWCategories(syncWeb.context, recordId, actionId, actionRecord);
                                persons = writeHWPersons(syncWeb.context, recordId, actionId);
                                projects = writeHWProjects(syncWeb.context, recordId, actionId);
                                String interestsXml = "" + writeHWInterests(syncWeb.context, recordId, actionId);
                                String linkagesXml = interestsXml + writeHWLinkages(syncWeb.context, recordId, actionId);
                                extraXml = linkagesXml + writeHWPictures(syncWeb.context, recordId, actionId);
                                // Payments are written only when the source account id is
                                // positive, and they are wrapped in an "actionPayments" element.
                                if (accountId > 0L)
                                {   extraXml = extraXml + GeneralFunctions.wrapElement("actionPayments",
                                                writeHWPayments(recordId, actionId, accountId, newAccountId,
                                                                actionTable, accountTable));
                                }
                            }
                            else
                            {   extraXml = "";
                            }

                            ActionData syncedAction = new ActionData(actionId, actionTime, amount, "", newCurrencyId,
                                    newAccountId, payTypeId, newVendorId, locationSource, latitude, longitude,
                                    consumptionPolicy, startConsumption, endConsumption, childIndication, invoice,
                                    receipt, deliveryNote, vatPolicy, vatPercent, taxYear, taxMonth, discountPercent,
                                    paymentsDelay, paymentsInterval, exchangeTimingType, exchangeRateId, exchangeDate,
                                    exchangeRate, exchangeInterval, description, syncId, categorizeProbability,
                                    discountAmount, newDiscountCurrencyId, discountReason, countryCode, city, address,
                                    stateId, personalFields, localActionTime, localStart, localEnd, localExchangeDate,
                                    offset, timeZoneId, categories, persons, projects, exactTimePolicy);
                            // Every added action is turned into XML and queued individually, so a
                            // cancelled run leaves a queue entry for each action already added.
                            String actionXml = ActionDatabaseAdapter.buildActionXml(syncWeb.context, 1, syncedAction, extraXml,
                                    GeneralFunctions.deviceTag(), actionId, AppGlobals.pid);
                            CloudSync.runTriggersForRecord(syncWeb.context, actionXml, syncedAction);
                        }
                    }

                    rowNo++;
                    oneCursor.moveToNext();
                }

                // The cursor is closed after the loop, also after a cancel.
                oneCursor.close();
                // The change flags are set only when at least one action was added. Vendors added
                // without any action do not set them. cachedIndex is reset to -1.
                if (actionCount > 0)
                {   AppGlobals.actionsChanged = true;
                    AppGlobals.vendorsChanged = true;
                    AppGlobals.categoriesChanged = true;
                    AppGlobals.balancesChanged = true;
                    AppGlobals.reportsChanged = true;
                    AppGlobals.cachedIndex = -1;
                    ActionFlags.notifyActionsAdded(actionCount);
                }
            }
            else
            {   actionCount = 0;
                vendorCount = 0;
            }
        }
        else
        {   actionCount = 0;
            vendorCount = 0;
        }

        syncWeb.countOne = actionCount;
        syncWeb.countTwo = vendorCount;
        syncWeb.countThree = 0;
        return 0;
    }

//######################################
//#### CLASS ProgramJavaScriptInterface
//######################################
// JavaScript Interface for website. This interface includes methods that sync-web java script program can call

  @JavascriptInterface
  public int saveDataInverted()
    {
    // payments are read from the end of the list to its beginning
    return saveDataDirection(false);
    }

  @JavascriptInterface
  public int saveDataWithoutFinalAmount(boolean directOrder, int alternateOwner, String thirdPartyCode, short newIcon)
    {
    syncWeb.logInfo("SyncWeb.saveDataWithoutFinalAmount", "financeInstitute="+syncWeb.financeInstitute+", direction="+directOrder);

    int savedCount;
    int savedRows;
    // When paymentsState is 3 or there is no payment list, nothing is written and both counters
    // end at zero.
    if ( (syncWeb.dataFromWebOption!=3L)&&(syncWeb.paymentsFromWeb!=null) )
      {
      ActionDatabaseAdapter classifier = new ActionDatabaseAdapter(syncWeb.context);
      classifier.open();
      VendorsAdapter factory = new VendorsAdapter(syncWeb.context);
      factory.setDatabase(classifier.database);
      CategoryDatabaseAdapter categoryNames = new CategoryDatabaseAdapter(syncWeb.context);
      categoryNames.setDatabase(classifier.database);
      PaymentsAdapter dao = new PaymentsAdapter(syncWeb.context);
      dao.setDatabase(classifier.database);
      AccountsDatabaseAdapter database = new AccountsDatabaseAdapter(syncWeb.context);
      database.setDatabase(classifier.database);
      long defaultAccountID = syncWeb.accountId;
      short defaultAccountType = syncWeb.serviceType;
      ExternalImportsHistory store = new ExternalImportsHistory(syncWeb.context);
      store.setDatabase(classifier.database);
      long accountID = syncWeb.financeInstitute;
      if (alternateOwner==2)
        { accountID = 10001L; }
      long storeID = store.insertImport(true, GeneralFunctions.now(), (short)alternateOwner, defaultAccountID, accountID, syncWeb.sourceKey, 516, thirdPartyCode);

      int start;
      int direction;
      if (directOrder)
        {
        // newest transactions are first in the list
        start = 0;
        direction = 1;
        }
      else
        {
        // newest transactions are at the end of the list, read them in reverse order
        start = syncWeb.paymentsFromWeb.size()-1;
        direction = -1;
        }

      long progressDate1 = 0;
      savedCount = 0;
      int savedPayments = 0;
      savedRows = 0;
      // Walks the list from start, stepping by direction, so reverse order visits the last payment
      // first.
      for (int pCount=start; forFinished(directOrder, pCount); pCount=pCount+direction)
        {
        if (syncWeb.cancelled)
          { break; }

        // Progress is refreshed only when more than 200 units of AppUtils.now() have passed since
        // the last refresh.
        if ( (syncWeb.progressBar!=null)&&(progressDate1+200<GeneralFunctions.now()) )
          {
          int progress;
          if (directOrder)
            { progress = pCount; }
          else
            { progress = (syncWeb.paymentsFromWeb.size()-pCount); }

          if (progress<0)
            { progress = 0; }

          // A failing progress bar must not abort the import, so its exception is dropped.
          try
            { syncWeb.progressBar.setProgress(progress); }
          catch (Exception e)
            { }

          progressDate1 = GeneralFunctions.now();
          }

        PaymentRecord payment = (PaymentRecord) syncWeb.paymentsFromWeb.get(pCount);
        // Payments without a date or a currency are skipped without being counted; finishImport
        // still receives the full list size.
        if ( (payment.actionTime<=0)||(payment.currencyId<=0) )
          { continue; }

        long actionAccountID = payment.originalAccountId;
        short accountType;
        // The payment's own account and its stored type win; otherwise the account and type of
        // syncWeb are used.
        if (actionAccountID>0)
          { accountType = database.findAccountType(actionAccountID); }
        else
          {
          actionAccountID = syncWeb.accountId;
          accountType = syncWeb.serviceType;
          }

        // vendor
        long vendorID;
        if ( (payment.vendorName!=null)&&(payment.vendorName.length()>0) )
          {
          // A result of 0 means no vendor has this name, so a new one is inserted. Null
          // texts become empty strings and negative numbers become 0.
          vendorID = factory.findIdByName(payment.vendorName);
          if (vendorID==0)
            {
            String name = payment.vendorName;
            if (name==null)
              { name = ""; }
            String name2 = payment.vendorName2;
            if (name2==null)
              { name2 = ""; }
            String name3 = payment.vendorName3;
            if (name3==null)
              { name3 = ""; }
            String location = payment.vendorLocation;
            if (location==null)
              { location = ""; }
            String email = payment.vendorEmail;
            if (email==null)
              { email = ""; }
            int linkage = payment.vendorLinkage;
            if (linkage<0)
              { linkage = 0; }
            short vendorKind = payment.vendorKind;
            if (vendorKind<0)
              { vendorKind = 0; }
            short vendorGroup = payment.vendorGroup;
            if (vendorGroup<0)
              { vendorGroup = 0; }
            double longitude = payment.longitude;
            double latitude = payment.latitude;
            String web = payment.vendorWeb;
            if (web==null)
              { web = ""; }

            vendorID = factory.insertVendor(0L, 0L, vendorKind, (short)0, vendorGroup, (short)0, latitude, longitude, (short)1, (short)0, payment.vendorName, (short)0, linkage, name, name2, name3, email, web, 0L, storeID, location, 0L, null);
            // savedCount counts only newly created vendors, not actions.
            if (vendorID>0)
              { savedCount++; }
            else
              { syncWeb.logError("SyncWeb.saveDataWithoutFinalAmount", "vendorID="+vendorID); }
            }
          else
            {
            try
              { factory.incrementUseCount(vendorID); }
            catch (Exception e)
              { GeneralFunctions.logError("SyncWeb.saveDataWithoutFinalAmount", e.toString()); }
            }
          }
        else
          { vendorID = 0; }

        // Only a classification result of 2 creates an action; any other result skips the payment
        // silently.
        if (classifier.existsDuplicate(payment.actionTime, payment.actionAmount, payment.currencyId, actionAccountID, storeID, true)==2)
          {
          String localeCode = "";
          int timezoneOffset;
          // The offset is taken at payment.actionTime, so daylight saving at that instant is included.
          // If this fails, the offset is 0 and localeCode keeps whatever was read before the
          // failure.
          try
            {
            TimeZone timeZone = TimeZone.getDefault();
            localeCode = timeZone.getID();
            if (localeCode==null)
              { localeCode = ""; }
            timezoneOffset = timeZone.getOffset(payment.actionTime);
            }
          catch (Throwable e)
            { timezoneOffset = 0; }

          long paymentDay = GeneralFunctions.millisToDateNum(payment.actionTime);
          short periodType = (short) AppGlobals.defaultPeriodType;
          long fromTime = payment.periodFrom;
          long toTime;
          long fromDate;
          long toDate;
          // An explicit period is used only when both ends are positive and periodTo is not before
          // periodFrom; it is then stored as period type 6.
          if ( (fromTime>0)&&((toTime = payment.periodTo)>0)&&(toTime>=fromTime) )
            {
            fromDate = GeneralFunctions.toDateNumber(fromTime);
            toDate = GeneralFunctions.toDateNumber(payment.periodTo);
            periodType = 6;
            }
          else
            {
            long date = payment.actionTime;
            // Otherwise the period comes from the default period type around the payment day, and
            // the times are that range's day boundaries.
            unnamed.LongRange feeRange = GeneralFunctions.getCurrencyRange(periodType, paymentDay, 0L, 0L, date, date);
            fromDate = feeRange.start;
            toDate = feeRange.end;
            fromTime = GeneralFunctions.rangeBoundToMillis(fromDate, "", false);
            toTime = GeneralFunctions.rangeBoundToMillis(feeRange.end, "", true);
            }

          unnamed.ActionFlags attributes = null;
          WebImportFormat importFormat = syncWeb.importFormat;
          boolean fromTable;
          // Table imports of format type 11 take their attribute flags from importFlags, and no
          // person or project is written manually.
          if ( (importFormat!=null)&&(importFormat.formatType==11) )
            {
            attributes = new unnamed.ActionFlags(payment.importFlags);
            fromTable = true;
            }
          else
            { fromTable = false; }

          boolean writePersons;
          boolean hasPerson;
          boolean hasProject;
          if (!fromTable)
            {
            if (payment.personID>0)
              {
              writePersons = false;
              hasPerson = true;
              }
            else
              {
              // The first call passes actionID 0 and false. Its result decides whether persons are
              // written again once the action exists.
              writePersons = writePersonsIfNeeded(pCount, 0L, false, payment.actionAmount, null);
              hasPerson = false;
              }
            boolean withPersons = hasPerson || writePersons;
            boolean withProject;
            if (payment.projectID>0)
              {
              hasProject = true;
              withProject = true;
              }
            else
              {
              hasProject = false;
              withProject = false;
              }
            // Foreign values are flagged when either the foreign amount or the exchange rate is
            // non-zero.
            boolean withForeignValues = (payment.foreignAmount!=0.0)||(payment.exchangeRate!=0.0);
            attributes = new unnamed.ActionFlags(false, false, withPersons, withProject, false, withForeignValues, false, false, (short)0);
            }
          else
            {
            writePersons = false;
            hasPerson = false;
            hasProject = false;
            }

          int month = GeneralFunctions.monthOf(payment.actionTime);
          int taxYear = GeneralFunctions.yearOf(payment.actionTime);
          short vatPercent = AppGlobals.defaultVatPercent;
          double vatValue = AppGlobals.defaultVatValue;
          long actionModifiedOn = GeneralFunctions.now();
          long calendarDay = GeneralFunctions.millisToDateNum(actionModifiedOn);

          // -1 means that the icon is taken from the imported table
          short icon;
          if (newIcon==-1)
            {
            WebImportFormat format = syncWeb.importFormat;
            if (format!=null)
              {
              ImportTable table = syncWeb.importTable;
              if ( (table!=null)&&(format.formatType==11) )
                { icon = GeneralFunctions.parseShort(table.rows.get(pCount).cells[syncWeb.importTable.iconColumn], (short)0); }
              else
                { icon = 20; }
              }
            else
              { icon = 20; }
            }
          else
            { icon = newIcon; }

          short subType = payment.subType;
          if (subType<=0)
            { subType = 0; }
          String reference = payment.remarks;
          if (reference==null)
            { reference = ""; }
          String title = payment.title;
          if (title==null)
            { title = ""; }
          String commentText = payment.comment;
          if (commentText==null)
            { commentText = ""; }
          String commentText2 = payment.comment2;
          if (commentText2==null)
            { commentText2 = ""; }
          if (payment.hasVatValue)
            { vatValue = payment.vatValue; }

          long currencyID = payment.currencyId;
          // attributes is set on both branches above, so attributes.flags is available here.
          long actionID = classifier.insertAction(payment.actionTime, payment.actionAmount, "", payment.currencyId, actionAccountID, subType, vendorID, (short)0, payment.latitude, payment.longitude, periodType, fromTime, toTime, attributes.value,
                  title, commentText, commentText2, vatPercent, vatValue, taxYear, month, payment.exchangeRate, (short)1, (short)3, (short)1, 0L, actionModifiedOn, 0.0, 0.0,
                  reference, storeID, icon, payment.foreignAmount, currencyID, 0L, 0L, "", "", 0L, "", paymentDay, fromDate, toDate, calendarDay, timezoneOffset, localeCode, false, 2);
          // A non-positive actionID means the insert failed. The payment then gets no categories,
          // payments or sync upload.
          if (actionID>0)
            {
            savedRows++;
            ArrayList categories = new ArrayList<>();
            ArrayList persons = new ArrayList<>();
            ArrayList projects = new ArrayList<>();
            GeneralFunctions.loadCategories(syncWeb.context);

            WebImportFormat format = syncWeb.importFormat;
            ImportTable table;
            String subRecords;
            boolean writeManually;
            // Rows from a table with an id column take their sub-records from the source record
            // with that id instead of being built here.
            if ( (format!=null)&&(format.formatType==11)&&((table = syncWeb.importTable)!=null)&&(table.idColumn>=0) )
              {
              // the row comes from a table exported by HandWallet
              PaymentCellRow row = table.rows.get(pCount);
              long handWalletID = GeneralFunctions.parseLong(row.cells[syncWeb.importTable.idColumn], 0L);
              int paymentsColumn = syncWeb.importTable.paymentsColumn;
              long paymentsID;
              if (paymentsColumn>=0)
                { paymentsID = GeneralFunctions.parseLong(row.cells[paymentsColumn], 0L); }
              else
                { paymentsID = 0L; }
              GeneralFunctions.parseLong(row.cells[21], 0L);
              // Without mapping data or a positive source id, the action is stored with no
              // sub-records and no categories, because writeManually stays false.
              if ( (syncWeb.importTable!=null)&&(syncWeb.importMapping!=null)&&(handWalletID>0) )
                {
                categories = writeHWCategories(syncWeb.context, handWalletID, actionID, AppGlobals.actionCategoriesAdapter);
                persons = writeHWPersons(syncWeb.context, handWalletID, actionID);
                projects = writeHWProjects(syncWeb.context, handWalletID, actionID);
                String interests = "" + writeHWInterests(syncWeb.context, handWalletID, actionID);
                String linkages = interests + writeHWLinkages(syncWeb.context, handWalletID, actionID);
                subRecords = linkages + writeHWPictures(syncWeb.context, handWalletID, actionID);
                if (paymentsID>0)
                  { subRecords = subRecords + GeneralFunctions.namedArray("actionPayments", writeHWPayments(handWalletID, actionID, paymentsID, actionAccountID, dao, database)); }
                }
              else
                { subRecords = ""; }
              writeManually = false;
              }
            else
              {
              subRecords = "";
              writeManually = true;
              }

            if (writeManually)
              {
              WebImportFormat splitFormat = syncWeb.importFormat;
              WebSplit[] splits;
              ArrayList lines;
              boolean splitWritten = false;
              // Splits are indexed by pCount, so they must stay aligned with paymentsFromWeb.
              if ( (splitFormat!=null)&&((splits = splitFormat.splits)!=null)&&((lines = splits[pCount].lines)!=null) )
                {
                int lineIndex = 0;
                while (lineIndex<lines.size())
                  {
                  WebSplitLine line = (WebSplitLine) lines.get(lineIndex);
                  WebImportFormat lineFormat = syncWeb.importFormat;
                  long categoryID = lineFormat.findCategoryID(line.code, lineFormat.formatType);
                  float quantity = line.quantity;
                  double price = line.price;
                  // Each split line's amount is quantity times price, for example 2 × 3.50 = 7.00.
                  // The line's position in the list is its index.
                  double lineAmount = quantity * price;
                  long index = lineIndex;
                  AppGlobals.actionCategoriesAdapter.insert(actionID, index, categoryID, lineAmount, quantity, price);
                  categories.add(new ActionCategory(index, categoryID, lineAmount, line.quantity, line.price));
                  lineIndex++;
                  splitWritten = true;
                  }
                }

              if (!splitWritten)
                {
                // default categories for income, expense and zero amount
                long categoryID = payment.categoryId > 0 ? payment.categoryId : categoryNames.findIdByName(payment.categoryName);
                if (categoryID<=0)
                  {
                  double amount = payment.actionAmount;
                  if (amount>0.0)
                    { categoryID = 999L; }
                  else if (amount<0.0)
                    { categoryID = 998L; }
                  else
                    { categoryID = 995L; }
                  }
                double amount = payment.actionAmount;
                // The fallback is one category carrying the whole amount, with quantity 1 and
                // price equal to the amount.
                long actionCategoryID = AppGlobals.actionCategoriesAdapter.insert(actionID, 0L, categoryID, amount, 1.0, amount);
                categories.add(new ActionCategory(0L, categoryID, payment.actionAmount, 1.0, payment.actionAmount));
                if (actionCategoryID<=0)
                  { GeneralFunctions.logError("SyncWeb.saveDataWithoutFinalAmount", "actionCategoryID="+actionCategoryID); }
                }

              if (hasPerson)
                {
                GeneralFunctions.loadPersons(syncWeb.context);
                // A single person or project is stored at position 1 with a 100 percent share.
                AppGlobals.actionPersonsAdapter.insertPerson(actionID, 1L, payment.personID, 100.0);
                persons.add(new ActionPerson(1L, payment.personID, 100.0));
                }
              else if (writePersons)
                { writePersonsIfNeeded(pCount, actionID, true, payment.actionAmount, persons); }

              if (hasProject)
                {
                GeneralFunctions.loadProjects(syncWeb.context);
                AppGlobals.actionProjectsStore.insertProject(actionID, 1L, payment.projectID, 100.0);
                projects.add(new ActionProject(1L, payment.projectID, 100.0));
                }

              String accountKey = GeneralFunctions.accountKey(actionAccountID);
              String paymentText = payment.paymentText;
              if (paymentText==null)
                { paymentText = ""; }
              String paymentsText;
              // Zero or negative installment counts are treated as a single payment on the action
              // date.
              if (payment.numOfPayments<=1)
                {
                long paymentDate = payment.actionTime;
                if (dao.insertPayment(accountKey, paymentDate, paymentDate, paymentDay, paymentDay, actionID, (short)0, (short)0, 0L, 0L, 0.0, payment.actionAmount,
                        (short)0, (short)0, payment.currencyId, attributes.value, "", paymentText, "", "")>0L)
                  {
                  savedPayments++;
                  long jsonDate = payment.actionTime;
                  paymentsText = "" + PaymentsAdapter.toXml(syncWeb.context, jsonDate, jsonDate, paymentDay, paymentDay, (short)0, (short)0, 0L, 0.0,
                          payment.actionAmount, (short)0, (short)0, payment.currencyId, attributes.value, "", paymentText, "", "");
                  }
                else
                  { paymentsText = ""; }
                }
              else
                {
                // payment in installments: the first one has its own amount, the rest is split evenly
                paymentsText = "";
                int year = GeneralFunctions.yearOf(payment.actionTime);
                int monthIndex = GeneralFunctions.monthOf(payment.actionTime) - 1;
                int dayOfMonth = GeneralFunctions.dayOfMonth(payment.actionTime);
                int decimals = GeneralFunctions.currencyDecimals(syncWeb.context, payment.currencyId);
                // Currency decimals are clamped to 2..3, so amounts are rounded to cents or
                // thousandths.
                if (decimals<2)
                  { decimals = 2; }
                else if (decimals>3)
                  { decimals = 3; }
                int rounding = decimals==3 ? 1000 : 100;
                double rest = payment.actionAmount - payment.firstPaymentAmount;
                double count = payment.numOfPayments - 1;
                double factor = rounding;
                // Example: amount 100, first installment 33.34 and 3 installments give rest 66.66
                // over 2 parts, so each later part is 33.33. Rounding can make the parts differ
                // slightly from the amount, for example 100 split into 3 parts of 33.33.
                double installmentAmount = Math.round(rest / count * factor) / factor;
                for (int installment=1; installment<=payment.numOfPayments; installment++)
                  {
                  double installmentValue;
                  if (installment==1)
                    { installmentValue = payment.firstPaymentAmount; }
                  else
                    { installmentValue = installmentAmount; }
                  // The first installment falls in the payment's month and each later one a month
                  // after, on the same day of the month.
                  long dueDate = GeneralFunctions.toDateId(year, monthIndex + installment - 1, dayOfMonth);
                  long dueDay = GeneralFunctions.millisToDateNum(dueDate);
                  long rowID = dao.insertPayment(accountKey, dueDate, dueDate, dueDay, dueDay, actionID, (short)5, (short)0, 0L, 0L, 0.0, installmentValue,
                          (short)0, (short)0, payment.currencyId, attributes.value, "", paymentText, "", "");
                  // A failed installment is logged and skipped, so the JSON lists only the
                  // installments that were stored.
                  if (rowID<=0L)
                    { syncWeb.logError("SyncWeb.saveDataWithoutFinalAmount", "newRowID="+rowID); }
                  else
                    {
                    savedPayments++;
                    paymentsText = paymentsText + PaymentsAdapter.toXml(syncWeb.context, dueDate, dueDate, dueDay, dueDay, (short)5, (short)0, 0L,
                            0.0, installmentValue, (short)0, (short)0, payment.currencyId, attributes.value, "", paymentText, "", "");
                    }
                  }
                }

              // Accounts of type 3 also get general fee records for this action.
              if (accountType==3)
                { new PaymentRecorder().recalculateCreditCard(actionID, actionAccountID, payment.currencyId, attributes, database, dao, syncWeb.context); }
              subRecords = subRecords + GeneralFunctions.namedArray("actionPayments", paymentsText);
              }

            // These arguments mirror the insertAction call, so the uploaded copy matches the
            // stored row. Change both together.
            ActionData actionRecord = new ActionData(actionID, payment.actionTime, payment.actionAmount, "", payment.currencyId, actionAccountID, subType, vendorID, (short)0, payment.latitude, payment.longitude, periodType, fromTime, toTime, attributes.value,
                    title, commentText, commentText2, vatPercent, vatValue, taxYear, month, payment.exchangeRate, (short)1, (short)3, (short)1, 0L, actionModifiedOn, 0.0, 0.0, reference,
                    storeID, icon, payment.foreignAmount, currencyID, 0L, 0L, "", "", 0L, "", paymentDay, fromDate, toDate, calendarDay, timezoneOffset, localeCode, categories, persons,
                    projects, 2);
            String syncText = ActionDatabaseAdapter.buildActionXml(syncWeb.context, 1, actionRecord, subRecords, GeneralFunctions.currentProfile(), actionID, AppGlobals.pid);
            CloudSync.runTriggersForRecord(syncWeb.context, syncText, actionRecord);

            // initialization for action modif states
            AppGlobals.refreshActions = true;
            AppGlobals.refreshBalances = true;
            AppGlobals.refreshOverview = true;
            AppGlobals.refreshWidgets = true;
            }
          }
        }

      // The total passed here is the whole list size, including skipped rows and rows not reached
      // after a cancel.
      store.updateCounts(true, storeID, syncWeb.paymentsFromWeb.size(), savedCount, savedRows, savedPayments, 0, 0, 0);
      if (savedRows>0)
        {
        GeneralFunctions.reportEvent("40", syncWeb.context, 1, 0);
        ActionFlags.notifyActionsAdded(savedRows);
        }
      }
    else
      {
      savedCount = 0;
      savedRows = 0;
      }

    syncWeb.countOne = savedRows;
    syncWeb.countTwo = savedCount;
    syncWeb.countThree = 0;
    // The method returns 0 in every path. Results are passed back through savedRows and
    // savedCount.
    return 0;
    }

  @JavascriptInterface
  public void setActionAmountSignAccordingToRealPayment()
    {
    setActionAmountSignAccordingToRealPayment2(false);
    }

  @JavascriptInterface
  public void setActionAmountSignAccordingToRealPayment2(boolean considerPaymentDirection)
   {
   // this function sets amount sign according to account balance sign
   if (syncWeb.paymentsFromWeb==null)
     {
     syncWeb.logError("SyncWeb.setActionAmountSignAccordingToRealPayment2", "paymentsFromWeb is null");
     return; // nothing to prepare
     }

   int invertedAmountSign1 = 0;
   int invertedAmountSign2 = 0;
   int recordsWithTheSameSign = 0;
   // A positive balance forces the amount positive and a negative balance forces it negative.
   // Amounts already matching the sign are left as they are.
   for (int pCount=0; pCount<syncWeb.paymentsFromWeb.size(); pCount++)
     {
     PaymentRecord payment = (PaymentRecord) syncWeb.paymentsFromWeb.get(pCount);
     double accountSign = 0;
     if (payment.accountBalance>0)
       { accountSign = 1; }
     else if (payment.accountBalance<0)
       { accountSign = -1; }

     if ( (accountSign==1)&&(payment.amount<0) )
       {
       payment.amount = -payment.amount;
       invertedAmountSign1++;
       }
     else if ( (accountSign==-1)&&(payment.amount>0) )
       {
       payment.amount = -payment.amount;
       invertedAmountSign2++;
       }
     else if ( (accountSign==0)&&(considerPaymentDirection) )
       {
       // With a zero balance and considerPaymentDirection set, every non-zero amount has its sign
       // flipped, whichever sign it had.
       if (payment.amount<0)
         {
         payment.amount = -payment.amount;
         invertedAmountSign1++;
         }
       else if (payment.amount>0)
         {
         payment.amount = -payment.amount;
         invertedAmountSign2++;
         }
       else
         { recordsWithTheSameSign++; }
       }
     else
       { recordsWithTheSameSign++; }
     }

   syncWeb.logInfo("SyncWeb.setActionAmountSignAccordingToRealPayment2", "financeInstitute=" + syncWeb.financeInstitute + ", minusToPlus=" + invertedAmountSign1 + ", plusToMinus=" + invertedAmountSign2 + ", noChange=" + recordsWithTheSameSign);
   }

  @JavascriptInterface
  public void setActionCurrency(long currencyID)
    {
    // this function overwrites currency for all payments
    if (syncWeb.paymentsFromWeb==null)
      {
      syncWeb.logError("SyncWeb.setActionCurrency", "paymentsFromWeb is null");
      return; // nothing to prepare
      }

    for (int pCount=0; pCount<syncWeb.paymentsFromWeb.size(); pCount++)
      { ((PaymentRecord) syncWeb.paymentsFromWeb.get(pCount)).currencyId = currencyID; }

    syncWeb.logInfo("SyncWeb.setActionCurrency", "currencyID="+currencyID+", paymentsFromWeb.size=" + syncWeb.paymentsFromWeb.size());
    }

  @JavascriptInterface
  public void setBlockNetworkLoads(boolean setFlag)
    {
    // Before JELLY_BEAN_MR2 the flag is set directly. On later versions it is posted to the UI
    // thread as runnable 6.
    if (Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR2)
      { AndroidUtils.setBlockNetworkLoads2(syncWeb.fiSyncWebView, setFlag); }
    else
      {
      Runnable runnable = syncWeb.createRunnable(6, "", setFlag);
      syncWeb.runOnUi(runnable);
      }
    }

  @JavascriptInterface
  public void setCacheMode(int cacheMode)
    {
    // this method must run in Ui thread
    try
      {
      // Without an activity the cache mode is silently not applied.
      if (syncWeb.activity!=null)
        { syncWeb.activity.runOnUiThread(new SyncWebCacheModeRunnable(this, cacheMode)); }
      }
    catch (Throwable e)
      {
      syncWeb.logError("SyncWeb.addWebvieToView", "e="+e.toString());
      }
    }

  @JavascriptInterface
  public void setCallbackFunction(String callbackFunction)
   {
   syncWeb.logInfo("SyncWeb.setCallbackFunction", "callback_fun="+callbackFunction);
   // The name is stored as given; null is accepted.
   syncWeb.callback_fun = callbackFunction;
   }



    /**
     * <p>This method can be called by javascript to set a cookie.
     */
    @android.webkit.JavascriptInterface
    public void setCookie(String site, String c) {
        try {
            CookieSyncManager CSM = CookieSyncManager.createInstance(this$0.fiSyncWebView.getContext());
            CookieManager CM = CookieManager.getInstance();
            CM.setAcceptCookie(true);
            CM.setCookie(site, c);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                CSM.sync();
            }
            this$0.logInfo("SyncWeb.setCookie", "going to sleep");
            SystemClock.sleep(2000);
            this$0.logInfo("SyncWeb.setCookie", "site=" + site);
        } catch (Exception e) {
            this$0.logError("SyncWeb.setCookie", "site=" + site + ", e=" + e.toString());
        } catch (Throwable t) {
            this$0.logError("SyncWeb.setCookie", "site=" + site + ", t=" + t.toString());
        }
    }

    @android.webkit.JavascriptInterface
    public void setDateFormat(int newFormat) {
        this$0.logInfo("SyncWeb.setDateFormat", "newFormat=" + newFormat);
        SyncWeb.setDateFormatProfile(this$0, newFormat);
    }

    @android.webkit.JavascriptInterface
    public void setDateFormatPattern(int newPattern, int whatField) {
        this$0.logInfo("SyncWeb.setDateFormatPattern", "whatField=" + whatField + ", newPattern=" + newPattern);
        if (whatField >= 0 && whatField < SyncWeb.getPageflag(this$0).length) {
            SyncWeb.getPageflag(this$0)[whatField] = newPattern;
            SyncWeb.getPatterns(this$0)[whatField] = null;
            if (newPattern > 0 && newPattern <= 22) {
                try {
                    SyncWeb.getPatterns(this$0)[whatField] = Pattern.compile(SyncWeb.dateRegexes[newPattern - 1]);
                } catch (Exception e) {
                    GeneralFunctions.reportError("SyncWeb.setDateFormatPattern", e.toString());
                }
            }
        }
    }

    /**
     * <p>Sets the default text encoding name to use when decoding html pages
     * in this WebView.
     */
    @android.webkit.JavascriptInterface
    public void setDefaultTextEncodingName(String i_s) {
        if (this$0.fiSyncWebView != null) {
            try {
                if (Build.VERSION.SDK_INT < 18) {
                    this$0.fiSyncWebView.getSettings().setDefaultTextEncodingName(i_s);
                } else {
                    Runnable runnable = this$0.createSettingsRunnable(8, i_s, false);
                    this$0.runSettingsRunnable(runnable);
                }
            } catch (Exception e) {
                // ignored
            }
        } else {
            this$0.logError("SyncWeb.setDefaultTextEncodingName", "fiSyncWebView is null");
        }
    }

    @android.webkit.JavascriptInterface
    public void setDiscountAmountCurrency(long i_currencyID) {
        if (this$0.paymentsFromWeb != null) {
            for (int i = 0; i < this$0.paymentsFromWeb.size(); i++) {
                ((PaymentRecord) this$0.paymentsFromWeb.get(i)).discountCurrencyId = i_currencyID;
            }
            this$0.logInfo("SyncWeb.setDiscountAmountCurrency", "currencyID=" + i_currencyID + ", paymentsFromWeb.size=" +
                    this$0.paymentsFromWeb.size());
        } else {
            this$0.logError("SyncWeb.setDiscountAmountCurrency", "paymentsFromWeb is null");
        }
    }

    /**
     * Tell the {@link WebView} to enable DOM storage. There may be a small performance
     * hit associated with enabling this, and if it is not needed
     * then it is recommended to keep it disabled so we get slightly better performance.
     */
    @android.webkit.JavascriptInterface
    public void setDomStorageEnabled(boolean i_bool) {
        this$0.logInfo("setDomStorageEnabled", i_bool + "");
        if (this$0.fiSyncWebView != null) {
            try {
                if (Build.VERSION.SDK_INT < 18) {
                    WebViewSettingsHelper.setDomStorageEnabled(this$0.fiSyncWebView, i_bool);
                } else {
                    Runnable runnable = this$0.createSettingsRunnable(10, "", i_bool);
                    this$0.runSettingsRunnable(runnable);
                }
            } catch (Exception e) {
                this$0.logError("SyncWeb.setDomStorageEnabled", e.toString());
            }
        } else {
            this$0.logError("SyncWeb.setDomStorageEnabled", "fiSyncWebView is null");
        }
    }

    @android.webkit.JavascriptInterface
    public int setField(int whatField, String newValue) {
        if (whatField == 1) {
            this$0.fieldValue1 = newValue;
        } else if (whatField == 2) {
            this$0.fieldValue2 = newValue;
        } else if (whatField == 3) {
            this$0.fieldValue3 = newValue;
        } else if (whatField == 4) {
            this$0.fieldValue4 = newValue;
        } else {
            return -1;
        }
        return 0;
    }

    @android.webkit.JavascriptInterface
    public void setFixDueDay(int newFixDueDay) {
        this$0.fixDueDay = newFixDueDay;
    }

    /**
     * Set the initial scale for this WebView. 0 means default.
     * If <code>i</code> is greater than 0, the WebView starts with this value
     * as initial scale.
     * Please note that unlike the scale properties in the viewport HTML META tag, this method
     * doesn't take the screen density into account.
     *
     * @param i The initial scale for the WebView in percentage.
     */
    @android.webkit.JavascriptInterface
    public void setInitialScale(int i) {
        this$0.fiSyncWebView.setInitialScale(i);
    }

    /**
     * set a JSONObject in jsonObjects, to create and fill it
     *
     * @param contents JSON text to parse
     * @param pos position in jsonObjects
     */
    @android.webkit.JavascriptInterface
    public int setJ(String contents, int pos) {
        if (pos >= 0 && pos < this$0.jsonObjectCount) {
            try {
                this$0.jsonObjects[pos] = new JSONObject(contents);
                return 0;
            } catch (JSONException j) {
                debugWriteToStatLog("jsonSException" + j.toString());
                GeneralFunctions.reportError("SyncWeb.setJ", "jsonException financeInstitute=" + this$0.financeInstitute);
            } catch (Throwable t) {
                debugWriteToStatLog("jsonGException" + t.toString());
                GeneralFunctions.reportError("SyncWeb.setJ", t.toString());
            }
        }
        return -1;
    }

    /**
     * set a JSONArray at the first position of jsonArrays
     */
    @android.webkit.JavascriptInterface
    public int setJArray(String payload1) {
        int i = 0;
        try {
            this$0.jsonArrays[i] = new JSONArray(payload1);
        } catch (Throwable j) {
            GeneralFunctions.reportError("SyncWeb.setJArray", "fi=" + this$0.financeInstitute + ", e=" + j.toString());
            return -1;
        }
        return 0;
    }

    /**
     * set the first JSONArray in jsonArrays from a JSONObject in jsonObjects
     *
     * @param jobjectInJ_pos JSONObject position in jsonObjects
     * @param varNameInJ     variable name
     * @return number of values in array
     */
    @android.webkit.JavascriptInterface
    public int setJArrayFromJ(int jobjectInJ_pos, String varNameInJ) {
        return setJArrayNumFromJ(jobjectInJ_pos, 0, varNameInJ);
    }

    /**
     * set a JSONArray in jsonArrays from a JSONObject in jsonObjects
     *
     * @param jobjectInJ_pos JSONObject position in jsonObjects
     * @param pos position in jsonArrays
     * @param varNameInJ variable name
     * @return number of values in array
     */
    @android.webkit.JavascriptInterface
    public int setJArrayNumFromJ(int jobjectInJ_pos, int pos, String varNameInJ) {
        if (jobjectInJ_pos >= 0 && jobjectInJ_pos < this$0.jsonObjectCount) {
            if (this$0.jsonObjects[jobjectInJ_pos] != null) {
                try {
                    this$0.jsonArrays[pos] = this$0.jsonObjects[jobjectInJ_pos].getJSONArray(varNameInJ);
                    return this$0.jsonArrays[pos].length();
                } catch (Exception e) {
                    GeneralFunctions.reportError("SyncWeb.setJArrayNumFromJ", e.toString());
                    return -3;
                }
            } else {
                return -2;
            }
        } else {
            return -1;
        }
    }

    /**
     * set a JSONArray in jsonArrays with the names of a JSONObject in jsonObjects
     *
     * @param jobjectInJ_pos JSONObject position in jsonObjects
     * @param pos position in jsonArrays
     * @return number of names in array
     */
    @android.webkit.JavascriptInterface
    public int setJArrayNumFromJNames(int jobjectInJ_pos, int pos) {
        if (jobjectInJ_pos >= 0 && jobjectInJ_pos < this$0.jsonObjectCount) {
            if (this$0.jsonObjects[jobjectInJ_pos] != null) {
                try {
                    this$0.jsonArrays[pos] = this$0.jsonObjects[jobjectInJ_pos].names();
                    return this$0.jsonArrays[pos].length();
                } catch (Exception e) {
                    GeneralFunctions.reportError("SyncWeb.setJArrayNumFromJNames", e.toString());
                    return -3;
                }
            } else {
                return -2;
            }
        } else {
            return -1;
        }
    }

    /**
     * set a JSONObject in jsonObjects from another JSONObject in jsonObjects
     *
     * @param newPos         position in jsonObjects
     * @param jobjectInJ_pos JSONObject position in jsonObjects
     */
    @android.webkit.JavascriptInterface
    public int setJFromJ(int newPos, int jobjectInJ_pos, String varNameInJ) {
        if (newPos >= 0 && newPos < this$0.jsonObjectCount && jobjectInJ_pos >= 0 && jobjectInJ_pos < this$0.jsonObjectCount) {
            try {
                this$0.jsonObjects[newPos] = this$0.jsonObjects[jobjectInJ_pos].getJSONObject(varNameInJ);
                return 0;
            } catch (Throwable t) {
                GeneralFunctions.reportError("SyncWeb.setJFromJ", "fi=" + this$0.financeInstitute + ", e=" + t.toString());
            }
        }
        return -1;
    }

    /**
     * set a JSONObject in jsonObjects from an array in jsonArrays
     *
     * @param newPos  position in jsonObjects
     * @param posInJA variable position in array
     */
    @android.webkit.JavascriptInterface
    public int setJFromJArray(int newPos, int arrayPos, int posInJA) {
        if (newPos >= 0 && newPos < this$0.jsonObjectCount) {
            try {
                this$0.jsonObjects[newPos] = this$0.jsonArrays[arrayPos].getJSONObject(posInJA);
                return 0;
            } catch (Exception e) {
                GeneralFunctions.reportError("SyncWeb.setJFromJArray", e.toString());
            }
        }
        return -1;
    }

    /**
     * set a JSONObject in jsonObjects from the last stored page
     *
     * @param newPos position in jsonObjects
     */
    @android.webkit.JavascriptInterface
    public int setJFromPage(int newPos) {
        return setJ(this$0.lastHtml, newPos);
    }

    @android.webkit.JavascriptInterface
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        if (this$0.fiSyncWebView != null) {
            try {
                if (Build.VERSION.SDK_INT < 18) {
                    this$0.fiSyncWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(flag);
                } else {
                    Runnable runnable = this$0.createSettingsRunnable(3, "", flag);
                    this$0.runSettingsRunnable(runnable);
                }
            } catch (Exception e) {
                this$0.logError("SyncWeb.setJavaScriptCanOpenWindowsAutomatically", e.toString());
            }
        } else {
            this$0.logError("SyncWeb.setJavaScriptCanOpenWindowsAutomatically", "fiSyncWebView is null");
        }
    }

    /**
     * Tell the {@link WebView} to enable javaScript execution.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @android.webkit.JavascriptInterface
    public void setJavaScriptEnabled(boolean i_bool) {
        if (this$0.fiSyncWebView != null) {
            try {
                if (Build.VERSION.SDK_INT < 18) {
                    this$0.fiSyncWebView.getSettings().setJavaScriptEnabled(i_bool);
                } else {
                    Runnable runnable = this$0.createSettingsRunnable(7, "", i_bool);
                    this$0.runSettingsRunnable(runnable);
                }
            } catch (Throwable e) {
                this$0.logError("SyncWeb.setJavaScriptEnabled", e.toString());
            }
        } else {
            this$0.logError("SyncWeb.setJavaScriptEnabled", "fiSyncWebView is null");
        }
    }

    /**
     * setLastHtml - used to store html page
     */
    @android.webkit.JavascriptInterface
    public void setLastHtml(String i_s) {
        this$0.lastHtml = i_s;
    }

    @android.webkit.JavascriptInterface
    public void setLayer(int i_type) {
        if (this$0.fiSyncWebView != null) {
            try {
                if (Build.VERSION.SDK_INT >= 11) {
                    NotificationBuilderHC.setLayerType(this$0.fiSyncWebView, i_type, null);
                }
            } catch (Throwable e) {
                this$0.logError("SyncWeb.setLayer", e.toString());
            }
        } else {
            this$0.logError("SyncWeb.setLayer", "fiSyncWebView is null");
        }
    }

    @android.webkit.JavascriptInterface
    public int setListOfKeysFromJ(int posInJ) {
        if (this$0.jsonKeys == null) {
            this$0.jsonKeys = new ArrayList<>();
        } else {
            this$0.jsonKeys.clear();
        }

        if (posInJ >= 0 && posInJ < this$0.jsonObjectCount) {
            try {
                Iterator<String> keys = this$0.jsonObjects[posInJ].keys();

                while(keys.hasNext()) {
                    String key = keys.next();
                    this$0.jsonKeys.add(key);
                }
            } catch(Throwable t2) {
                // keys collected so far are kept
            }
            return this$0.jsonKeys.size();
        }
        return -1;
    }

    /**
     * set the WebView to load with a overviewed mode (zoomed out as much as possible)
     */
    @android.webkit.JavascriptInterface
    public void setLoadWithOverviewMode(boolean i_bool) {
        if (this$0.fiSyncWebView != null) {
            try {
                if (Build.VERSION.SDK_INT < 18) {
                    WebViewSettingsHelper.setLoadWithOverviewMode(this$0.fiSyncWebView, i_bool);
                } else {
                    Runnable runnable = this$0.createSettingsRunnable(5, "", i_bool);
                    this$0.runSettingsRunnable(runnable);
                }
            } catch (Exception e) {
                this$0.logError("SyncWeb.setLoadWithOverviewMode", e.toString());
            }
        } else {
            this$0.logError("SyncWeb.setLoadWithOverviewMode", "fiSyncWebView is null");
        }
    }

    /**
     * Tell the {@link WebView} to load images automatically. If set to true,
     * the WebView will load the images embedded in a web page automatically.
     * This preference is only effective if
     * {@link android.webkit.WebSettings#getBlockNetworkImage()}  is false.
     */
    @android.webkit.JavascriptInterface
    public void setLoadsImagesAutomatically(boolean i_bool) {
        if (this$0.fiSyncWebView != null) {
            try {
                if (Build.VERSION.SDK_INT < 18) {
                    this$0.fiSyncWebView.getSettings().setLoadsImagesAutomatically(i_bool);
                } else {
                    Runnable runnable = this$0.createSettingsRunnable(2, "", i_bool);
                    this$0.runSettingsRunnable(runnable);
                }
            } catch (Exception e) {
                this$0.logError("SyncWeb.setLoadsImagesAutomatically", e.toString());
            }
        } else {
            this$0.logError("SyncWeb.setLoadsImagesAutomatically", "fiSyncWebView is null");
        }
    }

    /**
     * set the payload
     */
    @android.webkit.JavascriptInterface
    public void setPayload(String i_payload) {
        this$0.payload = i_payload;
    }

    /**
     * When ever we want to change something in Payments read from the web,
     * this is the method to use.
     */
    @android.webkit.JavascriptInterface
    public int setPaymentsFromWebCells(int posInJ, int pos, String newValue) {
        try {
            if (this$0.paymentsFromWebCells != null) {
                ((PaymentCellRow) this$0.paymentsFromWebCells.get(posInJ)).cells[pos] = newValue;
            }
        } catch (Exception e) {
            GeneralFunctions.reportError("SyncWeb.setPaymentsFromWebCells", e.toString());
        }
        return 0;
    }

    @android.webkit.JavascriptInterface
    public void setReplaceJSRequestSendParam(int i_type, String i_msisdn, String i_otp, String iPayload, String iUrl) {
        if (this$0.replaceRule == null) {
            this$0.replaceRule = new ReplaceJsRequestSendParam(this$0);
        }
        this$0.replaceRule.mode = i_type;
        this$0.replaceRule.pattern = i_msisdn;
        this$0.replaceRule.replacement = i_otp;
        this$0.replaceRule.textFilter = iPayload;
        this$0.replaceRule.urlFilter = iUrl;
    }

    @android.webkit.JavascriptInterface
    public void setScrollBarStyle(int i_s) {
        this$0.fiSyncWebView.setScrollBarStyle(i_s);
    }

    @android.webkit.JavascriptInterface
    public void setScrollbarFadingEnabled(boolean i_bool) {
        try {
            Class<?> c = Class.forName("android.webkit.WebView");
            Method m = c.getMethod("setScrollbarFadingEnabled", Boolean.TYPE);
            m.invoke(this$0.fiSyncWebView, i_bool);
        } catch (Exception e) {
            GeneralFunctions.reportWarning("Help.onCreate-setScrollbarFadingEnabled", e.toString());
        }
    }

    /**
     * Set whether the WebView is supports multiple windows.
     * If set to true, {@link android.webkit.WebChromeClient#onCreateWindow} must be implemented by
     * the client.
     * This preference is false by default.
     */
    @android.webkit.JavascriptInterface
    public void setSupportMultipleWindows(boolean i_bool) {
        if (Build.VERSION.SDK_INT < 18) {
            this$0.fiSyncWebView.getSettings().setSupportMultipleWindows(i_bool);
        } else {
            Runnable runnable = this$0.createSettingsRunnable(9, "", i_bool);
            this$0.runSettingsRunnable(runnable);
        }
    }

    @android.webkit.JavascriptInterface
    public void setTransSpecialEntitiesToNCR(int newValue) {
        this$0.logInfo("SyncWeb.setTransSpecialEntitiesToNCR", "newValue=" + newValue);
        this$0.transSpecialEntitiesToNCR = newValue;
    }

    /**
     * set the WebSettings to use a wide viewport (for small width screens)
     */
    @android.webkit.JavascriptInterface
    public void setUseWideViewPort(boolean i_bool) {
        if (this$0.fiSyncWebView != null) {
            try {
                if (Build.VERSION.SDK_INT < 18) {
                    this$0.fiSyncWebView.getSettings().setUseWideViewPort(i_bool);
                } else {
                    Runnable runnable = this$0.createSettingsRunnable(4, "", i_bool);
                    this$0.runSettingsRunnable(runnable);
                }
            } catch (Exception e) {
                this$0.logError("SyncWeb.setUseWideViewPort", e.toString());
            }
        } else {
            this$0.logError("SyncWeb.setUseWideViewPort", "fiSyncWebView is null");
        }
    }

    /**
     * Sets the user agent string the WebView sends to web sites.
     */
    @android.webkit.JavascriptInterface
    public void setUserAgentString(String i_s) {
        if (this$0.fiSyncWebView != null) {
            try {
                if (Build.VERSION.SDK_INT < 18) {
                    this$0.fiSyncWebView.getSettings().setUserAgentString(i_s);
                } else {
                    Runnable runnable = this$0.createSettingsRunnable(1, i_s, false);
                    this$0.runSettingsRunnable(runnable);
                }
            } catch (Exception e) {
                // ignored
            }
        } else {
            this$0.logError("SyncWeb.setUserAgentString", "fiSyncWebView is null");
        }
    }

    /**
     * set width and height for WebView, this is because the WebView is tricky with drawing in some versions of android
     */
    @android.webkit.JavascriptInterface
    public void setWidthHeight(final int width, final int height) {
        if (this$0.activity != null) {
            try {
                this$0.activity.runOnUiThread(new SetWidthHeightRunnable(this, width, height));
            } catch (Throwable t) {
                this$0.logError("SyncWeb.setWidthHeight", "width=" + width + ", height=" + height + ", e=" + t.toString());
            }
        } else {
            this$0.logError("SyncWeb.setWidthHeight", "activity is null");
        }
    }

    @android.webkit.JavascriptInterface
    public void showAddRemarkIfNeeded() {
        if (this$0.remarkNeeded == 1) {
            final String stm = Strings.get(1940);
            this$0.addInfoLine("********************");
            this$0.addInfoLine(Strings.get(374) + "\n" + stm);
            this$0.addInfoLine("********************");
        }
    }

    /**
     * <p>This method shows a combo box when called from black box web.
     */
    @android.webkit.JavascriptInterface
    public void showComboBox(int type, String value) {
        if (this$0.activity != null) {
            try {
                int i = 2002;
                this$0.comboBoxValue = value;
                Intent newIntent = new Intent(this$0.context, ComboBox.class);
                newIntent.putExtra("comboBoxType", type);
                this$0.activity.startActivityForResult(newIntent, i);
            } catch (Exception e) {
                GeneralFunctions.reportError("SyncWeb.showComboBox", e.toString());
            }
        }
    }

    /**
     * <p>This is how an msgBox is shown to user.
     */
    @android.webkit.JavascriptInterface
    public void showMsgBox(short msgBoxNum, String title, String msg) {
        try {
            int i = 2001;
            Intent newIntent = new Intent(this$0.context, InfoMessage.class);
            newIntent.putExtra("messageType", msgBoxNum);
            this$0.activity.startActivityForResult(newIntent, i);
        } catch (Exception e) {
            this$0.logError("SyncWeb.showMsgBox", "msgBoxNum=" + msgBoxNum + ", e=" + e.toString());
        }
    }

    @android.webkit.JavascriptInterface
    public void sleep(int i) {
        try {
            this$0.logInfo("SyncWeb.sleep-start", "i=" + i);
            SystemClock.sleep(i);
            this$0.logInfo("SyncWeb.sleep-end", "i=" + i);
        } catch (Exception e) {
            this$0.logError("SyncWeb.sleep", "fi=" + this$0.financeInstitute + ", e=" + e.toString());
        }
    }

    @android.webkit.JavascriptInterface
    public void startCollectingJSLogEvents(String reqFieldName, String matchingNumber) {
        this$0.jsLogEvents = new ArrayList<>();
        this$0.jsLogEventsFieldName = reqFieldName;
        this$0.jsLogEventsMatchingNumber = matchingNumber;
        this$0.collectingJSLogEvents = true;
    }

    @android.webkit.JavascriptInterface
    public void startCollectingJSRequests(String reqFieldName, String matchingNumber) {
        this$0.jsRequests = new ArrayList<>();
        this$0.jsRequestsFieldName = reqFieldName;
        this$0.jsRequestsMatchingNumber = matchingNumber;
        this$0.collectingJSRequests = true;
    }

    @android.webkit.JavascriptInterface
    public void startCollectingWVRequests(String reqFieldName, String matchingNumber) {
        this$0.wvRequests = new ArrayList<>();
        this$0.wvRequestsFieldName = reqFieldName;
        this$0.wvRequestsMatchingNumber = matchingNumber;
        this$0.collectingWVRequests = true;
    }

    @android.webkit.JavascriptInterface
    public void stopCollectingJSLogEvents() {
        this$0.collectingJSLogEvents = false;
    }

    @android.webkit.JavascriptInterface
    public void stopCollectingJSRequests() {
        this$0.collectingJSRequests = false;
    }

    @android.webkit.JavascriptInterface
    public void stopCollectingWVRequests() {
        this$0.collectingWVRequests = false;
    }

    @android.webkit.JavascriptInterface
    public int storeExtraParameter(String parameterName, String parameterValue) {
        int res = -1;
        this$0.extraParameters = GeneralFunctions.setExtraParameter(parameterName, this$0.extraParameters, parameterValue);
        try {
            AccountsDatabaseAdapter ex = new AccountsDatabaseAdapter(this$0.context);
            ex.open();
            ex.updateSyncExtraParameters(this$0.accountId, this$0.extraParameters);
            res = 0;
        } catch (Exception e) {
            GeneralFunctions.reportError("SyncWeb.storeExtraParameter", e.toString());
        }
        this$0.logInfo("SyncWeb.storeExtraParameter", "parameterName=" + parameterName + ", res=" + res);
        return res;
    }

    @android.webkit.JavascriptInterface
    public int storeExtraParameterInt(String parameterName, int parameterValue) {
        int res = -1;

        try {
            res = storeExtraParameter(parameterName, "" + parameterValue);
        } catch (Exception e) {
            GeneralFunctions.reportError("SyncWeb.storeExtraParameterInt", e.toString());
        }
        return res;
    }

    /**
     * <p>This method can be called from javaScript to stop javaScript after page load.
     */
    @android.webkit.JavascriptInterface
    public void tmpStopJavaScriptAfterLoad() {
        this$0.logInfo("tmpStopJavaScriptAfterLoad", "x");
        this$0.stopJavaScriptAfterLoad = true;
    }

    /**
     * runs the load script on the page, a failure is reported back through loadURLFailed
     */
    @android.webkit.JavascriptInterface
    public void tryToLoadUrl(String i_s, String return_value_ok) {
        this$0.logInfo("SyncWeb.tryToLoadUrl", "s=" + i_s);

        String somethingToAdd = this$0.buildLoadUrlScript(i_s);
        this$0.loadFailedCallback = return_value_ok;

        i_s = "javascript:try{" +
                somethingToAdd +
                "}catch(err){" +
                "window.HTMLOUT.loadURLFailed(err.message,document.URL);" +
                "}";

        if (this$0.fiSyncWebView != null) {
            try {
                this$0.loadJavaScript(i_s);
            } catch (Exception e) {
                GeneralFunctions.reportError("SyncWeb.tryToLoadUrl", e.toString());
            }
        }
    }

    /**
     * like tryToLoadUrl, but stores a callback function for asynchronous communication
     */
    @android.webkit.JavascriptInterface
    public void tryToLoadUrlAndWait(String url, String callback_fun, String return_value_ok) {
        this$0.logInfo("SyncWeb.tryToLoadUrlAndWait", "s=" + url);
        this$0.waitMode = 1;
        this$0.loadState = 9;

        this$0.logInfo("SyncWeb.tryToLoadUrlAndWait", "s=" + url + ", callback_fun=" + callback_fun);

        this$0.callback_fun = callback_fun;

        String somethingToAdd = this$0.buildLoadUrlScript(url);
        this$0.loadFailedCallback = return_value_ok;

        url = "javascript:try{" +
                somethingToAdd +
                "}catch(err){" +
                "window.HTMLOUT.loadURLFailed(err.message,document.URL);" +
                "}";

        if (this$0.fiSyncWebView != null) {
            try {
                this$0.loadJavaScript(url);
            } catch (Exception e) {
                GeneralFunctions.reportError("SyncWeb.tryToLoadUrlAndWait", e.toString());
            }
        }
    }

    /**
     * call for asynch, two values after cmd can be there: good result and bad result,
     */
    @android.webkit.JavascriptInterface
    public void tryToRunOnPage(String i_cmd, String good_result, String bad_result) {
        this$0.logInfo("SyncWeb.otherwise", "cmd=" + i_cmd);

        this$0.returnOkCallback = good_result;
        this$0.returnNotOkCallback = bad_result;

        String somethingToAdd = "window.HTMLOUT.returnValueOK(" + i_cmd + ",document.URL);";
        i_cmd = "javascript:try{" +
                somethingToAdd +
                "}catch(err){" +
                "window.HTMLOUT.returnValueNotOK(err.message,document.URL);" +
                "}";

        if (this$0.fiSyncWebView != null) {
            try {
                this$0.loadJavaScript(i_cmd);
            } catch (Exception e) {
                GeneralFunctions.reportError("SyncWeb.otherwise", e.toString());
            }
        }
    }


        @JavascriptInterface
        public String visualToLogical(String visual) {   //must have @JavascriptInterface
            // This stays empty when conversion throws, because every Throwable is caught and the
            // page always receives a string.
            String logical = "";
            try {
                logical = SyncWeb.fixHebrewText(visual);
            }
            catch (Throwable e) {}
            return logical;
        }

        // Returns -1 when the web side needs a newer app, -2 when it supports only older apps, else 0.
        @JavascriptInterface
        public int version(int webKind, int minAppVersion, int maxAppVersion) {
            int e = 0;
            // All three values are stored on syncWeb before the check, so they are kept even when
            // the result is -1 or -2.
            syncWeb.webKind = webKind;
            syncWeb.minAppVersion = minAppVersion;
            syncWeb.maxAppVersion = maxAppVersion;
            // 516 is compared as this app's version, so a min of 520 gives -1 and a max of 500
            // gives -2.
            if (516 < syncWeb.minAppVersion) {
                e = -1;
            } else {
                // A max of 0 or below means there is no upper limit, so a min of 300 with a max of
                // 0 returns 0.
                if (syncWeb.maxAppVersion > 0 && 516 > syncWeb.maxAppVersion) {
                    e = -2;
                }
            }
            return  e;
        }

        @JavascriptInterface
        public int updatePaymentsFromWebInt(int location, int n, int v) {   //must have @JavascriptInterface
            int ret = 1;
            if (syncWeb.paymentsFromWeb != null) {
                // Checking both bounds keeps get from throwing on a negative or too-large index
                // sent by the page.
                if (location >= 0 && location < syncWeb.paymentsFromWeb.size()) {
                    // Only selector 12 (nett) is handled, so any other n leaves the record
                    // unchanged but still returns 1.
                    if (n == 12) {
                        ((PaymentRecord) syncWeb.paymentsFromWeb.get(location)).nett = v;
                    }
                } else {
                    syncWeb.logError("SyncWeb.updatePaymentsFromWebInt", "bad location=" + location);
                    ret = -1;
                }
            } else {
                syncWeb.logError("SyncWeb.updatePaymentsFromWebInt", "paymentsFromWeb is null");
                ret = -2;
            }
            return ret;

        }
        @JavascriptInterface
        public int updatePaymentRealAmount(int location, double amount) {   //must have @JavascriptInterface
            int ret = 1;
            if (syncWeb.paymentsFromWeb != null) {
                if (location >= 0 && location < syncWeb.paymentsFromWeb.size()) {
                    ((PaymentRecord) syncWeb.paymentsFromWeb.get(location)).realAmount = amount;
                } else {
                    syncWeb.logError("SyncWeb.updatePaymentRealAmount", "bad location=" + location);
                    ret = -1;
                }
            } else {
                syncWeb.logError("SyncWeb.updatePaymentRealAmount", "paymentsFromWeb is null");
                ret = -2;
            }
            return ret;
        }

        @JavascriptInterface
        public int updatePaymentOriginalAmount(int location, double amount) {   //must have @JavascriptInterface
            int ret = 1;
            if (syncWeb.paymentsFromWeb != null) {
                if (location >= 0 && location < syncWeb.paymentsFromWeb.size()) {
                    ((PaymentRecord) syncWeb.paymentsFromWeb.get(location)).originalAmount = amount;
                } else {
                    syncWeb.logError("SyncWeb.updatePaymentOriginalAmount", "bad location=" + location);
                    ret = -1;
                }
            } else {
                syncWeb.logError("SyncWeb.updatePaymentOriginalAmount", "paymentsFromWeb is null");
                ret = -2;
            }
            return ret;
        }

        @JavascriptInterface
        public int updatePayType(int location, int type) {   //must have @JavascriptInterface
            int ret = 1;
            if (syncWeb.paymentsFromWeb != null) {
                // payType is a short, so type is narrowed when stored: 65537 arrives as 1 and
                // 40000 as -25536.
                if (location >= 0 && location < syncWeb.paymentsFromWeb.size()) {
                    ((PaymentRecord) syncWeb.paymentsFromWeb.get(location)).payType = (short)type;
                } else {
                    syncWeb.logError("SyncWeb.updatePayType", "bad location=" + location);
                    ret = -1;
                }
            } else {
                syncWeb.logError("SyncWeb.updatePayType", "paymentsFromWeb is null");
                ret = -2;
            }
            return ret;
        }

        @JavascriptInterface
        public int updateNumOfPayments(int location, int numOfPayments, double firstPaymentAmount) {   //must have @JavascriptInterface
            int ret = 1;
            if (syncWeb.paymentsFromWeb != null) {
                if (location >= 0 && location < syncWeb.paymentsFromWeb.size()) {
                    ((PaymentRecord) syncWeb.paymentsFromWeb.get(location)).numOfPayments = numOfPayments;
                    ((PaymentRecord) syncWeb.paymentsFromWeb.get(location)).firstPaymentAmount = firstPaymentAmount;
                } else {
                    syncWeb.logError("SyncWeb.updateNumOfPayments", "bad location=" + location);
                    ret = -1;
                }
            } else {
                syncWeb.logError("SyncWeb.updateNumOfPayments", "paymentsFromWeb is null");
                ret = -2;
            }
            return ret;
        }

        @JavascriptInterface
        public int updateCategoryBasedOnVendorBranch(int location, long category) {   //must have @JavascriptInterface
            int ret = 1;
            if (syncWeb.paymentsFromWeb != null) {
                if (location >= 0 && location < syncWeb.paymentsFromWeb.size()) {
                    ((PaymentRecord) syncWeb.paymentsFromWeb.get(location)).category = category;
                } else {
                    syncWeb.logError("SyncWeb.updateCategoryBasedOnVendorBranch", "bad location=" + location);
                    ret = -1;
                }
            } else {
                syncWeb.logError("SyncWeb.updateCategoryBasedOnVendorBranch", "paymentsFromWeb is null");
                ret = -2;
            }
            return ret;
        }

        @JavascriptInterface
        public int updateActionAmount(int location, double amount) {   //must have @JavascriptInterface
            int ret = 1;
            if (syncWeb.paymentsFromWeb != null) {
                if (location >= 0 && location < syncWeb.paymentsFromWeb.size()) {
                    ((PaymentRecord) syncWeb.paymentsFromWeb.get(location)).actionAmount = amount;
                } else {
                    syncWeb.logError("SyncWeb.updateActionAmount", "bad location=" + location);
                    ret = -1;
                }
            } else {
                syncWeb.logError("SyncWeb.updateActionAmount", "paymentsFromWeb is null");
                ret = -2;
            }
            return ret;
        }

        // n selects which string field of the payment receives v.
        @JavascriptInterface
        public int updatePaymentsFromWebString(int location, int n, String v) {   //must have @JavascriptInterface
            int ret = 1;
            if (syncWeb.paymentsFromWeb != null) {
                if (location >= 0 && location < syncWeb.paymentsFromWeb.size()) {
                    // Selectors run from 1 to 11, and any other n writes nothing yet still returns
                    // 1.
                    if (n == 1) {
                        ((PaymentRecord) syncWeb.paymentsFromWeb.get(location)).email = v;
                    } else if (n == 2) {
                        ((PaymentRecord) syncWeb.paymentsFromWeb.get(location)).vendorName = v;
                    } else if (n == 3) {
                        ((PaymentRecord) syncWeb.paymentsFromWeb.get(location)).walletNumber = v;
                    } else if (n == 4) {
                        ((PaymentRecord) syncWeb.paymentsFromWeb.get(location)).ref = v;
                    } else if (n == 5) {
                        ((PaymentRecord) syncWeb.paymentsFromWeb.get(location)).authCode = v;
                    } else if (n == 6) {
                        ((PaymentRecord) syncWeb.paymentsFromWeb.get(location)).billNumber = v;
                    } else if (n == 7) {
                        ((PaymentRecord) syncWeb.paymentsFromWeb.get(location)).creditCard = v;
                    } else if (n == 8) {
                        ((PaymentRecord) syncWeb.paymentsFromWeb.get(location)).u32 = v;
                    } else if (n == 9) {
                        ((PaymentRecord) syncWeb.paymentsFromWeb.get(location)).u64 = v;
                    } else if (n == 10) {
                        ((PaymentRecord) syncWeb.paymentsFromWeb.get(location)).u128 = v;
                    } else if (n == 11) {
                        ((PaymentRecord) syncWeb.paymentsFromWeb.get(location)).phone = v;
                    }
                } else {
                    syncWeb.logError("SyncWeb.updatePaymentsFromWebString", "bad location=" + location);
                    ret = -1;
                }
            } else {
                syncWeb.logError("SyncWeb.updatePaymentsFromWebString", "paymentsFromWeb is null");
                ret = -2;
            }
            return ret;
        }
}
