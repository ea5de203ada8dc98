/*
 * Shows a picker screen whose mode is a number stored by initSubject before the view is built:
 * subjects (1), courses (2), exam provinces (3) or schools (4). Each list comes from the shared
 * InputInsuranceData holder, and the choice is written back there. Modes 1, 3 and 4 store the
 * tapped entry and finish the host activity. Mode 2 lets the user pick several courses through
 * mClassAdapter, which keeps a shared count. A confirm button checks that count against the
 * min/max limits and then stores the joined ids and names. The back image clears the current
 * mode's stored value before finishing.
 */
package com.obvanix.app.account.module.meiadd.insurance

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.bean.InputInsuranceAreaBean
import com.obvanix.app.account.bean.testcenter.InsuranceSignExtConfig
import com.obvanix.app.account.module.adapter.CommonAdapter
import com.obvanix.app.account.module.adapter.ViewHolder
import com.obvanix.app.account.util.ToastBetter

class InsuranceSelectListFragment : AppBaseFragment() {
    /**
     * Picker mode: 1 subject, 2 course, 3 province, 4 school. Default is 1 and it is read only in
     * onActivityCreated.
     */
    private var mState = 1

    /**
     * requireView works here because onCreateView has already inflated the layout. A mode outside
     * 1..4 sets up no list but still wires the back button.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        when (mState) {
            1 -> {
                requireView().findViewById<TextView>(R.id.insurance_select_list_title).text = "选择专业"
                // activity!! throws if the fragment is not attached.
                requireView().findViewById<ListView>(R.id.insurance_select_list_listview).adapter = mSubjectAdapter(activity!!)
                requireView().findViewById<ListView>(R.id.insurance_select_list_listview).onItemClickListener = object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // position indexes mSubjectList directly, which is the same list the
                        // adapter was built from, so the row and the entry match.
                        InputInsuranceData.mSubjectID = InputInsuranceData.mSubjectList[position].id.toString()
                        InputInsuranceData.mSubjectName = InputInsuranceData.mSubjectList[position].name
                        activity?.finish()
                    }
                }
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.insurance_select_list_title).text = "选择科目"
                requireView().findViewById<ListView>(R.id.insurance_select_list_listview).adapter = mClassAdapter(activity!!)
                // The confirm button is shown only in course mode. The other modes finish when a
                // row is tapped.
                requireView().findViewById<TextView>(R.id.insurance_select_list_sure).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.insurance_select_list_sure).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Uses mClassSelectNum as kept by mClassAdapter's click handler instead of
                        // recounting the isSelect flags.
                        if (InputInsuranceData.mClassSelectNum < InputInsuranceData.mClassMinNum) {
                            ToastBetter.show("最少选择${InputInsuranceData.mClassMinNum}门课程", Toast.LENGTH_SHORT)
                        } else if (InputInsuranceData.mClassSelectNum > InputInsuranceData.mClassMaxNum) {
                            ToastBetter.show("最多选择${InputInsuranceData.mClassMaxNum}门课程", Toast.LENGTH_SHORT)
                        } else {
                            // Builds comma-separated strings from every selected bean, in list
                            // order. For example, ids 3 and 7 give "3,7," and the substring below
                            // trims this to "3,7".
                            var id = ""
                            var name = ""
                            for (bean in InputInsuranceData.mClassList) {
                                if (bean.isSelect) {
                                    id += "${bean.subject_id},"
                                    name += "${bean.subject_name},"
                                }
                            }
                            InputInsuranceData.mClassID = id.substring(0, id.length - 1)
                            InputInsuranceData.mClassName = name.substring(0, name.length - 1)
                            activity?.finish()
                        }
                    }
                })
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.insurance_select_list_title).text = "选择考试地区"
                requireView().findViewById<ListView>(R.id.insurance_select_list_listview).adapter = mCityAdapter(activity!!)
                requireView().findViewById<ListView>(R.id.insurance_select_list_listview).onItemClickListener = object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        InputInsuranceData.mCityID = InputInsuranceData.mCityList[position].province_id
                        InputInsuranceData.mCityName = InputInsuranceData.mCityList[position].province_name
                        // Replaces the school list with the chosen province's colleges, so mode 4
                        // lists schools of the most recently picked province.
                        InputInsuranceData.mSchoolList = InputInsuranceData.mCityList[position].college
                        activity?.finish()
                    }
                }
            }
            4 -> {
                requireView().findViewById<TextView>(R.id.insurance_select_list_title).text = "选择考试院校"
                requireView().findViewById<ListView>(R.id.insurance_select_list_listview).adapter = mSchoolAdapter(activity!!)
                requireView().findViewById<ListView>(R.id.insurance_select_list_listview).onItemClickListener = object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // Only the school name is stored; this mode has no id.
                        InputInsuranceData.mSchoolName = InputInsuranceData.mSchoolList[position]
                        activity?.finish()
                    }
                }
            }
        }

        // Back clears the value for the current mode so an abandoned pick leaves nothing behind,
        // then finishes.
        requireView().findViewById<ImageView>(R.id.insurance_select_list_break).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (mState) {
                    1 -> {
                        InputInsuranceData.mSubjectID = ""
                        InputInsuranceData.mSubjectName = ""
                    }
                    // Only the joined id and name are cleared. The beans' isSelect flags and
                    // mClassSelectNum stay as they are.
                    2 -> {
                        InputInsuranceData.mClassID = ""
                        InputInsuranceData.mClassName = ""
                    }
                    3 -> {
                        InputInsuranceData.mCityID = ""
                        InputInsuranceData.mCityName = ""
                    }
                    4 -> {
                        InputInsuranceData.mSchoolName = ""
                    }
                }
                activity?.finish()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_insurance_select_list, container, false)
    }

    /**
     * Must be called before onActivityCreated, because mState is read only there.
     */
    fun initSubject(state: Int) {
        mState = state
    }

