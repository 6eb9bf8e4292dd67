// Stand-in for the EasyPhotos album picker (com.huantansheng.easyphotos), which no registry
// serves. Instead of its own album screen it asks the system for one image (PickImageActivity).
package com.huantansheng.easyphotos;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.engine.ImageEngine;

public final class EasyPhotos {
    /** Result extra: an ArrayList<String> of the picked files' paths. */
    static final String RESULT_PATHS = "keyOfEasyPhotosResultPaths";

    private EasyPhotos() {
    }

    /** The system picker offers its own sources and thumbnails, so neither argument is needed. */
    public static AlbumBuilder createAlbum(FragmentActivity activity, boolean showCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity);
    }

    public static class AlbumBuilder {
        private final FragmentActivity activity;

        AlbumBuilder(FragmentActivity activity) {
            this.activity = activity;
        }

        /** The authority serves camera shots; the system picker takes none here. */
        public AlbumBuilder setFileProviderAuthority(String authority) {
            return this;
        }

        /** The system picker is asked for one image, whatever the count. */
        public AlbumBuilder setCount(int count) {
            return this;
        }

        /** The result reaches the activity's onActivityResult with requestCode. */
        public void start(int requestCode) {
            activity.startActivityForResult(new Intent(activity, PickImageActivity.class), requestCode);
        }
    }
}
