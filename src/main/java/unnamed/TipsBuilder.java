/*
 * Fills caller-supplied lists with TextRecord tip entries: a start list, an import list, a data
 * list and a list of hints for related apps. Each entry gets a string key, a type, a title and
 * usually a second line taken from Strings.get or context resources, and some also get a target
 * number. The caller owns the list, and entries are appended in a fixed order. The app hints
 * depend on the static SyncFlags states, and underlined links are built by wrapping text in u
 * tags.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import lorsalor.handwallet.R;

/**
 * 
 * Collects tip entries for the tip lists
 *
 * 
 */
public class TipsBuilder {
	public static void addStartTips(ArrayList tips) {
		// The link text is wrapped in u tags so that it shows underlined; it becomes the second
		// line of the first numbered tip.
		String learnMoreTranslatable = "<u>" + Strings.get(3101) + "</u>";

		TextRecord t1 = new TextRecord("f_b");
		// Type 7 with target 0xFFFFFFFF (all bits set, which is -1 as an int) opens the list, and
		// the import and data lists start with the same f_b entry.
		t1.type = 7;
		t1.title = Strings.get(17);
		t1.target = 0xFFFFFFFF;
		tips.add(t1);

		TextRecord t2 = new TextRecord("01");
		t2.type = 1;
		
		t2.target = 801;
		t2.title = Strings.get(3100);
		t2.second = learnMoreTranslatable;
		tips.add(t2);

		TextRecord t3 = new TextRecord("02");
		t3.type = 1;
		
		t3.title = Strings.get(3102);
		t3.second = Strings.get(3103);
		tips.add(t3);

		TextRecord t4 = new TextRecord("03");
		t4.type = 1;
		
		t4.title = Strings.get(3104);
		t4.second = Strings.get(3105);
		tips.add(t4);
		
		TextRecord t5 = new TextRecord("tip");
		t5.type = 1;
		
		t5.title = Strings.get(374);
		t5.second = Strings.get(3095);
		tips.add(t5);
	}

	public static void addImportTips(Context context, ArrayList tips) {
		String looocalizee = "<u>" + Strings.get(2842) + "</u>";
		// This underlined download link is appended to the second line of the SMS app tip.
		String downnnnload = "<u>" + context.getText(R.string.download_now) + "</u>";
		String learrrnMore = "<u>" + Strings.get(3101) + "</u>";
		
		TextRecord t0 = new TextRecord("f_b");
		t0.type = 7;
		t0.target = 0xFFFFFFFF;
		tips.add(t0);
		
		TextRecord t1 = new TextRecord("f_0a");
		// Type 3 entries carry only a title, unlike the type 1 tips that follow.
		t1.type = 3;
		t1.title = Strings.get(3055);
		tips.add(t1);

		TextRecord t2 = new TextRecord("import_data_from_external_sources");
		t2.type = 1;
		
		t2.target = 806;
		
		t2.title = Strings.get(2262);
		t2.second = looocalizee;
		tips.add(t2);
		
		TextRecord t3 = new TextRecord("import_files");
		t3.type = 1;
		
		t3.target = 804;
		// The cast requires the resource text to come back as a plain String.
		t3.title = (String) context.getText(R.string.slogan6a_import_excel_qif_ofx_and_other_files);
		t3.second = learrrnMore;
		tips.add(t3);
		
		TextRecord t4 = new TextRecord("app_sms");
		t4.type = 1;
		
		t4.target = 903;
		t4.title = (String) context.getText(R.string.slogan5a_use_sms_banking_to_update_the_app_online);
		t4.second = Strings.get(2361) + " " + downnnnload;
		tips.add(t4);
	}

