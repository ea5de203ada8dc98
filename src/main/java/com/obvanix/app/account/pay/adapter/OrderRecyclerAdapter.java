/*
 * Fills order list rows. getResId gives one row layout for every view type, createHolder wraps a
 * row view in a FocusViewHolder, and executeHolder binds an order item and its position to that
 * holder. executeHolder sizes the cover, then picks it by order type: a position-cycled chapter
 * background, a subject-cycled land background, or a loaded image. It fills the name, status and
 * amount texts and attaches click handlers that open the order detail, package and insurance
 * screens. isAddressVisable runs last and settles the package button, address prompt and, in one
 * case, the insurance button.
 */
package com.obvanix.app.account.pay.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.mine.MyPackageActivity;
import com.obvanix.app.account.bean.OrderItem;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.module.meiadd.insurance.MeiAddPublicActivity;
import com.obvanix.app.account.pay.activity.OrderInfoActivity;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.RoundLayout;
import com.scwang.smartrefresh.RecyclerAdapter;

public class OrderRecyclerAdapter extends RecyclerAdapter {

  /**
   * Used for screen width, image loading and starting activities from the row's click handlers.
   */
  private Activity context;
  private BetterDialog betterDialog;

  public OrderRecyclerAdapter(Activity context) {
    super(context);
    this.context = context;
    betterDialog = new BetterDialog(context, R.style.upgrade_dialog);
  }

  @Override
  protected RecyclerView.ViewHolder createHolder(View v, int viewType) {

    // viewType is ignored because every row uses the same holder, matching the single layout from
    // getResId.
    return new FocusViewHolder(v);
  }

  /**
   * Picks one of five land backgrounds from subject_id modulo 5, so a given subject always gets
   * the same image. For example, id 12 gives 12 % 5 = 2, the third drawable. A negative id yields
   * a negative remainder that matches no case, so the image is left unchanged.
   */
  private void setBgLand(int subject_id, ImageView ivMine) {
    switch (subject_id % 5) {
      case 0:
        ivMine.setImageResource(R.drawable.storylandbg1);
        break;
      case 1:
        ivMine.setImageResource(R.drawable.storylandbg2);
        break;
      case 2:
        ivMine.setImageResource(R.drawable.storylandbg3);
        break;
      case 3:
        ivMine.setImageResource(R.drawable.storylandbg4);
        break;
      case 4:
        ivMine.setImageResource(R.drawable.storylandbg5);
        break;
    }
  }

