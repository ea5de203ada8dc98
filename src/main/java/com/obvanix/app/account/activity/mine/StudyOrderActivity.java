/*
 * Screen that hosts one StudyFragment under the tag "TAB101" in R.id.content and adds a share
 * button to the title bar. The fragment reports the user and class ids through its listener, and
 * that builds the StudyShareView. The share button opens this view's dialog only once the view
 * exists, so a tap before the fragment reports does nothing.
 */
package com.obvanix.app.account.activity.mine;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.fragment.StudyFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.view.StudyShareView;

public class StudyOrderActivity extends AppBaseActivity {
    private FragmentManager  supportFragment;
    private FragmentTransaction transaction;
    StudyShareView shareView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yu_yue);
        setTitle("数据报告");
        supportFragment=getSupportFragmentManager();
        // Looking the fragment up by tag reuses one the manager already holds instead of adding a
        // second copy. The listener is set in both cases, so a found fragment also reports to this
        // activity.
        StudyFragment fragment =( StudyFragment)supportFragment.findFragmentByTag("TAB101");
        transaction=supportFragment.beginTransaction();
        if (fragment==null){
            fragment =new StudyFragment();
        }
        fragment.setListener(new StudyFragment.StudyShareListener() {
            @Override
            public void studyShareData(long userId, long classId) {
                initShareInfo(userId,classId);
            }
        });
        // The add happens only when the fragment isn't attached yet, but the transaction is
        // committed either way, even when it is empty.
        if (!fragment.isAdded()) {
            transaction.add(R.id.content,fragment,"TAB101");
        }
        // The commit goes through even after state has been saved, at the risk that this
        // transaction is lost if state is restored later.
        transaction.commitAllowingStateLoss();
        showHideRight(null, R.drawable.share, new ItemListener() {
            @Override
            public void onSelectItems(int i) {
                if(shareView!=null){
                    shareView.openSharDialog();
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * 初始化分享测评id
     */
    public  void initShareInfo(long userId,long classId){
        // Each report replaces the earlier share view, so the dialog always uses the most recent
        // ids.
        shareView=new StudyShareView(StudyOrderActivity.this,userId,classId,1);
    }


}
