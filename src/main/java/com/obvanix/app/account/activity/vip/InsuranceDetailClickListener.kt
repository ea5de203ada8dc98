/*
 * Opens WebViewActivity for one insurance item when its view is clicked. It passes a Bundle of
 * extras holding the item's h5_url as "url", its id as "InsuranceID" and a fixed page title.
 */
package com.obvanix.app.account.activity.vip

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.obvanix.app.account.activity.common.WebViewActivity
import com.obvanix.app.account.bean.InsuranceItemBean

class InsuranceDetailClickListener(private val activity: CourseBuyActivity, private val data: InsuranceItemBean.ListBean) : View.OnClickListener {

    override fun onClick(v: View) {
        val bundle = Bundle()
        bundle.putString("url", data.h5_url)
        bundle.putString("title", "课程险详情")
        bundle.putString("InsuranceID", data.id)
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtras(bundle)
        activity.startActivity(intent)
    }
}
