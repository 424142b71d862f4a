/*
 * Parses a gateway XML reply with a DOM parser and copies the text of its result_code and qrcode
 * elements into a ResultXmlbean.
 */
package com.alipay.sdk.util;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class XmlUtil {

    /**
     * 网关应答XML转为结果对象, 取第一个result_code和qrcode元素的文本
     */
    public static ResultXmlbean XmlToBean(String xml) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        ResultXmlbean bean = new ResultXmlbean();
        bean.setResult_code(text(doc, "result_code"));
        bean.setQrcode(text(doc, "qrcode"));
        return bean;
    }

    private static String text(Document doc, String tag) {
        NodeList list = doc.getElementsByTagName(tag);
        // A missing element yields null rather than an exception; getTextContent joins all nested
        // text of the first match.
        return list.getLength() > 0 ? list.item(0).getTextContent() : null;
    }
}
