/*
 * Looks up one setting in the config.properties asset: each getSetting call reopens the asset
 * through the current AppContext, loads it into the shared static Properties and returns the key's
 * value.
 */
package com.brirarix.content;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import com.brirarix.activities.AppContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * This class helps to handle the config file
 */
public class Config {

	private final static String TAG = Config.class.getName();
	private final static Properties properties = new Properties();
	private static String noValueFound = "";
	private Config config = new Config();

	public static String getSetting(String key) {
		String val = "";
		try {
			Resources resources = AppContext.getCurrentContext()
					.getResources();
			AssetManager assetManager = resources.getAssets();
			InputStream inputStream = assetManager.open("config.properties");
			try {
				properties.load(inputStream);
			} finally {
				inputStream.close();
			}
			// getProperty returns null for a key absent from the file; noValueFound is returned
			// only when opening or reading the asset fails.
			val = properties.getProperty(key);
		} catch (IOException e1) {
			Log.e(TAG, "ERROR!!! while loading config.properties ");
			val = noValueFound;
		}
		return val;
	}

}
