/*
 * Base class giving subclasses a logger named by their fully qualified class name.
 */
package com.prinomex.base;

import com.prinomex.util.MyLogger;

public class LoggingBase {
    protected MyLogger log = MyLogger.getLogger(getClass().getName());
}
