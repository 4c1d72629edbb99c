// Stands in for the Ximalaya SDK's XimalayaResponse (not served): base of the paged radio answers.
package com.ximalaya.ting.android.opensdk.datatrasfer;

public class XimalayaResponse {
}
