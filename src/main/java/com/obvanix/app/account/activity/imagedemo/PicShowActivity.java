/*
 * Shows a single image full screen, loaded as a bitmap through Glide, with pinch zoom from
 * PhotoViewAttacher and tap-to-close. The launching intent may carry a list of chat items, a
 * position and a URL, and these are read into fields in onCreate. onResume then picks the path:
 * with a non-empty list it works out the URL from the item at position and shows the download
 * button; otherwise it loads the URL passed in and hides the button. mImageUrl is shared by both
 * paths, so the download button saves whichever URL showPic last loaded.
 */
package com.obvanix.app.account.activity.imagedemo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.ChatItemInfo;
import com.obvanix.app.account.colorUi.widget.ColorImageView;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.image.GlideApp;
import com.obvanix.app.account.util.ImageUtil;
import com.obvanix.app.account.view.photoview.PhotoViewAttacher;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

public class PicShowActivity extends Activity {

    /**
     * Recycled and set to null in onStop, but only when it is non-null and not already recycled.
     */
    public Bitmap               bitmap;
    private BetterDialog        betterDialog;
    private ColorImageView             mImageView;
    private ProgressBar         progressBar;
    private PhotoViewAttacher   mAttacher;
    private float               downX;
    /**
     * Index into chatItemInfoes; it is -1 when the intent has no "position" extra.
     */
    private int                 position;
    private ImageView           downImg;
    /**
     * Starts as the intent's "url" extra, and showPic(int) replaces it with the URL it works out
     * from the chosen chat item.
     */
    private String              mImageUrl;
    /**
     * This is null when the intent carries no "chatItemInfoes" extra, and both onResume and the
     * download click test for that case.
     */
    private ArrayList<ChatItemInfo>          chatItemInfoes;

