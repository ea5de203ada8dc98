/*
 * Supplies course cards to an AdapterView from a list of CourseBean. The list is handed in through
 * notifyDataSetChanged(List). getView inflates a view or reuses a recycled one, and keeps its
 * LiveViewHolder in the view tag. Each card's image is sized from the screen width. Beans of type
 * 1 get a local background with a coloured title broken into lines by parseStr. Other beans load a
 * remote cover.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.CourseBean;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;

import java.util.List;

public class ChapterCourseAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Null until notifyDataSetChanged(List) is first called; getCount reports zero items while it
     * is null.
     */
    private List<CourseBean> listLiveInfos;

    public ChapterCourseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only replaces the list reference; getCount and getView read the new list on their next call.
     */
    public void notifyDataSetChanged(List<CourseBean> infos) {
        this.listLiveInfos = infos;
    }

    @Override
    public int getCount() {
        return null == listLiveInfos ? 0 : listLiveInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the CourseBean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Breaks a title into lines by its length. Titles under 10 characters are unchanged. Titles of
     * 10 to 13 characters break after the 4th character, and 14 to 15 after the 6th. Titles of 16
     * or more break after the 4th and 13th, so a 16-character title becomes 4, 9 and 3 characters.
     * title must be non-null.
     */
    public String parseStr(String title) {
        String tile_new;
        if (title.length() >= 10 && title.length() <= 13) {
            tile_new = title.substring(0, 4) + "\n" + title.substring(4);
        } else if (title.length() >= 14 && title.length() <= 15) {
            tile_new = title.substring(0, 6) + "\n" + title.substring(6);
        } else if (title.length() >= 16) {
            tile_new = title.substring(0, 4) + "\n" + title.substring(4, 13) + "\n" + title.substring(13);
        } else {
            tile_new = title;
        }
        return tile_new;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveViewHolder holder;
        // A null convertView means nothing can be recycled, so a new row is inflated and its
        // holder stored as the tag. A recycled row gets its holder back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live, parent, false);
            holder = new LiveViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LiveViewHolder) convertView.getTag();
        }
        // getCount limits position to the list size, so the list is non-null and the index valid
        // here.
        CourseBean bean = listLiveInfos.get(position);

        ViewGroup.LayoutParams layoutParams = holder.mIvLiveIcon.getLayoutParams();
        // The card width is half of the screen width less 49dp; context must be an Activity or the
        // cast throws. With a 1080 px screen and dip2px(49) returning 147, the width is (1080 -
        // 147) / 2 = 466. The height is 466 * 108 / 156 = 322.6, truncated to 322, keeping a
        // 156:108 shape.
        layoutParams.width = (BaseUtil.getScreenWidth((Activity) context) - BaseUtil.dip2px(49)) / 2;
        layoutParams.height = (int) (layoutParams.width * 108f / 156f);
        holder.mIvLiveIcon.setLayoutParams(layoutParams);

        holder.mTvLiveName.setText(bean.title);
        holder.mTvTeacherName.setText(bean.intro);
        // Visibility is set in both branches because a recycled row may still carry the state of
        // the bean shown before.
        if (bean.tag_name == null || bean.tag_name.isEmpty()) {
            holder.mLiveTag.setVisibility(View.GONE);
        } else {
            holder.mLiveTag.setVisibility(View.VISIBLE);
            holder.mLiveTag.setText(bean.tag_name);
        }

        // Type 1 draws the cover locally. The title is set VISIBLE again here because a recycled
        // row from the other branch left it GONE.
        if(bean.type==1){
            String tile_new=parseStr(bean.title);
            holder.mTvCoverTitle.setText(tile_new);
            holder.mTvCoverTitle.setVisibility(View.VISIBLE);
            // position % 7 picks one of seven text colour and background pairs, so position 9 uses
            // the third pair. The default case is reached only for a negative position.
            switch (position%7){
                case 0:
                    holder.mTvCoverTitle.setTextColor(Color.parseColor("#C2A398"));
                    holder.mIvLiveIcon.setImageResource(R.drawable.chapterbg1);
                    break;
                case 1:
                    holder.mTvCoverTitle.setTextColor(Color.parseColor("#8CB49E"));
                    holder.mIvLiveIcon.setImageResource(R.drawable.chapterbg2);
                    break;
                case 2:
                    holder.mTvCoverTitle.setTextColor(Color.parseColor("#A9ADCD"));
                    holder.mIvLiveIcon.setImageResource(R.drawable.chapterbg3);
                    break;
                case 3:
                    holder.mTvCoverTitle.setTextColor(Color.parseColor("#9ABAD1"));
                    holder.mIvLiveIcon.setImageResource(R.drawable.chapterbg4);
                    break;
                case 4:
                    holder.mTvCoverTitle.setTextColor(Color.parseColor("#C1AF91"));
                    holder.mIvLiveIcon.setImageResource(R.drawable.chapterbg5);
                    break;
                case 5:
                    holder.mTvCoverTitle.setTextColor(Color.parseColor("#CCA3BD"));
                    holder.mIvLiveIcon.setImageResource(R.drawable.chapterbg6);
                    break;
                case 6:
                    holder.mTvCoverTitle.setTextColor(Color.parseColor("#94B9C2"));
                    holder.mIvLiveIcon.setImageResource(R.drawable.chapterbg7);
                    break;
                default:
                    break;
            }
        }else{
            // Other types hide the drawn title and load cover_url sized to half the screen width,
            // showing default_chapter as the placeholder.
            holder.mTvCoverTitle.setVisibility(View.GONE);
            String url = BaseUtil.getUrl(bean.cover_url, BaseUtil.getHalfWidth((Activity) context));
            HttpBetter.applyShowImage(context, url, R.drawable.default_chapter, holder.mIvLiveIcon);
        }

        return convertView;
    }

    /**
     * Holds a row's views so getView can reuse them without looking them up again; ButterKnife
     * fills the fields from the annotated ids.
     */
    class LiveViewHolder {
        @BindView(R.id.live_url)
        ImageView mIvLiveIcon;
        @BindView(R.id.live_name)
        TextView mTvLiveName;
        @BindView(R.id.cover_title)
        TextView mTvCoverTitle;
        @BindView(R.id.live_teachername)
        TextView mTvTeacherName;
        @BindView(R.id.live_tag)
        TextView mLiveTag;

        LiveViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
