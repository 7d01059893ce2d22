/*
 * Keeps message-related timestamps as longs in the private 'message_config' SharedPreferences, and
 * keeps notification data in a file under the app's files directory. Each getter returns 0 when
 * its key was never written, and MessageUtil treats 0 as an event that has not happened.
 * refreshRecords and recordFirstLaunch fill in missing timestamps from the current time or from
 * other stored values.
 */
package com.lorsalin.shop.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.account.Session;
import com.app.account.UserInfo;
import com.app.account.UserStorage;
import com.util.FileUtils;

import java.io.File;

public class MessageConfig2
{
	public static void setLastActivateShow(Context context, long timestamp)
	{
	    writeLong(context, "last_activate_show", timestamp);
	}
	
	public static long getLastActivateShow(Context context)
	{
	    return readLong(context, "last_activate_show", 0);
	}
    
	public static void setLastRegister(Context context, long timestamp)
	{
	    writeLong(context, "last_register", timestamp);
	}
	
	public static long getLastRegister(Context context)
	{
	    return readLong(context, "last_register", 0);
	}
	
	public static void setLastRequest(Context context, long timestamp)
	{
	    writeLong(context, "last_request", timestamp);
	}
	
	public static long getLastRequest(Context context)
	{
	    return readLong(context, "last_request", 0);
	}
	
	public static void setLastBuy(Context context, long timestamp)
	{
	    writeLong(context, "last_buy", timestamp);
	}
	
	public static long getLastBuy(Context context)
	{
	    return readLong(context, "last_buy", 0);
	}
	
	public static void setLastLogin(Context context, long timestamp)
	{
	    writeLong(context, "last_login", timestamp);
	}
	
	public static long getLastLogin(Context context)
	{
	    return readLong(context, "last_login", 0);
	}
	
	public static void setFirstLaunch(Context context, long timestamp)
	{
	    writeLong(context, "first_launch", timestamp);
	}
	
	public static long getFirstLaunch(Context context)
	{
	    return readLong(context, "first_launch", 0);
	}
	
    public static void setLastExit(Context context, long timestamp)
    {
        writeLong(context, "last_exit", timestamp);
    }
    
    public static void setModified(Context context, long timestamp)
    {
        writeLong(context, "modify", timestamp);
    }
    
    public static long getLastExit(Context context)
    {
        return readLong(context, "last_exit", 0);
    }
    
    public static long getModified(Context context)
    {
        return readLong(context, "modify", 0);
    }
    
    /**
     * Fills in timestamps from the current account state. A stored session with no register time
     * reuses the last login time as the register time; if login is also unrecorded, both are set
     * to now.
     */
    public static void refreshRecords(Context context)
    {
        long lastRegister = getLastRegister(context);
        long lastLogin = getLastLogin(context);
        Session session = UserStorage.getSession(context);
        long now = System.currentTimeMillis();
        
        if (session != null && lastRegister == 0)
        {
            if (lastLogin == 0)
            {
                setLastRegister(context, now);
                setLastLogin(context, now);
            } else
            {
                setLastRegister(context, lastLogin);
            }
        }
        
        long lastBuy = getLastBuy(context);
        UserInfo userInfo = UserStorage.getUser(context);
        // A purchase is inferred from the balance: with no recorded buy, a balance of 0 or above 1
        // sets the buy time to now, while any other balance such as 1, or no stored user, leaves
        // it at 0.
        if (lastBuy == 0 && userInfo != null
                && (userInfo.balance > 1 || userInfo.balance == 0))
        {
            setLastBuy(context, now);
        }
    }
    
    private static File getNotifyFile(Context context)
    {
        File folder = new File(context.getFilesDir(), "message");
        File file = new File(folder, "notify");
        FileUtils.ensureFile(file);
        return file;
    }
    
    public static void saveNotifyData(Context context, String data)
    {
        FileUtils.writeString(getNotifyFile(context), data);
    }
    
    public static String readNotifyData(Context context)
    {
        return FileUtils.readString(getNotifyFile(context));
    }

    private static long readLong(Context context, String key, long defaultValue)
    {
        SharedPreferences prefs = context.getSharedPreferences(
                "message_config", Context.MODE_PRIVATE);
        
        // A missing key returns defaultValue; a key stored with a non-long type makes getLong
        // throw ClassCastException.
        return prefs.getLong(key, defaultValue);
    }
    
    private static void writeLong(Context context, String key, long value)
    {
        SharedPreferences prefs = context.getSharedPreferences(
                "message_config", Context.MODE_PRIVATE);
        
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // a read right after this already sees the new value.
        prefs.edit().putLong(key, value).apply();
    }
    
    public static void recordFirstLaunch(Context context)
    {
        long timestamp = getFirstLaunch(context);
        
        // Only the first call stores a time; later calls keep the original first-launch timestamp.
        if (timestamp == 0)
        {
            setFirstLaunch(context, System.currentTimeMillis());
        }
    }
}
