// Stand-in for the Baidu Mobads SDK's IXAdContainerContext (not served).
package com.baidu.mobads.interfaces;

public interface IXAdContainerContext {
}
