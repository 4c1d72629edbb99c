/*
 * Performs HTTP and HTTPS requests through HttpURLConnection, either synchronously through
 * getData, getDataBytes and getBitmap, or on daemon threads through Runner. A worker thread calls
 * the callback's OnHttpThread, then posts a Result to a Handler so that OnMainThread runs on the
 * thread that created this manager. Requests share the instance fields: getDataBytes records
 * failures in errorCode, which Runner reads when building the Result. interrupted stops delivery,
 * and withPara is copied into each Result. File uploads use the same request path with a
 * hand-built multipart body.
 */
package com.prinomex.manager;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.prinomex.CCXApplication;
import com.prinomex.bean.Result;
import com.prinomex.ccxinterface.LoadCallback;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.MyLogger;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.util.ByteArrayBuffer;

@SuppressLint("HandlerLeak")
public class HttpManager {
	private final static MyLogger logger = MyLogger.getLogger("HttpManager");
	private String referer;
	/** 终止异步请求 */
	public boolean interrupted = false;

	/**
	 * 1 means success, and the other codes come from getDataBytes. It uses 10 for timeouts, 11 for
	 * an IO failure while external storage lacks space, 12 for other IO or unexpected errors, 13
	 * for socket errors and 14 for a malformed URL. Runner sets 15 when there is no network.
	 */
	private int errorCode = 1;

	public Object withPara;

	/**
	 * Multipart delimiters: each boundary line is "--" plus the boundary and a CRLF.
	 */
	private String lineEnd = "\r\n";
	private String boundaryPrefix = "--";

