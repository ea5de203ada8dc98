/*
 * Shows the avatars of a live room's users from an ArrayList of UserInfo that the adapter owns and
 * that callers change through addItem, removeItem and updateList. Each change is followed by the
 * matching RecyclerView notify call. Each row's view keeps its bound UserInfo as a tag, and a tap
 * passes that user, the listener and the room id to listener.openDialog.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.listener.LivingListener;
import com.obvanix.app.account.view.CircleImageView;

import java.util.ArrayList;

public class UserListLiveTranAdapter extends RecyclerView.Adapter<UserListLiveTranAdapter.ViewHolder> {

    /**
     * Created empty in the constructor and changed only through the methods below.
     */
    private ArrayList<UserInfo> userList;
    private final LivingListener listener;
    private Context context;
    private final String room_id;//房间号

    public UserListLiveTranAdapter(Context context, String room_id, LivingListener listener) {
        this.context = context;
        this.room_id = room_id;
        userList = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_user_list_live_tran_item, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(userList.get(position));
    }

    @Override
    public int getItemCount() {
        return userList != null ? userList.size() : 0;
    }

    /**
     * Takes no data; it only redraws the current list.
     */
    public void setUserList() {
        notifyDataSetChanged();
    }

    public void removeItem(UserInfo userInfo) {
        // indexOf uses equals and returns -1 for an absent user, which fails the check so nothing
        // changes.
        int index = userList.indexOf(userInfo);
        if (index < userList.size() && index >= 0) {//考虑了一下index等于size的话不行必须smaller
            userList.remove(index);
            notifyItemRemoved(index);
            // Rows after the removed one shift up and are refreshed. With 5 items, removing index
            // 2 refreshes 2 rows from index 2, while removing the last row (index equals the new
            // size) skips this.
            if (index != userList.size()) {
                notifyItemRangeChanged(index, userList.size() - index);
            }
        }

    }

    public void addItem(int index, UserInfo user) {
        // Any index that is negative or at least the size appends instead, e.g. index 3 on a
        // 3-item list appends at position 3.
        if (index >= 0 && index < userList.size()) {//不越界，并且处于该位置
            userList.add(index, user);
            notifyItemInserted(index);
            notifyItemRangeChanged(index, userList.size() - index);//通知后面改变位置的数量
        } else {
            userList.add(user);
            notifyItemInserted(userList.size() - 1);
        }
    }

    /**
     * @param isAdd    添加移除
     * @param infoList 返回得到的新menber列表
     */
    public void updateList(boolean isAdd, ArrayList<UserInfo> infoList) {
        //移除或者添加列表
        if (isAdd) {
            // Add mode strips users already present from the caller's infoList, which is changed
            // in place, then appends the rest. Remove mode takes those users out and reinserts the
            // whole infoList at the front.
            infoList.removeAll(userList);
            userList.addAll(infoList);
        } else {
            userList.removeAll(infoList);
            userList.addAll(0, infoList);
        }

        notifyDataSetChanged();

    }


    public boolean isAdd(int arrIndex) {
        // && binds tighter than ||, so this is true for an index inside the list or whenever the
        // list has at most 20 users. With 25 users, index 30 gives false; with 10 users it gives
        // true.
        return arrIndex >= 0 && arrIndex < userList.size() || userList.size() <= 20;
    }

    public interface ListBottomInterface {
        void isListBottom();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View itemView;
        private CircleImageView civHead;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            itemView.setOnClickListener(this);
            civHead = ((CircleImageView) itemView.findViewById(R.id.civ_head_user_list_item));
        }

        public void bindData(UserInfo user) {
            // The tag lets onClick read whichever user this row currently shows.
            itemView.setTag(user);
            // A null user leaves the level and avatar views as they were.
            if (user != null) {
                civHead.setLevel(user.level);
                // The "@80w" suffix is appended to the avatar URL as-is.
                HttpBetter.applyShowImage(context, user.avatar_url + "@80w", R.drawable.default_icon, civHead);
            }
        }

        /**
         * The user passed on is the row's tag, which is null if the row was bound to a null user.
         */
        @Override
        public void onClick(View v) {
            //点击用户展示用户信息
            listener.openDialog(context, ((UserInfo) itemView.getTag()), listener, room_id);
        }
    }


}
