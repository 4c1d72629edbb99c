// Stands in for the Ximalaya SDK's PostResponse (not served): answer of the record-posting calls.
package com.ximalaya.ting.android.opensdk.model;

public class PostResponse {
}
