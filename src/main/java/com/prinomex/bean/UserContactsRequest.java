/*
 * Serializable request uploading contacts, each a name and phone pair, together with the user id
 * and a Find string.
 */
package com.prinomex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UserContactsRequest implements Serializable {

    public long ID;
    public String Find;
    public ArrayList<ContactsBean> Contacts;

    public static class ContactsBean implements Serializable {

        public String Name;
        public String Phone;
    }
}
