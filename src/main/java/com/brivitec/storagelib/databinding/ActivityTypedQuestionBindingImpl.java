/*
 * Builds the typed question binding. The public constructor has mapBindings collect the root and
 * twenty identified views into a 21-slot array. The private constructor casts each slot and hands
 * it to the parent's fields in alphabetical order. The layout has no variables or observed fields,
 * so the binding cycle only sets a dirty flag in invalidateAll and clears it in executeBindings.
 */
package com.brivitec.storagelib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public class ActivityTypedQuestionBindingImpl extends ActivityTypedQuestionBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers follow the listing order of the views, not their field names. R.id.textTitle is
     * 1 and R.id.skipBtn is 20, so textTitle is read from bindings[1] yet passed next to last,
     * matching its alphabetical place.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textTitle, 1);
        sViewsWithIds.put(R.id.textDescription, 2);
        sViewsWithIds.put(R.id.answerLayout, 3);
        sViewsWithIds.put(R.id.answerEt, 4);
        sViewsWithIds.put(R.id.mgdlLayout, 5);
        sViewsWithIds.put(R.id.numberPickersLy, 6);
        sViewsWithIds.put(R.id.hundredth, 7);
        sViewsWithIds.put(R.id.tenth, 8);
        sViewsWithIds.put(R.id.unit, 9);
        sViewsWithIds.put(R.id.hbA1Layout, 10);
        sViewsWithIds.put(R.id.hbA1Ly, 11);
        sViewsWithIds.put(R.id.hbA1Percent, 12);
        sViewsWithIds.put(R.id.hbA1DecimalNp, 13);
        sViewsWithIds.put(R.id.oxygenLayout, 14);
        sViewsWithIds.put(R.id.oxygenLy, 15);
        sViewsWithIds.put(R.id.tens, 16);
        sViewsWithIds.put(R.id.ones, 17);
        sViewsWithIds.put(R.id.oxygenDecimalNp, 18);
        // buttonSubmit takes slot 19 and is passed third, after answerEt from slot 4 and
        // answerLayout from slot 3.
        sViewsWithIds.put(R.id.buttonSubmit, 19);
        sViewsWithIds.put(R.id.skipBtn, 20);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityTypedQuestionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots: the root RelativeLayout at 0 plus the twenty ids at 1 through 20. A smaller
        // count would leave no slot for the highest index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityTypedQuestionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which matches onFieldChange
        // returning false.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[4]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.Button) bindings[19]
            , (android.widget.NumberPicker) bindings[13]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.NumberPicker) bindings[12]
            , (android.widget.NumberPicker) bindings[7]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.NumberPicker) bindings[17]
            , (android.widget.NumberPicker) bindings[18]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.Button) bindings[20]
            , (android.widget.NumberPicker) bindings[16]
            , (android.widget.NumberPicker) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.NumberPicker) bindings[9]
            );
        // Slot 0 is the root, kept as a private field rather than exposed.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so the library can look it up from that view.
        setRootTag(root);
        // Leaves the binding dirty with a rebind requested, so hasPendingBindings reports true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind is called after the lock is released.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variableId without storing the value, since the layout has no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The dirty flag is cleared under the same lock that invalidateAll and
            // hasPendingBindings use, so the three see a consistent value.
            mDirtyFlags = 0;
        }
    }
    /**
     * Begins with all bits set and is reduced to 1 by the constructor's invalidateAll.
     * hasPendingBindings stays true until executeBindings sets it to 0.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
