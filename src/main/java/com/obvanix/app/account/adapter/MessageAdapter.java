package com.obvanix.app.account.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.Message;
import com.obvanix.app.account.listener.OnFragmentInteractionListener;

/**
 * ListView form of the message box (the live room's panel), rows as in
 * {@link MessageRecyclerAdapter}; inRoom rows sit on the room's dark panel.
 */
public class MessageAdapter extends BetterAdapter {
    private final OnFragmentInteractionListener listener;
    private final boolean inRoom;

    public MessageAdapter(Context context, OnFragmentInteractionListener listener, boolean inRoom) {
        super(context);
        this.listener = listener;
        this.inRoom = inRoom;
    }

    /** Takes the conversation (matched by id) out of the list. */
    @Override
    public void remove(Object message) {
        if (list != null && list.remove(message)) {
            notifyDataSetChanged();
        }
    }

    @Override
    protected void executeHolder(Object holder, Object object, int position) {
        View row = (View) holder;
        MessageRecyclerAdapter.bind(context, listener, row, (Message) object);
        row.setBackgroundColor(inRoom ? 0xFF2B2B2B : 0xFFFFFFFF);
        ((TextView) row.findViewById(R.id.tv_message_name)).setTextColor(inRoom ? 0xFFFFFFFF : 0xFF333333);
    }

    @Override
    public Object getViewHolder(View view) {
        return view;
    }

    @Override
    public int getResId() {
        return R.layout.item_message_group;
    }
}
