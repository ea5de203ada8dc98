/*
 * Shows a title above a grid of textbook items, each drawn with a cover image picked from its type
 * name and its title text. newInstance stores the item list under the "RESID" key and the title
 * under "TITLE". onCreate reads them, onCreateView finds the grid and sets the title, and
 * onActivityCreated attaches an adapter that reads the list. The fragment must be created with
 * arguments, as newInstance does, because the list is lateinit and only assigned in onCreate.
 */
package com.obvanix.app.account.queryscore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.bean.TextBookBean
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.find

class MaunVipFragment : AppBaseFragment() {
    /**
     * Assigned only when arguments exist; the adapter reads it, so it must be set before the grid
     * is drawn.
     */
    private lateinit var list: ArrayList<TextBookBean>
    private var resId = 0
    private var strTitle = ""
    private lateinit var myGridView: GridView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The !! throws if the arguments hold no list under "RESID".
            list = arguments!!.getParcelableArrayList<TextBookBean>("RESID")!!
            strTitle = arguments!!.getString("TITLE").toString()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_maun_gride, container, false)
        val mTvName = view.find<TextView>(R.id.mTvName)
        myGridView = view.find<GridView>(R.id.myGridView)
        mTvName.text = strTitle
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A new adapter is attached each time onActivityCreated runs, so its item count follows
        // the current list size.
        myGridView.adapter = object : BaseAdapter() {
            override fun getCount(): Int {
                return list.size
            }

            // Returns the position itself rather than the bean; getView reads the bean from the
            // list directly.
            override fun getItem(position: Int): Any {
                return position
            }

            override fun getItemId(position: Int): Long {
                return position.toLong()
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
                var opView = convertView
                val holder: StudyViewHolder
                // New rows are inflated once and carry their holder in the tag. Recycled rows
                // reuse the holder so the views are not looked up again.
                if (opView == null) {
                    opView = LayoutInflater.from(activity).inflate(R.layout.item_textbook, null)
                    holder = StudyViewHolder(opView)
                    opView.setTag(holder)
                } else {
                    holder = opView.getTag() as StudyViewHolder
                }
                // 设置图片
                val lp: ViewGroup.LayoutParams = holder.mIvImage.getLayoutParams()
                // Screen width minus BaseUtil.dip2px(126f), split into four columns with integer
                // division. For example, with a width of 1080 and dip2px returning 378, (1080 -
                // 378) / 4 = 175.
                lp.width = (BaseUtil.getScreenWidth(mActivity) - BaseUtil.dip2px(126f)) / 4
                // Keeps the cover at a height-to-width ratio of 80.64 / 57.6 = 1.4, so a width of
                // 175 gives a height of 245.
                lp.height = (lp.width * 80.64 / 57.6).toInt()
                holder.mIvImage.setLayoutParams(lp)
                val bean: TextBookBean = list[position]
                // The image is set on every bind, so a recycled row never keeps the previous
                // item's cover.
                setImageBg(holder.mIvImage, bean.type_name)
                holder.mTvName.setText(bean.title)
                return opView
            }
        }
    }

    /**
     * Matches the exact type name text. Any other value, including an empty or new type, falls
     * back to vip_textbook_jc.
     */
    private fun setImageBg(imageBg: ImageView, typeStr: String) {
        when (typeStr) {
            "内部教材" -> imageBg.setImageResource(R.drawable.vip_textbook_nbjc)
            "极致真题" -> imageBg.setImageResource(R.drawable.vip_textbook_jzzt)
            "官方教材" -> imageBg.setImageResource(R.drawable.vip_textbook_gfjc)
            "思维导图" -> imageBg.setImageResource(R.drawable.vip_textbook_xwdt)
            "课程讲义" -> imageBg.setImageResource(R.drawable.vip_textbook_kcjy)
            "记忆图谱" -> imageBg.setImageResource(R.drawable.vip_textbook_jytp)
            "考情分析" -> imageBg.setImageResource(R.drawable.vip_textbook_kqfx)
            "习题" -> imageBg.setImageResource(R.drawable.vip_textbook_xt)
            "赠品" -> imageBg.setImageResource(R.drawable.vip_textbook_zp)
            else -> imageBg.setImageResource(R.drawable.vip_textbook_jc)
        }
    }

    /**
     * Caches the title and cover views of one grid row so that getView can rebind a recycled row
     * without searching its view tree.
     */
    inner class StudyViewHolder(view: View) {
        internal var mTvName: TextView
        internal var mIvImage: ImageView

        init {
            mTvName = view.findViewById(R.id.mTvName)
            mIvImage = view.findViewById(R.id.mIvImage)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: ArrayList<TextBookBean>, param2: String): MaunVipFragment {
            val fragment = MaunVipFragment()
            val args = Bundle()
            args.putParcelableArrayList("RESID", param1)
            args.putString("TITLE", param2)
            fragment.arguments = args
            return fragment
        }
    }
}
