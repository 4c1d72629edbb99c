package com.prinomex.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.DisplayMetrics;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/***
 * This class has 3 classes, all in one for loading HTML img tags into a TextView.
 */
public class UrlImageParser implements Html.ImageGetter {
    Context context;
    TextView textView;

    /***
     * Construct the URLImageParser which will execute AsyncTask and refresh the container
     * @param t
     * @param c
     */
    public UrlImageParser(TextView t, Context c) {
        this.context = c;
        this.textView = t;
    }

    /**
     * Returns an empty holder at once; the image is fetched on a background task and drawn into it
     * later.
     */
    @Override
    public Drawable getDrawable(String source) {
        URLDrawable urlDrawable = new URLDrawable();

        // get the actual source
        ImageGetterAsyncTask asyncTask =
                new ImageGetterAsyncTask(urlDrawable);

        asyncTask.execute(source);

        // return reference to URLDrawable where I will change with actual image from
        // the src tag
        return urlDrawable;
    }

    /***
     * Background task to get image from URL
     */
    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
        URLDrawable drawable;

        public ImageGetterAsyncTask(URLDrawable drawable) {
            this.drawable = drawable;
        }

        private InputStream openStream(String source)
                throws MalformedURLException, IOException {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpGet request = new HttpGet(source);

            HttpResponse response = httpclient.execute(request);

            return response.getEntity().getContent();
        }

        @Override
        protected Drawable doInBackground(String... params) {
            String source = params[0];
            return fetchDrawable(source);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            if (result != null) {
                // The holder takes the bounds of the fetched image and the text is laid out again.
                drawable.setBounds(result.getBounds());
                drawable.drawable = result;

                UrlImageParser.this.textView.setText(UrlImageParser.this.textView.getText());
            }

        }

        public Drawable fetchDrawable(String urlString) {
            try {
                InputStream is = openStream(urlString);
                // Images within the screen size keep their own size. Others are scaled to the
                // screen width with the aspect kept, for example 2000x1000 on a 1080-wide screen
                // gives 1080x540.
                BitmapDrawable bd = (BitmapDrawable) BitmapDrawable.createFromStream(is, "src");

                //set sizes of the image.
                //code for screen's width and height
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                //check if the bitmap fits into the screen's width and height
                if (bd.getBitmap().getWidth() <= dm.widthPixels && bd.getBitmap().getHeight() <= dm.heightPixels) {
                    bd.setBounds(0, 0, bd.getBitmap().getWidth(), bd
                            .getBitmap().getHeight());
                } else {
                    //scale to the screen width
                    int newHeight = (bd.getBitmap().getHeight() * dm.widthPixels) / bd.getBitmap().getWidth();
                    bd.setBounds(0, 0, dm.widthPixels, newHeight);
                }
                return bd;

            } catch (Exception e) {
                // Any failure, including a null decode, returns null, so the placeholder stays
                // empty.
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            // placeholder size while loading
            drawable.setBounds(0, 0, 200, 200);
            super.onPreExecute();
        }
    }

    /**
     * Delegates drawing to the fetched drawable once it is set, and draws nothing before that.
     */
    class URLDrawable extends BitmapDrawable {
        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            // override the draw to facilitate refresh function later
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
