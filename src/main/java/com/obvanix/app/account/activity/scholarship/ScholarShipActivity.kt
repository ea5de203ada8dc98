/*
 * Shows one scholarship's details fetched by id and lets the user read its rules, apply, view its
 * ranking or share it. Each resume posts the id to the detail endpoint, and the success callback
 * feeds initData, which fills the web view, button states and listeners. The activity keeps the
 * last loaded overview HTML and the running rank animation in fields so repeated refreshes can
 * skip or replace them. Sharing builds a WeChat mini-program message whose thumbnail is a scaled
 * snapshot of the web view.
 */
package com.obvanix.app.account.activity.scholarship

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.os.Bundle
import android.view.View

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.common.WebViewActivity
import com.obvanix.app.account.activity.logreg.LoginPageActivity
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.getDateString
import com.obvanix.app.account.util.UmengStatistic
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_scholar_ship.*

import java.lang.reflect.Type

class ScholarShipActivity : AppBaseActivity()
{
    /**
     * Overview HTML last loaded into the web view, compared on each refresh so unchanged content
     * is not reloaded.
     */
    private var oldData = ""

    /**
     * Pulse animation on the ranking button, kept so it can be cancelled on refresh and on
     * destroy.
     */
    private var rankAnimator: AnimatorSet? = null

