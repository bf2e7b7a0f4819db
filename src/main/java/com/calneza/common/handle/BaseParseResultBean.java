/*
 * Parses the JSON text held in recordString into result objects of the subclass's type argument.
 * resolve first checks "status": "1" (also with a leading BOM) passes. A "0" with a string
 * "result" becomes an error carrying that string, a callback may claim the status, and anything
 * else is an error. Then a "result" array fills the list, a "result" object adds one item, and a
 * scalar is stored back as text. Without a "result" key the whole body is parsed as one object.
 */
package com.calneza.common.handle;

import com.calneza.common.define.Constant;
import com.calneza.common.exception.BaseException;
import com.calneza.common.func.ParseBaseResult;
import com.calneza.common.result.BaseResult;
import com.calneza.common.result.BaseResultBean;
import com.calneza.common.result.JsonFormatter;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.utils.refl.GenericTypeUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简单解析BaseResultBean(知道返回数据中result是json数组还是json对象)
 */
public class BaseParseResultBean<T extends BaseResult> extends BaseResultBean<T> implements ParseBaseResult<T> {

	/**
	 * Resolved from the first type argument of the runtime subclass.
	 */
	@SuppressWarnings("unchecked")
	Class<T> clazz = (Class<T>) GenericTypeUtils.getGenericType(getClass(), 0);

	/**
	 * 解析json，在此进行自定义解析
	 * @return true:已解析
	 */
	public boolean resolve() {
		// Null or empty body: error set, nothing parsed.
		if (StringUtils.isNullorEmptyString(recordString)) {
			setError(Constant.HttpError.ERROR_OTHER, "获取数据失败 NO DATA RECEIVED");
			return false;
		}
		JSONObject json;
		try {
			json = new JSONObject(recordString);
			/*
			 * 判断返回状态
			 */
			if (json.has("status")) {
				String status = json.getString("status");
				if (status != null) {
					// {"status":"0","result":"bad token"} sets the error "bad token". A "0" whose
					// result is not a string falls through and ends as the error "0".
					if (status.equalsIgnoreCase("0") && json.has("result")) {
						Object obj = json.get("result");
						if (obj != null && obj instanceof java.lang.String) {
							setError(Constant.HttpError.ERROR_OTHER, obj.toString());
							return false;
						}
					}
					// The assignment records the callback's verdict in isResponseStatus; when
					// true, resolve returns false without setting an error.
					if (responseStatusCallBack != null && (isResponseStatus = responseStatusCallBack.validate(status)))
						return false;
					else if (status.equalsIgnoreCase("1") || status.equalsIgnoreCase("\ufeff1"))// UTF-8 bom状态
						; // 通信成功
					else {
						setError(Constant.HttpError.ERROR_OTHER, status);
						return false;
					}
				}
			}
			/*
			 * 解析数据
			 */
			if (json.has("result")) {
				// A null "result" counts as success with no records.
				if (!json.isNull("result")) {
					Object obj = json.get("result");
					if (obj instanceof JSONArray) { // array
						JSONArray jsonArray = (JSONArray) obj;
						return resolve(jsonArray);
					} else if (obj instanceof JSONObject) {
						JSONObject jsonObj = (JSONObject) obj;
						return resolve(jsonObj);
					} else
						recordString = String.valueOf(obj);
				}
				return true;
			} else
				return resolve(json);
		} catch (Exception e) {
			// Malformed JSON and BaseException from parsing both end here as an error with false.
			setError(Constant.HttpError.ERROR_OTHER, e.getMessage());
		}

		return false;
	}

	protected boolean resolve(JSONObject json) throws BaseException {
		T result = parseResult(json);
		// A null parse leaves the bean empty but still reports success.
		if (result != null)
			addResults(result);
		return true;
	}

	protected boolean resolve(JSONArray jsonArray) throws BaseException {
		// Bulk parsing is tried first; a null return falls back to parsing element by element.
		List<T> ls = parseResult(jsonArray);
		if (ls != null) {
			setResults(ls);
			return true;
		}
		try {
			// Each element must be an object; otherwise JSONException is wrapped in BaseException.
			for (int i = 0; i < jsonArray.length(); i++) {
				T result = parseResult(jsonArray.getJSONObject(i));
				if (result != null)
					addResults(result);
			}
		} catch (JSONException e) {
			throw new BaseException(e);
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T parseResult(JSONObject jsonObject) throws BaseException {
		return BaseResult.parse(clazz, new JsonFormatter(jsonObject));
	}

	@Override
	public List<T> parseResult(JSONArray jsonArray) throws BaseException {
		return BaseResult.parse(clazz, jsonArray);
	}

}
