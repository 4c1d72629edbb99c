/*
 * Subclass of AlbumDetailActivity that reads the album and xyqListData extras, binds its views and
 * provides an intent builder, all through the AndroidAnnotations runtime. onCreate makes this
 * activity's view notifier current while init_ reads the extras and super.onCreate runs, then sets
 * the layout. Setting the layout notifies onViewChanged, which looks up the six views and calls
 * afterViews. Each setContentView overload notifies again, and setIntent re-reads the extras.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.XYQListData;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams")
public final class AlbumDetailActivity_
    extends AlbumDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed store behind getBean and putBean, holding one bean per class.
     */
    private final Map<Class<?> , Object> beanMap_ = new HashMap< >();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The extras are read before super.onCreate, so album is set by the time afterViews uses
        // it.
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("album")) {
                // The album is read as a Parcelable and xyqListData as a Serializable, matching
                // how IntentBuilder_ stores them.
                this.album = ((Album) extras_.getParcelable("album"));
            }
            if (extras_.containsKey("xyqListData")) {
                this.xyqListData = ((XYQListData) extras_.getSerializable("xyqListData"));
            }
        }
    }

    /**
     * The Intent Builder.
     *
     */
    public static AlbumDetailActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new AlbumDetailActivity_.IntentBuilder_(context);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        return((T)beanMap_.get(beanClass));
    }

    @Override
    public<T extends View >T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier for init_ and super.onCreate, and restores the
        // previous one afterward.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Runs after the previous notifier is restored, but setContentView notifies
        // onViewChangedNotifier_ directly, so the views still get bound.
        setContentView(R.layout.activity_album_detail);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The view ids differ from the field names, for example cover binds coverImage; all six
        // must exist in the layout before afterViews runs.
        coverImage = ((ImageView) hasViews.internalFindViewById(R.id.cover));
        nameText = ((TextView) hasViews.internalFindViewById(R.id.name));
        personText = ((TextView) hasViews.internalFindViewById(R.id.person));
        anchorText = ((TextView) hasViews.internalFindViewById(R.id.anchor));
        introText = ((TextView) hasViews.internalFindViewById(R.id.intro));
        anchorIntroText = ((TextView) hasViews.internalFindViewById(R.id.anchor_intro));
        // Every setContentView overload notifies, so a later call rebinds the views and runs
        // afterViews again, repeating the announcer request.
        afterViews();
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beanMap_.put(beanClass, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent replaces album and xyqListData only for keys it carries; the views keep
        // their text until afterViews runs again.
        readIntentExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * A Intent Builder for the {@link AlbumDetailActivity} activity.
     *
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AlbumDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AlbumDetailActivity_.class);
        }

        public AlbumDetailActivity_.IntentBuilder_ album(Album album) {
            // Stored under the album key, which readIntentExtras reads back with getParcelable.
            return super.extra("album", album);
        }

        public AlbumDetailActivity_.IntentBuilder_ xyqListData(XYQListData xyqListData) {
            return super.extra("xyqListData", xyqListData);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then the context; a
            // non-Activity context gets a plain start that returns no result.
            if (fragmentSupport_!= (null)) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_ .startActivityForResult(intent, requestCode, lastOptions);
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
