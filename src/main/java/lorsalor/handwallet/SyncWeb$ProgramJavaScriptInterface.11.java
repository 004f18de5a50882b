package lorsalor.handwallet;
import unnamed.AppGlobals;

import android.database.Cursor;
import android.webkit.JavascriptInterface;
import java.util.ArrayList;
import java.util.TimeZone;
import records.AccountDatabase;
import records.ActionClassifier;
import records.ActionDao;
import records.ActionRecord;
import records.ActionStore;
import records.RecordFactory;

class SyncWeb$ProgramJavaScriptInterface
{
    final SyncWeb syncWeb;

    /**
     * Copies the rows of the "actions" table in syncWeb.sourceDb into the local database through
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
        if ((syncWeb.idMapper != null) && (syncWeb.importSource != null))
        {   Cursor oneCursor = null;
            // A failing query leaves the cursor null, so the method reports zero counts instead of
            // throwing back into the page script.
            try
            {   oneCursor = syncWeb.sourceDb.rawQuery("SELECT * FROM actions", null);
            }
            catch (Exception E)
            {   // do nothing..
            }

            if (oneCursor != null)
            {   ActionClassifier actClassifier = new ActionClassifier(syncWeb.context);
                // The record factory, action table and account table share actClassifier.database,
                // so all writes go through one connection.
                actClassifier.openDatabase();
                RecordFactory recordFactory = new RecordFactory(syncWeb.context);
                recordFactory.setDatabase(actClassifier.database);
                ActionDao actionTable = new ActionDao(syncWeb.context);
                actionTable.setDatabase(actClassifier.database);
                AccountDatabase accountTable = new AccountDatabase(syncWeb.context);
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

                ActionStore actStore = new ActionStore(syncWeb.context);
                actStore.setDatabase(actClassifier.database);
                long userId = syncWeb.userId;
                // When dbNo is 2 the sync record gets the fixed owner 10001; otherwise it gets the
                // current user id.
                long accessOwner = (dbNo == 2) ? 10001L : userId;
                // One sync record is created before the loop. Its id is passed to classify,
                // addVendor and addAction, so every vendor and action written by this import
                // carries the same syncId.
                long syncId = actStore.addSyncRecord(true, GeneralFunctions.now(), (short) dbNo,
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
                ActionRecord actionRecord = null;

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
                    long newAccountId = syncWeb.idMapper.mapAccountId(accountId);
                    long newCurrencyId = syncWeb.idMapper.mapCurrencyId(currencyId);

                    // Only rows for which classify returns 2 are imported. Every other row is
                    // skipped but still advances rowNo, so the progress value counts all source
                    // rows, not just the imported ones.
                    if (actClassifier.classify(actionTime, amount, newCurrencyId, newAccountId, syncId, true) == 2)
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
                            {   vendC = syncWeb.sourceDb.rawQuery("SELECT * FROM vendors where _id=" + vendorId, null);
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
                            newVendorId = recordFactory.findVendor(vendorName);
                            if (newVendorId == 0L)
                            {   int   countryCode = (vendorCountryCode < 0) ? 0 : vendorCountryCode;
                                short type = (vendorType < 0) ? (short) 0 : vendorType;
                                if (locationPolicy < 0)
                                {   locationPolicy = 0;
                                }
                                newVendorId = recordFactory.addVendor(vendorSortOrder, 0L, type, relationsType,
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
                        long newDiscountCurrencyId = syncWeb.idMapper.mapCurrencyId(discountCurrencyId);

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

                        long actionId = actClassifier.addAction(actionTime, amount, "", newCurrencyId, newAccountId,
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
                            {   actionRecord = new ActionRecord(syncWeb.context);
                                actionRecord.initialize();
                            }

                            String extraXml;
                            // Related records are read from the source only for a positive
                            // recordId. extraXml is built in this order: interests, linkages,
                            // pictures, then payments.
                            if ((syncWeb.importSource != null) && (syncWeb.sourceDb != null) && (recordId > 0L))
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

                            SyncedAction syncedAction = new SyncedAction(actionId, actionTime, amount, "", newCurrencyId,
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
                            String actionXml = ActionClassifier.buildActionXml(syncWeb.context, 1, syncedAction, extraXml,
                                    GeneralFunctions.deviceTag(), actionId, AppGlobals.syncVersion);
                            SyncQueue.enqueue(syncWeb.context, actionXml, syncedAction);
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
                    SyncNotifier.notifyActionsAdded(actionCount);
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

        syncWeb.addedActions = actionCount;
        syncWeb.addedVendors = vendorCount;
        syncWeb.failedRecords = 0;
        return 0;
    }
}
