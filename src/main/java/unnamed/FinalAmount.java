/*
 * Computes what an action or a single payment amounts to once a surcharge, linkage, interest, a
 * custom fee and currency exchange are applied, and turns the results into display text.
 * calcActionFinalAmount either loops over the action's payment rows, calling
 * calcPaymentFinalAmount for each and summing its per-row fields, or treats the action as one
 * untracked payment. calcPaymentFinalAmount writes its results into the public fields.
 * calcWeightedAmount and buildFinalAmountText then read those fields, so both must run after a
 * calculation. initDatabases has to run before any calculation, since the calculations use the
 * adapters it opens.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import lorsalor.handwallet.GeneralFunctions;

/**
 * One instance holds both the open database adapters and the results of the latest calculation, so
 * each calculation overwrites the results of the one before it.
 */
public class FinalAmount {
    // Variables
    public double totalCustomAmount, feeAmount, netDifference, adjustedDifference, principal,
        commissionAmount, linkageAmount, linkageRatio, interestAmount, interestFactorSum,
        surchargeRate, customFeeAmount, exchangeMultiplier, currencyRate, weightedPrincipal, weightedCommission;
    /**
     * isTracked and currencyRate describe the last processed payment row. hasTrackedRows and
     * hasNegativeRate cover every row of the last action whose rows were loaded. actionsLoaded
     * tells whether those rows were read at all.
     */
    public boolean isTracked, hasTrackedRows, hasNegativeRate, actionsLoaded;
    /**
     * processedRows counts the rows handled by the last action loop, and rowCount is the number of
     * rows the payments cursor reported.
     */
    public int processedRows, rowCount;
    public RateResult paymentRate = null; // the rate used for the exchange multiplier of the payment
    /**
     * The adapters below stay null until initDatabases sets them; of them, only paymentDb and
     * accountDb are checked for null before use.
     */
    private ActionDatabaseAdapter actionDb = null;
    private ActionInterestsAdapter interestDb = null;
    private LinkageDb linkageDb = null;
    public RateResult originRate = null; // the rate from the account currency to the base currency
    private RateResult crossRate = null; // the rate converting the fixed custom fee to the payment currency
    private FinanceDataAdapter rateDb = null;
    private AccountsDatabaseAdapter accountDb = null;
    private PaymentsAdapter paymentDb = null;

    // Parameterless constructor
    public FinalAmount() {}

