/*
 * ArrayAdapter that builds each row as ArrayAdapter normally does, then sets the text color of the
 * row's rowtext view to the app-wide AppGlobals.textColor.
 */
package lorsalor.handwallet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import unnamed.AppGlobals;

class ExplorerFolderAdapter extends ArrayAdapter {
    private final AndroidExplorerFolder folder;

    ExplorerFolderAdapter(AndroidExplorerFolder folder, Context context, int resource, List objects) {
        super(context, resource, objects);
        this.folder = folder;
    }

    ExplorerFolderAdapter(AndroidExplorer explorer, Context context, int resource, List objects) {
        // Delegates to the folder constructor with a null folder.
        this((AndroidExplorerFolder) null, context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The super call keeps ArrayAdapter's view reuse and text binding. Only the color is
        // changed afterwards, and a row without a rowtext view is returned as it is.
        View view = super.getView(position, convertView, parent);
        TextView textView = (TextView) view.findViewById(R.id.rowtext);
        if (textView != null) {
            textView.setTextColor(AppGlobals.textColor);
        }
        return view;
    }
}
