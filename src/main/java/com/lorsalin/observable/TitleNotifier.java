/*
 * Observable holding a title that is null until setTitle; callers set it before publish, and
 * observers read it through getTitle.
 */
package com.lorsalin.observable;

import java.util.Observable;

public class TitleNotifier extends Observable {
    private String title = null;

    public void publish() {
        setChanged();
        notifyObservers();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
