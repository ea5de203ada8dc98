/*
 * Presents a download picker whose pager tabs depend on the down type argument: "downback" gives
 * video and handout lists, "downrecord" adds audio, and any other value gives chapter video and
 * audio lists. newInstance packs the arguments, onCreate reads them back, onCreateView binds the
 * views, and onActivityCreated builds the tabs once both are ready. Its buttons open
 * DownFolderActivity or ask the host, through OnFragmentInteractionListener, to close the picker.
 */
package com.obvanix.app.account.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.view.ColorSelectItemsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link DownPopPagerFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link DownPopPagerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DownPopPagerFragment extends AppBaseFragment {

    @BindView(R.id.pop_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.select_items)
    ColorSelectItemsView mSelectItemView;
    /**
     * Only the fragments for the chosen down type are created; the others stay null.
     */
    VideoWillDownFragment downVideoFragment;
    PdfWillDownFragment downPdfFragment;
    AudioWillDownFragment downAudioFragment;
    ChapterAudioWillDownFragment downChapterAudioFragment;
    ChapterWillDownFragment downChapterVideoFragment;
    private OnFragmentInteractionListener mListener;
    //判断下载类型
    private String downType;
    boolean isVip = false;
    String courseId, courseName;
    @BindView(R.id.tv_floder)
    TextView tvFloder;
    @BindView(R.id.rl_floder)
    RelativeLayout rlFloder;
    /**
     * Statistic tag, sent as the video_type value when the download folder button is clicked.
     */
    private String umengtag;

    /**
     * The framework recreates fragments through this no-argument constructor, which is why the
     * values travel in the arguments bundle and not as constructor parameters.
     */
    public DownPopPagerFragment() {
        // Required empty public constructor
    }

    String subjectId;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */

    public static DownPopPagerFragment newInstance(String param1, String subjectId, String courseName, boolean isvip, String downtype,String umeng) {
        DownPopPagerFragment fragment = new DownPopPagerFragment();
        Bundle args = new Bundle();
        // The first parameter is the course id; each value goes under a key that onCreate reads
        // back with the same string.
        args.putString("course_id", param1);
        args.putString("course_name", courseName);
        args.putString("down_type", downtype);
        args.putBoolean("is_vip", isvip);
        args.putString("subjectId", subjectId);
        args.putString("umeng", umeng);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default: the ids, name, type and tag stay null
        // and isVip stays false. A missing subjectId key reads as an empty string.
        if (getArguments() != null) {
            courseId = getArguments().getString("course_id");
            courseName = getArguments().getString("course_name");
            downType = getArguments().getString("down_type");
            isVip = getArguments().getBoolean("is_vip", false);
            subjectId = getArguments().getString("subjectId", "");
            umengtag = getArguments().getString("umeng");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_course_pagernight, container, false);
        unBind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs here because it needs both the views bound in onCreateView and the
        // arguments read in onCreate.
        initData();
    }

    private void initData() {
        List<Fragment> fragmentList = new ArrayList<>();
        // The branch fixes the tabs, the fragments and the folder type they receive; in each
        // branch the label order matches the fragment order, because a clicked tab position is
        // used directly as the pager index.
        if (downType.equals("downback")) {
            tvFloder.setText("回看下载");
            downVideoFragment = VideoWillDownFragment.newInstance(courseId, subjectId, isVip, courseName, DownloadType.FOLDER_BACK);
            downPdfFragment = PdfWillDownFragment.newInstance(courseId, subjectId, isVip, courseName, DownloadType.FOLDER_BACK);
            fragmentList.add(downVideoFragment);
            fragmentList.add(downPdfFragment);
            // The limit covers every page in the list, so no page is destroyed while swiping.
            mViewPager.setOffscreenPageLimit(2);
            mSelectItemView.setItems(new String[]{"视频", "讲义"}, new ItemListener() {
                @Override
                public void onSelectItems(int position) {
                    super.onSelectItems(position);
                    mViewPager.setCurrentItem(position);
                }
            }, mViewPager);
        } else if (downType.equals("downrecord")) {
            tvFloder.setText("录播下载");
            downVideoFragment = VideoWillDownFragment.newInstance(courseId, subjectId, isVip, courseName, DownloadType.FOLDER_RECORD);
            downPdfFragment = PdfWillDownFragment.newInstance(courseId, subjectId, isVip, courseName, DownloadType.FOLDER_RECORD);
            downAudioFragment = AudioWillDownFragment.newInstance(courseId, subjectId, isVip, courseName, DownloadType.FOLDER_RECORD);
            fragmentList.add(downVideoFragment);
            // Audio sits in the middle here, so position 1 shows audio and position 2 shows
            // handouts.
            fragmentList.add(downAudioFragment);
            fragmentList.add(downPdfFragment);
            mViewPager.setOffscreenPageLimit(3);
            mSelectItemView.setItems(new String[]{"视频", "音频", "讲义"}, new ItemListener() {
                @Override
                public void onSelectItems(int position) {
                    super.onSelectItems(position);
                    mViewPager.setCurrentItem(position);
                }
            }, mViewPager);
        } else {
            tvFloder.setText("章节课下载");
            // The chapter lists take no subject id, unlike the other two branches.
            downChapterVideoFragment = ChapterWillDownFragment.newInstance(courseId, isVip, courseName, DownloadType.FOLDER_CHAPTER);
            downChapterAudioFragment = ChapterAudioWillDownFragment.newInstance(courseId, isVip, courseName, DownloadType.FOLDER_CHAPTER);
            fragmentList.add(downChapterVideoFragment);
            fragmentList.add(downChapterAudioFragment);
            mViewPager.setOffscreenPageLimit(2);
            mSelectItemView.setItems(new String[]{"视频", "音频"}, new ItemListener() {
                @Override
                public void onSelectItems(int position) {
                    super.onSelectItems(position);
                    mViewPager.setCurrentItem(position);
                }
            }, mViewPager);
        }
        ObvaNixModel.setViewPagerAdapter(this, mViewPager, fragmentList, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the callback fails at once, so mListener is set whenever
        // the fragment is attached.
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
        // Dropping the reference on detach releases the host activity.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * One handler serves three ids; the switch on the clicked view's id selects the action.
     */
    @OnClick({R.id.tv_floder, R.id.close, R.id.tv_downfloder})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_downfloder:
                // Only this button logs the statistic event, with the umeng tag as video_type,
                // before it shares the navigation below.
                HashMap<String, String> umengMap = new HashMap<>();
                umengMap.put("video_type",umengtag);
                UmengStatistic.onEventMap("play_downloadwindow_view_btn", umengMap);
                // fall through: both open the download folder
            case R.id.tv_floder:
                Intent intent = new Intent(getActivity(), DownFolderActivity.class);
                // The extras carry the down type, a fixed audio flag of true and the course id to
                // the folder screen.
                intent.putExtra("downType", downType);
                intent.putExtra("hasAudio", true);
                intent.putExtra("courseID", courseId);
                startActivity(intent);
                break;
            case R.id.close:
                // Closing is left to the host, which receives the fixed Uri "closeDown".
                mListener.onFragmentInteraction(Uri.parse("closeDown"));
                break;
        }
    }
}
