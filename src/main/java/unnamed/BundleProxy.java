/*
 * Sends a Bundle across a binder and returns the Bundle the remote side replies with, using
 * RemoteProxyBase for the transaction and ParcelCodec for the encoding.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class BundleProxy extends RemoteProxyBase implements RemoteBundleService {

    BundleProxy(IBinder remote) {
        super(remote);
    }

    @Override
    public final Bundle callRemote(Bundle args) throws RemoteException {
        Parcel data = obtainRequest();
        ParcelCodec.write(data, args);
        Parcel reply = transactAndReadReply(data);
        Bundle result = (Bundle) ParcelCodec.read(reply, Bundle.CREATOR);
        // The reply parcel is recycled only after the result has been read out of it.
        reply.recycle();
        return result;
    }
}
