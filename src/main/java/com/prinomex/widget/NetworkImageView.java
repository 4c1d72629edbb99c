/*
 * An ImageView that shows an image fetched through one shared static AsyncImageLoader, optionally
 * reshaped into a chat bubble. loadImage asks the loader for a drawable: a cached one is shown at
 * once through setDefaultImageWhenLoading, and the callback later replaces it or falls back to
 * setLoadFailImage. setDirect must run before any bubbled path, since it creates the
 * BubbleProcessor those paths use. When the view's tag is a String, it names the only url whose
 * callback may still update the view.
 */
package com.prinomex.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.util.MyLogger;
import com.prinomex.widget.bubble.BubbleProcessor;

import java.io.File;

public class NetworkImageView extends ImageView {

	/**
	 * Created with the context of the first view that is constructed, then reused by every later
	 * instance.
	 */
	private static AsyncImageLoader imageLoader;
	private BubbleProcessor bubbler;
	/**
	 * -1 means loaded drawables are shown without a bubble.
	 */
	private int direction = -1;
	private int bubbleStyle;
	private Context context;

	public NetworkImageView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		if (imageLoader == null) {
			imageLoader = new AsyncImageLoader(context);
		}
	}

	private Bitmap decodeResource(Context context, int resId) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPreferredConfig = Bitmap.Config.ARGB_8888;

		Bitmap bitmap = BitmapFactory.decodeStream(context.getResources()
				.openRawResource(resId), null, o);
		return bitmap;
	}

	public static AsyncImageLoader getCurrentLoader() {
		return imageLoader;
	}

	public boolean isExist(String url) {
		// Disk cache files are named by url.hashCode(), so url must not be null.
		File file = new File(Constants.DirPaths.imageDir, String.valueOf(url.hashCode()));
		return file.exists();
	}

	public void loadImage(final String url) {
		loadImage(url, -1);
	}

	public void setDefaultImageWhenLoading(Drawable drawable, int resId,
			String url) {
		if (drawable != null) {
			if (direction == -1) {
				setImageDrawable(drawable);
			} else {
				// Assumes the loader hands back a BitmapDrawable.
				BitmapDrawable bd = (BitmapDrawable) drawable;
				setImageBitmap(bubbler.makeBubbleBitmap(bd.getBitmap(),
						bubbleStyle, url));
			}
		} else if (resId != -1 && bubbleStyle == 0) {
			setImageBitmap(decodeResource(context, resId));
		} else if (resId != -1) {
			setImageBitmap(bubbler.makeBubbleBitmap(
					decodeResource(context, resId), bubbleStyle, url));
		}
	}

	public void setDirect(int direction, int bubbleStyle) {
		this.direction = direction;
		this.bubbleStyle = bubbleStyle;
		bubbler = new BubbleProcessor(direction);
	}

	public void setLoadFailImage() {
		if (bubbleStyle == 0) {
			setImageBitmap(decodeResource(context, R.drawable.msg_image_load_fail));
		} else {
			setImageBitmap(bubbler.makeBubbleBitmap(
					decodeResource(context, R.drawable.msg_image_load_fail),
					bubbleStyle, ""));
		}
	}

	public void loadImage(final String url, final int resId) {
		// Only an http(s) url or a given resource does anything; any other input leaves the view
		// unchanged.
		if ((!TextUtils.isEmpty(url) && url.toLowerCase().startsWith("http"))
				|| resId != -1) {
			// An http url always goes through the loader, and resId then serves only as the
			// placeholder; a non-http url with resId decodes the resource directly.
			if ((!TextUtils.isEmpty(url) && url.toLowerCase().startsWith("http"))
					|| resId == -1) {
				MyLogger.getLogger("NetworkImageView").debug(url);
				Drawable cachedImage = imageLoader.loadDrawable(url,
						new AsyncImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								// Ignore results for a url this view no longer shows
								Object tag = getTag();
								if (tag != null 
										&& tag instanceof String
										&& !tag.toString().equals(imageUrl)) {
									return;
								}
								
								// Drops late results once the hosting activity is finishing.
								if(context instanceof Activity && ((Activity) context).isFinishing()) return;
								if (imageDrawable == null) {
									setLoadFailImage();
								} else
									setDefaultImageWhenLoading(imageDrawable,
											resId, imageUrl);
							}
						});

				// cachedImage is null when not yet cached, so the resId placeholder shows, or
				// nothing if resId is -1.
				setDefaultImageWhenLoading(cachedImage, resId, url);
			} else {
				setImageBitmap(decodeResource(context, resId));
			}
		}
	}

	public NetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
}
