/*
 * Builds a question stem from an ImageTextView title with a bracketed prefix and a list of
 * standalone pictures below it. minUpdateView and dataUpdateView choose the prefix and text from
 * an ItemInfo, and updateView maps the numeric question type to its Chinese type name.
 * resetImageView rebuilds the picture list, loading each URL through Glide, sizing the view when
 * the bitmap arrives, adding a numbered caption after it and posting an ImageEvent on click.
 * setmTvTitleSize scales text and inline images together.
 */
package com.obvanix.app.account.question.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorImageView;
import com.obvanix.app.account.image.GlideApp;
import com.obvanix.app.account.question.bean.ItemInfo;
import com.obvanix.app.account.question.event.ImageEvent;
import com.obvanix.app.account.util.BaseUtil;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.greenrobot.eventbus.EventBus;

/**
 * 题库 - 题目 试题题干
 */

public class QuestionTitleView extends LinearLayout {

    @BindView(R.id.fragment_question_title)
    ImageTextView mTvTitle;
    @BindView(R.id.ll_images)
    LinearLayout mLinearImages;

    Context context;

    public QuestionTitleView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public QuestionTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.view_question_title, this);
        ButterKnife.bind(this, view);
    }

    /**
     * Pictures are rebuilt only when contentPics is non-empty; otherwise the pictures already
     * shown are left as they are.
     */
    public void minUpdateView(ItemInfo itemInfo) {
        if (itemInfo.contentPics != null && itemInfo.contentPics.length > 0) {
            resetImageView(itemInfo.contentPics, mLinearImages);
        }
        // With no bgId or a bgId of "0", a non-empty shortName becomes the prefix; every other
        // case uses the type name from updateView.
        if (TextUtils.isEmpty(itemInfo.bgId) || itemInfo.bgId.equals("0")) {
            if (TextUtils.isEmpty(itemInfo.shortName)) {
                updateView(itemInfo.itemType, itemInfo.itemTitle);
            } else {
                mTvTitle.setData(BaseUtil.getQueBlueColor(), "〔" + itemInfo.shortName + "〕", itemInfo.itemTitle);
            }
        } else {
            updateView(itemInfo.itemType, itemInfo.itemTitle);
        }
    }

    /**
     * 设置 试题图片
     *
     * @param contentPics
     * @param mLinearImages
     */
    private void resetImageView(String[] contentPics, LinearLayout mLinearImages) {
        // Clears the previous pictures first, so repeated calls replace rather than append.
        mLinearImages.removeAllViews();
        try {
            // Horizontal padding is 10dp while vertical padding is 10 raw pixels.
            mLinearImages.setPadding(BaseUtil.dip2px(context, 10), 10, BaseUtil.dip2px(context, 10), 10);
            mLinearImages.setGravity(Gravity.CENTER_HORIZONTAL);
            for (int i = 0; i < contentPics.length; i++) {
                final String url = contentPics[i];
                final ColorImageView iv = new ColorImageView(context);
                TextView textView = new TextView(context);
                iv.setTag(i);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // This params object is shared with the caption below; the image gets new params
                // once its bitmap arrives.
                params.setMargins(0, BaseUtil.dip2px(6), 0, BaseUtil.dip2px(6));
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setLayoutParams(params);
                GlideApp.with(context).asBitmap().load(url).into(
                        new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                                // 重新设置ImageView宽高
                                final int width = bitmap.getWidth();
                                final int height = bitmap.getHeight();
                                // The longer side is clamped between one fifth and four fifths of
                                // the screen width and the other side keeps the ratio; a square
                                // bitmap takes this width branch. Example on a 1080px screen:
                                // 1000×500 becomes 864×432, and 100×300 has its height raised to
                                // 216 and its width set to 72.
                                if (width >= height) {
                                    int resultWidth = width > BaseUtil.getScreenWidth() * 4 / 5 ? BaseUtil.getScreenWidth() * 4 / 5 : width < BaseUtil.getScreenWidth() / 5 ? BaseUtil.getScreenWidth() / 5 : width;
                                    int resultHeight = resultWidth * height / width;
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                            resultWidth,
                                            resultHeight);
                                    iv.setLayoutParams(params);
                                    iv.setImageBitmap(bitmap);
                                } else {
                                    int resultHeight = height > BaseUtil.getScreenWidth() * 4 / 5 ? BaseUtil.getScreenWidth() * 4 / 5 : height < BaseUtil.getScreenWidth() / 5 ? BaseUtil.getScreenWidth() / 5 : height;
                                    int resultWidth = width * resultHeight / height;
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                            resultWidth,
                                            resultHeight);
                                    iv.setLayoutParams(params);
                                    iv.setImageBitmap(bitmap);
                                }
                            }
                        });
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.parseColor("#999999"));
                // Captions number pictures from 1, as [图1], [图2] and so on.
                textView.setText("[图" + (i + 1) + "]");
                mLinearImages.addView(iv);
                mLinearImages.addView(textView);

                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a picture posts its URL as an ImageEvent on the default
                        // EventBus.
                        EventBus.getDefault().post(new ImageEvent(url));
                    }
                });
            }
        } catch (Exception e){
            // An exception ends the loop, so pictures after the failing one are not added.
            e.printStackTrace();
        }

    }

    /**
     * 试卷详情
     *
     * @param itemInfo
     */
    public void dataUpdateView(ItemInfo itemInfo) {
        // Uses the item's background content instead of its title: bgTextContent for text and
        // bgContentPics for pictures, which are rebuilt on every call here.
        if (TextUtils.isEmpty(itemInfo.shortName)) {
            updateView(itemInfo.itemType, itemInfo.bgContent.bgTextContent);
        } else {
            mTvTitle.setData(BaseUtil.getQueBlueColor(), "〔" + itemInfo.shortName + "〕", itemInfo.bgContent.bgTextContent);
        }
        resetImageView(itemInfo.bgContent.bgContentPics, mLinearImages);
    }

    /**
     * 加载 适配时 题型需要显示的 题型名
     *
     * @param itemType
     * @param title
     */
    public void updateView(int itemType, String title) {
        // Types 1, 2, 3, 4 and 10 have names; any other type leaves an empty pair of brackets as
        // the prefix.
        String typeDec = "";
        switch (itemType) {
            case 1:
                typeDec = "单选题";
                break;
            case 2:
                typeDec = "多选题";
                break;
            case 3:
                typeDec = "不定项";
                break;
            case 4:
                typeDec = "主观题";
                break;
            case 10:
                typeDec = "材料题";
                break;
        }

        mTvTitle.setData(BaseUtil.getQueBlueColor(), "〔" + typeDec + "〕", title);
    }

    /**
     * size is a multiplier: text becomes 15sp times size, and inline images scale by the same
     * factor through setImageSize, which re-renders the title.
     */
    public void setmTvTitleSize(float size) {
        int textSize = 15;
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize * size);
        mTvTitle.setImageSize(size);
    }
}
