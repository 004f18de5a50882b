package unnamed;

import android.widget.ImageView;

public class ImageViewHolder {
    int retryCount = 0;
    int position = -11;
    boolean visible = true;
    /** What setting the picture gave (below 0: the default picture shows). */
    int result;
    ImageView imageView;

}
