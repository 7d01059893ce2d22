/*
 * Observable with public index and count fields; publish notifies observers, which read those
 * fields from the notifier itself.
 */
package com.lorsalin.observable;

import java.util.Observable;

public class SelectionNotifier extends Observable {
    public int index;
    public int count;

    public void publish() {
        setChanged();
        notifyObservers();
    }
}
