/*
 * Binder callback interface whose onResult receives a vp result and may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IResultCallback extends IInterface {

    void onResult(vp result) throws RemoteException;
}
