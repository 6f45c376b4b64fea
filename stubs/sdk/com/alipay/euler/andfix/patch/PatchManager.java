/*
 * Stand-in for AndFix's PatchManager (hot-patch library, not served by any registry). The app only
 * names the type in a field it never assigns, so the stand-in has no members.
 */
package com.alipay.euler.andfix.patch;

public class PatchManager {
}
