/*
 * Builds the parameter map for an outgoing request from a subclass's own fields plus values added
 * explicitly. getParams first runs fillParameter, which reads the fields of the runtime class and
 * each superclass by reflection into cjl_mParams, then calls the subclass hook
 * extensionFillParameter. In FIELD mode that map is returned as it is; in JSON mode it is
 * serialized into one string under a single key and optionally encrypted. Extra parameters are
 * merged in last, outside the JSON body. The static settings are shared by every instance, so they
 * should be set before requests are built.
 */
package com.calneza.common.handle;

import com.calneza.common.define.Constant.RequestType;
import com.calneza.common.func.Encipherment;
import com.calneza.common.handle.fileupload.FileAttachment;
import com.calneza.common.result.BaseResult;
import com.calneza.common.result.BaseResult.ColumnTypeEnum;
import com.calneza.common.result.BaseResultBean;
import com.calneza.common.utils.LoggerUtils;
import com.calneza.common.utils.StringUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRequestParam {
	/**
	 * Mode, JSON key, action name and cipher are static, so changing them affects every request
	 * built afterwards.
	 */
	protected static ParamType cjl_paramType = ParamType.FIELD;
	protected static String cjl_jsonParamKey = "";
	protected static String cjl_action = "op";

	protected static Encipherment cjl_encrypt = null;

	/**
	 * A null or empty key switches back to FIELD mode; any other key turns on JSON mode, e.g.
	 * "data" makes getParams return {data: "{...}"}.
	 */
	public static void useJSONParameter(String jsonParamKey) {
		if (StringUtils.isNullorEmptyString(jsonParamKey)) {
			cjl_paramType = ParamType.FIELD;
			cjl_jsonParamKey = "";
		} else {
			cjl_paramType = ParamType.JSON;
			cjl_jsonParamKey = jsonParamKey;
		}
	}

	public BaseRequestParam(ColumnTypeEnum columnType) {
		this.cjl_columnType = columnType;
	}

	public static void setEncipherment(Encipherment encrypt) {
		cjl_encrypt = encrypt;
	}

	public BaseRequestParam() {
		this(ColumnTypeEnum.FIELD);
	}

	public BaseRequestParam(BaseResult baseResult) {
		this(baseResult, ColumnTypeEnum.FIELD);
	}

	/**
	 * this() first sets the column type to FIELD, then it is overwritten, so toParameter is called
	 * with the requested type.
	 */
	public BaseRequestParam(BaseResult baseResult, ColumnTypeEnum columnType) {
		this();
		cjl_columnType = columnType;
		if (baseResult != null)
			addParam(baseResult.toParameter(columnType));
	}

	protected ColumnTypeEnum cjl_columnType = null;

	/**
	 * The cjl_ prefix keeps this field and the other cjl_ fields out of the reflective fill in
	 * fillParameter.
	 */
	protected Class<? extends BaseResultBean<?>> cjl_resultBeanCls;

	public Class<? extends BaseResultBean<?>> getResultClass() {
		return cjl_resultBeanCls;
	}

	public void setResultBeanClass(Class<? extends BaseResultBean<?>> resultBeanCls) {
		cjl_resultBeanCls = resultBeanCls;
	}

	protected RequestType cjl_requestType = RequestType.REQUEST_LOADING;

	/**
	 * 获取请求类型
	 */
	public RequestType getRequestType() {
		return cjl_requestType;
	}

	/**
	 * 设置请求类型
	 */
	public BaseRequestParam setRequestType(RequestType requestType) {
		this.cjl_requestType = requestType;
		return this;
	}

	public static void setActionParamName(String action) {
		cjl_action = action;
	}

	public static String getActionParamName() {
		return cjl_action;
	}

	/**
	 * Attachments are kept apart from the parameter map and never pass through getParams.
	 */
	protected List<FileAttachment> cjl_attachments;

	public List<FileAttachment> getAttachments() {
		return cjl_attachments;
	}

	public BaseRequestParam setAttachments(List<FileAttachment> attachments) {
		cjl_attachments = attachments;
		return this;
	}

	/**
	 * 添加一个附件
	 */
	public synchronized BaseRequestParam addAttachment(FileAttachment attachment) {
		if (cjl_attachments == null) {
			cjl_attachments = new ArrayList<>();
		}
		cjl_attachments.add(attachment);
		return this;
	}

	/**
	 * 添加一个附件
	 */
	public synchronized BaseRequestParam addAttachment(String column_pre, String fileName, String filePath) {
		if (cjl_attachments == null) {
			cjl_attachments = new ArrayList<>();
		}
		// The suffix counts every attachment already present, including ones added by the other
		// overload, e.g. prefix "file" with two present gives "file3".
		String columnName =  column_pre + (cjl_attachments.size() + 1);
		cjl_attachments.add(new FileAttachment(fileName, filePath, columnName));
		return this;
	}

	protected Map<String, Object> cjl_mParams = null;
	protected Map<String, Object> cjl_extParams = null;

	/**
	 * Errors from fillParameter are only logged, so the request still goes out with whatever
	 * parameters were added before the failure.
	 */
	public synchronized Map<String, Object> getParams() {
		try {
			fillParameter();
		} catch (Exception e) {
			LoggerUtils.Console("getParams",e.getMessage());
		}
		Map<String, Object> params;
		switch (cjl_paramType) {
		case JSON: {
			params = new LinkedHashMap<>();
			String param = formatParam2Json();
			String key = cjl_jsonParamKey;
			// The whole JSON text is encrypted as one string, not each value.
			if (cjl_encrypt != null) // 加密
			{
				param = cjl_encrypt.encrypt(param);
			}
			params.put(key, param);
			break;
		}
		default:
			// This is the live cjl_mParams map, or null if nothing was added, so the extra
			// parameters merged below are written into it.
			params = cjl_mParams;
			break;
		}

		if (cjl_extParams != null) {
			if (params == null) {
				params = new LinkedHashMap<>();
			}
			for (Map.Entry<String, Object> e : cjl_extParams.entrySet()) {
				// The $json$ marker is dropped here because extra parameters never go through
				// formatParam2Json.
				params.put(e.getKey().replace("$json$", ""), e.getValue());
			}
		}

		// The quoting below is only for the debug log; JSON-marked values and the JSON body key
		// are logged unquoted.
		if (params != null && BaseHandler.isDebugger) {
			String sValues = "";
			for (String key : params.keySet()) {
				Object obj = params.get(key);
				String value = obj == null ? "null" : String.valueOf(obj);
				if (sValues.length() > 0) {
					sValues += "&";
				}
				if (key.endsWith("$json$")) {
					key = key.replace("$json$", "");
				}
				else {
					if (key.equalsIgnoreCase(cjl_jsonParamKey)) {
					}
					else {
						value = String.format("\"%s\"", value);
					}
				}
				sValues += String.format("%s=%s", key, value);
			}
			LoggerUtils.Console("Params:", sValues);
		}
		return params;
	}

	/**
	 * Values under keys ending in $json$ are inserted raw because they already hold JSON; others
	 * are escaped and quoted, and null becomes the literal null. Example: op="list" and
	 * items$json$="[{...}]" give {"op":"list","items":[{...}]}. An empty map yields an empty
	 * string, not {}.
	 */
	protected String formatParam2Json() {
		StringBuilder s = new StringBuilder();

		if (cjl_mParams != null) {
			for (String key : cjl_mParams.keySet()) {
				if (s.length() > 0) {
					s.append(",");
				}
				Object val = cjl_mParams.get(key);
				if (val == null) {
					val = "null";
				} else {
					if (key.endsWith("$json$")) {
						key = key.replace("$json$", "");
					} else {
						val = String.format("\"%s\"", escapeJson(String.valueOf(val)));
					}
				}
				s.append(String.format("\"%s\":%s", key, val));
			}
		}
		if (s.length() > 0) {
			s.insert(0, "{");
			s.append("}");
		}
		LoggerUtils.Console("JsonParams:", s.toString());
		return s.toString();
	}

	private static String escapeJson(String str) {
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20) sb.append(String.format("\\u%04x", (int) c)); else sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The key is the static action name, "op" unless setActionParamName changed it.
	 */
	public BaseRequestParam addAction(String action) {
		String key = getActionParamName();
		return addParam(key, action);
	}

	/**
	 * The LinkedHashMap keeps insertion order for both JSON and field output; a repeated key
	 * replaces the value but keeps its first position.
	 */
	protected BaseRequestParam addParam(String key, Object value) {
		if (cjl_mParams == null) {
			cjl_mParams = new LinkedHashMap<String, Object>();
		}
		cjl_mParams.put(key, value);
		return this;
	}

	protected BaseRequestParam addParam(Map<String, Object> params) {
		if (cjl_mParams == null) {
			cjl_mParams = new LinkedHashMap<String, Object>();
		}
		cjl_mParams.putAll(params);
		return this;
	}

	protected BaseRequestParam addParam(String key, BaseResult baseResult) {
		return addParam(key, baseResult, cjl_columnType);
	}

	/**
	 * In JSON mode the $json$ suffix marks the value as ready JSON so formatParam2Json won't quote
	 * it; in FIELD mode it is sent as a plain string.
	 */
	protected BaseRequestParam addParam(String key, BaseResult baseResult, ColumnTypeEnum columnType) {
		if (baseResult != null) {
			switch (cjl_paramType) {
			case JSON:
				key += "$json$";
				break;
			}
			addParam(key, baseResult.toJson(columnType));
		}
		return this;
	}

	protected BaseRequestParam addParam(String key, List<? extends BaseResult> baseResults) {
		return addParam(key, baseResults, cjl_columnType);
	}

	/**
	 * An empty list adds nothing at all rather than []; the StringBuilder itself is stored and
	 * turned into text later via String.valueOf.
	 */
	protected BaseRequestParam addParam(String key, List<? extends BaseResult> baseResults, ColumnTypeEnum columnType) {
		if (baseResults == null)
			return this;
		StringBuilder sb = new StringBuilder();

		for (BaseResult baseResult : baseResults) {
			if (sb.length() > 0)
				sb.append(",");
			sb.append(baseResult.toJson(columnType));
		}
		if (sb.length() > 0) {
			sb.insert(0, "[");
			sb.append("]");
			switch (cjl_paramType) {
			case JSON:
				key += "$json$";
				break;
			}
			addParam(key, sb);
		}
		return this;
	}

	/**
	 * Extra parameters are merged by getParams after the JSON body is built, so they stay separate
	 * request parameters in either mode.
	 */
	protected BaseRequestParam addExtParam(String key, Object value) {
		if (cjl_extParams == null) {
			cjl_extParams = new LinkedHashMap<String, Object>();
		}
		cjl_extParams.put(key, value);
		return this;
	}

	protected BaseRequestParam addExtParam(Map<String, Object> params) {
		if (cjl_extParams == null) {
			cjl_extParams = new LinkedHashMap<String, Object>();
		}
		cjl_extParams.putAll(params);
		return this;
	}

	protected BaseRequestParam addExtParam(String key, BaseResult baseResult) {
		return addExtParam(key, baseResult, cjl_columnType);
	}

	protected BaseRequestParam addExtParam(String key, BaseResult baseResult, ColumnTypeEnum columnType) {
		if (baseResult != null) {
			switch (cjl_paramType) {
			case JSON:
				key += "$json$";
				break;
			}
			addExtParam(key, baseResult.toJson(columnType));
		}
		return this;
	}

	protected BaseRequestParam addExtParam(String key, List<? extends BaseResult> baseResults) {
		return addExtParam(key, baseResults, cjl_columnType);
	}

	protected BaseRequestParam addExtParam(String key, List<? extends BaseResult> baseResults, ColumnTypeEnum columnType) {
		if (baseResults == null)
			return this;
		StringBuilder sb = new StringBuilder();

		for (BaseResult baseResult : baseResults) {
			if (sb.length() > 0)
				sb.append(",");
			sb.append(baseResult.toJson(columnType));
		}
		if (sb.length() > 0) {
			sb.insert(0, "[");
			sb.append("]");
			switch (cjl_paramType) {
			case JSON:
				key += "$json$";
				break;
			}
			addExtParam(key, sb);
		}
		return this;
	}

	protected enum ParamType {
		JSON,
		FIELD
	}

	protected   void fillParameter(BaseResult baseResult) throws Exception {
		if (baseResult != null)
			addParam(baseResult.toParameter(cjl_columnType));
	}

	/**
	 * Reads fields of this object, starting at the runtime class and climbing to Object; since
	 * subclass fields go first, a superclass field with the same parameter name overwrites the
	 * value.
	 */
	protected void fillParameter(BaseRequestParam object) throws Exception {
		Class<?> classType = getClass();
		while (classType != Object.class) {
			Field[] fieldlist = classType.getDeclaredFields();
			for (int i = 0; i < fieldlist.length; i++) {
				Field field = fieldlist[i];
 				// Needed so private and protected fields of subclasses can be read.
 				field.setAccessible(true);
				String fieldName = field.getName();
 				// Skips the synthetic outer-instance reference, serialVersionUID, the cjl_, PARAM_
 				// and CONST_ prefixes, and arrays; static fields without these prefixes are still
 				// sent.
 				if (fieldName.startsWith("this$")){
				} else if (fieldName.equalsIgnoreCase("serialVersionUID")){
				} else if (fieldName.startsWith("cjl_")){
				} else if (fieldName.startsWith("PARAM_")){
				} else if (fieldName.startsWith("CONST_")){
				} else if (field.getType().isArray()) {
				} else {
					String paramName;
 					// The annotation can rename the parameter or drop it with SKIP; an empty name
 					// is dropped too, below.
 					if (field.isAnnotationPresent(PARAMETER.class)) {
						PARAMETER p = field.getAnnotation(PARAMETER.class);
						if (p.SKIP()) {
              continue;
            }
						paramName = p.value();
					}
					else{
 						paramName = fieldName;
					}

					if (StringUtils.isNullorEmptyString(paramName)) {
            continue;
          }
					addParam(paramName, field.get(this));
				}
			}
			classType = classType.getSuperclass();
		}
	}

	/**
	 * Fields are filled before the hook, so values the hook adds with the same key replace the
	 * reflected ones.
	 */
	protected void fillParameter() throws Exception {
		fillParameter(this);
		extensionFillParameter();
	}

	protected abstract void extensionFillParameter();

	/**
	 * Runtime retention is required for isAnnotationPresent to see it during the reflective fill.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.FIELD, ElementType.PARAMETER })
	public @interface PARAMETER {
		public String value();

		public boolean SKIP() default false;
	}
}
