/*
 * Holds one book-info object for a reader component, keeps the attached client and passes updates
 * on to listeners. updateBookInfo copies a non-null value into the held object through reset, then
 * dispatches to the listeners, and release clears the listeners and drops the client.
 */
package com.belnevio.reader.lib;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.novel.proguard.BookInfo;
import com.bytedance.novel.proguard.BookInfoProvider;
import com.bytedance.novel.proguard.ClientAware;
import com.bytedance.novel.proguard.DataChangeListener;
import com.bytedance.novel.proguard.ListenerDispatcher;

public abstract class BaseReader<T extends BookInfo> implements ClientAware, BookInfoProvider<T> {
    protected final ListenerDispatcher<T> dispatcher = new ListenerDispatcher<>(true);
    protected ReaderClient client;
    /**
     * Not assigned in this class; a subclass must set it before any non-null update, since reset
     * is called on it.
     */
    protected T data;

    @Override
    public void removeListener(DataChangeListener<T> listener) {
        dispatcher.removeListener(listener);
    }

    @CallSuper
    @Override
    public void release() {
        dispatcher.clear();
        client = null;
    }

    @Override
    public void attachClient(ReaderClient readerClient) {
        client = readerClient;
        onClientAttached();
    }

    @NonNull
    @Override
    public T getBookInfo() {
        return data;
    }

    @Override
    public void addListener(DataChangeListener listener) {
        dispatcher.addListener(listener);
    }

    @Override
    public void updateBookInfo(@Nullable T t) {
        if (null != t) {
            data.reset(t);
        }
        // Dispatches even for null, leaving data as it was.
        dispatcher.dispatch(t);
    }

    /**
     * Called after a client has been attached; subclasses may override.
     */
    protected void onClientAttached() {

    }
}
