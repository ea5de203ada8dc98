package com.obvanix.app.account.util;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.obvanix.app.account.base.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the order, rank, course and question screens from the app's older version; where
 * BaseUtil does the same job they hand over to it.
 */
public class AppUtils {

    /** Image width, in pixels, that the server resizes covers to. */
    private static final int COVER_DP = 80;

    public static int getScreenWidth() {
        return BaseUtil.getScreenWidth();
    }

    public static int dp2px(float dp) {
        return BaseUtil.dip2px(dp);
    }

    public static int dip2px(float dp) {
        return BaseUtil.dip2px(dp);
    }

    public static int dp(float dp) {
        return BaseUtil.dip2px(dp);
    }

    /** Pixels of one typographic point (1/72 inch). */
    public static float unitToPixels(int points) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, points,
                BaseApplication.getInstance().getResources().getDisplayMetrics());
    }

    /** The screen width over a 360dp design width, to scale sizes given for that design. */
    public static float getScaleRatio(int screenWidth) {
        return screenWidth / (360f * BaseApplication.getInstance().getResources().getDisplayMetrics().density);
    }

    /** A text size in sp as pixels. */
    public static int toPixelSize(Context context, int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /** "WIFI", "NO_WIFI" (mobile data) or null without a network. */
    public static String getNetworkType() {
        return BaseUtil.getNetworkType();
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return BaseUtil.isDestroyed(activity);
    }

    public static int getAge(Date birthday) {
        return BaseUtil.getAge(birthday);
    }

    public static String getConstellation(int month, int day) {
        return BaseUtil.getConstellation(month, day);
    }

    /** month is 1-based. */
    public static int getDaysInMonth(int year, int month) {
        return BaseUtil.get2Days(year, month);
    }

    /** Two decimals, e.g. 9.5 gives "9.50". */
    public static String formatPrice(float price) {
        return String.format(Locale.CHINA, "%.2f", price);
    }

    /** "¥" and the price, e.g. 20 gives "¥20". */
    public static String formatCouponPrice(float price) {
        return "¥" + BaseUtil.formatFloat(price);
    }

    /** Whole numbers without decimals, e.g. 12.0 gives "12" and 12.5 gives "12.5". */
    public static String formatAmount(float amount) {
        return BaseUtil.formatFloat(amount);
    }

    public static String formatFloat(float value) {
        return BaseUtil.formatFloat(value);
    }

    /** The middle four digits hidden: "13812345678" gives "138****5678"; shorter text is kept. */
    public static String hideMobile(String mobile) {
        if (mobile == null || mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /** millis as "M月d日 HH:mm". */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** The time left until millis as "mm分ss秒" (under an hour, as the live list shows it). */
    public static String formatCountdown(long millis) {
        long seconds = Math.max(0, (millis - System.currentTimeMillis()) / 1000);
        return String.format(Locale.CHINA, "%02d分%02d秒", seconds / 60, seconds % 60);
    }

    /** Learning time in minutes as hours and minutes, e.g. 135 gives "2小时15分钟". */
    public static String formatDuration(long minutes) {
        return minutes >= 60 ? minutes / 60 + "小时" + minutes % 60 + "分钟" : minutes + "分钟";
    }

    public static String formatDurationIntro(long minutes) {
        return "学习时长 " + formatDuration(minutes);
    }

    /** Side of the square covers in lists, in pixels. */
    public static int getCoverSize() {
        return BaseUtil.dip2px(COVER_DP);
    }

    /** Width of an order's cover: a third of the screen. */
    public static int getImageSize() {
        return getScreenWidth() / 3;
    }

    /** The image server's resize suffix for list covers. */
    public static String getImageSuffix() {
        return "?x-oss-process=image/resize,w_" + getCoverSize();
    }

    /** The image server's resize suffix for pictures as wide as the screen. */
    public static String getUrlSuffix() {
        return "?x-oss-process=image/resize,w_" + getScreenWidth();
    }

    public static String formatImageUrl(String url, int width) {
        return url + "?x-oss-process=image/resize,w_" + width;
    }

    public static String buildImageUrl(String url, int width) {
        return formatImageUrl(url, width);
    }

    /** The order's first step after paying (see BaseUtil.initPayFlow). */
    public static int getPayFlow(int needAddress, int needSignProtocol) {
        return BaseUtil.initPayFlow(needAddress, needSignProtocol);
    }

    /** Colours text[start, end) with colorRes and sets it on view. */
    public static void setTextColorSpan(Context context, TextView view, String text, int start, int end, int colorRes) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
    }

    /** Moves indicator under the tab at position (it is drawn in place of the tab line). */
    public static void setTabIndicator(final TabLayout tabLayout, final View indicator, final int position) {
        tabLayout.post(() -> {
            View tabView = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(position);
            if (tabView != null) {
                indicator.setTranslationX(tabView.getLeft() - tabLayout.getScrollX());
            }
        });
    }

    /** The question text's colour for the current theme: "#333333" by day, "#999999" at night. */
    public static String getThemeColor() {
        return MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 1 ? "#999999" : "#333333";
    }

    public static void trackEvent(String eventId) {
        UmengStatistic.onEventMap(eventId);
    }

    public static void trackPage(String pageId) {
        UmengStatistic.onEventMap(pageId);
    }
}
