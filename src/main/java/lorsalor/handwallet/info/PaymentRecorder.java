/*
 * Recomputes credit-card payoff entries for an account's payments and writes new payment rows,
 * applying to each payment the card-policy row in force at its date. Each public entry point
 * stores its arguments in fields and calls loadAccountData, which for recalcMode 3 opens a cursor
 * over the account's policy rows. It then rewinds that cursor, handles the payments, and ends with
 * finishCursor. Stored payments go through processCursorRows, new ones through saveLayoutPayments
 * or saveCursorPayments. For each payment, readNextRow moves the policy cursor to the row covering
 * paymentTime, and updateSinglePayment uses calcPaymentTime to get the payoff date before passing
 * the amount to the PaymentsAdapter. Intermediate values travel through instance fields rather
 * than parameters, so this call order matters.
 */
package lorsalor.handwallet.info;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

import lorsalor.handwallet.ChangeNotifier;
import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.HolidayUtils;
import lorsalor.handwallet.R;
import unnamed.AccountsDatabaseAdapter;
import unnamed.ActionFlags;
import unnamed.AppGlobals;
import unnamed.CreditCardPolicyAdapter;
import unnamed.PaymentsAdapter;

/**
 * Every public call overwrites startDate, store, context and the policy fields, so one instance
 * carries one recalculation at a time.
 */
public class PaymentRecorder {
    private String ownerKey;//payment table name
    /**
     * startDate is the key passed to loadAccountData and used for the table name, and endDate
     * holds findAccountCurrencyID for it. When accountID differs from endDate, the abroad-deal
     * date rules apply and updateSourceOK no longer needs policy.enabled.
     */
    private long startDate,endDate,accountID,actionID,paymentTime,plannedTime,linkedPayment;
    private double amount,realAmount;
    /**
     * Counts payments that updateSinglePayment drops under the updateOnly filter. It is only
     * zeroed in the constructor, so it grows across calls on the same instance.
     */
    public int skippedCount;
    private short recalcMode,paymentKind,paymentStatus;
    private String currencyCode;
    /**
     * Collects the toXml fragment of every inserted payment. Only recalculateFromCursor,
     * recalculateFromLayout and recalculateAndSaveLayout clear it first.
     */
    public String resultMessage;
    private String accountTitle,checkNumber,remarks;
    private ActionFlags policy;
    private CreditCardPolicyAdapter cardQueryHelper;
    private Cursor paymentCursor,ccRowCursor;
    private PaymentsAdapter store;
    private Context context;
    private short gapReasonValue;
    /**
     * Built only when updateOnly is positive and, like skippedCount, never cleared after
     * construction.
     */
    public String paymentIds,linkedPaymentIds;
    /**
     * nextRowStartTime is the startDate of the policy row not yet loaded, and currentRowTime is
     * the balance account of the loaded row. updateSinglePayment passes currentRowTime to the
     * store and compares it with updateOnly.
     */
    private long nextRowStartTime, currentRowTime;
    private int startDateColumn,balanceAccountColumn;
    private short creditCardPolicyType,balanceDay;
    private int policyTypeColumn,balanceDayColumn;
    private short graceMode,graceMonthOffset,graceHolidayShift,graceDay,postponed,weeklyRestDay,payAbroadDealsType;
    private int graceMethodColumn,extraMonthsColumn,extraDaysColumn,graceDayColumn,postponedColumn,restDayColumn,dealTypeColumn;
    private int holidayCountryColumn;
    private long holidayCountrySystem;
    /**
     * False once the policy cursor has passed its last row, after which readNextRow keeps the last
     * loaded policy for all later payments.
     */
    private boolean hasMoreRows;
    private String periodDateText;

    public PaymentRecorder(){
        paymentIds="";
        linkedPaymentIds="";
        skippedCount=0;
        accountTitle="";
        checkNumber="";
        remarks="";
        paymentKind=1;
        paymentStatus=0;
        currencyCode="";
        cardQueryHelper = null;
        ccRowCursor = null;
        nextRowStartTime = 0;
        // Column indexes stay -1 until loadAccountData finds them, which it does only for
        // recalcMode 3.
        startDateColumn = -1;
        currentRowTime=0;
        balanceAccountColumn = -1;
        // Policy type 1 makes updateSinglePayment do nothing, so payments seen before any policy
        // row is loaded are not recorded.
        creditCardPolicyType = 1;
        policyTypeColumn = -1;
        balanceDay = 1;
        balanceDayColumn = -1;
        graceMethodColumn = -1;
        extraMonthsColumn = -1;
        extraDaysColumn = -1;
        graceDayColumn = -1;
        postponedColumn = -1;
        restDayColumn = -1;
        holidayCountryColumn = -1;
        dealTypeColumn = -1;
        hasMoreRows = true;
        periodDateText="";
        resultMessage="";
    }

