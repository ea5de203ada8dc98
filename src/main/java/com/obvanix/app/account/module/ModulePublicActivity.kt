/*
 * Shows one fragment inside a shared container, choosing it by the "ModulePublicTag" intent extra.
 * onCreate sets the layout before initData, which reads the extras, builds the fragment and passes
 * it to switchFragment.
 */
package com.obvanix.app.account.module

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.module.order.polling.PollingShareOrderFragment

/**
 * 公共activity，作为公共展示使用，按传入的ModulePublicTag加载对应的Fragment
 */
class ModulePublicActivity : AppBaseActivity() {
    var mTitle = "未命名"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meiti_public_activity)
        initData()
    }

    fun initData(){
        val tag =  intent.getStringExtra("ModulePublicTag")
        // A tag other than "order_polling_share", or no tag at all, matches no branch and leaves
        // the container empty.
        when(tag)
        {
            "order_polling_share"->
            {
                setTitle("示例学堂拼课")
                bShowHeadView(false)
                val fragment = PollingShareOrderFragment()
                val PollingID = intent.getStringExtra("PollingID")
                val JoinType = intent.getIntExtra("JoinType", 0)
                val CourseSingle = intent.getBooleanExtra("CourseSingle", false)
                val CourseTitle = intent.getStringExtra("CourseTitle")
                // The !! throws if PollingID or CourseTitle is missing, while JoinType defaults to
                // 0 and CourseSingle to false.
                fragment.newInstance(PollingID!!, JoinType, CourseSingle, CourseTitle!!)
                switchFragment(fragment)
            }
        }

    }

    private fun switchFragment(targetFragment: Fragment?) {
        if (targetFragment == null) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        // replace removes any fragment already in the container, so a second call swaps the
        // content instead of stacking it.
        transaction.replace(R.id.meiti_public_activity_fragment, targetFragment)
        transaction.commit()
    }
}
