/*
 * Drives the in-call decorations of a video chat screen: the countdown of remaining call time,
 * floating hearts, a rising "+Ns" label, the incoming-gift fly-in and full-size gift video
 * playback. init must run before anything else, because it looks up every view, creates the
 * Handler and registers the wallet, and the other methods use those fields. Local hearts, peer
 * hearts, received gifts and sent gifts all feed one path. Their seconds build up in tags on the
 * countdown view, countdownTask adds them to the countdown once 300 ms pass with no new additions,
 * and the balance text is refreshed from the gift-and-time manager.
 */
package com.prinomex.manager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.bean.PostVideoGift;
import com.prinomex.bean.PostVideoGiftResponse;
import com.prinomex.bean.VideoGift;
import com.prinomex.bean.VideoGifts;
import com.prinomex.bean.VideoUserInfo;
import com.prinomex.ccxinterface.VideoCallbackAdapter;
import com.prinomex.secure.SecureUtils;
import com.prinomex.ui.TRTCMainActivity;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.StrokeTextView;
import com.prinomex.ui.custom.VideoGiftPopWindow;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.countdown.CountDownView;
import com.prinomex.widget.countdown.CountDownListener;
import com.prinomex.widget.heart.RxHeartLayout;
import com.shuyu.gsyvideoplayer.video.EmptyControlVideo;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 视频聊天的UI元素管理类
 * */
@EBean
public class TRTCElementManager implements View.OnClickListener {
	
	/**
	 * Host screen, set by the factory subclass from its context. It supplies views, toasts,
	 * dialogs and room actions.
	 */
	@RootContext
    TRTCMainActivity activity;

	/**
	 * Source of the local balance, points and time records; every balance check, deduction and the
	 * balance tip text go through it.
	 */
	@Bean
	VideoGiftAndUseTimeManager giftTimeManager;

	@Bean
	WalletManager walletManager;
    @Bean
    PrivateMsgManager privateMsgManager;


	/**
	 * Besides counting down, this view stores two tags: tag_first holds the elapsedRealtime of the
	 * latest addition and tag_second holds the seconds still waiting to be added.
	 */
	private CountDownView countDownView;

	private View heartButton, giftButton;
	private RxHeartLayout heartLayout;
	private RxHeartLayout targetHeartLayout;
	private TextView tipsText;
	private StrokeTextView addSecondText;
	/**
	 * Wall-clock millis of the last "+Ns" trigger; two triggers less than 500 ms apart are merged
	 * into one running label.
	 */
	private long lastAddSecondTime;
	/**
	 * Resting translation captured in init, so the label can snap back after drifting upward.
	 */
	private float addSecondOriginY;
	private View giftLayout;
	private ImageView giftImage;
	private TextView giftTips;
	private EmptyControlVideo videoPlayer;

	/**
	 * Both sets are kept so that a new run can cancel the one still playing.
	 */
	private AnimatorSet addSecondAnimator, giftAnimator;

	/**
	 * Created in init on the calling thread; countdownTask is posted to it.
	 */
	private Handler handler;

	/*礼物*/
	private VideoGifts videoGifts;
	/**
	 * Built on the first open with the gift list held at that moment, then reused.
	 */
	private VideoGiftPopWindow giftPopWindow;



	/**
	 * 随机增加一个小心心
	 * */
	private void addHeartWithRandomColor(){
		heartLayout.addHeart(randomHeartColor());
	}
	
	/**
	 * Zero-length array used only as a monitor for the tag read-modify-write in addHeartCount and
	 * countdownTask.
	 */
	private final byte [] lock = new byte[0];
	
