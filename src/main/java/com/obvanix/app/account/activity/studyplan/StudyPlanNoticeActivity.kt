/*
 * Shows a study plan reminder that vibrates and loops a ringtone from the app assets from creation
 * until the activity is destroyed. Cancel just finishes. OK opens the login screen when the user
 * is logged out. Otherwise it opens StudyPlanActivity, passes on any subject_id extra and
 * finishes. onDestroy stops the vibration and releases the player kept in mMediaPlayer.
 */
package com.obvanix.app.account.activity.studyplan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Vibrator
import android.widget.TextView
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.logreg.LoginPageActivity
import com.obvanix.app.account.base.BaseApplication

class StudyPlanNoticeActivity : Activity() {
    private var mMediaPlayer: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_plan_notice)

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            if (!BaseApplication.getLoginStatus()) {
                LoginPageActivity.startLoginActivity(this)
                // Returns without finishing, so this notice stays open behind the login screen.
                return@setOnClickListener
            }
            val intent = Intent(this, StudyPlanActivity::class.java)
            if (this.intent.hasExtra("subject_id"))
                intent.putExtra("subject_id", this.intent.getStringExtra("subject_id"))
            startActivity(intent)
            finish()
        }
        // Repeat index 0 loops the whole pattern until cancelled: wait 200 ms, vibrate 1000 ms,
        // pause 200 ms, vibrate 1000 ms, then start again.
        vibrate(this, longArrayOf(200, 1000, 200, 1000), 0)
        playRing(this)
    }

    private fun vibrate(context: Context, pattern: LongArray, repeat: Int) {
        val vib = context
                .getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (vib.hasVibrator()) {
            vib.vibrate(pattern, repeat)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The looping vibration and ring keep going after the activity closes unless they are
        // stopped here.
        virateCancle(this)
        stopRing()
    }

    private fun virateCancle(context: Context) {
        (context
                .getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).cancel()
    }

    private fun playRing(context: Context) {
        try {
            val assetFileDescriptor = assets.openFd("lingsheng.mp3")
            try {
                mMediaPlayer = MediaPlayer()
                mMediaPlayer!!.setDataSource(assetFileDescriptor.fileDescriptor,
                        assetFileDescriptor.startOffset,
                        assetFileDescriptor.length)
            } finally {
                // The descriptor is closed after it has been passed to setDataSource, and also
                // when that call throws.
                assetFileDescriptor.close()
            }
            // STREAM_RING makes the sound follow the ringer volume.
            mMediaPlayer!!.setAudioStreamType(AudioManager.STREAM_RING)
            mMediaPlayer!!.isLooping= true
            mMediaPlayer!!.prepare()
            mMediaPlayer!!.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun stopRing() {
        // The player is null if playRing never created it or after an earlier stop, and then
        // nothing is done. Setting it to null afterwards prevents a second release.
        if (mMediaPlayer != null) {
            if (mMediaPlayer!!.isPlaying) {
                mMediaPlayer!!.stop()
            }
            mMediaPlayer!!.release()
            mMediaPlayer = null
        }
    }

}