    /**
     * Derives the payoff date for the current payment from the loaded policy fields. It first
     * picks the charge's day, month and year, then either applies an abroad-deal shift or the
     * policy's balance-day and grace rules. After that it pushes the date past rest days, holidays
     * and stored delays. A positive linkedPayment is returned in place of the computed date.
     */
    private long calcPaymentTime(long paymentTimeMaybe) {
        long paymentTime2msec=0;
        int dayOfMonth,paymentMonth,paymentYear;
        boolean useOverFlow=false;

        // Example: 202403151030 % 1000000 = 151030, and / 10000 gives day 15. Then 202403151030 %
        // 100000000 = 3151030, and / 1000000 gives month 3. Finally 202403151030 / 100000000 gives
        // year 2024.
        if (paymentTimeMaybe>10000){//compact yyyyMMddHHmm value
            dayOfMonth=(int)(paymentTimeMaybe%1000000L)/10000;
            paymentMonth=(int)(paymentTimeMaybe%100000000L)/1000000;
            paymentYear=(int)(paymentTimeMaybe/100000000L);
        }
        else{
            // Any value up to 10000, including the 0 that most callers pass, falls back to the
            // paymentTime field rather than the argument.
            dayOfMonth=GeneralFunctions.getDayOfMonthFromMillis(paymentTime);
            paymentMonth=GeneralFunctions.getMonthOfTimestamp(paymentTime);
            paymentYear=GeneralFunctions.getYearFromDate(paymentTime);
        }
        useOverFlow=false;
        // Deal types 1, 2 and 3 shift the charge day by 0, 1 and 2 and take that date directly,
        // skipping the balance-day and grace rules through useOverFlow.
        if (accountID!=endDate){
            if ((payAbroadDealsType==1)||(payAbroadDealsType==2)||(payAbroadDealsType==3)){
                if (payAbroadDealsType==2) dayOfMonth+=1;
                else if (payAbroadDealsType==3) dayOfMonth+=2;
                paymentTime2msec=GeneralFunctions.dateToMillis(dayOfMonth, paymentMonth - 1, paymentYear);
                useOverFlow=true;
            }
        }
        if (!useOverFlow){
            // Type 2 example: with balanceDay 10, a charge on day 5 of month 3 lowers the month to
            // 2, while a charge on day 15 keeps 3. The later charge therefore lands one month
            // index further on. A balanceDay of 29 or more always lowers the month.
            if (creditCardPolicyType==2){
                if ((balanceDay>=29)||(dayOfMonth<=balanceDay)) paymentMonth--;
            }
            else if (creditCardPolicyType==3){
                // Types 3 and 4 only adjust the month in odd or even months respectively. The
                // other months keep the charge month unchanged.
                if ((paymentMonth % 2) != 0){ //odd
                    if ((balanceDay<29)&&(dayOfMonth>balanceDay)) paymentMonth++; //add 1 month and substract 1, same as -0
                    else paymentMonth--;
                }
            }
            else if (creditCardPolicyType==5){
                // Type 5 overwrites the balanceDay field with the charge day, so the grace rules
                // below treat the charge day as the balance day.
                balanceDay=(short)dayOfMonth;
                paymentMonth--;
            }
            else if (creditCardPolicyType==4){
                if ((paymentMonth % 2) != 1){ //even
                    if ((balanceDay<29)&&(dayOfMonth>balanceDay)) paymentMonth++; //add 1 month and substract 1, same as -0
                    else paymentMonth--;
                }
            }
            // Balance days of 29 or more use day 0 with the month index one higher plus
            // graceMonthOffset. The graceHolidayShift days are added in both cases.
            if (graceMode==1){ //period of months + additional days
                if (balanceDay>=29) paymentTime2msec=GeneralFunctions.dateToMillis(0,(paymentMonth+1)+graceMonthOffset, paymentYear);
                else paymentTime2msec=GeneralFunctions.dateToMillis(balanceDay,paymentMonth+graceMonthOffset,paymentYear);
                paymentTime2msec=GeneralFunctions.addDays(paymentTime2msec,graceHolidayShift);
            }
            else{ //period of days
                // Example with balanceDay 10: graceDay 20 keeps the month index, while graceDay 2
                // moves it one higher because the grace day comes before the balance day.
                if (graceDay>=29){
                    paymentTime2msec=GeneralFunctions.dateToMillis(0,paymentMonth+1, paymentYear);
                    if (graceDay>29) GeneralFunctions.logError2("Payments.calcCCPaymentTime","gracePeriodDayInMonth="+graceDay);
                }
                else if (graceDay>=balanceDay) paymentTime2msec=GeneralFunctions.dateToMillis(graceDay,paymentMonth,paymentYear);
                else paymentTime2msec=GeneralFunctions.dateToMillis(graceDay,paymentMonth+1,paymentYear);
            }
        }

        // Deal type 5 starts from the policy result and passes it to computeByMode. For day-based
        // grace with graceDay of 29 or more, it uses month index plus 2 instead.
        if ((accountID!=endDate) && (payAbroadDealsType==5)){
            if (graceMode == 1)
                paymentTime2msec=GeneralFunctions.computeByMode(0, paymentTime2msec, 1);
            else{
                if(graceDay>=29){
                    paymentTime2msec=GeneralFunctions.dateToMillis(0,paymentMonth+2, paymentYear);
                }
                else
                    paymentTime2msec=GeneralFunctions.computeByMode(0, paymentTime2msec, 1);
            }
        }

        // The delay table is created before the loop so that findPayoffDelay always has a table to
        // read.
        String tableName=GeneralFunctions.accountDelaysKey(startDate);
        store.createPayoffDelayTable(tableName, true);
        int counter,addDays;
        //move the date forward past rest days, holidays and stored payoff delays
        do{
            counter=0;
            addDays=1;
            if (postponed == 1){
                if (GeneralFunctions.getDayOfWeek(paymentTime2msec)==weeklyRestDay) {
                    paymentTime2msec = GeneralFunctions.addDays(paymentTime2msec, addDays);
                    counter++;
                }
                if (holidayCountrySystem == 376L){
                    if (HolidayUtils.isHoliday(paymentTime2msec)) {
                        paymentTime2msec = GeneralFunctions.addDays(paymentTime2msec, addDays);
                        counter++;
                    }
                }
            }
            // A non-negative dateMillis from findPayoffDelay means a delay is stored for this
            // date, so the date moves one day on.
            if (store.findPayoffDelay(tableName, paymentTime2msec, false).dateMillis>=0) {
                paymentTime2msec = GeneralFunctions.addDays(paymentTime2msec, addDays);
                counter++;
            }
        }
        while (counter > 0);

        // The full computation, including the delay-table work, still runs when linkedPayment
        // overrides the result.
        if (linkedPayment>0) return linkedPayment;
        else return paymentTime2msec;
    }

