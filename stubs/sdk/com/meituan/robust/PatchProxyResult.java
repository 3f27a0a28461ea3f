package com.meituan.robust;

/**
 * Replacement for the hot-patch library's proxy result: isSupported means the patch ran in place of
 * the method's body.
 */
public class PatchProxyResult {

    public boolean isSupported;
}
