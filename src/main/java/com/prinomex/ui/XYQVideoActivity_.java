/*
 * Extends XYQVideoActivity and fills its fields around the base onCreate. init_ obtains the
 * manager, adapter and error-handler instances, reads the intent extras and creates the user REST
 * client. Setting the layout then makes the notifier call onViewChanged, which binds the list,
 * input and player views and runs initData. The class also keeps a class-keyed bean map and offers
 * IntentBuilder_ for starting the activity with an xyqListData extra.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.ReplyList;
import com.prinomex.bean.XYQListData;
import com.prinomex.manager.DeleteXYQManager_;
import com.prinomex.manager.ShareManager_;
import com.prinomex.manager.XYQManager_;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.ui.adapter.ReplyListAdapter;
import com.prinomex.widget.video.SwitchVideo;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class XYQVideoActivity_
	extends XYQVideoActivity
	implements BeanHolder, HasViews, OnViewChangedListener
{


	/**
	 * Per-instance notifier. onCreate installs it as the current one so that the listener
	 * registered in init_ attaches to this activity.
	 */
	private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * getBean returns null for a class never stored, and putBean replaces any earlier bean of the
	 * same class.
	 */
	private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		ShareManager_.getInstance_(this, null);
		xyqManager = XYQManager_.getInstance_(this, null);
		commentAdapter = ReplyListAdapter.getInstance_(this, null);
		deleteManager = DeleteXYQManager_.getInstance_(this, null);
		restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
		// Runs before super.onCreate, so the base class already sees xyqListData, position and
		// replyBean when its own onCreate runs.
		injectExtras_();
		userRestService = new UserMethod_(this);
	}

	private void injectExtras_() {
		Bundle extras_ = getIntent().getExtras();
		// A missing bundle or key leaves the field as it was, so a later intent without a key
		// keeps the older value.
		if (extras_ != null) {
			if (extras_.containsKey("xyqListData")) {
				xyqListData = ((XYQListData) extras_.getSerializable("xyqListData"));
			}
			if (extras_.containsKey("position")) {
				position = extras_.getInt("position");
			}
			if (extras_.containsKey("replyListBean")) {
				replyBean = ((ReplyList.ReplyListBean) extras_.getSerializable("replyListBean"));
			}
		}
	}

	@SuppressWarnings({
		"unchecked"
	})
	@Override
	public<T> T getBean(Class<T> beanClass) {
		return ((T) beans_.get(beanClass));
	}

	@SuppressWarnings({
		"unchecked"
	})
	@Override
	public<T extends View> T internalFindViewById(int id) {
		return ((T) findViewById(id));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap must wrap init_ so that registerOnViewChangedListener targets
		// viewChangedNotifier_. Restoring the previous notifier afterwards keeps other objects
		// unaffected.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout fires notifyViewChanged. Views are therefore bound, and initData
		// runs, only once the content exists.
		setContentView(R.layout.activity_xyq_video);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// findViewById returns null for an id missing from the layout, and initData would then see
		// a null field.
		commentList = ((ListView) hasViews.internalFindViewById(R.id.listview));
		commentInput = ((EditText) hasViews.internalFindViewById(R.id.commentContent));
		videoPlayer = ((SwitchVideo) hasViews.internalFindViewById(R.id.videoPlayer));
		initData();
	}

	@Override
	public<T> void putBean(Class<T> beanClass, T bean) {
		beans_.put(beanClass, bean);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		viewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// Re-reads the extras so the fields follow the new intent, key by key.
		injectExtras_();
	}

	@Override
	public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		viewChangedNotifier_.notifyViewChanged(this);
	}

	public static IntentBuilder_ createIntentBuilder(Context context)
	{
		return new IntentBuilder_(context);
	}

	public static class IntentBuilder_
		extends ActivityIntentBuilder<XYQVideoActivity_.IntentBuilder_>
	{

		private Fragment fragment_;
		private androidx.fragment.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, XYQVideoActivity_.class);
		}

		public XYQVideoActivity_.IntentBuilder_ xyqListData(XYQListData xyqListData) {
			// This builder sets only xyqListData; position and replyListBean are not set here.
			return super.extra("xyqListData", xyqListData);
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// The launcher is chosen in order: support fragment, then platform fragment, then an
			// Activity context. Any other Context starts the activity plainly without the request
			// code, so no result comes back.
			if (fragmentSupport_ != null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				if (fragment_ != null) {
					fragment_ .startActivityForResult(intent, requestCode, lastOptions);
				} else {
					if ((context instanceof Activity)) {
						Activity activity = ((Activity) context);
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
