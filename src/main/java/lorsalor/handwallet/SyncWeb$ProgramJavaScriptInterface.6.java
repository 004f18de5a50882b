package lorsalor.handwallet;
import unnamed.AppGlobals;
import android.os.Build;
import android.webkit.JavascriptInterface;
import core.AccountDatabase;
import unnamed.Strings;
import htmlparser.HtmlElement;
import htmlparser.HtmlParser;
import htmlparser.HtmlParserOptions;
import java.io.StringReader;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;

class SyncWeb$ProgramJavaScriptInterface {
        final SyncWeb syncWeb;

        /**
         * Find first element inside a matched node by its attribute
         * @param nodeNum Index in match array
         * @param attName Attribute NAME
         * @param attValue Attribute VALUE
         * @return Found element as text or empty string
         */
        @JavascriptInterface
        public String getFirstElementByAttributeFromNode(int nodeNum, String attName, String attValue, boolean include, boolean includeOnlyFirst)
        {
          String res = "";
          try
          {
            if (syncWeb.infoNodes != null) {
              HtmlElement[] elements = syncWeb.infoNodes;
              HtmlElement el = elements[nodeNum].findElementByAttribute(attName, attValue, include, includeOnlyFirst);

              res = el.toString();
            }
          }
          catch (java.lang.Exception e)
          {
            syncWeb.logError("SyncWeb.getFirstElementByAttributeFromNode", "nodeNum=" + nodeNum + ", attName=" + attName + ", e=" + e.toString());
          }
          syncWeb.logInfo("SyncWeb.getFirstElementByAttributeFromNode", "attName=" + attName + ", res=" + res);
          return res;
        }

        @JavascriptInterface
        public int getFromWhere()
        {
          return syncWeb.fromWhere;
        }

        @JavascriptInterface
        public String getGrabbedUrl() {
          return syncWeb.grabbedUrl;
        }

        @JavascriptInterface
        public String getJ(int i) {
          String str = "";
          if ((i >= 0) && (i < syncWeb.jsonCount)) {
            if (syncWeb.jsonObjects[i] != null)
              str = syncWeb.jsonObjects[i].toString();
          }
          return str;
        }

        @JavascriptInterface
        public String getJKey(int i)
        {
          String string = "";
          if (syncWeb.listOfKeys != null) {
            try {
              if ((i >= 0) && (i < syncWeb.listOfKeys.size()))
                string = (String)syncWeb.listOfKeys.get(i);
            } catch (Throwable localThrowable) {
              string = "";
            }
          }
          return string;
        }

        @JavascriptInterface
        public String getJSLogEvent(int i) {
          String str = "";
          JSLogEvent jsLog = null;
          if ((syncWeb.jsLogEvents != null) && (i >= 0) && (i < syncWeb.jsLogEvents.size())) {
            jsLog = (JSLogEvent)syncWeb.jsLogEvents.get(i);
            if (jsLog != null) {
              str = jsLog.asString();
            }
          }
          return str;
        }

        @JavascriptInterface
        public int getJSLogEventsListLength() {
          int i = 0;
          if (syncWeb.jsLogEvents != null) {
            i = syncWeb.jsLogEvents.size();
          }
          return i;
        }

        @JavascriptInterface
        public String getJSRequest(int i) {
          String str = "";
          JSRequest jsr = null;
          if ((syncWeb.jsRequests != null) && (i >= 0) && (i < syncWeb.jsRequests.size())) {
            jsr = (JSRequest)syncWeb.jsRequests.get(i);
            if (jsr != null) {
              str = jsr.getRequest();
            }
          }
          return str;
        }

        @JavascriptInterface
        public String getJSRequestJavaScript(int i) {
          String str = "";
          JSRequest jsr = null;
          if ((syncWeb.jsRequests != null) && (i >= 0) && (i < syncWeb.jsRequests.size())) {
            jsr = (JSRequest)syncWeb.jsRequests.get(i);
            if (jsr != null) {
              str = jsr.getJavaScript();
            }
          }
          return str;
        }

        @JavascriptInterface
        public String getJSRequestResponseOnly(int i) {
          String str = "";
          JSRequest jsr = null;
          if ((syncWeb.jsRequests != null) && (i >= 0) && (i < syncWeb.jsRequests.size())) {
            jsr = (JSRequest)syncWeb.jsRequests.get(i);
            if (jsr != null) {
              str = jsr.response;
            }
          }
          return str;
        }

