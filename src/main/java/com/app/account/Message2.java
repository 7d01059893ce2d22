/*
 * Parses system messages from JSON and acts on them in batches. processMessages reads the stored
 * sync id and reopens the static enabled flag. For each message it may run handleMessage, tracks
 * the highest id, stores the message through MessageDao and notes unread ones. If the highest id
 * grew, it saves that id, calls markRead with the session, saves the badge flag and publishes the
 * launch notifier. handleMessage splits the command on "#" and either raises one dialog or title,
 * or, once one has been shown, only reports analytics.
 */
package com.app.account;

import android.content.Context;
import android.text.TextUtils;

import com.app.db.MessageDao;
import com.data.repository.NotificationManager2;
import com.lorsalin.observable.LaunchNotifier;
import com.lorsalin.observable.ObservableRegistry;
import com.lorsalin.observable.SelectionNotifier;
import com.lorsalin.observable.TitleNotifier;
import com.lorsalin.shop.message.CommandUtil;
import com.util.AnalyticsEvents;
import com.util.AppUtils;
import com.util.UpdateChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息
 */
public class Message2 {
    public int id;
    public int status;
    public String extend;
    public String createdAt;
    public String title;
    public String content;
    public String command;
    public int notifyType;
    public int showType;

    /**
     * Shared across calls: while true, handleMessage may show UI. The first shown dialog or title
     * sets it false for the rest of the batch, and processMessages or setEnabled turn it back on.
     */
    private static boolean enabled = true;

    /**
     * A null json gives an empty list. Any exception, including a missing "list" array, stops the
     * loop and returns the messages collected so far.
     */
    public static List parseList(Context context, JSONObject json) {
        if (json == null) {
            return new ArrayList(0);
        }

        List list = new ArrayList();
        try {
            JSONArray contents = json.optJSONArray("list");
            for (int i = 0, n = contents.length(); i < n; i++) {
                Message2 message = new Message2();
                JSONObject obj = (JSONObject) contents.get(i);
                message.id = obj.optInt("id");
                message.status = obj.optInt("status");
                message.extend = obj.optString("extend");
                message.createdAt = obj.optString("created_at");
                message.notifyType = obj.optInt("notify_type");
                message.showType = obj.optInt("show_type");
                // Title, content and command come from the nested "content" object; without it
                // they stay null, which keeps the message out of handleMessage in processMessages.
                JSONObject content = obj.optJSONObject("content");
                if (content != null) {
                    message.title = content.optString("title");
                    message.content = content.optString("content");
                    message.command = content.optString("command");
                }
                list.add(message);
            }
        } catch (Exception e) {

        }

        return list;
    }

    /**
     * Reads title, content and command from the top level of json instead of a nested object. It
     * never returns null, and a null json gives an empty Message2.
     */
    public static Message2 parseSingle(Context context, JSONObject json) {
        Message2 message = new Message2();
        if (json != null) {
            List list = new ArrayList();
            if (json != null) {
                try {
                    message.title = json.optString("title");
                    message.content = json.optString("content");
                    message.command = json.optString("command");
                } catch (Exception e) {
                }
            }
        }
        return message;
    }

    public static void flushPending() {
        ObservableRegistry registry = ObservableRegistry.getInstance();
        if (null != registry) {
            // 通知系统消息处理
            LaunchNotifier notifier = (LaunchNotifier) registry.getObservable(LaunchNotifier.class);
            if (null != notifier) {
                notifier.publish();
            }
        }
    }

    /**
     * The two ints reach listeners through the notifier's index and count fields; enabled is
     * cleared only when a notifier was found and published.
     */
    private static void showDialog(int title, int message) {
        ObservableRegistry registry = ObservableRegistry.getInstance();
        if (null != registry) {
            SelectionNotifier notifier = (SelectionNotifier) registry.getObservable(SelectionNotifier.class);
            if (null != notifier) {
                notifier.index = title;
                notifier.count = message;
                notifier.publish();
                // 触发对话框，则停用后续操作
                enabled = false;
            }
        }
    }

    private static void promptLogin(Context context) {
        if (!AppUtils.isOtherAppOnTop(context)) {
            UpdateChecker.checkUpdateManually(context);
        }
    }

    private static void showMessage(Context context, int id, String title) {
        // An empty title shows nothing and leaves enabled true, so the next message in the batch
        // may still show its dialog.
        if (!TextUtils.isEmpty(title)) {
            ObservableRegistry registry = ObservableRegistry.getInstance();
            if (null != registry) {
                TitleNotifier notifier = (TitleNotifier) registry.getObservable(TitleNotifier.class);
                if (null != notifier) {
                    notifier.setTitle(title);
                    notifier.publish();
                    // 显示消息窗，则停用后续操作
                    enabled = false;
                }
            }
        }
    }

