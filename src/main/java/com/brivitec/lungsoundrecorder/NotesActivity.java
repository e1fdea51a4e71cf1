/*
 * Edits the free-text notes of one patient, stored as notes.txt in a folder named after the
 * patient ID under the measurements directory. onCreate creates any missing folders and loads any
 * existing file into the editor. The Save button overwrites the file with the trimmed text and
 * closes the screen only when the write succeeds. If reading an existing file fails, Save is
 * disabled, which keeps the editor's contents from replacing that file.
 */
package com.brivitec.lungsoundrecorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class NotesActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText edit;
    private Button save;
    private String patient_id;
    private String patient_name;
    private File saveFile, tempFile;
    private File patientFolder;
    private String notes;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        Intent i = getIntent();
        patient_name = i.getStringExtra("PATIENT_NAME");
        patient_id = i.getStringExtra("PATIENT_ID");

        save = findViewById(R.id.btnSave);
        save.setOnClickListener(this);

        edit = findViewById(R.id.edit);

        // The title is a string resource with a placeholder that is filled with the patient name
        // from the intent.
        setTitle(String.format(getString(R.string.title_notes), patient_name));

        String root = Environment.getExternalStorageDirectory().getPath();

        File measurementsDir;

        measurementsDir = Commons.getMeasurementsDir();

        // mkdirs also creates missing parent folders. This must happen first, because the mkdir
        // call below creates only one level and would fail without its parent.
        if(!measurementsDir.exists()) {
            measurementsDir.mkdirs();
        }

        patientFolder = new File(measurementsDir, patient_id);

        if(!patientFolder.exists()) {
            patientFolder.mkdir();
        }

        saveFile = new File(patientFolder, "notes.txt");

        // When no file exists yet, the editor starts empty and notes stays null.
        if(saveFile.exists()) {
            notes = readFromFile();
            edit.setText(notes);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * FileWriter without append replaces the whole file. Failures are logged and shown, and
     * false is returned, so onClick keeps the screen open.
     */
    private boolean writeToFile(String data) {
        try {
            // FileWriter and the InputStreamReader in readFromFile both use the platform default
            // charset, so text written here reads back the same way.
            PrintWriter out = new PrintWriter(new FileWriter(saveFile));
            out.print(data);
            out.close();
            return true;
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
            Toast.makeText(this, "Notes could not be saved", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Returns the file text, or an empty string after a read error. On an error it also disables
     * Save. It depends on save having been looked up before it is called from onCreate.
     */
    private String readFromFile() {

        String ret = "";

        try {
            InputStream inputStream = new FileInputStream(saveFile);

                InputStreamReader inputStreamReader = new
                        InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                // The buffer is presized to the file length in bytes. This is only a capacity hint
                // and does not change the result.
                StringBuilder sb = new StringBuilder((int) saveFile.length());
                String receiveString = "";

                // readLine strips line endings, and a newline is put back only between lines. For
                // example, a file holding "a\r\nb\n" loads as "a\nb", which drops the trailing
                // newline and turns CRLF into LF.
                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    if (sb.length() > 0) sb.append('\n');
                    sb.append(receiveString);
                }

                inputStream.close();
                ret = sb.toString();
        }
        catch (FileNotFoundException e) {
            Log.e("NotesActivity", "File not found: " + e.toString());
            save.setEnabled(false);
        } catch (IOException e) {
            Log.e("NotesActivity", "Can not read file: " + e.toString());
            save.setEnabled(false);
        }

        return ret;
    }

    @Override
    public void onClick(View view) {
        // A successful save closes the screen. Leaving with Back or Up does not write anything.
        if (writeToFile(edit.getText().toString().trim())) finish();
    }
}
