/*
 * Shows one exam guide's overview tab: the apply condition, the pass rate, a five-image difficulty
 * rating with its label, the subject list in a RecyclerView and one card per college with 985/211
 * tags. onCreateView only inflates the layout, and the content arrives when a caller passes a
 * ZkExamGuideDetail to initData after the view exists. initData writes the text views directly,
 * gives the subject list to a new ZkGuideGlAdapter and rebuilds the college container. getLevel
 * both recolours the rating images and returns the label shown beside them.
 */
package com.obvanix.app.account.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.obvanix.app.account.R
import com.obvanix.app.account.adapter.ZkGuideGlAdapter
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.bean.ktlin.ZkExamGuideDetail
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.view.MyRecyclerView

/**
 * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back, so
 * both must use the same strings.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [ZkGuideGLFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ZkGuideGLFragment : AppBaseFragment() {
    private var param1: String? = null
    private var param2: String? = null

    /**
     * This is lateinit and is assigned only inside initData, so reading it before the first
     * initData call throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ZkGuideGlAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; the tab stays empty until initData is called.
        return inflater.inflate(R.layout.fragment_zk_guide_gl, container, false)
    }

    /**
     * Fills the tab from one guide detail. Without a view (before onCreateView or after
     * onDestroyView), or with a layout that lacks the text view, it returns without doing anything.
     * Each call builds a new adapter and school list, so calling it again replaces the content
     * rather than adding to it.
     */
    fun initData(data: ZkExamGuideDetail) {
        if(view?.findViewById<TextView>(R.id.tv_zkexam_need) == null)
            return
        requireView().findViewById<TextView>(R.id.tv_zkexam_need).text = data.apply_condition
        // pass_rate is inserted as it is and followed by a percent sign, so a value of 85 shows as
        // 85%.
        requireView().findViewById<TextView>(R.id.tv_zkexam_percent).text = "预计通过率：${data.pass_rate}%"

        // getLevel is called here for its side effect as well: it recolours the five rating images
        // before its label is written into this view.
        requireView().findViewById<TextView>(R.id.tv_zkexam_level).text = getLevel(data.difficulty)
        requireView().findViewById<MyRecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(activity)
        adapter = ZkGuideGlAdapter(activity!!)
        requireView().findViewById<MyRecyclerView>(R.id.recyclerview).adapter = adapter
        // This is the adapter's own overload taking exam_subject_list, because
        // RecyclerView.Adapter's notifyDataSetChanged takes no argument.
        adapter.notifyDataSetChanged(data.exam_subject_list)

        // Clears the cards from a previous call before the loop adds one card per college_list
        // entry; an empty list leaves the container blank.
        requireView().findViewById<LinearLayout>(R.id.ll_zkexam_scholl).removeAllViews()
        data.college_list.forEach {
            // Inflating with a null parent drops the layout_ attributes on item_school's root,
            // which is why explicit LayoutParams are set below.
            var itemView = LayoutInflater.from(activity).inflate(R.layout.item_school, null)
            itemView.findViewById<TextView>(R.id.tv_school_name).text = it.name
            // When is_985 and is_211 are both "1" the tag reads "985院校\n211院校" on two lines. When
            // only one of them is "1" it shows that single line, and when neither is "1" the tag
            // is empty.
            var tuijian = ""
            if(it.is_985 == "1"){
                tuijian += "985院校"
                if(it.is_211 == "1")
                    tuijian += "\n211院校"
            }else if(it.is_211 == "1"){
                tuijian += "211院校"
            }
            itemView.findViewById<TextView>(R.id.tv_school_tag).text = tuijian
            // two school cards per row, height at 2:3 of the width
            val width = (BaseUtil.getScreenWidth(mActivity) - BaseUtil.dip2px(16f))/2
            // For example, a 1080 px wide screen with dip2px(16f) returning 48 gives a width of
            // (1080 - 48) / 2 = 516 and a height of 516 × 2 / 3 = 344 px; toInt truncates any
            // fraction.
            val params = LinearLayout.LayoutParams(width, (width.toFloat() * 2/3).toInt())
            itemView.layoutParams = params
            requireView().findViewById<LinearLayout>(R.id.ll_zkexam_scholl).addView(itemView)
        }

    }

    /**
     * For "1" to "5", selects that many rating images starting from rating1, sets the rest to
     * normal and returns the matching label. For example, "3" selects rating1 to rating3 and
     * leaves rating4 and rating5 normal. Any other value returns the label used for "1" but leaves
     * all five images as they were.
     */
    private fun getLevel(id:String):String{
        when(id){
            "1"->{
                requireView().findViewById<ImageView>(R.id.rating1).setBackgroundResource(R.drawable.litter_rating_select)
                requireView().findViewById<ImageView>(R.id.rating2).setBackgroundResource(R.drawable.litter_rating_normal)
                requireView().findViewById<ImageView>(R.id.rating3).setBackgroundResource(R.drawable.litter_rating_normal)
                requireView().findViewById<ImageView>(R.id.rating4).setBackgroundResource(R.drawable.litter_rating_normal)
                requireView().findViewById<ImageView>(R.id.rating5).setBackgroundResource(R.drawable.litter_rating_normal)
                return "容易"
            }
            "2"->{
                requireView().findViewById<ImageView>(R.id.rating1).setBackgroundResource(R.drawable.litter_rating_select)
                requireView().findViewById<ImageView>(R.id.rating2).setBackgroundResource(R.drawable.litter_rating_select)
                requireView().findViewById<ImageView>(R.id.rating3).setBackgroundResource(R.drawable.litter_rating_normal)
                requireView().findViewById<ImageView>(R.id.rating4).setBackgroundResource(R.drawable.litter_rating_normal)
                requireView().findViewById<ImageView>(R.id.rating5).setBackgroundResource(R.drawable.litter_rating_normal)
                return "较容易"
            }
            "3"->{
                requireView().findViewById<ImageView>(R.id.rating1).setBackgroundResource(R.drawable.litter_rating_select)
                requireView().findViewById<ImageView>(R.id.rating2).setBackgroundResource(R.drawable.litter_rating_select)
                requireView().findViewById<ImageView>(R.id.rating3).setBackgroundResource(R.drawable.litter_rating_select)
                requireView().findViewById<ImageView>(R.id.rating4).setBackgroundResource(R.drawable.litter_rating_normal)
                requireView().findViewById<ImageView>(R.id.rating5).setBackgroundResource(R.drawable.litter_rating_normal)
                return "中等"
            }
            "4"->{
                requireView().findViewById<ImageView>(R.id.rating1).setBackgroundResource(R.drawable.litter_rating_select)
                requireView().findViewById<ImageView>(R.id.rating2).setBackgroundResource(R.drawable.litter_rating_select)
                requireView().findViewById<ImageView>(R.id.rating3).setBackgroundResource(R.drawable.litter_rating_select)
                requireView().findViewById<ImageView>(R.id.rating4).setBackgroundResource(R.drawable.litter_rating_select)
                requireView().findViewById<ImageView>(R.id.rating5).setBackgroundResource(R.drawable.litter_rating_normal)
                return "较难"
            }
            "5"->{
                requireView().findViewById<ImageView>(R.id.rating1).setBackgroundResource(R.drawable.litter_rating_select)
                requireView().findViewById<ImageView>(R.id.rating2).setBackgroundResource(R.drawable.litter_rating_select)
                requireView().findViewById<ImageView>(R.id.rating3).setBackgroundResource(R.drawable.litter_rating_select)
                requireView().findViewById<ImageView>(R.id.rating4).setBackgroundResource(R.drawable.litter_rating_select)
                requireView().findViewById<ImageView>(R.id.rating5).setBackgroundResource(R.drawable.litter_rating_select)
                return "困难"
            }
            else ->
             return "容易"
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ZkGuideGLFragment().apply {
                // Stores both strings in the arguments Bundle, which the framework keeps when it
                // recreates the fragment, so onCreate can read them again after a configuration
                // change.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
