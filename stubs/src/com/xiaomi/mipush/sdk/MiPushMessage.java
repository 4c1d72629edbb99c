// Stand-in for the Xiaomi push SDK's MiPushMessage (not served): one pushed message.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String content;
    private boolean notified;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isNotified() {
        return notified;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }
}
