// Stand-in for the delivery server: the app's protocol on the port of HsContant.HS_URL, with one
// courier and his orders in memory, made from the seed below at every start.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalrodex.contant.HsContant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class DeliveryServer implements HttpHandler {
    /** 订单状态：可接、已接、配送中、完成 */
    static final int                 OPEN = 0, TAKEN = 1, SENDING = 2, DONE = 3;
    static final String              USER = "13800000000", PASSWORD = "123456";

    private static HttpServer        server;
    private final List<JSONObject>   orders = new ArrayList<JSONObject>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private Integer                  workStatus;

    /** 种子：东区、西区 12 个可接订单，北区 1 个，配送员已完成的 11 个 */
    DeliveryServer() {
        for (int i = 1; i <= 24; i++) {
            orders.add(JSON.parseObject(String.format("{orderId:%d,orderNo:'NO%d',orderType:1,deliveryIncome:%s,nickName:'顾客%1$d',userName:'1390000%2$d',"
                    + "storeName:'小店%1$d',addr:'幸福路%1$d号',deliTime:%d,community:'%s',status:%d,courier:'%s'}", i, 1000 + i, 4.5 + i % 3,
                    System.currentTimeMillis() + i * 600000L, i == 13 ? "北区" : i % 2 == 0 ? "东区" : "西区", i > 13 ? DONE : OPEN, i > 13 ? USER : "")));
        }
    }

    /** 在 HS_URL 的端口上（重新）启动 */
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
        for (NameValuePair pair : URLEncodedUtils.parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), StandardCharsets.UTF_8)) {
            form.put(pair.getName(), pair.getValue());
        }
        Object data;
        synchronized (this) {
            data = answer(exchange.getRequestURI().getPath(), JSON.parseObject(form.get("jsonData")), tokens.get(form.get("token")));
        }
        byte[] body = JSON.toJSONString(new JSONObject().fluentPut("code", data == null ? 1 : 0).fluentPut("msg", data == null ? "失败" : "成功")
                .fluentPut("data", data)).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** 成功时的 data，失败时 null */
    private Object answer(String path, JSONObject req, String user) {
        if (path.equals("/core/login")) {
            if (!USER.equals(req.getString("userName")) || !PASSWORD.equals(req.getString("password"))) {
                return null;
            }
            String token = "T" + tokens.size() + System.nanoTime();
            tokens.put(token, USER);
            return JSON.parseObject("{\"nickName\":\"小马哥\",\"communityList\":[\"东区\",\"西区\"],\"warningTime\":30}").fluentPut("token", token);
        }
        if (user == null) {
            return null;
        }
        if (path.equals("/deliveryuser/worktime")) {
            workStatus = req.getInteger("workStatus");
            return new JSONObject().fluentPut("workStatus", workStatus);
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject order : orders) {
            int status = order.getIntValue("status");
            if (path.equals("/order/update") && order.getInteger("orderId").equals(req.getInteger("orderId"))) {
                int operateType = req.getIntValue("operateType");
                if (operateType == 1 && status == OPEN || operateType == 2 && status == TAKEN && user.equals(order.getString("courier"))) {
                    return order.fluentPut("status", status + 1).fluentPut("courier", user);
                }
            } else if (path.equals("/order/data") ? status == OPEN && req.getJSONArray("communityList").contains(order.get("community"))
                    : path.equals("/order/mydata") && status >= SENDING && user.equals(order.getString("courier"))) {
                found.add(order);
            }
        }
        if (!path.equals("/order/data") && !path.equals("/order/mydata")) {
            return null;
        }
        int size = req.getIntValue("pageSize"), from = Math.min((req.getIntValue("pageIndex") - 1) * size, found.size());
        return found.subList(from, Math.min(from + size, found.size()));
    }
}
