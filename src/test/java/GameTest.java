/*
 * Boots the MIDlet in a headless MicroEmulator with a 240x320 device. It then tests the shared
 * canvas, input state, resource cache, clip handling, soft-key areas and screen switching. Setup
 * polls up to 100 times at 50 ms intervals for the canvas to be shown. A fresh splash screen is
 * set after each test. Tests run in name order, so canvasShowsSplashAtStart runs first, while the
 * splash set at startup is still current.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.Headless;

/** 以 MicroEmulator 無視窗啟動遊戲，經 GameCanvas 測試各項工作；啟動測試排在最前。 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
    private static GameCanvas canvas;

    @BeforeClass
    public static void start() throws InterruptedException {
        Headless.main(new String[] {"--resizableDevice", "240", "320", "--appclassloader", "system", "GameMIDlet"});
        canvas = GameCanvas.getInstance();
        // Display.setCurrent 經事件隊列生效
        for (int i = 0; i < 100 && !canvas.isShown(); i++) {
            Thread.sleep(50);
        }
    }

    @After
    public void showSplash() {
        GameCanvas.setScreen(new SplashScreen());
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masks off the alpha byte so pixels compare as plain 0xRRGGBB values.
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void canvasShowsSplashAtStart() {
        assertTrue(canvas.isShown());
        assertEquals(240, canvas.getWidth());
        assertEquals(320, canvas.getHeight());
        Image image = Image.createImage(240, 320);
        // A new mutable image starts white. A black centre pixel after paint shows the splash was
        // drawn.
        assertEquals(0xFFFFFF, pixel(image, 120, 160));
        canvas.paint(image.getGraphics());
        assertEquals(0x000000, pixel(image, 120, 160));
    }

    @Test
    public void clipSetBeforePaintDoesNotLimitScreen() {
        Image image = Image.createImage(240, 320);
        Graphics g = image.getGraphics();
        g.setClip(0, 0, 1, 1);
        canvas.paint(g);
        // Point (200,300) lies outside the 1x1 clip set before the call. A black pixel there shows
        // paint covers the whole screen whatever clip the caller set.
        assertEquals(0x000000, pixel(image, 200, 300));
    }

    @Test
    public void gameActionIsHostsOrZero() {
        assertEquals(Canvas.UP, canvas.getGameAction(canvas.getKeyCode(Canvas.UP)));
        // A key code with no mapping yields game action 0.
        assertEquals(0, canvas.getGameAction(12345));
    }

    @Test
    public void keyPressIsHeldUntilRelease() {
        int fire = canvas.getKeyCode(Canvas.FIRE);
        canvas.keyPressed(fire);
        assertTrue(KeyState.isAnyPressed());
        canvas.keyReleased(fire);
        assertFalse(KeyState.isAnyPressed());
    }

    @Test
    public void resourcesAskedForSinceLastClearStay() {
        ResourceManager splash = ResourceManager.load("splash");
        ResourceManager.clearUnused();
        assertSame(splash, ResourceManager.load("splash"));
        // The load after the first clear marked the resource again, so this clear keeps it. The
        // next clear finds it unmarked and drops it, so the final load builds a new object.
        ResourceManager.clearUnused();
        ResourceManager.clearUnused();
        assertNotSame(splash, ResourceManager.load("splash"));
        try {
            ResourceManager.load("missing");
            fail();
        } catch (RuntimeException e) {
            // The exception message must contain the requested name.
            assertTrue(e.getMessage().contains("missing"));
        }
    }

    @Test
    public void restoreClipBringsBackSavedClip() {
        Graphics g = Image.createImage(240, 320).getGraphics();
        g.setClip(10, 20, 30, 40);
        GameCanvas.saveClip(g);
        g.setClip(0, 0, 5, 5);
        GameCanvas.restoreClip(g);
        assertArrayEquals(new int[] {10, 20, 30, 40},
                new int[] {g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()});
    }

    @Test
    public void softKeyAreasAreBottomOuterThirds() {
        // On a 240x320 screen, the checks expect the left area to reach x 80 and the right area to
        // start at x 161, both from y 296 down. The values 81, 160 and y 295 are just outside
        // those areas.
        assertTrue(GameCanvas.isLeftSoftKeyArea(80, 296));
        assertFalse(GameCanvas.isLeftSoftKeyArea(81, 296));
        assertFalse(GameCanvas.isLeftSoftKeyArea(0, 295));
        assertTrue(GameCanvas.isRightSoftKeyArea(161, 296));
        assertFalse(GameCanvas.isRightSoftKeyArea(160, 319));
        assertFalse(GameCanvas.isRightSoftKeyArea(239, 295));
    }

    /**
     * Shared across the class. Only Recorder appends to it, so only the switch test sees its
     * content.
     */
    private static final StringBuilder log = new StringBuilder();

    /** 記錄顯示與隱藏的螢幕 */
    private static final class Recorder extends Screen {
        private final String name;

        Recorder(String name) {
            this.name = name;
        }

        public void paint(Graphics g) {
        }

        public void onShow() {
            log.append(name + " shown;");
        }

        public void onHide() {
            log.append(name + " hidden;");
        }
    }

    @Test
    public void switchHidesOldScreenBeforeShowingNewAndReleasesKeys() {
        Recorder next = new Recorder("next");
        GameCanvas.setScreen(new Recorder("splash"));
        KeyState.setPressed(true);
        GameCanvas.setScreen(next);
        // Setting the same screen again must add no hide/show pair. The earlier switch must also
        // have cleared the key flag set just before it.
        GameCanvas.setScreen(next);
        assertEquals("splash shown;splash hidden;next shown;", log.toString());
        assertFalse(KeyState.isAnyPressed());
    }

    @Test
    public void throwingScreenDoesNotStopCanvas() {
        GameCanvas.setScreen(new Screen() {
            public void paint(Graphics g) {
                throw new IllegalStateException("paint failed on purpose");
            }
        });
        // Passes only if paint returns without passing on the screen's exception.
        canvas.paint(Image.createImage(240, 320).getGraphics());
    }
}
