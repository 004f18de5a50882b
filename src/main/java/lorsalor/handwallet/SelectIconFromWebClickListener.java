/*
 * Handles taps on the top panel of the web icon search screen, where the tapped view's
 * ActionRowTag type picks the action. Types 50 to 55 each run searchImages on the activity's
 * current search text, with a different image-search URL prefix. Type 41 opens the ComboBox
 * activity with comboBoxType 1210 and translatePage 12. Any other type is only logged.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.view.View;

import unnamed.ActionRowTag;

class SelectIconFromWebClickListener implements View.OnClickListener {
    final SelectIconFromWebActivity activity;

    SelectIconFromWebClickListener(SelectIconFromWebActivity selectIconFromWebActivity) {
        this.activity = selectIconFromWebActivity;
    }

    @Override
    public void onClick(View view) {
        try {
            // A view without a tag does nothing. A tag of another class throws ClassCastException,
            // which the outer catch logs.
            ActionRowTag actionRowTag = (ActionRowTag) view.getTag();
            if (actionRowTag != null) {
                if (actionRowTag.type == 50) {
                    // Each prefix ends with its query parameter name and an equals sign, ready for
                    // a search term to follow.
                    SelectIconFromWebActivity.searchImages(this.activity, SelectIconFromWebActivity.getSearchText(this.activity), "https://www.google.com/search?tbm=isch&q=");
                } else if (actionRowTag.type == 51) {
                    SelectIconFromWebActivity.searchImages(this.activity, SelectIconFromWebActivity.getSearchText(this.activity), "https://www.bing.com/images/search?q=");
                } else if (actionRowTag.type == 52) {
                    SelectIconFromWebActivity.searchImages(this.activity, SelectIconFromWebActivity.getSearchText(this.activity), "https://yandex.com/images/search?text=");
                } else if (actionRowTag.type == 53) {
                    SelectIconFromWebActivity.searchImages(this.activity, SelectIconFromWebActivity.getSearchText(this.activity), "https://image.baidu.com/search/index?tn=baiduimage&word=");
                } else if (actionRowTag.type == 54) {
                    SelectIconFromWebActivity.searchImages(this.activity, SelectIconFromWebActivity.getSearchText(this.activity), "https://pic.sogou.com/pics?query=");
                } else if (actionRowTag.type == 55) {
                    SelectIconFromWebActivity.searchImages(this.activity, SelectIconFromWebActivity.getSearchText(this.activity), "https://m.sm.cn/s?q=");
                } else if (actionRowTag.type == 41) {
                    try {
                        Intent intent = new Intent(this.activity, ComboBox.class);
                        intent.putExtra("comboBoxType", 1210);
                        // The request code matches the combo type, 1210, so the result can be
                        // matched. A launch failure is logged here and leaves the screen
                        // unchanged.
                        intent.putExtra("translatePage", 12);
                        this.activity.startActivityForResult(intent, 1210);
                    } catch (Throwable e) {
                        GeneralFunctions.logError2("SelectIconFromWebActivity.topPanelClickListener", e.toString());
                    }
                } else {
                    // The log message includes the unrecognised type number to help trace the
                    // tapped view.
                    GeneralFunctions.logError2("SelectIconFromWebActivity.topPanelClickListener", "unknown type " + actionRowTag.type);
                }
            }
        } catch (Exception e) {
            GeneralFunctions.logError2("SelectIconFromWebActivity.topPanelClickListener", e.toString());
        }
    }
}
