package com.jalrodex.entity;

import java.util.Date;

import org.litepal.crud.DataSupport;

// 订单（MyOrderDB 以它的字段存入本地）
public class OrderView extends DataSupport {
    private Integer orderId; // 订单ID
    private String  orderNo; // 订单号
    private Integer orderType; // 订单类型
    private Double  deliveryIncome; // 配送收入
    private String  nickName; // 收货人昵称
    private String  userName; // 联系电话
    private String  storeName; // 店铺
    private String  addr; // 收货地址
    private Date    deliTime; // 配送时间

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public Double getDeliveryIncome() {
        return deliveryIncome;
    }

    public void setDeliveryIncome(Double deliveryIncome) {
        this.deliveryIncome = deliveryIncome;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public Date getDeliTime() {
        return deliTime;
    }

    public void setDeliTime(Date deliTime) {
        this.deliTime = deliTime;
    }
}