        @JavascriptInterface
        public String getJSRequestUrl(int i) {
          String str = "";
          JSRequest jsr = null;
          if ((syncWeb.jsRequests != null) && (i >= 0) && (i < syncWeb.jsRequests.size())) {
            jsr = (JSRequest)syncWeb.jsRequests.get(i);
            if (jsr != null) {
              str = jsr.url;
            }
          }
          return str;
        }

        @JavascriptInterface
        public int getJSRequestsListLength() {
          int i = 0;
          if (syncWeb.jsRequests != null) {
            i = syncWeb.jsRequests.size();
          }
          return i;
        }

        @JavascriptInterface
        public String getLastHtml() {
          return syncWeb.lastHtml;
        }

        @JavascriptInterface
        public int getListOfKeysLength()
        {
          int len = -1;
          if (syncWeb.listOfKeys != null) {
            len = syncWeb.listOfKeys.size();
          }
          return len;
        }

        @JavascriptInterface
        public long getLongValFromJarray(int index, int keyNum) {
          long retVal = 0L;
          if ((index >= 0) && (index < syncWeb.jsonCount)) {
            try {
              retVal = syncWeb.jsonArrays[index].getLong(keyNum);
            }
            catch (Exception localException)
            {
            }
          }
          return retVal;
        }

        /**
         * Parse last HTML and set match array
         * @param searchElement Description of elements to find
         * @return Number of elements or -1 on error
         */
        @JavascriptInterface
        public int getMatchArray(String searchElement)
        {
          int i = -1;
          syncWeb.scrollDelayMode = 5;
          syncWeb.infoNodes = null;
          try {
            HtmlParser parser = new HtmlParser();
            HtmlParserOptions prop = parser.getOptions();

            prop.setTranslateEntities(true);
            prop.setEscapeReservedChars(true);
            prop.setOmitComments(true);
            prop.setOmitXmlDeclaration(false);
            prop.setOmitDoctype(false);
            prop.setOmitUnknownTags(false);

            HtmlElement el1 = parser.parse(new StringReader(syncWeb.lastHtml));
            syncWeb.infoNodes = el1.findElements(searchElement, true);
            if (syncWeb.infoNodes != null) i = syncWeb.infoNodes.length;
            syncWeb.logInfo("SyncWeb.getMatchArray", "searchElement=" + searchElement + ", length=" + syncWeb.infoNodes.length);
          }
          catch (java.lang.Exception e)
          {
            syncWeb.logError("SyncWeb.getMatchArray", "searchElement=" + searchElement + ", e=" + e.toString());
          }
          return i;
        }

        @JavascriptInterface
        public int getMaxNumberOfAccountsToCreate() {
          return syncWeb.maxNumberOfAccountsToCreate;
        }

        /**
         * get text of some element inside other element (node) by element name
         * !Use getMatchArray first before using it
         * @param nodeNum Node number
         * @param elementName Name of element to find inside
         * @param index Index of found element inside found elements
         * @return Text of found element or empty string
         */
        @JavascriptInterface
        public String getNodeInNode(int nodeNum, String elementName, int index)
        {
          String res = "";
          syncWeb.scrollDelayMode = 5;
          try
          {
            HtmlElement[] result = syncWeb.infoNodes[nodeNum].findElements(elementName, false);
            res = result[index].getText().toString();
          }
          catch (java.lang.Exception e)
          {
            res = "";
            syncWeb.logError("SyncWeb.getNodeInNode", "nodeNum=" + nodeNum + ", elementName=" + elementName + ", e=" + e.toString());
          }
          syncWeb.logInfo("SyncWeb.getNodeInNode", "elementName=" + elementName + ", res=" + res);
          return res;
        }

        /**
         * get value of element attribute inside other element (node)
         * !Use getMatchArray first before using it
         * @param nodeNum Node number
         * @param elementName Name of element to find inside
         * @param index Index of found element inside found elements
         * @param attName Attribute name
         * @return Attribute value or empty string
         */
        @JavascriptInterface
        public String getNodeInNodeAttribute(int nodeNum, String elementName, int index, String attName)
        {
          String res = "";
          syncWeb.scrollDelayMode = 5;
          try
          {
            HtmlElement[] result = syncWeb.infoNodes[nodeNum].findElements(elementName, false);
            res = result[index].getAttribute(attName);
          }
          catch (java.lang.Exception e)
          {
            res = "";
            syncWeb.logError("SyncWeb.getNodeInNodeAttribute", "nodeNum=" + nodeNum + ", elementName=" + elementName + ", e=" + e.toString());
          }
          syncWeb.logInfo("SyncWeb.getNodeInNodeAttribute", "elementName=" + elementName + ", res=" + res);
          return res;
        }

