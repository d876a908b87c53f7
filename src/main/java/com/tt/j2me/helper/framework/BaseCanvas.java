package com.tt.j2me.helper.framework;

import javax.microedition.lcdui.Canvas;

/**
 * The canvas that a game's screens extend.
 */
public abstract class BaseCanvas extends Canvas {
}
