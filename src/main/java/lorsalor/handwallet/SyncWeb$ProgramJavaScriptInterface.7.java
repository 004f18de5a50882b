package lorsalor.handwallet;
import android.os.Build;
import android.webkit.JavascriptInterface;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Timer;

// Android methods available to the JavaScript code of the sync web page.
 class SyncWeb$ProgramJavaScriptInterface {
    final SyncWeb syncWeb;

    @JavascriptInterface
    public void lastHTMLHebrewFix(){
        // fix for display in hebrew
        int length_before;

        if (syncWeb.last_HTML!=null) {
            length_before = syncWeb.last_HTML.length();
            syncWeb.last_HTML = SyncWeb.fixHebrew(syncWeb.last_HTML);
            syncWeb.logInfo("SyncWeb.lastHTMLHebrewFix","lengthBefore="+length_before+", lengthAfter="+syncWeb.last_HTML.length());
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

        if (syncWeb.webView!=null) {
            if (Build.VERSION.SDK_INT < 18){ // before API 18
                syncWeb.webView.loadUrl(current_url);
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
            syncWeb.webView.loadUrl(current_url);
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
        syncWeb.webView.loadDataWithBaseURL(base_url, current_url, "text/html", "UTF-8", null);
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
                        if (syncWeb.stopRequested) { // stop
                            break;
                        }

                        if (syncWeb.pb != null && (millisLastTimeStatementReport+millisPerStatementCheckInterval)<GeneralFunctions.currentTimeMillis()) {
                            try {
                                syncWeb.pb.setProgress(g);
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
                                tmp.firstPayment = 0.0;
                                tmp.firstPaymentError = false;
                                try {
                                    tmp.firstPayment = Double.valueOf(syncWeb.paymentsFromWebCells.get(g).cells[tmp_loc_first_payment]);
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



}
