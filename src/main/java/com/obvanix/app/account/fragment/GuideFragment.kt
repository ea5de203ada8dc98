/*
 * Inflates whatever layout id newInstance put in its arguments, and keeps no other state.
 */
package com.obvanix.app.account.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

/**
 * One page of the first-run guide (GuidePageActivity): shows the layout it is given.
 */
class GuideFragment : Fragment() {

    /**
     * requireArguments throws if the fragment was built with the bare constructor instead of
     * newInstance.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(requireArguments().getInt(ARG_LAYOUT), container, false)

    companion object {
        private const val ARG_LAYOUT = "layout"

        @JvmStatic
        fun newInstance(layoutId: Int): GuideFragment {
            val fragment = GuideFragment()
            val args = Bundle()
            // Kept in the arguments rather than a field, so a fragment recreated by the system
            // still knows its layout.
            args.putInt(ARG_LAYOUT, layoutId)
            fragment.arguments = args
            return fragment
        }
    }
}
