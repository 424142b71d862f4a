package com.alipay.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.PayServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class AlipaySubmitTest {

    @Test
    public void gatewayAcceptsTheSignatureOverSortedParams() throws Exception {
        PayServer server = new PayServer(0).start();
        try {
            // the gateway recomputes md5(sorted k=v & ... + key) and refuses a wrong sign
            Map<String, String> params = new HashMap<String, String>();
            params.put("service", "alipay.mobile.qrcode.manage");
            params.put("timestamp", "2026-01-01 10:00:00");
            params.put("biz_data", "{\"name\":\"礼包 & = ?\"}");
            params.put("method", "add");
            params.put("memo", "");
            params.put("sign", "stale");
            ResultXmlbean res = XmlUtil.XmlToBean(AlipaySubmit.buildRequest("", "", params));
            assertEquals("SUCCESS", res.getResult_code());
            assertTrue(res.getQrcode().startsWith(server.url() + "/qr/"));
        } finally {
            server.stop();
        }
    }
}
