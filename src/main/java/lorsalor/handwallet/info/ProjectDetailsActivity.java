package lorsalor.handwallet.info;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lorsalor.handwallet.CloudSync;
import lorsalor.handwallet.DataActivity;
import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.HWButton;
import lorsalor.handwallet.R;
import unnamed.ActionMenu;
import unnamed.ActionRowTag;
import unnamed.ActionsItemListener;
import unnamed.AppGlobals;
import unnamed.ProjectsDatabaseAdapter;
import unnamed.Strings;

/**
 * The details of a project ("_id"; none or 0 for a new one under "fatherID"): name, description
 * and the project it stands under (a tap on it picks another in the projects' tree). Above them
 * a panel of buttons (AppGlobals.topTabsProjectDetails, saved under that key): 10 and 151 open
 * the currency's rates, 41 the translation; a long press on a button moves, removes or adds
 * buttons. A long press elsewhere on the screen offers a new project under this one and delete
 * (AccessChecks: a project that actions use stays); a long press on the title offers the quick
 * actions, the project being saved first so the new action can name it.
 */
public class ProjectDetailsActivity extends Activity {

	private Toast toast;
	private ProjectsDatabaseAdapter projects;
	private long projectId;
	private long fatherId;
	private short status = 1, isOpen = 1;
	private long sortOrder, graphColor;
	private byte[] userIcon;
	private EditText nameEdit, descriptionEdit;
	private Button parentButton;
	private LinearLayout panel;
	private ActionRowTag selectedTab = new ActionRowTag(0, -1);
	private int tabsUpdateType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Strings.load(false, this);
		toast = GeneralFunctions.makeToast(this);
		setContentView(R.layout.project_details);
		GeneralFunctions.openDatabases(this);
		projects = AppGlobals.projectsAdapter;
		AppGlobals.topTabsProjectDetails = PreferenceManager.getDefaultSharedPreferences(this).getString("topTabsProjectDetails",
				AppGlobals.topTabsProjectDetails);
		fatherId = getIntent().getLongExtra("fatherID", 0L);
		nameEdit = (EditText) findViewById(R.id.project_name);
		descriptionEdit = (EditText) findViewById(R.id.project_description);
		parentButton = (Button) findViewById(R.id.project_parent);
		panel = (LinearLayout) findViewById(R.id.project_top_panel);
		long id = getIntent().getLongExtra("_id", 0L);
		Cursor c = id > 0 ? projects.fetchById(id) : null;
		if (c != null) {
			if (!c.isAfterLast()) {
				projectId = id;
				sortOrder = c.getLong(1);
				fatherId = c.getLong(2);
				status = c.getShort(3);
				isOpen = c.getShort(4);
				nameEdit.setText(c.getString(5));
				descriptionEdit.setText(c.getString(6));
				graphColor = c.getLong(7);
				userIcon = c.getBlob(8);
			}
			c.close();
		}
		TextView title = (TextView) findViewById(R.id.project_title);
		title.setText(Strings.get(445));
		title.setOnLongClickListener(new ProjectDetailsLongClickListener(this));
		parentButton.setOnClickListener(new ProjectDetailsClickListener(this));
		refreshParent();
		rebuildTabs(this);
		final View root = findViewById(R.id.project_root);
		GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				showMenu(ProjectDetailsActivity.this, root, (int) e.getX(), (int) e.getY());
			}
		});
		root.setOnTouchListener(new ProjectDetailsGestureTouchListener(this, detector));
		HWButton confirm = (HWButton) findViewById(R.id.details_button_confirm);
		HWButton cancel = (HWButton) findViewById(R.id.details_button_cancel);
		GeneralFunctions.setupDialogButtons(confirm, cancel, null);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (store(ProjectDetailsActivity.this))
					finish();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void refreshParent() {
		parentButton.setText(fatherId > 0 ? projects.findElementName(fatherId) : "-");
	}

	/** The parent: another project of the projects' tree. */
	static void onDetailsClick(ProjectDetailsActivity a) {
		GeneralFunctions.openTreePicker(a, 3, a.fatherId, 3);
	}

	/** The rates of the app's currency (ComboBox 1009; mode 2 the list's rates). */
	static void editCurrencyRate(ProjectDetailsActivity a, int mode) {
		GeneralFunctions.openCurrencyRates(a, mode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null)
			return;
		if (requestCode == 3) {
			long parent = data.getLongExtra("nodeID", 0L);
			// The project itself, or one below it, cannot be its parent.
			if (projectId == 0 || parent == 0 || projects.getStatus(projectId, parent) != 1) {
				fatherId = parent;
				refreshParent();
			}
		} else if (requestCode == 1196) {
			AppGlobals.topTabsProjectDetails = GeneralFunctions.addToPanelList(AppGlobals.topTabsProjectDetails, (int) data.getLongExtra("selectedID", 0L));
			setTabsUpdateType(this, 1);
			rebuildTabs(this);
		} else if (requestCode == 1210) {
			rebuildTabs(this);
		}
	}

	/** Stores the project (a new one is inserted); false when the name is empty or another project's. */
	static boolean store(ProjectDetailsActivity a) {
		String name = a.nameEdit.getText().toString().trim();
		String oldName = a.projectId > 0 ? a.projects.findElementName(a.projectId) : null;
		if (name.length() == 0 || (!name.equals(oldName) && a.projects.existsByName(name))) {
			a.nameEdit.requestFocus();
			return false;
		}
		String description = a.descriptionEdit.getText().toString();
		boolean update = a.projectId > 0;
		if (update) {
			a.projects.updateProject(a.projectId, a.sortOrder, a.fatherId, a.status, a.isOpen, name, description, a.graphColor, a.userIcon);
		} else {
			long id = a.projects.insertProject(a.sortOrder, a.fatherId, a.status, a.isOpen, name, description, a.graphColor, a.userIcon);
			if (id <= 0)
				return false;
			a.projectId = id;
		}
		unnamed.EntityRef ref = CloudSync.lookupRecordInfo(a, a.projectId, "projects");
		CloudSync.uploadIfTriggered(a, ProjectsDatabaseAdapter.toXml(a, update ? 2 : 1, AppGlobals.pid, a.sortOrder, a.fatherId, a.status, a.isOpen, name,
				description, a.graphColor, a.userIcon, "", ref.usrtc, ref.xid, AppGlobals.pid));
		AppGlobals.projectsChanged = true;
		DataActivity.returnSaved(a, a.projectId, name);
		return true;
	}

	static Toast getToastContext(ProjectDetailsActivity a) {
		return a.toast;
	}

	static ActionRowTag getSelectedTab(ProjectDetailsActivity a) {
		return a.selectedTab;
	}

	/** 1: the panel's list changed and is saved when the panel is built again. */
	static void setTabsUpdateType(ProjectDetailsActivity a, int type) {
		a.tabsUpdateType = type;
	}

	static void rebuildTabs(ProjectDetailsActivity a) {
		if (a.tabsUpdateType == 1) {
			PreferenceManager.getDefaultSharedPreferences(a).edit().putString("topTabsProjectDetails", AppGlobals.topTabsProjectDetails).apply();
			a.tabsUpdateType = 0;
		}
		GeneralFunctions.fillTopPanel(a, a.panel, AppGlobals.topTabsProjectDetails, new ProjectDetailsTopPanelClickListener(a),
				new ProjectDetailsLongClickListener2(a));
	}

	/**
	 * A long press: on a panel button, the panel's menu (1 add a button, 2 move it back, 3 forward,
	 * 4 remove it, 5 more); elsewhere, the project's menu (a new project under it, delete).
	 */
	static void showMenu(final ProjectDetailsActivity a, View view, int x, int y) {
		ActionMenu menu = new ActionMenu(a, 0);
		if (view.getTag() instanceof ActionRowTag) {
			a.selectedTab = (ActionRowTag) view.getTag();
			GeneralFunctions.addDetailMenuItems(a, menu, a.selectedTab, GeneralFunctions.parseItemList(AppGlobals.topTabsProjectDetails));
			menu.setOnItemClickListener(new ProjectDetailsTabMenuListener(a));
		} else {
			if (a.projectId <= 0)
				return;
			menu.addItem(1, Strings.get(464), R.drawable.menu_add_line);
			menu.addItem(2, Strings.get(463), R.drawable.menu_delete);
			menu.setOnItemClickListener(new ActionsItemListener() {
				@Override
				public void onItemClick(ActionMenu m, int position, int actionId) {
					if (actionId == 1) {
						a.startActivity(DataActivity.detailsIntent(a, 6, 0L, a.projectId));
					} else if (actionId == 2 && DataActivity.deleteElement(a, 6, a.projectId, a.toast)) {
						a.setResult(RESULT_OK);
						a.finish();
					}
				}
			});
		}
		if (x < 0 || y < 0)
			menu.show(250, view);
		else
			menu.showAt(view, x, y);
	}

	static ActionRowTag getPanelButtons(ProjectDetailsActivity a) {
		return new ActionRowTag(3, a.projectId);
	}

	/** The quick actions open a new action: the project is stored first, so the action can name it. */
	static void preparePanel(ProjectDetailsActivity a) {
		if (a.nameEdit.getText().toString().trim().length() > 0)
			store(a);
	}

	static ActionsItemListener getActionListener(final ProjectDetailsActivity a) {
		return new ActionsItemListener() {
			@Override
			public void onItemClick(ActionMenu m, int position, int actionId) {
				GeneralFunctions.openNewAction(a, actionId);
			}
		};
	}
}
