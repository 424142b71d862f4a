/*
 * Shared static state for PollThread: ids of orders already handled, and goods keyed by QR code.
 */
package com.alipay.sdk.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MagicRecord {
   public static List order = new ArrayList();
   public static HashMap qrcode_map = new HashMap();
}
