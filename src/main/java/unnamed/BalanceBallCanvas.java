/*
 * Runs a full-screen game's screens as a state machine held in the byte state: setState stores a
 * number and repaints at once, paint draws the matching screen, keyPressed and pointerPressed move
 * between states, and run, on its own thread, times the splash, loads menu resources, steps the
 * game and scrolls the help text. returnState records which screen a closed subscreen or dialog
 * goes back to. High-score names and scores live in two record stores, BalanceBallName and
 * BalanceBallScore, which get six records each when empty, are read at start and by the table
 * screen, and are rewritten after a new entry is sorted in. Pointer taps on fixed rectangles are
 * turned into key presses.
 */
package unnamed;

import com.tt.j2me.helper.framework.BaseCanvas;
import com.tt.j2me.helper.framework.RecordStorage;
import com.tt.j2me.helper.framework.SoundManager;
import com.tt.j2me.helper.framework.StringLoader;
import com.tt.j2me.helper.framework.TextInput;
import com.tt.j2me.main.TTAppMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that is also the Runnable of its own loop thread. States: 0 splash, 1 logo and loading, 2
 * main menu, 3 game, 5 options, 6 help, 7 about, 8 name entry or quit question, 9 pause menu, 10
 * high-score table.
 */
public final class BalanceBallCanvas extends BaseCanvas implements Runnable {

    //~ Instance fields ------------------------------------------------------------------------------------------------


    private StringLoader stringLoader;

    /**
     * Game being played. A new one is built on each New Game from the main menu, and it is set to
     * null when state 8 goes back to the main menu without a high score.
     */
    private BalanceGame gameScreen;

    /**
     * State to go back to when the current screen closes; -1 means none. The main menu sets it to
     * 2 and the pause menu to 9, and options, help, about, the table and state 8 read it when
     * closed.
     */
    private byte returnState = -1;
    /**
     * Scratch array that receives each readAll result from scoreStore before it is copied into the
     * name or score fields.
     */
    private String[] storedValues;
    private Image logoImage;
    private Image menuBackground;
    private String[] helpText;
    /**
     * Labels loaded in state 1: indexes 0 and 1 label the menu soft keys, 2 and 3 the quit
     * question, and 4 the right key of options, help, about and the table.
     */
    private static String[] softKeyLabels;
    private RecordStorage scoreStore;
    /**
     * Cached once in initialize and static, so the static drawSoftKeys can place labels without a
     * canvas instance.
     */
    public static int screenWidth;
    /**
     * Shared name-entry widget for state 8; the typed text itself is read from the static
     * TextInput.text.
     */
    public static TextInput nameInput;
    /**
     * Chooses what state 8 shows: name entry when true, the quit question when false.
     */
    public boolean highScoreReached = false;
    private static int screenHeight;
    /**
     * Five empty names until loadHighScores or state 10 replaces the reference with the stored
     * names; sortScores swaps entries here in step with scores.
     */
    private static String[] highScoreNames = {"", "", "", "", ""};
    private static String[] highScoreValues;
    private TTAppMIDlet midlet;
    /**
     * Loop flag checked by run together with runner.
     */
    private boolean running = true;
    /**
     * The one thread that runs the loops; a thread that finds another here stops.
     */
    volatile Thread runner;
    /**
     * Result of initialize; keyPressed ignores every key while it is false.
     */
    private boolean ready = false;
    /**
     * Vertical offset added to every help line: 100 at start and after help closes, 80 when help
     * opens, and lowered by run in state 6.
     */
    private int scrollOffset = 100;
    /**
     * Set by hideNotify so that showNotify resumes only after a real hide.
     */
    private boolean paused = false;
    /**
     * Volatile because the key and pointer handlers write it while the run thread reads it in its
     * loop.
     */
    private volatile byte state = -1;
    /**
     * Counts run passes in state 1; any key sets it to the limit so loading ends on the next pass.
     */
    private int loadCounter = 0;
    private Image splashImage;
    private String[] mainMenuItems;
    private String[] aboutText;
    /**
     * Highlighted item of the current menu; in state 8 a value of 1 makes confirming quit the app.
     */
    private int selectedIndex = 0;
    private String[] pauseItems;
    private String[] optionItems;
    /**
     * Six parsed scores, one per score record, sorted by sortScores when a high score is saved.
     */
    private static int[] scores;
    private int pointerX = 0;
    private int pointerY = 0;

    //~ Constructors ---------------------------------------------------------------------------------------------------

    public BalanceBallCanvas(TTAppMIDlet midlet) {
        // Full-screen mode is set before initialize reads getWidth and getHeight, so the cached
        // sizes cover the whole display.
        setFullScreenMode(true);
        nameInput = new TextInput();

        // ready must be set before the thread starts and keys arrive; setState(0) shows the
        // splash, and the thread starts last so run's first pass sees state 0.
        ready = initialize(midlet);
        setState((byte) 0);
        runner = new Thread(this);
        runner.start();
    }

    //~ Methods --------------------------------------------------------------------------------------------------------

    public static Image loadImage(String name) {
        Image image = null;
        try {
            name = "/image/" + name + ".png";
            image = Image.createImage(name);
        } catch (Exception e) {
            System.out.println("Exception in creating Image " + name);
            System.out.println("Exception is " + e.toString());
        }
        return image;
    }

