/*
 * Provides what ImageCropActivity's annotations ask for. The "path" extra is copied into imagePath
 * before the base onCreate runs, and again whenever setIntent is called. Once the layout is set,
 * cropImageView is looked up and setupCropper runs. IntentBuilder_ builds the start Intent and
 * sends startForResult through a fragment or an activity so the crop result reaches the caller.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageCropActivity_ extends ImageCropActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: register on this instance's notifier, read the extras, run the base
        // onCreate, restore the previous notifier, then set the layout, which triggers
        // onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_image_crop);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // cropView must be assigned before setupCropper because setupCropper dereferences it right
        // away; it stays null if the layout has no such id.
        cropView = ((CropImageView) hasViews.internalFindViewById(R.id.cropImageView));
        setupCropper();
    }


    /**
     * Beans held by this activity, keyed by class; a second putBean for the same class replaces
     * the first.
     */
    private final Map<Class<?> , Object > beans_ = new HashMap<Class<?> , Object > ();

    @Override
    public < T > void putBean(Class< T  > beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @SuppressWarnings("unchecked") //We know class cast are safe
    @Override
    public < T > T getBean(Class< T  > beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * Null extras or a missing "path" key leave imagePath unchanged, which is null on the first
     * read.
     */
    private void readIntentExtras() {
        Bundle someExtras_ = getIntent().getExtras();
        if (someExtras_!= null) {
            if (someExtras_.containsKey("path")) {
                imagePath = someExtras_.getString("path");
            }
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ImageCropActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;
        private androidx.fragment.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ImageCropActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragmentSupport_!= null) {
                    fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }
}
