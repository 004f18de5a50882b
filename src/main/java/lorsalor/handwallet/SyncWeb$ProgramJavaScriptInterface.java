package lorsalor.handwallet;
import unnamed.AppGlobals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import java.util.ArrayList;
import lorsalor.handwallet.info.GeneralFeesWriter;
import storage.ActionDao;
import storage.ActionRecord;
import storage.InterestWriter;
import storage.LinkageWriter;
import storage.RecordFactory;
import unnamed.Strings;

/**
 * Inner helper of SyncWeb. It writes synced actions and their category, person, project, interest
 * and linkage rows through the shared writers in AppState and the outer SyncWeb instance.
 */
class SyncWeb$ProgramJavaScriptInterface {
    public String runJavaScript_callbackFunction;
    public String runJavaScript_command;
    public String runJavaScript_finishFunction;
    public int runJavaScript_loc_param1;
    public int runJavaScript_loc_param2;
    public int runJavaScript_param1Min;
    public int runJavaScript_param2Min;
    final SyncWeb this$0;
    public int runJavaScript_currentLine;
    public String runJavaScript_returnedValue;
    final Handler timerHandler;

    SyncWeb$ProgramJavaScriptInterface(SyncWeb syncWeb) {
        this$0 = syncWeb;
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
    private long createNewVendor(ActionRow row, RecordFactory factory, short vendorType, long ownerId) {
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

        return factory.create(0L, 0L, status, (short) 0, kind, vendorType, latitude, longitude, (short) 1, (short) 0,
                row.vendorGroupId, (short) 0, typeId, name, address, city, phone, email, 0L, ownerId, notes, 0L, null);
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

        GeneralFunctions.prepareCategory(this$0.context);
        // Writes a single category row with sortOrder 0, quantity 1 and price equal to the amount.
        // The returned list mirrors that row.
        AppGlobals.categoryWriter.write(actionId, 0L, categoryId, amount, 1.0D, amount);
        list.add(new CategoryEntry(0L, categoryId, amount, 1.0D, amount));
        return list;
    }

    /**
     * Returns how many rows were inserted and their concatenated insert SQL. On an exception it
     * returns the partial counts. Rows inserted before the failure stay in the store.
     */
    private WritePaymentsResult saveDataDirectionE_writePayments(int index, short actionType, String syncKey, ActionRow row,
            long accountId, double amount, String description, long actionId, long currencyId, ActionContext actionContext,
            String note, long[] newRowIds) {
        WritePaymentsResult result = new WritePaymentsResult();

        try {
            String remark = row.remark;
            if (remark == null) {
                remark = "";
            }

            GeneralFunctions.prepareAction(this$0.context);

            // With zero or one payment, a single row is written with status 2 and kind 2. The else
            // branch divides by paymentCount - 1, which only happens when there are at least two
            // payments.
            if (row.paymentCount <= 1) {
                long date = row.paymentDate;
                long dayStart = GeneralFunctions.startOfDay(date);
                newRowIds[index] = AppGlobals.actionDao.insert(syncKey, date, date, dayStart, dayStart, accountId, (short) 2,
                        (short) 2, 0L, row.paymentMethodId, row.exchangeRate, row.paymentAmount, (short) 0, (short) 0,
                        currencyId, actionContext.id, description, remark, note, "");
                if (newRowIds[index] > 0L) {
                    // SQL is appended only when the insert returned a positive id, so result.count
                    // and result.sql stay in step.
                    result.sql = result.sql + ActionDao.buildInsertSql(this$0.context, date, date, dayStart, dayStart,
                            (short) 2, (short) 2, row.paymentMethodId, row.exchangeRate, row.paymentAmount, (short) 0,
                            (short) 0, currencyId, actionContext.id, description, remark, note, "");
                    result.count++;
                }
            } else {
                int year = GeneralFunctions.yearOf(row.firstPaymentDate);
                int month = GeneralFunctions.monthOf(row.firstPaymentDate) - 1;
                int day = GeneralFunctions.dayOf(row.firstPaymentDate);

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
                if (row.currentPaymentNumber == 1) {
                    firstAmount = row.paymentAmount;
                    otherAmount = Math.round((amount - firstAmount) / (row.paymentCount - 1) * precision) / (double) precision;
                } else {
                    // Example with amount 100, three payments of 33.33 and the current payment not
                    // the first: the first payment is round((100 - 2 * 33.33) * 100) / 100 =
                    // 33.34.
                    firstAmount = Math.round((amount - (row.paymentCount - 1) * row.paymentAmount) * precision)
                            / (double) precision;
                    otherAmount = row.paymentAmount;
                }

                for (int paymentNumber = 1; paymentNumber <= row.paymentCount; paymentNumber++) {
                    double paymentAmount = paymentNumber == 1 ? firstAmount : otherAmount;

                    long paymentMethodId;
                    double exchangeRate;
                    int status;
                    int kind;
                    String paymentNote;
                    if (paymentNumber == row.currentPaymentNumber) {
                        paymentMethodId = row.paymentMethodId;
                        exchangeRate = row.exchangeRate;
                        status = 2;
                        kind = 2;
                        paymentNote = note;
                    } else {
                        // Payments other than the current one get status 5 and kind 0, with no
                        // payment method, exchange rate or note.
                        status = 5;
                        kind = 0;
                        paymentNote = "";
                        exchangeRate = 0.0D;
                        paymentMethodId = 0L;
                    }

                    // Each later payment falls one month after the previous one, starting from the
                    // month of firstPaymentDate. That month was shifted down by one before being
                    // passed to toDateId.
                    long date = GeneralFunctions.toDateId(year, month + paymentNumber - 1, day);
                    long dayStart = GeneralFunctions.startOfDay(date);
                    long newRowId = AppGlobals.actionDao.insert(syncKey, date, date, dayStart, dayStart, accountId,
                            (short) status, (short) kind, 0L, paymentMethodId, exchangeRate, paymentAmount, (short) 0,
                            (short) 0, currencyId, actionContext.id, description, remark, paymentNote, "");
                    if (newRowId > 0L) {
                        result.count++;
                        result.sql = result.sql + ActionDao.buildInsertSql(this$0.context, date, date, dayStart, dayStart,
                                (short) status, (short) kind, paymentMethodId, exchangeRate, paymentAmount, (short) 0,
                                (short) 0, currencyId, actionContext.id, description, remark, paymentNote, "");
                    } else {
                        this$0.logMessage("SyncWeb.saveDataDirectionE_writePayments", "newRowID=" + newRowId);
                    }

                    if (paymentNumber == row.currentPaymentNumber) {
                        // newRowIds[index] is set only when currentPaymentNumber lies between 1
                        // and paymentCount. Otherwise the slot keeps its previous value.
                        newRowIds[index] = newRowId;
                    }
                }
            }

            // For action type 3 the general fees are written and the method returns without
            // calling ActionHelper.refresh.
            if (actionType == 3) {
                GeneralFeesWriter feesWriter = new GeneralFeesWriter();
                GeneralFunctions.prepareFees(this$0.context);
                feesWriter.write(accountId, actionId, currencyId, actionContext, AppGlobals.paymentFlags, AppGlobals.actionDao,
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
        GeneralFunctions.preparePerson(this$0.context);
        // The person gets the whole share, 100, at sortOrder 1.
        AppGlobals.personWriter.write(actionId, 1L, personId, 100.0D);
        list.add(new PersonEntry(1L, personId, 100.0D));
        return list;
    }

    private ArrayList saveDataDirectionE_writeProject(long actionId, long projectId) {
        ArrayList list = new ArrayList();
        GeneralFunctions.prepareProject(this$0.context);
        // The project gets the whole share, 100, at sortOrder 1.
        AppGlobals.projectWriter.write(actionId, 1L, projectId, 100.0D);
        list.add(new ProjectEntry(1L, projectId, 100.0D));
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

    private ArrayList writeHWCategories(Context context, long actionId, long newActionId, ActionRecord categoryWriter) {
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
                            categoryId = this$0.idResolver.mapTypedId(categoryId, 11);
                        }
                        categoryWriter.write(newActionId, sortOrder, categoryId, amount, quantity, price);
                        list.add(new CategoryEntry(sortOrder, categoryId, amount, quantity, price));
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
            this$0.interestWriter = new InterestWriter(context);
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
                        mappedInterestId = this$0.idResolver.mapId(interestId);
                    } else {
                        mappedInterestId = 0L;
                    }
                    this$0.interestWriter.write(newActionId, sortOrder, interestTypeId, interest, mappedInterestId,
                            interestPercentage, interestPeriodType, interestStartDate, interestEndDate, remark,
                            localStartDate, localEndDate);
                    xml = xml + InterestWriter.toXml(context, interestTypeId, interest, mappedInterestId, interestPercentage,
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
            this$0.linkageWriter = new LinkageWriter(context);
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
                        long mappedLinkageId = this$0.idResolver.mapId(linkageId);
                        if (mappedLinkageId > 0L) {
                            this$0.linkageWriter.write(newActionId, sortOrder, linkageTypeId, mappedLinkageId,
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
}
