/*
 * Shows one repeating-gift banner: initData loads a GiftMessage and sets the starting and target
 * counts, startAnimation slides the banner in, then the count steps up by one per step until it
 * reaches the target. A WeakHandler carries each step, so counting, starting and leaving all run
 * as queued messages on this view. The state field links the steps: startOutAnim only proceeds
 * from STATE_REPEAT_END, so a startNum call during the 2500 ms wait cancels the exit. When the
 * exit ends, the view clears its message and tells the RepeatAnimListener it can be reused.
 */
package com.obvanix.app.account.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.animation.Util;
import com.obvanix.app.account.bean.GiftMessage;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.listener.BetterAnimatorListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.WeakHandler;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import org.greenrobot.eventbus.EventBus;

public class GiftRepeatView extends RelativeLayout
{
	private ImageView ivGift;
	private CircleImageView civHead;
	private TextView tvUsername, tvInfo, tvGiftNum, tvGiftNumX;
	private LinearLayout llNum;

	/**
	 * Told when the exit animation finishes, after the message has been cleared.
	 */
	private RepeatAnimListener repeatAnimListener;

	/**
	 * Its message codes are ANIM_ADD_NUM, ANIM_START and STATE_ANIM_OUT, which handleMessage
	 * dispatches.
	 */
	private WeakHandler mHandler;
	public final int ANIM_ADD_NUM = 0;
	public final int ANIM_START = 1;
	public final int STRING_SIZE = 16;
	public final int ANIM_OUT_TIME = 2500;

	public final static int STATE_INIT = 0;//初始化
	public final static int STATE_START = 1;//正在执行进场动画
	public final static int STATE_NUM_RUNNING = 2;//正在执行数字动画
	public final static int STATE_REPEAT_END = 3;//结束准备执行动画
	public final static int STATE_ANIM_OUT = 2;//执行退场动画的消息
	public final static int STATE_ANIM_OUT_START = 4;//正在执行退场动画
	public final static int STATE_END = 5;//退场动画结束

	/**
	 * state is -1 until initData sets STATE_INIT.
	 */
	public int s_width, state = -1;
	public int scaleTime;
	/** Which of the two repeat slots (0 or 1) the view sits in. */
	public int index;
	/**
	 * ivGiftNum is the count now shown; giftNum is the total to count up to.
	 */
	private int ivGiftNum = 0, giftNum = 0;
	private boolean isSelf;
	public boolean isScale = true;

	public GiftMessage giftMessage;
	private Context context;

	/**
	 * Only this constructor inflates the layout and creates mHandler.
	 */
	public GiftRepeatView(Context context)
	{
		super(context);
		this.context = context;
		initView(context);
	}

