/*
 * Tells whether a class is a primitive, or a type with a public static TYPE field that holds a
 * primitive class.
 */
package com.elnoren.util;

public class ClassUtil {
	
	/**
	 * 判断是否原始类型
	 */
	public static boolean isPrimitiveOrWrapper(Class clazz) {
		boolean isPrimitive = false;
		try {
			if (clazz.isPrimitive()) {
				isPrimitive = true;
			} else {
				// For Integer.class this yields int.class. A class without TYPE, or a null
				// argument, throws, and the catch turns that into false.
				Class typeClass = (Class) clazz.getField("TYPE").get(null);
				isPrimitive = typeClass.isPrimitive();
			}
		} catch (Exception e) {
			
		}
		return isPrimitive;
	}
}