    /**
     * Loads every policy row whose successor starts at or before paymentTime, so the row left
     * loaded is the last one not later than the payment. After resetCursor, nextRowStartTime is 0,
     * so the first row applies to any non-negative paymentTime whatever its own startDate. Each
     * loaded row's balance account is notified.
     */
    private void readNextRow() {
        // The cursor only moves forward: a payment earlier than the previous one keeps the current
        // policy unless resetCursor runs first.
        while (hasMoreRows && (paymentTime >= nextRowStartTime)) {
            currentRowTime = ccRowCursor.getLong(balanceAccountColumn);
            notifyPaymentChanged(currentRowTime);
            periodDateText=GeneralFunctions.paymentsTableName(currentRowTime);
            creditCardPolicyType = ccRowCursor.getShort(policyTypeColumn);
            balanceDay = ccRowCursor.getShort(balanceDayColumn);
            graceMode = ccRowCursor.getShort(graceMethodColumn);
            graceMonthOffset = ccRowCursor.getShort(extraMonthsColumn);
            graceHolidayShift = ccRowCursor.getShort(extraDaysColumn);
            graceDay = ccRowCursor.getShort(graceDayColumn);
            postponed = ccRowCursor.getShort(postponedColumn);
            weeklyRestDay = ccRowCursor.getShort(restDayColumn);
            holidayCountrySystem = ccRowCursor.getLong(holidayCountryColumn);
            payAbroadDealsType = ccRowCursor.getShort(dealTypeColumn);
            // The cursor is advanced after reading, so nextRowStartTime always belongs to the row
            // that would be loaded next.
            ccRowCursor.moveToNext();
            if (ccRowCursor.isAfterLast())
                hasMoreRows = false;
            else
                nextRowStartTime = ccRowCursor.getLong(startDateColumn);
        }
    }

    /**
     * Any exception from the store call is logged and swallowed so the caller still reaches
     * finishCursor.
     */
    private void deleteActionElements() {
        try {
            store.hasPaymentsForAction(ownerKey, actionID);
        } catch (Exception e) {
            GeneralFunctions.logError2("Payments.deleteActionElements", e.toString());
        }
    }

    /**
     * Closes the policy cursor opened by loadAccountData, so the next pass must call
     * loadAccountData again before resetCursor. Notification of startDate happens for every
     * recalcMode.
     */
    private void finishCursor() {
        if (recalcMode==3) ccRowCursor.close();
        notifyPaymentChanged(startDate);
    }

    /**
     * Puts the policy state back to "no row loaded": type 1, next start 0, cursor on the first
     * row. An empty policy table leaves hasMoreRows false and payments unrecorded.
     */
    private void resetCursor() {
        if (recalcMode == 3) {
            creditCardPolicyType = 1;
            nextRowStartTime = 0;
            ccRowCursor.moveToFirst();
            if (ccRowCursor.isAfterLast()) hasMoreRows = false;
            else hasMoreRows = true;
        }
    }

    /**
     * The refresh flag is set only when the changed account is the one currently shown. The
     * notifier is always called.
     */
    private void notifyPaymentChanged(long account1){
        if(AppGlobals.currentAccountId==account1) AppGlobals.refreshRequired=true;
        ChangeNotifier.notifyAccountChanged(account1);
    }

