/*
 * Walks the patient profile screens. NewIdActivity pads the typed ids and opens
 * PatientInfoActivity, whose continue button saves a Profile in the profiles directory and starts
 * the body map. ExistingIdActivity must then list that profile, open its history and reopen it
 * with every field restored. The second test seeds an older profile with a dotted birth date and
 * no height, plus a database row. It checks that the month survives parsing and that a height
 * entered in a dialog is saved.
 */
package com.brivitec.lungsoundrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.brivitec.lungsoundrecorder.profile.Profile;
import com.brivitec.lungsoundrecorder.profile.ProfileDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
    private static String text(android.app.Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewIdGetsAProfileThatTheExistingCasesScreenListsAndReopens() {
        NewIdActivity newId = Robolectric.buildActivity(NewIdActivity.class).setup().get();
        ((EditText) newId.findViewById(R.id.clinicianIdEditText)).setText("7");
        ((EditText) newId.findViewById(R.id.patient_id)).setText("12");
        newId.findViewById(R.id.goForthBtn).performClick();
        Intent info = shadowOf(newId).getNextStartedActivityForResult().intent;
        assertEquals(PatientInfoActivity.class.getName(), info.getComponent().getClassName());
        // The ids come back padded: 12 becomes 00012 and 7 becomes 07.
        assertEquals("00012", info.getStringExtra("PATIENT_ID"));
        assertEquals("07", info.getStringExtra("CLINICIAN_ID"));

        PatientInfoActivity patient = Robolectric.buildActivity(PatientInfoActivity.class, info).setup().get();
        assertEquals("00012", text(patient, R.id.patientIdEditText));
        ((EditText) patient.findViewById(R.id.patientNameEditText)).setText("Ann");
        ((DatePicker) patient.findViewById(R.id.dobDatePicker)).updateDate(1990, 4, 17);
        ((EditText) patient.findViewById(R.id.patientHeightEditText)).setText("160");
        ((Spinner) patient.findViewById(R.id.patientGenderSpinner)).setSelection(1);
        // DatePicker months count from 0, so updateDate(1990, 4, 17) means 17 May 1990; gender
        // spinner position 1 is saved as Female, as checked below.
        patient.findViewById(R.id.continue_button).performClick();
        Intent body = shadowOf(patient).getNextStartedActivityForResult().intent;
        assertEquals(BodyActivity.class.getName(), body.getComponent().getClassName());
        assertEquals("00012", body.getStringExtra("PATIENT_ID"));
        assertEquals("Ann", body.getStringExtra("PATIENT_NAME"));

        // A Profile built from the padded id and the profiles directory reads back what the
        // continue button stored.
        Profile saved = new Profile("00012", Commons.getProfilesDir());
        assertEquals("160", saved.getField("patientHeight"));
        assertEquals("Female", saved.getField("patientGender"));
        assertEquals("07", saved.getField("clinicianId"));

        ExistingIdActivity existing = Robolectric.buildActivity(ExistingIdActivity.class).setup().get();
        Spinner cases = existing.findViewById(R.id.patientProfileSpinner);
        // The spinner holds two entries, and position 1 is this profile, labelled with its id, a
        // dash and its name.
        assertEquals(2, cases.getAdapter().getCount());
        assertEquals("00012 - Ann", cases.getAdapter().getItem(1).toString());
        cases.setSelection(1);
        // Idling runs any work posted by the selection before the buttons are pressed.
        shadowOf(Looper.getMainLooper()).idle();

        existing.findViewById(R.id.history_button).performClick();
        Intent history = shadowOf(existing).getNextStartedActivity();
        assertEquals(ShowHistory.class.getName(), history.getComponent().getClassName());
        assertEquals("00012", history.getStringExtra("PATIENT_ID"));

        existing.findViewById(R.id.nextBtn).performClick();
        Intent reopen = shadowOf(existing).getNextStartedActivityForResult().intent;
        PatientInfoActivity again = Robolectric.buildActivity(PatientInfoActivity.class, reopen).setup().get();
        assertEquals("Ann", text(again, R.id.patientNameEditText));
        assertEquals("160", text(again, R.id.patientHeightEditText));
        DatePicker dob = again.findViewById(R.id.dobDatePicker);
        assertEquals(1990, dob.getYear());
        assertEquals(4, dob.getMonth());
        assertEquals(17, dob.getDayOfMonth());
        assertEquals(1, ((Spinner) again.findViewById(R.id.patientGenderSpinner)).getSelectedItemPosition());
    }

    /**
     * Depth-first search for the first EditText in a view tree, returning null if there is none;
     * the dialog's text field is reached this way.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aDottedBirthDateKeepsItsMonthAndAHeightAskedForIsSaved() {
        // The profile is stored under the padded id 00034 without a height, and the database row
        // below uses the number 34.
        Profile old = new Profile("00034", Commons.getProfilesDir());
        old.addField("clinicianId", "07");
        old.addField("patientName", "Bob");
        old.addField("patientDoB", "17.05.1990");
        old.addField("patientGender", "Male");
        old.saveProfile(RuntimeEnvironment.getApplication());
        ProfileDataSource rows = new ProfileDataSource(RuntimeEnvironment.getApplication());
        rows.open();
        rows.createProfile(34, "Bob");
        rows.close();

        // The unpadded id 34 must still load the 00034 profile.
        Intent intent = new Intent().putExtra("PATIENT_ID", "34");
        PatientInfoActivity patient = Robolectric.buildActivity(PatientInfoActivity.class, intent).setup().get();
        DatePicker dob = patient.findViewById(R.id.dobDatePicker);
        assertEquals(4, dob.getMonth()); // May, counted from 0
        assertEquals(17, dob.getDayOfMonth());
        // With no stored height the height field is hidden, so continuing must ask for it in a
        // dialog.
        assertEquals(View.GONE, patient.findViewById(R.id.patientHeightEditText).getVisibility());

        patient.findViewById(R.id.continue_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The typed height is confirmed with the dialog's positive button, and idling lets the
        // activity act on it.
        findEditText(dialog.getWindow().getDecorView()).setText("172");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the end of the started class name is checked.
        assertTrue(shadowOf(patient).getNextStartedActivityForResult().intent.getComponent()
                .getClassName().endsWith("BodyActivity"));
        // A fresh Profile reads the height back from storage, showing that the dialog value was
        // written.
        assertEquals("172", new Profile("00034", Commons.getProfilesDir()).getField("patientHeight"));
    }
}
