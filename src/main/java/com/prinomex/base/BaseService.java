/*
 * Service base whose onBind returns null, so it cannot be bound, with a logger tagged by subclass
 * name.
 */
package com.prinomex.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.prinomex.util.MyLogger;

public class BaseService extends Service {


    protected MyLogger logger = MyLogger.getLogger(getClass().getSimpleName());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
