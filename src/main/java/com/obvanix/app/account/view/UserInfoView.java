/*
 * Shows a user's name next to sex, level, medal, teacher and badge icons, all inflated from one
 * layout and added as this view's only child. The attribute constructor reads the starting text,
 * color, size, width, sex and level from XML and sets up the click handlers. setData or
 * setTeacherData then refill the same views and store the user id that the handlers pass to
 * UserMedalLeverActivity.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.mine.UserMedalLeverActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.image.GlideApp;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class UserInfoView extends LinearLayout {

    /**
     * Passed to setTextSize(float), so it means 12sp when no text size attribute is given.
     */
    private final int DEFAULT_SIZE = 12;

    /**
     * Set only by setData or setTeacherData; until then it is null, and a tap on the whole view
     * opens the activity.
     */
    private String userID;

    private TextView mTvName;

    ImageView mIvSex;

    private ImageView mIvLevel;

    private ImageView mIvMedal;

    private ImageView mIvTeacher;

    private ImageView mIvQukuai;

    /**
     * Only calls super, so no layout is inflated and the child view fields stay null; the set
     * methods need one of the attribute constructors.
     */
    public UserInfoView(Context context) {
        super(context);
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int level = 0;
        int sex = 0;
        String name;
        int color = -1;
        int textSize = 0;
        int maxWidth = 0;
        // Attributes are read by index into the UserInfo styleable. Color defaults to -1 (opaque
        // white), and size and width default to 0, which later means "not set".
        TypedArray tArr = context.obtainStyledAttributes(attrs, R.styleable.UserInfo, defStyleAttr, 0);
        name = tArr.getString(5);
        color = tArr.getColor(2, color);
        textSize = tArr.getDimensionPixelSize(3, textSize);
        maxWidth = tArr.getDimensionPixelSize(4, maxWidth);
        sex = tArr.getInteger(1, sex);
        level = tArr.getInteger(0, level);
        tArr.recycle();
        // Inflated with no parent, then added as this view's child at the end of the constructor.
        View view = LayoutInflater.from(context).inflate(R.layout.ll_userinfo_view, null);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mIvSex = (ImageView) view.findViewById(R.id.iv_sex);
        mIvLevel = (ImageView) view.findViewById(R.id.im_lever);
        mIvMedal = (ImageView) view.findViewById(R.id.im_medal);
        mIvTeacher = (ImageView) view.findViewById(R.id.im_teacher);
        mIvQukuai = (ImageView) view.findViewById(R.id.im_qukuailian);
        // A sex value of 2 picks the female icon; any other value, including the default 0, picks
        // the male icon.
        mIvSex.setImageDrawable(getResources().getDrawable(sex == 2 ? R.drawable.mine_female_icon : R.drawable.mine_male_icon));
        
        // Unlike setData, this loads the XML level even when it is 0, giving level_icon0.png.
        GlideApp.with(getContext()).asBitmap().load("file:///android_asset/level_icon"+level+".png").into(mIvLevel);
        mIvLevel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserMedalLeverActivity.startMyActivty(getContext(),userID,0);
            }
        });
        mIvMedal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserMedalLeverActivity.startMyActivty(getContext(),userID,1);
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(userID)){
                    UserMedalLeverActivity.startMyActivty(getContext(), null, -1);
                }
            }
        });
        if (maxWidth != 0) {
            mTvName.setMaxWidth(maxWidth);
        }
        mTvName.setText(name);
        mTvName.setTextColor(color);
        if (textSize != 0) {
            // An explicit size is in pixels, so 36px stays 36px whatever the screen density.
            mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else {
            mTvName.setTextSize(DEFAULT_SIZE);
        }
        addView(view);
    }

    public void setData(String user_id,String name, int sex, int lever,String medalUrl){
        userID = user_id;
        mTvName.setText(name);
        mIvSex.setImageDrawable(getResources().getDrawable(sex == 2 ? R.drawable.mine_female_icon : R.drawable.mine_male_icon));
        // Level 5 loads asset level_icon5.png; zero or a negative level hides the icon.
        if (lever >0) {
            mIvLevel.setVisibility(VISIBLE);
            GlideApp.with(getContext()).asBitmap().load("file:///android_asset/level_icon"+lever+".png").into(mIvLevel);
        } else
            mIvLevel.setVisibility(GONE);
        if (!TextUtils.isEmpty(medalUrl)){
            mIvMedal.setVisibility(VISIBLE);
            // The image arrives asynchronously through the application context; until then the
            // medal view is visible and keeps its earlier drawable and size.
            HttpBetter.applyShowImage(BaseApplication.getInstance(), medalUrl, new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    ViewGroup.LayoutParams lp = mIvMedal.getLayoutParams();
                    // scale the medal to a height of 13dp, keeping its aspect ratio
                    lp.width = BaseUtil.dip2px(resource.getIntrinsicWidth()*13f/resource.getIntrinsicHeight());
                    lp.height = BaseUtil.dip2px(13f);
                    mIvMedal.setLayoutParams(lp);
                    mIvMedal.setImageDrawable(resource);
                }
            });

        }else {
            mIvMedal.setVisibility(GONE);
        }
    }

    public void setTeacherData(String user_id,String name,int teacherTypeRes,int qukuaiRes){
        userID = user_id;
        mTvName.setText(name);
        mIvTeacher.setImageDrawable(getResources().getDrawable(teacherTypeRes));
        mIvTeacher.setVisibility(VISIBLE);
        // Zero or a negative id leaves this icon's visibility unchanged, so a badge shown by an
        // earlier call stays shown.
        if (qukuaiRes>0){
            mIvQukuai.setImageDrawable(getResources().getDrawable(qukuaiRes));
            mIvQukuai.setVisibility(VISIBLE);
        }
        mIvSex.setVisibility(GONE);
        mIvLevel.setVisibility(GONE);
        mIvMedal.setVisibility(GONE);
    }
}
