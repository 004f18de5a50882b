package lorsalor.handwallet;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import java.text.Collator;
import java.util.ArrayList;

import unnamed.Constants;
import unnamed.SpeechRecognitionTask;
import unnamed.AccountsDatabaseAdapter;
import unnamed.FinanceDatabaseAdapter;
import unnamed.ExternalImportsHistory;
import unnamed.DatabaseHelper;
import unnamed.PaymentsAdapter;
import unnamed.ActionDatabaseAdapter;
import unnamed.ActionCategoriesAdapter;
import unnamed.CategoryDatabaseAdapter;
import unnamed.VendorsAdapter;
import unnamed.PersonalAdapter;
import unnamed.FinalAmount;
import unnamed.Reading;
import unnamed.ItemsAdapter;
import unnamed.ImageLoader;
import unnamed.RegionHelper;
import unnamed.Strings;
import unnamed.AppGlobals;
import unnamed.ImageSizer;
import unnamed.GeneralMedia;
import unnamed.FileUtils;

/*
 * Selection list screen; its behaviour depends on comboBoxType.
 * Also handles voice search results and the language suggestions flow.
 */
public class ComboBox extends ListActivity {
    private SpeechRecognitionTask accountSource;
    private ComboBoxAdapter listAdapter;
    private Toast toast;
    private AccountsDatabaseAdapter accountDb;
    private FinanceDatabaseAdapter accountDialog;
    private ExternalImportsHistory dataStore;
    private DatabaseHelper accountData;
    private String[] displayNames;
    private PaymentsAdapter paymentsAdapter;
    private ActionDatabaseAdapter categoryRepository;
    private ActionCategoriesAdapter actionCategories;
    private CategoryDatabaseAdapter calendar;

    private EditText searchBox;

    private VendorsAdapter dataHelper;
    private PersonalAdapter personalAdapter;
    private FinalAmount amountCalc;
    private Reading reading;
    private ItemsAdapter itemsAdapter;

    private int[] codes;

    private String[] labels;

    private int comboBoxType = 0;
    private int defaultMode = 2;
    private boolean loading = false;
    private long anchorId = -9999990L;
    private boolean active = false;
    private int itemCount = 0;
    private short accountType2 = 0;
    private long country = 0;
    private short filterType = 0;
    private int selectedIndex = 0;
    private int displayMode = 1;
    private long selectedId = 0;
    private long deleteId = 0;
    private boolean searching = false;

    private Collator collator = null;
    private ImageLoader changeListener = null;

    private long lastResumeTime = 0;
    private boolean styleApplied = false;
    private long lastUpdate = 0;
    private int visibleCount = 0;
    private int totalCount = 0;
    private int selectedCount = 0;
    private long currentTime = 0;
    private boolean enabled  = true;
    private boolean changed = false;
    private boolean enabled2  = true;
    private boolean finishing = false;

    private HWButton downButton = null;

    private RelativeLayout rootLayout = null;

    private EditText editText = null;
    private String allDescriptions[] = null;
    private int selectedPosition = -1;
    private SharedPreferences preferences = null;