    /**
     * Inserts one payment per entry, taken from inMemoryPayments when it is non-null, otherwise
     * from the layout's child rows. For recalcMode 3 it then records each payment's payoff entry
     * under the given mode. Field values copied from each PaymentInfo feed both the insert and
     * updateSinglePayment.
     */
    private void saveLayoutPayments(ArrayList inMemoryPayments, LinearLayout currentLayout, short mode, boolean updateOnly) {
        int i=0,countLayout;
        EditText amountEdit;
        Button editButton;
        double value;
        long newRowID=0, previousPaymentTime=0;
        boolean managedPayment;
        PaymentInfo inMemoryVal = null;
        LinearLayout currentPayment;
        if (inMemoryPayments!=null) countLayout=inMemoryPayments.size();
        else countLayout=currentLayout.getChildCount();
        gapReasonValue=0;
        while(i<countLayout) {
            managedPayment=false;
            value=0;
            if (inMemoryPayments!=null){
                inMemoryVal=(PaymentInfo)inMemoryPayments.get(i);
                if (inMemoryVal!=null) {
                    value=inMemoryVal.amount;
                    managedPayment=true;
                }
            }
            else{
                currentPayment=(LinearLayout)currentLayout.getChildAt(i);
                if (currentPayment!=null) {
                    amountEdit=(EditText)currentPayment.findViewById(R.id.payment_amount_edittext);
                    // Text that does not parse becomes 0.0 rather than failing the save.
                    value=GeneralFunctions.parseDoubleOrDefault(amountEdit.getText().toString(), 0.0);
                    editButton=(Button)currentPayment.findViewById(R.id.payment_checkbox);
                    inMemoryVal=(PaymentInfo)editButton.getTag();
                    managedPayment=true;
                }
            }
            if (managedPayment){
                remarks = inMemoryVal.getRemarks();
                checkNumber=inMemoryVal.checkNumber;
                paymentTime=inMemoryVal.paymentTime;
                plannedTime=inMemoryVal.plannedTime;
                paymentStatus=inMemoryVal.paymentStatus;
                paymentKind=inMemoryVal.paymentKind;
                long linkedTo=inMemoryVal.linkedPayment;
                linkedPayment=linkedTo;
                gapReasonValue=(short)inMemoryVal.gapReason;
                // In update mode the inserted and recorded value is negated, e.g. 120.0 becomes
                // -120.0.
                if (updateOnly) value=-value;
                try{
                    long paymentTimeXml=GeneralFunctions.toDateTimeNumber(paymentTime),plannedTimeXml=GeneralFunctions.toDateTimeNumber(plannedTime);
                    // The XML text is appended even when the insert returns a non-positive id,
                    // which is only logged.
                    newRowID=store.insertPayment(ownerKey,paymentTime,plannedTime, paymentTimeXml, plannedTimeXml,actionID,paymentKind,paymentStatus,0,linkedTo,inMemoryVal.realAmount,value,inMemoryVal.gapReason,inMemoryVal.secondaryStatus,
                            accountID,policy.value,accountTitle,checkNumber,remarks,currencyCode);
                    resultMessage+=PaymentsAdapter.toXml(context,paymentTime,plannedTime, paymentTimeXml, plannedTimeXml,paymentKind,paymentStatus,linkedTo,inMemoryVal.realAmount,value,inMemoryVal.gapReason,inMemoryVal.secondaryStatus,accountID,policy.value,accountTitle,
                            checkNumber,remarks,currencyCode);
                    if (newRowID<=0) GeneralFunctions.logError2("Payments.savePaymentsAndUpdateLinkAccountByLayout", "newRowID="+newRowID);
                }
                catch(Exception e){
                    GeneralFunctions.logError2("Payments.savePaymentsAndUpdateLinkAccountByLayout",e.toString());
                }
                if (recalcMode==3){
                    // Paid (status 1 or 2) or gap-marked payments record realAmount, while others
                    // record the entered value.
                    if ((paymentStatus ==1)||(paymentStatus ==2)||(gapReasonValue>0)) amount=inMemoryVal.realAmount;
                    else amount=value;
                    // Because readNextRow only moves forward, a payment earlier than the previous
                    // one rewinds the policy cursor. Example: times 10 June then 3 June trigger a
                    // reset before the second.
                    if ((i>0) && (previousPaymentTime>paymentTime)) resetCursor();
                    readNextRow();
                    // Passing 0 as the suggested time makes calcPaymentTime use the paymentTime
                    // just copied from the entry.
                    updateSinglePayment(mode, newRowID, false, -1,-1,false,actionID,0);
                }
                previousPaymentTime=paymentTime;
            }
            else GeneralFunctions.logError2("Payments.savePaymentsAndUpdateLinkAccountByLayout","currentLayout=null, i="+i);
            i++;
        }
    }