    // Calculate the final amount details for an action and update the object fields
    public void calcActionFinalAmount(int fromWhere, long fxFixedValue, double fxFixedPrice, double customAmount, long payCurrencyID,
                                      long baseCurrencyID, long actionFlags, long actionID, long accountID, Cursor cursorActions, short amountType) {
        // Per-row results are summed into the public fields, and exchangeMultiplier becomes a
        // weighted average of the row multipliers. When the rows can't be loaded, or none of
        // per-payment calculation, interest, linkage or a currency change applies, fxFixedValue
        // and fxFixedPrice are calculated as one untracked payment.
        ActionFlags flags = new ActionFlags(actionFlags);
        Cursor cursorSpecificPay = null;
        processedRows = 0;
        hasNegativeRate = false;
        // These are reset first because the fallback at the end depends on actionsLoaded being
        // false unless the payments cursor is read in this call.
        actionsLoaded = false;

        // A missing account or adapter is only logged; actionsLoaded stays false, so the
        // single-payment calculation below still runs.
        if (accountID <= 0 || paymentDb == null || accountDb == null) {
            GeneralFunctions.logError2("FinalAmount.calcActionFinalAmount", "fromWhere=" + fromWhere + ", actionID=" + actionID + ", accountID=" + accountID
                    + ", dbPayments=" + paymentDb + ", dbAccounts=" + accountDb);
        }
        else if (flags.calcPerPayment || flags.hasInterest || flags.hasLinkage || payCurrencyID != baseCurrencyID) {
            // Get all payments of the action
            String paymentsTableName = GeneralFunctions.paymentsTableName(accountID);
            try {
                // Any exception from the query is logged and leaves the cursor null, which leads
                // to the single-payment fallback.
                cursorSpecificPay = paymentDb.fetchSummaryByAction(paymentsTableName, actionID);
            }
            catch (Throwable e) {
                GeneralFunctions.logError2("FinalAmount.calcActionFinalAmount", "fromWhere=" + fromWhere + ", e=" + e.toString());
            }

            if (cursorSpecificPay != null) {
                // Set as soon as the cursor exists, even when it has no rows, so the
                // single-payment fallback is skipped.
                actionsLoaded = true;
                // The loop relies on this positioning. An empty cursor skips the loop and leaves
                // the sums at zero, and since sumBase is then zero, exchangeMultiplier keeps its
                // previous value.
                cursorSpecificPay.moveToFirst();

                // Looked up once per action and passed to every row, so tracked rows take their
                // currencyRate from the account currency to the base currency.
                long accountCurrencyID = accountDb.findAccountCurrencyID(accountID);

                hasTrackedRows = false;
                hasNegativeRate = false;
                totalCustomAmount = 0;
                double sumPrincipal = 0, sumFinalAmount = 0, sumLinkage = 0, sumInterest = 0, sumSurcharge = 0, sumNetDifference = 0;
                // Used both to split customAmount evenly and as the known row count that lets
                // calcPaymentFinalAmount divide the fixed custom fee without counting payments
                // again.
                rowCount = cursorSpecificPay.getCount();

                // Loop on payments
                while (!cursorSpecificPay.isAfterLast()) {
                    // Add the computed amounts into the total computed amounts
                    long payDate = cursorSpecificPay.getLong(0);
                    // Column 0 is passed as the date, 1 as payTracked, 2 as payAmount, 3 as the
                    // price used for principal and 4 as payProcessed. rowCountValid is true
                    // because rowCount is already known.
                    calcPaymentFinalAmount(payDate, cursorSpecificPay.getDouble(3), payCurrencyID, baseCurrencyID, actionFlags, actionID,
                            accountCurrencyID, cursorSpecificPay.getDouble(2), cursorSpecificPay.getShort(1), cursorSpecificPay.getShort(4), cursorActions, amountType, rowCount, true);
                    sumPrincipal += principal;
                    sumFinalAmount += feeAmount;
                    sumLinkage += linkageAmount;
                    sumInterest += interestAmount;
                    sumSurcharge += customFeeAmount;
                    sumNetDifference += netDifference;
                    // calcWeightedAmount reads the ratios just set for this row, so it must follow
                    // calcPaymentFinalAmount. For example, customAmount 300 over 3 rows weights
                    // 100 per row by that row's linkage, interest, surcharge and multiplier.
                    totalCustomAmount += calcWeightedAmount(customAmount / rowCount);
                    // Handle the tracking flags
                    if (isTracked && currencyRate < 0)
                        hasNegativeRate = true;
                    if (isTracked)
                        hasTrackedRows = true;
                    processedRows++;
                    cursorSpecificPay.moveToNext();
                }

                // Close the cursor
                try {
                    // Closed right after the loop, before the sums replace the last row's values
                    // in the public fields.
                    cursorSpecificPay.close();
                }
                catch (Throwable e) {
                    GeneralFunctions.logError2("FinalAmount.calcActionFinalAmount", "fromWhere=" + fromWhere + ", e=" + e.toString());
                }

                // Finalize the calculations for the whole action
                principal = sumPrincipal;
                feeAmount = sumFinalAmount;
                linkageAmount = sumLinkage;
                interestAmount = sumInterest;
                customFeeAmount = sumSurcharge;
                netDifference = sumNetDifference;
                double sumBase = sumPrincipal + sumLinkage + sumInterest + sumSurcharge;
                // For every row, feeAmount minus netDifference equals exchangeMultiplier times
                // principal plus linkage, interest and custom fee. This ratio is therefore a
                // multiplier weighted by each row's base. For example, rows with base 100 at 2 and
                // base 300 at 1 give (200+300)/400 = 1.25. When sumBase is zero, the multiplier
                // left by the last calculation is kept.
                if (sumBase != 0)
                    exchangeMultiplier = (sumFinalAmount - sumNetDifference) / sumBase;
            }
            else {
                GeneralFunctions.logError2("FinalAmount.calcActionFinalAmount", "fromWhere=" + fromWhere + " cursorSpecificPay is null");
            }
        }

        // When the payments were not loaded, calculate the action as a single payment
        if (!actionsLoaded) {
            // Account currency 0, paid amount 0 and tracked and processed values of 0 make this
            // row untracked, so feeAmount is the computed amount itself and netDifference is zero.
            calcPaymentFinalAmount(fxFixedValue, fxFixedPrice, payCurrencyID, baseCurrencyID, actionFlags, actionID, 0, 0, (short) 0, (short) 0, cursorActions, amountType, 1, true);
            // Not divided, since the whole customAmount belongs to the single row.
            totalCustomAmount = calcWeightedAmount(customAmount);
        }
    }

