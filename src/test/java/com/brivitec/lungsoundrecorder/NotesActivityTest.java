/*
 * Checks that NotesActivity saves the typed text to notes.txt in the patient's measurements folder
 * and finishes on save. The saved text must lose its trailing spaces but keep its inner blank
 * line. Opening the screen again for the same patient must show that saved text.
 */
package com.brivitec.lungsoundrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NotesActivityTest {
    /**
     * Each call builds a new activity for the same patient, so the second open can only show the
     * text by reading the file written by the first.
     */
    private ActivityController<NotesActivity> open() {
        Intent intent = new Intent().putExtra("PATIENT_ID", "00012").putExtra("PATIENT_NAME", "Ann");
        return Robolectric.buildActivity(NotesActivity.class, intent).setup();
    }

    @Test
    public void notesAreSavedToThePatientFolderAndLoadedBackWithTheirLineBreaks() throws Exception {
        NotesActivity notes = open().get();
        assertEquals("Notes: Ann", notes.getTitle().toString());
        ((EditText) notes.findViewById(R.id.edit)).setText("wheeze left\n\ncrackles right  ");
        notes.findViewById(R.id.btnSave).performClick();
        assertTrue(notes.isFinishing());

        File saved = new File(Commons.getMeasurementsDir(), "00012/notes.txt");
        // The two trailing spaces are gone, while the empty line between the two notes remains.
        assertEquals("wheeze left\n\ncrackles right",
                new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        NotesActivity again = open().get();
        assertEquals("wheeze left\n\ncrackles right",
                ((EditText) again.findViewById(R.id.edit)).getText().toString());
    }
}
