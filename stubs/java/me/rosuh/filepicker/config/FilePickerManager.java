// Stand-in for AndroidFilePicker (me.rosuh.filepicker, not served): starts the file picker and
// keeps the paths of its last pick.
package me.rosuh.filepicker.config;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class FilePickerManager {
    private static List<String> picked = new ArrayList<>();

    private FilePickerManager() {
    }

    public static FilePickerConfig from(FragmentActivity activity) {
        return new FilePickerConfig(activity, null);
    }

    public static FilePickerConfig from(Fragment fragment) {
        return new FilePickerConfig(null, fragment);
    }

    /** Absolute paths of the files picked last. */
    public static List<String> obtainData() {
        return new ArrayList<>(picked);
    }

    static void saveData(List<String> paths) {
        picked = new ArrayList<>(paths);
    }
}
