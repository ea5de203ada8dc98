/*
 * Shows a bottom-anchored dialog fragment that lets the user name and create a home-screen
 * shortcut. newInstance packs type, name, icon and background into arguments, and onCreate copies
 * them into fields. onStart stretches the window to full width at the bottom. Once the view
 * exists, onActivityCreated fills the prompt, name field, icon and button background, then wires
 * three buttons. One fetches a help URL from the server and opens it in WebViewActivity. One opens
 * the system settings screen. One checks that the name is not empty, dismisses the dialog and
 * hands the name and icon to the listener.
 */
package com.obvanix.app.account.dialog

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.BetterDialogFragment
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.common.WebViewActivity
import com.obvanix.app.account.bean.CommTagApiBean
import com.obvanix.app.account.listener.DialogShortcutListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.ToastBetter
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class DialogShortcutUp : BetterDialogFragment() {

    /** 设置当前type 与快捷方式要显示的背景/标题/icon
     * type 1 vip听课 2 学习规划 3 美题 4 vip服务
     */
    var type: Int = 0
    /**
     * Drawable resource id passed on to the listener when the shortcut is created, and also shown
     * as the icon view's background.
     */
    private var iconId: Int = 0//icon
    var bgId: Int = 0//按钮背景
    lateinit var name: String//快捷方式名称
    /**
     * The listener is optional. When unset, the create button just dismisses the dialog.
     */
    private var listener: DialogShortcutListener? = null

    fun setListener(listener: DialogShortcutListener) {
        this.listener = listener;
    }

    companion object {
        /**
         * Instances must come from here so that onCreate finds arguments and initializes the
         * lateinit name before initOtherView reads it.
         */
        fun newInstance(type: Int, name: String, iconId: Int, bgId: Int): DialogShortcutUp {
            val f = DialogShortcutUp()
            val args = Bundle()
            args.putInt("type", type)
            args.putString("name", name)
            args.putInt("icon", iconId)
            args.putInt("bgId", bgId)
            f.arguments = args
            return f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.upgrade_dialog);
        arguments?.let {
            iconId = it.getInt("icon")
            // getString returns a nullable value, and Kotlin's toString on null yields the text
            // "null", so an absent key fills the name field with that word.
            name = it.getString("name").toString()
            // A missing int key yields 0, which falls through to the empty prompt in
            // initOtherView.
            type = it.getInt("type")
            bgId = it.getInt("bgId")

        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val window: Window = it.window!!
            window.decorView.setPadding(0, 0, 0, 0)
            val lp: WindowManager.LayoutParams = window.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = lp
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.up_dialog)
            // Setting this lets back presses and outside taps close the dialog.
            isCancelable = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_shortcut_view, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs here rather than in onCreate because it looks up views that only exist after
        // onCreateView has returned.
        initOtherView()//根据type 设置差异化view

        requireView().findViewById<Button>(R.id.btn_zenm_kaiqi).setOnClickListener {

            // needType supplies the full generic type so the response can be parsed into
            // NetGsonBean wrapping CommTagApiBean. Only the success path is handled, and it opens
            // the returned URL.
            BetterHttpService.getInstance().postGetData(R.string.url_comment_tags, null, object : NetListener<CommTagApiBean>() {
                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<CommTagApiBean>>() {}.type
                }

                override fun onSuccess(data: CommTagApiBean) {
                    super.onSuccess(data)
                    val url = data.qa_open_limit_2_url
                    val intent = Intent(context, WebViewActivity::class.java)
                    intent.putExtra("url", url)
                    mActivity.startActivity(intent)
                }
            })

        }

        requireView().findViewById<Button>(R.id.btn_kaiqi).setOnClickListener {
            val intent = Intent(Settings.ACTION_SETTINGS)
            mActivity.startActivity(intent)

        }
        requireView().findViewById<Button>(R.id.btn_shortcut).setOnClickListener {
            val name = requireView().findViewById<EditText>(R.id.et_name)
            // TextUtils.isEmpty only rejects zero-length text, so a name of only spaces is
            // accepted.
            if (TextUtils.isEmpty(name.text.toString())) {
                ToastBetter.show("您还没有创建快捷方式名称", Toast.LENGTH_SHORT)
            } else {
                // The dialog is dismissed first, then the field is read again and the listener
                // gets its text together with iconId.
                dismissAllowingStateLoss()
                listener?.createShortcut(requireView().findViewById<EditText>(R.id.et_name).text.toString(), iconId)
            }
        }

    }

    /**根据type 设置差异化显示与背景状态
     */
    private fun initOtherView() {
        (if (type == 1)
            "将VIP听课添加到桌面，学习快人一步"
        else if (type == 2)
            "将学习规划添加到桌面，学习快人一步"
        else if (type == 3)
            "将美题添加到桌面，刷题快人一步"
        else if (type == 4)
            "将VIP服务添加到桌面，快速享受专属服务"
        else "").also {
            requireView().findViewById<TextView>(R.id.tv_shortcut_alert).text = it
        }

        // Prefills the editable name with the name from the arguments, so the user can accept or
        // change it.
        requireView().findViewById<EditText>(R.id.et_name).setText(name)
        requireView().findViewById<ImageView>(R.id.iv_shortcut_icon).setBackgroundResource(iconId)
        requireView().findViewById<Button>(R.id.btn_shortcut).setBackgroundResource(bgId)
    }
}
