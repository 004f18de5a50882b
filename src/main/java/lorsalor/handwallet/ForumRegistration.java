/*
 * Runs a two-page forum sign-up wizard in a window as wide as the screen and as tall as its
 * content. onCreate binds the wizard layout, prefills name and account from saved login strings
 * and may open the system account chooser. rebuildPage then draws stage 10, a form built into
 * dynamicLayout whose fields depend on registrationType, or stage 11, a follow-up link that
 * finishes the activity. Next copies the form into name, account and contactInfo and starts
 * ForumRegistrationTask, whose answer arrives as a text change on a hidden EditText and is handled
 * by onForumResult. Other classes reach stage and registrationType through the static accessors.
 */
package lorsalor.handwallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.accounts.AccountManager;
import unnamed.ImageSizer;
import unnamed.ForumRegistrationTask;
import unnamed.SavedAccount;
import unnamed.Strings;

/**
 * The page and form state lives in fields rather than in views, because rebuildPage throws away
 * and recreates the form views on every call.
 */
public class ForumRegistration extends Activity {
    
    /**
     * The field1 to field3 layouts from the XML are hidden on both stages; the visible form rows
     * are inflated into dynamicLayout instead.
     */
    private LinearLayout websiteLayout, field1Layout, field2Layout, field3Layout, dynamicLayout;
    private View page00View, page02View, page03View, page04View, messageView, listView;
    private TextView titleView, field1Label, field2Label, field3Label, checkboxLabel, downloadTextView;
    /**
     * Each of these is replaced by a newly inflated view on every stage 10 build, so a reference
     * kept across rebuildPage points at a detached view.
     */
    private EditText field1EditText, field2EditText, field3EditText, newEditText;
    
    private HWButton nextButton, backButton;
    
    private Toast toast;
    
    /**
     * 10 shows the form and 11 the follow-up page; the Back button is disabled at 10 or lower and
     * finishes the activity there.
     */
    private int stage = 10;
    /**
     * 1 builds name, account and password fields and starts a registration, 2 builds name and
     * password and starts a login, 3 builds name and account and opens the account chooser on
     * Next.
     */
    private int registrationType = 1;
    /**
     * Survives rebuilds so a recreated checkbox and password field come back in the same state;
     * false means field3 is masked as a password.
     */
    private boolean checkboxChecked;
    
    /**
     * Copied from the EditTexts only when Next is pressed, and written back into the new EditTexts
     * on each rebuild.
     */
    private String name = "", account = "", contactInfo = "";
    
    /**
     * regSource comes from the launching intent's extras; wizardSource becomes 1 when regSource is
     * 4 and the locale code otherwise, and it selects the saved login strings and is passed to the
     * task.
     */
    private int regSource, wizardSource;
    
    /**
     * Styles the static parts of the page; any failure is logged and swallowed so onCreate still
     * goes on to build the form.
     */
    private void applyStyles() {
        try {
            LinearLayout detailsRootLayout = (LinearLayout) findViewById(R.id.details_root_linearlayout);
            ImageSizer.applyLayoutStyle(detailsRootLayout, "ForReg1");

            LinearLayout forReg2Layout = (LinearLayout) findViewById(R.id.wiz04_inner_linearlayout);
            ImageSizer.applyLayoutStyle(forReg2Layout, "ForReg2");

            FrameLayout wiz04Layout = (FrameLayout) findViewById(R.id.block_page04);
            ImageSizer.applyBlockStyle(this, wiz04Layout, 91);

            ImageSizer.styleTitleText(titleView);

        } catch (Throwable t) {
            GeneralFunctions.logError("ForumRegistration.setStyle", t.toString());
        }
    }

    /**
     * Styles the views inflated during the stage 10 build, so it is called at the end of that
     * build, after they exist.
     */
    private void setupInputs() {
        ImageSizer.styleEditText(field1EditText, InputType.TYPE_CLASS_TEXT);

        ImageSizer.styleEditText(field2EditText, InputType.TYPE_CLASS_TEXT);

        ImageSizer.styleEditText(field3EditText, 99);

        ImageSizer.styleTitleText(checkboxLabel);

        ImageSizer.styleLabelText(field1Label);

        ImageSizer.styleLabelText(field2Label);

        ImageSizer.styleLabelText(field3Label);
    }

