/*
 * Shows one image full screen, closes on a tap, and can save the image to the system gallery. The
 * image comes from the intent: a drawable id in "res_id", or else an entry of the "chatItemInfoes"
 * list picked by "position", or the plain "url". onCreate reads these extras and wires the
 * download button. loadImage, called on each resume, chooses the source and loads network images
 * through Glide into a bitmap target that attaches a PhotoViewAttacher.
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
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.image.GlideApp;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ImageUtil;
import com.obvanix.app.account.view.photoview.PhotoViewAttacher;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

public class PicGalleryActivity extends Activity {
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    private ImageView mImageView;
    /**
     * Index into chatItemInfoes. It is -1 when the extra is absent, which fails both range checks
     * in showPic(int).
     */
    private int position;
    private ArrayList<ChatItemInfo> chatItemInfoes;
    /**
     * Set from the "url" extra and replaced by showPic(int). The download button saves whatever it
     * holds.
     */
    private String mImageUrl;
    private PhotoViewAttacher mAttacher;
    public Bitmap bitmap;
    private ProgressBar progressBar;
    private ImageView downImg;
    /**
     * A non-zero value means show a bundled drawable. 0, the default, means load from the network.
     */
    private int resId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Alpha 1.0 makes the window fully opaque.
        lp.alpha =1.0f;
        window.setAttributes(lp);


        // The layout must contain a view with this id.
        progressBar = (ProgressBar) findViewById(R.id.loading);
        chatItemInfoes= (ArrayList<ChatItemInfo>) getIntent().getSerializableExtra("chatItemInfoes");
        position= getIntent().getIntExtra("position", -1);
        mImageUrl= getIntent().getStringExtra("url");
        resId = getIntent().getIntExtra("res_id", 0);
        mImageView= (ImageView) this.findViewById(R.id.image);
        downImg= (ImageView) this.findViewById(R.id.btn_down_img);
        downImage();

    }

    /**
     * 下载图片
     */
    private void downImage(){
        downImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the list entry's id when position is valid, although startDown saves
                // mImageUrl either way.
                if(null!=chatItemInfoes&&position>-1&&position<chatItemInfoes.size()) {
                    startDown(chatItemInfoes.get(position).id+"");
                }else {
                    startDown(mImageUrl);
                }
            }
        });

    }

    /**
     * 来自阿里云的路径中包含？会引起没有扩展名
     *
     * @param fileId
     */
    private void startDown(String fileId) {
        // fileId does not affect what is saved. Cutting at the first "?" keeps the file extension
        // at the end: for example, "img/a.jpg?w=100" becomes "img/a.jpg".
        String url=mImageUrl;
        if(url.contains("?")){
            String[] s= url.split("\\?");
            url=s[0];
        }
        ImageUtil.saveToSystemGallery(this,url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen loads the image again.
        loadImage();
    }

    private void loadImage() {
        // Bundled drawables are shown at once, with the spinner and download button hidden, since
        // there is no URL to save.
        if (resId != 0) {
            progressBar.setVisibility(View.GONE);
            downImg.setVisibility(View.GONE);
            mImageView.setImageResource(resId);
            mAttacher = new PhotoViewAttacher(mImageView);
            mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
        } else {
            downImg.setVisibility(View.VISIBLE);
            // A non-empty list goes through showPic(int) even when position is -1. Only a missing
            // or empty list uses the "url" extra.
            if(null!=chatItemInfoes&&chatItemInfoes.size()>0) {
                showPic(position);
            }else {
                showPic();
            }

        }
    }

    public void showPic(){
        GlideApp.with(this)
                .asBitmap()
                .load(BaseUtil.getUrl(mImageUrl,"@"+BaseUtil.getScreenWidth(this)+"w_1l" ))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // The spinner is hidden only on success, so a failed load leaves it
                        // showing.
                        progressBar.setVisibility(View.GONE);
                        mImageView.setImageBitmap(bitmap);
                        // The attacher is created after the bitmap is set, and a tap on the image
                        // closes the screen.
                        mAttacher = new PhotoViewAttacher(mImageView);
                        mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                            @Override
                            public void onViewTap(View view, float x, float y) {
                                finish();
                            }

                        });
                    }
                });

    }

    public void showPic(int position){
        this.position = position;
        if (position > -1) {
            if (null != chatItemInfoes && chatItemInfoes.size() > position) {
                // A chatInfo starting with "http" is used as is. Anything else is appended to a
                // fixed upload base address.
                if (chatItemInfoes.get(position).chatInfo.startsWith("http")) {
                    mImageUrl = chatItemInfoes.get(position).chatInfo;
                } else {
                    mImageUrl = "http://images.example/upload/sound/" + chatItemInfoes.get(position).chatInfo;
                }
            }
        }
        // getImageUrl repeats the lookup above, and its result replaces mImageUrl, including null
        // when position is -1 or past the end of the list.
        mImageUrl = getImageUrl(position);
        GlideApp.with(this)
                .asBitmap()
                .load(BaseUtil.getUrl(mImageUrl,"@"+BaseUtil.getScreenWidth(this)+"w_1l" ))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        progressBar.setVisibility(View.GONE);
                        mImageView.setImageBitmap(bitmap);
                        mAttacher = new PhotoViewAttacher(mImageView);
                        mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                            @Override
                            public void onViewTap(View view, float x, float y) {
                                finish();
                            }

                        });
                    }
                });
    }

    /**
     * Returns the full URL for the entry at position, or null when the list is missing or position
     * is out of range.
     */
    private String getImageUrl(int position) {
        if (position > -1) {
            if (null != chatItemInfoes && chatItemInfoes.size() > position) {
                if (chatItemInfoes.get(position).chatInfo.startsWith("http")) {
                    return chatItemInfoes.get(position).chatInfo;
                } else {
                    return "http://images.example/upload/sound/" + chatItemInfoes.get(position).chatInfo;
                }
            }
        }
        return null;
    }

    private float downX;

    @Override
    protected void onStop() {
        super.onStop();
        // Recycles the public bitmap field only if it is set and not already recycled, then drops
        // the reference.
        if(null!=bitmap&&!bitmap.isRecycled()){
            bitmap.recycle();
            bitmap=null;
        }
    }
    private BetterDialog betterDialog;
}
