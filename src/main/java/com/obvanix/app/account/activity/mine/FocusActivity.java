/*
 * Lists either the followers or the followed users of the user given by the "id" extra, using
 * BaseRecyclerActivity's builder for the request and paging. Fans mode is on whenever a "type"
 * extra is present. Fans mode sets the title "粉丝" (fans), the URL and the empty message. The
 * following mode instead gets "关注" (following) and a toolbar button that opens SearchActivity. A
 * returning result with request code 273 and RESULT_OK reloads the list.
 */
package com.obvanix.app.account.activity.mine;

import android.content.Intent;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.search.SearchActivity;
import com.obvanix.app.account.adapter.FocusRecyclerAdapter;
import com.obvanix.app.account.base.BaseRecyclerActivity;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class FocusActivity extends BaseRecyclerActivity<GsonObject<UserInfo>> {

    private boolean bFans;

    @Override
    protected void initData() {
        // Only the presence of "type" matters; its value is never read.
        bFans = getIntent().hasExtra("type");
        setTitle(bFans ? "粉丝" : "关注");
        setRightButton();
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {

            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<UserInfo>>>() {
                }.getType();
            }

            @Override
            public int setUrl() {
                // Fans mode requests url_getfollowee_list and the following mode
                // url_getfollower_list.
                return bFans ? R.string.url_getfollowee_list : R.string.url_getfollower_list;
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> map = new HashMap<>();
                String id = getIntent().getStringExtra("id");
                // A missing "id" extra puts a null value into the map.
                map.put("target_user_id", id);
                return map;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new FocusRecyclerAdapter(mActivity);
            }

            @Override
            public int setDividerHeight() {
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
                return R.drawable.empty_user_icon;
            }
        }.builder();
    }

    @Override
    protected void Success(GsonObject<UserInfo> data, int loadType) {
        // Each mode has its own empty-list message: "暂无粉丝" (no fans yet) or "还没有关注的人哦~" (not
        // following anyone yet).
        onResponseSuccess(data, bFans ? "暂无粉丝" : "还没有关注的人哦~");
    }

    private void setRightButton() {
        // The add button appears only in the following list, not in the fans list.
        if (!bFans) {
            showHideRight("", R.drawable.focus_add_icon, new ItemListener() {
                @Override
                public void onSelectItems(int pos) {
                    Intent intent = new Intent(FocusActivity.this, SearchActivity.class);
                    // Passes position 4 to SearchActivity; the value is read there.
                    intent.putExtra("position", 4);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and request code 273 must match. Then getList(0) refetches the list
        // so changes made on the other screen appear.
        if (resultCode == RESULT_OK && requestCode == 273) {
            getList(0);
        }
    }
}
