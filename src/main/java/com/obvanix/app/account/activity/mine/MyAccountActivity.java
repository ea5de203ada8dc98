/*
 * Shows the user's wallet. It fetches two balances from the user-info endpoint and may show an
 * advertisement banner and a scan-payment balance line. A two-tab pager is kept in step with a
 * selector view. onCreate binds the views, then initData wires the pager and fires the banner and
 * offline-balance requests, and refreshData fetches the balances. Each request reports back
 * through a NetListener whose needType tells the HTTP service which Gson envelope type to parse,
 * and only the banner request's call is kept for cancelling in onDestroy.
 */
package com.obvanix.app.account.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.wallet.api.BaiduWallet;
import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.AdBean;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.JumpActivityUtils;
import com.obvanix.app.account.view.SelectItemsView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public class MyAccountActivity extends AppBaseActivity {

  @BindView(R.id.tv_current_diamond)
  TextView tvCurrentDiamond;
  @BindView(R.id.tv_current_meiyuan)
  TextView mTvMeiYuan;
  @BindView(R.id.my_account_banner)
  ImageView mBannerImg;
  @BindView(R.id.select_items)
  SelectItemsView mSelectItems;
  @BindView(R.id.viewpager)
  ViewPager mViewPager;
  @BindView(R.id.tv_zfb_face)
  TextView mTvZfbFace;
  /**
   * Response shape for the offline balance request; Gson fills the field by its name
   * offline_trade_balance.
   */
  class OffLineBalance{
    float offline_trade_balance;
  }
  /**
   * Held so onDestroy can cancel the banner request if it is still running.
   */
  private Call<?> mBannerCall;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_account);
    // Binding must come before initData, which touches every bound view.
    ButterKnife.bind(this);
    setTitle("我的钱包");
    initData();
    refreshData();
  }


  private void initData() {
    mSelectItems.setLineBg1(R.color.content_bg);
    // Tab positions 0 and 1 map to the fragments added below in the same order; a tap moves the
    // pager to that index.
    mSelectItems.setItems(new String[]{"充值美币", "兑换钻石"}, new ItemListener() {
      @Override
      public void onSelectItems(int position) {
        super.onSelectItems(position);
        mViewPager.setCurrentItem(position);
      }
    }, mViewPager, true);

    ArrayList<Fragment> fragments = new ArrayList<>();
    fragments.add(new BetterDiamondFragment());
    fragments.add(new ExchangeDiamondFragment());
    // Links the adapter to both the pager and the selector so that swiping and tapping stay in
    // sync.
    ObvaNixModel.setViewPagerAdapter(this, mViewPager, fragments, mSelectItems);
    applyNetBanner();
    applyOfflineBalance();
    initRightView();
  }

  private void applyOfflineBalance() {
    BetterHttpService.Companion.getInstance().postGetData(R.string.url_getUserOffline_Balance, null, new NetListener<OffLineBalance>() {
      @Override
      public void onSuccess(OffLineBalance result) {
        super.onSuccess(result);
        // Amounts below 0.001 count as none: 0.0005 hides the line, while 12.5 shows it with 12.5
        // followed by the unit.
        if(result.offline_trade_balance<0.001) {
          mTvZfbFace.setVisibility(View.GONE);
        }else{
          mTvZfbFace.setVisibility(View.VISIBLE);
          mTvZfbFace.setText("支付宝扫码余额："+result.offline_trade_balance+"元");
        }
      }

      @NotNull
      @Override
      public Type needType() {
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so the response
        // can be parsed as an envelope holding an OffLineBalance.
        return new TypeToken<NetGsonBean<OffLineBalance>>() {
        }.getType();
      }
    });
  }

  private void initRightView() {
    mTvRight.setTextColor(ContextCompat.getColor(this, R.color.gray_color));
    showHideRight("收支记录", View.VISIBLE, new ItemListener() {
      @Override
      public void onSelectItems(int position) {
        Intent intent = new Intent(MyAccountActivity.this, AccountRecordActivity.class);
        // Passes the current tab index so the record screen can open on the matching tab.
        intent.putExtra("toIndex", mViewPager.getCurrentItem());
        startActivity(intent);
      }
    });
  }


  /**
   * 获取广告Banner
   */
  private void applyNetBanner() {
    // Every parameter is sent as a string, hence the concatenation with an empty string.
    HashMap<String, String> params = new HashMap<>();
    params.put("device_type", 2 + "");
    params.put("subject_id", 0 + "");
    params.put("position", 6 + "");
    mBannerCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_getads, params, new NetListener<List<AdBean>>() {
      @Override
      public void onSuccess(List<AdBean> listBanner) {
        AdBean bannerUrl = null;
        // Each supported ad overwrites the previous choice, so the last supported entry in the
        // list is the one shown.
        for (AdBean bean : listBanner) {
          if (JumpActivityUtils.Companion.isSupportJump(bean.biz_type)) {
            bannerUrl = bean;
          }
        }

        if (bannerUrl != null) {
          mBannerImg.setVisibility(View.VISIBLE);
          ViewGroup.LayoutParams layoutParams = mBannerImg.getLayoutParams();
          layoutParams.width = BaseUtil.getScreenWidth(mActivity);
          // The banner is full screen width with a 3:1 ratio; a 1080-pixel-wide screen gives 1080
          // by 360, using integer division.
          layoutParams.height = BaseUtil.getScreenWidth(mActivity) / 3;
          mBannerImg.setLayoutParams(layoutParams);
          HttpBetter.applyShowImage(MyAccountActivity.this, bannerUrl.banner_url, mBannerImg);
          // A final copy is needed because the anonymous click listener can only capture
          // effectively final locals.
          final AdBean finalAdBean = bannerUrl;
          mBannerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              BaiduWallet.getInstance().openH5Module(MyAccountActivity.this, finalAdBean.biz_id, false);
            }
          });
        } else {
          // INVISIBLE rather than GONE keeps the banner's space in the layout.
          mBannerImg.setVisibility(View.INVISIBLE);
        }
      }

      @NotNull
      @Override
      public Type needType() {
        return new TypeToken<NetGsonBean<List<AdBean>>>() {
        }.getType();
      }
    });
  }

  public void refreshData() {
    mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_getmyinfo, null, new NetListener<LoginInfo>() {
      @Override
      public void onSuccess(LoginInfo entry) {
        // Stores the fresh user info as a JSON string, then reads it back from the application, so
        // the text views and EventBus subscribers all see the stored copy.
        BaseApplication.setLoginInfo(BaseApplication.gson.toJson(entry));
        tvCurrentDiamond.setText(BaseApplication.getLoginInfo().diamond + "钻石");
        mTvMeiYuan.setText(BaseApplication.getLoginInfo().meiyuan + "美币");
        LoginInfo loginInfo = BaseApplication.getLoginInfo();
        EventBus.getDefault().post(loginInfo);
      }

      @Override
      public boolean needLogin() {
        // Marks this request as one that requires a logged-in user.
        return true;
      }

      @Override
      public Type needType() {
        return new TypeToken<NetGsonBean<LoginInfo>>() {
        }.getType();
      }
    });
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Only the banner call is cancelled here, and a call that is already cancelled is left alone.
    if (mBannerCall != null && !mBannerCall.isCanceled()) {
      mBannerCall.cancel();
    }
  }

}
