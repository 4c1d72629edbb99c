/*
 * Extends QSStepSelectClinicActivity so that the clinic adapter exists and the serialized "param"
 * extra is in questionData before the parent's onCreate. It then inflates the layout and binds the
 * grid and tip views before afterViews runs. onCreate makes this class's notifier current while
 * init_ registers the activity on it; each setContentView overload then fires it, and
 * onViewChanged looks the views up by id. IntentBuilder_ writes the same "param" key and chooses
 * how to start the screen.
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
import android.widget.GridView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.AskQuestionData;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.ui.adapter.FunctionGridAdapterBuilder;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams")
public final class QSStepSelectClinicActivity_
  extends QSStepSelectClinicActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Fired by every setContentView overload. It reaches onViewChanged only because init_
     * registers this activity while the notifier is current.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Runs before super.onCreate, so clinicAdapter is set before afterViews can use it.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        CCXRestErrorHandler_.getInstance_(this, null);
        this.clinicAdapter = FunctionGridAdapterBuilder.create(this, null);
        loadExtras();
        new UserMethod_(this);
    }
    
    /**
     * questionData is replaced only when extras exist and contain "param". Otherwise it keeps its
     * earlier value, which is null on a first launch without that extra.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("param")) {
                this.questionData = ((AskQuestionData) extras_.getSerializable("param"));
            }
        }
    }

    /**
     * Takes a plain Context; startForResult then decides between an Activity launch with a result
     * and a plain start.
     */
    public static QSStepSelectClinicActivity_.IntentBuilder_ builderFor(Context context) {
        return new QSStepSelectClinicActivity_.IntentBuilder_(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T object) {
        beans_.put(beanClass, object);
    }

    /**
     * Returns null for an unknown id. The generic cast is unchecked, so a view of the wrong type
     * surfaces at the caller's cast.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        View view = null;
        view = this.findViewById(id);
        return ((T) view);
    }

    /**
     * The previous notifier is put back before setContentView, so the views are bound, and
     * afterViews runs, only after the parent's onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_qsstep_select_clinic);
    }

    /**
     * Because it notifies after inflation, a later setContentView call re-binds both fields and
     * calls afterViews again, which posts another sizing pass.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * functionGridView becomes clinicGridView and tip becomes tipView; afterViews needs both to be
     * set.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        clinicGridView = ((GridView) hasViews.internalFindViewById(R.id.functionGridView));
        tipView = hasViews.internalFindViewById(R.id.tip);
        afterViews();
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
     * Keeps questionData in step with a newly set Intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    /**
     * withQuestionData stores the value as a Serializable under the key that loadExtras reads.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private androidx.fragment.app.Fragment supportFragment;
        private android.app.Fragment frameworkFragment;

        public IntentBuilder_(Context context) {
            super(context, QSStepSelectClinicActivity_.class);
        }

        public QSStepSelectClinicActivity_.IntentBuilder_ withQuestionData(AskQuestionData questionData) {
            return ((QSStepSelectClinicActivity_.IntentBuilder_) super.extra("param", questionData));
        }

        /**
         * Falls through the support fragment, the framework fragment and an Activity context in
         * turn. A non-Activity context can only call startActivity, so requestCode is ignored
         * there.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (frameworkFragment!= null) {
                    frameworkFragment.startActivityForResult(intent, requestCode, lastOptions);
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
