/*
 * Callback contract for cancelling a message given its QuestionElement.
 */
package com.prinomex.ccxinterface;

import com.prinomex.bean.QuestionElement;

public interface CancelMsg {

    void cancel(QuestionElement element);
}
