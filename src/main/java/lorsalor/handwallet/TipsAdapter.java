/*
 * Adapts a list of TextRecord tips to rows of the tips_row layout, reusing recycled row views.
 * Each row's look follows the record's type: type 1 rows get a normal title and all others a bold
 * one, and type 3 rows get a light grey background and cannot be tapped.
 */
package lorsalor.handwallet;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.TextRecord;

/**
 * Rows of a tips list (TextRecord): a tip shows its icon, title and text; a heading (type 3) its
 * title alone; a link to a list (5, 8) and the back row (6, 7) their title with an arrow.
 */
class TipsAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList items;

    TipsAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    public int getCount() {
        // A null list shows as empty, but getItem and the other methods assume a non-null one.
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headings are the only disabled rows, so the list never passes a tap on them to the click
        // listener.
        return ((TextRecord) items.get(position)).type != 3;
    }

    public View getView(int position, View view, ViewGroup parent) {
        if (view == null)
            view = activity.getLayoutInflater().inflate(R.layout.tips_row, parent, false);
        TextRecord tip = (TextRecord) items.get(position);
        ImageView icon = (ImageView) view.findViewById(R.id.tips_row_icon);
        TextView title = (TextView) view.findViewById(R.id.tips_row_title);
        TextView text = (TextView) view.findViewById(R.id.tips_row_text);
        String name = tip.title == null ? "" : tip.title;
        if (tip.type == 5 || tip.type == 8)
            name = name + " \u203a";
        else if (tip.type == 6 || tip.type == 7)
            name = "\u2039 " + name;
        title.setText(name);
        title.setTypeface(null, tip.type == 1 ? Typeface.NORMAL : Typeface.BOLD);
        view.setBackgroundColor(tip.type == 3 ? Color.LTGRAY : Color.TRANSPARENT);
        if (tip.second != null && tip.second.length() > 0) {
            // The second text is rendered as HTML, so newlines become <br> first; otherwise HTML
            // rendering would collapse them into spaces.
            text.setText(Html.fromHtml(tip.second.replace("\n", "<br>")));
            text.setVisibility(View.VISIBLE);
        } else {
            text.setVisibility(View.GONE);
        }
        // width holds a drawable resource id here; zero means no icon and hides the image view.
        if (tip.width != 0) {
            icon.setImageResource(tip.width);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        return view;
    }
}
