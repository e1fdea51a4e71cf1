/*
 * Turns Android layout resource ids into data-binding objects for the layouts of this module, and
 * translates in the other direction from a root view's tag string back to a layout id. A static
 * SparseIntArray maps each R.layout id to a small local code from 1 to 19. getDataBinder switches
 * on that code, checks the root view's tag against the expected "layout/<name>_0" string, and
 * constructs the matching binding class. getLayoutId and convertBrIdToString answer reverse
 * lookups from two nested holder classes, each filled by its own static block on first use.
 * collectDependencies hands back mappers from other packages so that layouts this class does not
 * recognise can be resolved elsewhere.
 */
package com.brivitec.storagelib;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.databinding.ActivityBaseCloudLoginBindingImpl;
import com.brivitec.storagelib.databinding.ActivityPatientHomeBindingImpl;
import com.brivitec.storagelib.databinding.ActivityPatientRegistrationBindingImpl;
import com.brivitec.storagelib.databinding.ActivityPulmonaryClinicianLoginBindingImpl;
import com.brivitec.storagelib.databinding.ActivityPulmonaryEditClinicianBindingImpl;
import com.brivitec.storagelib.databinding.ActivityPulmonaryEditPatientBindingImpl;
import com.brivitec.storagelib.databinding.ActivityPulmonaryPatientSelectBindingImpl;
import com.brivitec.storagelib.databinding.ActivityTypedQuestionBindingImpl;
import com.brivitec.storagelib.databinding.ActivityViewMeasurementsBindingImpl;
import com.brivitec.storagelib.databinding.BaseActivityClinicianRegistrationBindingImpl;
import com.brivitec.storagelib.databinding.BaseActivityLandingBindingImpl;
import com.brivitec.storagelib.databinding.BaseActivityPatientSelectBindingImpl;
import com.brivitec.storagelib.databinding.BaseActivityPatientSelectType2BindingImpl;
import com.brivitec.storagelib.databinding.DialogMeasurementType1AnonymousBindingImpl;
import com.brivitec.storagelib.databinding.DialogMeasurementType1BindingImpl;
import com.brivitec.storagelib.databinding.DialogPulmonaryQuestionnaireBindingImpl;
import com.brivitec.storagelib.databinding.FragmentClinicianRegRequestBindingImpl;
import com.brivitec.storagelib.databinding.FragmentEditPatientBindingImpl;
import com.brivitec.storagelib.databinding.FragmentPatientRegistrationBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes run from 1 to 19 with no gaps or repeats; 0 is left unused because
   * SparseIntArray.get returns 0 for a missing key, so 0 must keep meaning "layout not handled
   * here".
   */
  private static final int LAYOUT_ACTIVITYBASECLOUDLOGIN = 1;

  private static final int LAYOUT_ACTIVITYPATIENTHOME = 2;

  private static final int LAYOUT_ACTIVITYPATIENTREGISTRATION = 3;

  private static final int LAYOUT_ACTIVITYPULMONARYCLINICIANLOGIN = 4;

  private static final int LAYOUT_ACTIVITYPULMONARYEDITCLINICIAN = 5;

  private static final int LAYOUT_ACTIVITYPULMONARYEDITPATIENT = 6;

  private static final int LAYOUT_ACTIVITYPULMONARYPATIENTSELECT = 7;

  private static final int LAYOUT_ACTIVITYTYPEDQUESTION = 8;

  private static final int LAYOUT_ACTIVITYVIEWMEASUREMENTS = 9;

  private static final int LAYOUT_BASEACTIVITYCLINICIANREGISTRATION = 10;

  private static final int LAYOUT_BASEACTIVITYLANDING = 11;

  private static final int LAYOUT_BASEACTIVITYPATIENTSELECT = 12;

  private static final int LAYOUT_BASEACTIVITYPATIENTSELECTTYPE2 = 13;

  private static final int LAYOUT_DIALOGMEASUREMENTTYPE1 = 14;

  private static final int LAYOUT_DIALOGMEASUREMENTTYPE1ANONYMOUS = 15;

  private static final int LAYOUT_DIALOGPULMONARYQUESTIONNAIRE = 16;

  private static final int LAYOUT_FRAGMENTCLINICIANREGREQUEST = 17;

  private static final int LAYOUT_FRAGMENTEDITPATIENT = 18;

  private static final int LAYOUT_FRAGMENTPATIENTREGISTRATION = 19;

  /**
   * Keys are R.layout resource ids and values are the local codes above; the initial capacity of
   * 19 matches the number of entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Each layout appears in three places that must agree: here, as a case in getDataBinder, and
    // as a tag entry in InnerLayoutIdLookup; adding or renaming a layout without updating all
    // three breaks either binding creation or tag lookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_base_cloud_login, LAYOUT_ACTIVITYBASECLOUDLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_patient_home, LAYOUT_ACTIVITYPATIENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_patient_registration, LAYOUT_ACTIVITYPATIENTREGISTRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pulmonary_clinician_login, LAYOUT_ACTIVITYPULMONARYCLINICIANLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pulmonary_edit_clinician, LAYOUT_ACTIVITYPULMONARYEDITCLINICIAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pulmonary_edit_patient, LAYOUT_ACTIVITYPULMONARYEDITPATIENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pulmonary_patient_select, LAYOUT_ACTIVITYPULMONARYPATIENTSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_typed_question, LAYOUT_ACTIVITYTYPEDQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_view_measurements, LAYOUT_ACTIVITYVIEWMEASUREMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_activity_clinician_registration, LAYOUT_BASEACTIVITYCLINICIANREGISTRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_activity_landing, LAYOUT_BASEACTIVITYLANDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_activity_patient_select, LAYOUT_BASEACTIVITYPATIENTSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_activity_patient_select_type2, LAYOUT_BASEACTIVITYPATIENTSELECTTYPE2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_measurement_type1, LAYOUT_DIALOGMEASUREMENTTYPE1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_measurement_type1_anonymous, LAYOUT_DIALOGMEASUREMENTTYPE1ANONYMOUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pulmonary_questionnaire, LAYOUT_DIALOGPULMONARYQUESTIONNAIRE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_clinician_reg_request, LAYOUT_FRAGMENTCLINICIANREGREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_patient, LAYOUT_FRAGMENTEDITPATIENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_patient_registration, LAYOUT_FRAGMENTPATIENTREGISTRATION);
  }

  /**
   * Returns null when the layout id is not one of this module's layouts, and throws when the id is
   * known but the view's tag is missing or names a different layout; callers therefore get either
   * a correct binding, null, or an exception, never a mismatched binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mComponent, View view, int layoutId) {
    // For example R.layout.activity_typed_question maps to 8 and reaches the
    // LAYOUT_ACTIVITYTYPEDQUESTION case, while an id from another module is absent, yields 0,
    // skips the whole block and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so views from other modules
      // are never required to carry a tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every one of the 19 local codes has a case that either returns or throws, so nothing
      // inside this switch ever falls through to the final return.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBASECLOUDLOGIN: {
          // Calling equals on the string literal means a tag that is not a String simply fails the
          // match and leads to the IllegalArgumentException below instead of a ClassCastException.
          if ("layout/activity_base_cloud_login_0".equals(tag)) {
            return new ActivityBaseCloudLoginBindingImpl(mComponent, view);
          }
          // Reached when the tag belongs to another layout, for instance a view tagged
          // "layout/activity_patient_home_0" passed with the id of activity_base_cloud_login; the
          // message includes the received tag to show which layout was actually inflated.
          throw new IllegalArgumentException("The tag for activity_base_cloud_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPATIENTHOME: {
          if ("layout/activity_patient_home_0".equals(tag)) {
            return new ActivityPatientHomeBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_patient_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPATIENTREGISTRATION: {
          if ("layout/activity_patient_registration_0".equals(tag)) {
            return new ActivityPatientRegistrationBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_patient_registration is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPULMONARYCLINICIANLOGIN: {
          if ("layout/activity_pulmonary_clinician_login_0".equals(tag)) {
            return new ActivityPulmonaryClinicianLoginBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_pulmonary_clinician_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPULMONARYEDITCLINICIAN: {
          if ("layout/activity_pulmonary_edit_clinician_0".equals(tag)) {
            return new ActivityPulmonaryEditClinicianBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_pulmonary_edit_clinician is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPULMONARYEDITPATIENT: {
          if ("layout/activity_pulmonary_edit_patient_0".equals(tag)) {
            return new ActivityPulmonaryEditPatientBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_pulmonary_edit_patient is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPULMONARYPATIENTSELECT: {
          if ("layout/activity_pulmonary_patient_select_0".equals(tag)) {
            return new ActivityPulmonaryPatientSelectBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_pulmonary_patient_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTYPEDQUESTION: {
          if ("layout/activity_typed_question_0".equals(tag)) {
            return new ActivityTypedQuestionBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_typed_question is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIEWMEASUREMENTS: {
          if ("layout/activity_view_measurements_0".equals(tag)) {
            return new ActivityViewMeasurementsBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_view_measurements is invalid. Received: " + tag);
        }
        case  LAYOUT_BASEACTIVITYCLINICIANREGISTRATION: {
          if ("layout/base_activity_clinician_registration_0".equals(tag)) {
            return new BaseActivityClinicianRegistrationBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for base_activity_clinician_registration is invalid. Received: " + tag);
        }
        case  LAYOUT_BASEACTIVITYLANDING: {
          if ("layout/base_activity_landing_0".equals(tag)) {
            return new BaseActivityLandingBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for base_activity_landing is invalid. Received: " + tag);
        }
        case  LAYOUT_BASEACTIVITYPATIENTSELECT: {
          if ("layout/base_activity_patient_select_0".equals(tag)) {
            return new BaseActivityPatientSelectBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for base_activity_patient_select is invalid. Received: " + tag);
        }
        case  LAYOUT_BASEACTIVITYPATIENTSELECTTYPE2: {
          if ("layout/base_activity_patient_select_type2_0".equals(tag)) {
            return new BaseActivityPatientSelectType2BindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for base_activity_patient_select_type2 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMEASUREMENTTYPE1: {
          if ("layout/dialog_measurement_type1_0".equals(tag)) {
            return new DialogMeasurementType1BindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_measurement_type1 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMEASUREMENTTYPE1ANONYMOUS: {
          if ("layout/dialog_measurement_type1_anonymous_0".equals(tag)) {
            return new DialogMeasurementType1AnonymousBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_measurement_type1_anonymous is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPULMONARYQUESTIONNAIRE: {
          if ("layout/dialog_pulmonary_questionnaire_0".equals(tag)) {
            return new DialogPulmonaryQuestionnaireBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pulmonary_questionnaire is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLINICIANREGREQUEST: {
          if ("layout/fragment_clinician_reg_request_0".equals(tag)) {
            return new FragmentClinicianRegRequestBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_clinician_reg_request is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDITPATIENT: {
          if ("layout/fragment_edit_patient_0".equals(tag)) {
            return new FragmentEditPatientBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_patient is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPATIENTREGISTRATION: {
          if ("layout/fragment_patient_registration_0".equals(tag)) {
            return new FragmentPatientRegistrationBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_patient_registration is invalid. Received: " + tag);
        }
      }
    }
    // Only reached when the lookup gave 0, because every matched case above returns or throws.
    return null;
  }

  /**
   * Variant for a binding whose root consists of several views; only the first view's tag is
   * checked.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mComponent, View[] views, int layoutId) {
    // Guarding null and empty arrays first is what makes the views[0] access below safe; both
    // cases return null without consulting the lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so for a known layout id this method validates that the first
      // view has a tag and then still returns null; to support a multi-view binding a case must be
      // added here.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Resolves a root-view tag string back to its R.layout id, returning 0 for a null tag or for any
   * tag not listed in InnerLayoutIdLookup; for example "layout/fragment_edit_patient_0" yields
   * R.layout.fragment_edit_patient, while "layout/fragment_edit_patient_1" yields 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first access here loads InnerLayoutIdLookup and runs its static block, so the map is
    // built only when a tag lookup is actually needed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, which would otherwise throw a NullPointerException for
    // an unknown tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Resolves a binding-variable id to its name through InnerBrLookup; only id 0 is registered, so
   * 0 gives "_all" and every other id gives null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a fresh list on each call holding two mappers, the base adapters mapper from the data
   * binding library and the mapper of another package of this program, so layouts and variables
   * defined there can be handled when this class returns null or 0.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.brivitec.apilib.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the id-to-name table for binding variables in a nested class so it is created only when
   * convertBrIdToString is first called.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the only entry and is named "_all"; any variable id added to this module needs its
      // own entry here for convertBrIdToString to resolve it.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Inverse of INTERNAL_LAYOUT_ID_LOOKUP keyed by tag string; each key must equal, character for
   * character, the literal compared against in the matching getDataBinder case, otherwise
   * getLayoutId and getDataBinder disagree about the same layout.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Sized for the 19 tag entries put below; a HashMap is used because the keys are strings
     * rather than ints.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
      sKeys.put("layout/activity_base_cloud_login_0", R.layout.activity_base_cloud_login);
      sKeys.put("layout/activity_patient_home_0", R.layout.activity_patient_home);
      sKeys.put("layout/activity_patient_registration_0", R.layout.activity_patient_registration);
      sKeys.put("layout/activity_pulmonary_clinician_login_0", R.layout.activity_pulmonary_clinician_login);
      sKeys.put("layout/activity_pulmonary_edit_clinician_0", R.layout.activity_pulmonary_edit_clinician);
      sKeys.put("layout/activity_pulmonary_edit_patient_0", R.layout.activity_pulmonary_edit_patient);
      sKeys.put("layout/activity_pulmonary_patient_select_0", R.layout.activity_pulmonary_patient_select);
      sKeys.put("layout/activity_typed_question_0", R.layout.activity_typed_question);
      sKeys.put("layout/activity_view_measurements_0", R.layout.activity_view_measurements);
      sKeys.put("layout/base_activity_clinician_registration_0", R.layout.base_activity_clinician_registration);
      sKeys.put("layout/base_activity_landing_0", R.layout.base_activity_landing);
      sKeys.put("layout/base_activity_patient_select_0", R.layout.base_activity_patient_select);
      sKeys.put("layout/base_activity_patient_select_type2_0", R.layout.base_activity_patient_select_type2);
      sKeys.put("layout/dialog_measurement_type1_0", R.layout.dialog_measurement_type1);
      sKeys.put("layout/dialog_measurement_type1_anonymous_0", R.layout.dialog_measurement_type1_anonymous);
      sKeys.put("layout/dialog_pulmonary_questionnaire_0", R.layout.dialog_pulmonary_questionnaire);
      sKeys.put("layout/fragment_clinician_reg_request_0", R.layout.fragment_clinician_reg_request);
      sKeys.put("layout/fragment_edit_patient_0", R.layout.fragment_edit_patient);
      sKeys.put("layout/fragment_patient_registration_0", R.layout.fragment_patient_registration);
    }
  }
}
