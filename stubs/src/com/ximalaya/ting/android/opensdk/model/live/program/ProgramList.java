// Stands in for the Ximalaya SDK's ProgramList (not served): programmes of a radio.
package com.ximalaya.ting.android.opensdk.model.live.program;

import java.util.List;

public class ProgramList {
    private List<Program> mProgramList;

    public ProgramList(List<Program> programList) {
        this.mProgramList = programList;
    }

    public List<Program> getmProgramList() {
        return mProgramList;
    }
}
