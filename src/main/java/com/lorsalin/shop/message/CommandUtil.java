/*
 * Turns command strings of the form code#arg1#arg2 into app actions, mostly by starting screens.
 * executeCommand and dispatchCommand split the string on '#', match the first segment against
 * fixed codes and call a private helper that builds and starts an Intent; firstSegment returns
 * only that code. Sign-in goes through the static signTask, which each new sign-in command
 * replaces and which the task clears once it has reported its result. Codes that depend on login
 * read the session from UserStorage at dispatch time.
 */
package com.lorsalin.shop.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.as.treasure.snatch.shop.R;
import com.app.account.Lottery;
import com.app.account.Session;
import com.app.account.UserStorage;
import com.lorsalin.shop.MainActivity;
import com.lorsalin.shop.cart.CartDataManager;
import com.lorsalin.shop.level.LevelIntroductionActivity;
import com.lorsalin.shop.level.LevelRankingActivity;
import com.lorsalin.shop.level.LevelUpdateActivity;
import com.lorsalin.shop.level.MyLevelActivity;
import com.lorsalin.shop.rebate.RebateActivity;
import com.lorsalin.shop.rebate.RebateDetailActivity;
import com.ui.activity.AboutActivity;
import com.ui.activity.CartActivity;
import com.ui.activity.CustomerCenterActivity;
import com.ui.activity.DialogActivity;
import com.ui.activity.FAQActivity;
import com.ui.activity.IntegrationActivity;
import com.ui.activity.LuckyItemDetailActivity;
import com.ui.activity.MessageActivity;
import com.ui.activity.NewUserGuideActivity;
import com.ui.activity.ShowActivity;
import com.ui.activity.UserPrizeTipsActivity;
import com.ui.activity.WealthyGodActivity;
import com.ui.browser.BrowserUtil;
import com.ui.user.HowToEarnPointsActivity;
import com.ui.user.LoginActivity;
import com.ui.user.MyShowListActivity;
import com.ui.user.MyShowTipsActivity;
import com.ui.user.RegisterActivity;
import com.ui.user.UserWinHistoryActivity;
import com.ui.view.user.MyPacketsActivity;
import com.util.ActivityStarter;
import com.util.Logger;
import com.util.ShareHelper;
import com.util.UpdateChecker;

public class CommandUtil
{
    /**
     * Dispatches with a null title, so a URL command run from here gets no caller-supplied title.
     */
    public static void executeCommand(Context context, String s)
    {
        dispatchCommand(context, s, null);
    }

    /**
     * Holds the sign-in task started by code 16 so that a repeated command can cancel it;
     * SignInTask sets it back to null after showing its result.
     */
    static SignInTask signTask;

    /**
     * Returns the code before the first '#', or null for null, empty or separator-only input.
     * String.split drops trailing empty segments, so '#' yields an empty array and gives null,
     * while '#5' gives an empty string.
     */
    public static String firstSegment(String command)
    {
        String result = null;

        if (!TextUtils.isEmpty(command))
        {
            String[] commandSegment = command.split("#");

            if (commandSegment != null && commandSegment.length != 0)
            {
                result = commandSegment[0];
            }
        }

        return result;
    }

