/*
 * Shows the downloaded entries for one course id and type, read from the application's common
 * utilities, with an empty page, a phone storage bar and an edit mode offering select-all and
 * batch delete. The list is loaded when the fragment first becomes visible, again on each later
 * visibility, and on every WebpageEvent of type 3. initData creates the adapter on first
 * visibility, and every refresh path checks for a non-null adapter, so earlier calls do nothing.
 * Deletion removes the selected entries from the adapter at once, deletes them on a worker thread,
 * then posts a type 3 event and a handler message that reload and redraw the views.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.WordFloaderAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.FloderSubjectDown;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.WeakHandler;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.webpagesave.SaveService;
import com.obvanix.app.account.webpagesave.WebpageEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：下载的PPT
 */
public class DownPPTFloaderFragment extends AppBaseFragment implements View.OnClickListener{
  /**
   * Current entries shown by the adapter; each reload replaces the whole reference rather than
   * editing it.
   */
  private List<FloderSubjectDown> list;
  String  courseId;
  private WordFloaderAdapter adapter;
  private static final String COURSEID = "courseId";
  private static final String TYPE = "type";
  /**
   * Mirrors the last value passed to changEditeStatue; onClick ignores both buttons while it is
   * false.
   */
  private boolean isEditStatue = false;
  private WeakHandler handler;
  private String downType;

  @BindView(R.id.listview)
  ListView listView;
  @BindView(R.id.empty_loading)
  LoadingEmptyView mEmptyLoading;
  @BindView(R.id.btn_all_select)
  Button mBtnAll;
  @BindView(R.id.btn_all_del)
  Button mBtnDel;
  @BindView(R.id.lin_control)
  LinearLayout mLinearControl;
  @BindView(R.id.progress)
  ProgressBar mProgressBar;
  @BindView(R.id.tv_size)
  TextView mTvSize;

  public static DownPPTFloaderFragment newInstance() {
    DownPPTFloaderFragment fragment = new  DownPPTFloaderFragment();
    return fragment;
  }