    class mSubjectAdapter(mContext: Context) : CommonAdapter<InsuranceSignExtConfig.ZikaoProfessionalBean>(mContext, InputInsuranceData.mSubjectList, R.layout.fragment_insurance_select_list_item) {
        override fun convert(holder: ViewHolder,  data: InsuranceSignExtConfig.ZikaoProfessionalBean,position: Int) {
            holder.setText(R.id.insurance_select_list_item_txt, data.name).setHideView(R.id.insurance_select_list_item_select, false)
        }
    }

    class mCityAdapter(mContext: Context) : CommonAdapter<InputInsuranceAreaBean.ProvinceListBean>(mContext, InputInsuranceData.mCityList, R.layout.fragment_insurance_select_list_item) {
        override fun convert(holder: ViewHolder, data: InputInsuranceAreaBean.ProvinceListBean, position: Int) {
            holder.setText(R.id.insurance_select_list_item_txt, data.province_name).setHideView(R.id.insurance_select_list_item_select, false)
        }
    }

    class mSchoolAdapter(mContext: Context) : CommonAdapter<String>(mContext, InputInsuranceData.mSchoolList, R.layout.fragment_insurance_select_list_item) {
        override fun convert(holder: ViewHolder, data: String, position: Int) {
            holder.setText(R.id.insurance_select_list_item_txt, data).setHideView(R.id.insurance_select_list_item_select, false)
        }
    }

    /**
     * Multi-select list over mClassList. Each tap toggles bean.isSelect and moves
     * InputInsuranceData.mClassSelectNum up or down by one.
     */
    class mClassAdapter(mContext: Context) : CommonAdapter<InsuranceSignExtConfig.CourseSubjectsBean>(mContext, InputInsuranceData.mClassList, R.layout.fragment_insurance_select_list_item) {
        /**
         * Set once the count first reaches the minimum and never reset within this adapter
         * instance. From then on, taps that would take the count below the minimum are refused.
         */
        private var lockingMinSelect = false

        override fun convert(holder: ViewHolder, data: InsuranceSignExtConfig.CourseSubjectsBean, position: Int) {
            // Redraws the row icon from the bean's isSelect flag. Called at bind time and after
            // each accepted toggle.
            fun changeSelect() {
                if (data.isSelect) {
                    holder.setImage(R.id.insurance_select_list_item_select, R.drawable.coupon_ok_icon)
                } else {
                    holder.setImage(R.id.insurance_select_list_item_select, R.drawable.radio_normal)
                }
            }

            // The listener is attached to the text view, not the row, and is replaced on every
            // bind with one that holds the current bean.
            holder.setText(R.id.insurance_select_list_item_txt, data.subject_name).setOnClick(R.id.insurance_select_list_item_txt, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Snapshot of the count and limits at tap time. The comparisons below use
                    // these values, not the updated count.
                    var selectNum = InputInsuranceData.mClassSelectNum
                    var minNum = InputInsuranceData.mClassMinNum
                    var maxNum = InputInsuranceData.mClassMaxNum

                    // Toggle the course only while the selection count stays within the min/max limits
                    if (selectNum < 0 || minNum <= selectNum) {
                        // Count exactly at the minimum. Once locked, deselecting a selected course
                        // is refused; selecting adds one. For example, with min 2 and count 2,
                        // tapping a selected course shows the minimum toast.
                        if(selectNum == minNum){
                            if(lockingMinSelect&&data.isSelect){
                                ToastBetter.show("最少选择${minNum}门课程",Toast.LENGTH_SHORT)
                                return
                            }
                            data.isSelect = !data.isSelect
                            changeSelect()
                        } else if (selectNum >= minNum + 1 && maxNum > selectNum) {
                            data.isSelect = !data.isSelect
                            changeSelect()
                        } else if (selectNum == maxNum) {
                            if (data.isSelect) {
                                data.isSelect = !data.isSelect
                                changeSelect()
                            } else {
                                ToastBetter.show("最多选择${maxNum}门课程", Toast.LENGTH_SHORT)
                                return
                            }
                        } else {
                            ToastBetter.show("最多选择${maxNum}门课程", Toast.LENGTH_SHORT)
                            return
                        }
                    } else {
                        // Count below the minimum. Before the lock is set, toggling is free so the
                        // user can build up a selection. After it is set, every tap here shows the
                        // minimum toast and changes nothing.
                        if(lockingMinSelect){
                            ToastBetter.show("最少选择${minNum}门课程",Toast.LENGTH_SHORT)
                            return
                        }else{
                            data.isSelect = !data.isSelect
                            changeSelect()
                        }
                    }
                    // Early returns skip this line, so the count changes only when a flag actually
                    // flipped, and by one in the flag's new direction.
                    InputInsuranceData.mClassSelectNum = if (data.isSelect) InputInsuranceData.mClassSelectNum + 1 else InputInsuranceData.mClassSelectNum - 1
                    // Compares the new count with the minimum snapshot. The lock engages the first
                    // time a toggle lands exactly on the minimum.
                    if(InputInsuranceData.mClassSelectNum==minNum){
                        lockingMinSelect = true
                    }
                }
            })

            // Sets the icon for the bound bean so a reused row does not keep the previous bean's
            // icon.
            changeSelect()
        }
    }

}
