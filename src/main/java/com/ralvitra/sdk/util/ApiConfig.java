/*
 * Process-wide mutable settings read by the request and connection code; each stays null, or port
 * 0, until setup runs, so readers must run after it.
 */
package com.ralvitra.sdk.util;

/**
 * Addresses of the device cloud. setServerAddress sets them: host and port of the long
 * connection, and baseUrl, the root every HTTP request is built on. ROOT_PATH is the local
 * folder of the SDK's files (FileStorage.init sets it).
 */
public class ApiConfig {

	public static String baseUrl = null;

	public static String apiUrl = null;

	public static String host = null;

	public static int port = 0;

	public static String ROOT_PATH = null;
}
