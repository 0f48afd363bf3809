/*
 * Builds a level's tile grid by joining binary map parts side by side, then uses it for
 * pixel-to-cell lookup, tile classification and drawing. loadMap must run before getTile or
 * paintMap, and loadBackdrop and loadBackground supply the tile sheet and backdrop image that
 * paintMap draws with. Each paintMap call draws only the visible cells. It also spawns enemies
 * through the MIDlet's game when their marker cells come into view, clears those markers, and
 * records up to five cells that paintOverlays draws over afterwards. Map sizes, spawn point and
 * draw offsets are static, so every instance shares them.
 */
package brirolio;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Level {
    /**
     * Gives paintMap access to the game's enemy pool for spawning.
     */
    private PMIDlet midlet;

    // Map and tile dimensions
    public static int mapWidth = 0;
    public static int mapHeight = 0;
    /**
     * Cells are 24 pixels square: 40 columns give 960, and bottomRowY is the top pixel of the last
     * row, e.g. 216 for ten rows.
     */
    public static int mapPixelWidth = 0;
    public static int bottomRowY = 0;
    /**
     * Set by loadBackground, true for any backdrop number other than 0.
     */
    public static boolean isAnimated = false;

    // Table of solid tile flags (true = solid)
    private boolean[] solidTiles = new boolean[] {
            false, true, true, true, true, true, true, true, true, false, true, false, false, false, false, false,
            false, false, false, false, false, false, false, true, true, false, false, true, true, false, false, false,
            true, true, true, true, true, true, true, false, true, false, true,
            true, true, true, true, true, true, true, false, false, false,
            false, false
    };
    
    // Direction offset tables for tile-relative stepping
    public static int[] dirDeltaX = {0, 0, 0, 1, -1, 0, -1, 0, 1};
    /**
     * Each of the four step tables has nine entries, indexed by a tile id 0–8 as remapped by the
     * step methods; ids 0–2 give no movement.
     */
    public static int[] dirDeltaY = {0, 0, 0, 1, 1, 1, 1, 1, 1};
    private final int[] offsetXTable = {0, 0, 0, -1, 1, 1, 0, -1, 0};
    private final int[] offsetYTable = {0, 0, 0, -1, -1, -1, -1, -1, -1};

    /**
     * Cell positions recorded by the last paintMap, filled from slot 0 upward; -1 marks the first
     * unused slot, and both readers stop there. The zeros these arrays start with are turned into
     * -1 by the first paintMap.
     */
    private int[] overlayX = new int[5];
    private int[] overlayY = new int[5];
    
    // Flashing timers and tiles
    public int flashTimer = 0;
    /**
     * Indexed [row][column] and built by loadMap; a cell holding 0 draws nothing.
     */
    public byte[][] tiles = null;
    
    // Sprite sheets
    public SpriteSheet tileSprites;
    
    // Backgrounds
    private Image background;
    
    // Spawn coordinates
    public static int spawnX = 0;
    public static int spawnY = 0;
    /**
     * Leftmost cell holding id 26, found by loadMap, which derives the spawn point from it.
     */
    public static int exitX = 0;
    public static int exitY = 0;

    public static int cameraX = 0;
    public static int spareCounter = 0;

    // Visual offsets
    public static int drawOffsetY = 0;
    public static int drawOffsetX = 0;

    /**
     * Seven 24x24 frames, five per sheet row; drawFrame clamps frame indexes above 6 to frame 6.
     */
    private final SpriteSheet spikeSprites = new SpriteSheet("sp", 7, 5, 24, 24, null, null, false, null);

    // Frame size tables
    private static final byte[] spikeWidths = {24, 22, 22, 17, 18, 20, 16};
    private static final byte[] spikeHeights = {21, 20, 20, 17, 20, 19, 8};
    private static final byte[] obstacleWidths = {24, 17, 17, 17, 18, 20, 12};
    private static final byte[] obstacleHeights = {21, 16, 16, 17, 20, 19, 7};
    private static final byte[] enemyWidths = {20, 13, 13, 17, 18, 20, 10};
    private static final byte[] enemyHeights = {18, 13, 13, 17, 20, 19, 6};

    /**
     * The frame count comes from the seven-entry width table, with three frames per sheet row.
     */
    public final SpriteSheet obstacleSprite = new SpriteSheet("ob", 0, 3, 0, 0, obstacleWidths, obstacleHeights, false, null);
    /**
     * Cycles 0 to 3, one step per paintMap while alert mode is on and the game is not paused.
     */
    public int animFrame = 0;

    // Frame size tables for the yod sprite sheet and its variants
    private static final byte[] pairWidthsA = {30, 27, 30, 30, 22, 22};
    private static final byte[] pairHeightsA = {37, 40, 42, 42, 23, 23};
    private static final byte[] yodWidths = {23, 21, 23, 23, 18, 18};
    private static final byte[] yodHeights = {29, 31, 33, 33, 18, 18};
    private static final byte[] pairWidthsB = {18, 16, 18, 18, 14, 14};
    private static final byte[] pairHeightsB = {22, 24, 24, 24, 14, 14};

    /**
     * Six frames, two per sheet row, with mirrored copies for drawing with mode -1.
     */
    public final SpriteSheet yodSprite = new SpriteSheet("yod", 0, 2, 0, 0, yodWidths, yodHeights, true, null);

    // Background fill color and backdrop index per level
    public static int bgColor = 0x0D01B3;
    /**
     * Backdrop number per level index, eleven levels: picks the bk tile sheet and the background
     * file, and 2 switches the background to clock-driven scrolling.
     */
    private static final int[] levelBackdrops = {0, 1, 2, 2, 0, 2, 1, 1, 1, 2, 2};
    
    // Enemy pools
    private static final int[][] enemyTypes = new int[][] {
        {2, 3, 7}, {2, 3, 3}, {2, 3, 3}, {4, 4, 4},
        {2, 3, 7}, {2, 3, 4}, {2, 3, 4}, {6, 6, 6},
        {2, 3, 4}, {2, 4, 6}, {5, 5, 5}
    };
    
    // Per-level flags
    public static boolean[] hasEnemy = new boolean[] {
            false, false, false, false, false, true, false, false, true, false, false
    };

    // Per-level flags
    public static final boolean[] collectible = new boolean[]{
            false, false, false, true, false, false, false, true, false, false, true
    };

    // Score values
    public static final int[] scoreValues = {
            0, 200, 100, 50, 1000, 5000, 2500
    };

    // Per-level values
    public static final byte[] tileFlags = {0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1};
    public static boolean levelLoaded = false;

    public Level(PMIDlet midlet) {
        this.midlet = midlet;
    }

    /**
     * Ids at or past the 55-entry table count as not solid.
     */
    public final boolean isSolid(int tileId) {
        if (tileId < this.solidTiles.length) {
            return this.solidTiles[tileId];
        }
        return false;
    }

    // Loads the named map parts and joins them side by side
    public final void loadMap(String[] mapNames) {
        int mapCount = mapNames.length;
        int[] mapW = new int[mapCount];
        int[] mapH = new int[mapCount];
        byte[][] mapData = new byte[mapCount][];

        // Totals and marker counters restart so a second call does not add onto the previous map.
        mapWidth = 0;
        mapHeight = 0;
        Game.markerCount = 0;
        Game.markerIndex = 0;

        for (int i = 0; i < mapCount; i++) {
            // Each part's first two bytes are its width and height in cells, followed by its tiles
            // row by row; & 0xFF reads sizes up to 255.
            ResourceLoader loader = new ResourceLoader("/brirolio/dat/n_" + mapNames[i] + ".bin", true);
            mapData[i] = loader.read((byte) 0);
            mapW[i] = mapData[i][0] & 0xFF;
            mapH[i] = mapData[i][1] & 0xFF;
            mapWidth += mapW[i];
            // Parts sit side by side, so widths add while the height is the tallest part's.
            mapHeight = Math.max(mapHeight, mapH[i]);
        }

        int totalSize = mapHeight * mapWidth;
        // Only with loadResources is the grid reallocated and cleared, the exit search reset and
        // tile 26 looked for; otherwise the existing grid is overwritten in place and exitX/exitY
        // keep their previous values.
        if (Game.loadResources) {
            this.tiles = new byte[mapHeight][mapWidth];
            for (int y = 0; y < mapHeight; y++) {
                for (int x = 0; x < mapWidth; x++) {
                    this.tiles[y][x] = 0;
                }
            }
            // exitX starts one past the last column so any tile 26 replaces it; with none, the
            // spawn lands right of the map.
            exitX = mapWidth;
            exitY = 0;
        }

        int currentXOffset = 0;
        int currentYOffset = 0;

        for (int i = 0; i < mapCount; i++) {
            // Shorter parts are aligned to the bottom: heights 10 and 8 put the second part's
            // first row at row 2.
            currentYOffset = mapHeight - mapH[i];
            for (int j = 2; j < mapData[i].length; j++) {
                int localIdx = j - 2;
                // j-2 is the position within the part's tiles: width 20 and j 45 give local column
                // 3, row 2, then the column is shifted by the widths of earlier parts.
                int globalX = (localIdx % mapW[i]) + currentXOffset;
                int globalY = (localIdx / mapW[i]) + currentYOffset;

                try {
                    byte tileValue = mapData[i][j];
                    // A value of -1 leaves the cell as it was.
                    if (tileValue != -1) {
                        // Ids 28 and 31 are renumbered with a counter shared across all parts: a
                        // first 28 becomes 61, and a following 31 becomes 92.
                        if (tileValue == 28) {
                            Game.markerCount++;
                            this.tiles[globalY][globalX] = (byte) (60 + Game.markerCount);
                        } else if (tileValue == 31) {
                            Game.markerCount++;
                            this.tiles[globalY][globalX] = (byte) (90 + Game.markerCount);
                        } else {
                            this.tiles[globalY][globalX] = tileValue;
                        }
                    }

                    // The leftmost tile 26 wins; within one column the first read, the topmost, is
                    // kept because the test is strict.
                    if (Game.loadResources && this.tiles[globalY][globalX] == 26) {
                        if (globalX < exitX) {
                            exitX = globalX;
                            exitY = globalY;
                        }
                    }
                } catch (RuntimeException ex) {
                    // An out-of-range cell stops the rest of this part only; the next part is
                    // still joined.
                    System.out.println("error uniendo mapas");
                    ex.printStackTrace();
                    break;
                }
            }
            currentXOffset += mapW[i];
        }

        // The spawn is the exit cell's horizontal center, one row above its top: an exit at column
        // 3, row 7 gives 84, 144, or 84, 168 when resources are not loaded.
        spawnX = (exitX * 24) + 12;
        spawnY = (exitY * 24) - 24;
        if (!Game.loadResources) {
            spawnY += 24;
        }

        mapPixelWidth = mapWidth * 24;
        bottomRowY = (mapHeight - 1) * 24;
    }

    /**
     * Builds the bk<backdrop> tile sheet of 24 frames, 24x24 and six per row, only when resources
     * are loaded; the draw offsets and levelLoaded are reset on every call.
     */
    public final void loadBackdrop(int levelIndex) {
        if (Game.loadResources) {
            this.tileSprites = new SpriteSheet(
                    "bk" + levelBackdrops[levelIndex],
                    24, 6, 24, 24, null, null, false, null
            );
        }
        drawOffsetY = 0;
        drawOffsetX = 0;
        levelLoaded = false;
    }

    public final void loadBackground(int levelIndex) {
        isAnimated = false;
        if (levelBackdrops[levelIndex] != 0) {
            isAnimated = true;
        }

        if (Game.loadResources) {
            // The old image is released and a collection requested before decoding, so the old
            // image need not stay in memory while the new one loads.
            this.background = null;
            System.gc();
            try {
                String fileName = "bg" + levelBackdrops[levelIndex] + ".png";
                // Backdrop 2 uses ss2.png in place of bg2.png.
                if (levelBackdrops[levelIndex] == 2) {
                    fileName = "ss2.png";
                }
                this.background = Image.createImage("/brirolio/png/" + fileName);
            } catch (IOException e) {
                // On failure the background stays null.
                System.out.println("error cargando fondo");
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a pixel point to its cell through pixelToRow and pixelToCol, so points outside the map
     * read the nearest edge cell; a missing grid or an empty map yields 0 through the catch.
     */
    public final byte getTile(int x, int y) {
        int row = pixelToRow(y);
        int col = pixelToCol(x);
        try {
            return this.tiles[row][col];
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Rounds up to the next row, unlike pixelToCol, which rounds down: y 24 gives row 1 and y 25
     * gives row 2, clamped to the map's rows.
     */
    public final int pixelToRow(int pixelY) {
        int row = (pixelY + 24 - 1) / 24;
        if (row < 0) {
            row = 0;
        } else if (row > mapHeight - 1) {
            row = mapHeight - 1;
        }
        return row;
    }

    /**
     * x 47 gives column 1, clamped to the map's columns.
     */
    public final int pixelToCol(int pixelX) {
        int col = pixelX / 24;
        if (col < 0) {
            col = 0;
        } else if (col > mapWidth - 1) {
            col = mapWidth - 1;
        }
        return col;
    }

    // Drawing the playing area
    public final void paintMap(Graphics g) {
        // animFrame runs 0, 1, 2, 3, 0 across calls.
        if (!Game.paused && GameState.alertMode) {
            if (animFrame < 3) {
                animFrame++;
            } else {
                animFrame = 0;
            }
        }

        // Slots filled last frame are emptied; filling always starts at slot 0, so the first -1
        // ends the used part.
        for (int i = 0; i < 5; i++) {
            if (this.overlayX[i] != -1) {
                this.overlayX[i] = -1;
                this.overlayY[i] = -1;
            } else {
                break;
            }
        }

        int overlayCount = 0;

        // The window starts at the cell holding the scroll position and spans 11 rows and 9
        // columns, covering the 176x208 screen with partial cells at the edges; scrollX 100 gives
        // columns 4 to 12.
        int startRow = ((Game.scrollY + 24) / 24) - 1;
        if (startRow < 0) startRow = 0;
        int endRow = startRow + 11;
        if (endRow > mapHeight) endRow = mapHeight;

        int startCol = ((Game.scrollX + 24) / 24) - 1;
        if (startCol < 0) startCol = 0;
        int endCol = startCol + 9;
        if (endCol > mapWidth) endCol = mapWidth;

        // In flashing alert mode a dark red fill replaces the backdrop.
        if (GameState.alertMode && Game.flashBackground) {
            g.setColor(0x300000);
            g.fillRect(0, 0, 176, 208);
        } else {
            paintBackground(g, this.background, 3);
        }

        for (int r = startRow; r < endRow; r++) {
            for (int c = startCol; c < endCol; c++) {
                try {
                    byte tileId = this.tiles[r][c];
                    // Alignment 2 anchors each frame's bottom-left corner at the cell's top-left
                    // screen point plus drawOffsetY.
                    if (tileId != 0) {
                        // Ids 1–15 and 18–21 use tile frame id-1; the other branches map ids to
                        // fixed frames.
                        if (tileId < 16) {
                            this.tileSprites.drawFrame(g, tileId - 1, (c * 24) - Game.scrollX, (r * 24) - Game.scrollY + drawOffsetY, 0, (byte) 2);
                        } else if (tileId == 16) {
                            // Frame 9 is past the seven-frame spike sheet, so drawFrame clamps it
                            // to frame 6.
                            this.spikeSprites.drawFrame(g, 9, (c * 24) - Game.scrollX, (r * 24) - Game.scrollY + drawOffsetY, 0, (byte) 2);
                        } else if (tileId > 17 && tileId < 22) {
                            this.tileSprites.drawFrame(g, tileId - 1, (c * 24) - Game.scrollX, (r * 24) - Game.scrollY + drawOffsetY, 0, (byte) 2);
                        } else if (tileId == 22) {
                            this.tileSprites.drawFrame(g, 23, (c * 24) - Game.scrollX, (r * 24) - Game.scrollY + drawOffsetY, 0, (byte) 2);
                        } else if (tileId == 23) {
                            this.tileSprites.drawFrame(g, 0, (c * 24) - Game.scrollX, (r * 24) - Game.scrollY + drawOffsetY, 0, (byte) 2);
                        } else if (tileId == 24) {
                            this.tileSprites.drawFrame(g, 8, (c * 24) - Game.scrollX, (r * 24) - Game.scrollY + drawOffsetY, 0, (byte) 2);
                        } else if (tileId > 24 && tileId < 27) {
                            // Ids 25 and 26 use spike frames 0 and 1.
                            this.spikeSprites.drawFrame(g, (tileId - 25), (c * 24) - Game.scrollX, (r * 24) - Game.scrollY + drawOffsetY, 0, (byte) 2);
                        } else if (tileId == 27) {
                            // Tile 27 shows spike frame 2, or frame 7 (clamped to 6) while
                            // flashTimer is above 0; each unpaused draw of such a cell lowers the
                            // timer by one.
                            int frame = tileId - 25;
                            if (this.flashTimer > 0) {
                                frame += 5;
                                if (!Game.paused) {
                                    this.flashTimer--;
                                }
                            }
                            this.spikeSprites.drawFrame(g, frame, (c * 24) - Game.scrollX, (r * 24) - Game.scrollY + drawOffsetY, 0, (byte) 2);
                        } else if (tileId == 29) {
                            // Cycles spike frames 2, 3, 4, changing every two clock ticks.
                            int frame = (int) ((Clock.ticks >> 1) % 3);
                            this.spikeSprites.drawFrame(g, frame + 2, (c * 24) - Game.scrollX, (r * 24) - Game.scrollY + drawOffsetY, 0, (byte) 2);
                        } else if (tileId == 30) {
                            int frame = tileId - 25;
                            // Tile 30 shows frame 6 in place of 5 when it sits directly above the
                            // exit cell and the door is open.
                            if (exitX == c && exitY == r + 1 && GameState.doorOpen) {
                                frame++;
                            }
                            this.spikeSprites.drawFrame(g, frame, (c * 24) - Game.scrollX, (r * 24) - Game.scrollY + drawOffsetY, 0, (byte) 2);
                        } else if (tileId > 31 && tileId < 40) {
                            this.tileSprites.drawFrame(g, 8, (c * 24) - Game.scrollX, (r * 24) - Game.scrollY + drawOffsetY, 0, (byte) 2);
                            // Ids 32–39 draw tile frame 8 as a base, then the frame from
                            // animIndices: 32 gives 2, 38 gives 9 and 39 gives 14.
                            int overlay = tileId - 32;
                            int[] animIndices = {2, 3, 4, 5, 6, 7, 9, 14};
                            this.tileSprites.drawFrame(g, animIndices[overlay], (c * 24) - Game.scrollX, (r * 24) - Game.scrollY + drawOffsetY, 0, (byte) 2);
                        } else if (tileId == 40) {
                            this.tileSprites.drawFrame(g, 1, (c * 24) - Game.scrollX, (r * 24) - Game.scrollY + drawOffsetY, 0, (byte) 2);
                            // Recorded so paintOverlays can draw the overlay again later in the
                            // frame.
                            this.overlayX[overlayCount] = c;
                            this.overlayY[overlayCount] = r;
                            overlayCount++;
                        } else if (tileId == 41) {
                            // Tile 41 draws nothing now and is only recorded for paintOverlays,
                            // which has five slots.
                            this.overlayX[overlayCount] = c;
                            this.overlayY[overlayCount] = r;
                            overlayCount++;
                        } else if (tileId > 90) {
                            // Ids above 90 are not drawn. Ids above 104 whose cell center lies
                            // outside 0–176 drop by 14, e.g. 107 to 93, except on the last level.
                            int centerX = (c * 24) + 12 - Game.scrollX;
                            if (tileId > 104 && (centerX < 0 || centerX > 176) && Game.levelIndex != Game.levelCount - 1) {
                                this.tiles[r][c] = (byte) (this.tiles[r][c] - 14);
                            }
                        } else if ((tileId > 41 && tileId < 45) || tileId > 60) {
                            // Ids 42–44 and 61–90 draw yod frame 0, centered on the cell with its
                            // bottom at the row's top edge and without drawOffsetY. Ids above 74
                            // drop by 14 when off screen horizontally, e.g. 80 to 66.
                            int centerX = (c * 24) + 12 - Game.scrollX;
                            this.yodSprite.drawFrame(g, 0, centerX, (r * 24) - Game.scrollY, 0, (byte) 18);
                            if (tileId > 74 && (centerX < 0 || centerX > 176)) {
                                this.tiles[r][c] = (byte) (this.tiles[r][c] - 14);
                            }
                        } else if (tileId > 45 && tileId < 50) {
                            // Ids 46–49 spawn one enemy and clear the cell so it spawns only once;
                            // 46 and 47 take the level's first enemyTypes entry, 48 and 49 the
                            // second. Even indexes spawn at the cell center, and odd ones spawn
                            // 216 px away, to the left when the cell starts right of scrollX. <<
                            // binds looser than +, so whole pixel values are shifted 7 bits:
                            // column 10 gives x 252, i.e. 32256, and y is 6 px above the cell top.
                            int spawnIndex = (tileId - 45) - 1;
                            int entityType = enemyTypes[Game.levelIndex][spawnIndex >> 1];
                            int spawnOffset = 9;
                            int dirMult = (c * 24) > Game.scrollX ? -1 : 1;
                            int xPos = spawnIndex % 2 == 0 ? (c * 24) + 12 << 7 : ((c * 24) + 12 << 7) + (dirMult * spawnOffset * 24 << 7);
                            int yPos = (r * 24) - 6 << 7;
                            this.midlet.game.enemies.spawn(entityType, xPos, yPos, 0, 0);
                            this.tiles[r][c] = 0;
                            GameState.log(new StringBuffer().append("_________> generado enem tipo ").append(entityType).append(" en ").append((xPos >> 7) - Game.scrollX).append(",").append((yPos >> 7) - Game.scrollY).toString());
                        } else if (tileId == 17) {
                            // Tile 17 spawns the level's third enemyTypes entry at the cell; for
                            // type 7 the returned id is kept in Actors.specialEnemyId.
                            int entityType = enemyTypes[Game.levelIndex][2];
                            int spawnedId = this.midlet.game.enemies.spawn(entityType, (c * 24) + 12 << 7, (r * 24) - 6 << 7, 0, 0);
                            if (entityType == 7) {
                                Actors.specialEnemyId = (byte) spawnedId;
                            }
                            this.tiles[r][c] = 0;
                        } else if (tileId == 45) {
                            // Obstacle frame 1, or 2 in alert mode.
                            int frame = 1;
                            if (GameState.alertMode) {
                                frame++;
                            }
                            this.obstacleSprite.drawFrame(g, frame, (c * 24) - Game.scrollX, (r * 24) - Game.scrollY + drawOffsetY, 0, (byte) 2);
                        } else if (tileId == 51 || tileId == 52) {
                            // 51 and 52 use tile frames 15 and 16, and 53 and 54 frames 21 and 22;
                            // ids matching no branch, such as 50, draw nothing.
                            this.tileSprites.drawFrame(g, tileId - 36, (c * 24) - Game.scrollX, (r * 24) - Game.scrollY + drawOffsetY, 0, (byte) 2);
                        } else if (tileId == 53 || tileId == 54) {
                            this.tileSprites.drawFrame(g, tileId - 32, (c * 24) - Game.scrollX, (r * 24) - Game.scrollY + drawOffsetY, 0, (byte) 2);
                        }
                    }
                } catch (RuntimeException e) {
                    // A failing cell is reported and skipped; the rest of the grid still draws.
                    System.out.println("exc fondo.pnt");
                }
            }
        }
    }

    // Draws the overlay tiles at the positions recorded by paintMap
    public final void paintOverlays(Graphics g) {
        // Draws tile frame 22, or 21 in alert mode, on each recorded cell and stops at the first
        // empty slot, so anything drawn between paintMap and this call ends up beneath these
        // frames.
        for (int i = 0; i < 5; i++) {
            if (this.overlayX[i] != -1) {
                int col = this.overlayX[i];
                int row = this.overlayY[i];
                int frame = GameState.alertMode ? 21 : 22;
                this.tileSprites.drawFrame(g, frame, (col * 24) - Game.scrollX, (row * 24) - Game.scrollY + drawOffsetY, 0, (byte) 2);
            } else {
                return;
            }
        }
    }

    // Tiles the background image horizontally with parallax scrolling
    private final void paintBackground(Graphics g, Image bgImg, int parallaxShift) {
        int imgWidth = bgImg.getWidth();
        // Shift 3 moves the backdrop at 1/8 of scrollX, e.g. scrollX 400 gives 50.
        int offsetX = Game.scrollX >> parallaxShift;

        // Backdrop 2 ignores scrolling and slides three pixels per clock tick, wrapped by the
        // image width.
        if (levelBackdrops[Game.levelIndex] == 2) {
            offsetX = ((int) (Clock.ticks % imgWidth)) * 3;
        }

        // Starting at minus the remainder puts the first copy at or left of x 0: width 176 and
        // offset 50 give copies at -50 and 126.
        int currentX = -(offsetX % imgWidth);

        g.setColor(bgColor);

        while (currentX < 176) {
            // Anchor 36 is BOTTOM|LEFT, so the copies rest on y 208, the bottom of the play area.
            g.drawImage(bgImg, currentX, 208, 36);
            currentX += imgWidth;
        }
    }

    // Tile classification
    public final boolean isWallTile(int tileId) {
        // True exactly for ids 3–8 and 32–37.
        return (tileId > 2 && tileId < 9) || (tileId > 31 && tileId < 38 && (tileId <= 41 || tileId >= 46));
    }

    /**
     * True for 4–6 and 33–35, all of them wall ids.
     */
    public final boolean isHazard(int tileId) {
        return (tileId > 3 && tileId < 7) || (tileId > 32 && tileId < 36);
    }

    /**
     * True for 3, 7, 8, 32, 36 and 37.
     */
    public final boolean isPassable(int tileId) {
        return isWallTile(tileId) && !isHazard(tileId);
    }

    // Tile-relative stepping
    public final int stepRight(int currentX, int tileId) {
        // Wall ids 32–37 shift by 29 onto 3–8 so both ranges share table entries; the final index
        // must be 0–8. Id 33 becomes 4 and moves x by -1.
        if (isWallTile(tileId) && tileId > 9) {
            tileId -= 29;
        }
        return currentX + dirDeltaX[tileId];
    }

    /**
     * With the same remapping, id 33 moves x by +1 here, the opposite of stepRight.
     */
    public final int stepLeft(int currentX, int tileId) {
        if (isWallTile(tileId) && tileId > 9) {
            tileId -= 29;
        }
        return currentX + offsetXTable[tileId];
    }

    /**
     * Every id 3–8 and 32–37 moves y by +1.
     */
    public final int stepDown(int currentY, int tileId) {
        if (isWallTile(tileId) && tileId > 9) {
            tileId -= 29;
        }
        return currentY + dirDeltaY[tileId];
    }

    /**
     * Every id 3–8 and 32–37 moves y by -1, undoing stepDown.
     */
    public final int stepUp(int currentY, int tileId) {
        if (isWallTile(tileId) && tileId > 9) {
            tileId -= 29;
        }
        return currentY + offsetYTable[tileId];
    }
}
