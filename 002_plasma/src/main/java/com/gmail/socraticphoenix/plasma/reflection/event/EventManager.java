/*
 * Finds annotated one-parameter methods by reflection when an object is registered and calls them
 * later for each event. registerListener walks the object's class and superclasses and stores each
 * matching method with its owner. callEvent goes through that list in order, checks each
 * listener's parameter type and the cancelled flag, and rethrows a listener's failure unwrapped.
 */
package com.gmail.socraticphoenix.plasma.reflection.event;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers events synchronously to the {@link EventListener} methods of registered objects, in
 * registration order. A listener receives every event that is an instance of its parameter type.
 */
public class EventManager<E> extends PlasmaObject {
    private Class<E> eventType;
    /**
     * Copy-on-write, so callEvent iterates a snapshot; a listener registered during delivery is
     * not called for the event in progress.
     */
    private List<Listener> listeners;

    public EventManager(Class<E> eventType) {
        this.eventType = eventType;
        this.listeners = new CopyOnWriteArrayList<>();
    }

    public void registerListener(Object listener) {
        Class<?> type = listener.getClass();
        // Stops before Object, so annotated methods declared in superclasses are found as well.
        while (type != null && type != Object.class) {
            for (Method method : type.getDeclaredMethods()) {
                EventListener annotation = method.getAnnotation(EventListener.class);
                // The parameter must be the event type or a subtype. Registering the same object
                // twice adds its methods twice.
                if (annotation != null && method.getParameterCount() == 1 && this.eventType.isAssignableFrom(method.getParameterTypes()[0])) {
                    // Lets private listener methods be called.
                    method.setAccessible(true);
                    this.listeners.add(new Listener(listener, method, annotation.ignoreCanceled()));
                }
            }
            type = type.getSuperclass();
        }
    }

    public void callEvent(E event) {
        for (Listener listener : this.listeners) {
            // A listener for a subtype gets only events of that subtype. The cancelled flag is
            // read again before each listener, so an earlier listener that cancels stops later
            // ignoreCanceled ones.
            if (listener.method.getParameterTypes()[0].isInstance(event) && !(listener.ignoreCanceled && event instanceof CancellableEvent && ((CancellableEvent) event).isCancelled())) {
                try {
                    listener.method.invoke(listener.owner, event);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    // Rethrows the listener's own unchecked exception or error directly and wraps
                    // a checked one. Either way, the listeners after it are not called.
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    } else if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new IllegalStateException(cause);
                }
            }
        }
    }

    private static class Listener {
        private Object owner;
        private Method method;
        private boolean ignoreCanceled;

        private Listener(Object owner, Method method, boolean ignoreCanceled) {
            this.owner = owner;
            this.method = method;
            this.ignoreCanceled = ignoreCanceled;
        }
    }

}
