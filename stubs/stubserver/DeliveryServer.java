// Stand-in for the delivery server: the app's HTTP protocol on the port of HsContant.HS_URL, users
// and orders in memory, loaded from the seed below.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalrodex.contant.HsContant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliveryServer implements HttpHandler {
    /** 订单状态 */
    static final int OPEN = 0, TAKEN = 1, SENDING = 2, DONE = 3;

    private static HttpServer          server;

    private final JSONObject           courier  = new JSONObject();
    private final List<JSONObject>     orders   = new ArrayList<JSONObject>();
    private final Map<String, String>  tokens   = new HashMap<String, String>();

    /** 种子：一个配送员、两个小区；12 个可接订单、1 个别的小区的订单、11 个他已完成的订单 */
    DeliveryServer() {
        courier.fluentPut("userName", "13800000000").fluentPut("password", "123456").fluentPut("nickName", "小马哥")
                .fluentPut("communityList", JSON.parseArray("[\"东区\",\"西区\"]")).fluentPut("warningTime", 30);
        for (int i = 1; i <= 24; i++) {
            JSONObject order = new JSONObject().fluentPut("orderId", i).fluentPut("orderNo", "NO" + (1000 + i)).fluentPut("orderType", 1)
                    .fluentPut("deliveryIncome", 4.5 + i % 3).fluentPut("nickName", "顾客" + i).fluentPut("userName", "1390000" + (1000 + i))
                    .fluentPut("storeName", "小店" + i).fluentPut("addr", "幸福路" + i + "号")
                    .fluentPut("deliTime", System.currentTimeMillis() + i * 10 * 60000L)
                    .fluentPut("community", i == 13 ? "北区" : i % 2 == 0 ? "东区" : "西区");
            if (i > 13) {
                order.fluentPut("status", DONE).fluentPut("courier", courier.getString("userName"));
            } else {
                order.put("status", OPEN);
            }
            orders.add(order);
        }
    }

    /** 在 HS_URL 的端口上（重新）启动，数据回到种子 */
    public static void start() throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress(URI.create(HsContant.HS_URL).getPort()), 0);
        server.createContext("/", new DeliveryServer());
        server.start();
    }

    public static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        JSONObject req = JSON.parseObject(form.get("jsonData"));
        Object data;
        synchronized (this) {
            data = answer(exchange.getRequestURI().getPath(), req == null ? new JSONObject() : req, tokens.get(form.get("token")));
        }
        byte[] body = JSON.toJSONString(new JSONObject().fluentPut("code", data == null ? 1 : 0).fluentPut("msg", data == null ? "失败" : "成功")
                .fluentPut("data", data)).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** 成功时返回 data，失败时 null */
    private Object answer(String path, JSONObject req, String user) {
        if (path.equals("/core/login")) {
            if (!courier.getString("userName").equals(req.getString("userName")) || !courier.getString("password").equals(req.getString("password"))) {
                return null;
            }
            String token = "T" + (tokens.size() + 1) + "-" + System.nanoTime();
            tokens.put(token, courier.getString("userName"));
            return new JSONObject().fluentPut("token", token).fluentPut("nickName", courier.get("nickName"))
                    .fluentPut("communityList", courier.get("communityList")).fluentPut("warningTime", courier.get("warningTime"));
        }
        if (user == null) {
            return null;
        }
        if (path.equals("/deliveryuser/worktime")) {
            courier.put("workStatus", req.getInteger("workStatus"));
            return new JSONObject();
        }
        if (path.equals("/order/update")) {
            for (JSONObject order : orders) {
                if (order.getInteger("orderId").equals(req.getInteger("orderId"))) {
                    int status = order.getIntValue("status");
                    if (req.getIntValue("operateType") == 1 && status == OPEN) {
                        order.fluentPut("status", TAKEN).put("courier", user);
                        return new JSONObject();
                    }
                    if (req.getIntValue("operateType") == 2 && status == TAKEN && user.equals(order.getString("courier"))) {
                        order.put("status", SENDING);
                        return new JSONObject();
                    }
                }
            }
            return null;
        }
        if (!path.equals("/order/data") && !path.equals("/order/mydata")) {
            return null;
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject order : orders) {
            int status = order.getIntValue("status");
            if (path.equals("/order/data") ? status == OPEN && req.getJSONArray("communityList").contains(order.getString("community"))
                    : status >= SENDING && user.equals(order.getString("courier"))) {
                found.add(order);
            }
        }
        int size = req.getIntValue("pageSize"), from = (req.getIntValue("pageIndex") - 1) * size;
        return new JSONArray(new ArrayList<Object>(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))));
    }
}
