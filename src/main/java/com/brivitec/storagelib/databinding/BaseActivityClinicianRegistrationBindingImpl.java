/*
 * Gives the clinician registration screen typed access to its views. A static table gives each
 * view with an id a slot number, and mapBindings walks the root view once to fill a 21-slot array.
 * The private constructor then casts those slots into the parent's fields. No variables or
 * observable fields are bound, so the rebind cycle only sets and clears one dirty flag: the
 * constructor's invalidateAll marks it and requests a rebind, and executeBindings clears it, after
 * which hasPendingBindings returns false.
 */
package com.brivitec.storagelib.databinding;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public class BaseActivityClinicianRegistrationBindingImpl extends BaseActivityClinicianRegistrationBinding  {

    /**
     * Stays null, so mapBindings resolves no included layouts and only the ids in sViewsWithIds
     * are mapped.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout mboundView0;

    static {
        sIncludes = null;
        // Slots run from 1 to 20 and slot 0 is left for the root layout, which is why the
        // constructor reads mboundView0 from bindings[0].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.firstNameLayout, 1);
        sViewsWithIds.put(R.id.firstNameEt, 2);
        sViewsWithIds.put(R.id.middleNameLayout, 3);
        sViewsWithIds.put(R.id.middleNameEt, 4);
        sViewsWithIds.put(R.id.lastNameLayout, 5);
        sViewsWithIds.put(R.id.lastNameEt, 6);
        sViewsWithIds.put(R.id.genderLayout, 7);
        sViewsWithIds.put(R.id.genderATv, 8);
        sViewsWithIds.put(R.id.roleLayout, 9);
        sViewsWithIds.put(R.id.roleATv, 10);
        sViewsWithIds.put(R.id.emailLayout, 11);
        sViewsWithIds.put(R.id.emailEt, 12);
        sViewsWithIds.put(R.id.phoneLayout, 13);
        sViewsWithIds.put(R.id.phoneEt, 14);
        sViewsWithIds.put(R.id.usernameLayout, 15);
        sViewsWithIds.put(R.id.usernameEt, 16);
        sViewsWithIds.put(R.id.clinicianIdLayout, 17);
        sViewsWithIds.put(R.id.clinicianIdEt, 18);
        sViewsWithIds.put(R.id.submitBtn, 19);
        sViewsWithIds.put(R.id.progress, 20);
    }

    /**
     * Starting at -1 sets every bit, so the binding counts as pending even before the
     * constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1;

    public BaseActivityClinicianRegistrationBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 21 is the highest slot, 20, plus one for the root; a view added at slot 21
        // would need this count to grow.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private BaseActivityClinicianRegistrationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's parameter order, not slot order, so clinicianIdEt (slot 18)
        // comes first. The 0 says there are no observable local fields, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (TextInputEditText) bindings[18]
            , (TextInputLayout) bindings[17]
            , (TextInputEditText) bindings[12]
            , (TextInputLayout) bindings[11]
            , (TextInputEditText) bindings[2]
            , (TextInputLayout) bindings[1]
            , (AutoCompleteTextView) bindings[8]
            , (TextInputLayout) bindings[7]
            , (TextInputEditText) bindings[6]
            , (TextInputLayout) bindings[5]
            , (TextInputEditText) bindings[4]
            , (TextInputLayout) bindings[3]
            , (TextInputEditText) bindings[14]
            , (TextInputLayout) bindings[13]
            , (ProgressBar) bindings[20]
            , (AutoCompleteTextView) bindings[10]
            , (TextInputLayout) bindings[9]
            , (Button) bindings[19]
            , (TextInputEditText) bindings[16]
            , (TextInputLayout) bindings[15]
            );
        // The root's tag is cleared, and then setRootTag stores this binding on the root view so
        // the binding can later be found from that view.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which hasPendingBindings and executeBindings also read and
        // write under the same monitor.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // This layout declares no variables, yet every id is reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is all a rebind does here, because no view takes its values from bound
        // data.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
