/*
 * Completes the patient registration binding. The public constructor maps the view tree into a
 * 32-slot array. The private constructor casts 31 of those slots into the parent's fields in
 * alphabetical order, keeps the root LinearLayout from slot 0, and marks the binding dirty. No
 * variables and no observed fields exist, so each rebind pass only clears the dirty bit and writes
 * no view values.
 */
package com.brivitec.storagelib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public class ActivityPatientRegistrationBindingImpl extends ActivityPatientRegistrationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots run from 1 to 31, with slot 0 reserved for the root. Each TextInputLayout with an id
     * takes the slot just before the edit view after it. For example, dobLayout is 13 and dobEt is
     * 14, and userGroupLayout is 1 and userGroupEt is 2.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.userGroupLayout, 1);
        sViewsWithIds.put(R.id.userGroupEt, 2);
        sViewsWithIds.put(R.id.usernameLayout, 3);
        sViewsWithIds.put(R.id.usernameEt, 4);
        sViewsWithIds.put(R.id.firstNameLayout, 5);
        sViewsWithIds.put(R.id.firstNameEt, 6);
        sViewsWithIds.put(R.id.middleNameLayout, 7);
        sViewsWithIds.put(R.id.middleNameEt, 8);
        sViewsWithIds.put(R.id.lastNameLayout, 9);
        sViewsWithIds.put(R.id.lastNameEt, 10);
        sViewsWithIds.put(R.id.genderLayout, 11);
        sViewsWithIds.put(R.id.genderATv, 12);
        sViewsWithIds.put(R.id.dobLayout, 13);
        sViewsWithIds.put(R.id.dobEt, 14);
        sViewsWithIds.put(R.id.maritalStatusLayout, 15);
        sViewsWithIds.put(R.id.maritalStatusATv, 16);
        sViewsWithIds.put(R.id.econLayout, 17);
        sViewsWithIds.put(R.id.econATv, 18);
        sViewsWithIds.put(R.id.educationATv, 19);
        sViewsWithIds.put(R.id.ethnicityATv, 20);
        sViewsWithIds.put(R.id.livingAreaTypeATv, 21);
        sViewsWithIds.put(R.id.stateATv, 22);
        sViewsWithIds.put(R.id.contactInfoTv, 23);
        sViewsWithIds.put(R.id.emailLayout, 24);
        sViewsWithIds.put(R.id.emailEt, 25);
        sViewsWithIds.put(R.id.phoneLayout, 26);
        sViewsWithIds.put(R.id.phoneEt, 27);
        sViewsWithIds.put(R.id.passwordLy, 28);
        sViewsWithIds.put(R.id.passwordEt, 29);
        sViewsWithIds.put(R.id.registerBtn, 30);
        sViewsWithIds.put(R.id.progress, 31);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityPatientRegistrationBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the root in slot 0 plus the 31 numbered slots. It must grow whenever an id is
        // added to sViewsWithIds, or the highest slot falls outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private ActivityPatientRegistrationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameter order, not slot order. For example,
        // the first view passed is contactInfoTv from slot 23, then dobEt from 14 and dobLayout
        // from 13. A view in the layout whose type differs from its cast fails here with a
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[23]
            , (android.support.design.widget.TextInputEditText) bindings[14]
            , (android.support.design.widget.TextInputLayout) bindings[13]
            , (android.widget.AutoCompleteTextView) bindings[18]
            , (android.support.design.widget.TextInputLayout) bindings[17]
            , (android.widget.AutoCompleteTextView) bindings[19]
            , (android.support.design.widget.TextInputEditText) bindings[25]
            , (android.support.design.widget.TextInputLayout) bindings[24]
            , (android.widget.AutoCompleteTextView) bindings[20]
            , (android.support.design.widget.TextInputEditText) bindings[6]
            , (android.support.design.widget.TextInputLayout) bindings[5]
            , (android.widget.AutoCompleteTextView) bindings[12]
            , (android.support.design.widget.TextInputLayout) bindings[11]
            , (android.support.design.widget.TextInputEditText) bindings[10]
            , (android.support.design.widget.TextInputLayout) bindings[9]
            , (android.widget.AutoCompleteTextView) bindings[21]
            , (android.widget.AutoCompleteTextView) bindings[16]
            , (android.support.design.widget.TextInputLayout) bindings[15]
            , (android.support.design.widget.TextInputEditText) bindings[8]
            , (android.support.design.widget.TextInputLayout) bindings[7]
            , (android.support.design.widget.TextInputEditText) bindings[29]
            , (android.support.design.widget.TextInputLayout) bindings[28]
            , (android.support.design.widget.TextInputEditText) bindings[27]
            , (android.support.design.widget.TextInputLayout) bindings[26]
            , (android.widget.ProgressBar) bindings[31]
            , (android.widget.Button) bindings[30]
            , (android.widget.AutoCompleteTextView) bindings[22]
            , (android.support.design.widget.TextInputEditText) bindings[2]
            , (android.support.design.widget.TextInputLayout) bindings[1]
            , (android.support.design.widget.TextInputEditText) bindings[4]
            , (android.support.design.widget.TextInputLayout) bindings[3]
            );
        // Slot 0 is the root and is cast to LinearLayout, so the layout's root must be one.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the slot-0 view's tag so that setRootTag can then store this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and schedules a pass, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used. On the constructor's call it replaces the all-ones initial
                // value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock as every write of mDirtyFlags. It stays true from
            // invalidateAll until executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores both the variable id and the value, and always reports true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The parent was told there are 0 local fields, so nothing is observed and this never
        // requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so the pass only resets the flag, and hasPendingBindings
            // then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
