/*
 * Groups a goods item with its problems; toMap indexes those problems by order_id.
 */
package com.prinomex.bean;

import java.util.LinkedHashMap;
import java.util.List;

public class Problems{
    public long Goods_id;
    public String Goods_icon;
    public String Goods_name;
    public String Goods_desc;
    public List<Problem> problems;
    public LinkedHashMap<String,Problem> toMap(){
        // A null or empty problem list returns null.
        if(null == problems || problems.isEmpty()) return null;
        // LinkedHashMap keeps list order; a repeated order_id keeps its first position but takes
        // the later problem.
        LinkedHashMap<String, Problem> map =  new LinkedHashMap<String, Problem>();
        for(Problem problem : problems){
            map.put(problem.order_id, problem);
        }
        return map;
    }
}
