/*
 * Success means the parsed code equals 0. A missing code, any other code, or a body that fails to
 * parse all give null, so callers treat them the same way.
 */
package com.jalrodex.utils;

import com.alibaba.fastjson.JSONObject;

// 解析返回：{"code":0,"msg":"…","data":…}
public class ResponseMessage {

    /** 成功时返回 data 的 JSON 文本，否则 null */
    public static String JsonToString(String response) {
        try {
            JSONObject json = JSONObject.parseObject(response);
            return Integer.valueOf(0).equals(json.getInteger("code")) ? json.getString("data") : null;
        } catch (Exception e) {
            return null;
        }
    }
}
