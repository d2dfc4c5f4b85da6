/*
 * LitePal table with one row per day, keyed by a yyyy-MM-dd string. MessageAdapter finds or
 * creates today's row for each grab. The fields start at 0, so a new row can be incremented at
 * once.
 */
package com.jalrodex.db;

import org.litepal.crud.DataSupport;

// 每日收益
public class EarningsDB extends DataSupport {
    private String  date; // yyyy-MM-dd
    private Double  earnings = 0.0; // 收入
    private Integer orderCount = 0; // 订单数

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Double getEarnings() {
        return earnings;
    }

    public void setEarnings(Double earnings) {
        this.earnings = earnings;
    }

    public Integer getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }
}
