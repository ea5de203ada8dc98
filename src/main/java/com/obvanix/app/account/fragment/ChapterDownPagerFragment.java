/*
 * Hosts the download tabs for one course in a ViewPager. Chapter and recording downloads get
 * video, audio and handout tabs; replay ("downback") downloads get video and handout tabs.
 * initData builds the child fragments from the arguments, links SelectItemsView taps to the pager
 * and sets the pager adapter. The folder label opens DownFolderActivity, and the delete icon sends
 * a "closeDown" Uri to the host activity. That host must implement OnFragmentInteractionListener,
 * or onAttach throws.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.download.DownFolderActivity;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.service.DownloadAudioService;
import com.obvanix.app.account.service.DownloadNewService;
import com.obvanix.app.account.service.DownloadVipService;
import com.obvanix.app.account.view.SelectItemsView;

import java.util.ArrayList;
import java.util.List;

public class ChapterDownPagerFragment extends AppBaseFragment {

    /**
     * subjectId stays null when the five-argument factory is used, because that factory stores no
     * subject_id.
     */
    String courseId, subjectId,courseName;
    private String downType;
    boolean isVip = false,hasHeard = false;
    /**
     * An index of 1 makes initData open on page 2 instead of the first page.
     */
    private int index;
    private OnFragmentInteractionListener mListener;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.select_items_view)
    SelectItemsView mSelectItemView;
    ChapterDownLoadFragment downVideoFragment,downAudioFragment;
    BackDownLoadFragment downBackVideoFragment;
    ChapterDownWordFragment downDocFragment;
    @BindView(R.id.tv_floder)
    TextView tvFloder;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.rl_floder)
    RelativeLayout rlFloder;

    /**
     * This factory always stores index 0, so the pager opens on the first tab.
     */
    public static ChapterDownPagerFragment newInstance(String courseId, String courseName, boolean isVip,String downType,boolean hasHeard) {

        ChapterDownPagerFragment fragment = new ChapterDownPagerFragment();
        Bundle args = new Bundle();
        args.putString("course_id", courseId);
        args.putString("course_name", courseName);
        args.putString("down_type", downType);
        args.putBoolean("has_heard", hasHeard);
        args.putBoolean("is_vip", isVip);
        args.putInt("index", 0);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * This factory also takes a subject id and a starting index.
     */
    public static ChapterDownPagerFragment newInstance(String courseId, String subjectId, String courseName, boolean isVip,String downType,boolean hasHeard,int index) {

        ChapterDownPagerFragment fragment = new ChapterDownPagerFragment();
        Bundle args = new Bundle();
        args.putString("course_id", courseId);
        args.putString("subject_id", subjectId);
        args.putString("course_name", courseName);
        args.putString("down_type", downType);
        args.putBoolean("has_heard", hasHeard);
        args.putBoolean("is_vip", isVip);
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            courseId = getArguments().getString("course_id");
            subjectId = getArguments().getString("subject_id");
            courseName = getArguments().getString("course_name");
            downType = getArguments().getString("down_type");
            hasHeard = getArguments().getBoolean("has_heard",false);
            isVip = getArguments().getBoolean("is_vip",false);
            index  = getArguments().getInt("index",0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_pager, container, false);
        unBind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pager starts the same three download services as ChapterDownLoadFragment.
        getActivity().startService(new Intent(getActivity(), DownloadNewService.class));
        getActivity().startService(new Intent(getActivity(), DownloadAudioService.class));
        getActivity().startService(new Intent(getActivity(), DownloadVipService.class));
        initData();
        // The folder row is shown only when hasHeard is true.
        rlFloder.setVisibility(hasHeard?View.VISIBLE:View.GONE);
    }

    private void initData() {
        // The folder label follows downType. Any value other than the two named here gets the
        // replay label.
        if (downType.equals("downchapter")) {
            tvFloder.setText("章节课下载");
        } else if (downType.equals("downrecord")){
            tvFloder.setText("录播下载");
        } else {
            tvFloder.setText("回看下载");
        }
        // 添加页面
        List<Fragment> fragmentList = new ArrayList<>();
        if (downType.equals("downback")){
            // The replay tab uses BackDownLoadFragment. The handout tab receives the literal
            // "downback" as its type.
            downBackVideoFragment =  BackDownLoadFragment.newInstance(courseId,courseName,subjectId,isVip,"downback",false);
            downDocFragment =  ChapterDownWordFragment.newInstance(courseId,subjectId,isVip, "downback",courseName);

            fragmentList.add(downBackVideoFragment);
            fragmentList.add(downDocFragment);
            // A limit of at least the page count minus one keeps every tab's page attached instead
            // of destroying off-screen ones.
            mViewPager.setOffscreenPageLimit(2);
            mSelectItemView.setItems(new String[]{"视频", "讲义"},new ItemListener(){
                @Override
                public void onSelectItems(int index) {
                    super.onSelectItems(index);
                    mViewPager.setCurrentItem(index);
                }
            },mViewPager);
        }else {
            // The video and audio tabs are the same fragment class, differing only in the isAudio
            // flag. The order of fragmentList must match the label array, because a tapped label's
            // index is used directly as the page number.
            downVideoFragment = ChapterDownLoadFragment.newInstance(courseId, subjectId, isVip, downType, courseName, false);
            downDocFragment = ChapterDownWordFragment.newInstance(courseId, subjectId, isVip, downType, courseName);
            downAudioFragment = ChapterDownLoadFragment.newInstance(courseId, subjectId, isVip, downType, courseName, true);
            fragmentList.add(downVideoFragment);
            fragmentList.add(downAudioFragment);
            fragmentList.add(downDocFragment);
            mViewPager.setOffscreenPageLimit(3);
            mSelectItemView.setItems(new String[]{"视频", "音频", "讲义"}, new ItemListener() {
                @Override
                public void onSelectItems(int index) {
                    super.onSelectItems(index);
                    mViewPager.setCurrentItem(index);
                }
            }, mViewPager);
        }
        ObvaNixModel.setViewPagerAdapter(this,mViewPager,fragmentList,null);
        // Index 1 selects page 2, which is the handout tab in the three-page layout. The tab strip
        // is updated separately because setCurrentItem does not change it.
        if (index==1){
            mViewPager.setCurrentItem(2);
            mSelectItemView.changeSelected(2);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach fails fast when the host cannot receive the close request, so the iv_delete
        // click always finds mListener set while attached.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @OnClick({R.id.iv_delete,R.id.tv_floder})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_floder:
                // The folder screen gets the download type, the course id and a hasAudio flag that
                // is always true.
                Intent intent = new Intent(getActivity(), DownFolderActivity.class);
                intent.putExtra("downType",downType);
                intent.putExtra("hasAudio",true);
                intent.putExtra("courseID",courseId);
                startActivity(intent);
                break;
            case R.id.iv_delete:
                // The host decides what "closeDown" means; this fragment only reports the click.
                mListener.onFragmentInteraction(Uri.parse("closeDown"));
                break;
        }
    }
    /**
     * The host activity implements this interface to receive the "closeDown" request.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
