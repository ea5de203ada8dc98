/*
 * Shows exam-center info by placing a TestCenterInforFragment in the container when the launch
 * intent's "MeitiPublicTag" is "text_content_infor". Any other tag leaves the screen empty.
 * ImmersionBar sets up the status bar, with keyboard handling off and light status-bar text,
 * before the layout is set.
 */
package com.obvanix.app.account.module.meiti.meiti

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.obvanix.app.account.R
import com.obvanix.app.account.base.BetterActivity
import com.obvanix.app.account.module.meiti.meiti.testcenter.TestCenterInforFragment
import com.gyf.immersionbar.ImmersionBar

class MeiTiTestInfoActivity : BetterActivity(){
    var mTitle="未命名"
    override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            val mImmersionBar = ImmersionBar.with(this)
            mImmersionBar.keyboardEnable(false)
            mImmersionBar.statusBarDarkFont(false)
            mImmersionBar.init()

            setContentView(R.layout.meiti_publicinfo_activity)
            initData()
    }
        fun initData(){
            val MeitiPublicTag=intent.getStringExtra("MeitiPublicTag")
            when(MeitiPublicTag){
            "text_content_infor"->{
                val fragment= TestCenterInforFragment()
                val Package_id=intent.getStringExtra("Package_id")
                val Package_type=intent.getStringExtra("Package_type")
                // Package_id and Package_type are passed straight from the intent and may be null.
                fragment.init(Package_id,Package_type)
                switchFragment(fragment)
            }}
        }


        /**
         * The layout meiti_publicinfo_activity must contain the view
         * meiti_public_activity_fragment for this replace to work. A null fragment is ignored.
         */
        private fun switchFragment(fragment: Fragment?) {
            fragment ?: return
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.meiti_public_activity_fragment, fragment)
            transaction.commit()
        }
}
