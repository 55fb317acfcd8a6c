// Stand-in for EasyPhotos (com.huantansheng.easyphotos, not served): opens the album picker.
package com.huantansheng.easyphotos;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.engine.ImageEngine;

public final class EasyPhotos {
    /** Result extra: ArrayList of Photo. */
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    private EasyPhotos() {
    }

    /**
     * Both flags are ignored here; in EasyPhotos isShowCamera puts a camera entry in the album.
     */
    public static AlbumBuilder createAlbum(FragmentActivity activity, boolean isShowCamera,
                                           boolean isOnlyCamera, ImageEngine engine) {
        return new AlbumBuilder(activity, null, engine);
    }

    public static AlbumBuilder createAlbum(Fragment fragment, boolean isShowCamera,
                                           boolean isOnlyCamera, ImageEngine engine) {
        return new AlbumBuilder(null, fragment, engine);
    }
}
