package unnamed;

import android.support.v4.app.Fragment;

/**
 * API for performing a set of fragment operations.
 * 
 */
public abstract class FragmentTransactionOps {
        /**
         * Adds a fragment under the given tag.
         */
        public abstract FragmentTransactionOps add(Fragment fragment, String tag);

        /**
         * Remove an existing fragment.
         * @param fragment The fragment to be removed.
         * @return Returns the same FragmentTransaction instance.
         */
        public abstract FragmentTransactionOps remove(Fragment fragment);

        /**
         * Commit the transaction, allowing state loss.
         */
        public abstract int commitAllowingStateLoss();

        /**
         * Commit the transaction.
         */
        public abstract int commit();

        /**
         * Shows a Fragment.
         */
        public abstract FragmentTransactionOps show(Fragment fragment);

		/**
		 * Overload of add that also takes an int id. Add, remove and show return the transaction,
		 * so calls can be chained before a commit.
		 */
		public abstract FragmentTransactionOps add(int id, Fragment fragment, String filter);
}