    public static void handleMessage(Context context, Message2 message) {
        if (message != null && !TextUtils.isEmpty(message.command)) {
            // Example: "9#3#5" splits to ["9","3","5"] and calls showDialog(3, 5), while a bare
            // "9" calls showDialog(0, 0). The extra parts go through Integer.valueOf, so they must
            // be decimal integers.
            String[] cmds = message.command.split("#");
            if (cmds != null && cmds.length > 0) {
                if (enabled) { // 只显示第一个
                    if ("3".equals(cmds[0])) { // 显示对话框
                        showMessage(context, message.id, message.title);
                    } else if ("9".equals(cmds[0])) { // 显示对话框
                        if (cmds.length >= 3) {
                            showDialog(Integer.valueOf(cmds[1]), Integer.valueOf(cmds[2]));
                        } else {
                            showDialog(0, 0);
                        }
                    } else if ("20".equals(cmds[0])) {
                        if (cmds.length >= 3) {
                            // A true result from showDialog disables handling for the rest of
                            // the batch.
                            enabled = !CommandUtil.showDialog(context, 1, cmds[1], cmds[2]);
                        }
                    } else if ("21".equals(cmds[0])) {
                        if (cmds.length >= 2) {
                            // "21#x" asks CommandUtil for a type 2 dialog with only x and, like
                            // "20", disables the rest of the batch when that returns true.
                            enabled = !CommandUtil.showDialog(context, 2, cmds[1], null);
                        }
                    } else if ("27".equals(cmds[0])) {
                        // "27" needs at least three parts but forwards the whole command string,
                        // and does so only when no other app is on top; it never changes enabled.
                        if (cmds.length >= 3) {
                            if (!AppUtils.isOtherAppOnTop(context)) {
                                CommandUtil.executeCommand(context, message.command);
                            }
                        }
                    }
                } else {
                    // Once a dialog has been shown, only "8" still acts, by running the update
                    // check; every command in this branch is reported to analytics, while the
                    // enabled branch reports none.
                    if ("8".equals(cmds[0])) {
                        // 检查版本升级
                        promptLogin(context);
                        // 上报事件
                        AnalyticsEvents.logSpecialBellMessageReceive(context, message.title, message.command);
                    } else {
                        // 上报事件
                        AnalyticsEvents.logSpecialBellMessageReceive(context, message.title, message.command);
                    }
                }
            }
        }
    }

    /*
     * 处理推送消息
     */
    public static void processMessages(Context context, List items) {
        if (null != items) {
            int n = items.size();
            if (0 != n) {
                // origin is the last saved sync id; messages are not filtered by it, so every item
                // is handled and stored whatever its id.
                long origin = NotificationManager2.getInstance().getSyncId(context);

                // 触发系统消息处理状态
                enabled = true;
                boolean temporary = false;
                long maxId = origin;
                for (int i = 0; i < n; ++i) {
                    //推送后台返回消息内容
                    Message2 item = (Message2) items.get(i);
                    // Only unread (status 0) messages with a title and showType 1 reach
                    // handleMessage.
                    if (item.status == 0 && item.title != null && item.showType == 1) {
                        handleMessage(context, item);
                    }
                    if (maxId <= item.id) {
                        maxId = item.id;
                    }

                    // showType 2 messages are neither stored nor counted for the badge, though
                    // their id still advances maxId.
                    if (item.showType != 2) {
                        MessageDao.getInstance().insertMessage(context, item);
                    }

                    if (item.status == 0 && item.showType != 2) {
                        temporary = true;
                    }
                }

                // Example: origin 10 and ids 8, 12, 11 give maxId 12, so 12 is saved and marked
                // read. If no id exceeds 10, nothing is saved and nothing is published, even
                // though messages were stored.
                if (maxId > origin && n > 0) {
                    // 更新系统最大消息编号
                    NotificationManager2.getInstance().saveSyncId(context, maxId);
                    NotificationManager2.getInstance().markRead(context, UserStorage.getSession(context), maxId);
                    // 更新消息角标
                    NotificationManager2.getInstance().saveBadgeFlag(context, temporary);
                    flushPending();
                }
            }
        }
    }

    // 启用操作
    public static void setEnabled(boolean b) {
        enabled = b;
    }
}
