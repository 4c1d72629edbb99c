/*
 * Plain fields of one pushed notification; NewsNotificationResult keys on Type and Push_id to keep
 * the newest one of each type.
 */
package com.prinomex.bean;

import java.io.Serializable;

public class NewsNotification implements Serializable {

    public long Push_id;
    public long AI;
    public String Title;
    public String Description;
    public String Type;
    public long Data_id;
    public long R;
    public String RN;
    public String Function ;
}
