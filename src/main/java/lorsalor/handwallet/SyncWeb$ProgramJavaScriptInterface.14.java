package lorsalor.handwallet;
import android.webkit.JavascriptInterface;

    class SyncWeb$ProgramJavaScriptInterface {
        final SyncWeb syncWeb;

        @JavascriptInterface
        public String visualToLogical(String visual) {   //must have @JavascriptInterface
            // This stays empty when conversion throws, because every Throwable is caught and the
            // page always receives a string.
            String logical = "";
            try {
                logical = TextConverter.convertVisualToLogical(visual);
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
        public int updateNumOfPayments(int location, int numOfPayments, int firstPaymentAmount) {   //must have @JavascriptInterface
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