    /**
     * Stores the MIDlet, builds the helpers, caches the screen size, loads the splash and logo
     * images and the high scores, and appends the MIDlet-Version property to GameInfo.version for
     * the logo screen. Any exception makes it return false, which keeps keys ignored.
     */
    private boolean initialize(TTAppMIDlet midletApp) {
        try {
            this.midlet = midletApp;
            stringLoader = new StringLoader();
            scoreStore = new RecordStorage();
            SoundManager.getInstance().init();

            screenWidth = getWidth();
            screenHeight = getHeight();

            // Six slots match the six records each store is given, so the save path can parse
            // every record into one slot.
            scores = new int[6];
            scores[0] = 0;
            splashImage = loadImage("splash");
            logoImage = loadImage("logo");
            storedValues = null;
            loadHighScores();
            GameInfo.version = GameInfo.version + midlet.getAppProperty("MIDlet-Version");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads both stores at start. A store that has records replaces highScoreNames or
     * highScoreValues with them; a store with none is filled with six records, empty names or "0"
     * scores. The print loops read six entries, so a non-empty store is expected to hold six.
     */
    private void loadHighScores() {
        String NAME_STORE = "BalanceBallName";
        String SCORE_STORE = "BalanceBallScore";

        scoreStore.open(NAME_STORE);
        System.out.println("jjjjj");
        try {
            storedValues = scoreStore.readAll();
            System.out.println("uuuuu");
        } catch (Exception e) {
            storedValues = null;
            System.out.println("www" + e);
        }

        if (storedValues.length > 0) {
            highScoreNames = storedValues;
            for (int i = 0; i < 6; i++) {
                System.out.println("Name " + i + ":" + highScoreNames[i]);
            }
        } else {
            // Record ids run from 1 to 6 here, the same ids setRecord and getRecord use when a
            // score is saved.
            for (int i = 1; i <= 6; i++) {
                scoreStore.addRecord("");
                System.out.println("hhhhh " + scoreStore.getRecord(i));
            }
        }
        scoreStore.close();

        scoreStore.open(SCORE_STORE);
        System.out.println("5555555");
        storedValues = scoreStore.readAll();
        if (storedValues.length > 0) {
            highScoreValues = storedValues;
            for (int i = 0; i < 6; i++) {
                System.out.println("Score " + i + ":" + highScoreValues[i]);
            }
        } else {
            for (int i = 1; i <= 6; i++) {
                scoreStore.addRecord("0");
                System.out.println("lllll " + scoreStore.getRecord(i));
            }
        }
        scoreStore.close();
    }

    /**
     * refresh paints synchronously, so the new screen is drawn before this returns, whether called
     * from an event handler or from run.
     */
    public final void setState(byte state) {
        this.state = state;
        System.out.println("State" + this.state);
        refresh();
    }

    /**
     * Also refreshes, because state 8 and the table read returnState when handling keys.
     */
    public final void setReturnState(byte state) {
        returnState = state;
        refresh();
    }

    /**
     * Draws only the current state; state 4 has no case, so nothing is drawn for it.
     */
    @Override
    public final void paint(Graphics g) {
        switch (state) {
            case 0: // splash
                g.setColor(0xffffff);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawImage(splashImage, (screenWidth / 2), (screenHeight / 2), Graphics.HCENTER | Graphics.VCENTER);
                break;
            case 1: // logo
                System.out.println("Hello!!");
                g.setColor(0xffffff);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.drawImage(logoImage, (screenWidth / 2), (screenHeight / 2), Graphics.HCENTER | Graphics.VCENTER);
                g.setColor(0x000000);
                // The version string with MIDlet-Version appended is drawn at the bottom right, 5
                // pixels from the edge.
                g.drawString(GameInfo.version, screenWidth - 5, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                break;
            case 2: // main menu
                drawMenu(g, null, null, mainMenuItems);
                drawSoftKeys(g, softKeyLabels[0], softKeyLabels[1]);
                break;
            case 3: // game
                gameScreen.paint(g);
                break;
            case 5: // options
                drawMenu(g, null, null, optionItems);
                drawSoftKeys(g, softKeyLabels[0], softKeyLabels[4]);
                break;
            case 6: // help
                drawHelp(g);
                break;
            case 7: // about
                drawAbout(g);
                break;
            case 8: // high score entry or quit confirmation
                drawBackground(g);
                if (highScoreReached) {
                    g.setColor(0xffff00);
                    nameInput.update();
                    nameInput.draw(60, 120, g);
                    // The right key reads Cancel while the name is empty and Clear otherwise;
                    // keyPressed leaves name entry on the right key only when TextInput.charCount
                    // is zero or less.
                    if (TextInput.text.equals("")) {
                        drawSoftKeys(g, "Save", "Cancel");
                    } else {
                        drawSoftKeys(g, "Save", "Clear");
                    }
                } else {
                    g.setColor(0xff0000);
                    String[] textLine;
                    // The question is split on "|" into three lines drawn 20 pixels apart from y
                    // 120.
                    textLine = StringLoader.split("Are you sure|you want to|quit?", "|");

                    g.drawString(textLine[0], screenWidth / 2, 120, Graphics.HCENTER | Graphics.TOP);
                    g.drawString(textLine[1], screenWidth / 2, 140, Graphics.HCENTER | Graphics.TOP);
                    g.drawString(textLine[2], screenWidth / 2, 160, Graphics.HCENTER | Graphics.TOP);
                    drawSoftKeys(g, softKeyLabels[2], softKeyLabels[3]);
                }

                break;
            case 9: // pause menu
                drawMenu(g, null, null, pauseItems);
                drawSoftKeys(g, softKeyLabels[0], softKeyLabels[1]);
                break;
            // Both stores are read on every paint. Names go at x 40 and scores at x 160, on rows
            // 50 pixels apart starting at y 50; the loops stop one short of the record count, so
            // six records give five rows, y 50 to 250.
            case 10: // high score table
                drawBackground(g);
                g.setColor(0x00ff00);
                g.drawString("High Score", 80, 10, Graphics.TOP | Graphics.LEFT);

                System.out.println("kkk");
                g.setColor(0xffffff);
                scoreStore.open("BalanceBallName");
                storedValues = scoreStore.readAll();
                if (storedValues.length > 0) {
                    highScoreNames = storedValues;
                    for (int i = 0; i < storedValues.length - 1; i++) {
                        System.out.println("Name " + i + ":" + highScoreNames[i]);
                        g.drawString(highScoreNames[i], 40, (i + 1) * 50, Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    loadHighScores();

                }
                System.out.println("5555");
                scoreStore.close();
                System.out.println("777");
                scoreStore.open("BalanceBallScore");
                storedValues = scoreStore.readAll();
                if (storedValues != null) {
                    highScoreNames = storedValues;
                    for (int i = 0; i < storedValues.length - 1; i++) {
                        // "0" is the value written to unused score records, so empty slots show
                        // blank instead of a zero.
                        if (storedValues[i].equals("0")) {
                            storedValues[i] = "";
                        }
                        System.out.println("Score " + i + ":" + storedValues[i]);
                        g.drawString(storedValues[i], 160, (i + 1) * 50, Graphics.TOP | Graphics.LEFT);
                    }
                }
                scoreStore.close();
                drawSoftKeys(g, null, softKeyLabels[4]);
                break;
        }
    }

    /**
     * Centres the menu background, which run loads in state 1; every menu, help, about, dialog and
     * table screen starts with it.
     */
    private void drawBackground(Graphics g) {
        g.drawImage(menuBackground, (screenWidth / 2), (screenHeight / 2), Graphics.VCENTER | Graphics.HCENTER);
    }

    /**
     * Items are centred and stacked 30 pixels apart, item i at y 30 * (i + 1), so item 0 is at 30
     * and item 5 at 180; the selected item is green and the rest white. In state 5 the first two
     * option strings are matched by equality and get an On or Off suffix from the sound and
     * vibration status.
     */
    private void drawMenu(Graphics g, Image img, String title, String[] menuItem) {
        int menuItemNos = menuItem.length;
        drawBackground(g);

        for (int i = 0; i < menuItemNos; i++) {
            if (selectedIndex == i) {
                g.setColor(0x00ff00);
            } else {
                g.setColor(0xffffff);
            }

            if (state == 5) {
                if (menuItem[i].equals(optionItems[0])) {
                    if (SoundManager.getInstance().isSoundOn()) {
                        g.drawString(menuItem[i] + "On", screenWidth / 2, 30 * (i + 1), Graphics.HCENTER | Graphics.TOP);
                    } else {
                        g.drawString(menuItem[i] + "Off", screenWidth / 2, 30 * (i + 1), Graphics.HCENTER | Graphics.TOP);
                    }
                } else if (menuItem[i].equals(optionItems[1])) {
                    if (midlet.getVibrationStatus() == true) {
                        g.drawString(menuItem[i] + "On", screenWidth / 2, 30 * (i + 1), Graphics.HCENTER | Graphics.TOP);
                    } else {
                        g.drawString(menuItem[i] + "Off", screenWidth / 2, 30 * (i + 1), Graphics.HCENTER | Graphics.TOP);
                    }
                } else {
                    g.drawString(menuItem[i], screenWidth / 2, 30 * (i + 1), Graphics.HCENTER | Graphics.TOP);
                }
            } else {
                g.drawString(menuItem[i], screenWidth / 2, 30 * (i + 1), Graphics.HCENTER | Graphics.TOP);
            }
        }
    }

    private void drawHelp(Graphics g) {
        drawBackground(g);
        g.setColor(0x00ff00);
        g.drawString(helpText[0], screenWidth / 2, 5, Graphics.HCENTER | Graphics.TOP);
        g.setClip(0, 40, screenWidth, screenHeight - 80);
        int textNo = helpText.length;
        g.setColor(0xffffff);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        int i;
        for (i = 1; i < textNo; i++) {
            // Double quotes are replaced in place in the stored array, so later paints reuse the
            // changed text.
            helpText[i] = helpText[i].replace('"', '\'');

            g.drawString(helpText[i], 5, 20 + (i) * 22 + scrollOffset, Graphics.TOP | Graphics.LEFT);
        }
        // The clip is reset to the full screen so that the soft-key label at the bottom is not cut
        // off.
        g.setClip(0, 0, screenWidth, screenHeight);
        drawSoftKeys(g, null, softKeyLabels[4]);
    }

    /**
     * Entry 0 is a green title, the middle entries are stacked 22 pixels apart from y 42, and the
     * last entry is pinned to the bottom. With five entries, entries 1 to 3 sit at y 42, 64 and
     * 86, and entry 4 at the bottom.
     */
    private void drawAbout(Graphics g) {
        int i;
        int textNo;
        drawBackground(g);
        textNo = aboutText.length;
        aboutText[0] = aboutText[0].replace('"', '\'');

        g.setColor(0x00ff00);
        g.drawString(aboutText[0], screenWidth / 2, 5, Graphics.HCENTER | Graphics.TOP);
        g.setColor(0xffff00);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        for (i = 1; i < (textNo - 1); i++) {
            aboutText[i] = aboutText[i].replace('"', '\'');
            g.drawString(aboutText[i], screenWidth / 2, 20 + (i) * 22, Graphics.HCENTER | Graphics.TOP);
        }
        g.drawString(aboutText[textNo - 1], screenWidth / 2, screenHeight - 5, Graphics.HCENTER | Graphics.BOTTOM);
        drawSoftKeys(g, null, softKeyLabels[4]);
    }

    /**
     * repaint queues a paint and serviceRepaints waits for it, so callers see the screen updated
     * on return.
     */
    public final void refresh() {
        repaint();
        serviceRepaints();
    }

    /**
     * Loops while running is true and this thread is still runner; a replaced thread ends on its
     * next check. Each pass does the work of the current state only.
     */
    public final void run() {
        while (running == true && runner == Thread.currentThread()) {
            switch (state) {
                case 0:
                    try {
                        // The splash stays for GameConfig.splashDelay milliseconds.
                        Thread.sleep(GameConfig.splashDelay);
                        // After the splash delay, the logo state takes over and loading begins.
                        setState((byte) 1);
                    } catch (Exception e) {
                    }
                    break;
                // Each pass loads the menu background and the soft-key, pause and main-menu
                // strings, then counts loadCounter up to GameConfig.maxBallHeight before moving to
                // the main menu. A key press sets the counter to the limit, so the next pass
                // switches at once.
                case 1:
                    try {
                        menuBackground = loadImage("menubg");
                        softKeyLabels = stringLoader.loadStrings("softkey");

                        pauseItems = stringLoader.loadStrings("Pause");
                        mainMenuItems = stringLoader.loadStrings("mainmenu_full");
                        if (loadCounter >= GameConfig.maxBallHeight) {
                            Thread.sleep(1);
                            Thread.yield();
                            setState((byte) 2);

                            // The splash and logo images are drawn only in states 0 and 1, so they
                            // are dropped once the menu shows.
                            logoImage = null;
                            splashImage = null;
                        } else {
                            loadCounter++;
                            Thread.sleep(1);
                            Thread.yield();
                        }
                    } catch (Exception e) {
                    }

                    break;
                case 2:
                    break;
                case 3:
                    // The game's own loop runs from this thread for as long as the state stays 3.
                    gameScreen.runLoop();
                    break;
                case 5:
                    break;
                // Help scrolls up 2 pixels every 50 ms; once the offset passes -2 * screenHeight
                // it restarts at screenHeight - 20. With a height of 320 it scrolls from 80 down
                // to -640 and then jumps to 300.
                case 6:
                    try {
                        if (scrollOffset > -(2 * screenHeight)) {
                            scrollOffset -= 2;
                        } else {
                            scrollOffset = screenHeight - 20;
                        }
                        Thread.sleep(50);
                        refresh();
                    } catch (Exception e) {
                    }
                    break;
                case 7:
                    break;
            }
        }
    }

    /**
     * Sets the highlight directly and repaints; the game-state pointer handler uses it to select a
     * level cell.
     */
    private void setSelection(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        refresh();
    }

    /**
     * Moves the highlight with wrap-around: UP from 0 goes to noOfItems - 1, and DOWN from the
     * last item goes to 0, so with six items DOWN from 5 gives 0. Other directions leave it
     * unchanged but still repaint.
     */
    private void moveSelection(int direction, int noOfItems) {

        switch (direction) {
            case Canvas.UP:
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = noOfItems - 1;
                }
                break;
            case Canvas.DOWN:
                selectedIndex++;
                if (selectedIndex == noOfItems) {
                    selectedIndex = 0;
                }
                break;
        }
        refresh();
    }

    /**
     * Held keys repeat the press, so a held direction keeps moving through a menu.
     */
    @Override
    public final void keyRepeated(final int keyCode) {
        keyPressed(keyCode);
    }

    /**
     * Handles the current state's keys. keyCode -6 is taken as the left soft key and -7 as the
     * right one, matching what pointerPressed sends for the bottom corners; eventKeyCode is the
     * game action used for arrows and fire.
     */
    @Override
    public final void keyPressed(final int keyCode) {

        if (!ready) {
            System.out.println("hi");
            return;
        }
        final int eventKeyCode = this.getGameAction(keyCode);
        switch (state) {
            case 0:
                break;

            case 1:
                // Any key during loading makes run leave state 1 on its next pass.
                loadCounter = GameConfig.maxBallHeight;
                break;

            case 2:
                // The left soft key or fire opens the highlighted item: 0 new game, 1 options, 2
                // help, 3 about, 4 high-score table, 5 quit question. Afterwards returnState
                // becomes 2, so each subscreen closes back to the main menu.
                if ((keyCode == -6) || (eventKeyCode == Canvas.FIRE)) {
                    switch (selectedIndex) {

                        case 0:
                            System.out.println("new");
                            gameScreen = null;
                            // Each New Game builds a fresh game object, so nothing carries over
                            // from the previous one.
                            gameScreen = new BalanceGame(this);
                            selectedIndex = 0;
                            setState((byte) 3);
                            SoundManager.getInstance().play();
                            gameScreen.setStatus((byte) 1);
                            break;
                        case 1:
                            selectedIndex = 0;
                            optionItems = stringLoader.loadStrings("Option");
                            setState((byte) 5);
                            break;
                        case 2:
                            running = false;
                            running = true;
                            // A new thread takes over the loop for help scrolling; the old one
                            // ends once it sees runner no longer refers to it.
                            runner = new Thread(this);
                            runner.start();
                            scrollOffset = 80;
                            selectedIndex = 0;
                            helpText = stringLoader.loadStrings("help");
                            setState((byte) 6);
                            break;
                        case 3:
                            selectedIndex = 0;
                            aboutText = stringLoader.loadStrings("about_full");
                            setState((byte) 7);
                            break;
                        case 4:
                            selectedIndex = 0;
                            setState((byte) 10);
                            break;
                        case 5:
                            // Highlight 1 in state 8 makes confirming quit the app.
                            selectedIndex = 1;
                            setState((byte) 8);
                            break;
                    }
                    setReturnState((byte) 2);

                } else if (keyCode == -7) {
                    setReturnState((byte) 2);
                    selectedIndex = 1;
                    setState((byte) 8);

                } else if ((eventKeyCode == Canvas.UP) || (eventKeyCode == Canvas.DOWN)) {
                    moveSelection(eventKeyCode, mainMenuItems.length);
                }
                break;
            case 3:
                gameScreen.handleKey(keyCode);
                break;

            case 4:
                if (keyCode == -6) {
                    selectedIndex = 0;
                    setState(returnState);
                } else if ((eventKeyCode == Canvas.UP) || (eventKeyCode == Canvas.DOWN)) {
                    // this state has no item list
                    moveSelection(eventKeyCode, ((Object[]) null).length);
                }
                // falls through to the shared right soft key handling

            case 6:
            case 7:
            case 10:
                // The right soft key closes help, about or the table. Their texts are dropped so
                // they reload next time, help's offset goes back to 100, and the screen in
                // returnState is shown before returnState is cleared.
                switch (keyCode) {

                    case -7:
                        if (aboutText != null) {
                            aboutText = null;
                        }
                        if (helpText != null) {
                            helpText = null;
                            scrollOffset = 100;
                        }
                        setState(returnState);
                        setReturnState((byte) -1);
                        break;
                }
                break;


            case 5:
                // The left soft key or fire acts on the highlighted option: 0 toggles sound and
                // starts or stops music to match, 1 toggles vibration and vibrates once, and 2
                // asks the platform to open a web page, printing any exception.
                if ((keyCode == -6) || (eventKeyCode == Canvas.FIRE)) {
                    switch (selectedIndex) {
                        case 0:
                            SoundManager.toggleSound();
                            if (SoundManager.getInstance().isSoundOn()) {
                                SoundManager.getInstance().play();
                            } else {
                                SoundManager.getInstance().stop();
                            }
                            break;
                        case 1:
                            midlet.changeVibrationStatus();
                            midlet.vibration();
                            break;
                        case 2:
                            try {
                                midlet.platformRequest("http://store.ovi.mobi");

                            } catch (Exception e) {
                                System.out.println("Exception : " + e.toString());

                            }

                            break;
                    }
                    // Repaints so that the On or Off suffix drawn by drawMenu follows the new
                    // setting.
                    refresh();
                } else if (keyCode == -7) {
                    // The right soft key leaves options for returnState and drops the option
                    // strings, which are loaded again when options reopen.
                    selectedIndex = 0;
                    setState(returnState);
                    optionItems = null;
                    setReturnState((byte) -1);
                } else if ((eventKeyCode == Canvas.UP) || (eventKeyCode == Canvas.DOWN)) {
                    moveSelection(eventKeyCode, optionItems.length);
                }
                break;


            case 9:
                // KEY_NUM5 is accepted here directly, since it is the key pointer taps send. Item
                // 0 resumes the game, 1 opens options, 2 help, and 3 opens state 8 with highlight
                // 0; confirming there with returnState 9 either saves a pending high score or
                // drops the game and returns to the main menu.
                if ((keyCode == -6) || (eventKeyCode == Canvas.FIRE) || (keyCode == Canvas.KEY_NUM5)) {
                    switch (selectedIndex) {
                        case 0:
                            selectedIndex = 0;
                            gameScreen.pauseRequested = true;
                            SoundManager.getInstance().play();
                            gameScreen.setStatus((byte) 1);
                            setState((byte) 3);
                            break;
                        case 1:
                            selectedIndex = 0;
                            optionItems = stringLoader.loadStrings("Option");
                            setState((byte) 5);
                            break;
                        case 2:
                            running = false;
                            running = true;
                            runner = new Thread(this);
                            runner.start();
                            scrollOffset = 80;
                            selectedIndex = 0;
                            helpText = stringLoader.loadStrings("help");
                            setState((byte) 6);
                            break;
                        case 3:
                            selectedIndex = 0;
                            setState((byte) 8);
                            break;
                    }
                    // Subscreens opened from the pause menu return to it.
                    setReturnState((byte) 9);
                } else if (-7 == keyCode) {
                    // The right soft key opens state 8 with highlight 1, so confirming quits the
                    // app.
                    setReturnState((byte) 9);
                    selectedIndex = 1;
                    setState((byte) 8);
                } else if ((eventKeyCode == Canvas.UP) || (eventKeyCode == Canvas.DOWN)) {
                    moveSelection(eventKeyCode, pauseItems.length);
                }
                break;

            // Every key is first handed to the name entry. Confirming needs the left soft key, or
            // fire from a key other than KEY_NUM5. Highlight 1 quits; returnState 9 or 3 ends a
            // game with a high-score save or a return to the main menu; any other returnState just
            // closes the dialog.
            case 8:
                nameInput.handleKey(keyCode);
                if ((keyCode == -6) || ((eventKeyCode == Canvas.FIRE) && (keyCode != Canvas.KEY_NUM5))) {
                    if (selectedIndex == 1) {
                        running = false;
                        midlet.exitApp();
                    } else if (returnState == 9 || returnState == 3) {
                        if (highScoreReached) {
                            System.out.println("HighScore");
                            // An empty name is saved as "?????".
                            if (TextInput.text.equals("")) {
                                TextInput.text = "?????";
                            }
                            String NAME_STORE = "BalanceBallName";
                            String SCORE_STORE = "BalanceBallScore";
                            System.out.println("Record ");
                            scoreStore.open(NAME_STORE);
                            System.out.println("RRRRR");
                            // The new name and score go into record 6, one past the five rows the
                            // table shows. All six scores are then parsed and sorted in descending
                            // order with their names; sorted scores are written back to records 1
                            // to 6 and names to 1 to 5. For example, stored 50, 40, 30, 20, 10 and
                            // a new 35 become 50, 40, 35, 30, 20, 10.
                            scoreStore.setRecord(6, TextInput.text);
                            System.out.println("dddddddd");
                            storedValues = scoreStore.readAll();
                            System.out.println("iiiiiiii");
                            highScoreNames = storedValues;
                            for (int i = 0; i < 6; i++) {
                                System.out.println("Name :" + storedValues[i]);
                            }
                            System.out.println("99999");
                            scoreStore.close();
                            System.out.println("4444444");
                            scoreStore.open(SCORE_STORE);
                            scoreStore.setRecord(6, BalanceGame.currentScore + "");
                            storedValues = scoreStore.readAll();
                            highScoreValues = storedValues;
                            for (int i = 0; i < 6; i++) {
                                System.out.println("Name " + i + ":" + storedValues[i]);
                                scores[i] = Integer.parseInt(storedValues[i]);
                                System.out.println("ScoreArray " + i + ":" + scores[i]);
                            }
                            scoreStore.close();
                            // Sorts all six slots, indexes 0 to 5.
                            sortScores(0, (scores.length - 1));
                            for (int i = 1; i <= 6; i++) {
                                System.out.println("Sorted ScoreArray " + i + ":" + scores[i - 1]);
                                System.out.println("Sorted Name " + i + ":" + highScoreNames[i - 1]);
                            }
                            scoreStore.open(SCORE_STORE);
                            storedValues = scoreStore.readAll();
                            System.out.println("llllll");
                            for (int i = 1; i <= 6; i++) {
                                scoreStore.setRecord(i, "" + scores[i - 1]);
                                System.out.println("Score " + i + ":" + scoreStore.getRecord(i));
                            }
                            scoreStore.close();
                            scoreStore.open(NAME_STORE);
                            storedValues = scoreStore.readAll();
                            for (int i = 1; i < 6; i++) {
                                scoreStore.setRecord(i, highScoreNames[i - 1]);
                                System.out.println("Name " + i + ":" + scoreStore.getRecord(i));
                            }
                            scoreStore.close();
                            // The entry buffer and shared text are cleared so the next entry
                            // starts empty; then the table is shown and closes back to the main
                            // menu.
                            selectedIndex = 0;
                            nameInput.buffer.delete(0, nameInput.buffer.length());
                            TextInput.text = "";

                            highScoreReached = false;
                            setReturnState((byte) 2);
                            setState((byte) 10);
                        } else {
                            // No high score to save: the finished game is dropped and the main
                            // menu is shown.
                            gameScreen = null;
                            selectedIndex = 0;
                            setState((byte) 2);
                            setReturnState((byte) -1);
                        }
                    } else {
                        selectedIndex = 0;
                        setState(returnState);
                        setReturnState((byte) -1);
                    }
                } else if (keyCode == -7) {
                    // While a name is being entered, the right key leaves entry mode only once
                    // charCount is zero or less; the next paint then shows the quit question.
                    if (highScoreReached) {
                        if (TextInput.charCount <= 0) {
                            highScoreReached = false;
                        }
                    } else {
                        selectedIndex = 0;
                        setState(returnState);
                        setReturnState((byte) -1);
                    }
                }
                break;
        }
    }

    /**
     * Turns taps into key presses. Coordinates are made non-negative and tested against fixed
     * pixel areas that do not scale with screenWidth or screenHeight. Menu rows are 100 pixels
     * wide (x 70 to 170) and 30 pixels tall from y 25, matching drawMenu's rows at 30 * (i + 1); a
     * tap at y 100 falls in 85 to 115 and selects item 2.
     */
    @Override
    public final void pointerPressed(int x, int y) {
        pointerX = Math.abs(x);
        pointerY = Math.abs(y);
        System.out.println("State " + state);

        switch (state) {
            case 0:
                break;

            case 1:
                if ((pointerX > 0) && (pointerX <= screenWidth) && (pointerY > 0) && (pointerY < screenHeight)) {
                    System.out.println("Logo");
                    // The pointer handlers send KEY_NUM5 as a select key, relying on getGameAction
                    // mapping it to FIRE where menus need it. In state 1, any key ends loading.
                    keyPressed(Canvas.KEY_NUM5);
                }
                break;

            case 2:
                if ((pointerX > 70) && (pointerX <= 170) && (pointerY > 25) && (pointerY < 55)) {
                    System.out.println("New Game");
                    selectedIndex = 0;
                    keyPressed(Canvas.KEY_NUM5);
                }
                if ((pointerX > 70) && (pointerX <= 170) && (pointerY > 55) && (pointerY < 85)) {
                    System.out.println("Option");
                    selectedIndex = 1;
                    keyPressed(Canvas.KEY_NUM5);
                }
                if ((pointerX > 70) && (pointerX <= 170) && (pointerY > 85) && (pointerY < 115)) {
                    System.out.println("Help");
                    selectedIndex = 2;
                    keyPressed(Canvas.KEY_NUM5);
                }
                if ((pointerX > 70) && (pointerX <= 170) && (pointerY > 115) && (pointerY < 145)) {
                    System.out.println("About");
                    selectedIndex = 3;
                    keyPressed(Canvas.KEY_NUM5);
                }
                if ((pointerX > 70) && (pointerX <= 170) && (pointerY > 145) && (pointerY < 175)) {
                    System.out.println("High Score");
                    selectedIndex = 4;
                    keyPressed(Canvas.KEY_NUM5);
                }
                if ((pointerX > 70) && (pointerX <= 170) && (pointerY > 175) && (pointerY < 205)) {
                    System.out.println("Exit");
                    selectedIndex = 5;
                    keyPressed(Canvas.KEY_NUM5);
                }
                break;


            case 3:
                // While the game status is 1, taps in the pause-menu rows send KEY_NUM5 through
                // keyPressed, which in state 3 passes it to the game's handleKey.
                if (gameScreen.getStatus() != 1) {
                    // Level cells form columns starting at x 40, 90 and 140, and rows 55 pixels
                    // high starting at y 50. The selection is row * 3 + column; for example, the
                    // second column in the third row (y 160 to 215) gives 7.
                    if ((pointerX > 40) && (pointerX <= 90) && (pointerY > 50) && (pointerY < 105)) {
                        setSelection(0);
                        System.out.println("Level: " + selectedIndex);
                        gameScreen.handleKey(Canvas.KEY_NUM5);
                    }
                    if ((pointerX > 40) && (pointerX <= 90) && (pointerY > 105) && (pointerY < 160)) {
                        setSelection(3);
                        System.out.println("Level: " + selectedIndex);
                        gameScreen.handleKey(Canvas.KEY_NUM5);
                    }
                    if ((pointerX > 40) && (pointerX <= 90) && (pointerY > 160) && (pointerY < 215)) {
                        setSelection(6);
                        System.out.println("Level: " + selectedIndex);
                        gameScreen.handleKey(Canvas.KEY_NUM5);
                    }
                    if ((pointerX > 40) && (pointerX <= 90) && (pointerY > 215) && (pointerY < 270)) {
                        setSelection(9);
                        System.out.println("Level: " + selectedIndex);
                        gameScreen.handleKey(Canvas.KEY_NUM5);
                    }
                    if ((pointerX > 90) && (pointerX <= 140) && (pointerY > 50) && (pointerY < 105)) {
                        setSelection(1);
                        System.out.println("Level: " + selectedIndex);
                        gameScreen.handleKey(Canvas.KEY_NUM5);
                    }
                    if ((pointerX > 90) && (pointerX <= 140) && (pointerY > 105) && (pointerY < 160)) {
                        setSelection(4);
                        System.out.println("Level: " + selectedIndex);
                        gameScreen.handleKey(Canvas.KEY_NUM5);
                    }
                    if ((pointerX > 90) && (pointerX <= 140) && (pointerY > 160) && (pointerY < 215)) {
                        setSelection(7);
                        System.out.println("Level: " + selectedIndex);
                        gameScreen.handleKey(Canvas.KEY_NUM5);
                    }
                    if ((pointerX > 140) && (pointerX <= 190) && (pointerY > 50) && (pointerY < 105)) {
                        setSelection(2);
                        System.out.println("Level: " + selectedIndex);
                        gameScreen.handleKey(Canvas.KEY_NUM5);
                    }
                    if ((pointerX > 140) && (pointerX <= 190) && (pointerY > 105) && (pointerY < 160)) {
                        setSelection(5);
                        System.out.println("Level: " + selectedIndex);
                        gameScreen.handleKey(Canvas.KEY_NUM5);
                    }
                    if ((pointerX > 140) && (pointerX <= 190) && (pointerY > 160) && (pointerY < 215)) {
                        setSelection(8);
                        System.out.println("Level: " + selectedIndex);
                        gameScreen.handleKey(Canvas.KEY_NUM5);
                    }
                    break;
                }
                // otherwise falls through to the pause menu areas

            case 9:
                if ((pointerX > 70) && (pointerX <= 170) && (pointerY > 25) && (pointerY < 55)) {
                    System.out.println("New Game");
                    selectedIndex = 0;
                    keyPressed(Canvas.KEY_NUM5);
                }
                if ((pointerX > 70) && (pointerX <= 170) && (pointerY > 55) && (pointerY < 85)) {
                    System.out.println("Option");
                    selectedIndex = 1;
                    keyPressed(Canvas.KEY_NUM5);
                }
                if ((pointerX > 70) && (pointerX <= 170) && (pointerY > 85) && (pointerY < 115)) {
                    System.out.println("Help");
                    selectedIndex = 2;
                    keyPressed(Canvas.KEY_NUM5);
                }
                if ((pointerX > 70) && (pointerX <= 170) && (pointerY > 115) && (pointerY < 145)) {
                    System.out.println("Exit");
                    selectedIndex = 3;
                    keyPressed(Canvas.KEY_NUM5);
                }
                break;


            // The first three option rows map to sound, vibration and the web link, in drawMenu's
            // order.
            case 5:
                if ((pointerX > 70) && (pointerX <= 170) && (pointerY > 25) && (pointerY < 55)) {
                    System.out.println("Sound");
                    selectedIndex = 0;
                    keyPressed(Canvas.KEY_NUM5);
                }
                if ((pointerX > 70) && (pointerX <= 170) && (pointerY > 55) && (pointerY < 85)) {
                    System.out.println("Vibration");
                    selectedIndex = 1;
                    keyPressed(Canvas.KEY_NUM5);
                }
                if ((pointerX > 70) && (pointerX <= 170) && (pointerY > 85) && (pointerY < 115)) {
                    System.out.println("Link");
                    selectedIndex = 2;
                    keyPressed(Canvas.KEY_NUM5);
                }
                break;

        }

        System.out.println("X: " + pointerX + " Y:" + pointerY);
        // After the state's own areas, a tap in the bottom strip, y 290 to 320, acts as a soft
        // key: x up to 80 sends -6 (left), and x from 160 to 240 sends -7 (right).
        if ((pointerX > 0) && (pointerX <= 80) && (pointerY > 290) && (pointerY < 320)) {
            System.out.println("Left");
            keyPressed(-6);
        }
        if ((pointerX > 160) && (pointerX <= 240) && (pointerY > 290) && (pointerY < 320)) {
            System.out.println("Right");
            keyPressed(-7);
        }
    }

    protected final void pointerReleased(int x, int y) {
    }

    protected final void pointerDragged(int x, int y) {
        System.out.println("Dragged X: " + x + " Y: " + y);
    }

    /**
     * Draws soft-key labels in bold brown at the bottom corners, 5 pixels in from each side; a
     * null label is skipped, so a screen can show only one key.
     */
    public static void drawSoftKeys(Graphics g, final String LabelLeft, final String LabelRight) {
        g.setColor(0xa52a2a);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        if (LabelLeft != null) {
            g.drawString(LabelLeft, 5, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (LabelRight != null) {
            g.drawString(LabelRight, screenWidth - 5, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    // Sorts scores in descending order, moving the matching names along
    private static void sortScores(int left, int right) {
        // Quicksort with a middle pivot: i skips scores above the pivot and j skips scores below
        // it, then the pair is swapped with its names. The left part is sorted by recursion and
        // the right part by the outer loop, which moves left up to i.
        int i;
        do {
            i = left;
            int j = right;
            // The pivot is the middle element; for left 0 and right 5 it is scores[2].
            int pivot = scores[left + (right - left) / 2];
            do {
                while (scores[i] > pivot) {
                    i++;
                }
                while (scores[j] < pivot) {
                    j--;
                }
                if (j >= i) {
                    int temp = scores[i];
                    String player = highScoreNames[i];
                    scores[i] = scores[j];
                    highScoreNames[i] = highScoreNames[j];
                    scores[j] = temp;
                    highScoreNames[j] = player;
                    i++;
                    j--;
                }
            } while (i <= j);
            if (left < j) {
                sortScores(left, j);
            }
            left = i;
        } while (i < right);
    }

    /**
     * Called when the canvas is shown again.
     */
    @Override
    public final void showNotify() {
        // Music resumes only if hideNotify stopped it, and not in the pause menu, whose Resume
        // starts it.
        if (paused == true) {
            if (state != 9) {
                SoundManager.getInstance().play();
            }
            paused = false;
        }

    }

    /**
     * On the first hide after being shown, music stops and a game that is running (status 1) is
     * switched to the pause menu, so returning lands paused; paused keeps repeated calls from
     * doing this twice.
     */
    @Override
    public final void hideNotify() {
        if (!paused) {
            paused = true;
            SoundManager.getInstance().stop();
            if ((state == 3) && (gameScreen.getStatus() == 1)) {
                setState((byte) 9);
            }
        }
    }
}
