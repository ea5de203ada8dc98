/*
 * Shows a learner's per-subject study progress in a list whose header and rows scroll horizontally
 * together. The insurance id arrives through newInstance's arguments and is read in onCreate. Once
 * the activity exists, the id is posted to the learn-data endpoint. The reply builds a
 * ListViewAdapter over the returned list and the fixed header. Touches on the list and the header
 * are also fed to the header's scroll view, and any row scroll hides the iv_scroll_left image.
 */
package com.obvanix.app.account.activity.examinfograde;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.ktlin.LearnData;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.CustomHScrollView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class StudyGradeInfoFragment extends AppBaseFragment{
    @BindView(R.id.lv_list_view)
    ListView lv_list_view;
    private String my_insurance_id;

    @BindView(R.id.hsl_scrollview)
    CustomHScrollView hsl_scrollview;
    @BindView(R.id.head_layout)
    LinearLayout head_layout;
    @BindView(R.id.iv_scroll_left)
    ImageView iv_scroll_left;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; ButterKnife fills the annotated fields before the view is
        // returned, so they are usable from onActivityCreated on.
        View view = inflater.inflate(R.layout.fragment_study_grade, null, false);
        ButterKnife.bind(this,view);
        return view;
    }

    public static StudyGradeInfoFragment newInstance(String insuranceId){
        StudyGradeInfoFragment fragment = new StudyGradeInfoFragment();
        Bundle bundle = new Bundle();
        // Key "id" must match the one read in onCreate.
        bundle.putString("id", insuranceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the id stays null and null is what gets posted as my_insurance_id.
        if (getArguments() != null){
            my_insurance_id = getArguments().getString("id");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound view fields are already set when initView touches
        // them.
        initView();
    }

    private void initView() {
        lv_list_view.setOnTouchListener(new MyTouchListener());
        //设置移动，点击，触摸事件
        head_layout.setFocusable(true);
        head_layout.setClickable(true);
        head_layout.setOnTouchListener(new MyTouchListener());
        setListView();
    }

    private void setListView() {
        HashMap<String,String> maps= new HashMap<>();
        maps.put("my_insurance_id",my_insurance_id);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_getLearnData, maps, new NetListener<GsonObject<LearnData>>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<LearnData>>>() {
                }.getType();
            }
            @Override
            public void onSuccess(GsonObject<LearnData> result) {
                super.onSuccess(result);
                // The reply can arrive after the activity has gone; building views then would
                // touch a dead UI, so it returns early.
                if(BaseUtil.isDestroyed(getActivity())){
                    return;
                }
                // A new adapter is built per reply, over the reply's list and the fixed header
                // layout.
                ListViewAdapter adapter = new ListViewAdapter(getActivity(), result.list, head_layout, new ItemListener() {
                    @Override
                    public void onSelectItems(int checkID) {
                        iv_scroll_left.setVisibility(View.GONE);
                    }
                });
                lv_list_view.setAdapter(adapter);
            }
        });
    }
    class MyTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Feeds the same event to the header's scroll view and returns false, so the touched
            // view still handles the event itself.
            hsl_scrollview.onTouchEvent(event);
            return false;
        }
    }
}
