/*
 * Shows the older exam scores that ExamScoreActivity filtered out and sent in the "list" extra. It
 * makes no request of its own; it only fills a ScoreAdapter with that list once, at creation.
 */
package com.obvanix.app.account.queryscore

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.bean.ktlin.ScoreBean

class HistroyScoreActivity : AppBaseActivity() {
    private var scoreAdapter: ScoreAdapter?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exam_histroyscore)
        initData()
    }

    private fun initData() {
        setTitle("历年考试成绩")
        // Unchecked cast: the extra must be present and must hold ScoreBean entries, as
        // getHistoryList produces.
        val list = intent.getSerializableExtra("list") as List<ScoreBean>
        findViewById<RecyclerView>(R.id.recylerview).layoutManager = LinearLayoutManager(this)
        scoreAdapter = ScoreAdapter(this)
        findViewById<RecyclerView>(R.id.recylerview).adapter = scoreAdapter
        scoreAdapter?.notifyDataSetChanged(list)
    }
}
