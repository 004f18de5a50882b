/*
 * Bundles an ImageLoader, a string key and an ImageView into one object, all set in the
 * constructor.
 */
package unnamed;

import android.widget.ImageView;

class ImageTask {
    final ImageLoader owner;
    public String key;
    public ImageView imageView;

    public ImageTask(ImageLoader imageLoader, String str, ImageView imageView) {
        this.owner = imageLoader;
        this.key = str;
        this.imageView = imageView;
    }
}
