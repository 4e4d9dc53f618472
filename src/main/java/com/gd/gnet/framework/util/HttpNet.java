/*
 * Sends HTTP requests through HttpURLConnection and returns each response body as a byte array.
 * Shared static state is applied to every request: an optional HTTP proxy set by setProxy, the
 * extra headers in HEAD_MAP, and a cookie string in session. getBytesFromNet uses GET when there
 * are no parameters. Otherwise it POSTs them form-urlencoded, or as multipart/form-data through
 * postByMultipart if any value is an UploadFileVO, and it fills session from Set-Cookie on the
 * first successful response. getImgBytes is a plain GET that sends the cookie but never updates
 * it.
 */
package com.gd.gnet.framework.util;

import android.annotation.SuppressLint;

import com.gd.gnet.framework.log.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用于与服务端通讯的工具类。所有的http请求都通过本类发出
 * 
 */
@SuppressLint("DefaultLocale")
public class HttpNet {

	private static final String TAG = "HttpNet";

	/**
	 * The proxy is used only while PROXY_URL is non-null; this port is paired with it.
	 */
	private static int PROXY_PORT = 0;
	private static String PROXY_URL = null;

	private static final String encoding = "utf-8";
	/** 一個http請求的後續連接請求的分割界限 * */
	private static final String boundary = "----" + System.currentTimeMillis();

	/** 附加請求頭 **/
	public static Map<String, String> HEAD_MAP = new HashMap<String, String>();

	/**
	 * Holds cookie pairs each ending in ';', for example "a=1;b=2;", sent as the Cookie header.
	 */
	public static String session = null;

	/**
	 * 设置使用代理访问服务端
	 * 
	 * @param proxyUrl
	 *            代理地址
	 * @param proxyPort
	 *            代理端口
	 */
	public static void setProxy(String proxyUrl, int proxyPort) {
		PROXY_URL = proxyUrl;
		PROXY_PORT = proxyPort;
	}

	/**
	 * 下载网络上的资源。
	 * <p>
	 * 本方法只请求资源。<br>
	 * 
	 * @param url
	 *            请求地址
	 * @throws HttpNetException
	 * @return
	 */
	public static byte[] getBytesFromNet(String url) throws HttpNetException {
		// A null parameter map makes the request a GET.
		return getBytesFromNet(url, null);
	}

