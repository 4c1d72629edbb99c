/*
 * A subclass of SelectPayVoiceListActivity that fills its extras and view fields and wires the
 * select-all click. onCreate makes its own OnViewChangedNotifier current while init_ registers
 * this activity and reads the album, currentTrackId and balance extras. It then restores the
 * previous notifier and sets the layout. Each setContentView overload notifies listeners, so
 * onViewChanged binds the views and then calls initPage. IntentBuilder_ puts the album and track
 * id into the intent and starts the activity.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.widget.PullToRefreshView;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectPayVoiceListActivity_
    extends SelectPayVoiceListActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notified by every setContentView overload, which makes onViewChanged rebind the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * One bean per class. putBean replaces an earlier bean for the same class, and getBean returns
     * null for a class never stored.
     */
    private final Map<Class<?> , Object> beanMap = new HashMap<Class<?> , Object>();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Keys missing from the intent leave their fields unchanged. A missing currentTrackId
     * therefore stays 0, which findTrackToSelect treats as no target given.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("album")) {
                album = ((Album) extras_.getParcelable("album"));
            }
            if (extras_.containsKey("currentTrackId")) {
                currentTrackId = extras_.getLong("currentTrackId");
            }
            if (extras_.containsKey("balance")) {
                balance = ((String) extras_.getString("balance"));
            }
        }
    }

    public static SelectPayVoiceListActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new SelectPayVoiceListActivity_.IntentBuilder_(context);
    }

    @Override
    @SuppressWarnings({
        "unchecked"
    })
    public<T >T getBean(Class<T> clazz) {
        return(T) beanMap.get(clazz);
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so the registration lands on this activity's
        // notifier, and restored after super.onCreate. The layout is set last, so initPage sees
        // the extras.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(R.layout.activity_select_pay_voice_list);
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beanMap.put(clazz, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent overwrites album, currentTrackId and balance for each key it carries.
        super.setIntent(newIntent);
        injectExtras_();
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id missing from the layout leaves its field null, and initPage uses most of these
        // fields.
        listView = ((ListView) hasViews.internalFindViewById(R.id.listview));
        selectAllCheck = ((CheckBox) hasViews.internalFindViewById(R.id.check));
        selectedCountText = ((TextView) hasViews.internalFindViewById(R.id.select));
        totalPriceText = ((TextView) hasViews.internalFindViewById(R.id.total));
        buyButton = ((TextView) hasViews.internalFindViewById(R.id.buy));
        refreshBg = hasViews.internalFindViewById(R.id.refreshBg);
        balanceText = ((TextView) hasViews.internalFindViewById(R.id.balanceT));
        pullToRefresh = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_to_refresh));
        // The select-all click is attached to checkLayout rather than to the checkbox. If the
        // layout has no checkLayout, onCheckAllClick is never wired.
        View view_checkLayout = hasViews.internalFindViewById(R.id.checkLayout);
        if (view_checkLayout!= null) {
            view_checkLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onCheckAllClick();
                }

            }
            );
        }
        // Runs only after every field above is bound. Each later setContentView runs it again.
        initPage();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectPayVoiceListActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, SelectPayVoiceListActivity_.class);
        }

        public SelectPayVoiceListActivity_.IntentBuilder_ withAlbum(Album album) {
            // Stored under "album", the key that injectExtras_ reads back as a Parcelable.
            return super.extra("album", album);
        }

        public SelectPayVoiceListActivity_.IntentBuilder_ withCurrentTrackId(long currentTrackId) {
            return super.extra("currentTrackId", currentTrackId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts from the support fragment if one is set, else from the framework fragment,
            // else from the context. A non-Activity context gets a plain startActivity and
            // requestCode is not used.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if ((context) instanceof Activity) {
                        Activity activity = ((Activity)(context));
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
