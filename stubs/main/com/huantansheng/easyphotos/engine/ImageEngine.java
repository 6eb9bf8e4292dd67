// Stand-in for EasyPhotos' image engine type (com.huantansheng.easyphotos.engine), which no
// registry serves. The system picker draws its own thumbnails, so the engine is asked for nothing.
package com.huantansheng.easyphotos.engine;

public interface ImageEngine {
}
