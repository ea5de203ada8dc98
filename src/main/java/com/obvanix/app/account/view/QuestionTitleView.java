/*
 * Shows a question's header: a bracketed label in blue followed by the title text, plus an
 * optional column of pictures, each followed by a numbered caption. minUpdateView uses the item's
 * own title and pictures; dataUpdateView uses its background content. Both end in updateView or a
 * direct setData call. Pictures load asynchronously through Glide and are resized when each bitmap
 * arrives. Tapping a picture posts an ImageEvent with its URL on the default EventBus.
 */
package com.obvanix.app.account.view;

import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.question.bean.ItemInfo;
import com.obvanix.app.account.colorUi.widget.ColorImageView;
import com.obvanix.app.account.event.ImageEvent;
import com.obvanix.app.account.image.GlideApp;
import com.obvanix.app.account.util.BaseUtil;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.greenrobot.eventbus.EventBus;

/**
 * 题目TITLE的描述区域
 */
public class QuestionTitleView extends LinearLayout {

    @BindView(R.id.fragment_question_title)
    ImageTextView mTvTitle;
    Context context;

    @BindView(R.id.ll_images)
    LinearLayout mLinearImages;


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
        // Passing this as the root attaches the layout to this view. Binding must follow before
        // mTvTitle or mLinearImages are used.
        View view = inflate(context, R.layout.view_question_title, this);
        // 绑定ButterKnife
        ButterKnife.bind(this, view);
    }

    public void minUpdateView(ItemInfo item) {
        //有题目图片时先渲染图片
        if (item.contentPics != null && item.contentPics.length > 0) {
            resetImageView(item.contentPics, mLinearImages);
        }

        //判断是否有组名，有的话，先显示组名
        if (!TextUtils.isEmpty(item.bgId) && !item.bgId.equals("0")) {
            updateView(item.itemType, item.itemTitle);

        } else {
            if (TextUtils.isEmpty(item.shortName)) {
                updateView(item.itemType, item.itemTitle);
            } else {
                // For example, shortName "A" produces the label 〔A〕 in front of the title.
                String adData = "〔" + item.shortName + "〕";
                mTvTitle.setData(BaseUtil.getQueBlueColor(), adData, item.itemTitle);
            }
        }
    }

    private void resetImageView(String[] contentPics, LinearLayout mLinearImages) {
        // Clearing first keeps repeated calls from stacking old pictures under new ones.
        mLinearImages.removeAllViews();//清空之前的内容
        try {
            // The horizontal padding is converted from 10dp, while the vertical padding is a raw
            // 10 pixels.
            mLinearImages.setPadding(BaseUtil.dip2px(context, 10), 10, BaseUtil.dip2px(context, 10), 10);
            mLinearImages.setGravity(Gravity.CENTER_HORIZONTAL);

            // Each URL adds two children, the image and then the caption "[图n]" with n = i + 1.
            // Three URLs therefore give six children in order.
            for (int i = 0; i < contentPics.length; i++) {
                final String url = contentPics[i];
                final ColorImageView imageView = new ColorImageView(context);
                TextView textView = new TextView(context);
                imageView.setTag(i);
                LinearLayout.MarginLayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // This same params object is later given to the caption. The image gets new params
                // once its bitmap loads.
                params.setMargins(0, BaseUtil.dip2px(6), 0, BaseUtil.dip2px(6));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(params);
                // Loading is asynchronous. The image view is added right away with wrap-content
                // size, and its real size is set inside onResourceReady.
                GlideApp.with(context)
                        .asBitmap()
                        .load(url)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                int originWidth = resource.getWidth();
                                int originHeight = resource.getHeight();
                                // 按较长边把图片限制在屏幕宽度的1/5到4/5之间，等比缩放
                                if (originWidth >= originHeight) {
                                    int update_width = originWidth;
                                    int update_height = originHeight;
                                    // The context must be an Activity. This cast runs in the Glide
                                    // callback, outside the surrounding try.
                                    if (originWidth > BaseUtil.getScreenWidth((Activity) context) * 4 / 5) {
                                        update_width = BaseUtil.getScreenWidth((Activity) context) * 4 / 5;
                                        update_height = update_width * originHeight / originWidth;
                                    } else if (originWidth < BaseUtil.getScreenWidth((Activity) context) / 5) {
                                        update_width = BaseUtil.getScreenWidth((Activity) context) / 5;
                                        update_height = update_width * originHeight / originWidth;
                                    } else {
                                        update_width = originWidth;
                                        update_height = originHeight;
                                    }
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                            update_width,
                                            update_height);
                                    imageView.setLayoutParams(layoutParams);
                                    imageView.setImageBitmap(resource);
                                } else {
                                    int update_width = originWidth;
                                    int update_height = originHeight;
                                    if (originHeight > BaseUtil.getScreenWidth((Activity) context) * 4 / 5) {
                                        update_height = BaseUtil.getScreenWidth((Activity) context) * 4 / 5;
                                        update_width = update_height * originWidth / originHeight;
                                    } else if (originHeight < BaseUtil.getScreenWidth((Activity) context) / 5) {
                                        update_height = BaseUtil.getScreenWidth((Activity) context) / 5;
                                        update_width = update_height * originWidth / originHeight;
                                    } else {
                                        update_width = originWidth;
                                        update_height = originHeight;
                                    }
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                            update_width,
                                            update_height);
                                    imageView.setLayoutParams(layoutParams);
                                    imageView.setImageBitmap(resource);
                                }
                            }
                        });

                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.parseColor("#999999"));
                textView.setText("[图" + (i + 1) + "]");
                mLinearImages.addView(imageView);
                mLinearImages.addView(textView);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each listener captures its own final url, so a tap reports the picture
                        // that was tapped.
                        EventBus.getDefault().post(new ImageEvent(url));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过data形式来更新view
     */
    public void dataUpdateView(ItemInfo item) {
        // Uses the same label rule as minUpdateView but without the bgId check. item.bgContent
        // must be non-null.
        if (TextUtils.isEmpty(item.shortName)) {
            updateView(item.itemType, item.bgContent.bgTextContent);
        } else {
            String adData = "〔" + item.shortName + "〕";
            mTvTitle.setData(BaseUtil.getQueBlueColor(), adData, item.bgContent.bgTextContent);
        }
        // Unlike minUpdateView, this always resets the pictures, so an empty array just clears the
        // container.
        resetImageView(item.bgContent.bgContentPics,mLinearImages);
    }


    /**
     * 1 单选 2 多选 3 不定项 4 主观题 10 材料题
     */
    public void updateView(int formType, String title) {
        // Unlisted types keep the empty string and show an empty 〔〕 label. Type 4, for example,
        // shows 〔主观题〕.
        String queType = "";
        switch (formType) {
            case 1:
                queType = "单选题";
                break;
            case 2:
                queType = "多选题";
                break;
            case 3:
                queType = "不定项";
                break;
            case 4:
                queType = "主观题";
                break;
            case 10:
                queType = "材料题";
                break;
        }
        String adText = "〔" + queType + "〕";
        mTvTitle.setData(BaseUtil.getQueBlueColor(), adText, title);
    }

    public void setmTvTitleSize(float zoom) {
        // The base size is 15sp times zoom, so a zoom of 1.2 gives 18sp. The image size is scaled
        // by the same factor.
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,15 * zoom);
        mTvTitle.setImageSize(zoom);
    }
}
