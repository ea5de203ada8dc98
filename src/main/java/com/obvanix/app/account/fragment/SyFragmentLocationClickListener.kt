/*
 * Forwards any tap to the fragment's jumpToProvinceList, ignoring the tapped view.
 */
package com.obvanix.app.account.fragment

import android.view.View

class SyFragmentLocationClickListener(private val fragment: SyFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.jumpToProvinceList()
    }
}
