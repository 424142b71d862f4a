/*
 * Holds global, mutable payment settings as static fields. gateway_url and poll_url can be
 * overridden by the system properties alipay.gateway_url and alipay.poll_url, which are read once
 * when the class loads. PollThread builds its request from poll_url.
 */
package com.alipay.sdk.config;

public class AlipayConfig {
   public static String partner = "YOUR_PARTNER_ID";
   public static String key = "YOUR_SECRET_KEY";
   public static String log_path = "C:\\Log\\";
   public static String input_charset = "UTF-8";
   public static String sign_type = "MD5";
   public static String gateway_url = System.getProperty("alipay.gateway_url", "http://pay.example/gateway.do");
   public static String poll_url = System.getProperty("alipay.poll_url", "http://pay.example/ali_post.jsp");
   public static String return_url = "http://pay.example/ali_return.jsp";
   public static String notify_url = "http://pay.example/ali_notify.jsp";
}
