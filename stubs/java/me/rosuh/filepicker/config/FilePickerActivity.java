// Stand-in for AndroidFilePicker (me.rosuh.filepicker, not served): the picker screen. It lists the
// device storage folder by folder; a tap on a folder opens it, a tap on a file marks or unmarks
// it, back goes up, and "确定" stores the marked paths (FilePickerManager.obtainData) and finishes
// with RESULT_OK and an Intent.
package me.rosuh.filepicker.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FilePickerActivity extends Activity {
    static final String EXTRA_THEME = "theme";

    private final File root = Environment.getExternalStorageDirectory();
    private final Set<String> marked = new LinkedHashSet<>();
    private final List<File> files = new ArrayList<>();
    private File dir = root;
    private ArrayAdapter<String> adapter;
    private Button ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ok = new Button(this);
        ok.setOnClickListener(v -> {
            FilePickerManager.saveData(new ArrayList<>(marked));
            setResult(RESULT_OK, new Intent());
            finish();
        });
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            File file = files.get(position);
            if (file.isDirectory()) {
                dir = file;
            } else if (!marked.remove(file.getAbsolutePath())) {
                marked.add(file.getAbsolutePath());
            }
            show();
        });
        layout.addView(ok);
        layout.addView(list, new LinearLayout.LayoutParams(-1, -1));
        setContentView(layout);
        show();
    }

    private void show() {
        File[] children = dir.listFiles();
        files.clear();
        if (children != null) {
            files.addAll(Arrays.asList(children));
        }
        Collections.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                : a.getName().compareTo(b.getName()));
        adapter.clear();
        for (File f : files) {
            adapter.add((f.isDirectory() ? "▸ " : marked.contains(f.getAbsolutePath()) ? "✔ " : "")
                    + f.getName());
        }
        ok.setText("确定 (" + marked.size() + ")");
        setTitle(dir.getAbsolutePath());
    }

    @Override
    public void onBackPressed() {
        if (dir.equals(root)) {
            super.onBackPressed();
        } else {
            dir = dir.getParentFile();
            show();
        }
    }
}
