package lorsalor.handwallet;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.AppGlobals;
import unnamed.Strings;

public class ComboBox extends ListActivity {


   private ComboBoxAdapter listAdapter = null;
   private int comboBoxType = 0;
   private int defaultMode = 2;
   private int mode = 1;
   private Toast toast = null;
   private boolean loading = false;

   private int minCount = 1;
   private String[] allNames = null;
   private String[] allDescriptions = null;
   private SharedPreferences preferences = null;

   private int chargingMonthGap = 0;
   private int chargingMonthItems = 12;

   // Returns a marker status for renamed or untranslated entries, otherwise the given default.
   private int getStatus(long id, String totalDesc, int defaultStatus, View view){
      
      // Indexes start at 1. The bound checks keep the int casts below inside both arrays.
      if (allNames == null || allDescriptions == null || id < 1L
            || id >= allNames.length || id >= allDescriptions.length)
         return defaultStatus;
      String name;
      String desc;
      int status = defaultStatus;
      name = allNames[(int) id];
      desc = allDescriptions[(int) id];
      // The rename is stored per list and entry, e.g. totalDesc "cat" with id 5 reads key "cat_5".
      String keyName = totalDesc + "_" + id;
      if (preferences == null)
         preferences = PreferenceManager.getDefaultSharedPreferences(this);
      String changeName2 = preferences.getString(keyName, "");
      if (changeName2 == null)
         changeName2 = "";

      // This returns before the row view is touched, so entries without text get no remark.
      if (name == null || desc == null)
         return status;

      // A stored rename that differs from the name takes precedence over the untranslated check
      // below.
      if (changeName2.length() > 0 && !changeName2.equals(name)){
         TextView textView = (TextView) view.findViewById(R.id.row_edittext_remark);
         if (textView != null){
            textView.setText(Strings.get(3547));
            textView.setTextColor(AppGlobals.changedTextColor);
            textView.setVisibility(View.VISIBLE);
         }

         textView = (TextView) view.findViewById(R.id.row_newtext);
         if (textView!= null){
            textView.setTextColor(AppGlobals.changedTextColor);
            textView.setText(changeName2);
            textView.setVisibility(View.VISIBLE);
         }
         return -1862294272;
      }
      // A name identical to its description is marked as untranslated, except for the listed ids.
      if (name != null && name.equals(desc)){
         if (id == 1782 || id == 2644 
               || id == 2645
               || id == 2646
               || id == 2647
               || id == 2775
               || id == 2776){
            if (desc.contains("XXX") && !name.contains("XXX"))
               return -1862284085;
         }
         else
            return -1862284085;
      }
      
      return status;
      
   }

   private void confirmSelection() {
      String ret = "";
      // Builds a comma-joined list of checked values. With nothing checked, an empty string is
      // still returned with RESULT_OK.
      if (listAdapter != null && listAdapter.items != null){
         for (int ii = 0; ii < listAdapter.items.length; ii++){
            if (listAdapter.items[ii] != null 
                  && listAdapter.items[ii].status == 1){
               if (ret.length() > 0)
                  ret = ret + ',';
               // displayNames must be index-parallel to listAdapter.items for this list type.
               if (comboBoxType == 1180
                     && displayNames != null)
                  ret = ret + displayNames[ii];
               else
                  ret = ret + listAdapter.items[ii].value;
            }
         }
      }
      
      Intent i1 = new Intent();
      i1.putExtra("multiSelectedString", ret);
      setResult(RESULT_OK, i1);
      GeneralFunctions.logInfo("ComboBox.confirmClick", comboBoxType + "/multiselect");
      finish();
      GeneralFunctions.showDialog(this);

   }
   
   private String[] displayNames;

   /**
    * The run replacements go longest first, so "a - b" becomes "a   b" and then "a b".
    */
   private String normalizeSeparators(String text){
      return text.replace("-", " ")
            .replace("/", " ")
            .replace(",", " ")
            .replace("\\", " ")
            .replace("   ", " ")
            .replace("  ", " ");
   }

   private void startVoiceInput(int listCode){
      int version = GeneralFunctions.getPackageVersion(this, "com.expense.tracker.recorder");
      // A recorder version of 3 or higher is launched directly. A negative version gets message
      // 12, and versions 0 to 2 get message 13.
      if (version >= 3){
         try{
            Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
            intent.setPackage("com.expense.tracker.recorder");
            intent.putExtra("userLang", GeneralFunctions.getCurrentLanguage());
            startActivityForResult(intent, listCode);
            GeneralFunctions.logInfo("ComboBox.createElementFromVoiceInner", "comboBoxType=" + comboBoxType);
            // This is set only after the launch succeeded.
            AppGlobals.voiceInputState = 2;
         }
         catch (Throwable t) {
            GeneralFunctions.showSafeToast(329, toast);
            GeneralFunctions.logError2("ComboBox.createElementFromVoiceInner",
                  t.toString());
         }
      }
      else if (version < 0){
         try{
            Intent intent = new Intent(this, InfoMessage.class);
            intent.putExtra("messageType", (short) 12);
            // Both info messages use request code 12, not listCode.
            startActivityForResult(intent, 12);
         }
         catch (Throwable t) {
            GeneralFunctions.logError2("ComboBox.createElementFromVoiceInner",
                  t.toString());
            String messageText = Strings.get(1718);
            // A missing string becomes empty, and then only the recorder name substitution is
            // skipped.
            if (messageText == null)
               messageText = "";
            if (messageText.indexOf("XXX") < 0)
               GeneralFunctions.logError2("ComboBox.createElementFromVoiceInner",
                  "XXX not found");
            
            messageText = messageText.replace("XXX", "Expense Tracker Recorder");
            GeneralFunctions.safeToastShowText(messageText, toast);
         }
      }
      else{
         try{
            Intent intent = new Intent(this, InfoMessage.class);
            intent.putExtra("messageType", (short) 13);
            startActivityForResult(intent, 12);
         }
         catch (Throwable t) {
            GeneralFunctions.logError2("ComboBox.createElementFromVoiceInner",
                  t.toString());
            String messageText = Strings.get(1734);
            if (messageText == null)
               messageText = "";
            messageText = messageText.replace("XXX", "Expense Tracker Recorder");
            GeneralFunctions.safeToastShowText(messageText, toast);
         }
      }
   }

}