    // Calculate the amount items for a single payment row
    public void calcPaymentFinalAmount(long fxFixedValue, double fxFixedPrice, long payCurrencyID, long baseCurrencyID, long actionFlags, long actionID, long accountCurrencyID,
                                       double payAmount, short payTracked, short payProcessed, Cursor cursorActions, short amountType, int rowCount, boolean rowCountValid) {
        // Each step writes public fields that later steps read: principal (possibly adjusted by
        // the surcharge), commission, exchangeMultiplier, linkage, interest, custom fee, and
        // finally feeAmount and netDifference. When cursorActions is given, it must be positioned
        // on the action's row. Otherwise the action row is fetched when first needed, later steps
        // reuse it, and it is closed at the end.
        ActionFlags flags = new ActionFlags(actionFlags);

        // Set the currency rate
        boolean isPositiveResult = payTracked == 1 || payTracked == 2 || payTracked == 3 || payProcessed > 0;
        // A row counts as tracked when payTracked is 1, 2 or 3 or payProcessed is positive. For
        // untracked rows, currencyRate keeps the value from the previous call, but only code
        // guarded by isTracked reads it.
        if (isPositiveResult) {
            isTracked = true;
            // The rate is the exchange rate from the account currency to the base currency
            if (baseCurrencyID == accountCurrencyID)
                currencyRate = 1;
            else {
                // The RateResult is kept in originRate for callers. Its rate is used as returned,
                // so a negative value passes into currencyRate, and that is what hasNegativeRate
                // and the ??? fee text report.
                originRate = rateDb.computeRateForType(10, AppGlobals.defaultExchangeRateID, fxFixedValue, accountCurrencyID, baseCurrencyID);
                currencyRate = originRate.rate;
            }
        }
        else {
            isTracked = false;
        }

        // Set the basic amount
        principal = fxFixedPrice;

        // Adjust the principal by the surcharge percentage, depending on the amount type
        int surchargeAdjustment = 0;
        // surchargeAdjustment 1 (amountType 1 with surchargeType 3) adds the fee percentage to the
        // price, and 2 (amountType 2 with surchargeType 2) removes it. For example, feePerc 5
        // turns 100 into 105, or 105 back into 100.
        if (amountType != 0) {
            if (flags.surchargeType >= 2) {
                if (amountType == 1 && flags.surchargeType == 3)
                    surchargeAdjustment = 1;
                else if (amountType == 2 && flags.surchargeType == 2)
                    surchargeAdjustment = 2;
            }
        }
        Cursor cursorSpecificPay;
        boolean closeCursor = false;
        if (surchargeAdjustment > 0) {
            // Get the action details
            if (cursorActions == null) {
                // Fetched only when no cursor was passed; closeCursor records that this call owns
                // the cursor and must close it at the end.
                cursorSpecificPay = actionDb.fetchAction(actionID);
                closeCursor = true;
            }
            else
                cursorSpecificPay = cursorActions;
            // Column 19 of the action row holds the percentage used both here and for the
            // commission.
            double feePerc = cursorSpecificPay.getDouble(19);
            if (surchargeAdjustment == 1)
                principal = principal * ((feePerc + 100) / 100); // add the surcharge ratio
            else
                principal = principal / ((feePerc + 100) / 100); // remove the surcharge ratio
        }
        else
            cursorSpecificPay = cursorActions;

        // Calculate the surcharge commission of tracked rows
        commissionAmount = 0;
        if (isTracked) {
            // Commission applies only to tracked rows with amountType 0 and surchargeType 3, or
            // with amountType 2 and surchargeType 2 or 3.
            if (flags.surchargeType >= 2 && (amountType == 0 && flags.surchargeType == 3 || amountType == 2)) {
                if (cursorSpecificPay == null) {
                    cursorSpecificPay = actionDb.fetchAction(actionID);
                    closeCursor = true;
                }
                double feePerc = cursorSpecificPay.getDouble(19);
                // surchargeType 3 takes the percentage of the unadjusted price, and 2 takes it of
                // the adjusted principal. For example, price 105 with feePerc 5 under amountType 2
                // and surchargeType 2 gives principal 100 and commission 5, which together make
                // the original price.
                if (flags.surchargeType == 3)
                    commissionAmount = feePerc * fxFixedPrice / 100;
                else if (flags.surchargeType == 2)
                    commissionAmount = principal * feePerc / 100;
            }
        }

        // Get the exchange rate factor
        if (payCurrencyID == baseCurrencyID) { // without exchange, this equals 1
            exchangeMultiplier = 1;
        }
        else { // Calculate the exchange rate
            boolean calculateFxFactor = false;
            long exchangeRateID = AppGlobals.defaultExchangeRateID;
            // The action's own rate settings are consulted only for a saved action (actionID above
            // zero). Otherwise the default rate source is used on the payment date.
            if (actionID > 0) {
                // Get the action details
                if (cursorSpecificPay == null) {
                    cursorSpecificPay = actionDb.fetchAction(actionID);
                    closeCursor = true;
                }
                if (cursorSpecificPay == null)
                    GeneralFunctions.logError2("FinalAmount.calcPaymentFinalAmount", "exchangeRate-cursorActions is null");
                else {
                    try {
                        // Column 26 selects the rate source; a failed read or a value of zero or
                        // below falls back to the default.
                        exchangeRateID = cursorSpecificPay.getLong(26);
                    }
                    catch (Exception e) {
                        GeneralFunctions.logError2("FinalAmount.calcPaymentFinalAmount", "exchangeRate-" + e.toString());
                    }
                }
                if (exchangeRateID <= 0)
                    exchangeRateID = AppGlobals.defaultExchangeRateID;
                // The action's rate settings are applied only when the flag allows them and the
                // cursor is open and on a row.
                if (cursorSpecificPay != null && !cursorSpecificPay.isClosed() && !cursorSpecificPay.isAfterLast() && !cursorSpecificPay.isBeforeFirst() && flags.hasFxRateSettings)
                    calculateFxFactor = true;
            }
            if (calculateFxFactor) {
                // Compute the exchange rate factor
                long exchangeRateType = cursorSpecificPay.getLong(25);
                long exchangeRateRefDate = cursorSpecificPay.getLong(27);
                double exchangeRateFactor = cursorSpecificPay.getDouble(28);
                // Column 29 is a percentage applied on top of whichever rate is chosen; for
                // example, rate 3.5 with 2 percent gives 3.57.
                double exchangeRateFeePerc = cursorSpecificPay.getDouble(29);
                long exchangeRateStart = cursorSpecificPay.getLong(1);
                long exchangeRateRef = cursorSpecificPay.getLong(5);
                // Type 4 uses the stored factor, converted from the currency of the account
                // referenced in column 5 to the base currency when the two differ. For example,
                // factor 0.9 and an origin-to-base rate of 4 give 3.6.
                if (exchangeRateType == 4) {
                    exchangeMultiplier = exchangeRateFactor;
                    long originCurrencyID = 0;
                    // Get the referenced account's currency
                    Cursor cursorOriginAccount = accountDb.fetchElement(exchangeRateRef);
                    // When the account isn't found, originCurrencyID stays 0 and is still compared
                    // with the base currency below.
                    if (!cursorOriginAccount.isAfterLast()) {
                        originCurrencyID = cursorOriginAccount.getLong(cursorOriginAccount.getColumnIndexOrThrow("currencyID"));
                    }
                    else {
                        GeneralFunctions.logError2("FinalAmount.calcPaymentFinalAmount", "account not found");
                    }
                    cursorOriginAccount.close();
                    // Compute the rate from the origin currency to the base currency
                    if (originCurrencyID != baseCurrencyID) {
                        paymentRate = rateDb.computeRateForType(20, AppGlobals.defaultExchangeRateID, fxFixedValue, originCurrencyID, baseCurrencyID);
                        exchangeMultiplier *= paymentRate.rate;
                    }
                }
                else {
                    // Set the date depending on type
                    long refDate;
                    // Types 2 and 3 take the rate on the date in column 1 or column 27; any other
                    // type uses the payment date.
                    if (exchangeRateType == 2)
                        refDate = exchangeRateStart;
                    else if (exchangeRateType == 3)
                        refDate = exchangeRateRefDate;
                    else // default is payment's date
                        refDate = fxFixedValue;
                    // Calculate the exchange rate
                    paymentRate = rateDb.computeRateForType(30, exchangeRateID, refDate, payCurrencyID, baseCurrencyID);

                    exchangeMultiplier = paymentRate.rate;
                }
                // Add fee percentage
                if (exchangeRateFeePerc != 0)
                    exchangeMultiplier *= 1 + exchangeRateFeePerc / 100;
            }
            else {
                // Without usable action settings, the rate from the payment currency to the base
                // currency on the payment date is used, from the action's rate source when one was
                // read.
                paymentRate = rateDb.computeRateForType(40, exchangeRateID, fxFixedValue, payCurrencyID, baseCurrencyID);
                exchangeMultiplier = paymentRate.rate;
            }
        }

        // Weight the amount
        weightedPrincipal = principal * exchangeMultiplier;
        // Both products use the final multiplier; weightedCommission is later subtracted from the
        // paid amount of tracked rows.
        weightedCommission = commissionAmount * exchangeMultiplier;

        // Calculate the linkage(s)
        linkageRatio = 0;
        // Each linkage row adds its percentage times the relative change of its linked value, from
        // the start value to the latest value on or before the payment date. For example, ratio
        // 100 with values 200 then 210 adds 0.05, so principal 1000 gets linkageAmount 50.
        if (flags.hasLinkage && actionID > 0) {
            Cursor cursorLinks = null;
            try {
                // The loop starts from the cursor position as returned. A failed query is logged
                // and skips linkage entirely, leaving linkageRatio at 0.
                cursorLinks = linkageDb.fetchActionLinkages(actionID);
            }
            catch (Exception e) {
                GeneralFunctions.logError2("FinalAmount.calcPaymentFinalAmount", "linkage-" + e.toString());
            }
            if (cursorLinks != null) {
                double linkValueStart, linkValueEnd;
                // Loop on the linkage rows for the action
                while(!cursorLinks.isAfterLast()) {
                    double ratio = 0;
                    linkValueStart = 0;
                    linkValueEnd = 0;
                    boolean linkageError = false;
                    short linkType = cursorLinks.getShort(3);
                    long linkID = cursorLinks.getLong(4);
                    if (linkType != 1 || linkID != payCurrencyID) { // a linkage to the currency of the current payment is skipped
                        ratio = cursorLinks.getDouble(5);
                        short linkStartType = cursorLinks.getShort(6);
                        long linkStartID = cursorLinks.getLong(7);
                        double linkStartValue = cursorLinks.getDouble(8);
                        // Get the finance data of the linkage
                        String tableNameLink;
                        // Currency linkages (linkType 1) read the default exchange rate data for
                        // the linked currency against the payment currency, first asking the sync
                        // task to update it when a task exists. Other types read the data file
                        // named by linkID.
                        if (linkType == 1) {
                            if (AppGlobals.syncTask != null)
                                AppGlobals.syncTask.addOrUpdateSyncIfNeeded((short) 8, AppGlobals.defaultExchangeRateID, linkID, payCurrencyID, 0L, 8);
                            tableNameLink = GeneralFunctions.financeDataName("10", AppGlobals.defaultExchangeRateID, linkID, payCurrencyID);
                        }
                        else
                            tableNameLink = GeneralFunctions.getFinanceDataFileName(linkID);
                        // Get the initial linkage value
                        if (linkStartType == 1) {
                            // Start type 1 looks up the latest value on or before linkStartID, and
                            // a start type other than 1 or 2 marks the row as failed.
                            try {
                                Cursor cursorLinkValue = rateDb.queryLatestOnOrBefore(tableNameLink, linkStartID);
                                if (!cursorLinkValue.isAfterLast()) {
                                    linkValueStart = cursorLinkValue.getDouble(0);
                                }
                                else
                                    linkageError = true;
                                cursorLinkValue.close();
                            }
                            catch(Throwable e) {
                                GeneralFunctions.logError2("FinalAmount.calcPaymentFinalAmount-1", e.toString());
                                linkageError = true;
                            }
                        }
                        else if (linkStartType == 2) {
                            // The initial value is stored in the linkage row
                            linkValueStart = linkStartValue;
                        }
                        else {
                            linkageError = true;
                            GeneralFunctions.logError2("FinalAmount.calcPaymentFinalAmount", "unknown linkageStartType=" + linkStartType);
                        }
                        // Get the final linkage value
                        try {
                            // The end value is the latest one on or before the payment date given
                            // in fxFixedValue.
                            Cursor cursorLinkValue = rateDb.queryLatestOnOrBefore(tableNameLink, fxFixedValue);
                            if (!cursorLinkValue.isAfterLast()) {
                                linkValueEnd = cursorLinkValue.getDouble(0);
                            }
                            else
                                linkageError = true;
                            cursorLinkValue.close();
                        }
                        catch (Exception e) {
                            GeneralFunctions.logError2("FinalAmount.calcPaymentFinalAmount-2", e.toString());
                            linkageError = true;
                        }
                        // Add linked amount to whole linkage
                        if (linkValueStart>0 && linkValueEnd>=0 && !linkageError) {
                            // Rows with a failed lookup, a start value of zero or below, or a
                            // negative end value add nothing, while the other rows still count.
                            ratio = ratio / 100;
                            ratio = ratio * (linkValueEnd / linkValueStart - 1);
                            linkageRatio += ratio;
                        }
                    }
                    // Iterate
                    cursorLinks.moveToNext();
                }
                cursorLinks.close();
            }
        }
        // Uses the principal after any surcharge adjustment.
        linkageAmount = linkageRatio * principal;

        // Calculate the interest(s)
        interestFactorSum = 0;
        // Each interest row contributes its growth factor minus one, and the sum is applied to
        // principal plus linkage, so linkage also earns interest. For example, principal 1000,
        // linkage 50 and a sum of 0.05 give interestAmount 52.5.
        if (flags.hasInterest && actionID > 0) {
            Cursor cursorInterests = null;
            try {
                cursorInterests = interestDb.queryByActionId(actionID);
            }
            catch (Exception e) {
                GeneralFunctions.logError2("FinalAmount.calcPaymentFinalAmount", "interest-" + e.toString());
            }
            if (cursorInterests != null) {
                // Loop on the interest rows for the action
                while(!cursorInterests.isAfterLast()) {
                    short rateType = cursorInterests.getShort(3);
                    long indexID = cursorInterests.getLong(5);
                    double indexSpread = cursorInterests.getDouble(6);
                    double rate = cursorInterests.getDouble(4);
                    short rateBond = cursorInterests.getShort(7);
                    long startDate = cursorInterests.getLong(8);
                    long endDate = cursorInterests.getLong(9);
                    // For these rate bonds use the payment date, otherwise the earlier of the end date and the payment date
                    if (rateBond == 1 || rateBond == 2)
                        endDate = fxFixedValue;
                    else
                        endDate = Math.min(endDate, fxFixedValue);
                    // Calculate the interest factor
                    double interestFactor = 1;
                    boolean calculationPerformed = false;
                    // Rows whose period is empty or reversed after the end date is capped, or
                    // whose rateType is neither 1 nor 2, keep factor 1 and add nothing.
                    if (endDate > startDate) {
                        if (rateType == 1) { // Fixed rate
                            // Only whole days count: the millisecond difference is divided by
                            // 86,400,000 and truncated. For example, 5 percent over 73 days gives
                            // 1.05^(73/365), about 1.0098, and over 365 days exactly 1.05.
                            double dayRatio = (int)((endDate-startDate) / (1000 * 60 * 60 * 24));
                            interestFactor = Math.pow(1+ rate/100, dayRatio/365);
                            calculationPerformed = true;
                        }
                        else if (rateType == 2) {
                            // Calculate the factor based on a given index
                            String databaseFilename = GeneralFunctions.getFinanceDataFileName(indexID);
                            try {
                                // Index-based rows get their factor from the index data file, with
                                // rate and indexSpread passed along. A failure leaves
                                // calculationPerformed false, so the row is skipped.
                                interestFactor = rateDb.computeCompoundFactor(databaseFilename, startDate, endDate, rate, indexSpread);
                                calculationPerformed = true;
                            }
                            catch (Exception e) {
                                GeneralFunctions.logError2("FinalAmount.calcPaymentFinalAmount3", e.toString());
                            }
                        }
                    }
                    // Add the factor to rate for all interest rows
                    if (calculationPerformed)
                        interestFactorSum += (interestFactor - 1);
                    // Iterate
                    cursorInterests.moveToNext();
                }
                cursorInterests.close();
            }
        }
        interestAmount = (principal+ linkageAmount) *interestFactorSum;

        // Calculate the custom fee (linear part and fixed part)
        surchargeRate = 0;
        double customFeeFixed = 0;
        // The fee has a percentage part (column 22) applied to principal and a fixed part (column
        // 32, in the currency of column 33) split evenly over the payments. For example, 2 percent
        // of 1000 plus a fixed 30 over 3 payments gives customFeeAmount 20 + 10 = 30.
        if (flags.hasCustomFee && actionID > 0) {
            if (cursorSpecificPay == null) {
                cursorSpecificPay = actionDb.fetchAction(actionID);
                closeCursor = true;
            }
            double customFeeLinear = cursorSpecificPay.getDouble(22);
            customFeeFixed = cursorSpecificPay.getDouble(32);
            long customFeeCurrencyID = cursorSpecificPay.getLong(33);
            // Exchange the fixed amount to the current payment currency, if needed
            if (customFeeCurrencyID != payCurrencyID && customFeeFixed != 0) {
                crossRate = rateDb.computeRateForType(50, AppGlobals.defaultExchangeRateID, fxFixedValue, customFeeCurrencyID, payCurrencyID);
                // A rate of zero or below drops the fixed part instead of converting it.
                if (crossRate.rate > 0)
                    customFeeFixed *= crossRate.rate;
                else
                    customFeeFixed = 0;
            }
            // Divide the fixed amount in equal parts, per number of payments
            if (customFeeFixed != 0) {
                // Counted only when the caller didn't know the row count; the payments table name
                // comes from column 5 of the action row.
                if (!rowCountValid) { // count the payments of the action
                    String paymentsTableName = GeneralFunctions.paymentsTableName(cursorSpecificPay.getLong(5));
                    rowCount = paymentDb.countPaymentsForAction(paymentsTableName, actionID);
                }

                // With one row, or with zero rows when counted, the whole fixed amount stays on
                // this payment.
                if (rowCount > 1)
                    customFeeFixed /= rowCount;
            }
            // The percentage part is kept as a fraction in surchargeRate so calcWeightedAmount can
            // reuse it; the fixed part stays out of that rate.
            surchargeRate = customFeeLinear / 100;
        }
        customFeeAmount = surchargeRate * principal + customFeeFixed;

        // Calculate the final amount, its comparison with the sum paid amounts and the fee percentage
        if (isTracked) {
            // For tracked rows, feeAmount is the paid amount converted at currencyRate minus the
            // weighted commission, and netDifference compares it with the computed amount. For
            // example, 1100 paid at rate 1 against 1132.5 computed gives netDifference -32.5.
            feeAmount = currencyRate * payAmount - weightedCommission;
            netDifference = feeAmount - exchangeMultiplier * (principal + linkageAmount + interestAmount + customFeeAmount);
            // adjustedDifference converts the difference back by currencyRate and is zero when
            // that rate is zero or below.
            if (currencyRate > 0)
                adjustedDifference = netDifference / currencyRate;
            else
                adjustedDifference = 0;
        }
        else {
            // Untracked rows have no paid amount, so the computed amount stands as feeAmount and
            // there is no difference.
            feeAmount = exchangeMultiplier * (principal + linkageAmount + interestAmount + customFeeAmount);
            netDifference = 0;
            adjustedDifference = 0;
        }

        // Close the Cursor if it was fetched here
        if (closeCursor)
            cursorSpecificPay.close();
    }

