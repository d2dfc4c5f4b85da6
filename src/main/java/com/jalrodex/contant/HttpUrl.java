package com.jalrodex.contant;

// 基础网站
public class HttpUrl {

    /** 登录 */
    public static final String LOGIN = HsContant.HS_URL + "/core/login";
    /** 上下班 */
    public static final String WorkTime = HsContant.HS_URL + "/deliveryuser/worktime";
    /** 获取待接订单 */
    public static final String OrderData = HsContant.HS_URL + "/order/data";
    /** 获取待送、完成订单 */
    public static final String OrderMyData = HsContant.HS_URL + "/order/mydata";
    /** 订单操作 */
    public static final String OrderUpData = HsContant.HS_URL + "/order/update";

    /** 获取月收入 */
    public static final String IncomeMonth = HsContant.HS_URL + "/deliveryincome/month";
    /** 获取日收入 */
    public static final String IncomeDate = HsContant.HS_URL + "/deliveryincome/date";

    /** 获取自动选单订单列表 */
    public static final String LeaderData = HsContant.HS_URL + "/order/leaderdata";
}
