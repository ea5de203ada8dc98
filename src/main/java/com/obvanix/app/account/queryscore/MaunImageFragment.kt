/*
 * Displays one titled image, taking its drawable resource id and title from the arguments bundle
 * that newInstance builds. onCreate reads both values, and onCreateView inflates the layout and
 * binds them once, with no network call and no later updates.
 */
package com.obvanix.app.account.queryscore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.util.find

class MaunImageFragment : AppBaseFragment() {
    private var resId : Int=0
    private var strTitle: String= ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt yields 0 when RESID is missing.
            resId = it.getInt("RESID")
            strTitle = it.getString("TITLE").toString()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var view = inflater.inflate(R.layout.fragment_maun_image, container, false)
        view.find<TextView>(R.id.mTvName).text= strTitle
        // resId must be a drawable resource id, since it goes straight to setImageResource.
        view.find<ImageView>(R.id.mIvImage).setImageResource(resId)
        return view
    }
    companion object {
        @JvmStatic
        fun newInstance(param1: Int, param2: String) =
            MaunImageFragment().apply {
                arguments = Bundle().apply {
                    putInt("RESID", param1)
                    putString("TITLE", param2)
                }
            }
    }
}
