/*
 * Renders question text that mixes plain text with a few HTML pieces as one styled TextView.
 * setData turns each img tag into its URL text and sup/sub tags into markers, then strips all
 * other tags, and getSources1 removes the markers while recording where raised or lowered runs
 * sit. The SpannableString gets a coloured prefix, small superscript or subscript runs and an
 * image span over each URL occurrence, sized by getLength. Uncached images come through Glide into
 * BitmapCache one per call, and each arrival calls setData again from the stored fields, as
 * setImageSize and setTheme also do.
 */
package com.obvanix.app.account.question.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.util.AttributeSet;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.image.GlideApp;
import com.obvanix.app.account.cache.BitmapCache;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.VerticalImageSpan;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageTextView extends ColorTextView {

    /**
     * The last arguments to setData, kept so setImageSize, setTheme and image callbacks can render
     * the same text again.
     */
    public String whiteBlackGreenColor;
    public String shortName;
    public String itemTitle;

    /**
     * Scale factor used by getLength; at 1 an image is drawn at 80% of its pixel size.
     */
    private float imageSize = 1f;
    private String getSources(List<String> result, String content) {
        Pattern pattern = Pattern.compile("<\\s*img\\s+([^>]+)\\s*>");//包含img标签的正则表达式
        try {
            Matcher matcherImg = pattern.matcher(content);//匹配content中符合要求<img src='img1.jpg' alt='照片1'>的字符串
            while (matcherImg.find()) {
                String matcherImg_str = matcherImg.group();//获取包含<img ../>标签字符串的内容<img src='img1.jpg' alt='照片1'>
                // The match starts at "http:" or "https:". Quotes are removed from the match
                // below.
                Matcher matcherSrc = Pattern.compile("https?:\"?(.*?)(\"|>|\\s+)").matcher(matcherImg_str);//匹配<img></img>标签中的src
                if (matcherSrc.find()) {//如果有src
                    String matchersrc_str = matcherSrc.group();//获取src的内容
                    matchersrc_str = matchersrc_str.replace("\"", "");
                    // The URL keeps any trailing space or > that ended the match, and the same
                    // string goes into result, so later searches for it still find it.
                    content = content.replace(matcherImg.group(), matchersrc_str);
                    result.add(matchersrc_str);//添加到list中
                }
            }
            return content;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Each constructor clears the will-not-draw flag so the view's own drawing pass runs.
     */
    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    @RequiresApi(api = 21)
    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setWillNotDraw(false);
    }

    /**
     * The empty colour string is never parsed, because the prefix span is only set for a non-empty
     * shortName.
     */
    public void setData(String content) {
        setData("", "", content);
    }

    public void setData(String whiteBlackGreenColor, String shortName, String itemTitle) {
        this.whiteBlackGreenColor = whiteBlackGreenColor;
        this.shortName = shortName;
        this.itemTitle = itemTitle;
        String content = shortName + itemTitle;
        List<String> imgeUrlList = new ArrayList<String>();
        List<MyPoint> separateList = new ArrayList<>();
        // Images are pulled out first, because the tag stripping below would delete img tags along
        // with their URLs.
        content = getSources(imgeUrlList, content);
        // Closing p tags become line breaks, and sup/sub tags become #Up#/#up# and #Dn#/#dn#
        // markers that survive the next strip.
        content = content.replaceAll("</p>", "\n").replaceAll("<sup>", "#Up#").replaceAll("</sup>", "#up#").replaceAll("<sub>", "#Dn#").replaceAll("</sub>", "#dn#");

        content = content.replaceAll("<[^>]+>", "");
        content = content.replaceAll("&nbsp;", " ").replaceAll("&nbsp", " ");
        // Runs after every other rewrite, since the recorded offsets index this final text; the
        // newline added next comes after them and does not shift them.
        content = getSources1(separateList, content);
        content = content + "\n";

        SpannableString spannableString = new SpannableString(content);

        // 题型前缀着色
        if (shortName.length() != 0)
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(whiteBlackGreenColor)), 0, shortName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each run gets a superscript or subscript span plus an absolute 30px size; a negative
        // start or an end before the start is skipped.
        for (int i = 0; i < separateList.size(); i++) {
            MyPoint myPoint = separateList.get(i);
            if (myPoint.begin < 0 || myPoint.end < myPoint.begin)
                continue;
            if (myPoint.tag == 0) {
                spannableString.setSpan(new SuperscriptSpan(), myPoint.begin, myPoint.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new SubscriptSpan(), myPoint.begin, myPoint.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableString.setSpan(new AbsoluteSizeSpan(30), myPoint.begin, myPoint.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        for (int i = 0; i < imgeUrlList.size(); i++) {
            // Each URL starts with the translate_bg placeholder and switches to the cached bitmap
            // once one exists.
            Drawable one = getContext().getResources().getDrawable(R.drawable.translate_bg);
            Bitmap bitmap = BitmapCache.getInstance().getBitmap(imgeUrlList.get(i));
            if (bitmap != null && !bitmap.isRecycled()) {
                one = new BitmapDrawable(bitmap);
            }
            try {
                if (imgeUrlList.get(i).matches("[^?]*\\?\\d+\\|\\d+([|?].*)?")) {
                    int width = Integer.parseInt(imgeUrlList.get(i).split("\\?")[1].split("\\|")[0]);
                    int height = Integer.parseInt(imgeUrlList.get(i).split("\\?")[1].split("\\|")[1]);
                    one.setBounds(0, 0, getLength(width, height)[0], getLength(width, height)[1]);
                } else {
                    one.setBounds(0, 0, getLength(bitmap.getWidth(), bitmap.getHeight())[0], getLength(bitmap.getWidth(), bitmap.getHeight())[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 开始替换，注意第2个和第3个参数表示从哪里开始替换到哪里替换结束（start和end）
            // 最后一个参数类似数学中的集合,[start，end)
            int j = 0;
            // Every occurrence of the URL gets its own span over the same drawable; j restarts one
            // past each match's end.
            while (content.indexOf(imgeUrlList.get(i), j) != -1) {
                int start = content.indexOf(imgeUrlList.get(i), j);
                int end = content.indexOf(imgeUrlList.get(i), j) + imgeUrlList.get(i).length();
                j = end + 1;
                spannableString.setSpan(new VerticalImageSpan(one), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Starts at most one download per call because of the break. Its callback caches the
        // bitmap and calls setData again, which renders that image and starts the next uncached
        // one, so images load one at a time. A recycled row may get other text meanwhile, so the
        // callback renders only while the view still shows this text, from its current fields.
        final String shown = shortName + itemTitle;
        for (int j = 0; j < imgeUrlList.size(); j++) {
            Bitmap bitmap = BitmapCache.getInstance().getBitmap(imgeUrlList.get(j));
            if (bitmap != null && !bitmap.isRecycled()) {//如果bitmap缓存不为空
              continue;
            }
            int finalJ = j;
            GlideApp.with(getContext()).asBitmap().load(imgeUrlList.get(j)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // The cache is checked again because another callback may already have stored
                    // this URL; then the stored bitmap is kept and this resource is not cached.
                    Bitmap bitmapNew = BitmapCache.getInstance().getBitmap(imgeUrlList.get(finalJ));
                    if (bitmapNew != null && !bitmapNew.isRecycled()) {
                        if (shown.equals(ImageTextView.this.shortName + ImageTextView.this.itemTitle))
                            setData(ImageTextView.this.whiteBlackGreenColor, ImageTextView.this.shortName, ImageTextView.this.itemTitle);
                    } else {
                        BitmapCache.getInstance().putBitmap(imgeUrlList.get(finalJ), resource);
                        if (shown.equals(ImageTextView.this.shortName + ImageTextView.this.itemTitle))
                            setData(ImageTextView.this.whiteBlackGreenColor, ImageTextView.this.shortName, ImageTextView.this.itemTitle);
                    }
                }
            });
            break;
        }

        this.setText(spannableString);
    }

    /**
     * Returns {width, height} scaled by imageSize times 0.8; if the width then exceeds the screen
     * width less 60dp, the width is capped there and the height scaled in proportion. Example:
     * imageSize 1, a 1080px screen and 60dp as 180px turn 1200×800 into 960×640, then 900×600.
     */
    public int[] getLength(int width, int height) {
        int rightLeft = 60;
        int lengths[] = new int[2];
        lengths[0] = (int) (width * imageSize * 0.8f);
        lengths[1] = (int) (height * imageSize * 0.8f);
        if (lengths[0] > BaseUtil.getScreenWidth() - BaseUtil.dip2px(rightLeft)) {
            lengths[1] = (BaseUtil.getScreenWidth() - BaseUtil.dip2px(rightLeft)) * lengths[1] / lengths[0];
            lengths[0] = BaseUtil.getScreenWidth() - BaseUtil.dip2px(rightLeft);
        }
        return lengths;
    }


    /**
     * Strips #Up#…#up# and #Dn#…#dn# markers, adding a MyPoint per run with its offsets in the
     * stripped text and tag 0 for superscript or 1 for subscript. The matcher walks the original
     * string while indexOf searches the shrinking copy, where earlier runs are already unmarked,
     * so each offset is final. Example: H#Dn#2#dn#O becomes H2O with a point from 1 to 2.
     */
    private String getSources1(List<MyPoint> result, String content) {
        Pattern pattern = Pattern.compile("(#Up#|#Dn#)[\\S\\s]*?(#up#|#dn#)");
        try {
            Matcher matcherImg = pattern.matcher(content);//匹配
            while (matcherImg.find()) {//匹配到下标
                String temp1 = matcherImg.group();//获取内容
                String temp2 = temp1.replaceAll("#Up#", "").replaceAll("#up#", "").replaceAll("#Dn#", "").replaceAll("#dn#", "");
                result.add(new MyPoint(content.indexOf(temp1), content.indexOf(temp1) + temp2.length(),
                        temp1.contains("#Up#") ? 0 : 1));
                content = content.replaceFirst(Pattern.quote(temp1), Matcher.quoteReplacement(temp2));
            }
            return content;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * A half-open [begin, end) range in the final text; tag 0 means superscript and any other
     * value subscript.
     */
    class MyPoint {

        public MyPoint(int begin, int end, int tag) {
            this.begin = begin;
            this.end = end;
            this.tag = tag;
        }

        int begin;
        int end;
        int tag;

    }

    /**
     * Re-renders right away only once setData has stored a title.
     */
    public void setImageSize(float imageSize) {
        this.imageSize = imageSize;
        if (itemTitle != null) {
            setData(whiteBlackGreenColor, shortName, itemTitle);
        }
    }

    /**
     * Re-renders with the current question colour from BaseUtil in place of the stored one, only
     * when all three stored fields are set.
     */
    @Override
    public void setTheme(Resources.Theme themeId) {
        super.setTheme(themeId);
        if (whiteBlackGreenColor != null && itemTitle != null && shortName != null)
            setData(BaseUtil.getQueBlueColor(), shortName, itemTitle);
    }

}
