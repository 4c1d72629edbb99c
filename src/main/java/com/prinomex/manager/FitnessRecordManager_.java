package com.prinomex.manager;

import android.content.Context;
import com.prinomex.bean.FitnessRecord;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import org.androidannotations.api.BackgroundExecutor;

public final class FitnessRecordManager_
    extends FitnessRecordManager
{

    private Context context_;
    private Object rootFragment_;

    private FitnessRecordManager_(Context context) {
        context_ = context;
        init_();
    }

    private FitnessRecordManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static FitnessRecordManager_ getInstance_(Context context) {
        return new FitnessRecordManager_(context);
    }

    public static FitnessRecordManager_ getInstance_(Context context, Object rootFragment) {
        return new FitnessRecordManager_(context, rootFragment);
    }

    private void init_() {
        context = context_;
        userMethod = new UserMethod_(context_);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(context_, rootFragment_);
        initRestErrorHandler();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void submit(final FitnessRecord record) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "fitness_record") {

            @Override
            public void execute() {
                try {
                    FitnessRecordManager_.super.submit(record);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void toggleSubmit() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "fitness_record") {

            @Override
            public void execute() {
                try {
                    FitnessRecordManager_.super.toggleSubmit();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
