package com.meituan.robust;

/**
 * Replacement for the hot-patch library's proxy: runs the redirect for a method that it supports.
 */
public class PatchProxy {

    public static PatchProxyResult proxy(Object[] args, Object current, ChangeQuickRedirect redirect,
                                         boolean isStatic, String methodName, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (redirect != null && redirect.isSupported(methodName, args)) {
            redirect.accessDispatch(methodName, args);
            result.isSupported = true;
        }
        return result;
    }
}
