/*
 * Binds clinician profile info objects to rows of row_profile_with_upload_iv. Inflated rows are
 * reused through a ViewHolder stored as the row view's tag. getView inflates or recycles a row,
 * then setViewValues fills in the name and contact line and shows exactly one of four cloud-status
 * icons.
 */
package com.brivitec.storagelib.diabetes.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivitec.storagelib.R;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;

import java.util.ArrayList;

public class ClinicianProfileAdapter extends ArrayAdapter<ClinicianProfileDbRowInfo> {
    public ClinicianProfileAdapter(ArrayList<ClinicianProfileDbRowInfo> clinicians, Context context) {
        super(context, R.layout.row_profile_with_upload_iv, clinicians);
    }

    /**
     * Caches each row's child views so that recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        TextView nameTv;
        TextView contactTv;
        AppCompatImageView isUploadedToCloudIv;
        AppCompatImageView uploadToCloudIv;
        AppCompatImageView pendingReviewIv;
        AppCompatImageView needsSyncIv;
        AppCompatImageView profilePicIv;
    }

    /**
     * All status icons are hidden first because a recycled row may still show the previous item's
     * icon. Then one is shown: uploaded when the item is on the server with no metadata or clean
     * metadata; needs-sync when it is on the server with dirty metadata; pending-review when it is
     * not on the server but a registration request exists; upload otherwise.
     */
    private void setViewValues(ViewHolder holder, int position) {
        ClinicianProfileDbRowInfo p = getItem(position);
        holder.nameTv.setText(p.getName());
        holder.contactTv.setText(p.getContactLine());
        holder.isUploadedToCloudIv.setVisibility(View.GONE);
        holder.needsSyncIv.setVisibility(View.GONE);
        holder.pendingReviewIv.setVisibility(View.GONE);
        holder.uploadToCloudIv.setVisibility(View.GONE);
        holder.needsSyncIv.setVisibility(View.GONE);
        if (p.isAvailableOnServer()) {
            if (p.getMetadata() == null || !p.getMetadata().isDirty()) {
                holder.isUploadedToCloudIv.setVisibility(View.VISIBLE);
            } else {
                holder.needsSyncIv.setVisibility(View.VISIBLE);
            }
        } else if (p.hasRegRequestOnServer()) {
            holder.pendingReviewIv.setVisibility(View.VISIBLE);
        } else {
            holder.uploadToCloudIv.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        View vi = convertView;

        if (vi == null) {
            viewHolder = new ViewHolder();
            vi = LayoutInflater.from(getContext()).inflate(R.layout.row_profile_with_upload_iv, parent, false);
            // The layout's ids are shared with measurement rows: recordedOnTv holds the contact
            // line, descriptionTv the name and measurementTypeIv the profile picture.
            viewHolder.contactTv = vi.findViewById(R.id.recordedOnTv);
            viewHolder.nameTv = vi.findViewById(R.id.descriptionTv);
            viewHolder.isUploadedToCloudIv = vi.findViewById(R.id.isUploadedToCloudIv);
            viewHolder.profilePicIv = vi.findViewById(R.id.measurementTypeIv);
            viewHolder.uploadToCloudIv = vi.findViewById(R.id.uploadToCloudIv);
            viewHolder.needsSyncIv = vi.findViewById(R.id.needsSyncIv);
            viewHolder.pendingReviewIv = vi.findViewById(R.id.pendingReviewIv);
            vi.setTag(viewHolder);
        } else {
            // The tag is set when the row is inflated, so a recycled view is expected to carry a
            // ViewHolder from this adapter.
            viewHolder = (ViewHolder) vi.getTag();
        }

        setViewValues(viewHolder, position);
        return vi;
    }
}