        /**
         * Get number of accounts with given field value.
         * @param fieldID Field number from 1 to 4
         * @param value Value of that field
         * @return Number of accounts with that field. -1 - error, -2=error in parameters
         */
        @JavascriptInterface
        public int getNumOfAccountsWithField(int fieldID, String value)
        {
          int res = 0;

          if ((fieldID < 1) || (fieldID > 4)) {
            res = -2;
          } else
          try
          {
            String val = GeneralFunctions.resolveValue(value, syncWeb.context);

            AccountDatabase db = new AccountDatabase(syncWeb.context);
            res = db.countAccountsWithField(fieldID, val);
          }
          catch (java.lang.Throwable e)
          {
            GeneralFunctions.logError("SyncWeb.getNumOfAccountsWithField", "t=" + e.toString());
            res = -1;
          }
          return res;
        }

        /**
         * Get page contents by file name
         * @param fileName Name of file
         * @return File contents or empty string
         */
        @JavascriptInterface
        public String getPage(String fileName)
        {
          String res = "";
          try
          {
            res = syncWeb.readPage(fileName, syncWeb.pageOptions);
          }
          catch (java.lang.Exception e)
          {
            GeneralFunctions.logError("SyncWeb.getPage", e.toString());
          }
          return res;
        }

        /**
         * Get parameter to javascript function interface
         * @param paramName Name of parameter
         * @return Parameter returned
         */
        @JavascriptInterface
        public String getParam(String paramName)
        {
          return syncWeb.getParam(paramName);
        }

        /**
         * Get internal data, match pattern and return the last group
         * @param patternStr Pattern for Pattern class to search for
         * @param fastStr If String is not empty and last HTML doesn't contain it then pattern matcher is not used.
         * @return Last group of the first match if found else ""
         */
        @JavascriptInterface
        public String getPatternMatcherFromLastHTML(final String patternStr, final String fastStr)
        {
          String resultStringJS = "";
          int groupCount = 0;

          boolean cont = true;
          if ((fastStr.length() > 0) && syncWeb.lastHtml.contains(fastStr) == false) cont = false;

          if (cont == true) {
            Pattern pattern = Pattern.compile(patternStr);
            Matcher matcher = pattern.matcher(syncWeb.lastHtml);
            boolean ifIsFound = matcher.find();
            if (ifIsFound)  {
              groupCount = matcher.groupCount();
              for (int i = 1; i <= groupCount; i++) {
                resultStringJS = matcher.group(i);
              }
              syncWeb.logInfo("SyncWeb.getPatternMatcherFromLastHTML", "patternStr=" + patternStr + ", groupCount=" + matcher.groupCount() + ", group0=" + matcher.group(0) +
                       ", group1=" + (groupCount >= 1 ? matcher.group(1) : null) + ", group2=" + (groupCount >= 2 ? matcher.group(2) : null)
                                );
            } else {
              syncWeb.logInfo("SyncWeb.getPatternMatcherFromLastHTML", "Match not found. fastString=" + fastStr + ", patternStr=" + patternStr);
            }
          } else {
            syncWeb.logInfo("SyncWeb.getPatternMatcherFromLastHTML", "cont=false, last_HTML=" + syncWeb.lastHtml);
          }
          return resultStringJS;
        }

        @JavascriptInterface
        public long getPeriodSelectd() {
          return syncWeb.periodSelected;
        }

        @JavascriptInterface
        public String getStartParameters()
        {
          return syncWeb.startParameters;
        }

