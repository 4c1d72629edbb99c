/*
 * Runs keyword suggestion searches. The listener in b is set or cleared under the inherited lock
 * a, and a(option) builds a c request tagged SUGGESTION_SEARCH_TYPE, wraps the option in a d
 * builder and returns the inherited a(...) result.
 */
package com.baidu.platform.core.h;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.platform.base.SearchType;

public class b extends com.baidu.platform.base.a implements a {
    private OnGetSuggestionResultListener b = null;

    @Override
    public void a() {
        a.lock();
        this.b = null;
        a.unlock();
    }

    @Override
    public void a(OnGetSuggestionResultListener listener) {
        a.lock();
        this.b = listener;
        a.unlock();
    }

    @Override
    public boolean a(SuggestionSearchOption option) {
        com.baidu.platform.base.d request = new c();
        request.a(SearchType.SUGGESTION_SEARCH_TYPE);
        return a(new d(option), this.b, request);
    }
}
