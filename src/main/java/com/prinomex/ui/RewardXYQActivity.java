/*
 * Lets the user reward a 心友圈 post. After the views bind it loads the reward log for data.Of_id,
 * then styles the amount choices, wires the click handlers and shows who has already rewarded.
 * Choosing an amount sets selectedAmountView. Confirming checks the wallet balance and either
 * posts the reward or starts a recharge for the shortfall; the recharge-success event from the bus
 * then posts with the recharged price. A successful post broadcasts EVENT_REFRESH_REWARD_USERS and
 * either closes the page or adds the current user to the grid; rewardLog is null until the first
 * load succeeds, and setupViews and its handlers read it.
 */
package com.prinomex.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.PostRewardResult;
import com.prinomex.bean.PublicBounty;
import com.prinomex.bean.RechargePara;
import com.prinomex.bean.Wallet;
import com.prinomex.bean.XYQListData;
import com.prinomex.bean.XYQRewardLog;
import com.prinomex.dao.User;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.WalletManager;
import com.prinomex.manager.XYQManager;
import com.prinomex.ui.adapter.RewardUsersAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.widget.OtherGridView;
import com.prinomex.ui.custom.SupportRowRadioGroup;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.Calculator;
import com.prinomex.util.UserUtil;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * 圈子赞赏页面
 */

@EActivity(R.layout.activity_reward_amount)
public class RewardXYQActivity extends BaseActivity implements View.OnClickListener {

	@ViewById(R.id.line1) protected LinearLayout line1Layout;
	@ViewById(R.id.line2) protected LinearLayout line2Layout;
	@ViewById(R.id.f_l) protected ImageView frameLeftImage;
	@ViewById(R.id.t_l) protected ImageView topLeftImage;
	@ViewById(R.id.t_h) protected ImageView topHeightImage;
	@ViewById(R.id.m_tips) protected TextView tipsMessage;
	@ViewById(R.id.radioGroup) protected SupportRowRadioGroup amountGroup;
	@ViewById(R.id.p) protected RadioButton amountRadio1;
	@ViewById(R.id.s) protected RadioButton amountRadio2;
	@ViewById(R.id.a) protected RadioButton amountRadio3;
	@ViewById(R.id.tips) protected TextView tipsView;
	@ViewById(R.id.sure) protected ImageButton sureButton;
	@ViewById(R.id.moreGift) protected ImageButton moreGiftButton;
	@ViewById(R.id.rewardUsers) protected LinearLayout rewardUsersLayout;
	@ViewById(R.id.count) protected TextView countText;
	@ViewById(R.id.grid) protected OtherGridView rewardUsersGrid;
	@Extra XYQListData data;
	@Extra boolean fromDetail;
	@Bean XYQManager xyqManager;
	@Bean WalletManager walletManager;

	/**
	 * Set after loading from whether Reward_icon is non-empty; it enables the 5 and 10 tips and
	 * the decoration images.
	 */
	private boolean hasRewardIcon;//圈主是否设置了赞赏图标
	private boolean anonymous;//是否是匿名圈
	/**
	 * Null until the first amount tap, and the sure button stops while it is null; its text has
	 * the form "￥N".
	 */
	private TextView selectedAmountView;//当前选择的赞赏金额
	private XYQRewardLog rewardLog;//赞赏的数据

	private RewardUsersAdapter usersAdapter;

	@ItemClick(R.id.grid)
	void onBountyClick(PublicBounty bounty) {
		XYQHomeActivity_.intent(this).userName(bounty.Name).userId(bounty.ID).start();
	}

