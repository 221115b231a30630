/*
 * Sends each SDK request over HTTP on its own background thread, using one shared pooled client,
 * and turns the response into a parsed result or a saved file. sendRequest is the entry point: it
 * drops a request whose URL is already in flight or that arrives with no network, records the URL
 * in pendingUrls and starts an HttpRequestTask, which calls executeRequest and then removes the
 * URL. executeRequest builds the method, headers and body and runs it on the client that
 * HttpClientHolder creates on first use. It passes status-200 responses to handleResponse.
 * Failures are reported through result codes set on the request, not by throwing.
 */
package com.ralvitra.sdk.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import com.ralvitra.sdk.request.BaseRequest;

/**
 * 用于处理网络请求的管理器
 *
 */
public class HttpManager {

	private static final String TAG = HttpManager.class.getSimpleName();
	/**
	 * Both timeouts are read once, when HttpClientHolder is initialized, so the values apply to
	 * every request made through the shared client.
	 */
	private static int socketTimeout = 10 * 1000;
	private static int connectionTimeout = 10 * 1000;

	/**
	 * Holds the URLs of requests now running. URLs are added under the sendRequest lock but
	 * removed by worker threads that do not hold it, hence the synchronized list. Entries are the
	 * request's own URL, without the ts parameter that executeRequest appends.
	 */
	static List<String> pendingUrls = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Incremented for each dispatched request and stored as the request's page, which in this file
	 * serves as the [n] tag in log lines.
	 */
	private static int requestSequence = 0;
	
	
	
	/**
	 * Its static block runs on the first getHttpClient call, and JVM class initialization ensures
	 * that setup happens once even when several threads call it at the same moment.
	 */
	private static class HttpClientHolder {
		private static HttpClient client;
		private static ClientConnectionManager connectionManager;
		private static HttpParams httpParams;
		
		static {
			httpParams = new BasicHttpParams();

			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
			HttpProtocolParams.setUseExpectContinue(httpParams, true);
			HttpProtocolParams
					.setUserAgent(
							httpParams,
							"Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");

			// 设置最大连接数
			ConnManagerParams.setMaxTotalConnections(httpParams, 20);
			// 设置每个路由的最大连接数
			ConnPerRouteBean connPerRouteBean = new ConnPerRouteBean(400);
			// The per-route limit of 400 exceeds the total of 20, so 20 is the cap a single host
			// reaches. When all 20 are busy, a caller waits up to 1 second for a connection and
			// otherwise gets an exception that executeRequest reports as -23.
			ConnManagerParams.setMaxConnectionsPerRoute(httpParams,
					connPerRouteBean);
			// 设置获取连接的最大等待时间
			ConnManagerParams.setTimeout(httpParams, 1 * 1000);
			// 设置和服务器链接时长
			HttpConnectionParams.setConnectionTimeout(httpParams,
					connectionTimeout);
			// 设置读取数据的超时时间
			HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);

			// Only http on port 80 and https on port 443 are registered, so a URL with any other
			// scheme fails in execute.
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
			// The thread-safe connection manager lets the single client be shared by the worker
			// threads of concurrent requests.
			connectionManager = new ThreadSafeClientConnManager(httpParams,
					schemeRegistry);