    /**
     * Scholarship id from the launching intent, sent with the detail request and passed to the
     * apply and rank screens.
     */
    private var mId = "";
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scholar_ship);
        mId = intent.getStringExtra("id")
        UmengStatistic.onEventMap("bonusdetail_pvuv");
    }

    override fun onResume()
    {
        super.onResume()
        // Refetching on every resume means initData runs again after returning from apply or
        // login, so it must tolerate repeated calls.
        applyNetWork()
    }

    override fun onDestroy()
    {
        rankAnimator?.cancel()
        rankAnimator = null
        super.onDestroy()
    }

    private fun applyNetWork()
    {
        mActivityCall = BetterHttpService.getInstance().postGetData(R.string.url_getScholarShipDetail,
                hashMapOf("id" to mId), object : NetListener<ScholarShipDetail>()
        {
            override fun needType(): Type
            {
                return object : TypeToken<NetGsonBean<ScholarShipDetail>>()
                {

                }.type;
            }

            override fun onSuccess(data: ScholarShipDetail, cur_time: Long)
            {
                super.onSuccess(data, cur_time)
                initData(data, cur_time)
            }
        })
    }

    private fun initData(detail: ScholarShipDetail, cur_time: Long)
    {
        // The response can arrive after the activity is gone; bail out rather than touch destroyed
        // views.
        if (x5WebView == null || BaseUtil.isDestroyed(mActivity))
        {
            return
        }
        setTitle(detail.name)
        if (!BaseUtil.isSameData(detail.overview_text, oldData))
        {
            oldData = detail.overview_text
            // The prepended style block zeroes margin and padding on every element before the
            // server HTML is appended.
            x5WebView.loadDataWithBaseURL(null, "<head>\n<style>\n" +
                    "    *{\n" +
                    "        margin:0;\n" +
                    "        padding:0;\n" +
                    "    }\n" +
                    "    \n" +
                    "</style>\n" +
                    "</head>\n" +
                    oldData, "text/html", "utf-8", null)
        }
        // The button label follows the time window: begin 100, end 200 gives "not yet open" at
        // time 50, "view details" at 150 and "expired" at 200, because the end bound is exclusive.
        if (detail.begin_time > cur_time)
        {
            mBtnDetail.setText("${getDateString(detail.begin_time!!)}开放申请")
            mBtnDetail.setBackgroundResource(R.drawable.btn_b2_solid_corner)
        } else
        {
            if (cur_time >= detail.end_time)
            {
                mBtnDetail.setText("活动已过期")
                mBtnDetail.setBackgroundResource(R.drawable.btn_b2_solid_corner)
            } else
            {
                mBtnDetail.setBackgroundResource(R.drawable.btn_ff3c73_solid_corner)
                mBtnDetail.setText("查看详情")
            }
        }

        mBtnGuize.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(p0: View?)
            {
                var intent = Intent(this@ScholarShipActivity, WebViewActivity::class.java)
                intent.putExtra("url", "http://m.mobileapp.example/support/detail?id=72")
                startActivity(intent)
            }
        })

        // The share action in the title bar captures this detail object, so it shares whatever the
        // latest refresh loaded.
        showHideRight("", R.drawable.share, object : ItemListener()
        {
            override fun onSelectItems(pos: Int)
            {
                share(detail);
            }
        })

        mBtnDetail.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(p0: View?)
            {
                // Repeats the label's window test so taps outside the application period do
                // nothing.
                if (detail.begin_time > cur_time || cur_time >= detail.end_time)
                {
                    return
                }
                // A null has_apply sends the user to the login page; any other value opens the
                // apply screen with the exam year, month and ranking flag.
                if (detail.has_apply == null)
                {
                    LoginPageActivity.startLoginActivity(this@ScholarShipActivity)
                } else
                {
                    var intent = Intent(this@ScholarShipActivity, ScholarShipApplyActivity::class.java)
                    intent.putExtra("year", detail.exam_year)
                    intent.putExtra("month", detail.exam_month)
                    intent.putExtra("id", mId)
                    intent.putExtra("showrank", detail.show_rank == 1)
                    startActivity(intent)
                }
            }
        })

        floatingActionButton.visibility = if (detail.show_rank == 1) View.VISIBLE else View.GONE
        floatingActionButton.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(p0: View?)
            {
                UmengStatistic.onEventMap("bonusdetail_rank_btn");
                var intent = Intent(this@ScholarShipActivity, ScholarShipRankActivity::class.java)
                intent.putExtra("id", mId);
                startActivity(intent)
            }
        })
        // Any animator from an earlier refresh is stopped first, so resumes do not stack several
        // pulses on the button.
        rankAnimator?.cancel()
        rankAnimator = null
        if (detail.show_rank == 1)
        {
            val animatorSet = AnimatorSet();

//构建两个ObjectAnimator对象
            val scaleX = ObjectAnimator.ofFloat(floatingActionButton, "scaleX", 1f, 1.2f, 1f);
            val scaleY = ObjectAnimator.ofFloat(floatingActionButton, "scaleY", 1f, 1.2f, 1f);

//设置重复的次数，不设置默认1次
            scaleX.setRepeatCount(-1);
            scaleY.setRepeatCount(-1);

//合并成一个动画集：
            animatorSet.playTogether(scaleX, scaleY)

//设置时长
            animatorSet.setDuration(2000);

//开始动画
            animatorSet.start()
            rankAnimator = animatorSet
        }
    }

    private fun share(detail: ScholarShipDetail)
    {
        // The message is a mini-program card; webpageUrl is only the fallback link, while userName
        // and path pick the page, with the scholarship id in its query.
        val api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj!!.webpageUrl = detail!!.share_link // 兼容低版本的网页链接
        miniProgramObj!!.userName = "MINI_PROGRAM_ID_PLACEHOLDER"// 小程序原始id
        miniProgramObj!!.path = "packageScholarship/pages/intro/intro?id=${detail.id}"
        // The mini-program type is chosen by whether the app's version name ends in "TEST": test
        // type if it does, release type otherwise.
        if (BaseUtil.getVersionName().endsWith("TEST"))
        {
            miniProgramObj!!.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_TEST
        } else
        {
            miniProgramObj!!.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
        }
        if (BaseUtil.getVersionName().endsWith("TEST"))
        {
            miniProgramObj!!.miniprogramType =
                WXMiniProgramObject.MINIPROGRAM_TYPE_TEST// 正式版:0，测试版:1
        } else
        {
            miniProgramObj!!.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
        }
        val msg = WXMediaMessage(miniProgramObj)
        msg.title = detail!!.share_content

        // The thumbnail is the current rendering of the overview web view, scaled down by
        // createBitmap.
        msg.thumbData = BaseUtil.bmpToByteArray(createBitmap(x5WebView), true)


        val req = SendMessageToWX.Req();
        req.transaction = ""
        // WXSceneSession sends the card to a chat conversation rather than to moments or
        // favorites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.message = msg
        api.sendReq(req)
    }

    /**
     * 将View绘制到白底位图上，并缩放为宽320的分享缩略图
     */
    fun createBitmap(v: View): Bitmap?
    {
        // The bitmap is screen-width wide at a 640:512 ratio, so a 1080-pixel screen gives 1080 ×
        // 864.
        var bm = Bitmap.createBitmap(
                BaseUtil.getScreenWidth(mActivity),
                BaseUtil.getScreenWidth(mActivity) * 512 / 640, Bitmap.Config.ARGB_8888)
        var canvas = Canvas(bm);
        // White fill first, so transparent parts of the view do not come out black in the shared
        // image.
        canvas.drawColor(Color.WHITE);
        v.draw(canvas);

        var matrix = Matrix()
        // The same factor on both axes keeps the ratio: 320 / 1080 turns 1080 × 864 into 320 ×
        // 256.
        matrix.setScale(320f / BaseUtil.getScreenWidth(mActivity), 320f / BaseUtil.getScreenWidth(mActivity))//图片宽高等比缩小
        return Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, matrix, true)

    }
}
