// Stand-in for MobTech ShareSDK's Platform (not served).
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * No client app and no network. share() records what was shared (ShareSDK.getShared) and answers
 * on the main thread: onComplete when there is something to share (a title, text, image or link),
 * onCancel when there is nothing.
 */
public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    /** The stand-in stands for the client app too, so it is always there. */
    public boolean isClientValid() {
        return true;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        final HashMap<String, Object> shared = new HashMap<>(params.values);
        shared.remove("shareType");
        final boolean empty = shared.isEmpty();
        shared.putAll(params.values);
        if (!empty) {
            shared.put("platform", name);
            ShareSDK.SHARED.add(shared);
        }
        final PlatformActionListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (empty) {
                    l.onCancel(Platform.this, ACTION_SHARE);
                } else {
                    l.onComplete(Platform.this, ACTION_SHARE, shared);
                }
            }
        });
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        private void set(String key, Object value) {
            if (value != null && !"".equals(value)) {
                values.put(key, value);
            }
        }

        public void setShareType(int type) {
            set("shareType", type);
        }

        public void setTitle(String title) {
            set("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            set("titleUrl", titleUrl);
        }

        public void setText(String text) {
            set("text", text);
        }

        public void setImageUrl(String imageUrl) {
            set("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            set("imagePath", imagePath);
        }

        public void setUrl(String url) {
            set("url", url);
        }
    }
}