    /**
     * Copies every payment row of fromAction into new rows under actionID. It builds planned dates
     * from firstDateMax stepped by repeatMethod, or reuses each row's own planned time for
     * repeatMethod 7 (or repeatLength 5 when there is a single row). Each copy is saved with
     * status 0 and no link. With recalcMode 3, each copy is also recorded as source 201.
     */
    private void saveCursorPayments(long fromAction, long firstDateMax, short repeatLength, short repeatMethod, boolean keepAmount, boolean insertCheckNums, boolean insertRemarks, boolean keepWasPayedAllDays, long fromAction2, short createOption) {
        int dayGiving, monthGiving, yearGiving;
        long newRowID=0;
        dayGiving= GeneralFunctions.getDayOfMonthFromMillis(firstDateMax);
        monthGiving= GeneralFunctions.getMonthOfTimestamp(firstDateMax);
        yearGiving=GeneralFunctions.getYearFromDate(firstDateMax);
        int recurrences;
        Cursor paymentCursor=store.fetchElementsByAction(ownerKey,fromAction);
        recurrences = paymentCursor.getCount();
        paymentCursor.moveToFirst();
        paymentCursor.getColumnIndexOrThrow("paymentTime");
        int plannedTimeIndex=paymentCursor.getColumnIndexOrThrow("paymentPlannedTime");
        int amountInLeiIndex=paymentCursor.getColumnIndexOrThrow("amount");
        int realAmountIndex=paymentCursor.getColumnIndexOrThrow("realAmount");
        int gapReasonIndex=paymentCursor.getColumnIndexOrThrow("gapReason");
        int checkNumIndex=paymentCursor.getColumnIndexOrThrow("checkNum");
        int remarksIndex=paymentCursor.getColumnIndexOrThrow("remarks");
        gapReasonValue=0; realAmount=0;
        paymentStatus=0;
        // A single source row is first shifted one step from firstDateMax: one day, seven days or
        // one month for repeatLength 2, 3 or 4.
        if ((recurrences == 1)&&(repeatLength!=1)){
            if (repeatLength == 2) dayGiving++;
            else if (repeatLength == 3) dayGiving += 7;
            else if (repeatLength == 4) monthGiving++;
        }
        while (!(paymentCursor.isAfterLast())) {
            if (insertCheckNums)
                checkNumber = paymentCursor.getString(checkNumIndex);
            else checkNumber = "";
            if (insertRemarks) remarks = paymentCursor.getString(remarksIndex);
            else remarks = "";
            if (recurrences == 1) {
                if (repeatLength == 5)
                    plannedTime = paymentCursor.getLong(plannedTimeIndex);
                else
                    plannedTime = GeneralFunctions.dateToMillis(dayGiving, monthGiving - 1, yearGiving);
            } else {
                if (repeatMethod == 7)
                    plannedTime = paymentCursor.getLong(plannedTimeIndex);
                else
                    plannedTime = GeneralFunctions.dateToMillis(dayGiving, monthGiving - 1, yearGiving);
            }
            paymentTime = plannedTime;
            amount = paymentCursor.getDouble(amountInLeiIndex);
            // Without keepAmount, realAmount and gapReasonValue stay at the 0 set before the loop.
            if (keepAmount) {
                realAmount = paymentCursor.getDouble(realAmountIndex);
                gapReasonValue = paymentCursor.getShort(gapReasonIndex);
            }
            try{
                long paymentTimeXml=GeneralFunctions.toDateTimeNumber(paymentTime),plannedTimeXml=GeneralFunctions.toDateTimeNumber(plannedTime);
                newRowID=store.insertPayment(ownerKey,paymentTime,plannedTime, paymentTimeXml, plannedTimeXml,actionID,paymentKind,paymentStatus,0,0,realAmount,amount,gapReasonValue,(short)0,accountID,policy.value, accountTitle, checkNumber,remarks,currencyCode);
                resultMessage+=PaymentsAdapter.toXml(context,paymentTime,plannedTime, paymentTimeXml, plannedTimeXml,paymentKind,paymentStatus, 0,realAmount, amount, gapReasonValue,(short)0,accountID,policy.value, accountTitle, checkNumber,remarks,currencyCode);
            }
            catch(Exception e){
                GeneralFunctions.logError2("Payments.savePaymentsAndUpdateLinkAccountByLayout",e.toString());
            }
            // No resetCursor happens here, so copies must arrive in non-decreasing date order for
            // readNextRow to pick the right policy.
            if (recalcMode == 3) {
                readNextRow();
                updateSinglePayment((short)201,newRowID,false ,-1,-1,false,fromAction,0);
            }
            paymentCursor.moveToNext();
            // Example: repeatMethod 2 from day 3 gives days 3, 10, 17. Values outside 1 to 6 leave
            // the date unchanged.
            if (repeatMethod == 1) dayGiving += 1;
            else if (repeatMethod == 2) dayGiving += 7;
            else if (repeatMethod == 3) monthGiving += 1;
            else if (repeatMethod == 4) monthGiving += 2;
            else if (repeatMethod == 5) monthGiving += 3;
            else if (repeatMethod == 6) yearGiving += 1;
        }
        paymentCursor.close();
    }
    /**
     * Sets ownerKey, recalcMode and endDate from startDate. Only recalcMode 3 opens the policy
     * cursor and finds its columns, and getColumnIndexOrThrow fails at once if one is absent.
     */
    private void loadAccountData(AccountsDatabaseAdapter dbAdp){
        ownerKey = GeneralFunctions.paymentsTableName(startDate);
        recalcMode=dbAdp.findAccountType(startDate);
        endDate=dbAdp.findAccountCurrencyID(startDate);
        if (recalcMode==3){
            cardQueryHelper =new CreditCardPolicyAdapter(context);
            cardQueryHelper.setDatabase(store.db);
            ccRowCursor = cardQueryHelper.getByAccountId(startDate);
            startDateColumn = ccRowCursor.getColumnIndexOrThrow("startDate");
            balanceAccountColumn = ccRowCursor.getColumnIndexOrThrow("creditCardBalanceAccountID");
            policyTypeColumn = ccRowCursor.getColumnIndexOrThrow("creditCardPolicyTypeID");
            balanceDayColumn = ccRowCursor.getColumnIndexOrThrow("balanceDay");
            graceMethodColumn = ccRowCursor.getColumnIndexOrThrow("gracePeriodMethod");
            extraMonthsColumn=ccRowCursor.getColumnIndexOrThrow("ccExtraCreditMonths");
            extraDaysColumn=ccRowCursor.getColumnIndexOrThrow("ccExtraCreditDays");
            graceDayColumn=ccRowCursor.getColumnIndexOrThrow("gracePeriodDayInMonth");
            postponedColumn = ccRowCursor.getColumnIndexOrThrow("isPostponedOnHolidays");
            restDayColumn = ccRowCursor.getColumnIndexOrThrow("weeklyRestDay");
            holidayCountryColumn = ccRowCursor.getColumnIndexOrThrow("holidayCountrySystem");
            dealTypeColumn = ccRowCursor.getColumnIndexOrThrow("payAbroadDealsType");
        }
    }
    /**
     * Records the payoff entry of every payment row from the cursor's current position onward,
     * using column 0 as the payment id. The optional progress dialog is moved between minProgress
     * and maxProgress.
     */
    private void processCursorRows(short recalcSource, Boolean isReversal, ProgressDialog progressDialog, int minProgress, int maxProgress, long updateOnly, long updateDate, boolean isPreview) {
        long linkedPaymentID=0;
        int paymentIDIndex=0,realAmountColumn,amountColumn,progress;
        int policyColumn=-1,accountColumn=-1;
        int receivedPaymentTimeIndex = paymentCursor.getColumnIndexOrThrow("paymentTime");
        int linkedPaymentTimeIndex=-1;
        try{
            // getColumnIndex returns -1 for a missing column, so l_paymentTime and actionID are
            // optional and otherwise yield 0.
            linkedPaymentTimeIndex=paymentCursor.getColumnIndex("l_paymentTime");
        }
        catch (Throwable e){
            //the column is optional
        }
        int wasPayedIndex=paymentCursor.getColumnIndexOrThrow("bankVerificationStatus");
        realAmountColumn=paymentCursor.getColumnIndexOrThrow("realAmount");
        amountColumn=paymentCursor.getColumnIndexOrThrow("amount");
        int amountGapIndex=paymentCursor.getColumnIndexOrThrow("gapReason");
        int linkedPaymentIndex=paymentCursor.getColumnIndexOrThrow("linkedPayment");
        int actionIDIndex=paymentCursor.getColumnIndex("actionID");
        // Sources 1 and 4 take policy and accountID from each row, replacing whatever the caller
        // set.
        if ((recalcSource==1)||(recalcSource==4)){
            paymentIDIndex=0;
            policyColumn=paymentCursor.getColumnIndexOrThrow("childIndication");
            accountColumn=paymentCursor.getColumnIndexOrThrow("currency");
        }
        int recordsCount=paymentCursor.getCount();
        int count=0;
        while(!(paymentCursor.isAfterLast())) {
            count++;
            long paymentID=paymentCursor.getLong(paymentIDIndex);
            paymentTime=paymentCursor.getLong(receivedPaymentTimeIndex);
            if (linkedPaymentTimeIndex>=0) linkedPaymentID=paymentCursor.getLong(linkedPaymentTimeIndex);
            paymentStatus=paymentCursor.getShort(wasPayedIndex);
            gapReasonValue=paymentCursor.getShort(amountGapIndex);
            linkedPayment=paymentCursor.getLong(linkedPaymentIndex);
            // Paid (status 1 or 2) or gap-marked rows use realAmount, and the others use amount.
            if ((paymentStatus==1)||(paymentStatus==2)||(gapReasonValue>0)) amount=paymentCursor.getDouble(realAmountColumn);
            else amount=paymentCursor.getDouble(amountColumn);
            // Reversal negates the amount so the same computation removes an earlier contribution.
            if (isReversal) amount=-amount;
            if ((recalcSource==1)||(recalcSource==4)) {
                long creditCardFlags =paymentCursor.getLong(policyColumn);
                policy=new ActionFlags(creditCardFlags);
                accountID=paymentCursor.getLong(accountColumn);
            }
            long rowActionID=0;
            readNextRow();
            if (actionIDIndex>=0) try{rowActionID=paymentCursor.getLong(actionIDIndex);}catch(Exception e){}
            updateSinglePayment(recalcSource, paymentID, isReversal,updateOnly,updateDate,isPreview,rowActionID,linkedPaymentID);
            if ((progressDialog!=null)&&(recordsCount>0)){
                // Integer arithmetic, multiplying before dividing: min 20, max 60, row 3 of 8
                // gives 20 + 40*3/8 = 35.
                progress= minProgress+ (maxProgress - minProgress) *count/ recordsCount;
                progressDialog.setProgress(progress);
            }
            paymentCursor.moveToNext();
        }
    }

