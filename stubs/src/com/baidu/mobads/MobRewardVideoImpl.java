// Stand-in for the Baidu Mobads SDK's MobRewardVideoImpl (not served).
package com.baidu.mobads;

import com.baidu.mobads.interfaces.IXAdContainerContext;

/**
 * No reward video is ever shown, so there is no ad context.
 */
public class MobRewardVideoImpl {
    public static IXAdContainerContext mContext;
}
