/*
 * Builds the concrete binding for dialog_measurement_type1_anonymous. A static table gives each
 * view with an id a slot, mapBindings walks the inflated tree into an array, and the private
 * constructor casts each slot into the matching parent field. The binding holds no variables, so
 * its dirty flag only records whether a rebind is pending, and executeBindings clears it without
 * touching any view. The flag is read and written under the instance lock, so invalidateAll,
 * hasPendingBindings and executeBindings agree on its value.
 */
package com.brivitec.storagelib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public class DialogMeasurementType1AnonymousBindingImpl extends DialogMeasurementType1AnonymousBinding  {

    /**
     * Null, since no included layouts are mapped.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots start at 1 because slot 0 is kept for the root RelativeLayout. The highest slot is
        // 24, and adding the root gives the array size of 25.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleCard, 1);
        sViewsWithIds.put(R.id.shareImgBtn, 2);
        sViewsWithIds.put(R.id.closeImgBtn, 3);
        sViewsWithIds.put(R.id.titleTv, 4);
        sViewsWithIds.put(R.id.openExtImgBtn, 5);
        sViewsWithIds.put(R.id.body, 6);
        sViewsWithIds.put(R.id.downloadLayout, 7);
        sViewsWithIds.put(R.id.downloadImg, 8);
        sViewsWithIds.put(R.id.downloadBtn, 9);
        sViewsWithIds.put(R.id.imgIv, 10);
        sViewsWithIds.put(R.id.linechart, 11);
        sViewsWithIds.put(R.id.gsonDumpLayout, 12);
        sViewsWithIds.put(R.id.gsonDumpTv, 13);
        sViewsWithIds.put(R.id.dynamicLayout, 14);
        sViewsWithIds.put(R.id.dynamicLayoutInner, 15);
        sViewsWithIds.put(R.id.playerLayout, 16);
        sViewsWithIds.put(R.id.playBtn, 17);
        sViewsWithIds.put(R.id.textLayout, 18);
        sViewsWithIds.put(R.id.textTv, 19);
        sViewsWithIds.put(R.id.webview, 20);
        sViewsWithIds.put(R.id.footer, 21);
        sViewsWithIds.put(R.id.exitBtn, 22);
        sViewsWithIds.put(R.id.savePDF, 23);
        sViewsWithIds.put(R.id.newPatientBtn, 24);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public DialogMeasurementType1AnonymousBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 25 must stay one above the largest slot in sViewsWithIds, so that every mapped view
        // has a place in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private DialogMeasurementType1AnonymousBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's alphabetical order, not slot order, so body is
        // read from slot 6 and closeImgBtn from slot 3.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.Button) bindings[9]
            , (android.support.v7.widget.AppCompatImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ScrollView) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.Button) bindings[22]
            , (android.widget.GridLayout) bindings[21]
            , (android.widget.ScrollView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (com.github.chrisbanes.photoview.PhotoView) bindings[10]
            , (com.github.mikephil.charting.charts.LineChart) bindings[11]
            , (android.widget.Button) bindings[24]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.Button) bindings[17]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.Button) bindings[23]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.support.v7.widget.CardView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.webkit.WebView) bindings[20]
            );
        // Slot 0 holds the root view, which has no public field and is kept privately.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag the root carried from inflation before setRootTag records this binding on
        // the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Narrows the dirty flag to bit 0 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag used, since no variable needs a bit of its own.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means a rebind is due. The field starts with all bits set, so the
            // binding counts as pending even before the constructor's invalidateAll narrows it to
            // 1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variable id and ignores the value, so setting a variable never fails and
        // never schedules a rebind.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is all a rebind does here; no view is changed.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
