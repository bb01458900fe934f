/**
 * 按鍵狀態，記錄是否有按鍵按住
 */
public final class KeyState {
    /**
     * Set true on a key press, false on release and by Screen.reset.
     */
    private static boolean anyPressed;

    public static boolean isAnyPressed() {
        return anyPressed;
    }

    public static void setPressed(boolean pressed) {
        anyPressed = pressed;
    }
}
