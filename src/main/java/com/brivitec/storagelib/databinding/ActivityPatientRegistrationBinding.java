/*
 * Holds the 31 views of the activity_patient_registration layout as final fields and offers static
 * factories that inflate that layout or attach to an already inflated root. The views are one
 * TextView, nine TextInputEditTexts, twelve TextInputLayouts, seven AutoCompleteTextViews, a
 * ProgressBar and a Button. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads. Those overloads call
 * ViewDataBinding to build the concrete subclass for this layout id, which looks up every view and
 * passes all 31 to the protected constructor.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public abstract class ActivityPatientRegistrationBinding extends ViewDataBinding {
    /**
     * Each of the 31 fields is non-null, final and set once in the constructor.
     */
    @NonNull
    public final TextView contactInfoTv;

    @NonNull
    public final TextInputEditText dobEt;

    @NonNull
    public final TextInputLayout dobLayout;

    /**
     * Seven fields are AutoCompleteTextViews. Only econATv, genderATv and maritalStatusATv have a
     * TextInputLayout field beside them. educationATv, ethnicityATv, livingAreaTypeATv and
     * stateATv have none exposed here.
     */
    @NonNull
    public final AutoCompleteTextView econATv;

    @NonNull
    public final TextInputLayout econLayout;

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

    /**
     * The TextInputLayout paired by id order with passwordEt is exposed as passwordLy, not with
     * the Layout suffix the other layouts use.
     */
    @NonNull
    public final TextInputLayout passwordLy;

    @NonNull
    public final TextInputEditText phoneEt;

    @NonNull
    public final TextInputLayout phoneLayout;

    /**
     * progress and registerBtn are the only non-text views in the class.
     */
    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final Button registerBtn;

    @NonNull
    public final AutoCompleteTextView stateATv;

    @NonNull
    public final TextInputEditText userGroupEt;

    @NonNull
    public final TextInputLayout userGroupLayout;

    @NonNull
    public final TextInputEditText usernameEt;

    @NonNull
    public final TextInputLayout usernameLayout;

    /**
     * All 31 views follow the three base arguments in alphabetical field order, so the subclass
     * must match this order exactly. For example, dobEt is second and dobLayout third, fed from
     * slots 14 and 13. Several neighbours share a type, such as the nine TextInputEditTexts, so a
     * swap there would compile and silently bind the wrong field.
     */
    protected ActivityPatientRegistrationBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TextView contactInfoTv, TextInputEditText dobEt,
            TextInputLayout dobLayout, AutoCompleteTextView econATv, TextInputLayout econLayout,
            AutoCompleteTextView educationATv, TextInputEditText emailEt,
            TextInputLayout emailLayout, AutoCompleteTextView ethnicityATv,
            TextInputEditText firstNameEt, TextInputLayout firstNameLayout,
            AutoCompleteTextView genderATv, TextInputLayout genderLayout,
            TextInputEditText lastNameEt, TextInputLayout lastNameLayout,
            AutoCompleteTextView livingAreaTypeATv, AutoCompleteTextView maritalStatusATv,
            TextInputLayout maritalStatusLayout, TextInputEditText middleNameEt,
            TextInputLayout middleNameLayout, TextInputEditText passwordEt,
            TextInputLayout passwordLy, TextInputEditText phoneEt, TextInputLayout phoneLayout,
            ProgressBar progress, Button registerBtn, AutoCompleteTextView stateATv,
            TextInputEditText userGroupEt, TextInputLayout userGroupLayout,
            TextInputEditText usernameEt, TextInputLayout usernameLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contactInfoTv = contactInfoTv;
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
        this.userGroupEt = userGroupEt;
        this.userGroupLayout = userGroupLayout;
        this.usernameEt = usernameEt;
        this.usernameLayout = usernameLayout;
    }

    @NonNull
    public static ActivityPatientRegistrationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the inflated view to root. attachToRoot false only takes layout
        // parameters from root. Root may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPatientRegistrationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates by layout id and returns the binding built through the given
        // component, which may be null.
        return ViewDataBinding.<ActivityPatientRegistrationBinding>inflateInternal(inflater, R.layout.activity_patient_registration, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityPatientRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the returned root lacks container layout parameters until it
        // is attached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPatientRegistrationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passes a null parent and false for attachment to inflateInternal.
        return ViewDataBinding.<ActivityPatientRegistrationBinding>inflateInternal(inflater, R.layout.activity_patient_registration, null, false, component);
    }

    @NonNull
    public static ActivityPatientRegistrationBinding bind(@NonNull View view) {
        // For a hierarchy inflated elsewhere; view is expected to be the root of
        // activity_patient_registration.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPatientRegistrationBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast holds because the binding is looked up for this layout id.
        return (ActivityPatientRegistrationBinding)bind(component, view, R.layout.activity_patient_registration);
    }
}
