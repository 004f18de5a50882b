/*
 * Bridges a page loaded in a WebView to the SyncWeb object that owns it. The page's script reports
 * each XMLHttpRequest through the jsRequest methods, which record it in syncWeb.jsRequests, and
 * reports page loads and results through the remaining methods, which run a JavaScript function
 * whose name is stored on syncWeb. A request is created by jsRequestOpen, whose return value is
 * its list index, and later calls pass that index back to find it. Each callback name is cleared
 * after its function is run, so it fires once per setting.
 */
package lorsalor.handwallet;

import android.webkit.JavascriptInterface;

import java.util.ArrayList;

class SyncWebviewScriptInterface {
    final SyncWeb syncWeb;
    SyncWebviewScriptInterface(SyncWeb _syncWeb) {
        syncWeb = _syncWeb;
    }
    private static String jsString(String s) {
        // A null argument becomes the text "null" rather than throwing.
        String v = String.valueOf(s);
        StringBuilder sb = new StringBuilder(v.length() + 16);
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // Percent and less-than are written as hex escapes, so a literal % or < never
                // appears in the generated script text.
                case '%': sb.append("\\x25"); break;
                case '<': sb.append("\\x3c"); break;
                default:
                    if ((c < 0x20) || (c == '\u2028') || (c == '\u2029')) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
    /**
     * Records a new request and returns its position in syncWeb.jsRequests, which the other
     * request methods receive as id; returns -1 and records nothing while syncWeb is inactive. The
     * list is created on the first request, so the first open returns 0 and the second 1.
     */
    @JavascriptInterface
    public synchronized int jsRequestOpen(int id, String method, String url, String async, String username, String password) {
        int idx = -1;
        if (syncWeb.active) {
            if (syncWeb.jsRequests == null) {
                syncWeb.jsRequests = new ArrayList<JSRequest>();
            }
            JSRequest req = new JSRequest(syncWeb);
            req.openTime = GeneralFunctions.now();
            req.method = method;
            req.url = url;
            // Reading size() and then adding under the instance lock makes the returned index the
            // slot this request occupies, even when opens arrive from several calls.
            idx = syncWeb.jsRequests.size();
            syncWeb.jsRequests.add(req);
        }
        return idx;
    }
    /**
     * Updates the request at list index id with the ready state passed as reqi, and stamps the
     * time for states 2, 3 and 4; any other state only sets readyState.
     */
    @JavascriptInterface
    public synchronized void jsRequestReadystatechange(int id, int reqi, int reqstatus, String response, String responsetext, String responsestatus, String headers) {
        int readstate = reqi;
        if (!syncWeb.active) return;
        if (syncWeb.jsRequests == null) return;
        // Every later request method repeats these guards, so an unknown index, including the -1
        // from an inactive open, is ignored.
        if ((id < 0) || (id >= syncWeb.jsRequests.size())) return;
        JSRequest req = syncWeb.jsRequests.get(id);
        if (req == null) return;
        req.readyState = readstate;
        if (readstate == 2) {
            req.state2Time = GeneralFunctions.now();
        } else if (readstate == 3) {
            req.state3Time = GeneralFunctions.now();
            if (headers != null) {
                // Headers arrive as one CRLF-separated block; each line is split at its first
                // colon and one leading space is dropped from the value, so "Content-Type:
                // text/html" stores Content-Type with text/html. Lines with no colon, or a colon
                // in first position, are skipped.
                String[] h = headers.split("\r\n");
                for (int i=0;i<h.length;i++) {
                    String l = h[i];
                    int idx = l.indexOf(":");
                    if (idx >= 1) {
                        String varname = l.substring(0,idx);
                        String varval = l.substring(idx+1);
                        if (varval.startsWith(" ")) varval = varval.substring(1);
                        req.responseHeaders.put(varname,varval);
                    }
                }
            }
        } else if (readstate == 4) {
            // State 4 carries the final body text and status, both as strings.
            req.state4Time = GeneralFunctions.now();
            req.responseText = responsetext;
            req.responseStatus = responsestatus;
        }
    }
    /**
     * Stores the request body and returns a replacement body computed from syncWeb.replaceRule, or
     * an empty string when no rule applies.
     */
    @JavascriptInterface
    public synchronized java.lang.String jsRequestSend(int id, String body, String bodytype) {
        String replacedBody = "";
        if (!syncWeb.active) return replacedBody;
        if (syncWeb.jsRequests == null) return replacedBody;
        if ((id < 0) || (id >= syncWeb.jsRequests.size())) return replacedBody;
        JSRequest req = syncWeb.jsRequests.get(id);
        if (req == null) return replacedBody;
        req.sendTime = GeneralFunctions.now();
        req.body = body;
        req.bodyType = bodytype;
        // The rule applies only to string bodies, a rule mode above 0, a URL containing urlFilter
        // and a body containing textFilter.
        if (bodytype.equals("string") && (syncWeb.replaceRule != null) && (syncWeb.replaceRule.mode > 0)) {
            if ((req.url.indexOf(syncWeb.replaceRule.urlFilter) >= 0) && (body.indexOf(syncWeb.replaceRule.textFilter) >= 0)) {
                // Mode 1 replaces each literal occurrence of pattern, mode 2 treats pattern as a
                // regular expression, mode 3 substitutes the whole replacement text; e.g. body
                // a=1&b=1, pattern 1 and replacement 2 give a=2&b=2 under mode 1. Any other
                // positive mode leaves the result empty.
                if (syncWeb.replaceRule.mode == 1) {
                    replacedBody = body.replace(syncWeb.replaceRule.pattern,syncWeb.replaceRule.replacement);
                } else if (syncWeb.replaceRule.mode == 2) {
                    replacedBody = body.replaceAll(syncWeb.replaceRule.pattern,syncWeb.replaceRule.replacement);
                } else if (syncWeb.replaceRule.mode == 3) {
                    replacedBody = syncWeb.replaceRule.replacement;
                }
                // The computed value is kept on the request next to the original body.
                req.replacedBody = replacedBody;
            }
        }
        return replacedBody;
    }
    /**
     * Records a header the page set on the request, under the same index guards as the other
     * request methods.
     */
    @JavascriptInterface
    public synchronized void jsRequestSetRequestHeader(int id, String varname, String varval) {
        if (!syncWeb.active) return;
        if (syncWeb.jsRequests == null) return;
        if ((id < 0) || (id >= syncWeb.jsRequests.size())) return;
        JSRequest req = syncWeb.jsRequests.get(id);
        if (req == null) return;
        req.requestHeaders.put(varname,varval);
    }
    /**
     * Forwards a string from the page to syncWeb.reportString, holding the same lock as the
     * request methods.
     */
    @JavascriptInterface
    public synchronized void sReportString(String s) {
        syncWeb.reportString(s);
    }
    /**
     * Unlike the request methods, these callbacks are not synchronized and catch any Exception,
     * logging it. Runs the stored load-failure function with an empty first argument and the
     * escaped URL, then clears it.
     */
    @JavascriptInterface
    public void loadURLFailed(final String err, final String url) {
        try {
            syncWeb.log("SyncWeb.SyncWebviewScriptInterface.loadURLFailed","err="+err+", url="+url);
            if (syncWeb.loadFailedCallback.length() > 0) {
                String js = "javascript:"+syncWeb.loadFailedCallback+"('','"+jsString(url)+"');";
                syncWeb.runJavascript(js);
                syncWeb.loadFailedCallback = "";
            } else {
                syncWeb.log("SyncWeb.SyncWebviewScriptInterface.loadURLFailed", url);
            }
        } catch (Exception e) {
            GeneralFunctions.logError("SyncWeb.SyncWebviewScriptInterface.loadURLFailed", e.toString());
        }
    }
    @JavascriptInterface
    public void processHTML(final String html, final String url) {
        try {
            // The HTML is stored whether or not a callback runs.
            syncWeb.lastHtml = html;
            String msg = url;
            if (syncWeb.callback_fun.length() > 0) {
                // With a callback pending, a URL containing ignoreUrlPart is only logged with an
                // **IGNORE** marker and the callback stays pending; e.g. with ignoreUrlPart
                // "login", a load of .../login?x does not consume it.
                if ((syncWeb.ignoreUrlPart.length() > 0) && (url.indexOf(syncWeb.ignoreUrlPart) >= 0)) {
                    msg = "**IGNORE** url="+url;
                } else {
                    String js = "javascript:"+syncWeb.callback_fun+"('"+jsString(url)+"')";
                    syncWeb.log("SyncWeb.processHTML", "js="+js+", url="+url);
                    syncWeb.runJavascript(js);
                    // Cleared before returning so the same function is not run again for a later
                    // page.
                    syncWeb.callback_fun = "";
                    return;
                }
            }
            syncWeb.log("SyncWeb.processHTML", msg);
        } catch (Exception e) {
            GeneralFunctions.logError("SyncWeb.processHTML", e.toString());
        }
    }
    @JavascriptInterface
    public void processHTML2(final String html,final String url) {
        try {
            syncWeb.lastHtml = html;
            if (syncWeb.callbackFunOK.length() > 0) {
                String js = "javascript:"+syncWeb.callbackFunOK+"('"+jsString(url)+"');";
                syncWeb.log("SyncWeb.SyncWebviewScriptInterface.processHTML2", "js="+js+", url="+url);
                syncWeb.runJavascript(js);
                // Success clears the failure callback too, so only one of the pair runs for a
                // given setting.
                syncWeb.callbackFunOK = "";
                syncWeb.failureCallback = "";
            } else {
                syncWeb.log("SyncWeb.SyncWebviewScriptInterface.processHTML2", url);
            }
        } catch (Exception e) {
            GeneralFunctions.logError("SyncWeb.SyncWebviewScriptInterface.processHTML2", e.toString());
        }
    }
    @JavascriptInterface
    public void processHTML2NotOK(final String err, final String url) {
        try {
            if (syncWeb.failureCallback.length() > 0) {
                // The failure function receives the escaped error text rather than the URL.
                String js = "javascript:"+syncWeb.failureCallback+"('"+jsString(err)+"');";
                syncWeb.log("SyncWeb.SyncWebviewScriptInterface.processHTML2NotOK", "js="+js+", url="+url);
                syncWeb.runJavascript(js);
                syncWeb.callbackFunOK = "";
                syncWeb.failureCallback = "";
            } else {
                syncWeb.log("SyncWeb.SyncWebviewScriptInterface.processHTML2NotOK",url);
            }
        } catch (Exception e) {
            GeneralFunctions.logError("SyncWeb.SyncWebviewScriptInterface.processHTML2NotOK", e.toString());
        }
    }
    @JavascriptInterface
    public void returnValueOK(final String newValue, final String url) {
        try {
            syncWeb.log("SyncWeb.SyncWebviewScriptInterface.returnValueOK","newValue="+newValue+", url="+url);
            if (syncWeb.returnOkCallback.length() > 0) {
                String js = "javascript:"+syncWeb.returnOkCallback+"('"+jsString(newValue)+"','"+jsString(url)+"');";
                syncWeb.runJavascript(js);
                // Success clears the load-failure callback as well as both return callbacks, while
                // returnValueNotOK below leaves loadFailedCallback set.
                syncWeb.returnOkCallback = "";
                syncWeb.returnNotOkCallback = "";
                syncWeb.loadFailedCallback = "";
            } else {
                syncWeb.log("SyncWeb.SyncWebviewScriptInterface.returnValueOK", url);
            }
        } catch (Exception e) {
            GeneralFunctions.logError("SyncWeb.SyncWebviewScriptInterface.returnValueOK", e.toString());
        }
    }
    @JavascriptInterface
    public void returnValueNotOK(final String err, final String url) {
        try {
            syncWeb.log("SyncWeb.SyncWebviewScriptInterface.returnValueNotOK", "err="+err+", url="+url);
            if (syncWeb.returnNotOkCallback.length() > 0) {
                // The failure function gets an empty first argument and the URL; err itself is
                // only logged.
                String js = "javascript:"+syncWeb.returnNotOkCallback+"('','"+jsString(url)+"');";
                syncWeb.runJavascript(js);
                syncWeb.returnOkCallback = "";
                syncWeb.returnNotOkCallback = "";
            } else {
                syncWeb.log("SyncWeb.SyncWebviewScriptInterface.returnValueNotOK", url);
            }
        } catch (Exception e) {
            GeneralFunctions.logError("SyncWeb.SyncWebviewScriptInterface.returnValueNotOK", e.toString());
        }
    }
}
