/*
 * Turns a response's JSON into result records: one object gives one record and an array gives a
 * list, and either may throw BaseException.
 */
package com.calneza.common.func;

import com.calneza.common.exception.BaseException;
import com.calneza.common.result.BaseResult;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析返回结果中的json对象或json数组
 */
public interface ParseBaseResult<T extends BaseResult> {

	T parseResult(JSONObject jsonObject) throws BaseException;

	List<T> parseResult(JSONArray jsonArray) throws BaseException;
}
