/*
 * Empty public class that declares no fields or methods.
 */
package cn.sharesdk.onekeyshare;

public class ShareUtil {
}