    /**
     * Copies the first row of the graph record into intent extras, using column positions 1 to 14.
     * If there is no row, the intent is left unchanged. All columns are read before any extra is
     * put, so a failing read adds no graph extras.
     */
    private void putGraphExtras(Intent intent, long graphId) {
        try {
            DatabaseHelper db = new DatabaseHelper(this);
            db.open();
            Cursor cursor = db.fetch(graphId);
            if (!cursor.isAfterLast()) {
                int sourceId = cursor.getInt(1);
                int subjectId = cursor.getInt(2);
                int numOfElement = cursor.getInt(3);
                long element1Id = cursor.getLong(4);
                long element2Id = cursor.getLong(5);
                long element3Id = cursor.getLong(6);
                int timePolicy = cursor.getInt(7);
                long startTime = cursor.getLong(8);
                long endTime = cursor.getLong(9);
                int defaultHow = cursor.getInt(10);
                int defaultStyle = cursor.getInt(11);
                long numOfShows = cursor.getLong(12);
                String extraParameters = cursor.getString(13);
                String name = cursor.getString(14);
                intent.putExtra("sourceID", sourceId);
                intent.putExtra("subjectID", subjectId);
                intent.putExtra("numOfElement", numOfElement);
                intent.putExtra("element1ID", element1Id);
                intent.putExtra("element2ID", element2Id);
                intent.putExtra("element3ID", element3Id);
                intent.putExtra("timePolicy", timePolicy);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra("defaultHow", defaultHow);
                intent.putExtra("defaultStyle", defaultStyle);
                intent.putExtra("statisticsNumOfShows", numOfShows);
                intent.putExtra("extraParameters", extraParameters);
                intent.putExtra("name", name);
            }
            cursor.close();
        } catch (Exception e) {
            GeneralFunctions.logError2("ComboBox.putExtraFieldsSelectGraph", e.toString());
        }
    }

    /**
     * Removing an entry shifts the later ones down, so i is stepped back to test the entry that
     * moved into slot i. labels must be at least as long as codes, since the same index is removed
     * from both. When nothing is removed, the returned state holds the arrays passed in, not
     * copies.
     */
    private SelectionState withoutFlagged(String[] names, int[] ids) {
        SelectionState combined = new SelectionState(this);
        combined.labels = names;
        combined.codes = ids;
        if (ids != null) {
            for (int i = 0; i < combined.codes.length; i++) {
                int code = combined.codes[i];
                if (isSkippableKey(code) || isSpecialRow(code)) {
                    combined.labels = removeStringAt(combined.labels, i);
                    combined.codes = removeIntAt(combined.codes, i);
                    i--;
                }
            }
        }
        return combined;
    }

    /**
     * Same removal loop as withoutFlagged, but drops the codes matched by isEnterKey instead of
     * isSkippableKey.
     */
    private SelectionState withoutHidden(String[] names, int[] ids) {
        SelectionState combined = new SelectionState(this);
        combined.labels = names;
        combined.codes = ids;
        if (ids != null) {
            for (int i = 0; i < combined.codes.length; i++) {
                int code = combined.codes[i];
                if (isEnterKey(code) || isSpecialRow(code)) {
                    combined.labels = removeStringAt(combined.labels, i);
                    combined.codes = removeIntAt(combined.codes, i);
                    i--;
                }
            }
        }
        return combined;
    }

    /**
     * Returns a copy one shorter without a[pos]; pos must lie in 0..a.length-1. For example
     * {A,B,C} with pos 1 gives {A,C}. The prefix is copied only when pos is above 0.
     */
    private String[] removeStringAt(String[]  a, int pos) {
        String b[] = new String[a.length - 1];
        if (pos>0) System.arraycopy(a, 0, b, 0, pos);
        System.arraycopy(a, pos + 1, b, pos, a.length - 1 - pos);
        return b;
    }

    private int[] removeIntAt(int [] a, int pos){
        int b[] = new int[a.length-1];
        if (pos>0) System.arraycopy(a, 0, b, 0, pos);
        System.arraycopy(a, pos + 1, b, pos, a.length - 1 - pos);
        return b;
    }


    // Older platforms get English names for languages whose script they may not render.
    private void replaceLanguageNames(String[] a)
    {
        if (a!=null)
        {
            try
            {
                int uiVersion = Build.VERSION.SDK_INT;

                for (int i=0; i<a.length; i++)
                {
                    // Matching uses exact string equality, and the array is changed in place. The
                    // check for version 20 and below also runs on version 13 and below, so those
                    // versions get all six replacements. A null entry throws into the catch block
                    // and leaves the later entries unchanged.
                    if (uiVersion<=13)
                    {
                        if (a[i].equals("\u0627\u0644\u0639\u0631\u0628\u064a\u064e\u0651\u0629")) a[i] = "Arabic";
                        else if (a[i].equals("\u0641\u0627\u0631\u0633\u06cc")) a[i] = "Persian";
                        else if (a[i].equals("\u0939\u093f\u0902\u0926\u0940")) a[i] = "Hindi";
                        else if (a[i].equals("\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0")) a[i] = "Gujarati";
                        else if (a[i].equals("\u092e\u0930\u093e\u0920\u0940")) a[i] = "Marathi";

                    }

                    if (uiVersion<=20)
                    {
                        if (a[i].equals("\u09ac\u09be\u0982\u09b2\u09be")) a[i] = "Bengali";
                    }
                }
            }
            catch (Throwable t)
            {
                GeneralFunctions.logError2("ComboBox.replaceIntLanguagesIfNeeded", t.toString());
            }
        }
    }

