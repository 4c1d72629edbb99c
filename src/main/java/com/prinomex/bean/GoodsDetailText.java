/*
 * Product text view model with display checks for the coupon and the retail price.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import com.prinomex.util.Calculator;

public class GoodsDetailText {
     public String delivery;
     public String productTextDes;
     public String spec;
     public String origin;
     public String stock;
     public String price;
     public String deliveryTimes;
     public String placeOfDispatch;
     public String goodsName;
     public String coupon;
     public String freight;
     public String status;
     public int stockNum;
     public String Campaign_type;
     public String Campaign_desc;
     public String Weight;
     public int Campaign_id;
     public String Retail_price;
     public String Coupon_id;
     public String Coupon_desc;
     public String Coupon_to_draw;
     public String Coupon_image;

     /**
      * The coupon shows only when Coupon_to_draw is not empty.
      */
     public boolean needDisplayCoupon(){
          return !TextUtils.isEmpty(Coupon_to_draw);
     }

     public boolean needDisplayRetailPrice(){
          if (TextUtils.isEmpty(Retail_price)) return false;

          // Joins the retail price and the price with "-" and passes that text to
          // Calculator.conversion. The retail price shows only when the returned string parses as
          // a number above 0. Any exception while parsing leaves the answer false.
          String x = Calculator.conversion(this.Retail_price + "-" + this.price);

          boolean need = false;
          try{
               need = Double.valueOf(x)>0;
          }catch (Exception e){
               e.printStackTrace();
          }

          return need;
     }
}
