// Stand-in for ShareSDK's Platform: no social network here; the share callbacks only pass one along.
package cn.sharesdk.framework;

/**
 * This stub has no members, whereas ShareSDK's Platform also offers getName and getDb.
 */
public class Platform {
}