    private void searchFromGoogleVoice()
    {
        GeneralFunctions.showTrialNotice(getApplicationContext());
        if (!AppGlobals.voiceSearchDisabled)
        {
            int allowRecord = RegionHelper.getVoiceSupport();
            // A voice support value of 2 skips the recognizer and goes straight to recording,
            // which uses request code 11. Recognizer results come back under request code 10.
            if (allowRecord != 2)
            {
                try
                {
                    startActivityForResult(RegionHelper.createVoiceIntent(this), 10);
                    GeneralFunctions.logInfo("ComboBox.searchFromGoogleVoice", "comboBoxType="+comboBoxType);
                    // voiceSearchMode is set only after the recognizer activity was started
                    // without throwing.
                    AppGlobals.voiceSearchMode = 1;
                } catch (Throwable t)
                {
                    GeneralFunctions.logInfo("ComboBox.searchFromGoogleVoice", "t="+t.toString());
                    startVoiceInput(11);
                }
            }
            else
            {
                startVoiceInput(11);
            }
        }
    }



    // Collects the user's edited texts for the current language and optionally e-mails them.
    private int sendSuggestions(boolean reallySend)
    {
        int updatesCount = 0;
        String lang = GeneralFunctions.getCurrentLanguage();
        GeneralFunctions.logInfo("ComboBox.sendSuggestions", "lang="+lang+",reallySend="+reallySend);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String text = "";
        // Keys run from lang_1 to lang_3746, so allDescriptions must hold at least 3747 entries.
        // Only trimmed, non-empty values that differ from the built-in text are counted and
        // listed.
        for (int i = 1; i< 3747; i++)
        {
            String key = lang + "_" + i;
            String value = preferences.getString(key, "");
            if (value==null) value = "";
            value = value.trim();

            if (value.length()>0)
            {
                String origin = Strings.getText(i);
                if (!value.equals(origin))
                {
                    text += "e=" + allDescriptions[i]+"\n";
                    text += "o=" + origin+"\n";
                    text += "n="+value+"\n";
                    text += "-----------------------------------\n";
                    updatesCount++;
                }
            }
        }

        String content="";
        try
        {
            // If the device id cannot be read, the exception text is sent in its place.
            String x = GeneralFunctions.getDeviceId(ComboBox.this).toUpperCase();
            content = x;
        }
        catch (Throwable t){content=t.toString();}

        content = text+"UserCode="+content+"\n";

        try
        {
            int index = GeneralFunctions.indexOf2(AppGlobals.countryCode, Constants.countryCodes);
            if (index >= 0)
            {
                short countryID = Constants.countryNameIds[index];
                String country = allDescriptions[countryID];
                content = content + "Country=" + country + "\n";

            }
        }
        catch (Throwable t)
        {
            GeneralFunctions.logError2("ComboBox.sendSuggestions", t.toString());
            // When the country lookup throws, the raw country code is sent under a different key.
            content = content + "uCountry=" + AppGlobals.countryCode + "\n";
        }

        content = content+"TextVersion="+Strings.getText(1);


        if (reallySend)
        {
            ArrayList<String> attachmentsFileNames=new ArrayList<>();

            GeneralFunctions.sendEmail(ComboBox.this, "support@mailhost.example", "", "Language suggestions " + lang, content, attachmentsFileNames, null, true);
        }
        // The count is returned even when reallySend is false, so this method can also be used
        // only to count edits.
        return updatesCount;
    }

