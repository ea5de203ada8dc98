/*
 * Shows blocked users in a RecyclerView, with one row layout and one holder type for every view
 * type. For each row, executeHolder wires two gestures. A tap opens that user's profile for a
 * result. A long press asks for confirmation, and its right button posts an unblock request; on
 * success the item listener is told so the host can react. The row then shows a block icon in
 * place of the follow button and fills in the name data and avatar.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.view.UserInfoView;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class BlackRecyclerAdapter extends RecyclerAdapter {

    /**
     * Kept as an Activity because startActivityForResult needs one.
     */
    private Activity context;
    private ItemListener itemListener;
    public BlackRecyclerAdapter(Activity context, ItemListener itemListener) {
        super(context);
        this.context = context;
        this.itemListener = itemListener;
    }

    /**
     * viewType is ignored, so every row gets a FocusViewHolder.
     */
    @Override
    protected RecyclerView.ViewHolder createHolder(View v, int viewType) {
        return new FocusViewHolder(v);
    }

    @Override
    protected void executeHolder(Object holder, Object object, int position) {

        // The casts require holders from createHolder and UserInfo items; any other item type
        // throws ClassCastException.
        FocusViewHolder mholder = (FocusViewHolder) holder;
        UserInfo teacher = (UserInfo) object;

        // Listeners are set again on each bind, so a recycled row acts on the user it now shows.
        mholder.mLinearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, UserInfoActivity.class);
                // The profile screen gets the id as a string plus a type marker, and its result
                // returns to the host activity under request code 273.
                intent.putExtra("id", String.valueOf(teacher.id));
                intent.putExtra("type", "black");
                context.startActivityForResult(intent, 273);

            }
        });

        mholder.mLinearItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // The dialog's left button only runs the default handling; the right button sends
                // the unblock request.
                new DialogCenter(context, 2, "是否确定解除拉黑？", new String[]{"取消", "解除拉黑"}, true, new OnDialogListener() {

                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();
                    }

                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        // The request body carries only the target user's id, as a string.
                        hashMap.put("target_user_id", String.valueOf(teacher.id));
                        BetterHttpService.Companion.getInstance().postGetData(R.string.url_unblack, hashMap, new NetListener<String>() {
                            @NotNull
                            @Override
                            public Type needType() {
                                // Tells the network layer to parse the reply as a NetGsonBean
                                // wrapping a String.
                                return new TypeToken<NetGsonBean<String>>(){}.getType();
                            }

                            @Override
                            public void onSuccess(String data) {
                                // On success the host is notified through onSelectItems with 0.
                                itemListener.onSelectItems(0);
                            }
                        });
                    }
                });

                // Returning true marks the long press as handled.
                return true;
            }
        });

        // The row layout has both a block icon and a follow button, so each bind shows the one and
        // hides the other.
        mholder.mIvBlack.setVisibility(View.VISIBLE);
        mholder.mBtnFocus.setVisibility(View.GONE);
        // Passes the user's id, nickname and medal URL, together with two fixed values, to the
        // custom name view.
        mholder.mUserInfo.setData(teacher.id, teacher.nickname, 0, 3, teacher.medal_url);
        // A fixed query string is appended to the avatar URL, and default_icon serves as the
        // placeholder image.
        HttpBetter.applyShowImage(context, teacher.avatar_url + "?x-oss-process=image/resize,m_mfit,h_80,w_80", R.drawable.default_icon, mholder.mIvHead);
    }

    /**
     * Every view type uses the same row layout.
     */
    @Override
    protected int getResId(int viewType) {
        return R.layout.adapter_focus_item;
    }

    /**
     * Holds the six row views, which ButterKnife binds in the constructor after the base holder is
     * set up.
     */
    class FocusViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_item)
        RelativeLayout mLinearItem;
        @BindView(R.id.iv_head)
        ImageView mIvHead;
        @BindView(R.id.mine_tv_name)
        UserInfoView mUserInfo;
        @BindView(R.id.tv_intro)
        TextView mTvIntro;
        @BindView(R.id.btn_focus)
        Button mBtnFocus;
        @BindView(R.id.iv_black)
        ImageView mIvBlack;

        public FocusViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