			client = new DefaultHttpClient(connectionManager, httpParams);

		}
	}
	
	public static HttpClient getHttpClient() {
		return HttpClientHolder.client;
	}

	/**
	 * 发送请求
	 * 
	 * @param request
	 */
	public static synchronized void sendRequest(BaseRequest request) {
		// A null URL is ignored: no thread starts and no result code is set.
		String url = request.getUrl();

		if (url != null) {
			// Deduplicates by URL: a second request for a URL still in flight is logged and
			// dropped, and its result code is left untouched.
			if (!pendingUrls.contains(url)) {
				Context context = Dispatcher.getInstance().getContext();
				if (!NetworkUtils.isNetworkAvailable(context)) {
					Log.e(TAG, url + ":network unavailable");
					request.setResultCode("-18");
				} else {
					// The URL is registered before the thread starts, so the task's removal after
					// execution always follows the add.
					request.setPage(requestSequence++);
					pendingUrls.add(request.getUrl());
					Thread t = new Thread(new HttpRequestTask(request),
							"HttpManager");
					t.start();
				}
			} else {
				Log.i(TAG, url + ":正在发送中，不要重复发送");
			}
		}
	}


	/**
	 * 处理返回内容
	 * 
	 * @param response
	 * @param request
	 * @throws Exception
	 */
	private static void handleResponse(HttpResponse response, BaseRequest request) throws Exception {

		// These defaults hold when the header is missing. With 'application/json; charset=GBK',
		// the text after the last '=' gives a charSet of 'GBK'.
		String contentType = "application/json", charSet = "utf-8";
		Header contentTypeHeader = response.getFirstHeader("Content-Type");
		if (contentTypeHeader != null) {
			contentType = contentTypeHeader.getValue();
			if (contentType != null
					&& contentType.toLowerCase(Dispatcher.getInstance().getLocale())
							.contains("charset")) {
				charSet = contentType.substring(
						contentType.lastIndexOf("=") + 1).trim();
			}
		}

		InputStream inputStream = response.getEntity().getContent();
		Log.i(TAG, "ContentType=" + contentType);
		String resultStr;

		if (contentType == null) {
			Log.e(TAG, "平台未返回contentType，无法解析");
			return;
		} else if ((contentType.contains("text") || contentType.contains("/json") )&& !contentType.contains("text/html")) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream, charSet));
			String line = "";
			StringBuffer xml = new StringBuffer();
			// Each line is prefixed with a newline, so the first one is stripped afterward.
			// Because readLine drops the original line endings, a body of 'a\r\nb' becomes 'a\nb'.
			while ((line = reader.readLine()) != null) {
				xml.append("\n").append(line);
			}
			if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
			// 替换掉json字符串开头的\n
			resultStr = xml.toString().replaceFirst("\n", "");

			Log.i(TAG, "[" + request.getPage() + "]Resp:" + resultStr);
			// 解析返回内容
			request.parseResponse(resultStr);

		} else if (contentType.contains("text/html")){//返回一个网页
			Log.e(TAG, "[" + request.getPage() + "]Resp:返回内容为网页类型.");
			request.parseResponse(null);
		
		}  else {
			// getContentLength returns -1 when the length is unknown, so len is then 0.
			long len = response.getEntity().getContentLength() + 1;
			Header contentDispositionHeader = response
					.getFirstHeader("Content-Disposition");

			String path = null;

			// With 'attachment; filename="a.zip"', the text after the last '=' is '"a.zip"' and
			// its quotes are stripped to a.zip. Without the header, the last URL segment is used,
			// e.g. a.zip from .../files/a.zip.
			if (contentDispositionHeader != null) {
				contentType = contentDispositionHeader.getValue();
				if (contentType != null
						&& contentType.toLowerCase(Dispatcher.getInstance().getLocale())
								.contains("filename")) {
					path = contentType.substring(
							contentType.lastIndexOf("=") + 1).trim();
					if (path.startsWith("\"") && path.endsWith("\"")) {
						path = path.substring(1, path.length() - 1);
					}
				}
			} else {
				path = request.getUrl().substring(
						request.getUrl().lastIndexOf("/") + 1);
			}
			// Files are stored under a hash of the original name, and that hashed name is what the
			// parser receives as fileName.
			path = HashUtil.hashName(path);

			// 判断缓存是否存在
			if (request.isCached()
					&& FileStorage.exists(request.getErrorCode(), path)) {

				// A cached copy skips the download: the stream is closed unread, and the parser
				// gets the same fileName JSON that a fresh download would produce.
				Log.i(TAG, "[" + request.getPage() + "]Resp:文件" + path
						+ "存在无需下载.");
				inputStream.close();

				resultStr = "{\"fileName\":\"" + path + "\"}";
				// 解析返回内容
				request.parseResponse(resultStr);
				return;

			} else {

				if (path != null) {
					// A first attempt stores the file through saveRequestFile, with the expected
					// length and the request keyed by the hashed name; a retry writes directly
					// with saveFile.
					if (request.getRetryCount() == 0) {
						request.setRequestKey(path);
						FileStorage.saveRequestFile(len, inputStream, request);
					} else {
						FileStorage.saveFile(path, inputStream);
					}
					resultStr = "{\"fileName\":\"" + path + "\"}";
					// 解析返回内容
					request.parseResponse(resultStr);
					Log.i(TAG, "[" + request.getPage() + "]Resp:文件" + path
							+ "下载成功.");
				} else {
					request.setResultCode("-17");
					Log.i(TAG, "[" + request.getPage()
							+ "]Resp:HTTP响应为文件类型，但未返回文件名称.");
				}
			}
		}
		inputStream.close();
	}

	/**
	 * 执行请求
	 * 
	 * @param request
	 */
	public static void executeRequest(BaseRequest request) {

		String url = request.getUrl();

		// A null URL returns without setting a result code.
		if (url == null) {
			Log.e(TAG, "Load url为空.");
			return;
		}
		HttpClient client = getHttpClient();
		HttpRequestBase httpMethod = null;
		HttpResponse response = null;
		String method = request.getMethod();
		// Appends the current time in milliseconds so every call uses a distinct URL, e.g.
		// '.../list?id=1' becomes '.../list?id=1&ts=<millis>'.
		if (url.contains("?")) {
			url = url + "&ts=" + System.currentTimeMillis();
		} else {
			url = url + "?ts=" + System.currentTimeMillis();
		}
		Log.i(TAG, "[" + request.getPage() + "]Load " + method + " url:" + url);
		// 构造方法
		String param = request.getBody();
		// Only POST and PUT carry a body, sent as raw bytes in the platform default charset.
		// DELETE sends no body, and any other or null method becomes a GET.
		if ("POST".equalsIgnoreCase(method)) {
			httpMethod = new HttpPost(url);
			if (param != null) {
				ByteArrayEntity entity = new ByteArrayEntity(param.getBytes());
				entity.setContentType("application/octet-stream");
				((HttpPost) httpMethod).setEntity(entity);
			}
		} else if ("DELETE".equalsIgnoreCase(method)) {
			httpMethod = new HttpDelete(url);
		} else if ("PUT".equalsIgnoreCase(method)) {
			httpMethod = new HttpPut(url);
			if (param != null) {
				ByteArrayEntity entity = new ByteArrayEntity(param.getBytes());
				entity.setContentType("application/octet-stream");
				((HttpPut) httpMethod).setEntity(entity);
			}
		} else {
			httpMethod = new HttpGet(url);
		}
		
		if(param != null){
			Log.i(TAG, "API请求参数内容: " + param);
		}

		// 添加Header
		if (request.isEnabled()) {
			// The same millisecond timestamp goes into the ts header and into the hash input, so
			// the key header equals HashUtil.hash(accessKey + ts, 32) for exactly that ts.
			String timstamp = String.valueOf(new Date().getTime());
			httpMethod.setHeader("ts", timstamp);
			httpMethod.setHeader("uid", Dispatcher.getInstance().getUser().getUid());
			String key = HashUtil.hash(Dispatcher.getInstance().getAccessKey() + timstamp, 32);
			httpMethod.setHeader("key", key);
		}

		// When isUseCache is set, the request also carries the current locale.
		if(request.isUseCache()){
			httpMethod.setHeader("locale", Dispatcher.getInstance().getLocale().toString());
		}
		

		try {
			// 执行请求
			response = client.execute(httpMethod);

			// Only status 200 counts as success. Any other status, including other 2xx codes,
			// aborts the request to release its pooled connection and sets -24.
			if (response != null && response.getStatusLine().getStatusCode() == 200) {
				handleResponse(response, request);
			} else {
				httpMethod.abort();
				if (response != null) {
					Log.d(TAG, "[" + request.getPage() + "]Resp:" + response.getStatusLine().getReasonPhrase());
					request.setResultCode("-24");
				} else {
					Log.d(TAG, "[" + request.getPage() + "]Resp:response null");
					request.setResultCode("-17");
				}
			}
		} catch (Exception ex) {
			// Exceptions thrown by handleResponse while parsing or saving are caught here too, so
			// they also end as -23. The stack trace is printed only when the message is null,
			// since the log line would otherwise carry no detail.
			if (ex.getMessage() == null) {
				ex.printStackTrace();
			}
			Log.e(TAG, "[" + request.getPage() + "]Resp:" + ex.getMessage());
			httpMethod.abort();
			request.setResultCode("-23");
		}

	}

	
	
}
