/*
 * Reads a field's value by name through reflection, overriding Java access checks so private
 * fields can be read.
 */
package com.drabetro.ctmediacloud.util;

import java.lang.reflect.Field;

/********************************
  反射工具类
 ********************************/
public class ReflectUtil {

	/**
	 * 获取此对象的属性值
	 * @param obj    对象
	 * @param fieldName  属性
	 * @return
	 * @throws NoSuchFieldException
	 * @throws IllegalAccessException
	 */
	public static Object getValue(Object obj, String fieldName)
			throws IllegalAccessException, NoSuchFieldException {
		Field field = getField(obj.getClass(), fieldName);
		field.setAccessible(true);
		return field.get(obj);
	}

	/**
	 * Looks only at fields declared on cls itself, not inherited ones, so a superclass field
	 * throws NoSuchFieldException, as does a null name.
	 */
	public static Field getField(Class<?> cls, String fieldName)
			throws NoSuchFieldException {
		if (fieldName == null) {
			throw new NoSuchFieldException("Error field !");
		} else {
			return cls.getDeclaredField(fieldName);
		}
	}
}
