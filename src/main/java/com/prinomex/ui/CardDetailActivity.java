/*
 * Shows a gift card: a background image scaled to the window, a scrolling greeting placed in a
 * region given by the gift's percentage ranges, an optional user icon, and the gift's music.
 * onViewsReady defers its work with post. It then uses the gift extra directly, or, when only a
 * history record was passed, fetches the gift list by that record's Gift_id and takes the first
 * entry. In both cases it runs fitLayoutToImage, setupMarqueeClick, prepareHistoryData and
 * showCard in that order, because showCard reads the flowerHistory fields that prepareHistoryData
 * fills. Tapping the text or the panel, or pressing back, closes the card with a fade.
 */
package com.prinomex.ui;

import android.lib.widget.verticalmarqueetextview.VerticalMarqueeTextView;
import android.text.Layout;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.FlowerHistoryData;
import com.prinomex.bean.Gift;
import com.prinomex.bean.GiftMarket;
import com.prinomex.dao.User;
import com.prinomex.manager.XYQManager;
import com.prinomex.ui.custom.MusicButton;
import com.prinomex.util.AudioUtils;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.Truss;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_card_detail)
public class CardDetailActivity extends BaseActivity {

	@ViewById(R.id.bg)
	protected ImageView backgroundImage;
	@ViewById(R.id.user_icon)
	protected ImageView userIconImage;
	@ViewById(R.id.s)
	protected MusicButton musicButton;
	@ViewById(R.id.text)
	protected VerticalMarqueeTextView marqueeText;
	@Extra
	Gift gift;
	/**
	 * When false, prepareHistoryData replaces the sender details with the current user's, and
	 * showCard takes the city from the stored CURRENT_CITY parameter instead of Province.
	 */
	@Extra
	boolean historyMode;
	@Bean
	XYQManager xyqManager;
	// 用户的历史赠送列表中部携带的实体
	@Extra
	FlowerHistoryData flowerHistory;

