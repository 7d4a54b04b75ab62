/*
 * Reads and writes Android system properties by loading android.os.SystemProperties through
 * reflection and calling its static get, getInt, getLong, getBoolean and set methods. Every method
 * follows the same path: load the class, look up the method by name and exact parameter types,
 * pack the arguments into an Object array, and invoke it with the class object as receiver, which
 * a static invocation ignores. IllegalArgumentException is rethrown to the caller. Any other
 * failure, such as the class or method not being found or the call itself throwing, is swallowed,
 * and the supplied default (or an empty string) is returned instead.
 */
package com.obrilor.common.util;

import android.content.Context;

import dalvik.system.DexFile;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Proxy for getting SystemPropery, using Java reflection
 */
public class SystemPropertiesProxy 
{
	/** 
	 * Get the value for the given key.
	 * @param context
	 * @param key 
	 * @return an empty string if the property is not defined
	 * @throws IllegalArgumentException
	 */
	public static String get(Context context, String key) throws IllegalArgumentException 
	{
		String ret = "";
		try {
			Class SystemPropertiesClass = context.getClassLoader().loadClass("android.os.SystemProperties");

			//Parameters Types
			@SuppressWarnings("rawtypes")
			Class[] paramTypes = { String.class };
			@SuppressWarnings("unchecked")
			Method getter = SystemPropertiesClass.getMethod("get", paramTypes);

			//Parameters
			Object[] params = { key };
			// An exception thrown inside SystemProperties.get arrives wrapped in
			// InvocationTargetException, so the IllegalArgumentException branch below only sees
			// errors raised by invoke itself, such as an argument whose type does not match.
			ret = (String) getter.invoke(SystemPropertiesClass, params);
		} catch (IllegalArgumentException iAE) {
			throw iAE;
		} catch (Exception e) {
			ret = "";
		}

		return ret;
	} 
	
	/** 
	 * Get the value for the given key.
	 * @param context
	 * @param key 
	 * @param default_value a default value to be used when the key is not found
	 * @return
	 * @throws IllegalArgumentException
	 */
	public static String get(Context context, String key, String default_value) throws IllegalArgumentException 
	{
		String ret = default_value;
		try {
			Class SystemPropertiesClass = context.getClassLoader().loadClass("android.os.SystemProperties");
			//Parameters Types			
			@SuppressWarnings("rawtypes")
			Class[] paramTypes = { String.class, String.class };
			@SuppressWarnings("unchecked")
			Method getter = SystemPropertiesClass.getMethod("get", paramTypes);
			//Parameters			
			Object[] params = { new String(key), new String(default_value) };
			// The new String copies built just above throw NullPointerException for a null key or
			// default, which the generic catch turns into returning default_value.
			ret = (String) getter.invoke(SystemPropertiesClass, params);
		} catch (IllegalArgumentException iAE) {
			throw iAE;
		} catch (Exception e) {
			ret = default_value;
		}
		return ret;
	} 
		
	/**
	 * Get the value for the given key. 
	 * @param context
	 * @param key 
	 * @param def a default value to be used when the key is not found
	 * @return
	 * @throws IllegalArgumentException
	 */
	public static Integer getInt(Context context, String key, int def)throws IllegalArgumentException{
		Integer ret = def;
		try {
			Class SystemPropertiesClass = context.getClassLoader().loadClass("android.os.SystemProperties");
			//Parameters Types
			
			@SuppressWarnings("rawtypes")
			Class[] paramTypes = { String.class, int.class };
			@SuppressWarnings("unchecked")
			Method getter = SystemPropertiesClass.getMethod("getInt", paramTypes);
			//Parameters
			
			Object[] params = { key, def };
			// The int default is autoboxed into params and unboxed again by invoke to match
			// int.class; the boxed result is cast back to Integer.
			ret = (Integer) getter.invoke(SystemPropertiesClass, params);
		} catch (IllegalArgumentException iA) {
			throw iA;
		} catch (Exception e) {
			ret = def;
		}
		return ret;
	}
	
	/**
	 * Get the value for the given key. 
	 * @param context
	 * @param key 
	 * @param def a default value to be used when the key is not found
	 * @return
	 * @throws IllegalArgumentException
	 */
	public static Long getLong(Context context, String key, long def)throws IllegalArgumentException {
		Long ret = def;
		try {
			Class SystemPropertiesClass = context.getClassLoader().loadClass("android.os.SystemProperties");
			//Parameters Types
			
			@SuppressWarnings("rawtypes")
			Class[] paramTypes = { String.class, long.class };
			@SuppressWarnings("unchecked")
			Method getter = SystemPropertiesClass.getMethod("getLong", paramTypes);
			//Parameters
			
			Object[] params = { key, def };
			// Same shape as getInt but with long.class, so def boxes to Long and the returned
			// value is cast to Long.
			ret = (Long) getter.invoke(SystemPropertiesClass, params);
		} catch (IllegalArgumentException iA) {
			throw iA;
		} catch (Exception e) {
			ret = def;
		}
		return ret;
	}
	
	/**
	 * Get the value for the given key.
	 * @param context
	 * @param key 
	 * @param def a default value to be used when the key is not found
	 * @return
	 * @throws IllegalArgumentException
	 */
	public static Boolean getBoolean(Context context, String key, boolean def)
			throws IllegalArgumentException
			{
		Boolean ret = def;
		try {
			Class SystemPropertiesClass = context.getClassLoader().loadClass("android.os.SystemProperties");
			//Parameters Types
			
			@SuppressWarnings("rawtypes")
			Class[] paramTypes = { String.class, boolean.class };
			@SuppressWarnings("unchecked")
			Method getter = SystemPropertiesClass.getMethod("getBoolean", paramTypes);
			//Parameters
			Object[] params = { key, def };
			// A failed lookup or invocation leaves the caller's def as the answer, boxed to
			// Boolean.
			ret = (Boolean) getter.invoke(SystemPropertiesClass, params);
		} catch (IllegalArgumentException iA) {
			throw iA;
		} catch (Exception e) {
			ret = def;
		}
		return ret;
	}
	
	/**
	 * Set the value for the given key.
	 * @param context
	 * @param key 
	 * @param val
	 * @throws IllegalArgumentException
	 */
	public static void set(Context context, String key, String val) throws IllegalArgumentException
	{
		try {
			try {
				DexFile df = new DexFile(new File("/system/app/Settings.apk")); 
			} catch (Exception dfE) {
			}
			context.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class SystemProperties = Class.forName("android.os.SystemProperties");
			@SuppressWarnings("rawtypes")
			Class[] paramTypes= new Class[2]; 
			paramTypes[0] = String.class;
			paramTypes[1] = String.class;
			@SuppressWarnings("unchecked")
			Method set = SystemProperties.getMethod("set", paramTypes);
			Object[] params = new Object[2];
			params[0] = new String(key);
			params[1] = new String(val);
			// The return value of set is discarded; every failure except IllegalArgumentException,
			// including a null key or val rejected by new String, is silently dropped, so callers
			// get no signal that the property was not written.
			set.invoke(SystemProperties, params);
		} catch (IllegalArgumentException iAE) {
			throw iAE;
		} catch (Exception e) {
		}
	}
}
