/*
 * Assembles one reader session from many pluggable components and owns their lifetime.
 * Builder.build rejects a missing index provider, data provider, book info provider or dependency,
 * fills each other unset component with its default, and orders the plugins. The constructor then
 * copies everything, hands itself to each ClientAware component, starts reporting and records the
 * start time. Getters expose the components to the rest of the reader. release commits any pending
 * config change, releases the components, reports how long the session lasted and only then marks
 * the client released.
 */
package com.belnevio.reader.lib;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.novel.proguard.BookInfoProvider;
import com.bytedance.novel.proguard.ClientAware;
import com.bytedance.novel.proguard.ConfigProvider;
import com.bytedance.novel.proguard.ContentRenderer;
import com.bytedance.novel.proguard.DataProvider;
import com.bytedance.novel.proguard.DefaultConfigProvider;
import com.bytedance.novel.proguard.DefaultContentRenderer;
import com.bytedance.novel.proguard.DefaultGestureHandler;
import com.bytedance.novel.proguard.DefaultPageFactory;
import com.bytedance.novel.proguard.DefaultPageSetup;
import com.bytedance.novel.proguard.DefaultPageStyle;
import com.bytedance.novel.proguard.DefaultPageTurner;
import com.bytedance.novel.proguard.DefaultPagination;
import com.bytedance.novel.proguard.DefaultReaderConfig;
import com.bytedance.novel.proguard.DefaultReaderListener;
import com.bytedance.novel.proguard.GestureHandler;
import com.bytedance.novel.proguard.IReaderClient;
import com.bytedance.novel.proguard.IndexProvider;
import com.bytedance.novel.proguard.PageFactory;
import com.bytedance.novel.proguard.PageSetup;
import com.bytedance.novel.proguard.PageStyle;
import com.bytedance.novel.proguard.PageTurner;
import com.bytedance.novel.proguard.Pagination;
import com.bytedance.novel.proguard.ReaderConfig;
import com.bytedance.novel.proguard.ReaderDependency;
import com.bytedance.novel.proguard.ReaderListener;
import com.bytedance.novel.proguard.ReaderPlugin;
import com.bytedance.novel.proguard.ReaderReporter;
import com.bytedance.novel.proguard.ReleaseHelper;
import com.bytedance.novel.proguard.ViewCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReaderClient implements IReaderClient {
    /**
     * Taken as the constructor's last step, so the stay duration reported by release starts after
     * components are attached and the launch event is sent.
     */
    private final long startTimeMillis;

    @NonNull
    private final List<ReaderPlugin> plugins = new ArrayList<>();
    /**
     * Set only at the end of release, so isReleased stays false while components are being
     * released; nothing resets it.
     */
    private boolean released;

    @NonNull
    private final Context context;
    @NonNull
    private final ReaderConfig config;
    @NonNull
    private final IndexProvider indexProvider;
    @NonNull
    private final ConfigProvider configProvider;
    @NonNull
    private final BookInfoProvider bookInfoProvider;
    @NonNull
    private final PageFactory pageFactory;
    @NonNull
    private final Pagination pagination;
    @NonNull
    private final PageSetup pageSetup;
    @NonNull
    private final PageTurner pageTurner;
    @NonNull
    private final DataProvider dataProvider;
    @NonNull
    private final ReaderListener listener;
    @NonNull
    private final ContentRenderer contentRenderer;
    @NonNull
    private final PageStyle pageStyle;
    @NonNull
    private final GestureHandler gestureHandler;
    @NonNull
    private final ViewCallback viewCallback;
    @NonNull
    private final ReaderDependency dependency;

    /**
     * Fields are copied before attachComponents runs, so a component reacting to attachClient can
     * already reach any other component through this client's getters.
     */
    public ReaderClient(Builder builder) {
        context = builder.context;
        config = builder.config;
        indexProvider = builder.indexProvider;
        bookInfoProvider = builder.bookInfoProvider;
        dataProvider = builder.dataProvider;
        pageFactory = builder.pageFactory;
        pagination = builder.pagination;
        pageSetup = builder.pageSetup;
        pageTurner = builder.pageTurner;
        // Plugins are copied into this client's own list, so later changes to the builder's list
        // do not affect it.
        plugins.addAll(builder.allPlugins);
        listener = builder.listener;
        contentRenderer = builder.contentRenderer;
        configProvider = builder.configProvider;
        pageStyle = builder.pageStyle;
        gestureHandler = builder.gestureHandler;
        dependency = builder.dependency;
        viewCallback = builder.viewConfig;
        // The listener, the view callback and the plugins are not in this list, so they are not
        // handed the client here.
        attachComponents(
                config, indexProvider, bookInfoProvider, dataProvider,
                pageFactory, pagination, pageSetup, pageTurner, contentRenderer,
                configProvider, pageStyle, gestureHandler
        );
        // Reporting is set up with the context and dependency before the book type and the launch
        // event are recorded.
        ReaderReporter.init(context, dependency);
        // Needs the book info provider to return non-null book info already at construction;
        // otherwise this line throws before the start time is set.
        ReaderReporter.setBookType(bookInfoProvider.getBookInfo().getType());
        ReaderReporter.reportEvent("reader_sdk_launch", 0);
        startTimeMillis = System.currentTimeMillis();
    }

    /**
     * Hands this client to every component that wants it; failures are logged and skipped.
     */
    private void attachComponents(Object... components) {
        if (components == null || components.length == 0) {
            return;
        }
        for (Object component : components) {
            // Each component is tried on its own, so an exception in one attachClient is printed
            // and the remaining components are still attached; anything not ClientAware is passed
            // over.
            try {
                if (component instanceof ClientAware) {
                    ((ClientAware) component).attachClient(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    public Pagination getPagination() {
        return pagination;
    }

    @NonNull
    public PageSetup getPageSetup() {
        return pageSetup;
    }

    @NonNull
    public PageTurner getPageTurner() {
        return pageTurner;
    }

    @NonNull
    public List<ReaderPlugin> getPlugins() {
        // Returns the internal list itself, so changes made by a caller alter the plugins this
        // client holds.
        return plugins;
    }

    @NonNull
    public PageStyle getPageStyle() {
        return pageStyle;
    }

    @NonNull
    public GestureHandler getGestureHandler() {
        return gestureHandler;
    }

    @NonNull
    public ReaderListener getListener() {
        return listener;
    }

    @NonNull
    public ContentRenderer getContentRenderer() {
        return contentRenderer;
    }

    public boolean isReleased() {
        return released;
    }

    @Override
    public void release() {
        // A change still pending is applied first, while the config has not yet been released
        // along with the others.
        if (config.hasPendingChange()) {
            config.applyChange(config.getPendingChange());
        }
        // Releases thirteen components: the twelve that were attached plus the listener.
        ReleaseHelper.releaseAll(
                config, indexProvider, bookInfoProvider, dataProvider, pageFactory,
                pagination, pageSetup, pageTurner, contentRenderer, configProvider,
                pageStyle, gestureHandler, listener
        );
        // Elapsed time is measured from startTimeMillis; calling release twice reports it again,
        // since released is not checked first.
        ReaderReporter.reportDuration("reader_sdk_stay", startTimeMillis);
        released = true;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @NonNull
    public ReaderConfig getConfig() {
        return config;
    }

    @NonNull
    public IndexProvider getIndexProvider() {
        return indexProvider;
    }

    @NonNull
    public ConfigProvider getConfigProvider() {
        return configProvider;
    }

    @NonNull
    public BookInfoProvider getBookInfoProvider() {
        return bookInfoProvider;
    }

    @NonNull
    public DataProvider getDataProvider() {
        return dataProvider;
    }

    @NonNull
    public PageFactory getPageFactory() {
        return pageFactory;
    }

    /**
     * Collects components through chained setters that each return this builder; build validates
     * and completes the set before creating the client.
     */
    public static class Builder {
        private ReaderConfig config;
        private BookInfoProvider bookInfoProvider;

        @NonNull
        private final Context context;
        private IndexProvider indexProvider;
        private DataProvider dataProvider;
        private PageFactory pageFactory;
        /**
         * No setter in this class assigns pagination, listener or pageStyle, so build always
         * installs their defaults.
         */
        private Pagination pagination;
        private PageSetup pageSetup;
        private PageTurner pageTurner;
        /**
         * Replaced by build with the defaults followed by the reversed added plugins; the client
         * constructor copies from it.
         */
        private List<ReaderPlugin> allPlugins = new ArrayList<>();
        private List<ReaderPlugin> defaultPlugins = new ArrayList<>();
        private List<ReaderPlugin> extraPlugins = new ArrayList<>();
        private ReaderListener listener;
        private ContentRenderer contentRenderer;
        private ConfigProvider configProvider;
        private PageStyle pageStyle;
        private GestureHandler gestureHandler;
        private ReaderDependency dependency;
        private ViewCallback viewConfig;

        /**
         * The context is the only value required at construction; it is also passed to
         * DefaultReaderConfig when no config is set.
         */
        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder setBookInfoProvider(BookInfoProvider bookInfoProvider) {
            this.bookInfoProvider = bookInfoProvider;
            return this;
        }

        public Builder setGestureHandler(GestureHandler gestureHandler) {
            this.gestureHandler = gestureHandler;
            return this;
        }

        public Builder setPageFactory(PageFactory pageFactory) {
            this.pageFactory = pageFactory;
            return this;
        }

        public Builder setViewConfig(ViewCallback viewConfig) {
            this.viewConfig = viewConfig;
            return this;
        }

        public Builder setPageTurner(PageTurner pageTurner) {
            this.pageTurner = pageTurner;
            return this;
        }

        public Builder setContentRenderer(ContentRenderer contentRenderer) {
            this.contentRenderer = contentRenderer;
            return this;
        }

        public Builder setPageSetup(PageSetup pageSetup) {
            this.pageSetup = pageSetup;
            return this;
        }

        public Builder setConfig(ReaderConfig config) {
            this.config = config;
            return this;
        }

        public Builder setDataProvider(DataProvider dataProvider) {
            this.dataProvider = dataProvider;
            return this;
        }

        public Builder setDependency(ReaderDependency dependency) {
            this.dependency = dependency;
            return this;
        }

        public Builder setIndexProvider(IndexProvider indexProvider) {
            this.indexProvider = indexProvider;
            return this;
        }

        public Builder setConfigProvider(ConfigProvider configProvider) {
            this.configProvider = configProvider;
            return this;
        }

        /**
         * Appends in call order: addPlugins(a, b) then addPlugins(c) stores a, b, c, which build
         * later reverses.
         */
        public Builder addPlugins(ReaderPlugin... plugins) {
            Collections.addAll(extraPlugins, plugins);
            return this;
        }

        /**
         * The four required parts are checked before any default is filled in, so a failing build
         * throws a RuntimeException and leaves the other fields unset.
         */
        public ReaderClient build() {
            if (indexProvider == null) {
                throw new RuntimeException("indexProvider cannot be null");
            }
            if (dataProvider == null) {
                throw new RuntimeException("dataProvider cannot be null");
            }
            if (bookInfoProvider == null) {
                throw new RuntimeException("bookInfoProvider cannot be null");
            }
            if (dependency == null) {
                throw new RuntimeException("ReaderDependency cannot be null.");
            }

            // Defaults are stored back into the builder, so a second build on the same builder
            // hands the same default instances to both clients.
            if (config == null) {
                config = new DefaultReaderConfig(context);
            }

            if (pagination == null) {
                pagination = new DefaultPagination();
            }

            if (pageFactory == null) {
                pageFactory = new DefaultPageFactory();
            }

            if (pageSetup == null) {
                pageSetup = new DefaultPageSetup();
            }

            if (listener == null) {
                listener = new DefaultReaderListener();
            }

            if (pageTurner == null) {
                pageTurner = new DefaultPageTurner();
            }

            if (contentRenderer == null) {
                contentRenderer = new DefaultContentRenderer();
            }

            if (configProvider == null) {
                configProvider = new DefaultConfigProvider();
            }

            if (pageStyle == null) {
                pageStyle = new DefaultPageStyle();
            }

            if (gestureHandler == null) {
                gestureHandler = new DefaultGestureHandler();
            }

            // Added plugins follow the default ones, last added first.
            Collections.reverse(extraPlugins);
            // Example: plugins added as a, b, c were reversed to c, b, a just above, giving the
            // defaults followed by c, b, a. The reverse works in place on extraPlugins, so
            // building twice from one builder flips the order back to a, b, c.
            allPlugins = new ArrayList<>(defaultPlugins);
            allPlugins.addAll(extraPlugins);

            // The constructor reads every field of this builder, so all defaults must be settled
            // before this call.
            return new ReaderClient(this);
        }
    }

}
