/*
 * Worker thread that loads bitmaps for queued image requests until it is interrupted. It caches
 * each bitmap in the shared AppGlobals map and hands it to its view on the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.HashMap;

class ImageLoaderThread extends Thread {
   final ImageLoader owner;
   ImageLoaderThread(ImageLoader creator) {
      super();
      owner = creator;
   }

   @Override
   public void run() {
      try {
         do {
            // When the queue is empty, the thread waits on the task collection until notified; an
            // interrupt while waiting ends run quietly.
            if(ImageQueue.tasksOf(owner.requestQueue).size() == 0) {
               synchronized(ImageQueue.tasksOf(owner.requestQueue)) {
                  ImageQueue.tasksOf(owner.requestQueue).wait();
               }
            }
            // Checked again, since the wait can end with nothing queued.
            if(ImageQueue.tasksOf(owner.requestQueue).size() != 0) {
               ImageTask task;
               synchronized(ImageQueue.tasksOf(owner.requestQueue)) {
                  task = (ImageTask)ImageQueue.tasksOf(owner.requestQueue).pop();
               }

               Bitmap bitmap = ImageLoader.fetchBitmap(owner, task.key);
               if( AppGlobals.imageCache == null) {
                  AppGlobals.imageCache = new HashMap<>();
               }

               AppGlobals.imageCache.put(task.key, bitmap);
               // The view's context is cast to Activity so the setter can be posted to the UI
               // thread.
               BitmapSetter setter = new BitmapSetter(owner, bitmap, task.imageView);
               ((Activity)task.imageView.getContext()).runOnUiThread(setter);
            }
         } while(!Thread.interrupted());
      } catch (InterruptedException e) {
      }

   }
}
