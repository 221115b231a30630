/*
 * Stores text files and streamed downloads under ApiConfig.ROOT_PATH. init must run after
 * Dispatcher has a context and before any other method, because every path is built from that
 * root. saveRequestFile streams a request's download into the root under the request's key and
 * reports percentage progress back to that request.
 */
package com.ralvitra.sdk.util;

import android.content.Context;

import com.ralvitra.sdk.request.BaseRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the SDK under ApiConfig.ROOT_PATH (the app's files folder + "/ralvitra"): a file is
 * named by a folder (null for the root) and a name.
 */
public class FileStorage {

	private static final String TAG = FileStorage.class.getSimpleName();

	/**
	 * Sets the root from the context given to the SDK.
	 */
	public static void init() {
		Context context = Dispatcher.getInstance().getContext();
		File root = new File(context.getFilesDir(), "ralvitra");
		// mkdirs returns false when the folder already exists; its result is ignored either way.
		root.mkdirs();
		ApiConfig.ROOT_PATH = root.getAbsolutePath();
	}

	private static File file(String dir, String name) {
		// dir is resolved under the root and may itself hold several levels, such as "a/b".
		File folder = dir == null ? new File(ApiConfig.ROOT_PATH) : new File(ApiConfig.ROOT_PATH, dir);
		return new File(folder, name);
	}

	public static boolean exists(String dir, String name) {
		// Gives false both for a missing file and for a directory of that name.
		return file(dir, name).isFile();
	}

	/**
	 * The file as UTF-8 text, null when it cannot be read.
	 */
	public static String readFile(String dir, String name) {
		return readFile(file(dir, name));
	}

	public static String readFile(File f) {
		try {
			InputStream in = new FileInputStream(f);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// A length of -1 and a null request turn off progress reporting for plain reads.
				copy(in, out, -1, null);
				return out.toString("UTF-8");
			} finally {
				// Closes the stream even when copy throws; the IOException is then caught below
				// and the method returns null.
				in.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "readFile " + f + ": " + e.getMessage());
			return null;
		}
	}

	public static void writeFile(String dir, String name, String content) throws IOException {
		File f = file(dir, name);
		// Creates missing folders first. FileOutputStream truncates, so any earlier content is
		// replaced, not appended to.
		f.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(f);
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	public static boolean deleteFile(String dir, String name) {
		// Gives false when the file is missing or cannot be deleted.
		return file(dir, name).delete();
	}

	/**
	 * Writes the stream to the root file name.
	 */
	public static void saveFile(String name, InputStream in) throws IOException {
		save(name, in, -1, null);
	}

	/**
	 * Writes a download of length bytes (0 when unknown) to the file the request's key names,
	 * reporting the percentage to the request as it goes.
	 */
	public static void saveRequestFile(long length, InputStream in, BaseRequest request) throws IOException {
		save(request.getRequestKey(), in, length, request);
	}

	private static void save(String name, InputStream in, long length, BaseRequest request) throws IOException {
		// Always under the root folder, never in a subfolder, even for request downloads.
		File f = file(null, name);
		f.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(f);
		try {
			copy(in, out, length, request);
		} finally {
			out.close();
		}
	}

	private static void copy(InputStream in, OutputStream out, long length, BaseRequest request) throws IOException {
		byte[] buffer = new byte[8192];
		long done = 0;
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			done += n;
			// Reports after every read, so the same percentage can repeat. For length 20000 with
			// full 8192-byte reads, the values are 40, 81, then 100. The min caps the value at 100
			// when more bytes arrive than announced.
			if (request != null && length > 0) {
				request.onProgress((int) Math.min(100, done * 100 / length));
			}
		}
	}
}
