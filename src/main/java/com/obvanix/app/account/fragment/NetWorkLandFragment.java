/*
 * Shows the network line list as a right-hand side panel, 38.2% of the screen width and full
 * height, and reports the line the user taps. It follows the same flow as the portrait dialog.
 * setData supplies the entries, the current id and the ItemListener, and refreshes the adapter
 * only once it exists. A tapped row passes its id to the listener and dismisses the panel, and
 * tapping the title text also dismisses it.
 */
package com.obvanix.app.account.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.BetterDialogFragment;
import androidx.fragment.app.DialogFragment;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.util.BaseUtil;
import com.gensee.routine.IDCInfo;

import java.util.Arrays;
import java.util.List;

public class NetWorkLandFragment extends BetterDialogFragment {
    private ItemListener itemListener;
    private List<IDCInfo> listIdcs;
    protected String curIdc;
    private MessageAdapter adapter;

    public NetWorkLandFragment() {
    }

    /**
     * Public handle on the list view, set once onCreateDialog has run.
     */
    public ListView mRecycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.upgrade_dialog_translate);
        dialog.setContentView(R.layout.dfragment_xj);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.RIGHT;
        // The product is truncated to whole pixels, so a 1920-pixel-wide screen gives a width of
        // 733.
        layoutParams.width = (int) (BaseUtil.getScreenWidth(mActivity) * 0.382);
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.right_to_leftdialog);

        mRecycler = (ListView) dialog.findViewById(R.id.recycler);

        TextView head_title = (TextView) dialog.findViewById(com.obvanix.app.account.R.id.tv_kebiao);
        head_title.setText("优选网络");
        head_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs after mRecycler is looked up, since initData sets the adapter on it.
        initData();
        return dialog;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initData() {
        adapter = new MessageAdapter();

        mRecycler.setAdapter(adapter);

    }

    /**
     * Can be called before the dialog exists: the list is stored and the adapter, created later,
     * reads it when binding. idcs must not be null, and the array is wrapped, not copied.
     */
    public void setData(IDCInfo[] idcs, String curId, ItemListener itemListener) {
        listIdcs = Arrays.asList(idcs);
        this.itemListener = itemListener;
        curIdc = curId;
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }

    }

    class ViewHolder {
        public ColorTextView mTvView;


        ViewHolder(View v) {
            mTvView = (ColorTextView) v.findViewById(R.id.tv_name);


        }

    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows until setData has supplied a list.
            return listIdcs == null ? 0 : listIdcs.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the IDCInfo; rows are read from listIdcs directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_network, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.mTvView.setText(listIdcs.get(position).getName());
            // Color.parseColor reads #99FFFFFF as ARGB, a partly transparent white; the row of the
            // current line then gets the theme highlight instead.
            holder.mTvView.setTextColor(Color.parseColor("#99FFFFFF"));
            if (listIdcs.get(position).getId().equals(curIdc)) {
                holder.mTvView.setColorResource(R.attr.theme_head_bgcolor);
            }

            // The click hands this row's id to the listener set in setData, then closes the
            // dialog.
            holder.mTvView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onSelectItems(listIdcs.get(position).getId());
                    getDialog().dismiss();
                }
            });
            return convertView;
        }

    }
}