    public static final String EXTRA_IMAGE_URLS = "image_urls";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager1);
        Window window = getWindow();
        WindowManager.LayoutParams lp= window.getAttributes();
        // An alpha of 1.0 makes the window fully opaque, whatever value the theme may have set.
        lp.alpha = 1.0f;
        window.setAttributes(lp);
        progressBar=(ProgressBar) findViewById(R.id.loading);
        // This is an unchecked cast from Serializable, so the sender must put an
        // ArrayList<ChatItemInfo> under this key or a ClassCastException is thrown here.
        chatItemInfoes = (ArrayList<ChatItemInfo>) getIntent().getSerializableExtra("chatItemInfoes");
        position = getIntent().getIntExtra("position", -1);
        mImageUrl = getIntent().getStringExtra("url");
        mImageView =  findViewById(R.id.image);
        downImg = (ImageView) findViewById(R.id.btn_down_img);
        // This only attaches the click handler, and the image itself is loaded later, in onResume.
        downImage();
    }

    /**
     * 点击下载
     */
    private void downImage(){
        downImg.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // The list test here matches the one in onResume, so the identifier choice lines
                // up with which showPic overload was used.
                if(chatItemInfoes!=null&&chatItemInfoes.size()>0) {
                    startDown("" + chatItemInfoes.get(position).id);
                }else {
                    startDown("queImg");
                }
            }
        });
    }

    /**
     *开始下载
     * @param strings 标示码
     */
    private void startDown(String strings) {
        // The saved image is whatever mImageUrl holds at click time, that is, the image currently
        // shown.
        ImageUtil.saveToSystemGallery(this,mImageUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on each return to the foreground, so the image is requested again each
        // time the activity resumes.
        if (chatItemInfoes != null && chatItemInfoes.size() > 0) {
            showPic(position);
            downImg.setVisibility(View.VISIBLE);
        } else {
            downImg.setVisibility(View.GONE);
            showPic();
        }
    }

    //初始化 加载网络显示图片
    public void showPic() {
        // The Glide request is tied to this activity's lifecycle, and asBitmap makes the callback
        // receive a decoded Bitmap.
        GlideApp.with(this)
                .asBitmap()
                .load(mImageUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The loading spinner is hidden only once a bitmap has arrived.
                        progressBar.setVisibility(View.GONE);
                        mImageView.setImageBitmap(resource);
                        //实例化PhotoViewAttacher 可以进行缩放 //可以直接操作ImageView对象
                        mAttacher = new PhotoViewAttacher(mImageView);
                        mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener(){
                            @Override
                            public void onViewTap(View view, float x, float y) {
                               // A single tap anywhere on the image closes the screen.
                               finish();
                            }
                        });
                    }
                });
    }

    /**
     * 加载网络显示图片
     * @param position 当前图片的位置
     */
    public void showPic(int position) {
        // The chosen index is stored so the download click reads the same item.
        this.position = position;
        if (position > -1) {
            if (chatItemInfoes != null && chatItemInfoes.size() > position) {
                // A chatInfo that already starts with "http" is used as the URL unchanged;
                // otherwise it is appended to a fixed base URL, so "a.jpg" becomes that base
                // followed by "a.jpg".
                if (chatItemInfoes.get(position).chatInfo.startsWith("http"))
                    mImageUrl = chatItemInfoes.get(position).chatInfo;
               else
                   mImageUrl = "http://imgmingtian.img-cn-beijing.aliyuncs.com/upload/sound/"+chatItemInfoes.get(position).chatInfo;
            }
        }
        // getImageUrl applies the same rule, and its result is the URL actually loaded below.
        mImageUrl=getImageUrl(position);
        GlideApp.with(this)
                .asBitmap()
                .load(mImageUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        progressBar.setVisibility(View.GONE);
                        mImageView.setImageBitmap(resource);
                        //实例化PhotoViewAttacher 可以进行缩放 //可以直接操作ImageView对象
                        mAttacher = new PhotoViewAttacher(mImageView);
                        mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener(){
                            @Override
                            public void onViewTap(View view, float x, float y) {
                                finish();
                            }
                        });
                    }
                });
    }

    /**
     * This returns null when the list is null or position is -1 or not below the list size;
     * otherwise it returns the item's URL by the "http" prefix rule.
     */
    private String getImageUrl(int position) {
        String imageUrl = null;
        if (position > -1) {
            if (chatItemInfoes != null && chatItemInfoes.size() > position) {
                if (chatItemInfoes.get(position).chatInfo.startsWith("http"))
                    imageUrl = chatItemInfoes.get(position).chatInfo;
                else
                    imageUrl = "http://imgmingtian.img-cn-beijing.aliyuncs.com/upload/sound/"+chatItemInfoes.get(position).chatInfo;
                return imageUrl;
            }
        }
        return imageUrl;
    }

    /**
     * 手势向左滑 showpic加 1
     * 手势向右滑 showpic 减 1
     *
     * @param event
     * @param currentPosition
     */
    private void onScrollImg(int event, int currentPosition) {
        if (chatItemInfoes == null || chatItemInfoes.size() < 0)
            return;

        // Event 1 steps forward and event 2 steps back; each scans from the neighbouring index for
        // the first item whose msgType is 2, shows it and stops, and if none is found nothing
        // changes.
        switch (event) {
            case 1:

                // For example, with currentPosition 3 and six items, where index 4 has msgType 0
                // and index 5 has msgType 2, index 5 is shown; at the last index nothing happens.
                if (currentPosition < chatItemInfoes.size() - 1) {
                    currentPosition++;
                    for (int i = currentPosition; i < chatItemInfoes.size(); i++) {
                        if (chatItemInfoes.get(i).msgType ==
                                2) {
                            showPic(i);
                            return;
                        }
                    }
                }
                break;
            case 2:
                // This is the mirror of the forward case: from 3 it checks index 2, then 1, then
                // 0, and shows the first with msgType 2; at index 0 nothing happens.
                if (currentPosition > 0) {
                    currentPosition--;
                    for (int i = currentPosition; i > -1; i--) {
                        if (chatItemInfoes.get(i).msgType ==
                                2) {
                            showPic(i);
                            return;
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The isRecycled check keeps a later onStop from recycling the same bitmap twice, and the
        // null lets it be released.
        if( bitmap != null  && !bitmap.isRecycled() ){
            bitmap.recycle();
            bitmap=null;
        }
    }
}
