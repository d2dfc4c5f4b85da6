/*
 * One eagerly created instance holds the logged-in User and the session token; LoginActivity
 * writes both, and HttpUtil reads the token for each request.
 */
package com.jalrodex.contant;

import com.jalrodex.entity.User;

// 登录信息
public class BaseInfoSingle {
    private static BaseInfoSingle instance = new BaseInfoSingle();

    private User                  user;
    private String                TOKEN;

    public static BaseInfoSingle getInstance() {
        return instance;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getTOKEN() {
        return TOKEN;
    }

    public void setTOKEN(String TOKEN) {
        this.TOKEN = TOKEN;
    }
}
