package lorsalor.handwallet.info;

/**
 * The details of a category (started with its "_id"; written in its own issue, the actions list
 * names it).
 */
public class CategoryDetailsActivity extends android.app.Activity {
}
