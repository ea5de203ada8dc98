/*
 * Course data and the view may arrive in either order. loadData stores the pictures and url and
 * draws at once if the view exists, and onActivityCreated draws whatever was stored earlier. show
 * prefers pictures, adding one image view per url, and falls back to the web page. setScrollView
 * then shows just that one view, records it in scrollView, and tells the host if it implements
 * OnFragmentRefresh.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.X5WebView;

import java.util.List;

/**
 * The introduction page of a VIP course (CourseDetailsActivity): its pictures one under another,
 * or its web page when it has no pictures. scrollView is what scrolls inside the sliding panel; when
 * it changes, the host hears onFramgentRefresh.
 */
public class IntroduceFragment extends AppBaseFragment {

    public View scrollView;
    private View mScroll;
    private LinearLayout mLinearPics;
    private X5WebView mWebView;
    private List<String> pics;
    private String url;

    public static IntroduceFragment newInstance() {
        return new IntroduceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_introduce, container, false);
        mScroll = root.findViewById(R.id.sv_introduce);
        // Starts as the picture scroller, so the host has a view to use before any data arrives.
        scrollView = mScroll;
        mLinearPics = root.findViewById(R.id.ll_introduce_pics);
        mWebView = root.findViewById(R.id.wv_introduce);
        setMainView(root);
        setPaddingTop(BaseUtil.dip2px(130));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (pics != null || url != null) show();
    }

    /**
     * The course's pictures and page; kept until the view is there.
     */
    public void loadData(int sourceType, List<String> pics, String url) {
        this.pics = pics;
        this.url = url;
        // mLinearPics is only set in onCreateView, so a non-null value means show can run now.
        if (mLinearPics != null) show();
    }

    private void show() {
        // Cleared first so a second load replaces the pictures instead of appending to them. With
        // no pictures and an empty url, nothing else changes and scrollView keeps its last value.
        mLinearPics.removeAllViews();
        if (pics != null && !pics.isEmpty()) {
            for (String pic : pics) {
                ImageView image = new ImageView(getActivity());
                // Full width with adjustViewBounds lets each picture's height follow its own
                // aspect ratio.
                image.setAdjustViewBounds(true);
                image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mLinearPics.addView(image);
                HttpBetter.applyShowImage(this, pic, image);
            }
            setScrollView(mScroll);
        } else if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
            setScrollView(mWebView);
        }
    }

    private void setScrollView(View view) {
        mScroll.setVisibility(view == mScroll ? View.VISIBLE : View.GONE);
        mWebView.setVisibility(view == mWebView ? View.VISIBLE : View.GONE);
        scrollView = view;
        // Only a host activity that implements the interface hears of the change; any other host
        // keeps using its old view.
        if (getActivity() instanceof OnFragmentRefresh) {
            ((OnFragmentRefresh) getActivity()).onFramgentRefresh();
        }
    }

    /**
     * The host sets its sliding panel's scrolling view again.
     */
    public interface OnFragmentRefresh {
        void onFramgentRefresh();
    }
}
