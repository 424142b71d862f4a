package com.alipay.sdk.util.common;

/**
 * @about HTTP参数
 * @description HTTP响应头字段常量
 */
public class HttpConstants {

	public static final String CACHE_CONTROL = "cache-control";// 缓存控制
	public static final String EXPIRES = "expires";// 响应过期的日期和时间

}
