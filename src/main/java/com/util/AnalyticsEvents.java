/*
 * Each public log method becomes one MobclickAgent.onEvent call through the private event helper.
 * The helper packs the method's Object arguments into a string map keyed "value0", "value1" and so
 * on. The class holds no state and needs no setup, so the methods can be called in any order, and
 * each call reports at once. The number of Object parameters a method takes fixes how many values
 * go with its event, from none up to three.
 */
package com.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's analytics events. Each one reports its name (the method's, without "log") with its
 * values to MobclickAgent.
 */
public class AnalyticsEvents {
    /**
     * Builds the attribute map by position. For logShareResult(ctx, x, y, z) the map is {value0=x,
     * value1=y, value2=z} in string form. A fresh map is made for each call, so nothing carries
     * over from one event to the next.
     */
    private static void event(Context context, String name, Object... values) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < values.length; i++) {
            // String.valueOf turns a null argument into the text "null" instead of failing, and
            // any other object into its toString text. Because the key follows the argument's
            // position, swapping two arguments at a call site swaps what is reported under value0
            // and value1.
            map.put("value" + i, String.valueOf(values[i]));
        }
        // Events without values are still sent, with an empty map.
        MobclickAgent.onEvent(context, name, map);
    }

    public static void logAddToCartValueDistribution(Context context, Object a, Object b, Object c) {
        // Reported as value0, value1 and value2, in the order a, b, c.
        event(context, "AddToCartValueDistribution", a, b, c);
    }

    public static void logBannerClick(Context context, Object a) {
        // BannerClick and BannerShow carry one value each, while BannerExecute carries three. They
        // are three separate event names.
        event(context, "BannerClick", a);
    }

    public static void logBannerExecute(Context context, Object a, Object b, Object c) {
        event(context, "BannerExecute", a, b, c);
    }

    public static void logBannerShow(Context context, Object a) {
        event(context, "BannerShow", a);
    }

    public static void logBellMessageClick(Context context) {
        event(context, "BellMessageClick");
    }

    /**
     * The item click carries two values, value0 and value1. The bell click and show events on
     * either side of it carry none.
     */
    public static void logBellMessageItemClick(Context context, Object a, Object b) {
        event(context, "BellMessageItemClick", a, b);
    }

    public static void logBellMessageShow(Context context) {
        event(context, "BellMessageShow");
    }

    public static void logCartActivityShow(Context context) {
        event(context, "CartActivityShow");
    }

    public static void logCartPayClick(Context context) {
        event(context, "CartPayClick");
    }

    public static void logCartTaking(Context context, Object a, Object b) {
        // CartTaking carries two values, while CartTakingClick below it carries none. They are
        // reported as separate events.
        event(context, "CartTaking", a, b);
    }

    public static void logCartTakingClick(Context context) {
        event(context, "CartTakingClick");
    }

    public static void logCategoryAddToCartClick(Context context, Object a, Object b) {
        event(context, "CategoryAddToCartClick", a, b);
    }

    public static void logCategoryClick(Context context) {
        event(context, "CategoryClick");
    }

    public static void logCategoryItemClick(Context context, Object a) {
        event(context, "CategoryItemClick", a);
    }

    public static void logCustomEvent(Context context, Object a) {
        // The argument goes out as value0 of the fixed event "CustomEvent"; it does not become the
        // event's name.
        event(context, "CustomEvent", a);
    }

    public static void logCustomEventByName(Context context, Object a) {
        // The name is also fixed here: the value is only an attribute of "CustomEventByName", not
        // the name the event is reported under.
        event(context, "CustomEventByName", a);
    }

    public static void logDetailBuyFromOrder(Context context, Object a) {
        event(context, "DetailBuyFromOrder", a);
    }

    public static void logDetailCartFromOrder(Context context, Object a) {
        event(context, "DetailCartFromOrder", a);
    }

    public static void logDetailFromOrder(Context context, Object a) {
        event(context, "DetailFromOrder", a);
    }

    public static void logDetailOpen(Context context) {
        event(context, "DetailOpen");
    }

    public static void logDiscoverItemAndPrefix(Context context, Object a, Object b) {
        // DiscoverItemAndPrefix and DiscoverItemClick each send two values, in argument order.
        event(context, "DiscoverItemAndPrefix", a, b);
    }

    public static void logEarnPointsClick(Context context) {
        // Reports its own name with no values, even though it sits between the two Discover
        // events.
        event(context, "EarnPointsClick");
    }

    public static void logDiscoverItemClick(Context context, Object a, Object b) {
        event(context, "DiscoverItemClick", a, b);
    }

    public static void logEmptySuggestionShow(Context context, Object a) {
        event(context, "EmptySuggestionShow", a);
    }

    public static void logFaqShow(Context context) {
        event(context, "FaqShow");
    }

    public static void logFragmentClick(Context context, Object a) {
        event(context, "FragmentClick", a);
    }

    public static void logFragmentShow(Context context, Object a) {
        event(context, "FragmentShow", a);
    }

    public static void logGoodsDetailShow(Context context, Object a, Object b) {
        // Two values; which is value0 depends only on the order the caller passes them.
        event(context, "GoodsDetailShow", a, b);
    }

    public static void logGoodsItemClick(Context context, Object a, Object b) {
        event(context, "GoodsItemClick", a, b);
    }

    public static void logHomeIconClick(Context context) {
        event(context, "HomeIconClick");
    }

    public static void logHowToEarnPointsActivityOpen(Context context) {
        event(context, "HowToEarnPointsActivityOpen");
    }

    public static void logHowToEarnPointsActivityOpenWithButton(Context context) {
        event(context, "HowToEarnPointsActivityOpenWithButton");
    }

    public static void logIntegrationClick(Context context, Object a) {
        event(context, "IntegrationClick", a);
    }

    public static void logLastSplashClick(Context context) {
        event(context, "LastSplashClick");
    }

    public static void logLoadingJumpClick(Context context) {
        event(context, "LoadingJumpClick");
    }

    public static void logLoadingPageClick(Context context) {
        event(context, "LoadingPageClick");
    }

    public static void logLoadingShow(Context context) {
        event(context, "LoadingShow");
    }

    public static void logLoginDetailBuy(Context context) {
        // The two login events carry no values, so the event name alone tells which screen asked
        // for login.
        event(context, "LoginDetailBuy");
    }

    public static void logLoginDetailNumber(Context context) {
        event(context, "LoginDetailNumber");
    }

    public static void logMainGoodsListClick(Context context, Object a) {
        event(context, "MainGoodsListClick", a);
    }

    public static void logMainGoodsListShow(Context context, Object a) {
        event(context, "MainGoodsListShow", a);
    }

    public static void logMessageClick(Context context, Object a, Object b) {
        event(context, "MessageClick", a, b);
    }

    public static void logMessageShow(Context context, Object a, Object b) {
        event(context, "MessageShow", a, b);
    }

    public static void logMyIntegrationDetailClick(Context context) {
        event(context, "MyIntegrationDetailClick");
    }

    public static void logMyIntegrationExchangeClick(Context context) {
        event(context, "MyIntegrationExchangeClick");
    }

    public static void logMyIntegrationIntroductionClick(Context context) {
        event(context, "MyIntegrationIntroductionClick");
    }

    public static void logMyIntegrationItemClick(Context context, Object a, Object b, Object c) {
        // The only MyIntegration event with values: three, as value0 to value2. The other
        // MyIntegration events send an empty map.
        event(context, "MyIntegrationItemClick", a, b, c);
    }

    public static void logMyIntegrationShow(Context context) {
        event(context, "MyIntegrationShow");
    }

    public static void logMyPage(Context context, Object a) {
        event(context, "MyPage", a);
    }

    public static void logMyshowBannerTipsClick(Context context) {
        event(context, "MyshowBannerTipsClick");
    }

    public static void logPaySuccess(Context context, Object a) {
        event(context, "PaySuccess", a);
    }

    public static void logQuickEntryClickWithLogin(Context context, Object a, Object b) {
        event(context, "QuickEntryClickWithLogin", a, b);
    }

    public static void logQuickEntryClickWithReddoc(Context context, Object a, Object b, Object c) {
        // A separate event from QuickEntryClickWithLogin, with a third value reported as value2.
        event(context, "QuickEntryClickWithReddoc", a, b, c);
    }

    public static void logRebateQrcodeActivityShow(Context context) {
        event(context, "RebateQrcodeActivityShow");
    }

    public static void logRebateSuggestionAllClick(Context context) {
        event(context, "RebateSuggestionAllClick");
    }

    public static void logRebateSuggestionItemClick(Context context, Object a) {
        event(context, "RebateSuggestionItemClick", a);
    }

    public static void logRegGetVerCodeError(Context context) {
        // None of the registration error events carries a value; the kind of failure is told by
        // the event name alone.
        event(context, "RegGetVerCodeError");
    }

    public static void logRegGetVerCodeSuccess(Context context) {
        event(context, "RegGetVerCodeSuccess");
    }

    public static void logRegPhoneError(Context context) {
        event(context, "RegPhoneError");
    }

    public static void logRegPwdError(Context context) {
        event(context, "RegPwdError");
    }

    public static void logRegVerCodeError(Context context) {
        event(context, "RegVerCodeError");
    }

    public static void logRegisterTipsDialogOpen(Context context) {
        // Open and Show are two events with their own names, so each counts separately.
        event(context, "RegisterTipsDialogOpen");
    }

    public static void logRegisterTipsDialogShow(Context context) {
        event(context, "RegisterTipsDialogShow");
    }

    public static void logSettingItemClick(Context context, Object a) {
        event(context, "SettingItemClick", a);
    }

    public static void logShare(Context context, Object a) {
        event(context, "Share", a);
    }

    public static void logShareClick(Context context, Object a) {
        event(context, "ShareClick", a);
    }

    public static void logShareItemClick(Context context, Object a, Object b) {
        event(context, "ShareItemClick", a, b);
    }

    public static void logShareResult(Context context, Object a, Object b, Object c) {
        // Three values, value0 to value2. Share, ShareClick and ShareItemClick are separate events
        // with one or two values each.
        event(context, "ShareResult", a, b, c);
    }

    public static void logShowShareDialogClick(Context context) {
        event(context, "ShowShareDialogClick");
    }

    public static void logShowShareDialogShow(Context context) {
        event(context, "ShowShareDialogShow");
    }

    public static void logSpecialBellMessageReceive(Context context, Object a, Object b) {
        event(context, "SpecialBellMessageReceive", a, b);
    }

    public static void logUserShaidanShow(Context context) {
        // The name that gets reported is exactly this string. Renaming the method changes nothing
        // in the reports, while editing the string starts a new event name.
        event(context, "UserShaidanShow");
    }

    public static void logWinEmptyToWinClick(Context context) {
        event(context, "WinEmptyToWinClick");
    }
}
