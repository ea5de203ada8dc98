/*
 * Displays one banner ad image and handles taps on it. newInstance stores the ad and its position
 * in the argument bundle, and onCreate reads them back. Once the view exists, onActivityCreated
 * loads the image: URLs ending in "gif" go through GlideApp as animated GIFs, and all others go
 * through HttpBetter with a drawable resource. A tap opens the ad's target page when biz_type is
 * set, and in every case sends two analytics events.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.AdBean;
import com.obvanix.app.account.image.GlideApp;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.util.JumpActivityUtils;
import com.obvanix.app.account.util.UmengStatistic;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.HashMap;

public class SyImageFragment extends Fragment implements View.OnClickListener {

    private AdBean adBean;
    /**
     * Saved in onAttach and used for the Glide load and the page jump.
     */
    private Context context;
    private ImageView mImageView;
    /**
     * Zero-based position of this ad in the banner list, turned into a 1-based label in onEvent.
     */
    int index;

    public static SyImageFragment newInstance(AdBean adbean, int index) {
        SyImageFragment fragment = new SyImageFragment();
        Bundle bundle = new Bundle();
        // Passing data through arguments lets it be restored when the system recreates the
        // fragment; putSerializable requires AdBean to be Serializable.
        bundle.putSerializable("adbean", adbean);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            adBean = (AdBean) getArguments().getSerializable("adbean");
            index = getArguments().getInt("index");
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_syimage, container, false);
        mImageView = (ImageView) view.findViewById(R.id.imageView1);
        mImageView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the fragment is detached or there is no ad or URL, no load happens and the layout's
        // own image stays.
        if (!isAdded() || getActivity() == null || adBean == null || adBean.banner_url == null) {
            return;
        }

        // Only the suffix is tested, case-sensitively; a URL ending in "GIF" takes the HttpBetter
        // path.
        if (adBean.banner_url.endsWith("gif")) {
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
        // With a null or empty biz_type there is no navigation, but the tap is still recorded by
        // onEvent.
        if (adBean.biz_type != null && !adBean.biz_type.isEmpty()) {
            JumpActivityUtils.Companion.jumpToPage(adBean.biz_type, adBean.biz_id, context, "1", "1#&&#首页-广告位-顶部广告");
        }
        onEvent();
    }

    private void onEvent() {
        HashMap<String, String> map = new HashMap<>();
        // index + 1 makes a 1-based label, so index 0 is recorded as "广告图第1个".
        map.put("tbanner_position", "广告图第" + (index + 1) + "个");
        map.put("banner_url", adBean.banner_url);
        // The same map is reported under two event ids.
        UmengStatistic.onEventMap("home_topbanner_ad1", map);
        UmengStatistic.onEventMap("home_topbanner_ad", map);
    }
}