        @JavascriptInterface
        public String getStringResource(String resourceName) {
          String str = "";

          boolean fromContext = true;
          if (resourceName != null) {
            if ((resourceName.startsWith("r")) || (resourceName.startsWith("R"))) {
              int id = -1;
              String resNumS = resourceName.substring(1);
              try {
                id = Integer.parseInt(resNumS);

                if (id > 0) {
                  str = Strings.get(id);
                  fromContext = false;
                }
              } catch (Throwable t) { }
            }
            if (fromContext) {
              try {
                int id = syncWeb.context.getResources().getIdentifier(resourceName, "string", syncWeb.context.getPackageName());
                str = syncWeb.context.getString(id);
              } catch (Exception e) {
                syncWeb.logError("SyncWeb.getStringResource", "e=" + e.toString() + ", resourceName=" + resourceName);
              }
            }
          }
          return str;
        }

        /**
         * Get String resource by resourceID and replace XXX in string with string2.
         * @param intID ID of string resource
         * @param string2 This string will replace all XXX in that resource string
         * @return Processed string
         */
        @JavascriptInterface
        public String getStringResourceZ2(int intID, String string2) {
          String s2 = "";
          String s = "";

          try {
            s2 = Strings.get(intID);
            s2 = s2.replace("XXX", string2);
          } catch (Throwable t) {
            syncWeb.logError("SyncWeb.getStringResourceZ2", "e=" + t.toString());
          }
          if (s2 != null) {
            s = s2;
          }
          return s;
        }

        @JavascriptInterface
        public String getStringValFromJarray(int index, int keyNum) {
          String retVal = "";
          if ((index >= 0) && (index < syncWeb.jsonCount)) {
            try {
              retVal = syncWeb.jsonArrays[index].getString(keyNum);
            }
            catch (Exception localException)
            {
            }
          }
          return retVal;
        }

        /**
         * Get String resource by ID.
         * @param intID  ID of string resource
         * @return Found string or ""
         */
        @JavascriptInterface
        public String getStringZ(int intID) {
          String res = "";

          try {
            res = Strings.get(intID);
          } catch (java.lang.Exception e) {
            syncWeb.logError("SyncWeb.getStringZ", "e=" + e.toString());
          }
          return res;
        }

        @JavascriptInterface
        public String getTextBetweenStrings(String str1, String str2) {
          return getTextBetweenStrings2(str1, str2, true);
        }

        @JavascriptInterface
        public String getTextBetweenStrings2(String str1, String str2, boolean showInfoIfStringsAreNotFound) {
          int p1 = -1;
          int p2 = -1;
          boolean ret2 = false;
          String ret = "";
          if (syncWeb.lastHtml == null) {
            syncWeb.logError("SyncWeb.getTextBetweenStrings", "last_HTML is null");
          } else {
            p1 = syncWeb.lastHtml.indexOf(str1);
            if (p1 >= 0) {
              p2 = syncWeb.lastHtml.indexOf(str2, p1 + str1.length());
              if (p2 >= 0) {
                ret = syncWeb.lastHtml.substring(p1 + str1.length(), p2);
                ret2 = true;
              }
            }
            if (!ret2) {
              if (showInfoIfStringsAreNotFound) {
                syncWeb.logError("SyncWeb.getTextBetweenStrings", "str1=" + str1 + ", str2=" + str2 + ", p1=" + p1 + ", p2=" + p2 + ", last_HTML_length=" + syncWeb.lastHtml.length());
              }
            }
          }
          return ret;
        }

        /**
         * Get element text by its number of match array.
         * !Use getMatchArray first before using it
         * @return Element text
         */
        @JavascriptInterface
        public String getTextOfElement(int nodeNum, boolean keepInnerHTML)
        {
          String res = "";
          if (syncWeb.infoNodes != null) {
            try
            {
              if (keepInnerHTML) res = SyncWeb.getInnerHtml(syncWeb.infoNodes[nodeNum], syncWeb.innerHtmlOptions);
              else res = syncWeb.infoNodes[nodeNum].getText().toString();
            }
            catch (java.lang.Exception e)
            {
              res = "";
              syncWeb.logError("SyncWeb.getTextOfElement", "info_nodes.length=" + syncWeb.infoNodes.length + ", nodeNum=" + nodeNum + ", keepInnerHtml=" + keepInnerHTML + ", e=" + e.toString());
            }
          }
          syncWeb.logInfo("SyncWeb.getTextOfElement", "nodeNum=" + nodeNum + ", res=" + res);
          return res;
        }

        @JavascriptInterface
        public String getUser() {
          String res = "";
          try {
            res = GeneralFunctions.getUser(syncWeb.context);
          } catch (Exception e) {
            GeneralFunctions.logError("SyncWeb.getUser", e.toString());
          }
          syncWeb.logInfo("SyncWeb.getUser", res);
          return res;
        }

