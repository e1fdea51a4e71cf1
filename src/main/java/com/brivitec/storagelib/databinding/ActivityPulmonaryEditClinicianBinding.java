/*
 * Exposes the twenty views of the activity_pulmonary_edit_clinician layout as public final fields.
 * There are nine inputs, each with its own TextInputLayout: seven TextInputEditText fields and two
 * AutoCompleteTextView fields. A submit button and a progress bar complete the set. Callers get an
 * instance through inflate, which creates the tree from the layout resource, or through bind,
 * which wraps a tree already built. The non-deprecated overloads supply DataBindingUtil's default
 * component and delegate to the deprecated ones. The fields are set once in the constructor and
 * never reassigned, so a binding stays tied to one view tree.
 */
package com.brivitec.storagelib.databinding;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public abstract class ActivityPulmonaryEditClinicianBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText clinicianIdEt;

  @NonNull
  public final TextInputLayout clinicianIdLayout;

  @NonNull
  public final TextInputEditText emailEt;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputEditText firstNameEt;

  @NonNull
  public final TextInputLayout firstNameLayout;

  /**
   * genderATv and roleATv take text through an AutoCompleteTextView rather than a
   * TextInputEditText, but each still has its own TextInputLayout field.
   */
  @NonNull
  public final AutoCompleteTextView genderATv;

  @NonNull
  public final TextInputLayout genderLayout;

  @NonNull
  public final TextInputEditText lastNameEt;

  @NonNull
  public final TextInputLayout lastNameLayout;

  @NonNull
  public final TextInputEditText middleNameEt;

  @NonNull
  public final TextInputLayout middleNameLayout;

  @NonNull
  public final TextInputEditText phoneEt;

  @NonNull
  public final TextInputLayout phoneLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AutoCompleteTextView roleATv;

  @NonNull
  public final TextInputLayout roleLayout;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final TextInputEditText usernameEt;

  @NonNull
  public final TextInputLayout usernameLayout;

  /**
   * Parameters arrive in alphabetical order of field name. A subclass casting its slot array must
   * keep that order: many adjacent parameters share a type, so a swapped pair still compiles and
   * puts the wrong view in a field.
   */
  protected ActivityPulmonaryEditClinicianBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText clinicianIdEt, TextInputLayout clinicianIdLayout,
      TextInputEditText emailEt, TextInputLayout emailLayout, TextInputEditText firstNameEt,
      TextInputLayout firstNameLayout, AutoCompleteTextView genderATv, TextInputLayout genderLayout,
      TextInputEditText lastNameEt, TextInputLayout lastNameLayout, TextInputEditText middleNameEt,
      TextInputLayout middleNameLayout, TextInputEditText phoneEt, TextInputLayout phoneLayout,
      ProgressBar progress, AutoCompleteTextView roleATv, TextInputLayout roleLayout,
      Button submitBtn, TextInputEditText usernameEt, TextInputLayout usernameLayout) {
    // _localFieldCount tells the base class how many observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.clinicianIdEt = clinicianIdEt;
    this.clinicianIdLayout = clinicianIdLayout;
    this.emailEt = emailEt;
    this.emailLayout = emailLayout;
    this.firstNameEt = firstNameEt;
    this.firstNameLayout = firstNameLayout;
    this.genderATv = genderATv;
    this.genderLayout = genderLayout;
    this.lastNameEt = lastNameEt;
    this.lastNameLayout = lastNameLayout;
    this.middleNameEt = middleNameEt;
    this.middleNameLayout = middleNameLayout;
    this.phoneEt = phoneEt;
    this.phoneLayout = phoneLayout;
    this.progress = progress;
    this.roleATv = roleATv;
    this.roleLayout = roleLayout;
    this.submitBtn = submitBtn;
    this.usernameEt = usernameEt;
    this.usernameLayout = usernameLayout;
  }

  @NonNull
  public static ActivityPulmonaryEditClinicianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root. With false, root only provides layout
    // parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPulmonaryEditClinicianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_pulmonary_edit_clinician through the given component and
    // returns the binding for that layout.
    return ViewDataBinding.<ActivityPulmonaryEditClinicianBinding>inflateInternal(inflater, R.layout.activity_pulmonary_edit_clinician, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPulmonaryEditClinicianBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPulmonaryEditClinicianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is always null and attachToRoot false here, so the returned tree has no parent and
    // no parent layout parameters.
    return ViewDataBinding.<ActivityPulmonaryEditClinicianBinding>inflateInternal(inflater, R.layout.activity_pulmonary_edit_clinician, null, false, component);
  }

  public static ActivityPulmonaryEditClinicianBinding bind(@NonNull View view) {
    // The default component is looked up on every call rather than cached in this class.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPulmonaryEditClinicianBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an activity_pulmonary_edit_clinician tree, otherwise the cast
    // to this type does not hold.
    return (ActivityPulmonaryEditClinicianBinding)bind(component, view, R.layout.activity_pulmonary_edit_clinician);
  }
}
