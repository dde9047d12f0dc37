// Stand-in for the Aliyun short-video demo modules (never published as artifacts): the demo's HTTP setup; the
// stand-ins make no requests of their own, so there is nothing to set up.
package com.aliyun.common.httpfinal;

public class QupaiHttpFinal {
    private static final QupaiHttpFinal INSTANCE = new QupaiHttpFinal();

    public static QupaiHttpFinal getInstance() {
        return INSTANCE;
    }

    public void initOkHttpFinal() {
    }
}