        /**
         * Get users language
         * @return For example en
         */
        @JavascriptInterface
        public String getUserLanguage() {
          String res = "";

          try {
            if (AppGlobals.userLanguage.length() > 0) res = AppGlobals.userLanguage;
            else res = Locale.getDefault().getLanguage();
          } catch (Throwable t) {
            syncWeb.logError("SyncWeb.getUserLanguage", "e=" + t.toString());
          }
          return res;
        }

        /**
         * Get string value by key name from collected data
         * @param index Index
         * @param keyName Key for value
         * @return Value or empty string
         */
        @JavascriptInterface
        public String getValFromJ(int index, String keyName) {
          String str = "";
          if ((index >= 0) && (index < syncWeb.jsonCount)){
            try {
              if (syncWeb.jsonObjects[index] != null)
                str = syncWeb.jsonObjects[index].getString(keyName);
            } catch (Throwable localThrowable) {
            }
          }
          return str;
        }

        @JavascriptInterface
        public int getValidMonth() {
          return syncWeb.validMonth;
        }

        @JavascriptInterface
        public int getValidYear() {
          return syncWeb.validYear;
        }

        @JavascriptInterface
        public int getVersion() {
          return 516;
        }

        /**
         * Return web request with index number i if exists
         * @param i Index number
         * @return Request string if found or empty string
         */
        @JavascriptInterface
        public String getWVRequest(int i) {
          String str = "";
          WVRequest wv = null;
          if ((syncWeb.wvRequests != null) && (i >= 0) && (i < syncWeb.wvRequests.size())) {
            wv = (WVRequest)syncWeb.wvRequests.get(i);
            if (wv != null) {
              str = wv.asString();
            }
          }
          return str;
        }

        @JavascriptInterface
        public String getWVRequestHeader(int i, String headerName) {
          String str = "";
          WVRequest wv = null;
          if ((syncWeb.wvRequests != null) && (i >= 0) && (i < syncWeb.wvRequests.size())) {
            wv = (WVRequest)syncWeb.wvRequests.get(i);
            if (wv != null) {
              str = (String)wv.headers.get(headerName);
            }
          }
          return str;
        }

        @JavascriptInterface
        public String getWVRequestUrl(int i) {
          String str = "";
          WVRequest wv = null;
          if ((syncWeb.wvRequests != null) && (i >= 0) && (i < syncWeb.wvRequests.size())) {
            wv = (WVRequest)syncWeb.wvRequests.get(i);
            if (wv != null) {
              str = wv.url.toString();
            }
          }
          return str;
        }

        @JavascriptInterface
        public int getWVRequestsListLength() {
          int i = 0;
          if (syncWeb.wvRequests != null) {
            i = syncWeb.wvRequests.size();
          }
          return i;
        }

        @JavascriptInterface
        public void goBack()
        {
          try {
            if (Build.VERSION.SDK_INT < 18) {
              syncWeb.webView.goBack();
            } else {
              Runnable r = syncWeb.goBackRunnable();
              syncWeb.runOnUi(r);
            }
          }
          catch (Exception localException)
          {
            GeneralFunctions.logError("SyncWeb.goBack", localException.toString());
          }
        }

        @JavascriptInterface
        public void grabCurrentUrl()
        {
          try {
            if (syncWeb.webView != null) {
              if (Build.VERSION.SDK_INT < 18) {
                syncWeb.grabbedUrl = syncWeb.webView.getUrl();
                if (syncWeb.grabbedUrl == null) syncWeb.grabbedUrl = "";
              } else {
                Runnable r = syncWeb.grabCurrentUrlRunnable();
                syncWeb.runOnUi(r);
              }
            }
          }
          catch (Throwable t)
          {
            GeneralFunctions.logError("SyncWeb.grabCurrentUrl", t.toString());
          }
        }

        /**
         * Javascript to get page html and pass it to java
         */
        @JavascriptInterface
        public void grabHTML()
        {
          syncWeb.logInfo("SyncWeb.grabHTML", "callback_fun=" + syncWeb.callbackFun);
          syncWeb.loadJavaScript("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>',document.URL);");
        }

