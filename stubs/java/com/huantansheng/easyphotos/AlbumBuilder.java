// Stand-in for EasyPhotos (com.huantansheng.easyphotos, not served): the album picker's settings.
package com.huantansheng.easyphotos;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.engine.ImageEngine;

public class AlbumBuilder {
    static ImageEngine engine;

    private final FragmentActivity activity;
    private final Fragment fragment;
    private int count = 1;
    private boolean video;
    private String filter;

    AlbumBuilder(FragmentActivity activity, Fragment fragment, ImageEngine engine) {
        this.activity = activity;
        this.fragment = fragment;
        AlbumBuilder.engine = engine;
    }

    /** The picker lists MediaStore content URIs and needs no file provider of its own. */
    public AlbumBuilder setFileProviderAuthority(String authority) {
        // The authority is ignored in this stub, whereas EasyPhotos uses it as the FileProvider
        // authority for the photos its camera takes.
        return this;
    }

    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    /** "video": list videos only. */
    public AlbumBuilder filter(String type) {
        this.filter = type;
        return this;
    }

    /** Lists videos besides the images. */
    public AlbumBuilder setVideo(boolean video) {
        this.video = video;
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(activity != null ? activity : fragment.requireContext(),
                AlbumActivity.class)
                .putExtra(AlbumActivity.EXTRA_COUNT, count)
                .putExtra(AlbumActivity.EXTRA_IMAGES, !"video".equals(filter))
                .putExtra(AlbumActivity.EXTRA_VIDEOS, video || "video".equals(filter));
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