	/**
	 * 下载网络上的图片。<br>
	 * 
	 * @param url
	 * @return
	 * @throws HttpNetException
	 */
	@SuppressLint("DefaultLocale")
	public static byte[] getImgBytes(String url) throws HttpNetException {
		URL getUrl = null;
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		ByteArrayOutputStream bytestream = null;
		try {
			// 记录请求的地址到日志当中
			MyLog.i(TAG, "url-->" + url);
			getUrl = new URL(url);
			if (PROXY_URL != null) {
				// 使用代理访问服务端
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
						PROXY_URL, PROXY_PORT));
				connection = (HttpURLConnection) getUrl.openConnection(proxy);
			} else {
				// 正常访问服务端
				connection = (HttpURLConnection) getUrl.openConnection();
			}
			connection.setRequestMethod("GET");
			// 增加session请求头
			if (session != null) {
				connection.setRequestProperty("Cookie", session);
			}
			for (String key : HEAD_MAP.keySet()) {
				connection.setRequestProperty(key, HEAD_MAP.get(key));
			}
			connection.connect();
			int backCode = connection.getResponseCode();
			// Any status other than 200, including other 2xx codes, returns null instead of
			// throwing.
			if (HttpURLConnection.HTTP_OK != backCode) {
				MyLog.i(TAG, "url->" + url + "，请求失败，backCode->" + backCode);
				return null;
			}
			inputStream = connection.getInputStream();// 得到输入流
			bytestream = new ByteArrayOutputStream();
			// 创建字节输出流对象
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
				bytestream.write(buffer, 0, len);
			}
			return bytestream.toByteArray();
		} catch (Exception e) {
			// Every failure, from a malformed URL to an I/O error, reaches the caller as
			// HttpNetException, with the cause's message.
			throw new HttpNetException(e.getMessage(), e);
		} finally {
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			if (null != bytestream) {
				try {
					bytestream.close();
				} catch (IOException e) {
				}
			}
			// Runs on every exit path, including the early null return.
			if (null != connection) {
				try {
					connection.disconnect();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 返回请求资源。根据url得到字节数组<br>
	 * 
	 * @param url
	 * @return
	 * @throws HttpNetException
	 */
	@SuppressLint("DefaultLocale")
	public static byte[] getBytesFromNet(String url, Map<String, Object> para)
			throws HttpNetException {
		URL getUrl = null;
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		ByteArrayOutputStream bytestream = null;
		try {
			// 記錄請求的地址到日志當中
			if (para != null) {
				MyLog.i(TAG, "url-->" + url + "\r para-->" + para);
			} else {
				MyLog.i(TAG, "url-->" + url);
			}
			boolean isPost = false;
			// An empty map is treated like null, so the request is a GET.
			if (null != para && para.size() > 0)
				isPost = true;
			getUrl = new URL(url);
			if (PROXY_URL != null) {
				// 使用代理訪問服務端
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
						PROXY_URL, PROXY_PORT));
				connection = (HttpURLConnection) getUrl.openConnection(proxy);
			} else {
				// 正常訪問服務端
				connection = (HttpURLConnection) getUrl.openConnection();
			}
			// The 10000 ms limit covers only establishing the connection, not reading the
			// response.
			connection.setConnectTimeout(10000); // 10秒鐘 未連接上會自動斷開
			connection.setDefaultUseCaches(false);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod(isPost ? "POST" : "GET");
			connection.setRequestProperty("Charset", encoding);
			// 增加session請求頭
			if (session != null) {
				connection.setRequestProperty("Cookie", session);
			}
			for (String key : HEAD_MAP.keySet()) {
				connection.setRequestProperty(key, HEAD_MAP.get(key));
			}
			// 處理post請求參數，增加文件上傳
			if (isPost) {
				boolean isMulti = false;
				Map<String, Object> map_normal = new HashMap<String, Object>();
				Map<String, UploadFileVO> map_file = new HashMap<String, UploadFileVO>();
				// UploadFileVO values go to map_file and everything else, String[] included, goes
				// to map_normal; a single file switches the whole request to multipart, so
				// {name:"a", pic:UploadFileVO} sends one text part and one file part.
				for (String key : para.keySet()) {
					Object value = para.get(key);
					if (value instanceof UploadFileVO) {
						UploadFileVO tvo = (UploadFileVO) value;
						map_file.put(key, tvo);
						isMulti = true;
					} else {
						map_normal.put(key, value);
					}
				}
				if (isMulti) {
					// 如果傳遞參數中有文件對象那麼就使用 multipart/form-data
					connection.setRequestProperty("Content-Type",
							"multipart/form-data; boundary=" + boundary);
					// The body must be written after connect and before getResponseCode; both post
					// helpers close the stream when done.
					connection.connect();
					OutputStream outputStream = connection.getOutputStream();
					postByMultipart(outputStream, map_normal, map_file);
				} else {
					// 傳遞的參數只有字符串那麼就使用 formUrlencoded
					connection.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
					connection.connect();
					OutputStream outputStream = connection.getOutputStream();
					postByFormUrlencoded(outputStream, map_normal);
				}

			} else {
				// A GET sends no body; only this header is added.
				connection.setRequestProperty("Content-Type", "text/html");
				connection.connect();
			}
			int backCode = connection.getResponseCode();
			if (HttpURLConnection.HTTP_OK != backCode) {
				MyLog.e(TAG, "url->" + url + "，請求失敗，backCode->" + backCode);
				return null;
			}
			// 第一次訪問的時候保存session
			if (session == null) {
				String tmpsession = "";
				Map<String, List<String>> props = connection.getHeaderFields();
				for (Iterator<String> locationIter = props.keySet().iterator(); locationIter
						.hasNext();) {
					String prop = locationIter.next();
					// A null key is skipped because HttpURLConnection maps the status line under a
					// null key; header names are compared case-insensitively.
					if (prop != null
							&& "set-cookie".equals(prop.toLowerCase())) {
						List<String> c = props.get(prop);
						if (c != null && c.size() > 0) {
							for (String string : c) {
								// Each value is cut at its first ';' to drop attributes: "a=1;
								// Path=/" and "b=2; HttpOnly" give "a=1;b=2;".
								tmpsession += string.split(";")[0] + ";";
							}
						}
						session = tmpsession;
						// Only the first header key that matches is used.
						break;
					}
				}
			}
			inputStream = connection.getInputStream();// 得到輸入流
			bytestream = new ByteArrayOutputStream();
			// 創建字節輸出流對象
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
				bytestream.write(buffer, 0, len);
			}
			return bytestream.toByteArray();
		} catch (Exception e) {
			throw new HttpNetException(e.getMessage(), e);
		} finally {
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			if (null != bytestream) {
				try {
					bytestream.close();
				} catch (IOException e) {
				}
			}
			if (null != connection) {
				try {
					connection.disconnect();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Builds key=value pairs joined by '&', skipping null values and values whose text is empty; a
	 * String[] repeats the key once per element. {a:"x y", t:["1","2"]} builds "&a=x+y&t=1&t=2",
	 * which is written as "a=x+y&t=1&t=2". Pair order follows HashMap iteration.
	 */
	private static void postByFormUrlencoded(OutputStream out,
			Map<String, Object> map_normal) throws IOException {
		StringBuffer sb = new StringBuffer();
		for (String key : map_normal.keySet()) {
			Object val = map_normal.get(key);
			if (val == null || "".equals(val.toString())) {
				continue;
			}
			if (val instanceof String[]) {
				String[] tvs = (String[]) val;
				for (String tv : tvs) {
					sb.append("&").append(key).append("=")
							.append(URLEncoder.encode(tv, encoding));
				}
			} else {
				String n = val.toString();
				sb.append("&").append(key).append("=")
						.append(URLEncoder.encode(n, encoding));
			}
		}
		if (sb.length() > 0) {
			// 去掉開頭多餘的&
			String postData = sb.substring(1);
			// Values are percent-encoded as UTF-8 and so are ASCII; keys are written as given, in
			// the platform default charset.
			byte[] b = postData.getBytes();
			out.write(b, 0, b.length);
		}
		out.flush();
		// Closes the request body, so nothing more may be written.
		out.close();
	}

	@SuppressWarnings("resource")
	private static void postByMultipart(OutputStream out,
			Map<String, Object> map_normal,
			Map<String, UploadFileVO> map_file)
			throws UnsupportedEncodingException, IOException {
		StringBuilder sb = new StringBuilder();
		for (String key : map_normal.keySet()) {
			Object val = map_normal.get(key);
			if (val == null || "".equals(val.toString())) {
				continue;
			}
			if (val instanceof String[]) {
				String[] tvs = (String[]) val;
				for (String tv : tvs) {
					sb.append("--")
							.append(boundary)
							.append("\r\nContent-Disposition: form-data; name=\"")
							.append(key).append("\"\r\n\r\n").append(tv)
							.append("\r\n");
				}
			} else {
				String n = val.toString();
				sb.append("--")
						.append(boundary)
						.append("\r\nContent-Disposition: form-data; name=\"")
						.append(key).append("\"\r\n\r\n").append(n)
						.append("\r\n");
			}
		}
		out.write(sb.toString().getBytes(encoding));
		out.flush();
		// One buffer is reused for all files.
		byte[] buffer = new byte[1024];
		// 上传文件
		for (String key : map_file.keySet()) {
			UploadFileVO vo = map_file.get(key);
			StringBuilder sb_file = new StringBuilder();
			// The file part header adds the filename and the Content-Type taken from the
			// UploadFileVO.
			sb_file.append("--").append(boundary)
					.append("\r\nContent-Disposition: form-data; name=\"")
					.append(key).append("\"; ").append("filename=\"")
					.append(vo.getFileName()).append("\"\r\n")
					.append("Content-Type: ").append(vo.getContentType())
					.append("\r\n\r\n");
			out.write(sb_file.toString().getBytes(encoding));
			// Each stream is read to its end and closed here, so an UploadFileVO can be sent only
			// once; a null stream gives a part with an empty body.
			InputStream inputStream = vo.getInputStream();
			if (inputStream != null) {
				try {
					int len = -1;
					while ((len = inputStream.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					inputStream.close();
				}
			}
			out.write("\r\n".getBytes(encoding));
			out.flush();
		}
		// The final delimiter ends in "--", which marks the end of the multipart body.
		out.write(("--" + boundary + "--\r\n").getBytes(encoding));
		out.flush();
		out.close();
	}

	// 根据后缀名得到返回头的Content-Type
	public static String getServerContentType(String returnFileName) {
		String contentType = "application/octet-stream";
		if (returnFileName.lastIndexOf(".") >= 0) {
			String fileLower = returnFileName.toLowerCase();
			String testType = fileLower.substring(fileLower.lastIndexOf(".") + 1);
			if (testType.equals("html") || testType.equals("htm")
					|| testType.equals("shtml")) {
				contentType = "text/html";
			} else if (testType.equals("apk")) {
				contentType = "application/vnd.android.package-archive";
			} else if (testType.equals("sis")) {
				contentType = "application/vnd.symbian.install";
			} else if (testType.equals("sisx")) {
				contentType = "application/vnd.symbian.install";
			} else if (testType.equals("exe")) {
				contentType = "application/x-msdownload";
			} else if (testType.equals("msi")) {
				contentType = "application/x-msdownload";
			} else if (testType.equals("css")) {
				contentType = "text/css";
			} else if (testType.equals("xml")) {
				contentType = "text/xml";
			} else if (testType.equals("gif")) {
				contentType = "image/gif";
			} else if (testType.equals("jpeg") || testType.equals("jpg")) {
				contentType = "image/jpeg";
			} else if (testType.equals("js")) {
				contentType = "application/x-javascript";
			} else if (testType.equals("atom")) {
				contentType = "application/atom+xml";
			} else if (testType.equals("rss")) {
				contentType = "application/rss+xml";
			} else if (testType.equals("mml")) {
				contentType = "text/mathml";
			} else if (testType.equals("txt")) {
				contentType = "text/plain";
			} else if (testType.equals("jad")) {
				contentType = "text/vnd.sun.j2me.app-descriptor";
			} else if (testType.equals("wml")) {
				contentType = "text/vnd.wap.wml";
			} else if (testType.equals("htc")) {
				contentType = "text/x-component";
			} else if (testType.equals("png")) {
				contentType = "image/png";
			} else if (testType.equals("tif") || testType.equals("tiff")) {
				contentType = "image/tiff";
			} else if (testType.equals("wbmp")) {
				contentType = "image/vnd.wap.wbmp";
			} else if (testType.equals("ico")) {
				contentType = "image/x-icon";
			} else if (testType.equals("jng")) {
				contentType = "image/x-jng";
			} else if (testType.equals("bmp")) {
				contentType = "image/x-ms-bmp";
			} else if (testType.equals("svg")) {
				contentType = "image/svg+xml";
			} else if (testType.equals("jar") || testType.equals("war")
					|| testType.equals("ear")) {
				contentType = "application/java-archive";
			} else if (testType.equals("doc")) {
				contentType = "application/msword";
			} else if (testType.equals("pdf")) {
				contentType = "application/pdf";
			} else if (testType.equals("rtf")) {
				contentType = "application/rtf";
			} else if (testType.equals("xls")) {
				contentType = "application/vnd.ms-excel";
			} else if (testType.equals("ppt")) {
				contentType = "application/vnd.ms-powerpoint";
			} else if (testType.equals("7z")) {
				contentType = "application/x-7z-compressed";
			} else if (testType.equals("rar")) {
				contentType = "application/x-rar-compressed";
			} else if (testType.equals("swf")) {
				contentType = "application/x-shockwave-flash";
			} else if (testType.equals("rpm")) {
				contentType = "application/x-redhat-package-manager";
			} else if (testType.equals("der") || testType.equals("pem")
					|| testType.equals("crt")) {
				contentType = "application/x-x509-ca-cert";
			} else if (testType.equals("xhtml")) {
				contentType = "application/xhtml+xml";
			} else if (testType.equals("zip")) {
				contentType = "application/zip";
			} else if (testType.equals("mid") || testType.equals("midi")
					|| testType.equals("kar")) {
				contentType = "audio/midi";
			} else if (testType.equals("mp3")) {
				contentType = "audio/mpeg";
			} else if (testType.equals("ogg")) {
				contentType = "audio/ogg";
			} else if (testType.equals("m4a")) {
				contentType = "audio/x-m4a";
			} else if (testType.equals("ra")) {
				contentType = "audio/x-realaudio";
			} else if (testType.equals("3gpp") || testType.equals("3gp")) {
				contentType = "video/3gpp";
			} else if (testType.equals("mp4")) {
				contentType = "video/mp4";
			} else if (testType.equals("mpeg") || testType.equals("mpg")) {
				contentType = "video/mpeg";
			} else if (testType.equals("mov")) {
				contentType = "video/quicktime";
			} else if (testType.equals("flv")) {
				contentType = "video/x-flv";
			} else if (testType.equals("m4v")) {
				contentType = "video/x-m4v";
			} else if (testType.equals("mng")) {
				contentType = "video/x-mng";
			} else if (testType.equals("asx") || testType.equals("asf")) {
				contentType = "video/x-ms-asf";
			} else if (testType.equals("wmv")) {
				contentType = "video/x-ms-wmv";
			} else if (testType.equals("avi")) {
				contentType = "video/x-msvideo";
			}
		}
		return contentType;
	}

	/**
	 * Checked exception that HttpNet uses to wrap every request failure.
	 */
	public static class HttpNetException extends Exception {
		private static final long serialVersionUID = 5655656847996375636L;

		public HttpNetException() {
			super();
		}

		public HttpNetException(String msg) {
			super(msg);
		}

		public HttpNetException(Throwable throwable) {
			super(throwable);
		}

		public HttpNetException(String msg, Throwable throwable) {
			super(msg, throwable);
		}

	}

	/**
	 * 上传文件对象
	 */
	public static class UploadFileVO {
		private String fileName;
		private String contentType;
		private InputStream inputStream;

		public UploadFileVO() {
			super();
			// Any constructor that chains to this one starts from the generic binary type.
			this.contentType = "application/octet-stream";
		}

		public UploadFileVO(String filePath) {
			this(new File(filePath));
		}

		/**
		 * Opens the file at once; if the file is null or doesn't exist, or opening it fails,
		 * fileName and inputStream stay null and the type stays application/octet-stream.
		 */
		public UploadFileVO(File file) {
			this();
			if (file != null && file.exists()) {
				try {
					this.inputStream = new FileInputStream(file);
					this.fileName = file.getName();
					this.contentType = getServerContentType(fileName);
				} catch (FileNotFoundException e) {
					// The failure is printed and swallowed, so the caller gets an object with no
					// stream.
					e.printStackTrace();
				}
			}
		}

		public UploadFileVO(String fileName, InputStream inputStream) {
			this();
			this.fileName = fileName;
			this.inputStream = inputStream;
			// The type comes from the name's suffix; a null fileName makes this throw
			// NullPointerException.
			this.contentType = getServerContentType(fileName);
		}

		public UploadFileVO(String fileName, String contentType,
				InputStream inputStream) {
			// Does not chain to the default constructor, so contentType is exactly the value
			// passed, not derived from the name.
			super();
			this.fileName = fileName;
			this.contentType = contentType;
			this.inputStream = inputStream;
		}

		public String getFileName() {
			return fileName;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		public String getContentType() {
			return contentType;
		}

		public void setContentType(String contentType) {
			this.contentType = contentType;
		}

		public InputStream getInputStream() {
			return inputStream;
		}

		public void setInputStream(InputStream inputStream) {
			this.inputStream = inputStream;
		}
	}
}
