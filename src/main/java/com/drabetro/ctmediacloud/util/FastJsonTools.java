package com.drabetro.ctmediacloud.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Thin wrappers over fastjson's JSON class; malformed input surfaces as the library's exception.
 */
public class FastJsonTools {

	/**
	 * 将对象转换为json字符串
	 * 
	 * @param object
	 *            对象
	 * @return
	 * @throws Exception
	 */
	public static String createJsonString(Object object) throws Exception {

		return JSON.toJSONString(object);
	}

	/**
	 * 将json字符串转换为对象
	 * 
	 * @param json
	 *            json字符串
	 * @param clazz
	 *            对象Class
	 * @return
	 * @throws Exception
	 */
	public static <T> T createJsonBean(String json, Class<T> clazz) throws Exception {

		return JSON.parseObject(json, clazz);
	}

	/**
	 * 将json字符串转换为对象列表
	 * 
	 * @param json
	 * @param clazz
	 * @param <T>
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static <T> ArrayList<T> createJsonToListBean(String json, Class<T> clazz) throws Exception {
		// The cast relies on parseArray returning an ArrayList; any other List type would throw
		// ClassCastException here.
		return (ArrayList<T>) JSON.parseArray(json, clazz);

	}

	/**
	 * 将json字符串转换为对象列表映射
	 * 
	 * @param json
	 * @return
	 * @throws Exception
	 */
	public static List<Map<String, Object>> createJsonToListMap(String json) throws Exception {
		// The anonymous TypeReference subclass keeps the generic arguments at runtime, so nested
		// elements are built as the declared map types.
		return JSON.parseObject(json, new TypeReference<List<Map<String, Object>>>() {
		});
	}

	/**
	 * 将json字符串转换为对象列表映射
	 * 
	 * @param json
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<HashMap<String, String>> createJsonToArrayListMap(String json) throws Exception {
		return JSON.parseObject(json, new TypeReference<ArrayList<HashMap<String, String>>>() {
		});
	}

	/**
	 * 将json字符串转换为对象列表映射
	 * 
	 * @param json
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<LinkedHashMap<String, String>> createJsonToArrayListLinkedMap(String json) throws Exception {
		// LinkedHashMap keeps each object's keys in the order they appear in the JSON text.
		return JSON.parseObject(json, new TypeReference<ArrayList<LinkedHashMap<String, String>>>() {
		});
	}

	/**
	 * 将json字符串转换为字符串列表数据
	 * 
	 * @param json
	 * @return
	 * @throws Exception
	 */
	public static String[] createJsonToStringArray(String json) throws Exception {
		return JSON.parseObject(json, new TypeReference<String[]>() {
		});
	}

	/**
	 * 将json字符串转换为映射
	 * 
	 * @param json
	 * @return
	 * @throws Exception
	 */
	public static HashMap<String, String> createJsonToHashMap(String json) throws Exception {
		return JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
		});
	}

	/**
	 * 将json字符串转换为映射
	 * 
	 * @param json
	 * @return
	 * @throws Exception
	 */
	public static HashMap<String, Object> createJsonToHashMapObject(String json) throws Exception {
		return JSON.parseObject(json, new TypeReference<HashMap<String, Object>>() {
		});
	}

	/**
	 * 将json字符串转换为基本类型
	 * 
	 * @param json
	 * @return
	 * @throws Exception
	 */
	public static String createJsonToString(String json) throws Exception {
		// For a quoted JSON string this yields the text without quotes.
		return JSON.parseObject(json, new TypeReference<String>() {
		});
	}

}
