/*
 * Shows a titled three-column grid of packages, each cell holding a remotely loaded image and a
 * subject name. newInstance packs a Parcelable list and a title into the arguments, and onCreate
 * unpacks them. onCreateView inflates the layout and sets the column count, and onActivityCreated
 * attaches an adapter that reads the list. The adapter reuses cell views through a StudyViewHolder
 * kept in each view's tag and sizes every image from the screen width.
 */
package com.obvanix.app.account.queryscore

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.bean.ktlin.PackagesInfor
import com.obvanix.app.account.image.HttpBetter
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.find

/**
 * A simple [Fragment] subclass.
 * Use the [MaunMeiTiFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class MaunMeiTiFragment : AppBaseFragment() {
    private var strTitle: String= ""
    /**
     * Set only from the RESID argument, so the fragment must come from newInstance; the adapter's
     * first access to an unset lateinit would throw.
     */
    private lateinit var list:ArrayList<PackagesInfor>
    private lateinit var myGridView: GridView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Throws if RESID holds no list.
            list = it.getParcelableArrayList("RESID")!!
            strTitle = it.getString("TITLE").toString()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var view = inflater.inflate(R.layout.fragment_maun_gride, container, false)
        view.find<TextView>(R.id.mTvName).text= strTitle
        val gridView = view.find<GridView>(R.id.myGridView)
        myGridView=gridView
        // Three columns matches the divide-by-3 cell width computed in getView.
        myGridView.numColumns=3
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val myGridAdapter = object : BaseAdapter() {
            // Returns the position itself, not the PackagesInfor at that position.
            override fun getItem(position: Int): Any {
                return position
            }

            override fun getItemId(position: Int): Long {
                return position.toLong()
            }

            override fun getCount(): Int {
                return list!!.size
            }

            override fun getView(position: Int, view: View?, parent: ViewGroup?): View? {
                val holder: StudyViewHolder
                var convertView = view
                // A null view means a new cell must be inflated; otherwise the recycled cell's
                // holder is reused, which saves the findViewById lookups.
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.item_question_meiti, null)
                    holder = StudyViewHolder(convertView)
                    convertView.tag = holder
                } else {
                    holder = convertView.tag as StudyViewHolder
                }
                val infor = list!!.get(position)

                Log.e("imgUrl","Imag:"+infor.img_url)
                val layoutParams = holder.mIvImage.layoutParams
                // Splits the screen width, less a fixed margin, into three. If getScreenWidth
                // returns 1080 and dip2px(112f) returns 336, width is (1080-336)/3 = 248.
                layoutParams.width = (BaseUtil.getScreenWidth(mActivity) - BaseUtil.dip2px(112f)) / 3
                // Keeps a fixed portrait ratio: 248 * 100.67 / 80.18 ≈ 311.38, which toInt
                // truncates to 311.
                layoutParams.height = (layoutParams.width * 100.67 / 80.18).toInt()
                holder.mIvImage.layoutParams = layoutParams
                // Runs on every bind, so a recycled cell is given the new position's image URL.
                HttpBetter.applyShowImage(activity, infor.img_url, holder.mIvImage)
                holder.mTvName.setText(infor.subject_name)
                return convertView
            }
        }
        myGridView.adapter=myGridAdapter
    }
    internal  inner class StudyViewHolder(view:View){
        internal var mTvName:TextView
        internal var mIvImage:ImageView
        init {
            // Runs once per inflated cell; later binds use these cached references.
            mTvName=view.findViewById(R.id.mTvName)
            mIvImage=view.findViewById(R.id.mIvImage)
        }
    }
    companion object {
        @JvmStatic
        fun newInstance(param1: ArrayList<PackagesInfor>, param2: String) =
            MaunMeiTiFragment().apply {
                arguments = Bundle().apply {
                    // Putting the list in as a Parcelable ArrayList requires PackagesInfor to be
                    // Parcelable.
                    putParcelableArrayList("RESID", param1)
                    putString("TITLE", param2)
                }
            }
    }
}
