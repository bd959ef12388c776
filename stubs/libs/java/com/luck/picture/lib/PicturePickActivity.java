// Stand-in for PictureSelector's picker screen (com.luck.picture.lib): with no camera or gallery here, it hands back
// the newest images of the app's files folder "pictures" (files a test or run put there) and closes at once;
// with none there it answers RESULT_CANCELED.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class PicturePickActivity extends Activity {
    public static final String FOLDER = "pictures";
    static final String EXTRA_MAX = "picture_max";
    static final String EXTRA_COMPRESS = "picture_compress";
    static final String EXTRA_PATHS = "picture_paths";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File[] files = new File(getFilesDir(), FOLDER).listFiles(file -> file.isFile()
                && file.getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|webp)"));
        if (files == null || files.length == 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed()
                .thenComparing(File::getName));
        int max = getIntent().getIntExtra(EXTRA_MAX, 1);
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < files.length && i < max; i++) {
            paths.add(files[i].getAbsolutePath());
        }
        Intent data = new Intent()
                .putStringArrayListExtra(EXTRA_PATHS, paths)
                .putExtra(EXTRA_COMPRESS, getIntent().getBooleanExtra(EXTRA_COMPRESS, false));
        setResult(RESULT_OK, data);
        finish();
    }
}
