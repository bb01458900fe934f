/*
 * Full-screen singleton canvas whose reported size comes from the "splash" resource image,
 * forwarding paint, key and pointer-release events to the current Screen. setScreen calls onHide
 * on the old screen, then clears unused resources, then calls onShow and Screen.reset for the new
 * one. Static helpers keep one shared saved clip rectangle and test whether a touch lands in the
 * bottom soft-key corners.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 遊戲畫布，管理螢幕渲染、資源加載和輸入事件
 */
public final class GameCanvas extends Canvas {
    public static int panelWidth = 75;      // 面板寬度
    public static int panelHeight = 85;     // 面板高度
    public static int[] shadeLevels = {103, 137, 169};  // 陰影顏色等級

    public static int sceneWidth = 132;     // 場景寬度
    public static int sceneHeight = 57;     // 場景高度
    public static int gapSmall = 14;        // 小間隔
    public static int gapLarge = 58;        // 大間隔


    // 單例實例
    private static GameCanvas instance = new GameCanvas();
    // 當前螢幕
    private static Screen currentScreen = null;
    /**
     * Set true by the constructor and after every paint call; nothing in this class clears it.
     */
    static boolean needsRepaint;
    // 裁剪區域緩存
    private static int savedClipX;
    private static int savedClipY;
    private static int savedClipWidth;
    private static int savedClipHeight;
    private static int canvasWidth;
    private static int canvasHeight;

    /**
     * Runs during class initialization through the static instance field, so ResourceManager must
     * be able to load "splash" by then.
     */
    private GameCanvas() {
        needsRepaint = true;
        // 根據資源圖像大小設置畫布尺寸
        canvasWidth = ResourceManager.load("splash").getImage().getWidth();
        canvasHeight = ResourceManager.load("splash").getImage().getHeight();
        setFullScreenMode(true);
    }
    
    
    /**
     * Overridden to return the splash image size, so clipping and soft-key hit tests scale to that
     * image rather than the device display.
     */
    public final int getHeight() {
        return canvasHeight;
    }
    
    public final int getWidth() {
        return canvasWidth;
    }
    
    /**
     * 保存當前裁剪區域
     */
    public static void saveClip(Graphics g) {
        // There is only one saved slot, so a second saveClip before restoreClip overwrites the
        // first rectangle.
        savedClipX = g.getClipX();
        savedClipY = g.getClipY();
        savedClipWidth = g.getClipWidth();
        savedClipHeight = g.getClipHeight();
    }
    
    /**
     * 恢復之前保存的裁剪區域
     */
    public static void restoreClip(Graphics g) {
        g.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
    }
    
    /**
     * 繪製主方法，委託給當前螢幕
     */
    public final void paint(Graphics g) {
        if (currentScreen != null) {
            try {
                // Resets the clip to the whole canvas so a clip left from the previous frame does
                // not restrict this paint.
                g.setClip(0, 0, getWidth(), getHeight());
                currentScreen.paint(g);
            } catch (Exception e) {
                e.printStackTrace();
                needsRepaint = true;  // 發生錯誤時強制重繪
            }
        }
        // Reached whether or not a screen is set or painting threw.
        needsRepaint = true;
    }
    
    /**
     * 按鍵按下事件處理
     */
    public final void keyPressed(int keyCode) {
        if (currentScreen != null) {
            currentScreen.keyPressed(keyCode);
        }
    }
    
    /**
     * 按鍵釋放事件處理
     */
    public final void keyReleased(int keyCode) {
        if (currentScreen != null) {
            // The key code is not forwarded on release.
            currentScreen.keyReleased();
        }
    }
    
    public final void pointerDragged(int x, int y) {
        // 未使用
    }
    
    public final void pointerPressed(int x, int y) {
        // 未使用
    }
    
    /**
     * 觸摸釋放事件處理
     */
    public final void pointerReleased(int x, int y) {
        if (currentScreen != null) {
            currentScreen.pointerReleased(x, y);
        }
    }
    
    /**
     * 獲取遊戲操作代碼（發生例外時返回 0）
     */
    public final int getGameAction(int keyCode) {
        try {
            // Any exception from the platform lookup, for example an unmapped key code, is
            // reported as 0.
            return super.getGameAction(keyCode);
        } catch (Exception e) {
            return 0;  // 錯誤時返回空操作
        }
    }
    
    /**
     * 判斷是否點擊在左軟體按鈕區域
     */
    public static boolean isLeftSoftKeyArea(int x, int y) {
        // With a 240x320 canvas: x <= 80 and y >= 11840/40 = 296, the bottom-left corner.
        return x <= instance.getWidth() / 3 && y >= (instance.getHeight() * 37) / 40;
    }
    
    /**
     * 判斷是否點擊在右軟體按鈕區域
     */
    public static boolean isRightSoftKeyArea(int x, int y) {
        // Same 240x320 canvas: x > 480/3 = 160 and y >= 296.
        return x > (instance.getWidth() << 1) / 3 && y >= (instance.getHeight() * 37) / 40;
    }

    /**
     * 設置新螢幕並管理螢幕切換
     */
    public static void setScreen(Screen screen) {
        // 避免設置相同的螢幕
        if (screen == currentScreen) {
            return;
        }

        // 如果有當前螢幕，先處理與其相關的清理操作
        if (currentScreen != null) {
            // Passing null hides the old screen and leaves painting and input doing nothing until
            // another screen is set.
            currentScreen.onHide();
        }

        // 設置新的螢幕
        currentScreen = screen;

        // 清理未使用的資源
        ResourceManager.clearUnused();

        // 如果新螢幕存在，則啟動並重置狀態
        if (screen != null) {
            screen.onShow();
            Screen.reset();
        }
    }
    
    public static GameCanvas getInstance() {
        return instance;
    }
    
    // 軟體按鈕動作狀態
    private static int lastAction = -1;
    private static boolean actionPending = false;
    
    /**
     * 軟體按鈕點擊處理
     */
    public static void onSoftKey(int action) {
        // The action argument is not read; once a press is pending, calls are ignored until
        // clearActionPending. Otherwise lastAction becomes 1 and pending is set only while some
        // key is held.
        if (lastAction == 1 && actionPending) {
            return;
        }
        lastAction = 1;

        if (!KeyState.isAnyPressed()) {
            return;
        }

        // 如果有按鍵按下，設置為等待狀態
        if (KeyState.isAnyPressed()) {
            actionPending = true;
        }
    }
    
    /**
     * 清除動作等待狀態
     */
    public static void clearActionPending() {
        // Lets the next onSoftKey call register a pending press again.
        actionPending = false;
    }
}
