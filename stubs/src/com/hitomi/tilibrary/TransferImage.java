// Stand-in for Hitomis' Transferee TransferImage (not served): a full-screen pager over the activity that shows the given image URLs.
package com.hitomi.tilibrary;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class TransferImage extends FrameLayout {

    /** Told when the viewer closes. */
    public interface i {
        void onDismiss();
    }

    /** Told when another page is shown. */
    public interface j {
        void e(int position);
    }

    /** Collects what to show, then applies it to a viewer with e(). */
    public static class Builder {
        private int backgroundColor = 0xff000000;
        private List<String> urls = new ArrayList<>();
        private int index;

        public Builder(Context context) {
        }

        /** Background color. */
        public void a(int color) {
            backgroundColor = color;
        }

        /** Image URLs, one page each. */
        public void b(List<String> imageUrls) {
            urls = imageUrls == null ? new ArrayList<>() : imageUrls;
        }

        /** The thumbnails the pages open from (not used for the animation here). */
        public void c(List<ImageView> originImages) {
        }

        /** Page shown first. */
        public void d(int position) {
            index = position;
        }

        /** Applies the settings to the viewer. */
        public void e(TransferImage transferImage) {
            transferImage.setBackgroundColor(backgroundColor);
            transferImage.urls = urls;
            transferImage.index = index;
        }
    }

    private final Activity activity;
    private final ViewPager pager;
    private List<String> urls = new ArrayList<>();
    private int index;
    private i dismissListener;
    private j pageChangeListener;

    private TransferImage(Activity activity) {
        super(activity);
        this.activity = activity;
        pager = new ViewPager(activity);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pageChangeListener != null) {
                    pageChangeListener.e(position);
                }
            }
        });
    }

    /** The viewer of this activity. */
    public static TransferImage q(Activity activity) {
        return new TransferImage(activity);
    }

    public void setDismissListener(i listener) {
        dismissListener = listener;
    }

    public void setPageChangeListener(j listener) {
        pageChangeListener = listener;
    }

    /** Shows the viewer over the activity at the chosen page. */
    public void A() {
        if (getParent() == null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> o());
                Glide.with(imageView).load(urls.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(index, false);
    }

    /** Closes the viewer. */
    public void o() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }
}
