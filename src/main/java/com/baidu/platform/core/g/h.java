/*
 * Requests share URLs for a location, a POI detail or a route plan. One
 * OnGetShareUrlResultListener is kept in b and is replaced or cleared under the inherited lock a.
 * Each request method builds a request object, tags it with its SearchType and wraps the option in
 * a matching builder. It then passes the builder, the current listener and the request to the
 * inherited a(...) and returns that boolean.
 */
package com.baidu.platform.core.g;

import com.baidu.mapapi.search.share.LocationShareURLOption;
import com.baidu.mapapi.search.share.OnGetShareUrlResultListener;
import com.baidu.mapapi.search.share.PoiDetailShareURLOption;
import com.baidu.mapapi.search.share.RouteShareURLOption;
import com.baidu.platform.base.SearchType;

public class h extends com.baidu.platform.base.a implements a {
    OnGetShareUrlResultListener b = null;

    @Override
    public void a() {
        a.lock();
        this.b = null;
        a.unlock();
    }

    @Override
    public void a(OnGetShareUrlResultListener listener) {
        a.lock();
        this.b = listener;
        a.unlock();
    }

    @Override
    public boolean a(LocationShareURLOption option) {
        com.baidu.platform.base.d request = new f();
        request.a(SearchType.LOCATION_SEARCH_SHARE);
        return a(new b(option), this.b, request);
    }

    @Override
    public boolean a(PoiDetailShareURLOption option) {
        com.baidu.platform.base.d request = new f();
        request.a(SearchType.POI_DETAIL_SHARE);
        return a(new c(option), this.b, request);
    }

    @Override
    public boolean a(RouteShareURLOption option) {
        // Route sharing builds a d request, where the location and POI share methods build an f
        // request.
        com.baidu.platform.base.d request = new d();
        request.a(SearchType.ROUTE_PLAN_SHARE);
        return a(new e(option), this.b, request);
    }
}
