/*
 * Holds static settings that every handler subclass shares (connection timeout, debug flag and an
 * SSL scheme plugin) and builds web service URLs. formatWebServiceUrl takes the scheme from the
 * global BaseHandleDefine.IS_SSL flag. It rewrites the root onto that scheme, then appends the
 * define's sub-path. defaultLoadCertificate turns an X.509 certificate stored in assets into an
 * Apache HTTP "https" Scheme on port 443.
 */
package com.calneza.common.handle;

import android.content.Context;

import com.calneza.common.result.BaseResultBean;
import com.calneza.common.utils.LoggerUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class BaseHandler {

	/**
	 * 请求超时等待(connection是否超时)：默认30秒
	 */
	protected static int CONNECTION_TIMEOUT = 30 * 1000;

	/**
	 * Kept in step with BaseResultBean's debug flag by setDebugger, so change it through that
	 * method rather than directly.
	 */
	protected static boolean isDebugger = false;

	/**
	 * SSL证书的插件接口
	 */
	protected static SslSettingPlugin sslPlugin;

	/**
	 * 获取Log
	 */
	protected LoggerUtils log = null;

	/**
	 * 构造方法
	 */
	protected BaseHandler() {
		// getClass() gives the runtime subclass, so each subclass logs under its own class.
		if (log == null)
			log = LoggerUtils.getInstance(BaseHandler.this.getClass());
	}

	/**
	 * 获取请求超时等待(connection是否超时)
	 * 
	 * @return
	 */
	public static int getConnectionTimeout() {
		return CONNECTION_TIMEOUT;
	}

	/**
	 * 设置请求超时等待(connection是否超时)
	 * 单位:毫秒
	 * @param millis 毫秒
	 */
	public static void setConnectionTimeout(int millis) {
		CONNECTION_TIMEOUT = millis;
	}

	public static void setDebugger(boolean isdebugger) {
		BaseHandler.isDebugger = isdebugger;
		// Passes the updated value on so result beans see the same debug setting.
		BaseResultBean.setIsDebugger(isDebugger);
	}

	/**
	 * 返回包含IP、端口、接口名称的Web服务地址<br>
	 * @param isUseHttp
	 * @param urlRoot Web服务地址中各URL前的非固定部分(至IP部分包括端口号)
	 * @param handleDefine Web服务地址中各URL后的接口名称
	 * @return
	 */
	protected static String formatWebServiceUrl(boolean isUseHttp, String urlRoot, BaseHandleDefine handleDefine) {
		String url = null;
		try {
			String sitePrefix = BaseHandleDefine.IS_SSL ? "https" : "http";
			String svrUrl = urlRoot == null ? handleDefine.getRemoteURL() : urlRoot;
			LoggerUtils.Console("svrUrl", svrUrl + "");
			if (svrUrl.toLowerCase().startsWith(sitePrefix + ":"))
				url = svrUrl;
			else if (svrUrl.toLowerCase().startsWith("http:") || svrUrl.toLowerCase().startsWith("https:"))
				url = sitePrefix + svrUrl.substring(svrUrl.indexOf(':'));
			else
				url = sitePrefix + "://" + svrUrl;
			String subUrl = handleDefine.getUrlInstance(isUseHttp);
			LoggerUtils.Console("subUrl", url + "");
			url += (url.endsWith("/") || subUrl.startsWith("/")) ? "" : "/";
			url += subUrl;
			LoggerUtils.Console("url", url + "");
		} catch (Exception e) {
			// Failures are only logged; the caller gets the url built so far, or null if the root
			// could not be read.
			LoggerUtils.Console("formatWebServiceUrl", e.getMessage());
		}
		return url;
	}

	/**
	 * SSL证书安全配置接口
	 */
	public interface SslSettingPlugin {
		/**
		 * defaultLoadCertificate is one ready-made way to build the returned Scheme.
		 */
		public Scheme getSslCertificate();
	}

	/**
	 * 设置SSL证书的插件
	 * @param sslPlugin
	 */
	public static void setSslPlugin(SslSettingPlugin sslPlugin) {
		BaseHandler.sslPlugin = sslPlugin;
	}

	/**
	 * 取得SSL证书
	 * @param context
	 * @param key assests目录下证书文件名称
	 * @param password
	 * @return
	 */
	public static Scheme defaultLoadCertificate(Context context, String key, String password) {
		InputStream ins_cer = null;
		SSLSocketFactory socketFactory = null;
		Scheme sch = null;
		try {
			ins_cer = context.getAssets().open(key);
			CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
			Certificate cer = cerFactory.generateCertificate(ins_cer);
			// Needs the "BC" provider; without it NoSuchProviderException is caught and null is
			// returned.
			KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
			// Loading with null creates an empty store so the certificate can be added.
			keyStore.load(null, null);
			keyStore.setCertificateEntry("trust", cer);
			// The store is passed as trust material, so servers are checked against this one
			// certificate.
			socketFactory = new SSLSocketFactory(keyStore);
			sch = new Scheme("https", socketFactory, 443);
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The asset stream is closed whether or not parsing succeeded.
			if (ins_cer != null)
				try {
					ins_cer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		// Null after any caught failure.
		return sch;
	}

}
