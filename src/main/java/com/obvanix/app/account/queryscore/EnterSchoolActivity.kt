/*
 * Plays a bundled intro video for a ceremony screen, then reveals the ceremony panel with a
 * pulsing animation on the letter button. Meanwhile it fetches ceremony info for the id taken from
 * the launching intent; until that reply arrives, the letter and enter buttons do nothing.
 * ceremonyInfo and bHadShare are the shared state: bHadShare is seeded from the server's share
 * award amount, is passed to the dialog and to the next activity, and becomes true once a
 * share-reward request succeeds. Share-reward requests start on any activity result or an
 * EventWXShare event, and an EventFinishActivity carrying "ceremony" closes the screen.
 */
package com.obvanix.app.account.queryscore

import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Toast
import com.obvanix.app.account.R
import com.obvanix.app.account.base.BetterActivity
import com.obvanix.app.account.bean.ktlin.AmountBean
import com.obvanix.app.account.bean.ktlin.CeremonyBean
import com.obvanix.app.account.bean.ktlin.CeremonyInfo
import com.obvanix.app.account.dialog.DialogCenter
import com.obvanix.app.account.event.EventFinishActivity
import com.obvanix.app.account.event.EventWXShare
import com.obvanix.app.account.listener.OnDialogListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.UmengStatistic
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.nineoldandroids.animation.AnimatorSet
import com.nineoldandroids.animation.ObjectAnimator
import kotlinx.android.synthetic.main.activity_enter_school.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable
import java.lang.reflect.Type

