package com.tt.j2me.helper.framework;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that a game extends. The constructor calls init, so the screens that a subclass
 * builds there are ready before startApp shows them.
 */
public abstract class TTMIDlet extends MIDlet {

    private boolean vibrationOn = true;

    public TTMIDlet() {
        init();
    }

    public abstract void init();

    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    public void exitApp() {
        try {
            destroyApp(true);
        } catch (Exception e) {
            System.out.println("Exception : " + e.toString());
        }
        notifyDestroyed();
    }

    public boolean getVibrationStatus() {
        return vibrationOn;
    }

    public void changeVibrationStatus() {
        vibrationOn = !vibrationOn;
    }

    /**
     * A short vibration, only while vibration is on.
     */
    public void vibration() {
        if (vibrationOn) {
            getDisplay().vibrate(300);
        }
    }
}
