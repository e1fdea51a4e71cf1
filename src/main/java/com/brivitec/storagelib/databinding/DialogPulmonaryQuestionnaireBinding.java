/*
 * Gives typed access to measurementsLinLayout, the single view with an id in the
 * dialog_pulmonary_questionnaire layout. Instances come from the inflate overloads, which build
 * the layout and binding together, or from bind on a view tree already inflated from it. In both
 * cases ViewDataBinding creates the concrete subclass and passes the view it finds to the
 * protected constructor.
 */
package com.brivitec.storagelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public abstract class DialogPulmonaryQuestionnaireBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout measurementsLinLayout;

  /**
   * Stores the view as given, without a null check; the subclass passes 0 local fields and the
   * LinearLayout from slot 1.
   */
  protected DialogPulmonaryQuestionnaireBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout measurementsLinLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.measurementsLinLayout = measurementsLinLayout;
  }

  @NonNull
  public static DialogPulmonaryQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, the parent only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPulmonaryQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogPulmonaryQuestionnaireBinding>inflateInternal(inflater, R.layout.dialog_pulmonary_questionnaire, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPulmonaryQuestionnaireBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPulmonaryQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false attach let this layout be inflated with no container.
    return ViewDataBinding.<DialogPulmonaryQuestionnaireBinding>inflateInternal(inflater, R.layout.dialog_pulmonary_questionnaire, null, false, component);
  }

  public static DialogPulmonaryQuestionnaireBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPulmonaryQuestionnaireBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the base type returned by ViewDataBinding.bind; the layout id selects the
    // binding.
    return (DialogPulmonaryQuestionnaireBinding)bind(component, view, R.layout.dialog_pulmonary_questionnaire);
  }
}
