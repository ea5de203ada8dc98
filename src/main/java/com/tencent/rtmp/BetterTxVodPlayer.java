/*
 * Wraps the Tencent on-demand player so that playback of a room resumes from its saved study
 * position and each watched stretch is reported to a statistics helper. startPlay records the room
 * id and initialises the helper. The first begin event then seeks to the stored position, and
 * progress events keep the current position up to date. pause, resume and seek mark the end and
 * start of stretches, and release saves the position. Both listeners must be set before playback,
 * because they are used without null checks.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.obvanix.app.account.database.StudyPosition;
import com.record.util.RecordManager;
import com.elranex.util.StaticUtil;

import java.io.File;

public class BetterTxVodPlayer extends TXVodPlayer implements ITXLivePlayListener {

	private ITXPlayListener listener;
	private String room_id;
	/**
	 * Limits the restore-and-seek step to the first begin event after a start or release.
	 */
	private boolean firstComing = true;

	private StaticUtil staticListener;

	/**
	 * Last progress value saved by release, unlike currentPosition it is reset to 0 when playback
	 * ends.
	 */
	private int current;

	private int currentPosition;

	public void setStaticListener(StaticUtil staticListener) {
		this.staticListener = staticListener;
	}

	public void setListener(ITXPlayListener listener) {
		this.listener = listener;
	}

	public BetterTxVodPlayer(Context context) {
		super(context);
		setPlayListener(this);
	}

	public int startPlay(String room_id, String playUrl) {

		this.room_id = room_id;

		File file = new File(playUrl);

		file.exists();

		staticListener.initData(StaticUtil.TYPE_RETRY, room_id, "");

		return super.startPlay(playUrl);
	}

	/**
	 * After an end event current is 0, so the room's next play starts from the beginning.
	 */
	public int release(boolean isNeedClearLastImg) {
		if (room_id != null) {

			staticListener.uploadProgress();
			RecordManager.getInstance().setStudyPosition(current, room_id);
			firstComing = true;

		}
		return super.stopPlay(isNeedClearLastImg);
	}

	@Override
	public void pause() {
		super.pause();
		// Scales the position by 1000; a position of 42 is sent as 42000.
		staticListener.setEndSec(currentPosition * 1000);

	}

	@Override
	public void resume() {
		super.resume();

		staticListener.setBeginSec(currentPosition * 1000);

	}

	@Override
	public void seek(int position) throws IllegalStateException {
		if (isPlaying()) {
			pause();
		}
		super.seek(position);
		currentPosition = position;
		resume();
	}

	@Override
	public void onPlayEvent(int i, Bundle bundle) {
		// 2004: playback began
		if (i == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {

			int position = 0;
			if (firstComing) {
				firstComing = false;

				// Continue from the saved study position on the first start
				StudyPosition studyPosition = RecordManager.getInstance()
						.getStudyPosition(room_id);
				if (studyPosition != null)
					position = studyPosition.getPosition();

				// A zero position means nothing was saved, so no seek is needed.
				if (position != 0)
					super.seek(position);

				staticListener.setBeginSec(position * 1000);
				currentPosition = position;

			}
			listener.begin();
		// 2006: playback ended
		} else if (i == TXLiveConstants.PLAY_EVT_PLAY_END) {

			current = 0;
			listener.end();
		// 2005: playback progress
		} else if (i == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
			listener.progress(bundle);

			currentPosition = bundle
					.getInt("EVT_PLAY_PROGRESS");

			current = bundle
					.getInt("EVT_PLAY_PROGRESS");
		}

	}

	@Override
	public void onNetStatus(Bundle bundle) {

	}

	public interface ITXPlayListener {

		void progress(Bundle bundle);

		void begin();

		void end();

	}
}
