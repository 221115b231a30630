package com.ralvitra.sdk.util;

import com.ralvitra.sdk.domain.Category;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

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
		try {
			InputStream in = new FileInputStream(path);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				String text = out.toString("UTF-8");
				Category category = new Category();
				category.setMd5(HashUtil.hash(text, 32));
				category.setCatalog(new JSONObject(text));
				mCategory = category;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "load " + path + ": " + e.getMessage());
		} catch (JSONException e) {
			Log.e(TAG, "load " + path + ": " + e.getMessage());
		}
	}

	public Category getCategory() {
		return mCategory;
	}

	public void setCategory(Category category) {
		mCategory = category;
	}
}
