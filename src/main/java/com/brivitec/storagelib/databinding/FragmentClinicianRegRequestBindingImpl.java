/*
 * Supplies the concrete binding for the clinician registration request layout. A static table maps
 * each view id to a slot in an array, and mapBindings walks the root view and fills that array.
 * The private constructor casts the slots into the parent's fields in the parent's parameter
 * order. Because the layout has no variables and no observed fields, the dirty-flag methods only
 * track whether a rebind is pending, and executeBindings just clears that flag.
 */
package com.brivitec.storagelib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public class FragmentClinicianRegRequestBindingImpl extends FragmentClinicianRegRequestBinding {

    /**
     * Null because the layout pulls in no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view resource ids to slots in the bindings array. Slot 0 is not in the table because it
     * holds the root view.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 22 follow the order of the entries in this table; the array size of 23 passed
        // to mapBindings must stay one larger than the highest slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleCard, 1);
        sViewsWithIds.put(R.id.closeImgBtn, 2);
        sViewsWithIds.put(R.id.clinicianIdLayout, 3);
        sViewsWithIds.put(R.id.clinicianIdEt, 4);
        sViewsWithIds.put(R.id.roleLayout, 5);
        sViewsWithIds.put(R.id.roleATv, 6);
        sViewsWithIds.put(R.id.firstNameLayout, 7);
        sViewsWithIds.put(R.id.firstNameEt, 8);
        sViewsWithIds.put(R.id.middleNameLayout, 9);
        sViewsWithIds.put(R.id.middleNameEt, 10);
        sViewsWithIds.put(R.id.lastNameLayout, 11);
        sViewsWithIds.put(R.id.lastNameEt, 12);
        sViewsWithIds.put(R.id.genderLayout, 13);
        sViewsWithIds.put(R.id.genderATv, 14);
        sViewsWithIds.put(R.id.emailLayout, 15);
        sViewsWithIds.put(R.id.emailEt, 16);
        sViewsWithIds.put(R.id.phoneLayout, 17);
        sViewsWithIds.put(R.id.phoneEt, 18);
        sViewsWithIds.put(R.id.usernameLayout, 19);
        sViewsWithIds.put(R.id.usernameEt, 20);
        sViewsWithIds.put(R.id.submitBtn, 21);
        sViewsWithIds.put(R.id.progress, 22);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings walks the hierarchy under root and stores each view it finds in the array slot
     * given by sViewsWithIds.
     */
    public FragmentClinicianRegRequestBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    /**
     * Reads slots out of order to match the parent constructor. For example, clinicianIdEt is
     * passed first from slot 4, while titleCard comes from slot 1.
     */
    private FragmentClinicianRegRequestBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed as localFieldCount tells the base class that no observable fields are
        // tracked.
        super(bindingComponent, root, 0
            , (android.support.design.widget.TextInputEditText) bindings[4]
            , (android.support.design.widget.TextInputLayout) bindings[3]
            , (android.widget.ImageButton) bindings[2]
            , (android.support.design.widget.TextInputEditText) bindings[16]
            , (android.support.design.widget.TextInputLayout) bindings[15]
            , (android.support.design.widget.TextInputEditText) bindings[8]
            , (android.support.design.widget.TextInputLayout) bindings[7]
            , (android.widget.AutoCompleteTextView) bindings[14]
            , (android.support.design.widget.TextInputLayout) bindings[13]
            , (android.support.design.widget.TextInputEditText) bindings[12]
            , (android.support.design.widget.TextInputLayout) bindings[11]
            , (android.support.design.widget.TextInputEditText) bindings[10]
            , (android.support.design.widget.TextInputLayout) bindings[9]
            , (android.support.design.widget.TextInputEditText) bindings[18]
            , (android.support.design.widget.TextInputLayout) bindings[17]
            , (android.widget.ProgressBar) bindings[22]
            , (android.widget.AutoCompleteTextView) bindings[6]
            , (android.support.design.widget.TextInputLayout) bindings[5]
            , (android.widget.Button) bindings[21]
            , (android.support.v7.widget.CardView) bindings[1]
            , (android.support.design.widget.TextInputEditText) bindings[20]
            , (android.support.design.widget.TextInputLayout) bindings[19]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that the mapping step used to recognise the root view.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so the library can find it again from the view.
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so a first pass runs even though nothing
        // has been bound yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that invalidateAll and executeBindings use to write
        // them.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no binding expressions, so nothing is written to the views. Clearing the flags
        // makes hasPendingBindings return false until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
