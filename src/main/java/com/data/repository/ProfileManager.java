/*
 * Single shared observable for the member profile. refresh starts a LoadTask, which later calls
 * setProfile; setProfile stores the value and notifies every registered observer.
 */
package com.data.repository;

import android.content.Context;

import com.app.account.CategoryList;

import java.util.Observable;

public class ProfileManager extends Observable {

    private static ProfileManager instance = new ProfileManager();

    public static ProfileManager getInstance() {
        return instance;
    }

    private ProfileManager() {
    }

    private LoadTask task;
    public void refresh(Context context) {
        // A cancelled AsyncTask does not run onPostExecute, so only the newest load can set the
        // profile.
        if (task != null) {
            task.cancel(true);
        }
        task = new LoadTask(this, context);
        task.execute();
    }

    private CategoryList profile;
    public void setProfile(CategoryList profile) {
        this.profile = profile;
        // Observable.notifyObservers does nothing unless the changed flag is set first.
        this.setChanged();
        this.notifyObservers();
    }

    public CategoryList getProfile() {
        return profile;
    }
}
