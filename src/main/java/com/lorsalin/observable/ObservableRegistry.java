/*
 * Process-wide registry that hands out one shared Observable instance per class, creating each one
 * lazily by reflection on first request. getInstance builds the singleton under a lock, and
 * getObservable looks up or creates the instance keyed by the hash of the class name.
 * clearObservables detaches every observer and drops all instances, so the next getObservable call
 * for a class returns a new object that needs its observers added again.
 */
package com.lorsalin.observable;

import android.util.SparseArray;

import java.util.Observable;

public class ObservableRegistry {
    private static ObservableRegistry instance;

    /**
     * Maps the hashCode of a class's getName() to that class's single Observable instance.
     */
    private final SparseArray observables;

    private ObservableRegistry() {
        observables = new SparseArray();
    }

    public static ObservableRegistry getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    /**
     * Calls the class's no-arg constructor and caches the result; if instantiation or access
     * fails, null is returned and nothing is cached, so a later call tries again. The class must
     * extend Observable, or the cast throws a ClassCastException that is not caught here.
     */
    private Observable createObservable(Class observableClazz) {
        Observable observable = null;
        try {
            observable = (Observable)observableClazz.newInstance();
            if (observable != null) {
                observables.put(observableClazz.getName().hashCode(), observable);
            }
        } catch (InstantiationException e) {
            observable = null;
        } catch (IllegalAccessException e) {
            observable = null;
        }
        return observable;
    }

    /**
     * Rechecks instance while holding the class lock, so two threads that both pass getInstance's
     * unlocked null check still create only one registry.
     */
    private static synchronized ObservableRegistry createInstance() {
        if (instance == null) {
            instance = new ObservableRegistry();
        }
        return instance;
    }

    /**
     * Returns the cached instance for the class, or creates and caches one; for example, two calls
     * with TitleNotifier.class return the same object until clearObservables runs.
     */
    public synchronized Observable getObservable(Class observableClazz) {
        Observable observable = (Observable)observables.get(observableClazz.getName().hashCode());
        if (observable == null) {
            observable = createObservable(observableClazz);
        }
        return observable == null ? null : observable;
    }


    /**
     * Observers are removed before the map is cleared, so a caller still holding an old instance
     * no longer reaches them when it publishes.
     */
    public synchronized void clearObservables() {
        if (observables != null) {
            int count = observables.size();
            for (int i = 0; i < count; i++) {
                Observable observable = (Observable)observables.valueAt(i);
                if (observable != null) {
                    observable.deleteObservers();
                }
            }
            observables.clear();
        }
    }
}
