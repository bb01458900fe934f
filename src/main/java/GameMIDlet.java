/*
 * Starts the game by putting a splash screen on the shared canvas and making that canvas current.
 * It then runs a background loop that repaints the canvas whenever GameCanvas.needsRepaint is set,
 * checking every 40 ms. destroyApp ends the loop and clears the screen.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * 遊戲入口，顯示畫布並運行重繪循環
 */
public final class GameMIDlet extends MIDlet implements Runnable {
    /**
     * Volatile because the lifecycle thread writes it and the loop thread reads it.
     */
    private volatile boolean running;

    protected void startApp() {
        // 從暫停恢復時保留當前螢幕與循環
        if (running) {
            return;
        }
        GameCanvas.setScreen(new SplashScreen());
        Display.getDisplay(this).setCurrent(GameCanvas.getInstance());
        running = true;
        new Thread(this).start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        running = false;
        GameCanvas.setScreen(null);
    }

    /**
     * 重繪循環
     */
    public void run() {
        while (running) {
            if (GameCanvas.needsRepaint) {
                GameCanvas.getInstance().repaint();
                // serviceRepaints blocks until the queued paint is done, so paints are never
                // queued faster than they are drawn.
                GameCanvas.getInstance().serviceRepaints();
            }
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
