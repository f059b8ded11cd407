package com.jalnevan.shopping;

/**
 * Folders of the app's caches and database, relative to the app's own files folder.
 */
public class Constant {

	public static final String ROOT_DIR_PATH = "jalnevan";

	/** 图片缓存 */
	public static final String CACHE_DIR_PATH = ROOT_DIR_PATH + "/cache";

	/** 头像图片缓存 */
	public static final String CACHE_DIR_PATH_HEADER = ROOT_DIR_PATH + "/cache/header";

	/** 数据库 */
	public static final String DB_DIR_PATH = ROOT_DIR_PATH + "/db";
}
