/*
 * Binder base for a result receiver. A local instance registers itself under the interface
 * descriptor. Incoming transaction 1 is unpacked into an int result code and an optional Bundle
 * and passed to send, which subclasses supply. asInterface gives back the local object when the
 * binder is in this process and a proxy otherwise.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ResultReceiverStub extends Binder implements ResultReceiver {
    public ResultReceiverStub() {
        // Registering here is what lets queryLocalInterface return this object, which asInterface
        // depends on.
        this.attachInterface(this, "android.support.v4.os.IResultReceiver");
    }

    public static ResultReceiver asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            // A local interface of some other type gets a proxy instead of a failing cast.
            return localInterface != null && localInterface instanceof ResultReceiver ? (ResultReceiver)localInterface : new ResultReceiverProxy(binder);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch(code) {
            case 1:
                // enforceInterface throws SecurityException when the caller wrote a different
                // descriptor, so the payload is read only after the check.
                data.enforceInterface("android.support.v4.os.IResultReceiver");
                int resultCode = data.readInt();
                Bundle resultData;
                // A nonzero int marks that a Bundle follows; zero means the sender passed null.
                if (0 != data.readInt()) {
                    resultData = Bundle.CREATOR.createFromParcel(data);
                } else {
                    resultData = null;
                }

                this.send(resultCode, resultData);
                return true;
            case 1598968902:
                // For this code the reply carries only the descriptor string, and returning true
                // marks the transaction as handled.
                reply.writeString("android.support.v4.os.IResultReceiver");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
