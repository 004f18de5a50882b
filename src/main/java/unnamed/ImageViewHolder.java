package unnamed;

import android.widget.ImageView;

public class ImageViewHolder {
    int retryCount = 0;
    int position = -11;
    boolean visible = true;
    ImageView imageView;

}
