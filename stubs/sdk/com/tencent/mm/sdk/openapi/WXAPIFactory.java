package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory and the IWXAPI it makes. There is no WeChat app and
 * no payment service. WeChat counts as installed and supporting the API (so the app's pay path is
 * reachable) until a test says otherwise with setWXAppInstalled / setWXAppSupportAPI.
 * A PayReq is answered unpaid (user cancelled, errCode -2); only a test's own call to
 * payNextRequest() makes the next answer paid (errCode 0). As WeChat does, the answer goes to the
 * app's &lt;package&gt;.wxapi.WXPayEntryActivity: it is started with the answer in its intent, and
 * handleIntent there hands it to the IWXAPIEventHandler.
 */
public final class WXAPIFactory {
	private static final String EXTRA_COMMAND_TYPE = "wxapi_stub_command_type";
	private static final String EXTRA_ERR_CODE = "wxapi_stub_err_code";
	private static final String EXTRA_ERR_STR = "wxapi_stub_err_str";

	private static volatile boolean installed = true;
	private static volatile boolean supportAPI = true;
	private static boolean nextPaid = false;

	public static void setWXAppInstalled(boolean isInstalled) {
		installed = isInstalled;
	}

	public static void setWXAppSupportAPI(boolean isSupported) {
		supportAPI = isSupported;
	}

	/** For tests only: the next pay request is answered paid. */
	public static synchronized void payNextRequest() {
		nextPaid = true;
	}

	private static synchronized boolean takePaid() {
		boolean paid = nextPaid;
		nextPaid = false;
		return paid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(context.getApplicationContext());
	}

	private static final class WXApi implements IWXAPI {
		private final Context context;

		WXApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return installed;
		}

		@Override
		public boolean isWXAppInstalled() {
			return installed;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return installed && supportAPI;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!installed || !(req instanceof PayReq))
				return false;
			boolean paid = takePaid();
			final Intent answer = new Intent()
					.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity")
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
					.putExtra(EXTRA_COMMAND_TYPE, new PayResp().getType())
					.putExtra(EXTRA_ERR_CODE, paid ? 0 : -2)
					.putExtra(EXTRA_ERR_STR, paid ? "" : "用户取消");
			// sendReq may be called from a worker thread; WeChat answers on the main thread
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					context.startActivity(answer);
				}
			});
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || intent.getIntExtra(EXTRA_COMMAND_TYPE, 0) != new PayResp().getType())
				return false;
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
			resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
			handler.onResp(resp);
			return true;
		}
	}
}