    /**
     * Unchecked masks field3 with the password input variation, checked shows it as plain text;
     * either way the field is re-styled afterwards and exceptions are ignored.
     */
    private void updateInputType() {
    	if (field3EditText != null) {
    		try {
    			if (checkboxChecked) {
    				field3EditText.setInputType(InputType.TYPE_CLASS_TEXT);
    				ImageSizer.styleEditText(field3EditText, InputType.TYPE_CLASS_TEXT);
    			} else {
    				field3EditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    				ImageSizer.styleEditText(field3EditText, 3);
    			}
    		} catch (Exception e) {
    			
    		}
    	}
    }

    /**
     * Hides every page first so only the one chosen by stage is shown; any stage other than 10 or
     * 11 leaves all of them hidden.
     */
    private void rebuildPage() {
    	page00View.setVisibility(View.GONE);
    	page02View.setVisibility(View.GONE);
    	page03View.setVisibility(View.GONE);
    	page04View.setVisibility(View.GONE);
    	messageView.setVisibility(View.GONE);
    	listView.setVisibility(View.GONE);

    	// Back stays enabled above 10 because its handler steps stage down by one and rebuilds, so
    	// from 11 it returns to the form.
    	if (stage <= 10) {
			backButton.setEnabled(false);
    	} else {
			backButton.setEnabled(true);
    	}

    	switch (stage) {
    		// The form is rebuilt from scratch: for example type 2 gives a name field, a password
    		// field with its checkbox and a lost-password link, while type 3 gives only name and
    		// account fields.
    		case 10: {
    			page04View.setVisibility(View.VISIBLE);
    			downloadTextView.setVisibility(View.GONE);
    			titleView.setVisibility(View.VISIBLE);

    			websiteLayout.setVisibility(View.GONE);
    			field1Layout.setVisibility(View.GONE);
    			field2Layout.setVisibility(View.GONE);
    			field3Layout.setVisibility(View.GONE);

    	        // Without clearing, every rebuild would append a second copy of the rows to
    	        // dynamicLayout.
    	        clearDynamicViews();

    	        LinearLayout infoLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.start_wizard_04_field_info_short, null);
    	        TextView infoText = (TextView)infoLayout.findViewById(R.id.field_textview);
    	        if (registrationType == 2) {
    	        	titleView.setText(Strings.get(2417));
    	        	infoText.setText(Strings.get(2418));
    	        } else if (registrationType == 3) {
    	        	titleView.setText(Strings.get(2419));
    	        	infoText.setText(Strings.get(2418));
    	        } else {
    	        	titleView.setText(Strings.get(2415));
    	        	infoText.setText(Strings.get(2416));
    	        }

    	        GeneralFunctions.styleAsLink(infoText);
    	        // Tapping the info text skips the form and shows stage 11 directly.
    	        infoText.setOnClickListener(new View.OnClickListener() {
    	            public void onClick(View v) {
    		        	stage = 11;
    		        	rebuildPage();
    	            }
    	        });

    	        dynamicLayout.addView(infoLayout);

    	        infoLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.start_wizard_04_field_info_short, null);
    	        field1Label = (TextView)infoLayout.findViewById(R.id.field_textview);
    	        field1Label.setText(Strings.get(1769));
    	        dynamicLayout.addView(infoLayout);

    	        LinearLayout editLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.start_wizard_04_field_text_short, null);
    	        field1EditText = (EditText)editLayout.findViewById(R.id.field_edittext);
    	        // Restores the last value that Next copied or that onCreate prefilled.
    	        field1EditText.setText(name);
    	        dynamicLayout.addView(editLayout);
    	        // The account row exists only for types 1 and 3, so field2EditText is set only on
    	        // those builds.
    	        if ((registrationType == 1) || (registrationType == 3)) {
    	            infoLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.start_wizard_04_field_info_short, null);
    	            field2Label = (TextView)infoLayout.findViewById(R.id.field_textview);
    	            field2Label.setText(Strings.get(1767));
    	            dynamicLayout.addView(infoLayout);

