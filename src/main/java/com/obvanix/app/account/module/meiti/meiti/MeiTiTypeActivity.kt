/*
 * Shows the exam-center list by always placing a TestCenterFragment in its container, with no tag
 * check. ImmersionBar sets up the status bar before the layout is set. The fragment gets the
 * Center_Type and Subject_id extras, either of which may be null.
 */
package com.obvanix.app.account.module.meiti.meiti

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.obvanix.app.account.R
import com.obvanix.app.account.base.BetterActivity
import com.obvanix.app.account.module.meiti.meiti.testcenter.TestCenterFragment
import com.gyf.immersionbar.ImmersionBar

class MeiTiTypeActivity : BetterActivity(){
    var mTitle="未命名"
    override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            val mImmersionBar = ImmersionBar.with(this)
            mImmersionBar.keyboardEnable(false)
            mImmersionBar.statusBarDarkFont(false)
            mImmersionBar.init()

            setContentView(R.layout.meiti_type_activity)
            initData()
    }
        fun initData(){
                val fragment= TestCenterFragment()
                val Center_Type=intent.getStringExtra("Center_Type")
                val Subject_Id=intent.getStringExtra("Subject_id")
                fragment.init(Center_Type,Subject_Id)
                switchFragment(fragment)
        }


        /**
         * The container id must exist in meiti_type_activity for the replace to work, and a null
         * fragment is ignored.
         */
        private fun switchFragment(fragment: Fragment?) {
            fragment ?: return
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.meiti_public_activity_fragment, fragment)
            transaction.commit()
        }
}
