package com.prinomex.dao;

/**
 * Row of the SYSTEM_SETTING table: a server setting's name (InterfaceName) and its URL or value
 * (InterfaceUrl), as SystemSettingManager stores and reads them.
 */
public class SystemSetting {
    private Long _id;
    private String InterfaceName;
    private String InterfaceUrl;

    public SystemSetting() {
    }

    public SystemSetting(Long _id, String InterfaceName, String InterfaceUrl) {
        this._id = _id;
        this.InterfaceName = InterfaceName;
        this.InterfaceUrl = InterfaceUrl;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getInterfaceName() {
        return InterfaceName;
    }

    public void setInterfaceName(String InterfaceName) {
        this.InterfaceName = InterfaceName;
    }

    public String getInterfaceUrl() {
        return InterfaceUrl;
    }

    public void setInterfaceUrl(String InterfaceUrl) {
        this.InterfaceUrl = InterfaceUrl;
    }

}
