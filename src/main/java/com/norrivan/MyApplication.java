/*
 * Application class that runs its SDK base class's startup unchanged.
 */
package com.norrivan;

import com.alipay.sdk.MagicApplication;

public class MyApplication extends MagicApplication{

    @Override
    public void onCreate() {

        super.onCreate();
    }
}
