/*
 * Offers a share dialog and sends the picked scene (QQ, QZONE, WEIXIN or WXCIRCLE) to the Tencent
 * QQ or WeChat open SDK, either as a bare image or as a titled web link. Each show method creates
 * its own SDK handles and a DialogShare, and the dialog's click callback builds and sends the
 * request for the chosen scene. showTextApi first fetches a ShareBean through BetterHttpService,
 * then opens the link dialog with it. When an ItemListener was passed to the constructor, a WEIXIN
 * pick may be handed to it instead of being sent. showOnlyImageWithWx skips the dialog and sends a
 * compressed image straight to a WeChat chat.
 */
package com.obvanix.app.account.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.ShareBean;
import com.obvanix.app.account.dialog.DialogShare;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUiListener;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class ShareCommonView {
    /**
     * Used both to build the dialog and as the calling Activity for the QQ share calls.
     */
    private Activity context;
    /**
     * Stays null with the one-argument constructor, so every WeChat pick is then sent directly.
     */
    private ItemListener itemListener;

    public ShareCommonView(Activity context) {
        this.context = context;
    }

    public ShareCommonView(Activity context, ItemListener selectItemsListener) {
        this.context = context;
        this.itemListener = selectItemsListener;
    }

    /**
     * Shows the dialog for sharing one image: the QQ scenes use the local file at imagePath, while
     * the WeChat scenes use bitmapData itself, uncompressed, so callers supply both.
     */
    public void showOnlyImage(String imagePath,Bitmap bitmapData,boolean isVip) {
        // Both SDK handles are built on each call and captured by the click callback below.
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", BaseApplication.getInstance());
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), "YOUR_WECHAT_APP_ID");
        DialogShare dialog = new DialogShare(context,isVip);
        dialog.setOnShareClickListener((String scene) -> {
            if (TextUtils.equals(scene, "QQ")) {
                Bundle params = new Bundle();
                params.putString("imageLocalUrl", imagePath);//约束为手机上的本地绝对路径
                params.putInt("req_type", 5);
                params.putInt("cflag", 2);
                mTencent.shareToQQ(context, params, new BaseUiListener());
            } else if (TextUtils.equals(scene, "QZONE")) {
                Bundle params = new Bundle();
                params.putInt("req_type", 3);
                // Qzone takes its images as a list, here holding the single local path.
                ArrayList<String> imgUrlList = new ArrayList<>();
                imgUrlList.add(imagePath);
                params.putStringArrayList("imageUrl", imgUrlList);
                mTencent.publishToQzone(context, params, new BaseUiListener());
            } else if (TextUtils.equals(scene, "WEIXIN") || TextUtils.equals(scene, "WXCIRCLE")) {
                if (itemListener != null && scene == "WEIXIN") {
                    itemListener.onSelectItems(0);
                } else {
                    WXImageObject imgObj = new WXImageObject(bitmapData);

                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;

                    // The thumbnail is forced to 150 by 150 pixels whatever the source aspect
                    // ratio, and is converted to bytes by BaseUtil as thumbData next to the full
                    // image.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmapData, THUMB_SIZE, THUMB_SIZE, true);
                    msg.thumbData = BaseUtil.bmpToByteArray(thumbBmp, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("img");
                    req.message = msg;
                    // WEIXIN sends to a chat session and WXCIRCLE to the timeline; only these two
                    // scenes reach this line.
                    req.scene = TextUtils.equals(scene, "WEIXIN") ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    wxapi.sendReq(req);
                }

            }
        });
        dialog.show();
    }

    /**
     * Sends an image straight to a WeChat chat with no dialog; the full image goes through
     * compressImage first, while the thumbnail is scaled from the uncompressed original.
     */
    public void showOnlyImageWithWx(Bitmap bitmapData) {
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), "YOUR_WECHAT_APP_ID");
        Bitmap bitmap = compressImage(bitmapData);
        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmapData, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = BaseUtil.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxapi.sendReq(req);
    }


    /**
     * Re-encodes the bitmap as JPEG, lowering the quality step by step until the data is at most
     * 400 KB, counted in whole kilobytes, or the lowest step is reached, then decodes the last
     * result into a new bitmap of the same pixel size.
     */
    public static Bitmap compressImage(Bitmap image) {//图片压缩处理
        //ByteArrayOutputStream作用是用于将图片压缩为指定大小
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //compress方法是bitmap中提供的压缩方法，接收三个参数，第一个是指定压缩的格式；
        //第二个是压缩的质量值，范围为0-100；第三个是接收压缩完成后的图片的baos
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;//循环判断如果压缩后图片是否大于400kb,大于继续压缩
        // Qualities tried inside the loop are 100 again, then 90 down to 10, then 1: at 0 the step
        // is raised to 1, and the next subtraction gives -9, which ends the loop. Integer division
        // means 410,000 bytes counts as 400 KB and already stops it.
        while (baos.toByteArray().length / 1024 > 400 && options != -9) {
            baos.reset();//清空baos
            if (options == 0) {
                options = 1;
            }
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;
        }
        // The quality loss is baked into the decoded pixels; only the encoded size was reduced.
        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);//把压缩后的数据baos存放到ByteArrayInputStream中
        return bitmap;
    }

    /**
     * Shows the dialog for sharing a link described by shareBean: title, content as summary or
     * description, url as target and image as picture.
     */
    public void showTextImage(ShareBean shareBean, boolean isVip) {
        final Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", BaseApplication.getInstance());
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), "YOUR_WECHAT_APP_ID");
        DialogShare dialog = new DialogShare(context, isVip);
        dialog.setOnShareClickListener(new DialogShare.OnShareClickListener() {
            @Override
            public void share(String scene) {
                if (TextUtils.equals(scene, "QQ")) {
                    Bundle params = new Bundle();
                    params.putInt("req_type", 1);
                    params.putString("title", shareBean.title);//必填
                    params.putString("summary", shareBean.content);//选填
                    params.putString("targetUrl", shareBean.url);//必填
                    // QQ takes a single image address as a string, while the Qzone branch below
                    // wraps the same value in a list.
                    params.putString("imageUrl", shareBean.image);
                    params.putInt("cflag", 2);
                    mTencent.shareToQQ(context, params, new BaseUiListener());
                } else if (TextUtils.equals(scene, "QZONE")) {
                    final Bundle params = new Bundle();

                    ArrayList<String> imgUrlList = new ArrayList<>();
                    imgUrlList.add(shareBean.image);
                    params.putInt("req_type", 1);
                    params.putString("title", shareBean.title);//必填
                    params.putString("summary", shareBean.content);//选填
                    params.putString("targetUrl", shareBean.url);//必填
                    params.putStringArrayList("imageUrl", imgUrlList);
                    mTencent.shareToQzone(context, params, new BaseUiListener());
                } else if (TextUtils.equals(scene, "WEIXIN") || TextUtils.equals(scene, "WXCIRCLE")) {
                    if (itemListener != null && scene == "WEIXIN") {
                        itemListener.onSelectItems(0);
                    } else {
                        WXWebpageObject webPage = new WXWebpageObject();
                        webPage.webpageUrl = shareBean.url;
                        WXMediaMessage msg = new WXMediaMessage(webPage);
                        // On the timeline the content is used as the title; in a chat the title
                        // stays the title and the content becomes the description.
                        msg.title = TextUtils.equals(scene, "WXCIRCLE") ? shareBean.content : shareBean.title;
                        msg.description = shareBean.content;
                        // The WeChat thumbnail is the bundled mtlogo drawable; shareBean.image is
                        // not used for WeChat.
                        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.mtlogo);
                        msg.thumbData = BaseUtil.bmpToByteArray(thumb, true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        req.scene = TextUtils.equals(scene, "WEIXIN") ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                        wxapi.sendReq(req);
                    }

                }
            }
        });
        dialog.show();
    }

    /**
     * Edge length in pixels of the square WeChat thumbnails built from a bitmap.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Makes a request tag from the type and the current time in milliseconds, for example img
     * followed by the millisecond digits; a null type gives the digits alone, and two calls in the
     * same millisecond get the same tag.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Fetches share content for type from the server and, on success, shows the link dialog for
     * it; subject_id is sent only when live_id is non-empty.
     */
    public void showTextApi(int type, String live_id, boolean isVip) {

        HashMap<String, String> map = new HashMap<>();
        if (live_id != null && !TextUtils.isEmpty(live_id)) {
            map.put("subject_id", live_id);
        }
        BetterHttpService.Companion.getInstance().postGetData(type, map,new NetListener<ShareBean>() {
            @NotNull
            @Override
            public Type needType() {
                // Builds the full generic type, wrapper included, since erasure would drop
                // ShareBean from a plain class literal.
                return new TypeToken<NetGsonBean<ShareBean>>(){}.getType();
            }

            @Override
            public void onSuccess(ShareBean bean) {
                // The dialog opens only in this success path, with the ShareBean from the
                // response.
                showTextImage(bean, isVip);
            }
        });
    }
}