	/**
	 * 增加秒
	 * */
	public void addGiftSecond(int seconds){
		
		// Removing the pending flush first means rapid gifts keep extending the 300 ms quiet
		// window instead of each one flushing a partial total.
		handler.removeCallbacks(countdownTask);
		countDownView.setTag(R.id.tag_first, SystemClock.elapsedRealtime());
		Object secondsObj = countDownView.getTag(R.id.tag_second);
		if(null!=secondsObj){
			// Accumulates on top of what is still pending, e.g. 5 pending seconds plus a 10-second
			// gift leaves 15 to flush at once.
			countDownView.setTag(R.id.tag_second, Integer.valueOf(secondsObj.toString())+seconds);
		}else countDownView.setTag(R.id.tag_second, seconds);

		handler.postDelayed(countdownTask, 300);

		
		playAddSecondAnimation(seconds);
	}
	
	/**
	 * 增加比心数及对应的秒数
	 * */
	public void addHeartCount(int heartCount, final boolean isMy){
		// Only the caller's own heart is drawn at once, on the local layout; the peer's hearts are
		// drawn on the target layout one at a time. Either way each heart adds one second.
		synchronized (lock) {
			if(isMy){
				addHeartWithRandomColor();
			}else{
				sendHeartsDelayed(heartCount);
			}
			
			// Same debounced accumulation as addGiftSecond, here done under the lock.
			handler.removeCallbacks(countdownTask);
			
			countDownView.setTag(R.id.tag_first, SystemClock.elapsedRealtime());
			Object secondsObj = countDownView.getTag(R.id.tag_second);
			if(null!=secondsObj){
				countDownView.setTag(R.id.tag_second, Integer.valueOf(secondsObj.toString())+heartCount);
			}else{
				countDownView.setTag(R.id.tag_second, heartCount);
			}
			
			handler.postDelayed(countdownTask, 300);
			
			
			playAddSecondAnimation(heartCount);

		}
	}

	/**
	 * Exceptions are printed, not rethrown, so teardown of the caller continues; if release
	 * throws, the wallet's onDestroy is not reached.
	 */
	public void destroy(){
		try{
			videoPlayer.release();
			walletManager.onDestroy();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public VideoGiftAndUseTimeManager getVideoGiftAndUseTimeManager(){
		return giftTimeManager;
	}

	/**
	 * 处理收到的礼物
	 *
	 * String: 礼物的提示文字
	 * int: 秒数
	 * String: 金额
	 * String: 礼物ID
	 * */
	public void handleReceiveGift(String message){
		// Expected message shape is "tips|seconds|amount|giftId". A blank message or one with
		// fewer than four fields is ignored, e.g. "…|30|9.9|7" gives 30 seconds, amount "9.9" and
		// gift 7.
		if(TextUtils.isEmpty(message)){
			return;
		}
		String giftMsg[] = message.split("\\|");
		if(giftMsg.length < 4){
			return;
		}
		final String tips = giftMsg[0];
		final int seconds;
		final int giftId;
		try{
			// A non-numeric seconds or id drops the whole message before any balance or time
			// change.
			seconds = Integer.valueOf(giftMsg[1].trim());
			giftId = Integer.valueOf(giftMsg[3].trim());
		}catch (NumberFormatException e){
			return;
		}

		String amount = giftMsg[2];
		//增加本地金额记录
		giftTimeManager.increaseAmount(amount);
		updateBalanceTips();

		// Time is added before the gift list request, so the countdown is extended even if that
		// request fails.
		addGiftSecond(seconds);
		// Refetches the list (which also replaces the cached videoGifts) to find the icon by id;
		// an unknown id plays no animation.
		loadVideoGifts(new IDataCallBack<VideoGifts>() {
			@Override
			public void onSuccess(@Nullable VideoGifts object) {
				if(null!=object){
					VideoGift videoGift = object.getGiftByID(giftId);
					if(null!=videoGift){
						// The gift is kept on the layout so that tapping it can play that gift's
						// video.
						giftLayout.setTag(videoGift);
						playGiftAnimation(videoGift.Gift_icon, tips);
					}
				}
			}

			@Override
			public void onError(int errCode, String errMsg) {

			}
		});


	}
	/**
	 * 处理赠送礼物
	 * */
	public void handleSendGift(final VideoGift gift, final boolean isAnon){
		// With under 60 seconds left only the low-balance warning is shown and nothing is posted.
		int second = countDownView.getRemainSecond();
		final PostVideoGift postGift = buildPostVideoGift(gift, isAnon);
		if(second>=60){
			// If the balance covers the price the gift is posted; otherwise a dialog shows the
			// shortfall, and its button starts a recharge carrying the pending gift and that
			// amount.
			boolean ample = giftTimeManager.hasAmpleAmount(gift.Price);
			if(ample){
				postVideoGift(postGift, gift);
			}else{
                final String rechargeAmount = giftTimeManager.needRechargeAmount(gift.Price);
                new CCXDialog(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        walletManager.startRecharge(activity, WalletManager.getRechargeParaGift(postGift, rechargeAmount, gift));
                    }
                }, null, R.drawable.icon_text_go_to_rechage_v2, "您的余额不足以支持本次礼物购买，还需充值￥"+ rechargeAmount, false)
                        .setSupportBackKey(false).setCanceledOnTouchOutside_(false).show();

			}
		}else{
			activity.showWarnToastLong("您的余额不足哦！下次视频之前可以考虑先预充心币，保证足够的余额哦！");
		}
        
	}

