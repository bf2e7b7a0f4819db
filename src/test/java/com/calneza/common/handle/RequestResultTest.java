package com.calneza.common.handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.calneza.common.result.BaseResultBean;
import com.calneza.washcar.base.user.UserDetail;
import com.calneza.washcar.base.user.UserResultBean;
import com.calneza.washcar.base.vehicle.VehicleInfo;
import com.calneza.washcar.message.DiMsgResultBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;

/** Responses {"status":...,"result":...} become records or errors as BaseRequestListener reads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestResultTest {

	@After
	public void tearDown() {
		BaseResultBean.setResponseStatusCallBack(null);
	}

	@Test
	public void statusOneFillsTheRecordsByColumnName_fromAnObjectAnArrayOrNull() throws Exception {
		UserResultBean user = new UserResultBean();
		user.setResultString("{\"status\":\"1\",\"result\":{\"user_id\":\"7\",\"user_level\":\"金卡\",\"real_name\":\"张三\","
				+ "\"birthday\":\"1990-05-06\",\"gender\":1,\"avatar\":null,"
				+ "\"vehicle\":[{\"v_tid\":3,\"v_code\":\"浙A12345\",\"v_color\":\"白色\",\"useservice\":[{\"us_sid\":\"5\",\"s_item\":\"打蜡\"}]}]}}");
		assertTrue(user.resolve());
		UserDetail detail = user.getSingleRecord();
		assertEquals(7, detail.user_id);
		assertEquals("金卡", detail.level);
		assertEquals(1, detail.gender);
		assertNull(detail.avatar);
		assertEquals("1990-05-06", new SimpleDateFormat("yyyy-MM-dd").format(detail.birthday));
		VehicleInfo car = detail.vehicles.get(0);
		assertEquals("白色", car.v_color);
		assertEquals(5, car.useservice.get(0).us_sid);
		assertEquals("打蜡", car.useservice.get(0).s_item);

		DiMsgResultBean messages = new DiMsgResultBean();
		messages.setResultString("{\"status\":\"1\",\"result\":[{\"msg_id\":1,\"new\":1},{\"msg_id\":2,\"new\":0}]}");
		assertTrue(messages.resolve());
		assertEquals(2, messages.getRecords().size());
		assertTrue(messages.getRecords().get(0).isNew());
		assertFalse(messages.getRecords().get(1).isNew());

		UserResultBean none = new UserResultBean();
		none.setResultString("{\"status\":\"1\",\"result\":null}");
		assertTrue(none.resolve());
		assertFalse(none.hasRecord());
		assertNull(none.getSingleRecord());

		UserResultBean text = new UserResultBean();
		text.setResultString("{\"status\":\"1\",\"result\":\"申请取消成功\"}");
		assertTrue(text.resolve());
		assertEquals("申请取消成功", text.toString());
	}

	@Test
	public void statusZeroCarriesTheErrorText_andAnAcceptedStatusEndsParsing() {
		Context context = RuntimeEnvironment.getApplication();
		UserResultBean refused = new UserResultBean();
		refused.setResultString("{\"status\":\"0\",\"result\":\"支付密码错误\"}");
		assertFalse(refused.resolve());
		assertTrue(refused.isError());
		assertEquals("支付密码错误", refused.toErrorString(context));

		UserResultBean empty = new UserResultBean();
		empty.setResultString("");
		assertFalse(empty.resolve());
		assertEquals("获取数据失败 NO DATA RECEIVED", empty.toErrorString(context));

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
		assertFalse(elsewhere.resolve());
		assertTrue(elsewhere.isResponseStatus());
		assertFalse(elsewhere.hasRecord());
		elsewhere.initResponseStatus();
		assertFalse(elsewhere.isResponseStatus());
	}
}
