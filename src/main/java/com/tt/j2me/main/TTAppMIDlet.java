/*
 * Builds a BalanceBallCanvas in init and makes it the current display in startApp; pausing and
 * destroying do nothing.
 */
package com.tt.j2me.main;

import com.tt.j2me.helper.framework.TTMIDlet;

import unnamed.BalanceBallCanvas;

public class TTAppMIDlet extends TTMIDlet {

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    private BalanceBallCanvas canvas;

    public void init() {
        canvas = new BalanceBallCanvas(this);
    }

    public void startApp() {
        getDisplay().setCurrent(canvas);
    }
}
