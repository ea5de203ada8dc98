/*
 * Shows a tabbed download screen for one course. newInstance packs the arguments, and onCreate
 * reads them back. onCreateView binds the pager and tab selector. onActivityCreated then starts
 * three download services before initData builds the child pages. For "downback" the pager holds a
 * BackDownLoadFragment video page and a ChapterDownWordFragment handout page; for any other type
 * it holds video, audio and handout pages, and the two ChapterDownLoadFragment pages differ only
 * in their sixth argument. updateList stores a chapter or room id in chapter_id and forwards it to
 * whichever pages exist, while initData hands the stored value to pages it creates later. The
 * hosting context must implement OnFragmentInteractionListener, which the delete icon uses to ask
 * the host to close the screen.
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
import com.obvanix.app.account.view.ColorSelectItemsView;

import java.util.ArrayList;
import java.util.List;

public class ChapterDownPagerNightFragment extends AppBaseFragment{

	@BindView(R.id.viewpager)
	ViewPager mViewPager;
	@BindView(R.id.select_item_view)
	ColorSelectItemsView mSelectItemView;
	@BindView(R.id.tv_floder)
	TextView tvFloder;
	@BindView(R.id.iv_delete)
	ImageView ivDelete;
	@BindView(R.id.rl_floder)
	RelativeLayout rlFloder;

	/**
	 * Filled from the arguments in onCreate; when created through newInstance, subjectId is always
	 * the empty string, because newInstance stores "" for it.
	 */
	String courseId;
	String subjectId;
	String courseName;
	/**
	 * Picks both the folder label and the page set in initData, and is forwarded to
	 * DownFolderActivity; initData calls equals on it, so it is expected to be non-null by
	 * onActivityCreated.
	 */
	private String downType;
	boolean isVip=false;
	/**
	 * Only controls whether the folder row is shown, in onActivityCreated.
	 */
	boolean hasHeard = false;
	/**
	 * newInstance always writes 0 here, so the jump to the third page in initData happens only
	 * when the arguments carry 1.
	 */
	private int index;
	
	private OnFragmentInteractionListener mListener;

	/**
	 * Both stay null in the "downback" layout, which is why updateList null-checks each page
	 * before forwarding an id.
	 */
	ChapterDownLoadFragment downVideoFragment;
	ChapterDownLoadFragment downAudioFragment;
	ChapterDownWordFragment downDocFragment;
	/**
	 * Non-null only when downType is "downback".
	 */
	BackDownLoadFragment downBackVideoFragment;//回播下载使用


	/**
	 * Arguments go into a Bundle so the fragment can be re-created with the same values; subject
	 * id is fixed to "" and index to 0.
	 */
	public static ChapterDownPagerNightFragment newInstance(String courseId, String courseName , boolean isVip, String downType, boolean hasHeard) {
		ChapterDownPagerNightFragment fragment = new ChapterDownPagerNightFragment();
		Bundle args = new Bundle();
		args.putString("course_id", courseId);
		args.putString("subject_id", "");
		args.putString("course_name", courseName);
		args.putString("down_type", downType);
		args.putBoolean("has_heard",hasHeard);
		args.putBoolean("is_vip", isVip);
		args.putInt("index",0);
		fragment.setArguments(args);
		return fragment;
	}
	
	public ChapterDownPagerNightFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments every field keeps its default, and downType stays null.
		if (getArguments() != null) {
			courseId = getArguments().getString("course_id");
			subjectId = getArguments().getString("subject_id");
			courseName = getArguments().getString("course_name");
			downType = getArguments().getString("down_type");
			hasHeard = getArguments().getBoolean("has_heard",false);
			isVip = getArguments().getBoolean("is_vip",false);
			index = getArguments().getInt("index",0);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_course_pagernight, container, false);
		// The binder is kept in the inherited unBind field so the base class can release the views
		// later.
		unBind = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The services are started before any page is created; calling startService on a running
		// service only delivers another start command.
		getActivity().startService(new Intent(getActivity(), DownloadNewService.class));
        getActivity().startService(new Intent(getActivity(), DownloadAudioService.class));
        getActivity().startService(new Intent(getActivity(), DownloadVipService.class));
		// Runs after onCreateView, so the bound pager, selector and label are available to
		// initData.
		initData();
		rlFloder.setVisibility(hasHeard? View.VISIBLE: View.GONE);
	}
	private void initData() {
		// "downchapter" and "downrecord" get their own labels; every other value, including
		// "downback", falls through to the playback label.
		if(downType.equals("downchapter")){
			tvFloder.setText("章节课下载");
		}else if(downType.equals("downrecord")){
			tvFloder.setText("录播下载");
		}else{
			tvFloder.setText("回看下载");
		}
		List<Fragment> mFragmentList = new ArrayList<>();

		// Example: "downback" yields two pages, so tab positions 0 and 1 map to video and handout.
		if (downType.equals("downback")) {//回放，只有视频下载和讲义
			downBackVideoFragment = BackDownLoadFragment.newInstance(courseId, courseName, subjectId, isVip,  "downback", false, true);
			// chapter_id is whatever updateList last stored, or null if updateList has not run
			// yet.
			downBackVideoFragment.updateRoomid(chapter_id);//更新章节id
			downDocFragment = ChapterDownWordFragment.newInstance(courseId, subjectId, isVip,  "downback", courseName, true);

			mFragmentList.add(downBackVideoFragment);
			mFragmentList.add(downDocFragment);
			// The limit is at least the page count, so no page is destroyed and reloaded when
			// switching tabs.
			mViewPager.setOffscreenPageLimit(2);
			mSelectItemView.setItems(new String[]{"视频", "讲义"}, new ItemListener() {
				@Override
				public void onSelectItems(int pos) {
					super.onSelectItems(pos);
					// Tab positions and pager positions are the same numbers, so label order must
					// match page order.
					mViewPager.setCurrentItem(pos);
				}
			}, mViewPager);
		} else {//章节课下载，录播课下载，视频下载，音频下载和讲义
			downVideoFragment = ChapterDownLoadFragment.newInstance(courseId, subjectId, isVip,  downType, courseName, false, true);
			downVideoFragment.updateChapterId(chapter_id);
			downDocFragment = ChapterDownWordFragment.newInstance(courseId, subjectId, isVip,  downType, courseName, true);
			// Same arguments as the video page except the sixth, true here, which distinguishes
			// the audio page.
			downAudioFragment = ChapterDownLoadFragment.newInstance(courseId, subjectId, isVip,  downType, courseName, true, true);
			downAudioFragment.updateChapterId(chapter_id);

			mFragmentList.add(downVideoFragment);
			mFragmentList.add(downAudioFragment);
			mFragmentList.add(downDocFragment);
			// Three pages, limit three: all stay alive.
			mViewPager.setOffscreenPageLimit(3);
			mSelectItemView.setItems(new String[]{"视频", "音频", "讲义"}, new ItemListener() {
				@Override
				public void onSelectItems(int pos) {
					super.onSelectItems(pos);
					mViewPager.setCurrentItem(pos);
				}
			}, mViewPager);
		}
		// The list order here is the page order, so it must match the tab labels passed to
		// setItems above.
		ObvaNixModel.setViewPagerAdapter(this, mViewPager, mFragmentList, null);
		// Moves both the pager and the tab view to position 2 so the highlighted tab and the
		// visible page stay in step.
		if(index == 1){
			mViewPager.setCurrentItem(2);
			mSelectItemView.changeSelected(2);//选中第三项
		}
	}


	/**
	 * Last id received by updateList; read by initData when the pages are created.
	 */
	String chapter_id;
	/**
	 * May run before or after initData: before, the id is only stored and picked up when the pages
	 * are built; after, it is forwarded to each page that exists.
	 */
	public void updateList(String roomId){
		chapter_id = roomId;
		if(downVideoFragment!=null){
			downVideoFragment.updateChapterId(roomId);
		}

		if(downAudioFragment!=null){
			downAudioFragment.updateChapterId(roomId);
		}
		if(downBackVideoFragment!=null){
			downBackVideoFragment.updateRoomid(roomId);//更新章节id
		}
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Fails at attach time, so the delete click can later call mListener without checking it.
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
		// Cleared so the fragment holds no reference to the host after detaching.
		mListener = null;
	}
	
	public interface OnFragmentInteractionListener {
		public void onFragmentInteraction(Uri uri);
	}

	/**
	 * Both ids share one handler, and the switch on the view id tells them apart.
	 */
	@OnClick({R.id.tv_floder, R.id.iv_delete})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_floder:
				Intent intent = new Intent(getActivity(), DownFolderActivity.class);
				// The folder screen receives the download type, the course id and a fixed hasAudio
				// of true.
				intent.putExtra("downType", downType);
				intent.putExtra("hasAudio", true);
				intent.putExtra("courseID", courseId);
				startActivity(intent);
				break;

			case R.id.iv_delete:
				// Asks the host to close the screen by sending the "closeDown" Uri instead of
				// removing itself.
				mListener.onFragmentInteraction(Uri.parse("closeDown"));
				break;
		}
	}
}
