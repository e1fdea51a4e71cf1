/*
 * Concrete binding for the patient edit layout. The static table gives twenty-six view ids the
 * slots 1 to 26. mapBindings fills a 27-element array from the root view, keeping slot 0 for the
 * root LinearLayout. The private constructor casts each slot and passes it to the parent in
 * field-name order. No variables or observable fields exist, so the only state is a dirty flag
 * read and written under the binding's own monitor. invalidateAll sets it to 1 and requests a
 * rebind, executeBindings clears it, and hasPendingBindings reports whether it is nonzero.
 */
package com.brivitec.storagelib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public class ActivityPulmonaryEditPatientBindingImpl extends ActivityPulmonaryEditPatientBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers are the indexes into the array mapBindings returns. Slot 0 is kept for the
        // root, which is why the count passed below is one more than the largest slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.firstNameLayout, 1);
        sViewsWithIds.put(R.id.firstNameEt, 2);
        sViewsWithIds.put(R.id.middleNameLayout, 3);
        sViewsWithIds.put(R.id.middleNameEt, 4);
        sViewsWithIds.put(R.id.lastNameLayout, 5);
        sViewsWithIds.put(R.id.lastNameEt, 6);
        sViewsWithIds.put(R.id.genderLayout, 7);
        sViewsWithIds.put(R.id.genderATv, 8);
        sViewsWithIds.put(R.id.dobLayout, 9);
        sViewsWithIds.put(R.id.dobEt, 10);
        sViewsWithIds.put(R.id.maritalStatusLayout, 11);
        sViewsWithIds.put(R.id.maritalStatusATv, 12);
        sViewsWithIds.put(R.id.econLayout, 13);
        sViewsWithIds.put(R.id.econATv, 14);
        sViewsWithIds.put(R.id.educationATv, 15);
        sViewsWithIds.put(R.id.ethnicityATv, 16);
        sViewsWithIds.put(R.id.livingAreaTypeATv, 17);
        sViewsWithIds.put(R.id.stateATv, 18);
        sViewsWithIds.put(R.id.emailLayout, 19);
        sViewsWithIds.put(R.id.emailEt, 20);
        sViewsWithIds.put(R.id.phoneLayout, 21);
        sViewsWithIds.put(R.id.phoneEt, 22);
        sViewsWithIds.put(R.id.usernameLayout, 23);
        sViewsWithIds.put(R.id.usernameEt, 24);
        sViewsWithIds.put(R.id.registerBtn, 25);
        sViewsWithIds.put(R.id.progress, 26);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityPulmonaryEditPatientBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is the twenty-six table entries plus the root. For example, progress in slot 26 needs
        // an array of at least 27.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ActivityPulmonaryEditPatientBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the parent's parameter at the same position. As an example, dobEt
        // is first but comes from slot 10, and dobLayout follows from slot 9.
        super(bindingComponent, root, 0
            , (android.support.design.widget.TextInputEditText) bindings[10]
            , (android.support.design.widget.TextInputLayout) bindings[9]
            , (android.widget.AutoCompleteTextView) bindings[14]
            , (android.support.design.widget.TextInputLayout) bindings[13]
            , (android.widget.AutoCompleteTextView) bindings[15]
            , (android.support.design.widget.TextInputEditText) bindings[20]
            , (android.support.design.widget.TextInputLayout) bindings[19]
            , (android.widget.AutoCompleteTextView) bindings[16]
            , (android.support.design.widget.TextInputEditText) bindings[2]
            , (android.support.design.widget.TextInputLayout) bindings[1]
            , (android.widget.AutoCompleteTextView) bindings[8]
            , (android.support.design.widget.TextInputLayout) bindings[7]
            , (android.support.design.widget.TextInputEditText) bindings[6]
            , (android.support.design.widget.TextInputLayout) bindings[5]
            , (android.widget.AutoCompleteTextView) bindings[17]
            , (android.widget.AutoCompleteTextView) bindings[12]
            , (android.support.design.widget.TextInputLayout) bindings[11]
            , (android.support.design.widget.TextInputEditText) bindings[4]
            , (android.support.design.widget.TextInputLayout) bindings[3]
            , (android.support.design.widget.TextInputEditText) bindings[22]
            , (android.support.design.widget.TextInputLayout) bindings[21]
            , (android.widget.ProgressBar) bindings[26]
            , (android.widget.Button) bindings[25]
            , (android.widget.AutoCompleteTextView) bindings[18]
            , (android.support.design.widget.TextInputEditText) bindings[24]
            , (android.support.design.widget.TextInputLayout) bindings[23]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's tag leaves it free for setRootTag, which ties this binding to the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The all-ones initializer for mDirtyFlags runs after the super call and is replaced here
        // by 1, so a rebind is pending right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 1 is ever used, because the layout has no variables that would need
                // their own bits.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The check runs under the same lock as the writes, so a flag set on another thread is
            // seen here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so any id is accepted, nothing is stored and true is
        // returned.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never reports a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to bind, the rebind only resets the flag, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
