/*
 * Tests the request and result layer. One test sends UserHelper.login to a local HttpServer and
 * checks the form it posts. The others feed reply strings to result beans through setResultString
 * and check resolve(), the records, the errors and the response-status path. tearDown resets the
 * static callback, Global.locationInfo and the server.
 */
package com.calneza.common.handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.calneza.common.result.BaseResultBean;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.user.UserDetail;
import com.calneza.washcar.base.user.UserHelper;
import com.calneza.washcar.base.user.UserRequestParam;
import com.calneza.washcar.base.user.UserResultBean;
import com.calneza.washcar.base.vehicle.VehicleInfo;
import com.calneza.washcar.message.DiMsgResultBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/** Responses {"status":...,"result":...} become records or errors as BaseRequestListener reads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestResultTest {

	HttpServer server;

	@After
	public void tearDown() {
		// The callback is static on BaseResultBean; if it were left set, status "-1" would keep
		// its special meaning in later tests.
		BaseResultBean.setResponseStatusCallBack(null);
		Global.locationInfo = null;
		if (server != null)
			server.stop(0);
	}

	@Test
	public void aRequestPostsItsParametersAsOneJsonFieldWithTheActionAndTheCommonFields() throws Exception {
		final Map<String, String> form = new HashMap<String, String>();
		// Port 0 lets the system choose a free port, which is read back below to build the remote
		// URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int b; (b = in.read()) >= 0;)
				body.write(b);
			// Decodes the url-encoded form body into name/value pairs. The request path goes into
			// the same map under the extra key "path".
			for (String pair : body.toString("UTF-8").split("&"))
				form.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
			form.put("path", exchange.getRequestURI().getPath());
			byte[] reply = "{\"status\":\"1\",\"result\":{\"user_id\":7,\"real_name\":\"张三\"}}".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		// Only host and port are given here, so the service path asserted below is added by the
		// request code.
		BaseHandleDefine.setDefauletRemoteUrl("127.0.0.1:" + server.getAddress().getPort());
		// Request fields travel as one JSON object in the form field "p", which the assertions
		// parse.
		BaseRequestParam.useJSONParameter("p");
		Global.setLocationInfo("浙江省", "杭州市", "西湖区", "文三路").setLocation("文三路90号", 120.1, 30.2);

		UserResultBean bean = UserHelper.login(new UserRequestParam("13800000000", "123456").setType("用户"));

		assertEquals("/service/ServiceService.php", form.get("path"));
		assertEquals("alert", form.get("alert"));
		JSONObject p = new JSONObject(form.get("p"));
		assertEquals("login", p.getString("op"));
		assertEquals("13800000000", p.getString("a"));
		assertEquals("123456", p.getString("p"));
		assertEquals("用户", p.getString("type"));
		assertEquals("杭州市", p.getJSONArray("r").getJSONObject(0).getString("city"));
		assertEquals(30.2, p.getJSONArray("r").getJSONObject(0).getDouble("lat"), 0);
		assertEquals(String.valueOf(Global.UID), p.getString("uid"));
		assertEquals("android", p.getString("system"));
		// opdt depends on the clock, so only its 14-digit shape is checked; rnd and version only
		// need to be present.
		assertTrue(p.getString("opdt").matches("\\d{14}"));
		assertTrue(p.has("rnd") && p.has("version"));

		// resolve() parses the reply the bean already holds and returns true for status "1".
		assertTrue(bean.resolve());
		assertEquals("张三", bean.getSingleRecord().real_name);
	}

	@Test
	public void statusOneFillsTheRecordsByColumnName_fromAnObjectAnArrayOrNull() throws Exception {
		UserResultBean user = new UserResultBean();
		// Values arrive in mixed types: "7" and "5" as strings become ints, user_level lands in
		// the field level, vehicle lands in vehicles, and useservice nests inside each vehicle.
		user.setResultString("{\"status\":\"1\",\"result\":{\"user_id\":\"7\",\"user_level\":\"金卡\",\"real_name\":\"张三\","
				+ "\"birthday\":\"1990-05-06\",\"gender\":1,\"avatar\":null,"
				+ "\"vehicle\":[{\"v_tid\":3,\"v_code\":\"浙A12345\",\"v_color\":\"白色\",\"useservice\":[{\"us_sid\":\"5\",\"s_item\":\"打蜡\"}]}]}}");
		assertTrue(user.resolve());
		UserDetail detail = user.getSingleRecord();
		assertEquals(7, detail.user_id);
		assertEquals("金卡", detail.level);
		assertEquals(1, detail.gender);
		assertNull(detail.avatar);
		// birthday is parsed into a date, and formatting it back must give the same day.
		assertEquals("1990-05-06", new SimpleDateFormat("yyyy-MM-dd").format(detail.birthday));
		VehicleInfo car = detail.vehicles.get(0);
		assertEquals("白色", car.v_color);
		assertEquals(5, car.useservice.get(0).us_sid);
		assertEquals("打蜡", car.useservice.get(0).s_item);

		DiMsgResultBean messages = new DiMsgResultBean();
		// An array result gives one record per element; "new" 1 and 0 become isNew() true and
		// false.
		messages.setResultString("{\"status\":\"1\",\"result\":[{\"msg_id\":1,\"new\":1},{\"msg_id\":2,\"new\":0}]}");
		assertTrue(messages.resolve());
		assertEquals(2, messages.getRecords().size());
		assertTrue(messages.getRecords().get(0).isNew());
		assertFalse(messages.getRecords().get(1).isNew());

		UserResultBean none = new UserResultBean();
		// A null result still resolves as success but yields no record.
		none.setResultString("{\"status\":\"1\",\"result\":null}");
		assertTrue(none.resolve());
		assertFalse(none.hasRecord());
		assertNull(none.getSingleRecord());

		UserResultBean text = new UserResultBean();
		// A plain string result is kept as text and returned by toString().
		text.setResultString("{\"status\":\"1\",\"result\":\"申请取消成功\"}");
		assertTrue(text.resolve());
		assertEquals("申请取消成功", text.toString());
	}

	@Test
	public void statusZeroCarriesTheErrorText_andAnAcceptedStatusEndsParsing() {
		Context context = RuntimeEnvironment.getApplication();
		UserResultBean refused = new UserResultBean();
		// Status "0" fails resolve() and marks an error whose text is the result string.
		refused.setResultString("{\"status\":\"0\",\"result\":\"支付密码错误\"}");
		assertFalse(refused.resolve());
		assertTrue(refused.isError());
		assertEquals("支付密码错误", refused.toErrorString(context));

		UserResultBean empty = new UserResultBean();
		// An empty reply also fails and gets a fixed message in place of a server text.
		empty.setResultString("");
		assertFalse(empty.resolve());
		assertEquals("获取数据失败 NO DATA RECEIVED", empty.toErrorString(context));

		// Registers "-1" as a status handled by the callback, rather than as success or error.
		BaseResultBean.setResponseStatusCallBack(new BaseResultBean.ResponseStatusCallBack() {
			@Override
			public boolean validate(String status) {
				return "-1".equals(status);
			}

			@Override
			public void resultCallBack(Context context) {
			}
		});
		UserResultBean elsewhere = new UserResultBean();
		elsewhere.setResultString("{\"status\":\"-1\",\"result\":{\"user_id\":7}}");
		// Such a status fails resolve() without filling records, even though the result holds a
		// user.
		assertFalse(elsewhere.resolve());
		assertTrue(elsewhere.isResponseStatus());
		assertFalse(elsewhere.hasRecord());
		// initResponseStatus() clears the flag that validate() set during resolve().
		elsewhere.initResponseStatus();
		assertFalse(elsewhere.isResponseStatus());
	}
}