	public GiftRepeatView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}


	public GiftRepeatView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public GiftRepeatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
	}

	private void initView(Context context)
	{
		getContext().getSystemService(Context.WINDOW_SERVICE);
		View view = View.inflate(context, R.layout.view_gift_repeat_layout, this);
		this.civHead = view.findViewById(R.id.civ_head_gift_repeat);
		this.tvUsername = view.findViewById(R.id.tv_username_gift_repeat);
		this.tvInfo = view.findViewById(R.id.tv_info_gift_repeat);
		this.ivGift = view.findViewById(R.id.iv_gift_gift_repeat);
		this.llNum = view.findViewById(R.id.ll_num_gift_repeat);
		tvGiftNum = (TextView) findViewById(R.id.tv_gift_num);
		tvGiftNumX = (TextView) findViewById(R.id.tv_gift_x);
		RelativeLayout rl_paodao = (RelativeLayout) findViewById(R.id.rl_paodao);
		ViewGroup.LayoutParams lp = rl_paodao.getLayoutParams();
		// The slot is 3/5 of this value; for 1080 it is 648 px wide.
		s_width = BaseUtil.getScreenMiniHeight();
		lp.width = s_width * 3 / 5;
		rl_paodao.setLayoutParams(lp);

		mHandler = new WeakHandler(new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message msg)
			{

				switch (msg.what)
				{
					case ANIM_ADD_NUM:
						addGiftNum(false);
						break;
					case ANIM_START:
						start();
						break;
					case STATE_ANIM_OUT:
						startOutAnim();
						break;
				}
				return false;
			}
		});
		civHead.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Tapping the head image posts the sender's info on the EventBus, but only while a
				// message is loaded.
				if (giftMessage != null && giftMessage.giftUserInfo != null)
				{
					EventBus.getDefault().post(giftMessage.giftUserInfo);
				}
			}
		});

		//初始化完成
		setVisibility(View.INVISIBLE);
	}

	/**
	 * Shown count starts one below counter. For example, counter 3 and getGiftNum() 5 give
	 * ivGiftNum 2 and giftNum 7, so counting runs from 3 to 7.
	 */
	public void initData(GiftMessage giftMessage)
	{
		this.giftMessage = giftMessage;
		state = STATE_INIT;
		ivGiftNum = giftMessage.counter - 1;
		giftNum = ivGiftNum + giftMessage.getGiftNum();
		isSelf = giftMessage.isSelf;
	}

	public void startAnimation()
	{
		state = STATE_START;
		mHandler.sendEmptyMessage(ANIM_START);


	}

	public void startNum()
	{
		state = STATE_NUM_RUNNING;
		mHandler.sendEmptyMessage(ANIM_ADD_NUM);


	}

	/**
	 * Runs from the ANIM_START message. It returns at once if no message is loaded.
	 */
	public void start()
	{
		if (giftMessage == null)
			return;
		tvInfo.setText(Util.subStr(giftMessage.getGiftDec(), STRING_SIZE));
		tvUsername.setText(Util.subStr(giftMessage.getUsername(), STRING_SIZE));
		ivGift.setVisibility(INVISIBLE);
		initLLNumVisable();
		// Counts of 50 steps or fewer get the bounce effect on each step. Larger ones switch to
		// plain timed steps.
		isScale = giftNum - giftMessage.counter <= 50;
		if (!isScale)
		{
			// Step delay is 45000 / giftNum, clamped to 50 to 100 ms. So 200 gifts give 225, kept
			// at 100, and 1000 gifts give 45, raised to 50.
			int time = 45000 / giftNum;
			scaleTime = time > 100 ? 100 : time;
			scaleTime = scaleTime < 50 ? 50 : scaleTime;
		}

		HttpBetter.applyShowImage(context, giftMessage.getFaceImg() + "?x-oss-process=image/resize,m_mfit,h_80,w_80", R.drawable.default_icon, civHead);
		HttpBetter.applyShowImage(context, giftMessage.getGiftImg(), ivGift);
		isStart();
	}

	/**
	 * Slides the whole banner in from the left over 400 ms, then the gift image over 300 ms. The
	 * first count step starts when both are done.
	 */
	private void isStart()
	{
		setVisibility(View.VISIBLE);
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator translationX = ObjectAnimator.ofFloat(this, "translationX", -(s_width / 2 + BaseUtil.dip2px(10.0f)), 0f).setDuration(400);
		ObjectAnimator translationxiv = ObjectAnimator.ofFloat(ivGift, "translationX", -(s_width / 2 + BaseUtil.dip2px(10.0f)), 0f).setDuration(300);
		animatorSet.playSequentially(translationX, translationxiv);//顺序执行
		translationX.addListener(new BetterAnimatorListener()
		{
			@Override
			public void onAnimationEnd(Animator animator)
			{
				// Keeps the gift image hidden until the banner is in place.
				ivGift.setVisibility(VISIBLE);
			}

		});
		animatorSet.addListener(new BetterAnimatorListener()
		{
			@Override
			public void onAnimationEnd(Animator animator)
			{
				addGiftNum(false);

			}

			@Override
			public void onAnimationStart(Animator animator)
			{
				setVisibility(VISIBLE);
			}
		});
		animatorSet.start();
	}

	private void initLLNumVisable()
	{
		tvGiftNumX.setText("");
		tvGiftNum.setText("");
	}

	/**
	 * Raises only the target, and mirrors it into the message. The shown count catches up on later
	 * steps.
	 */
	public void addNum(int num)
	{

		giftNum += num;
		if (giftMessage != null)
			giftMessage.setGiftNum(giftNum);
	}

	public String getUserId()
	{
		// Returns "" when no message is loaded.
		return giftMessage == null ? "" : giftMessage.getUserId();
	}

	public String getBatch_num()
	{
		return giftMessage == null ? "" : giftMessage.batch_num;
	}

	/**
	 * Floats the banner up 80 dp while fading it out over 500 ms. A 1 ms reset then restores
	 * position and alpha so the view can show the next gift.
	 */
	private void startOutAnim()
	{

		// Skips the exit if counting has started again since the delayed message was queued.
		if (state != STATE_REPEAT_END)
		{
			return;
		}
		state = STATE_ANIM_OUT_START;

		AnimatorSet animatorSet = new AnimatorSet();
		AnimatorSet animatorOutSet = new AnimatorSet();
		AnimatorSet animatorReset = new AnimatorSet();

		animatorOutSet.playTogether(ObjectAnimator.ofFloat(this, "translationY", 0, -BaseUtil.dip2px(80)),
				ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
		);

		animatorReset.playTogether(ObjectAnimator.ofFloat(this, "translationY", 0),
				ObjectAnimator.ofFloat(this, "alpha", 1f)
		);
		animatorReset.setDuration(1);
		animatorOutSet.setDuration(500);
		animatorOutSet.addListener(new BetterAnimatorListener()
		{
			@Override
			public void onAnimationEnd(Animator animator)
			{
				// Hides the view and drops the message before notifying the listener, so the
				// listener sees the slot as free.
				setVisibility(GONE);
				state = STATE_END;
				giftMessage.giftUserInfo = null;
				giftMessage = null;

				if (repeatAnimListener != null)
				{
					repeatAnimListener.onRepeatAnimEnd();
				}
			}
		});

		animatorSet.playSequentially(animatorOutSet, animatorReset);//顺序执行
		animatorSet.start();
	}

	/**
	 * Each call advances the shown count by one and schedules the next step. Once the shown count
	 * reaches giftNum, it schedules the exit instead. The return value is the shown count, or the
	 * new target on the early path.
	 */
	public int addGiftNum(boolean isSelf)
	{
		//执行动画期间的特殊处理
		//中途插入其他礼物，暂停原动画。

		clearAnimation();
		ivGift.clearAnimation();
		//一开始就是自己的
		if (ivGiftNum > 0 && isSelf)
		{
			giftNum++;
			return giftNum;
		}
		// Caps the shown count at the target. For example, 7 of 7 stays at 7 and nothing new is
		// scheduled.
		if (++ivGiftNum > giftNum && !isSelf)
		{
			ivGiftNum = giftNum;
			return ivGiftNum;
		}

		if (llNum.getAnimation() != null)
		{
			llNum.clearAnimation();
			llNum.postInvalidate();
		}
		//上限50，大于50则取消效果
		if (isScale)
		{
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether(
					ObjectAnimator.ofFloat(llNum, "rotationX", 0, 0, 30, 0),
					ObjectAnimator.ofFloat(llNum, "translationX", -s_width / 5, -20, 30, 0),
					ObjectAnimator.ofFloat(llNum, "translationY", -s_width / 10, -40, 60, 0),
					ObjectAnimator.ofFloat(llNum, "scaleX", 3f, 1.5f, 0.4f, 1f),
					ObjectAnimator.ofFloat(llNum, "scaleY", 3f, 1.0f, 0.2f, 1f),
					ObjectAnimator.ofFloat(llNum, "alpha", 0.8f, 1f));
			animatorSet.setInterpolator(new OvershootInterpolator());
			animatorSet.setDuration(700).start();
			updateNum();
			animatorSet.addListener(new BetterAnimatorListener()
			{
				@Override
				public void onAnimationEnd(Animator animator)
				{
					// While the target is still ahead, the next step is queued through startNum.
					// Otherwise the exit is queued after ANIM_OUT_TIME.
					if (giftNum > ivGiftNum)
					{
						startNum();
					}
					else
					{
						state = STATE_REPEAT_END;
						mHandler.sendEmptyMessageDelayed(STATE_ANIM_OUT, ANIM_OUT_TIME);
					}
				}
			});
		}
		else
		{
			updateNum();
			if (giftNum > ivGiftNum)
			{
				state = STATE_NUM_RUNNING;
				mHandler.sendEmptyMessageDelayed(ANIM_ADD_NUM, scaleTime);
			}
			else
			{
				state = STATE_REPEAT_END;
				mHandler.sendEmptyMessageDelayed(STATE_ANIM_OUT, ANIM_OUT_TIME);

			}
		}
		return ivGiftNum;
	}

	/**
	 * Leaves the count blank while the shown count is 0, so "x0" never appears.
	 */
	private void updateNum()
	{
		if (ivGiftNum == 0)
		{
			return;
		}

		tvGiftNumX.setText("x");
		tvGiftNum.setText(String.valueOf(ivGiftNum));
	}


	public static interface RepeatAnimListener
	{
		void onRepeatAnimEnd();
	}

	public void setRepeatAnimListener(RepeatAnimListener repeatAnimListener)
	{
		this.repeatAnimListener = repeatAnimListener;
	}
}
