// Stand-in for the MSA OAID SDK's IdSupplier (not served): the stand-in never hands one out.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();

    void shutDown();
}
