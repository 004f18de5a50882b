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
            // A view without a tag does nothing. A tag of another class throws and is only logged.
            ActionRowTag actionRowTag = (ActionRowTag) view.getTag();
            if (actionRowTag != null) {
                // Types 50 to 55 each search the entered text with a different public image search
                // engine. Each URL prefix ends with its query parameter.
                if (actionRowTag.type == 50) {
                    SelectIconFromWebActivity selectIconFromWebActivity = this.activity;
                    SelectIconFromWebActivity.searchImages(selectIconFromWebActivity, SelectIconFromWebActivity.getSearchText(selectIconFromWebActivity), "https://www.google.com/search?tbm=isch&q=");
                } else if (actionRowTag.type == 51) {
                    SelectIconFromWebActivity selectIconFromWebActivity2 = this.activity;
                    SelectIconFromWebActivity.searchImages(selectIconFromWebActivity2, SelectIconFromWebActivity.getSearchText(selectIconFromWebActivity2), "https://www.bing.com/images/search?q=");
                } else if (actionRowTag.type == 52) {
                    SelectIconFromWebActivity selectIconFromWebActivity3 = this.activity;
                    SelectIconFromWebActivity.searchImages(selectIconFromWebActivity3, SelectIconFromWebActivity.getSearchText(selectIconFromWebActivity3), "https://yandex.com/images/search?text=");
                } else if (actionRowTag.type == 53) {
                    SelectIconFromWebActivity selectIconFromWebActivity4 = this.activity;
                    SelectIconFromWebActivity.searchImages(selectIconFromWebActivity4, SelectIconFromWebActivity.getSearchText(selectIconFromWebActivity4), "https://image.baidu.com/search/index?tn=baiduimage&word=");
                } else if (actionRowTag.type == 54) {
                    SelectIconFromWebActivity selectIconFromWebActivity5 = this.activity;
                    SelectIconFromWebActivity.searchImages(selectIconFromWebActivity5, SelectIconFromWebActivity.getSearchText(selectIconFromWebActivity5), "https://pic.sogou.com/pics?query=");
                } else if (actionRowTag.type == 55) {
                    SelectIconFromWebActivity selectIconFromWebActivity6 = this.activity;
                    SelectIconFromWebActivity.searchImages(selectIconFromWebActivity6, SelectIconFromWebActivity.getSearchText(selectIconFromWebActivity6), "https://m.sm.cn/s?q=");
                } else if (actionRowTag.type == 41) {
                    // Type 41 opens combo box 1210 with page 12. This inner catch logs a launch
                    // failure under the same tag before it reaches the outer handler.
                    try {
                        Intent intent = new Intent(this.activity, ComboBox.class);
                        intent.putExtra("comboBoxType", 1210);
                        intent.putExtra("translatePage", 12);
                        this.activity.startActivityForResult(intent, 1210);
                    } catch (Throwable e) {
                        GeneralFunctions.logError2("SelectIconFromWebActivity.topPanelClickListener", e.toString());
                    }
                } else {
                    // Unknown tag types are logged rather than ignored silently.
                    GeneralFunctions.logError2("SelectIconFromWebActivity.topPanelClickListener", "unknown type " + actionRowTag.type);
                }
            }
        } catch (Exception e2) {
            GeneralFunctions.logError2("SelectIconFromWebActivity.topPanelClickListener", e2.toString());
        }
    }
}
