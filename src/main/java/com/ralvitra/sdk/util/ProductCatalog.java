/*
 * Lazily created singleton holding the current Category. load reads a file through FileStorage,
 * parses the text as a JSON object, and passes both the raw text and the parsed object to
 * setCatalog, which replaces the held Category as a whole.
 */
package com.ralvitra.sdk.util;

import com.ralvitra.sdk.domain.Category;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The product catalog: read from the JSON file startSDK is given, or downloaded from the cloud.
 */
public class ProductCatalog {

	private static final String TAG = ProductCatalog.class.getSimpleName();

	private static ProductCatalog mInstance = null;

	private Category mCategory;

	private ProductCatalog() {
	}

	public static synchronized ProductCatalog getInstance() {
		if (mInstance == null) {
			mInstance = new ProductCatalog();
		}
		return mInstance;
	}

	/**
	 * Reads the catalog file; an unreadable file leaves the catalog as it was.
	 */
	public void load(String path) {
		String text = FileStorage.readFile(new File(path));
		if (text == null) {
			return;
		}
		try {
			setCatalog(text, new JSONObject(text));
		} catch (JSONException e) {
			Log.e(TAG, "load " + path + ": " + e.getMessage());
		}
	}

	public Category getCategory() {
		return mCategory;
	}

	/**
	 * Keeps the catalog, with the MD5 of its text.
	 */
	public void setCatalog(String text, JSONObject catalog) {
		// A new Category is built instead of mutating the held one, so a Category obtained earlier
		// from getCategory keeps its old hash and catalog.
		Category category = new Category();
		category.setMd5(HashUtil.hash(text, 32));
		category.setCatalog(catalog);
		mCategory = category;
	}
}
