/*
 * Opens the share-platform dialog either for a web link described by a ShareBean or for a single
 * bitmap, and sends the chosen platform's content through UMeng's ShareAction. The constructors
 * choose the inputs: a request identifier and subject for fetching the ShareBean, a ShareBean that
 * is already available, an optional UMShareListener for share results, or a dayNight style flag.
 * showShareView fetches the bean through getShareNet when none is held and then opens the link
 * dialog, while showShareBitmapDialog needs no bean. Whenever umShareListener is set, every share
 * started here gets it as its callback.
 */
package com.obvanix.app.account.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.live.GenBackActivity;
import com.obvanix.app.account.activity.live.GenLiveActivity;
import com.obvanix.app.account.bean.ShareBean;
import com.obvanix.app.account.dialog.DialogShare;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class ShareView {
    Activity context;

    public ShareBean shareBean;
    /**
     * Set only by the (Activity, int, String) constructor and read only when showShareView has to
     * fetch a bean.
     */
    int shareUrl;
    String subject_id;
    /**
     * Passed to DialogShare only when the context is GenLiveActivity or GenBackActivity.
     */
    private boolean dayNight;

    /**
     * Set only by the (Activity, ShareBean, UMShareListener) constructor. When it stays null,
     * shares run without a result callback.
     */
    private UMShareListener umShareListener;

    public ShareView(Activity context, int shareUrl, String subject_id) {
        this.context = context;
        this.shareUrl = shareUrl;
        this.subject_id = subject_id;
    }

    public ShareView(Activity context, ShareBean shareBean, UMShareListener umShareListener) {
        this.context = context;
        this.shareBean= shareBean;
        this.umShareListener = umShareListener;
    }

    public ShareView(Activity context, ShareBean shareBean) {
        this.context = context;
        this.shareBean= shareBean;
    }

    public ShareView(Activity context) {
        this.context = context;
    }

    public ShareView(Activity context, ShareBean shareBean, boolean dayNight) {
        this.context = context;
        this.shareBean= shareBean;
        this.dayNight = dayNight;
    }
    /**
     * A bean supplied to a constructor, or one fetched by an earlier call, skips the network
     * request.
     */
    public void showShareView() {
        if (shareBean == null) {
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

    /**
     * Unlike the link dialog, every platform here, including WEIXIN, receives the bitmap as an
     * image. whiteStyle selects the dialog style.
     */
    public void showShareBitmapDialog(final Bitmap bitmap, boolean whiteStyle) {
        DialogShare shareDialog = new DialogShare(context,whiteStyle);

        shareDialog.isZoneVisable(false);
        shareDialog.setOnShareClickListener(new DialogShare.OnShareClickListener() {
            @Override
            public void share(String shareType) {
                SHARE_MEDIA the = DialogShare.toMedia(shareType);
                UMImage thumb;
                // A null bitmap falls back to the decoded mtlogo drawable.
                if (bitmap != null ) {
                    thumb = new UMImage(context, bitmap);
                } else {
                    thumb = new UMImage(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.mtlogo));
                }
                // Both branches build the same share and differ only in whether umShareListener is
                // attached through setCallback.
                if (umShareListener != null) {
                    new ShareAction(context).setPlatform(the)
                            .withMedia(thumb)
                            .setCallback(umShareListener)
                            .share();
                } else {
                    new ShareAction(context).setPlatform(the)
                            .withMedia(thumb)
                            .share();
                }
            }
        });
        shareDialog.show();
    }


    private void showShareDialog() {
        DialogShare shareDialog = null;
        // dayNight affects the style only for the two live activities. Every other activity gets
        // the default dialog, whatever flag was passed.
        if (context instanceof GenLiveActivity || context instanceof GenBackActivity) {
            shareDialog = new DialogShare(context, dayNight);
        } else {
            shareDialog = new DialogShare(context);
        }
        shareDialog.setOnShareClickListener(new DialogShare.OnShareClickListener() {
            @Override
            public void share(String shareType) {
                SHARE_MEDIA the = DialogShare.toMedia(shareType);
                UMImage thumb;
                // The thumbnail uses the bean's image URL, or the mtlogo drawable when that URL is
                // null or empty.
                if (shareBean.image != null && !TextUtils.isEmpty(shareBean.image)) {
                    thumb = new UMImage(context, shareBean.image);
                } else {
                    thumb = new UMImage(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.mtlogo));
                }

                String img = shareBean.content;
                // WEIXIN_CIRCLE takes the content as its title, and every other platform uses
                // shareBean.title. The content, held in img, is reused as the description and as
                // the share text.
                String title = the ==SHARE_MEDIA.WEIXIN_CIRCLE?img:shareBean.title;
                String url = shareBean.url ;

                UMWeb web = new UMWeb(url);
                web.setTitle(title);//标题
                web.setThumb(thumb);  //缩略图
                web.setDescription(img);//描述

                // The link share is sent with or without the result callback, depending on whether
                // umShareListener was supplied.
                if (umShareListener != null) {
                    new ShareAction(context).setPlatform(the)
                            .withText(img)
                            .withMedia(web)
                            .setCallback(umShareListener)
                            .share();
                } else {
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
     * subject_id is added only when non-empty. The TypeToken passes the full generic type
     * NetGsonBean<ShareBean>, which a class literal cannot express because of erasure.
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
                // The bean is stored before the callback runs so that showShareDialog, invoked
                // from it, reads the fresh data. Only success is handled here, so a failed request
                // opens no dialog.
                shareBean = data;
                if (netOnSuccess != null) {
                    netOnSuccess.onSuccess(data);
                }
            }
        });
    }

    interface NetOnSuccess {
        void onSuccess(ShareBean data);
    }


}
