/*
 * Observable whose publish sets the changed flag and notifies all its observers without an
 * argument.
 */
package com.lorsalin.observable;

import java.util.Observable;

public class RefreshNotifier extends Observable {

    public void publish() {
        setChanged();
        notifyObservers();
    }
}
