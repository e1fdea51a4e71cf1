/*
 * Gives typed, ready-made references to the views of the fragment_clinician_reg_request layout:
 * text inputs with their TextInputLayout wrappers, two AutoCompleteTextView fields, a title card,
 * a close button, a submit button and a progress bar. A caller gets an instance from an inflate
 * overload, which builds a new view tree, or from bind, which wraps a tree that already exists.
 * Every path ends in the data binding library, which creates the concrete subclass and passes each
 * view it found to the protected constructor. The public fields are final, so after the binding is
 * returned they always point at the same views.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

/**
 * Abstract so that a concrete subclass can find the views and pass them up; this class holds no
 * bindable variables, only view references.
 */
public abstract class FragmentClinicianRegRequestBinding extends ViewDataBinding {
  /**
   * Each view field is marked non-null and final, and is assigned exactly once in the constructor.
   */
  @NonNull
  public final TextInputEditText clinicianIdEt;

  @NonNull
  public final TextInputLayout clinicianIdLayout;

  @NonNull
  public final ImageButton closeImgBtn;

  @NonNull
  public final TextInputEditText emailEt;

  @NonNull
  public final TextInputLayout emailLayout;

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
  public final CardView titleCard;

  @NonNull
  public final TextInputEditText usernameEt;

  @NonNull
  public final TextInputLayout usernameLayout;

  /**
   * Parameters follow the alphabetical order of the field names, not the order of the views on
   * screen. A subclass must pass views in exactly this sequence, because swapping two arguments of
   * the same type would still compile but wire the wrong view to a field.
   */
  protected FragmentClinicianRegRequestBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText clinicianIdEt, TextInputLayout clinicianIdLayout,
      ImageButton closeImgBtn, TextInputEditText emailEt, TextInputLayout emailLayout,
      TextInputEditText firstNameEt, TextInputLayout firstNameLayout,
      AutoCompleteTextView genderATv, TextInputLayout genderLayout, TextInputEditText lastNameEt,
      TextInputLayout lastNameLayout, TextInputEditText middleNameEt,
      TextInputLayout middleNameLayout, TextInputEditText phoneEt, TextInputLayout phoneLayout,
      ProgressBar progress, AutoCompleteTextView roleATv, TextInputLayout roleLayout,
      Button submitBtn, CardView titleCard, TextInputEditText usernameEt,
      TextInputLayout usernameLayout) {
    // The base class receives _localFieldCount, the number of observable fields it must track.
    super(_bindingComponent, _root, _localFieldCount);
    this.clinicianIdEt = clinicianIdEt;
    this.clinicianIdLayout = clinicianIdLayout;
    this.closeImgBtn = closeImgBtn;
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
    this.titleCard = titleCard;
    this.usernameEt = usernameEt;
    this.usernameLayout = usernameLayout;
  }

  /**
   * Uses the app-wide default binding component from DataBindingUtil, which may be null when none
   * has been set.
   */
  @NonNull
  public static FragmentClinicianRegRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static FragmentClinicianRegRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout by its resource id. With attachToRoot true the new tree is added to
    // root; with false, root only supplies layout parameters.
    return ViewDataBinding.<FragmentClinicianRegRequestBinding>inflateInternal(inflater, R.layout.fragment_clinician_reg_request, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentClinicianRegRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the four-argument form but with no parent, so the returned root is not attached
    // anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static FragmentClinicianRegRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false gives a detached tree that the caller must attach
    // itself, for example by returning it as a fragment's view.
    return ViewDataBinding.<FragmentClinicianRegRequestBinding>inflateInternal(inflater, R.layout.fragment_clinician_reg_request, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static FragmentClinicianRegRequestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static FragmentClinicianRegRequestBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the library choose the binding class for this layout, so the cast only
    // succeeds when the view was inflated from fragment_clinician_reg_request.
    return (FragmentClinicianRegRequestBinding)bind(component, view, R.layout.fragment_clinician_reg_request);
  }
}