class EnterSchoolActivity : BetterActivity() {
    /**
     * Read from the "ceremonyId" extra and sent as the "id" parameter of both requests.
     */
    private var ceremonyId: String? = null
    /**
     * Stays null until the info request succeeds; both button handlers return early while it is
     * null.
     */
    private var ceremonyInfo: CeremonyInfo? = null
    /**
     * True once the share reward has been granted; backMethod uses it to skip a second reward
     * request.
     */
    private var bHadShare = false
    /**
     * Holds the most recently shown letter dialog so that a later reward can update it.
     */
    private var enterSchoolDialog: EnterSchoolDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(false).keyboardEnable(false).init()
        // Registered here and unregistered in onDestroy, so both @Subscribe handlers only receive
        // events while the activity is alive.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_enter_school)
        UmengStatistic.subjectOnEvent("ceremony_page")
        ceremonyId = intent.getStringExtra("ceremonyId")
        showVideoView()
        applyNetWork()
        mIvTzs.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                UmengStatistic.subjectOnEvent("ceremony_letter_btn")
                if (ceremonyInfo == null) {
                    return
                }
                // Each click builds a new dialog and replaces the stored one, so only the latest
                // dialog gets reward updates.
                enterSchoolDialog = EnterSchoolDialog.newInstance(ceremonyInfo!!,ceremonyId!!)
                enterSchoolDialog!!.show(supportFragmentManager,"enterschooldialog")
                enterSchoolDialog!!.notifyView(bHadShare)
            }
        })

        mIvEnterSchool.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                if (ceremonyInfo == null) {
                    return
                }
                var intent=Intent(this@EnterSchoolActivity,SchoolManualActivity::class.java)
                // The info is passed whole, together with the id and share flag, so
                // SchoolManualActivity needs no request of its own.
                intent.putExtra("ceremonyInfo",ceremonyInfo as Serializable)
                intent.putExtra("ceremonyId",ceremonyId!!)
                intent!!.putExtra("bHadShare",bHadShare)
                startActivity(intent)
            }
        })
        mIvClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })
    }

    /**
     * Scales the letter button up to 1.2 and back on both axes together; it runs once the video
     * has finished.
     */
    fun animation() {
        val animatorSet = AnimatorSet()
        val scaleX = ObjectAnimator.ofFloat(mIvTzs, "scaleX", 1f, 1.2f, 1f)
        // A repeat count of 3 makes four passes in all, and the set's 2000 ms duration applies to
        // each pass.
        scaleX.repeatCount = 3
        scaleX.interpolator = LinearInterpolator()
        val scaleY = ObjectAnimator.ofFloat(mIvTzs, "scaleY", 1f, 1.2f, 1f)
        scaleY.repeatCount = 3
        scaleY.interpolator = LinearInterpolator()
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.setDuration(2000).start()
    }

    private fun applyNetWork() {
        val params = HashMap<String, String>()
        params["id"] = ceremonyId!!
        BetterHttpService.getInstance().postGetData(R.string.url_userceremony_info, params, object : NetListener<CeremonyBean>() {
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<CeremonyBean>>() {
                }.type
            }

            override fun onSuccess(data: CeremonyBean) {
                super.onSuccess(data)
                ceremonyInfo = data!!.info
                // A positive award amount means the reward was already paid out, so no reward
                // request is sent again.
                bHadShare=ceremonyInfo!!.share_award_amount>0
                tvCardNo.setText("MT" + ceremonyInfo!!.user_id)
                var layoutParams1 = ll_view1.getLayoutParams()
                // Each of the two cards gets half of the screen width left after 100dp of margin,
                // at a 133:164 aspect ratio. For example, on a 1080 px screen where dip2px(100F)
                // gives 300, the width is 390 and the height is 390*164/133 = 480 by integer
                // division.
                layoutParams1.width = (BaseUtil.getScreenWidth(this@EnterSchoolActivity) - BaseUtil.dip2px(100F)) / 2
                layoutParams1.height = layoutParams1.width * 164 / 133
                ll_view1.setLayoutParams(layoutParams1)
                var layoutParams2 = ll_view2.getLayoutParams()
                layoutParams2.width = (BaseUtil.getScreenWidth(this@EnterSchoolActivity) - BaseUtil.dip2px(100F)) / 2
                layoutParams2.height = layoutParams2.width * 164 / 133
                ll_view2.setLayoutParams(layoutParams2)
            }

        })
    }

    private fun showVideoView() {

        // Plays the raw enter_school resource through an android.resource URI built from the
        // package name.
        video_view.setVideoPath("android.resource://" + packageName + "/" + R.raw.enter_school)
        // When playback ends, the view gets a white background and the hidden ceremony panel is
        // shown.
        video_view.setOnCompletionListener { mp ->
            video_view.setBackgroundColor(Color.parseColor("#FFFFFF"))
            mRlEnterScholl.visibility = View.VISIBLE
            animation()

        }
        video_view.requestFocus()
        video_view.start()
        video_view.setOnPreparedListener { mp ->
            mp?.let {
                it.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)
            }
            mp?.let { mp ->
                mp.setOnInfoListener(object : MediaPlayer.OnInfoListener {
                    // Returning true marks every info event as handled.
                    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                        // Make the background transparent once the first frame is rendered
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            video_view.setBackgroundColor(Color.parseColor("#00000000"))
                        }
                        return true
                    }

                })
            }
        }
    }

    /**
     * A result for any request code triggers the share-reward check.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        backMethod()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEventMainThread(wxShare: EventWXShare) {
        backMethod()
    }

    /**
     * Asks the server for the share reward unless one has already been given. The flag is set only
     * while the activity is alive and a dialog exists, so with no dialog yet a later trigger sends
     * the request again.
     */
    private fun backMethod() {
        if (bHadShare) {
            return;
        }
        var params=HashMap<String,String>()
        params["id"]=ceremonyId!!
        BetterHttpService.getInstance().postGetData(R.string.url_userceremony_sharaward,params,object : NetListener<AmountBean>(){
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<AmountBean>>() {
                }.type
            }

            override fun onSuccess(data: AmountBean) {
                super.onSuccess(data)
                if (!BaseUtil.isDestroyed(this@EnterSchoolActivity)){
                    if (enterSchoolDialog!=null) {
                        bHadShare = true
                        enterSchoolDialog!!.notifyView(bHadShare);
                        ToastBetter.show("奖励" + data.amount + "个钻石，已发放至账户钱包", Toast.LENGTH_LONG)
                    }
                }
            }

        })
    }


    /**
     * Back is replaced by a confirmation dialog, and only its left button ends the activity.
     */
    override fun onBackPressed() {
        DialogCenter(this, 2, "是否退出入学仪式?退出仪式后将无法再次参加", arrayOf("退出", "继续参加"), false,object : OnDialogListener(){
            override fun onLeftButton() {
                super.onLeftButton()
                finish()
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(finishActivity: EventFinishActivity) {
        // Other events of this type are ignored; only the "ceremony" tag closes this screen.
        when(finishActivity.str){
            "ceremony"->finish()
        }
    }
}
