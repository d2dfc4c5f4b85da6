/*
 * Rider profile that fastjson parses from the login data and keeps in BaseInfoSingle; it reads
 * nickName, communityList and warningTime.
 */
package com.jalrodex.entity;

import java.util.List;

// 配送员
public class User {
    private String       nickName;
    private List<String> communityList;
    /** 配送预警时间（分钟） */
    private Integer      warningTime;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public List<String> getCommunityList() {
        return communityList;
    }

    public void setCommunityList(List<String> communityList) {
        this.communityList = communityList;
    }

    public Integer getWarningTime() {
        return warningTime;
    }

    public void setWarningTime(Integer warningTime) {
        this.warningTime = warningTime;
    }
}
