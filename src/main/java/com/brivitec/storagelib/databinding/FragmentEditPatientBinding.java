/*
 * Gives typed references to the views of the fragment_edit_patient layout: text inputs with their
 * TextInputLayout wrappers, one AutoCompleteTextView, a title card, a close button, a register
 * button and a progress bar. The static inflate overloads create a new view tree, while bind wraps
 * an existing one. In both cases the data binding library builds the concrete subclass, which
 * finds the views and hands them to the protected constructor. Because the fields are final,
 * holders of the binding see the same views for its whole life.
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
 * Abstract so that the concrete subclass does the view lookup. This type only declares the fields
 * and the static entry points.
 */
public abstract class FragmentEditPatientBinding extends ViewDataBinding {
  /**
   * Each view field is non-null and final, and is set once in the constructor from the mapped
   * views.
   */
  @NonNull
  public final ImageButton closeImgBtn;

  @NonNull
  public final TextInputEditText dobEt;

  @NonNull
  public final TextInputLayout dobLayout;

  @NonNull
  public final TextInputEditText econEt;

  @NonNull
  public final TextInputLayout econLayout;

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

  /**
   * passwordEt sits inside a layout field named passwordLy, unlike the other pairs, whose wrapper
   * names end in Layout.
   */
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
  public final CardView titleCard;

  @NonNull
  public final TextInputEditText usernameEt;

  @NonNull
  public final TextInputLayout usernameLayout;

  /**
   * Parameters are in alphabetical order of the field names, starting with closeImgBtn and ending
   * with usernameLayout. A subclass must keep this exact order, since views of the same type can
   * be swapped without a compile error.
   */
  protected FragmentEditPatientBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton closeImgBtn, TextInputEditText dobEt, TextInputLayout dobLayout,
      TextInputEditText econEt, TextInputLayout econLayout, TextInputEditText emailEt,
      TextInputLayout emailLayout, TextInputEditText firstNameEt, TextInputLayout firstNameLayout,
      AutoCompleteTextView genderATv, TextInputLayout genderLayout, TextInputEditText lastNameEt,
      TextInputLayout lastNameLayout, TextInputEditText middleNameEt,
      TextInputLayout middleNameLayout, TextInputEditText passwordEt,
      TextInputLayout passwordLy, TextInputEditText phoneEt, TextInputLayout phoneLayout,
      ProgressBar progress, Button registerBtn, CardView titleCard,
      TextInputEditText usernameEt, TextInputLayout usernameLayout) {
    // Gives the base class its component, root view and count of observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.closeImgBtn = closeImgBtn;
    this.dobEt = dobEt;
    this.dobLayout = dobLayout;
    this.econEt = econEt;
    this.econLayout = econLayout;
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
    this.passwordEt = passwordEt;
    this.passwordLy = passwordLy;
    this.phoneEt = phoneEt;
    this.phoneLayout = phoneLayout;
    this.progress = progress;
    this.registerBtn = registerBtn;
    this.titleCard = titleCard;
    this.usernameEt = usernameEt;
    this.usernameLayout = usernameLayout;
  }

  /**
   * Picks up the default binding component that is set through DataBindingUtil; that component may
   * be null.
   */
  @NonNull
  public static FragmentEditPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static FragmentEditPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_edit_patient into root when attachToRoot is true. When it is
    // false, root only sizes the new tree's layout parameters.
    return ViewDataBinding.<FragmentEditPatientBinding>inflateInternal(inflater, R.layout.fragment_edit_patient, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEditPatientBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static FragmentEditPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false produce a detached tree that the caller attaches later.
    return ViewDataBinding.<FragmentEditPatientBinding>inflateInternal(inflater, R.layout.fragment_edit_patient, null, false, component);
  }

  /**
   * Binds a view that was already inflated from fragment_edit_patient, without inflating a new
   * one.
   */
  public static FragmentEditPatientBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static FragmentEditPatientBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class, so the cast succeeds only for a view inflated from
    // this layout.
    return (FragmentEditPatientBinding)bind(component, view, R.layout.fragment_edit_patient);
  }
}
