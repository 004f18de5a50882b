/*
 * Builds a menu of preference entries, each of which starts another options activity. Most entries
 * open PreferencesFields and pass integer extras: "sendingScreen", and for some entries
 * "sendingSubScreen" as well. onCreate sets up globals and the toast, installs the screen from
 * buildScreen, then looks up the ad container and online state before calling updateAds.
 * onConfigurationChanged calls updateAds again with those stored fields.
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

public class PreferencesFieldsScreens extends MyOptionsActivity{
/**
 * Entries are shown in the order addPreference is called, so moving a block moves that entry in
 * the menu. Five of the entries share sendingScreen 6 and differ only by sendingSubScreen 1 to 5.
 */
private PreferenceScreen buildScreen(){
  PreferenceScreen root = getPrefManager().createPreferenceScreen(this);

  Preference pref1 = new MultiLinePreference(this);
  Intent intent1 = new Intent(this, PreferencesFields.class);
  intent1.putExtra("sendingScreen", 1);
  pref1.setIntent(intent1);
  pref1.setTitle(Strings.get(563));
  root.addPreference(pref1);

  Preference pref1a= new MultiLinePreference(this);
  Intent intent1a = new Intent(this, PreferencesAdvancedSubjects.class);
  intent1a.putExtra("sendingScreen", 2);
  // Only this entry sets calledFrom, which goes to PreferencesAdvancedSubjects along with
  // sendingScreen 2.
  intent1a.putExtra("calledFrom", 1);
  pref1a.setIntent(intent1a);
  // The title is built from three looked-up strings, joined as first-second/third.
  pref1a.setTitle(Strings.get(2576)+"-"+Strings.get(699)+"/"+Strings.get(700));
  root.addPreference(pref1a);

  Preference pref2= new MultiLinePreference(this);
  Intent intent2 = new Intent(this, PreferencesFields.class);
  intent2.putExtra("sendingScreen", 2);
  pref2.setIntent(intent2);
  pref2.setTitle(Strings.get(564));
  root.addPreference(pref2);

  Preference pref3a= new MultiLinePreference(this);
  Intent intent3a = new Intent(this, PreferencesFields.class);
  intent3a.putExtra("sendingScreen", 6);
  intent3a.putExtra("sendingSubScreen", 1);
  pref3a.setIntent(intent3a);
  pref3a.setTitle(Strings.get(565));
  root.addPreference(pref3a);

  // Opens the analyst sub-menu
  Preference pref3Aa= new MultiLinePreference(this);
  // No extras are set, because the analyst activity builds its own entries.
  Intent intent3Aa = new Intent(this, PreferencesFieldsScreensAnalyst.class);
  pref3Aa.setIntent(intent3Aa);
  pref3Aa.setTitle(Strings.get(2576)+"-"+Strings.get(439));
  root.addPreference(pref3Aa);

  Preference pref3Ba= new MultiLinePreference(this);
  Intent intent3Ba = new Intent(this, PreferencesFields.class);
  intent3Ba.putExtra("sendingScreen", 6);
  intent3Ba.putExtra("sendingSubScreen", 2);
  pref3Ba.setIntent(intent3Ba);
  pref3Ba.setTitle(Strings.get(566));
  root.addPreference(pref3Ba);

  Preference pref3Ca= new MultiLinePreference(this);
  Intent intent3Ca = new Intent(this, PreferencesFields.class);
  intent3Ca.putExtra("sendingScreen", 6);
  intent3Ca.putExtra("sendingSubScreen", 3);
  pref3Ca.setIntent(intent3Ca);
  pref3Ca.setTitle(Strings.get(567));
  root.addPreference(pref3Ca);

  Preference pref3Da= new MultiLinePreference(this);
  Intent intent3Da = new Intent(this, PreferencesFields.class);
  intent3Da.putExtra("sendingScreen", 6);
  intent3Da.putExtra("sendingSubScreen", 4);
  pref3Da.setIntent(intent3Da);
  pref3Da.setTitle(Strings.get(568));
  root.addPreference(pref3Da);

  Preference pref3Ea= new MultiLinePreference(this);
  Intent intent3Ea = new Intent(this, PreferencesFields.class);
  intent3Ea.putExtra("sendingScreen", 6);
  intent3Ea.putExtra("sendingSubScreen", 5);
  pref3Ea.setIntent(intent3Ea);
  pref3Ea.setTitle(Strings.get(569));
  root.addPreference(pref3Ea);
  
  return root;
}

@Override
public void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);
	updateAds();
}

/**
 * Any Throwable from the ad call is swallowed, so an ad failure cannot stop onCreate or a
 * configuration change. It reads adLayout, adsEnabled and toast, so those must already be set by
 * onCreate.
 */
private void updateAds() {
	try{
	  AdUtils.addAdIfNeeded(getWindowManager().getDefaultDisplay(), getBaseContext(), this, adLayout, AdUtils.STATE_SEVEN, adsEnabled,toast);
	}catch(Throwable t){}
}


@Override
protected void onCreate(Bundle savedInstanceState){
  super.onCreate(savedInstanceState);
  GeneralFunctions.initGlobalsIfNeeded("PreferencesFieldsScreens.onCreate", this, this.getBaseContext());
  GeneralFunctions.logStatus("PreferencesFieldsScreens.onCreate");
  toast=GeneralFunctions.makeToast(this);
  setPrefScreen(buildScreen());
  GeneralFunctions.setWindowBackground(this);
  setScreenTitle(Strings.get(2576));
  // Reset to null before the lookup, so if the lookup or the cast throws, the field stays null and
  // updateAds receives null.
  adLayout=null;
  try{
	  adLayout=(LinearLayout) findViewById(R.id.ad_layout_options);
  }catch(Throwable t){}
  // Online state is read only here. Later calls to updateAds from onConfigurationChanged reuse
  // this value and do not check again.
  adsEnabled=GeneralFunctions.isOnline(this);
  updateAds();
}

@Override
public void onResume(){
	super.onResume();
	try{
		// Global setup runs again on every resume. Only Exception is caught here, so an Error
		// still propagates.
		GeneralFunctions.initGlobalsIfNeeded("PreferencesFieldsScreen.onResume", this, this.getBaseContext());
	}catch(Exception e){
		    
	}
}

/**
 * These are set in onCreate and read by updateAds on each call.
 */
private Toast toast;
private LinearLayout adLayout;
private boolean adsEnabled;
}
