/*
 * Shows a list of users, each with a follow button, and lets the current user follow or unfollow
 * them. executeHolder casts the holder and the UserInfo item, fills avatar, name block and intro,
 * and wires two clicks: the row opens UserInfoActivity for that user, and the button posts a
 * follow or unfollow request. On success the UserInfo's is_followed flag is flipped in place, and
 * setBtnFocusState restyles the button only if that button still shows the same user.
 */
package com.obvanix.app.account.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.UserInfoView;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class FocusRecyclerAdapter extends RecyclerAdapter {
    /**
     * Kept as an Activity rather than a plain Context because row clicks need
     * startActivityForResult.
     */
    private Activity context;

    public FocusRecyclerAdapter(Activity activity) {
        super(activity);
        context = activity;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view, int i) {
        return new FocusViewHolder(view);
    }

    @Override
    protected void executeHolder(Object holder, Object o1, int position) {
        FocusViewHolder viewHolder = (FocusViewHolder) holder;
        UserInfo followerInfo = (UserInfo) o1;
        viewHolder.mLinearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("id", String.valueOf(followerInfo.id));
                intent.putExtra("type", "focus");
                // The result comes back to this Activity under request code 0x111.
                context.startActivityForResult(intent, 0x111);
            }
        });


        //判断是否自己是否自己
        String user_id = BaseApplication.getLoginInfo().user_id;
        // Every branch sets visibility explicitly, since a recycled holder may still carry the
        // state of the row it showed before.
        if (user_id == null) {
            viewHolder.mBtnFocus.setVisibility(View.GONE);
        } else if (user_id.equals(followerInfo.id)) {
            viewHolder.mBtnFocus.setVisibility(View.GONE);
        } else {
            viewHolder.mBtnFocus.setVisibility(View.VISIBLE);
        }
        viewHolder.mUserInfo.setData(followerInfo.id, followerInfo.nickname, followerInfo.gender, followerInfo.level, followerInfo.medal_url);
        // The intro line is shown only for a non-null, non-empty sign; a null sign still reaches
        // setText below, with the view hidden.
        if (followerInfo.personal_sign != null && !TextUtils.equals(followerInfo.personal_sign, ""))
            viewHolder.mTvIntro.setVisibility(View.VISIBLE);
        else
            viewHolder.mTvIntro.setVisibility(View.GONE);
        viewHolder.mTvIntro.setText(followerInfo.personal_sign);
        // Appends an image-resize query to the avatar URL that asks for an 80 by 80 image.
        HttpBetter.applyShowImage(context, followerInfo.avatar_url + "?x-oss-process=image/resize,m_mfit,h_80,w_80", R.drawable.default_icon, viewHolder.mIvHead);
        setBtnFocusState(followerInfo.is_followed, viewHolder.mBtnFocus);
        // The tag records which UserInfo this button currently shows, and the network callback
        // compares against it.
        viewHolder.mBtnFocus.setTag(followerInfo);
        viewHolder.mBtnFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关注还是取关 根据状态判断
                int url;
                // The endpoint is chosen from the flag at click time, not at bind time, so
                // repeated taps follow the latest state.
                if (followerInfo.is_followed == 1) {//取消关注
                    url = R.string.url_unfollow_user;
                } else {
                    url = R.string.url_follow_user;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("target_user_id", String.valueOf(followerInfo.id));
                BetterHttpService.Companion.getInstance().postGetData(url, params, new NetListener<String>() {
                    @NotNull
                    @Override
                    public Type needType() {
                        return new TypeToken<NetGsonBean<String>>() {
                        }.getType();
                    }

                    @Override
                    public void onSuccess(String o) {
                        // Toggles between 0 and 1: (0 + 1) % 2 = 1 and (1 + 1) % 2 = 0. The model
                        // object is updated even if its row has scrolled away.
                        followerInfo.is_followed = ((followerInfo.is_followed + 1) % 2);
                        // Identity check: if the holder was recycled for another user meanwhile,
                        // the tag points elsewhere and that button is left alone; the new state
                        // appears on the next bind.
                        if (viewHolder.mBtnFocus.getTag() == followerInfo) {
                            setBtnFocusState(followerInfo.is_followed, viewHolder.mBtnFocus);
                        }
                    }

                });
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void setBtnFocusState(int focused, Button button) {
        // Only exactly 1 counts as followed, and any other value gets the outline style.
        if (focused == 1) {
            button.setText("已关注");
            button.setBackgroundResource(R.drawable.btn_green_solid_corner);
            button.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            button.setText("+关注");
            button.setBackgroundResource(R.drawable.btn_green_stroke_corner);
            button.setTextColor(ContextCompat.getColor(context, R.color.head_bg));
        }
    }

    @Override
    public int getResId(int i) {
        return R.layout.adapter_focus_item;
    }

    /**
     * ButterKnife.bind fills these from the item view, and they stay package-visible so the
     * binding class in this package can assign them.
     */
    class FocusViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_item)
        RelativeLayout mLinearItem;
        @BindView(R.id.iv_head)
        CircleImageView mIvHead;
        @BindView(R.id.mine_tv_name)
        UserInfoView mUserInfo;
        @BindView(R.id.tv_intro)
        TextView mTvIntro;
        @BindView(R.id.btn_focus)
        Button mBtnFocus;

        public FocusViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
