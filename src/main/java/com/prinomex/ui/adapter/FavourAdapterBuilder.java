package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.prinomex.ui.FMCollectionActivity;

/**
 * Builds a FavourAdapter2 without the annotation processor, wiring the activity by hand.
 */
@SuppressLint("InflateParams")
public final class FavourAdapterBuilder extends FavourAdapter2 {
  
  private FavourAdapterBuilder(Context context, Object rootObject) {
    this.context = context;
    extra = rootObject;
    injectActivity();
  }

  /**
   * The static factory method to create the adapter
   */
  public static FavourAdapterBuilder create(Context context, Object rootObject) {
    return new FavourAdapterBuilder(context, rootObject);
  }

  /**
   * This triggers the injection of the 'activity'
   * field that was annotated with @org.androidannotations.annotations.RootContext
   */
  private void injectActivity() {
    // With any other Context, activity stays null, and getView and delete will fail on null.
    if (context instanceof FMCollectionActivity) {
      activity = ((FMCollectionActivity) (context));
    } else {
      Log.w("FMCollectionsAdapter_", "Due to Context class "+ context .getClass().getSimpleName() +", the @RootContext FMCollectionActivity won't be populated");
    }
  }
  
  private Context context;
  
  private Object extra;
  
}
