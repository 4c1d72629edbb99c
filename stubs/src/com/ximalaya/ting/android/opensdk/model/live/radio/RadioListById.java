// Stands in for the Ximalaya SDK's RadioListById (not served): radios fetched by ids.
package com.ximalaya.ting.android.opensdk.model.live.radio;

import java.util.List;

public class RadioListById {
    private List<Radio> radios;

    public RadioListById(List<Radio> radios) {
        this.radios = radios;
    }

    public List<Radio> getRadios() {
        return radios;
    }
}
