package lorsalor.handwallet.info;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import unnamed.PersonsAdapter;
import unnamed.Strings;

/**
 * The details of a person ("_id"; none or 0 for a new one under "fatherID"): name, description
 * and the person it stands under (its button holds a TagItem; a tap picks another in the persons'
 * tree). A long press on the screen offers a new person under this one and delete (AccessChecks:
 * a person that actions use stays); a long press on the title offers the quick actions (a new
 * expense, income or transfer), the person being saved first so the action can name it.
 */
public class PersonDetailsActivity extends Activity {

	private Toast toast;
	private PersonsAdapter persons;
	private long personId;
	private long fatherId;
	private short status = 1, isOpen = 1;
	private long sortOrder, graphColor;
	private byte[] userIcon;
	private EditText nameEdit, descriptionEdit;
	private Button parentButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Strings.load(false, this);
		toast = GeneralFunctions.makeToast(this);
		setContentView(R.layout.person_details);
		GeneralFunctions.openDatabases(this);
		persons = AppGlobals.personsAdapter;
		fatherId = getIntent().getLongExtra("fatherID", 0L);
		nameEdit = (EditText) findViewById(R.id.person_name);
		descriptionEdit = (EditText) findViewById(R.id.person_description);
		parentButton = (Button) findViewById(R.id.person_parent);
		long id = getIntent().getLongExtra("_id", 0L);
		Cursor c = id > 0 ? persons.fetchPersonById(id) : null;
		if (c != null) {
			if (!c.isAfterLast()) {
				personId = id;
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
		TextView title = (TextView) findViewById(R.id.person_title);
		title.setText(Strings.get(444));
		title.setOnLongClickListener(new PersonDetailsLongClickListener(this));
		parentButton.setOnClickListener(new PersonDetailsClickListener(this));
		refreshParent();
		View root = findViewById(R.id.person_root);
		root.setOnTouchListener(new PersonDetailsTouchListener(this, new GestureDetector(this, new PersonDetailsGestureListener(this))));
		HWButton confirm = (HWButton) findViewById(R.id.details_button_confirm);
		HWButton cancel = (HWButton) findViewById(R.id.details_button_cancel);
		GeneralFunctions.setupDialogButtons(confirm, cancel, null);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (store(PersonDetailsActivity.this))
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
		parentButton.setTag(new TagItem(2, fatherId));
		parentButton.setText(fatherId > 0 ? persons.findNameById(fatherId) : "-");
	}

	/** A tag button: picks another element of its tree (type 2 the persons) as the parent. */
	static void openTag(PersonDetailsActivity a, int type, long value) {
		GeneralFunctions.openTreePicker(a, type, value, type);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
			long parent = data.getLongExtra("nodeID", 0L);
			// The person itself, or one below it, cannot be its parent.
			if (personId == 0 || parent == 0 || persons.fetchShortField(personId, parent) != 1) {
				fatherId = parent;
				refreshParent();
			}
		}
	}

	/** Stores the person (a new one is inserted); false when the name is empty or another person's. */
	static boolean store(PersonDetailsActivity a) {
		String name = a.nameEdit.getText().toString().trim();
		String oldName = a.personId > 0 ? a.persons.findNameById(a.personId) : null;
		if (name.length() == 0 || (!name.equals(oldName) && a.persons.existsPersonName(name))) {
			a.nameEdit.requestFocus();
			return false;
		}
		String description = a.descriptionEdit.getText().toString();
		boolean update = a.personId > 0;
		if (update) {
			a.persons.updatePerson(a.personId, a.sortOrder, a.fatherId, a.status, a.isOpen, name, description, a.graphColor, a.userIcon);
		} else {
			long id = a.persons.insertPerson(a.sortOrder, a.fatherId, a.status, a.isOpen, name, description, a.graphColor, a.userIcon);
			if (id <= 0)
				return false;
			a.personId = id;
		}
		unnamed.EntityRef ref = CloudSync.lookupRecordInfo(a, a.personId, "persons");
		CloudSync.uploadIfTriggered(a, PersonsAdapter.buildPersonXml(a, update ? 2 : 1, a.personId, a.sortOrder, a.fatherId, a.status, a.isOpen, name,
				description, a.graphColor, a.userIcon, "", ref.usrtc, ref.xid, AppGlobals.pid));
		AppGlobals.personsChanged = true;
		DataActivity.returnSaved(a, a.personId, name);
		return true;
	}

	static long getPersonId(PersonDetailsActivity a) {
		return a.personId;
	}

	/** The long-press menu of the person: 1 a new person under it, 2 delete. */
	static void showRowMenu(final PersonDetailsActivity a, final long id, int x, int y) {
		if (id <= 0)
			return;
		ActionMenu menu = new ActionMenu(a, 0);
		menu.addItem(1, Strings.get(464), R.drawable.menu_add_line);
		menu.addItem(2, Strings.get(463), R.drawable.menu_delete);
		menu.setOnItemClickListener(new ActionsItemListener() {
			@Override
			public void onItemClick(ActionMenu m, int position, int actionId) {
				if (actionId == 1) {
					a.startActivity(DataActivity.detailsIntent(a, 2, 0L, id));
				} else if (actionId == 2 && DataActivity.deleteElement(a, 2, id, a.toast)) {
					a.setResult(RESULT_OK);
					a.finish();
				}
			}
		});
		menu.showAt(a.findViewById(R.id.person_root), x, y);
	}

	static ActionRowTag getToolbarItems(PersonDetailsActivity a) {
		return new ActionRowTag(2, a.personId);
	}

	/** The quick actions open a new action: the person is stored first, so the action can name it. */
	static void prepareQuickActions(PersonDetailsActivity a) {
		if (a.nameEdit.getText().toString().trim().length() > 0)
			store(a);
	}

	static ActionsItemListener getQuickActionListener(final PersonDetailsActivity a) {
		return new ActionsItemListener() {
			@Override
			public void onItemClick(ActionMenu m, int position, int actionId) {
				GeneralFunctions.openNewAction(a, actionId);
			}
		};
	}
}
