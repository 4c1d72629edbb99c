/*
 * Subclass of TrackMapFragment that fills its collaborators by hand and moves calls onto the right
 * thread. The private constructor stores the host context and object and runs init_ before
 * returning, so the fields the parent reads are set before any other call. drawTrack, both
 * response handlers and hideProgress post the inherited body to the main thread with no delay.
 * loadAllLocations and loadLocationsByDate run it as a background task and pass any Throwable to
 * the default uncaught-exception handler.
 */
package com.prinomex.ui.fragment;

import android.content.Context;

import com.prinomex.bean.Response;
import com.prinomex.bean.SubLocation;
import com.prinomex.dao.Location;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.service.UrgentTrackerSingleton;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class ThreadedTrackMapFragment
	extends TrackMapFragment
{
	private Context hostContext;
	private Object hostObject;

	private ThreadedTrackMapFragment(Context context, Object object)
	{
		hostContext = context;
		hostObject = object;
		init_();
	}

	private void init_()
	{
		restErrorHandler = CCXRestErrorHandler_.getInstance_(hostContext, hostObject);
		pushHandler = UrgentTrackerSingleton.getInstance(hostContext);
		context = hostContext;
		userMethod = new UserMethod_(context);
	}

	public static ThreadedTrackMapFragment createInstance(Context context, Object object)
	{
		return new ThreadedTrackMapFragment(context, object);
	}

	@Override
	void drawTrack(final List<Location> locations)
	{
		// The map and the overlay list are touched only on the main thread.
		UiThreadExecutor.runTask("", new Runnable()
		{
			@Override
			public void run()
			{
				// The qualified super call runs the parent body; an unqualified drawTrack call
				// would reach this override again and post a new task each time.
				ThreadedTrackMapFragment.super.drawTrack(locations);
			}
		}, 0L);
	}

	@Override
	void handleLocationsResponse(final Response<List<Location>> result)
	{
		UiThreadExecutor.runTask("", new Runnable()
		{
			@Override
			public void run()
			{
				ThreadedTrackMapFragment.super.handleLocationsResponse(result);
			}
		}, 0L);
	}

	@Override
	void handleSubLocationsResponse(final Response<List<SubLocation>> result, final List<Location> locations)
	{
		UiThreadExecutor.runTask("", new Runnable()
		{
			@Override
			public void run()
			{
				ThreadedTrackMapFragment.super.handleSubLocationsResponse(result, locations);
			}
		}, 0L);
	}

	@Override
	void hideProgress()
	{
		UiThreadExecutor.runTask("", new Runnable()
		{
			@Override
			public void run()
			{
				ThreadedTrackMapFragment.super.hideProgress();
			}
		}, 0L);
	}

	@Override
	void loadAllLocations()
	{
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
		{
			@Override
			public void execute()
			{
				try
				{
					// The parent load ends by calling a response handler, which this class's
					// override posts back to the main thread.
					ThreadedTrackMapFragment.super.loadAllLocations();
				} catch (Throwable throwable)
				{
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
				}
			}
		});
	}

	@Override
	void loadLocationsByDate(final long targetID)
	{
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
		{
			@Override
			public void execute()
			{
				try
				{
					ThreadedTrackMapFragment.super.loadLocationsByDate(targetID);
				} catch (Throwable throwable)
				{
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
				}
			}
		});
	}
}