    	            editLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.start_wizard_04_field_text_short, null);
    	            field2EditText = (EditText)editLayout.findViewById(R.id.field_edittext);
    	            field2EditText.setText(account);
    	            dynamicLayout.addView(editLayout);
    	        }
    	        // The password row and its show-text checkbox exist only for types 1 and 2.
    	        if ((registrationType == 1) || (registrationType == 2)) {
    	            infoLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.start_wizard_04_field_info_short, null);
    	            field3Label = (TextView)infoLayout.findViewById(R.id.field_textview);
    	            updateInputType();
    	            field3Label.setText(Strings.get(650));
    	            dynamicLayout.addView(infoLayout);

    	            editLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.start_wizard_04_field_text_short, null);
    	            field3EditText = (EditText)editLayout.findViewById(R.id.field_edittext);
    	            // Runs again here because field3EditText now refers to the newly inflated
    	            // field.
    	            updateInputType();
    	            field3EditText.setText(contactInfo);
    	            dynamicLayout.addView(editLayout);

    	            LinearLayout checkboxLayout;
    	            // RTL languages get a mirrored checkbox row layout.
    	            if (GeneralFunctions.isRtlLanguage(this)) {
        	            checkboxLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.start_wizard_04_field_checkbox_rtl, null);
    	            } else {
        	            checkboxLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.start_wizard_04_field_checkbox, null);
    	            }
    	            checkboxLabel = (TextView)checkboxLayout.findViewById(R.id.field_textview2);
    	            CheckBox checkbox = (CheckBox)checkboxLayout.findViewById(R.id.field_checkbox);
    	            // A new checkbox is only ticked when the saved flag is true.
    	            if (checkboxChecked) {
    	            	checkbox.setChecked(true);
    	            }
    	            // Keeps checkboxChecked in step with the box so the input type switches now
    	            // and the state survives the next rebuild.
    	            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
    	                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	                    checkboxChecked = isChecked;
    	                    updateInputType();
    	                }
    	            });
    	            checkboxLabel.setText(Strings.get(652));
    	            dynamicLayout.addView(checkboxLayout);
    	        }
    	        // The lost-password link is built only for the login type and, like the info link,
    	        // jumps to stage 11.
    	        if (registrationType == 2) {
    	            infoLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.start_wizard_04_field_info_short, null);
    	            TextView lostPassText = (TextView)infoLayout.findViewById(R.id.field_textview);
    	            lostPassText.setText(Strings.get(2422));
    	    		GeneralFunctions.styleAsLink(lostPassText);
    	    		lostPassText.setOnClickListener(new View.OnClickListener() {
    	    		    public void onClick(View v) {
    		    		    stage = 11;
    		    		    rebuildPage();
    	    		    }
    	    		});
    	            dynamicLayout.addView(infoLayout);
    	        }
    			setupInputs();
    			break;
    		}

    		// Stage 11 shows one link that ends the activity with RESULT_OK.
    		case 11: {
    			page04View.setVisibility(View.VISIBLE);
    			titleView.setVisibility(View.VISIBLE);
    			titleView.setText(Strings.get(2421));
    			
    			websiteLayout.setVisibility(View.GONE);
    			field1Layout.setVisibility(View.GONE);
    			field2Layout.setVisibility(View.GONE);
    			field3Layout.setVisibility(View.GONE);

    	        clearDynamicViews();

    	        LinearLayout infoLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.start_wizard_04_field_info_short, null);
    	        TextView infoText = (TextView)infoLayout.findViewById(R.id.field_textview);
	        	infoText.setText(Strings.get(2423));

    	        GeneralFunctions.styleAsLink(infoText);
    	        infoText.setOnClickListener(new View.OnClickListener() {
    	            public void onClick(View v) {
    	            	finishWithResult();
    	            }
    	        });

    	        dynamicLayout.addView(infoLayout);
    			break;
    		}
    	}
    }

    /**
     * Ends the wizard with RESULT_OK and an empty intent; beforeFinish runs first, while the
     * activity is still open.
     */
    private void finishWithResult() {
    	GeneralFunctions.beforeFinish(this);
		Intent i = new Intent();
		setResult(RESULT_OK, i);
		finish();
    }

    /**
     * Builds a hidden EditText that is never added to the layout and acts only as a callback
     * channel: every text change is passed to onForumResult.
     */
    private void createEditText() {
        newEditText = new EditText(this);

    	newEditText.addTextChangedListener(new TextWatcher() {
    		public void onTextChanged(CharSequence s, int start, int before, int count) {

    		}
    		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    		}
    		public void afterTextChanged(Editable s) {
    			onForumResult(s.toString());
    		}
    	});
    }


    /**
     * Sends the form to the forum: 1 registers name, e-mail (account) and password (contactInfo),
     * 3 logs in with name and password. The answer comes back in newEditText.
     */
    private void startForumTask(int action) {
        // A new EditText is made for each task, so onForumResult reads the tag of the instance
        // handed to the latest task.
        createEditText();
        new ForumRegistrationTask(wizardSource, action, this, name, account, contactInfo, name, newEditText, regSource).execute(new android.content.Context[] { this });
    }

    /**
     * The forum's answer: code 1 is success (a registration goes on to the follow-up page, a login
     * finishes), any other shows the forum's message.
     */
    private void onForumResult(String codeText) {
        // Text that does not parse counts as code 0, a failure; for example "1" succeeds while
        // "abc" or "" shows the error toast.
        int code = GeneralFunctions.parseIntOr(codeText, 0);
        // A message the task leaves in the tag is shown as is; an empty or non-String tag falls
        // back to the string 2420.
        String message = newEditText.getTag() instanceof String ? (String) newEditText.getTag() : "";
        GeneralFunctions.logInfo("ForumRegistration.onForumResult", "code=" + code + ", type=" + registrationType);
        if (code == 1) {
            // Only a successful registration (type 1) moves to the follow-up page; a success of
            // any other type ends the activity with RESULT_OK.
            if (registrationType == 1) {
                stage = 11;
                rebuildPage();
            } else {
                finishWithResult();
            }
        } else {
            toast.setText(message.length() > 0 ? message : Strings.get(2420));
            toast.show();
        }
    }

    // Accessors used by the registration listeners

    static int getStage(ForumRegistration r) {
        return r.stage;
    }

    static void setStage(ForumRegistration r, int stage) {
        r.stage = stage;
    }

    static int getRegistrationType(ForumRegistration r) {
        return r.registrationType;
    }

    static void setRegistrationType(ForumRegistration r, int type) {
        r.registrationType = type;
    }

    static void invokeRebuildPage(ForumRegistration r) {
        r.rebuildPage();
    }

    static HWButton getNextButton(ForumRegistration r) {
        return r.nextButton;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
    	super.onActivityResult(requestCode, resultCode, i);

        try {
        	if (requestCode == 1) {
        		if (resultCode == RESULT_OK) {
            		// "authAccount" is the key AccountManager uses for the chosen account name.
            		String authAccount = i.getStringExtra("authAccount");
            		GeneralFunctions.logInfo("ForumRegistration.onActivityResult", authAccount);
            		if (authAccount != null) {
            			account = authAccount;
            			// The picked account is shown at once in the account field; on a build
            			// without that row the throw is caught and logged below.
            			field2EditText.setText(account);
            		}
        		}
        	}

    	} catch (Throwable t) {
            GeneralFunctions.logError("ForumRegistration.onActivityResult", t.toString());
    	}
    }

    private void clearDynamicViews() {
    	if (dynamicLayout != null) dynamicLayout.removeAllViews();
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Must run before setContentView to take effect; a failure only leaves the title bar
            // in place.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Throwable t) {

        }

        toast = GeneralFunctions.makeToast(this);

        try {
            // Shared globals are prepared before the layout is set and before any helper that may
            // depend on them runs.
            GeneralFunctions.initGlobalsIfNeeded("ForumRegistration.onCreate", this, getBaseContext());
        } catch (Throwable t) {
            GeneralFunctions.logError("ForumRegistration.onCreate", "errStage=1, e=" + t.toString());
        }

        if (GeneralFunctions.isRtlLanguage(this)) {
            setContentView(R.layout.start_wizard_rtl); // LAYOUT RTL
        } else {
            setContentView(R.layout.start_wizard); // LAYOUT LTR
        }

        
        try {
        	// Full width with height wrapping the content; failures are ignored.
        	getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Throwable t) {
			
		}

        try {
            View decorView = getWindow().getDecorView();
            GeneralFunctions.applyFontRecursive(decorView);
        } catch (Throwable t) {

        }
        
        try {
        	// When the intent has no extras, getExtras returns null, the resulting exception is
        	// logged, and regSource stays 0.
        	Bundle b = getIntent().getExtras();
            regSource = b.getInt("regSource");
            GeneralFunctions.trackScreen("forumRegistration/" + regSource);
            
        } catch (Throwable t) {
            GeneralFunctions.logError("ForumRegistration.onCreate", t.toString());
        }
        
        // These lookups need the content view set above; rebuildPage depends on all of them being
        // found.
        page00View = (View)findViewById(R.id.start_wizard_00);
        page02View = (View)findViewById(R.id.start_wizard_02);
        page03View = (View)findViewById(R.id.start_wizard_03);
        page04View = (View)findViewById(R.id.start_wizard_04);
        messageView = (View)findViewById(R.id.start_wizard_msg);
        listView = (View)findViewById(R.id.start_wizard_listview);

        titleView = (TextView)findViewById(R.id.start_wizard_04_title_textview);
        // A tap on the form's title switches between registering and logging in.
        titleView.setOnClickListener(new ForumToggleListener(this));

        websiteLayout = (LinearLayout)findViewById(R.id.internet_data_website_linearlayout);
        field1Layout = (LinearLayout)findViewById(R.id.internet_data_field1_linearlayout);
        field2Layout = (LinearLayout)findViewById(R.id.internet_data_field2_linearlayout);
        field3Layout = (LinearLayout)findViewById(R.id.internet_data_field3_linearlayout);
        dynamicLayout = (LinearLayout)findViewById(R.id.start_wizard04_dynamic);
        downloadTextView = (TextView)findViewById(R.id.download_data_from_internet_website_textview);

        nextButton = (HWButton)findViewById(R.id.wizard_button_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	try {
	    			// Next only acts on the form stage; on stage 11 the link is the only way
	    			// forward.
	    			if (stage == 10) {
	    				if (registrationType == 1) {
	    					// Only the name is trimmed; the account and password are sent exactly
	    					// as typed.
	    					final String nameStr = field1EditText.getText().toString().trim();
	                        final String accountStr = field2EditText.getText().toString();
	                        final String emailPassStr = field3EditText.getText().toString();

	                        name = nameStr;
	                        account = accountStr;
	                        contactInfo = emailPassStr;

	                        try {
	    			        	// If the registration cannot start, the user sees a toast and
	    			        	// stays on the form.
	    			        	startForumTask(1);
	        	            } catch (Exception e) {
	        	            	toast.setText(Strings.get(2420));
	        	            	toast.show();
	        	            }
	    				} else if (registrationType == 2) {
	    					// Login.
	    					final String nameStr = field1EditText.getText().toString().trim();
	                        final String passStr = field3EditText.getText().toString();

	                        name = nameStr;
	                        contactInfo = passStr;

    						try {
    							startForumTask(3);
    						} catch (Exception e) {
	                            toast.setText(Strings.get(2420));
	                            toast.show();
    						}
	    				} else if (registrationType == 3) {
	    					// Account picker.
	    	            	try {
                      	        startActivityForResult(AccountManager.newChooseAccountIntent(null, null,  new String[] { "com.google" }, false, null, null, null, null), 1);
	                        } catch (Throwable t) {
		            			GeneralFunctions.logError("ForumRegistration.startRegistration", t.toString());
    	        	        }
	    				}

	    			}
            	} catch (Throwable t) {
                    GeneralFunctions.logError("ForumRegistration.onClick-nextButton", t.toString());
            	}
            }
        });

        backButton = (HWButton)findViewById(R.id.wizard_button_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	if (stage <= 10) {
            		finish();
            	} else {
	            	stage--;
	            	rebuildPage();
            	}
            }
        });

        GeneralFunctions.setupWizardButtons(nextButton, backButton);

        // Must follow the regSource read above, since a missing extra leaves regSource at 0 and so
        // picks the locale code.
        if (regSource == 4) wizardSource = 1;
        else wizardSource = GeneralFunctions.getLocaleCode();

        SavedAccount savedAccounts;

        savedAccounts = GeneralFunctions.getLoginStringsForLocale(wizardSource);
        // A saved name for this source switches the form to login (type 2) with name and account
        // prefilled.
        if (savedAccounts.name.length() > 0) {
            name = savedAccounts.name;
            account = savedAccounts.account;
            registrationType = 2;
        } else {
            // Otherwise sources 1 to 3 are scanned and the last one with a saved name wins, so
            // when 1 and 3 both have one, 3's values are used; registrationType stays 1.
            for (int i = 1; i < 4; i++) {
                savedAccounts = GeneralFunctions.getLoginStringsForLocale(i);
                if (savedAccounts.name.length() > 0) {
                    name = savedAccounts.name;
                    account = savedAccounts.account;
                }
            }
        }

        // Runs after the views are bound, since applyStyles styles titleView and rebuildPage uses
        // every page and both buttons.
        applyStyles();
        rebuildPage();
    	
        // Normalises a null account from the saved strings before its length is tested.
        if (account == null) account = "";
        // With no account known, the account chooser opens right away and its result fills account
        // through onActivityResult.
        if (account.length() <= 0) {
            try {
                startActivityForResult(AccountManager.newChooseAccountIntent(null, null,  new String[] { "com.google" }, false, null, null, null, null), 1);
            } catch (Throwable t) {
    			GeneralFunctions.logError("ForumRegistration.onCreate", t.toString());
	        }
        }
    }
}
