/*
 * Hosts a web-based game in a WebView and exposes Java methods to the page's JavaScript under the
 * name "app", keeping the running score on the Java side. The page calls gameStart, then setScore
 * with each gain or loss; setScore keeps the score at 20 or more, plays a coin sound sized by the
 * gain, and restarts the start music 10 seconds after the last change. load seeds both score and
 * lastSavedScore from the stored total, and onPause stores only the difference since the last
 * save. load must run before any bridge call or onPause, because it creates the handler they use.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.manager.GameScoreManager_;
import com.prinomex.util.AudioUtils;
import com.prinomex.util.CCXUtil;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
@EActivity(R.layout.activity_game_bydr)
public class GameBYDRActivity extends BaseActivity {

	@Extra
	String url;
	@ViewById
    WebView webView;

	// Part of score already written to storage; saveScoreDelta sends only score minus this, so
	// each point is stored once.
	private int lastSavedScore;
	private int score;
	private Handler handler;
	private Runnable idleMusicRunnable;
	// Holds what pauseMusic returned on the last pause; onResume restarts the start music only
	// when it is true.
	private boolean resumeMusic=false;

	@SuppressLint({"NewApi", "AddJavascriptInterface","DefaultLocale"})
	private void setupWebView(){
		webView.getSettings().setJavaScriptEnabled(true);//开启JS支持
		webView.getSettings().setDomStorageEnabled(false);
		webView.addJavascriptInterface(this, "app");
		// no cache
		webView.getSettings().setCacheMode(2);
		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);
	}

	// Picks one of three coin sounds by the gain: 40 plays the lowest sound, 99 the middle one,
	// 100 the top one; zero or negative deltas play nothing.
	private void playScoreSound(int delta){
		if (delta<=0) {
			return;
		}

		if (delta<=40) {
			//   <= 40分
			AudioUtils.getInstance().playSound("sounds/game_bydr_coin_less_40.mp3");
		}else if (delta<100) {
			//(40-99)分
			AudioUtils.getInstance().playSound("sounds/game_bydr_coin_less_100.mp3");
		}else {
			//  >= 100分
			AudioUtils.getInstance().playSound("sounds/game_bydr_coin_over_100.mp3");
		}
	}

	private void playStartMusic(){
		AudioUtils.getInstance().playMusic("sounds/game_bydr_start_bg.wav",false);
	}

	// Example: lastSavedScore 500 and score 620 store 120 with third argument 0 and mark 620 as
	// saved, so a second pause with no play stores 0.
	private void saveScoreDelta(){
		GameScoreManager_.getInstance_(this).saveS("bydr", score - lastSavedScore,0);
		lastSavedScore=score;
	}

	// Shows the rule dialog at most once: only while the stored flag is empty and the loaded score
	// is exactly 500, and the flag is saved right after show, whichever button is used.
	private void showRuleTipOnce(){
		String HAD_SHOW_GAME_TIPS = CCXUtil.getPara("HAD_SHOW_GAME_BYGS_TIPS", this);
		if (TextUtils.isEmpty(HAD_SHOW_GAME_TIPS) && lastSavedScore==500) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.tips_title);
			builder.setMessage(R.string.game_bygs_rule_detail);


			builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder.show();

			//一次性提示
			CCXUtil.savePara(this, "HAD_SHOW_GAME_BYGS_TIPS", "yes");
		}
	}

	@JavascriptInterface
	public void gameStart(){
		// Passes a zero score change with third argument 1, where saveScoreDelta passes 0.
		GameScoreManager_.getInstance_(this).saveS("bydr",0,1);

		playStartMusic();
	}
    
    @JavascriptInterface  
    public int getHeight() {
    	// Returns the screen height in dp, truncated: 1920 px at density 3.0 gives 640.
    	DisplayMetrics dm = this.getResources().getDisplayMetrics();
		float density  = dm.density;      
		int height = dm.heightPixels;
		return (int) (height/density);  
    }

	@JavascriptInterface
	public int getReallyScore() {
		// setScore and load keep score at 20 or more, so it is zero only before load; until then
		// the stored total is returned, raised to at least 20.
		if (score!=0){
			return score;
		}
		int s = GameScoreManager_.getInstance_(this).getS("bydr");
		if (s<20) {
			s=20;
		}
		return s;
	}
	
	@JavascriptInterface
	public int getScore() {
		int score = getReallyScore();
		// Wraps to six digits for display: 1234567 becomes 234567.
		if (score>999999) {
			score=score % 1000000;
		}
		return score;
	}

    @JavascriptInterface
    public int getWidth() {
    	DisplayMetrics dm = this.getResources().getDisplayMetrics();  
		float density  = dm.density;      
		int width = dm.widthPixels;
		return (int) (width/density);  
    }

    @AfterViews
	public void load(){
		// The tip check reads lastSavedScore, so it must be seeded first; score then equals it, so
		// a pause before any play stores a zero change.
		lastSavedScore =getReallyScore();

		showRuleTipOnce();

		score= lastSavedScore;

		// Replays the start music after a quiet spell, but only while this activity is still
		// running; setScore keeps rescheduling it.
		idleMusicRunnable=new Runnable() {
			@Override
			public void run() {
				if (!CCXUtil.activityIsRunning(GameBYDRActivity.this)){
					return;
				}

				playStartMusic();
			}
		};

		handler = new Handler();

        // Audio, handler and bridge are all ready before the page loads, since the page may call
        // back as soon as it runs.
        AudioUtils.getInstance().initConfig(GameBYDRActivity.this);

		setupWebView();

		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		AudioUtils.getInstance().recycle();

		MobclickAgent.onEvent(this, "event_target_game_bydr_complete");

		webView.stopLoading();
		webView.clearCache(true);
		webView.clearHistory();
		webView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		saveScoreDelta();

		// Cancels pending idle music so it cannot start while the activity is paused.
		handler.removeCallbacks(idleMusicRunnable);
		resumeMusic = AudioUtils.getInstance().pauseMusic();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if(resumeMusic){
			playStartMusic();
		}
	}

	@JavascriptInterface
	public void playLaunchSound() {
		AudioUtils.getInstance().playSound("sounds/game_bydr_ launch.mp3");
	}

	@JavascriptInterface
	public synchronized int  setScore(int delta) {
		score += delta;

		//最低分
		if (score<=20) {
			score=20;
		}

		// Restarting the delayed runnable means music plays only after 10 seconds with no score
		// change.
		handler.removeCallbacks(idleMusicRunnable);
		playScoreSound(delta);
		handler.postDelayed(idleMusicRunnable, 10000);

		if (score>999999) {
			return score % 1000000;
		}
		
		return score;
	}

}