    public static void dispatchCommand(Context context, String command, String title)
    {
        if (TextUtils.isEmpty(command))
        {
            return;
        }

        // Segments cannot contain '#' themselves, so an argument containing it is cut at that
        // point. Trailing empty segments are dropped by split, so '11#a#' has length 2, not 3.
        String[] commandSegment = command.split("#");

        // Catches separator-only input such as '##', which splits into an empty array.
        if (commandSegment == null || commandSegment.length <= 0)
        {
            return;
        }

        // Codes are matched as exact strings along one if/else chain. An unknown code, or a known
        // one missing its required arguments, does nothing but still reaches the log line at the
        // end.
        if ("0".equals(commandSegment[0]))
        {
            openHome(context);
        }

        else if ("1".equals(commandSegment[0]))
        {
            openMessage(context);
        }

        else if ("2".equals(commandSegment[0]) && commandSegment.length >= 2
                && !TextUtils.isEmpty(commandSegment[1]))
        {
            // Code 2 needs a non-empty second segment, which is passed on unparsed as the item id.
            openLuckyItemDetail(context, commandSegment[1]);
        }

        else if ("3".equals(commandSegment[0]))
        {
            openWinHistory(context);
        }

        else if ("4".equals(commandSegment[0]))
        {
            openMainTab(context);
        }

        else if ("5".equals(commandSegment[0]))
        {
            openRegister(context);
        }
        else if ("6".equals(commandSegment[0]))
        {
            openLogin(context);
        }
        // new luckyitem
        else if ("7".equals(commandSegment[0]) && commandSegment.length >= 2
                && !TextUtils.isEmpty(commandSegment[1]))
        {
            // Code 7 passes the segment on as text; openLuckyItemNewest parses it and silently
            // ignores anything that is not an integer.
            openLuckyItemNewest(context, commandSegment[1]);
        }
        // my show
        else if ("10".equals(commandSegment[0]))
        {
            openMyShowList(context);
        }
        // open url
        else if ("11".equals(commandSegment[0]) && commandSegment.length >= 2)
        {
            // && binds tighter than ||, so this reads length == 2 || (length == 3 && third segment
            // empty); either way the second segment opens regardless of login. Four or more
            // segments match neither branch, and nothing opens.
            if (commandSegment.length == 2 || commandSegment.length == 3 && TextUtils.isEmpty(commandSegment[2]))
            {
                openUrl(context, commandSegment[1], title);
            }
            // choose the url by login state
            else if (commandSegment.length == 3 && !TextUtils.isEmpty(commandSegment[2]))
            {
                // Example: '11#a#b' opens b when no session is stored and a when one is, so the
                // third segment is the logged-out address.
                Session session = UserStorage.getSession(context);
                if (session == null)
                {
                    openUrl(context, commandSegment[2], title);
                }
                else
                {
                    openUrl(context, commandSegment[1], title);
                }
            }
        }
        // open about
        else if ("12".equals(commandSegment[0]))
        {
            openAbout(context);
        }
        // open show
        else if ("13".equals(commandSegment[0]))
        {
            openShow(context);
        }
        // my show tips
        else if ("14".equals(commandSegment[0]))
        {
            openMyShowTips(context);
        }
        // new user guide
        else if ("15".equals(commandSegment[0]))
        {
            openNewUserGuide(context);
        }
        else if ("17".equals(commandSegment[0]))
        {
            ShareHelper.shareApp(context, "command");
        }
        else if ("16".equals(commandSegment[0]))
        {
            // Cancels an earlier sign-in that is still running, so only the newest task reports. A
            // cancelled AsyncTask skips onPostExecute and therefore does not reset signTask
            // itself.
            if (signTask != null)
            {
                signTask.cancel(true);
            }

            signTask = new SignInTask(context);

            signTask.execute();
        }
        // user manual check update
        else if ("8".equals(commandSegment[0]))
        {
            checkUpdate(context);
        }
        // guide for earning credits
        else if ("18".equals(commandSegment[0]))
        {
            openEarnPointsGuide(context);
        }
        // open recharge rebate detail
        else if ("19".equals(commandSegment[0]))
        {
            openRebateDetail(context);
        }
        else if ("20".equals(commandSegment[0]) && commandSegment.length >= 3)
        {
            // Code 20 passes segments 1 and 2 as title and detail URL with dialog type 1; code 21
            // below uses type 2 with only a title. The boolean that showDialog returns is ignored
            // here.
            showDialog(context, 1,
                    commandSegment[1], commandSegment[2]);
        }
        else if ("21".equals(commandSegment[0]) && commandSegment.length >= 2)
        {
            showDialog(context, 2,
                    commandSegment[1], null);
        }
        // check user prize detail
        else if ("9".equals(commandSegment[0]))
        {
            openUserPrizeTips(context);
        }
        // jump to faq
        else if ("22".equals(commandSegment[0]))
        {
            ActivityStarter.startActivity(context, FAQActivity.class);
        }

        else if ("23".equals(commandSegment[0]))
        {
            // Code 23 chooses by login state at dispatch time: a stored session opens
            // IntegrationActivity, otherwise the earn-points guide opens without the
            // KEY_FROM_COMMAND extra that code 18 adds.
            if (UserStorage.getSession(context) != null)
            {
                context.startActivity(new Intent(context, IntegrationActivity.class));
            }
            else
            {
                context.startActivity(new Intent(context, HowToEarnPointsActivity.class));
            }
        }

        // my packets
        else if ("24".equals(commandSegment[0]))
        {
            ActivityStarter.startActivity(context, MyPacketsActivity.class);
        }
        else if ("25".equals(commandSegment[0]))
        {
            ActivityStarter.startActivity(context, CartActivity.class);
        }
        else if ("26".equals(commandSegment[0]))
        {
            ActivityStarter.startActivity(context, MyLevelActivity.class);
        }
        else if ("27".equals(commandSegment[0]) && commandSegment.length >= 3)
        {
            // Code 27 needs both level number and level name segments; both are passed as strings,
            // not parsed.
            openLevelUpdate(context, commandSegment[1], commandSegment[2]);
        }
        else if ("28".equals(commandSegment[0]))
        {
            ActivityStarter.startActivity(context, CustomerCenterActivity.class);
        }
        else if ("29".equals(commandSegment[0]))
        {
            openLevelRanking(context);
        }
        else if ("30".equals(commandSegment[0]))
        {
            // Code 30 starts no screen; it only asks CartDataManager to schedule a refresh with
            // the arguments 0L and true.
            CartDataManager.getInstance().scheduleRefresh(context, 0L, true);
        }
        else if ("31".equals(commandSegment[0]))
        {
            // Code 31 checks login through isLoggedIn first, while code 26 above opens
            // MyLevelActivity without any check.
            if (isLoggedIn(context))
            {
                ActivityStarter.startActivity(context, MyLevelActivity.class);
            }
            else
            {
                ActivityStarter.startActivity(context, LevelIntroductionActivity.class);
            }
        }

        // Logs every non-empty command, including unknown codes and those skipped for missing
        // arguments.
        Logger.log("CommandUtil", "command %s", command);
    }

