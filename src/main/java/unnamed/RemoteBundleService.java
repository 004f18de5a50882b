/*
 * Binder interface whose one call maps Bundle to Bundle, throwing RemoteException.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteBundleService extends IInterface {
    Bundle callRemote(Bundle bundle) throws RemoteException;
}
