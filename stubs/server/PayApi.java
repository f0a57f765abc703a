package server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in for the pay service (the build's zl_pay setting, path /EDS_PAY): records
 * each order the pay screen sends (a JSON body {"body": {...}}) and answers, outside the envelope,
 * {"success": true, "data": ...}: for Alipay the order string its SDK takes, for WeChat the fields
 * of its pay request. Billing is not rebuilt: the SDKs' stand-ins then answer unpaid.
 */
public class PayApi {

    /** The orders recorded, oldest first, as sent. */
    public final List<Map<String, Object>> orders = new ArrayList<>();

    PayApi(StandInServer server) {
        server.on("/EDS_PAY", this::record);
    }

    @SuppressWarnings("unchecked")
    private synchronized Object record(StandInServer.Call call) {
        Map<String, Object> order = (Map<String, Object>) new Gson().fromJson(call.body, Map.class).get("body");
        if (order == null || order.get("orderNo") == null) {
            throw new StandInServer.Refusal(400, "no order");
        }
        orders.add(order);
        Object data;
        if ("alipay".equals(order.get("onlinePayStyleNo"))) {
            data = "out_trade_no=\"" + order.get("orderNo") + "\"&subject=\"" + order.get("subject")
                    + "\"&total_fee=\"" + order.get("orderAmount") + "\"";
        } else {
            // WeChat Pay issues the prepayid through its order API and expects the merchant id as
            // partnerid and a signature over these fields, while this stub counts the prepayid,
            // reuses appKey and copies the order's signature.
            Map<String, Object> request = new HashMap<>();
            request.put("prepayid", "prepay" + orders.size());
            request.put("partnerid", order.get("appKey"));
            request.put("package", "Sign=WXPay");
            request.put("appid", order.get("appKey"));
            request.put("noncestr", String.valueOf(order.get("randomNum")));
            request.put("timestamp", String.valueOf(order.get("timestamp")));
            request.put("sign", order.get("signature"));
            data = request;
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("success", true);
        answer.put("data", data);
        return new StandInServer.Raw(answer);
    }
}
