/*
 * Runnable that puts a bitmap into an ImageView and falls back to the ImageLoader's placeholder
 * resource when the bitmap is null. It touches a view, so it must run on the UI thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class BitmapSetter implements Runnable
{
    ImageView imageView;
    Bitmap bitmap;
    final ImageLoader holder;

    public BitmapSetter(ImageLoader holder, Bitmap bitmap, ImageView imageView)
    {
        this.holder = holder;
        this.bitmap = bitmap;
        this.imageView = imageView;
    }

    public void run()
    {
        if (bitmap != null)
        {
            imageView.setImageBitmap(bitmap);
        }
        else
        {
            imageView.setImageResource(holder.placeholderResId);
        }
    }
}
