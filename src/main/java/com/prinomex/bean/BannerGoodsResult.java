/*
 * Wraps a list of shop banners.
 */
package com.prinomex.bean;

import java.util.List;

public class BannerGoodsResult {


    public List<ShopBanner> List;
}
