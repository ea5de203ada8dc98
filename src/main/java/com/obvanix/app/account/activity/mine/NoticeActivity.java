/*
 * Lists system notices in a recycler driven by the base class, which loads
 * R.string.url_getNotice_list and hands the list to Success. A force_refresh flag taken from the
 * launching intent goes with each list request. A right-side title button clears all notices after
 * a confirmation dialog, and the adapter calls back through NoticeAdapterListener to delete single
 * notices. Both kinds of deletion post to R.string.url_delete_notice and are told apart by the
 * del_all parameter. They change the local list only once the request reports success.
 */
package com.obvanix.app.account.activity.mine;

import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.NoticeAdapter;
import com.obvanix.app.account.base.BaseRecyclerActivity;
import com.obvanix.app.account.bean.NoticeBean;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.NoticeAdapterListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.ToastBetter;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NoticeActivity extends BaseRecyclerActivity<List<NoticeBean>> implements NoticeAdapterListener {
    /**
     * Set when the builder asks for its adapter, so it is null until getRecyclerBuilder has run.
     * Each method here that uses it checks for null first.
     */
    private NoticeAdapter myadapter;
    private int refresh;

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is missing. setMap sends it as a string, so for example 1
        // becomes "1".
        refresh = getIntent().getIntExtra("refresh", 0);
        setTitle("系统通知");
        showHideRight("清空", 0, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                super.onSelectItems(position);
                ignoreRead();
            }
        });
        mRecycler.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public int setUrl() {
                return R.string.url_getNotice_list;
            }

            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<List<NoticeBean>>>() {
                }.getType();
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> pars = new HashMap<>();
                pars.put("force_refresh", refresh + "");
                return pars;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                myadapter = new NoticeAdapter(NoticeActivity.this, NoticeActivity.this);
                return myadapter;
            }

            @Override
            public int setDividerHeight() {
                // Returned as a plain 1, without the dip2px conversion that MyPackageActivity
                // uses.
                return 1;
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_comment_icon;
            }
        }.builder();

    }

    @Override
    protected void Success(List<NoticeBean> listData, int nextGoIn) {
        onResponseSuccess(listData, "暂时没有系统通知哦~");
    }

    private void ignoreRead() {
        // An empty list only shows a short toast. The confirmation dialog appears only when there
        // is something to clear, and only its right button (确定) starts the deletion.
        if (myadapter == null || myadapter.getItemCount() == 0) {
            ToastBetter.show("暂时没有消息", Toast.LENGTH_SHORT);
        } else {
            new DialogCenter(NoticeActivity.this, 2, "您确定要清空所有系统通知吗？", new String[]{"取消", "确定"}, true, new OnDialogListener() {
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                }

                @Override
                public void onRightButton() {
                    super.onRightButton();
                    deleteAllMessage();
                }
            });
        }
    }

    @Override
    public void intoMessageInfo(Bundle bd) {
    }

    public void clearList() {
        // Does nothing while either listLiveInfo or the adapter is still null. Otherwise it
        // empties listLiveInfo in place and redraws the adapter.
        if (listLiveInfo == null || myadapter == null) return;
        listLiveInfo.clear();
        myadapter.notifyDataSetChanged();
    }

    public void deleteAllMessage() {
        // The item count is checked again because this method is public and can be called without
        // going through ignoreRead. del_all 1 asks for every notice at once, with no id.
        if (myadapter == null || myadapter.getItemCount() == 0) return;
        final HashMap<String, String> pars = new HashMap<>();

        pars.put("del_all", "1");
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_delete_notice, pars, new NetListener<String>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {
                }.getType();
            }

            @Override
            public void onSuccess(String data) {
                // The list is emptied before onResponseSuccess, so the base class receives the
                // now-empty list together with the empty-page text.
                clearList();
                onResponseSuccess(listLiveInfo, "暂时没有系统通知");
            }
        });
    }

    @Override
    public void deleteMessageListener(String notice_id, final NoticeBean noticeBean) {
        deleteMessage(notice_id, noticeBean);
    }

    public void deleteMessage(String notice_id, final NoticeBean message) {
        // The dialog, labelled with a deleting tip, is handed to postGetData along with the
        // request. The item is removed locally only in onSuccess, so a failed call leaves it on
        // screen.
        BetterDialog dialog = new BetterDialog(NoticeActivity.this);
        dialog.setTextTip("正在删除");
        final HashMap<String, String> pars = new HashMap<>();

        pars.put("id", notice_id);
        // del_all 0 together with the id targets just that one notice.
        pars.put("del_all", "0");
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_delete_notice, pars, new NetListener<String>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {
                }.getType();
            }

            @Override
            public void onSuccess(String data) {
                remove(message);
            }
        },dialog);
    }
}