    /**
     * Acts only for policy types 2 to 5. It computes the payoff date and decides whether the
     * source may be updated. Unless isPreview is set, it passes the amount with the loaded
     * policy's balance account to addAmountToPayment.
     */
    private void updateSinglePayment(short source,long paymentID, Boolean isReversal, long updateOnly, long updateDate, boolean isPreview, long updateCredits, long suggestedTime2compare) {
        if ((creditCardPolicyType == 2) ||
                (creditCardPolicyType == 3) ||
                (creditCardPolicyType==(short)4)||(creditCardPolicyType==(short)5)){
            long paymentTime2msec=calcPaymentTime(suggestedTime2compare), paymentTimeXML=GeneralFunctions.toDateTimeNumber(paymentTime2msec);
            // Paid or gap-marked payments never allow a source update. Other payments need
            // policy.enabled or an accountID different from endDate.
            boolean updateSourceOK=(paymentStatus!=1)&&(paymentStatus!=2)&&(gapReasonValue<=0)&&(policy.enabled||(accountID!=endDate));
            try {
                // With updateOnly set (not -1), only payments whose loaded balance account equals
                // updateOnly and whose payoff date equals updateDate go on. The rest are counted
                // in skippedCount.
                if (updateOnly != -1){
                    if ((updateOnly != currentRowTime) || (paymentTime2msec != updateDate)) {
                        skippedCount++;
                        return;
                    }
                }
                if(!isPreview)
                    store.addAmountToPayment(ownerKey, periodDateText,paymentTime2msec, paymentTimeXML, startDate, currentRowTime, amount, endDate, updateSourceOK, paymentID, isReversal, source);
                // Example: ids 12 then 15 give ",12,15,", with a leading comma added only when
                // empty. Action ids 7 then 9 give "7,9".
                if (updateOnly>0){
                    if (paymentIds.length()==0) paymentIds+=",";
                    paymentIds+=paymentID+",";
                    if (linkedPaymentIds.length()>0) linkedPaymentIds+=",";
                    linkedPaymentIds+=updateCredits;
                }
            } catch (Exception e) {
                GeneralFunctions.logError2("Payments.updateSinglePayment-source="+source, e.toString());
            }
        } //endif
    }

