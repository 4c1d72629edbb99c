/*
 * Holds an app-wide, in-memory map of arbitrary values keyed by string, reached through the single
 * enum constant; values last only as long as the process.
 */
package com.prinomex.manager;

import java.util.HashMap;

public enum GlobalSessionManager {
    INSTANCE;

    private HashMap<String, Object> session = new HashMap<>();

    public void clear(){
        session.clear();
    }
    public Object getValue(String key){
        return session.get(key);
    }

    public void remove(String key){
        session.remove(key);
    }
    public void setValue(String key, Object data){
        session.put(key, data);
    }
}