  public static DownPPTFloaderFragment newInstance(String courseId, String type){
    DownPPTFloaderFragment fragment = new  DownPPTFloaderFragment();
    Bundle args = new Bundle();
    args.putString("type", type);
    args.putString("courseId", courseId);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Arguments are optional: with the no-argument newInstance, courseId and downType stay null and
   * are passed to getPPTSubjectList as null.
   */
  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      downType = getArguments().getString("type");
      courseId = getArguments().getString("courseId");
    }
    // SaveService is started on every create of this fragment, not only the first.
    getContext().startService(new Intent(getContext(), SaveService.class));
  }
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.activity_chaptermanage_down, container, false);
    unBind = ButterKnife.bind(this, view);
    // Every handler message redraws the whole screen state from list and adapter, so a bare
    // sendEmptyMessage(0) is enough to refresh.
    handler = new WeakHandler(new Handler.Callback() {
      @Override public boolean handleMessage(Message msg) {
        // Messages can arrive after the activity is gone, for example when the worker thread in
        // batchDelete finishes late, so view updates are skipped then.
        if (!BaseUtil.isDestroyed(getActivity())){
          adapter.notifyDataSetChanged(list);
          if (list == null || list.size() == 0) {
            mEmptyLoading.showEmptyPage("没有相关内容", R.drawable.empty_course_icon);
          } else {
            mEmptyLoading.setVisibility(View.GONE);
          }
          if (adapter.isAllSelect()) {
            mBtnAll.setText("取消全选");
          } else {
            mBtnAll.setText("全选");
          }
          // Two selected entries, for example, enable the delete button and label it "删除 (2)";
          // zero disables it and greys its text.
          if (adapter.getSelectItem() == 0) {
            mBtnDel.setEnabled(false);
            mBtnDel.setTextColor(ContextCompat.getColor(getActivity(), R.color.center_gray_color));
            mBtnDel.setText("删除");
          } else {
            mBtnDel.setEnabled(true);
            mBtnDel.setTextColor(ContextCompat.getColor(getActivity(), R.color.head_bg));
            mBtnDel.setText("删除 (" + adapter.getSelectItem() + ")");
          }
          changeSize();
        }
        return false;
      }
    });
    return view;
  }

  /**
   * initData must run before the list is loaded, because the adapter it builds is what the adapter
   * null check below needs.
   */
  @Override public void onFirstUserVisible() {
    super.onFirstUserVisible();
    initData();
    changeSize();
    list = BaseApplication.getInstance().getCommonUtils().getPPTSubjectList(courseId,downType);
    if (isAdded() && adapter != null) {
      adapter.notifyDataSetChanged(list);
      if (list.size() == 0) {
        mEmptyLoading.showEmptyPage("暂无下载数据", R.drawable.empty_course_icon);
      } else {
        mEmptyLoading.setVisibility(View.GONE);
      }
    }

  }

  @Override public void onUserVisible() {
    super.onUserVisible();
    list = BaseApplication.getInstance().getCommonUtils().getPPTSubjectList(courseId,downType);
    if (isAdded() && adapter != null) {
      adapter.notifyDataSetChanged(list);
      if (list.size() == 0) {
        mEmptyLoading.showEmptyPage("暂无下载数据", R.drawable.empty_course_icon);
      } else {
        mEmptyLoading.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Registration in onAttach and removal in onDetach are kept as a pair, so events reach only an
   * attached fragment.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(WebpageEvent result) {
    // Only type 3 reloads the list; changeSize below still runs for every event type. An empty
    // result here does not switch to the empty page.
    if (result.type == 3) {
      if (isAdded() && adapter != null) {
        list = BaseApplication.getInstance().getCommonUtils().getPPTSubjectList(courseId,downType);
        adapter.notifyDataSetChanged(list);
        if (mEmptyLoading != null && list != null && list.size() > 0) {
          mEmptyLoading.setVisibility(View.GONE);
        }
      }
    }
    changeSize();
  }

  /**
   * Builds the adapter and wires the buttons; called once, from onFirstUserVisible.
   */
  private void initData() {
    adapter = new WordFloaderAdapter(getActivity(), 0, new ItemListener() {
      // Runs whenever the selection changes and updates the two buttons with the same rules as the
      // handler callback, without touching the list.
      @Override public void onSelectItems(int select) {
        super.onSelectItems(select);
        if (adapter.isAllSelect()) {
          mBtnAll.setText("取消全选");
        } else {
          mBtnAll.setText("全选");
        }
        if (adapter.getSelectItem() == 0) {
          mBtnDel.setEnabled(false);
          mBtnDel.setTextColor(ContextCompat.getColor(getActivity(), R.color.center_gray_color));
          mBtnDel.setText("删除");
        } else {
          mBtnDel.setEnabled(true);
          mBtnDel.setTextColor(ContextCompat.getColor(getActivity(), R.color.head_bg));
          mBtnDel.setText("删除 (" + adapter.getSelectItem() + ")");
        }
      }

      @Override public void down() {
        super.down();
      }
    });
    listView.setDividerHeight(1);
    listView.setAdapter(adapter);

    mBtnAll.setOnClickListener(this);
    mBtnDel.setOnClickListener(this);
  }

  /**
   * Turning edit mode off resets the buttons to "全选" and a disabled "删除", and the control bar is
   * visible only while edit mode is on. Nothing happens before the fragment is added.
   */
  public void changEditeStatue(boolean b) {
    if (isAdded()) {
      if (adapter != null) {
        adapter.setbBianji(b);
        adapter.notifyDataSetChanged();
      }
      isEditStatue = b;
      if (!b) {
        mBtnAll.setText("全选");
        mBtnDel.setEnabled(false);
        mBtnDel.setTextColor(ContextCompat.getColor(getActivity(), R.color.center_gray_color));
        mBtnDel.setText("删除");
      }
      mLinearControl.setVisibility(b ? View.VISIBLE : View.GONE);
    }
  }

  public void  changeSize(){
    try {
      // Exceptions from the storage queries are caught, so a failed read keeps the old text and
      // progress rather than crashing.
      mTvSize.setText("手机存储：总空间"+ BaseUtil.getSDAllSize()+" / 剩余"+BaseUtil.getSDAvailableSize());
      // The bar's maximum is 1000, so a returned value of 500 fills half of it.
      mProgressBar.setMax(1000);
      mProgressBar.setProgress(BaseUtil.getPercentSDSize());
    }catch (Exception e){
      e.printStackTrace();
    }
  }




  @Override public void onClick(View view) {
    switch (view.getId()){
      case R.id.btn_all_select:
        if (isEditStatue && adapter != null) {
          adapter.setAllSelect();
        }
        break;
      case R.id.btn_all_del:
        if (isEditStatue) {
          // Delete needs a confirmation; only the right button, "确定", runs batchDelete, and the
          // left button just closes the dialog.
          new DialogCenter(getContext(), true, "确认删除已选讲义", "删除提醒", new String[] { "取消", "确定" }, true,
              new OnDialogListener() {

                @Override public void onLeftButton() {
                  super.onLeftButton();
                }

                @Override public void onRightButton() {
                  super.onRightButton();
                  batchDelete();
                }
              });
        }
        break;
    }

  }

  private void batchDelete(){
    // The selection is captured before removal so the worker thread deletes exactly the entries
    // taken off the screen.
    final List<FloderSubjectDown> floderSubjectDowns = adapter.getSelect();
    adapter.removeList(floderSubjectDowns);
    // Gives an immediate redraw so the removed entries disappear before the slower file deletion
    // finishes.
    handler.sendEmptyMessage(0);
    // Delete the stored files off the UI thread, then refresh the views
    new Thread(new Runnable() {
      @Override public void run() {
        BaseApplication.getInstance().getCommonUtils().delectFloderInfo(0,floderSubjectDowns);
        // The type 3 event makes onEventMainThread reload the list from storage on the main thread
        // after the deletion.
        EventBus.getDefault().post(new WebpageEvent(3, ""));
        handler.sendEmptyMessage(0);
      }
    }).start();

  }


}
