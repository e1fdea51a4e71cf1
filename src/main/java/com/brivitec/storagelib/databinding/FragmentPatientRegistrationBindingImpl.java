/*
 * Binds the patient registration form layout to its named views. A static table gives each view id
 * a slot number. The public constructor collects the inflated views into a 32-slot array, and the
 * private constructor passes them to the superclass in a fixed order. No variables or observed
 * fields are bound, so the dirty flag only records that a rebind was asked for, and
 * executeBindings just clears it.
 */
package com.brivitec.storagelib.databinding;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public class FragmentPatientRegistrationBindingImpl extends FragmentPatientRegistrationBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. The root layout takes slot 0 and is not
     * listed, so the listed slots run from 1 to 31 and each must be unique.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleCard, 1);
        sViewsWithIds.put(R.id.closeImgBtn, 2);
        sViewsWithIds.put(R.id.titleTv, 3);
        sViewsWithIds.put(R.id.firstNameLayout, 4);
        sViewsWithIds.put(R.id.firstNameEt, 5);
        sViewsWithIds.put(R.id.middleNameLayout, 6);
        sViewsWithIds.put(R.id.middleNameEt, 7);
        sViewsWithIds.put(R.id.lastNameLayout, 8);
        sViewsWithIds.put(R.id.lastNameEt, 9);
        sViewsWithIds.put(R.id.genderLayout, 10);
        sViewsWithIds.put(R.id.genderATv, 11);
        sViewsWithIds.put(R.id.dobLayout, 12);
        sViewsWithIds.put(R.id.dobEt, 13);
        sViewsWithIds.put(R.id.maritalStatusLayout, 14);
        sViewsWithIds.put(R.id.maritalStatusATv, 15);
        sViewsWithIds.put(R.id.econLayout, 16);
        sViewsWithIds.put(R.id.econATv, 17);
        sViewsWithIds.put(R.id.educationATv, 18);
        sViewsWithIds.put(R.id.ethnicityATv, 19);
        sViewsWithIds.put(R.id.livingAreaTypeATv, 20);
        sViewsWithIds.put(R.id.stateATv, 21);
        sViewsWithIds.put(R.id.emailLayout, 22);
        sViewsWithIds.put(R.id.emailEt, 23);
        sViewsWithIds.put(R.id.phoneLayout, 24);
        sViewsWithIds.put(R.id.phoneEt, 25);
        sViewsWithIds.put(R.id.usernameLayout, 26);
        sViewsWithIds.put(R.id.usernameEt, 27);
        sViewsWithIds.put(R.id.passwordLy, 28);
        sViewsWithIds.put(R.id.passwordEt, 29);
        sViewsWithIds.put(R.id.registerBtn, 30);
        sViewsWithIds.put(R.id.progress, 31);
    }
    private final LinearLayout mboundView0;

    public FragmentPatientRegistrationBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The slot count of 32 covers slots 0 through 31. Adding a view with slot 32 means raising
        // this count as well, or that view has no place in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private FragmentPatientRegistrationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass parameter order, not slot order. Each cast must
        // match the view type at that slot: for example, slot 2 is closeImgBtn and is cast to
        // ImageButton. The 0 says no local fields are observed, which agrees with onFieldChange
        // never reporting a change.
        super(bindingComponent, root, 0
            , (ImageButton) bindings[2]
            , (TextInputEditText) bindings[13]
            , (TextInputLayout) bindings[12]
            , (AutoCompleteTextView) bindings[17]
            , (TextInputLayout) bindings[16]
            , (AutoCompleteTextView) bindings[18]
            , (TextInputEditText) bindings[23]
            , (TextInputLayout) bindings[22]
            , (AutoCompleteTextView) bindings[19]
            , (TextInputEditText) bindings[5]
            , (TextInputLayout) bindings[4]
            , (AutoCompleteTextView) bindings[11]
            , (TextInputLayout) bindings[10]
            , (TextInputEditText) bindings[9]
            , (TextInputLayout) bindings[8]
            , (AutoCompleteTextView) bindings[20]
            , (AutoCompleteTextView) bindings[15]
            , (TextInputLayout) bindings[14]
            , (TextInputEditText) bindings[7]
            , (TextInputLayout) bindings[6]
            , (TextInputEditText) bindings[29]
            , (TextInputLayout) bindings[28]
            , (TextInputEditText) bindings[25]
            , (TextInputLayout) bindings[24]
            , (ProgressBar) bindings[31]
            , (Button) bindings[30]
            , (AutoCompleteTextView) bindings[21]
            , (CardView) bindings[1]
            , (TextView) bindings[3]
            , (TextInputEditText) bindings[27]
            , (TextInputLayout) bindings[26]
            );
        // Slot 0 holds the root LinearLayout, kept as a field so its tag can be cleared after
        // mapping.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so the binding can be found from that view later.
        setRootTag(root);
        // Sets the dirty flag and schedules the first binding pass, so a fresh binding always
        // reports pending work until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is ever set, because there are no variables to track separately.
                // Any nonzero value counts as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts with every bit set, so this returns true even before
            // invalidateAll runs in the constructor.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No binding variables exist, so every id is accepted and reported as set without being
     * stored.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole binding pass, because no view values depend on variables.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
