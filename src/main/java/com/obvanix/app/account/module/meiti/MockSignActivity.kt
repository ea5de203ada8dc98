/*
 * Hosts a MockExamSignFragment in flContainer under a header with back and share buttons. It
 * passes the "id" extra to the fragment as the mock id. A fresh fragment is added only when the
 * fragment manager has not already restored one. Header clicks go through onClick.
 */
package com.obvanix.app.account.module.meiti

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.obvanix.app.account.R
import com.obvanix.app.account.module.meiti.meiti.MockExamSignFragment
import com.obvanix.app.account.view.ShareCommonView
import com.gyf.immersionbar.ImmersionBar

class MockSignActivity : FragmentActivity(), View.OnClickListener {


    private lateinit var mockSignFragment:MockExamSignFragment
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mock_sign)
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        init()
    }

    fun init(){
        findViewById<ImageView>(R.id.headIvBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.headIvShare).setOnClickListener(this)
        // After recreation the fragment manager has already restored the fragment into
        // flContainer; reusing it stops a second copy being stacked on top.
        val restoredFragment = supportFragmentManager.findFragmentById(R.id.flContainer) as? MockExamSignFragment
        mockSignFragment=restoredFragment ?: MockExamSignFragment()
        // The mock id is set on both new and restored instances, so each of them receives the
        // current intent's id.
        mockSignFragment.setMockId(intent.getStringExtra("id"))
        if (restoredFragment == null) {
            var fragmentTransaction= supportFragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.flContainer,mockSignFragment).commitAllowingStateLoss()
        }

    }

    override fun onClick(p0: View?) {
        // A null view, or any id other than the two header buttons, does nothing.
        when(p0?.id){
            R.id.headIvBack->{
               onBackPressed()
            }
            R.id.headIvShare->{
                ShareCommonView(this).showTextApi(R.string.url_get_course_list_info, null, false)
            }
        }

    }
}
