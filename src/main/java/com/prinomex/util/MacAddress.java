package com.prinomex.util;

import com.prinomex.Constants;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacAddress {

    /**
     * Hardware address of wlan0 as "aa:bb:..." into Constants.macAddress (left as it is when the
     * interface is not there).
     */
    public static void initWifiMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || nif.getHardwareAddress() == null) {
                    continue;
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : nif.getHardwareAddress()) {
                    mac.append(mac.length() == 0 ? "" : ":").append(String.format("%02x", b & 0xff));
                }
                Constants.macAddress = mac.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
