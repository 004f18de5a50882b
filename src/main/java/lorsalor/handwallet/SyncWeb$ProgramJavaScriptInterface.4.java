package lorsalor.handwallet;
import unnamed.AppGlobals;

import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import core.AccountDatabase;
import unnamed.Strings;
import html.HtmlElement;
import java.util.ArrayList;

class SyncWeb$ProgramJavaScriptInterface {
    final SyncWeb syncWeb;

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
        syncWeb.extras = "";
        int result = 0;
        try {
            AccountDatabase accountDatabase = new AccountDatabase(syncWeb.context);
            accountDatabase.open();
            accountDatabase.saveExtras(syncWeb.accountId, syncWeb.extras);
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
            if (syncWeb.headerPairsToSend == null) {
                syncWeb.headerPairsToSend = new ArrayList<>();
            }
            syncWeb.headerPairsToSend.clear();
        }
        catch (Exception exception) {
            GeneralFunctions.logError("SyncWeb.clearHeaderPairsToSend", exception.toString());
        }
    }

    @JavascriptInterface
    public void clearInterceptRequestList() {
        if (syncWeb.interceptRequestList != null) {
            syncWeb.interceptRequestList.clear();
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
        syncWeb.jsRequestsList = null;
    }

    @JavascriptInterface
    public void clearParamPairsToSend() {
        try {
            if (syncWeb.paramPairsToSend == null) {
                syncWeb.paramPairsToSend = new ArrayList<>();
            }
            syncWeb.paramPairsToSend.clear();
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
        syncWeb.wvRequestsList = null;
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
        return this.createAccountIfNeeded2(accountName, accountNumber, externalId, accountSubType, addTypePrefix, syncWeb.defaultAccountType, AppGlobals.defaultParentAccountId);
    }

    @JavascriptInterface
    public int createAccountIfNeeded2(String accountName, String accountNumber, long externalId, short accountSubType, boolean addTypePrefix, short accountTypeToUse, long parentId) {
        if (parentId < 0L) {
            parentId = AppGlobals.defaultParentAccountId;
        }
        int result = -1;
        if (syncWeb.accountCreationMode > 0) {
            AccountDatabase accountDatabase = new AccountDatabase(syncWeb.context);
            accountDatabase.open();
            int accountsCount = accountDatabase.getAccountsCount();
            String encodedNumber = GeneralFunctions.encode(accountNumber, syncWeb.context);
            if (accountDatabase.findAccount(accountNumber, externalId) > 0) {
                result = -6;
            } else if (AppGlobals.getLicenseLevel(syncWeb.context) == 0 && accountsCount >= 7) {
                // account limit of the unlicensed version
                syncWeb.accountLimitReached = true;
                result = -4;
            } else if (accountTypeToUse != 2 && accountTypeToUse != 6) {
                if (accountTypeToUse == 3) {
                    String name = addTypePrefix ? Strings.get(1318) + " " + accountName : accountName;
                    long createTime = GeneralFunctions.currentTime();
                    String encodedUser = GeneralFunctions.encode(syncWeb.loginUser, syncWeb.context);
                    String encodedPassword = GeneralFunctions.encode(syncWeb.loginPassword, syncWeb.context);
                    String encodedCode = GeneralFunctions.encode(syncWeb.loginCode, syncWeb.context);
                    String encodedExtra = GeneralFunctions.encode(syncWeb.loginExtra, syncWeb.context);
                    long newAccountId = accountDatabase.insertAccount((short) 3, parentId, (short) 1, name, accountSubType, (short) 0, (short) 0, externalId, "", encodedNumber, "", createTime, syncWeb.fiId,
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
                String encodedUser = GeneralFunctions.encode(syncWeb.loginUser, syncWeb.context);
                String encodedPassword = GeneralFunctions.encode(syncWeb.loginPassword, syncWeb.context);
                String encodedCode = GeneralFunctions.encode(syncWeb.loginCode, syncWeb.context);
                String encodedExtra = GeneralFunctions.encode(syncWeb.loginExtra, syncWeb.context);
                long newAccountId = accountDatabase.insertAccount(accountTypeToUse, parentId, (short) 1, name, accountSubType, (short) 0, (short) 0, externalId, "", encodedNumber, "", createTime, syncWeb.fiId, 24L,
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
                HtmlElement[] infoNodes = syncWeb.infoNodes;
                if (index >= infoNodes.length) {
                    return infoNodes.length;
                }
                try {
                    HtmlElement node = infoNodes[index];
                    if (node != null) {
                        HtmlElement[] cells = node.getElementsByTag("td", true);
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
            syncWeb.activity.runOnUiThread(new BackToFIDataRunnable(this));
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
                syncWeb.activity.runOnUiThread(new ShowPaymentsRunnable(this));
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
                    syncWeb.activity.runOnUiThread(new ShowPaymentsCellsRunnable(this));
                    return;
                }
                try {
                    syncWeb.postToWebView(new LoadDebugPageRunnable(this, prefix + page, mimeType, encoding));
                }
                catch (Exception exception) {}
            }
        }
    }

    @JavascriptInterface
    public void debugReportBug(boolean includeFirst, boolean includeSecond, boolean includeThird) {
        try {
            new ReportBugThread(this, includeFirst, includeSecond, includeThird).start();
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
        syncWeb.writeLog("SyncWeb.debugSaveLastHTML", GeneralFunctions.escapeForLog(syncWeb.lastHTML));
    }

    @JavascriptInterface
    public void debugSendFlow() {
        syncWeb.sendFlow(false);
    }

    @JavascriptInterface
    public void debugShowDebugString(String prefix, String mimeType, String encoding) {
        if (syncWeb.activity != null) {
            String html = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /></head><body>" + syncWeb.debugString.replace("%0A", "<br>") + "</body></html>";
            if (syncWeb.debugWebView != null) {
                syncWeb.debugWebView.loadData(prefix + html, mimeType, encoding);
                syncWeb.activity.runOnUiThread(new ShowDebugStringRunnable(this));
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
            syncWeb.writeLog("SyncWeb.debugShowLastHTML", syncWeb.lastHTML);
            if (syncWeb.debugWebView != null) {
                syncWeb.debugWebView.loadData(prefix + syncWeb.lastHTML, mimeType, encoding);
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
        if (syncWeb.statLog == null) {
            syncWeb.statLog = "";
        }
        if (text != null) {
            syncWeb.appendToStatLog(text.replace("/n", "%0A") + "%0A");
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
                syncWeb.debugString = "";
                syncWeb.statLog = "";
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
}
