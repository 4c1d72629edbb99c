package com.prinomex.bean;

import java.io.Serializable;

/**
 * The user a chat opens with, and the page that opened it (see Constants.FROM_PAGE_CONTACT_US).
 */
public class ChatTarget implements Serializable {
    public long ID;
    public String Name;
    public String Photo;
    public int IDFromPage;
}
