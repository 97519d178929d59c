/*
 * Persists SDK key/value settings in SDKSettingTable and keeps their string form in an in-memory
 * map for reads. The map is loaded from the table once, when the lazily created singleton is
 * built. set writes to both the map and the table. Typed getters parse the cached string or fall
 * back to a default. Byte blobs skip the map and go straight to the table, where the JCE configs
 * are stored and then decoded through ProtocolPackage.
 */
package com.tencent.tmassistantbase.common;

import com.tencent.tmassistantbase.db.table.SDKSettingTable;
import com.tencent.tmassistantbase.jce.BatchReportConfig;
import com.tencent.tmassistantbase.jce.BlackListConfig;
import com.tencent.tmassistantbase.jce.LogConfig;
import com.tencent.tmassistantbase.util.GlobalUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class Settings {
	
	/**
	 * Keys are section + "_" + key, so the sectionless "server_address" lives under
	 * "_server_address". Values are always stored as strings.
	 */
	private ConcurrentHashMap mData = new ConcurrentHashMap();
	private final static String KEY_SERVER_ADDRESS = "server_address";
	/**
	 * Field initializers run before the constructor body, so this table already exists when the
	 * constructor calls init().
	 */
	private SDKSettingTable setting = new SDKSettingTable(GlobalUtil.getInstance().getContext());
	
	public final static String KEY_INTERCEPT_PKG_LIST = "key_intercept_pkg_list";
    public final static String KEY_CPU_ABILSTS = "key_cpu_abilists";

    public final static String KEY_DEVICE_CPU_MIN_FREQ = "key_device_cpu_min_freq";
    public final static String KEY_DEVICE_CPU_MAX_FREQ = "key_device_cpu_max_freq";
    public final static String KEY_DEVICE_CPU_NAME = "key_device_cpu_name";
    public final static String KEY_DEVICE_CPU_CORE_NUM = "key_device_cpu_core_num";
    public final static String KEY_DEVICE_ROM_NAME = "key_device_rom_name";
    public final static String KEY_DEVICE_ROM_VERSION = "key_device_rom_version";
    public final static String KEY_DEVICE_RAM_TOTAL_SIZE = "key_device_ram_total_size";

    public final static String KEY_LAST_GETCONFIG_SUCCESS_TIME = "key_last_getconfig_success_time";
    public static final String KEY_EXCEPTION_HOT_SDK_VERSION = "key_exception_hot_sdk_versions";

    public final static String KEY_LOG_CONFIG = "log_config";
	public final static String KEY_BATCH_REPORT = "report_config";
	public final static String KEY_BLACK_LIST = "black_list";
	
	private static volatile Settings sInstance;
	public synchronized static Settings get(){
		if(sInstance == null){
			sInstance = new Settings();
		}
		return sInstance;
	}

	private Settings(){
		init();
	}

	public void init(){
		setting.getAll(mData);
	}
	
	/**
	 * A missing key turns def into "true"/"false" and parses it back. Any stored text other than
	 * "true" (ignoring case) reads as false.
	 */
	public boolean getBoolean(String section, String key, boolean def){
		try {
			return Boolean.parseBoolean(get(section + "_" + key, def));
		} catch (NumberFormatException e) {
			return def;
		}	
	}

	/**
	 * Reads with an empty section straight from the table. Blobs are never placed in mData.
	 */
	public byte[] getBlob(String key){
		return setting.getBlob("", key);	
	}
	
	public boolean getBoolean(String key, boolean def){
		return getBoolean("", key, def);
	}

	/**
	 * A missing key gives String.valueOf(def), which parses back to def. Stored text such as "abc"
	 * throws NumberFormatException and also yields def.
	 */
	public int getInt(String section, String key, int def){
		try {
			return Integer.valueOf(get(section + "_" + key, def));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public int getInt(String key, int def){
		return getInt("", key, def);
	}

	public long getLong(String section, String key, long def){
		try {
			return Long.valueOf(get(section + "_" + key, def));
		} catch (NumberFormatException e) {
			return def;
		}
	}
	
	public String getString(String section, String key, String def){
		return get(section + "_" + key, def);
	}
	
	/**
	 * A null def comes back as the string "null". The cast holds because set only ever stores
	 * String values.
	 */
	public String get(String key, Object def){
		if(mData.containsKey(key)){
			return (String) mData.get(key);
		}
		return String.valueOf(def);
	}
	
	/**
	 * The "_" prefix matches the key that set("", key, ...) builds, so both reach the same entry.
	 */
	public String getString(String key, String def){
		return get("_" + key, def);
	}

	/**
	 * The map is updated before the table. If both update and add fail, this returns false, yet
	 * the cached value has already changed for the rest of the process.
	 */
	public boolean set(String section, String key, Object value){		
		mData.put(section + "_" + key, String.valueOf(value));
		if(!setting.update(section, key, String.valueOf(value))){
			return setting.add(section, key, String.valueOf(value));
		} else {
			return true;
		}
	}
	
	public boolean set(String key, Object value){
		return set("", key, value);
	}
	
	public void saveLogConfig(byte[] value) {
		setBlob(KEY_LOG_CONFIG, value);
	}
	
	public void setServerAddress(int value) {
		set(KEY_SERVER_ADDRESS, value);
	}
	
	public void saveReportConfig(byte[] value) {
		setBlob(KEY_BATCH_REPORT, value);
	}
	
	public void saveBlackList(byte[] value) {
		setBlob(KEY_BLACK_LIST, value);
	}

	/**
	 * Blobs are not mirrored in mData, so get and getString never see these keys.
	 */
	public void setBlob(String key, byte[] value){
		if (!setting.update("", key, "", value)) {
			setting.add("", key, "", value);
		}
	}
	
	/**
	 * Returns null when no report config blob has been stored.
	 */
	public BatchReportConfig getReportConfig(){
		Object config = (Object)getBlob(KEY_BATCH_REPORT);
		if(config != null){
			return (BatchReportConfig) ProtocolPackage.bytes2JceObj((byte[])config, BatchReportConfig.class);
		}

		return null;
	}
	
	/**
	 * Any exception while decoding, including a missing blob, prints the stack trace and returns
	 * an empty list.
	 */
	public List getBlackList(){
		List blackList = new ArrayList();
		try {
			blackList = ((BlackListConfig)ProtocolPackage.bytes2JceObj(this.getBlob(KEY_BLACK_LIST), BlackListConfig.class)).blackList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return blackList;
	}

	/**
	 * Returns null when decoding fails or nothing is stored.
	 */
	public LogConfig getLogConfig(){
		LogConfig logConfig = null;
		try {
			logConfig = (LogConfig)ProtocolPackage.bytes2JceObj(this.getBlob(KEY_LOG_CONFIG), LogConfig.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return logConfig;
	}

	/**
	 * Defaults to 0, which GlobalManager maps to the publish URL.
	 */
	public int getServerAddress(){
		return getInt(KEY_SERVER_ADDRESS, 0);
	}
}
