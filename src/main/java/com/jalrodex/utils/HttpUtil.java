/*
 * Wraps one shared async client. The map overload serializes the parameters to JSON under
 * jsonData, and adds a fixed serialCode plus the token that BaseInfoSingle holds at call time.
 * This is the envelope that each screen's request uses.
 */
package com.jalrodex.utils;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jalrodex.contant.BaseInfoSingle;

import java.util.HashMap;

// 网络请求
public class HttpUtil {
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(url, params, handler);
    }

    // 按约定的信封发送：jsonData、serialCode、token
    public static void post(String url, HashMap<String, Object> map, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("jsonData", JSONObject.toJSONString(map));
        params.put("serialCode", "QRweIZR1Ja72o136SZlUVA==");
        params.put("token", BaseInfoSingle.getInstance().getTOKEN());
        post(url, params, handler);
    }
}
