package lorsalor.handwallet;
import unnamed.AdUtils;
import unnamed.AppGlobals;
import unnamed.Strings;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AndroidExplorerFolder extends ListActivity
{
    /**
     * Starts as the filesystem root and is replaced by the external storage path when "/" is not
     * usable.
     */
    private 	String 		rootDir  = "/";
    private 	String 		currentDir  = "";
    private 	String 		parentDir   = "";
    private 	List 		displayNames = null;
    private 	List 		entryPaths = null;
    private 	TextView	pathView;
    private     LinearLayout	rootLayout	= null;

    private     File        selectedFile;
    private     boolean     adEnabled;
    private     LinearLayout adLayout;
    private     Toast       toast               = null;

    /**
     * Called when the activity is first created.
     */
    @Override
    @SuppressLint("ShowToast")
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        GeneralFunctions.initActivity(this, this.getBaseContext());
        // Layout must be set before the views are looked up, and pathView must exist before
        // listDirectory writes into it.
        setContentView(R.layout.android_explorer);
        pathView = (TextView) findViewById(R.id.path);
        rootLayout     = (LinearLayout)    findViewById(R.id.andexp_linearlayout);

        toast               = GeneralFunctions.createToast(this);

        if (!GeneralFunctions.isUsableDirectory(rootDir))
        {
            try
            {
                // If this throws, rootDir keeps "/" and listing starts there anyway.
                rootDir = Environment.getExternalStorageDirectory().toString();
                if (rootDir == null) {rootDir = "";}
            }
            catch (Throwable e)
            {
                GeneralFunctions.logError("AndroidExplorerFolder.onCreate", e.toString());
            }
        }
        listDirectory(rootDir);

        applyTheme();

        // adLayout stays null when the lookup fails; loadAds swallows any resulting error.
        adLayout            = null;

        try
        {
            this.adLayout           = (LinearLayout)    findViewById(R.id.ad_layout_options);
        }
        catch (Throwable e) {}
        this.adEnabled      = GeneralFunctions.isAdEnabled(this);
        loadAds();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GeneralFunctions.logInfo("AndroidExplorerFolder.onActivityResult", "requestCode=" + requestCode + ", resultCode=" + resultCode);
        // 1166 is the request code used when the sort entry is clicked; other results are ignored.
        if (requestCode == 1166 && resultCode == RESULT_OK) {
            try {
                // The chosen ID arrives as a long and is narrowed to int; a missing extra gives
                // sort type 0.
                AppGlobals.filesSortType = (int) data.getLongExtra("selectedID", 0);
                GeneralFunctions.savePreference(this, "filesSortType", AppGlobals.filesSortType);
            }
            catch (Throwable e) {
                GeneralFunctions.logError("AndroidExplorerFolder.onActivityResult", e.toString());
            }
            // Relisting the same folder refreshes both the order and the sort label.
            listDirectory(currentDir);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back moves up only while parentDir is non-empty; at rootDir it is "" and back falls
            // through to the default handling.
            if (parentDir == null)
            {
                return super.onKeyDown(keyCode, event);
            }
            else
            {
                if (parentDir.length() > 0)
                {
                    listDirectory(parentDir);
                    return true;
                }
                else
                {
                    return super.onKeyDown(keyCode, event);
                }
            }
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        try
        {
            // entryPaths and displayNames are filled in the same order, so the clicked position
            // indexes both.
            String selectedFileString = (String) entryPaths.get(position);
            // First row: returns the folder currently shown, not the clicked path.
            if (selectedFileString.equals("!!!123!!!"))
            {
                // The folder was selected
                Intent returnIntent = new Intent();
                returnIntent.putExtra("selectedFolder", currentDir);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
            else if (selectedFileString.equals("!!!456!!!"))  //comboBoxType = 1166
            {
                try
                {
                    Intent i = new Intent(AndroidExplorerFolder.this, ComboBox.class);
                    i.putExtra("comboBoxType"   ,   1166);
                    startActivityForResult(i, 1166);
                }
                catch (Throwable e) {
                    GeneralFunctions.logError("AndroidExplorerFolder.onListItemClick", e.toString());
                }
            }
            else
            {
                // Plain files match neither branch below, so clicking one does nothing here.
                selectedFile      = new File(selectedFileString);
                if (selectedFile.isDirectory())
                {
                    // Unreadable folders are not entered; the user gets a message and the current
                    // listing stays.
                    if (selectedFile.canRead())
                    {
                        listDirectory((String) entryPaths.get(position));
                    }
                    else
                    {
                        showMessage("[" + selectedFile.getName() + "]\n" + Strings.get(1289));
                    }
                }
            }
        }
        catch (Throwable e)
        {
            GeneralFunctions.logError("AndroidExplorerFolder.onListItemClick", e.toString());
        }
    }

    /**
     * Rebuilds both lists in this order: select-folder entry, sort entry, root shortcut and "../"
     * when below rootDir, then folder contents.
     */
    private void listDirectory(String pathToList)
    {
        currentDir = pathToList;
        pathView.setText("Location: " + pathToList);

        displayNames = new ArrayList<String>();
        entryPaths = new ArrayList<String>();

        File currentLocation = new File(pathToList);
        // Neither call is guarded here, so any exception from them ends listDirectory before the
        // lists reach the adapter.
        File[] fileList = currentLocation.listFiles();
        GeneralFunctions.sortFiles(fileList, AppGlobals.filesSortType);

        // Entry that selects the current folder
        displayNames.add("-" + Strings.get(2682) + "-");
        entryPaths.add("!!!123!!!");

        // Entry that opens the sort order selection
        displayNames.add("-" + Strings.get(495) + " - " + GeneralFunctions.getSortTypeName(AppGlobals.filesSortType) + "-");
        entryPaths.add("!!!456!!!");

        // Example: rootDir "/storage/emulated/0", listing "/storage/emulated/0/Music" adds rows
        // for rootDir and for "../" pointing at "/storage/emulated/0".
        if (!pathToList.equals(rootDir))
        {
            displayNames.add(rootDir);
            entryPaths.add(rootDir);
            displayNames.add("../");
            // The "../" row is added even when getParent returns null; parentDir is then null and
            // back uses the default handling.
            parentDir = currentLocation.getParent();
            entryPaths.add(parentDir);
        }
        else
        {
            parentDir = "";
        }

        if (fileList != null)
        {
            for (int i=0; i<fileList.length; i++)
            {
                File file = fileList[i];
                entryPaths.add(file.getPath());
                if (file.isDirectory())
                {
                    // Folders get a trailing "/" in the display name only; entryPaths keeps the
                    // plain path.
                    displayNames.add(file.getName() + "/");
                }
                else
                {
                    displayNames.add(file.getName());
                }
            }
        }
        // The adapter sees only display names; clicks are resolved through entryPaths.
        setListAdapter(new fileExplorerAdapter_10(this, this, R.layout.android_explorer_row, displayNames));
    }

    /**
     * The argument becomes the dialog body, shown with a single confirm button.
     */
    private void showMessage (String titleMessage)
    {
        View view = LayoutInflater.from(this).inflate(R.layout.alert_dialog_entry, null);
        TextView dialogMessage = (TextView) view.findViewById(R.id.alert_textview);
        if (GeneralFunctions.isRightToLeft(this))
        {
            // Text is right-aligned only when the locale is right-to-left and rtlGravityMode is 1.
            if (AppGlobals.rtlGravityMode == 1) {dialogMessage.setGravity(Gravity.RIGHT);}
        }

        dialogMessage.setText(titleMessage);
        dialogMessage.setTextColor(Color.WHITE);
        (new AlertDialog.Builder(this))
                .setIcon(R.drawable.icon)
                .setView(view)
                .setPositiveButton(Strings.get(1218), new FolderMessageListener(this))
                .show();
    }

    /**
     * Any failure, such as a missing view, leaves the layout's default colors.
     */
    private void applyTheme ()
    {
        try
        {
            pathView.setTextColor(AppGlobals.textColor);
            rootLayout.setBackgroundColor(AppGlobals.backgroundColor);
        }
        catch (Throwable e) {}
    }

    /**
     * Ad failures are swallowed so they never break the folder picker.
     */
    private void loadAds ()
    {
        try
        {
            AdUtils.addAdIfNeeded(this.getWindowManager().getDefaultDisplay(), this.getBaseContext(), this, this.adLayout, AdUtils.STATE_SEVEN, this.adEnabled, toast);
        }
        catch (Throwable e) {}
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Ads are reloaded because the default display may have new dimensions after a
        // configuration change.
        loadAds ();
    }
}