        /**
         * Javascript to be executed and return page html and call callback function
         * @param callBackFunOK Function name in javascript to call after collecting html
         */
        @JavascriptInterface
        public void grabHTMLAndWait(String callBackFunOK)
        {
          syncWeb.logInfo("SyncWeb.grabHTMLAndWait", "callback_fun=" + callBackFunOK);
          syncWeb.callbackFunOK = callBackFunOK;
          syncWeb.loadJavaScript("javascript:window.HTMLOUT.processHTML2('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>',document.URL);");
        }

        /**
         * Javascript to be executed and return element and call OK callback function
         * @param callBackFunOK Function name in javascript to call after collecting html
         * @param callBackFunNOTOK Not used
         * @param element, for example, document.getElementsByTagName('html')[0].innerHTML
         */
        @JavascriptInterface
        public void grabHTMLElementAndWait(String callBackFunOK, String callBackFunNOTOK, String element)
        {
          syncWeb.logInfo("SyncWeb.grabHTMLElementAndWait", "callback_funOK=" + callBackFunOK);
          syncWeb.callbackFunOK = callBackFunOK;

          String js = "javascript:try{window.HTMLOUT.processHTML2('<html>'+" + element + "+'</html>',document.URL);}" +
                      "catch(err){window.HTMLOUT.processHTML2NotOK(err.message,document.URL);}";
          if (syncWeb.webView != null) {
            try {
              syncWeb.loadJavaScript(js);
            } catch (Throwable t) {
              GeneralFunctions.logError("SyncWeb.grabHTMLElementAndWait", t.toString());
            }
          }
        }

        @JavascriptInterface
        public void grabHTMLFrameAndWait(String callBackFunOK, String frameNumber)
        {
          syncWeb.logInfo("SyncWeb.grabHTMLFrameAndWait", "callback_fun=" + callBackFunOK);
          syncWeb.callbackFunOK = callBackFunOK;
          syncWeb.loadJavaScript("javascript:window.HTMLOUT.processHTML2('<html>'+document.getElementsByTagName('frame')[" + frameNumber + "].contentDocument.documentElement.innerHTML+'</html>',document.URL);");
        }

        /**
         * Javascript to be executed and return page html and call callback function
         * @param callBackFunOK Function name in javascript to call after collecting html
         * @param frameID Frame id
         */
        @JavascriptInterface
        public void grabHTMLFrameIDAndWait(String callBackFunOK, String frameID)
        {
          syncWeb.logInfo("SyncWeb.grabHTMLAndWait", "callback_fun=" + callBackFunOK);
          syncWeb.callbackFunOK = callBackFunOK;
          syncWeb.loadJavaScript("javascript:window.HTMLOUT.processHTML2('<html>'+document.getElementById('" + frameID + "').contentDocument.documentElement.innerHTML+'</html>',document.URL);");
        }

        /**
         * Javascript to be executed and return page html and call callback function
         * @param callBackFunOK Function name in javascript to call after collecting html
         * @param frameName Frame name
         */
        @JavascriptInterface
        public void grabHTMLFrameNameAndWait(String callBackFunOK, String frameName, int frameNumber)
        {
          syncWeb.logInfo("SyncWeb.grabHTMLAndWait", "callback_fun=" + callBackFunOK);
          syncWeb.callbackFunOK = callBackFunOK;
          syncWeb.loadJavaScript("javascript:window.HTMLOUT.processHTML2('<html>'+document.getElementsByName('" + frameName + "')[" + frameNumber + "].contentDocument.documentElement.innerHTML+'</html>',document.URL);");
        }

        /**
         * Collect data from collected rows by parsing with specific pattern
         * @param loc Column number where info will be taken
         * @param patternStr Pattern for Pattern class to search for
         * @param targetCellID Destination cell(s)
         * @param fastStr If not empty, only rows containing this string are parsed
         */
        @JavascriptInterface
        public void identifyPattern(int loc, String patternStr, int targetCellID, String fastStr)
        {
          identifyPatternMax(loc, patternStr, targetCellID, fastStr, 38);
        }

