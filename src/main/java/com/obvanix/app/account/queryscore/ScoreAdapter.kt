/*
 * Binds score records into list cards: each bind rebuilds a column of key/value rows from a
 * ScoreBean, with the name and ID number masked, and wires the save and share buttons.
 * RecyclerAdapter calls getResId, createHolder and executeHolder. Saving snapshots the card's
 * container view as an image. Sharing sends a WeChat mini-program message whose thumbnail comes
 * from createCard, which renders an off-screen copy of the same rows but keeps only the first
 * score.
 */
package com.obvanix.app.account.queryscore

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.obvanix.app.account.R
import com.obvanix.app.account.bean.ktlin.ScoreBean
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.find
import com.obvanix.app.account.util.getDateString
import com.obvanix.app.account.util.ScreenUtils
import com.obvanix.app.account.util.ToastBetter
import com.scwang.smartrefresh.RecyclerAdapter
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class ScoreAdapter(context : Context) : RecyclerAdapter(context) {

    /**
     * Every view type maps to the same item layout, so all items share one holder shape.
     */
    override fun getResId(viewType: Int): Int {
        return R.layout.item_score_adapter
    }

    override fun createHolder(view: View?, viewType: Int): RecyclerView.ViewHolder {
       // view!! requires the base adapter to pass a non-null inflated view, because ScoreHolder
       // looks up its four containers when it is constructed.
       return ScoreHolder(view!!)
    }

    override fun executeHolder(holder: Any?, item: Any?, position: Int) {
        var holder  = holder as ScoreHolder
        var item = item as ScoreBean
        // Holders are recycled, so rows left from a previous item are cleared first; without this
        // step, each rebind would append another full set of rows.
        holder.mLinearLayout.removeAllViews()
        var list = ArrayList<ItemBean>()
        list.add(ItemBean("考试名称",item.top_subject_name))
        // The !! requires getDateString to return a value for score_time; a null result throws
        // here.
        val time = getDateString(item.score_time,"yyyy/MM/dd HH:mm")
        list.add(ItemBean("查分时间",time!!))
        list.add(ItemBean("考生姓名",parseName(item.name)))
        list.add(ItemBean("身份证号",parseCardNo(item.id_card)))
        list.add(ItemBean("考试地区",item.province_name))
        list.add(ItemBean("考试年月","${item.year_num}年${item.month_num}月"))

        // One row per subject score follows the six fixed rows, so a bean with three scores yields
        // nine rows.
        item.scores.forEach {
            list.add(ItemBean(it.subject_name,"${it.score}分"))
        }
        var index = 0
        for (itemBean in list) {
            val linearItem = LayoutInflater.from(context).inflate(R.layout.item_score_view, null)
            linearItem.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseUtil.dip2px(44f))
            val mLinar = linearItem.find<LinearLayout>(R.id.mLinear)
            linearItem.find<TextView>(R.id.mTvKey).text = itemBean.key
            linearItem.find<TextView>(R.id.mTvValue).text = itemBean.value
            // Even indexes get the grey tint and odd indexes get white, so the first row is grey
            // and the rows alternate.
            if (index % 2 == 0) {
                mLinar.setBackgroundColor(Color.parseColor("#F8F8F8"))
            } else {
                mLinar.setBackgroundColor(Color.parseColor("#FFFFFF"))
            }
            holder.mLinearLayout.addView(linearItem)
            index++
        }
        // Both listeners are set again on each bind, so their lambdas capture this item. Save
        // captures the container as it is currently laid out, compresses the image and writes it
        // through ScreenUtils.
        holder.mLinearSave.setOnClickListener {
            val bitmap = ScreenUtils.getBitmapByView(holder.mLinearContainer)
            val bitmap1 = ScreenUtils.compressImage(bitmap)
            ScreenUtils.savePic(context, bitmap1)
            ToastBetter.show("已经保存到相册", Toast.LENGTH_SHORT)
        }

        holder.mLinearShare.setOnClickListener {
            val api: IWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")

            val miniProgramObj = WXMiniProgramObject()
            miniProgramObj.webpageUrl = "https://www.scorequery.example" // 兼容低版本的网页链接
            miniProgramObj.userName = "YOUR_MINIPROGRAM_ID"     // 小程序原始id
            miniProgramObj.path = "packageCheckPoint/pages/score_list/score_list"           //小程序页面路径
            var versionName = BaseUtil.getVersionName()
            // A version name ending in TEST targets the test build of the mini program; any other
            // name targets the release build.
            if(versionName.endsWith("TEST")){
                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_TEST
            }else{
                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE// 正式版:0，测试版:1，体验版:2
            }

            val msg = WXMediaMessage(miniProgramObj)
            msg.title = "我查到分了！这是我的${item.top_subject_name}考试的成绩"                    // 小程序消息title
            msg.description = "我查到分了！这是我的${item.top_subject_name}考试的成绩\n"               // 小程序消息desc
            // createCard returns null when context is null, and that result is passed to
            // bmpToByteArray as it stands.
            msg.thumbData = BaseUtil.bmpToByteArray(createCard(item), true)                      // 小程序消息封面图片


            val req = SendMessageToWX.Req()
            req.transaction = ""
            req.scene = SendMessageToWX.Req.WXSceneSession  // 发送到会话
            req.message = msg
            api.sendReq(req)

        }
    }
    /**
     * Builds the same masked rows as executeHolder, but with only the first score, and draws them
     * to a bitmap; returns null when context is null.
     */
    fun createCard(mItem: ScoreBean): Bitmap? {
        var bitmap: Bitmap? = null
        if (context != null) {
            val icon_view = LayoutInflater.from(context).inflate(R.layout.linear_view, null)
            val screenWidth = BaseUtil.getScreenWidth(context)
            val height = BaseUtil.dip2px(44f)
            icon_view.layoutParams = ViewGroup.LayoutParams(screenWidth, height)
            val layout = icon_view.find<LinearLayout>(R.id.linearView)

            var list = ArrayList<ItemBean>()
            val topSubjectName = mItem.top_subject_name
            list.add(ItemBean("考试名称",topSubjectName))
            val time = getDateString(mItem.score_time,"yyyy/MM/dd HH:mm")
            list.add(ItemBean("查分时间",time!!))
            list.add(ItemBean("考生姓名",parseName(mItem.name)))
            list.add(ItemBean("身份证号",parseCardNo(mItem.id_card)))
            list.add(ItemBean("考试地区",mItem.province_name))
            list.add(ItemBean("考试年月","${mItem.year_num}年${mItem.month_num}月"))
            // Only scores[0] is shown; an empty score list gives just the six fixed rows.
            if(!mItem.scores.isEmpty()){
                list.add(ItemBean(mItem.scores[0].subject_name,"${mItem.scores[0].score}分"))
            }
            var index = 0
            for (itemBean in list) {
                val linearItem = LayoutInflater.from(context).inflate(R.layout.item_score_view, null)
                val screenWidth = BaseUtil.getScreenWidth(context)
                val dip = BaseUtil.dip2px(44f)
                linearItem.layoutParams = ViewGroup.LayoutParams(screenWidth, dip)
                val mLinear = linearItem.find<LinearLayout>(R.id.mLinear)
                linearItem.find<TextView>(R.id.mTvKey).text = itemBean.key
                linearItem.find<TextView>(R.id.mTvValue).text = itemBean.value
                if (index % 2 == 0) {
                    mLinear.setBackgroundColor(Color.parseColor("#F8F8F8"))
                } else {
                    mLinear.setBackgroundColor(Color.parseColor("#FFFFFF"))
                }
                layout.addView(linearItem)
                index++
            }
            icon_view.isDrawingCacheEnabled = true
            // The view is never attached, so it is measured and laid out by hand at screen width
            // by four fifths of that width; a 1080 px screen gives a 1080 by 864 image, and
            // content taller than that falls outside it.
            icon_view.measure(View.MeasureSpec.makeMeasureSpec(BaseUtil.getScreenWidth(context), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4 * BaseUtil.getScreenWidth(context) / 5, View.MeasureSpec.EXACTLY))
            icon_view.layout(0, 0, BaseUtil.getScreenWidth(context), 4 * BaseUtil.getScreenWidth(context) / (5))
            icon_view.buildDrawingCache()
            // The bitmap is made from the cache before the next line turns caching off.
            bitmap = Bitmap.createBitmap(icon_view.drawingCache)
            icon_view.isDrawingCacheEnabled = false
        }
        return bitmap
    }

    // Masks all but the last character of the name
    private fun parseName(name: String) : String {
        // Empty and one-character names both become a single star; otherwise every character
        // except the last is starred, so "abc" becomes "**c".
        if(name.length <= 1){
            return "*"
        }else{
            var str: String? = ""
            var i = 0
            while (i < name.length - 1) {
                str += "*"
                i++
            }
            str = str + name.substring(name.length - 1)
            return str
        }

    }

    // Keeps only the first and last character of the card number visible
    private fun parseCardNo(name: String) : String {
        // Numbers of five or fewer characters become four stars whatever their length; longer ones
        // keep only their first and last characters.
        if(name.length <= 5){
            return "****"
        }else{
            var str: String? = ""
            var i = 0
            while (i < name.length - 2) {
                str += "*"
                i++
            }
            // replaceRange swaps indexes 1 up to length-1 (end exclusive) for length-2 stars, so
            // the output keeps the input's length: "123456" becomes "1****6".
            return name.replaceRange(1, name.length - 1, str!!).toString()
        }

    }

    /**
     * Holds the four views that executeHolder fills and wires: the share and save buttons, the row
     * container, and the outer container that the save snapshot captures.
     */
    class ScoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mLinearShare : LinearLayout = itemView.find(R.id.mLinearShare)
        var mLinearSave : LinearLayout = itemView.find(R.id.mLinearSave)
        var mLinearLayout : LinearLayout = itemView.find(R.id.ll_course)
        var mLinearContainer : LinearLayout = itemView.find(R.id.containview)
    }
    /**
     * One label/value row; both row builders turn a list of these into inflated row views.
     */
    data class ItemBean(
            var key: String,
            var value : String
    )
}
