/*
 * Exposes the twenty-six views of the activity_pulmonary_edit_patient layout as public final
 * fields. There are fourteen inputs, seven TextInputEditText fields and seven AutoCompleteTextView
 * pickers, plus a register button and a progress bar. Ten of the inputs have a TextInputLayout
 * field. educationATv, ethnicityATv, livingAreaTypeATv and stateATv have none. Callers get an
 * instance through inflate, which builds the tree from the layout resource, or through bind, which
 * wraps an existing one. The overloads without a component argument fetch DataBindingUtil's
 * default component and forward to the deprecated overloads.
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

public abstract class ActivityPulmonaryEditPatientBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText dobEt;

  @NonNull
  public final TextInputLayout dobLayout;

  @NonNull
  public final AutoCompleteTextView econATv;

  @NonNull
  public final TextInputLayout econLayout;

  /**
   * educationATv has no matching TextInputLayout field, unlike econATv above it.
   */
  @NonNull
  public final AutoCompleteTextView educationATv;

  @NonNull
  public final TextInputEditText emailEt;

  @NonNull
  public final TextInputLayout emailLayout;

  /**
   * ethnicityATv also stands alone, without a TextInputLayout field.
   */
  @NonNull
  public final AutoCompleteTextView ethnicityATv;

  @NonNull
  public final TextInputEditText firstNameEt;

  @NonNull
  public final TextInputLayout firstNameLayout;

  @NonNull
  public final AutoCompleteTextView genderATv;

  @NonNull
  public final TextInputLayout genderLayout;

  @NonNull
  public final TextInputEditText lastNameEt;

  @NonNull
  public final TextInputLayout lastNameLayout;

  /**
   * livingAreaTypeATv is another picker with no layout field of its own.
   */
  @NonNull
  public final AutoCompleteTextView livingAreaTypeATv;

  @NonNull
  public final AutoCompleteTextView maritalStatusATv;

  @NonNull
  public final TextInputLayout maritalStatusLayout;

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
  public final Button registerBtn;

  /**
   * stateATv is the last of the four pickers that have no TextInputLayout field.
   */
  @NonNull
  public final AutoCompleteTextView stateATv;

  @NonNull
  public final TextInputEditText usernameEt;

  @NonNull
  public final TextInputLayout usernameLayout;

  /**
   * Parameters follow alphabetical field-name order. Many neighbours share a type, so a subclass
   * that passes two of them in swapped order still compiles and binds the wrong views, for example
   * two AutoCompleteTextView pickers in a row.
   */
  protected ActivityPulmonaryEditPatientBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText dobEt, TextInputLayout dobLayout,
      AutoCompleteTextView econATv, TextInputLayout econLayout, AutoCompleteTextView educationATv,
      TextInputEditText emailEt, TextInputLayout emailLayout, AutoCompleteTextView ethnicityATv,
      TextInputEditText firstNameEt, TextInputLayout firstNameLayout,
      AutoCompleteTextView genderATv, TextInputLayout genderLayout, TextInputEditText lastNameEt,
      TextInputLayout lastNameLayout, AutoCompleteTextView livingAreaTypeATv,
      AutoCompleteTextView maritalStatusATv, TextInputLayout maritalStatusLayout,
      TextInputEditText middleNameEt, TextInputLayout middleNameLayout, TextInputEditText phoneEt,
      TextInputLayout phoneLayout, ProgressBar progress, Button registerBtn,
      AutoCompleteTextView stateATv, TextInputEditText usernameEt, TextInputLayout usernameLayout) {
    // _localFieldCount is passed straight to the base class, which uses it as the number of
    // observable fields to watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.dobEt = dobEt;
    this.dobLayout = dobLayout;
    this.econATv = econATv;
    this.econLayout = econLayout;
    this.educationATv = educationATv;
    this.emailEt = emailEt;
    this.emailLayout = emailLayout;
    this.ethnicityATv = ethnicityATv;
    this.firstNameEt = firstNameEt;
    this.firstNameLayout = firstNameLayout;
    this.genderATv = genderATv;
    this.genderLayout = genderLayout;
    this.lastNameEt = lastNameEt;
    this.lastNameLayout = lastNameLayout;
    this.livingAreaTypeATv = livingAreaTypeATv;
    this.maritalStatusATv = maritalStatusATv;
    this.maritalStatusLayout = maritalStatusLayout;
    this.middleNameEt = middleNameEt;
    this.middleNameLayout = middleNameLayout;
    this.phoneEt = phoneEt;
    this.phoneLayout = phoneLayout;
    this.progress = progress;
    this.registerBtn = registerBtn;
    this.stateATv = stateATv;
    this.usernameEt = usernameEt;
    this.usernameLayout = usernameLayout;
  }

  @NonNull
  public static ActivityPulmonaryEditPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. In that case attachToRoot has no effect and the tree comes back without
    // parent layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPulmonaryEditPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_pulmonary_edit_patient with the given component. If
    // attachToRoot is true, the new views are added to root before the binding is returned.
    return ViewDataBinding.<ActivityPulmonaryEditPatientBinding>inflateInternal(inflater, R.layout.activity_pulmonary_edit_patient, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPulmonaryEditPatientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPulmonaryEditPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // root is always null and attachToRoot false, so the tree is detached and the caller decides
    // where it goes.
    return ViewDataBinding.<ActivityPulmonaryEditPatientBinding>inflateInternal(inflater, R.layout.activity_pulmonary_edit_patient, null, false, component);
  }

  public static ActivityPulmonaryEditPatientBinding bind(@NonNull View view) {
    // The default component is fetched on each call and passed to the deprecated overload.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPulmonaryEditPatientBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind works on the layout id given here. The cast only holds when the view is the
    // root of an activity_pulmonary_edit_patient tree.
    return (ActivityPulmonaryEditPatientBinding)bind(component, view, R.layout.activity_pulmonary_edit_patient);
  }
}
