/*
 * Single shared account manager. UI code calls its methods, each starting one of the BaseTask
 * subclasses with this manager as owner, and results come back through a ResultCallback.
 * updateUser is the common step where tasks store the user, notify Observable observers and post a
 * cart refresh. It also keeps a weak avatar bitmap cache used by showAvatar and LoadAvatarTask,
 * plus static helpers that validate input, show error toasts and open the login screen.
 */
package com.app.account;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.as.treasure.snatch.shop.R;
import com.data.repository.AvatarUploadRequest;
import com.lorsalin.shop.address.ReceiverInfo;
import com.ui.user.LoginActivity;
import com.ui.view.BorderedCircleDrawable;
import com.util.ImageLoader;
import com.util.UiHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class UserManager extends Observable{
	/**
	 * Created eagerly; the private constructor leaves getInstance as the only access.
	 */
	private static UserManager instance=new UserManager();
	
	/**
	 * Keys are avatar ids or file paths and values are WeakReferences to Bitmaps, so an entry can
	 * be collected and then reads as missing.
	 */
	Map avatarCache=new HashMap();
	private UserManager(){
	}
	
	/**
	 * A null userInfo stands for signed out, as LogoutTask and VerifyTokenCallback pass it.
	 * Observers are notified synchronously on the calling thread, which is the worker thread when
	 * a task calls this.
	 */
	public void updateUser(Context context,UserInfo userInfo){
		SessionStore.saveUser(context,userInfo);
		// Without setChanged, notifyObservers would skip every observer.
		setChanged();
		notifyObservers();
		UiHelper.post(new CartClearRunnable(this, context));
	}
	
	public void refreshUser(Context context,ResultCallback callback){
		// No dialog is shown; the same context serves both the dialog and the session lookup.
		new RefreshUserTask(this,context,false,callback,context).execute();
	}
	public void requestAuthCode(Context context,String phone,String scene,ResultCallback callback){
		new PasswordChangeTask(this,context,false,callback,phone,scene).execute();
	}
	public void verifyAuthCode(Context context,String phone,String code,ResultCallback callback){
		new PasswordResetTask(this,context,false,callback,phone,code).execute();
	}
	public static UserManager getInstance(){
		return instance;
	}
	
	/**
	 * Returns null both when the key was never cached and when the bitmap has been collected.
	 */
	private Bitmap getCachedBitmap(String key){
		WeakReference ref=(WeakReference)avatarCache.get(key);
		if(ref!=null){
			return (Bitmap)ref.get();
		}
		return null;
	}
	/**
	 * Preference order: no user gives the default image. Next comes a non-empty avatarId, shown
	 * from the cache or through ImageLoader. Then avatarFile, shown from the cache or through a
	 * LoadAvatarTask that decodes and caches it. Otherwise the default image is shown. For
	 * example, an empty avatarId with avatarFile set takes the file branch.
	 */
	public void showAvatar(ImageView iv,UserInfo userInfo){
		if(iv!=null){
			if(userInfo==null){
				iv.setImageDrawable(iv.getContext().getResources().getDrawable(R.drawable.default_avatar));
			}else if(!TextUtils.isEmpty(userInfo.avatarId)){
				Bitmap bm=getCachedBitmap(userInfo.avatarId);
				if(bm!=null){
					showBitmap(iv,bm);
				}else{
					ImageLoader.loadAvatar(iv.getContext(),iv, userInfo.avatarId);
				}
			}else if(!TextUtils.isEmpty(userInfo.avatarFile)){
				Bitmap bm=getCachedBitmap(userInfo.avatarFile);
				if(bm!=null){
					showBitmap(iv,bm);
				}else{
					new LoadAvatarTask(this,userInfo.avatarFile,iv).execute();
				}
            }else {
				iv.setImageDrawable(iv.getContext().getResources().getDrawable(R.drawable.default_avatar));
            }
		}
	}
	
	/**
	 * Falls back from nickname to phone; if both are empty, the view keeps its text.
	 */
	public void showNickname(TextView tv,UserInfo userInfo){
		if(tv!=null&&userInfo!=null){
			if(!TextUtils.isEmpty(userInfo.nickName)){
				tv.setText(userInfo.nickName);
			}else if(!TextUtils.isEmpty(userInfo.phone)){
				tv.setText(userInfo.phone);
			}
		}
	}
	/**
	 * A phone is valid only when it is non-empty, exactly phone_number_length long and starts with
	 * "1"; a failure shows a toast before returning false.
	 */
	public static boolean isValidPhone(Context context,String phone){
		int phoneNumLength= context.getResources().getInteger(R.integer.phone_number_length);
        if (!TextUtils.isEmpty(phone) && (phone.length() == phoneNumLength) && phone.startsWith("1")) {
            return true;
        }else{
        	Toast.makeText(context, R.string.invalid_phone, Toast.LENGTH_SHORT).show();
        }
        return false;
	}

	/**
	 * Called by BaseTask on an unauthorized reply; the posted runnable logs out and sends the user
	 * to the login screen.
	 */
	public static void verifyToken(final Context context) {
		UiHelper.post(new VerifyTokenRunnable(context));
	}

    /**
     * Length 6 to 20 inclusive: "abc12" fails with a toast, while "abc123" passes.
     */
    public static boolean isValidPassword(Context context, String password) {
        if (!TextUtils.isEmpty(password) && password.length() >= 6 && password.length()<=20) {
            return true;
        } else {
            Toast.makeText(context, R.string.invalid_password, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Only checks that the code is non-empty.
     */
    public static boolean isValidCode(Context context,String code) {
        if (!TextUtils.isEmpty(code)) {
        	return true;
        }else{
        	Toast.makeText(context, R.string.code_error, Toast.LENGTH_SHORT).show();
        }
        return false;
	}

    /**
     * Null bitmaps and empty keys are ignored; an existing entry under the same key is replaced.
     */
    public void cacheBitmap(String key, Bitmap bm) {
        if (!TextUtils.isEmpty(key) && bm != null) {
            avatarCache.put(key, new WeakReference(bm));
        }
    }
    
    // Package-private so that LoadAvatarTask can display the decoded avatar
    static void showBitmap(ImageView iv, Bitmap bm) {
		Resources res = iv.getResources();
		iv.setImageDrawable(new BorderedCircleDrawable(res, bm));
	}
    
    /**
     * With a null callback BaseTask skips reporting, but a successful refresh still stores the
     * user.
     */
    public void reloadUser(final Context context){
    	refreshUser(context,null);
    }
	public void logoutWithCallback(Context context, ResultCallback callback) {
		new LogoutTask(this, context, true, callback).execute();
	}
	
	public static void showError(Context context, int error, int defMsg) {
		showErrorCode(context, error, R.string.network_error, defMsg);
	}
	/**
	 * Codes 101 to 104 pick a fixed message whatever the network state. Any other code keeps
	 * defMsg unless no network is connected; then networkMsg is shown, so 500 while offline shows
	 * networkMsg.
	 */
	public static void showErrorCode(Context context, int error, int networkMsg, int defMsg){
		if (error == 101){
			defMsg = R.string.user_not_exist;
		}else if (error == 102){
			defMsg = R.string.password_error;
		}else if(error == 103){
			defMsg = R.string.code_error;
		}else if(error == 104){
			defMsg = R.string.phone_has_registed;
		}else{
		    // getActiveNetworkInfo returns null when there is no active network, which counts as
		    // offline here.
		    ConnectivityManager cm=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo netWorkInfo=cm.getActiveNetworkInfo();
		    if(netWorkInfo==null||!netWorkInfo.isConnected()){
		    	defMsg=networkMsg;
		    }
		}
		Toast.makeText(context, defMsg, Toast.LENGTH_SHORT).show();
	}

    public static void openLogin(Context context) {
        try {
            Intent intent = new Intent(context, LoginActivity.class);
            // NEW_TASK lets this start from a non-Activity context; launch errors are printed, not
            // thrown.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();        }
    }

    public void registerAndLogin(Context context,String phone,String password, String captcha,String inviterId,ResultCallback callback) {
        new RegisterTask(this,context, phone,password,captcha,inviterId,true, callback).execute();
    }

	public void resetPassword(Context context, String phone, String password,
			String code, ResultCallback callback) {
		// Arguments are passed on in phone, code, password order, which differs from this method's
		// own parameter order.
		new LoginWithCodeTask(this, context, phone,code, password, true, callback).execute();
	}

	public void updateProfile(Context context,
			AvatarUploadRequest request, ResultCallback callback) {
		new FetchRequestTask(this, context, true, callback, request).execute();
	}

	public void deleteAddress(Context context, ReceiverInfo receiver,
			ResultCallback callback) {
		// Runs SubmitAddressTask, which calls ShopApi.removeReceipt.
		new SubmitAddressTask(this, context, true, receiver, callback).execute();
	}

	public void addAddress(Context context, ReceiverInfo receiver,
			ResultCallback callback) {
		// Runs UpdateAddressTask, which calls ShopApi.submitReceipt.
		new UpdateAddressTask(this,context, true,receiver, callback).execute();
	}

	public void confirmOrder(Context context,  String orderId,
			ResultCallback callback) {
		// No progress dialog is shown for this request.
		new KeyFetchTask(this, context, false, callback, orderId).execute();
	}

	public void submitOrderAddress(Context context, String orderId, ReceiverInfo receiver,
			ResultCallback callback) {
		new DetailLoadTask(this, context, true, orderId,receiver, callback).execute();

	}

	public void login(Context context, String phone, String password,
			ResultCallback callback) {
		new LoginTask(this, context, phone, password, true, callback).execute();
	}

	public void modifyAddress(Context context, ReceiverInfo receiver,
			ResultCallback callback) {
		// Runs DeleteAddressTask, which calls ShopApi.modifyReceipt.
		new DeleteAddressTask(this, context, true, receiver, callback).execute();

	}
}
