/*
 * Holds one shared player for a looping MIDI track built from the first path in
 * SoundPaths.midiPaths. getInstance creates the single instance when first asked for it. init must
 * run before play or stop, since both use the player that init creates and prefetches. The sound
 * flag is static and starts on, so toggleSound affects every caller, and play starts nothing while
 * the flag is off.
 */
package com.tt.j2me.helper.framework;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import unnamed.SoundPaths;

/**
 * Plays the game's music, a looping MIDI track, while the sound is on. Errors are printed,
 * never thrown.
 */
public final class SoundManager {

    private static SoundManager instance;
    private static boolean soundOn = true;
    Player player;

    private SoundManager() {
    }

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    public void init() {
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream(SoundPaths.midiPaths[0]), "audio/midi");
            // A loop count of -1 repeats the track until stop is called.
            player.setLoopCount(-1);
            player.prefetch();
        } catch (Exception e) {
            System.out.println("Exception in creating the player : " + e.toString());
        }
    }

    public void play() {
        if (soundOn) {
            try {
                player.start();
            } catch (Exception e) {
                System.out.println("Exception in playing : " + e.toString());
            }
        }
    }

    public void stop() {
        try {
            player.stop();
        } catch (Exception e) {
            System.out.println("Exception in stopping : " + e.toString());
        }
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    public static void toggleSound() {
        soundOn = !soundOn;
    }
}
