/*
 * Loads the post service info for the `order_id` passed in the intent, showing a loading view
 * until the request ends. If the service statement is not yet confirmed, it opens the statement
 * page and closes itself. Otherwise it fills in the tip, the subject button and the history list.
 * Tapping the subject button opens a subject picker. The chosen subjects' textbooks go to a
 * confirm dialog, and confirming uploads the chosen ids. The whole info is then reloaded, so the
 * history list refreshes.
 */
package com.obvanix.app.account.activity.postservice

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.common.WebViewActivity
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.bean.ktlin.PostServiceInfo
import com.obvanix.app.account.bean.ktlin.PostServiceSubjectFragment
import com.obvanix.app.account.bean.ktlin.TextBook
import com.obvanix.app.account.dialog.PostServiceConfirmDialog
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.view.LoadingEmptyView
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

class PersonalPostServiceActivity : AppBaseActivity() {
    private var adapter: PersonalPostAdapter? = null
    var dialogFragment: PostServiceSubjectFragment? = null
    var confirmDialog: PostServiceConfirmDialog? = null
    /**
     * Set only when the info request succeeds, and read by the subject button's handlers. Reading
     * it before then throws `UninitializedPropertyAccessException`.
     */
    lateinit var postServiceInfo: PostServiceInfo
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("私人订制教材邮寄服务")
        setContentView(R.layout.activity_personalpostservice)
        // The loading state is shown before the request starts. It is hidden on success and
        // replaced by a retry page on failure.
        findViewById<LoadingEmptyView>(R.id.empty_loading).showLoading()
        init()
        applyNetWork()
    }

    fun applyNetWork() {
        // Both `!!` throw if the intent has no extras or no `order_id`. The same id is read again
        // when opening the statement page.
        val orderId = intent.extras!!.getString("order_id")!!
        BetterHttpService.getInstance().postGetData(R.string.url_postservice_getserviceinfo, hashMapOf("order_id" to orderId),
                object : NetListener<PostServiceInfo>() {
                    override fun needType(): Type {
                        // The anonymous `TypeToken` subclass keeps the full generic type
                        // `NetGsonBean<PostServiceInfo>`, which a plain class reference would
                        // lose.
                        return object : TypeToken<NetGsonBean<PostServiceInfo>>() {}.type
                    }

                    override fun onSuccess(data: PostServiceInfo) {
                        super.onSuccess(data)
                        findViewById<LoadingEmptyView>(R.id.empty_loading).visibility = View.GONE
                        postServiceInfo = data
                        //跳转协议页面
                        if (data.statement_confirm == 0) {
                            // The order id travels with the statement page. Calling `finish`
                            // removes this screen from the back stack, so it is built again later
                            // rather than returned to.
                            val intent = Intent(this@PersonalPostServiceActivity, WebViewActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString("url", data.post_service_statement_url)
                            bundle.putBoolean("personalyj", true)
                            bundle.putString("order_id", this@PersonalPostServiceActivity.intent.extras!!.getString("order_id"))
                            intent.putExtras(bundle)
                            startActivity(intent)
                            finish()
                        } else initData(data)
                    }

                    override fun onFail() {
                        super.onFail()
                        // Retrying shows the loading state again and repeats the whole request, so
                        // each failure can offer another retry.
                        findViewById<LoadingEmptyView>(R.id.empty_loading).showNetErrorPage("重新获取", object : LoadingEmptyView.CornerBtnClick {
                            override fun onClick() {
                                findViewById<LoadingEmptyView>(R.id.empty_loading).showLoading()
                                applyNetWork()
                            }
                        })
                    }
                })
    }

    private fun init() {
        findViewById<RecyclerView>(R.id.recyclerview).apply {
            layoutManager = LinearLayoutManager(this@PersonalPostServiceActivity)
            // Inside `apply`, `adapter` resolves to the RecyclerView's own property, so this sets
            // the list's adapter. The next line then copies it into the activity's field through
            // the labelled `this`.
            adapter = PersonalPostAdapter(this@PersonalPostServiceActivity)
            (adapter as PersonalPostAdapter).also { this@PersonalPostServiceActivity.adapter = it }
        }
        findViewById<TextView>(R.id.btn_selsubject).setOnClickListener {
            // A picker already attached under this tag is reused. A new one is built from
            // `choose_subjects` only when none is found, and the listener is set again on every
            // tap.
            dialogFragment = supportFragmentManager.findFragmentByTag("PostServiceSubjectFragment") as PostServiceSubjectFragment?
            if (dialogFragment == null) dialogFragment = PostServiceSubjectFragment.newInstance(postServiceInfo.choose_subjects)
            dialogFragment?.setListener(object : PostServiceSubjectFragment.SelectListener {
                override fun chooseIds(ids: ArrayList<String>) {
                    var subjectStr = ""
                    val textBooks = arrayListOf<TextBook>()
                    // Walks `choose_subjects` in its own order, not the order of `ids`. With
                    // subjects 1 "Math" and 2 "English" and ids ["2"], this gives "English、" and
                    // English's textbooks.
                    postServiceInfo.choose_subjects.forEach {
                        if (ids.contains(it.subject_id)) {
                            subjectStr += it.subject_name + "、"
                            textBooks.addAll(it.textbooks)
                        }
                    }
                    //当前科目没有教材，不能进二次弹窗
                    subjectStr = subjectStr.substring(0, subjectStr.length - 1)
                    if (textBooks.isEmpty()) {
                        ToastBetter.show("当前选择的科目无教材", Toast.LENGTH_SHORT)
                        return
                    }
                    // As with the picker, a dialog already attached under this tag is kept as is.
                    // The current textbooks and names are used only when a new dialog is made.
                    confirmDialog = supportFragmentManager.findFragmentByTag("PostServiceConfirmDialog") as PostServiceConfirmDialog?
                    if (confirmDialog == null) confirmDialog = PostServiceConfirmDialog.newInstance(textBooks, subjectStr)
                    confirmDialog?.addOnListener(object : ItemListener() {
                        override fun onSelectItems(position: Int) {
                            super.onSelectItems(position)
                            // Only item position 1 counts as confirmation. Then the picker is
                            // closed and the selection is sent; any other position does nothing
                            // here.
                            if (position == 1) {
                                dialogFragment?.dismissAllowingStateLoss()
                                uploadChoosePostSubject(ids)
                            }
                        }
                    })
                    confirmDialog!!.show(supportFragmentManager, "PostServiceConfirmDialog")
                }
            })
            dialogFragment!!.show(supportFragmentManager, "PostServiceSubjectFragment")
        }
    }

    fun uploadChoosePostSubject(ids: ArrayList<String>) {
        // Joins the ids with commas and then cuts the last one, so ["3", "7"] gives "3,7".
        var idStr = ""
        ids.forEach {
            idStr += "$it,"
        }
        idStr = idStr.substring(0, idStr.length - 1)
        val map = hashMapOf<String, String>()
        map["service_id"] = postServiceInfo.service_id
        map["choose_subject_ids"] = idStr
        BetterHttpService.getInstance().postGetData(R.string.url_postservice_choosepostsubject, map,
                object : NetListener<String>() {
                    override fun needType(): Type {
                        return object : TypeToken<NetGsonBean<String>>() {}.type
                    }

                    // A successful upload reloads the service info, so the new package shows up in
                    // the history list and the subject button follows the new
                    // `can_choose_subject`.
                    override fun onSuccess(data: String) {
                        super.onSuccess(data)
                        ToastBetter.show("包裹已生成，可查看包裹物流", Toast.LENGTH_SHORT)
                        applyNetWork()
                    }
                })
    }

    fun initData(data: PostServiceInfo) {
        findViewById<TextView>(R.id.tv_tip_title).text = data.service_tip.title
        findViewById<TextView>(R.id.tv_tip_desc).text = data.service_tip.desc
        // The subject button is shown only when `can_choose_subject` is 1. The history title and
        // container are hidden when `post_history` is empty.
        findViewById<TextView>(R.id.btn_selsubject).visibility = if (data.can_choose_subject == 1) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_histroy_tag).visibility = if (data.post_history.isEmpty()) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_histroy_view).visibility = if (data.post_history.isEmpty()) View.GONE else View.VISIBLE
        // Hands the history list to the adapter. `adapter` is null only if `init` has not run, and
        // `onCreate` calls `init` before starting the request.
        adapter?.notifyDataSetChanged(data.post_history)
    }
}
