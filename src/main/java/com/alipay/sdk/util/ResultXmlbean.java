/*
 * Holds the two values XmlUtil.XmlToBean reads from a gateway reply, the result code and the QR
 * code content, each null when its element is absent.
 */
package com.alipay.sdk.util;

public class ResultXmlbean {
    private String result_code;
    private String qrcode;

    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }
}
