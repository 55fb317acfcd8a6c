// Stand-in for AndroidFilePicker (me.rosuh.filepicker, not served): the picker's settings.
package me.rosuh.filepicker.config;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class FilePickerConfig {
    private final FragmentActivity activity;
    private final Fragment fragment;
    private int theme;

    FilePickerConfig(FragmentActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public FilePickerConfig setTheme(int themeId) {
        theme = themeId;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(activity != null ? activity : fragment.requireContext(),
                FilePickerActivity.class).putExtra(FilePickerActivity.EXTRA_THEME, theme);
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
