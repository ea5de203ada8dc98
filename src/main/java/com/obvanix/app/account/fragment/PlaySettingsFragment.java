/*
 * Builds a bottom-anchored settings dialog for a player screen, configured by a factory that packs
 * flags into arguments which onCreate reads back into fields. In the dialog the user picks a day
 * or night theme and a playback order, both stored in shared preferences, adjusts system music
 * volume and app brightness with seek bars, and picks one of four speeds and one of two
 * definitions. Collect, audio/video switching, window switching, speed and definition choices go
 * to a PlaySettingListener. setListener must be called before the dialog is created, because
 * initSpeed reads currentSpeed and click handlers call the listener with no null check. Theme
 * changes are announced on the default EventBus.
 */
package com.obvanix.app.account.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.BetterDialogFragment;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.activity.live.GenBackActivity;
import com.obvanix.app.account.activity.live.GenLiveActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.colorUi.widget.ColorButton;
import com.obvanix.app.account.colorUi.widget.ColorImageButton;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.event.EventThemeChange;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.util.UmengStatistic;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.socks.library.KLog;

import org.greenrobot.eventbus.EventBus;

public class PlaySettingsFragment extends BetterDialogFragment {

    /**
     * mPlayerHome drives app brightness on a 0-255 scale; mPlayerPeople drives the music stream
     * volume.
     */
    private SeekBar mPlayerHome, mPlayerPeople;

    private PlaySettingListener listener;

    /**
     * A value of 1 shows the definition row and ties the video-over row to isRecording; 2 ties
     * that row to isVip; any other value leaves both rows as the layout defines them.
     */
    private int liveType;
    private boolean bShipin;
    boolean isCollect;
    boolean isRecording;
    boolean isVip;//权限
    RadioGroup dayGroup;
    RadioGroup playGroup;
    /**
     * Starts from the arguments, is replaced when a definition button is clicked, and is compared
     * with the DWMediaPlayer constants to pick the highlighted button.
     */
    private int defaultDefinition;
    /**
     * Index into the four speed buttons, so it must be 0 to 3 when initSpeed runs.
     */
    private int currentSpeed;

    /**
     * The isVideo flag is stored under "isVideo" and read back into bShipin; currentSpeed and the
     * listener are not arguments and come only from setListener.
     */
    public static PlaySettingsFragment newInstance(int liveType, boolean isCollect, boolean isVideo, int defaultDefinition, boolean isRecording, boolean isVip) {
        PlaySettingsFragment fragment = new PlaySettingsFragment();
        Bundle bundle = new Bundle();//创建Bundle对象
        bundle.putInt("liveType", liveType);
        bundle.putBoolean("isCollect", isCollect);
        bundle.putBoolean("isVideo", isVideo);
        bundle.putBoolean("isRecording", isRecording);
        bundle.putBoolean("isVip", isVip);
        bundle.putInt("defaultDefinition", defaultDefinition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
        if (getArguments() != null) {
            liveType = getArguments().getInt("liveType");
            isCollect = getArguments().getBoolean("isCollect");
            bShipin = getArguments().getBoolean("isVideo");
            isRecording = getArguments().getBoolean("isRecording");
            isVip = getArguments().getBoolean("isVip");
            defaultDefinition = getArguments().getInt("defaultDefinition");
        }
        // Allocated here and filled in initSpeed and initQingxidu, which run from onCreateDialog
        // after onCreate, so the highlight helpers must not run before then.
        btns = new ColorButton[4];
        btnsQingxidu = new ColorButton[2];
    }

    private ColorButton[] btns;
    private ColorButton[] btnsQingxidu;

    /**
     * Both values are held only in fields, not in the arguments.
     */
    public void setListener(PlaySettingListener listener, int currentSpeed) {
        this.listener = listener;
        this.currentSpeed = currentSpeed;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built here with its own style and layout, and initView and initData wire
        // every control to it.
        Dialog dialog = new Dialog(getActivity(), R.style.upgrade_dialog_translate);
        dialog.setContentView(R.layout.fragment_room_settings);
        TextView mTvTitle = dialog.findViewById(R.id.tv_title);
        mTvTitle.setText("设置");
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity, full screen width and wrap-content height place the panel along the
        // bottom edge, sized to its content.
        params.gravity = Gravity.BOTTOM;
        params.width = BaseUtil.getScreenWidth(mActivity);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.up_dialog);

        // initView must run first because initData uses dayGroup, playGroup and both seek bars,
        // which initView looks up.
        initView(dialog);
        initData();
        return dialog;
    }


