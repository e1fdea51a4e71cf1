/*
 * Gives typed references to the views of the fragment_patient_registration layout: text inputs
 * with TextInputLayout wrappers, seven AutoCompleteTextView fields, a title card with a TextView,
 * a close button, a register button and a progress bar. A caller gets an instance from an inflate
 * overload, which builds a new view tree, or from bind, which wraps an existing one. The data
 * binding library creates the concrete subclass, which collects the views and passes them to the
 * protected constructor. All fields are final, so each one keeps the view it was given for as long
 * as the binding exists.
 */
package com.brivitec.storagelib.databinding;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

/**
 * Abstract; a concrete subclass looks up the views and supplies them through the constructor.
 */
public abstract class FragmentPatientRegistrationBinding extends ViewDataBinding {
  /**
   * Each view field is non-null and final, and is assigned once from the constructor's arguments.
   */
  @NonNull
  public final ImageButton closeImgBtn;

  @NonNull
  public final TextInputEditText dobEt;

  @NonNull
  public final TextInputLayout dobLayout;

  /**
   * Here econATv is an AutoCompleteTextView, whereas the edit patient binding holds a
   * TextInputEditText named econEt in the same role.
   */
  @NonNull
  public final AutoCompleteTextView econATv;

  @NonNull
  public final TextInputLayout econLayout;

  /**
   * educationATv, ethnicityATv, livingAreaTypeATv and stateATv have no matching TextInputLayout
   * field in this class, unlike econATv, genderATv and maritalStatusATv.
   */
  @NonNull
  public final AutoCompleteTextView educationATv;

  @NonNull
  public final TextInputEditText emailEt;

  @NonNull
  public final TextInputLayout emailLayout;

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
  public final TextInputEditText passwordEt;

  @NonNull
  public final TextInputLayout passwordLy;

  @NonNull
  public final TextInputEditText phoneEt;

  @NonNull
  public final TextInputLayout phoneLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button registerBtn;

  @NonNull
  public final AutoCompleteTextView stateATv;

  @NonNull
  public final CardView titleCard;

  /**
   * titleTv is the only plain TextView field; callers can change its text, for example to relabel
   * the form.
   */
  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextInputEditText usernameEt;

  @NonNull
  public final TextInputLayout usernameLayout;

  /**
   * Parameters follow the alphabetical order of the field names, from closeImgBtn to
   * usernameLayout. A subclass must pass views in exactly this order, because many share a type,
   * such as the AutoCompleteTextView fields, and a swap would still compile.
   */
  protected FragmentPatientRegistrationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton closeImgBtn, TextInputEditText dobEt,
      TextInputLayout dobLayout, AutoCompleteTextView econATv, TextInputLayout econLayout,
      AutoCompleteTextView educationATv, TextInputEditText emailEt, TextInputLayout emailLayout,
      AutoCompleteTextView ethnicityATv, TextInputEditText firstNameEt,
      TextInputLayout firstNameLayout, AutoCompleteTextView genderATv,
      TextInputLayout genderLayout, TextInputEditText lastNameEt, TextInputLayout lastNameLayout,
      AutoCompleteTextView livingAreaTypeATv, AutoCompleteTextView maritalStatusATv,
      TextInputLayout maritalStatusLayout, TextInputEditText middleNameEt,
      TextInputLayout middleNameLayout, TextInputEditText passwordEt,
      TextInputLayout passwordLy, TextInputEditText phoneEt, TextInputLayout phoneLayout,
      ProgressBar progress, Button registerBtn, AutoCompleteTextView stateATv,
      CardView titleCard, TextView titleTv, TextInputEditText usernameEt,
      TextInputLayout usernameLayout) {
    // Hands the base class its component, root view and observable field count before any field is
    // set.
    super(_bindingComponent, _root, _localFieldCount);
    this.closeImgBtn = closeImgBtn;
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
    this.passwordEt = passwordEt;
    this.passwordLy = passwordLy;
    this.phoneEt = phoneEt;
    this.phoneLayout = phoneLayout;
    this.progress = progress;
    this.registerBtn = registerBtn;
    this.stateATv = stateATv;
    this.titleCard = titleCard;
    this.titleTv = titleTv;
    this.usernameEt = usernameEt;
    this.usernameLayout = usernameLayout;
  }

  /**
   * Uses the default component from DataBindingUtil, which may be null when none has been
   * installed.
   */
  @NonNull
  public static FragmentPatientRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static FragmentPatientRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_patient_registration. attachToRoot true adds the tree to root;
    // false only uses root for layout parameters.
    return ViewDataBinding.<FragmentPatientRegistrationBinding>inflateInternal(inflater, R.layout.fragment_patient_registration, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPatientRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static FragmentPatientRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the new tree detached until the caller adds it
    // somewhere.
    return ViewDataBinding.<FragmentPatientRegistrationBinding>inflateInternal(inflater, R.layout.fragment_patient_registration, null, false, component);
  }

  /**
   * Wraps an already-inflated view from this layout instead of creating a new one.
   */
  public static FragmentPatientRegistrationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static FragmentPatientRegistrationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the library pick the matching binding class, so the cast succeeds only
    // when the view was inflated from fragment_patient_registration.
    return (FragmentPatientRegistrationBinding)bind(component, view, R.layout.fragment_patient_registration);
  }
}
