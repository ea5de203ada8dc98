/*
 * Shows a subject's homework screen with two server-fed lists: a short list of recommended
 * homework and a list of VIP course homework. The subject id comes from the launching intent.
 * onResume fires both requests, and pull-to-refresh shows the loading view and fires them again.
 * The two responses may arrive in either order, so each callback ends the refresh animation itself
 * and, on most paths, hides the shared loading view. The nested adapters bind the rows and open
 * the question, lesson, chapter or VIP detail screens from row clicks; HomeWorkMoreActivity reuses
 * the recommend adapter.
 */
package com.obvanix.app.account.module.homework

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.QuestionActivity
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.ktlin.HomeWorkRecommendBean
import com.obvanix.app.account.bean.ktlin.HomeWorkVIPBean
import com.obvanix.app.account.module.adapter.CommonAdapter
import com.obvanix.app.account.module.adapter.ViewHolder
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.TurnUtil
import com.obvanix.app.account.util.UmengStatistic
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_home_work.*
import java.lang.reflect.Type

class HomeWorkActivity : AppBaseActivity() {

    /**
     * Default subject id, replaced in initData by the "HomeworkSubjectID" extra before any request
     * is sent, since requests start only in onResume.
     */
    private var mSubjectID: String = "70"
    /**
     * Lets the anonymous listener objects below pass the activity as a Context, because inside
     * them this means the listener.
     */
    private val mContext = this
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_work)
        // Shown until a request returns. Every callback hides it, and the VIP callback may
        // replace it with the empty page.
        home_work_loading.showLoading("正在获取数据")
        // initData must run first so mSubjectID holds the intent's value when onResume builds the
        // request parameters.
        initData()
        initListener()
    }

    private fun initData() {
        setTitle("我的作业")
        mSubjectID = getIntent().getStringExtra("HomeworkSubjectID")
    }

    /**
     * Both lists reload every time the screen comes back to the foreground, for example after
     * returning from a question or detail screen, not only on first open.
     */
    override fun onResume() {
        super.onResume()
        initRecommendData()
        initVIPData()
    }


    /**
     *  初始化推荐作业需要的数据
     */
    private fun initRecommendData() {
        // Asks for four items although at most three are shown; the fourth only signals that more
        // exist.
        BetterHttpService.getInstance().postGetData(R.string.url_homework_recommend_list, hashMapOf(Pair("subject_id", mSubjectID), Pair("limit", "4")),
            object : NetListener<ArrayList<HomeWorkRecommendBean>>() {
                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<ArrayList<HomeWorkRecommendBean>>>() {

                    }.type
                }

                override fun onSuccess(data: ArrayList<HomeWorkRecommendBean>) {
                    if (data.isNotEmpty()) {
                        home_work_recommend_title.visibility = View.VISIBLE
                        home_work_recommend_listview.visibility = View.VISIBLE
                        home_work_recommend_vio_view.visibility = View.VISIBLE
                        // Example: 4 items returned means the fourth is removed, 3 rows are bound
                        // and the more button appears; 2 items means both are shown and the button
                        // is hidden.
                        if (data.size > 3) {
                            data.removeAt(3)
                            home_work_recommend_more.visibility = View.VISIBLE
                        } else {
                            home_work_recommend_more.visibility = View.GONE
                        }
                        home_work_loading.visibility = View.GONE
                        home_work_refresh.finishRefresh()
                        home_work_recommend_listview.adapter = MyRecommendAdapter(mContext, data)
                    } else {
                        // With no recommendations the whole section is hidden: title, list, more
                        // button and the extra view.
                        home_work_recommend_title.visibility = View.GONE
                        home_work_recommend_listview.visibility = View.GONE
                        home_work_recommend_more.visibility = View.GONE
                        home_work_recommend_vio_view.visibility = View.GONE
                        home_work_refresh.finishRefresh()
                    }
                }
                // A server error hides the loading view and shows its message as a toast only when
                // the message is non-empty; the section keeps whatever it showed before.
                override fun onError(code: Int, errorMsg: String?) {
                    home_work_loading.visibility = View.GONE
                    home_work_refresh.finishRefresh()
                    if (!TextUtils.isEmpty(errorMsg)) {
                        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }
                // A network failure ends the indicators without any message.
                override fun onFail() {
                    home_work_loading.visibility = View.GONE
                    home_work_refresh.finishRefresh()
                }
            }
        )
    }

    /**
     *  初始化VIP作业数据
     */
    private fun initVIPData() {
        // Same subject id as the recommend request but no limit parameter.
        BetterHttpService.getInstance().postGetData(R.string.url_homework_vip_list, hashMapOf(Pair("subject_id", mSubjectID)),
            object : NetListener<List<HomeWorkVIPBean>>() {
                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<List<HomeWorkVIPBean>>>() {

                    }.type
                }

                override fun onSuccess(data: List<HomeWorkVIPBean>) {
                    home_work_loading.visibility = View.GONE
                    home_work_refresh.finishRefresh()
                    // An empty result turns the loading view into an empty-page message; an
                    // adapter set by an earlier load is left in place.
                    if (data.isEmpty()) {
                        home_work_loading.showEmptyPage("您还没有作业", R.drawable.meiti_nodata_ok_history_img)

                    } else {
                        home_work_vip_listview.adapter = MyVIPAdapter(mContext, data)
                    }
                }
                override fun onError(code: Int, errorMsg: String?) {
                    home_work_loading.visibility = View.GONE
                    home_work_refresh.finishRefresh()
                    if (!TextUtils.isEmpty(errorMsg)) {
                        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }
                override fun onFail() {
                    home_work_loading.visibility = View.GONE
                    home_work_refresh.finishRefresh()
                }
            }
        )
    }


    private fun initListener() {
        // Opens the full recommended list for the same subject, under the extra key that
        // HomeWorkMoreActivity reads.
        home_work_recommend_more.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@HomeWorkActivity, HomeWorkMoreActivity::class.java)
                intent.putExtra("HomeWorkMoreSubjectID", mSubjectID)
                startActivity(intent)
            }
        })

        home_work_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                // Unlike onResume, a pull-to-refresh shows the loading view again before reissuing
                // both requests.
                home_work_loading.showLoading("正在获取数据")
                initRecommendData()
                initVIPData()
            }
        })
        // Only refresh is enabled here; this screen has no paging.
        home_work_refresh.setEnableLoadmore(false)
    }


    /**
     * Declared without inner, so it holds no reference to HomeWorkActivity and
     * HomeWorkMoreActivity can build it with its own list.
     */
    class MyRecommendAdapter(mContext: Context, mList: List<HomeWorkRecommendBean>) :
            CommonAdapter<HomeWorkRecommendBean>(mContext, mList, R.layout.home_work_recommend_item) {
        /**
         * Binds the title and teacher text and wires two buttons per row; each listener captures
         * this row's data item.
         */
        override fun convert(holder: ViewHolder, data: HomeWorkRecommendBean, position: Int) {
            holder.setText(R.id.home_work_recommend_item_title, data.source_title)
                    .setText(R.id.home_work_recommend_item_teacher, BaseUtil.addTecName(data.teacher_name))
                    .setOnClick(R.id.home_work_recommend_item_do_work, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            UmengStatistic.onEventMap("myhomework_go_btn")
                            trunQuestion(data)
                        }
                    })
                    .setOnClick(R.id.home_work_recommend_item_do_listen, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            trunRetryOrChapter(data)
                        }
                    })
        }

        /**
         * Picks the question screen's paperId and type. A non-empty submit_id opens it with type
         * 1. Otherwise source_id is sent, with type 23 when source_type is 1 and 24 for any other
         * value.
         */
        private fun trunQuestion(data: HomeWorkRecommendBean) {
            val intent = Intent(mContext, QuestionActivity::class.java)
            if (!TextUtils.isEmpty(data.submit_id)) {
                intent.putExtra("paperId", data.submit_id)
                intent.putExtra("type", 1)
            } else {
                intent.putExtra("paperId", data.source_id)
                if (data.source_type == 1) {
                    intent.putExtra("type", 23)
                } else {
                    intent.putExtra("type", 24)
                }
            }
            mContext.startActivity(intent)
        }

        /**
         * source_type 1 goes through TurnUtil.initRoomInfo with the source id. Any other value
         * opens ChapterPlayActivity for that id as a chapter. Both paths carry the same origin tag
         * string; here it is stored in BaseApplication.fromOrgin before the launch.
         */
        private fun trunRetryOrChapter(data: HomeWorkRecommendBean) {
            if (data.source_type == 1) {
                TurnUtil.initRoomInfo(mContext, data.source_id, false, "22#&&#我的作业-推荐作业-去听课")
            } else {
                BaseApplication.fromOrgin = "22#&&#我的作业-推荐作业-去听课"
                val intent = Intent(mContext, ChapterPlayActivity::class.java)
                val bundle = Bundle()
                bundle.putString("coursename", "")
                bundle.putBoolean("isRecording", true) //是否是录播，这里一定是true
                bundle.putString("chapter_id", data.source_id)
                bundle.putString("teacher_name", data.teacher_name)
                bundle.putString("teacher_id", data.teacher_id)
                intent.putExtras(bundle)
                intent.putExtra("BecomeHomeWork", true)
                mContext.startActivity(intent)
            }
        }
    }

    /**
     * Each row shows the course title with its unfinished and finished counts. A tap opens
     * HomeWorkVipDetailActivity with the title and course id.
     */
    class MyVIPAdapter(mContext: Context, mList: List<HomeWorkVIPBean>) :
            CommonAdapter<HomeWorkVIPBean>(mContext, mList, R.layout.home_work_vip_item) {
        override fun convert(holder: ViewHolder, data: HomeWorkVIPBean, position: Int) {
            holder.setText(R.id.home_work_vip_item_title, data.title)
                    .setText(R.id.home_work_vip_item_work_num, "未完成作业：" + data.unfished_count + "份    已完成作业：" + data.finished_count + "份")
                    .setOnClick(R.id.home_work_vip_item_layout, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            UmengStatistic.onEventMap("myhomework_vipclass_btn")
                            val intent = Intent(mContext, HomeWorkVipDetailActivity::class.java)
                            intent.putExtra("HomeWordVipDetail_Title", data.title)
                            intent.putExtra("HomeWordVipDetail_CourseID", data.id)
                            // The expired flag is added only when is_valid is 0; for any other
                            // value the extra is absent.
                            if (data.is_valid == 0) {
                                intent.putExtra("HomeWordVipOutTime", true)
                            }
                            mContext.startActivity(intent)
                        }
                    })

        }

    }

}
