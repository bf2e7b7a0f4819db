/*
 * Holds one server reply: the body text, an error flag with code and message, the request type,
 * and the parsed records of type T. A subclass's resolve() fills those records through addResults
 * or setResults. setResultString stores the body, decrypting it first when an Encipherment is set
 * and logging it when debugging is on. setError marks a failure, and toErrorString turns it into
 * display text through string resources. The callback, decryptor and debug flag are static, so one
 * setting covers every instance in the process.
 */
package com.calneza.common.result;

import android.content.Context;

import com.calneza.common.define.Constant;
import com.calneza.common.define.Constant.RequestType;
import com.calneza.common.func.Encipherment;
import com.calneza.common.utils.LoggerUtils;
import com.calneza.common.utils.ResourceUtils;
import com.calneza.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求返回结果：返回包文本、错误信息及解析出的记录。The body is {"status":..., "result":...}; the
 * subclass parses it in resolve().
 */
public abstract class BaseResultBean<T extends BaseResult> {

	/**
	 * 返回包状态回调(如帐号在其他设备登录)
	 */
	protected static ResponseStatusCallBack responseStatusCallBack;
	/**
	 * Shared by every instance; while it is null, bodies are stored exactly as received.
	 */
	protected static Encipherment encipherment;
	/**
	 * When true, each body given to setResultString is logged, tagged with the subclass's simple
	 * name.
	 */
	protected static boolean isDebugger = false;

	/**
	 * 返回包文本；结果为字符串时为该字符串
	 */
	protected String recordString;
	/**
	 * 返回包状态已被responseStatusCallBack认定
	 */
	protected boolean isResponseStatus = false;

	protected boolean isError = false;
	protected int errorCode = 0;
	protected String errorMessage;
	/**
	 * Stays REQUEST_LOADING until a caller sets it; this class only stores the value.
	 */
	protected RequestType requestType = RequestType.REQUEST_LOADING;
	/**
	 * Starts empty, so hasRecord is false and getSingleRecord returns null until a record is
	 * added.
	 */
	protected List<T> records = new ArrayList<T>();

	public static void setResponseStatusCallBack(ResponseStatusCallBack callBack) {
		responseStatusCallBack = callBack;
	}

	public static ResponseStatusCallBack getResponseStatusCallBack() {
		return responseStatusCallBack;
	}

	/**
	 * 返回包解密
	 */
	public static void setEncipherment(Encipherment encipherment) {
		BaseResultBean.encipherment = encipherment;
	}

	public static void setIsDebugger(boolean debugger) {
		isDebugger = debugger;
	}

	/**
	 * 解析返回包
	 * @return true:成功
	 */
	public abstract boolean resolve();

	/**
	 * 设置返回包文本，设置了Encipherment时先解密
	 */
	public void setResultString(String body) {
		// A null or empty body skips decryption and is stored as given. When decryption runs, the
		// decrypted text replaces the raw body, and that text is both stored and logged.
		if (encipherment != null && !StringUtils.isNullorEmptyString(body))
			body = encipherment.decrypt(body);
		recordString = body;
		if (isDebugger)
			LoggerUtils.Console(getClass().getSimpleName(), body);
	}

	/**
	 * Returns this so the call can be chained; any records already parsed are left in place.
	 */
	public BaseResultBean<T> setError(int code, String message) {
		isError = true;
		errorCode = code;
		errorMessage = message;
		return this;
	}

	/**
	 * @param code HTTP状态码或Constant.HttpError
	 */
	public BaseResultBean<T> setError(int code) {
		return setError(code, null);
	}

	public boolean isError() {
		return isError;
	}

	/**
	 * 错误信息；没有信息时按错误代码取error_soap_*字符串资源，资源不存在时为代码本身
	 */
	public String toErrorString(Context context) {
		// A message given to setError takes precedence over any resource lookup. For example,
		// setError(404) with no message looks up error_soap_no_found; if the app has no such
		// string, the result is "404".
		if (!StringUtils.isNullorEmptyString(errorMessage))
			return errorMessage;
		String name;
		switch (errorCode) {
		case Constant.HttpError.ERROR_CONNECT_TIME_OUT:
			name = "error_soap_connect_time_out";
			break;
		case Constant.HttpError.ERROR_CONNECT_ERROR:
			name = "error_soap_connect_fail";
			break;
		case Constant.HttpError.ERROR_OTHER:
			name = "error_soap_get_json";
			break;
		case 404:
			name = "error_soap_no_found";
			break;
		default:
			// A code with no mapping, such as 500, is shown as its number.
			return String.valueOf(errorCode);
		}
		int id = ResourceUtils.getStringId(context, name);
		return id > 0 ? context.getString(id) : String.valueOf(errorCode);
	}

	public RequestType getRequestType() {
		return requestType;
	}

	public void setRequestType(RequestType requestType) {
		this.requestType = requestType;
	}

	protected void addResults(T result) {
		records.add(result);
	}

	protected void setResults(List<T> results) {
		// Replaces the list object itself; if null is passed, hasRecord and getSingleRecord then
		// report no records.
		records = results;
	}

	public List<T> getRecords() {
		return records;
	}

	public boolean hasRecord() {
		return records != null && records.size() > 0;
	}

	/**
	 * 第一条记录，没有记录时为null
	 */
	public T getSingleRecord() {
		return hasRecord() ? records.get(0) : null;
	}

	public boolean isResponseStatus() {
		return isResponseStatus;
	}

	/**
	 * 重置返回包状态
	 */
	public void initResponseStatus() {
		isResponseStatus = false;
	}

	/**
	 * 返回包文本(结果为字符串时即该字符串)
	 */
	@Override
	public String toString() {
		// A null body becomes "", so callers can print or compare the result without a null check.
		return recordString == null ? "" : recordString;
	}

	/**
	 * 返回包状态回调
	 */
	public interface ResponseStatusCallBack {
		/**
		 * @return true:该状态由resultCallBack处理
		 */
		boolean validate(String status);

		void resultCallBack(Context context);
	}
}
