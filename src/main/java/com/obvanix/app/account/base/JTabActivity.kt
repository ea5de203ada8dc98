/*
 * Shows one screen picked by the integer extra "typeInt": onCreate sets the layout, reads the
 * extra with 0 as the default, then initTypeInt sets the title and back icon and loads the
 * fragment for that type.
 */
package com.obvanix.app.account.base

import android.os.Bundle
import com.obvanix.app.account.R
import com.obvanix.app.account.fragment.RecCouponFragment

class JTabActivity : AppBaseActivity() {
    private var typeInt = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jtab)

        typeInt=intent.getIntExtra("typeInt",0)
        initTypeInt()
    }

    private fun initTypeInt(){
        // Only RECEIVE_COUPON_CENTER is handled, so any other value, including the default 0,
        // leaves the layout unchanged.
        when(typeInt){
            RECEIVE_COUPON_CENTER ->{
                title="VIP领劵中心"
                mIvBack.setImageResource(R.drawable.service_head_back_green)
                // commitAllowingStateLoss lets the commit run after state is saved, so the change
                // can be lost on restore.
                supportFragmentManager.beginTransaction().replace(R.id.fragment_content,RecCouponFragment()).commitAllowingStateLoss()
            }
        }
    }

    companion object {
        const val RECEIVE_COUPON_CENTER=1//vip领券中心
    }
}
