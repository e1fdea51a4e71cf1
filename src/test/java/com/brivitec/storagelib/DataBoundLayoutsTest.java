/*
 * Inflates each listed data-binding layout with the app theme. It checks that a binding comes back
 * with a root view and that every public View field of the generated binding is filled. Failure
 * messages name the layout's resource entry, and also the field when a view is missing.
 */
package com.brivitec.storagelib;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class DataBoundLayoutsTest {
    /**
     * DataBindingUtil returns null for a layout it has no binding for, so every entry here must be
     * a data-binding layout.
     */
    private static final int[] LAYOUTS = {
            R.layout.activity_base_cloud_login, R.layout.activity_patient_home,
            R.layout.activity_patient_registration, R.layout.activity_pulmonary_clinician_login,
            R.layout.activity_pulmonary_edit_clinician, R.layout.activity_pulmonary_edit_patient,
            R.layout.activity_pulmonary_patient_select, R.layout.activity_typed_question,
            R.layout.activity_view_measurements, R.layout.base_activity_clinician_registration,
            R.layout.base_activity_landing, R.layout.base_activity_patient_select,
            R.layout.base_activity_patient_select_type2, R.layout.dialog_measurement_type1,
            R.layout.dialog_measurement_type1_anonymous, R.layout.dialog_pulmonary_questionnaire,
            R.layout.fragment_clinician_reg_request, R.layout.fragment_edit_patient,
            R.layout.fragment_patient_registration,
    };

    @Test
    public void everyDataBoundLayoutInflatesToABindingWithAllItsViews() throws Exception {
        // The theme wrapper supplies the theme attributes that the layouts reference.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), R.style.AppTheme));
        for (int layout : LAYOUTS) {
            String name = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(layout);
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout, null, false);
            assertNotNull(name, binding);
            assertNotNull(name, binding.getRoot());
            // The runtime class is the generated implementation subclass. The public view fields
            // are declared on its parent binding class, so that class's fields are scanned.
            for (Field field : binding.getClass().getSuperclass().getDeclaredFields()) {
                if (Modifier.isPublic(field.getModifiers()) && View.class.isAssignableFrom(field.getType())) {
                    // A null field means the binding found no view for that id in the inflated
                    // layout.
                    assertNotNull(name + "." + field.getName(), field.get(binding));
                }
            }
        }
    }
}
