/*
 * Empty listener passed to each payment record call; it adds no behaviour of its own.
 */
package com.melverio.turbo;

import cn.wap3.alipay.PayRecordListener;

final class PayCallbackImpl implements PayRecordListener{


	PayCallbackImpl(){
	}
}
