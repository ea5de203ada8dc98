/*
 * Lists the mock exams not yet finished for one subject, under a header line that asks the user to
 * pick one, and links to the finished list. The subject id arrives through the arguments set by
 * newInstance and is read in onCreate. Each resume sets a white background and calls loading().
 * Each parsed response goes to Success, which hands its list to the base class. Success also wires
 * the bottom text to open MeiTiPublicActivity with the "Moko_History_List" tag, where
 * MockHistoryListFragment shows the finished exams for the same subject.
 */
package com.obvanix.app.account.module.meiti.meiti

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.obvanix.app.account.R
import com.obvanix.app.account.base.BaseRecyclerFragment
import com.obvanix.app.account.bean.GsonObject
import com.obvanix.app.account.bean.ktlin.MockItem
import com.obvanix.app.account.module.adapter.MockListAdapter
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.util.BaseUtil
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.RecyclerAdapter
import com.scwang.smartrefresh.RecyclerBuilder

import java.lang.reflect.Type
import java.util.HashMap

class MockListFragment : BaseRecyclerFragment<GsonObject<MockItem>>() {
    var subjectId = "0"
    override fun initData() {

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments!=null) {
            // A Bundle without "id" yields the text "null" here, because toString() is called on
            // the null result. With no arguments at all, subjectId stays "0".
            subjectId = arguments!!.getString("id").toString()
        }
    }

    override fun onResume() {
        super.onResume()
        setRlMainLayoutBg(R.color.white)
        // Called on every resume, so each return to this fragment calls it again.
        loading()
    }

    override fun getRecyclerBuilder(): RecyclerBuilder {
        return object : RecyclerBuilder() {
            override fun setUrl(): Int {
                return R.string.url_getTkMockList
            }

            override fun setFirstSpace(): Boolean {
                return false
            }
            override fun setAdapter(): RecyclerAdapter {
                // The header spans the full width and is 50 dp tall, with centered grey text at 12
                // sp, and it sits above the adapter's items.
                val textView = TextView(activity)
                textView.text = "请选择需要参加的考试"
                textView.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, BaseUtil.dip2px(activity,50F))
                textView.gravity = Gravity.CENTER
                textView.textSize = 12F
                textView.setTextColor(Color.parseColor("#999999"))
                val adapter = MockListAdapter(activity!!)
                adapter.addHeaderView(textView)
                return adapter
            }

            override fun setMap(): HashMap<String, String> {
                val map = HashMap<String, String>()
                map["subject_id"] = subjectId
                // MockHistoryListFragment sends "1" for this key to the same url.
                map["is_finished"] = "0"
                return map
            }

            override fun setNullBg(): Int {
                return R.drawable.empty_mockexam_icon
            }

            override fun setFixedSize(): Boolean {
                return true
            }

            override fun setDividerHeight(): Int {
                return -BaseUtil.dip2px(4F)
            }

            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<GsonObject<MockItem>>>() {}.type
            }
        }.builder()
    }

    override fun Success(data: GsonObject<MockItem>?, currentScrollState: Int) {
        onResponseSuccess(data!!.list, "当前没有考试哦")
        // The bottom text appears only after a response. Its listener is set again on each
        // response, replacing the previous one, and it passes the current subjectId.
        mBottomText.visibility= View.VISIBLE
        mBottomText.setOnClickListener {
            val  intent = Intent(activity, MeiTiPublicActivity::class.java).putExtra("MeitiPublicTag", "Moko_History_List").putExtra("Subject_id",subjectId)
            activity?.startActivity(intent)
        }
    }


    companion object {
        /**
         * Use this rather than the constructor, so the id is kept in the fragment's arguments for
         * onCreate to read, including when the system recreates the fragment.
         */
        fun newInstance(id:String): MockListFragment {
            val fragment = MockListFragment()
            val args = Bundle()
            args.putString("id", id)
            fragment.arguments = args
            return fragment
        }
    }
}
