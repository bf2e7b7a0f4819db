/*
 * Reads values from one JSON object and converts each to a requested Java type, for filling fields
 * through BaseResult.parse. get checks has, then convert chooses a branch by target type: strings,
 * nested BaseResult objects (parsed recursively with a new formatter), lists, dates, booleans and
 * numbers. Any other type gets the raw value, with nested objects and arrays turned into text.
 * Failures other than BaseException are wrapped in BaseException, so callers handle one checked
 * type.
 */
package com.calneza.common.result;

import com.calneza.common.exception.BaseException;
import com.calneza.common.utils.StringUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按字段类型读取json对象中的值：数值可为json数值或数字字符串，日期为 yyyy-MM-dd[ HH:mm[:ss]] 文本
 */
public class JsonFormatter {

	protected JSONObject json;

	public JsonFormatter(JSONObject json) {
		this.json = json;
	}

	/**
	 * 键存在且值不为null
	 */
	public boolean has(String key) {
		// An empty key counts as absent, and so does a key that is present with JSON null.
		return !StringUtils.isNullorEmptyString(key) && json.has(key) && !json.isNull(key);
	}

	/**
	 * 取值并转换为字段类型；null表示没有可用的值
	 */
	public Object get(String key, Class<?> type, Type genericType) throws BaseException {
		// Returns null both for a missing key and for a value that converts to null, such as blank
		// numeric text.
		return has(key) ? convert(json.opt(key), type, genericType) : null;
	}

	@SuppressWarnings("unchecked")
	protected static Object convert(Object value, Class<?> type, Type genericType) throws BaseException {
		// JSONObject.NULL is the org.json marker for null, so it is treated like a missing value.
		if (value == null || value == JSONObject.NULL)
			return null;
		try {
			if (type == String.class)
				return String.valueOf(value);
			// The value is cast to JSONObject, so a non-object value here ends in a
			// ClassCastException, which is then wrapped as BaseException.
			if (BaseResult.class.isAssignableFrom(type))
				return BaseResult.parse((Class<? extends BaseResult>) type, new JsonFormatter((JSONObject) value));
			if (List.class.isAssignableFrom(type))
				return toList((JSONArray) value, genericType);
			if (type == Date.class)
				return toDate(String.valueOf(value));
			if (type == boolean.class || type == Boolean.class) {
				if (value instanceof Boolean)
					return value;
				if (value instanceof Number)
					return ((Number) value).doubleValue() != 0;
				// Text counts as true only for "true" in any case, or for "1". So "yes" and "2"
				// give false, while the JSON number 2 gives true.
				return "true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString());
			}
			// Catches the remaining primitive types, such as int and long, and any Number
			// subclass. Blank text can make toNumber return null.
			if (type.isPrimitive() || Number.class.isAssignableFrom(type))
				return toNumber(value, type);
			// Untyped values keep json objects and arrays as text, so records stay Serializable.
			return value instanceof JSONObject || value instanceof JSONArray ? value.toString() : value;
		} catch (BaseException e) {
			// Already a BaseException, so it is rethrown unchanged rather than wrapped a second
			// time.
			throw e;
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * 元素类型为BaseResult子类时逐个解析，否则保留原值
	 */
	protected static List<Object> toList(JSONArray array, Type genericType) throws BaseException {
		Class<?> elementType = Object.class;
		if (genericType instanceof ParameterizedType) {
			// For List<Item>, Item becomes the element type. A raw List, or an argument that is a
			// wildcard or itself generic, leaves the element type as Object, so elements keep
			// their raw form.
			Type arg = ((ParameterizedType) genericType).getActualTypeArguments()[0];
			if (arg instanceof Class)
				elementType = (Class<?>) arg;
		}
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < array.length(); i++) {
			Object item = convert(array.opt(i), elementType, null);
			// Null elements, including JSON null, are dropped, so the list can be shorter than the
			// array.
			if (item != null)
				list.add(item);
		}
		return list;
	}

	/**
	 * 空字符串视为没有值
	 */
	protected static Object toNumber(Object value, Class<?> type) {
		String text = value.toString().trim();
		// Text that is blank after trimming gives null, so "" or "  " read as no value rather than
		// causing a parse error.
		if (text.length() == 0)
			return null;
		if (type == int.class || type == Integer.class)
			return value instanceof Number ? ((Number) value).intValue() : (int) Double.parseDouble(text);
		if (type == long.class || type == Long.class)
			return value instanceof Number ? ((Number) value).longValue() : text.matches("-?\\d+") ? Long.parseLong(text) : (long) Double.parseDouble(text);
		if (type == float.class || type == Float.class)
			return Float.parseFloat(text);
		if (type == double.class || type == Double.class)
			return Double.parseDouble(text);
		// Other numeric types, such as short or BigDecimal, get the JSON value back unconverted.
		return value;
	}

	protected static Date toDate(String text) throws ParseException {
		if (text.length() == 0)
			return null;
		// The pattern is chosen by text length. Text of 19 characters or more uses seconds, 16 to
		// 18 uses minutes, and anything shorter is read as a date only. Characters beyond the
		// pattern are not parsed.
		String pattern = text.length() >= 19 ? "yyyy-MM-dd HH:mm:ss" : text.length() >= 16 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
		return new SimpleDateFormat(pattern).parse(text);
	}
}
