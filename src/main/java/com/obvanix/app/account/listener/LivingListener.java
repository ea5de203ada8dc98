/*
 * Callbacks a host implements for dialogs, gift buttons, medal popups, message actions, page
 * jumps, following users, private messages and scrolling.
 */
package com.obvanix.app.account.listener;

import android.content.Context;

import com.obvanix.app.account.adapter.GiftAdapter;
import com.obvanix.app.account.bean.UserInfo;

public interface LivingListener {

    /**
     * Takes a LivingListener argument, so the opened dialog can call back into the implementer it
     * is given.
     */
    void openDialog(Context context, UserInfo userInfo, LivingListener livingListener, String classId);
    //更新礼物赠送按钮状态
    void updateGiftBtn(GiftAdapter.ViewHolder viewHolder);
    //荣誉勋章弹窗
    void openMedalLever(Context context, String medal, int level);

    void onClickPlayMessageListener(String classId);

    //长按评论
    void beditMessage(String content);

    //跳转提问页面
    void jumpQuestionActivity();

    //长按关注人
     void bfollowedUser(UserInfo focus, UserInfo userInfo);

    void bshowPrivateMessage(boolean b, UserInfo userInfo);

    void scrollMessage();
}
