/*
 * Base class for game screens. Key presses and releases update the shared KeyState flag. Taps in
 * the soft-key areas are forwarded to GameCanvas as soft-key codes. onShow and onHide are empty
 * hooks that subclasses may override.
 */
import javax.microedition.lcdui.Graphics;

/**
 * 螢幕基類，處理按鍵與軟體按鈕點擊
 */
public abstract class Screen {
    public abstract void paint(Graphics g);

    public void keyPressed(int keyCode) {
        KeyState.setPressed(true);
    }

    public void keyReleased() {
        KeyState.setPressed(false);
    }

    /**
     * 點擊軟體按鈕區域時，以左 (-6) 或右 (-7) 軟體按鈕代碼處理
     */
    public void pointerReleased(int x, int y) {
        if (GameCanvas.isLeftSoftKeyArea(x, y)) {
            GameCanvas.onSoftKey(-6);
        } else if (GameCanvas.isRightSoftKeyArea(x, y)) {
            GameCanvas.onSoftKey(-7);
        }
    }

    public void onShow() {
    }

    public void onHide() {
    }

    /**
     * 切換螢幕後清除按鍵與動作等待狀態
     */
    public static void reset() {
        // Clears both the held-key flag and the canvas's pending action so input from the previous
        // screen does not carry over.
        KeyState.setPressed(false);
        GameCanvas.clearActionPending();
    }
}
