/*
 * Callback that passes an ID string, a password string and a boolean check.
 */
package com.zalrevio.v11.print.interfaces;

/**
 * 授权信息回调接口
 */
public interface PrintAuthorizeInterface {
    void Change(String strID, String strPwd, boolean check);
}
