package com.obvanix.app.account.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * The favourite (收藏) button of a course, lecture, room or e-book. Tapping it adds or removes the
 * favourite on the server (url_add_coursefavorite / url_cancel_bysource) and switches the icon
 * when the server agrees; a guest is sent to the login screen instead.
 * type: 1 VIP course, 2 lecture, video or room (with its source_type and file_type), 3 e-book.
 */
public class FavoriteManager implements View.OnClickListener {

    private final ImageView mView;
    private int mType;
    private String mId;
    private String mSourceType;
    private String mFileType;
    private boolean mCollected;
    private int mCollectedRes;
    private int mNormalRes;
    private boolean mBusy;

    public FavoriteManager(ImageView view, int type, String id) {
        this(view, type, id, null, null);
    }

    public FavoriteManager(ImageView view, int type, String id, String sourceType, String fileType) {
        mView = view;
        initFavoriteInfo(type, id, sourceType, fileType);
        view.setOnClickListener(this);
    }

    /** Points the button at another item (a player moving to the next chapter). */
    public void initFavoriteInfo(int type, String id, String sourceType, String fileType) {
        mType = type;
        mId = id;
        mSourceType = sourceType;
        mFileType = fileType;
    }

    /** Shows the current state: collectedRes when collected, normalRes otherwise. */
    public void initFavoriteButton(boolean collected, int collectedRes, int normalRes) {
        mCollected = collected;
        mCollectedRes = collectedRes;
        mNormalRes = normalRes;
        mView.setImageResource(collected ? collectedRes : normalRes);
    }

    @Override
    public void onClick(View v) {
        if (mBusy) return;
        final boolean add = !mCollected;
        HashMap<String, String> params = new HashMap<>();
        params.put("source_id", mId);
        // a VIP course is kept as source_type 6 and an e-book as 4; other items name their own
        params.put("source_type", mSourceType != null ? mSourceType : mType == 1 ? "6" : mType == 3 ? "4" : "1");
        if (mFileType != null) params.put("file_type", mFileType);
        mBusy = true;
        BetterHttpService.getInstance().postGetData(add ? R.string.url_add_coursefavorite : R.string.url_cancel_bysource,
                params, new NetListener<String>() {
                    @Override
                    public Type needType() {
                        return new TypeToken<NetGsonBean<String>>() {
                        }.getType();
                    }

                    @Override
                    public boolean needLogin() {
                        return true;
                    }

                    @Override
                    public void notLogin() {
                        LoginPageActivity.startLoginActivity(mView.getContext());
                    }

                    @Override
                    public void onSuccess(String data) {
                        initFavoriteButton(add, mCollectedRes, mNormalRes);
                        ToastBetter.show(add ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onOver() {
                        mBusy = false;
                    }
                });
    }
}
