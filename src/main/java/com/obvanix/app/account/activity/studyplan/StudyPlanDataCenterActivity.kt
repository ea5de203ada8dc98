/*
 * Hosts a tabbed statistics screen whose pages depend on whether the user has a study plan.
 * onCreate styles the status bar and requests the plan summary for the app's current subject. Only
 * when that request succeeds does init wire the header buttons, the tab strip and the ViewPager,
 * so these controls do nothing until then. hasPlan is fixed by that response and decides the page
 * order. The share button, the page-change listener and onBackPressed all read it to map pager
 * indexes to pages.
 */
package com.obvanix.app.account.activity.studyplan

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.common.WebViewActivity
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BetterActivity
import com.obvanix.app.account.bean.ktlin.StudyPlanSummary
import com.obvanix.app.account.dialog.DialogCenter
import com.obvanix.app.account.fragment.StudyFragment
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.listener.OnDialogListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.MySharedPreferences
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.view.SelectItemsView
import com.obvanix.app.account.vip.fragment.MyVipFragment
import com.gyf.immersionbar.ImmersionBar

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

class StudyPlanDataCenterActivity : BetterActivity() {
    /**
     * Set once from the summary response. With a plan the platform data page sits at index 1,
     * without one at index 0, and every index check below depends on this.
     */
    private var hasPlan = false
    /**
     * Pages in pager order. It is assigned in init before the adapter is attached, because the
     * adapter reads it on every call.
     */
    private lateinit var listFragments: Array<AppBaseFragment>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).also {
            it.statusBarDarkFont(true)
        }.init()
        setContentView(R.layout.activity_study_plan_data_center)
        applyStudyPlan()
    }

    /**
     * Requests the plan summary for the subject held by the application. The TypeToken lets the
     * parser unwrap the NetGsonBean envelope into a StudyPlanSummary, and the request requires a
     * logged-in user.
     */
    private fun applyStudyPlan() {
        BetterHttpService.getInstance()
                .postGetData<StudyPlanSummary>(R.string.url_studyplan_summary, hashMapOf("subject_id" to BaseApplication.getInstance().subjectId), object : NetListener<StudyPlanSummary>() {
                    override fun needType(): Type {
                        return object : TypeToken<NetGsonBean<StudyPlanSummary>>() {}.type
                    }

                    override fun onSuccess(data: StudyPlanSummary, cur_time: Long) {
                        super.onSuccess(data, cur_time)
                        // A plan counts as present for plan_status 1, -3 or -4. Any other value,
                        // such as 0, leads to the two-page layout.
                        hasPlan = data.plan_status == 1 || data.plan_status == -3 || data.plan_status == -4
                        init(data.plan_status == 1 || data.plan_status == -3 || data.plan_status == -4)
                    }

                    override fun needLogin(): Boolean {
                        return true
                    }

                })
    }

    /**
     * Wires the header, builds the page list and tab strip, and attaches the adapter, using the
     * plan flag the response produced.
     */
    private fun init(hasPlan: Boolean) {
        // These visibility settings are the header state for page 0, because onPageSelected is not
        // called for the page shown first. In both layouts they match what that listener sets for
        // position 0.
        findViewById<ImageView>(R.id.tv_head_share).visibility = View.VISIBLE
        if (hasPlan) {
            findViewById<ImageView>(R.id.tv_head_question).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.tv_head_question).visibility = View.GONE
        }
        // Back goes through onBackPressed, so the survey prompt logic also applies to this button.
        findViewById<ImageView>(R.id.tv_head_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })

        // Opens the help article in WebViewActivity, passing url and title in a bundle.
        findViewById<ImageView>(R.id.tv_head_question).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@StudyPlanDataCenterActivity, WebViewActivity::class.java)
                val bundle = Bundle()
                bundle.putString("url", "http://m.example/support/detail/?id=91")
                bundle.putString("title", "关于PMAR智慧学习规划")
                intent.putExtras(bundle)
                startActivity(intent)
            }


        })
        // All three fragments are created in both layouts, but the plan data fragment only enters
        // the pager when a plan exists.
        val fragment1 = StudyPlanDataFragment.newInstance("", "")
        val fragment2= StudyFragment()
        var fragment3= MyVipFragment.newInstance(1, "")

        // Routes share to the fragment on the current page. With a plan, index 0 is the plan data
        // fragment and index 1 the platform data fragment; without a plan, index 0 is the platform
        // data fragment. The class data page has no share action, and the page listener hides its
        // share icon.
        findViewById<ImageView>(R.id.tv_head_share).setOnClickListener {
            if (hasPlan) {
                if (findViewById<ViewPager>(R.id.viewPager).currentItem == 0) {
                    fragment1?.share()
                } else if (findViewById<ViewPager>(R.id.viewPager).currentItem == 1) {
                    UmengStatistic.onEventMap("wholedata_share_btn")
                    fragment2?.share()
                }
            } else {
                if (findViewById<ViewPager>(R.id.viewPager).currentItem == 0) {
                    UmengStatistic.onEventMap("wholedata_share_btn")
                    fragment2?.share()
                }
            }
        }

        if (hasPlan) {
            listFragments = arrayOf(fragment1, fragment2, fragment3)
            // Tab labels read plan data, platform data and class data. Tapping a tab moves the
            // pager to the same index.
            findViewById<SelectItemsView>(R.id.selectItems).setItems(arrayOf("规划数据", "平台数据", "班级数据"), object : ItemListener() {
                override fun onSelectItems(index: Int) {
                    super.onSelectItems(index)
                    findViewById<ViewPager>(R.id.viewPager).currentItem = index
                }

            }, findViewById<ViewPager>(R.id.viewPager))
        } else {
            listFragments = arrayOf(fragment2, fragment3)
            findViewById<SelectItemsView>(R.id.selectItems).setItems(arrayOf("平台数据", "班级数据"), object : ItemListener() {
                override fun onSelectItems(index: Int) {
                    super.onSelectItems(index)
                    findViewById<ViewPager>(R.id.viewPager).currentItem = index
                }

            }, findViewById<ViewPager>(R.id.viewPager))
        }
        // Keeps the tab highlight and the two header icons in step with the visible page. With a
        // plan, page 0 shows both icons, page 1 only share and page 2 neither. Without a plan,
        // page 0 shows only share and page 1 neither.
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                findViewById<SelectItemsView>(R.id.selectItems).changeSelected(position)
                if(hasPlan){
                    if (position == 0) {
                        findViewById<ImageView>(R.id.tv_head_question).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.tv_head_share).visibility = View.VISIBLE
                    } else if (position == 1) {
                        findViewById<ImageView>(R.id.tv_head_question).visibility = View.GONE
                        findViewById<ImageView>(R.id.tv_head_share).visibility = View.VISIBLE
                    }else{
                        findViewById<ImageView>(R.id.tv_head_question).visibility = View.GONE
                        findViewById<ImageView>(R.id.tv_head_share).visibility = View.GONE
                    }
                }else{
                    if (position == 0) {
                        findViewById<ImageView>(R.id.tv_head_question).visibility = View.GONE
                        findViewById<ImageView>(R.id.tv_head_share).visibility = View.VISIBLE
                    }else{
                        findViewById<ImageView>(R.id.tv_head_question).visibility = View.GONE
                        findViewById<ImageView>(R.id.tv_head_share).visibility = View.GONE
                    }
                }
            }

        })
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed
        // state; the others are held at started.
        findViewById<ViewPager>(R.id.viewPager).adapter = object : FragmentPagerAdapter(
                supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            override fun getItem(position: Int): Fragment {
                return listFragments!![position]
            }

            override fun getCount(): Int {
                return listFragments!!.size
            }

        }

    }

    /**
     * Leaving from any page other than the platform data page finishes at once. From that page the
     * one-time survey prompt may be shown first.
     */
    override fun onBackPressed() {
        if (hasPlan) {
            if (findViewById<ViewPager>(R.id.viewPager).currentItem != 1) {
                finish()
                return
            }
        } else {
            if (findViewById<ViewPager>(R.id.viewPager).currentItem != 0) {
                finish()
                return
            }
        }
        // The survey prompt is shown only once, when leaving from the platform data page
        if (MySharedPreferences.getInstance().getBoolean("StudyPlanDataCenter", true)) {
            // The flag is cleared before the dialog appears, so the prompt is not offered again
            // even if the user leaves it without choosing.
            MySharedPreferences.getInstance().putBoolean("StudyPlanDataCenter", false)
            DialogCenter(this, 2, "您想看哪些数据？现在参与问卷调查，即有机会获得高额钻石奖励～", arrayOf("残忍拒绝", "填写问卷"), true, object : OnDialogListener() {
                // Declining closes the screen.
                override fun onLeftButton() {
                    super.onLeftButton()
                    finish()
                }

                // Accepting opens the survey in WebViewActivity and does not finish this screen,
                // so it stays underneath.
                override fun onRightButton() {
                    super.onRightButton()
                    val intent = Intent(this@StudyPlanDataCenterActivity, WebViewActivity::class.java)
                    intent.putExtra("url", "https://wj.qq.com/s2/6166855/6de3")
                    startActivity(intent)
                }

            })
        } else {
            finish()
        }
    }

}
