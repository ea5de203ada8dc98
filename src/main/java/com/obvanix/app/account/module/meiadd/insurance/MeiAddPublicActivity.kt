/*
 * Acts as a shared host screen that shows one of four fragments, chosen by the "MeiAddPublicTag"
 * string extra. onCreate inflates the host layout and then calls initData. For the matched tag,
 * initData sets the status bar text colour with ImmersionBar, builds the fragment and feeds it the
 * intent extras that screen needs. switchFragment then places that fragment into the layout's
 * container. A missing or unknown tag leaves the container empty.
 */
package com.obvanix.app.account.module.meiadd.insurance

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.obvanix.app.account.R
import com.obvanix.app.account.base.BetterActivity
import com.obvanix.app.account.module.meiti.meiti.testcenter.TestCenterInforFragment
import com.obvanix.app.account.module.order.polling.PollingShareOrderFragment
import com.gyf.immersionbar.ImmersionBar

// 通过setContentView，将meiti_public_activity加载，再根据传入的标签塞对应的Fragment
class MeiAddPublicActivity : BetterActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before initData, because switchFragment replaces into
        // R.id.meiti_public_activity_fragment, which this layout provides.
        setContentView(R.layout.meiti_public_activity)
        initData()
    }

    fun initData() {
        val tag = intent.getStringExtra("MeiAddPublicTag")
        // A null tag skips everything, and the when has no else branch, so an unrecognised tag
        // shows no fragment.
        tag?.let {
            when (it) {
                "Insurance_input_infot" -> {
                    val immersionBar = ImmersionBar.with(this)
                    // false asks for light status bar text and the later branches use true for
                    // dark text; init applies the setting, so it has to come after the colour
                    // call.
                    immersionBar.statusBarDarkFont(false)
                    immersionBar.init()
                    switchFragment(InputInsuranceInforFragment().apply {
                        // Fragment has no intent property, so inside apply `intent` still resolves
                        // to this activity's intent; any missing string extra reaches init as
                        // null.
                        val orderId = intent.getStringExtra("OrderID")
                        val subject_id = intent.getStringExtra("CourseID")
                        val orderPrice = intent.getStringExtra("OrderPrice")
                        init(orderId, subject_id, orderPrice)
                    })
                }
                "order_polling_share" -> {
                    val immersionBar = ImmersionBar.with(this)
                    immersionBar.statusBarDarkFont(true)
                    immersionBar.init()
                    switchFragment(PollingShareOrderFragment().apply {
                        val pollingId = intent.getStringExtra("PollingID")
                        // A missing JoinType becomes 0 and a missing CourseSingle becomes false.
                        val joinType = intent.getIntExtra("JoinType", 0)
                        val isCourseSingle = intent.getBooleanExtra("CourseSingle", false)
                        val courseTitle = intent.getStringExtra("CourseTitle")
                        newInstance(pollingId, joinType, isCourseSingle, courseTitle)
                    })
                }
                "Insurance_input_select_subject" -> {
                    val immersionBar = ImmersionBar.with(this)
                    immersionBar.statusBarDarkFont(true)
                    immersionBar.init()
                    switchFragment(InsuranceSelectListFragment().apply {
                        // A missing SelectType becomes 0.
                        val selectType = intent.getIntExtra("SelectType", 0)
                        initSubject(selectType)
                    })
                }
                "text_content_infor" ->{
                    val immersionBar = ImmersionBar.with(this)
                    immersionBar.statusBarDarkFont(false)
                    immersionBar.init()
                    switchFragment(TestCenterInforFragment().apply {
                        val itemID = intent.getStringExtra("Package_id")
                        val itemType = intent.getStringExtra("Package_type")
                        init(itemID,itemType)
                    })
                }
            }
        }
    }

    private fun switchFragment(targetFragment: Fragment?) {
        // A null fragment leaves the current content untouched.
        if (targetFragment == null) return
        val fm = supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        // replace removes whatever fragment already sits in the container before adding the new
        // one.
        fragmentTransaction.replace(R.id.meiti_public_activity_fragment, targetFragment)
        // commit only schedules the transaction, so the fragment appears after the current
        // main-thread work finishes.
        fragmentTransaction.commit()
    }

}
