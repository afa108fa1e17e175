package com.drabetro.ctmediacloud.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
* xml基本操作类，用于保存和获取一些用户基本配置信息
*/

public class XmlUtils {
	
	public static final String Pref_Name = "openservice_sharedpreferences";
	
	/**
	 * Process-wide instance created lazily by getInstance; creation is not synchronized.
	 */
	private static XmlUtils sInstance = null;

	private SharedPreferences mSharePrefs = null;
	private SharedPreferences.Editor editor;
	
	private Context context = null;
	/**
	 * Instances built directly have no prefs until open() is called; until then saves do nothing
	 * and getters return the fixed fallbacks.
	 */
	public XmlUtils(Context context) {
		this.context = context;
	}

	/**
	 * Return a XmlUtils
	 * 
	 * @param context
	 * @return
	 */
	public static XmlUtils getInstance(Context context) {
		// Only the context from the first call is kept; later contexts are ignored until close().
		if ( sInstance == null) {
			sInstance = new XmlUtils(context);
			sInstance.open();
		}
		return sInstance;
	}

	/**
	 * Open the pref file for write
	 */
	public void open() {
		mSharePrefs = context.getSharedPreferences(Pref_Name, Context.MODE_PRIVATE);
	}

	/**
	 * Close the pref file
	 */
	public void close() {
		// Clears the shared instance so the next getInstance builds a new one. This object
		// afterwards returns null, 0 or false, not the caller's default.
		sInstance = null;
		mSharePrefs = null;
	}
	
	
	
	/**
	 * Save key->value into the pref file
	 * 
	 * @param key
	 * @param value
	 */
	public void saveKey(String key, String value) {
		if (mSharePrefs != null) {
			editor = mSharePrefs.edit();
			editor.putString(key, value);
			// apply writes to disk asynchronously; clearALlData uses commit, which blocks until
			// written.
			editor.apply();
		}
		
	}

	/**
	 * Get value by given the key
	 * 
	 * @param key
	 * @return
	 */
	public String getKeyStringValue(String key, String defValues) {
		if (mSharePrefs != null) {
			return mSharePrefs.getString(key, defValues);
		} else {
			// When closed this returns null, not defValues.
			return null;
		}
	}
	/**
	 * Get value by given the key
	 * 
	 * @param key
	 * @return
	 */
	public int getKeyIntValue(String key, int defValues) {
		if (mSharePrefs != null) {
			return mSharePrefs.getInt(key, defValues);
		} else {
			return 0 ;
		}
	}
	
	
	/**
	 * Get value by given the key
	 * 
	 * @param key
	 * @return
	 */
	public  boolean getKeyBooleanValue(String key, boolean defValue) {
		if (mSharePrefs != null) {
			return mSharePrefs.getBoolean(key, defValue);
		} else {
			return false;
		}
	}
	
	
	/**
	 * Get value by given the key
	 * 
	 * @param key
	 * @return
	 */
	public  Float getKeyFloatValue(String key, int defValue) {
		if (mSharePrefs != null) {
			// The int default is widened to float.
			return mSharePrefs.getFloat(key, defValue);
		} else {
			return null;
		}
	}
	
	
	/**
	 * Get value by given the key
	 * 
	 * @param key
	 * @return
	 */
	public  long getKeyLongValue(String key, long defValue) {
		if (mSharePrefs != null) {
			return mSharePrefs.getLong(key, defValue);
		} else {
			return 0;
		}
	}
	
	

	
	/**
	 * Save key->value into the pref file
	 * 
	 * @param key
	 * @param value
	 */
	public void saveKey(String key, int value) {
		if (mSharePrefs != null) {
			editor = mSharePrefs.edit();
			editor.putInt(key, value);
			editor.apply();
		}
		
	}

	/**
	 * Save key->value into the pref file
	 * 
	 * @param key
	 * @param value
	 */
	public void saveKey(String key, boolean value) {
		if (mSharePrefs != null) {
			editor = mSharePrefs.edit() ; 
			editor.putBoolean(key, value);
			editor.apply();
		}
	
	}
	/**
	 * Save key->value into the pref file
	 * 
	 * @param key
	 * @param value
	 */
	public void saveKey(String key, Float value) {
		if (mSharePrefs != null) {
			editor = mSharePrefs.edit() ; 
			editor.putFloat(key, value);
			editor.apply();
		}
	
	}
	
	/**
	 * Save key->value into the pref file
	 * 
	 * @param key
	 * @param value
	 */
	public void saveKey(String key, long value) {
		if (mSharePrefs != null) {
			editor = mSharePrefs.edit() ; 
			editor.putLong(key, value);
			editor.apply();
		}
		
	}
	
	/**
	 * 删除配置文件中某个key对应的value
	 * @param key 
	 */
	public void removeKey(String key) {
		if (mSharePrefs != null) {
			editor = mSharePrefs.edit() ;
			editor.remove(key);
			editor.apply();
		}
		
	}

	@Override
	protected void finalize() throws Throwable {
		mSharePrefs = null;
		super.finalize();
	}
	
	public void clearALlData() {
		if (mSharePrefs != null) {
			mSharePrefs.edit().clear().commit();
		}
	}
}
