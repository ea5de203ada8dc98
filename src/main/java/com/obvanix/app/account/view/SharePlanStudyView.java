/*
 * Shares a bitmap that is ready in advance through the share-platform dialog, with
 * isZoneVisable(false) applied. Choosing WEIXIN goes back to the ItemListener as index 0 when a
 * listener was given. Any other platform, or WEIXIN with no listener, sends the bitmap as an image
 * through UMeng's ShareAction. showShareView opens the dialog for the constructor's bitmap with
 * whiteStyle false.
 */
package com.obvanix.app.account.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvanix.app.account.R;
import com.obvanix.app.account.dialog.DialogShare;
import com.obvanix.app.account.listener.ItemListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class SharePlanStudyView {
    Activity context;
    private Bitmap bitmap;
    private ItemListener itemListener;

    public SharePlanStudyView(Activity context, Bitmap bitmap, ItemListener itemListener) {
        this.context = context;
        this.bitmap = bitmap;
        this.itemListener = itemListener;
    }

    public void showShareView() {
        showShareBitmapDialog(bitmap,false);
    }

    /**
     * The bitmap parameter is final so the anonymous listener can capture it. It shadows the
     * field, so callers can share a different image than the one given to the constructor.
     */
    public void showShareBitmapDialog(final Bitmap bitmap, boolean whiteStyle) {
        DialogShare shareDialog = new DialogShare(context,whiteStyle);
        shareDialog.isZoneVisable(false);
        shareDialog.setOnShareClickListener(new DialogShare.OnShareClickListener() {
            @Override
            public void share(String shareType) {
                SHARE_MEDIA the = DialogShare.toMedia(shareType);
                // With a null itemListener, WEIXIN falls through to the image share below instead
                // of being skipped.
                if (the == SHARE_MEDIA.WEIXIN && itemListener != null) {
                    itemListener.onSelectItems(0);
                } else {
                    UMImage thumb;
                    // A null bitmap is replaced by the decoded mtlogo drawable, so a share is
                    // still made.
                    if (bitmap != null ) {
                        thumb = new UMImage(context, bitmap);
                    } else {
                        thumb = new UMImage(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.mtlogo));
                    }
                    new ShareAction(context).setPlatform(the)
                            .withMedia(thumb).share();
                }
            }
        });
        shareDialog.show();
    }
}
