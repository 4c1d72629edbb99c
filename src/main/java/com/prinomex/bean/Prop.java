/*
 * Describes an item with up to three priced options, a type code and point values. The type checks
 * read Type, and getTypeSMinPriceValue picks the cheapest of Price1 to Price3.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class Prop implements Serializable {

    public long Item_id;
    public String Name;
    public String Name1;
    public String Name2;
    public String Name3;
    public String Type;// 点击：D 购买：P 服务：S
    public String Icon;

    public String Need_image;
    public String Need_input;
    public String Input_desc;
    public String Desc;
    public String Desc1;
    public String Desc2;
    public String Desc3;
    public String Price;
    public String Price1;
    public String Price2;
    public String Price3;
    public String Validation;
    public String Validation_desc;
    public String Purchase_desc; //购买须知

    public String Long_desc;
    public String Balance;
    public int Points;
    public int User_points;
    public int Points_rate;

    /**
     * Each check compares a constant with Type, so a null Type makes all three false.
     */
    public boolean isTypeD(){
        return "D".equals(Type);
    }
    public boolean isTypeP(){
        return "P".equals(Type);
    }

    public boolean isTypeS(){
        return "S".equals(Type);
    }

    /**
     * Returns the lowest non-empty option price as its original string. With Price1 "30", Price2
     * empty and Price3 "20", 30 is taken first, the empty one is skipped as -1, then 20 wins. With
     * all three empty it returns "0".
     */
    public String getTypeSMinPriceValue(){

        String[] value = {Price1, Price2, Price3};
        String result = "0";
        float price_f_result = 0;
        for (String price : value) {
            float price_f = 0;
            if(TextUtils.isEmpty(price)){
                price_f = -1;
            }else{
                // A non-numeric price makes Float.valueOf throw, and this method does not catch
                // it.
                price_f = Float.valueOf(price);
            }
            if(price_f < 0){
                continue;
            }
            if(price_f_result == 0){
                price_f_result = price_f;
                result = price;
            }else if(price_f < price_f_result){
                price_f_result = price_f;
                result = price;
            }
        }

        return result;
    }

}
