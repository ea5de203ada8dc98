/*
 * Static helpers shared across the app: screen and unit measurement, storage and network status,
 * number, price and time formatting, small view-state setters, installed-package and foreground
 * checks, and source-point tracking posts. Most helpers take their Context from the
 * BaseApplication singleton, and several read or write static state kept there, such as the visit
 * stack, unread message totals and the unsigned count. Time helpers differ in units: some take
 * epoch seconds, others milliseconds, and several multiply by 1000 before handing a value to a
 * millisecond formatter. The HTML-building formatters join padded numbers from formatSecondHM with
 * font markup, strip leading zeros, and pass the result through Html.fromHtml. The three logTrack
 * variants take a "point#&&#name" string, usually the top of BaseApplication.stack, post its point
 * part with a category id through BetterHttpService, and toast diagnostics only when the version
 * name ends with "TEST".
 */
package com.obvanix.app.account.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.mine.MyAccountActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.ChapterRecord;
import com.obvanix.app.account.bean.LiveStudyBean;
import com.obvanix.app.account.bean.ktlin.EditBean;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BaseUtil {

    /**
     * Matches zero or more ASCII digits over the whole input, so no sign, dot or space is
     * accepted; isNumeric rejects the empty string before this is used.
     */
    private static Pattern pattern = Pattern.compile("[0-9]*");

    /** A subject-tagged analytics event (UmengStatistic). */
    public static void subjectOnEvent(String eventId) {
        UmengStatistic.subjectOnEvent(eventId);
    }

    /** A plain analytics event (UmengStatistic). */
    public static void onEvent(String eventId) {
        UmengStatistic.onEvent(eventId);
    }

    /**
     * Forwards the event together with its key/value attributes.
     */
    public static void onEvent(String eventId, HashMap<String, String> map) {
        UmengStatistic.onEventMap(eventId, map);
    }

    /** Opens the page a biz_type/biz_id pair names (JumpActivityUtils). */
    public static void jumpToPage(String bizType, String bizId, Context context, String tag) {
        JumpActivityUtils.jumpToPage(bizType, bizId, context, tag);
    }
    /**
     * The Context and Activity overloads ignore their argument and measure the application's
     * default display.
     */
    public static int getScreenHeight(Context phoneContext) {
        return getScreenHeight();
    }

    public static int getScreenHeight(Activity context) {
        return getScreenHeight();
    }

    /**
     * getRealMetrics gives the full panel height, so the result can exceed the height of the area
     * a window can actually use.
     */
    public static int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) (BaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getRealMetrics(dm);//该方法包含虚拟导航按钮
        return dm.heightPixels;
    }
    /**
     * Both overloads ignore their argument and delegate to the no-argument version.
     */
    public static int getScreenWidth(Activity phoneActivity) {
        return getScreenWidth();
    }

    public static int getScreenWidth(Context phoneContext) {
        return getScreenWidth();
    }

    /**
     * Unlike getScreenHeight, this uses getMetrics, which reports the app-usable width rather than
     * the physical panel width.
     */
    public static int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) (BaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
    /**
     * Whether the system is MIUI V6 or later, read from the ro.miui.ui.version.name property
     * ("V6", "V12", ...); any other system gives false.
     */
    public static boolean isMiUIV6() {
        try {
            String name = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            return name != null && name.startsWith("V") && strToInt(name.substring(1)) >= 6;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取屏幕最小边
     *
     * @return
     */
    public static int getScreenMiniHeight() {
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    /**
     * 获取sd卡可用容量
     *
     * @return
     */
    public static String getSDAvailableSize() {
        // Reads the primary external storage volume; the size helpers below all query this same
        // path.
        String SDCARD = Environment.getExternalStorageDirectory().getPath();
        StatFs sf = new StatFs(SDCARD);
        // 获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        // 获取空闲数据块的数量
        long freeBlocks = sf.getAvailableBlocks();
        // Both factors are long, so the product of block size and block count is computed in 64
        // bits and does not overflow for volumes above 2 GB.
        return Formatter.formatFileSize(BaseApplication.getInstance(), blockSize * freeBlocks);
    }

    /**
     * 获取sd卡总容量
     *
     * @return
     */
    public static String getSDAllSize() {
        String SDCARD = Environment.getExternalStorageDirectory().getPath();
        StatFs sf = new StatFs(SDCARD);
        // 获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        // 获取所有数据块数
        long allBlocks = sf.getBlockCount();
        return Formatter.formatFileSize(BaseApplication.getInstance(), blockSize * allBlocks);
    }

    /**
     * 已使用空间百分比
     *
     * @return
     */
    public static int getPercentSDSize() {
        // Returns the used share in thousandths, not hundredths: with 1000 blocks of which 250 are
        // free, the result is (750*1000)/1000 = 750.
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs f = new StatFs(path);
        long freeSize = f.getAvailableBlocks();
        long allSize = f.getBlockCount();
        // A volume that reports zero blocks makes this long division throw ArithmeticException.
        return (int) (((allSize - freeSize) * 1000)/ allSize);
    }

    /**
     * Takes milliseconds as a boxed Long, so a null argument fails on unboxing; 125000 ms becomes
     * 125 s, giving m=2 and s=5, which formats as "02:05".
     */
    public static String millsecondsToStr(Long paramLong){
        paramLong = paramLong / 1000;
        int m = (int) (paramLong / 60);
        int s = (int) (paramLong % 60);
        StringBuilder result = new StringBuilder();
        // Minute counts of 1000 or more, which would need four digits, are reported as "00:00".
        if (m >= 1000) return "00:00";
        result.append(m < 10 ? "0" : "").append(m).append(":").append(s < 10 ? "0" : "").append(s);
        return result.toString();
    }
    /**
     * True only for a non-empty string made entirely of ASCII digits, so "-5", "1.0" and " 7" all
     * give false.
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Non-numeric input yields 0, but a digit string beyond Integer.MAX_VALUE (e.g. "99999999999")
     * still throws NumberFormatException from Integer.valueOf.
     */
    public static int strToInt(String str) {
        if (isNumeric(str)) {
            return Integer.valueOf(str);
        }
        return 0;
    }
    /**
     * Eleven digits in total: a leading 1, any second digit, then nine more digits, anchored at
     * both ends.
     */
    private static Pattern pattern2 = Pattern.compile("^(1[0-9])\\d{9}$");
    /**
     * A null phone throws NullPointerException from matcher.
     */
    public static boolean isPhoneNO(String phone) {
        return pattern2.matcher(phone).matches();
    }
    public static String getVersionName() {
        PackageManager packageManager = BaseApplication.getInstance().getPackageManager();
        // Fallback text meaning the version could not be read, returned when the package lookup
        // fails.
        String versionName = "未获取版本信息";
        try {
            versionName = packageManager.getPackageInfo(BaseApplication.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName + "";
    }

    /**
     * Returns the code as text, or "0" when the package lookup fails.
     */
    public static String getVersionCode(){
        PackageManager packageManager = BaseApplication.getInstance().getPackageManager();
        int versionCode = 0;
        try {
            versionCode = packageManager.getPackageInfo(BaseApplication.getInstance().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode + "";
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest integer: at density 3, 100 px gives 33.33
     * + 0.5, truncated to 33 dp.
     */
    public static int px2dip(float pxValue) {
        final float scale = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Same rounding in the other direction: at density 3, 10 dp gives 30.5, truncated to 30 px.
     */
    public static int dip2px(float dpValue) {
        final float scale = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Builds a schedule label from second-based times; finished items (isLive true) show only the
     * end date.
     */
    public static String getTime(boolean isLive, long start_time, long end_time){
        if (isLive) return DateUtilsKt.getDateString(end_time,"yyyy-MM-dd");
        String time = "";
        if (start_time > 0 && end_time > 0) {
            // getRelativeToDate expects milliseconds, so start_time is multiplied by 1000 for it,
            // while DateUtilsKt.getDateString receives the values unchanged.
            time = getRelativeToDate(start_time * 1000) + "  " + DateUtilsKt.getDateString(start_time,"HH:mm") + " - " + DateUtilsKt.getDateString(end_time,"HH:mm");
        }else if (start_time > 0 && end_time == 0){
            time = DateUtilsKt.getDateString(start_time,"HH:mm") ;
        }
        return time;
    }
    //时间比较，返回相对时间
    public static String getTimeCompare(long time) {
        // time is in epoch seconds; the branches test the elapsed seconds from the largest unit
        // downward, so 7200 gives "2小时前" while exactly 3600 fails the strict hour test and gives
        // "60分钟前".
        Calendar calendar = Calendar.getInstance();
        // Converted to seconds to match the unit of time.
        long now = (calendar.getTimeInMillis()) / 1000;//当前时间
        long timeValue = now - time;//时间比较
        if (timeValue >= 31 * 24 * 3600) {//月
            return DateUtilsKt.getDateString(time,"yyyy.M.d");
        } else if (timeValue > 24 * 3600){//天
            return (timeValue / (24 * 3600)) + "天"+ "前";
        }else if (timeValue > 60 * 60){//小时
            return (timeValue/(60*60))+"小时"+"前";
        }else if (timeValue>60){//分钟
            return (timeValue/60)+"分钟"+"前";
        }else if (timeValue < 0){//未来时间，服务器和本地时间不一致
            return "时间未知";
        }else {
            return "刚刚";
        }
    }
    //获取视频播放时长
    public static String getDuration(long second){
        // Input in seconds: 5400 gives "1.5小时", 125 gives "2分钟5秒" and 60 gives "60秒", because only
        // values strictly above 60 are split into minutes.
        String time = "";
        if (second >= 3600){//一个小时  格式为 2.0小时
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            return decimalFormat.format(second/3600f) + "小时";
        }else if (second > 60){
            // second%3600 has no effect here because this branch only runs below 3600.
            time = second%3600/60 + "分钟" + second%60 + "秒";
        }else {
            time = second +"秒";
        }
        return time;
    }

    /**
     * Connected means an active network exists and reports itself available; a missing
     * ConnectivityManager counts as offline.
     */
    public static boolean isNetConnected() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }
    /**
     * Returns "WIFI", "NO_WIFI" for cellular, or null when there is no manager, no active network,
     * or any other transport type.
     */
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return null;
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) return null;
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            TelephonyManager telManager = (TelephonyManager) BaseApplication.getInstance()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            return "NO_WIFI";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        } else
            return null;
    }

    /**
     * Uses the view's window token, so the view must be attached to a window for the keyboard to
     * close.
     */
    public static void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
    }

    /**
     * 下面方法 是防止InputMethodManager 导致的内存泄漏
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        // The steps below use reflection to clear the manager's internal view fields whose view
        // belongs to destContext, so that a destroyed activity is no longer reachable through the
        // manager.
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // These hidden field names are looked up one by one, and a name missing on a given
        // platform version only triggers the catch for that entry.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f = null;
        Object obj_get = null;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (f.isAccessible() == false) {
                    f.setAccessible(true);
                }
                // Reading the field value after making it accessible; a null value or a non-View
                // value is left alone and the loop moves on.
                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // The view is cleared only when it belongs to exactly this context (reference
                    // equality).
                    if (v_get.getContext() == destContext) { // 被InputMethodManager持有引用的context是想要目标销毁的
                        f.set(imm, null); // 置空，破坏掉path to gc节点
                    } else {
                        // The first field holding a view from a different context ends the whole
                        // loop, so later fields are not examined at all.
                        break;// 不是想要目标销毁的，即为又进了另一层界面了，不要处理，避免影响原逻辑,也就不用继续for循环了
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * SHOW_FORCED keeps the keyboard open until it is explicitly hidden.
     */
    public static void showInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }
    /**
     * Compares the event's getX/getY with the view's window position, so the result is meaningful
     * only when the event's coordinates are relative to the window, such as in an activity's
     * dispatchTouchEvent; points on the edges count as inside.
     */
    public static boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        //获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        view.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        return !(ev.getX() < x
                || ev.getX() > (x + view.getWidth())
                || ev.getY() < y
                || ev.getY() > (y + view.getHeight()));
    }
    /**
     * month is taken as 1-based: Calendar months are 0-based, so setting month N lands on the
     * first of the following month, and stepping back one day gives the last day of month N; for
     * month 2 in a leap year this gives 29.
     */
    public static int get2Days(int year, int month){
        Calendar ca = Calendar.getInstance();//获得一个日历
        ca.set(year, month, 1);//设置为月初
        ca.add(Calendar.DAY_OF_MONTH,-1);//上个月最后一天
        return ca.get(Calendar.DAY_OF_MONTH);//月末的值
    }
    /**
     * dayArr[m-1] is the first day in calendar month m that belongs to the next sign;
     * constellationArr has 13 entries, so month 12 on or after day 22 reaches index 12, which
     * repeats the first sign.
     */
    private static final int dayArr[] = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String constellationArr[] = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    public static int getAge(Date birthDay){
        Calendar cal = Calendar.getInstance();

        if (cal.before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        // The same Calendar is reused: the current fields are read first, and only then is it
        // moved to the birth date.
        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        // The year difference is reduced by one when this year's birthday has not yet come, that
        // is, for an earlier month, or for the same month with an earlier day.
        int age = yearNow - yearBirth;

        if (monthNow <= monthBirth) {

            if (monthNow == monthBirth){

                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }

            }else{
                age--;
            }

        }

        return age;
    }
    /**
     * 根据月份，获取对应的星座
     */
    public static String getConstellation(int month, int day) {
        // month must be 1 to 12, or the array index is out of range; for month 3, day 20 is before
        // dayArr[2]=21 and gives "双鱼座", while day 21 gives "白羊座".
        return day < dayArr[month - 1] ? constellationArr[month - 1] : constellationArr[month];
    }

    /**
     * 根据日期，获取对应的星座
     */
    public static String getConstellation(Date birthDay) {
        String constellation = null;
        Calendar c = Calendar.getInstance();
        c.setTime(birthDay);
        // Calendar.MONTH is 0-based, so 1 is added to match the 1-based indexing of dayArr.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DATE);

        constellation = day < dayArr[month - 1] ? constellationArr[month - 1] : constellationArr[month];
        return constellation;
    }

    /**
     * Combines the device UUID, the current time in milliseconds and a random number from 10000 to
     * 109998, so successive calls give different values; the combination goes through
     * MD5.GetMD5Code and is lowercased.
     */
    public static String getUUID(Context context){
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(context);
        String string = deviceUuidFactory.getDeviceUuid().toString() + System.currentTimeMillis() + (new Random().nextInt(99999) + 10000);
        return MD5.GetMD5Code(string).toLowerCase();
    }

    /**
     * start_time is in milliseconds; the day is matched by comparing yyyy-MM-dd strings against
     * today and against now plus 24 hours, giving "今天HH:mm", "明天HH:mm" or "MM月dd日 HH:mm" for any
     * other day, past ones included.
     */
    public static String getRelativeToTime(long start_time){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        String curDate = format.format(new Date()) ;
        String nextDate = format.format(new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000));
        String startDate = format.format(new Date(start_time));
        if (TextUtils.equals(curDate,startDate)){
            return "今天" + timeFormat.format(new Date(start_time));
        }else if (TextUtils.equals(nextDate,startDate)){
            return "明天" + timeFormat.format(new Date(start_time));
        }else {
            return simpleDateFormat.format(new Date(start_time));
        }
    }

    /**
     * Same today/tomorrow matching as getRelativeToTime, with "MM-dd HH:mm" used for other days.
     */
    public static String getNoteBeginTime(long start_time){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        String curDate = format.format(new Date()) ;
        String nextDate = format.format(new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000));
        String startDate = format.format(new Date(start_time));
        if (TextUtils.equals(curDate,startDate)){
            return "今天" + timeFormat.format(new Date(start_time));
        }else if (TextUtils.equals(nextDate,startDate)){
            return "明天" + timeFormat.format(new Date(start_time));
        }else {
            return simpleDateFormat.format(new Date(start_time));
        }
    }

    /**
     * Date-only form of getRelativeToTime: "今天", "明天" or "MM月dd日", with start_time in
     * milliseconds.
     */
    public static String getRelativeToDate(long start_time){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
        String curDate = format.format(new Date()) ;
        String nextDate = format.format(new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000));
        String startDate = format.format(new Date(start_time));
        if (TextUtils.equals(curDate,startDate)){
            return "今天";
        }else if (TextUtils.equals(nextDate,startDate)){
            return "明天";
        }else {
            return simpleDateFormat.format(new Date(start_time));
        }
    }

    /*
    //当月某开始时间 前后时间请传相同的格式
     */
    public static String getSmallBeginEndTime(long start_time, long end_time) {
        // Both times are in seconds and are scaled to milliseconds for each Date.
        String timeStr = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy.M.d");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
        String startTime = simpleDateFormat.format(new Date(start_time*1000));
        String endTime = simpleDateFormat.format(new Date(end_time*1000));
        // Two times that format to the same month and day collapse into one label.
        if (startTime.equals(endTime)) return startTime;
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        String curYear = yearFormat.format(new Date(start_time*1000));
        String beginYear = yearFormat.format(new Date(end_time*1000));
        // Within one year the shorter "MM月dd日 - MM月dd日" form is used; when the years differ, both
        // ends carry their year as "yyyy.M.d".
        if (curYear.equals(beginYear)) timeStr  = startTime + " - " + endTime;
        else timeStr = format.format(new Date(start_time*1000)) + " - " + format.format(new Date(end_time*1000));
        return timeStr ;
    }

    /**
     * Times in seconds; the start date's day label, today, tomorrow or MM月dd日, is followed by the
     * clock range from getMS.
     */
    public static String getBeginEndTime(long start_time, long end_time){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
        String curDate = format.format(new Date()) ;
        String nextDate = format.format(new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000));
        String startDate = format.format(new Date(start_time*1000));
        if (TextUtils.equals(curDate,startDate)){
            return "今天" + getMS(start_time,end_time) ;
        }else if (TextUtils.equals(nextDate,startDate)){
            return "明天" + getMS(start_time,end_time);
        }else {
            return simpleDateFormat.format(new Date(start_time*1000)) + getMS(start_time,end_time);
        }
    }
    /**
     * Absolute "yyyy.MM.dd" date plus the getMS clock range, with no today or tomorrow wording.
     */
    public static String getBeginEndTime1(long start_time, long end_time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        return simpleDateFormat.format(new Date(start_time*1000)) + getMS(start_time,end_time);
    }
    /**
     * Times in seconds; the result starts with two spaces so it can be appended directly to a date
     * label.
     */
    public static String getMS(long start_time,long end_time){
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        String m_start = timeFormat.format(new Date(start_time*1000));
        String m_end = timeFormat.format(new Date(end_time*1000));
        // An end_time of 0 means no end, so only the start clock time is shown.
        if (end_time !=0) return "  " +  m_start + "-" + m_end;
        else return "  " + m_start;
    }

    /**
     * 距离结束时间的剩余时间（天、时、分）
     */
    public static String getTimeElse(long endDate) {
        // endDate is in epoch milliseconds; the remaining span is split into days, hours and
        // minutes, so 1 day 2 h 0 min 30 s gives "1天 02时01分".
        long l = endDate - System.currentTimeMillis();
        long longsecond = l / 1000;

        StringBuilder result = new StringBuilder();
        // The day part appears only when at least one whole day remains; hours and minutes are
        // always shown and padded to two digits.
        long day = longsecond / (60 * 60 * 24);
        if (day > 0) result.append(day).append("天 ");
        longsecond = longsecond % (60 * 60 * 24);
        int hour = (int) longsecond / (60 * 60);
        if (hour < 10){
            result.append("0").append(hour).append("时");
        }else {
            result.append(hour).append("时");
        }
        int minute = (int) (longsecond % (60 * 60)) / 60;
        if (minute < 10){
            // A zero minute count is shown as 01, so a remainder shorter than a minute never
            // displays as 00分.
            if(minute == 0){
                minute = 1;//不足一分钟的算一分钟
            }
            result.append("0").append(minute).append("分");
        }else{
            result.append(minute).append("分");
        }
        return result.toString();
    }

    /**
     * Seconds become day, hour and minute parts, each shown only when its remainder exceeds the
     * unit: 90061 gives "1天1小时1分钟".
     */
    public static String parseSeconds(long time){
        StringBuilder sb = new StringBuilder();
        if (time > 86400) sb.append(time/86400).append("天");
        if (time % 86400 > 3600) sb.append(time%86400/3600).append("小时");
        if (time%86400%3600   >60) sb.append(time%86400%3600/60).append("分钟");
        // When no part qualified, for example for any value up to 60 seconds, the text falls back
        // to "1分钟".
        if (sb.toString().isEmpty()) sb.append("1分钟");
        return sb.toString();
    }

    /**
     * Builds a two-button prompt; the dialog is returned to the caller, and nothing here calls
     * show on it.
     */
    public static DialogCenter showMoneyDialog(Context context){
        DialogCenter dialogCenter = new DialogCenter(context, false, "当前余额不足，充值才能继续送礼，是否去充值？", "提示", new String[]{"取消","确定"}, true, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
            }

            @Override
            public void onRightButton() {
                super.onRightButton();
                // The confirm button opens MyAccountActivity with the given context.
                context.startActivity(new Intent(context, MyAccountActivity.class));

            }
        });
        return dialogCenter;
    }

    /**
     * Scans every installed package for the fixed package name with an exact comparison; on newer
     * Android versions, package visibility rules decide which packages this list can contain.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as isWeixinAvilible, accepting either of two fixed names and ignoring case.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Heart colour resources, addressed by index through initHeartColor and randomIndex.
     */
    public static int[] heartColors ={
            R.color.room_heart1,
            R.color.room_heart2,
            R.color.room_heart3,
            R.color.room_heart4,
            R.color.room_heart5,
            R.color.room_heart6
    };

    public static int initHeartColor(Context context,int colorIndex){
        int colorResId , color;
        // Any index outside 0 to 5 falls back to the first colour, so the -1 that getInt returns
        // on failure is still accepted.
        if (colorIndex >= 0 && colorIndex < heartColors.length) colorResId = heartColors[colorIndex];
        else colorResId = heartColors[0];
        color = ContextCompat.getColor(context, colorResId);
        return color;
    }

    public static int randomIndex(){
        int random;
        Random rand = new Random();
        // Gives 0 to 5, always a valid index for initHeartColor.
        random = rand.nextInt(heartColors.length);
        return  random;
    }

    /**
     * The bitmap scaled down, keeping its proportions, until its JPEG data is at most 400 KB (the
     * share limit of ShareCommonView.compressImage); a smaller one comes back as it is.
     */
    public static Bitmap imageZoom(Bitmap bitmap){
        // The size is measured from a full-quality JPEG encoding of the bitmap.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // File size grows with pixel count, which is width times height, so each side is divided
        // by the square root of the size ratio: a 1.6 MB encoding gives ratio 2 and a bitmap of
        // half the width and half the height.
        double ratio = Math.sqrt(baos.size() / (400 * 1024.0));
        if (ratio <= 1) return bitmap;
        return decodeBitmap(bitmap, (int) (bitmap.getWidth() / ratio), (int) (bitmap.getHeight() / ratio));
    }

    /** A size in bytes (text) times scale, with its unit, e.g. "3145728" at 1 gives "3.0M". */
    public static String convertZoomFileSize(String size, float scale){
        // size must be parseable as a float, or NumberFormatException is thrown.
        return CommonUtil.formatSize(Float.parseFloat(size) * scale);
    }

    /**
     * Scales the whole bitmap to the requested size, with independent x and y factors taken from
     * the destination over the source size; filtering is off.
     */
    public static Bitmap decodeBitmap(Bitmap bitmap,int dstWidth,int dstHeight){
        int destHeight = dstHeight;
        int destWidth = dstWidth;
        float wRatio = (float)destWidth/bitmap.getWidth();
        float hRatio = (float)destHeight/bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(wRatio, hRatio);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Truncates by display weight: ASCII letters and characters up to U+0009 weigh 1, other
     * letters such as CJK weigh 2, and everything else weighs 1; "..." is appended when the total
     * exceeds count.
     */
    public static String subStr(String text,int count){
        String result = "";
        if (TextUtils.isEmpty(text)) return result;
        int length = text.length();
        StringBuilder sb = new StringBuilder();
        int countTotal = 0;
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            // A character is kept when the running total before it is below count, so the last
            // kept character can overshoot: "你好ab" with count 3 keeps "你好" (weight 4) and returns
            // "你好...".
            if (countTotal < count) sb.append(c);
            // ASCII digits are not in any range of isAlphanumeric and are not letters, so they
            // fall to the final weight-1 branch.
            if(isAlphanumeric(c)){//是英文字母或码值不超过制表符的字符
                countTotal += 1;
            } else if(Character.isLetter(c)){//是其他字母(包括汉字)
                countTotal += 2;
            } else {
                countTotal += 1;
            }
        }
        // The loop always runs to the end so that the full weight is known; text that fits is
        // returned unchanged, without the ellipsis.
        if (countTotal <= count) {
            return text;
        }
        sb.append("...");
        return sb.toString();
    }
    /**
     * Seconds to a zero-padded clock: 125 gives "02:05" and 3725 gives "01:02:05"; the hour field
     * appears only when there is a nonzero hour.
     */
    public static String formatTime(int time){
        int hour = 0,min = 0,second = 0;
        // The remainder within the hour is computed up front and only used by the branch for
        // values above 3600.
        int remainder = time%3600;
        if(time > 3600){
            hour = time/3600;
            if(remainder!=0){
                if(remainder > 60){
                    min = remainder / 60;
                    remainder = remainder%60;
                    if(remainder!=0){
                        second = remainder;
                    }
                }else {
                    second = remainder;
                }
            }
        }else {
            // At or below an hour, the whole value is split into minutes and seconds.
            min = time/60;
            remainder = time%60;
            if(remainder!=0){
                second = remainder;
            }
        }
        if(hour  == 0) {
            return formatSecond(min) + ":" + formatSecond(second);
        }else {
            return formatSecond(hour) + ":" + formatSecond(min) + ":" + formatSecond(second);
        }
    }

    /**
     * Same split as formatTime, labelled with 时, 分 and 秒 instead of colons: 125 gives "02分05秒".
     */
    public static String formatTime2(int time){
        int hour = 0,min = 0,second = 0;
        int remainder = time%3600;
        if(time > 3600){
            hour = time/3600;
            if(remainder!=0){
                if(remainder > 60){
                    min = remainder / 60;
                    remainder = remainder%60;
                    if(remainder!=0){
                        second = remainder;
                    }
                }else {
                    second = remainder;
                }
            }
        }else {
            min = time/60;
            remainder = time%60;
            if(remainder!=0){
                second = remainder;
            }
        }
        if(hour  == 0) {
            return formatSecond(min) + "分" + formatSecond(second)+ "秒";
        }else {
            return formatSecond(hour) + "时" +formatSecond(min) + "分" + formatSecond(second)+"秒";
        }
    }

    /**
     * Same split as formatTime, unpadded, with every zero part omitted: 3725 gives "1时2分5秒", and 0
     * gives an empty string.
     */
    public static String formatTime3(int time){
        StringBuilder timeText = new StringBuilder();
        int hour = 0,min = 0,second = 0;
        int remainder = time%3600;
        if(time > 3600){
            hour = time/3600;
            if(remainder!=0){
                if(remainder > 60){
                    min = remainder / 60;
                    remainder = remainder%60;
                    if(remainder!=0){
                        second = remainder;
                    }
                }else {
                    second = remainder;
                }
            }
        }else {
            min = time/60;
            remainder = time%60;
            if(remainder!=0){
                second = remainder;
            }
        }
        // Each unit is appended only when nonzero.
        if(hour != 0){
            timeText.append(hour).append("时");
        }
        if (min != 0){
            timeText.append(min).append("分");
        }
        if(second != 0){
            timeText.append(second).append("秒");
        }
        return timeText.toString();
    }
    /*会议室时间格式转换*/
    public static String formatTimeHMM(long time){
        // The value's quotient by 60 is labelled 时 and its remainder 分: 125 gives "02时05分" before
        // leading zeros are stripped, which yields "2时05分".
        long min = 0,second = 0;
        // Zero is shown as a fixed "0分" text.
        if (time == 0){
            return android.text.Html.fromHtml("0<font color='#ffffff'><small>分</small><font>").toString();
        }
        long remainder = time%60;
        // Values of 60 or less go entirely into the 分 part.
        if(time > 60){
            min = time/60;
            if(remainder!=0){
                second = remainder;
            }
        }else {
            second = time;
        }
        StringBuilder builder = new StringBuilder();
        if (min!=0){
            builder.append(formatSecondHM(min));
            builder.append("<font color='#ffffff'><small>时</small><font>");
        }
        if (second!=0){
            builder.append(formatSecondHM(second));
            builder.append("<font color='#ffffff'><small>分</small><font>");
        }
        // Leading zeros are removed from the whole markup string, which affects only the first
        // number because everything after it starts with a tag.
        String str_time = builder.toString().replaceFirst("^0*","");
        // toString on the parsed HTML drops the colour and size markup and returns only the
        // visible text.
        return android.text.Html.fromHtml(str_time).toString();
    }
    /*会议室时间格式转换*/
    public static String formatToSecond(long time){
        // Time in seconds to whole minutes as text; any nonzero value up to 60 shows as "1", and
        // 125 shows as "2".
        if (time == 0){
            return "0";
        }
        // Values above 60 are truncated, not rounded: 119 gives "1".
        long min = (time >60) ? time/60 : 1;
        return  "" + min;
    }
    /*会议室时间格式转换*/
    public static String formatTimeHM(long time){
        // Seconds to text showing hours and minutes, with seconds only when both are zero: 3725
        // gives "1时02分" after leading zeros are stripped.
        long hour = 0,min = 0,second = 0;
        if (time == 0){
            return android.text.Html.fromHtml("0<font color='#ffffff'><small>分</small></font>").toString();
        }
        long remainder = time%3600;
        // Above an hour, the remainder is split into minutes and seconds; at or below an hour, the
        // whole value is.
        if(time > 3600){
            hour = time/3600;
            if(remainder!=0){
                if(remainder > 60){
                    min = remainder / 60;
                    remainder = remainder%60;
                    if(remainder!=0){
                        second = remainder;
                    }
                }else {
                    second = remainder;
                }
            }
        }else {
            min = time/60;
            remainder = time%60;
            if(remainder!=0){
                second = remainder;
            }
        }
        StringBuilder builder = new StringBuilder();
        if (hour!=0){
            builder.append(formatSecondHM(hour));
            builder.append("<font color='#ffffff'><small>时</small></font>");
        }
        if (min!=0){
            builder.append(formatSecondHM(min));
            builder.append("<font color='#ffffff'><small>分</small></font>");
        }
        // Seconds are shown only for values under a minute, so 45 gives "45秒".
        if (second!=0 && hour == 0 && min == 0){
            builder.append(formatSecondHM(second));
            builder.append("<font color='#ffffff'><small>秒</small></font>");
        }
        // Stripping the leading zeros turns "01时" into "1时"; the Html round trip then returns
        // plain text.
        String str_time = builder.toString().replaceFirst("^0*","");
        return android.text.Html.fromHtml(str_time).toString();
    }

    /**
     * Returns styled text rather than a String: type 2 shows a question count, and any other type
     * shows listening time built from the same hour/minute/second split as formatTimeHM.
     */
    public static Spanned formatRank(long time,int type){
        // For type 2, time is a count and is printed as is.
        if (type  == 2){
            return  android.text.Html.fromHtml("<font color='#999999'>做题数量</font><font color='#00b861'>"+time+"</font><font color='#999999'>道</font>");
        }
        // Zero listening time gets a fixed "0分" text.
        if (time == 0){
            return  android.text.Html.fromHtml("<font color='#999999'>听课时长</font><font color='#00b861'>0</font><font color='#999999'>分</font>");
        }
        long hour = 0,min = 0,second = 0;
        long remainder = time%3600;
        if(time > 3600){
            hour = time/3600;
            if(remainder!=0){
                if(remainder > 60){
                    min = remainder / 60;
                    remainder = remainder%60;
                    if(remainder!=0){
                        second = remainder;
                    }
                }else {
                    second = remainder;
                }
            }
        }else {
            min = time/60;
            remainder = time%60;
            if(remainder!=0){
                second = remainder;
            }
        }
        StringBuilder builder = new StringBuilder();
        if (hour!=0){
            builder.append("<font color='#00b861'>").append(formatSecondHM(hour));
            builder.append("</font>").append("<font color='#999999'>时</font>");
        }
        if (min!=0){
            builder.append("<font color='#00b861'>").append(formatSecondHM(min));
            builder.append("</font>").append("<font color='#999999'>分</font>");
        }
        if (second!=0 && hour == 0 && min == 0){
            builder.append("<font color='#00b861'>").append(formatSecondHM(second));
            builder.append("</font>").append("<font color='#999999'>秒</font>");
        }
        // The leading-zero strip targets the start of the markup, which begins with a font tag
        // whenever a part was added; the fixed label is added after stripping.
        String str_time = builder.toString().replaceFirst("^0*","");
        // Unlike formatTimeHM, the Spanned is returned directly, so its colours survive when set
        // on a TextView.
        return android.text.Html.fromHtml("<font color='#999999'>听课时长</font>" + str_time);
    }
    /**
     * Pads to at least two digits: 5 gives "05"; a negative value also takes the "0" prefix,
     * giving "0-5".
     */
    public static String formatSecondHM(long str) {
        if (str < 10) {
            return "0" + str;
        }
        return str + "";
    }
    /**
     * int counterpart of formatSecondHM, used by the clock formatters.
     */
    public static String formatSecond(int str) {
        if (str < 10) {
            return "0" + str;
        }
        return str + "";
    }
    /*
        码值0-9返回true  a-z或A-Z范围内，返回true  制表符"\t"返回true
         */
    public static boolean isAlphanumeric(char c){
        // True for code points up to U+0009 and for ASCII letters; subStr uses it to give these
        // characters weight 1.
        if( c <= 0x0009//ascII (0-9)
                || ( c >= 0x0061 && c <= 0X007A)//a-z (97-122)
                || ( c >= 0x0041 && c <= 0x005A)//A-Z (65-90)
                ){
            return true;
        }
        return false;
    }
    /**
     * Returns -1 on any parse failure, including null, so -1 cannot be told apart from a parsed
     * "-1".
     */
    public static Integer getInt(String string) {
        try {
            return Integer.parseInt(string);
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is only printed; no exception reaches the caller.
            return -1;
        }
    }
    /**
     * Reads the framework's status_bar_height dimension, or 0 when the identifier is not found.
     */
    public static int getStatusBarHeight() {
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = BaseApplication.getInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = BaseApplication.getInstance().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * Converts full-width characters to their half-width ASCII forms; strInput must not be null.
     */
    public static String ToDBC(String strInput) {
        char[] c = strInput.toCharArray();
        for (int i = 0; i< c.length; i++) {
            // The ideographic space U+3000 (12288) becomes an ordinary space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Full-width forms U+FF01 to U+FF5E sit a constant 65248 above ASCII 33 to 126, so
            // subtracting it maps, for example, a full-width "Ａ" (65313) to "A" (65).
            if (c[i]> 65280&& c[i]< 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }
    /* nnLive改版  会议室价格转换*/
    public static Spanned  formatATM(String money){
        // The yuan sign is shrunk with a small tag, followed by a space and the amount text as
        // given.
        String dis = "<small>" + "\u00a5" + "</small> ";
        String prices = dis  + money;
        return android.text.Html.fromHtml(prices);
    }
    /**
     * The amount is formatted through formatVipFloat, so 12.50 shows as "12.5".
     */
    public static Spanned  formatATM(float money){
        String dis = "<small>" + "\u00a5" + "</small> ";
        String prices = dis  + formatVipFloat(money);
        return android.text.Html.fromHtml(prices);
    }
    /**
     * The amount is formatted through formatOrderFloat, rounded to at most two decimals.
     */
    public static Spanned  formatOrderATM(float money){
        String dis = "<small>" + "\u00a5" + "</small> ";
        String prices = dis  + formatOrderFloat(money);
        return android.text.Html.fromHtml(prices);
    }
    /**
     * At most two decimals, with trailing zeros dropped by the # pattern: 3.456 gives "3.46" and
     * 3.0 gives "3".
     */
    public static String formatOrderFloat(float price){
        DecimalFormat format = new DecimalFormat("#.##");
        return format.format(price);
    }
    public static String formatVipFloat(float price){
        DecimalFormat format = new DecimalFormat("0.00");
        // After rounding to two decimals, trailing zeros and then a bare dot are removed while a
        // dot is present: "12.30" gives "12.3", and "100.00" gives "100." then "100", where the
        // loop stops because no dot remains, keeping the zeros of the integer part.
        String orginalStr = format.format(price);
        while (orginalStr.contains(".")&&(orginalStr.endsWith("0") || orginalStr.endsWith("."))) orginalStr = orginalStr.substring(0,orginalStr.length()-1);
        return orginalStr;
    }
    /**
     * Delegates to formatFloat, so whole values print without a fraction.
     */
    public static String formatStringATM(float price){
        return formatFloat(price);
    }
    /**
     * Only the button's background and text colour change; its enabled state stays as it is.
     */
    public static void checkStatus(Button view,String... money){
        boolean enable = true;
        for (String mon : money) {
            // A single null or empty string turns the look to disabled.
            if (mon==null || TextUtils.isEmpty(mon)) enable = false;
        }
        view.setBackgroundResource(enable ? R.drawable.selector_bigblue_fill : R.drawable.btn_ee_solid_corner);
        view.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),enable ?  R.color.white : R.color.center_gray_color));
    }
    /**
     * type 1 shows a fixed date range, 2 a duration in months, 3 a duration in days; any other
     * type gives an empty string.
     */
    public static String getTime(long start_time, long end_time, long time, int type){
//            type: 1 - 固定日期   2 - 有效月数  3 - 有效天数
        if (type == 1) return DateUtilsKt.getDateString(start_time,"yyyy.M.d") + " - " + DateUtilsKt.getDateString(end_time,"yyyy.M.d");
        else if (type == 2) return "有效期:" + time + "个月";
        else if (type == 3) return "有效期:" + time + "天";
        return "";
    }
    /**
     * Values with a positive fractional part use the float's own toString, e.g. 2.5 gives "2.5";
     * whole values drop the ".0", e.g. 2.0 gives "2".
     */
    public static String formatFloat(float money){
        if ((money - (int)money) > 0) {
            return money + "";
        } else {
            return ((int)money) + "";
        }
    }
    /**
     * Today's date in compact yyyyMMdd form, in the device's time zone.
     */
    public static String getTodayTime(){
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(new Date(System.currentTimeMillis()));
    }
    /**
     * 秒转时间单位
     *
     */
    public static String[] parseTimes(long duration){
        // Returns {amount, unit} using the largest whole unit the duration reaches: 7200 gives
        // {"2", "小时"} and 59 gives {"59", "秒"}.
        String[] times = new String[2];
        if (duration>=3600*24){
            //天
            times[0] = (duration/(3600*24))+"" ;
            times[1] = "天";
        }else if (duration>=3600 && duration <3600*24){
            //小时
            times[0] = (duration/(3600))+"" ;
            times[1] = "小时";
        }else if (duration<3600 && duration>=60){
            //分钟
            times[0] = (duration/60)+"";
            times[1] = "分";
        }else if (duration<60){
            //秒
            times[0] = (duration)+"";
            times[1] = "秒";
        }else {
            times[0] = 0+"" ;
            times[1] = ""; //异常状态
        }
        return times;
    }

    /**
     * Reflectively calls AppOpsManager.checkOp(int, int, String) and reports whether the result is
     * 0, the allowed mode; any missing service, missing method or exception gives false.
     */
    public static boolean getAppOps(Context context){
        try {
            Object object = null;
            // The system service is requested only at API 19 or higher; below that, object stays
            // null and false is returned.
            if (Build.VERSION.SDK_INT >= 19) {
                object = context.getSystemService(Context.APP_OPS_SERVICE);
            }
            if (object == null) {
                return false;
            }
            Class localClass = object.getClass();
            Class[] arrayOfClass = new Class[3];
            arrayOfClass[0] = Integer.TYPE;
            arrayOfClass[1] = Integer.TYPE;
            arrayOfClass[2] = String.class;
            // getMethod throws rather than returning null when the method is absent, so the catch
            // below handles that case.
            Method method = localClass.getMethod("checkOp", arrayOfClass);
            if (method == null) {
                return false;
            }
            Object[] arrayOfObject = new Object[3];
            // Operation code passed as the first checkOp argument.
            arrayOfObject[0] = Integer.valueOf(24);
            // Outside an incoming Binder call, getCallingUid returns this process's own uid.
            arrayOfObject[1] = Binder.getCallingUid();
            arrayOfObject[2] = context.getPackageName();
            // The boxed Integer result is unboxed before the mode is compared.
            int m = ((Integer) method.invoke(object, arrayOfObject)).intValue();
            if (Build.VERSION.SDK_INT >= 19) {
                return m == 0;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True while BaseApplication.count is positive.
     */
    public static boolean isRunningForeground (){
       return BaseApplication.count > 0;
    }
    // 程序是否在后台运行
    public static boolean isBackground(Context context) {
        // Looks up this package's own process among the running processes and reports background
        // when its importance is anything other than foreground.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null process list counts as background.
        if(appProcesses == null){
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(context.getPackageName())) {
                // Only the first process whose name equals the package name is checked; when none
                // matches, the method returns false.
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }
    /*
     * 根据url 添加resize 条件
     * */
    public static String getUrl(String url,String params){
        // The resize parameters are appended only when the URL contains both host markers; null
        // and other URLs are returned unchanged.
        if (url != null && url.contains("aliyuncs") && url.contains("imgmingtian"))  return url + params;
        return url;
    }
    /**
     * Returns brightness on a 0 to 255 scale, taken from the system setting or from the window
     * override.
     */
    public static int getSystemBrightness(Activity activity) {
        int systemBrightness ;
        WindowManager.LayoutParams local = activity.getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE means the window follows the system, so the system setting is
        // read instead.
        if (local.screenBrightness ==  WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
            try {
                // A missing setting gives 0.
                systemBrightness = android.provider.Settings.System.getInt(activity.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                systemBrightness = 0;
            }
        }else {//修改方法采用
            // A window override is stored as a 0 to 1 fraction, so it is scaled back to 0 to 255.
            systemBrightness = (int) (local.screenBrightness*255);
        }
        return systemBrightness;
    }
    /**
     * -1 clears the window override; any other value is set as a window-only brightness on a 0 to
     * 255 scale.
     */
    public static void changeAppBrightness(int brightness,Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            // Zero and negative values are raised to 1, so the lowest override is 1/255 rather
            // than fully dark.
            if (brightness <= 0) {
                brightness = 1;
            }
            lp.screenBrightness =  brightness/ 255.f;
        }
        window.setAttributes(lp);
    }
    /**
     * A null activity counts as destroyed, and so does one that is merely finishing.
     */
    public static boolean isDestroyed(Activity activity) {
        if (activity == null){
            return true;
        }
        return activity.isDestroyed() || activity.isFinishing();
    }
    public static void shareFile(Context context,File img){
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
        share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri u = Uri.fromFile(img);
        share_intent.putExtra(Intent.EXTRA_STREAM, u);//分享内容
        share_intent.setType("*/*");//设置分享内容的类型
        context.startActivity(Intent.createChooser(share_intent,"分享"));
    }

    /**
     * inputPattern  "yyyy-MM-dd HH:mm:ss"
     * outputPattern "yyyy年M月"
     */
    public static String stringPattern(String date, String inputPattern, String outputPattern) {
        // Any null argument gives an empty string.
        if (date == null||inputPattern == null||outputPattern == null ) return "";
        SimpleDateFormat sdf1 = new SimpleDateFormat(inputPattern);
        SimpleDateFormat sdf2 = new SimpleDateFormat(outputPattern);
        Date d = null;
        try {
            // Dates that fail to parse are printed and give an empty string.
            d = sdf1.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // Leading zeros of the output are stripped: with output pattern "MM月", a March date
        // becomes "03月" and then "3月".
        return sdf2.format(d).replaceFirst("^0*","");
    }

    /**
     * Screens wider than 960 px get the 960 resize query; all others get 720.
     */
    public static String getMatchWidth(Context activity){
        if (getScreenWidth(activity) > 960)
            return "?x-oss-process=image/resize,m_mfit,w_960";
        return "?x-oss-process=image/resize,m_mfit,w_720";
    }

    /** The same two, for this device's screen. */
    public static String getMatchWidth(){
        // Same choice as the Context overload, for the application's display.
        return getScreenWidth() > 960 ? "?x-oss-process=image/resize,m_mfit,w_960" : "?x-oss-process=image/resize,m_mfit,w_720";
    }

    /**
     * Half-size variant: 480 for screens wider than 960 px, otherwise 360.
     */
    public static String getHalfWidth(){
        return getScreenWidth() > 960 ? "?x-oss-process=image/resize,m_mfit,w_480" : "?x-oss-process=image/resize,m_mfit,w_360";
    }

    public static String getHalfWidth(Activity activity){
        if (getScreenWidth(activity) > 960)
            return "?x-oss-process=image/resize,m_mfit,w_480";
        return "?x-oss-process=image/resize,m_mfit,w_360";
    }

    /**
     * If reading the density fails, the dp value is returned unscaled; otherwise it is rounded to
     * the nearest pixel like dip2px(float).
     */
    public static int dip2px(Context context, float dp) {
        float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        }catch (Exception e){
            e.printStackTrace();
            return (int)dp;
        }
        return (int) (dp * scale + 0.5f);
    }

    public static String getQueBlueColor(){
       // BG_THEME 1 selects the second colour; any other stored value, including the default 0,
       // selects the first.
       return  MySharedPreferences.getInstance().getInt("BG_THEME",0) != 1 ? "#2aa9ff" : "#cc2e94d9";
    }
    /**
     * Same wiring without a change listener.
     */
    public static void  initEditChange(EditText editText,ImageView imgDelect){
        initEditChange(editText,imgDelect,null);
    }
    /**
     * Links a clear icon to an EditText: the icon is visible only while the text is non-empty, and
     * tapping it clears the field.
     */
    public static void  initEditChange(EditText editText,ImageView imgDelect,ItemListener itemListener){
        // The initial visibility is set from the current text, because the watcher reacts only to
        // later changes.
        if (TextUtils.isEmpty(editText.getText().toString())){
            imgDelect.setVisibility(View.GONE);
        }else {
            imgDelect.setVisibility(View.VISIBLE);
        }

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Changes made while the field is disabled neither toggle the icon nor reach the
                // listener.
                if (editText.isEnabled()){
                    if (TextUtils.isEmpty(s.toString())){
                        imgDelect.setVisibility(View.GONE);
                    }else {
                        imgDelect.setVisibility(View.VISIBLE);
                    }
                    if (itemListener != null) {
                        itemListener.onSelectItems(s.toString());
                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        imgDelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgDelect.setVisibility(View.GONE);
                // The field is enabled before it is cleared so that the watcher handles the clear
                // and the listener receives the empty string.
                editText.setEnabled(true);
                editText.setText("");
            }
        });
    }
    /**
     * The button is enabled only when a phone string is present; its format is not checked.
     */
    public static void  codeBtnState(Button button,String phone){
        if (!TextUtils.isEmpty(phone)){
            button.setEnabled(true);
        }else {
            button.setEnabled(false);
        }
    }
    /**
     * Requires both phone and password to be non-empty.
     */
    public static void loginBtnState(Button button,String phone, String password){
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)){
            button.setEnabled(true);
        }else {
            button.setEnabled(false);
        }
    }
    /**
     * Requires phone, code and password to be non-empty.
     */
    public static void registerBtnState(Button button,String phone,String code,String password){
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(password)){
            button.setEnabled(true);
        }else {
            button.setEnabled(false);
        }
    }


    /**
     * Stores the latest unsigned count and raises the mine dot only when the count has grown:
     * stored 2 with new 3 sets the dot, while new 1 leaves the dot as it is.
     */
    public static void updateMineDot(int new_cnt){
        // A zero count resets the stored value without clearing the dot.
        if(new_cnt == 0){
            BaseApplication.setUnsignCnt(new_cnt);
            return;
        }
        if(BaseApplication.getUnsignCnt() < new_cnt){
            BaseApplication.setMineDot(true);
        }
        BaseApplication.setUnsignCnt(new_cnt);
    }
    /**
     * Same label logic as getTime(boolean, long, long), keyed by isHistoryCourse.
     */
    public static String getRetryTime(boolean isHistoryCourse, long start_time, long end_time){
        if (isHistoryCourse) return DateUtilsKt.getDateString(end_time,"yyyy-MM-dd");
        String time = "";
        if (start_time > 0 && end_time > 0) {
            time = getRelativeToDate(start_time * 1000) + "  " + DateUtilsKt.getDateString(start_time,"HH:mm") + " - " + DateUtilsKt.getDateString(end_time,"HH:mm");
        }else if (start_time > 0 && end_time == 0){
            time = DateUtilsKt.getDateString(start_time,"HH:mm") ;
        }
        return time;
    }
    /**
     * Styles a replay button: free items, or those with a nonzero second_product, show "回看" with
     * an icon; the rest show the price instead.
     */
    public static void initRetryTvState(LinearLayout ll_retry, TextView tv_retry, ImageView img_retry, int second_product, float price){
        ll_retry.setBackgroundResource(R.drawable.orange_ff7_circle21_ling_bg);
        // A price of exactly 0 is taken as free.
        if (price == 0 || second_product != 0){
            tv_retry.setText("回看");
            tv_retry.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.course_red_pressed));
            img_retry.setImageResource(R.drawable.hfrag_back_icon);
            img_retry.setVisibility(View.VISIBLE);
        }else {
            tv_retry.setText("¥" + formatOrderFloat(price));
            tv_retry.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.course_red_pressed));
            img_retry.setVisibility(View.GONE);
        }
    }
    /**
     * Returns HTML text with s2 highlighted between s1 and s3; the caller must parse it with
     * Html.fromHtml.
     */
    public static  String successFramtText(String s1,String s2,String s3){
        String string = "<font color='#333333'>" + s1 + "<font><font color='#ff7e00'>" + s2 + "<font><font color='#333333'>" + s3 + "<font>";
        return string;
    }
    /**
     * Width in pixels of the current text measured with the view's own paint, plus the given
     * padding.
     */
    public static int initBtnWidth(TextView textView,int padding){
        TextPaint textPaint = textView.getPaint();
        // The measured width is truncated before the padding is added.
        int width =(int) Layout.getDesiredWidth(textView.getText().toString(),0,textView.getText().length(),textPaint) + padding;
        return width;
    }
    /**
     * Whole prices print as integers; others go through formatOrderFloat, with at most two
     * decimals.
     */
    public static String framtVipFloat(float price){
        String appendPrice;
        int intPricePre = (int)price;
        // The comparison holds only when the float has no fractional part: 9.0 gives "9" and 9.5
        // gives "9.5".
        if (intPricePre == price) appendPrice = "" + intPricePre;
        else appendPrice = formatOrderFloat(price);
        return appendPrice;
    }
    /**
     * Like framtVipFloat, but fractional prices go through formatVipFloat.
     */
    public static String framtQueFloat(float price){
        String appendPrice;
        int intPricePre = (int)price;
        if (intPricePre == price) appendPrice = "" + intPricePre;
        else appendPrice = formatVipFloat(price);
        return appendPrice;
    }
    /**
     * Shows the sum of the two BaseApplication message totals, capped at 99, and hides the view
     * when the sum is 0 or less.
     */
    public static void initTvCount(TextView tv_cnt){
        int count = BaseApplication.msgNewTotal + BaseApplication.msgUnReadTotal;
        if (count > 0){
            tv_cnt.setVisibility(View.VISIBLE);
            // A sum of 99 or more displays as 99.
            if (count < 99) {
                count = BaseApplication.msgNewTotal + BaseApplication.msgUnReadTotal;
            }else {
                count = 99;
            }
            tv_cnt.setText(count + "");
        }else {
            tv_cnt.setVisibility(View.GONE);
        }
    }
    /**
     * Colours the character range from start to end; the indices must lie within text, or setSpan
     * throws.
     */
    public static void textViewColorSpan(Context context,TextView textView, String text,int start,int end,int colorId){
        SpannableString ss = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context,colorId));
        // EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either edge of
        // the range.
        ss.setSpan(span,start, end , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }
    /**
     * Opens the market details page for pkgname; when appPkg is given, the intent is restricted to
     * that store app.
     */
    public static void launchAppDetail(Context context,String pkgname, String appPkg) {
        try {
            // An empty package name does nothing, and a failed start, such as no matching store,
            // is only printed.
            if (TextUtils.isEmpty(pkgname))
                return;
            Uri uri = Uri.parse("market://details?id=" + pkgname);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(appPkg)){
                // With a package set, the intent fails instead of falling back to a chooser when
                // that app is absent.
                intent.setPackage(appPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Exact-name scan of installed packages, with the same visibility limits as isWeixinAvilible.
     */
    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * True when the view's top edge is not clipped in its parent; the value returned by
     * getLocalVisibleRect is ignored.
     */
    public static boolean  isVisibleLocal(View view){
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        // A view that is fully off screen can still leave rect.top at 0, so only the top
        // coordinate is tested.
        return rect.top == 0;
    }
    /**
     * Rounds to one decimal and drops a trailing zero and dot: "3.14" gives "3.1" and "3.0" gives
     * "3"; a non-numeric input throws NumberFormatException.
     */
    public static String subZeroAndDot(String s){
        DecimalFormat format = new DecimalFormat("##.#");
        // DecimalFormat "##.#" already omits trailing zeros, so the regex clean-up below handles
        // only strings left with a dot.
        s = format.format(Float.parseFloat(s));
        if(s.indexOf(".") > 0){
            // The anchored pattern removes every trailing zero, and the next line removes a dot
            // left at the end.
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }
    /**
     * The price is shown with the float's toString plus the 美币 unit, and the deduction amount is
     * highlighted in orange.
     */
    public static void spanablleString( TextView priceView,float price,TextView deduction,float deductionPrice){
        priceView.setText(price + "美币");
        deduction.setText(android.text.Html.fromHtml("本次抵扣" + "<font color='#FF7E00'>"+"¥" + BaseUtil.formatVipFloat(deductionPrice)+"</font>"+"元"));
    }
    /**
     * Same as spanablleString, with the price shown in yuan.
     */
    public static void spanablleStringFace(TextView priceView,float price,TextView deduction,float deductionPrice){
        priceView.setText( "¥" + price + "元");
        deduction.setText(android.text.Html.fromHtml("本次抵扣" + "<font color='#FF7E00'>"+"¥" + BaseUtil.formatVipFloat(deductionPrice)+"</font>"+"元"));
    }
    /**
     * Converts every progress pair from milliseconds to seconds in place and returns the same
     * object; start values are floored and end values ceiled, so [1500, 2300] becomes [1, 3] and
     * the covered span only grows.
     */
    public static ChapterRecord parseChapterRecord (ChapterRecord recordHisBean){
        for (int i = 0; i < recordHisBean.progress.size(); i++) {
            // Dividing by 1000f makes the division floating point, so floor and ceil act on the
            // real quotient.
            recordHisBean.progress.get(i)[0] = (int)(Math.floor(recordHisBean.progress.get(i)[0] / 1000f));
            recordHisBean.progress.get(i)[1] = (int)(Math.ceil(recordHisBean.progress.get(i)[1] / 1000f));
        }
        return recordHisBean;
    }

    /**
     * Same in-place conversion for LiveStudyBean progress pairs.
     */
    public static LiveStudyBean parseChapterRecord (LiveStudyBean recordHisBean){
        for (int i = 0; i < recordHisBean.progress.size(); i++) {
            recordHisBean.progress.get(i)[0] = (int)(Math.floor(recordHisBean.progress.get(i)[0] / 1000f));
            recordHisBean.progress.get(i)[1] = (int)(Math.ceil(recordHisBean.progress.get(i)[1] / 1000f));
        }
        return recordHisBean;
    }
    /**
     * Compares two objects by MD5 of their gson JSON, so field order and gson's serialisation
     * decide equality.
     */
    public static boolean isSameData(@Nullable Object value1, @Nullable Object value2) {
            // A null first value is never the same, even if the second is also null.
            if (value1 == null) {
                return false;
            }
            // A null second value serialises to the JSON text null and so never matches a non-null
            // first value.
            return TextUtils.equals(MD5.GetMD5Code(BaseApplication.gson.toJson(value1)), MD5.GetMD5Code(BaseApplication.gson.toJson(value2)));
        }

    /**
     * Replaces four full-width punctuation marks with ASCII ones, removes the two corner brackets,
     * and trims the result; str must not be null.
     */
    public static String stringFilter(String str) {
        // replaceAll takes regular expressions, but these single full-width characters have no
        // special meaning, so they match literally.
        str = str.replaceAll("【","[").replaceAll("】","]").replaceAll("！","!").replaceAll("：",":");//替换中文标号
        String regEx = "[『』]"; // 清除掉『』
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
    /**
     * 将bitmap转换成byte[]
     * @param bitmap bitmap
     * @param needRecycle needRecycle
     *
     * @return byte[]
     */
    public static byte[] bmpToByteArray(final Bitmap bitmap, final boolean needRecycle) {

        // The bitmap is compressed before it is optionally recycled, because a recycled bitmap
        // cannot be encoded.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // needRecycle hands ownership to this method: the caller must not use the bitmap
        // afterwards.
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Appends the 老师 suffix to non-empty names that do not already end with 师; empty and null
     * names are returned unchanged.
     */
    public static String addTecName(String tecName) {
        if (!TextUtils.isEmpty(tecName) && !tecName.endsWith("师")) return tecName + "老师";
        return tecName;
    }

    /**
     * Posts the current source point together with catId; the source point is read from the top of
     * BaseApplication.stack without being removed.
     */
    public static void logTrack(final String catId, final ItemListener itemListener) {
        String sourcePoint;
        // With no source point there is nothing to post; only builds whose version name ends with
        // "TEST" show a toast.
        if (BaseApplication.stack == null || BaseApplication.stack.empty()) {
            if (getVersionName().endsWith("TEST")){
                ToastBetter.show("来源地不明，!!请反馈");
            }
            return;
        } else {
            // The stack holds raw objects, so its top is cast to String.
            sourcePoint = (String) BaseApplication.stack.peek();
        }
        KLog.e("track",sourcePoint);
        if (sourcePoint.isEmpty()){
            if (getVersionName().endsWith("TEST")){
                ToastBetter.show("来源地不明，请反馈!!");
            }
            return;
        }

        // A valid source point has the form "id#&&#name"; only the id part is posted, and the name
        // appears only in the test toast.
        if (sourcePoint.contains("#&&#")){
            final String[] split = sourcePoint.split("#&&#");
            HashMap<String, String> stringHashMap = new HashMap<>();
            // split[1] is read only in the test toast; a string ending right after the separator
            // would have no second element there.
            stringHashMap.put("point_id",split[0]);
            stringHashMap.put("cat_id",catId);
            if (getVersionName().endsWith("TEST")){
                ToastBetter.show(getLogTag(catId)+"  来源地 : 《"+split[0]+"》"+split[1]);
            }
            // Category "5" expects an EditBean response and passes its id to itemListener; every
            // other category posts with a String response and no success handling.
            if ("5".equals(catId)) {
                BetterHttpService.Companion.getInstance().postGetData(R.string.url_log_addsourcepoint,stringHashMap ,new NetListener<EditBean>(){
                    @Override
                    public void onSuccess(EditBean data) {
                        super.onSuccess(data);
                        // itemListener must not be null for category "5", or this success callback
                        // throws.
                        itemListener.onSelectItems(data.getId());
                    }

                    @NotNull
                    @Override
                    public Type needType() {
                        return  new TypeToken<NetGsonBean<EditBean>>() {}.getType();
                    }

                    @Override
                    public boolean needLogin() {
                        return true;
                    }
                });
            }else {
                // The response is parsed, but its result is not used.
                BetterHttpService.Companion.getInstance().postGetData(R.string.url_log_addsourcepoint,stringHashMap ,new NetListener<String>(){
                    @NotNull
                    @Override
                    public Type needType() {
                        return  new TypeToken<NetGsonBean<String>>() {}.getType();
                    }

                    @Override
                    public boolean needLogin() {
                        return true;
                    }
                });

            }
        }else {
            if (getVersionName().endsWith("TEST")){
                ToastBetter.show("来源地设置错误，请反馈");
            }
        }
    }
    /**
     * Same validation and post as the stack-based overload, with the source point supplied by the
     * caller and a String response for every category.
     */
    public static  void logTrack (String catId, String sourcePoint) {

        KLog.e("track",sourcePoint);
        if (sourcePoint.isEmpty()){
            if (getVersionName().endsWith("TEST")){
                ToastBetter.show("来源地不明，请反馈!!");
            }
            return;
        }

        if (sourcePoint.contains("#&&#")){
            final String[] split = sourcePoint.split("#&&#");
            HashMap<String, String> stringHashMap = new HashMap<>();
            stringHashMap.put("point_id",split[0]);
            stringHashMap.put("cat_id",catId);
            if (getVersionName().endsWith("TEST")){
                ToastBetter.show(getLogTag(catId)+"  来源地 : 《"+split[0]+"》"+split[1]);
            }
            BetterHttpService.Companion.getInstance().postGetData(R.string.url_log_addsourcepoint,stringHashMap ,new NetListener<String>(){
                @NotNull
                @Override
                public Type needType() {
                    return  new TypeToken<NetGsonBean<String>>() {}.getType();
                }

                @Override
                public boolean needLogin() {
                    return true;
                }
            });
        }else {
            if (getVersionName().endsWith("TEST")){
                ToastBetter.show("来源地设置错误，请反馈");
            }
        }
    }

    /**
     * Stack-based overload without a listener; the category "5" response is parsed as EditBean but
     * its result is not used.
     */
    public static void logTrack(String catId) {
        String sourcePoint;
        if (BaseApplication.stack == null || BaseApplication.stack.empty()) {
            if (getVersionName().endsWith("TEST")){
                ToastBetter.show("来源地不明，!!请反馈");
            }
            return;
        }else {
            sourcePoint = (String) BaseApplication.stack.peek();
        }
        KLog.e("track",sourcePoint);
        if (sourcePoint.isEmpty()){
            if (getVersionName().endsWith("TEST")){
                ToastBetter.show("来源地不明，请反馈!!");
            }
            return ;
        }
        if (sourcePoint.contains("#&&#")){
            final String[] split = sourcePoint.split("#&&#");
            HashMap<String, String> stringHashMap = new HashMap<>();
            stringHashMap.put("point_id",split[0]);
            stringHashMap.put("cat_id",catId);
            if (getVersionName().endsWith("TEST")){
                ToastBetter.show(getLogTag(catId)+"  来源地 : 《"+split[0]+"》"+split[1]);
            }
            // Only the expected response type differs between the two branches; the posted data is
            // the same.
            if ("5".equals(catId)){
                BetterHttpService.Companion.getInstance().postGetData(R.string.url_log_addsourcepoint,stringHashMap ,new NetListener<EditBean>(){
                    @NotNull
                    @Override
                    public Type needType() {
                        return  new TypeToken<NetGsonBean<EditBean>>() {}.getType();
                    }

                    @Override
                    public boolean needLogin() {
                        return true;
                    }
                });
            }else {
                BetterHttpService.Companion.getInstance().postGetData(R.string.url_log_addsourcepoint,stringHashMap ,new NetListener<String>(){
                    @NotNull
                    @Override
                    public Type needType() {
                        return  new TypeToken<NetGsonBean<String>>() {}.getType();
                    }

                    @Override
                    public boolean needLogin() {
                        return true;
                    }
                });

            }
        }else {
            if (getVersionName().endsWith("TEST")){
                ToastBetter.show("来源地设置错误，请反馈");
            }
        }
    }

    /**
     * Maps category ids 1 to 6 to readable labels for the test toasts; an unknown id is returned
     * as its own label.
     */
    public static String getLogTag(String catId){
        String name = catId;
        if ("1".equals(catId)) name ="VIP直播";
        else if ("2".equals(catId)) name ="VIP回看";
        else if ("3".equals(catId)) name ="VIP录播";
        else if ("4".equals(catId)) name ="订单";
        else if ("5".equals(catId)) name ="创建准考证";
        else if ("6".equals(catId)) name ="VIP课详情";
        return name;
    }

    /**
     * Flags equal to 1 count as present: both present gives 1, only hasSjzbGood gives 2, only
     * hasWlzbGood gives 3, and neither gives 4.
     */
    public static int initPayFlow(int hasSjzbGood,int hasWlzbGood){
        int payflow = 1;
        if (hasSjzbGood == 1 && hasWlzbGood == 1) payflow = 1;
        else if (hasSjzbGood == 1) payflow = 2;
        else if (hasWlzbGood == 1) payflow = 3;
        else payflow = 4;
        return payflow;
    }
}
