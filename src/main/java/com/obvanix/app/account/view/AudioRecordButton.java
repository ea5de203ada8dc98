package com.obvanix.app.account.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import java.io.File;

/**
 * Hold-to-talk button of the chat: pressing starts a voice recording, releasing ends it and hands
 * its length and file to the AudioFinishRecorderListener; sliding the finger up off the button
 * before releasing cancels it (the file is deleted).
 */
public class AudioRecordButton extends AppCompatButton {
    private static final String TEXT_NORMAL = "按住 说话";
    private static final String TEXT_RECORDING = "松开 结束";
    private static final String TEXT_CANCEL = "松开手指，取消发送";

    /** The recorder of the current message; hosts stop it when they close. */
    public final AudioManager mAudioManager;
    private AudioFinishRecorderListener listener;
    private boolean recording;
    private boolean wantCancel;

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAudioManager = new AudioManager(new File(context.getCacheDir(), "voice"));
        setText(TEXT_NORMAL);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                recording = mAudioManager.prepare();
                wantCancel = false;
                setText(recording ? TEXT_RECORDING : TEXT_NORMAL);
                break;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    wantCancel = event.getY() < -getHeight();
                    setText(wantCancel ? TEXT_CANCEL : TEXT_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (recording) {
                    if (wantCancel || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                        mAudioManager.cancel();
                    } else {
                        float seconds = mAudioManager.release();
                        if (listener != null) {
                            listener.onFinished(seconds, mAudioManager.getCurrentFilePath());
                        }
                    }
                }
                recording = false;
                setText(TEXT_NORMAL);
                break;
            default:
                break;
        }
        super.onTouchEvent(event);
        return true;
    }

    /** Gets each finished recording: its length and its file. */
    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);
    }

    /** Records one voice message at a time into its folder. */
    public static class AudioManager {
        private final File dir;
        private MediaRecorder recorder;
        private String currentFilePath;
        private long startTime;
        private AudioStageListener stageListener;

        AudioManager(File dir) {
            this.dir = dir;
        }

        public void setOnAudioStageListener(AudioStageListener listener) {
            this.stageListener = listener;
        }

        /** Starts recording into a new file; false when the microphone cannot be had. */
        boolean prepare() {
            try {
                if (!dir.exists() && !dir.mkdirs()) {
                    return false;
                }
                File file = new File(dir, "voice_" + System.currentTimeMillis() + ".amr");
                currentFilePath = file.getAbsolutePath();
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(currentFilePath);
                recorder.prepare();
                recorder.start();
                startTime = SystemClock.elapsedRealtime();
                if (stageListener != null) {
                    stageListener.wellPrepared();
                }
                return true;
            } catch (Exception e) {
                Log.w("AudioRecordButton", "cannot record", e);
                stopRecorder();
                return false;
            }
        }

        /** Ends the recording and returns its length in seconds. */
        float release() {
            stopRecorder();
            return (SystemClock.elapsedRealtime() - startTime) / 1000f;
        }

        /** Ends the recording and deletes its file. */
        public void cancel() {
            stopRecorder();
            if (currentFilePath != null) {
                new File(currentFilePath).delete();
                currentFilePath = null;
            }
        }

        String getCurrentFilePath() {
            return currentFilePath;
        }

        private void stopRecorder() {
            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    // Stopped before any sound was taken: the file is empty.
                }
                recorder.release();
                recorder = null;
            }
        }
    }

    /** Told when the recorder has started. */
    public interface AudioStageListener {
        void wellPrepared();
    }
}
