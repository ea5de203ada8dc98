/*
 * Shows one ad banner inside a page and opens the ad's target when it is tapped. The AdBean,
 * position and type are passed in through the arguments Bundle built by newInstance and read back
 * in onCreate. onCreateView sizes the banner box from the screen width, and onActivityCreated then
 * loads the image into it. GIF URLs go through Glide as an animation, and all other URLs go
 * through the shared image helper with a placeholder.
 */
package com.obvanix.app.account.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.AdBean;
import com.obvanix.app.account.image.GlideApp;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.JumpActivityUtils;
import com.obvanix.app.account.util.UmengStatistic;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.HashMap;

/**
 * A click does nothing unless the ad carries a non-empty biz_type.
 */
public class ImageFragment extends Fragment implements View.OnClickListener {

    private ImageView mImageView;
    /**
     * This is the context captured in onAttach and later cast to Activity for the screen-width
     * lookups, so it must be an Activity.
     */
    private Context context;
    private AdBean adBean;
    /**
     * These hold the index and type values read from the arguments.
     */
    int index, type;


    public static ImageFragment newInstance(AdBean imageUrl, int index, int type) {
        ImageFragment imageFragment = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("adbean", imageUrl);
        bundle.putInt("index", index);
        bundle.putInt("type", type);
        imageFragment.setArguments(bundle);
        return imageFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            adBean = (AdBean) getArguments().getSerializable("adbean");
            index = getArguments().getInt("index");
            type = getArguments().getInt("type");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        RelativeLayout rl_layout = view.findViewById(R.id.rl_layout);
        ViewGroup.LayoutParams layoutParams = rl_layout.getLayoutParams();
        // The width leaves a 28dp margin, and the height keeps a 360:115 ratio to the screen
        // width. For example, a 1080px-wide screen gives a height of 1080*115/360 = 345px.
        layoutParams.width = BaseUtil.getScreenWidth((Activity) context) - BaseUtil.dip2px(28);//根据屏幕确定控件实际宽度
        layoutParams.height = BaseUtil.getScreenWidth((Activity) context) * 115 / 360;
        rl_layout.setLayoutParams(layoutParams);
        mImageView = view.findViewById(R.id.imageView1);
        mImageView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading is skipped when the fragment is detached or there is no banner URL, so a missing
        // ad leaves the empty view in place.
        if (!isAdded() || getActivity() == null || adBean == null || adBean.banner_url == null)
            return;
        // Only a URL ending in "gif" takes the animated path, and its decoded frames are kept in
        // the disk cache.
        if(adBean.banner_url.endsWith("gif")) {
            GlideApp.with(context)
                    .asGif()
                    .load(adBean.banner_url)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(mImageView);
        } else {
            HttpBetter.applyShowImage(this, adBean.banner_url, R.drawable.banner_home_two, mImageView);
        }
    }

    @Override
    public void onClick(View v) {
        if (adBean.biz_type == null || adBean.biz_type.isEmpty())
            return;
        // The ad id is logged as a statistics event before navigating, so the event is recorded
        // even if the jump itself fails.
        HashMap<String, String> map = new HashMap<>();
        map.put("adid", String.valueOf(adBean.id));
        UmengStatistic.onEventMap("mti_banner_ad", map);
        JumpActivityUtils.Companion.jumpToPage(adBean.biz_type, adBean.biz_id, context, "1", "5#&&#美题首页-广告位-中心广告");
    }
}
