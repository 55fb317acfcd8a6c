// Stand-in for EasyPhotos (com.huantansheng.easyphotos, not served): the album screen. It lists the
// device's images and/or videos from MediaStore, newest first; taps select up to the count, and
// "确定" returns the picked ones in the result extra RESULT_PHOTOS.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends Activity {
    static final String EXTRA_COUNT = "count";
    static final String EXTRA_IMAGES = "images";
    static final String EXTRA_VIDEOS = "videos";

    private final List<Photo> photos = new ArrayList<>();
    private final ArrayList<Photo> selected = new ArrayList<>();
    private Button ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int count = intent.getIntExtra(EXTRA_COUNT, 1);
        // No storage permission is requested here, so the query runs with whatever the app already
        // holds; EasyPhotos' album screen asks for it itself.
        if (intent.getBooleanExtra(EXTRA_IMAGES, true)) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        if (intent.getBooleanExtra(EXTRA_VIDEOS, false)) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ok = new Button(this);
        ok.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, selected));
            finish();
        });
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<Photo>(this, 0, photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Photo photo = photos.get(position);
                LinearLayout row = new LinearLayout(AlbumActivity.this);
                ImageView thumb = new ImageView(AlbumActivity.this);
                int size = (int) (64 * getResources().getDisplayMetrics().density);
                row.addView(thumb, size, size);
                TextView name = new TextView(AlbumActivity.this);
                name.setText((selected.contains(photo) ? "✔ " : "") + photo.name);
                row.addView(name);
                if (AlbumBuilder.engine != null) {
                    AlbumBuilder.engine.loadPhoto(AlbumActivity.this, photo.uri, thumb);
                }
                return row;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            Photo photo = photos.get(position);
            if (!selected.remove(photo) && selected.size() < count) {
                selected.add(photo);
            }
            ((ArrayAdapter<?>) parent.getAdapter()).notifyDataSetChanged();
            showCount(count);
        });
        root.addView(ok);
        root.addView(list, new LinearLayout.LayoutParams(-1, -1));
        setContentView(root);
        showCount(count);
    }

    private void showCount(int count) {
        ok.setText("确定 (" + selected.size() + "/" + count + ")");
    }

    private void query(Uri table) {
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
        try (Cursor c = getContentResolver().query(table, columns, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                photos.add(new Photo(c.getString(1), ContentUris.withAppendedId(table, c.getLong(0)),
                        c.getString(2), c.getString(3)));
            }
        }
    }
}