        /**
         * Collect data from collected rows by parsing with specific pattern
         * @param loc Column number where info will be taken
         * @param patternStr Pattern for Pattern class to search for
         * @param targetCellID Destination cell(s)
         * @param fastStr If not empty, only rows containing this string are parsed
         * @param maxCell Cells with this number or higher are not filled
         */
        @JavascriptInterface
        public void identifyPatternMax(int loc, String patternStr, int targetCellID, String fastStr, int maxCell)
          {
          syncWeb.scrollDelayMode = 5;
          if (syncWeb.paymentsFromWebCells != null) {
            int groupCount = 0;
            try {
              Pattern pattern = Pattern.compile(patternStr);
              int numNotFound = 0;
              int numFound = 0;
              Matcher matcher = null;
              String textToParse;
              boolean ifIsFound = false;
              boolean cont = true;
              int i = 0;
              for (i = 0; i < syncWeb.paymentsFromWebCells.size(); i++) {
                try {
                  textToParse = ((PaymentCellRow)syncWeb.paymentsFromWebCells.get(i)).cells[loc];
                  cont = true;
                  if ((fastStr.length() > 0) && textToParse.contains(fastStr) == false) cont = false;
                  if (cont == true) {
                    matcher = pattern.matcher(textToParse);
                    ifIsFound = matcher.find();
                    if (ifIsFound)  {
                      numFound++;
                      groupCount = matcher.groupCount();
                      for (int j = 1; j <= groupCount; j++) {
                        int destinationCellID = targetCellID + j - 1;
                        if ((destinationCellID < maxCell) && (destinationCellID < 38)) ((PaymentCellRow)syncWeb.paymentsFromWebCells.get(i)).cells[destinationCellID] = matcher.group(j);
                      }

                    }
                    else {
                      numNotFound++;
                    }
                  }
                }
                catch (java.lang.Exception e)
                {
                  syncWeb.logError("SyncWeb.identifyPattern-for", "i=" + i + ", patternStr=" + patternStr + ", e=" + e.toString());
                }

              }
              syncWeb.logInfo("SyncWeb.identifyPattern", "loc=" + loc + ", targetCellID=" + targetCellID + ", patternStr=" + patternStr +
                      ", matcherGroupCount=" + groupCount + ", matchFound=" + numFound + ", matchNotFound=" + numNotFound);
            }
            catch (java.lang.Exception e)
            {
              syncWeb.logError("SyncWeb.identifyPattern", "patternStr=" + patternStr + ", e=" + e.toString());
            }
          } else {
            syncWeb.logError("SyncWeb.identifyPattern", "paymentsFromWebCells is null");
          }
        }

        @JavascriptInterface
        public void ignorePagesStartingWith(String pageIgnore) {
          syncWeb.ignorePagesStartingWith = pageIgnore;
        }

        /**
         * Convert JArray at index to XML.
         * @param index General index of data
         * @param tagNames Tag names separated by , for example tagname1,tagname2,tagname3
         * @return XML string in this format <e0>...</e0><e1>...</e1> where ... is xml nodes named in tagNames
         */
        @JavascriptInterface
        public String jArrayToXML(int index, String tagNames)
        {
          String s = "";
          String s2 = "";
          int i = 0;
          String sTmp = "";
          for (i = 0; i < syncWeb.jsonArrays[index].length(); i++) {
            sTmp = "e" + i;
            s2 = jArrayToXMLIndex(index, i, tagNames);
            s += "<" + sTmp + ">" + s2 + "</" + sTmp + ">";
          }
          return s;
        }
        /**
         * Convert JArray at index to XML using only those keys which are in tagNames
         * @param indexJSon index of JSon object
         * @param indexKey index of key number in that JSon object
         * @param tagNames Tag names separated by , for example tagname1,tagname2,tagname3
         * @return XML string in this format <tagName0>value</tagName0><tagName1>value</tagName1>....
         */
        @JavascriptInterface
        public String jArrayToXMLIndex(int indexJSon, int indexKey, String tagNames)
        {
          String s = "";
          String s2 = "";
          String s3 = "";
          try {
            String[] tags = tagNames.split(",");
            JSONObject jObj = syncWeb.jsonArrays[indexJSon].getJSONObject(indexKey);
            for (int i = 0; i < tags.length; i++) {
              s3 = tags[i];
              try {
                if (jObj != null) s2 = jObj.getString(s3);
                else s2 = "";
              } catch (java.lang.Exception e) {
                s2 = "";
              }
              s += "<" + s3 + ">" + s2 + "</" + s3 + ">";
            }
          } catch (java.lang.Exception e) {
            GeneralFunctions.logError("SyncWeb.jArrayToXMLIndex", e.toString());
          }
          return s;
        }
    }
