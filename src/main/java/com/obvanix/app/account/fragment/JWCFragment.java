/*
 * Shows the signed-in user's course statistics as a list fetched from the stat-list endpoint,
 * under a header with avatar, name, a status line and a link to closed subjects. initData builds
 * the header, and the adapter made in getRecyclerBuilder attaches it, so the header must exist
 * before the adapter is created. Each onResume re-reads the login state: when logged in it
 * refreshes the header and reloads from page 0, and when logged out it shows a login prompt as the
 * empty state. Success may ask a second endpoint for open and closed counts to fill the status
 * line. EventBus events, received between attach and detach, trigger a reload or a header refresh.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.activity.mine.AllSubjectsActivity;
import com.obvanix.app.account.activity.mine.ClosedSubjectActivity;
import com.obvanix.app.account.adapter.JWCSubjectAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.JWCBean;
import com.obvanix.app.account.bean.StatSubject;
import com.obvanix.app.account.bean.StatSubjectBean;
import com.obvanix.app.account.event.EventMedalChange;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.UserInfoView;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JWCFragment extends BaseRecyclerFragment<List<StatSubject>> {
    private TextView mTvLearnCourse;
    private UserInfoView mTvName;
    private ImageView mIvHead;

    /**
     * Host callback handed to JWCSubjectAdapter. It is set only when attached to MainActivity,
     * stays null for any other host, and is cleared on detach.
     */
    private OnSubjectSelect onSubjectSelect;
    private View mHeadView;
    /**
     * Link to closed subjects; getTotalCount shows or hides it from the closed count.
     */
    private TextView mTvClosed;

    /**
     * Receives a chosen subject's id and title; the host implements it and the instance is handed
     * to the adapter.
     */
    public interface OnSubjectSelect {
        void onSubjectSelect(String subject_id, String title);
    }

    public JWCFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and unregistered in onDetach, so the two @Subscribe handlers run only
        // while the fragment is attached.
        EventBus.getDefault().register(this);
        if (context instanceof MainActivity) {
            // The cast assumes MainActivity implements OnSubjectSelect.
            onSubjectSelect = (OnSubjectSelect) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        onSubjectSelect = null;
    }

    @Override
    protected void initData() {
        // Inflated with no parent, so its layout params are set by hand: full width and 100 dp
        // tall, converted to pixels.
        mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.jwc_head, null);
        mHeadView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, BaseUtil.dip2px(100.0F)));
        mHeadView.findViewById(R.id.rl_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header opens login only when logged out; when logged in, the tap
                // does nothing.
                if (!BaseApplication.getLoginStatus()) {
                    LoginPageActivity.startLoginActivity(getActivity());
                }
            }
        });
        mTvClosed = mHeadView.findViewById(R.id.tv_closed);
        mIvHead = mHeadView.findViewById(R.id.mine_iv_head);
        mTvName = mHeadView.findViewById(R.id.mine_tv_name);
        mTvLearnCourse = mHeadView.findViewById(R.id.mine_tv_qianming);
        mTvClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ClosedSubjectActivity.class));
            }
        });
        // The avatar is requested before the login check, with default_icon as the placeholder.
        HttpBetter.applyShowImage(this, BaseApplication.getLoginInfo().avatar_url, R.drawable.default_icon, mIvHead);

        if (BaseApplication.getLoginStatus()) {
            mTvName.setVisibility(View.VISIBLE);
            mTvName.setData(BaseApplication.getUserId_2(), BaseApplication.getLoginInfo().nickname, BaseApplication.getLoginInfo().gender, BaseApplication.getLoginInfo().level, BaseApplication.getLoginInfo().medal_url);
            mTvLearnCourse.setText("学而时习之，不亦说乎？");
        } else {
            mTvName.setVisibility(View.GONE);
            mTvLearnCourse.setText("未登录");
        }
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public int setUrl() {
                return R.string.url_get_statlist;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                // Stores the adapter in the inherited field and adds the header built in initData,
                // so mHeadView must already be inflated here.
                adapter = new JWCSubjectAdapter(getActivity(), true, onSubjectSelect);
                adapter.addHeaderView(mHeadView);
                return adapter;
            }

            @Override
            public HashMap<String, String> setMap() {
                // With no login there is no subject to ask about, so no parameter map is returned.
                if (!BaseApplication.getLoginStatus()) {
                    return null;
                }
                HashMap<String, String> map = new HashMap<>();
                // Asks for statistics on the app's current subject, with type fixed at 1.
                map.put("subject_id", BaseApplication.getInstance().getSubjectId());
                map.put("type", "1");
                return map;
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public Type needType() {
                // The TypeToken keeps the full generic type so Gson can parse the wrapped response
                // into a list of StatSubject.
                return new TypeToken<NetGsonBean<List<StatSubject>>>() {
                }.getType();
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_course_icon;
            }

            @Override
            public int setDividerHeight() {
                return 0;
            }

            @Override
            public boolean setFixedSize() {
                return false;
            }
        }.builder();
    }

    @Override
    protected void Success(List<StatSubject> data, int totalNumber) {
        // A total of zero makes the counts endpoint fill the status line and the closed link.
        if (totalNumber==0){
            getTotalCount();
        }
        // The empty-state button opens the full subject catalog. Request code 273 is passed to the
        // activity's startActivityForResult, so the host activity, not this fragment, receives the
        // result.
        onResponseSuccess(data, "啊哦，还没有正在修读的课程呢，快去选门称心的课程吧！", "去选课", new LoadingEmptyView.CornerBtnClick() {
            @Override
            public void onClick() {
                getActivity().startActivityForResult(new Intent(getActivity(), AllSubjectsActivity.class), 273);

            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatSubjectBean event) {
        // A StatSubjectBean event reloads the list from page 0; the event's contents are not read.
        getList(0);
    }

    public void getTotalCount() {
        // Posts with no parameters; the response is parsed as NetGsonBean<JWCBean>.
        BetterHttpService.Companion.getInstance().post(R.string.url_get_learnsubjectcount, null, new NetListener<JWCBean>() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<JWCBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(JWCBean bean) {
                // Counts arrive as strings. Any open value other than "0" is shown in the status
                // line; for example, "3" gives 正在修读 3 门课程 with the 3 in green. Otherwise the motto
                // is shown.
                if (mTvLearnCourse != null && !TextUtils.equals("0", bean.open)) {
                    mTvLearnCourse.setText(Html.fromHtml("正在修读 <font color='#00b861'>" + bean.open + "</font> 门课程"));
                } else {
                    mTvLearnCourse.setText(Html.fromHtml("学而时习之，不亦说乎?"));
                }
                // The closed link is shown unless the closed count is the string "0".
                if (mTvLearnCourse != null && !TextUtils.equals("0", bean.closed)) {
                    mTvClosed.setVisibility(View.VISIBLE);
                } else {
                    mTvClosed.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Runs before the base onResume, so the header and list match the login state each time
        // the fragment returns, for example after coming back from the login screen.
        initView();
        super.onResume();
    }

    private void initView() {
        if (BaseApplication.getLoginStatus()) {
            HttpBetter.applyShowImage(this, BaseApplication.getLoginInfo().avatar_url, R.drawable.default_icon, mIvHead);
            mTvName.setVisibility(View.VISIBLE);
            mTvName.setData(BaseApplication.getUserId_2(), BaseApplication.getLoginInfo().nickname, BaseApplication.getLoginInfo().gender, BaseApplication.getLoginInfo().level, BaseApplication.getLoginInfo().medal_url);
            // When logged in, the list is reloaded from the first page.
            getList(0);
        } else {
            // Loads an empty URL with default_icon as the placeholder instead of the last user's
            // avatar address.
            HttpBetter.applyShowImage(this, "", R.drawable.default_icon, mIvHead);
            mTvName.setVisibility(View.GONE);
            mTvLearnCourse.setText("未登录");
            // An empty list goes straight to the empty state, so the login prompt appears without
            // any list request.
            onResponseSuccess(new ArrayList(), "登录后才可以统计您的学习数据哦！", "去登录", new LoadingEmptyView.CornerBtnClick() {
                @Override
                public void onClick() {
                    LoginPageActivity.startLoginActivity(getActivity());
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMedalChange event) {
        if (BaseApplication.getLoginStatus()) {
            mTvName.setVisibility(View.VISIBLE);
            mTvName.setData(BaseApplication.getUserId_2(), BaseApplication.getLoginInfo().nickname, BaseApplication.getLoginInfo().gender, BaseApplication.getLoginInfo().level, BaseApplication.getLoginInfo().medal_url);
            mTvLearnCourse.setText("学而时习之，不亦说乎？");
        } else {
            mTvName.setVisibility(View.GONE);
            mTvLearnCourse.setText("未登录");
        }
    }
}
