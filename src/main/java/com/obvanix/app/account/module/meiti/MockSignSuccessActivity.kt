/*
 * Shows the result screen after a mock exam sign-up. onCreate calls init, which wires the course
 * list and the sign-up button, and then getData. getData posts the "id" extra as mock_id and waits
 * for a MockDetail. onSuccess stores that detail in mockDetail and calls initData, which fills in
 * the exam time. When a course is linked, initData also shows the course section.
 */
package com.obvanix.app.account.module.meiti

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.bean.ktlin.MockDetail
import com.obvanix.app.account.module.adapter.AnalyzeAdapter
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.vip.activity.CourseDetailsActivity
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_mock_signsuccess.*
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date

class MockSignSuccessActivity : AppBaseActivity() {

    private lateinit var adapter: AnalyzeAdapter
    /**
     * Only assigned in getData's onSuccess; the click handlers and initData read it, so they
     * assume the request has already succeeded.
     */
    private lateinit var mockDetail: MockDetail
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mock_signsuccess)
        setTitle("报名成功")
        init()
        getData()
    }

    fun getData() {
        BetterHttpService.getInstance().postGetData(R.string.url_getTkMockDetail, hashMapOf("mock_id" to intent.getStringExtra("id")), object : NetListener<MockDetail>() {
            override fun needType(): Type {
                // The TypeToken subclass keeps the generic argument of NetGsonBean<MockDetail>,
                // which plain class literals would lose to erasure.
                return object : TypeToken<NetGsonBean<MockDetail>>() {}.type
            }

            override fun onSuccess(data: MockDetail) {
                super.onSuccess(data)
                mockDetail = data
                initData()
            }
        })
    }

    fun init() {
        // The adapter starts with no data; initData hands it room_list later.
        adapter = AnalyzeAdapter(this,null)
        listCourseView.layoutManager = LinearLayoutManager(this)
        listCourseView.setHasFixedSize(true)
        listCourseView.isNestedScrollingEnabled = false
        listCourseView.adapter = adapter
        btn_baoming.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@MockSignSuccessActivity, CourseDetailsActivity::class.java)
                // Opens the course page for the mock's linked course_id.
                intent.putExtra("vip_id", mockDetail.mock_info.course_id)
                startActivity(intent)
            }
        })
    }

    // 秒级时间戳转为展示用的开考时间
    private fun getBeginTime(time: String):String {
        val dateTime = Date()
        // The server value is in seconds and Date wants milliseconds, so "90" becomes 90000 ms; a
        // non-numeric string throws NumberFormatException.
        dateTime.time = time.toLong() * 1000
        // Formatting uses the device's default locale and time zone.
        return SimpleDateFormat("MM月dd日  HH:mm").format(dateTime)
    }

    fun initData() {
        tvExamTime.text = "考试将于${getBeginTime(mockDetail.mock_info.exam_begin_time)}准时开始\n可提前10分钟进入考场"

        // A course_id of "0" skips this block, so those views keep whatever visibility the layout
        // gives them.
        if (mockDetail.mock_info.course_id!="0"){
            btn_baoming.visibility = View.VISIBLE
            ll_jiexi_shuoming.visibility = View.VISIBLE
            listCourseView.visibility = View.VISIBLE
            tvBuyCourse.text = "${mockDetail.course_info.price}元听课"
            // This calls AnalyzeAdapter's own notifyDataSetChanged overload, which takes the list,
            // not the no-argument RecyclerView method.
            adapter.notifyDataSetChanged(mockDetail.course_info.room_list)
            // This makes the price text a second way into the same course page as btn_baoming.
            tvBuyCourse.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    val intent = Intent(this@MockSignSuccessActivity, CourseDetailsActivity::class.java)
                    intent.putExtra("vip_id",mockDetail.mock_info.course_id)
                    startActivity(intent)
                }

            })
        }

    }
}
