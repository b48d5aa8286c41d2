/*
 * Lists the saved creations: it reads the app's folder on external storage, keeps plain files
 * ending in .jpeg or .jpg, sorts them and publishes them in the static creationFiles.
 * CreationAdapter and Creation_PageViewer both index that array, so the grid position is the same
 * index the viewer receives as "id". The array is rebuilt on every onCreate.
 */
package com.Fenrario.group.PhotoMirrorReflection.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.Fenrario.group.PhotoMirrorReflection.R;
import com.Fenrario.group.PhotoMirrorReflection.Views.Creation_PageViewer;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

import unnamed.CreationAdapter;

/**
 * Grid of the JPEGs that the editor saved into <external storage>/<app_name>/. A tap opens
 * Creation_PageViewer on that item.
 */
public class MyCreation_Activity extends Activity {

    /**
     * The listed files in grid order; Creation_PageViewer pages through the same array. Empty
     * while the folder does not exist.
     */
    public static File[] creationFiles = new File[0];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycreation);
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        // listFiles returns null when the folder is missing or cannot be read, and that case
        // becomes an empty array below.
        File[] files = folder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                // The name is lower-cased first, so "A.JPG" also matches, and directories are
                // skipped by isFile.
                String name = file.getName().toLowerCase();
                return file.isFile() && (name.endsWith(".jpeg") || name.endsWith(".jpg"));
            }
        });
        creationFiles = files == null ? new File[0] : files;
        // File's natural order compares path names, so the grid order stays stable from one visit
        // to the next.
        Arrays.sort(creationFiles);

        GridView grid = findViewById(R.id.creationGrid);
        // CreationAdapter reads creationFiles statically, so the array has to be assigned and
        // sorted before the adapter is attached.
        grid.setAdapter(new CreationAdapter(this));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The viewer starts a new list screen when it leaves, so this one finishes.
                startActivity(new Intent(MyCreation_Activity.this, Creation_PageViewer.class).putExtra("id", position));
                finish();
            }
        });
    }
}
