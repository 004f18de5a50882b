package lorsalor.handwallet;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.AccountFilter;
import unnamed.AccountsDatabaseAdapter;
import unnamed.AndroidCompat2;
import unnamed.AppGlobals;
import unnamed.ImageSizer;
import unnamed.Strings;

/**
 * List picker activity whose contents and behaviour depend on the "comboBoxType" extra; each type
 * reads its own extras in onCreate.
 */
public class ComboBox extends ListActivity
{
     private TextView titleView;             // title header
     private ImageView closeIcon;
     private HWButton cancelButton;
     private HWButton confirmButton;
     private ItemAdapter listAdapter;         // adapter for the list items
     private short financeType;
     private long financeGroup;
     private Toast toast;
     private short level;
     private AccountsDatabaseAdapter accountDb;
     private EditText searchBox;
     private String[] labels;
     private int comboBoxType = 0;     // determines what type of list is it
     private boolean allowAddNew = true;
     private int defaultMode = 2;
     private short accountTypeIncluded = 0;
     private short accountTypeExcluded = 0;
     private boolean loading = false;
     private boolean dirty = false;
     private String textBefore = "";
     private long idBefore = 0L;
     private String textBefore2 = "";
     private long idBefore2 = 0L;
     private String externalTextAfter = "";
     private long externalIdAfter = 0L;
     /**
      * The sentinel is kept as the default when the caller passes no "previousSelection" extra.
      */
     private long previousSelection = -9999990L;   // the ID of the previous selection, passed in by the caller
     private short accountType = 0;
     private long country = 0L;
     private short ccType = 0;
     private long financeInstitute = 0L;
     private short showFooter = 0;
     private int chargingMonthType = 0;
     private int chargingMonthGap = 0;
     private int chargingMonthItems = 12;
     /**
      * Reused by type 1077 as the start of the number range.
      */
     private int mode = 1;
     /**
      * Reused by type 1077 as the end of the number range, never below mode.
      */
     private int minCount = 1;
     private long referenceId = 0L;
     private long secondReferenceId = 0L;
     private boolean showVimeo = false;
     private boolean showYouku = false;
     private long countryId = 0L;
     private long deleteId = 0L;
     private boolean changed = false;    // set when the selection is toggled from the context menu
     private boolean eachAccountOwnCurrency = false;
     private boolean multiplePayments = false;
     private long lastUpdate = 0L;
     private int shareStatus = 0;
     private int filterSubType = 0;
     private int selectedCount = 0;
     private long selectionTime = 0L;
     private boolean contextMenuActive = false;
     private boolean enabled2 = true;
     private HWButton downButton = null;        // for voice recognition only
     private HWButton actionButton = null;      // for search actions only
     private RelativeLayout rootLayout = null;
     private int filterMode = 0;
     private AccountFilter accountFilter = null;

