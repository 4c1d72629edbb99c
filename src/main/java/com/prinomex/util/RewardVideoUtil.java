package com.prinomex.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Rewarded video ads (a flower for a watched ad, a doubled Dou Di Zhu score). No ad SDK of this
 * build serves rewarded videos, so every request answers that there is no ad to watch.
 */
@EBean
public class RewardVideoUtil {

    @RootContext
    Context context;

    /**
     * A tap on the trigger ("赚鲜花") asks for a flower ad; articleId and thanksId say what the
     * flower would go with.
     */
    public void initPara(View trigger, long articleId, long thanksId) {
        if (trigger != null) {
            trigger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadAd("F");
                }
            });
        }
    }

    /**
     * type "H": Dou Di Zhu score ad, "F": flower ad.
     */
    public void loadAd(String type) {
        ToastMaster.makeText(context, "暂时没有可以观看的广告，请稍后再试", Toast.LENGTH_LONG, 1);
    }
}
