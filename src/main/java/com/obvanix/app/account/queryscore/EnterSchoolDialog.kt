/*
 * Shows a non-cancellable certificate dialog built from a serialized CeremonyInfo, with close,
 * read and share actions. newInstance packs the info and ceremonyId into arguments, onCreate
 * unpacks them, and onCreateView sizes the card, fills its texts and wires the buttons. The
 * hadShare flag controls the share icon and label; notifyView can change it before or after the
 * view exists. Sharing renders the card to a bitmap, saves it and hands both to ShareCommonView.
 */
package com.obvanix.app.account.queryscore

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.BetterDialogFragment

import com.obvanix.app.account.R
import com.obvanix.app.account.bean.ktlin.CeremonyInfo
import com.obvanix.app.account.image.HttpBetter
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ScreenUtils
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.util.find
import com.obvanix.app.account.view.ShareCommonView

/**
 * A simple [Fragment] subclass.
 * Use the [EnterSchoolDialog.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class EnterSchoolDialog : BetterDialogFragment() {
    private var ceremonyInfo: CeremonyInfo? = null
    private var ceremonyId : String? = null
    /**
     * Only notifyView sets this; onCreateView reads it and it is forwarded to SchoolManualActivity
     * as "bHadShare".
     */
    private var hadShare:Boolean = false

    /**
     * Null until onCreateView runs, which is why notifyView checks it before touching views.
     */
    private var mainView: View? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.upgrade_dialog)
        arguments?.let {
            // A missing argument leaves ceremonyInfo null, and the non-null assertions in
            // onCreateView would then throw.
            ceremonyInfo = it.getSerializable(ARG_PARAM1) as CeremonyInfo?
            ceremonyId = it.getString("ceremonyId")
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // With both calls plus the key listener below, the dialog can close only through its
            // own buttons.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            // Swallow the back key so the dialog can only be closed by its buttons
            dialog.setOnKeyListener(DialogInterface.OnKeyListener({ dialog, keyCode, event ->
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> true
                    else -> false
                }
            }))
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        mainView = inflater.inflate(R.layout.dialog_enterroom, container, false)
        var mRlCenter = mainView!!.find<LinearLayout>(R.id.mRlCenter)
        var lp = mRlCenter.layoutParams
        // Card width is screen width minus 66dp; its height keeps a 138:88 ratio with integer
        // division, e.g. width 1000px gives 138000/88 = 1568px.
        lp.width = BaseUtil.getScreenWidth(mActivity) - BaseUtil.dip2px(66f)
        lp.height = lp.width * 138 / 88
        mRlCenter.layoutParams = lp
        var spaceView = mainView!!.find<View>(R.id.spaceView)
        lp = spaceView.layoutParams
        lp.width =  BaseUtil.getScreenWidth(mActivity) - BaseUtil.dip2px(66f)
        // Spacer height derives from the card width at 121:294, truncated: 1000px gives 411px.
        lp.height = mRlCenter.layoutParams.width * 121 / 294
        spaceView.layoutParams = lp
        HttpBetter.applyShowImage(activity, ceremonyInfo!!.avatar_url,R.drawable.default_icon,mainView!!.find<ImageView>(R.id.ivUserIcon))
        // These two lines mirror notifyView; change both together so the initial and updated
        // states agree.
        mainView!!.find<ImageView>(R.id.ivShare).visibility = if(!hadShare) View.VISIBLE else View.GONE
        mainView!!.find<TextView>(R.id.tvShare).text = if(hadShare) "分享" else "分享有礼"

        mainView!!.find<ImageView>(R.id.ivClose).setOnClickListener {
            dismissAllowingStateLoss()
        }

        mainView!!.find<TextView>(R.id.mTvName).text = ceremonyInfo!!.nickname
        mainView!!.find<TextView>(R.id.mTvNo).text = "学号：MT"+ceremonyInfo!!.user_id
        mainView!!.find<TextView>(R.id.mTvComplete).text = "恭喜你成为美好明天${ceremonyInfo!!.year_num}级${ceremonyInfo!!.subject_name}考试学员，特此证明！"
        mainView!!.find<Button>(R.id.btnYueDu).setOnClickListener {
            // When already hosted by SchoolManualActivity it just closes; otherwise it opens that
            // activity with the same info, and a null ceremonyId throws here.
            if(activity is SchoolManualActivity) {
                dismissAllowingStateLoss()
            }else{
                startActivity(Intent(activity,SchoolManualActivity::class.java).apply{
                    putExtra("ceremonyInfo",ceremonyInfo!!)
                    putExtra("ceremonyId",ceremonyId!!)
                    putExtra("bHadShare",hadShare)
                })
                dismissAllowingStateLoss()
            }
        }
        mainView!!.find<LinearLayout>(R.id.btnShare).setOnClickListener {

            // The analytics event depends on the host activity type; any other host logs nothing.
            if(activity is EnterSchoolActivity) {
                UmengStatistic.subjectOnEvent("ceremony_letterwindows_share_btn")
            }else if(activity is SchoolManualActivity){
                UmengStatistic.subjectOnEvent("manual_letterwindows_share_btn")
            }
            // Captures the card at its measured height at click time, so the shared image matches
            // what is on screen.
            var space_bitmap:Bitmap = ScreenUtils.getOnlyView(mRlCenter, mRlCenter.height)
            var bitmapUrl = ScreenUtils.savePic(activity, space_bitmap)
            ShareCommonView(activity).showOnlyImage(bitmapUrl, space_bitmap, false)

        }
        return mainView!!
    }

    /**
     * Always stores the flag, but refreshes the views only when they exist and the activity is not
     * destroyed.
     */
    fun notifyView(bHadShare: Boolean){
        hadShare = bHadShare
        if(!BaseUtil.isDestroyed(activity) && mainView!=null) {
            mainView!!.find<TextView>(R.id.tvShare).text = if(hadShare) "分享" else "分享有礼"
            mainView!!.find<ImageView>(R.id.ivShare).visibility = if(!hadShare) View.VISIBLE else View.GONE
        }
    }

    companion object {
        private const val ARG_PARAM1 = "param1"

        fun newInstance(params: CeremonyInfo,params1:String): EnterSchoolDialog {
            val fragment = EnterSchoolDialog()
            val args = Bundle()
            args.putSerializable(ARG_PARAM1, params)
            // The keys here must match those read in onCreate.
            args.putString("ceremonyId", params1)
            fragment.arguments = args
            return fragment
        }
    }
}
