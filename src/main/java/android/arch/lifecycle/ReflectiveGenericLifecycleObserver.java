/*
 * Wraps an arbitrary object and, when told of a lifecycle event, reflectively calls the methods of
 * its class annotated with OnLifecycleEvent. The constructor resolves the class once through a
 * static per-class cache. Building a cache entry resolves the superclass and interfaces first, so
 * inherited handlers are merged before the class's own. Dispatch looks up the calls for the event
 * and for ON_ANY, then invokes each with as many arguments as its recorded call type.
 */
package android.arch.lifecycle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ReflectiveGenericLifecycleObserver implements a_2 {
    /**
     * The wrapped object that every handler Method is invoked on.
     */
    private final Object b;
    private final k c_3;

    ReflectiveGenericLifecycleObserver(Object wrapped) {
        this.b = wrapped;
        // Resolved per class, so instances of the same class share the cached result.
        this.c_3 = a(this.b.getClass());
    }

    @Override
    public void a(LifecycleOwner source, c event) {
        this.a(this.c_3, source, event);
    }

    private void a(k info, LifecycleOwner source, c event) {
        // Calls for the exact event run before the ON_ANY calls; a null list from either lookup is
        // skipped by the next method.
        this.a((List<l>) info.a.get(event), source, event);
        this.a((List<l>) info.a.get(c.ON_ANY), source, event);
    }

    private void a(List<l> calls, LifecycleOwner source, c event) {
        if(calls != null) {
            // Walks from the last entry to the first, so the calls run in reverse list order.
            for(int i = calls.size() - 1; i >= 0; --i) {
                this.a(calls.get(i), source, event);
            }
        }

    }

    private void a(l method, LifecycleOwner source, c event) {
        try {
            // The call type is the argument count set in b: 0 passes nothing, 1 passes the owner,
            // and 2 passes the owner and the event.
            switch(method.a) {
                case 0:
                    method.b.invoke(this.b);
                    break;
                case 1:
                    method.b.invoke(this.b, new Object[]{source});
                    break;
                case 2:
                    method.b.invoke(this.b, new Object[]{source, event});
            }

        } catch (InvocationTargetException ex) {
            // Rethrows with the handler's own exception as the cause rather than the reflection
            // wrapper.
            throw new RuntimeException("Failed to call observer method", ex.getCause());
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    private static k a(Class klass) {
        k existing = ReflectiveGenericLifecycleObserver.a.get(klass);
        return existing != null?existing:b(klass);
    }

    /**
     * A key already mapped to the same value is left alone, and one mapped to a different value is
     * rejected, so one method cannot be bound to two events.
     */
    private static void a(Map<l, c> handlers, l newHandler, c newEvent, Class klass) {
        c event = handlers.get(newHandler);
        if(event != null && newEvent != event) {
            Method method = newHandler.b;
            throw new IllegalArgumentException("Method " + method.getName() + " in " + klass.getName() + " already declared with different @OnLifecycleEvent value: previous" + " value " + event + ", new value " + newEvent);
        } else {
            if(event == null) {
                handlers.put(newHandler, newEvent);
            }

        }
    }

    private static k b(Class klass) {
        Class superclass = klass.getSuperclass();
        HashMap handlerToEvent = new HashMap();
        if(superclass != null) {
            k superInfo = a(superclass);
            if(superInfo != null) {
                // Superclass entries are copied directly, without the conflict check that
                // interface and declared handlers go through.
                handlerToEvent.putAll(superInfo.b);
            }
        }

        Method[] methods = klass.getDeclaredMethods();
        Class[] interfaces = klass.getInterfaces();
        int count = interfaces.length;

        // Inherit the handlers declared by the implemented interfaces
        Map.Entry entry;
        for(int i = 0; i < count; ++i) {
            Class anInterface = interfaces[i];
            Iterator iterator = a(anInterface).b.entrySet().iterator();

            while(iterator.hasNext()) {
                entry = (Map.Entry)iterator.next();
                a(handlerToEvent, (l)entry.getKey(), (c)entry.getValue(), klass);
            }
        }

        count = methods.length;

        for(int i = 0; i < count; ++i) {
            Method method = methods[i];
            OnLifecycleEvent annotation = method.getAnnotation(OnLifecycleEvent.class);
            if(annotation != null) {
                Class[] params = method.getParameterTypes();
                int callType = 0;
                if(params.length > 0) {
                    // The first parameter's type must be LifecycleOwner or a supertype of it, such
                    // as Object.
                    if(!params[0].isAssignableFrom(LifecycleOwner.class)) {
                        throw new IllegalArgumentException("invalid parameter type. Must be one and instanceof LifecycleOwner");
                    }

                    callType = 1;
                }

                c event = annotation.a();
                if(params.length > 1) {
                    if(!params[1].isAssignableFrom(c.class)) {
                        throw new IllegalArgumentException("invalid parameter type. second arg must be an event");
                    }

                    // For example, a method taking (LifecycleOwner, c) annotated ON_ANY gets call
                    // type 2, while the same signature on any other event throws here.
                    if(event != c.ON_ANY) {
                        throw new IllegalArgumentException("Second arg is supported only for ON_ANY value");
                    }

                    callType = 2;
                }

                if(params.length > 2) {
                    throw new IllegalArgumentException("cannot have more than 2 params");
                }

                l reference = new l(callType, method);
                a(handlerToEvent, reference, event, klass);
            }
        }

        k info = new k(handlerToEvent);
        // Stored only after the whole hierarchy has been resolved, so superclasses and interfaces
        // are cached before the class itself.
        a.put(klass, info);
        return info;
    }

    /**
     * Cache of resolved info keyed by class, filled only by b.
     */
    static final Map<Class, k> a = new HashMap();
}