     @Override
    public boolean onContextItemSelected (MenuItem item)
     {
        try
        {
           // A missing or non-adapter menu info throws here and is logged by the outer catch.
           AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
           int p = info.position;
           if(p>=0)
           {
              long selectedId = listAdapter.getItemId(p);
              switch (item.getItemId()) 
              {
                 // Menu item 1 toggles the checked flag of rows 1..7. Type 1401 keeps these flags
                 // in AppGlobals.actionsFilter; all other types use the flags directly on
                 // AppGlobals.
                 case 1: if(selectedId==1)
                         {
                            if(comboBoxType==1401)
                              AppGlobals.actionsFilter.firstRowChecked = !AppGlobals.actionsFilter.firstRowChecked;
                            else
                              AppGlobals.firstRowChecked = !AppGlobals.firstRowChecked;
                         }
                         else if(selectedId==2)
                         {
                            if(comboBoxType==1401)
                              AppGlobals.actionsFilter.secondRowChecked = !AppGlobals.actionsFilter.secondRowChecked;
                            else
                              AppGlobals.secondRowChecked = !AppGlobals.secondRowChecked;
                         }
                         else if(selectedId==3)
                         {
                            if(comboBoxType==1401)
                              AppGlobals.actionsFilter.thirdRowChecked = !AppGlobals.actionsFilter.thirdRowChecked;
                            else
                              AppGlobals.thirdRowChecked = !AppGlobals.thirdRowChecked;
                         }
                         else if(selectedId==4)
                         {
                            if(comboBoxType==1401)
                              AppGlobals.actionsFilter.fourthRowChecked = !AppGlobals.actionsFilter.fourthRowChecked;
                            else
                              AppGlobals.fourthRowChecked = !AppGlobals.fourthRowChecked;
                         }
                         else if(selectedId==5)
                         {
                            if(comboBoxType==1401)
                              AppGlobals.actionsFilter.fifthRowChecked = !AppGlobals.actionsFilter.fifthRowChecked;
                            else
                              AppGlobals.fifthRowChecked = !AppGlobals.fifthRowChecked;
                         }
                         else if(selectedId==6)
                         {
                            if(comboBoxType==1401)
                              AppGlobals.actionsFilter.sixthRowChecked = !AppGlobals.actionsFilter.sixthRowChecked;
                            else
                              AppGlobals.sixthRowChecked = !AppGlobals.sixthRowChecked;
                         }
                         else if(selectedId==7)
                         {
                            if(comboBoxType==1401)
                              AppGlobals.actionsFilter.seventhRowChecked = !AppGlobals.actionsFilter.seventhRowChecked;
                            else
                              AppGlobals.seventhRowChecked = !AppGlobals.seventhRowChecked;
                         }
                         else
                             GeneralFunctions.logError2("ComboBox.onContextItemSelected","wrong id="+selectedId);
                         // The adapter is refreshed so the toggled checked state is redrawn.
                         if(selectedId>=1 && selectedId<=9)
                             listAdapter.notifyDataSetChanged();
                      break;

                 case 2: try
                         {
                            // The row id is kept in a field before the confirmation screen opens,
                            // so it is still available when that screen returns under request code
                            // 6.
                            deleteId = selectedId;
                            Intent intent;
                            intent = new Intent(this, InfoMessage.class);
                            intent.putExtra("messageType",(short)39);
                            startActivityForResult(intent, 6);
                         }
                         catch (Exception ee)
                         {
                             GeneralFunctions.logError2("ComboBox.onContextItemSelected",ee.toString());
                         }
                      break;
              }
           }
        } catch(Exception e) { GeneralFunctions.logError2("ComboBox.onContextItemSelected",e.toString()); }
     // super is always called, even for handled items, and its result is returned.
     return super.onContextItemSelected(item);
    }       
    /**
     * called when the activity is first created.
     */
    @Override
     public void onCreate(Bundle savedInstanceState)
     {
        super.onCreate(savedInstanceState);
        try
        {
           // A window feature can only be requested before any content view is set, so this must
           // stay ahead of setContentView; the call is guarded because it throws if content
           // already exists.
           requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        catch (Throwable t) {}
        GeneralFunctions.initGlobalsIfNeeded("ComboBox.onCreate",this,getBaseContext());

        try
        {
           // If the intent has no extras, the exception is logged and comboBoxType stays 0, which
           // sends the activity to the toast-and-finish branch below.
           comboBoxType = getIntent().getExtras().getInt("comboBoxType");
           GeneralFunctions.logStatus("combobox/"+comboBoxType);
        }
        catch (Throwable t)
        {
           GeneralFunctions.logError2("ComboBox.onCreate",t.toString());
        }
        // The hardware-acceleration window flag exists only from API 11, so clearing it is gated
        // on the SDK level and is applied only to types 1210 and 1230.
        if(android.os.Build.VERSION.SDK_INT >= 11)
           try
           {
              if(comboBoxType == 1210 || comboBoxType == 1230)
                 getWindow().clearFlags(AndroidCompat2.getHardwareAccelerationFlag());   
           }
           catch (Throwable t) {}
        
        toast = GeneralFunctions.makeToast(this);         
        if(comboBoxType>0)
        {
           // crushStep records how far setup got, so the single catch at the end can report the
           // failing stage. Keep it updated when adding steps.
           int crushStep = 10;
           try
           {
              try
              {
                 // The current field value is passed as the default, so a missing extra leaves the
                 // sentinel in place.
                 previousSelection = getIntent().getExtras().getLong("previousSelection",previousSelection);
              }
              catch (Throwable t)
              {
                 GeneralFunctions.logError2("ComboBox.onCreate",t.toString());
              }
              crushStep = 20;
              allowAddNew = getIntent().getExtras().getBoolean("allowAddNew");
              // Text and id are read only when the text extra is present, so the "" and 0 defaults
              // survive otherwise.
              if(getIntent().getExtras().getString("textBefore") != null)
              {
                 textBefore = getIntent().getExtras().getString("textBefore");
                 idBefore = getIntent().getExtras().getLong("IDBefore");
              }
              crushStep = 30;
              if(getIntent().getExtras().getString("textBefore_2") != null)
              {
                 textBefore2 = getIntent().getExtras().getString("textBefore_2");
                 idBefore2 = getIntent().getExtras().getLong("IDBefore_2");
              }

              crushStep = 40;
              if(comboBoxType == 1051)
              {
                 defaultMode = getIntent().getExtras().getInt("whatToShow");
              }
              else if(comboBoxType == 1009)
              {
                 financeType = getIntent().getExtras().getShort("financeType");
                 financeGroup = getIntent().getExtras().getLong("groupID");
              }
              else if(comboBoxType == 1001)
              {
                 accountTypeExcluded = getIntent().getExtras().getShort("accountTypeExcluded");
                 accountTypeIncluded = getIntent().getExtras().getShort("accountTypeIncluded");
                 try
                 {
                    // For type 1001 the loading field carries the "returnAlsoCurrency" flag, false
                    // when absent.
                    loading = getIntent().getExtras().getBoolean("returnAlsoCurrency",false);
                 }
                 catch (Exception t) { }
              }
              else if(comboBoxType == 1080 || comboBoxType == 1151 || comboBoxType == 1144)
              {
                 try
                 {
                    // For these three types the dirty field carries the "returnLanguageCode" flag,
                    // false when absent.
                    dirty = getIntent().getExtras().getBoolean("returnLanguageCode",false);
                 }
                 catch (Throwable t0) { }
              }
              else if(comboBoxType == 1036)
              {
                 level = getIntent().getExtras().getShort("vendorType");
              }
              else if(comboBoxType == 1056)
              {
                 accountType = getIntent().getExtras().getShort("accountType");
                 country = getIntent().getExtras().getLong("country");
                 ccType = getIntent().getExtras().getShort("ccType");
                 financeInstitute = getIntent().getExtras().getLong("financeInstitute");
                 // getString returns null for an absent key, which replaces the "" default.
                 externalTextAfter = getIntent().getExtras().getString("externalTextAfter");
                 externalIdAfter = getIntent().getExtras().getLong("externalIDAfter");
              }
              else if(comboBoxType == 1209)
                 financeInstitute = getIntent().getExtras().getLong("financeInstitute");
              else if(comboBoxType == 1060)
              {
                 chargingMonthType = getIntent().getExtras().getInt("chargingMonthType");
                 chargingMonthGap = getIntent().getExtras().getInt("chargingMonthGap");
                 // An absent extra reads as 0 here, replacing the default of 12.
                 chargingMonthItems = getIntent().getExtras().getInt("chargingMonthItems");
              }
              else if(comboBoxType == 1077)
              {
                 mode = getIntent().getExtras().getInt("CBTYPE_NUMBERS_start");
                 minCount = getIntent().getExtras().getInt("CBTYPE_NUMBERS_end");
                 // The end of the numeric range is clamped to at least its start. For example,
                 // start 5 and end 3 gives the range 5..5.
                 if(minCount<mode)
                    minCount=mode;
              }
              else if(comboBoxType == 1086)
              {
                 try
                 {
                    showVimeo = getIntent().getExtras().getBoolean("showVimeo");
                    showYouku = getIntent().getExtras().getBoolean("showYouku");
                 }
                 catch (Exception t)
                 {
                    GeneralFunctions.logError2("ComboBox.onCreate",t.toString());
                 }              
              }
              else if(comboBoxType == 1087)
              {
                 try
                 {
                    countryId = getIntent().getExtras().getLong("countryID");
                 }
                 catch (Exception t)
                 {
                    GeneralFunctions.logError2("ComboBox.onCreate",t.toString());
                 }              
              }
              else if(comboBoxType == 1005)
              {
                 try
                 {
                    eachAccountOwnCurrency = getIntent().getExtras().getBoolean("each_account_in_its_own_currency"); 
                 }
                 catch (Throwable t0)
                 {
                    GeneralFunctions.logError2("ComboBox.onCreate",t0.toString()); 
                 }              
              }
              else if(comboBoxType == 1033)
              {
                 try
                 {
                    multiplePayments = getIntent().getExtras().getBoolean("multiple_payments");
                 }
                 catch (Throwable t0)
                 {
                    GeneralFunctions.logError2("ComboBox.onCreate",t0.toString()); 
                 }              
              }
              else if(comboBoxType == 1186)
              {
                 try
                 {
                    lastUpdate = getIntent().getExtras().getLong("selectedActionId");
                 }
                 catch (Throwable t0)
                 {
                    GeneralFunctions.logError2("ComboBox.onCreate",t0.toString()); 
                 }              
              }
              else if(comboBoxType == 1193 || comboBoxType == 1194 || comboBoxType == 1195)
              {
                 shareStatus = getIntent().getExtras().getInt("shareStatus");  
              }
              else if(comboBoxType == 1208)
              {
                 try
                 {
                    countryId = getIntent().getExtras().getLong("countryID");
                 }
                 catch (Throwable t0)
                 {
                    GeneralFunctions.logError2("ComboBox.onCreate",t0.toString()); 
                 }              
              }
              else if(comboBoxType == 1210)
              {
                 try
                 {
                    filterMode = getIntent().getExtras().getInt("translatePage");
                 }
                 catch (Throwable t0)
                 {
                    GeneralFunctions.logError2("ComboBox.onCreate",t0.toString()); 
                 }              
              }
              else if(comboBoxType == 1174 || comboBoxType == 1234)
              {
                 try
                 {
                    String s = getIntent().getExtras().getString("filterAccount");
                    accountFilter = new AccountFilter();
                    accountFilter.parse(s);
                 }
                 catch (Throwable t0) { }
              }
              // This is a separate if rather than part of the chain above, so type 1401 reads its
              // sub-type independently of those branches.
              if(comboBoxType == 1401)
              {
                 try
                 {
                    filterSubType = getIntent().getExtras().getInt("CBTYPE_FILTERHW_ACTIONS_subType");
                 }
                 catch (Throwable t0) {  }              
              }

              crushStep = 45;
              // Only types 1058 and 1180 use the footer layout with confirm and cancel buttons;
              // every other type gets the plain list layout.
              if (comboBoxType != 1058 && comboBoxType != 1180)
              {
                 crushStep = 47;
                 if(GeneralFunctions.isRtlLanguage(this))
                    setContentView(R.layout.tree_list_rtl);
                 else
                    setContentView(R.layout.tree_list);
              }
              else
              {
                 crushStep = 46;
                 if(GeneralFunctions.isRtlLanguage(this))
                    setContentView(R.layout.tree_list_with_footer_rtl);
                 else
                    setContentView(R.layout.tree_list_with_footer);
                 showFooter = 1;
                 confirmButton = (HWButton) findViewById(R.id.details_button_confirm);
                 confirmButton.setOnClickListener(new ComboBoxConfirmListener(this));
                 cancelButton = (HWButton) findViewById(R.id.details_button_cancel);
                 cancelButton.setOnClickListener(new ComboBoxCancelListener(this));
                 GeneralFunctions.styleFooterButtons(confirmButton, cancelButton, null);
              }
              try
              {
                 // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the window spans
                 // the screen width and fits its content.
                 getWindow().setLayout(-1, -2);
              }         
              catch (Throwable t) {}
              
              crushStep = 60;
              searchBox = (EditText) findViewById(R.id.inputSearch);
              // The search box and buttons exist only in some layouts, so each lookup is
              // null-checked.
              if(searchBox!=null)
              {
                 searchBox.setHint(Strings.get(486));
                 searchBox.addTextChangedListener(new ComboBoxSearchWatcher(this));
              }
              crushStep = 80;
              actionButton = (HWButton) findViewById(R.id.buttonSearch);
              if(actionButton!=null)
              {
                 actionButton.setIcon(R.drawable.menu_search_big);
                 actionButton.setOnClickListener(new ComboBoxSearchListener(this));
              }
              crushStep = 90;
              downButton = (HWButton) findViewById(R.id.buttonVoiceSearch);
              if(downButton!=null)
              {
                 downButton.setIcon(R.drawable.menu_recorder);
                 downButton.setOnClickListener(new ComboBoxVoiceListener(this));
                 if(comboBoxType == 1151)
                    downButton.setVisibility(View.GONE);
                 else
                    downButton.setVisibility(View.VISIBLE);
              }
              crushStep = 100;
              rootLayout = (RelativeLayout) findViewById(R.id.searchRelativeLayout);
              if(rootLayout!=null)
              {
                 // The search area is shown only for the listed types, and for type 1087 only when
                 // countryId is 840.
                 if(comboBoxType == 1210 || comboBoxType == 1005 || comboBoxType == 1160 || comboBoxType == 1004 || comboBoxType == 1080 || comboBoxType == 1151
                    || (comboBoxType == 1087 && countryId==840L))
                    rootLayout.setVisibility(View.VISIBLE);
                 else
                    rootLayout.setVisibility(View.GONE);
              }
              crushStep = 105;
              Resources resources = getResources();
              crushStep = 110;
              // 40dp converted to pixels for this screen. For example, at density 2.0 this gives
              // 80px.
              float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0F, resources.getDisplayMetrics());
              crushStep = 120;
              int size = GeneralFunctions.computeTextSize(fontSize);
              crushStep = 130;
              closeIcon=(ImageView)findViewById(R.id.close_icon);
              ImageSizer.setSize(closeIcon,size,size);
              closeIcon.setOnClickListener(new ComboBoxCloseListener(this));
 
              crushStep = 140;
              titleView = (TextView) findViewById(R.id.title);
              GeneralFunctions.applyFontToTextView(titleView);
              crushStep = 145;
              if(GeneralFunctions.isRtlLanguage(this) && AppGlobals.titleAlignment==1)
                 titleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
              crushStep = 150;
              // Alignment and style are applied before fillData so the first list render already
              // uses them.
              applyRtlAlignment(false);              
              setStyle();
              crushStep = 160;
              fillData("onCreate");
              crushStep = 170;

              try
              {
                 // Only these types get long-press menus. Type 1105 registers so that a long press
                 // reaches onCreateContextMenu, which toggles the row instead of showing items.
                 if(comboBoxType == 1029 || comboBoxType == 1040 || comboBoxType == 1054 || comboBoxType == 1401 || comboBoxType == 1402)
                    registerForContextMenu(getListView());
                 else if(comboBoxType == 1093 || comboBoxType == 1105)
                    registerForContextMenu(getListView());
              }
              catch (Throwable t)
              {
                 GeneralFunctions.logError2("ComboBox.onCreate",t.toString());
              }

              // The info message for type 1210 opens only while AppGlobals.translateInfoShown is
              // false; its result comes back with request code 15.
              if(comboBoxType != 1210)
                 return;
              if(AppGlobals.translateInfoShown)
                 return;
              try
              {
                 Intent intent;
                 intent = new Intent(this, InfoMessage.class);
                 intent.putExtra("messageType",(short)83);
                 startActivityForResult(intent, 15);
              }
              catch (Throwable ee)
              {
                 GeneralFunctions.logError2("ComboBox.onCreate",ee.toString());
              }
           } 
           catch (Throwable t)
           {
              // Any failure during setup is logged with the type and stage, and the activity stays
              // open in whatever state it reached.
              GeneralFunctions.logError2("ComboBox.onCreate","comboBoxType="+comboBoxType+", crushStep="+crushStep+", t="+t.toString());
              GeneralFunctions.logExceptionChain("ComboBox.onCreate",t);
           }
        }
        else
        {
           // A type of 0, whether missing or invalid, shows the toast and closes the screen.
           GeneralFunctions.showToastSafe(toast);
           GeneralFunctions.logError2("ComboBox.onCreate","comboBoxType0");         
           finish();
        }
     }