    private void setStyle() {
        try {
            ImageSizer.styleRoot((LinearLayout) findViewById(R.id.details_root_linearlayout), "ComboBox1");
            ImageSizer.styleList(getListView());
            if (this.rootLayout!=null) ImageSizer.styleLayout(rootLayout);
            if (this.searchBox!=null) {
                try {
                    this.searchBox.getBackground().setColorFilter(AppGlobals.editBackgroundColor, PorterDuff.Mode.MULTIPLY);
                }
                catch (Throwable t)
                {
                    //unable to set filter color;
                }
                this.searchBox.setTextColor(AppGlobals.textColor);
                // For example, with a base size of 16 and a percent of 100, the size is 16 * 150 /
                // 100 = 24.
                this.searchBox.setTextSize(
                        AppGlobals.baseTextSize * (AppGlobals.textSizePercent + 50) / 100.0f);
                ImageSizer.styleEditText(this.searchBox);
            }
            // lastResumeTime is updated only when none of the styling calls above throws.
            this.lastResumeTime=GeneralFunctions.getCurrentTimeMillis();
        } catch (Throwable t) {
            GeneralFunctions.logError2("ComboBox.setStyle", t.toString());
        }
    }

    private int[] toIntArray(short[] values) {
        // Each short is widened to an int without changing its value. A null array throws.
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i];
        }
        return result;
    }

    // AppGlobals.selectedIdList holds ids as a comma-separated list.
    private void addSelectedId(long selectedId) {
        if (AppGlobals.selectedIdList==null) AppGlobals.selectedIdList = "";
        if (AppGlobals.selectedIdList.length()>0) AppGlobals.selectedIdList += ",";
        AppGlobals.selectedIdList += Long.toString(selectedId);
        AppGlobals.settingsChanged = true;

    }

    private boolean containsId(long selectedId)
    {
        boolean result = false;

        if (AppGlobals.selectedIdList==null) AppGlobals.selectedIdList = "";

        // Both strings are wrapped in commas so that only whole ids match. For example, for the
        // list "12,3", the probe ",1," is not found in ",12,3,".
        String s = "," + AppGlobals.selectedIdList + ",";
        String id = "," + Long.toString(selectedId) + ",";

        if (s.indexOf(id)>=0) result = true;

        return result;
    }


    private void removeId(long selectedId)
    {
        if (AppGlobals.selectedIdList==null) AppGlobals.selectedIdList = "";
        if (AppGlobals.selectedIdList.length()>0)
        {
            // Wrapping in commas lets the first and last ids match the ",id," pattern too. For
            // example, removing 5 from "3,5,7" gives ",3,5,7," and then ",3,7,", which trimIdList
            // turns into "3,7".
            AppGlobals.selectedIdList = "," + AppGlobals.selectedIdList + ",";
            String sId =  "," + selectedId + ",";
            AppGlobals.selectedIdList = AppGlobals.selectedIdList.replace(sId, ",");
            trimIdList();
            AppGlobals.settingsChanged = true;
        }
    }

    // Strips the leading and trailing comma left by removeId.
    private void trimIdList()
    {
        if (AppGlobals.selectedIdList==null) AppGlobals.selectedIdList = "";
        if (AppGlobals.selectedIdList.length()>0)
        {
            if (AppGlobals.selectedIdList.startsWith(",")) AppGlobals.selectedIdList = AppGlobals.selectedIdList.substring(1);
            if (AppGlobals.selectedIdList.length()>1)
            {
                if (AppGlobals.selectedIdList.endsWith(",")) AppGlobals.selectedIdList = AppGlobals.selectedIdList.substring(0, AppGlobals.selectedIdList.length()-1);
            }
            else if (AppGlobals.selectedIdList.length()==1)
            {
                if (AppGlobals.selectedIdList.equals(",")) AppGlobals.selectedIdList = "";
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The whole handler is wrapped in a catch, so a null data intent or a failing branch is
        // logged instead of crashing the screen.
        try
        {
            super.onActivityResult(requestCode, resultCode, data);
            GeneralFunctions.logInfo("ComboBox.onActivityResult", "comboBoxType="+comboBoxType+", requestCode=" + requestCode + ", resultCode=" + resultCode);
            try
            {
                GeneralFunctions.setKeyboardAlwaysHidden(getWindow());
            }
            catch (Throwable t)
            {

            }

            // Request code 0 means a create screen has returned. A missing mRowId reads as 0, and
            // then only the list is reloaded.
            if (requestCode == 0)
            {
                // a new item was created
                if (resultCode == Activity.RESULT_OK)
                {
                    long newID =data.getLongExtra("mRowId", 0L);

                    GeneralFunctions.logInfo("ComboBox.onActivityResult", "comboBoxType="+comboBoxType+", newID="+newID);

                    if (newID > 0)
                    {
                        int imgResourceID =data.getIntExtra("imgResorceID", 0);
                        String selectedValue =data.getStringExtra("selectedValue");
                        Intent intent = new Intent();
                        intent.putExtra("selectedID", newID);
                        intent.putExtra("selectedValue", selectedValue);
                        intent.putExtra("imgResorceID", imgResourceID);

                        if (comboBoxType==1001)
                        {
                            // also return the new account's currency and type
                            if (this.loading)
                            {
                                // Errors here are swallowed, so the result is still returned, only
                                // without the currency and account type extras.
                                try
                                {
                                    short accountType = accountDb.findAccountType(newID);
                                    accountDialog = new FinanceDatabaseAdapter(this);
                                    accountDialog.open(false, 34);
                                    long currencyID = accountDb.findCurrencyID(newID);
                                    String currencyName = GeneralFunctions.findCurrencyName(currencyID, accountDialog, (short) 34);
                                    intent.putExtra("currency", currencyID);
                                    intent.putExtra("currencyName", currencyName);
                                    intent.putExtra("accountType", accountType);
                                }
                                catch (Exception e)
                                {
                                }
                            }
                        }

                        // The new id is handed back to the caller and the screen closes, so the
                        // user does not have to pick the new item from the list.
                        notifyListener(newID);
                        setResult(Activity.RESULT_OK, intent);
                        GeneralFunctions.logInfo("ComboBox.onActivityResult", "comboBoxType="+comboBoxType+",newID="+newID);
                        finish();
                    }
                    else
                    {
                        try
                        {
                            fillData("onActivityResultNewAccount");
                        } catch (Exception e)
                        {
                            GeneralFunctions.logError2("ComboBox.onActivityResult", "comboBoxType="+comboBoxType+", requestCode=" + requestCode + ", e=" + e.toString());
                        }

                        GeneralFunctions.logInfo("ComboBox.onActivityResult.returnFromNewAccount", "newID="+newID);
                    }
                }
            }
            else if (requestCode == 3)
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    fillData("onActivityResultActionDetails");
                }
                else if (resultCode==1) GeneralFunctions.showSafeToast(869, toast);
            }
            else if (requestCode == 6)
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    // Rows are deleted only after confirmation, and only when a positive deleteId
                    // was recorded before the confirmation screen opened.
                    if (deleteId >0)
                    {


                        personalAdapter.delete(deleteId);
                        fillData("onActivityResultDeletePersonal");
                    }
                }
            }

            else if (requestCode == 10)
            {



                if (resultCode == Activity.RESULT_OK)
                {
                    ArrayList<String> matches = null;
                    try
                    {
                        matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    }
                    catch (Throwable t)
                    {
                        GeneralFunctions.logError2("ComboBox.onActivityResult-ACTIVITY_GOOGLE_VOICE_RECOGNITION", t.toString());
                    }


                    if (matches != null && matches.size() > 0)
                    {
                        // Only the best match is used. Putting it into the search box drives the
                        // same search as typing would.
                        String speachResult = matches.get(0);
                        searchBox.setText(speachResult);
                    }
                }
            }

            else if (requestCode == 11)
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    Uri audioUri=null;
                    String s = "";
                    try
                    {
                        audioUri = data.getData();
                        s = FileUtils.getFilePath("100", this, audioUri);

                    }
                    catch (Throwable t)
                    {
                        GeneralFunctions.logError2("ComboBox.onActivityResult-ACTIVITY_RECORDER", t.toString());
                    }

                    // An empty path means the recording could not be resolved to a file, and a
                    // toast is shown instead.
                    if (s.length()>0)
                    {
                        String fileExt = GeneralMedia.getExtension(s);
                        // Only flac recordings are passed to recognition. Any other format opens
                        // an info message under request code 13.
                        if (fileExt.equals("flac"))
                        {
                            boolean runNow = true;

                            if (this.accountSource!=null)
                            {
                                // While an earlier recognition task has not finished, this
                                // recording is dropped rather than queued.
                                if (this.accountSource.getStatus()!= AsyncTask.Status.FINISHED)
                                {
                                    runNow = false;
                                }
                            }

                            // start recognition only when no earlier task is still running
                            if (runNow)
                            {
                                // Each recognition gets a new off-screen EditText. The task
                                // receives this EditText, and its watcher handles the recognized
                                // text.
                                this.editText = new EditText(this);
                                editText.addTextChangedListener(new SearchTextWatcher(this));

                                this.accountSource = new SpeechRecognitionTask(this, toast, editText);
                                this.accountSource.filePath=s;
                                this.accountSource.uri=audioUri;
                                this.accountSource.execute();
                            }
                        }
                        else
                        {
                            try {
                                Intent intent = new Intent(this, InfoMessage.class);
                                intent.putExtra("messageType", (short) 11);
                                startActivityForResult(intent, 13);

                            }
                            catch (Throwable t)
                            {
                                GeneralFunctions.showToastSafe(this.toast);
                            }
                        }
                    }
                    else
                    {
                        GeneralFunctions.showSafeToast(1726, toast);
                    }
                }
            }
            else if (requestCode == 13 || requestCode == 12)
            {
                // Request codes 12 and 13 both lead to the store page for the recorder app. If no
                // activity can open it, setting 906 decides what happens instead.
                if (resultCode == Activity.RESULT_OK)
                {
                    Uri uri = null;
                    try {
                        uri = Uri.parse("market://details?id=com.example.recorder");
                        Intent installIntent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(installIntent);
                    }
                    catch (Throwable t)
                    {
                        GeneralFunctions.logError2("ComboBox.onActivityResult", "requestCode=" + requestCode + ", uri=" + uri + ", e=" + t.toString());
                        if (GeneralFunctions.isEnabled(906)) disableExcludedItems();
                        else GeneralFunctions.showToastSafe(this.toast);
                    }
                }
            }
            else if (requestCode == 16)
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    openInstallPage();
                }
            }
            else if (requestCode==14)
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    // The suggestions are sent before finishing, so the mail screen starts from
                    // this activity.
                    sendSuggestions(true);

                    finish();
                }
                else
                {
                    short messageType=0;
                    try
                    {
                        messageType = data.getShortExtra("messageType", (short) 0);
                    }
                    catch (Throwable t)
                    {

                    }

                    // messageType 82 shows message 3552 and closes the screen. Any other value
                    // keeps the screen open.
                    if(messageType == 82)
                    {
                        GeneralFunctions.logInfo("ComboBox.onActivityResult", "translateSendNo");
                        GeneralFunctions.safeToastShowText(Strings.getText(3552), toast);
                        finish();
                    }
                    else
                    {
                        GeneralFunctions.logInfo("ComboBox.onActivityResult", "translateSendBack");

                    }
                }
            }
            else
            {
                // Any other request code just reloads the list.
                fillData("onActivityResultElse");
            }
        } catch (Throwable t)
        {
            GeneralFunctions.logError2("ComboBox.onActivityResult", "rc=" + requestCode + ", t=" + t.toString());
        }
    }

}
