package lorsalor.handwallet;
import unnamed.AppGlobals;

import android.content.Context;
import android.database.Cursor;
import android.webkit.JavascriptInterface;
import java.util.ArrayList;

import htmlparser.HtmlElement;
import lorsalor.handwallet.info.GeneralFeesWriter;
import org.apache.http.message.BasicNameValuePair;

class SyncWeb$ProgramJavaScriptInterface {

    final SyncWeb syncWeb;

    /**
     * Copies the payment rows of transactionId into the account's table under actionId and returns
     * their XML joined together. With no cursor or no rows it returns "" and writes no fees.
     */
    private String writeHWPayments(long transactionId, long actionId, long categoryId, long accountId, AppResources.ActionDao actionRepository, AppResources.AccountDatabase accountRepository) {
        openDBIfNeeded();
        Cursor c = null;
        try {
            String sql = "SELECT * FROM " + GeneralFunctions.tableNameFor(categoryId) + " where actionID=" + transactionId;
            c = syncWeb.hwDatabase.rawQuery(sql, null);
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

                    xmlString += AppResources.ActionDao.paymentXml(syncWeb.appContext, payTime, plannedTime, l_paymentTime, l_paymentPlannedTime, (short) sourceID,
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
                ActionContext ac = new ActionContext(childIndication);
                GeneralFeesWriter ff = new GeneralFeesWriter();
                ff.writeFees(actionId, accountId, realCurrencyId_long, ac, accountRepository, actionRepository, syncWeb.appContext);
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
            c = syncWeb.hwDatabase.rawQuery(sql, null);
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
                        AppGlobals.actionPersons.insert(actionId, sortOrder, person, personPercentage);
                        persons.add(new PersonEntry(sortOrder, person, personPercentage));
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
            syncWeb.attachmentStore = new AppResources.AttachmentStore(context);
            syncWeb.attachmentStore.open();
        }

        Cursor c = null;
        try {
            String sql = "SELECT * FROM action_pictures where actionID=" + transactionId;
            c = syncWeb.hwDatabase.rawQuery(sql, null);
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
                    actionAttachmentId = syncWeb.attachmentStore.insertAttachment(actionId, pictureTime, pictureTypeId, sortOrder, locationSource,
                            latitude, longitude, description, mediaType, mediaSource, pictureImage, mediaInfo,
                            mediaOriginalFileName, rotate, lastFacebookId, lastFacebookUpload,
                            AppGlobals.userId, AppGlobals.deviceId, 0L, currentTime_, mediaOriginalUri);

                    // The id returned by the insert goes into the XML, so the insert has to come
                    // first.
                    xmlString = xmlString + AppResources.AttachmentStore.attachmentXml(context, pictureTime, pictureTypeId,
                            sortOrder, locationSource, latitude, longitude, description, mediaType, mediaSource,
                            pictureImage, mediaInfo, mediaOriginalFileName, rotate, lastFacebookId, lastFacebookUpload,
                            "", GeneralFunctions.getUserTag(), actionAttachmentId, AppGlobals.userId, currentTime_, mediaOriginalUri);
                    c.moveToNext();
                }
            }
            c.close();
        }

        return xmlString + "<actionAttachments>";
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
            c = syncWeb.hwDatabase.rawQuery(sql, null);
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
                        AppGlobals.actionProjects.insert(actionId, sortOrder, project, projectPercentage);
                        projects.add(new ProjectEntry(sortOrder, project, projectPercentage));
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
        if (syncWeb.htmlNodes != null) {
            try {
                // the current node list is replaced by the matching children of node i
                HtmlElement nodeIn = syncWeb.htmlNodes[i];
                syncWeb.htmlNodes = nodeIn.findElements(elementName, false);
                for (int j = 0; j < syncWeb.htmlNodes.length; j++) {
                    if (syncWeb.htmlNodes[j].getText().toString().equals(value) == true) {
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
                ((WebPayment) syncWeb.paymentsFromWeb.get(i)).actionAmount = ((WebPayment) syncWeb.paymentsFromWeb.get(i)).originalPaymentAmount;
            }
            syncWeb.logInfo("SyncWeb.actionAmountToOriginalPaymentAmount", "paymentsFromWeb.size=" + syncWeb.paymentsFromWeb.size());
        } else {
            syncWeb.logError("SyncWeb.actionAmountToOriginalPaymentAmount", "paymentsFromWeb is null");
        }
    }

    @JavascriptInterface
    public int addAcountToRootFromScript(long amount2, String accountName, int c, int tax) {
        return syncWeb.addAccountToRoot(amount2, accountName, c, tax);
    }

    /**
     * Returns the index of the new empty row, or -1 if cellRows is null.
     */
    @JavascriptInterface
    public int addEmptyLine() {
        int retVal = -1;
        if (syncWeb.cellRows != null) {
            CellRow cellRow = new CellRow();
            syncWeb.cellRows.add(cellRow);
            retVal = syncWeb.cellRows.size() - 1;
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
        if (syncWeb.cellRows != null) {
            if (j >= 0 && j < syncWeb.jsonObjectCount) {
                if (row >= 0 && row < syncWeb.cellRows.size()) {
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
                                            ((CellRow) syncWeb.cellRows.get(row)).cells[from + i] = val;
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
            AppResources.AccountDatabase accountRepository = new AppResources.AccountDatabase(syncWeb.appContext);
            accountRepository.open();
            accountRepository.setSyncBlocked(syncWeb.institutionId, b);
            accountRepository.updateSyncStatus(syncWeb.institutionId, b, syncWeb.institutionAccount, syncWeb.syncFrom, syncWeb.syncTo, syncWeb.syncOptions, false);
        } catch (Throwable t) {
            GeneralFunctions.writeLog("SyncWeb.blockAutomaticSync", t.toString());
        }
    }

    @JavascriptInterface
    public void buildDrawingCache(boolean b) {
        try {
            syncWeb.webView.buildDrawingCache(b);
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
                                GeneralFunctions.loadPersons(syncWeb.appContext);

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
                                    AppGlobals.actionPersons.insert(actionId, i, person, ppp);
                                    if (persons != null) {
                                        persons.add(new PersonEntry(i, person, ppp));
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
}