    @Override
     public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
     {
        super.onCreateContextMenu(menu, v, menuInfo);
        try
        {
           GeneralFunctions.logInfo("ComboBox.onCreateContextMenu","comboBoxType="+comboBoxType);
           AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
           int position = info.position;
           long selectedId = listAdapter.getItemId(position);
           // Item 1 is offered only for ids 1..7, the same rows that onContextItemSelected
           // toggles.
           if(comboBoxType == 1029 || comboBoxType == 1040 || comboBoxType == 1054 || comboBoxType == 1401 || comboBoxType == 1402)
           {
              if(selectedId>=1 && selectedId<=7)
                 menu.add(0, 1, 0,  Strings.get(2275));
           }
           else if(comboBoxType == 1093)
           {
              // The delete item (id 2) is offered only for positive row ids.
              if(selectedId>0)
                 menu.add(0, 2, 0, Strings.get(479));         
           }
           else if(comboBoxType == 1105)
           {
              // Worked example for row id 5: a stored 5 becomes -5, a stored -5 becomes 5, and
              // with neither stored -5 is added. Each long press therefore flips the row's sign,
              // and no context menu item is shown for this type.
              changed = true;
              // an id stored with the opposite sign is swapped, otherwise the negated id is added
              if(containsId(selectedId))
                 replaceId(selectedId, -selectedId);
              else
              {
                 long negatedId = -selectedId;
                 if(containsId(negatedId))
                    replaceId(negatedId, selectedId);
                 else
                    addId(negatedId);
              }
              // The list is refreshed and AppGlobals.listChanged is set so the new sign state is
              // shown and other screens see the change.
              refreshList();
              AppGlobals.listChanged = true;
           }
        } 
        catch (Throwable t)
        {
           GeneralFunctions.logError2("ComboBox.onCreateContextMenu", t.toString());
        }
     }
}
