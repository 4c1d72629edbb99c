/*
 * Runs weather searches. The listener in b is set or cleared under the inherited lock a, and
 * a(option) builds a b request tagged WEATHER_SEARCH, wraps the option in a c builder and returns
 * the inherited a(...) result.
 */
package com.baidu.platform.core.i;

import com.baidu.mapapi.search.weather.OnGetWeatherResultListener;
import com.baidu.mapapi.search.weather.WeatherSearchOption;
import com.baidu.platform.base.SearchType;

public class e extends com.baidu.platform.base.a implements a {
    private OnGetWeatherResultListener b;

    @Override
    public void a() {
        a.lock();
        this.b = null;
        a.unlock();
    }

    @Override
    public void a(OnGetWeatherResultListener listener) {
        a.lock();
        this.b = listener;
        a.unlock();
    }

    @Override
    public boolean a(WeatherSearchOption option) {
        com.baidu.platform.base.d request = new b();
        request.a(SearchType.WEATHER_SEARCH);
        return a(new c(option), this.b, request);
    }
}
