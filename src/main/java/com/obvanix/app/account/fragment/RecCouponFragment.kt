/*
 * Builds the tabbed list of coupons the user can claim. applyNetWork posts the market-list
 * request; on success arrangeSubjecsList turns the response into tabs and passes them to
 * showNetWorkSuccess, and on failure showNetWorkFail is called. The tabs are one per subject
 * holding the coupons that name that subject, plus an all-coupons tab in front. getListFragment
 * makes one ReceiveCouponFragment per tab in the same order. getIndex picks the starting tab by
 * matching the application's subjectId against the tab ids.
 */
package com.obvanix.app.account.fragment

import androidx.fragment.app.Fragment
import com.obvanix.app.account.R
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.CouponInfoBean
import com.obvanix.app.account.bean.ReceiveTabBean
import com.obvanix.app.account.bean.ReceiverListBean
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 *  description ：优惠券领取列表
 */
class RecCouponFragment : JTabFragment(){

    /**
     * Returns the position of the first tab whose id equals the current subjectId. If no tab
     * matches, it falls back to 0, which is the all-coupons tab when the list came from
     * arrangeSubjecsList.
     */
    override fun getIndex(array : List<ReceiveTabBean>): Int {
        val id = BaseApplication.getInstance().subjectId
        for(item in array){
            if(id == item.id){
                return array.indexOf(item)
            }
        }
        return 0
    }


    override fun getListFragment(array: List<ReceiveTabBean>): ArrayList<Fragment> {
        val fragmentList = ArrayList<Fragment>()
        for(bean in array){
            fragmentList.add(ReceiveCouponFragment.newInstance(bean.coupon_list))
        }
        return fragmentList
    }

    override fun applyNetWork() {
        mFragmentCall = BetterHttpService.getInstance().postGetData(R.string.url_get_market_list, null, object : NetListener<ReceiverListBean>() {
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<ReceiverListBean>>(){}.type
            }

            override fun onSuccess(data: ReceiverListBean) {
                super.onSuccess(data)
                showNetWorkSuccess(arrangeSubjecsList(data))
            }

            override fun onFail() {
                super.onFail()
                showNetWorkFail()
            }
        })
    }

    /**
     * 对返回的优惠券列表进行整理
     */
    private fun arrangeSubjecsList(data : ReceiverListBean) : ArrayList<ReceiveTabBean>{
        val couponList = data.list
        val subjectList = data.subjects

        for(subjectBean in subjectList){
            // Each subject gets a fresh list before it is filled, so coupons from an earlier fill
            // are never kept.
            subjectBean.coupon_list = ArrayList()
            val id = subjectBean.id
            for(coupon in couponList ){
                for(couponSubject  in coupon.subjects){
                    if(id == couponSubject.id){
                        subjectBean.coupon_list.add(coupon)
                        // The break stops after the first match, so a coupon that lists the same
                        // subject twice is added to that tab only once. A coupon tagged with
                        // subjects A and B still lands in both the A and B tabs.
                        break
                    }
                }
            }
        }

        val all = ReceiveTabBean()
        all.name = "全部"
        // The all-coupons tab shares the response's own coupon list rather than a filtered copy.
        all.coupon_list = data.list
        // Inserting at index 0 shifts every subject tab one place right, and it changes
        // data.subjects in place. Index 0 from getIndex therefore means this tab.
        subjectList.add(0,all)
        return subjectList
    }



    override fun getEmptyRes(): Int {
        return R.drawable.empty_coupon_icon
    }

    override fun getEmptyText(): String {
        return "暂无可以领取的优惠券哦~"
    }

    override fun getStyle() : String{
        return  "GOLD"
    }

}
