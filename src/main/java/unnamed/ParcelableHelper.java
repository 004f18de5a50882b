/*
 * Wraps a ParcelableSource in a SourceCreator to give a Parcelable.Creator for it.
 */
package unnamed;

import android.os.Parcelable;

class ParcelableHelper {
    static Parcelable.Creator creatorFor(final ParcelableSource parcelableSource) {
        return new SourceCreator(parcelableSource);
    }
}
