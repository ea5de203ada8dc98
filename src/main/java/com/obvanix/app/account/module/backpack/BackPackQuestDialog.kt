/*
 * Shows a dialog that cannot be cancelled by the user, with a question link whose text and target
 * page depend on a question type. getInstance stores the type in the arguments, and onCreate reads
 * it back. onViewCreated sets the text and click handlers, and onStart sizes the window. Tapping
 * the question opens WebViewActivity with a help URL from BaseApplication, or a default when that
 * URL is empty, then closes. The submit button only closes the dialog.
 */
package com.obvanix.app.account.module.backpack

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.BetterDialogFragment
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.common.WebViewActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.util.BaseUtil

class BackPackQuestDialog : BetterDialogFragment() {
    /**
     * Stays 1 without an arguments bundle; if the bundle lacks the key, getInt gives 0, which
     * matches no branch below.
     */
    private var sQuestionType:Int=1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.upgrade_dialog)
        // Back presses and outside taps do nothing, so only the two click handlers below close the
        // dialog.
        setCancelable(false)
        arguments?.apply {
            sQuestionType=getInt("question_type")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any other type keeps the layout's own text for the question view.
        when(sQuestionType){
            1-> requireView().findViewById<TextView>(R.id.dialog_backpack_question).run{text = "查看教材未发货原因"}
            2-> requireView().findViewById<TextView>(R.id.dialog_backpack_question).run{text = "查看发票未发货原因"}
        }
        requireView().findViewById<TextView>(R.id.dialog_backpack_submit).run{setOnClickListener {  dismiss() } }
        requireView().findViewById<TextView>(R.id.dialog_backpack_question).run{setOnClickListener {
            // Fall back to the default help page when no url was configured
            val webUrl: String? = when(sQuestionType){
                // An empty configured URL counts as unset, e.g. type 2 with an empty
                // qa_unpost_ticket_url opens the default page.
                1->if(BaseApplication.qa_unpost_books_url.length ==0) "www.help.example" else BaseApplication.qa_unpost_books_url
                2->if(BaseApplication.qa_unpost_ticket_url.length ==0) "www.help.example" else BaseApplication.qa_unpost_ticket_url
                else ->"www.help.example"
            }
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", webUrl)
            // Throws if the fragment is detached, before any activity is started.
            context ?: throw NullPointerException()
            context!!.startActivity(intent)
            dismiss()
        } }
    }


    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val dm = DisplayMetrics()
            activity?.let {
                it.windowManager?.apply {
                    defaultDisplay?.getMetrics(dm)
                }
            }
            val dialog = dialog ?: throw NullPointerException()
            val window = dialog.window
            // Width is three quarters of the screen, e.g. 1080 px gives 810; height wraps content.
            window?.setLayout(BaseUtil.getScreenWidth(mActivity) * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_backpack, container, true)
    }



    companion object {

        /**
         * Passing the type through arguments lets onCreate restore it when the fragment is
         * recreated.
         */
        fun getInstance(type:Int) : BackPackQuestDialog {
            val dialog = BackPackQuestDialog()
            dialog.arguments=Bundle().apply {
                 putInt("question_type",type)
            }
            return dialog
        }
    }

}
