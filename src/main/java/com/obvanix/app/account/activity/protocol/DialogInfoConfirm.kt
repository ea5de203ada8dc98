/*
 * Shows a confirmation dialog listing a person's entered details. The caller hands over the
 * details and a listener through setType before the dialog is shown. onViewCreated wires the two
 * buttons and fills the rows through setData. The positive button reports back through the
 * listener, and the negative button closes the dialog. onStart sizes the window each time the
 * dialog starts.
 */
package com.obvanix.app.account.activity.protocol

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.BetterDialogFragment

import com.obvanix.app.account.R
import com.obvanix.app.account.bean.ktlin.PersonInfo
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.util.BaseUtil

/**
 * Confirmation dialog that lists the entered personal details. Call setType before the dialog is
 * shown, because listener and personInfo are lateinit and are read once the view is created; a
 * dialog recreated by the system without them closes itself.
 */
class DialogInfoConfirm : BetterDialogFragment(){
    /**
     * Receives onSelectItems(1) when the positive button is tapped. It is read only from that
     * click handler, so it must be set by then.
     */
    lateinit var listener: ItemListener
    /**
     * Whether this has been set decides in onViewCreated if the dialog stays open or dismisses at
     * once.
     */
    private lateinit var  personInfo: PersonInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.upgrade_dialog)
        isCancelable=true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning here keeps setData from reading personInfo. Reading a lateinit property before
        // it is set throws UninitializedPropertyAccessException.
        if (!::personInfo.isInitialized) {
            dismiss()
            return
        }
        val dialog = dialog
        // 设置按钮的点击事件
        requireView().findViewById<TextView>(R.id.btn_positive).setOnClickListener {
            // The positive button does not dismiss the dialog itself; closing it after the
            // confirmation is left to the listener.
            listener.onSelectItems(1)
        }
        requireView().findViewById<TextView>(R.id.btn_negative).setOnClickListener {
            dismiss()
        }
        setData()
    }

    override fun onStart() {
        super.onStart()
        // 宽度为屏幕的3/4,高度自适应
        val mDialog = dialog
        if (mDialog != null) {
            val metrics = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(metrics)
            // Kotlin integer arithmetic multiplies before it divides. A 1080 px wide screen gives
            // 1080*3 = 3240, then 3240/4 = 810 px, and the height follows the content.
            mDialog.window!!.setLayout(BaseUtil.getScreenWidth(mActivity) * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_infoconfirm_dialog, container, true)
    }

    /**
     * Must run before onViewCreated. Otherwise the dialog closes as soon as its view is created.
     */
    fun setType(itemListener: ItemListener,personInfos:PersonInfo) {
        listener = itemListener
        personInfo=personInfos
    }

    /**
     * Each row is hidden only when its value equals the empty string exactly. Any other value,
     * including spaces only, shows the row as a fixed label followed by the value. For example,
     * name "Li" gives the label followed by "Li", and name "" hides tvName.
     */
    fun setData(){
        if(personInfo.name == "" ){
            requireView().findViewById<TextView>(R.id.tvName).visibility=View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.tvName).text="姓        名："+personInfo.name
        }
        if(personInfo.cardno == "" ){
            requireView().findViewById<TextView>(R.id.tvCardNo).visibility=View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.tvCardNo).text="身  份  证："+personInfo.cardno
        }
        if(personInfo.phoneno == "" ){
            requireView().findViewById<TextView>(R.id.tvPhoneNo).visibility=View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.tvPhoneNo).text="手  机  号："+personInfo.phoneno
        }
        if(personInfo.zhuanke == "" ){
            requireView().findViewById<TextView>(R.id.tvZhuanYe).visibility=View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.tvZhuanYe).text="专        业："+personInfo.zhuanke
        }
        if(personInfo.address == "" ){
            requireView().findViewById<TextView>(R.id.tvAddress).visibility=View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.tvAddress).text="地        区："+personInfo.address
        }
        if(personInfo.school == "" ){
            requireView().findViewById<TextView>(R.id.tvSchool).visibility=View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.tvSchool).text="主考院校："+personInfo.school
        }
        // Subjects use two views. tvSubject keeps its layout text, and only tvSubject1 receives
        // the value, so both views are hidden together when the value is empty.
        if(personInfo.selectsubjects == "" ){
            requireView().findViewById<TextView>(R.id.tvSubject).visibility=View.GONE
            requireView().findViewById<TextView>(R.id.tvSubject1).visibility=View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.tvSubject1).text=personInfo.selectsubjects
        }
    }
}
