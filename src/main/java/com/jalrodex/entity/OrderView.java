/*
 * LitePal model of one delivery order. It is shown in the grabbable list, and through MyOrderDB
 * its columns are stored for grabbed orders. MessageAdapter binds its fields into rows and copies
 * it into MyOrderDB through JSON, so renaming a field here changes both the row binding and that
 * copy.
 */
package com.jalrodex.entity;

import java.util.Date;

import org.litepal.crud.DataSupport;

// 订单（MyOrderDB 以它的字段存入本地）
public class OrderView extends DataSupport {
    /**
     * orderId and orderType are sent to the server on a grab; orderNo is only displayed.
     */
    private Integer orderId;
    private String  orderNo;
    private Integer orderType;
    /**
     * Shown with a ￥ prefix and added straight into today's EarningsDB total when the order is
     * grabbed.
     */
    private Double  deliveryIncome;
    // 收货人昵称、电话，店铺，收货地址，配送时间
    private String  nickName;
    private String  userName;
    private String  storeName;
    private String  addr;
    private Date    deliTime;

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
