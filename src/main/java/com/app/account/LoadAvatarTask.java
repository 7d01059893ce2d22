/*
 * Decodes an avatar image file off the UI thread and shows it in the given view when done. The
 * bitmap is stored in the owner's avatarCache under the file path, the key UserManager.showAvatar
 * looks up for avatarFile.
 */
package com.app.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class LoadAvatarTask extends AsyncTask {
	private String path;
	private ImageView view;

    final UserManager owner;
	public LoadAvatarTask(UserManager owner,String path, ImageView view){
		this.owner = owner;
		this.path = path;
		this.view = view;
	}

    protected Bitmap decodeInBackground(Void... params) {
		Bitmap bm = BitmapFactory.decodeFile(path);
		return bm;
	}
	

    protected void applyBitmap(Bitmap bm) {
		// decodeFile yields null for an unreadable file; then the view and the cache are left
		// unchanged.
		if (bm != null) {
			UserManager.showBitmap(view, bm);
            owner.avatarCache.put(path, new WeakReference(bm));
		}
	}


    protected Object doInBackground(Object[] params) {
        return decodeInBackground();
    }

    protected void onPostExecute(Object result) {
        applyBitmap((Bitmap) result);
    }

}
