/*
 * Shows a non-cancelable privacy consent dialog. Its message contains two tappable titles that
 * open WebViewActivity, and its agree button reports 0 to an optional listener before closing.
 * onViewCreated builds a SpannableString that colors the character ranges 4–10 and 11–17 and makes
 * them clickable, then wires the agree button. onStart sizes the window from the screen width.
 * MyClickableSpan chooses the page by its type: 1 passes a tag extra, and any other value passes a
 * url extra.
 */
package com.obvanix.app.account.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.BetterDialogFragment
import androidx.fragment.app.DialogFragment
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.common.WebViewActivity
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.util.BaseUtil

/**
 * 隐私政策确认弹窗
 */
class PrivateAgreeDialog : BetterDialogFragment() {
    var listener: ItemListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.upgrade_dialog)
        // The back key and outside taps cannot close this dialog; only tv_agree dismisses it.
        setCancelable(false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tv = "您可阅读《服务协议》和《隐私政策》了解详细信息。如您同意，请点击“同意”开始接受我们的服务。"
        val style = SpannableString(tv)
        val color = Color.parseColor("#00B861")
        // The end offsets are exclusive. Characters 4 to 9 are exactly 《服务协议》, and 11 to 16 are
        // exactly 《隐私政策》. Any change to the text needs all four offset pairs updated together.
        style.setSpan(
            ForegroundColorSpan(color),
            4,
            10,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        ) //字体颜色
        val color1 = Color.parseColor("#00B861")
        style.setSpan(
            ForegroundColorSpan(color1),
            11,
            17,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        ) //字体颜色
        // These spans use the same offsets as the color spans, so the colored text and the
        // clickable text are the same characters.
        style.setSpan(MyClickableSpan(1,mActivity), 4, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        style.setSpan(MyClickableSpan(2,mActivity), 11, 17, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView does not route taps to ClickableSpan.onClick.
        requireView().findViewById<TextView>(R.id.tv_xieyi).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.tv_xieyi).text = style
        requireView().findViewById<TextView>(R.id.tv_xieyi).highlightColor = Color.parseColor("#00000000") //设置点击后的颜色为透明
        requireView().findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            // If listener is null, nothing is notified but the dialog still closes.
            // dismissAllowingStateLoss avoids an IllegalStateException when state has already been
            // saved.
            listener?.onSelectItems(0)
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val metrics = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(metrics)
            // The width is the screen width minus the result of BaseUtil.dip2px(84f); for example,
            // 1080 minus 252 gives 828. The height wraps the content.
            dialog!!.window!!.setLayout(BaseUtil.getScreenWidth(mActivity) - BaseUtil.dip2px(84f), WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.dialog_private_info,
            container, true
        )
    }

    private class MyClickableSpan(private val type:Int,val activity: Activity) : ClickableSpan(){
        /**
         * Skipping super stops ClickableSpan's default link color and underline, so the
         * ForegroundColorSpan color shows with no underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
        override fun onClick(widget: View) {
            // Type 1 opens the agreement by passing a tag extra; any other type passes a url extra
            // instead.
            if (type == 1){
                val bundle = Bundle();
                bundle.putString("title", "服务协议");
                bundle.putString("tag", "xieyi");
                val intent = Intent(activity, WebViewActivity::class.java);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }else{
                val bundle = Bundle();
                bundle.putString("title", "隐私政策");
                bundle.putString("url", "http://m.app.example/privacy.html");
                val intent = Intent(activity, WebViewActivity::class.java);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }
    }
}
