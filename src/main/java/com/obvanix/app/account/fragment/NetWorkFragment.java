/*
 * Shows the available network lines (IDCInfo entries) in a bottom dialog and reports the one the
 * user taps. setData supplies the entries, the current line id and the ItemListener. It can be
 * called before or after the dialog is built, because the adapter reads the shared list on each
 * bind and is refreshed only if it already exists. Tapping a row passes that entry's id to the
 * listener and dismisses the dialog; the close icon only dismisses.
 */
package com.obvanix.app.account.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.BetterDialogFragment;
import androidx.fragment.app.DialogFragment;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.util.BaseUtil;
import com.gensee.routine.IDCInfo;

import java.util.Arrays;
import java.util.List;

public class NetWorkFragment extends BetterDialogFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Receives the chosen id; it must be set through setData before any row is tapped.
     */
    private ItemListener itemListener;
    private List<IDCInfo> listIdcs;
    /**
     * Id of the line in use; the row whose id equals it is drawn in the highlight color.
     */
    protected String curIdc;
    private MessageAdapter adapter;

    /**
     * Puts the two strings into the argument bundle, which the system keeps when it recreates the
     * fragment through the no-argument constructor.
     */
    public static NetWorkFragment newInstance(String param1, String param2) {
        NetWorkFragment fragment = new NetWorkFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public NetWorkFragment() {
    }



    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    /**
     * Builds its own Dialog so the window can be pinned to the bottom at full width, given the
     * height from initMsgeHeight and a slide animation, before initView wires up the list.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.upgrade_dialog_translate);
        dialog.setContentView(R.layout.fragment_network);

        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = mWindow.getAttributes();

        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = initMsgeHeight();
        mWindow.setAttributes(layoutParams);
        mWindow.setWindowAnimations(R.style.up_dialog);
        initView(dialog);
        return dialog;
    }

    /**
     * Returns the smaller of two heights: what is left of the screen height after a 4:3 area
     * across the full width, the status bar and 32 dp, and a 320 dp cap. For example, on a
     * 1920-pixel-tall screen where those three terms add up to 978, needHeight is 942; with a cap
     * of 960 the dialog is 942 high.
     */
    private int initMsgeHeight() {

        int screenHeght = BaseUtil.getScreenHeight(mActivity);
        int ViewHeight = BaseUtil.getScreenWidth(mActivity) * 3 / 4 + BaseUtil.getStatusBarHeight() + BaseUtil.dip2px(32);
        int needHeight = screenHeght - ViewHeight;
        int maxHeight = BaseUtil.dip2px(320);
        if (maxHeight > needHeight) {
            return needHeight;
        }
        return maxHeight;
    }

    /**
     * Creates the adapter and sets it on the list; from then on setData can refresh it.
     */
    public void initView(Dialog dialog) {
        ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        ListView recyclerview_living = (ListView) dialog.findViewById(R.id.recyclerview_living);
        adapter = new MessageAdapter();
        recyclerview_living.setAdapter(adapter);
        TextView head_title = (TextView) dialog.findViewById(R.id.head_title);
        head_title.setText("优选网络");
        iv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                getDialog().dismiss();
                break;
        }
    }

    public void setData(IDCInfo[] idcs, String curId, ItemListener itemListener) {
        // Arrays.asList wraps the given array without copying, so later changes to its elements
        // show in the list; idcs must not be null.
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
            // Zero rows until setData has supplied a list, so the dialog can be shown empty first.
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
            // Inflates a row only when no recycled view is offered, and keeps its ViewHolder in
            // the view tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_network, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.mTvView.setText(listIdcs.get(position).getName());
            // The normal color is set on every bind before the highlight check, so a recycled row
            // that was highlighted does not keep that color. Each entry's id must be non-null,
            // since equals is called on it.
            holder.mTvView.setColorResource(R.attr.theme_color3t9);
            if (listIdcs.get(position).getId().equals(curIdc)) {
                holder.mTvView.setColorResource(R.attr.theme_head_bgcolor);
            }


            // A new listener is set on each bind so that the click uses this row's position.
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
