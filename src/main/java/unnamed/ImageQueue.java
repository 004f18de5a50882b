package unnamed;

import android.widget.ImageView;

import java.util.Stack;

/**
 * The images an ImageLoader still has to fetch, newest on top; its thread takes them one by one.
 */
class ImageQueue {
    final ImageLoader owner;
    private final Stack<ImageTask> tasks = new Stack<ImageTask>();

    ImageQueue(ImageLoader owner) {
        this.owner = owner;
    }

    static Stack<ImageTask> tasksOf(ImageQueue queue) {
        return queue.tasks;
    }

    /** Drops the waiting fetches for view: it shows another image now. */
    void cancelPending(ImageView view) {
        synchronized (tasks) {
            for (int i = tasks.size() - 1; i >= 0; i--)
                if (tasks.get(i).imageView == view)
                    tasks.remove(i);
        }
    }
}
