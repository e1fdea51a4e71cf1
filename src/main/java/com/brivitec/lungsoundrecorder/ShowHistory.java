/*
 * Builds the history screen from the files in the patient's folder, whose name comes from the
 * patient-id extra. Files ending in the recording suffix are sorted by name and collected into two
 * parallel lists, one of files and one of display names. A tap at position i opens
 * PlayBackActivity with the path of the i-th file. If the folder is missing or has no matching
 * files, the empty view is shown.
 */
package com.brivitec.lungsoundrecorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists a patient's saved recordings (the raw CSV of each area in Measurements/<id>/) and plays
 * the one picked in PlayBackActivity.
 */
public class ShowHistory extends AppCompatActivity {

    /**
     * Only files whose names end with this suffix are listed; every other file in the folder is
     * skipped.
     */
    private static final String RECORDING_SUFFIX = "_raw_acst.csv";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_history);
        // The patient-name extra is inserted into the title_history format string.
        setTitle(String.format(getString(R.string.title_history),
            getIntent().getStringExtra(Commons.EXTRA_PATIENT_NAME_KEY)));

        // The folder is named after the patient-id extra and sits under the measurements
        // directory.
        File patientFolder = new File(Commons.getMeasurementsDir(),
            getIntent().getStringExtra(Commons.EXTRA_PATIENT_ID_KEY));
        final List<File> recordings = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // listFiles returns null when the folder is missing or cannot be read, which leaves both
        // lists empty.
        File[] files = patientFolder.listFiles();
        if (files != null) {
            // Sorted so the names appear in order. Both lists are filled in the same loop, so
            // index i in recordings matches position i in the adapter.
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().endsWith(RECORDING_SUFFIX)) {
                    recordings.add(file);
                    names.add(file.getName());
                }
            }
        }

        ListView list = findViewById(R.id.history_list);
        // Shown in place of the list when the adapter has no items.
        list.setEmptyView(findViewById(R.id.history_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, PlayBackActivity.class);
            // The absolute path is sent under the FILE_TO_PLAY key.
            intent.putExtra("FILE_TO_PLAY", recordings.get(position).getAbsolutePath());
            startActivity(intent);
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
