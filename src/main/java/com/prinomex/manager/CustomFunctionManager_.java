/*
 * Builds a CustomFunctionManager bound to a Context. It injects the ClientLogManager and then runs
 * setupDefaults, so the default functions are seeded as soon as an instance exists.
 */
package com.prinomex.manager;

import android.content.Context;

public final class CustomFunctionManager_
    extends CustomFunctionManager
{

    private Context context_;

    private Object extraArg_;

    private CustomFunctionManager_(Context context) {
        context_ = context;
        initDependencies();
    }

    private CustomFunctionManager_(Context context, Object extraArg) {
        context_ = context;
        extraArg_ = extraArg;
        initDependencies();
    }

    public static CustomFunctionManager_ getInstance_(Context context) {
        return new CustomFunctionManager_(context);
    }

    public static CustomFunctionManager_ getInstance_(Context context, Object extraArg) {
        return new CustomFunctionManager_(context, extraArg);
    }

    /**
     * rebind calls this again, so setupDefaults runs again too, but it only seeds an empty table.
     */
    private void initDependencies() {
        clientLogManager = ClientLogManager_.getInstance_(context_, extraArg_);
        setupDefaults();
    }

    public void rebind(Context context) {
        context_ = context;
        initDependencies();
    }

}
