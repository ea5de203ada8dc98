/*
 * Shows a bottom dialog that asks for a WeChat ID for one order, uploads it, and broadcasts an
 * event when the upload succeeds. Callers build it through getInstance, which puts the order id, a
 * prefill value and an origin flag into the arguments; onCreate reads them into fields.
 * onCreateView makes the dialog impossible to dismiss by back key or outside touch.
 * onActivityCreated wires the close, help, order-info and upload buttons, and onStart sizes and
 * positions the window.
 */
package com.obvanix.app.account.dialog

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.BetterDialogFragment

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.common.WebViewActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.listener.OnDialogListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.event.EventWeChatNoAddSuccess
import com.obvanix.app.account.pay.activity.OrderInfoActivity
import com.obvanix.app.account.util.ToastBetter

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import android.app.Activity
import android.widget.Toast

import org.greenrobot.eventbus.EventBus

class AddWeChatNoFragment : BetterDialogFragment() {

    /**
     * The order id is sent with the upload and forwarded to OrderInfoActivity; it is public, so it
     * can still be changed after creation.
     */
    var order_id = ""
    /**
     * Prefill text for the input field; the cursor is placed after it.
     */
    private var last_id = ""
    private var bFromOrderInfo = false

    companion object {

        /**
         * The argument keys here must match the ones read back in onCreate, or the fields keep
         * their empty defaults.
         */
        fun getInstance(id: String, last_id: String, bFromOrderInfo: Boolean): AddWeChatNoFragment {
            val args = Bundle()
            args.putString("id", id)
            args.putString("last_id", last_id)
            args.putBoolean("from_orderinfo", bFromOrderInfo)
            val fragment = AddWeChatNoFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments bundle the block is skipped and all three fields keep their initial
        // values.
        arguments?.apply {
            order_id = getString("id").toString()
            bFromOrderInfo = getBoolean("from_orderinfo")
            last_id = getString("last_id").toString()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Outside touches and cancel are both disabled, so the close icon and a successful
            // upload are the only exits wired in this code.
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            // Swallow the back key so the dialog cannot be dismissed with it
            setOnKeyListener(object : DialogInterface.OnKeyListener {

                override
                fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                    if (keyCode === KeyEvent.KEYCODE_BACK) {
                        // Only ACTION_DOWN is consumed; ACTION_UP for the back key returns false
                        // and falls through.
                        if (event!!.action === KeyEvent.ACTION_DOWN) {
                            return true
                        }
                    }
                    return false
                }
            })
        }
        return inflater.inflate(R.layout.dialog_add_wechatno, container, true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<ImageView>(R.id.iv_close_icon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The left-button callback dismisses this dialog; the right button is given no
                // override here, so the dialog stays open and the user can keep typing.
                DialogCenter(activity, 2, "不填写微信号将无法享受后续服务", "您还未填写微信号", arrayOf("忍痛放弃", "继续填写"), false, object : OnDialogListener() {
                    override fun onLeftButton() {
                        super.onLeftButton()
                        dialog?.dismiss()
                    }

                }, R.color.rank_green)
            }

        })

        requireView().findViewById<TextView>(R.id.tv_find_wechatno).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val intent = Intent(activity, WebViewActivity::class.java)
                // The help link opens the URL held in BaseApplication.wechat_id_url in
                // WebViewActivity.
                intent.putExtra("url", BaseApplication.wechat_id_url)
                startActivity(intent)
            }
        })

        requireView().findViewById<EditText>(R.id.et_wechatno).setText(last_id)
        // setSelection must come after setText so the index is valid; for example, a last_id of
        // "abc" puts the cursor at index 3.
        requireView().findViewById<EditText>(R.id.et_wechatno).setSelection(last_id.length)

        requireView().findViewById<TextView>(R.id.btn_checkviporder).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val intent = Intent(activity, OrderInfoActivity::class.java)
                val bundle = Bundle()
                bundle.putString("id", order_id)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        })

        // This button opens OrderInfoActivity, so it is hidden when the caller passed
        // from_orderinfo as true.
        if (bFromOrderInfo) {
            requireView().findViewById<TextView>(R.id.btn_checkviporder).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.btn_checkviporder).visibility = View.VISIBLE
        }

        requireView().findViewById<TextView>(R.id.btn_upload).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val str = requireView().findViewById<EditText>(R.id.et_wechatno).text.toString()
                // Only an empty field is rejected; a value made only of spaces still passes and is
                // uploaded.
                if (str.length == 0) {
                    ToastBetter.show("微信号不能为空", Toast.LENGTH_SHORT)
                    return
                }
                val params = HashMap<String, String>()
                params.put("order_id", order_id);
                // The field is read again here instead of reusing str, so it gives the same text.
                params.put("wechat_id", requireView().findViewById<EditText>(R.id.et_wechatno).text.toString())

                // needType tells NetListener to parse the response as NetGsonBean<String>, and
                // needBindActivity ties the request to mActivity.
                BetterHttpService.getInstance().postGetData(R.string.url_edit_wechatno, params, object : NetListener<String>(){
                    override fun needType(): Type {
                        return object : TypeToken<NetGsonBean<String>>() {}.getType()
                    }

                    override fun needBindActivity(): Activity? {
                        return mActivity
                    }

                    // On success the dialog shows a toast, closes, and then posts
                    // EventWeChatNoAddSuccess so subscribers elsewhere can react; failures are not
                    // overridden and go to NetListener's own handling.
                    override fun onSuccess(data: String) {
                        super.onSuccess(data)
                        ToastBetter.show("填写成功", Toast.LENGTH_LONG)
                        dialog?.dismiss()
                        EventBus.getDefault().post(EventWeChatNoAddSuccess())
                    }


                })

            }

        })
    }

    /**
     * The window exists once onStart runs, so its layout is set here: full width, content height,
     * anchored at the bottom, animated with the up_dialog style.
     */
    override fun onStart() {
        super.onStart()
        dialog?.apply {
            val dm = DisplayMetrics()
            activity!!.getWindowManager().getDefaultDisplay().getMetrics(dm)// 获取屏幕的宽和高
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window!!.setGravity(Gravity.BOTTOM)
            window!!.setWindowAnimations(R.style.up_dialog)
        }
    }
}