    // Calculate the weighted amount (multiply the main amount by the sum of weight factors)
    public double calcWeightedAmount(double amount) {
        // Linkage and surcharge scale the original amount, while interest compounds on the amount
        // plus linkage, matching interestAmount. For example, amount 100, linkageRatio 0.05,
        // interestFactorSum 0.1, surchargeRate 0.02 and multiplier 2 give (105 + 10.5 + 2) * 2 =
        // 235. The factors are those of the latest payment calculation.
        double totalAmount = amount;
        // Linkage
        totalAmount += amount * (linkageRatio);
        // Percentage interest
        totalAmount += totalAmount * interestFactorSum;
        // Surcharge
        totalAmount += amount * (surchargeRate); // the fixed amount is not included
        // Currency exchange rate
        totalAmount *= exchangeMultiplier;
        // Return the calculated weight
        return totalAmount;
    }

    // Build the final amount related strings for display purposes, according to the calculated amount details
    public FinalAmountText buildFinalAmountText(int transferType, double commonFeeAmount, boolean commonFeeKnown) {
        // Builds text shaped like multiplierX(principal+linkage+interest+fee)+commonFee=total+fee,
        // or (…)/inverse, leaving out zero parts. computedText stops before the fee, text also
        // carries the fee, and feeText and feePercentText hold the fee alone.
        FinalAmountText result = new FinalAmountText();
        String computedAmountText;
        int countParts;
        boolean approximate, showTotal;

        if (exchangeMultiplier != 1) {
            // A negative multiplier is shown as unknown, without a total
            if (exchangeMultiplier < 0) {
                computedAmountText = "???X(";
                approximate = true;
                countParts = 0;
                showTotal = false;
            }
            else {
                // Depending on the display mode, show the multiplier itself or divide by its inverse
                approximate = exchangeMultiplier == 0 || AppGlobals.multiplierDisplayMode == 1 || AppGlobals.multiplierDisplayMode == 2 && exchangeMultiplier > 1 || AppGlobals.multiplierDisplayMode == 3 && exchangeMultiplier > 0.5 ||
                        AppGlobals.multiplierDisplayMode == 4 && exchangeMultiplier > 0.25;
                // Here approximate means the multiplier is written before the parentheses;
                // otherwise its inverse divides after them. For example, 0.25 in mode 2 reads
                // roughly (1000)/4, and in mode 1 it reads 0.25X(1000). A zero multiplier always
                // takes the prefix form, so 1/exchangeMultiplier is never computed for it.
                if (approximate)
                    computedAmountText = GeneralFunctions.formatRounded(exchangeMultiplier, AppGlobals.rateDecimals) + "X(";
                else
                    computedAmountText = "(";
                // The multiplier counts as one part, so any multiplied amount gets a total.
                countParts = 1;
                showTotal = true;
            }
        }
        else {
            computedAmountText = "";
            approximate = false;
            countParts = 0;
            showTotal = true;
        }

        // The principal is always shown, and each nonzero part after it adds to countParts.
        computedAmountText = computedAmountText + GeneralFunctions.formatAbbreviated(principal, 2, true);
        countParts++;
        if (linkageAmount != 0) {
            if (linkageAmount >= 0) // No need to apply an offset for negative amounts
                computedAmountText = computedAmountText + "+";
            computedAmountText = computedAmountText + GeneralFunctions.formatAbbreviated(linkageAmount, 2, true);
            countParts++;
        }
        if (interestAmount != 0) {
            if (interestAmount >= 0) // No need to apply an offset for negative amounts
                computedAmountText = computedAmountText + "+";
            computedAmountText = computedAmountText + GeneralFunctions.formatAbbreviated(interestAmount, 2, true);
            countParts++;
        }
        if (customFeeAmount !=0) {
            if (customFeeAmount >= 0) // No need to apply an offset for negative amounts
                computedAmountText = computedAmountText + "+";
            computedAmountText = computedAmountText + GeneralFunctions.formatAbbreviated(customFeeAmount, 2, true);
            countParts++;
        }
        if (exchangeMultiplier != 1) {
            if (!approximate)
                computedAmountText = computedAmountText + ")/" + GeneralFunctions.formatRounded(1/ exchangeMultiplier, AppGlobals.rateDecimals);
            else
                computedAmountText = computedAmountText + ")";
        }

        // Add the common fee amount
        if (!commonFeeKnown) {
            // An unknown common fee ends the amount with +??? and suppresses the total.
            computedAmountText = computedAmountText + "+???";
            showTotal = false;
        }
        else if (commonFeeAmount != 0) {
            if (commonFeeAmount >= 0) // No need to apply an offset for negative amounts
                computedAmountText = computedAmountText + "+";
            computedAmountText = computedAmountText + GeneralFunctions.formatAbbreviated(commonFeeAmount, 2, true);
            countParts++;
        }
        result.computedText = computedAmountText;

        // Append the total amount when it consists of several parts
        if (showTotal && countParts > 1) {
            // The total is the computed amount plus the common fee; for example, principal 1000
            // and linkage 50 at multiplier 1 read 1000+50=1050.
            result.computedText = result.computedText + "=";
            double totalPaymentComputedAmount = (principal + linkageAmount + interestAmount + customFeeAmount) * exchangeMultiplier + commonFeeAmount;
            result.computedText = result.computedText + GeneralFunctions.formatAbbreviated(totalPaymentComputedAmount, 2, true);
        }

        result.feeText = ""; // initialize
        // For tracked rows the common fee is taken out of netDifference, so the fee shown is what
        // remains after the common fee.
        double currentPaymentFeeAmount = netDifference;
        if (isTracked)
            currentPaymentFeeAmount -= commonFeeAmount;

        // result.computedText is already fixed, so the fee appended below reaches only text.
        if (commonFeeKnown && exchangeMultiplier >= 0) {
            // A negative currencyRate on a tracked row (transferType 1), or a negative rate on any
            // tracked row of the action (transferType 2), makes the fee unknown and shows it as
            // ???. A fee smaller than 0.005 in size is not shown.
            if (transferType == 1 && isTracked && currencyRate < 0) {
                computedAmountText = computedAmountText + "+???";
                result.feeText = "???";
            }
            else if (transferType == 2 && hasNegativeRate) {
                computedAmountText = computedAmountText + "+???";
                result.feeText = "???";
            }
            else if (currentPaymentFeeAmount >= 0.005 || currentPaymentFeeAmount <= -0.005) {
                // Add a plus sign, for positive values only (the minus sign is already provided by formatAbbreviated)
                if (currentPaymentFeeAmount >= 0)
                    computedAmountText = computedAmountText + "+";
                // The percentage is the negated fee relative to feeAmount; for example, a fee of
                // -32.5 on feeAmount 1100 reads about 2.95. feePercentText is set only in this
                // branch.
                result.feeText = GeneralFunctions.formatAbbreviated(currentPaymentFeeAmount, 2, true);
                // Also show a percentage fee if possible (non-zero)
                if (feeAmount != 0)
                    result.feePercentText = GeneralFunctions.formatAbbreviated(-currentPaymentFeeAmount / feeAmount * 100, 2, true);
                else
                    result.feePercentText = "";
                computedAmountText = computedAmountText + result.feeText;
            }
        }

        // Push the computedAmountText
        result.text = computedAmountText;
        return result;
    }

    // Initialize the databases used by the class
    public void initDatabases(Context context) {
        // Opens the adapters that the calculations read, so it must run before them. If it hasn't
        // run, paymentDb and accountDb are still null, and calcActionFinalAmount then only logs
        // and falls back to a single payment.
        actionDb = new ActionDatabaseAdapter(context);
        actionDb.openReadable();
        interestDb = new ActionInterestsAdapter(context);
        interestDb.openReadable();
        linkageDb = new LinkageDb(context);
        linkageDb.openReadable();
        rateDb = new FinanceDataAdapter(context);
        rateDb.openDatabase(true, 50);
        accountDb = new AccountsDatabaseAdapter(context);
        accountDb.openReadable();
        paymentDb = new PaymentsAdapter(context);
        paymentDb.open(true);
    }
}
