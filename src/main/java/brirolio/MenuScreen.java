/*
 * Runs the game's front-end menus as a small state machine held in the state field. handleKey maps
 * each key to moveNext, movePrevious, increaseValue, decreaseValue, confirm or select, which
 * change the state, the selection and saved settings, and paint draws whatever the current state
 * shows. Saved flags, the best level, the high-score table and player names go through SaveStore
 * records 1, 2, 3 and 4 + slot. MenuRenderer holds shared drawing state such as its mode, a
 * one-shot title flag, a page counter and the blink phase. Entering the platform states 17 to 19
 * is finished by paint, which records PMIDlet.platform and switches to the thumbnail carousel
 * (state 20).
 */
package brirolio;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class MenuScreen {

    // --- Referencia al MIDlet principal ------------------------------------

    private final PMIDlet midlet;

    // --- Marcas debajo y encima de la letra editada ------------------------

    public static final byte[] markBelow = {60};
    /**
     * paint in state 10 writes these same codes into its marker rows: 60 in the row below the
     * letters and 61 in the row above.
     */
    public static final byte[] markAbove = {61};

    // --- Datos del menú / localización -------------------------------------

    private byte[][] entries = (byte[][]) null;
    private byte[][] scoreTexts = new byte[5][5];

    // --- Estado de selección ------------------------------------------------

    public int selected;
    /**
     * Current screen: 0 and 1 are the opening screens, 2 the main option list, 3 paged text, 4 the
     * key list, 5 scrolling credits, 6 high scores, 10 three-letter name entry, 11 a prompt, 12 a
     * text page, 14 level choice, 16 difficulty, 17 to 19 platform picks that paint turns into 20,
     * the carousel.
     */
    public byte state;
    /**
     * Kept in 0..3 by increaseValue and decreaseValue in state 16, and paint shows text 53 +
     * difficulty, so texts 53 to 56.
     */
    public byte difficulty;
    /**
     * Copied to GameState.selectedLevel when a game is started from state 14.
     */
    public byte chosenLevel;
    /**
     * Index 0..2 of the letter being edited in state 10; moveNext and movePrevious stop at the
     * ends instead of wrapping.
     */
    private byte column;
    /**
     * Three character codes, each kept in 0..35 with wrap-around; each starts at 10 and becomes
     * the saved name when state 10 is confirmed.
     */
    private byte[] letters;
    public int scrollOffset;
    public int startY;
    public boolean active;
    /**
     * Picks renderer mode 1 instead of 0 at construction.
     */
    public boolean inGame;

    // --- Cola de acciones / temporizadores ---------------------------------

    public static int pendingAction = 0;
    public static int counter = 0;
    public static int mode = 0;

    // --- Estado interno -----------------------------------------------------

    private int frame;
    public int ready;
    /**
     * Vertical scroll of the credits in state 5: set to 34 on entry and advanced by 2 on every
     * paint.
     */
    private int scrollPos;
    /**
     * Highest level the level chooser allows; reload reads it from the first byte of record 2 when
     * flags[2] is set.
     */
    private byte bestLevel;

    // --- Carrusel de miniaturas --------------------------------------------

    private int thumbOffset;
    /**
     * Index, within the repeated strip, of the thumbnail whose centre sits at the screen centre;
     * recomputed on each paint in state 20 and used to pick the caption text.
     */
    public int thumbIndex;
    /**
     * Index the carousel eases towards; -1000 means no target, in which case the strip drifts by 2
     * pixels per frame. moveNext and movePrevious set it one past or one before thumbIndex.
     */
    public int thumbTarget;

    // --- Texto de la tecla izquierda del carrusel (state 20) ----------------

    public static byte leftKeyTextIndex = 15;

    // --- Imágenes PNG -------------------------------------------------------

    static Image logoImage = null;
    private static Image thumb0 = null;
    /**
     * paint takes the carousel's thumbnail width and height from this image, so all three images
     * are laid out at its size.
     */
    private static Image thumb1 = null;
    private static Image thumb2 = null;
    /**
     * Filled with the three images in order, and paint repeats them with index % length. If a load
     * throws IOException, the later slots stay null.
     */
    public Image[] thumbs;

    // --- Arrays estáticos ---------------------------------------------------

    private static byte[][] labels = new byte[10][];
    /**
     * Marks which main-list entries moveNext and movePrevious may stop on; labels holds the
     * matching texts. Being static, a new MenuScreen overwrites the values set by an earlier one.
     */
    public static boolean[] enabled = new boolean[10];


    /**
     * Devuelve el texto de una opción de activado/desactivado.
     *
     * @param value    valor actual de la opción.
     * @param isToggle elige entre los dos juegos de textos.
     * @return texto correspondiente al valor.
     */
    private final byte[] getLabel(boolean value, boolean isToggle) {
        // With isToggle true the result is text 4 for true and text 5 for false; otherwise it is
        // text 6 or 7. paint uses it for entries 5 and 6.
        if (isToggle) {
            return PMIDlet.resources.getText(value ? (byte) 4 : (byte) 5);
        } else {
            return PMIDlet.resources.getText(value ? (byte) 6 : (byte) 7);
        }
    }

    /**
     * Constructor de la clase. Inicializa estado, imágenes y etiquetas del menú.
     *
     * @param midlet  referencia al MIDlet principal
     * @param inGame  indica si el juego está en modo partida (true) o menú principal (false)
     */
    MenuScreen(PMIDlet midlet, boolean inGame) {

        // Defaults before the inGame choice: entry 1 selected, difficulty 1, all three letters at
        // 10 and no carousel target.
        this.selected = 1;
        this.difficulty = 1;
        this.chosenLevel = 0;
        this.column = 0;
        this.letters = new byte[]{(byte) 10, (byte) 10, (byte) 10};
        this.scrollOffset = 0;
        this.startY = -32;
        this.active = true;
        this.inGame = false;
        this.frame = 0;
        this.ready = 0;
        this.scrollPos = 0;
        this.bestLevel = (byte) 0;
        this.thumbOffset = 0;
        this.thumbIndex = -1;
        this.thumbTarget = -1000;

        this.inGame = inGame;

        // The renderer starts in mode 1 during a game and in mode 0 otherwise; the other
        // transitions in this class set modes 1 and 2.
        if (this.inGame) {
            MenuRenderer.setMode((byte) 1);
        } else {
            MenuRenderer.setMode((byte) 0);
        }

        // If the logo fails to load, logoImage stays null and the exception is only printed.
        try {
            logoImage = Image.createImage("/brirolio/png/log_" + "lor" + ".png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // === Imágenes de miniaturas del carrusel ===
        try {
            thumbs = new Image[3];
            thumbs[0] = thumb0 = Image.createImage("/brirolio/png/th0.png");
            thumbs[1] = thumb1 = Image.createImage("/brirolio/png/th1.png");
            thumbs[2] = thumb2 = Image.createImage("/brirolio/png/th2.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.midlet = midlet;

        // === Etiquetas y opciones visibles del menú principal ===
        labels[0] = PMIDlet.resources.getText((byte) 0);
        // Entries 0 and 6 start disabled, 2 depends on PMIDlet.extraOption and 5 on
        // PMIDlet.soundOn. The wrap-around search in moveNext and movePrevious ends only while
        // some entry, such as 1, stays enabled.
        enabled[0] = false;
        labels[1] = PMIDlet.resources.getText((byte) 1);
        enabled[1] = true;

        labels[2] = PMIDlet.resources.getText((byte) 80);
        enabled[2] = PMIDlet.extraOption != null;

        labels[3] = PMIDlet.resources.getText((byte) 2);
        enabled[3] = true;
        labels[4] = PMIDlet.resources.getText((byte) 3);
        enabled[4] = true;
        labels[5] = PMIDlet.resources.getText((byte) 5);
        enabled[5] = PMIDlet.soundOn;
        labels[6] = PMIDlet.resources.getText((byte) 7);
        enabled[6] = false;
        labels[7] = PMIDlet.resources.getText((byte) 8);
        enabled[7] = true;

        // Entry 8 takes text 10, which paint also uses as the high-score title, and entry 9 takes
        // text 9. select maps 8 to the high-score table and 9 to the prompt screen.
        labels[9] = PMIDlet.resources.getText((byte) 9);
        enabled[9] = true;
        labels[8] = PMIDlet.resources.getText((byte) 10);
        enabled[8] = true;
    }

    /**
     * Recarga las opciones guardadas y el nivel máximo alcanzado.
     */
    public final void reload() {
        // Replaces the whole flags array with what record 1 holds, read at the current array
        // length.
        PMIDlet.flags = SaveStore.loadFlags(1, PMIDlet.flags.length);
        enabled[0] = false;
        // flags[2] marks that a best-level record exists. Without it, bestLevel and chosenLevel
        // keep their current values.
        if (PMIDlet.flags[2]) {
            byte[] bArr = SaveStore.loadBytes(2, 1);
            this.bestLevel = bArr[0];
            this.chosenLevel = this.bestLevel;
        }
        // enabled[0] was cleared just above, so this picks entry 1.
        if (enabled[0]) {
            this.selected = 0;
        } else {
            this.selected = 1;
        }
        // Clears the refresh flag on the MIDlet reached through the screen.
        this.midlet.screen.midlet.needsRefresh = false;
    }

    /**
     * In states 0 and 1, keys only advance the opening screens. In every other state they are
     * routed by key code and game action, and a repaint follows every key either way.
     */
    public final void handleKey(int keyCode) {
        switch (this.state) {
            case 0:
                // Accepts key code 53 (Canvas.KEY_NUM5), the raw codes 8 and -5, or an action of
                // 8, the value of Canvas.FIRE; any other key leaves the state unchanged.
                if (53 != keyCode && 8 != keyCode && -5 != keyCode && 8 != this.midlet.screen.getAction(keyCode)) {
                    break;
                }
                MenuRenderer.setMode((byte) 1);
                this.state = 1;
                this.midlet.screen.midlet.needsRefresh = false;
                // Moving on resets the timer to 100 and clears the refresh flag; state 1 does the
                // same on its way to the main list and also plays sound 0.
                this.midlet.screen.midlet.timer = 100;
                break;
            case 1:
                if (53 != keyCode && 8 != keyCode && -5 != keyCode && 8 != this.midlet.screen.getAction(keyCode)) {
                    break;
                }
                this.midlet.screen.midlet.needsRefresh = false;
                this.midlet.screen.midlet.timer = 100;
                this.state = 2;
                SoundManager.play((byte) 0, 0);
                break;
            default:
                // The order of the tests settles conflicts. Codes 54, 52, 50 and 56 are
                // Canvas.KEY_NUM6, KEY_NUM4, KEY_NUM2 and KEY_NUM8, and actions 5, 2, 1 and 6
                // equal RIGHT, LEFT, UP and DOWN.
                if (keyCode == -7) {
                    select();
                } else if (5 == this.midlet.screen.getAction(keyCode) || 54 == keyCode) {
                    moveNext();
                } else if (keyCode == -6) {
                    confirm();
                } else if (2 == this.midlet.screen.getAction(keyCode) || 52 == keyCode) {
                    movePrevious();
                } else if (53 == keyCode || 8 == this.midlet.screen.getAction(keyCode)) {
                    select();
                } else if (50 != keyCode && 1 != this.midlet.screen.getAction(keyCode)) {
                    if (6 == this.midlet.screen.getAction(keyCode) || 56 == keyCode) {
                        decreaseValue();
                    }
                } else {
                    increaseValue();
                }
                break;
        }
        // The screen is cast to Canvas so a repaint is requested after every key, matched or not.
        Canvas canvas = (Canvas) this.midlet.screen;
        canvas.repaint();
    }

    /**
     * Right-key handler; what "next" means depends on the current screen.
     */
    private final void moveNext() {
        switch (this.state) {
            case 2:
                // Steps forward, wrapping from the last index to 0, until an enabled entry is
                // found. With the constructor's flags and sound off, from entry 4 it skips 5 and 6
                // and stops at 7; from 9 it wraps to 0, skips it and stops at 1.
                do {
                    this.selected++;
                    if (this.selected == enabled.length) {
                        this.selected = 0;
                    }
                } while (!enabled[this.selected]);
                return;
            case 3:
                // paint sets MenuRenderer.ready once the last text page is shown. Until then the
                // page counter advances; after that the key returns to the main list.
                if (!MenuRenderer.ready) {
                    MenuRenderer.counter++;
                    return;
                }
                this.state = 2;
                MenuRenderer.setMode((byte) 1);
                return;
            case 10:
                if (this.column < 2) {
                    this.column = (byte) (this.column + 1);
                    return;
                }
                return;
            case 11:
                // The prompt's right key goes to platform state 18 and switches the carousel's
                // left soft key to text 81.
                this.state = 18;
                leftKeyTextIndex = (byte) 81;
                return;
            case 14:
                // Level choice is limited to 0..bestLevel, the highest level recorded by reload.
                if (this.chosenLevel < this.bestLevel) {
                    this.chosenLevel = (byte) (this.chosenLevel + 1);
                    return;
                }
                return;
            case 16:
                increaseValue();
                return;
            case 17:
            // Volume is raised to 100 before the MIDlet launches; a RuntimeException from that
            // call is only printed.
            case 18:
            case 19:
                try {
                    SoundManager.setVolume((byte) 100);
                } catch (RuntimeException re) {
                    re.printStackTrace();
                }
                this.midlet.launch();
                return;
            case 20:
                // Aims one thumbnail to the right of the centred one, and paint then eases the
                // strip toward it.
                this.thumbTarget = this.thumbIndex + 1;
                return;
            default:
                return;
        }
    }

    /**
     * Left-key handler; most screens back out to the main list (state 2) with renderer mode 1.
     */
    private final void movePrevious() {
        switch (this.state) {
            case 2:
                // Mirror of moveNext: steps back, wrapping from 0 to the last index, until an
                // enabled entry is found.
                do {
                    this.selected--;
                    if (this.selected < 0) {
                        this.selected = enabled.length - 1;
                    }
                } while (!enabled[this.selected]);
                return;
            case 3:
                // Leaving a page clears the end-of-text flag. At page 0 the key returns to the
                // main list and resets the counter.
                MenuRenderer.ready = false;
                if (MenuRenderer.counter > 0) {
                    MenuRenderer.counter--;
                    return;
                }
                MenuRenderer.counter = 0;
                this.state = 2;
                MenuRenderer.setMode((byte) 1);
                return;
            case 4:
            case 11:
            case 17:
                this.state = 2;
                MenuRenderer.setMode((byte) 1);
                return;
            case 6:
                // Leaving the high scores clears the title and GameState.slot and puts the cursor
                // back on entry 1, then runs the credits exit steps below.
                MenuRenderer.setTitle((byte[]) null);
                GameState.slot = -1;
                this.selected = 1;
                // sigue en el caso 5
            case 5:
                // Drops the credit lines, restores the timer to 100 and sets volume 0 before
                // showing the main list.
                this.entries = (byte[][]) null;
                this.state = 2;
                this.midlet.screen.midlet.timer = 100;
                SoundManager.setVolume((byte) 0);
                MenuRenderer.setMode((byte) 1);
                return;
            case 10:
                if (this.column > 0) {
                    this.column = (byte) (this.column - 1);
                    return;
                }
                return;
            case 14:
                if (this.chosenLevel > 0) {
                    this.chosenLevel = (byte) (this.chosenLevel - 1);
                    return;
                }
                return;
            case 16:
                decreaseValue();
                return;
            case 18:
                // In platform state 18, the left key exits the MIDlet.
                this.midlet.exit();
                return;
            case 20:
                // Aims one thumbnail to the left of the centred one.
                this.thumbTarget = this.thumbIndex - 1;
                return;
            default:
                return;
        }
    }

    /**
     * Up-key handler; only name entry and the difficulty screen react to it.
     */
    private final void increaseValue() {
        switch (this.state) {
            case 10:
                this.letters[this.column] = (byte) (this.letters[this.column] + 1);
                // Letters cycle through 0..35: 35 + 1 gives 36, which wraps to 0.
                if (this.letters[this.column] > 35) {
                    this.letters[this.column] = (byte) 0;
                    return;
                }
                return;
            case 16:
                // Difficulty stops at 3 instead of wrapping.
                if (this.difficulty < 3) {
                    this.difficulty = (byte) (this.difficulty + 1);
                    return;
                }
                return;
            default:
                return;
        }
    }

    private final void decreaseValue() {
        switch (this.state) {
            case 10:
                this.letters[this.column] = (byte) (this.letters[this.column] - 1);
                // 0 - 1 gives -1, which wraps to 35, mirroring increaseValue.
                if (this.letters[this.column] < 0) {
                    this.letters[this.column] = (byte) 35;
                    return;
                }
                return;
            case 16:
                if (this.difficulty > 0) {
                    this.difficulty = (byte) (this.difficulty - 1);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Handler for key -6. On the info screens it acts like movePrevious; on name entry, level
     * choice and the platform screens it commits or leaves.
     */
    private final void confirm() {
        switch (this.state) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 11:
            case 17:
                movePrevious();
                return;
            case 10:
                // GameState.slot must be a valid index of PMIDlet.saves here. The name goes to
                // record 4 + slot, the same record select reads back for the high-score table.
                PMIDlet.saves[GameState.slot] = this.letters;
                SaveStore.saveBytes((byte) (4 + GameState.slot), PMIDlet.saves[GameState.slot]);
                this.state = 2;
                // Setting entry 8 and calling select opens the high-score table, which then shows
                // the new name.
                this.selected = 8;
                select();
                break;
            case 14:
                MenuRenderer.setTitle((byte[]) null);
                this.state = 2;
                // reload re-reads the flags and the best level, so chosenLevel snaps back to
                // bestLevel when flags[2] is set; MenuRenderer.enabled arms the next title.
                reload();
                MenuRenderer.setMode((byte) 1);
                MenuRenderer.enabled = true;
                return;
            case 18:
                this.midlet.exit();
                return;
            case 19:
                MenuRenderer.setMode((byte) 1);
                this.state = 1;
                this.midlet.screen.midlet.needsRefresh = false;
                this.midlet.screen.midlet.timer = 100;
                return;
            case 20:
                // Picks the platform screen from PMIDlet.platform (2 to 19, 0 to 17, 1 to 18) and
                // confirms again in that state. Platform 0 then backs out to the main list, 1
                // exits and 2 returns to opening state 1.
                if (PMIDlet.platform == 2) {
                    this.state = 19;
                } else if (PMIDlet.platform == 0) {
                    this.state = 17;
                } else if (PMIDlet.platform == 1) {
                    this.state = 18;
                }
                confirm();
                return;
            default:
                return;
        }
    }

    /**
     * Handler for 5, FIRE and -7. In the main list it opens the screen for the selected entry;
     * elsewhere it advances, starts a game or launches.
     */
    private final void select() {
        if (2 == this.state) {
            switch (this.selected) {
                case 1:
                    // Mode 2 and MenuRenderer.enabled arm the title that paint starts on its first
                    // frame in state 14.
                    MenuRenderer.setMode((byte) 2);
                    this.state = 14;
                    MenuRenderer.enabled = true;
                    return;
                case 2:
                    MenuRenderer.setMode((byte) 2);
                    // paint turns state 17 into platform 0 and shows the carousel, with text 15 on
                    // the left soft key.
                    this.state = 17;
                    leftKeyTextIndex = 15;
                    return;
                case 3:
                    MenuRenderer.setMode((byte) 2);
                    this.state = 3;
                    // Text pages start from page 0 with the end flag cleared.
                    MenuRenderer.counter = 0;
                    MenuRenderer.ready = false;
                    return;
                case 4:
                    MenuRenderer.setMode((byte) 2);
                    this.state = 4;
                    return;
                case 5:
                    // flags[0] true goes with volume 0 and false with volume 100. Each toggle is
                    // written to record 1 at once.
                    if (PMIDlet.flags[0]) {
                        PMIDlet.flags[0] = false;
                        SoundManager.setVolume((byte) 100);
                    } else {
                        PMIDlet.flags[0] = true;
                        SoundManager.setVolume((byte) 0);
                    }
                    SaveStore.saveFlags((byte) 1, PMIDlet.flags);
                    return;
                case 6:
                    // Flips flags[1], which paint shows through getLabel as text 6 or 7, and saves
                    // it.
                    PMIDlet.flags[1] = !PMIDlet.flags[1];
                    SaveStore.saveFlags((byte) 1, PMIDlet.flags);
                    return;
                case 7:
                    MenuRenderer.setMode((byte) 2);
                    this.entries = new byte[15][];
                    byte[] bArr = {100};
                    this.entries[0] = PMIDlet.resources.texts[41];
                    this.entries[1] = bArr;
                    this.entries[2] = PMIDlet.resources.texts[24];
                    this.entries[3] = PMIDlet.resources.texts[25];
                    this.entries[4] = PMIDlet.resources.texts[26];
                    this.entries[5] = PMIDlet.resources.texts[27];
                    this.entries[6] = bArr;
                    this.entries[7] = PMIDlet.resources.texts[30];
                    this.entries[8] = PMIDlet.resources.texts[31];
                    this.entries[9] = PMIDlet.resources.texts[32];
                    this.entries[10] = PMIDlet.resources.texts[33];
                    this.entries[11] = PMIDlet.resources.texts[24];
                    this.entries[12] = PMIDlet.resources.texts[34];
                    this.entries[13] = bArr;
                    this.entries[14] = PMIDlet.resources.texts[35];
                    this.state = 5;
                    // Starting at 34 puts the first line at y 174, just outside the drawn band, so
                    // the credits scroll in from the bottom.
                    this.scrollPos = 34;
                    this.midlet.screen.midlet.timer = 100;
                    SoundManager.setVolume((byte) 0);
                    return;
                case 8:
                    MenuRenderer.enabled = true;
                    MenuRenderer.setMode((byte) 2);
                    this.state = (byte) 6;
                    // Reloads scores and the three-letter names from records 3 and 4 + i. scoreTexts
                    // has 5 rows, so levels may hold at most 5 entries. Each score is rendered as
                    // 5 digits.
                    int length = PMIDlet.levels.length;
                    PMIDlet.levels = SaveStore.loadNumbers(3, length);
                    for (int i = 0; i < length; i++) {
                        // Each name is 3 bytes, and the rows of scoreTexts line up with
                        // PMIDlet.saves by index.
                        PMIDlet.saves[i] = SaveStore.loadBytes(4 + i, 3);
                        this.scoreTexts[i] = MenuRenderer.numberToText(PMIDlet.levels[i], 5);
                    }
                    return;
                case 9:
                    MenuRenderer.setMode((byte) 2);
                    this.state = 11;
                    return;
                default:
                    return;
            }
        } else {
            switch (this.state) {
                case 3:
                case 11:
                    moveNext();
                    return;
                case 14:
                    MenuRenderer.setTitle((byte[]) null);
                    // Starting a game switches the timer to Clock.gameDelay and leaves the menu in
                    // state 2, so it reopens on the main list. screenMode is set to 1 after
                    // game.start().
                    this.midlet.screen.midlet.timer = Clock.gameDelay;
                    this.state = 2;
                    GameState.selectedLevel = this.chosenLevel;
                    this.midlet.game.start();
                    this.midlet.screen.screenMode = 1;
                    return;
                case 17:
                case 18:
                case 19:
                    moveNext();
                    return;
                case 20:
                    // On the carousel, select launches directly without going through the platform
                    // cases of confirm.
                    this.midlet.launch();
                    return;
                default:
                    return;
            }
        }
    }


    /**
     * Draws one frame for the current state into a 176x208 area cleared to black, with white
     * (0xFFFFFF) as the drawing colour. Some states also advance motion here (credits scroll,
     * carousel, title start), and states 17 to 19 only switch to state 20.
     */
    public final void paint(Graphics g) {
        int i = 176;
        int i2 = 208;
        // Soft key texts come from GameState and are shared by several screens; bArr3 is an empty
        // suffix passed to concat.
        byte[] bArr = GameState.leftKeyText;
        byte[] bArr2 = GameState.rightKeyText;
        byte[] bArr3 = new byte[0];
        g.setClip(0, 0, i, i2);
        g.setColor(0);
        g.fillRect(0, 0, i, i2);
        g.setColor(16777215);
        switch (this.state) {
            case 0:
                paintBackground(g);
                return;
            case 1:
                MenuRenderer.drawBackground(g);
                // State 1 adds the overlay only when MenuRenderer.showOverlay is set.
                if (MenuRenderer.showOverlay) {
                    MenuRenderer.drawOverlay(g);
                    return;
                }
                return;
            case 2:
                byte[] bArr4;
                MenuRenderer.drawBackground(g);
                // Entries 5 and 6 show their current flag value instead of the fixed label.
                if (this.selected == 5) {
                    bArr4 = getLabel(PMIDlet.flags[0], true);
                } else if (this.selected == 6) {
                    bArr4 = getLabel(PMIDlet.flags[1], false);
                } else {
                    bArr4 = labels[this.selected];
                }

                byte[] bArr5 = MenuRenderer.concat(bArr4, bArr3, true);
                MenuRenderer.drawText(g, bArr5, 88, 156, (byte) 16, MenuRenderer.menuFont);
                return;
            case 3:
                MenuRenderer.drawBackground(g);
                // drawTextPage reports whether the last page is on screen, and moveNext reads this
                // flag to choose between paging and leaving.
                MenuRenderer.ready = MenuRenderer.drawTextPage(g, PMIDlet.resources.getText((byte) 46));
                MenuRenderer.drawSoftKeys(g, bArr, bArr2);
                return;
            case 4:
                MenuRenderer.drawBackground(g);
                // Each of the five bytes is paired, by position, with one of the five texts passed
                // below.
                byte[] bArr7 = new byte[]{6, 4, 8, 2, 5};
                MenuRenderer.drawKeyList(g, new byte[][]{PMIDlet.resources.texts[21],
                                PMIDlet.resources.texts[20],
                                PMIDlet.resources.texts[19],
                                PMIDlet.resources.texts[23],
                                PMIDlet.resources.texts[22]},
                        bArr7, 29, 17);
                MenuRenderer.drawSoftKeys(g, bArr, (byte[]) null);
                return;
            case 5:
                MenuRenderer.drawBackground(g);
                // Line spacing is the font height plus 5 pixels.
                int i6 = 5 + MenuRenderer.font.height;

                // Créditos desplazándose hacia arriba; solo se dibujan las líneas visibles
                for (int i7 = 0; i7 < 15; i7++) {
                    if (208 + i6 * i7 - scrollPos - 34 > 0 && 208 + i6 * i7 - scrollPos < 174) {
                        MenuRenderer.drawText(g, this.entries[i7], 88, 208 + i6 * i7 - scrollPos, (byte) 17, MenuRenderer.font);
                    }
                }

                // The scroll speed follows the repaint rate at 2 pixels per paint, and scrollPos
                // has no upper bound, so the lines simply move off the top.
                scrollPos += 2;
                MenuRenderer.drawSoftKeys(g, bArr, (byte[]) null);
                return;
            case 6:
                MenuRenderer.drawBackground(g);
                // One-shot: the first paint after MenuRenderer.enabled is set clears it and starts
                // the title with text 10; later frames only draw.
                if (MenuRenderer.enabled) {
                    MenuRenderer.enabled = false;
                    MenuRenderer.setTitle((byte[]) null);
                    MenuRenderer.startTitle(88, -50, 88, 20, -1, PMIDlet.resources.getText((byte) 10), 14540253, (byte) 16, 18);
                }
                MenuRenderer.drawHighScores(g, PMIDlet.saves, this.scoreTexts, 52, 78);
                MenuRenderer.drawSoftKeys(g, bArr, (byte[]) null);
                return;
            case 10:
                MenuRenderer.drawBackground(g);
                if (MenuRenderer.enabled) {
                    MenuRenderer.enabled = false;
                    MenuRenderer.setTitle((byte[]) null);
                    MenuRenderer.startTitle(88, -50, 88, 20, -1, PMIDlet.resources.getText((byte) 40), 14540253, (byte) 16, 18);
                }
                byte[] bArr8 = {100, 100, 100};
                byte[] bArr9 = {100, 100, 100};

                // Marcadores encima y debajo de la letra que se está editando
                bArr9[column] = 60;
                bArr8[column] = 61;
                // The letters are drawn at y 104, and the marker rows at y 98 and 110 appear only
                // while MenuRenderer.blink is set, so the markers flash.
                MenuRenderer.drawText(g, this.letters, 88, 104, (byte) 17, MenuRenderer.font);
                if (MenuRenderer.blink) {
                    MenuRenderer.drawText(g, bArr8, 88, 98, (byte) 18, MenuRenderer.font);
                    MenuRenderer.drawText(g, bArr9, 88, 110, (byte) 16, MenuRenderer.font);
                }

                // Only a left soft key (text 59) is shown; confirm in this state saves the name.
                MenuRenderer.drawSoftKeys(g, PMIDlet.resources.getText((byte) 59), (byte[]) null);
                return;
            case 11:
                MenuRenderer.drawBackground(g);
                MenuRenderer.drawText(g, PMIDlet.resources.texts[13], 88, 104, (byte) 17, MenuRenderer.font);
                // Left soft key text 15 and right soft key text 14 frame the prompt. RIGHT leads
                // to state 18 and LEFT back to the main list.
                MenuRenderer.drawSoftKeys(g, PMIDlet.resources.texts[15], PMIDlet.resources.texts[14]);
                return;
            case 12:
                MenuRenderer.drawBackground(g);
                MenuRenderer.drawTextPage(g, PMIDlet.resources.getText((byte) 68));
                MenuRenderer.drawSoftKeys(g, (byte[]) null, PMIDlet.resources.getText((byte) 17));
                return;
            case 14:
                MenuRenderer.drawBackground(g);

                if (MenuRenderer.enabled) {
                    MenuRenderer.enabled = false;
                    MenuRenderer.setTitle((byte[]) null);
                    MenuRenderer.startTitle(88, -50, 88, 20, -1, PMIDlet.resources.getText((byte) 43), 14540253, (byte) 16, 18);
                }

                // Level number is shown 1-based (chosenLevel 0 reads as 1). The description is text 88
                // + chosenLevel. The left margin (176 - 165) >> 1 = 5 centres the 165 px box.
                MenuRenderer.drawText(g, MenuRenderer.concat(MenuRenderer.concat(PMIDlet.resources.texts[78], new byte[]{100}, false), MenuRenderer.numberToText(this.chosenLevel + 1, 1), true), 88, 138, (byte) 17, MenuRenderer.font);
                int i8 = 88 + this.chosenLevel;
                int i9 = 165;
                byte[] bArr14 = PMIDlet.resources.texts[i8];
                MenuRenderer.drawWrappedText(g, bArr14, 176 - i9 >> 1, 78, i9, 208, MenuRenderer.font.height >> 1, (byte) 16, MenuRenderer.menuFont);
                MenuRenderer.drawSoftKeys(g, bArr, bArr2);
                return;
            case 16:
                MenuRenderer.drawBackground(g);

                if (MenuRenderer.enabled) {
                    MenuRenderer.enabled = false;
                    MenuRenderer.setTitle((byte[]) null);
                    MenuRenderer.startTitle(88, -50, 88, 20, -1, PMIDlet.resources.getText((byte) 52), 14540253, (byte) 16, 18);
                }

                MenuRenderer.drawText(g, MenuRenderer.concat(PMIDlet.resources.texts[53 + this.difficulty], bArr3, true), 88, 138, (byte) 17, MenuRenderer.font);
                MenuRenderer.drawSoftKeys(g, bArr, bArr2);
                return;
            case 17:
            case 18:
            case 19:
                // Maps the platform state to PMIDlet.platform (17 to 0, 18 to 1, 19 to 2) and
                // switches to the carousel; this frame draws nothing beyond the black fill.
                PMIDlet.platform = state == 17 ? 0 : state == 19 ? 2 : state == 18 ? 1 : 0;
                state = 20;
                break;
            case 20:
                MenuRenderer.drawBackground(g);
                int thumbWidth = thumb1.getWidth();
                int thumbHeight = thumb1.getHeight();
                // Número par de miniaturas que cubre dos veces el ancho de pantalla
                int totalCount = (176 / (thumbs.length * thumbWidth) + 1) * thumbs.length << 1;
                // With thumbnails 40 pixels wide: 176 / 120 = 1, (1 + 1) * 3 = 6, and the shift
                // gives 12 thumbnails, 480 pixels wide, half of which is 240.
                int totalWidth = totalCount * thumbWidth;
                int thumbY = 104 - (thumbHeight >> 1);
                // The strip is right-aligned to the screen edge and shifted by thumbOffset; at 480
                // pixels it starts at x = -304 + thumbOffset.
                int thumbX = 176 - totalWidth + this.thumbOffset;
                // With no target the strip drifts right by 2 pixels per frame. With a target, the
                // gap between its centre and x 88 is halved each frame: a centre at 128 moves the
                // strip 20 pixels left, then 10, then 5.
                if (this.thumbTarget == -1000) {
                    this.thumbOffset += 2;
                } else {
                    int centeredPosX = thumbX + this.thumbTarget * thumbWidth + (thumbWidth >> 1);
                    this.thumbOffset -= (centeredPosX - 88) >> 1;
                }
                // The second half of the strip repeats the first, because half the count is a
                // multiple of the three images. So the offset is kept in 0 up to half the width by
                // jumping half a strip, and thumbTarget jumps by half the count so it still points
                // at the same picture on screen.
                if (this.thumbOffset >= (totalWidth >> 1)) {
                    this.thumbOffset -= (totalWidth >> 1);
                    thumbX = 176 - totalWidth + this.thumbOffset;
                    if (this.thumbTarget != -1000) {
                        this.thumbTarget += (totalCount >> 1);
                    }
                } else if (this.thumbOffset < 0) {
                    this.thumbOffset = (totalWidth >> 1) + this.thumbOffset;
                    thumbX = 176 - totalWidth + this.thumbOffset;
                    if (this.thumbTarget != -1000) {
                        this.thumbTarget -= (totalCount >> 1);
                    }
                }
                try {
                    for (int i14 = 0; i14 < totalCount; i14++) {
                        int tx = thumbWidth * i14 + thumbX;
                        // Only thumbnails overlapping x 0..176 are drawn, anchored top-left (20 =
                        // Graphics.TOP | Graphics.LEFT).
                        if (tx + thumbWidth > -1 && tx < 177) {
                            g.drawImage(this.thumbs[i14 % this.thumbs.length], tx, thumbY, 20);
                        }
                    }
                } catch (RuntimeException e2) {
                    System.out.println("petando al pintar thumbs");
                    e2.printStackTrace();
                }
                // When a target is set, a three-pixel frame around the centre slot alternates
                // between two colours with MenuRenderer.blink.
                if (this.thumbTarget != -1000) {
                    g.setColor(MenuRenderer.blink ? 52224 : 65280);

                    g.drawRect(88 - (thumbWidth >> 1), thumbY, thumbWidth, thumbHeight);
                    g.drawRect(88 - (thumbWidth >> 1) - 1, thumbY - 1, thumbWidth + 2, thumbHeight + 2);
                    g.drawRect(88 - (thumbWidth >> 1) - 2, thumbY - 2, thumbWidth + 4, thumbHeight + 4);
                }


                // Miniatura cuyo centro cae en el centro de la pantalla
                int thumbLeft = 88 - (thumbWidth >> 1);
                int thumbRight = 88 + (thumbWidth >> 1);
                // Takes the first thumbnail whose centre lies in (88 - w/2, 88 + w/2]; if none
                // does, thumbIndex keeps its previous value.
                for (int i16 = 0; i16 < totalCount; i16++) {
                    int i17 = thumbX + (i16 * thumbWidth) + (thumbWidth >> 1);
                    if (i17 > thumbLeft && i17 <= thumbRight) {
                        this.thumbIndex = i16;
                        break;
                    }
                }

                //Draw main title
                MenuRenderer.drawText(g, PMIDlet.resources.texts[82], 88, 34, (byte) 17, MenuRenderer.font);

                //Draw Levelselect
                int levelSectPosX = 88;
                int levelSectHeight = 140;

                //Pone el texto de la miniatura seleccionada
                int stringYpos = thumbY + thumbHeight + 17;
                int levelSectWidth = 147;
                // For a non-negative thumbIndex the caption is text 84, 85 or 86, one for each of
                // the three images.
                byte[] levelString = PMIDlet.resources.getText((byte) (84 + (this.thumbIndex % thumbs.length)));
                int lineGap = 6;
                MenuRenderer.drawTextBox(g, levelString, levelSectPosX, stringYpos, levelSectWidth, levelSectHeight, lineGap, (byte) 17, MenuRenderer.font, false);
                byte[] arrowLeft = {43};
                byte[] arrowRight = {42};
                // The arrows blink while the strip drifts and stay steady once a target is set.
                if (this.thumbTarget == -1000 && MenuRenderer.blink || this.thumbTarget != -1000) {
                    MenuRenderer.drawText(g, arrowLeft, 7, stringYpos, (byte) 16, MenuRenderer.font);
                    MenuRenderer.drawText(g, arrowRight, 169, stringYpos, (byte) 16, MenuRenderer.font);
                }
                // The left soft key shows leftKeyTextIndex (15 when reached from the main list, 81
                // from the prompt), and the right soft key shows text 14.
                MenuRenderer.drawSoftKeys(g, PMIDlet.resources.getText(leftKeyTextIndex), PMIDlet.resources.getText((byte) 14));

                break;
            default:
                return;
        }
    }

    /**
     * Used by state 0: draws the background in renderer mode 0, then leaves the renderer in mode 1
     * for the following states.
     */
    private final void paintBackground(Graphics graphics) {
        MenuRenderer.setMode((byte) 0);
        MenuRenderer.drawBackground(graphics);
        MenuRenderer.setMode((byte) 1);
    }
}
