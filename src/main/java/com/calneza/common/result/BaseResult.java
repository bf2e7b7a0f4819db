/*
 * Maps result records to and from JSON by reflection. parse creates the subclass through
 * ReflectUtils and walks from it up to BaseResult, filling annotated instance fields through
 * JsonFormatter; the array form does this once per element. On the way out, getFields gathers
 * instance fields parent-first and getFieldValue reads them. toJsonValue then turns nested
 * records, lists and dates into objects, arrays and text, recursively, for both toJson and
 * toParameter.
 */
package com.calneza.common.result;

import com.calneza.common.exception.BaseException;
import com.calneza.common.utils.LoggerUtils;
import com.calneza.common.utils.refl.ReflectUtils;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回结果记录的基类。Parsing fills only the fields marked with Column, from the first of its
 * keys that the json object holds; toJson and toParameter write the fields by their Java names.
 */
public class BaseResult implements Serializable {

	private static final long serialVersionUID = -4658512379520361434L;

	/**
	 * 字段对应的返回数据键名(可有多个别名)；空键名表示不从返回数据读取
	 */
	@Target(ElementType.FIELD)
	@Retention(RetentionPolicy.RUNTIME)
	public @interface Column {
		String[] value();
	}

	/**
	 * 生成请求参数时使用的键名：FIELD 为字段名
	 */
	public enum ColumnTypeEnum {
		FIELD
	}

	public BaseResult() {
	}

	/**
	 * 解析一个json对象
	 */
	@SuppressWarnings("unchecked")
	public static <T extends BaseResult> T parse(Class<T> clazz, JsonFormatter json) throws BaseException {
		if (clazz == null || json == null)
			return null;
		T result = (T) ReflectUtils.createObject(clazz);
		if (result == null)
			throw new BaseException(clazz.getName() + " 无法创建");
		try {
			// Fields declared on BaseResult itself are never visited, so with clazz equal to
			// BaseResult no field is filled.
			for (Class<?> c = clazz; c != BaseResult.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					Column column = field.getAnnotation(Column.class);
					if (column == null || Modifier.isStatic(field.getModifiers()))
						continue;
					// Aliases are tried in order. A null from JsonFormatter moves on to the next
					// alias, and a field with no match keeps its default value.
					for (String key : column.value()) {
						Object value = json.get(key, field.getType(), field.getGenericType());
						if (value != null) {
							field.setAccessible(true);
							field.set(result, value);
							break;
						}
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new BaseException(e);
		}
		return result;
	}

	/**
	 * 解析json数组
	 */
	public static <T extends BaseResult> List<T> parse(Class<T> clazz, JSONArray array) throws BaseException {
		if (clazz == null || array == null)
			return null;
		List<T> list = new ArrayList<T>();
		try {
			for (int i = 0; i < array.length(); i++) {
				// Each element must be a JSON object. Any other element throws JSONException,
				// which is wrapped as BaseException and ends the whole list.
				T result = parse(clazz, new JsonFormatter(array.getJSONObject(i)));
				if (result != null)
					list.add(result);
			}
		} catch (JSONException e) {
			throw new BaseException(e);
		}
		return list;
	}

	/**
	 * 转为请求参数：键为字段名；日期为 yyyy-MM-dd HH:mm:ss 文本，嵌套记录及列表为json文本(键加$json$后缀，不再加引号)
	 */
	public Map<String, Object> toParameter(ColumnTypeEnum columnType) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		for (Field field : getFields()) {
			Object value = getFieldValue(field);
			// A nested record or list goes out as JSON text under the field name plus $json$; for
			// example, a field items gives the key items$json$ with an array text as its value.
			if (value instanceof BaseResult || value instanceof List)
				params.put(field.getName() + "$json$", toJsonValue(value).toString());
			else
				params.put(field.getName(), value instanceof Date ? toJsonValue(value) : value);
		}
		return params;
	}

	/**
	 * 转为json对象文本，键为字段名，空值不输出
	 */
	public String toJson(ColumnTypeEnum columnType) {
		return toJsonObject().toString();
	}

	protected JSONObject toJsonObject() {
		JSONObject json = new JSONObject();
		for (Field field : getFields()) {
			try {
				// JSONObject.put with a null value removes the key, which is why empty fields are
				// left out. A value put rejects, such as NaN, is logged and skipped.
				json.put(field.getName(), toJsonValue(getFieldValue(field)));
			} catch (JSONException e) {
				LoggerUtils.Console("toJson", field.getName() + ":" + e.getMessage());
			}
		}
		return json;
	}

	protected static Object toJsonValue(Object value) {
		if (value instanceof BaseResult)
			return ((BaseResult) value).toJsonObject();
		if (value instanceof List) {
			JSONArray array = new JSONArray();
			for (Object item : (List<?>) value)
				array.put(toJsonValue(item));
			return array;
		}
		if (value instanceof Date)
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
		return value;
	}

	/**
	 * 本类及父类(至BaseResult)的实例字段
	 */
	protected List<Field> getFields() {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = getClass(); c != BaseResult.class; c = c.getSuperclass()) {
			List<Field> declared = new ArrayList<Field>();
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic())
					declared.add(field);
			}
			// Inserting each class's fields at the front puts superclass fields first; for
			// example, a parent field a and a child field b give [a, b].
			fields.addAll(0, declared);
		}
		return fields;
	}

	protected Object getFieldValue(Field field) {
		try {
			field.setAccessible(true);
			return field.get(this);
		} catch (IllegalAccessException e) {
			// An unreadable field counts as null, so toJson leaves it out and toParameter sends it
			// as null.
			return null;
		}
	}
}
