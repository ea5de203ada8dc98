/*
 * Handles a tap on the subject name. With no child menu, or with only one entry, it calls
 * goMainHome. Otherwise it shows a SelfStudyMenuPop under tv_subjectname that lists
 * mSubjectChildMenu. The popup is created once and kept on the fragment in mSubjectMenuPop.
 */
package com.obvanix.app.account.fragment

import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.obvanix.app.account.R
import com.obvanix.app.account.module.selfstudy.SelfStudyMenuPop
import com.obvanix.app.account.util.UmengStatistic

class SyFragmentSubjectClickListener(private val fragment: SyFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (fragment.mSubjectChildMenu == null || fragment.mSubjectChildMenu!!.size <= 1) {
            fragment.goMainHome()
        } else {
            UmengStatistic.onEventMap("home_subject_btn")

            if (fragment.mSubjectMenuPop == null)
                fragment.mSubjectMenuPop = SelfStudyMenuPop(fragment.mActivity)
            // The arrow icon points up while the popup is open and back down on dismiss. This
            // dismiss listener is set again on every tap.
            fragment.mSubjectMenuPop!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    fragment.requireView().findViewById<TextView>(R.id.tv_subjectname).setCompoundDrawablesWithIntrinsicBounds(null, null, fragment.resources.getDrawable(R.drawable.arrow_down_solid), null)
                }
            })
            fragment.requireView().findViewById<TextView>(R.id.tv_subjectname).setCompoundDrawablesWithIntrinsicBounds(null, null, fragment.resources.getDrawable(R.drawable.arrow_up_solid), null)
            fragment.mSubjectMenuPop!!.showPopWindow(fragment.requireView().findViewById<TextView>(R.id.tv_subjectname), fragment.mSubjectChildMenu)
        }
    }
}
