/*
 * Posts a form to one of the forum's ucp.php pages on a background thread and turns the HTML reply
 * into a message, where an empty message means success. The constructor fixes the action,
 * credentials, locale code and base URL. doInBackground loops over passes, building a new HTTP
 * client each time, posting the form for the action and parsing the reply. Registration needs two
 * passes: the first only reads form_token and creation_time, and the second submits them.
 * showResult then hands the message and a numeric result code to the caller through an EditText.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import lorsalor.handwallet.GeneralFunctions;

public class ForumRegistrationTask extends AsyncTask {

    /**
     * Cancelled and cleared in showResult when it is set.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Holds the forum's error text, an exception string, or "" when the action succeeded;
     * showResult reads it to pick the result code.
     */
    private String message = "";
    /**
     * Set in showResult: 1 for an empty message, 2 when there is an error message, and 4 for
     * action 5 whatever the message is.
     */
    private int resultCode = 0;
    private int locale4;
    private int regSource;
    /**
     * Selects the page and form: 1 register, 2 activate, 3 login, 4 send password, 5 resend
     * activation.
     */
    private int action;
    /**
     * Replaced in the constructor. It must end with "/" because page paths are appended directly
     * to it.
     */
    private String baseUrl = "https://www.forum.example/english/";
    private Context context;
    private EditText editText;
    /**
     * Passed to getAccount, saveAccount, setAccountStatus and saveSetting, so it selects which
     * stored account the results belong to.
     */
    private int localeCode = 1;
    private String username;
    private String email;
    private String password;

    /**
     * Replaces a mailto anchor pointing at either support domain with the plain support address;
     * null input becomes "". Because .* is greedy, one match runs from the first such anchor to
     * the last </a> on the same line.
     */
    private String stripSupportLinks(String html) {
        if (html == null) {
            html = "";
        }
        html = html.replaceAll("<a href=\"mailto:.*@app\\.example\">.*</a>", "support@app.example");
        html = html.replaceAll("<a href=\"mailto:.*@forum\\.example\">.*</a>", "support@app.example");
        return html;
    }

    // Returns the value attribute of the input with the given name, or "" if absent
    private String extractFormValue(String name, String html) {
        // Finds the name attribute, then the first value=" after it, which belongs to a later
        // element if this input has none. Example: name="form_token" value="abc" returns abc.
        int nameIdx = html.indexOf("name=\"" + name + "\"");
        if (nameIdx >= 0) {
            int loc = html.indexOf("value=\"", nameIdx);
            if (loc > 0) {
                loc += "value=\"".length();
                int closeQuote = html.indexOf("\"", loc);
                if (closeQuote > 0) {
                    return html.substring(loc, closeQuote);
                }
            }
        }
        return "";
    }

    /**
     * Each pass of the loop counts itself in i. A pass ends the loop at its last statement unless
     * a continue skips that step, which only the first registration pass and actions 4 and 5 use.
     * Returns null; all results are kept in fields.
     */
    protected Void doInBackground(Context... contexts) {
        String token = "";
        String time = "";
        String whatIsThis = "";
        int i = 0;
        boolean keepRunning = true;
        HttpResponse response = null;
        while (keepRunning) {
            // Used as the Referer header
            String uriString = this.baseUrl + "ucp.php?mode=register";
            i++;
            response = null;
            GeneralFunctions.logDebug("Forum.doInBackground", "whatToDo=" + this.action);
            // Action values outside 1 to 5 leave the path as it was, initially "", so the POST
            // then goes to baseUrl itself.
            int whatToDo = this.action;
            if (whatToDo == 1) {
                whatIsThis = "ucp.php?mode=register";
            } else if (whatToDo == 2) {
                whatIsThis = "ucp.php?mode=activate";
            } else if (whatToDo == 3) {
                whatIsThis = "ucp.php?mode=login";
            } else if (whatToDo == 4) {
                whatIsThis = "ucp.php?mode=sendpassword";
            } else if (whatToDo == 5) {
                whatIsThis = "ucp.php?mode=resend_act";
            }
            DefaultHttpClient httpClient;
            try {
                // Registers plain sockets for port 80 and HttpsSocketFactory for port 443 on a
                // single-connection manager, and turns off Expect: 100-continue. If any of this
                // throws, a default client is used instead.
                SchemeRegistry schemeRegistry = new SchemeRegistry();
                schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                schemeRegistry.register(new Scheme("https", new HttpsSocketFactory(), 443));
                HttpParams params = new BasicHttpParams();
                params.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
                params.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE, new ConnPerRouteBean(30));
                params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, Boolean.FALSE);
                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                ClientConnectionManager connectionManager = new SingleClientConnManager(params, schemeRegistry);
                httpClient = new DefaultHttpClient(connectionManager, params);
            } catch (java.lang.Exception exception2) {
                GeneralFunctions.logError2("Forum.doInBackground-httpclient", exception2.toString());
                httpClient = new DefaultHttpClient();
            }

            try {
                List<BasicNameValuePair> nameValuePairList;
                SavedAccount loginString;
                whatToDo = this.action;
                if (whatToDo == 1) {
                    if (i == 1) {
                        // First pass only loads the form to obtain its token and creation time
                        nameValuePairList = new ArrayList<BasicNameValuePair>(1);
                        // getAccount supplies the localized agreement text, submit button text and
                        // language used in the registration form.
                        loginString = GeneralFunctions.getAccount(this.localeCode);
                        nameValuePairList.add(new BasicNameValuePair("agreed", loginString.agreedText));
                    } else {
                        loginString = GeneralFunctions.getAccount(this.localeCode);
                        nameValuePairList = new ArrayList<BasicNameValuePair>(14);
                        nameValuePairList.add(new BasicNameValuePair("username", this.username));
                        nameValuePairList.add(new BasicNameValuePair("email", this.email));
                        nameValuePairList.add(new BasicNameValuePair("email_confirm", this.email));
                        nameValuePairList.add(new BasicNameValuePair("new_password", this.password));
                        nameValuePairList.add(new BasicNameValuePair("password_confirm", this.password));
                        // An empty stored language falls back to "en".
                        if (loginString.language.length() > 0) {
                            nameValuePairList.add(new BasicNameValuePair("lang", loginString.language));
                        } else {
                            nameValuePairList.add(new BasicNameValuePair("lang", "en"));
                        }
                        nameValuePairList.add(new BasicNameValuePair("tz", "0"));
                        nameValuePairList.add(new BasicNameValuePair("pf_hw_userid", GeneralFunctions.getUserId(this.context)));
                        nameValuePairList.add(new BasicNameValuePair("agreed", "true"));
                        nameValuePairList.add(new BasicNameValuePair("change_lang", "0"));
                        nameValuePairList.add(new BasicNameValuePair("submit", loginString.submitText));
                        // time and token come from the first pass; if that page lacked them they
                        // are sent as "".
                        nameValuePairList.add(new BasicNameValuePair("creation_time", time));
                        nameValuePairList.add(new BasicNameValuePair("form_token", token));
                        nameValuePairList.add(new BasicNameValuePair("reg_source", Integer.toString(this.regSource)));
                    }
                } else if (whatToDo == 3) {
                    nameValuePairList = new ArrayList<BasicNameValuePair>(5);
                    nameValuePairList.add(new BasicNameValuePair("username", this.username));
                    nameValuePairList.add(new BasicNameValuePair("password", this.password));
                    nameValuePairList.add(new BasicNameValuePair("login", "Login"));
                    nameValuePairList.add(new BasicNameValuePair("reg_source", Integer.toString(this.regSource)));
                    // Login also sends the global bpTest flag as "true" or "false".
                    nameValuePairList.add(new BasicNameValuePair("bpTest", Boolean.toString(AppGlobals.bpTest)));
                } else if (whatToDo == 4) {
                    nameValuePairList = new ArrayList<BasicNameValuePair>(3);
                    nameValuePairList.add(new BasicNameValuePair("username", this.username));
                    nameValuePairList.add(new BasicNameValuePair("email", this.email));
                    nameValuePairList.add(new BasicNameValuePair("submit", "Submit"));
                } else if (whatToDo == 5) {
                    // Resending activation sets the Referer to its own page instead of the
                    // registration page.
                    uriString = this.baseUrl + "ucp.php?mode=resend_act";
                    nameValuePairList = new ArrayList<BasicNameValuePair>(4);
                    nameValuePairList.add(new BasicNameValuePair("username", this.username));
                    nameValuePairList.add(new BasicNameValuePair("email", this.email));
                    nameValuePairList.add(new BasicNameValuePair("submit", "Submit"));
                    nameValuePairList.add(new BasicNameValuePair("reg_source", Integer.toString(this.regSource)));
                } else {
                    // Action 2 and any value outside 1 to 5 post no form body.
                    nameValuePairList = null;
                }

                HttpPost httpPost2 = new HttpPost(this.baseUrl + whatIsThis);

                httpPost2.setHeader("Content-Type", "application/x-www-form-urlencoded");
                httpPost2.addHeader("Host", "www.forum.example");
                httpPost2.addHeader("Origin", "http://www.forum.example");
                httpPost2.addHeader("Referer", uriString);
                httpPost2.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/32.0.1700.107 Safari/537.36");
                if (nameValuePairList != null) {
                    try {
                        // Encodes the form as UTF-8. If that fails, the default-charset
                        // constructor is tried, and if it throws too the outer catch records it as
                        // the message.
                        httpPost2.setEntity(new UrlEncodedFormEntity(nameValuePairList, "UTF-8"));
                    } catch (java.lang.Exception exception3) {
                        GeneralFunctions.logError2("Forum.doInBackground", "UrlEncodedFormEntity-" + exception3.toString());
                        httpPost2.setEntity(new UrlEncodedFormEntity(nameValuePairList));
                    }
                }

                // Failures are logged and kept as the message. Response then stays null, and the
                // loop ends.
                response = httpClient.execute(httpPost2);
            } catch (java.lang.Exception exception4) {
                GeneralFunctions.logError2("Forum.doInBackground-execute", exception4.toString());
                this.message = exception4.toString();
                // The connection manager is shut down on this failure path too, since the client
                // is not reused.
                httpClient.getConnectionManager().shutdown();
            }

            if (response != null) {
                String body = "";
                try {
                    body = EntityUtils.toString(response.getEntity());
                    String[] rows = body.split("\n");
                    for (int r = 0; r < rows.length; r++) {
                    }
                } catch (java.lang.Exception exception5) {
                    GeneralFunctions.logError2("Forum.doInBackground-getBody-general", exception5.toString());
                    this.message = exception5.toString();
                    // Leaves the while loop at once, so the exception text is the final message
                    // and no later step runs.
                    break;
                } finally {
                    // Runs on success and on failure, so every pass that got a response closes its
                    // connection.
                    httpClient.getConnectionManager().shutdown();
                }
                if (body == null) {
                    body = "";
                }

                whatToDo = this.action;
                if (whatToDo == 1) {
                    if (i == 1) {
                        // Keeps the values for the second pass, which builds the full registration
                        // form from them.
                        token = extractFormValue("form_token", body);
                        time = extractFormValue("creation_time", body);
                        continue;
                    } else if (i == 2) {
                        // Takes the forum's error text from the first error dd element. An empty
                        // result counts as a successful registration, so the account is saved
                        // before line breaks are converted.
                        this.message = GeneralFunctions.extractTagContent("dd class=\"error\"", "dd", body, 0);
                        if (this.message == null) {
                            this.message = "";
                        }
                        this.message = stripSupportLinks(this.message);
                        if (this.message.length() == 0) {
                            GeneralFunctions.saveAccount(this.context, this.localeCode, this.username, this.password, this.email, true, true, true);
                        }
                        this.message = this.message.replace("<br />", "\n");
                    } else {
                        continue;
                    }
                } else if (whatToDo != 2) {
                    if (whatToDo != 3) {
                        if (whatToDo == 4 || whatToDo == 5) {
                            String info = "<h2>Information</h2>";
                            // Takes the first p element after the Information heading and cuts it
                            // at the first <br />. If the heading is absent the message is left as
                            // it was.
                            int informationIdx = body.indexOf(info);
                            if (informationIdx >= 0) {
                                this.message = GeneralFunctions.extractTagAt("p", body, informationIdx);
                                int createHrIdx = this.message.indexOf("<br />");
                                if (createHrIdx >= 0) {
                                    this.message = this.message.substring(0, createHrIdx);
                                }
                                String message = "A new password was sent to your registered e-mail address.";
                                // For action 5 this exact confirmation sentence is treated as
                                // success by clearing the message; for action 4 it is kept.
                                if (this.action == 5 && this.message.equalsIgnoreCase(message)) {
                                    this.message = "";
                                }
                            }
                            keepRunning = false;
                        }
                        continue;
                    }
                    // Login errors come from the first error div. An empty result means the login
                    // worked: the account is saved, its status set to 0, and the login time stored
                    // both globally and as setting 20 keyed by the locale code.
                    this.message = GeneralFunctions.extractTagContent("div class=\"error\"", "div", body, 0);
                    if (this.message == null) {
                        this.message = "";
                    }
                    this.message = stripSupportLinks(this.message);
                    if (this.message.length() == 0) {
                        GeneralFunctions.saveAccount(this.context, this.localeCode, this.username, this.password, this.email, true, true, false);
                        GeneralFunctions.setAccountStatus(this.context, this.localeCode, 0);
                        long loginTime = AppGlobals.loginTime = GeneralFunctions.currentTime();
                        GeneralFunctions.saveSetting(this.context, 20L, 0, loginTime, Integer.toString(this.localeCode));
                        // With regSource 4, the bpemail and pass input values are read from the
                        // page; settings 8 and 9 both get the email and setting 10 gets the
                        // password after encodeValue.
                        if (this.regSource == 4) {
                            AppGlobals.bpEmail = GeneralFunctions.extractInputValue("bpemail", body);
                            AppGlobals.bpPassword = GeneralFunctions.extractInputValue("pass", body);
                            GeneralFunctions.saveSetting(this.context, 8L, 0, GeneralFunctions.currentTime(), AppGlobals.bpEmail);
                            GeneralFunctions.saveSetting(this.context, 9L, 0, GeneralFunctions.currentTime(), AppGlobals.bpEmail);
                            GeneralFunctions.saveSetting(this.context, 10L, 0, GeneralFunctions.currentTime(),
                                    GeneralFunctions.encodeValue(AppGlobals.bpPassword, this.context));
                        }
                    } else if (!this.message.contains("CAPTCHA") && !this.message.contains("אנטי-בוט") && !this.message.contains("спам-ботов")) {
                        this.message = this.message.replace("<br />", "\n");
                    } else {
                        String captcha = Strings.get(2494).replace("XXX", this.baseUrl);
                        this.message = Strings.get(2493) + "\n" + captcha;
                    }
                }
            }
            // Ends the loop after any pass that did not continue, including one whose request
            // failed and so has no response.
            keepRunning = false;
        }
        return null;
    }

    /**
     * Closes the progress dialog if one is set, then reports the outcome through the EditText,
     * which acts as the channel back to the caller.
     */
    protected void showResult(Void x) {
        try {
            if (this.progressDialog != null) {
                this.progressDialog.cancel();
                this.progressDialog = null;
            }
        } catch (java.lang.Exception exception) {
            GeneralFunctions.logError2("Forum.onPostExecute", exception.toString());
        }
        if (this.editText != null) {
            // The message travels in the tag, the result code in the text
            this.editText.setTag(this.message);
            // Example: a failed login with message "Wrong password" gives text "2" and that
            // message in the tag; any action 5 run gives "4".
            if (this.action == 5) {
                this.resultCode = 4;
            } else if (this.message.length() > 0) {
                this.resultCode = 2;
            } else {
                this.resultCode = 1;
            }
            this.editText.setText(Integer.toString(this.resultCode));
            return;
        }
        // With no EditText the outcome is only logged and never reaches the caller.
        GeneralFunctions.logError2("Forum.onPostExecute", "editText is null");
    }

    @Override
    protected Object doInBackground(Object[] r) {
        // Bridges the raw AsyncTask signature by copying the arguments into a Context array; an
        // element that is not a Context makes Arrays.copyOf throw ArrayStoreException.
        return doInBackground(java.util.Arrays.copyOf(r, r.length, Context[].class));
    }

    @Override
    protected void onPostExecute(Object x) {
        // AsyncTask calls this on the UI thread, which is why showResult can change the dialog and
        // the EditText.
        showResult((Void) x);
    }


    /**
     * regSource 4 always uses locale code 1 and the English forum path; every other source takes
     * the locale code and forum host from GeneralFunctions.
     */
    public ForumRegistrationTask(int locale4, int action, Context ctx, String username, String email, String password, String realname, EditText editText, int regSource) {
        this.locale4 = locale4;
        this.action = action;
        this.context = ctx;
        this.username = username;
        this.email = email;
        this.password = password;
        this.editText = editText;
        this.regSource = regSource;
        String protocol = "https://";
        if (regSource == 4) {
            this.localeCode = 1;
            this.baseUrl = protocol + "www.forum.example/english/";
        } else {
            this.localeCode = GeneralFunctions.getLocaleCode();
            this.baseUrl = protocol + GeneralFunctions.getForumHost() + "/";
        }
    }
}
