/*
 * Renders an HTML-like title as styled text: image tags become inline image spans, sup and sub
 * tags become raised or lowered smaller text, and an optional prefix is colored. setData cleans
 * the markup in a fixed order (images, paragraph ends, sup/sub markers, other tags, nbsp), records
 * span ranges, then sets the text. Images come from BitmapCache or a placeholder. For the first
 * missing image, a Glide load fills the cache and calls setData again, so images arrive one per
 * pass. The last arguments are kept in fields so setImageSize, setTheme and the load callback can
 * redraw.
 */
package com.obvanix.app.account.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

import com.obvanix.app.account.R;
import com.obvanix.app.account.cache.BitmapCache;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.image.GlideApp;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.VerticalImageSpan;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @类名 ImageTextView
 * @描述 显示带图片和上下标的文本
 */
public class ImageTextView extends ColorTextView {

    /**
     * The last arguments given to setData; the redraw paths read them back, and setTheme only
     * redraws once all three are non-null.
     */
    public String whiteBlackGreenColor;
    public String shortName;
    public String itemTitle;


    /**
     * Used for resources and Glide, and cast to Activity in getLength, so it must be an Activity
     * whenever images are sized.
     */
    private Context context;
    /**
     * Multiplier for every image size in getLength; 1 keeps the base size, which is still scaled
     * by 0.8.
     */
    private float imageSize = 1f;