    /**
     * Recomputes the payoff entries for the stored payments of one action as source 5, without
     * reversal or filtering.
     */
    public void recalculateCreditCard(long action, long accountID1, long payoffFlagsMaybe, ActionFlags inMemoryPolicy, AccountsDatabaseAdapter dbAdp, PaymentsAdapter paymentsAdp, Context context) {
        startDate=accountID1; actionID=action; accountID=payoffFlagsMaybe; policy=inMemoryPolicy;
        store=paymentsAdp; this.context=context;
        loadAccountData(dbAdp);
        if (recalcMode==3) {
            resetCursor();
            paymentCursor=store.fetchElementsByAction(ownerKey,actionID);
            processCursorRows((short)5, false, null, 0, 100, -1, -1,false);
            paymentCursor.close();
        }
        finishCursor();
    }

    /**
     * Removes one action's effect by processing its payments as source 3 with negated amounts.
     */
    public void deleteAndRecalculate(long action, long accountID1, long payoffFlagsMaybe, ActionFlags inMemoryPolicy, AccountsDatabaseAdapter dbAdp, PaymentsAdapter paymentsAdp, Context context) {
        startDate=accountID1; actionID=action; accountID=payoffFlagsMaybe; policy=inMemoryPolicy;
        store=paymentsAdp; this.context=context;
        loadAccountData(dbAdp);
        if (recalcMode==3){
            resetCursor();
            paymentCursor=store.fetchElementsByAction(ownerKey,actionID);
            processCursorRows((short)3,true, null, 0, 100,-1,-1,false);
            paymentCursor.close();
        }
        // The store call runs after the reversal pass, which needs the action's rows still present
        // to read them.
        deleteActionElements();
        finishCursor();
    }

