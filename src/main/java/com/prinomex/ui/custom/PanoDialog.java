/*
 * Shows a Baidu panorama in a dialog sized to four fifths of the screen, with a title, a loading
 * spinner and a back control that dismisses it. onCreate runs when the dialog is first shown. It
 * initialises the map manager, inflates the layout and puts a full-size PanoramaView into its
 * container. setPlace must be called after that, because it looks up views and sets the panorama
 * listener. With no uid the place loads by longitude and latitude, otherwise by uid. If a load
 * ends on an indoor result, the indoor album is attached once, tracked by albumShown.
 */
package com.prinomex.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.baidu.pano.platform.plugin.indooralbum.IndoorAlbumCallback;
import com.baidu.pano.platform.plugin.indooralbum.IndoorAlbumPlugin;
import com.prinomex.R;

import org.json.JSONObject;

public class PanoDialog extends Dialog {

	/**
	 * Created in the constructor, so posted runnables run on the looper of the thread that built
	 * the dialog, normally the UI thread.
	 */
	private Handler handler;
	private PanoramaView panoramaView;
	/**
	 * Set only inside the runnable posted by loadIndoorAlbum; once it is true, later calls return
	 * without posting.
	 */
	private boolean albumShown = false;
	private TextView titleView;
	private ProgressBar progressBar;
	private Context context;

	public PanoDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
		handler = new Handler();
	}

	
	
	/**
	 * Builds the album entry from the uid passed to setPlace and the pano ID taken from the load
	 * result. It then loads the album into panoramaView and makes it visible, all on the handler
	 * thread.
	 */
	private synchronized void loadIndoorAlbum(final String exitUid, final String enterPid) {
		if (albumShown) {
			return;
		}
		handler.post(new Runnable() {
            @Override
            public void run() {
            	IndoorAlbumCallback.EntryInfo albumParam = new IndoorAlbumCallback.EntryInfo();
        		albumParam.setEnterPid(enterPid);
        		albumParam.setExitUid(exitUid);
        		IndoorAlbumPlugin.getInstance().loadAlbumView(panoramaView, albumParam);
                panoramaView.setIndoorAlbumVisible();
                albumShown = true;
            }
        });
	}
	
	private void initMapManager() {
		// 初始化地图Manager
		BMapManager mapManager = new BMapManager(context.getApplicationContext());
		// The permission callback ignores its error code, so a failed key check is not reported
		// here.
		mapManager.init(new MKGeneralListener() {
			@Override
			public void onGetPermissionState(int iError) {
				
			}
		});
	}
	
	/**
	 * Needs setContentView from onCreate to have run first; before that the view lookups return
	 * null and panoramaView is unset.
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.panodemo_main_title);
		panoramaView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionMiddle);
		
		progressBar = (ProgressBar) findViewById(R.id.progress);

		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				progressBar.setVisibility(View.GONE);
				dismiss();
			}
		});
	}
	
	/**
	 * false makes the bar VISIBLE and true sets it GONE; callers pass false when a load starts and
	 * true when it ends.
	 */
	private void setProgressVisible(final boolean visible) {
		handler.post(new Runnable() {
			
			public void run() {
				progressBar.setVisibility(visible ? View.GONE : View.VISIBLE);
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the PanoramaView is constructed, so the map manager is initialised first.
		initMapManager();

        View content = LayoutInflater.from(context).inflate(R.layout.panodemo_main, null, false);
        FrameLayout container = (FrameLayout) content.findViewById(R.id.container);

        panoramaView = new PanoramaView(context);
        container.addView(panoramaView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Content is sized to 4/5 of each screen dimension; a 1080x1920 pixel screen gives
        // 864x1536.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        setCanceledOnTouchOutside(false);
        setContentView(content,
				new ViewGroup.LayoutParams(displayMetrics.widthPixels * 4 / 5,
				displayMetrics.heightPixels * 4 / 5));
    }
	
	@Override
	public void onDetachedFromWindow() {
		// Releases the panorama before the window detaches; panoramaView is created in onCreate,
		// so this relies on the dialog having been shown.
		panoramaView.destroy();
		super.onDetachedFromWindow();
	}
	
	/**
	 * lat and lng are used only when uid is empty. Any exception during setup is caught and
	 * printed.
	 */
	public void setPlace(final double lat, final double lng, String title, final String uid) {
		try {
			initViews();
			setProgressVisible(false);

			panoramaView.setPanoramaViewListener(new PanoramaViewListener() {
				@Override
				public void onLoadPanoramaBegin() {
					setProgressVisible(false);
				}

				@Override
				public void onLoadPanoramaEnd(String jsonStr) {
					setProgressVisible(true);

					try {
						JSONObject json = new JSONObject(jsonStr);
						// Only a result whose Type is "inter" triggers the indoor album, with its
						// ID as the entry pid. Other types or unparseable JSON leave the panorama
						// as loaded.
						if ("inter".equals(json.optString("Type"))) {
							loadIndoorAlbum(uid, json.optString("ID"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onLoadPanoramaError(String jsonStr) {
				}

				@Override
				public void onMessage(String meg, int errorcode) {
					
				}

				@Override
				public void onCustomMarkerClick(String key) {
					
				}

				@Override
				public void onMoveStart() {
					
				}

				@Override
				public void onMoveEnd() {
					
				}

				@Override
				public void onDescriptionLoadEnd(String jsonStr) {
					
				}
			});

			titleView.setText(title);

			if (TextUtils.isEmpty(uid)) {
			    panoramaView.setPanorama(lng, lat);
			} else {
				// The plugin is initialised before the uid load, so the album can be attached when
				// onLoadPanoramaEnd fires.
				IndoorAlbumPlugin.getInstance().init();
				panoramaView.setPanoramaByUid(uid, 65538);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