    /**
     * 两个参数的构造
     *
     * @param context
     * @param attrs
     */
    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Clears the will-not-draw flag so the view's onDraw pass runs.
        setWillNotDraw(false);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setWillNotDraw(false);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        setWillNotDraw(false);
    }


    //获取图标集合

    private String getSources(List<String> sources, String content) {

        try {
            Pattern p = Pattern.compile("<\\s*img\\s+([^>]+)\\s*>");
            Matcher m = p.matcher(content);
            while (m.find()) {
                // Takes the text from "http:" or "https:" up to and including the first quote,
                // '>' or whitespace.
                Pattern pp = Pattern.compile("https?:\"?(.*?)(\"|>|\\s+)");       //匹配src
                Matcher mm = pp.matcher(m.group());
                if (mm.find()) {
                    String value = mm.group();
                    value = value.replace("\"", "");//把引号去掉
                    content = content.replace(m.group(), value);
                    sources.add(value);
                }
            }
        } catch (Exception e) {
            // A regex failure returns content with only the tags handled so far replaced.
            e.printStackTrace();
        }

        return content;

    }

    public void setData(String itemTitle) {
        // Plain title with no prefix; the empty shortName skips the color span, so the empty color
        // string is never parsed.
        setData("", "", itemTitle);
    }

    public void setData(String whiteBlackGreenColor, String shortName, final String itemTitle) {
        this.whiteBlackGreenColor = whiteBlackGreenColor;  //保存蓝色变量
        this.shortName = shortName;
        this.itemTitle = itemTitle;

        // The prefix goes first so the color span can cover indexes 0 to shortName.length().
        String showDataStr = shortName + itemTitle;     //在字符串中增加简称

        //获取显示内容
        List<String> sources = new ArrayList<>();
        showDataStr = getSources(sources, showDataStr);
        // Image tags must become URLs before the generic tag strip below, which would otherwise
        // delete them; sup and sub become # markers for the same reason.
        showDataStr = showDataStr.replaceAll("</p>", "\n");

        //显示上下标
        showDataStr = showDataStr.replaceAll("<sup>", "#Up#").replaceAll("</sup>", "#up#").replaceAll("<sub>", "#Dn#").replaceAll("</sub>", "#dn#");
        showDataStr = showDataStr.replaceAll("<[^>]+>", ""); //去除所有标签
        //修复空格乱码
        showDataStr = showDataStr.replaceAll("&nbsp;", " ").replaceAll("&nbsp", " ");

        List<MyPoint> myPoints = new ArrayList<>();
        // After this the markers are gone, and myPoints holds ranges in the marker-free string,
        // which is the string the spans are set on.
        showDataStr = getSources1(myPoints, showDataStr);
        showDataStr = showDataStr.concat("\n");
        SpannableString spannableString = new SpannableString(showDataStr);
        // 设置简称颜色
        if (shortName.length() != 0) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
            // non-empty prefix needs a valid color.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(whiteBlackGreenColor));
            spannableString.setSpan(colorSpan, 0, shortName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 设置上下标
        for (int i = 0; i < myPoints.size(); i++) {
            MyPoint p = myPoints.get(i);
            if (p.begin >= 0 && p.end >= p.begin) {
                if (p.tag == 0)
                    spannableString.setSpan(new SuperscriptSpan(), p.begin, p.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                else
                    spannableString.setSpan(new SubscriptSpan(), p.begin, p.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The absolute size is in pixels, so raised and lowered text is 30 px whatever the
                // base text size.
                spannableString.setSpan(new AbsoluteSizeSpan(30), p.begin, p.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        //用于设置空白图片
        for (int i = 0; i < sources.size(); i++) {
            // A placeholder is used until the bitmap for this URL is in the cache; one drawable
            // instance is shared by every occurrence of the URL.
            Drawable drawable = context.getResources().getDrawable(R.drawable.translate_bg);

            Bitmap bitmap = BitmapCache.getInstance().getBitmap(sources.get(i));
            if (bitmap != null && !bitmap.isRecycled()) {
                drawable = new BitmapDrawable(bitmap);
            }
            try {
                // A URL ending in ?width|height, e.g. a.png?40|20, is sized from those numbers;
                // otherwise it is sized from the cached bitmap. If that bitmap is absent, the
                // exception is caught and the drawable keeps its current bounds.
                if (sources.get(i).matches("[^?]*\\?\\d+\\|\\d+([|?].*)?")) //包含尺寸
                {
                    int width = Integer.parseInt(sources.get(i).split("\\?")[1].split("\\|")[0]);
                    int hight = Integer.parseInt(sources.get(i).split("\\?")[1].split("\\|")[1]);
                    drawable.setBounds(0, 0, getLength(width, hight)[0], getLength(width, hight)[1]);
                } else {
                    drawable.setBounds(0, 0, getLength(bitmap.getWidth(), bitmap.getHeight())[0], getLength(bitmap.getWidth(), bitmap.getHeight())[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            int end;
            // Covers every non-overlapping occurrence of the URL text with the image span; the
            // search resumes one past each match.
            for (int j = 0; showDataStr.indexOf(sources.get(i), j) != -1; j = end + 1) {
                int start = showDataStr.indexOf(sources.get(i), j);
                end = showDataStr.indexOf(sources.get(i), j) + sources.get(i).length();
                VerticalImageSpan span = new VerticalImageSpan(drawable);
                spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }


        //如果bitmap为空就重新获取
        // A recycled row may get other text before the image arrives. The callback then renders
        // again only while the view still shows this text, and from the view's current fields.
        final String shown = shortName + itemTitle;
        // Only the first uncached URL is loaded, then the loop stops; the callback's setData
        // starts the next missing one.
        for (int i = 0; i < sources.size(); i++) {
            Bitmap bitmap = BitmapCache.getInstance().getBitmap(sources.get(i));

            if (bitmap == null || bitmap.isRecycled()) {
                int finalI = i;
                GlideApp.with(context)
                        .asBitmap()
                        .load(sources.get(i))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                //判断缓存存在则刷新
                                Bitmap bitmap = BitmapCache.getInstance().getBitmap(sources.get(finalI));
                                // Both branches redraw; only the first stores the result, so a
                                // bitmap cached in the meantime by another view is kept.
                                if (bitmap == null || bitmap.isRecycled()) {
                                    BitmapCache.getInstance().putBitmap(sources.get(finalI), resource);
                                    if (shown.equals(ImageTextView.this.shortName + ImageTextView.this.itemTitle))
                                        setData(ImageTextView.this.whiteBlackGreenColor, ImageTextView.this.shortName, ImageTextView.this.itemTitle);
                                } else {
                                    if (shown.equals(ImageTextView.this.shortName + ImageTextView.this.itemTitle))
                                        setData(ImageTextView.this.whiteBlackGreenColor, ImageTextView.this.shortName, ImageTextView.this.itemTitle);
                                }

                            }
                        });
                break;
            }
        }


        // Set at once with placeholders; a finished load replaces it through setData.
        setText(spannableString);


    }

    /**
     * A superscript (tag 0) or subscript (tag 1) range, begin inclusive and end exclusive, in the
     * marker-free text.
     */
    class MyPoint {
        public MyPoint(int begin, int end, int tag) {
            this.begin = begin;
            this.end = end;
            this.tag = tag;             //tag=0是上标，1是下标
        }

        int begin;
        int end;

        int tag; // 0或者1
    }

    /**
     * Scales by imageSize times 0.8, then, if wider than the screen width minus 60 dp, shrinks to
     * that width keeping the aspect ratio. Example: 1000x500 at size 1 gives 800x400; with a 700
     * px limit the height becomes 400*700/800 = 350 and the width 700.
     */
    public int[] getLength(int width, int hight) {

        int[] bounds = new int[2];
        bounds[0] = (int) (width * imageSize * 0.8f);
        bounds[1] = (int) (hight * imageSize * 0.8f);
        if (bounds[0] > BaseUtil.getScreenWidth((Activity) context) - BaseUtil.dip2px(60)) {
            bounds[1] = bounds[1] * (BaseUtil.getScreenWidth((Activity) context) - BaseUtil.dip2px(60)) / bounds[0];
            bounds[0] = BaseUtil.getScreenWidth((Activity) context) - BaseUtil.dip2px(60);
        }
        return bounds;
    }


    //获取上下标数据
    private String getSources1(List<MyPoint> myPoints, String content) {
        try {
            // Lazily matches from an opening marker to the nearest closing marker of either kind,
            // so mismatched pairs still close and nested markers are flattened into one range.
            Pattern p = Pattern.compile("(#Up#|#Dn#)[\\S\\s]*?(#up#|#dn#)");
            Matcher m = p.matcher(content);
            while (m.find()) {
                String value = m.group();
                String showValue = value.replaceAll("#Up#", "").replaceAll("#up#", "").replaceAll("#Dn#", "").replaceAll("#dn#", "");
                // The matcher walks the original string, but indexOf runs on the already shortened
                // content, so offsets match the final text. Example: x#Up#2#up#y gives begin 1,
                // end 2 and content x2y.
                MyPoint myPoint = new MyPoint(content.indexOf(value), content.indexOf(value) + showValue.length(), value.contains("#Up#") ? 0 : 1);
                myPoints.add(myPoint);
                content = content.substring(0, content.indexOf(value)) + showValue + content.substring(content.indexOf(value) + value.length());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }


    public void setImageSize(float imageSize) {
        // Redraws so the new multiplier reaches the image bounds.
        this.imageSize = imageSize;
        if (itemTitle != null)
            setData(whiteBlackGreenColor, shortName, itemTitle);
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        super.setTheme(theme);
        if (whiteBlackGreenColor != null && itemTitle != null && shortName != null) {
            // Redraws with the theme's color in place of the stored one; setData stores it for
            // later redraws.
            setData(BaseUtil.getQueBlueColor(), shortName, itemTitle);
        }
    }
}
