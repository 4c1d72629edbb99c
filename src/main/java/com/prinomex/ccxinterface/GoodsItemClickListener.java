/*
 * Callback that receives the GoodsFromServer item a user clicked.
 */
package com.prinomex.ccxinterface;

import com.prinomex.bean.GoodsFromServer;

public interface GoodsItemClickListener{
    void clickGoodsItem(GoodsFromServer goodsFromServer);
}
