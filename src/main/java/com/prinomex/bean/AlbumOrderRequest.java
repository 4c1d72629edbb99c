/*
 * Order request for an album, with price type, price and pay content.
 */
package com.prinomex.bean;

public class AlbumOrderRequest {

    public long ID;
    public String Pay_content;
    public int Price_type;
    public String Price;
    public String Album_id;
    public String Album_name;
}
