package lorsalor.handwallet;
import unnamed.Strings;

import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import java.io.StringReader;

class SyncWeb$ProgramJavaScriptInterface {
   final SyncWeb this$0;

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
            if(this.this$0.infoNodes[i].v().toString().contains(textToLookFor)) {
               res = this.this$0.infoNodes[i].k(att);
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
      return this.this$0.htmlText.indexOf(textToLookFor);
   }

   @JavascriptInterface
   public int findTextPosInNode(String textToLookFor) {
      String s = "SyncWeb.findTextPosInNode";
      this.this$0.searchState = 5;
      int res = -1;
      if(this.this$0.infoNodes != null) {
         for(int i = 0; i < this.this$0.infoNodes.length; ++i) {
            if(this.this$0.infoNodes[i].v().toString().contains(textToLookFor)) {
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
      if(this.this$0.currencyISO4217 != null && this.this$0.accountCurrency >= 1L && this.this$0.accountCurrency <= this.this$0.currencyISO4217.length) {
         int index = (int)this.this$0.accountCurrency - 1;
         return this.this$0.currencyISO4217[index];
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
            value = this.this$0.infoNodes[nodeNum].k(attName);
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

   // For every row, copies the text between str1 and str2 of one cell into another cell.
   @JavascriptInterface
   public void getCellTextBetweenStrings(int targetCellID, int curCellID, String str1, String str2, boolean log) {
      String s = "SyncWeb.getCellTextBetweenStrings";
      if(this.this$0.paymentsFromWebCells == null) {
         this.this$0.logError(s, "paymentsFromWebCells is null");
      } else {
         for(int i = 0; i < this.this$0.paymentsFromWebCells.size(); ++i) {
            if(((PaymentCellRow)this.this$0.paymentsFromWebCells.get(i)).cells[targetCellID] != null) {
               String text = ((PaymentCellRow)this.this$0.paymentsFromWebCells.get(i)).cells[targetCellID];
               int p1 = text.indexOf(str1);
               int p2 = -1;
               String found = "";
               boolean isFound;
               if(p1 >= 0 && (p2 = text.indexOf(str2, p1 + str1.length())) >= 0) {
                  found = text.substring(p1 + str1.length(), p2);
                  isFound = true;
               } else {
                  isFound = false;
               }

               if(!isFound && log) {
                  SyncWeb syncWeb = this.this$0;
                  StringBuilder message = new StringBuilder();
                  message.append("str1=");
                  message.append(str1);
                  message.append(", str2=");
                  message.append(str2);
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
      return this.this$0.currentAccountId;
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
      this.this$0.returnOkName = returnOkName;
      this.this$0.returnNotOkName = returnNotOkName;
      String sScript = "window.HTMLOUT.returnValueOK(document.getElementById('" + ID + "')." + "value,document.URL);";
      sScript = "javascript:try{" + sScript + "}catch(err){" + "window.HTMLOUT.returnValueNotOK(err.message,document.URL);}";
      if(this.this$0.webView != null) {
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
         x.m_2 parser = new x.m_2();
         x.b_2 options = parser.n();
         options.t(true);
         options.u(true);
         options.z(true);
         options.v(ignoreCase);
         options.y(ignoreAtts);
         x.z rootNode = parser.f(new StringReader(this.this$0.htmlText));
         this.this$0.attNodes = rootNode.j(attName, attValue, true, false);
         this.this$0.infoNodes = rootNode.q(attName, attValue, true, false);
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
         this.this$0.infoNodes = this.this$0.infoNodes[nodeNum].q(attName, attValue, false, false);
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
            this.this$0.infoNodes = this.this$0.infoNodes[nodeNum].r(elementName, false);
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
      String res = "";

      String value;
      try {
         value = GeneralFunctions.getExtraValue(p, this.this$0.extraParameters);
      } catch (Exception e) {
         GeneralFunctions.logError(s, e.toString());
         value = res;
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
}