    /**
     * Copies the payments of receivedAction into actionID (updateAccount) on account beneficiary
     * through saveCursorPayments. Unlike the cursor-based recalculations, it saves even when
     * recalcMode is not 3.
     */
    public void recalculateFromCursor(long updateAccount, long beneficiary, long payoffFlagsMaybe, ActionFlags inMemoryPolicy, long receivedAction, AccountsDatabaseAdapter dbAdp, PaymentsAdapter paymentsAdp, Context context, boolean keepAmount, boolean insertCheckNums, boolean insertRemarks, boolean keepPayed, long dummyAction, short dummyChoice, long firstDateMax, short repeatLength, short repeatMethod) {
        resultMessage = "";
        startDate=beneficiary; accountID=payoffFlagsMaybe; actionID=updateAccount; policy=inMemoryPolicy;
        store=paymentsAdp; this.context=context;
        loadAccountData(dbAdp);
        resetCursor();
        saveCursorPayments(receivedAction, firstDateMax, repeatLength, repeatMethod, keepAmount, insertCheckNums, insertRemarks, keepPayed, dummyAction, dummyChoice);
        finishCursor();
    }

    /**
     * Saves the layout's payments under toAct as mode 101. compareMode negates each saved value.
     */
    public void recalculateFromLayout(long toAct, long firstAction, long toAccount, ActionFlags inMemoryPolicy, LinearLayout currentLayout, AccountsDatabaseAdapter dbAdp, PaymentsAdapter paymentsAdp, Context context, boolean compareMode) {
        resultMessage="";
        startDate=firstAction; accountID=toAccount; actionID=toAct; policy=inMemoryPolicy;
        store=paymentsAdp; this.context=context;
        loadAccountData(dbAdp);
        resetCursor();
        saveLayoutPayments(null,currentLayout, (short)101, compareMode);
        finishCursor();
    }

    /**
     * Runs two passes on one instance. The first reverses the previous action's payoff entries as
     * source 2, closes the cursor and calls deleteActionElements. The second reloads the account
     * data for the new settings and saves the payments as mode 102.
     */
    public void recalculateAndSaveLayout(long previousToAct, long previousStartAction, long previousAccountID, ActionFlags inMemoryPolicy, long action, long account, ActionFlags newPolicy, ArrayList inMemoryPayments, LinearLayout currentLayout, AccountsDatabaseAdapter dbAdp, PaymentsAdapter paymentsAdp, Context context) {
        this.context=context;
        actionID = previousToAct;
        store=paymentsAdp;
        resultMessage="";
        startDate=previousStartAction; accountID=previousAccountID; policy=inMemoryPolicy;
        loadAccountData(dbAdp);
        if (recalcMode==3){
            resetCursor();
            paymentCursor=store.fetchElementsByAction(ownerKey,actionID);
            processCursorRows((short)2, true, null, 0, 100,-1,-1,false);
            paymentCursor.close();
        }
        finishCursor();
        deleteActionElements();

        // actionID keeps previousToAct, while startDate, accountID and policy switch to the new
        // values. loadAccountData must run again because finishCursor closed the previous cursor.
        startDate=action; accountID=account; policy=newPolicy;
        loadAccountData(dbAdp);
        resetCursor();
        saveLayoutPayments(inMemoryPayments,currentLayout,(short) 102, false);
        finishCursor();
    }

    /**
     * Recomputes one stored payment as source 4, so policy and accountID come from that payment's
     * row.
     */
    public void recalculateSingleCard(long paymentId, boolean isReverse, long startDate1, AccountsDatabaseAdapter dbAdp, PaymentsAdapter paymentsAdp, Context context) {
        startDate=startDate1; store=paymentsAdp; this.context=context;
        loadAccountData(dbAdp);
        if (recalcMode==3){
            resetCursor();
            paymentCursor=store.fetchFullElementById(ownerKey,paymentId);
            paymentCursor.moveToFirst();
            processCursorRows((short)4, isReverse,null, 0, 100, -1, -1, false);
            paymentCursor.close();
        }
        finishCursor();
    }

    /**
     * Recomputes every payment returned by fetchManualElements as source 1. It supports progress
     * reporting, the updateOnly/updateDate filter, and preview mode, which collects ids without
     * writing.
     */
    public void recalculateAllPayments(Boolean isReverse, long currencyAccountID, long bits, AccountsDatabaseAdapter dbAdp, PaymentsAdapter paymentsAdp, Context context, ProgressDialog progressDialog, int minProgress, int maxProgress, long updateOnly, long updateDate, boolean isPreview) {
        startDate=currencyAccountID; store=paymentsAdp; this.context=context;
        loadAccountData(dbAdp);
        if (recalcMode==3){
            resetCursor();
            paymentCursor=store.fetchManualElements(ownerKey);
            paymentCursor.moveToFirst();
            processCursorRows((short)1, isReverse, progressDialog, minProgress, maxProgress, updateOnly, updateDate, isPreview);
            paymentCursor.close();
        }
        finishCursor();
    }
}
