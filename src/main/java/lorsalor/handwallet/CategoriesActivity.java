/*
 * A DataActivity that runs categoriesPressed(null) on every resume, after super.onResume.
 */
package lorsalor.handwallet;

public class CategoriesActivity extends DataActivity {
	@Override
	public void onResume() {
		super.onResume();
		categoriesPressed(null);
	}
}
