/*
 * Holds shared constants: a preferences key, log tag, location debug switch, app-version key, and
 * the package and skins-folder names used for theming.
 */
package com.zalrotra.weather.icons.pack01;

public class Constants {
	public final static String PREFS_KEY = "com.zalrotra.weather.icons.pack01";
	public final static String TAG = "wip01";
	public static final boolean DEBUG_LOCATION = false;
	public static final String KEY_APP_VERSION = "cur_version";
	public static final String CONTACT_EMAIL = "contact@mail.example";

	public static final String PACKAGE_NAME = "com.zalrotra.weather.icons.pack01";
	public static final String PATH_SKINS = "3D flip clock and weather/skins";
	/**
	 * Same value as PACKAGE_NAME, so the first theme package is this app itself.
	 */
	public static final String THEME_PACKAGE_01 = PACKAGE_NAME;
}
