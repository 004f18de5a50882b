package lorsalor.handwallet;

import android.os.Binder;

/** The binder a bound client of the app's services gets. */
class ServiceBinder extends Binder {
}
