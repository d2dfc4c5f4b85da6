/*
 * Local copy of a grabbed order: all the OrderView columns plus the status that the order lists
 * filter on.
 */
package com.jalrodex.db;

import com.jalrodex.entity.OrderView;

// 本地保存的我的订单
public class MyOrderDB extends OrderView {
    private Integer orderStatus; // 0 待取货，1 配送中

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }
}
