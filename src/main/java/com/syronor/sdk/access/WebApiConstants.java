/*
 * Gives the web server base from a system property, or a local default.
 */
package com.syronor.sdk.access;

public class WebApiConstants {
	// 服务器地址(协议和主机), 端口和路径由调用者添加; 默认为本机
	public static final String PROPERTY_HTTP_SERVER = "syronor.web.server";

	public static String getHttpServer() {
		return System.getProperty(PROPERTY_HTTP_SERVER, "http://localhost");
	}
}
