package lorsalor.handwallet;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import lorsalor.handwallet.info.AccountDetailsActivity;
import lorsalor.handwallet.info.ActionDetailsActivity;
import lorsalor.handwallet.info.FinanceDetailsActivity;
import lorsalor.handwallet.info.NewAccountActivity;
import lorsalor.handwallet.info.PersonalFieldActivity;

import unnamed.ActionDatabaseAdapter;
import unnamed.AccountsDatabaseAdapter;
import unnamed.AppGlobals;
import unnamed.CategoryDatabaseAdapter;
import unnamed.Constants;
import unnamed.FinanceDatabaseAdapter;
import unnamed.ItemView;
import unnamed.NamedEntry;
import unnamed.SpeechRecognitionTask;

public class ComboBox extends ListActivity
{
	private int comboBoxType = 0;
	private boolean loading = false;
	private boolean dirty = false;
	private String[] displayNames;
	private short financeType; 
	private long financeGroup;
	private short accountType2 = 0;
	private ComboBoxAdapter listAdapter; 
	private final ItemView[] itemViews = new ItemView[10];
	private SpeechRecognitionTask accountSource;
	private Toast toast;
	private AccountsDatabaseAdapter accountDb;
	private FinanceDatabaseAdapter accountDialog;
	private CategoryDatabaseAdapter categoryRepository;
	private ActionDatabaseAdapter actionDb;
	private long anchorId = 0;
	private long dateFrom = 0;
	private boolean contextMenuActive = false;
	private boolean eachAccountOwnCurrency = false;
	private boolean listFlag = false;
	private long lastResumeTime = 0;
	private int counter = 0;
	private long currentTime = 0;
	private boolean enabled = true;
	private boolean changed = false;
	private boolean enabled2 = true;
	private boolean changed2 = false;

