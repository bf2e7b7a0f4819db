/*
 * Sends form fields and file attachments to a web-service URL as one multipart POST and returns a
 * result bean describing the outcome. Callers get the shared handler from getInstance and then
 * call upload, which builds the URL and hands off to setUpload. setUpload builds the multipart
 * body, opens a fresh HTTP client for that one request and fills the result bean with either the
 * response text or an error code. Both setUpload and getInstance are synchronized, so only one
 * upload per handler runs at a time.
 */
package com.calneza.common.handle.fileupload;

import com.calneza.common.define.Constant;
import com.calneza.common.handle.BaseHandleDefine;
import com.calneza.common.handle.BaseHandler;
import com.calneza.common.handle.BaseParseResultBean;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.result.BaseResultBean;
import com.calneza.common.utils.LoggerUtils;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.utils.refl.ReflectUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MIME;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 文件上传处理类
 */
public final class FileUploadHandler extends BaseHandler {

	/**
	 * Lazily created shared instance, assigned only by getInstance while it holds the class lock.
	 */
	private static FileUploadHandler Instance = null;
	
	protected FileUploadHandler()
	{
		super();
	}
	
	/**
	 * Synchronized so that two first callers cannot each build a separate handler.
	 */
	public static synchronized FileUploadHandler getInstance()
    {
		if(Instance == null)
			Instance = new FileUploadHandler();
		return Instance;
    }
	
	/**
	 * 提交数据，通过webservice方式访问
	 * @param action
	 * @param param
	 */
    public BaseResultBean<?> upload(String urlRoot, BaseHandleDefine handleDefine, final String action,
    		final BaseRequestParam param,final boolean urlencode, 
    		final OnUploadCompletedListener uploadCompletedListener) throws Exception {
    	String url = null;
		// Passes true as the first argument to formatWebServiceUrl, the position
		// HttpHandler.getJson fills with its isUseHttp flag.
		url = super.formatWebServiceUrl(true, urlRoot, handleDefine);
    	return setUpload(url, handleDefine, action, param, urlencode, uploadCompletedListener);
    }
    
