/*
 * Signs a parameter map and sends it to the configured gateway as a POST whose parameters all
 * travel in the URL query string. Empty values and any sign or sign_type entries are dropped, and
 * the remaining keys are sorted. The kept pairs are joined raw for the digest and URL-encoded for
 * the request, then the computed sign and sign_type are appended. The gateway's response body is
 * the return value.
 */
package com.alipay.sdk.util;

import com.alipay.sdk.config.AlipayConfig;
import com.alipay.sdk.util.common.HttpResponse;
import com.alipay.sdk.util.common.HttpUtils;
import com.alipay.sdk.util.common.MagicEncoder;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AlipaySubmit {

    /**
     * 签名后把参数提交到网关, 返回网关的应答内容. 两个文件参数不使用.
     */
    public static String buildRequest(String fileParamName, String filePath, Map<String, String> params) throws IOException {
        // 去掉空值和签名参数, 按参数名排序
        List<String> keys = new ArrayList<String>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null && e.getValue().length() > 0
                    && !e.getKey().equalsIgnoreCase("sign") && !e.getKey().equalsIgnoreCase("sign_type")) {
                keys.add(e.getKey());
            }
        }
        // Sorting makes the signed text independent of the map's iteration order, so {b=2, a=1}
        // signs as a=1&b=2.
        Collections.sort(keys);

        StringBuilder presign = new StringBuilder();
        StringBuilder query = new StringBuilder();
        for (String key : keys) {
            if (presign.length() > 0) {
                presign.append('&');
                query.append('&');
            }
            // presign gets the raw key=value pair for the digest, while query gets the same pair
            // URL-encoded in input_charset for sending.
            presign.append(key).append('=').append(params.get(key));
            query.append(URLEncoder.encode(key, AlipayConfig.input_charset)).append('=')
                    .append(URLEncoder.encode(params.get(key), AlipayConfig.input_charset));
        }
        // The secret key is appended straight after the last pair, with no separator, before the
        // digest is taken.
        String sign = MagicEncoder.md5(presign + AlipayConfig.key, AlipayConfig.input_charset, AlipayConfig.sign_type);
        query.append("&sign=").append(sign).append("&sign_type=").append(AlipayConfig.sign_type);

        HttpResponse response = HttpUtils.httpPost(AlipayConfig.gateway_url + "?" + query);
        // httpPost returns null on any failure, so that case is turned into an IOException and
        // callers see a single error path.
        if (response == null) {
            throw new IOException("no response from " + AlipayConfig.gateway_url);
        }
        return response.getResponseBody();
    }
}
