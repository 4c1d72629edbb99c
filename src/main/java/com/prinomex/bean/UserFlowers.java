package com.prinomex.bean;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.util.List;

/**
 * Page of flower-wall entries. hasNextPage treats a non-null list whose size is a multiple of 10,
 * including 0, as possibly having more. getHasLoadIds joins the loaded ID_t values with commas,
 * such as "12,34", or gives "" for a null or empty list.
 */
public class UserFlowers {
    public List<UserFlower> Flowers;

    public String Pop_image;

    public String First_date_desc;

    public boolean hasNextPage(){
       return Flowers!=null&&Flowers.size()%10==0;
    }

    public String getHasLoadIds(){
        if(Flowers==null||Flowers.isEmpty()) {
            return "";
        }else {
           return Stream.of(Flowers).map((data)->String.valueOf(data.ID_t))
                    .collect(Collectors.joining(","));
        }
    }
}