    /**
	 * 提交数据，通过webservice方式访问
	 * @param action
	 */
	public synchronized BaseResultBean<?> setUpload(final String url, BaseHandleDefine fileDefine, final String action, final BaseRequestParam params, 
			final boolean urlencode, final OnUploadCompletedListener uploadCompletedListener){
		// The result type comes from the request parameters, so each caller receives its own bean
		// subclass; if reflection fails, the failure is only logged.
		BaseResultBean<?> resultBean = null;
		if (params.getResultClass() != null) {
			try {
				resultBean = (BaseResultBean<?>)ReflectUtils.createObject(params.getResultClass());
			} catch (Exception e) {
				LoggerUtils.Console("setUpload", params.getResultClass() + "反射创建失败" + e.getMessage());
			}
		}
		// Falls back to BaseParseResultBean when no result class was given or creating it failed.
		if(resultBean == null){
			resultBean = (BaseResultBean<?>)ReflectUtils.createObject(BaseParseResultBean.class);
		}
		
		LoggerUtils.Console("upload", url);

		MultipartEntityBuilder mpEntity = MultipartEntityBuilder.create();
		
			// The action field is sent only when it is non-empty, under the name from
			// BaseRequestParam.getActionParamName.
			if(!StringUtils.isNullorEmptyString(action)){
				// With urlencode set, the text is percent-encoded before being placed in a plain
				// text part (for example "a b" becomes "a+b"); otherwise it goes into a UTF-8
				// StringBody unchanged.
				if(urlencode){
					try {
						mpEntity.addTextBody(BaseRequestParam.getActionParamName(), URLEncoder.encode(action, "UTF-8"));
					} catch (UnsupportedEncodingException e1) {
						log.LOG("UnsupportedEncodingException", e1);
						resultBean = resultBean.setError(Constant.HttpError.ERROR_OTHER, e1.getMessage());
						// Encoding failures return at once, so the request type is never set on
						// this early-return path.
						return resultBean;
					}
				}else{
					try {
						mpEntity.addPart(BaseRequestParam.getActionParamName(), new StringBody(action, Charset.forName(MIME.UTF8_CHARSET.name())));
					} catch (UnsupportedEncodingException e1) {
						resultBean = resultBean.setError(Constant.HttpError.ERROR_OTHER, e1.getMessage());
						return resultBean;
					}
				}
				LoggerUtils.Console("upload", BaseRequestParam.getActionParamName() + "=" + action);
			}
			
			if(params.getParams() != null){
				
				// The debug marker field is added only when a parameter map exists, and it goes
				// before the caller's own fields.
				if(BaseHandleDefine.isDebugger()){
					mpEntity.addTextBody("XDEBUG_SESSION_START", "ECLIPSE_DBGP");
					LoggerUtils.Console("getJson-params", params.toString());
				}
				for(Map.Entry<String, Object> pa : params.getParams().entrySet()){
					String val;
					// A null value is sent as an empty string, so the key still reaches the
					// server.
					if(pa.getValue() == null){
						val = "";
					}else{
						val = pa.getValue().toString();
					}
					if(urlencode){
						try {
							mpEntity.addTextBody(pa.getKey(), URLEncoder.encode(val, "UTF-8"));
						} catch (UnsupportedEncodingException e1) {
							log.LOG("UnsupportedEncodingException", e1);
							resultBean = resultBean.setError(Constant.HttpError.ERROR_OTHER, e1.getMessage());
							return resultBean;
						}
					}else{
						try {
							mpEntity.addPart(pa.getKey(), new StringBody(val, Charset.forName(MIME.UTF8_CHARSET.name())));
						} catch (UnsupportedEncodingException e) {
							resultBean = resultBean.setError(Constant.HttpError.ERROR_OTHER, e.getMessage());
							return resultBean;
						}
					}
				}
			}
			
			// Each attachment becomes a binary part named by its column name, read from its file
			// path and labelled with its file name as the upload filename.
			if(params.getAttachments() != null){
				for(FileAttachment att : params.getAttachments()){
					mpEntity.addBinaryBody(att.getColumnName(), new File(att.getFilePath()), ContentType.DEFAULT_BINARY, att.getFileName());
				}
			}
		HttpClient httpClient = null;
		try {
			HttpParams httpParameters = new BasicHttpParams();	
			// Each call creates its own client with only a connection timeout set, and the finally
			// block shuts it down.
			httpClient = new DefaultHttpClient(httpParameters);
			httpClient.getParams().setParameter("http.connection.timeout", CONNECTION_TIMEOUT);//设置链接超时
			// The extra SSL scheme is registered only when SSL is switched on, a plugin exists and
			// it actually supplies a scheme.
			if(BaseHandleDefine.IS_SSL && sslPlugin != null){
				Scheme sch = sslPlugin.getSslCertificate();
				if(sch != null)
					httpClient.getConnectionManager().getSchemeRegistry().register(sch); 
			}
			HttpPost httpRequest = new HttpPost(url);
			httpRequest.setEntity(mpEntity.build());
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// Only status 200 counts as success; the whole response body is stored as the result
			// string.
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				resultBean.setResultString(EntityUtils.toString(httpResponse.getEntity()));
				// The listener is told about success only after a 200 response, and it receives
				// the same attachment list that was uploaded.
				if(uploadCompletedListener != null){
					uploadCompletedListener.uploadCompleted(params.getAttachments());
				}
			}
			else
			{
				// Any status other than 200 is stored as the error code, for example 404.
				resultBean.setError(httpResponse.getStatusLine().getStatusCode());
			}
		} catch (ConnectTimeoutException gie) {
			log.LOG("getJson-upload", gie);
			resultBean.setError(Constant.HttpError.ERROR_CONNECT_TIME_OUT);
		} catch (HttpHostConnectException ie) {
			log.LOG("getJson-upload", ie);
			resultBean.setError(Constant.HttpError.ERROR_CONNECT_ERROR);
		} catch (Exception e){
			log.LOG("getJson-upload", e);
			resultBean.setError(Constant.HttpError.ERROR_OTHER, e.getMessage());
		} finally {
			// Runs on success, on an error status and after any caught exception alike.
			if(httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
		// Every path that reaches this point tags the bean with the request type.
		if(resultBean != null)
			resultBean.setRequestType(params.getRequestType());
		return resultBean;
	}
	
	/**
	 * Callback that setUpload invokes after a 200 response, passing the attachments that were
	 * sent.
	 */
	public interface OnUploadCompletedListener{
		public void uploadCompleted(List<FileAttachment> attachments);
	}
	
	/**
	 * A StringBody that reports the UTF-8 charset name as its transfer encoding.
	 */
	protected class UTF8StringBody extends StringBody{

		public UTF8StringBody(String text, ContentType contentType) {
			super(text, contentType);
		}
		@Override
		public String getTransferEncoding() {
			return MIME.UTF8_CHARSET.name();
		}
	}
}
