/*
 * Sends an action name and parameter map as a UTF-8 URL-encoded form POST and wraps the reply in a
 * result bean. Callers get the shared handler from getInstance and then call getJson, which builds
 * the URL from a root and a handle definition. Alternatively, they call getJsonByHttp with a ready
 * URL. getJsonByHttp turns HTTP statuses and connection failures into error codes on the bean
 * instead of throwing. Each request uses its own client, which is shut down afterwards.
 */
package com.calneza.common.handle.http;

import com.calneza.common.define.Constant;
import com.calneza.common.handle.BaseHandleDefine;
import com.calneza.common.handle.BaseHandler;
import com.calneza.common.handle.BaseParseResultBean;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.result.BaseResultBean;
import com.calneza.common.utils.LoggerUtils;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.utils.refl.ReflectUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Http处理类
 */
public class HttpHandler extends BaseHandler {

	/**
	 * Protected, so subclasses in other packages can share it; getInstance assigns it lazily under
	 * the class lock.
	 */
	protected static HttpHandler instance = null;
	
	protected HttpHandler(){}
	
	public static synchronized HttpHandler getInstance(){
		if(instance == null)
			instance = new HttpHandler();
		return instance;
	}
	
	/**
	 * 获取Json数据
	 * @param urlRoot		基地址
	 * @param isUseHttp		是否使用Http协议
	 * @param handleDefine	处理控制类
	 * @param action		请求参数
	 * @param param			请求参数绑定类
	 * @return {@link BaseResultBean}
	 */
	public synchronized BaseResultBean<?> getJson(String urlRoot, boolean isUseHttp, BaseHandleDefine handleDefine, String action, BaseRequestParam param) {
		String	url;
		// isUseHttp is passed straight through to the base class, which decides the URL form.
		url = formatWebServiceUrl(isUseHttp, urlRoot, handleDefine);
		return getJsonByHttp(url, handleDefine, action, param);
	}
	
	/**
	 * 获取Json数据
	 * @param 	url
	 * @param 	handleDefine
	 * @param 	action
	 * @param 	param
	 * @return {@link BaseResultBean}
	 */
	public synchronized BaseResultBean<?> getJsonByHttp(String url, BaseHandleDefine handleDefine, String action, BaseRequestParam param){
		// Same rule as the multipart upload: the caller's result class is tried first, with
		// BaseParseResultBean as the fallback.
		BaseResultBean<?> resultBean = null;
		if (param.getResultClass() != null) {
			try {
				resultBean = (BaseResultBean<?>)ReflectUtils.createObject(param.getResultClass());
			} catch (Exception e) {
				LoggerUtils.Console("getJson", param.getResultClass() + "反射创建失败" + e.getMessage());
			}
		}
		if(resultBean == null){
			resultBean = new BaseParseResultBean();
		}
		
		// A null URL sends no request at all; the bean just carries an ERROR_OTHER error with a
		// fixed message.
		if(url == null)
			resultBean.setError(Constant.HttpError.ERROR_OTHER, "URL错误");
		else{
			LoggerUtils.Console("getJson", url);
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The action pair is added first and only when non-empty, so it leads the form body.
			if(!StringUtils.isNullorEmptyString(action)){
				params.add(new BasicNameValuePair(BaseRequestParam.getActionParamName(), action));
				LoggerUtils.Console("getJson", "op=" + action);
			}
			
			Map<String, Object> mParam = param.getParams();
			if(mParam != null){

				// The debug pair is included only when a parameter map is present.
				if(BaseHandleDefine.isDebugger()){
					params.add(new BasicNameValuePair("XDEBUG_SESSION_START", "ECLIPSE_DBGP"));
				}
				for(Map.Entry<String, Object> pa : mParam.entrySet()){
					// Null values become empty strings, so for example key=null is sent as "key=".
					params.add(new BasicNameValuePair(pa.getKey(), pa.getValue() == null ? "" : pa.getValue().toString()));
				}
			}
			HttpClient httpClient = null;
			try {
				HttpParams httpParameters = new BasicHttpParams();	
				httpClient = new DefaultHttpClient(httpParameters);
				// The SSL scheme is registered before the timeout is set, the reverse of the
				// upload order, which has no effect on the request.
				if(BaseHandleDefine.IS_SSL && sslPlugin != null){
					Scheme sch = sslPlugin.getSslCertificate();
					if(sch != null)
						httpClient.getConnectionManager().getSchemeRegistry().register(sch); 
				}
				httpClient.getParams().setParameter("http.connection.timeout", CONNECTION_TIMEOUT);//设置链接超时
				HttpPost httpRequest = new HttpPost(url);
				// Encodes every pair as application/x-www-form-urlencoded text in UTF-8.
				HttpEntity httpEntity = new UrlEncodedFormEntity(params, "UTF-8");
				httpRequest.setEntity(httpEntity);		
				HttpResponse httpResponse = httpClient.execute(httpRequest);  
				// Only status 200 fills the result string; every other status code is stored as
				// the error.
				if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				{
					resultBean.setResultString(EntityUtils.toString(httpResponse.getEntity()));
				}
				else
				{
					resultBean.setError(httpResponse.getStatusLine().getStatusCode());
				}
			}catch (ConnectTimeoutException gie) {
				// The action name goes into the log tag so that failures can be traced back to the
				// request that caused them.
				log.LOG("getJson-" + action, gie);
				resultBean.setError(Constant.HttpError.ERROR_CONNECT_TIME_OUT);
			} catch (HttpHostConnectException ie) {
				log.LOG("getJson-" + action, ie);
				resultBean.setError(Constant.HttpError.ERROR_CONNECT_ERROR);
			} catch (Exception e){
				log.LOG("getJson-" + action, e);
				resultBean.setError(Constant.HttpError.ERROR_OTHER, e.getMessage());
			} finally {
				// Releases the per-call connection manager whether the request succeeded or
				// failed.
				if(httpClient != null)
					httpClient.getConnectionManager().shutdown();
			}
		}
		if(resultBean != null)
			resultBean.setRequestType(param.getRequestType());
		return resultBean;
	}
}
