package lorsalor.handwallet;
import unnamed.Strings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SyncWeb$ProgramJavaScriptInterface {
    final SyncWeb this$0;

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
        this$0.dateFormat = newFormat;
    }

    @android.webkit.JavascriptInterface
    public void setDateFormatPattern(int newPattern, int whatField) {
        this$0.logInfo("SyncWeb.setDateFormatPattern", "whatField=" + whatField + ", newPattern=" + newPattern);
        if (whatField >= 0 && whatField < this$0.dateFormatPatterns.length) {
            this$0.dateFormatPatterns[whatField] = newPattern;
            this$0.compiledDatePatterns[whatField] = null;
            if (newPattern > 0 && newPattern <= 22) {
                try {
                    this$0.compiledDatePatterns[whatField] = Pattern.compile(SyncWeb.datePatternStrings[newPattern - 1]);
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
                ((PaymentFromWeb) this$0.paymentsFromWeb.get(i)).currencyId = i_currencyID;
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
            if (this$0.paymentsFromWebRows != null) {
                ((PaymentFromWebRow) this$0.paymentsFromWebRows.get(posInJ)).cells[pos] = newValue;
            }
        } catch (Exception e) {
            GeneralFunctions.reportError("SyncWeb.setPaymentsFromWebCells", e.toString());
        }
        return 0;
    }

    @android.webkit.JavascriptInterface
    public void setReplaceJSRequestSendParam(int i_type, String i_msisdn, String i_otp, String iPayload, String iUrl) {
        if (this$0.replaceJSRequestSendParam == null) {
            this$0.replaceJSRequestSendParam = new ReplaceJsRequestSendParam(this$0);
        }
        this$0.replaceJSRequestSendParam.type = i_type;
        this$0.replaceJSRequestSendParam.msisdn = i_msisdn;
        this$0.replaceJSRequestSendParam.otp = i_otp;
        this$0.replaceJSRequestSendParam.payload = iPayload;
        this$0.replaceJSRequestSendParam.url = iUrl;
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
        this$0.jsLogEvents = new ArrayList<String>();
        this$0.jsLogEventsFieldName = reqFieldName;
        this$0.jsLogEventsMatchingNumber = matchingNumber;
        this$0.collectingJSLogEvents = true;
    }

    @android.webkit.JavascriptInterface
    public void startCollectingJSRequests(String reqFieldName, String matchingNumber) {
        this$0.jsRequests = new ArrayList<String>();
        this$0.jsRequestsFieldName = reqFieldName;
        this$0.jsRequestsMatchingNumber = matchingNumber;
        this$0.collectingJSRequests = true;
    }

    @android.webkit.JavascriptInterface
    public void startCollectingWVRequests(String reqFieldName, String matchingNumber) {
        this$0.wvRequests = new ArrayList<String>();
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
            AppResources.AccountDatabase ex = new AppResources.AccountDatabase(this$0.context);
            ex.open();
            ex.saveExtraParameters(this$0.accountId, this$0.extraParameters);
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
        this$0.returnValueOk = return_value_ok;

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

        this$0.callbackFunction = callback_fun;

        String somethingToAdd = this$0.buildLoadUrlScript(url);
        this$0.returnValueOk = return_value_ok;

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

        this$0.goodResult = good_result;
        this$0.badResult = bad_result;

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
}
