/*
 * Stand-in for WeChat pay's merchant API, the unified order (POST /pay/unifiedorder, an XML order): the billing
 * service that gives the app a prepay_id to hand to the WeChat app. No payment happens here: it answers SUCCESS with a
 * new prepay_id for the order's out_trade_no, or FAIL for an order missing a field. Served by ServiceService's server
 * on the app's APP_WEIXIN_PAY_URL setting.
 */
package service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public class UnifiedOrder implements HttpHandler {
	static final AtomicLong next = new AtomicLong(System.currentTimeMillis());

	@Override
	public void handle(HttpExchange x) throws IOException {
		Map<String, String> f = new HashMap<>();
		Matcher m = Pattern.compile("<(\\w+)>(?:<!\\[CDATA\\[)?([^<]*?)(?:\\]\\]>)?</\\1>").matcher(new String(x.getRequestBody().readAllBytes(), UTF_8));
		while (m.find())
			f.put(m.group(1), m.group(2));
		StringBuilder b = new StringBuilder("<xml>");
		String missing = null;
		for (String k : "appid,mch_id,nonce_str,sign,body,out_trade_no,total_fee,spbill_create_ip,notify_url,trade_type".split(","))
			if (missing == null && f.getOrDefault(k, "").isEmpty()) missing = k;
		if (missing != null)
			b.append("<return_code>FAIL</return_code><return_msg>缺少参数").append(missing).append("</return_msg>");
		else
			b.append("<return_code>SUCCESS</return_code><return_msg>OK</return_msg><appid>").append(f.get("appid")).append("</appid><mch_id>")
					.append(f.get("mch_id")).append("</mch_id><result_code>SUCCESS</result_code><trade_type>").append(f.get("trade_type"))
					.append("</trade_type><prepay_id>wx").append(next.incrementAndGet()).append("</prepay_id>");
		byte[] res = b.append("</xml>").toString().getBytes(UTF_8);
		x.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		x.sendResponseHeaders(200, res.length);
		x.getResponseBody().write(res);
		x.close();
	}
}
