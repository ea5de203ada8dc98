/*
 * Shows the list of comments for one teacher. The teacher id comes from the newInstance arguments,
 * read in onCreate, or later through setTeacherId, which starts a load once the fragment is
 * attached and the id is not empty. The builder's setMap returns null while there is no id, so the
 * request parameters depend on that id being set. Success passes the whole parsed object to the
 * base class, then turns the empty view on or off from the base class's listLiveInfo.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.CommentTeaAdapter;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.CommentTeaItemBean;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 老师主页，老师评论列表
 */

public class TeaCommListFragment extends BaseRecyclerFragment<GsonObject<CommentTeaItemBean>> {

    /**
     * Set from the arguments in onCreate or by setTeacherId; whichever runs later wins.
     */
    private String teacherId;

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
        // Before the fragment is attached, or with an empty id, the id is only stored, and setMap
        // reads it on a later load.
        if (isAdded() && !TextUtils.isEmpty(teacherId)) {
            loading();
        }
    }

    public static TeaCommListFragment newInstance(String teacherId) {
        TeaCommListFragment fragment = new TeaCommListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("teacher_id", teacherId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            teacherId = getArguments().getString("teacher_id");
        }
    }

    @Override
    protected void initData() {
        // initData issues no request here; in this class only setTeacherId calls loading().
        setMainView(mainView);
        // Top padding of 130 dp, converted to pixels.
        setPaddingTop(BaseUtil.dip2px(130));
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<CommentTeaItemBean>>>() {
                }.getType();
            }

            @Override
            public int setDividerHeight() {
                // The divider is half a dp high, converted to pixels.
                return BaseUtil.dip2px(0.5f);
            }

            @Override
            public int setUrl() {
                return R.string.url_get_comment_list;
            }

            @Override
            public HashMap<String, String> setMap() {
                if (TextUtils.isEmpty(teacherId)) {
                    // A missing id yields a null map rather than a map without the teacher_id key.
                    return null;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("teacher_id", teacherId);
                return map;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new CommentTeaAdapter(getActivity());
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_comment_icon;
            }
        }.builder();
    }

    @Override
    protected void Success(GsonObject<CommentTeaItemBean> commentTeaItemBeanGsonObject, int nowPage) {
        // Unlike the history list, the whole GsonObject is passed to onResponseSuccess, not just
        // its list field.
        onResponseSuccess(commentTeaItemBeanGsonObject, "暂无评价记录");
        // Runs after the base class has handled the response; listLiveInfo being null or empty
        // shows the empty view, e.g. a response with zero comments.
        isNullView(listLiveInfo == null || listLiveInfo.size() == 0);
    }

}
