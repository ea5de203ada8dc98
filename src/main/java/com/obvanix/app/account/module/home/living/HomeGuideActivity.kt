/*
 * Runs a nine-step first-run guide that highlights views inside home_guide_scroll one at a time.
 * Steps one to five run through a FancyShowCaseQueue, and its completion listener scrolls and
 * shows step six. After that, each step's dismiss listener scrolls to the next target and shows
 * it, so the order comes from this chaining. Dismissing the last step stores "2" under ShowFancy
 * and then either finishes or opens MainActivity, based on the sSour extra.
 */
package com.obvanix.app.account.module.home.living

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.home.MainActivity
import com.obvanix.app.account.util.MySharedPreferences
import com.obvanix.app.account.view.FancyCaseView
import kotlinx.android.synthetic.main.activity_home_guide.*
import me.toptas.fancyshowcase.FancyShowCaseQueue
import me.toptas.fancyshowcase.listener.DismissListener
import me.toptas.fancyshowcase.listener.OnCompleteListener

class HomeGuideActivity : Activity() {
    /**
     * Read from the "sSour" extra; 1 leads to MainActivity after the guide, and any other value,
     * including a missing extra (0), finishes.
     */
    var sSour: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_guide)
        sSour = intent.getIntExtra("sSour", 0)
        // Each step takes a target view and a step number; steps two to four all point at
        // home_guide_two.
        val homeOne = FancyCaseView.HomeGuideView(this, home_guide_one, 1)
        val homeTwo = FancyCaseView.HomeGuideView(this, home_guide_two, 2)
        val homeThree = FancyCaseView.HomeGuideView(this, home_guide_two, 3)
        val homeFour = FancyCaseView.HomeGuideView(this, home_guide_two, 4)
        val homeFive = FancyCaseView.HomeGuideView(this, home_guide_seven, 5)
        val homeSix = FancyCaseView.HomeGuideView(this, home_guide_three, 6)
        val homeSeven = FancyCaseView.HomeGuideView(this, home_guide_four, 7)
        val homeEight = FancyCaseView.HomeGuideView(this, home_guide_five, 8)
        val homeNight = FancyCaseView.HomeGuideView(this, home_guide_six, 9)

        // Shows steps one to five in the order they were added; the listener is set before the
        // user can finish the queue.
        FancyShowCaseQueue().apply {
            add(homeOne)
            add(homeTwo)
            add(homeThree)
            add(homeFour)
            add(homeFive)
            show()
            setCompleteListener(object : OnCompleteListener {
                override fun onComplete() {
                    // Scrolls first so step six's target is on screen when it is highlighted.
                    home_guide_scroll.scrollTo(0, home_guide_two.bottom)
                    homeSix.show()
                }
            })
        }
        homeSix.setDismissListener(object : DismissListener {
            override fun onDismiss(id: String?) {
                home_guide_scroll.scrollTo(0, home_guide_three.top)
                homeSeven.show()
            }

            // A skip starts no next step, so the chain stops there and the preference is never
            // written.
            override fun onSkipped(id: String?) {}
        })
        homeSeven.setDismissListener(object : DismissListener {
            override fun onDismiss(id: String?) {
                // The 100 offset leaves room above the target, e.g. a top of 1500 scrolls to 1400.
                home_guide_scroll.scrollTo(0, home_guide_five.top - 100)
                homeEight.show()
            }

            override fun onSkipped(id: String?) {}
        })
        homeEight.setDismissListener(object : DismissListener {
            override fun onDismiss(id: String?) {
                home_guide_scroll.scrollTo(0, home_guide_six.top - 100)
                homeNight.show()
            }

            override fun onSkipped(id: String?) {}
        })
        homeNight.setDismissListener(object : DismissListener {
            override fun onDismiss(id: String?) {
                // Records that the whole guide was dismissed to the end.
                MySharedPreferences.getInstance().putString("ShowFancy", "2")
                if (sSour != 1)
                    finish()
                else
                    startActivity(Intent(this@HomeGuideActivity, MainActivity::class.java))
            }

            override fun onSkipped(id: String?) {}
        })


    }
}
