package cn.wap3.alipay;

/**
 * Listener handed to PayRecorder.record; the recorder calls nothing back.
 */
public interface PayRecordListener {
}
