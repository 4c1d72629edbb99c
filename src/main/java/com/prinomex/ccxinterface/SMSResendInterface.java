/*
 * Callback for requesting that an SMS verification code be sent again.
 */
package com.prinomex.ccxinterface;

/**
 * 错误的短信验证码 重发接口
 */
public interface SMSResendInterface {
    void resendCode();

}
