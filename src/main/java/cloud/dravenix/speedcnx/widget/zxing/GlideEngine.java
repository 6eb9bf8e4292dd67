package cloud.dravenix.speedcnx.widget.zxing;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * The image engine handed to the album picker. The picker (the system's) loads its own
 * thumbnails, so nothing is asked of it and it needs no image library.
 */
public class GlideEngine implements ImageEngine {
    private static final GlideEngine INSTANCE = new GlideEngine();

    private GlideEngine() {
    }

    public static GlideEngine getInstance() {
        return INSTANCE;
    }
}
