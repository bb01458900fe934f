/*
 * Caches PNG images by name and loads each one from the classpath root only once. A mark-and-sweep
 * pair decides what stays: load marks a resource as used, and clearUnused keeps only the marked
 * resources, unmarking them as it goes. A resource therefore survives the next clear only if it
 * was loaded again since the last one.
 */
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * 資源管理，緩存圖像並清除未使用的資源
 */
public final class ResourceManager {
    // 名稱 → 資源
    private static Hashtable cache = new Hashtable();

    private final Image image;
    // 上次清理後是否被加載過
    private boolean used;

    private ResourceManager(Image image) {
        this.image = image;
    }

    public final Image getImage() {
        return image;
    }

    /**
     * 加載 "/" + name + ".png"，已緩存時返回同一物件
     */
    public static ResourceManager load(String name) {
        ResourceManager resource = (ResourceManager) cache.get(name);
        if (resource == null) {
            try {
                resource = new ResourceManager(Image.createImage("/" + name + ".png"));
            } catch (Exception e) {
                // Any failure to load, including a missing file, becomes an unchecked exception
                // whose message names the resource.
                throw new RuntimeException("resource not found: " + name);
            }
            cache.put(name, resource);
        }
        resource.used = true;
        return resource;
    }

    /**
     * 清除上次清理後未被加載的資源
     */
    public static void clearUnused() {
        Hashtable kept = new Hashtable();
        for (Enumeration names = cache.keys(); names.hasMoreElements();) {
            Object name = names.nextElement();
            ResourceManager resource = (ResourceManager) cache.get(name);
            if (resource.used) {
                resource.used = false;
                kept.put(name, resource);
            }
        }
        // Example: a resource loaded once survives the first clear but is dropped on the second
        // unless it was loaded in between. A later load then creates a new object.
        cache = kept;
    }
}