    private static void openLevelRanking(Context context)
    {
        context.startActivity(new Intent(context, LevelRankingActivity.class));
    }

    private static void openLevelUpdate(Context context, String level, String levelName)
    {
        Intent intent = new Intent(context, LevelUpdateActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity, for
        // example an application or service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("extra_level_number", level);
        intent.putExtra("extra_level_name", levelName);

        context.startActivity(intent);
    }

    private static boolean isLoggedIn(Context context)
    {
        // Counts as logged in whenever UserStorage returns a session; this method does not check
        // whether the token is still valid.
        Session session = UserStorage.getSession(context);

        return (session != null);
    }

    /**
     * Returns true once the dialog activity has been started. Returns false, starting nothing,
     * when context is null or DialogActivity.isValidDialogParams rejects the combination of type,
     * title and URL.
     */
    public static boolean showDialog(Context context, int type, String title, String detailUrl)
    {
        if (context == null)
        {
            return false;
        }

        if (!DialogActivity.isValidDialogParams(type, title, detailUrl))
        {
            return false;
        }

        Intent intent = new Intent(context, DialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("dialog_type", type);
        intent.putExtra("title", title);
        intent.putExtra("detail_url", detailUrl);

        context.startActivity(intent);

        return true;
    }

    private static void openUserPrizeTips(Context context) {
        context.startActivity(new Intent(context, UserPrizeTipsActivity.class));
    }

    private static void openRebateDetail(Context context) {
        context.startActivity(new Intent(context, RebateDetailActivity.class));
    }

    private static void openEarnPointsGuide(Context context) {
        Intent intent = new Intent(context, HowToEarnPointsActivity.class);

        // Marks the start as coming from a command; the logged-out path of code 23 opens the same
        // screen without this extra.
        intent.putExtra("KEY_FROM_COMMAND", true);

        context.startActivity(intent);
    }

    private static void openShow(Context context)
    {
        context.startActivity(new Intent(context, ShowActivity.class));
    }

    private static void openMyShowTips(Context context)
    {
        context.startActivity(new Intent(context, MyShowTipsActivity.class));
    }

    private static void openNewUserGuide(Context context)
    {
        context.startActivity(new Intent(context, NewUserGuideActivity.class));
    }

    private static void openHome(Context context)
    {
        Intent intent = new Intent(context, MainActivity.class);

        // openHome and openMainTab both start MainActivity and differ only in the extra_index
        // value they pass.
        intent.putExtra("extra_index", 255);
        
        context.startActivity(intent);
    }

    private static void openMessage(Context context)
    {
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    private static void openAbout(Context context)
    {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    private static void openWinHistory(Context context)
    {
        context.startActivity(new Intent(context, UserWinHistoryActivity.class));
    }
    
    private static void openMainTab(Context context)
    {
        Intent intent = new Intent(context, MainActivity.class);

        intent.putExtra("extra_index", 259);

        context.startActivity(intent);
    }

    private static void openRegister(Context context)
    {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    private static void openLogin(Context context)
    {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    private static void openLuckyItemDetail(Context context, String string)
    {
        Intent intent = new Intent(context, LuckyItemDetailActivity.class);

        Lottery lottery = new Lottery();
        lottery.id = string;

        // The Lottery carries only the id; all its other fields keep their default values.
        intent.putExtra("LuckyItemDetailActivity.KEY_DATA", lottery);

        context.startActivity(intent);
    }

    // to new lucky item
    private static void openLuckyItemNewest(Context context, String gidString)
    {
        // Returns before parsing when the id is empty. Integer.valueOf throws
        // NumberFormatException for text such as 'abc' or for values beyond int range, and that
        // also returns without starting anything.
        if (TextUtils.isEmpty(gidString))
            return;

        int gid;

        try
        {
            gid = Integer.valueOf(gidString);
        }
        catch (NumberFormatException e)
        {
            return;
        }

        Intent intent = new Intent(context, LuckyItemDetailActivity.class);
        // The newest-detail flag, together with a Lottery that holds only gid, sets this start
        // apart from openLuckyItemDetail, which sets id instead.
        intent.putExtra("LuckyItemDetailActivity.KEY_SHOW_NEWEST_DETAIL", true);

        Lottery lottery = new Lottery();
        lottery.gid = gid;

        intent.putExtra("LuckyItemDetailActivity.KEY_DATA", lottery);

        context.startActivity(intent);
    }

    private static void openMyShowList(Context context)
    {
        context.startActivity(new Intent(context, MyShowListActivity.class));
    }
    private static void checkUpdate(Context context)
    {
        // A null context is ignored here, while the plain open helpers above call startActivity on
        // context directly.
        if(context != null)
        {
            UpdateChecker.checkUpdateManually(context);
        }
    }
    private static void openUrl(Context context, String s, String title)
    {
        // Three exact addresses go to dedicated screens instead of the browser. The match uses
        // equals, so a different scheme, trailing slash or query string falls through to
        // BrowserUtil, the only branch that uses the title.
        if ("http://www.shop.example/user/my_rebate".equals(s))
        {
            openRebate(context);
        }
        else if ("http://www.shop.example/discovery/wealthy_god".equals(s))
        {
            openWealthyGod(context);
        }
        else if ("http://www.shop.example/discovery/spring_strategy/".equals(s))
        {
            openSpringStrategy(context);
        }
        else
            BrowserUtil.openUrl(context, s, title);
    }

    public static void openWealthyGod(Context context)
    {
        if (context == null)
        {
            return;
        }

        // WealthyGodActivity receives the same address that selected it, under the browser URL
        // key; openSpringStrategy reuses this activity with its own address.
        Intent intent = new Intent(context, WealthyGodActivity.class);

        intent.putExtra("BrowserActivity.KEY_URL", "http://www.shop.example/discovery/wealthy_god");

        context.startActivity(intent);
    }

    public static void openSpringStrategy(Context context)
    {
        if (context == null)
        {
            return;
        }

        Intent intent = new Intent(context, WealthyGodActivity.class);
        intent.putExtra("BrowserActivity.KEY_URL", "http://www.shop.example/discovery/spring_strategy/");
        context.startActivity(intent);
    }

    public static void openRebate(Context context)
    {
        if (context == null)
        {
            return;
        }

        Intent intent = new Intent(context, RebateActivity.class);
        intent.putExtra("BrowserActivity.KEY_URL",
                "http://www.shop.example/user/my_rebate");
        // The title comes from a string resource, so any title passed to openUrl is not used for
        // this screen.
        intent.putExtra("BrowserActivity.KEY_TITLE", context
                .getResources().getString(R.string.recharge_rebate_title));

        context.startActivity(intent);
    }
}
