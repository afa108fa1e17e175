package com.drabetro.ctmediacloud.util;

import java.lang.reflect.Field;

/********************************
  反射工具类
 ********************************/
public class ReflectUtil {

	/**
	 * 获取此对象的属性值
	 * @param obj    对象
	 * @param field  属性
	 * @return
	 * @throws NoSuchFieldException
	 * @throws IllegalAccessException
	 */
	public static Object getValue(Object obj, String field)
			throws IllegalAccessException, NoSuchFieldException {
		// getDeclaredField searches only obj's own class, not superclasses; setAccessible lets
		// private fields be read.
		Field field_ob = getField(obj.getClass(), field);
		field_ob.setAccessible(true);
		return field_ob.get(obj);
	}

	public static Field getField(Class<?> cls, String field)
			throws NoSuchFieldException {
		// A null name gives NoSuchFieldException rather than a NullPointerException.
		if (field == null) {
			throw new NoSuchFieldException("Error field !");
		} else {
			return cls.getDeclaredField(field);
		}
	}
}