	/**
	 * The text is the comment, a blank line, then the name, and the date with the city, aligned
	 * opposite; the date is the first ten characters of Timestamp with dashes turned into dots.
	 */
	@SuppressWarnings("deprecation")
	private void showCard() {
		Glide.with(this).load(gift.Image).into(backgroundImage);
		String city = historyMode ? flowerHistory.Province : CCXUtil.getPara(
				"CURRENT_CITY", this);
		CharSequence text = new Truss()
				.append(flowerHistory.Comment)
				.pushSpan(
						new AlignmentSpan.Standard(
								Layout.Alignment.ALIGN_NORMAL)).append("\n\n")
				.popSpan()
				.pushSpan(
						new AlignmentSpan.Standard(
								Layout.Alignment.ALIGN_OPPOSITE))
				.append(flowerHistory.Name)
				.append("\n")
				.popSpan()
				.pushSpan(
						new AlignmentSpan.Standard(
								Layout.Alignment.ALIGN_OPPOSITE))
				.append(flowerHistory.Timestamp.substring(0, 10).replace("-",
						".") + " " + city).build();
		marqueeText.setText(text);
		// Runs only when Icon_range is set, as in fitLayoutToImage. isMeSend true with Icon_origin
		// "F", or false with "T", shows the current user's icon; any other combination uses the
		// icons stored in flowerHistory.
		if (!TextUtils.isEmpty(gift.Icon_range)) {
			String type = gift.Icon_origin;
			if ((flowerHistory.isMeSend && "F".equals(type))
					|| (!flowerHistory.isMeSend && "T".equals(type))) {
				User user = UserUtil.getCurrentUser();
				UserUtil.updateUserIcon(user.getFavicon(), user.getIcon(),
						userIconImage);
			} else {
				UserUtil.updateUserIcon(flowerHistory.Favicon,
						flowerHistory.Icon, userIconImage);
			}
		}
		// After eight seconds, and only if the activity still exists, marqueeText.e() is called.
		marqueeText.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isActivityIsDestroyed()) {
					return;
				}
				marqueeText.e();
			}
		}, 8 * 1000);
		AudioUtils.getInstance().initConfig(this);
		toggleMusic();
	}

	/**
	 * Size is "width*height" of the source image, and the decor view's measured size (held in
	 * statusBarPaddingLeft/Top) is the frame. The image keeps its aspect ratio. If both sides are
	 * larger, or both are smaller, it is scaled by the smaller ratio. If only the width is larger,
	 * it fills the width; otherwise it fills the height. For example, 500*1000 in 1000*1500 gives
	 * scale min(2, 1.5) = 1.5, so 750*1500.
	 */
	private void fitLayoutToImage() {
		try {
			String xml[] = gift.Size.split("\\*");
			int IMAGE_SRC_WIDTH = Integer.valueOf(xml[0]);
			int IMAGE_SRC_HEIGHT = Integer.valueOf(xml[1]);
			View rootView = getWindow().getDecorView();
			int statusBarPaddingLeft = rootView.getMeasuredWidth();
			int statusBarPaddingTop = rootView.getMeasuredHeight();
			// 按窗口尺寸等比缩放卡片图片
			int w = 0, h = 0;
			float scale;
			if (IMAGE_SRC_WIDTH >= statusBarPaddingLeft
					&& IMAGE_SRC_HEIGHT >= statusBarPaddingTop) {
				scale = Math.min(statusBarPaddingLeft * 1.0f
						/ IMAGE_SRC_WIDTH, statusBarPaddingTop * 1.0f
						/ IMAGE_SRC_HEIGHT);
				w = (int) (scale * IMAGE_SRC_WIDTH);
				h = (int) (scale * IMAGE_SRC_HEIGHT);
			} else if (IMAGE_SRC_WIDTH >= statusBarPaddingLeft) {
				w = statusBarPaddingLeft;
				h = (int) (IMAGE_SRC_HEIGHT * (statusBarPaddingLeft * 1.0f / IMAGE_SRC_WIDTH));
			} else if (IMAGE_SRC_WIDTH <= statusBarPaddingLeft
					&& IMAGE_SRC_HEIGHT <= statusBarPaddingTop) {
				scale = Math.min(statusBarPaddingLeft * 1.0f
						/ IMAGE_SRC_WIDTH, statusBarPaddingTop * 1.0f
						/ IMAGE_SRC_HEIGHT);
				w = (int) (scale * IMAGE_SRC_WIDTH);
				h = (int) (scale * IMAGE_SRC_HEIGHT);
			} else {
				w = (int) (IMAGE_SRC_WIDTH * (statusBarPaddingTop * 1.0f / IMAGE_SRC_HEIGHT));
				h = statusBarPaddingTop;
			}
			ViewGroup.LayoutParams imgLP = backgroundImage.getLayoutParams();
			imgLP.height = h;
			imgLP.width = w;
			// Comment_range is "left,top;right,bottom" in percent of the scaled image;
			// "10,20;90,80" on 750*1500 gives left 75, top 300, width 600, height 900.
			String ranges[] = gift.Comment_range.split(";");
			String LT[] = ranges[0].split(",");
			int SL = (int) (Float.valueOf(LT[0]) * w / 100);
			int ST = (int) (Float.valueOf(LT[1]) * h / 100);
			String RB[] = ranges[1].split(",");
			int SR = (int) (Float.valueOf(RB[0]) * w / 100);
			int SB = (int) (Float.valueOf(RB[1]) * h / 100);
			// 调整赠言
			RelativeLayout.LayoutParams gramLayoutParams = (RelativeLayout.LayoutParams) marqueeText
					.getLayoutParams();
			gramLayoutParams.topMargin = ST;
			gramLayoutParams.leftMargin = SL;
			gramLayoutParams.width = SR - SL;
			gramLayoutParams.height = SB - ST;
			String flowerRange = gift.Icon_range;
			// Icon_range is the icon's centre in percent; the icon is a 46dp square, so half its
			// side is taken off both offsets.
			if (!TextUtils.isEmpty(flowerRange)) {
				String flowerVertex[] = flowerRange.split(",");
				int flowerHalfWidth = CCXUtil.dip2px(this, 46) / 2;
				int flowerLeftOffset = (int) (Float.valueOf(flowerVertex[0]) * w / 100)
						- flowerHalfWidth;
				int flowerTopOffset = (int) (Float.valueOf(flowerVertex[1]) * h / 100)
						- flowerHalfWidth;
				RelativeLayout.LayoutParams userTopLayoutParams = (RelativeLayout.LayoutParams) userIconImage
						.getLayoutParams();
				userTopLayoutParams.topMargin = flowerTopOffset;
				userTopLayoutParams.leftMargin = flowerLeftOffset;
				userTopLayoutParams.height = userTopLayoutParams.width = flowerHalfWidth * 2;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The listener is set on both the marquee and its inner TextView, so a tap on either closes
	 * the card; Font_color is expected without the leading '#'.
	 */
	private void setupMarqueeClick() {
		marqueeText.setClickable(true);
		marqueeText.getTextView().setClickable(true);
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		};
		marqueeText.getTextView().setOnClickListener(onClickListener);
		marqueeText.setOnClickListener(onClickListener);
		marqueeText.setMarqueeSpeed(14); // 设置速度
		marqueeText.setTextColor("#" + gift.Font_color); // 设置字体颜色
		marqueeText.setTextSize(gift.Font_size); // 设置字体大小
	}

	/**
	 * musicButton.playState: 1 pauses, 2 resumes (pausing any playback in XmPlayerManager first), and
	 * any other value starts a network load on a background thread. Pausing is allowed offline.
	 */
	private void toggleMusic() {
		final int state = musicButton.playState;
		if (!CCXUtil.isNetworkAvailable(this) && state != 1) {
			showWarnToastLong(getString(R.string.network_no));
			return;
		}
		final AudioUtils audio = AudioUtils.getInstance();
		if (state == 1) {
			audio.pauseMusic();
		} else if (state == 2) {
			if (XmPlayerManager.getInstance(this).isPlaying()) {
				XmPlayerManager.getInstance(this).pause();
			}
			audio.resumePlay();
		} else {
			// The network load runs on a new thread, which rechecks gift when it starts.
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (gift == null) {
						return;
					}
					audio.playMusicFromNetWhenNoLocal(CardDetailActivity.this,
							gift.Music, true);
				}
			}).start();
		}
		// Runs on every path that passed the network check, whatever the state.
		musicButton.playMusic();
	}

	/**
	 * Without a history record, a placeholder is built for preview. It uses gift.Des or
	 * placeholder text, a fixed province, the current time in a format whose first ten characters
	 * showCard turns into the date, and the current user's icons.
	 */
	private void prepareHistoryData() {
		if (flowerHistory == null) {
			flowerHistory = new FlowerHistoryData();
			flowerHistory.Name = "心友XXX";
			String raw = gift.Des;
			flowerHistory.Comment = TextUtils.isEmpty(raw) ? "此处填写上您的祝福..."
					: raw;
			flowerHistory.Province = "上海";
			flowerHistory.Timestamp = CCXUtil
					.getFormatDate("yyyy-MM-dd HH:mm:ss");
			User user = UserUtil.getCurrentUser();
			flowerHistory.Favicon = user.getFavicon();
			flowerHistory.Icon = user.getIcon();
		}
		// Outside history mode, the current user's name and icons overwrite those of a passed
		// record too.
		if (!historyMode) {
			User user = UserUtil.getCurrentUser();
			flowerHistory.Favicon = user.getFavicon();
			flowerHistory.Name = user.getName();
			flowerHistory.Icon = user.getIcon();
		}
	}

	@AfterViews
	public void onViewsReady() {
		// Posted so that fitLayoutToImage can read the decor view's measured size; the destroyed
		// check covers a post that runs after the activity is gone.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				if (isActivityIsDestroyed()) {
					return;
				}
				final String warn = "数据异常，请稍后再试";
				if (gift != null) {
					fitLayoutToImage();
					setupMarqueeClick();
					prepareHistoryData();
					showCard();
				} else if (flowerHistory != null) {
					progressBar.show();
					// A null or empty list shows the warning and closes the activity; otherwise
					// only the first gift is used.
					xyqManager.getGiftList(new IDataCallBack<GiftMarket>() {
						@Override
						public void onSuccess(@Nullable GiftMarket giftMarket) {
							if (isActivityIsDestroyed()) {
								return;
							}
							dismissProgressDialog();
							if (giftMarket == null || giftMarket.Gift_list == null
									|| giftMarket.Gift_list.isEmpty()) {
								showWarnToastLong(warn);
								finish();
							} else {
								gift = giftMarket.Gift_list.get(0);
								fitLayoutToImage();
								setupMarqueeClick();
								prepareHistoryData();
								showCard();
							}
						}

						// On error the activity stays open; the message is shown only when it is
						// not empty.
						@Override
						public void onError(int code, String message) {
							dismissProgressDialog();
							if (!TextUtils.isEmpty(message)) {
								showWarnToastLong(message);
							}
						}
					}, flowerHistory.Gift_id, 0L);
				} else {
					showWarnToastLong(warn);
					finish();
				}
			}
		});
	}

	public void clickMusic(View view) {
		toggleMusic();
	}

	public void clickPanel(View view) {
		finish();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/**
	 * Stops the button and releases the AudioUtils instance before the base teardown.
	 */
	@Override
	protected void onDestroy() {
		musicButton.stopMusic();
		AudioUtils.getInstance().releaseMusic();
		super.onDestroy();
	}

	/**
	 * If playback is no longer running, or checking it throws, the button is reset to stopped so
	 * it matches the player.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (!AudioUtils.getInstance().isPlaying()) {
				musicButton.stopMusic();
			}
		} catch (Exception e) {
			e.printStackTrace();
			musicButton.stopMusic();
		}
	}
}
