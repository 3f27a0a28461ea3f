package com.meituan.robust;

/**
 * Replacement for the hot-patch library's redirect: a patch that takes over the methods it supports.
 */
public interface ChangeQuickRedirect {

    boolean isSupported(String methodName, Object[] args);

    Object accessDispatch(String methodName, Object[] args);
}
