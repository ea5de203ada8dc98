/*
 * Bottom-sheet dialog with two volume sliders. One sets the in-app playback volume on a 0–100
 * scale; the other mirrors the system voice-call stream volume. Moving either slider posts a
 * VolumeNum event on the default EventBus, with true for the playback slider and false for the
 * voice-call slider, so the change itself is applied by whatever subscribes to that event. The
 * host can push values back in through setCurrentVolume and refresh, which move the sliders only
 * once onCreateDialog has built the views.
 */
package com.obvanix.app.account.fragment;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.BetterDialogFragment;
import androidx.fragment.app.DialogFragment;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.VolumeNum;
import com.obvanix.app.account.util.BaseUtil;

import org.greenrobot.eventbus.EventBus;

public class HighMusicFragment extends BetterDialogFragment implements View.OnClickListener {

	private TextView tvTitle;


	private SeekBar mPlayerHome;

	private SeekBar mPlayerPeople;
	/**
	 * Playback volume as a fraction from 0 to 1. It is kept so the slider can be set when the
	 * dialog views are created later; the default 0.6 becomes progress 60.
	 */
	private float currentVolume = 0.6f;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.upgrade_dialog_translate);
		//拿到Dialog的窗口，并设置Dialog显示的位置以及整个Dialog的大小
		dialog.setContentView(R.layout.activity_high_music);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		// The dialog takes two fifths of the screen height, e.g. 800 px on a 2000 px screen.
		params.height = BaseUtil.getScreenHeight(mActivity) * 2 / 5;
		window.setAttributes(params);
		window.setWindowAnimations(R.style.up_dialog);
		initView(dialog);
		initData();
		return dialog;
	}

	private void initData() {
		AudioManager myAudioManager = (AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
		tvTitle.setText("音效调节");
		// 最大音量
		mPlayerPeople.setMax(myAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
		// Max and progress come from the system voice-call stream, so the slider's range depends
		// on the device and it starts at the current call volume.
		mPlayerPeople.setProgress(myAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		mPlayerHome.setMax(100);
		// Progress is set before the listeners are attached, so these initial values post no
		// VolumeNum event.
		mPlayerHome.setProgress((int) (currentVolume*100));
		mPlayerHome.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				EventBus.getDefault().post(new VolumeNum(true, i));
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
				EventBus.getDefault().post(new VolumeNum(false, i));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
	}

	public void initView(Dialog dialog) {

		ImageView closeView = (ImageView) dialog.findViewById(R.id.iv_close);
		tvTitle = dialog.findViewById(R.id.base_title);
		mPlayerHome = dialog.findViewById(R.id.player_home);
		mPlayerPeople = dialog.findViewById(R.id.player_people);
		closeView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_close:
				getDialog().dismiss();
				break;
		}
	}

	/**
	 * Sets the voice-call slider, and does nothing before the views exist. Once the listener is
	 * attached, a changed value also fires onProgressChanged and posts VolumeNum(false, i).
	 */
	public void refresh(int i) {
		if (mPlayerPeople != null)
			mPlayerPeople.setProgress(i);
	}

	/**
	 * The stored fraction is used if the dialog is created later. If the slider already exists it
	 * moves at once, e.g. 0.5 gives progress 50, which also posts a VolumeNum(true, 50) event.
	 */
	public void setCurrentVolume(float currentVolume) {
		this.currentVolume = currentVolume;

		if (mPlayerHome != null)
			mPlayerHome.setProgress((int) (currentVolume*100));
	}
}