	/**
	 * 绑定赞赏按钮事件
	 */
	private void bindAmountChoices(ViewGroup layout) {
		// One listener is shared by the first three children of each row, so a new tap restores
		// the previous selection's style before the new one is highlighted.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 还原原来的样式
				if (selectedAmountView != null) {
					selectedAmountView.setBackgroundResource(R.drawable.shape_reward_retangle);
					selectedAmountView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				}
				// Resets tipsView here in case it is still showing the "pick an amount" prompt set
				// in onClick.
				if( TextUtils.isEmpty(rewardLog.Extra_des) ){
					tipsView.setVisibility(View.GONE);
				}
				else{
					tipsView.setVisibility(View.VISIBLE);
					tipsView.setText(rewardLog.Extra_des);
				}
				setSelectedAmountView(v);
				selectedAmountView.setBackgroundResource(R.drawable.v2_news_title_choosen);
				selectedAmountView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

				// Strips the currency sign and parses the rest, so the text must be a plain
				// number. For example, "￥10" gives 10.0, and with a reward icon the heat tip is
				// shown.
				float amount = Float.valueOf(selectedAmountView.getText().toString().replace("￥", ""));

				if(amount == 5 && hasRewardIcon){
					tipsMessage.setVisibility(View.VISIBLE);
					tipsMessage.setText("本赞赏将为文章添加一些福袋！");
				}else if(amount == 10 && hasRewardIcon){
					tipsMessage.setVisibility(View.VISIBLE);
					tipsMessage.setText("本赞赏将为文章添加很多福袋，并提升推荐热度！");
				}else{
					tipsMessage.setVisibility(View.GONE);
				}
			}
		};
		// The layout must have at least three children.
		for (int i = 0; i < 3; i++) {
			layout.getChildAt(i).setOnClickListener(listener);
		}
	}

	private void refreshRewardUsers() {
		// 赞赏人数
		int userCount = rewardLog.Reward_user;
		// The layout is only ever made visible here; a count of zero leaves it as the layout file
		// defines it.
		if (userCount > 0) {
			rewardUsersLayout.setVisibility(View.VISIBLE);
			countText.setText("本心友圈已获" + userCount + "人赞赏");
		}

		// 公开赏客
		ArrayList<PublicBounty> bounties = rewardLog.Public_bounty;
		// A null or empty list hides the grid, and the adapter keeps whatever it held before.
		if (bounties == null || bounties.isEmpty()) {
			rewardUsersGrid.setVisibility(View.GONE);
			return;
		}
		rewardUsersGrid.setVisibility(View.VISIBLE);
		usersAdapter.setBounties(bounties);
	}

	/**
	 * 动态改变样式
	 */
	private void applyRewardStyles() {

		// For an anonymous circle only the third radio stays visible, checked and disabled, so
		// getType always reads its tag.
		if (anonymous) {
			amountRadio2.setVisibility(View.GONE);
			amountRadio1.setVisibility(View.GONE);
			amountRadio3.setChecked(true);
			amountRadio3.setEnabled(false);
		}

		if (hasRewardIcon) {
			frameLeftImage.setVisibility(View.VISIBLE);
			topLeftImage.setVisibility(View.VISIBLE);
			topHeightImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Needs rewardLog loaded and usersAdapter created, which is why it is called only from the
	 * load callback.
	 */
	private void setupViews() {
		applyRewardStyles();
		bindAmountChoices(line1Layout);
		bindAmountChoices(line2Layout);
		refreshRewardUsers();
		sureButton.setOnClickListener(this);
		moreGiftButton.setOnClickListener(this);
		tipsView.setVisibility(TextUtils.isEmpty(rewardLog.Extra_des) ? View.GONE : View.VISIBLE);
		tipsView.setText(rewardLog.Extra_des);
		moreGiftButton.setVisibility(TextUtils.isEmpty(rewardLog.Extra_gift) ? View.GONE : View.VISIBLE);
	}

	@AfterViews
	void loadRewardLog() {
		initCustomTitleBar("我要赞赏", true, R.drawable.menu_rule, -1, -1, false);
		// The data extra must be present; anonymous is read here, before the load, so
		// applyRewardStyles can use it.
		anonymous = data.isAnonymousId();
		usersAdapter = new RewardUsersAdapter(this);
		rewardUsersGrid.setAdapter(usersAdapter);

		showProgressDialog();
		xyqManager.getXYQRewardLog(new IDataCallBack<XYQRewardLog>() {
			@Override
			public void onSuccess(@Nullable XYQRewardLog object) {
				dismissProgressDialog();
				if (object != null) {
					rewardLog = object;
					// The grid is sized before setupViews fills it with the current bounties.
					hasRewardIcon = !TextUtils.isEmpty(rewardLog.Reward_icon);
					updateGridWidth();
					setupViews();
				}
			}

			@Override
			public void onError(int code, String message) {
				dismissProgressDialog();
				if (!TextUtils.isEmpty(message)) {
					showWarnToastLong(message);
				}
			}
		}, data.Of_id);
	}

	@Override
	public void clickRight(View v) {
		RewardDesActivity_.intentBuilder(this).start();
	}

	private void checkBalanceAndReward() {
		// For example, "￥5" gives "5", which is reused for both the balance comparison and the
		// post.
		final String amount = selectedAmountView.getText().toString().replace("￥", "");
		progressBar.setText("余额校验中...");
		configureProgressDialog();
		walletManager.getWalletBalance(new IDataCallBack<Wallet>() {
			@Override
            public void onSuccess(@Nullable Wallet wallet) {
                // Posts straight away when there is no wallet, the balance is empty, or the amount
                // is at most the balance; for example, 5 against "8" posts.
                if (wallet == null || TextUtils.isEmpty(wallet.Balance) || Double.valueOf(amount) <= Double.valueOf(wallet.Balance)) {
                    postReward(Float.valueOf(amount), getType(), false);
                } else {
                    // The amount still needed is worked out as amount minus balance, for example
                    // "5-3" when 3 is held and 5 is chosen.
                    String rechargeAmount = Calculator.conversion(amount + "-" + wallet.Balance);
                    // The recharge parameters carry data.ID, the shortfall, the full amount and
                    // the type; after recharging, onEventMainThread finishes the reward.
                    walletManager.register().startRecharge(RewardXYQActivity.this, WalletManager.getRechargeParaReward(data.ID, rechargeAmount, amount, getType()));
                }
            }
			@Override
            public void onError(int code, String rsp) {
				// A failed balance check still tries the post and leaves the outcome to the reward
				// request.
				postReward(Float.valueOf(amount), getType(), false);
            }
		});
	}

	/**
	 * Columns are capped at five. For example, 3 bounties give 3 columns and a width of 3×47dp,
	 * while 8 give 5 columns and 5×47dp; a null Public_bounty throws here and is caught.
	 */
	private void updateGridWidth() {
		try {
			int count = rewardLog.Public_bounty.size();
			int columns = 5;
			if (count >= columns) {
				rewardUsersGrid.setNumColumns(columns);
			} else {
				rewardUsersGrid.setNumColumns(count);
				columns = count;
			}
			ViewGroup.LayoutParams params = rewardUsersGrid.getLayoutParams();
			params.width = columns * CCXUtil.dip2px(this, 47);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.sure:
				// The prompt reuses tipsView, which the next amount tap resets.
				if (selectedAmountView == null) {
					tipsView.setVisibility(View.VISIBLE);
					tipsView.setText("请先选一个赞赏的金额哦");
					return;
				}
				checkBalanceAndReward();
				break;
			case R.id.moreGift:
				PropMarketActivity_.intentFor(this).withOfId(data.Of_id).withFromClassName(this.getClass().getSimpleName()).withId(data.ID).start();
				break;
		}
	}

	/**
	 * showDetail is true only on the post-recharge path, and it decides which dialog a server
	 * message produces.
	 */
	private void postReward(final float amount, final String type, final boolean showDetail) {
		progressBar.setText("赞赏中...");

		xyqManager.postReward(new IDataCallBack<PostRewardResult>() {

			@Override
			public void onSuccess(PostRewardResult object) {
				// The request values are copied onto the result before broadcasting, so receivers
				// know the amount, the type and the post.
				object.amount = amount;
				object.type = type;
				object.ofID = data.Of_id;
				CCXEvent event = CCXEvent.GeneralEvent.EVENT_REFRESH_REWARD_USERS;
				Message message = Message.obtain();
				message.obj = object;
				event.setMessage(message);
				eventBus.post(event);
				dismissProgressDialog();

				final Context context = RewardXYQActivity.this;
				final int resultCode;
				// A message on the normal path gives a one-button dialog that closes the page; no
				// message gives a toast and resultCode 0; a message after recharge gives two
				// buttons, close or recharge again.
				if (!TextUtils.isEmpty(object.Message) && !showDetail) {
					resultCode = 1;
					CCXDialog dialog = new CCXDialog(context, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					}, R.drawable.icon_btn_text_well, object.Message, true);
					dialog.show();
				} else if (TextUtils.isEmpty(object.Message)) {
					resultCode = 0;
					showTipsToastLong("赞赏成功！");
				} else {
					resultCode = 1;
					CCXDialog dialog = new CCXDialog(context, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(context, "event_to_recharge_from_article_detail");
							RechargeAmountActivity_.intentBuilder(context).start();
							finish();
						}
					}, R.drawable.icon_btn_text_well, R.drawable.btn_text_recharge, object.Message, false);
					dialog.show();
				}
				// Only a plain success opened from the detail page closes itself after 1000 ms;
				// every other outcome, dialogs included, adds the current user to the grid
				// locally.
				if(fromDetail && resultCode == 0){
					tipsMessage.postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 1000);
				}else{
					ArrayList<PublicBounty> bounties = rewardLog.Public_bounty;
					// Creates the list when the log had none, so the new bounty has somewhere to
					// go.
					if (bounties == null) {
						bounties = new ArrayList<>();
						rewardLog.Public_bounty = bounties;
					}
					PublicBounty bounty = new PublicBounty();
					User curUser = UserUtil.getCurrentUser();
					bounty.Icon = curUser.getIcon();
					bounty.Favicon = curUser.getFavicon();
					bounty.ID = curUser.getID();
					bounty.Name = curUser.getName();
					// Extra_icon is set only for exactly 5 or 10; any other amount leaves it
					// unset.
					if (amount == 5.0f) {
						bounty.Extra_icon = "L";
					} else if(amount == 10.0f){
						bounty.Extra_icon = "H";
					}
					bounties.add(bounty);
					updateGridWidth();
					// The count is bumped locally rather than reloaded from the server, and then
					// the header and grid are refreshed.
					rewardLog.Reward_user += 1;
					refreshRewardUsers();
				}
			}

			@Override
			public void onError(int code, final String message) {
				dismissProgressDialog();
				// Code 271 shows its message in a dialog; any other code shows a toast, but only
				// if the message is non-empty.
				if (code == 271) {
					CCXDialog dialog = new CCXDialog(RewardXYQActivity.this, null, R.drawable.icon_text_known, message, true);
					dialog.show();
				} else if (!TextUtils.isEmpty(message)) {
					showWarnToastLong(message);
				}
			}
		}, data.Of_id, amount, type);
	}

	/**
	 * 设置当前选中的赞赏金额
	 * @param view 金额对应的Button
	 */
	private void setSelectedAmountView(View view) {
		// An amount choice is either the TextView itself or a RelativeLayout whose first child is
		// the TextView.
		if (view instanceof TextView) {
			selectedAmountView = (TextView) view;
		} else {
			selectedAmountView = (TextView) ((RelativeLayout)view).getChildAt(0);
		}
	}

	private String getType() {
		// Reads the tag of the checked radio, so a radio must be checked before this runs.
		return amountGroup.findViewById(amountGroup.getCheckedRadioButtonId()).getTag().toString();
	}

	@Override
	protected void initViews() {
		// Registered in this BaseActivity hook and unregistered in onPreDestroy.
		eventBus.register(this);
	}

	public void onEventMainThread(CCXEvent.GeneralEvent generalEvent) {
		// Other events are ignored; the recharged goodsPrice is parsed as the amount and posted
		// with showDetail set to true.
		if (generalEvent == CCXEvent.GeneralEvent.EVENT_RECHARGE_TO_REWARD_SUCCESS) {
			RechargePara data = (RechargePara)generalEvent.getMessage().obj;
			postReward(Float.valueOf(data.goodsPrice), data.rewardType, true);
		}
	}

	@Override
	protected void onPreDestroy() {
		eventBus.unregister(this);
	}
}
