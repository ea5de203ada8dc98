/*
 * A bottom dialog lists songs found through the content resolver, and tapping one posts its
 * Mp3Info on EventBus and closes the dialog. onCreateDialog builds a full-width window, half the
 * screen tall and anchored at the bottom. It then calls initView and initData in that order,
 * because initData uses the views that initView stores. A null or empty song list shows an
 * empty-state stub instead.
 */
package com.obvanix.app.account.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.BetterDialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.bean.Mp3Info;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.FindSongs;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LocalMusicFragment extends BetterDialogFragment implements View.OnClickListener {

    private ListView mListView;
    private TextView tvTitle;
    /**
     * The dialog from the latest onCreateDialog; initData finds the empty-state stub in it.
     */
    private Dialog dialog;
    /**
     * The inflated empty-state view. initView resets it to null, so each new dialog inflates its
     * own stub.
     */
    private View mViewStub;

    public LocalMusicFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, used here with the full light theme.
        setStyle(0, android.R.style.Theme_Light);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.upgrade_dialog_translate);
        dialog.setContentView(R.layout.activity_local_music);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is half the screen height; for example, a 1920 px screen gives 960 px.
        wl.height = BaseUtil.getScreenHeight() / 2;
        window.setAttributes(wl);
        window.setWindowAnimations(R.style.up_dialog);
        // initView must come first, since initData reads tvTitle, mListView and dialog.
        initView(dialog);
        initData();
        return dialog;
    }

    private void initData() {
        MusicAdapter severCourseSourceAdapter = new MusicAdapter(getActivity());
        tvTitle.setText("本地曲库");
        mListView.setAdapter(severCourseSourceAdapter);
        // The song query runs here, inline, while the dialog is being created.
        List<Mp3Info> mp3Infos = new FindSongs().getMp3Infos(getActivity().getContentResolver());
        severCourseSourceAdapter.notifyDataSetChanged(mp3Infos);
        // Null and empty results are treated alike. The stub is inflated once per dialog; later it is only
        // made visible again.
        if (mp3Infos == null || mp3Infos.size() == 0) {
            if (mViewStub == null) {
                mViewStub = ((ViewStub) dialog.findViewById(R.id.viewStub)).inflate();
                TextView textView = mViewStub.findViewById(R.id.tv_data_empty_title);
                ImageView nullImageView = mViewStub.findViewById(R.id.im_data_empty_dip);
                nullImageView.setImageResource(R.drawable.new_nullicon);
                textView.setText("本地没有歌曲哦~");
            }else {
                mViewStub.setVisibility(View.VISIBLE);
            }
        }
    }

    public void initView(Dialog dialog) {
        this.dialog = dialog;
        mViewStub = null;
        ImageView mBack = dialog.findViewById(R.id.im_back);
        tvTitle = dialog.findViewById(R.id.base_title);
        mListView = dialog.findViewById(R.id.listview);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_back) {
            getDialog().dismiss();
        }
    }

    /**
     * Row adapter that fills the music_item layout through a ViewHolder built on each row view.
     */
    private class MusicAdapter extends BetterAdapter {

        public MusicAdapter(Context context) {
            super(context);
        }

        @Override
        protected void executeHolder(Object holder, Object data, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            final Mp3Info mp3Info = (Mp3Info) data;
            viewHolder.mTvTitle.setText(mp3Info.getTitle());
            // Artist and album are joined with a middle dot, as in Artist·Album.
            viewHolder.mTvName.setText(mp3Info.getArtist() + "·" + mp3Info.getAlbum());
            viewHolder.mRlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the chosen Mp3Info on EventBus for any subscriber, then closes the
                    // sheet.
                    EventBus.getDefault().post(mp3Info);
                    getDialog().dismiss();
                }
            });
        }

        @Override
        public ViewHolder getViewHolder(View convertView) {
            return new ViewHolder(convertView);
        }

        @Override
        public int getResId() {
            return R.layout.music_item;
        }
    }

    /**
     * Row views filled by ButterKnife through the generated
     * LocalMusicFragment$ViewHolder_ViewBinding.
     */
    class ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.rl_item)
        RelativeLayout mRlItem;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
