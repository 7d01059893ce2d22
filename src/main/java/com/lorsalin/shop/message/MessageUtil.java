/*
 * Decides when app notifications are due and posts them. Activate rules (MessageConfig) are timed
 * by a date range, a repeat period in hours and a time of day. Wake items (NotifyItem) are timed
 * by the user's stage, taken from MessageConfig2 timestamps, and by the hours since a reference
 * event. Both paths return a delay in milliseconds until the next check and post through
 * showNotification, whose PendingIntent reopens MainActivity with the command as an extra. Both
 * write lastShow into the objects passed in, so the timing carries forward only through those
 * objects.
 */
package com.lorsalin.shop.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.MainActivity;
import com.util.AnalyticsEvents;
import com.util.AppPreferences;
import com.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MessageUtil
{
    // Returns the delay until this activate rule should be checked again,
    // showing one of its optional items when the configured time of day is reached.
    private static long getRuleDelay(Context context, MessageConfig config)
    {
        // Dates are parsed as midnight in the device's default time zone, so a rule counts as
        // ended once the end date begins.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        
        long now = System.currentTimeMillis();
        
        try
        {
            Date startDate = sdf.parse(config.startDate);
            Date endDate = sdf.parse(config.endDate);
            long begin = startDate.getTime();
            long end = endDate.getTime();
            
            if (begin > now)
            {
                return begin - now;
            } else if (end < now)
            {
                // 172800000 ms is 48 hours; this class uses it as the fallback delay for rules
                // that are ended, finished or unparsable.
                return 172800000L;
            }

            long period = config.period * 3600L * 1000L;
            
            // Inside the repeat period since the last show, waits until the period ends, unless
            // that point falls at or after the end date.
            if (now - config.lastShow < period)
            {
                long next = config.lastShow + period;
                
                if (next < end)
                {
                    return next - now;
                } else
                {
                    return 172800000L;
                }
            }
            
            // time is read as hour:minute in 24-hour form. A missing colon gives the 48-hour
            // fallback, and non-numeric parts throw NumberFormatException, which is caught below.
            String[] as = config.time.split(":");
            
            if (as.length < 2)
            {
                return 172800000L;
            }
            
            int hour = Integer.valueOf(as[0]);
            int minute = Integer.valueOf(as[1]);
            
            // create date
            long hourOffset = hour * 3600L * 1000L;
            long monutOffset = minute * 60L * 1000L;
            Date current = new Date(now);
            int hour2 = current.getHours();
            int minute2 = current.getMinutes();
            long hourOffset2 = hour2 * 3600L * 1000L;
            long minuteOffset2 = minute2 * 60L * 1000L;
            // Milliseconds from the current hour and minute to the target time of day, ignoring
            // seconds. Example: a 09:00 target at 10:30 gives -90 minutes, which becomes 22.5
            // hours below; at 08:58 it gives +2 minutes, inside the show window.
            long delay = hourOffset + monutOffset - hourOffset2
                    - minuteOffset2;

            long delta = Math.abs(delay);
            
            // Within five minutes either side of the target, shows one item unless some activate
            // rule posted in the last 30 minutes; that timestamp is shared across rules through
            // MessageConfig2.
            if (delta < 300L * 1000L)
            {
                final long WAIT_PERIOD = 1800000L;
                long lastShowTime = MessageConfig2.getLastActivateShow(context);
                
                if (System.currentTimeMillis() - lastShowTime > WAIT_PERIOD)
                {
                    // Needs a non-empty optionalItems list; the current time modulo its size picks
                    // the item.
                    int pos = (int) (now % config.optionalItems.size());
                    
                    MessageItem item = (MessageItem) config.optionalItems.get(pos);
                
                    if (showNotification(context, config.id, item.title,
                            item.content, item.command))
                    {
                        config.lastShow = now;
                        
                        MessageConfig2.setLastActivateShow(context, System.currentTimeMillis());
                        
                        // After a show, the next check is one full period later. If posting fails,
                        // control drops to the time-of-day delay below.
                        return period;
                    }
                }
                else
                {
                    return WAIT_PERIOD;
                }
            }
            
            if (delay < 0)
            {
                // A time that has already passed today is scheduled for the same time tomorrow.
                return 24 * 3600 * 1000 + delay;
            } else
            {
                return delay;
            }
        } catch (ParseException e)
        {
            e.printStackTrace();
        } catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        
        return 172800000L;
    }

    /**
     * Returns the 48-hour fallback for a null list, and Long.MAX_VALUE when no item matches the
     * user's stage.
     */
    public static long getNextNotifyDelay(Context context, List<NotifyItem> items)
    {
        List<NotifyItem> filtered = new ArrayList<NotifyItem>();
        
        if (items == null)
        {
            return 172800000L;
        }
        
        long lastRegister = MessageConfig2.getLastRegister(context);
        long lastLogin = MessageConfig2.getLastLogin(context);
        long lastBuy = MessageConfig2.getLastBuy(context);
        int status;
        
        // Stage 0 means never registered; stage 1 means logged in with no buy recorded; stage 2 is
        // everything else, including registered users with no login time. Only items whose status
        // equals the stage are considered.
        if (lastRegister == 0)
        {
            status = 0;
        } else if (lastLogin > 0 && lastBuy == 0)
        {
            status = 1;
        } else
        {
            status = 2;
        }
        
        for (NotifyItem item:items)
        {
            if (item.status == status)
            {
                filtered.add(item);
            }
        }
        
        long now = System.currentTimeMillis();
        long lastTime;
        
        // Time since the stage's reference event: first launch, last login or last exit. A
        // reference of 0 makes this about the current epoch time, so every condition is met at
        // once.
        if (status == 0)
        {
            lastTime = now - MessageConfig2.getFirstLaunch(context);
        } else if (status == 1)
        {
            lastTime = now - MessageConfig2.getLastLogin(context);
        } else if (status == 2)
        {
            lastTime = now - MessageConfig2.getLastExit(context);
        } else
        {
            lastTime = 0L;
        }
        
        return getDelayForItems(context, filtered, lastTime);
    }
    
    private static long getDelayForItems(Context context, List<NotifyItem> items, long lastTime)
    {
        long minDelay = Long.MAX_VALUE;
        
        // Sorts the list in place, heaviest first, so the highest-weight due item is the one
        // posted.
        Collections.sort(items, new WeightComparator());
        
        long now = System.currentTimeMillis();
        boolean NotificationShown = false;
        
        for (NotifyItem item : items)
        {
            // condition and period are hours converted to ms. Example: a condition of 24 with 10
            // hours elapsed is not yet met and proposes a 14-hour delay.
            long condition = item.condition * 3600 * 1000;
            
            if (lastTime < condition)
            {
                minDelay = Math.min(minDelay, condition - lastTime);
                continue;
            }
            
            long period = item.period * 3600 * 1000;
            long lastShow = now - item.lastShow;
            
            if (lastShow < period)
            {
                minDelay = Math.min(minDelay, period - lastShow);
                continue;
            }
            
            // At most one notification is posted per call. A failed post proposes 48 hours and
            // lets later items try; after one post succeeds, each further due item is stamped as
            // shown without being posted and proposes its period.
            if (!NotificationShown)
            {
                NotificationShown = showNotification(context, 20151208,
                        item.title, item.content, item.command);
                
                if (!NotificationShown)
                {
                    minDelay = Math.min(minDelay, 172800000L);
                    continue;
                }
            }
            
            item.lastShow = now;
            minDelay = Math.min(minDelay, period);
        }
        
        // Long.MAX_VALUE remains only for an empty list, since every item path lowers minDelay.
        return minDelay;
    }
    
    /**
     * Returns false without posting when context is null, title or text is empty, or
     * the notifications switch in the settings is off.
     */
    public static boolean showNotification(Context context, int id, String title, String text,
        String command)
    {
        if (context == null || TextUtils.isEmpty(title)
                || TextUtils.isEmpty(text) || !AppPreferences.isNotifyEnabled(context))
        {
            return false;
        }

        // This Notification only carries the icon, ticker and time into the builder, and the built
        // notification then replaces it.
        Notification notification = new Notification();

        notification.icon = R.drawable.ic_launcher;
        notification.tickerText = title;
        notification.when = System.currentTimeMillis();

        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("com.as.treasure.snatch.shop.ACTION_EXECUTE_COMMAND");
        intent.putExtra("extra_command", command);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_content", text);

        // The request code is the notification id, and FLAG_UPDATE_CURRENT replaces the extras of
        // an existing PendingIntent with that code, so tapping opens the latest command for each
        // id.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notifyManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        // Notification channels exist only from API 26 on; creating a channel that already exists
        // keeps its importance and only updates its name.
        if (Build.VERSION.SDK_INT >= 26) {
            // From Android 8 on, a notification outside the app's channels is not shown.
            notifyManager.createNotificationChannel(new NotificationChannel("messages",
                    context.getString(R.string.message_title), NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("messages");
        }
        notification = builder.setSmallIcon(notification.icon)
                .setTicker(notification.tickerText).setWhen(notification.when)
                .setContentTitle(title).setContentText(text).setContentIntent(contentIntent).build();

        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Posting under an id that is already shown replaces that notification, so each rule id,
        // and the single id shared by wake items, shows at most one at a time.
        notifyManager.notify(id, notification);
        
        Logger.log("MessageUtil", "title: %s, content: %s, command: %s", title, text, command);

        AnalyticsEvents.logMessageShow(context, title, text);
        
        return true;
    }
    
    /**
     * Non-positive delays are ignored, so a rule with a period of 0 that has just posted does not
     * force an immediate recheck; an empty list returns Long.MAX_VALUE.
     */
    public static long getMinRuleDelay(Context context, List<MessageConfig> configs)
    {
        long minDelay = Long.MAX_VALUE;
        
        for (MessageConfig config : configs)
        {
            long delay = getRuleDelay(context, config);
            
            if (delay > 0 && delay < minDelay)
            {
                minDelay = delay;
            }
        }
        
        return minDelay;
    }
}