    private void initData() {
        // BG_THEME values 0 and 2 both show day and 1 shows night; any other stored value leaves
        // the group as the layout sets it.
        int playTheme = MySharedPreferences.getInstance().getInt("BG_THEME", 0);
        if (playTheme == 0){
            dayGroup.check(R.id.dialog_set_radio_day);
        }else if (playTheme == 2){
            dayGroup.check(R.id.dialog_set_radio_day);
        }else if (playTheme == 1){
            dayGroup.check(R.id.dialog_set_radio_night);
        }
        // The listener is attached after the initial check so that setting the saved state does
        // not write preferences or dismiss the dialog.
        dayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.dialog_set_radio_day:
                        // Day writes only when the stored theme is night. For example, a stored 2
                        // stays 2 when day is picked, and no event is posted. Either way the
                        // dialog closes.
                        if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 1){
                            MySharedPreferences.getInstance().putInt("BG_THEME", 0);
                            EventBus.getDefault().post(new EventThemeChange());
                        }
                        break;
                    case R.id.dialog_set_radio_night:
                        // Night writes 1 and posts the event only when the stored value is not
                        // already 1.
                        if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) != 1){
                            MySharedPreferences.getInstance().putInt("BG_THEME", 1);
                            EventBus.getDefault().post(new EventThemeChange());
                        }
                        break;
                }
                dismiss();
            }
        });

        // PLAY_THEME -1 selects play forward, 1 selects play next, and any other value, including
        // the default 0, clears the selection.
        playTheme = MySharedPreferences.getInstance().getInt("PLAY_THEME", 0);
        if (playTheme == -1){
            playGroup.check(R.id.dialog_set_playforward);
        }else if (playTheme == 1){
            playGroup.check(R.id.dialog_set_playnext);
        }else{
            playGroup.clearCheck();
        }

        // Attached after the initial check or clearCheck, so restoring state fires no callback and
        // writes nothing.
        playGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // An id with no case, such as the -1 a cleared group reports, writes nothing but
                // still dismisses.
                switch (i){
                    case R.id.dialog_set_playforward:
                        MySharedPreferences.getInstance().putInt("PLAY_THEME", -1);
                        break;
                    case R.id.dialog_set_playnext:
                        MySharedPreferences.getInstance().putInt("PLAY_THEME", 1);
                        break;
                }
                dismiss();
            }
        });
        // The seek bar maximum is the stream's own maximum, so progress maps one-to-one onto
        // volume steps. With a maximum of 15, progress 7 sets volume 7.
        final AudioManager mAudio = (AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        mPlayerPeople.setMax(mAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        int nCurrentVolume = mAudio.getStreamVolume(AudioManager.STREAM_MUSIC);
        mPlayerPeople.setProgress(nCurrentVolume);

        // Brightness uses a fixed 0-255 range. The current system brightness becomes the starting
        // progress and is also passed straight to changeAppBrightness.
        mPlayerHome.setMax(255);
        int nCurrentBrightness = BaseUtil.getSystemBrightness(getActivity());
        mPlayerHome.setProgress(nCurrentBrightness);
        BaseUtil.changeAppBrightness(nCurrentBrightness, getActivity());

        // Attached after setProgress, so only later progress changes, such as a drag, call
        // changeAppBrightness.
        mPlayerHome.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                BaseUtil.changeAppBrightness(i, getActivity());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mPlayerPeople.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // A flags value of 0 changes the volume without the system volume panel.
                mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @SuppressLint("ResourceType")
    public void initView(Dialog view) {

        mPlayerHome = view.findViewById(R.id.player_home);
        mPlayerPeople = view.findViewById(R.id.player_people);
        dayGroup = view.findViewById(R.id.dialog_set_day_night_group);
        playGroup = view.findViewById(R.id.dialog_set_play_group);

        // The definition row appears only when liveType is 1.
        view.findViewById(R.id.ll_qingxidu).setVisibility(liveType==1?View.VISIBLE:View.GONE);
        if (liveType == 1){
            view.findViewById(R.id.ll_video_over).setVisibility(isRecording ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.line_video_over).setVisibility(isRecording ? View.VISIBLE : View.GONE);
        }else if (liveType == 2){
            view.findViewById(R.id.ll_video_over).setVisibility(isVip ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.line_video_over).setVisibility(isVip ? View.VISIBLE : View.GONE);
        }
        LinearLayout ll_speed= view.findViewById(R.id.ll_speed);
        View view_speed = view.findViewById(R.id.view_speed);
        view.findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ColorTextView tv_my_yinpin = view.findViewById(R.id.tv_my_yinpin);
        ColorTextView tv_my_collect = view.findViewById(R.id.tv_my_collect);
        ColorImageButton btn_my_yinpin = view.findViewById(R.id.btn_my_yinpin);
        ColorImageButton btn_my_collect = view.findViewById(R.id.btn_my_collect);
        LinearLayout tv_switch_yinpin = view.findViewById(R.id.tv_switch_yinpin);
        View tv_switch_window = view.findViewById(R.id.tv_switch_window);
        // The window-switch entry is shown only when the host activity is a GenBackActivity.
        tv_switch_window.setVisibility(getActivity() instanceof GenBackActivity?View.VISIBLE:View.GONE);
        tv_switch_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.switchWindow();
                dismiss();
            }
        });
        view.findViewById(R.id.tv_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.collect();
                dismiss();
            }
        });

        tv_my_collect.setText(isCollect ? "已收藏" : "收藏");
        // Inside a GenLiveActivity both button rows are hidden; for any other host they are shown.
        if (getActivity() instanceof GenLiveActivity) {
            view.findViewById(R.id.ll_btns_line).setVisibility(View.GONE);
            view.findViewById(R.id.ll_btns).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.ll_btns_line).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_btns).setVisibility(View.VISIBLE);
        }

        // Speed and definition buttons are wired for every liveType, and the speed row is always
        // shown, even when the definition row is hidden.
        initSpeed(view);
        initQingxidu(view);
        ll_speed.setVisibility(View.VISIBLE);
        view_speed.setVisibility(View.VISIBLE);
        // The collected state chooses the label colour and the icon, matching the label text set
        // above.
        tv_my_collect.setColorResource(isCollect ? R.attr.theme_head_bgcolor : R.attr.video_color33_99);
        btn_my_collect.setSrcResource(isCollect ? R.attr.video_room_collected_setting : R.attr.video_room_collect_setting);
        // bShipin true means video is playing, so the control offers audio; false offers video.
        btn_my_yinpin.setSrcResource(bShipin ? R.attr.video_room_switch_yinpin : R.attr.video_room_switch_shipin);
        tv_my_yinpin.setText(bShipin ? "听音频" : "看视频");
        tv_switch_yinpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.switchYinpin();
                // A statistics event is sent only when switching away from video, with a different
                // key for each of the two host activity types.
                if(bShipin&&getActivity() instanceof GenBackActivity)
                    UmengStatistic.onEventMap("roomvideo_set_audio_btn");
                else if(bShipin&&getActivity() instanceof ChapterPlayActivity)
                    UmengStatistic.onEventMap("videoplay_set_audio_btn");
                // dismissAllowingStateLoss still dismisses after the host has saved its state,
                // where plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });

    }

    private void initSpeed(Dialog view){
        KLog.e("seepd", "initSpeed currentSpeed =" + currentSpeed);
        btns[0] = view.findViewById(R.id.btn_speed1);
        btns[1] = view.findViewById(R.id.btn_speed2);
        btns[2] = view.findViewById(R.id.btn_speed3);
        btns[3] = view.findViewById(R.id.btn_speed4);
        // Highlights the button for currentSpeed before any click handler exists.
        setButtonsNormal(currentSpeed);
        for (int i = 0; i < btns.length; i++) {
            final int finalI = i;
            btns[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The speed button's position, 0 to 3, is both the highlight index and the
                    // value given to the listener. The dialog stays open so the user can keep
                    // changing speed.
                    setButtonsNormal(finalI);
                    listener.setSpeed(finalI);
                }
            });
        }

    }

    /**
     * Position 0 is normal definition and position 1 is high definition.
     */
    private void initQingxidu(Dialog view){
        btnsQingxidu[0] = view.findViewById(R.id.btn_normal);
        btnsQingxidu[1] = view.findViewById(R.id.btn_high);
        setButtonsQingxidu();
        for (int i = 0; i < btnsQingxidu.length; i++) {
            final int finalI = i;
            btnsQingxidu[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button position becomes a DWMediaPlayer definition constant, and that
                    // constant, not the position, is sent to the listener.
                    if(finalI == 0){
                        defaultDefinition = DWMediaPlayer.NORMAL_DEFINITION;
                    }else if(finalI == 1){
                        defaultDefinition = DWMediaPlayer.HIGH_DEFINITION;
                    }
                    // The highlight is updated, the dialog closed, and only then is the listener
                    // told the new definition.
                    setButtonsQingxidu();
                    dismissAllowingStateLoss();
                    listener.switchQingxidu(defaultDefinition);
                }
            });
        }
    }

    @SuppressLint("ResourceType")
    private void setButtonsNormal(int index) {
        for (ColorButton button : btns) {
            button.setBackgroundResource(R.attr.video_translate);
            button.setTextColorResource(R.attr.video_color33_99);
        }
        btns[index].setBackgroundResource(R.attr.video_btn_green_stroke_corner);
        btns[index].setTextColorResource(R.attr.theme_head_bgcolor);
    }

    @SuppressLint("ResourceType")
    private void setButtonsQingxidu() {
        for (ColorButton button : btnsQingxidu) {
            button.setBackgroundResource(R.attr.video_translate);
            button.setTextColorResource(R.attr.video_color33_99);
        }

        // index starts at 0, so any definition other than HIGH_DEFINITION highlights the normal
        // button.
        int index = 0;
        if (defaultDefinition == DWMediaPlayer.HIGH_DEFINITION) {
            index = 1;
        } else if (defaultDefinition == DWMediaPlayer.NORMAL_DEFINITION) {
            index = 0;
        }
        btnsQingxidu[index].setBackgroundResource(R.attr.video_btn_green_stroke_corner);
        btnsQingxidu[index].setTextColorResource(R.attr.theme_head_bgcolor);
    }

    /**
     * setSpeed receives a speed button index from 0 to 3, and switchQingxidu receives a
     * DWMediaPlayer definition constant.
     */
    public interface PlaySettingListener {
        void setSpeed(int nSpeedIndex);

        void switchWindow();

        void collect();

        void switchYinpin();

        void switchQingxidu(int level);
    }

}