  @Override
  protected void executeHolder(Object viewHolder, Object data, int point) {
    final FocusViewHolder holder = (FocusViewHolder) viewHolder;
    final int position = point;
    final OrderItem orderItem = (OrderItem) data;
    // Cover width is a third of the screen width minus 16dp, and height is 5/8 of that width. For
    // example, on a 1080 px screen where dip2px(16) is 48, width is 360 - 48 = 312 and height is
    // 312 * 5 / 8 = 195.
    ViewGroup.LayoutParams subjectParams = holder.mIvOrder.getLayoutParams();
    subjectParams.width = BaseUtil.getScreenWidth(context) / 3 - BaseUtil.dip2px(16);  //计算图片宽高
    subjectParams.height = subjectParams.width * 5 / 8;    //图片比例
    holder.mIvOrder.setLayoutParams(subjectParams);

    // The round container gets the same size so that it matches the image it frames.
    ViewGroup.LayoutParams rlParams = holder.mRlayout.getLayoutParams();
    rlParams.width = BaseUtil.getScreenWidth(context) / 3 - BaseUtil.dip2px(16);  //计算图片宽高
    rlParams.height = rlParams.width * 5 / 8;    //图片比例
    holder.mRlayout.setLayoutParams(rlParams);

    if (orderItem.type == 3 || orderItem.type == 4) {

      // Color and background come from the row position, not the item, so they shift when rows
      // move.
      setBg(position, holder);
      holder.mTvCoverTitle.setText(parseStr(orderItem.order_subject_name));

      holder.mTvCoverTitle.setVisibility(View.VISIBLE);
      // Size is reset on every bind because a recycled row may still carry the 12sp set for a long
      // type 17 title.
      holder.mTvCoverTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    } else {
      if (orderItem.type == 17) {
        setBgLand(orderItem.order_subject_id, holder.mIvOrder);
        holder.mTvCoverTitle.setText(BaseUtil.stringFilter(BaseUtil.ToDBC(orderItem.order_subject_name)));
        holder.mTvCoverTitle.setTextColor(Color.parseColor("#FFFFFF"));
        holder.mTvCoverTitle.setVisibility(View.VISIBLE);
        // The length test uses the raw name, not the filtered text that is shown. Names over 10
        // characters drop to 12sp.
        if (orderItem.order_subject_name.length() > 10) {
          holder.mTvCoverTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
          holder.mTvCoverTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

      } else {
        if (orderItem.type == 11) {
          // This overwrites the field on the item itself, so the item keeps the replaced URL after
          // binding.
          orderItem.cover_url = "http://static.example/m/app/images/diamond-cover.png";
        }
        // The URL is built from cover_url and half the screen width, and default_order is the
        // placeholder. No overlay title is used for these types, so the title is hidden.
        HttpBetter.applyShowImage(context, BaseUtil.getUrl(orderItem.cover_url, BaseUtil.getHalfWidth(context)), R.drawable.default_order, holder.mIvOrder);
        holder.mTvCoverTitle.setVisibility(View.GONE);
        holder.mTvCoverTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      }
    }

    // Types 11 and 16 get fixed labels; every other type shows subject_name.
    if (orderItem.type == 11) {
      holder.mTvOrderName.setText("钻石");
    } else if (orderItem.type == 16) {
      holder.mTvOrderName.setText("美币");
    } else {
      holder.mTvOrderName.setText(orderItem.subject_name);
    }
    // price_show_type falls back to 0 when there is no prepay_activity, which selects the
    // non-deposit wording in getOrderStatus.
    holder.mTvOrderStatus.setText(getOrderStatus(orderItem.status, orderItem.prepay > 0, orderItem.prepay_activity != null ? orderItem.prepay_activity.price_show_type : 0));
    holder.mTvInfo.setText(orderItem.title);
    // The amount line passes through Html.fromHtml, so any markup characters in it are interpreted
    // rather than shown literally.
    holder.mTvOrderInfo.setText(Html.fromHtml(getOrderStatusInfo(orderItem)));

    // The listeners are replaced on every bind, so a recycled row opens the item it currently
    // shows. The position passed is the one captured at bind time.
    holder.mLinearOrderInfo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context, OrderInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", orderItem.id);
        bundle.putInt("position", position);

        intent.putExtras(bundle);
        context.startActivity(intent);
      }
    });
    holder.btnPackage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context, MyPackageActivity.class);
        intent.putExtra("order_id", orderItem.id);
        context.startActivity(intent);
      }
    });
    // This setting can be overridden to hidden by isAddressVisable, which is why that call comes
    // last.
    holder.mBtnInsurance.setVisibility(orderItem.can_buy_insurance == 1 ? View.VISIBLE : View.GONE);
    holder.mBtnInsurance.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(context, MeiAddPublicActivity.class);
        intent.putExtra("MeiAddPublicTag", "Insurance_input_infot");
        intent.putExtra("OrderID", orderItem.id);
        intent.putExtra("CourseID", orderItem.course_id);
        // The price extra is the sum of pay_price and meiyuan, converted to a string.
        intent.putExtra("OrderPrice", String.valueOf(orderItem.pay_price +orderItem.meiyuan));
        context.startActivity(intent);
      }
    });

    isAddressVisable(holder, orderItem);

  }

  //教辅分行显示
  public String parseStr(String target) {
    // Splits a title into lines by length. Lengths 10–13 break after 4 characters, 14–15 after 6,
    // and 16 or more after 4 and 13 into three lines; shorter titles are returned unchanged and
    // null gives "". For example, a 12-character title becomes 4 characters, a newline, then 8
    // characters.
    if (target == null) {
      return "";
    } else {
      if (target.length() >= 10 && target.length() <= 13) {
        target = target.substring(0, 4) + "\n" + target.substring(4);
      } else if (target.length() >= 14 && target.length() <= 15) {
        target = target.substring(0, 6) + "\n" + target.substring(6);
      } else if (target.length() >= 16) {
        target = target.substring(0, 4) + "\n" + target.substring(4, 13) + "\n" + target.substring(13);
      }
    }
    return target;
  }


  //书籍封面
  public void setBg(int position, FocusViewHolder holder) {
    //循环显示7种颜色
    switch (position % 7) {
      // Position modulo 7 pairs a text color with a chapter background, so the seven pairs repeat
      // down the list. For example, row 9 gives 9 % 7 = 2, the third pair.
      case 0:
        holder.mTvCoverTitle.setTextColor(Color.parseColor("#C2A398"));
        holder.mIvOrder.setImageResource(R.drawable.chapterbg1);
        break;
      case 1:
        holder.mTvCoverTitle.setTextColor(Color.parseColor("#8CB49E"));
        holder.mIvOrder.setImageResource(R.drawable.chapterbg2);
        break;
      case 2:
        holder.mTvCoverTitle.setTextColor(Color.parseColor("#A9ADCD"));
        holder.mIvOrder.setImageResource(R.drawable.chapterbg3);
        break;
      case 3:
        holder.mTvCoverTitle.setTextColor(Color.parseColor("#9ABAD1"));
        holder.mIvOrder.setImageResource(R.drawable.chapterbg4);
        break;
      case 4:
        holder.mTvCoverTitle.setTextColor(Color.parseColor("#C1AF91"));
        holder.mIvOrder.setImageResource(R.drawable.chapterbg5);
        break;
      case 5:
        holder.mTvCoverTitle.setTextColor(Color.parseColor("#CCA3BD"));
        holder.mIvOrder.setImageResource(R.drawable.chapterbg6);
        break;
      case 6:
        holder.mTvCoverTitle.setTextColor(Color.parseColor("#94B9C2"));
        holder.mIvOrder.setImageResource(R.drawable.chapterbg7);
        break;
    }
  }

  /**
   * Only status 1 with has_postplan 1 shows the package button; every other case hides both it and
   * the address prompt. When addresses still await confirmation, the insurance button is hidden,
   * the prompt is shown and the button gets the confirm label. Otherwise the prompt is hidden and
   * the button gets the logistics label. Visibility is set on every path because rows are
   * recycled.
   */
  private void isAddressVisable(FocusViewHolder holder, OrderItem orderItem) {

    if (orderItem.status == 1 && orderItem.has_postplan == 1) {
      holder.btnPackage.setVisibility(View.VISIBLE);

      if (orderItem.confirm_address_list.size() > 0) {
        holder.mBtnInsurance.setVisibility(View.GONE);
        holder.mTvAddress.setVisibility(View.VISIBLE);
        holder.btnPackage.setText("去确认");
        // Entry type "1" sets the mail flag and "2" the invoice flag; other types are ignored. If
        // only other types occur, the prompt is shown with its text cleared.
        boolean isMail = false;//是否有快递单
        boolean isInvoice = false;//是否有发票单

        for (OrderItem.PostData data : orderItem.confirm_address_list) {
          switch (data.type) {
            case "1":
              isMail = true;
              break;
            case "2":
              isInvoice = true;
              break;
          }
        }

        if (isInvoice && isMail) {
          holder.mTvAddress.setText("您还未确认收货地址，将影响教材与发票发货");
        } else if (isInvoice) {
          holder.mTvAddress.setText("您还未确认收货地址，将影响发票发货");
        } else if (isMail) {
          holder.mTvAddress.setText("您还未确认收货地址，将影响教材发货");
        } else {
          holder.mTvAddress.setText("");
        }
      } else {
        holder.mTvAddress.setVisibility(View.GONE);
        holder.btnPackage.setText("包裹物流");
      }
    } else {
      holder.mTvAddress.setVisibility(View.GONE);
      holder.btnPackage.setVisibility(View.GONE);
    }
  }

  /**
   * Builds the amount line from the order status. Split lines show prepay minus meiyuan_by_prepay,
   * and tail_money minus meiyuan; for example, prepay 100 with meiyuan_by_prepay 20 shows the
   * formatted 80. Statuses 1, 3, 0, -4 and -5 use the split only when prepay is above 0. Statuses
   * 2, -1 and -3 always use the split, -2 always shows pay_price, and any other status returns an
   * empty string.
   */
  private String getOrderStatusInfo(OrderItem orderItem) {
    String info = "";
    boolean hasPrepay = orderItem.prepay > 0;
    String prepay_name = "首付：";
    int price_show_type = orderItem.prepay_activity != null ? orderItem.prepay_activity.price_show_type : 0;
    // A price_show_type of 1 swaps the first-payment label for the deposit label in every split
    // line below.
    if (price_show_type == 1) {
      prepay_name = "定金：";
    }
    switch (orderItem.status) {
      case 1:
        if (hasPrepay) {
          info = "已付" + prepay_name + BaseUtil.formatATM(orderItem.prepay - orderItem.meiyuan_by_prepay) + "    已付尾款：" + BaseUtil.formatATM(orderItem.tail_money - orderItem.meiyuan);
        } else {
          info = "已付款：" + BaseUtil.formatATM(orderItem.pay_price);
        }
        break;
      case 2:
        info = "已付" + prepay_name + BaseUtil.formatATM(orderItem.prepay - orderItem.meiyuan_by_prepay) + "    待付尾款：" + BaseUtil.formatATM(orderItem.tail_money - orderItem.meiyuan);
        break;
      case 3:
      case 0:
      case -4:
      case -5:
        if (hasPrepay) {
          info = "待付" + prepay_name + BaseUtil.formatATM(orderItem.prepay - orderItem.meiyuan_by_prepay) + "    待付尾款：" + BaseUtil.formatATM(orderItem.tail_money - orderItem.meiyuan);
        } else {
          info = "待支付：" + BaseUtil.formatATM(orderItem.pay_price);
        }
        break;
      case -1:
        info = "待付" + prepay_name + BaseUtil.formatATM(orderItem.prepay - orderItem.meiyuan_by_prepay) + "    待付尾款：" + BaseUtil.formatATM(orderItem.tail_money - orderItem.meiyuan);
        break;
      case -2:
        info = "待支付：" + BaseUtil.formatATM(orderItem.pay_price);
        break;
      case -3:
        info = "已付" + prepay_name + BaseUtil.formatATM(orderItem.prepay - orderItem.meiyuan_by_prepay) + "    待付尾款：" + BaseUtil.formatATM(orderItem.tail_money - orderItem.meiyuan);
        break;

    }
    return info;
  }

  /**
   * Only status 0 consults hasPrepay and price_show_type, choosing among three pending labels.
   * Statuses 1, 2, 3 and -4 have fixed labels. Every other status, including -1, -2, -3 and -5,
   * falls to the failure label.
   */
  private String getOrderStatus(int status, boolean hasPrepay, int price_show_type) {
    String s = "";

    switch (status) {
      case 1:
        s = "交易成功";
        break;
      case 2:
        s = "待付尾款";
        break;
      case 3:
        s = "分期审核中";
        break;
      case 0:
        if (hasPrepay) {
          if (price_show_type == 1) {
            s = "待付定金";
          } else {
            s = "待付首付";
          }
        } else {
          s = "待付款";
        }
        break;
      case -4:
        s = "订单已取消";
        break;
      default:
        s = "交易失败";
        break;
    }

    return s;
  }

  @Override
  public int getResId(int viewType) {
    // Every view type inflates the same row layout, matching createHolder, which ignores viewType.
    return R.layout.adapter_order_item;
  }

  /**
   * Fields are package-private so the binding class in this package can assign them directly by
   * id.
   */
  class FocusViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.package_btn_package)
    Button btnPackage;
    @BindView(R.id.ll_item)
    LinearLayout mLinearOrderInfo;
    @BindView(R.id.order_tv_info)
    TextView mTvInfo;
    @BindView(R.id.insurance_btn)
    Button mBtnInsurance;
    @BindView(R.id.order_tv_orderinfo)
    TextView mTvOrderInfo;
    @BindView(R.id.order_tv_name)
    TextView mTvOrderName;
    @BindView(R.id.order_iv)
    ImageView mIvOrder;
    @BindView(R.id.order_tv_status)
    TextView mTvOrderStatus;
    @BindView(R.id.order_tv_address)
    TextView mTvAddress;
    @BindView(R.id.cover_title)
    TextView mTvCoverTitle;
    @BindView(R.id.rl_subject)
    RoundLayout mRlayout;

    public FocusViewHolder(View view) {
      super(view);
      // Binding in the constructor means every field is filled before executeHolder first uses the
      // holder.
      ButterKnife.bind(this, view);
    }
  }

}
