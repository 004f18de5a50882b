package lorsalor.handwallet;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.database.Cursor;
import java.text.Collator;
import java.util.Arrays;
import java.util.Locale;
import unnamed.AccountsDatabaseAdapter;
import unnamed.AppGlobals;
import unnamed.DatabaseHelper;
import unnamed.FinanceDatabaseAdapter;
import unnamed.GoalEntry;
import unnamed.IconResolver;
import unnamed.InstitutionDetails;
import unnamed.NamedEntry;
import unnamed.Strings;

/**
This class manages a combo box widget with variable code.   
*/
public class ComboBox extends ListActivity 
{

    private ComboBoxAdapter listAdapter;
    private int comboBoxType = 0;
    private int defaultMode = 2;
    private short accountType2 = 0;
    private long currencyId = 0;
    private long countryId = 0;
	private DatabaseHelper accountData;
    private FinanceDatabaseAdapter accountDialog;
    private Collator collator = null; 
    private boolean eachAccountOwnCurrency = false;
    private boolean enabled = true;
    private boolean enabled2 = true;
    		   	 
    /**
    Fill the combo box list with elements provided in the int and string arrays.

    @param ids     the integer keys for elements
    @param texts   the texts for elements
    @param labels  the keys used to resolve the icons of elements for some list types
    @param topText if not empty or null it appears as the first item of the list
    @param topId   associated id for the above entry
    @param midText if not empty or null it appears right after the top item
    @param midId   associated id for the above entry
    @param bottomText if not empty or null it appears as the last item of the list    
    @param bottomId   associated id for the above entry
    */
    private void buildViewFromArrays
	  (
	    int[] ids, 
	    String[] texts, 
	    String[] labels,
	    String topText, 
	    long topId, 
	    String midText, 
	    long midId, 
	    String bottomText,
        long bottomId 
      )
    {
      int i, j, k;  
      int topImgId;
	    
	  // Counts the entries added around the element list. The array is sized fill + ids.length, so
	  // each increment here must match exactly one entry written further down under the same
	  // condition. A count that is too low overruns the array, and one that is too high leaves
	  // trailing null slots.
	  int fill = 0;
	  if (topText != null && topText.length() > 0)
	    fill++;
	  if (midText != null && midText.length() > 0)
	    fill++;
	  if (bottomText != null && bottomText.length() > 0)
	    fill++;
	  
      String[] currencies = null;
      int[] currenciesAlt = null;

      // Currency codes and alternate ids are loaded only for type 1005. If loading fails, both
      // stay null and are still passed to formatMessage.
      if (comboBoxType == 1005)
      {  
        try 
        {
          currencies = getResources().getStringArray(R.array.currenciesCodes);
          currenciesAlt = getResources().getIntArray(R.array.currenciesIDs); 
        } catch (Throwable e)
        {
		}

        // Reserves the slot for the extra entry with id -17 that is appended after sorting.
        if (enabled)
          fill++;
      }
      else
      if (comboBoxType == 1800)
      {
        if (enabled2)
          fill++;
      }
    	  
      long currency1 = 0;
      long currency2 = 0;
      long currency3 = 0;
      long defaultCurrency = 0;
      long country1 = 0;
      long country2 = 0;
      long country3 = 0;
      long defaultCountry = 0;    
      Cursor c4 = null;
      
  	  // The currency shortcuts come from preferences 1 to 3 plus the default currency. Each
  	  // shortcut counted here is written later by the block under comboBoxType == 1005, using the
  	  // same test.
  	  if (comboBoxType == 1005)
	  {  
        SharedPreferences configData = getSharedPreferences("HandWalletPerf", 0);
        currency1 = configData.getLong("currency1", 0);
        currency2 = configData.getLong("currency2", 0);        
        currency3 = configData.getLong("currency3", 0);

        defaultCurrency = GeneralFunctions.getDefaultCurrencyId(this, getResources());  
      
	    accountDialog = new FinanceDatabaseAdapter(this);
	    accountDialog.open(true, 2);

  	  // A saved currency whose name lookup comes back empty is set to -1. The later > 0 checks
  	  // then drop it from both the count and the list.
  	  if (currency1 > 0)
  	  {
  	  	String currencyName = GeneralFunctions.findCurrencyName(currency1, accountDialog, (short) 121);

  	  	if (currencyName.length() == 0)
  	  	  currency1 = -1;
  	  	else
          fill++;
  	  }

  	  if (currency2 > 0)
  	  {
  	  	String currencyName = GeneralFunctions.findCurrencyName(currency2, accountDialog, (short) 121);

  	  	if (currencyName.length() == 0)
  	  	  currency2 = -1;
  	  	else
          fill++;
  	  }
  	  
  	  if (currency3 > 0)
  	  {
  	  	String currencyName = GeneralFunctions.findCurrencyName(currency3, accountDialog, (short) 121);

  	  	if (currencyName.length() == 0)
  	  	  currency3 = -1;
  	  	else
          fill++;
  	  }
  	  
  	  // The default currency gets its own entry only when it is not already one of the three saved
  	  // shortcuts, which avoids a duplicate line.
  	  if (defaultCurrency > 0 && defaultCurrency != currency1 && defaultCurrency != currency2 && defaultCurrency != currency3) 
        fill++;

  	  // Currencies 149 and 44 are always offered unless one of the shortcuts or the default
  	  // already holds them. A shortcut set to -1 never matches, so it does not suppress them.
  	  if 
  	  (
  	    currency1 != 149 &&
  	    currency2 != 149 &&
  	    currency3 != 149 &&
  	    defaultCurrency != 149
  	  ) 
        fill++;
  	
  	  if 
  	  (
  	    currency1 != 44 &&
  	    currency2 != 44 &&
  	    currency3 != 44 &&
  	    defaultCurrency != 44
  	  ) 
        fill++;

  	  // These two slots are for the first hint line (message 299) and the closing line (message
  	  // 301).
  	  fill += 2;

  	  c4 = accountDialog.fetchByType((short) 1); 

  	  // Each account row returned by fetchByType takes one slot, and the second hint (message 300)
  	  // takes one more. An empty or null cursor adds nothing.
  	  if (c4 != null && c4.getCount() > 0)
  	  {
  	    // Shift for an additional hint and the static texts

        fill += 1 + c4.getCount();  		
  	  }
  	    
	  }
  	  else
	  if (comboBoxType == 1004)
	  {
	    SharedPreferences configData = getSharedPreferences("HandWalletPerf", 0);
	    
	    country1 = configData.getLong("country1", 0);

	    // When country1 is not configured, it falls back to AppGlobals.detectedCountryId, provided
	    // that is positive.
	    if (country1 <= 0)
	    {
	      long localCountry = AppGlobals.detectedCountryId;

	      if (localCountry > 0)
	        country1 = localCountry;
	    }
	    
	    country2 = configData.getLong("country2", 0);
	    country3 = configData.getLong("country3", 0);

	    defaultCountry = GeneralFunctions.getCountryCodeWithFallback(this);
 
  	  if (country1 > 0)
        fill++;
  	  
  	  if (country2 > 0)
        fill++;
  	  
  	  if (country3 > 0)
        fill++;

  	  // As with currencies, the default country is listed only if it differs from all three saved
  	  // countries. The saved countries are not checked against each other.
  	  if (defaultCountry > 0 && defaultCountry != country1 && defaultCountry != country2 && defaultCountry != country3) 
        fill++;
	  
  	  // These two slots are for the hint (message 298) and the closing line (message 303). Both
  	  // appear only if at least one country shortcut exists.
  	  if (country1 > 0 || country2 > 0 || country3 > 0 || defaultCountry > 0)
  	  {
        // Shift for two additional hints

        fill += 2;
  	  }
	  }
  	  else
	  if (comboBoxType == 1039)
      {
	    // Two slots are removed because the element loop skips ids 1 and 3 for type 1039. This
	    // count assumes both ids are present in ids.
	    fill = fill - 2;
	  }

  	// Create elements

    NamedEntry[] items2 = new NamedEntry[fill + ids.length];
    // i is the next free index. Every write below is followed by an increment, except the bottom
    // entry, which is written last.
    i = 0;
    
    if (topText != null && topText.length() > 0)
    {	
      topImgId = 0;
    	
      // The top entry's icon depends on the list type. Type 1004 uses a location icon only when
      // topId is 0, and type 1039 uses a help icon only for topId 10 or 11. Every other case gets
      // no icon (0).
      if (comboBoxType == 1029 ||
          comboBoxType == 1040 ||
          comboBoxType == 1054 ||
          comboBoxType == 1401 ||
          comboBoxType == 1402)
    	topImgId = IconResolver.iconForList1029((int)topId);
      else
      if (comboBoxType == 1004 && topId == 0)
    	topImgId = R.drawable.adv_location;
      else
      if (comboBoxType == 1039 &&
            (topId == 10 || topId == 11))
    	topImgId = R.drawable.top_help;
      else
        if (comboBoxType == 1005 &&
          eachAccountOwnCurrency)
        topImgId = R.drawable.currencies;
    	  
      items2[i] = new NamedEntry(topText, topId, topImgId);
      
      i = i + 1;
    }
    
    if (midText != null && midText.length() > 0)
    {
      items2[i] = new NamedEntry(midText, midId, 0);
      
      i = i + 1;
    }
    
    // The write order here is: hint 299, saved shortcuts, default, 149, 44, then hint 300 with the
    // account rows, then closing 301. It mirrors the counting above.
    if (comboBoxType == 1005)
    {  
      // Hint for the first set of currencies

      items2[i] = new NamedEntry(Strings.getMsg(299), 
                                 -99, R.drawable.reminder);
  	
      i = i + 1;
  	  
      if (currency1 > 0)
      {
        int icon = IconResolver.currencyIcon((int)currency1); 
        String cShortCut = GeneralFunctions.findCurrencyName(currency1, accountDialog, (short) 1); 
 
       items2[i] = new NamedEntry(cShortCut, currency1, icon);

       i = i + 1;
      }
      
      if (currency2 > 0)
      {
        int icon = IconResolver.currencyIcon((int)currency2); 
        String cShortCut = GeneralFunctions.findCurrencyName(currency2, accountDialog, (short) 2); 
      
        items2[i] = new NamedEntry(cShortCut, currency2, icon);
      
        i = i + 1;
      }
      
      if (currency3 > 0)
      {
        int icon = IconResolver.currencyIcon((int)currency3); 
        String cShortCut = GeneralFunctions.findCurrencyName(currency3, accountDialog, (short) 3); 
      
        items2[i] = new NamedEntry(cShortCut, currency3, icon);
      
        i = i + 1;
      }
      
      if (defaultCurrency > 0 && defaultCurrency != currency1 && defaultCurrency != currency2 && defaultCurrency != currency3) 
      {
        int icon = IconResolver.currencyIcon((int)defaultCurrency); 
        String cShortCut = GeneralFunctions.findCurrencyName(defaultCurrency, accountDialog, (short) 4); 
     
        items2[i] = new NamedEntry(cShortCut, defaultCurrency, icon);
     
        i = i + 1;
      }
    
      if 
  	  (
  	    currency1 != 149 &&
  	    currency2 != 149 &&
  	    currency3 != 149 &&
  	    defaultCurrency != 149
  	  ) 
      {
        String cShortCut = GeneralFunctions.findCurrencyName(149, accountDialog, (short) 5); 
      
        items2[i] = new NamedEntry(cShortCut, 149, 
                                   IconResolver.currencyIcon(149));
      
        i = i + 1;
      }
  	
      if 
  	  (
  	    currency1 != 44 &&
  	    currency2 != 44 &&
  	    currency3 != 44 &&
  	    defaultCurrency != 44
  	  ) 
      {
        String cShortCut = GeneralFunctions.findCurrencyName(44, accountDialog, (short) 6); 
      
        items2[i] = new NamedEntry(cShortCut, 44, 
                                   IconResolver.currencyIcon(44));
      
        i = i + 1;
      }
	
	  // The cursor is closed here whether or not it held rows. It is closed only in this branch.
	  if (c4 != null)
	  {
  	    if (c4.getCount() > 0)
  	    {
          // Hint for the second set of currencies

          items2[i] = new NamedEntry(Strings.getMsg(300), 
                                     -99, R.drawable.reminder);
  	
          i = i + 1;

          int columnIndex4 = c4.getColumnIndexOrThrow("_id");  
          int columnIndex5 = c4.getColumnIndexOrThrow("name");
  
          for (c4.moveToFirst(); !c4.isAfterLast(); c4.moveToNext())
	      {	 
	        long candId = c4.getLong(columnIndex4);
	        String cShortCut = c4.getString(columnIndex5);
	      
	        items2[i] = new NamedEntry(cShortCut, candId, 0);

	        i = i + 1;
          }
      	}
    	
        c4.close();
  	  }
    
      // Fill with static texts the line ending the group

      items2[i] = new NamedEntry(Strings.getMsg(301), -99, R.drawable.reminder);

      i = i + 1;
    }
	else
	if (comboBoxType == 1004)
	{
      // Hint for the shortcuts

	  if (country1 > 0 || country2 > 0 || 
	        country3 > 0 || defaultCountry > 0)
	  {
        // All hint and closing lines use id -99 and the reminder icon.
        items2[i] = new NamedEntry(Strings.getMsg(298), 
                                  -99, R.drawable.reminder);
  	
        i = i + 1;
	  }
  	  
      if (country1 > 0)
      {
        int countryKey = (int)country1;
        int icon = IconResolver.countryIcon(countryKey); 
        // Country ids are narrowed to short to look up their text in the passed ids and texts
        // arrays.
        String cShortCut = GeneralFunctions.findStringForShortKey((short)countryKey,
                                                          ids, texts);
      
        items2[i] = new NamedEntry(cShortCut, country1, icon);
      
        i = i + 1;
      }
      
      if (country2 > 0)
      {
        int countryKey = (int)country2;
        int icon = IconResolver.countryIcon(countryKey); 
        String cShortCut = GeneralFunctions.findStringForShortKey((short)countryKey,
                                                          ids, texts);
      
        items2[i] = new NamedEntry(cShortCut, country2, icon);
      
        i = i + 1;
      }
      
      if (country3 > 0)
      {
        int countryKey = (int)country3;
        int icon = IconResolver.countryIcon(countryKey); 
        String cShortCut = GeneralFunctions.findStringForShortKey((short)countryKey,
                                                          ids, texts);
      
        items2[i] = new NamedEntry(cShortCut, country3, icon);
      
        i = i + 1;
      }
      
      if (defaultCountry > 0 && defaultCountry != country1 && defaultCountry != country2 && defaultCountry != country3) 
      {
        int countryKey = (int)defaultCountry;
        int icon = IconResolver.countryIcon(countryKey); 
        String cShortCut = GeneralFunctions.findStringForShortKey((short)countryKey,
                                                          ids, texts);
     
        items2[i] = new NamedEntry(cShortCut, defaultCountry, icon);
     
        i = i + 1;
      }
    
	  if (country1 > 0 || country2 > 0 || 
	        country3 > 0 || defaultCountry > 0)
	  {
        // Fill with static texts the line ending the group

        items2[i] = new NamedEntry(Strings.getMsg(303), -99, R.drawable.reminder);

        i = i + 1;
	  }
	}

    // Number of leading entries placed before the list elements
    int headerCount = i;
    
	// Each element's icon source is chosen by comboBoxType. Types not matched by any branch keep
	// icon 0, and textEx stays empty unless set for type 1005 or 1151.
	for (j = 0; j < ids.length; j++)
	{
      int imgId = 0;
      String textEx = "";

      if (comboBoxType == 1002 ||
          comboBoxType == 1025 ||
          comboBoxType == 1026 ||
          comboBoxType == 1225 ||
          comboBoxType == 1226 ||
          comboBoxType == 1227)
        imgId = IconResolver.iconForList1002(ids[j]);
      else    
      if (comboBoxType == 1004)
      {
        imgId = IconResolver.countryIcon(ids[j]);	
      }
      else
      if (comboBoxType == 1005)
      {
        imgId = IconResolver.currencyIcon(ids[j]);	
    	  
        // The secondary text for currencies is built from the resource arrays loaded earlier.
        textEx = formatMessage(ids[j], currenciesAlt, currencies);
      }    
      else
      if (comboBoxType == 1122)
      {
        imgId = IconResolver.iconForList1122(ids[j]);	
      }    
      else
      if (comboBoxType == 1212)
      {
        imgId = IconResolver.iconForList1212(ids[j]);	
      }
      else
	  if ((comboBoxType == 1080 || comboBoxType == 1151) && labels != null)
      {  
        // Only for types 1080 and 1151 is a failure to resolve a label icon ignored, which leaves
        // the icon at 0. Type 1144 does not catch it.
        try  
        {
          imgId = IconResolver.iconForKey(labels[j]);	
        }
        catch (Throwable e)
        {
        }

        if (comboBoxType == 1151)
          textEx = getLabel(ids[j]);
      }
      else
	  if (comboBoxType == 1144 && labels != null)
      {  
        imgId = IconResolver.iconForKey(labels[j]);	
      }
      else
      if (comboBoxType == 1006)
      {
        imgId = IconResolver.iconForList1006(ids[j]);	
      }
      else
      if (comboBoxType == 1086)
      {
        imgId = IconResolver.iconForList1086(ids[j]);	
      }
      else
      if (comboBoxType == 1121)
      {
        imgId = IconResolver.iconForList1121(ids[j]);	
      }
      else
      if (comboBoxType == 1007)
      {
        imgId = IconResolver.iconForList1007(ids[j]);	
      }
      else
      if (comboBoxType == 1008)
      {
        imgId = AccountsDatabaseAdapter.getIconId((short)ids[j]);	
      }
      else
      if (comboBoxType == 1003)
      {
        imgId = IconResolver.iconForList1003(ids[j]);	
      }
      else
      if (comboBoxType == 1038)
      {
        imgId = IconResolver.iconForList1038(ids[j]);	
      }
      else
      if (comboBoxType == 1039)
      {
	  	imgId = IconResolver.iconForList1039(ids[j]);
      }
      else
      if (comboBoxType == 1029 ||
          comboBoxType == 1040 ||
          comboBoxType == 1054 ||
          comboBoxType == 1401 ||
          comboBoxType == 1402)
      {
	  	imgId = IconResolver.iconForList1029(ids[j]);
      }
      else
      if (comboBoxType == 1105)
	  {
        imgId = IconResolver.iconForList1105(ids[j]);
	  }  
      else
      if (comboBoxType == 1048)    	  
      {  
        imgId = IconResolver.iconForList1048(ids[j]);
      }
      else
      if (comboBoxType == 1049)    	  
      {  
        imgId = IconResolver.iconForList1049(ids[j]);
      }
      else
      if (comboBoxType == 1050)    	  
      {  
        imgId = IconResolver.iconForList1050(ids[j]);
      }
      else
      if (comboBoxType == 1091)    	  
      {  
        imgId = IconResolver.iconForList1091(ids[j]);
      }
      else
      if (comboBoxType == 1055)    	  
      {  
        imgId = IconResolver.iconForList1048(ids[j]);
      }
      else
      if 
	  (
	    comboBoxType == 1098 || 
	    comboBoxType == 1103 ||     
	    comboBoxType == 1099 ||     
	    comboBoxType == 1100 ||     
	    comboBoxType == 1102 ||
	    comboBoxType == 1104 ||     
	    comboBoxType == 1131
      )
      {
        imgId = IconResolver.iconForList1098(ids[j]);
      }
      else
      if (comboBoxType == 1062)  	  
      {
	  	imgId = IconResolver.iconForList1062(ids[j]);
      }
      else
	  if (comboBoxType >= 1500 &&  
	        comboBoxType <= 1599)    	  
      {  
        imgId = InstitutionDetails.getIconId(ids[j]);
      }
      else
	  if (comboBoxType >= 1600 &&  
	        comboBoxType <= 1699)    	  
      {  
        imgId = AccountsDatabaseAdapter.getIconId((short)ids[j]);
      }
      else
	  if (comboBoxType >= 1700 &&  
	        comboBoxType <= 1799)    	  
      {  
        imgId = AccountsDatabaseAdapter.getIconId((short)ids[j]);
      }
      else
	  if (comboBoxType >= 1800 &&  
	        comboBoxType <= 1899)    	  
      {  
        imgId = AccountsDatabaseAdapter.getIconId((short)ids[j]);
      }
      else
      if (comboBoxType == 1108)  	  
      {
	  	imgId = IconResolver.iconForList1108(ids[j]);
      }
      else
      if 
      (
      	comboBoxType == 1124 ||
          comboBoxType == 1142 ||  
          comboBoxType == 1196 ||
          comboBoxType == 1125 ||  
          comboBoxType == 1132 ||
          comboBoxType == 1133 ||  
          comboBoxType == 1134 ||
          comboBoxType == 1135 ||
          comboBoxType == 1136 ||
          comboBoxType == 1137 ||
          comboBoxType == 1127 ||
          comboBoxType == 1128
      )  	  
      {
        imgId = GeneralFunctions.buildLabelProfile(ids[j], 
                                       0L, false, 0L, 1, 32).iconId;
      }
      else
      if (comboBoxType == 1141 || comboBoxType == 1140)  	  
      {
	  	imgId = IconResolver.iconForList1140(ids[j]);
	  }
      else
      if (comboBoxType == 1147)  	  
      {
	  	imgId = IconResolver.iconForList1147(ids[j]);
      }
      else
      if (comboBoxType == 1171)  	  
      {
	  	imgId = IconResolver.iconForList1171(ids[j]);
      }
      else
      if (comboBoxType == 1065)  	  
      {
	  	imgId = IconResolver.iconForList1065(ids[j]);
      }
      else
      if (comboBoxType == 1035)    	  
      {  
        imgId = IconResolver.iconForList1035(ids[j]);
      }
      else
      if (comboBoxType == 1036)    	  
      {  
        imgId = IconResolver.iconForList1036(ids[j]);
      }
      else
      if (comboBoxType == 1016)    	  
      {  
        imgId = IconResolver.iconForList1016(ids[j]);
      }
      else
	  if (comboBoxType == 1017)    	  
      {  
        imgId = IconResolver.iconForList1017(ids[j]);
      }
      else
	  if (comboBoxType == 1084)    	  
      {  
        imgId = IconResolver.iconForList1084(ids[j]);
      }
      else
	  if (comboBoxType == 1012)    	  
      {  
        imgId = IconResolver.iconForList1012(ids[j]);
      }
      else
	  if (comboBoxType == 1041)    	  
      {  
        imgId = IconResolver.iconForList1041(ids[j]);
      }
      else
      if (comboBoxType == 1167)    	  
      {  
        imgId = IconResolver.iconForList1167(ids[j]);
      }
      else
      if (comboBoxType == 1130)    	  
      {  
        imgId = IconResolver.iconForList1130(ids[j]);
      }
      else
	  if (comboBoxType == 1172)
	  {
        imgId = IconResolver.iconForList1172(ids[j]);
	  }
	  else
	  if 
	  (
	    comboBoxType == 1013 ||
	    comboBoxType == 1063 ||
	    comboBoxType == 1076
	  )    	  
      {  
        imgId = IconResolver.iconForList1013(ids[j]);
      }
      else
	  if (comboBoxType == 1078)
      {  
        imgId = IconResolver.iconForList1078(ids[j]);
      }
      else
	  if (comboBoxType == 1176)
      {  
        imgId = IconResolver.iconForList1176(ids[j]);
      }
      else
	  if (comboBoxType == 1037)
      {  
        imgId = IconResolver.iconForList1037(ids[j]);
      }
      else
	  if (comboBoxType == 1190)
      {  
        imgId = IconResolver.iconForList1190(ids[j]);
      }
      else
	  if (comboBoxType == 1187)
      {  
        // The icon key follows the last dash of the element text
        String text = texts[j];

        if (text != null)
        {
          // The icon key is the text after the last dash. For example, "Savings-gold" gives the
          // key "gold". Text without a dash, or a null text, keeps icon 0.
          int dashPos = text.lastIndexOf("-");

          if (dashPos >= 0)
            imgId = IconResolver.iconForSuffix(text.substring(dashPos + 1));
        }
      }
      else
	  if (comboBoxType == 1219)
      {  
        imgId = IconResolver.iconForList1219(ids[j]);
      }
	  else
	  if (comboBoxType == 1221)
      {  
        imgId = IconResolver.iconForList1221(ids[j]);
      }
	  else
	  if (comboBoxType == 1228)
      {  
        imgId = IconResolver.iconForList1228(ids[j]);
      }
	  else
	  if (comboBoxType == 1229)
      {  
        imgId = GoalEntry.getIconId(ids[j]);
      }

      // For type 1039, elements with id 1 or 3 are dropped and i is not advanced. This matches the
      // fill - 2 above.
      if (comboBoxType != 1039 || 
    	    (ids[j] != 1 && ids[j] != 3))          
      {
        // A null texts array, or one shorter than ids, gives the affected elements an empty text
        // instead of failing.
        if (texts == null)
          items2[i] = new NamedEntry("", ids[j], imgId);
        else
        if (texts.length > j)
          items2[i] = new NamedEntry(texts[j], textEx, ids[j], imgId);
        else
          items2[i] = new NamedEntry("", ids[j], imgId);
    
	    i = i + 1;
	  }	  
	}
    
    // Sorting happens before the -17 entry and the bottom entry are written, so those always stay
    // at the end.
    if (comboBoxType == 1005)
    {
      GeneralFunctions.getCurrentLanguage();
      collator = null;

      try
      {
		// Mark the leading entries, sort the array and clear the marks again
	  
	    for (k = 0; k < headerCount; k++)
          items2[k].hidden = true;

	    // Leading entries are flagged hidden only for the duration of the sort, and the flags are
	    // cleared afterwards. Failures are logged and the list is still shown.
	    Arrays.sort(items2, new CurrencyEntryComparator(this));
      
	    for (k = 0; k < headerCount; k++)
		  items2[k].hidden = false;
	  }
	  catch (Throwable e)
	  {
        GeneralFunctions.logError2("ComboBox.buildViewFromArrays", e.toString());
      }
    }

    if (comboBoxType == 1004)
    {
      try
      {
		// Pick the collator for the current language, then sort the entries after the leading ones   
    	  
        String language = GeneralFunctions.getCurrentLanguage();
        // Each listed language gets a matching collator. Hebrew still sorts, but with collator set
        // to null. Any language not listed keeps the original element order.
        boolean sortItems = true;

          if (language.equals("af"))
            collator = Collator.getInstance(new Locale("af"));
          else
          if (language.equals("ar"))
            collator = Collator.getInstance(new Locale("ar"));
          else
          if (language.equals("bg"))
            collator = Collator.getInstance(new Locale("bg"));
          else
          if (GeneralFunctions.isCzechLang(language))
            collator = Collator.getInstance(new Locale("cs", "CZ"));
          else
          if (language.equals("da"))
            collator = Collator.getInstance(new Locale("da", "DK"));
          else
            if (GeneralFunctions.isGermanLanguage(language))
              collator = Collator.getInstance(Locale.GERMAN);
          else
          if (language.equals("el"))
            collator = Collator.getInstance(new Locale("el"));
          else
          if (language.equals("es"))
            collator = Collator.getInstance(new Locale("es"));
          else
          if (language.equals("et"))
            collator = Collator.getInstance(new Locale("et"));
          else
          if (language.equals("fa"))
            collator = Collator.getInstance(new Locale("fa"));
          else  
          if (language.equals("fi"))
            collator = Collator.getInstance(new Locale("fi"));
          else
          if (language.equals("fr"))
            collator = Collator.getInstance(new Locale("fr", "FR"));
          else  
          if (language.equals("hi"))
          collator = Collator.getInstance(new Locale("hi"));
          else
          if (language.equals("hr"))
            collator = Collator.getInstance(new Locale("hr"));
          else
          if (language.equals("hu"))
            collator = Collator.getInstance(new Locale("hu"));
          else
          if (language.equals("in"))
            collator = Collator.getInstance(new Locale("in"));
          else
          if (language.equals("it"))
            collator = Collator.getInstance(new Locale("it"));
          else
          if (language.equals("ja"))
            collator = Collator.getInstance(new Locale("ja"));
          else    
          if (language.equals("ko"))
            collator = Collator.getInstance(new Locale("ko"));
          else    
          if (language.equals("ms"))
            collator = Collator.getInstance(new Locale("ms"));
          else    
          if (language.equals("nl"))
            collator = Collator.getInstance(new Locale("nl"));
          else    
          if (language.equals("no"))
            collator = Collator.getInstance(new Locale("no"));
          else    
          if (GeneralFunctions.isPortuguese(language))
            collator = Collator.getInstance(new Locale("pt", "PT"));
          else    
          if (language.equals("ro"))
            collator = Collator.getInstance(new Locale("ro"));
          else    
          if (language.equals("ru"))
            collator = Collator.getInstance(new Locale("ru"));
          else    
          if (language.equals("sr"))
            collator = Collator.getInstance(new Locale("sr"));
          else    
          if (language.equals("sv"))
            collator = Collator.getInstance(new Locale("sv"));
          else    
          if (language.equals("th"))
            collator = Collator.getInstance(new Locale("th"));
          else    
          if (language.equals("tl"))
            collator = Collator.getInstance(new Locale("tl"));
          else    
          if (language.equals("tr"))
            collator = Collator.getInstance(new Locale("tr"));
          else    
          if (language.equals("ur"))
            collator = Collator.getInstance(new Locale("ur"));
          else    
          if (language.equals("vi"))
            collator = Collator.getInstance(new Locale("vi"));
          else    
          if (GeneralFunctions.isChineseLang(language))
            collator = Collator.getInstance(Locale.TRADITIONAL_CHINESE);
          else    
          if (GeneralFunctions.isHebrew(language))
            collator = null;
          else
          {
            collator = null;
            sortItems = false;
          }

          if (sortItems)
          {
            for (k = 0; k < headerCount; k++)
              items2[k].hidden = true;

            // The header count captured before the element loop decides which entries are flagged.
            // Adding leading entries after that point would leave them unflagged.
            Arrays.sort(items2, new CountryEntryComparator(this));

            for (k = 0; k < headerCount; k++)
              items2[k].hidden = false;
		  }
	  }
	  catch (Exception e) 
	  {
        GeneralFunctions.logError2("ComboBox.buildViewFromArrays", e.toString());
	  }
    }    

    if (comboBoxType == 1005)
    {
      // The bounds check guards against overrunning the array if the slot reserved for this entry
      // was already used.
      if (enabled && i < items2.length)
      {
        items2[i] = new NamedEntry(Strings.getMsg(3544), -17, 0);

     	i = i + 1;
	  }
    }
    else
    if (comboBoxType == 1800)
    {
      if (enabled2 && i < items2.length)
      {
        items2[i] = new NamedEntry(Strings.getMsg(3637), -17, 0);

     	i = i + 1;
	  }
    }
    
    if (bottomText != null && bottomText.length() > 0)
    {
      // The bottom entry takes the last reserved slot and is skipped if none is left.
      if (i < items2.length)	
      {	
        items2[i] = new NamedEntry(bottomText, bottomId, 0);  
      }	
    }
    
    listAdapter = new ComboBoxAdapter(this, this, items2);

    setListAdapter(listAdapter);
  }
}