	/**
	 * Milliseconds, applied to both the connect and the read timeout.
	 */
	private int timeout = 30000;

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this manager, so
	 * callbacks are delivered there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			obtainMsg(msg);
			super.handleMessage(msg);
		}

	};

	/**
	 * 异步获取图片
	 */
	public void getBitmapByThread(String url, LoadCallback callback) {
		// requestType 2 makes Runner fetch a Bitmap instead of a String.
		Thread thread = new Thread(new Runner(url, null, "get", null, callback,
				2, null));
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * 同步获取图片
	 */
	public Bitmap getBitmap(String url) {
		byte[] data = getDataBytes(url, null, "get", null, null);
		if (data == null)
			return null;
		// Returns null when the request failed, and decodeByteArray also returns null for bytes
		// that are not an image.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * 获取数据
	 */
	public String getData(String url) {
		return this.getData(url, null, "get", "gb2312", null);
	}

	/**
	 * 异步获取数据
	 */
	public void getDataByThread(String url, LoadCallback callback) {
		this.getDataByThread(url, null, "get", "gb2312", callback);
	}

	/**
	 * Posts the file as multipart through requestType 1 and delivers the response decoded with
	 * charset.
	 */
	public void uploadImage(String url, String charset, LoadCallback callback,
			String filePath) {
		Thread thread = new Thread(new Runner(url, null, "post", charset,
				callback, 1, filePath));
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * 获取数据
	 */
	public String getData(String url, String charset) {
		return this.getData(url, null, "get", charset, null);
	}

	/**
	 * 异步获取数据
	 */
	public void getDataByThread(String url, String charset,
			LoadCallback callback) {
		this.getDataByThread(url, null, "get", charset, callback);
	}

	/**
	 * 获取数据
	 */
	public String getData(String url, String postParasStr, String method,
			String charset, String filePath) {
		try {
			byte[] res = getDataBytes(url, postParasStr, method, charset,
					filePath);
			// An unsupported charset name turns a successful response into null.
			if (res != null)
				return new String(res, charset);
			return null;
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * 异步获取数据
	 */
	public void getDataByThread(String url, String postParasStr, String method,
			String charset, LoadCallback callback) {
		Thread thread = new Thread(new Runner(url, postParasStr, method,
				charset, callback, 1, null));
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * 获取数据二进制数组
	 */
	public byte[] getDataBytes(String url, String postParasStr, String method,
			String charset, String filePath) {
		// Starts with retried false, so a socket timeout or reset is retried at most once.
		return getDataBytes(url, postParasStr, method, charset, filePath, false);
	}

	private byte[] getDataBytes(String url, String postParasStr, String method,
			String charset, String filePath, boolean retried) {
		byte[] result = null;
		// The flag is true for every method except GET, and only that branch writes a body.
		boolean read = !method.toLowerCase().equals("get");
		InputStream is = null;
		HttpURLConnection conn = null;
		X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
		try {
			URL realUrl = new URL(url);
			// These setDefault calls are static, so they also apply to later HTTPS connections
			// opened anywhere in the process.
			if (url.startsWith("https")) {
				TrustManager[] tm = { new MyX509TrustManager() };
				SSLContext sslContext = SSLContext.getInstance("TLS");
				sslContext.init(null, tm, new SecureRandom());
				// 从上述SSLContext对象中得到SSLSocketFactory对象
				if (sslContext != null) {
					HttpsURLConnection
							.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
				}
				HttpsURLConnection
						.setDefaultHostnameVerifier(hostnameVerifier);
				conn = (HttpURLConnection) realUrl.openConnection();

			} else {

				conn = (HttpURLConnection) realUrl.openConnection();
			}

			conn.setReadTimeout(timeout);
			conn.setConnectTimeout(timeout);
			conn.setUseCaches(false);
			// JSON is the default type; a file upload overrides it with the multipart type below.
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("User-Agent",
					"Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US; rv:1.9.1) Gecko/20090624 Firefox/3.5");

			// A file path forces the writing branch, so the multipart code inside it is used.
			if (!TextUtils.isEmpty(filePath)) {
				read = true;
				// Chunked mode lets the body be streamed without knowing its total length up
				// front.
				conn.setChunkedStreamingMode(1024);
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("Content-Type",
						"multipart/form-data;boundary="
								+ "---------------------------7db1c523809b2");
			}
			if (read) {
				// Output must be enabled and the method set before connect, or getOutputStream
				// fails.
				conn.setDoOutput(true);
				conn.setRequestMethod(method);
				conn.connect();
				DataOutputStream dos = null;
				BufferedInputStream bis;
				OutputStream os = null;
				try {
					os = conn.getOutputStream();
					if (!TextUtils.isEmpty(filePath)) {
						dos = new DataOutputStream(os);
						// Uses the last path segment as the part's filename and adds ".jpg" when
						// it has no dot, so "/sdcard/img/photo" becomes "photo.jpg".
						String fileName = filePath.substring(filePath
								.lastIndexOf("/") + 1);
						if (fileName.indexOf(".") < 0)
							fileName += ".jpg";
						// The part is written as a boundary line, a disposition header, a blank
						// line, the file bytes, a CRLF, and then the closing boundary with a
						// trailing "--".
						dos.writeBytes(boundaryPrefix
								+ "---------------------------7db1c523809b2"
								+ lineEnd);
						dos.writeBytes("Content-Disposition: form-data; "
								+ "name=\"file\"; filename=\"" + fileName + "\""
								+ lineEnd);
						dos.writeBytes(lineEnd);
						File file = new File(filePath);
						InputStream is_file = new FileInputStream(file);
						byte[] bytes = new byte[1024];
						int len;
						long c = 0;
						bis = new BufferedInputStream(is_file);

						// 一次上传1024 byte
						while ((len = bis.read(bytes)) > 0) {
							if (c > file.length())
								break;
							dos.write(bytes, 0, len);
							c += len;
						}

						is_file.close();
						dos.writeBytes(lineEnd);
						dos.writeBytes(boundaryPrefix
								+ "---------------------------7db1c523809b2"
								+ boundaryPrefix + lineEnd);
						dos.flush();
						dos.close();
						dos.close();
						bis.close();
					} else {
						// The body is encoded with the platform default charset, and postParasStr
						// must be non-null on this path.
						os.write(postParasStr.getBytes());
						os.flush();
					}
				} finally {
					if (os != null)
						os.close();
				}
			} else {
				conn.setRequestMethod(method);
				conn.connect();
			}
			is = conn.getInputStream();
			byte[] buffer = new byte[1024];
			int length = 0;
			// Accumulates the whole response in memory and starts at 2 KB, growing as needed.
			ByteArrayBuffer arrayBuffer = new ByteArrayBuffer(2 * 1024);
			while ((length = is.read(buffer)) != -1) {
				arrayBuffer.append(buffer, 0, length);
			}
			result = arrayBuffer.toByteArray();
		} catch (ConnectTimeoutException e) {
			errorCode = 10;
			logger.e("request failed:" + e.getMessage());
		} catch (SocketException e) {
			e.getStackTrace();
			// On timeout or reset the whole request is retried once.
			String msg = e.getMessage();
			// The recursive call passes retried as true, so a second failure goes on to code 13.
			// The finally block still closes this attempt's stream and connection.
			if (!retried && msg != null && (msg.contains("ETIMEDOUT")
					|| msg.contains("ECONNRESET"))) {
				// 如果发生网络超时或连接被重置，尝试再次获取
				result = getDataBytes(url, postParasStr, method, charset,
						filePath, true);
				return result;
			}
			errorCode = 13;
			e.printStackTrace();
			logger.e("request failed:" + e.getMessage());
		} catch (MalformedURLException e) {
			errorCode = 14;
			logger.e("request failed:" + e.getMessage());
		} catch (SocketTimeoutException e) {
			errorCode = 10;
			logger.e("request failed:" + e.getMessage());
		} catch (IOException e) {
			// An IO failure is reported as 11 only when the external storage directory is low on
			// space.
			if (!CCXUtil.haveEnoughSpace(new File(Environment
					.getExternalStorageDirectory().getPath()))) {
				errorCode = 11;
				logger.e("request failed:" + e.getMessage());
			} else {
				errorCode = 12;
				e.printStackTrace();
				logger.e("request failed:" + e.getMessage());
			}
		} catch (Exception e) {
			errorCode = 12;
			logger.e("request failed:" + e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ioe) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * Finds the first X509TrustManager from the default factory initialised with the system key
	 * store and forwards every check to it. The constructor throws when none is found.
	 */
	public class MyX509TrustManager implements X509TrustManager {

		// 委托给系统默认的证书校验
		private X509TrustManager defaultTrustManager;

		public MyX509TrustManager() throws Exception {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					defaultTrustManager = (X509TrustManager) manager;
					break;
				}
			}
			if (defaultTrustManager == null)
				throw new CertificateException("no default X509TrustManager");
		}

		public X509Certificate[] getAcceptedIssuers() {
			return defaultTrustManager.getAcceptedIssuers();
		}

		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			defaultTrustManager.checkClientTrusted(chain, authType);
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			defaultTrustManager.checkServerTrusted(chain, authType);
		}

	}

	public String getReferer() {
		return referer;
	}

	public int getTimeout() {
		return timeout;
	}

	/**
	 * Runs on the handler's thread and passes the callback both the Result and the value its
	 * OnHttpThread returned.
	 */
	public void obtainMsg(Message msg) {
		Result result = (Result) msg.obj;
		result.loadCallback.OnMainThread(result, result.httpThreadData);
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Carries one request to a worker thread: requestType 1 fetches a String, 2 fetches a Bitmap,
	 * and any other value delivers null.
	 */
	private class Runner implements Runnable {
		private String url;
		private String body;
		private String method;
		private String charset;
		private String filePath;
		private final LoadCallback callback;
		private int requestType;

		public Runner(String url, String content, String method,
				String charset, LoadCallback callback, int requestType,
				String filePath) {
			this.url = url;
			this.body = content;
			this.method = method;
			this.charset = charset;
			this.callback = callback;
			this.requestType = requestType;
			this.filePath = filePath;
			logger.i("url " + url + ";post " + content);
		}

		/**
		 * Nothing is delivered once interrupted is set. Otherwise resultCode is 0 with the data,
		 * or 1 with errorCode and null data when errorCode is not 1. OnHttpThread runs on this
		 * worker thread before the message is posted.
		 */
		private void deliverResult(Object data) {
			if (interrupted) {
				logger.w("the request thread has been interrupted!");
				return;
			}

			Result result = new Result();
			result.resultCode = 0;
			result.data = data;
			result.withPara = withPara;
			if (errorCode != 1) {
				result.resultCode = 1;
				result.errorCode = errorCode;
				result.data = null;
			}
			result.requestUrl = url;
			result.loadCallback = this.callback;
			result.httpThreadData = result.loadCallback.OnHttpThread(result);
			Message msg = Message.obtain();
			msg.obj = result;
			handler.sendMessage(msg);
		}

		@Override
		public void run() {
			// Without a network no request is made, and code 15 is delivered with null data.
			if (!CCXUtil.isNetworkAvailable(CCXApplication.getInstance())) {
				errorCode = 15;
				deliverResult(null);
				return;
			}
			Object obj = null;
			// Reset before each request so that an earlier failure does not mark this one as
			// failed.
			errorCode = 1;

			switch (requestType) {
			case 1:
				obj = getData(url, body, method, charset, filePath);
				logger.i("obj is " + obj +"---------------");
				break;
			case 2:
				obj = getBitmap(url);
				break;
			}
			// Serialises delivery across threads that share the same callback object.
			synchronized (callback) {
				deliverResult(obj);
			}
		}

	}

}
