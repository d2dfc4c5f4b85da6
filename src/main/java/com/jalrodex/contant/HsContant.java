/*
 * Resolved once when the class loads, so changing the property afterwards has no effect.
 */
package com.jalrodex.contant;

// 服务器地址：系统属性 hs.url，默认本机
public class HsContant {
    public static final String HS_URL = System.getProperty("hs.url", "http://localhost:8080");
}
