/*
 * Callback contract for resending a message given its QuestionElement.
 */
package com.prinomex.ccxinterface;

import com.prinomex.bean.QuestionElement;

public interface MsgResend {

    void resend(QuestionElement element);
}
