/*
 * Draws the cached splash image at the top-left corner. The image is loaded in onShow, so paint
 * relies on onShow having run first.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 啟動畫面，顯示 "splash" 圖像
 */
public final class SplashScreen extends Screen {
    private Image image;

    public final void onShow() {
        image = ResourceManager.load("splash").getImage();
    }

    public final void paint(Graphics g) {
        g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
}