	/**
	 * 构建postVideoGift
	 * */
	private PostVideoGift buildPostVideoGift(VideoGift gift, boolean isHideMe){
        PostVideoGift postVideoGift = new PostVideoGift();
        // Gift, target and room ids are encrypted with SecureUtils, while the sender id is sent as
        // returned by UserUtil.
        postVideoGift.Gift_id = SecureUtils.encrypt(String.valueOf(gift.Gift_id));
        postVideoGift.ID = UserUtil.getCurrentUserID();
        postVideoGift.ID_t = SecureUtils.encrypt(String.valueOf(activity.getTargetUserId()));
        // "X" when the sender chose to hide, otherwise an empty string.
        postVideoGift.Need_popularity = isHideMe?"X":"";
        postVideoGift.Room_id = SecureUtils.encrypt(String.valueOf(activity.getRoomId()));
        return postVideoGift;

	}
	
	/**
	 * 初始化元素
	 * */
	public void init(VideoUserInfo callInfo){
	    // Prefetches the gift list so the panel usually opens without waiting.
	    loadVideoGifts(null);
		walletManager.register();
		// Every later call that posts countdownTask needs this Handler, so init must come first.
		handler = new Handler();


		// Initialised before updateBalanceTips runs at the end of this method.
		giftTimeManager.init(callInfo);
		countDownView = (CountDownView) activity.findViewById(R.id.countdown);
		// Ids l and g are the heart and gift buttons, both routed to onClick below.
		heartButton = activity.findViewById(R.id.l);
		giftButton = activity.findViewById(R.id.g);
		heartLayout = (RxHeartLayout) activity.findViewById(R.id.heart_layout);
		targetHeartLayout = (RxHeartLayout) activity.findViewById(R.id.target_heart_layout);
		tipsText = (TextView) activity.findViewById(R.id.tips);
		videoPlayer = (EmptyControlVideo) activity.findViewById(R.id.videoPlayer);
		giftLayout = activity.findViewById(R.id.giftLayout);

        giftImage = giftLayout.findViewById(R.id.giftImage);
        giftTips = giftLayout.findViewById(R.id.giftTips);
		addSecondText = (StrokeTextView) activity.findViewById(R.id.addSecondAmount);

		heartButton.setOnClickListener(this);
		giftButton.setOnClickListener(this);
		addSecondOriginY = addSecondText.getTranslationY();

		
		
		// onWarn plays a warning sound and onFinish leaves the room with code 2; both do nothing
		// once the activity is destroyed.
		countDownView.setOnFinishListener(new CountDownListener() {
			
			@Override
			public void onWarn() {
				if(activity.isActivityIsDestroyed()){
					return;
				}

                // 播放提示音频
                activity.getAudioUtils().playMusic("sounds/time_limit.mp3", false);
			}
			
			@Override
			public void onFinish() {
				if(activity.isActivityIsDestroyed()){
					return;
				}

				activity.exitRoom(2);
			}
		});
		
		// Tapping the incoming gift hides it and plays the gift stored in its tag, with no tip
		// text afterwards.
		giftLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                giftLayout.setVisibility(View.GONE);
                VideoGift gift = (VideoGift) giftLayout.getTag();
                playMp4(gift,"");
			}
		});

		updateBalanceTips();
	}
	
	/**
	 * Adds the pending seconds only after 300 ms with no new additions. E.g. additions at 0 and
	 * 250 ms: the second addition reposts this for 550 ms, and that run sees 300 ms elapsed and
	 * adds both totals together.
	 */
	private Runnable countdownTask = new Runnable() {
		
		@Override
		public void run() {
			synchronized (lock) {
				long firstTime = (Long) countDownView.getTag(R.id.tag_first);
				// Too soon after the last addition, so check again in 100 ms.
				if((SystemClock.elapsedRealtime()-firstTime)>=300){
					countDownView.addSecond((Integer) countDownView.getTag(R.id.tag_second));
					// Reset to 0 so the next burst starts from nothing.
					countDownView.setTag(R.id.tag_second, 0);
					
					//每次执行完后需要增加延时后调用
					giftTimeManager.toggleSubmitLocal();
				}else handler.postDelayed(countdownTask, 100);
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Both buttons do nothing but warn until the peer has joined.
		switch (v.getId()) {
			case R.id.l:
				if(!activity.isConnected()){
					activity.showWarnToastLong("请先等待对方的加入");
					return;
				}

				// The first heart tap ever only shows the confirmation dialog, whose OK sends the
				// heart; later taps send directly.
				if (confirmFirstHeartClick()) {
					giveHeartForPoints();
				}
				break;
			case R.id.g:
			    if(!activity.isConnected()){
                    activity.showWarnToastLong("请先等待对方的加入");
                    return;
                }

				openGiftPanel();
				break;

		}
	}



	
	/**
	 * Builds arrayCount X keyframes that go left and come back. With 40 frames, a 1080 px screen
	 * and 140 dp = 420 px (halved to 210), the step is (1080-210)/40 = 21 in integer math. Frames
	 * 0..19 are 0, -21, …, -399, frames 20..39 are -399, …, 0, and the last frame is forced to 0.
	 */
	private float[] computeHorizontalOffsets(int arrayCount){
		float[] offsets = new float[arrayCount];
		int screenWidth = CCXUtil.getScreenWidth(activity);
		int heartWidth = CCXUtil.dip2px(activity, 140) / 2;

		int disance = (screenWidth - heartWidth) / arrayCount;

		int middle = arrayCount / 2;

		for (int i = 0; i < middle; i ++){
			offsets[i] = - disance * i;
		}
		int range = (int) offsets[middle - 1];

		for (int i = 0; i < middle; i ++){
			offsets[i + middle] = range + disance * i;
		}
		offsets[arrayCount-1] = 0;
		return offsets;
	}

	/**
	 * Builds Y keyframes that start high and fall to rest. With a 1920 px screen and 420 px heart,
	 * distance is 960-420 = 540 and the step is 13. The frames run -540, -527, … up to -33, then
	 * the last is forced to 0 so the layout lands exactly at its own position.
	 */
	private float[] computeVerticalOffsets(int arrayCount){
		float[] offsets = new float[arrayCount];



		int screenHeight = CCXUtil.getScreenHeight(activity);
		int heartHeight = CCXUtil.dip2px(activity, 140);
		int topHeight = screenHeight / 2;

		int distance = topHeight - heartHeight ;

		int disance = (distance) / arrayCount;

		for (int i = 0; i < arrayCount; i ++){
			offsets[i] = -(distance - disance * i);
		}

		offsets[arrayCount - 1] = 0;

		return offsets;
	}
	
	/**
	 * 只在第一次点击时候会出现提示框
	 * */
	private boolean confirmFirstHeartClick(){
		// An empty HAS_CLICK_GIFT_HEART value means no heart was ever sent. The flag is saved as
		// soon as the dialog shows, so even a cancelled dialog counts. Returning false keeps the
		// caller from sending a second heart.
		String hasClicks = CCXUtil.getPara("HAS_CLICK_GIFT_HEART", activity);
		if(TextUtils.isEmpty(hasClicks)){
			new CCXDialog(activity, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					giveHeartForPoints();
				}
			}, "为心友“点赞比心”可以增加心友的人气哦！每点击一次，将会增加心友1点人气，同时延长1秒您和心友的视频时长。比心一次将会需要您50积分，确定继续？您可以连续点击，连续点赞比心哦！", false).show();
            CCXUtil.savePara(activity, "HAS_CLICK_GIFT_HEART", "X");
			return false;
		}
		return true;
	}
	
	/**
	 * 逐个发送心形
	 * */
	private void sendHeartsDelayed(final int heartCount){
		// A worker thread draws one heart on the UI thread every 400 ms, so 5 hearts take about 2
		// s. Destruction is checked on both threads because it can happen between posting and
		// running.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				for (int i = 0; i < heartCount; i++) {

					if(activity.isActivityIsDestroyed()){
						return;
					}

					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(activity.isActivityIsDestroyed()){
								return;
							}

							targetHeartLayout.addHeart(randomHeartColor());
						}
					});
					
					try {
						Thread.sleep(400);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	/**
	 * 给对方比心
	 * */
	private void giveHeartForPoints(){
		// Each heart costs 50 points. It notifies the peer with a count of 1, animates and adds
		// one second, then deducts locally and refreshes the tip.
		if(giftTimeManager.hasAmplePoint(50)){
			activity.sendCountMsg(1);
			addHeartCount(1, true);

			giftTimeManager.decreasePoints(50, activity.getUserInfo().ID, 1);
			updateBalanceTips();
		}else activity.showWarnToastLong("您的积分和余额不足");
	}
	

	/**
	 * 随机返回一个颜色值
	 * */
	private int randomHeartColor(){
		// Picks one of 11 red and pink RGB triples at random, using a new Random on each call.
		String colorString[] = new String[]{
				"255,48,48", "255,20,147" , "255,62,150", "255,52,179", "255,64,64", "255,69,0", "255,105,180", "255,110,180", "238,0,0", "255,192,203", "220,20,60"
		};
		Random rand = new Random();
		int ramdom = rand.nextInt(colorString.length);
		String colorRgb[] = colorString[ramdom].split(",");
		int red = Integer.valueOf(colorRgb[0]);
		int green = Integer.valueOf(colorRgb[1]);
		int blue = Integer.valueOf(colorRgb[2]);
		return Color.rgb(red,green,blue);
	}

	
	/**
	 * 显示余额
	 * */
	public void updateBalanceTips(){
		// Shows whatever summary text the gift-and-time manager builds for the current balance.
		tipsText.setText(giftTimeManager.getRemainTips());
	}

	
	/**
	 * 使用时间段
	 * */
	public void saveDuration(long startTime, int videoId, boolean isLocal){
		// Forwards one usage period to the gift-and-time manager, which keeps the record.
		giftTimeManager.addDurationRecord(startTime, videoId, isLocal);
	}
	
	
	/**
	 * 提交本地记录
	 * */
	public void postGiftConstRecord(){
		// Asks the gift-and-time manager to submit its locally held records.
		giftTimeManager.toggleSubmitLocal();
	}


    /**
     * 开始聊天
     * */
    public void startTime(int chatSecond){
        // Starts the countdown whose warn and finish events go to the listener set in init.
        countDownView.start(chatSecond, 60);  // 开始时间倒计时
    }

    /**
     * 播放时间动画
     * */
    private void playAddSecondAnimation(int addSeconds){

        // Cancelling an Animator also fires onAnimationEnd, so the label is cleared and
        // repositioned before the new run sets its text.
        if(null!=addSecondAnimator&&addSecondAnimator.isRunning()){
        	addSecondAnimator.cancel();
        }

        List<Animator> animators = new LinkedList<>();

        ObjectAnimator animator = ObjectAnimator.ofFloat(addSecondText, "alpha", 1.0f, 0.0f);
        // Over 3 s the label rises from its current offset to -85 dp while fading out.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(addSecondText, "translationY", addSecondText.getTranslationY(), -CCXUtil.dip2px(activity, 85));
        animators.add(animator2);
        animators.add(animator);

        addSecondAnimator = new AnimatorSet();
        addSecondAnimator.playTogether(animators);
        addSecondAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        addSecondAnimator.setDuration(3000);

        addSecondAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
                addSecondText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                addSecondText.setText("");

                float translationY = addSecondText.getTranslationY();

                // If more than 500 ms passed since the last trigger, or the label already rose
                // above -50 dp, it snaps back to its origin; otherwise it is nudged 10 px down.
                if (System.currentTimeMillis() - lastAddSecondTime > 500
                        || (translationY < -CCXUtil.dip2px(activity, 50))) {
                    addSecondText.setTranslationY(addSecondOriginY);
                } else {
                    addSecondText.setTranslationY(addSecondText.getTranslationY() + 10f);
                }

                addSecondText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        addSecondAnimator.start();

        // Within 500 ms of the previous trigger the label shows the previous value plus one,
        // whatever addSeconds is; e.g. "+10s" followed 200 ms later by a heart shows "+11s".
        if (System.currentTimeMillis() - lastAddSecondTime < 500) {
            int recordAdd = Integer.valueOf(addSecondText.getTag().toString());
            int second = ++recordAdd;
            addSecondText.setText("+" + second + "s");
            addSecondText.setTag(second);
        } else {
            addSecondText.setText("+" + addSeconds + "s");
            addSecondText.setTag(addSeconds);
        }

        lastAddSecondTime = System.currentTimeMillis();
    }

    /**
     * 播放礼物动画
     * */
    private void playGiftAnimation(String imageUrl,final String tips){
        if(null!=giftAnimator&&giftAnimator.isRunning()){
        	giftAnimator.cancel();
        }

        // Glide loads the icon asynchronously into giftImage while the animation runs.
        Glide.with(activity).load(imageUrl).into(giftImage);

        List<Animator> animators = new LinkedList<>();
        ObjectAnimator animator = ObjectAnimator.ofFloat(giftLayout, "alpha", 0f, 1f);

        // 40 keyframes on each axis, with scale and alpha from 0 to 1 over 2 s; the tip text stays
        // hidden until the end.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(giftLayout, "translationY", computeVerticalOffsets(40));
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(giftLayout, "translationX", computeHorizontalOffsets(40));
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(giftLayout, "scaleX", 0, 1);
        ObjectAnimator animator7 = ObjectAnimator.ofFloat(giftLayout, "scaleY", 0, 1);

        animators.add(animator);
        animators.add(animator2);
        animators.add(animator3);
        animators.add(animator6);
        animators.add(animator7);

        giftAnimator = new AnimatorSet();
        giftAnimator.playTogether(animators);
        giftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        giftAnimator.setDuration(2000);
        giftAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
                giftLayout.setVisibility(View.VISIBLE);
                giftTips.setText(tips);
                giftTips.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                giftTips.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        giftAnimator.start();
    }

    /**
     * 礼物视频播放
     * */
    public void playMp4(final VideoGift gift, final String tips){
        videoPlayer.setUp(gift.Gift_video, true, "");
        videoPlayer.setVisibility(View.VISIBLE);

        // Width is two thirds of the screen and height follows the video's aspect ratio in integer
        // math, e.g. 1080 px gives 720, and a 540x960 video gives 1280.
        int videoWidth = CCXUtil.getScreenWidth(activity) * 2 / 3;
        videoPlayer.getLayoutParams().width = videoWidth;
        videoPlayer.getLayoutParams().height = videoWidth * gift.Video_height / gift.Video_width;

        videoPlayer.startPlayLogic();

        // On completion the player hides and the tip is toasted only when non-empty; sent gifts
        // pass the server's Desc, and replays from a tap pass "".
        videoPlayer.setVideoAllCallBack(new VideoCallbackAdapter() {

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                videoPlayer.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(tips)){
                    activity.showTipsToastLong(tips);
                }
            }

        });

    }

    /**
     * 提交赠送的礼物
     * */
    public void postVideoGift(PostVideoGift postGift, final VideoGift gift){
        // On success it deducts the price locally, refreshes the tip, notifies the peer, adds the
        // seconds granted by the server and plays the video. A null response shows a system error
        // toast, and onError only closes the progress dialog.
        activity.showProgressDialog();
        privateMsgManager.postVideoGift(new IDataCallBack<PostVideoGiftResponse>() {
            @Override
            public void onSuccess(@Nullable PostVideoGiftResponse response) {
                activity.dismissProgressDialog();
                if(response!=null){
                    giftTimeManager.decreaseAmount(gift.Price);
                    updateBalanceTips();
                    activity.sendGiftToTarget(response, gift.Gift_id);
                    addGiftSecond(response.Seconds);
                    playMp4(gift, response.Desc);
                }else{
                    activity.showTipsToastLong("系统异常，请稍后再试");
                }
            }

            @Override
            public void onError(int i, String s) {
                activity.dismissProgressDialog();
            }
        }, postGift);
    }

    // 加载视频礼物
    private void loadVideoGifts(final IDataCallBack<VideoGifts> callBack){
        // The result is cached in videoGifts even when null. Nothing happens once the activity is
        // destroyed, so the caller's callback never fires then. The progress dialog shown by
        // openGiftPanel is dismissed here.
        privateMsgManager.getVideoGiftList(new IDataCallBack<VideoGifts>() {
            @Override
            public void onSuccess(@Nullable VideoGifts object) {
                if (activity.isActivityIsDestroyed()) {
                    return;
                }

                activity.dismissProgressDialog();

                videoGifts = object;
                if(callBack!=null){
                    callBack.onSuccess(videoGifts);
                }
            }

            @Override
            public void onError(int i, String s) {
                if (activity.isActivityIsDestroyed()) {
                    return;
                }

                activity.dismissProgressDialog();

                if(callBack!=null){
                    callBack.onError(i, s);
                }
            }
        });
    }

    private void openGiftPanel(){
        // Without a cached list the panel opens only after a successful fetch, and a failure shows
        // an error toast.
        if(videoGifts==null){ // 获取列表
            activity.showProgressDialog();
            loadVideoGifts(new IDataCallBack<VideoGifts>() {
                @Override
                public void onSuccess(@Nullable VideoGifts object) {
                    showGiftPopWindow();
                }

                @Override
                public void onError(int i, String s) {
                    activity.showWarnToastLong("系统异常，请稍后再试！");
                }
            });
            return;
        }

        showGiftPopWindow();


    }

    private void showGiftPopWindow(){
        // Built once, so later list refreshes do not reach an already created window.
        if(giftPopWindow==null){
            giftPopWindow = new VideoGiftPopWindow(activity, videoGifts);
        }

        giftPopWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

}