	public static void addAppHints(Context context, boolean showNoTips, ArrayList tips) {
		// A null list makes the method return without adding anything, including the fallback
		// entry.
		if (tips == null) {
			return;
		}

		String getApp4fKING = "<u>" + context.getText(R.string.download_now) + "</u>";		
		// Counts the app hints added, so the fallback entry below is used only when none were
		// added.
		int tipCount = 0;
		
		// Each hint is added only while its SyncFlags state is negative.
		if(SyncFlags.accAppState < 0)
		{
			TextRecord t1 = new TextRecord("app_acc");
			t1.type = 1;
			
			t1.target = 900;
			t1.title = Strings.get(2266);
			t1.second = Strings.get(2141) + " " + getApp4fKING;
			tips.add(t1);
			tipCount++;
		}
		
		if(SyncFlags.bcontAppState < 0)
		{
			TextRecord t2 = new TextRecord("app_bcont");
			t2.type = 1;
			
			t2.target = 901;
			t2.title = Strings.get(2265);
			t2.second = Strings.get(2139) + " " + getApp4fKING;
			tips.add(t2);
			
			tipCount++;
		}
		
		if(SyncFlags.budAppState < 0)
		{
			TextRecord t3 = new TextRecord("app_bud");
			t3.type = 1;
			
			t3.target = 902;
			t3.title = Strings.get(3096);
			t3.second= Strings.get(2565) + " " + getApp4fKING;
			tips.add(t3);
			
			tipCount++;
		}
		
		if(SyncFlags.smsAppState < 0)
		{
			TextRecord t4 = new TextRecord("app_sms");
			t4.type = 1;
			
			t4.target = 903;
			t4.title = (String) context.getText(R.string.slogan5a_use_sms_banking_to_update_the_app_online);
			t4.second = Strings.get(2361) + " " + getApp4fKING;
			
			tips.add(t4);
			tipCount++;
		}
		
		if (SyncFlags.pflocationAppState < 0) {
			TextRecord t5 = new TextRecord("app_pflocation");
			t5.type = 1;
			t5.target = 904;
			t5.title = Strings.get(2283);
			t5.second = Strings.get(2284) + " " + getApp4fKING;

			tips.add(t5);
			tipCount++;
		}
		
		if (SyncFlags.ieAppState < 0) {
			TextRecord t6 = new TextRecord("app_ie");
			t6.type = 1;
			t6.target = 905;
			t6.title = Strings.get(488) + " | " + Strings.get(487);
			t6.second = context.getText(R.string.slogan6a_import_excel_qif_ofx_and_other_files) + " " + getApp4fKING;
			// This hint alone also stores a drawable resource id, which goes in the width field.
			t6.width = R.drawable.e_ie;

			tips.add(t6);
			tipCount++;
		}
		
		// Example: with showNoTips true and all six states zero or above, tipCount stays 0, so one
		// title-only entry is added; it reuses the app_pflocation key.
		if(showNoTips && tipCount == 0)
		{
			TextRecord t6 = new TextRecord("app_pflocation");
			t6.type = 1;
			t6.title = Strings.get(3138);
			tips.add(t6);
		}
	}
	
	public static void addDataTips(Context context, ArrayList tips) {
		String learnMoreTranslatable = "<u>" + Strings.get(3101) + "</u>";

		TextRecord t1 = new TextRecord("f_b");
		t1.type = 7;
		t1.target = 0xFFFFFFFF;
		tips.add(t1);
		
		TextRecord t2 = new TextRecord("f_0a");
		t2.type = 3;
		t2.title = Strings.get(2262);
		tips.add(t2);
		
		TextRecord t3 = new TextRecord("01");
		t3.type = 1;
		
		t3.target = 805;
		t3.title = Strings.get(3112);
		t3.second = learnMoreTranslatable;
		
		tips.add(t3);
		
		TextRecord t4 = new TextRecord("02");
		t4.type = 1;
		
		t4.title = Strings.get(3113);
		t4.second = Strings.get(3114);
		tips.add(t4);

		TextRecord t5 = new TextRecord("03");
		t5.type = 1;
		
		t5.title = Strings.get(3115);
		t5.second = Strings.get(3116);
		tips.add(t5);
		
		TextRecord t6 = new TextRecord("04");
		t6.type = 1;
		
		t6.title = Strings.get(3117);
		// Multi-line second texts join several strings with newline characters.
		t6.second = Strings.get(3118) + "\n" + Strings.get(3119) + "\n"
				+ Strings.get(3120);
		tips.add(t6);

		TextRecord t7 = new TextRecord("05");
		t7.type = 1;
		
		t7.title = Strings.get(3121);
		t7.second = Strings.get(3122) + "\n" + Strings.get(3123)
				+ "\n" + Strings.get(3124) + "\n" + Strings.get(3125)
				+ "\n" + Strings.get(3126);
		tips.add(t7);

		TextRecord t8 = new TextRecord("06");
		t8.type = 1;
		t8.title = Strings.get(3127);
		t8.second = Strings.get(3128) + "\n" + Strings.get(3129);
		tips.add(t8);
	}
}