	private long editRowId = -1;
	private int cursorPos = -1;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. Type 1210 with pending suggestions shows a message instead of
		// closing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(comboBoxType == 1210 &&
					sendSuggestions(false) > 0) {
				try {
					Intent i = new Intent(this, InfoMessage.class);
					i.putExtra("messageType", (short)82);
					startActivityForResult(i, 14);	            	
				} catch (Throwable t1) {
					GeneralFunctions.showToastSafe(toast);
				}
			} else {
				GeneralFunctions.logInfo("ComboBox.onKeyDown", "comboBoxType=" + comboBoxType);
				finish();
				GeneralFunctions.showDialog(this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
		super.onListItemClick(l, v, position, id);
		// stage is logged if anything below fails
		int stage = 10;
		try {
			GeneralFunctions.storeCurrentTime();
			
			stage = 20;
			NamedEntry entry = (NamedEntry) getListAdapter().getItem(position);
			stage = 30;
			long selectedID = entry.getValue();
			stage = 40;
			
			if(comboBoxType == 1210) {

				// Only positive ids other than 99999 open the inline editor. Every click in type
				// 1210 returns without setting a result.
				if(selectedID > 0 && selectedID != 99999) {					
					cursorPos = -1;
					editRowId = selectedID;
					hideEditTextBoxes();
					bindEditRow(v, editRowId);
					return;
				}
				return;
			} else if(comboBoxType == 1005 &&
					selectedID == -17) {
				// The -17 row changes the list instead of picking a value. It turns the filter off
				// and refills the list.
				enabled = false;
				changed = true;
				fillData("onListItemClickCurrencies");
				return;
			} else  if(comboBoxType == 1800 &&
					selectedID == -17) {
				enabled2 = false;
				changed2 = true;
				fillData("onListItemClickGiftcards");
				return;
			} else  if(comboBoxType == 1056 && selectedID == -29) {
				Intent i = new Intent(this, InfoMessage.class);
				i.putExtra("messageType", (short)29);	            
				startActivityForResult(i, 2);

				return;
			}else  if((comboBoxType == 1056 || 
					comboBoxType == 1109) && selectedID == -30) {
				Intent i = new Intent(this, InfoMessage.class);
				i.putExtra("messageType", (short)30);	            
				startActivityForResult(i, 2);

				return;
			} else  if((comboBoxType == 1056 || 
					comboBoxType == 1109) && selectedID == -44) {
				Intent i = new Intent(this, InfoMessage.class);
				i.putExtra("messageType", (short)44);	            
				startActivityForResult(i, 2);

				return;
			}  else if(comboBoxType == 1089) {
				Cursor cursor = categoryRepository.fetchLogById(selectedID);
				if(cursor != null) {
					// Each branch that runs after the null check reaches the close below, so the
					// cursor is always closed here.
					if(!cursor.isAfterLast()) {
						long actionID = cursor.getLong(53);
						if(actionID > 0){
							Intent i = new Intent(this, ActionDetailsActivity.class);
							i.putExtra("_id", actionID);
							startActivityForResult(i, 3);
						} else {
							GeneralFunctions.showSafeToast(869, toast);
						}
					} else {
						GeneralFunctions.showToastSafe(toast);
					}
					cursor.close();
				} else {
					GeneralFunctions.showToastSafe(toast);
				}
				
				return;
			} else if(comboBoxType == 1093) {
				try {
					Intent i = new Intent(this, PersonalFieldActivity.class);
					if(selectedID == -3) {
						startActivityForResult(i, 5);
					} else {
						i.putExtra("_id", selectedID);
						startActivityForResult(i, 4);
					}
				} catch (Throwable t) {						
					GeneralFunctions.logError2("ComboBox.onListItemClick", t.toString());
				} 	          

				return;
			} else if(comboBoxType == 1222) {
				if(selectedID == -3) {
					try {
						Intent i = new Intent(this, PersonalFieldActivity.class);
						startActivityForResult(i, 5);
					} catch (Throwable t) {						
						GeneralFunctions.logError2("ComboBox.onListItemClick", t.toString());
					}    

					return;
				}
			} else  if(comboBoxType == 1105) {
				// The first click after a context menu only clears the flag, so that click does
				// not toggle a selection.
				if(contextMenuActive) {
					contextMenuActive = false;
					return;
				}

				// A selected id may be stored with either sign, so both are checked before adding.
				// Id 0 clears the selected text instead of being added.
				if(containsId(selectedID)) {
					removeId(selectedID);
				} else {//Then try with the reversed selectedID
					long reversedID = -selectedID; 
					if(containsId(reversedID)) {
						removeId(reversedID);
					} else {
						if(selectedID == 0) {
							AppGlobals.selectedText = "";
							AppGlobals.selectedTextChanged = true;
						} else {
							addSelectedId(selectedID);
						}
					}
					
				}		
				// The list stays open after a toggle, so the scroll position is kept.
				keepScrollPosition();   
				return;
			}  else  if(selectedID == -3) {
				stage = 60;
				if(comboBoxType == 1001) {
					try {
						int result1 = GeneralFunctions.classifyPeriod(AppGlobals.periodStart, 30);
						Intent i1;
						if(result1 == 1) {
							i1 = new Intent(this, NewAccountActivity.class);
						} else {
							i1 = new Intent(this, AccountDetailsActivity.class);
						}					
						startActivityForResult(i1, 0);
					} catch (Throwable t) {
						GeneralFunctions.showToastSafe(toast);
					}
					return;
				}
				else  if(comboBoxType == 1009) {
					try {
						Intent i1 = new Intent(this, FinanceDetailsActivity.class);
						i1.putExtra("financeType", financeType);
						i1.putExtra("financeGroup", financeGroup);
						startActivityForResult(i1, 1);
					} catch (Throwable t) {
						GeneralFunctions.showToastSafe(toast);
					}
					return;
				}
				else  if(comboBoxType == 1005) {
					try {
						Intent i1 = new Intent(this, FinanceDetailsActivity.class);
						// Type 1005 always passes finance type 1, not the financeType field.
						i1.putExtra("financeType", (short)1);
						i1.putExtra("financeGroup", financeGroup);
						startActivityForResult(i1, 1);
					} catch (Throwable t) {
						GeneralFunctions.showToastSafe(toast);
					}
					return;
				}

				return;
			}

			// These rows cannot be picked: -4 and -99 in every type, and -90 through -99 in type
			// 1056. The click is ignored and the list stays open.
			if(selectedID == -4 ||
					(comboBoxType == 1056 && 
					selectedID <= -90 && 
					selectedID >= -99) || selectedID == -99){
				return;
			}

			stage = 50;
			// When accountType2 is 1 the list is multi-select. A click only toggles the row's
			// highlight and entry.state, and no result is returned.
			if(accountType2 == 1) {
				stage = 100;
				TextView tv = (TextView) v.findViewById(R.id.text1);
				stage = 102;
				//entry.state: 0 - normal, 1 - selected/highlighted
				int itemBackColor = Color.BLACK;
				int selItemBackColor = Color.WHITE;
				int itemForeColor = AppGlobals.textColor;
				int selItemForeColor = Color.BLACK;
				if(AppGlobals.themeId == 5) {
					itemBackColor = Color.WHITE;
					selItemBackColor = AppGlobals.highlightColor;
					selItemForeColor = Color.WHITE;
				}

				if(entry.state == 0) {
					stage = 110;
					v.setBackgroundColor(selItemBackColor);
					v.setTag(1);
					stage = 115;
					tv.setTextColor(selItemForeColor);
					entry.state = 1;
				} else {
					stage = 120;
					v.setBackgroundColor(itemBackColor);
					v.setTag(1);
					stage = 125;
					tv.setTextColor(itemForeColor);
					entry.state = 0;
				}           				
			} else {
				stage = 200;
				Intent intent = new Intent();

				if(comboBoxType == 1072){
					putGraphExtras(intent, selectedID);
				}
				if(comboBoxType == 1053){
					stage = 210;
					// For type 1053 the selected value is an index into itemViews, which has 10
					// slots, not a record id. The id that is returned comes from the item view. An
					// index outside 0..9 throws, and the error is logged with stage 210.
					if(itemViews[(int)selectedID].typeId == 1){
						AppGlobals.selectedId1 = itemViews[(int)selectedID].id;
						AppGlobals.selectedValue1 = entry.text;
					}
					else if(itemViews[(int)selectedID].typeId == 2){
						AppGlobals.selectedId2 = itemViews[(int)selectedID].id;
						AppGlobals.selectedValue2 = entry.text;
					}
					else if(itemViews[(int)selectedID].typeId == 3){
						AppGlobals.selectedId3 = itemViews[(int)selectedID].id;
						AppGlobals.selectedValue3 = entry.text;
					}
					else{
						GeneralFunctions.logError2("ComboBox.onListItemClick", 
								"selectedPos=" + selectedID + ", wrong typeID=" + 
										(int)itemViews[(int)selectedID].typeId);						
					}

					intent.putExtra("selectedID", itemViews[(int)selectedID].id);
					intent.putExtra("selectedValue", entry.text);
					intent.putExtra("imgResorceID", entry.imageResId);
				}
				else{
					stage = 215;
					intent.putExtra("selectedID", selectedID);
					intent.putExtra("selectedValue", entry.text);
					intent.putExtra("imgResorceID", entry.imageResId);
				}

				stage = 220;
				boolean langOk = true;
				if(comboBoxType == 1056){
					intent.putExtra("selectedPosition", position);
				} else if(comboBoxType == 1001 && loading) {
					try {
						short accountType = accountDb.findAccountType(selectedID);
						accountDialog = new FinanceDatabaseAdapter(this);
						accountDialog.open(false, 34);	            
						long accountCurrencyID = accountDb.findCurrencyID(selectedID);
						String accountCurrencyCode = GeneralFunctions.findCurrencyName(accountCurrencyID, accountDialog, 
								(short)34);
						intent.putExtra("currency", accountCurrencyID);
						intent.putExtra("currencyName", accountCurrencyCode);
						intent.putExtra("accountType", accountType);
					} catch (Throwable t) {
					}                                 
				} else if(comboBoxType == 1080 || comboBoxType == 1151) {
					stage = 230;
					// An unsupported language leaves langOk false. The activity then stays open
					// without a result.
					langOk = isLanguageSupported(selectedID);
					stage = 232;
					if(!langOk) {
						String message = "This language is not supported on this device";
						GeneralFunctions.safeToastShowText(message, this.toast);
						GeneralFunctions.logInfo("ComboBox.onListItemClick", "langBlocked-" + selectedID);
					}

					// languageCode is added only when dirty is set. selectedID indexes LANG_ISOs,
					// and an index out of range just leaves the extra out.
					if(dirty) {
						try {
							intent.putExtra("languageCode", Constants.LANG_ISOs[(int)selectedID]);  
						} catch (Throwable t) {
						}
					}         			
				} else if(comboBoxType == 1144) {
					if(dirty) {
						try {
							intent.putExtra("languageCode", Constants.COUNTRY_CODES[(int)selectedID]);  
						} catch (Throwable t) {
						}
					}         			
				} else if(comboBoxType == 1179) {
					if(displayNames != null) {
						try {
							// Here the entry value, not the position, indexes displayNames.
							intent.putExtra("selectedKey", displayNames[(int)entry.getValue()]);  
						} catch (Throwable t) {
						}
					}
				} else if(comboBoxType == 1186) {
					intent.putExtra("type", entry.type);	            		
				}

				stage = 300;
				notifyListener(selectedID);

				stage = 310;
				GeneralFunctions.logInfo("ComboBox.onListItemClick", 
						"comboBoxType=" + comboBoxType + ", selectedID=" + selectedID);	            	
				// Type 1147 works as a menu and never sets a result. Values 1 and 2 map to action
				// ids 998 and 999, and 3 maps to 0. Value 5 only closes, and any other value goes
				// home.
				if(comboBoxType == 1147) {		            
					if(selectedID == 1 || selectedID == 2 || selectedID == 3) {
						Intent i = new Intent(this, ActionDetailsActivity.class);
						if(selectedID == 1) {
							AppGlobals.selectedId1 = 998;
						} else if(selectedID == 2) {
							AppGlobals.selectedId1 = 999;
						} else {
							AppGlobals.selectedId1 = 0;
						}

						AppGlobals.startNewAction = true;
						AppGlobals.editAction = false;
						startActivityForResult(i, 7);
					} else if(selectedID == 5) {
						finish();		            	
					} else {
						startActivity(new Intent(this, HomeActivity.class));
						finish();
					}
				} else {		    
					// langOk can be false only for types 1080 and 1151.
					if(langOk) {
						// Set the result to be returned.
						this.setResult(Activity.RESULT_OK, intent);
						// Close the activity.
						finish();
						GeneralFunctions.showDialog(this);
					}

				}
			}

		} catch (Throwable t) {
			long timeGap = GeneralFunctions.getCurrentTimeMillis() - currentTime;
			GeneralFunctions.logError2("ComboBox.onListItemClick", 
					"type=" + comboBoxType + ", stage=" + stage + 
					", id=" + id + 
					", position=" + position + 
					", lastSearchTime=" + currentTime + 
					", timeGap=" + timeGap + 
					", t=" + t.toString());
		}	
	}
	    
	@Override
	public void onResume() {
		super.onResume();
		
		try {
			GeneralFunctions.setKeyboardAlwaysHidden(this.getWindow());
		} catch (Throwable t) {}
		
		// The global exit flag closes this screen on resume.
		if(AppGlobals.exitApp) {
			finish();
		} else {
			// The style is reapplied only when it changed after lastResumeTime. Errors are ignored
			// so the resume goes on.
			if(AppGlobals.styleChangeTime > lastResumeTime) {
				try {
					setStyle();
					listAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}          		
			}
		}
	}
	
}
