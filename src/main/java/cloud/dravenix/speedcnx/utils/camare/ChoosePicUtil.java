package cloud.dravenix.speedcnx.utils.camare;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 本地图片读取
 */
public class ChoosePicUtil {

    /**
     * Decodes the image file at path; null when it is missing or not an image.
     */
    public static Bitmap getLoacalBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
