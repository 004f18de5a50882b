package lorsalor.handwallet;

import android.app.Application;
import android.os.AsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.AppGlobals;
import unnamed.DataReset;

/**
 * The application of every test (robolectric.properties). Robolectric gives each test fresh files
 * and settings, but the app's static state lives on in its class: AppGlobals goes back to the
 * values it had before the first test, and the databases the previous test opened are dropped.
 */
public class TestApplication extends Application {
    private static Map<Field, Object> initial;

    @Override
    public void onCreate() {
        super.onCreate();
        // The earlier tests' background loops (DataSyncTask runs for the process's life) stop, each keeping its pool thread.
        unnamed.BackgroundSleepShadow.nextTest();
        ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).setMaximumPoolSize(Integer.MAX_VALUE);
        try {
            if (initial == null) {
                initial = new HashMap<>();
                for (Field f : AppGlobals.class.getDeclaredFields())
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()))
                        initial.put(f, copy(f.get(null)));
            } else {
                for (Map.Entry<Field, Object> e : initial.entrySet())
                    e.getKey().set(null, copy(e.getValue()));
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        DataReset.reset();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object copy(Object v) throws ReflectiveOperationException {
        if (v == null)
            return null;
        if (v.getClass().isArray()) {
            int n = java.lang.reflect.Array.getLength(v);
            Object c = java.lang.reflect.Array.newInstance(v.getClass().getComponentType(), n);
            System.arraycopy(v, 0, c, 0, n);
            return c;
        }
        if (v instanceof ArrayList)
            return new ArrayList((ArrayList) v);
        if (v instanceof HashMap)
            return new HashMap((HashMap) v);
        return v;
    }
}
