/*
 * Second-level menu, opened from an entry in PreferencesFieldsScreens. It lists four entries that
 * each open PreferencesFields with sendingScreen 4 and sendingSubScreen 1, 2, 3 or 4. Its
 * lifecycle matches the parent menu: onCreate stores the toast, ad container and online flag that
 * updateAds reads, and a configuration change refreshes the ad from those fields.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.LinearLayout;
import android.widget.Toast;

import unnamed.AdUtils;
import unnamed.Strings;

public class PreferencesFieldsScreensAnalyst extends MyOptionsActivity{
/**
 * Each title starts with the same two strings as the screen title, followed by one distinguishing
 * part.
 */
private PreferenceScreen buildScreen(){
  PreferenceScreen root = getPrefManager().createPreferenceScreen(this);

  Preference pref1a = new MultiLinePreference(this);
  Intent intent1a = new Intent(this, PreferencesFields.class);
  intent1a.putExtra("sendingScreen", 4);
  intent1a.putExtra("sendingSubScreen", 1);
  pref1a.setIntent(intent1a);
  pref1a.setTitle(Strings.get(2576)+"-"+Strings.get(439)+"-"+Strings.get(435));
  root.addPreference(pref1a);

  Preference pref2a= new MultiLinePreference(this);
  Intent intent2a = new Intent(this, PreferencesFields.class);
  intent2a.putExtra("sendingScreen", 4);
  intent2a.putExtra("sendingSubScreen", 2);
  pref2a.setIntent(intent2a);
  pref2a.setTitle(Strings.get(2576)+"-"+Strings.get(439)+"-"+Strings.get(1030));
  root.addPreference(pref2a);

  Preference pref3a= new MultiLinePreference(this);
  Intent intent3a = new Intent(this, PreferencesFields.class);
  intent3a.putExtra("sendingScreen", 4);
  intent3a.putExtra("sendingSubScreen", 3);
  pref3a.setIntent(intent3a);
  // This title joins the distinguishing parts of the first two entries with "+".
  pref3a.setTitle(Strings.get(2576)+"-"+Strings.get(439)+"-"+Strings.get(435)+"+"+Strings.get(1030));
  root.addPreference(pref3a);

  Preference pref4a= new MultiLinePreference(this);
  Intent intent4a = new Intent(this, PreferencesFields.class);
  intent4a.putExtra("sendingScreen", 4);
  intent4a.putExtra("sendingSubScreen", 4);
  pref4a.setIntent(intent4a);
  pref4a.setTitle(Strings.get(2576)+"-"+Strings.get(439)+"-"+Strings.get(883));
  root.addPreference(pref4a);
  
  return root;
}

@Override
public void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);
	updateAds();
}

private void updateAds() {
	try{
	  AdUtils.addAdIfNeeded(getWindowManager().getDefaultDisplay(), getBaseContext(), this, adLayout, AdUtils.STATE_SEVEN, adsEnabled,toast);
	}catch(Throwable t){}
}


@Override
protected void onCreate(Bundle savedInstanceState){
  super.onCreate(savedInstanceState);
  GeneralFunctions.initGlobalsIfNeeded("PreferencesFieldsScreensAnalyst.onCreate", this, this.getBaseContext());
  toast=GeneralFunctions.makeToast(this);
  // Unlike the parent menu, the title is set before the preference screen is installed.
  setScreenTitle(Strings.get(2576)+"-"+Strings.get(439));
  setPrefScreen(buildScreen());
  GeneralFunctions.setWindowBackground(this);
  // Reset to null so that a failed lookup or cast leaves null for updateAds.
  adLayout=null;
  try{
	  adLayout=(LinearLayout) findViewById(R.id.ad_layout_options);
  }catch(Throwable t){}
  // Read once here and reused by updateAds after configuration changes.
  adsEnabled=GeneralFunctions.isOnline(this);
  updateAds();
}

@Override
public void onResume(){
	super.onResume();
	try{
		// Here any Throwable is ignored, while the parent menu catches only Exception.
		GeneralFunctions.initGlobalsIfNeeded("PreferencesFieldsScreensAnalyst.onResume", this, this.getBaseContext());
	}catch(Throwable t){
		    
	}
}

/**
 * These are set in onCreate and read by updateAds.
 */
private Toast toast;
private LinearLayout adLayout;
private boolean adsEnabled;
}
