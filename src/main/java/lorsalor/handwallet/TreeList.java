/*
 * Builds a flat list of a tree's nodes by walking it depth first from the root (parent 0) through
 * the chosen database adapter. The parallel ids and names lists stay aligned with the shown rows,
 * so a row position maps straight to its node. onCreate opens the adapter before the walk; a tap,
 * or a long press routed through TreeListLongClickListener to onItemLongPress, returns the row's
 * node and finishes.
 */
package lorsalor.handwallet;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.AbstractDatabaseAdapter;
import unnamed.CategoryDatabaseAdapter;
import unnamed.PersonsAdapter;
import unnamed.ProjectsDatabaseAdapter;
import unnamed.Strings;
import unnamed.VendorsAdapter;

/**
 * Picks one node of a tree ("treeType": 1 categories, 2 persons, 3 projects, 4 payees), shown
 * indented under its parent, the current one ("nodeID") marked. A tap picks the node with all
 * below it, a long press the node alone; with "allowRootAll" a first row picks everything (node 0).
 * Returns "treeType", "nodeID", "selectedValue" (the name) and
 * "allowSelectWithoutSubCategories" (true for the node alone).
 */
public class TreeList extends ListActivity {

	private int treeType;
	private long nodeId;
	private boolean allowRootAll;
	private AbstractDatabaseAdapter tree;
	/**
	 * ids, names and the adapter's rows keep the same length and order; the optional "*" row takes
	 * index 0 with id 0 and an empty name.
	 */
	private final ArrayList<Long> ids = new ArrayList<Long>();
	private final ArrayList<String> names = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Strings.load(false, this);
		setContentView(R.layout.tree_picker);
		Intent intent = getIntent();
		treeType = intent.getIntExtra("treeType", 1);
		nodeId = intent.getLongExtra("nodeID", 0);
		allowRootAll = intent.getBooleanExtra("allowRootAll", false);
		// The title string id follows the tree type; any type other than 2, 3 or 4 falls back to
		// the categories choice.
		int title = treeType == 2 ? 444 : treeType == 3 ? 445 : treeType == 4 ? 446 : 443;
		((TextView) findViewById(R.id.tree_picker_title)).setText(Strings.get(title));
		if (treeType == 2)
			tree = new PersonsAdapter(this);
		else if (treeType == 3)
			tree = new ProjectsDatabaseAdapter(this);
		else if (treeType == 4)
			tree = new VendorsAdapter(this);
		else
			tree = new CategoryDatabaseAdapter(this);
		tree.open();

		ArrayList<String> rows = new ArrayList<String>();
		if (allowRootAll) {
			ids.add(0L);
			names.add("");
			rows.add("*");
		}
		addChildren(0, 0, rows);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		getListView().setOnItemLongClickListener(new TreeListLongClickListener(this));
		// Scrolls to the current node if it was listed; nodeId 0 with allowRootAll selects the "*"
		// row.
		int current = ids.indexOf(nodeId);
		if (current >= 0)
			getListView().setSelection(current);
	}

	private void addChildren(long parentId, int depth, ArrayList<String> rows) {
		Cursor c = tree.fetchAllElementsIncludingNamesForActionsFilterWithFatherID(parentId);
		if (c == null)
			return;
		ArrayList<Long> children = new ArrayList<Long>();
		// The children are read and the cursor closed before recursing, so only one cursor is open
		// at a time.
		try {
			if (c.moveToFirst()) {
				do {
					children.add(c.getLong(0));
				} while (c.moveToNext());
			}
		} finally {
			c.close();
		}
		StringBuilder indent = new StringBuilder();
		for (int i = 0; i < depth; i++)
			indent.append("    ");
		for (Long child : children) {
			// A node already listed is skipped, which also stops the walk from looping if a node
			// points back to an ancestor.
			if (ids.contains(child))
				continue;
			String name = nameOf(child);
			ids.add(child);
			names.add(name);
			// Example: the current node at depth 2 shows as eight spaces, a check mark and its
			// name.
			rows.add(indent + (child == nodeId ? "\u2713 " : "") + name);
			addChildren(child, depth + 1, rows);
		}
	}

	private String nameOf(long id) {
		String name = null;
		if (tree instanceof CategoryDatabaseAdapter)
			name = ((CategoryDatabaseAdapter) tree).getName(id);
		else if (tree instanceof PersonsAdapter)
			name = ((PersonsAdapter) tree).getName(id);
		else if (tree instanceof ProjectsDatabaseAdapter)
			name = ((ProjectsDatabaseAdapter) tree).getName(id);
		else if (tree instanceof VendorsAdapter)
			name = ((VendorsAdapter) tree).getName(id);
		// A missing name is shown and returned as an empty string.
		return name == null ? "" : name;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		pick(position, false);
	}

	private void pick(int position, boolean alone) {
		Intent result = new Intent();
		result.putExtra("treeType", treeType);
		result.putExtra("nodeID", ids.get(position));
		result.putExtra("selectedValue", names.get(position));
		result.putExtra("allowSelectWithoutSubCategories", alone);
		setResult(RESULT_OK, result);
		finish();
	}

	static void onItemLongPress(TreeList t, int position) {
		t.pick(position, true);
	}
}
