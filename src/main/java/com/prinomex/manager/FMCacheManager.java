/*
 * Converts the FM SDK's Category list to and from AlbumCategory beans, so the list can be stored
 * in the app cache under "ALBUM_CATEGORY_CACHE" and read back. Only id, name, and the small and
 * middle cover URLs survive the round trip; other Category fields come back unset. init() must run
 * first so the application is available for cache access.
 */
package com.prinomex.manager;

import com.prinomex.CCXApplication;
import com.prinomex.bean.AlbumCategory;
import com.prinomex.util.CacheUtil;
import com.ximalaya.ting.android.opensdk.model.category.Category;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class FMCacheManager {

    /**
     * This stays null until init() runs, and every cache call passes it along.
     */
    private CCXApplication application;

    /**
     * Returns null when nothing is cached, and an empty list when an empty list was cached. The
     * cast expects the stored object to be the ArrayList<AlbumCategory> written by
     * updateAlbumCategories.
     */
    public List<Category> getAlbumCategories(){
        Object object = CacheUtil.getDataFromCache(application, "ALBUM_CATEGORY_CACHE");
        if (object != null) {
            ArrayList<Category> categories2 = new ArrayList<Category>();
            ArrayList<AlbumCategory> categories = (ArrayList<AlbumCategory>)object;
            for (AlbumCategory albumCategory : categories) {
                Category  category = new Category();
                category.setId(albumCategory.id);
                category.setCategoryName(albumCategory.name);
                category.setCoverUrlSmall(albumCategory.smallUrl);
                category.setCoverUrlMiddle(albumCategory.middleUrl);
                categories2.add(category);
            }
            return categories2;
        }
        return null;
    }

    @AfterInject
    public void init(){
        application = CCXApplication.getInstance();
    }

    /**
     * A null argument leaves the cache untouched. An empty list overwrites it with an empty list,
     * which getAlbumCategories then returns instead of null.
     */
    public void updateAlbumCategories(List<Category> categories) {
        if(categories != null){
            ArrayList<AlbumCategory> categories2 = new ArrayList<AlbumCategory>();
            for (Category category : categories) {
                AlbumCategory albumCategory = new AlbumCategory();
                albumCategory.id = category.getId();
                albumCategory.middleUrl = category.getCoverUrlMiddle();
                albumCategory.smallUrl = category.getCoverUrlSmall();
                albumCategory.name = category.getCategoryName();
                categories2.add(albumCategory);
            }
           CacheUtil.saveDataToCache(application, "ALBUM_CATEGORY_CACHE", categories2);
        }
    }
}
