/*
 * Relays Gensee VOD player callbacks to GenBackActivity, running all but the empty onPlayStop on
 * the UI thread, since they change views. The listener keeps no state of its own. It reads and
 * writes the activity's fields: total time, current position, play flags, player and the
 * listLiveInfos playlist.
 */
package com.obvanix.app.account.activity.live

import android.widget.ProgressBar
import android.widget.SeekBar

import com.obvanix.app.account.R
import com.obvanix.app.account.bean.LiveInfo
import com.obvanix.app.account.dialog.DialogFragmentUpComm
import com.gensee.entity.DocInfo
import com.gensee.media.BetterVodPlayer

class GenBackPlayListener(private val activity: GenBackActivity) : BetterVodPlayer.GenseePlayListener {

    /**
     * i1 is taken as the total length. It becomes allTime and the max of both bars, so the
     * positions later written to mPlaySeekBar use the same scale.
     */
    override fun onInit(i: Int, b: Boolean, i1: Int, list: List<DocInfo>) {
        activity.runOnUiThread {
            activity.allTime = i1
            activity.updatePlayTime(0)

            val mPlaySeekBar1 = activity.findViewById<SeekBar>(R.id.mPlaySeekBar)
            mPlaySeekBar1.max = activity.allTime

            val mTiaojiePrgress = activity.findViewById<ProgressBar>(R.id.mTiaojieProgress)
            mTiaojiePrgress.max = activity.allTime

            activity.playStatus()
            activity.startVisitorTime()

            //接口播放成功
            activity.videoNetSucess()
        }
    }

    override fun onPosition(position: Int) {
        activity.runOnUiThread {
            // While bSeekUsing is true, player positions are dropped, so currentPosition, the bar
            // and the time label stay where they are.
            if (!activity.bSeekUsing) {
                activity.currentPosition = position
                val mPlaySeekBar = activity.findViewById<SeekBar>(R.id.mPlaySeekBar)
                mPlaySeekBar.progress = position
                activity.updatePlayTime(position.toLong())

            }
        }
    }

    override fun onSeek(position: Int) {
        //seek成功回调
        activity.runOnUiThread {
            activity.updatePlayTime(position.toLong())
            val mPlaySeekBar = activity.findViewById<SeekBar>(R.id.mPlaySeekBar)
            mPlaySeekBar.progress = position

            // A finished seek calls playStatus only when bPlay is false.
            if (!activity.bPlay) {
                activity.playStatus()
            }
        }
    }

    override fun onVideoStart() {
        activity.runOnUiThread {
            if (activity.mVideoSurfaceView != null) {
                activity.videoMinNetSucess()
            }
        }
    }

    override fun onCompletion() {

        activity.runOnUiThread {
            // The player is released and set to null first. Any later activity code must therefore
            // treat player as absent until a new one is made.
            activity.player?.pause()
            activity.player?.stop()
            activity.player?.release()
            activity.player = null
            val mTiaojieProgress = activity.findViewById<ProgressBar>(R.id.mTiaojieProgress)
            mTiaojieProgress.progress = 0
            activity.findViewById<SeekBar>(R.id.mPlaySeekBar).progress = 0

            activity.updatePlayTime(0)
            if (activity.bShowClass) {
                val liveInfo = LiveInfo(activity.room_id)
                // The lookup uses contains and indexOf on a fresh LiveInfo(room_id), so it depends
                // on LiveInfo equality. A null list or a missing room ends in trunLiveAfter(2)
                // alone.
                if (activity.listLiveInfos == null || !activity.listLiveInfos!!.contains(liveInfo)) {
                    activity.trunLiveAfter(2)
                    return@runOnUiThread
                }

                // With no comment yet, playOrderSettings waits for the comment dialog to be
                // dismissed. Otherwise it runs at once with the same index.
                if (!activity.hasComment) {
                    activity.commentLong(object : DialogFragmentUpComm.onDisListener {
                        override fun onDismiss() {
                            val position = activity.listLiveInfos!!.indexOf(liveInfo)
                            activity.playOrderSettings(position)
                        }
                    })
                } else {
                    val position = activity.listLiveInfos!!.indexOf(liveInfo)
                    activity.playOrderSettings(position)
                }

            } else {
                // Outside the bShowClass path, completion sets isComplete and calls
                // trunLiveAfter(3).
                activity.isComplete = true
                activity.trunLiveAfter(3)
            }

        }

    }

    /**
     * Stop events need no handling here.
     */
    override fun onPlayStop() {

    }
}
