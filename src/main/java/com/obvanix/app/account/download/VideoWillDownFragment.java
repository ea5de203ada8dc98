/*
 * Shows the list of videos that can be downloaded for one course, built either from data the
 * hosting activity already holds or from a server request. newInstance packs the course values
 * into arguments, onCreate copies them into fields, and onActivityCreated builds the adapter and
 * calls loading. loading chooses a path by folderType and host class; every path maps its source
 * records into VideoInfo rows and passes them to adapter.notifyDataSetChanged. The fragment
 * listens on EventBus from onAttach to onDetach, refreshing rows for matching video events and
 * scrolling on speed-check events.
 */
package com.obvanix.app.account.download;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.activity.live.GenBackActivity;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.bean.MyVipLiveBean;
import com.obvanix.app.account.bean.VipRecFirstDetailNode;
import com.obvanix.app.account.database.FolderBean;
import com.obvanix.app.account.database.VideoInfo;
import com.obvanix.app.account.event.SpeedCheckEvent;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.MySharedPreferences;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.SpaceItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class VideoWillDownFragment extends AppBaseFragment {


	@BindView(R.id.recyclerView)
	RecyclerView mRecycler;
	/**
	 * Filled from the arguments in onCreate; courseId and subject_id also become request
	 * parameters when data comes from the server.
	 */
	String courseId, subject_id, courseName;
	boolean isVip = false;
	private View mainView;
	private VideoWillDownAdapter adapter;
	/**
	 * Set to "VIDEO" + courseId in onCreate and used both as the folder key in FolderBean and as
	 * an adapter argument, so both refer to the same folder.
	 */
	private String itemId;
	/**
	 * Only "BACK" and "RECORD" load anything in loading; any other value, including null, leaves
	 * the list empty.
	 */
	private String folderType;


	/**
	 * The bundle keys here must match the ones read in onCreate; the "type" value ends up in
	 * folderType.
	 */
	public static VideoWillDownFragment newInstance(String courseId
			, String subject_id, boolean isVip, String courseName, String type) {
		VideoWillDownFragment willDownFragment = new VideoWillDownFragment();
		Bundle bundle = new Bundle();
		bundle.putString("courseId", courseId);
		bundle.putString("subject_id", subject_id);
		bundle.putBoolean("isVip", isVip);
		bundle.putString("courseName", courseName);
		bundle.putString("type", type);
		willDownFragment.setArguments(bundle);
		return willDownFragment;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The layout must contain a view with id recyclerView, since binding fills mRecycler from
		// it; the returned binder is kept in unBind.
		mainView = inflater.inflate(R.layout.layout_night_recyclerview, container, false);
		unBind = ButterKnife.bind(this, mainView);
		return mainView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Built here rather than in onCreateView because onCreate has already run, so itemId and
		// folderType hold their argument values.
		adapter = new VideoWillDownAdapter(mActivity, itemId, folderType);
		mRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
		// Puts 10dp spacing between items and 10dp padding on the left, right and bottom; with
		// clipToPadding off, items scroll through the padding instead of being cut at its edge.
		mRecycler.addItemDecoration(new SpaceItemDecoration(BaseUtil.dip2px(10), true));
		mRecycler.setClipToPadding(false);
		mRecycler.setPadding(BaseUtil.dip2px(10), 0, BaseUtil.dip2px(10), BaseUtil.dip2px(10));
		mRecycler.setAdapter(adapter);
		// Runs last because every loading path writes into adapter, which only exists from the
		// line above.
		loading();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			courseId = getArguments().getString("courseId");
			subject_id = getArguments().getString("subject_id");
			courseName = getArguments().getString("courseName");
			isVip = getArguments().getBoolean("isVip", false);
			folderType = getArguments().getString("type");
			// Only set when arguments exist; without them itemId and folderType stay null and
			// loading does nothing.
			itemId = "VIDEO" + courseId;
		}
	}


	/**
	 * For "BACK" and "RECORD", a host of the matching class (GenBackActivity or
	 * ChapterPlayActivity) supplies its own list and the view scrolls to the host's current item;
	 * any other host triggers a server request instead. The folder entry is added before the list
	 * is checked, so a null host list still adds the folder but shows no rows.
	 */
	public void loading() {
		if (TextUtils.equals(folderType, "BACK")) {
			if (mActivity instanceof GenBackActivity) {
				FolderBean folderBean = new FolderBean(itemId, "VIDEO", courseName, isVip);
				BaseApplication.getInstance().getCommonUtils().addFolder(folderBean);
				List<VideoInfo> infos = new ArrayList<>();
				List<LiveInfo> list = ((GenBackActivity) mActivity).getListLiveInfos();
				if (list == null) {
					return;
				}
				for (LiveInfo liveInfo : list) {
					VideoInfo videoInfo = new VideoInfo();
					videoInfo.setTeacher_name(liveInfo.anchor_name);
					videoInfo.setTitle(liveInfo.room_name);
					videoInfo.setVideoSize(liveInfo.extras_data.size);
					videoInfo.setProgress(liveInfo.num);
					videoInfo.setVideoId(liveInfo.video_id);
					videoInfo.setBack_room_number(liveInfo.extras_data.backroom_number);
					videoInfo.setBack_vod_pwd(liveInfo.extras_data.room_vod_password);
					videoInfo.setRoomId(liveInfo.room_id);
					// The duration arrives as a string; null becomes 0, otherwise it is parsed as
					// a long, e.g. "3600" gives 3600.
					videoInfo.setDuration(liveInfo.extras_data.duration == null ? 0 : Long.parseLong(liveInfo.extras_data.duration));
					infos.add(videoInfo);
				}

				// Rows are built one per list entry in the same order, so a position in the host's
				// list is also the adapter position. The rows are set first, so the scroll below has
				// them to reach.
				adapter.notifyDataSetChanged(infos);
				// indexOf compares against a LiveInfo built from room_id, so the match relies on
				// LiveInfo.equals; no match returns -1 and no scroll happens.
				if (((GenBackActivity) mActivity).room_id != null) {
					int index = ((GenBackActivity) mActivity).getListLiveInfos().indexOf(new LiveInfo(((GenBackActivity) mActivity).room_id));
					if (index >= 0) {
						mRecycler.smoothScrollToPosition(index);
					}
				}
			} else {
				applyBackVideo();
			}
		} else if (TextUtils.equals(folderType, "RECORD")) {
			if (mActivity instanceof ChapterPlayActivity) {
				FolderBean folderBean = new FolderBean(itemId, "VIDEO", courseName, isVip);
				BaseApplication.getInstance().getCommonUtils().addFolder(folderBean);
				List<VideoInfo> infos = new ArrayList<>();
				List<Chapter> list = ((ChapterPlayActivity) mActivity).getList();
				if (list == null) {
					return;
				}
				for (Chapter chapter : list) {
					VideoInfo videoInfo = new VideoInfo();
					videoInfo.setTeacher_name(chapter.teacher_user_nickname);
					videoInfo.setTitle(chapter.name);
					// A null or empty size string becomes 0; otherwise the parsed value is divided
					// by 1024, e.g. "2048" gives 2.0.
					if (chapter.video_size == null || chapter.video_size.isEmpty()) {
						videoInfo.setVideoSize(0);
					} else {
						videoInfo.setVideoSize(Float.parseFloat(chapter.video_size) / 1024);
					}
					videoInfo.setProgress(chapter.num);
					videoInfo.setVideoId(chapter.video_id);
					videoInfo.setRoomId(chapter.id);
					videoInfo.setBack_room_number(chapter.course_id);
					videoInfo.setDuration(chapter.video_duration_sum);
					infos.add(videoInfo);
				}
				// The rows are set first, so the scroll below has them to reach.
				adapter.notifyDataSetChanged(infos);
				// indexOf uses Chapter.equals against the host's current chapter; -1 means it is
				// not in the list and the view stays where it is.
				if (((ChapterPlayActivity) mActivity).getMCurrentChapter() != null) {
					int index = list.indexOf(((ChapterPlayActivity) mActivity).getMCurrentChapter());
					if (index >= 0) {
						mRecycler.smoothScrollToPosition(index);
					}
				}
			} else {
				applyRecordVideo();
			}
		}
	}

	/**
	 * Server path for recorded videos: sends course_id, subject_id when present, and class_id only
	 * when the preference under courseId + "Chapter" differs from "-1", the default for a missing
	 * key. The response is mapped the same way as the host path, but no scroll follows.
	 */
	private void applyRecordVideo() {
		Map<String, String> mapRecord = new HashMap<>();
		mapRecord.put("course_id", courseId);
		if (subject_id != null) {
			mapRecord.put("subject_id", subject_id);
		}
		if (!(MySharedPreferences.getInstance().getString(courseId + "Chapter", "-1")
				.equals("-1"))) {
			mapRecord.put("class_id", MySharedPreferences.getInstance().getString(courseId + "Chapter", "-99"));
		}
		// needType tells the service to parse the reply as NetGsonBean wrapping
		// VipRecFirstDetailNode; onSuccess receives the unwrapped node and reads its list.
		BetterHttpService.Companion.getInstance().postGetData(R.string.url_getmyvip_recording, mapRecord,
				new NetListener<VipRecFirstDetailNode>() {
					@NotNull
					@Override
					public Type needType() {
						return new TypeToken<NetGsonBean<VipRecFirstDetailNode>>() {
						}.getType();
					}

					@Override
					public void onSuccess(VipRecFirstDetailNode vipBean) {
						FolderBean folderBean = new FolderBean(itemId, "VIDEO", courseName, isVip);
						BaseApplication.getInstance().getCommonUtils().addFolder(folderBean);
						List<VideoInfo> infos = new ArrayList<>();
						for (Chapter chapter : vipBean.list) {
							VideoInfo videoInfo = new VideoInfo();
							videoInfo.setTeacher_name(chapter.teacher_user_nickname);
							videoInfo.setTitle(chapter.name);
							if (chapter.video_size == null || chapter.video_size.isEmpty()) {
								videoInfo.setVideoSize(0);
							} else {
								videoInfo.setVideoSize(Float.parseFloat(chapter.video_size) / 1024);
							}
							videoInfo.setProgress(chapter.num);
							videoInfo.setVideoId(chapter.video_id);
							videoInfo.setRoomId(chapter.id);
							videoInfo.setBack_room_number(chapter.course_id);
							videoInfo.setDuration(chapter.video_duration_sum);
							infos.add(videoInfo);
						}
						adapter.notifyDataSetChanged(infos);
					}
				});
	}


	/**
	 * Server path for replays: same parameter rules as applyRecordVideo, except class_id comes
	 * from the preference under courseId + "ReBack", and each LiveInfo is mapped as in the host
	 * path of loading.
	 */
	private void applyBackVideo() {
		Map<String, String> mapBack = new HashMap<>();
		mapBack.put("course_id", courseId);
		if (subject_id != null) {
			mapBack.put("subject_id", subject_id);
		}
		if (!(MySharedPreferences.getInstance().getString(courseId + "ReBack", "-1")
				.equals("-1"))) {
			mapBack.put("class_id", MySharedPreferences.getInstance().getString(courseId + "ReBack", "-99"));
		}
		BetterHttpService.Companion.getInstance().postGetData(R.string.url_getmyvip_video, mapBack,
				new NetListener<MyVipLiveBean<LiveInfo>>() {
					@Override
					public void onSuccess(MyVipLiveBean<LiveInfo> vipBean) {
						FolderBean folderBean = new FolderBean(itemId, "VIDEO", courseName, isVip);
						BaseApplication.getInstance().getCommonUtils().addFolder(folderBean);
						List<VideoInfo> infos = new ArrayList<>();
						for (LiveInfo liveInfo : vipBean.list) {
							VideoInfo videoInfo = new VideoInfo();
							videoInfo.setTeacher_name(liveInfo.anchor_name);
							videoInfo.setTitle(liveInfo.room_name);
							videoInfo.setVideoSize(liveInfo.extras_data.size);
							videoInfo.setProgress(liveInfo.num);
							videoInfo.setVideoId(liveInfo.video_id);
							videoInfo.setBack_room_number(liveInfo.extras_data.backroom_number);
							videoInfo.setBack_vod_pwd(liveInfo.extras_data.room_vod_password);
							videoInfo.setRoomId(liveInfo.room_id);
							videoInfo.setDuration(liveInfo.extras_data.duration == null ? 0 : Long.parseLong(liveInfo.extras_data.duration));
							infos.add(videoInfo);
						}
						adapter.notifyDataSetChanged(infos);
					}

					@NotNull
					@Override
					public Type needType() {
						return new TypeToken<NetGsonBean<MyVipLiveBean<LiveInfo>>>() {
						}.getType();
					}
				});
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Registered in onAttach, so events can arrive before onActivityCreated has built the
		// adapter or bound the view; both handlers check for null first.
		EventBus.getDefault().register(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(VideoEventMessage eventMessage) {
		// Skipped until the adapter exists and for event code 1059. Every row whose videoId equals
		// the event's videoid is rebound, so duplicate ids all refresh; the non-null "" payload
		// lets the adapter do a partial bind. The cast assumes every adapter item is a VideoInfo.
		if (adapter != null && eventMessage.eventMsg != 1059) {
			int len = adapter.getItemCount();
			for (int i = 0; i < len; i++) {
				if (TextUtils.equals(((VideoInfo) adapter.getItem(i)).getVideoId(), eventMessage.videoid)) {
					adapter.notifyItemChanged(i, "");
				}
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SpeedCheckEvent eventMessage) {
		// Ignored once the host activity is destroyed, since the view may already be gone.
		if (!BaseUtil.isDestroyed(mActivity)) {
			if (null != mRecycler) {
				setCurrentIndex(eventMessage.index);
			}
			if (null != adapter) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * -1 returns early, and an index at or past the item count is ignored; e.g. with 5 rows, index
	 * 4 scrolls to the last row and index 5 does nothing.
	 */
	public void setCurrentIndex(int index) {
		if (index == -1) {
			return;
		}
		if (index < adapter.getItemCount()) {
			mRecycler.smoothScrollToPosition(index);
		}
	}
}
