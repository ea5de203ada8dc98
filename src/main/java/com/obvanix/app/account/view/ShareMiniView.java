/*
 * Opens the share-platform dialog for a web link described by a ShareBean. Choosing WEIXIN is
 * passed back to the caller's ItemListener as index 0, and any other platform gets the link shared
 * through UMeng's ShareAction. When no ShareBean is held, showShareView first fetches one with
 * getShareNet. That method stores the response in shareBean before calling back, so the dialog
 * opened afterwards reads the fetched bean.
 */
package com.obvanix.app.account.view;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.ShareBean;
import com.obvanix.app.account.dialog.DialogShare;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class ShareMiniView  {
    public ShareBean shareBean;
    Activity context;
    /**
     * Request identifier passed to postGetData, together with subject_id. Both are read only when
     * a ShareBean has to be fetched.
     */
    int shareUrl;
    String subject_id;
    private ItemListener itemListener;
    public ShareMiniView(Activity context, ShareBean shareBean,ItemListener itemListener) {
        this.context = context;
        this.shareBean= shareBean;
        this.itemListener = itemListener;
    }

    public void showShareView() {
        if (shareBean == null) {
            // The callback ignores its argument because showShareDialog reads the shareBean field,
            // which getShareNet's onSuccess assigns just before invoking this callback.
            getShareNet(shareUrl, subject_id, new NetOnSuccess() {
                @Override
                public void onSuccess(ShareBean shareBean) {
                    showShareDialog();
                }
            });
        } else {
            showShareDialog();
        }
    }

    private void showShareDialog() {

        DialogShare shareDialog = new DialogShare(context);
        shareDialog.setOnShareClickListener(new DialogShare.OnShareClickListener() {
            @Override
            public void share(String shareType) {
                SHARE_MEDIA the = DialogShare.toMedia(shareType);
                // No UMeng share is started for WEIXIN. The caller handles that case through
                // onSelectItems(0).
                if (the == SHARE_MEDIA.WEIXIN) {
                    itemListener.onSelectItems(0);
                } else {
                    UMImage thumb;
                    // The thumbnail falls back to the bundled mtlogo drawable when the bean has no
                    // image URL, whether it is null or empty.
                    if (shareBean.image != null && !TextUtils.isEmpty(shareBean.image)) {
                        thumb = new UMImage(context, shareBean.image);
                    } else {
                        thumb = new UMImage(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.mtlogo));
                    }

                    String img = shareBean.content;
                    // For WEIXIN_CIRCLE the content text is used as the title, while other
                    // platforms get shareBean.title. The content, held in img, is also the
                    // description and the accompanying text.
                    String title = the ==SHARE_MEDIA.WEIXIN_CIRCLE?img:shareBean.title;
                    String url = shareBean.url ;

                    UMWeb web = new UMWeb(url);
                    web.setTitle(title);//标题
                    web.setThumb(thumb);  //缩略图
                    web.setDescription(img);//描述

                    new ShareAction(context).setPlatform(the)
                            .withText(img)
                            .withMedia(web)
                            .share();
                }
            }
        });
        shareDialog.show();
    }


    /**
     * subject_id is sent only when it is non-empty, so an empty map is posted otherwise. needType
     * hands over NetGsonBean<ShareBean> through a Gson TypeToken, which keeps the generic argument
     * that a plain class literal would lose to erasure.
     */
    public void getShareNet(int shareUrl, String subject_id, final NetOnSuccess netOnSuccess) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(subject_id)) {
            hashMap.put("subject_id", subject_id);
        }
        BetterHttpService.Companion.getInstance().postGetData(shareUrl, hashMap, new NetListener<ShareBean>() {

            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<ShareBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(ShareBean data) {
                // The field is set before notifying, so the callback and any later showShareView
                // call see the fetched bean. Only onSuccess is overridden here, so the dialog
                // opens only after a successful response.
                shareBean = data;
                if (netOnSuccess != null) {
                    netOnSuccess.onSuccess(data);
                }
            }
        });
    }

    /**
     * One-method callback that lets showShareView continue once the fetch has succeeded.
     */
    interface NetOnSuccess {
        void onSuccess(ShareBean data);
    }

}
