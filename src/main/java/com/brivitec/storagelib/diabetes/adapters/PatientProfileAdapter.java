/*
 * Binds patient profile info objects to row_profile_with_upload_iv rows showing the name, the
 * contact line and one of three cloud icons. Rows are recycled through a ViewHolder kept in the
 * view tag. The status rule matches the clinician adapter's, but without the pending-review state.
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
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;

import java.util.ArrayList;

public class PatientProfileAdapter extends ArrayAdapter<PatientProfileDbRowInfo> {


    // View lookup cache
    private static class ViewHolder {
        TextView nameTv;
        TextView contactTv;
        AppCompatImageView isUploadedToCloudIv;
        AppCompatImageView uploadToCloudIv;
        AppCompatImageView needsSyncIv;
        AppCompatImageView profilePicIv;
    }

    private ArrayList<PatientProfileDbRowInfo> patients;
    private Context context;

    /**
     * Passes the list to ArrayAdapter, which getItem reads from, and also keeps both arguments in
     * fields.
     */
    public PatientProfileAdapter(ArrayList<PatientProfileDbRowInfo> patients, Context context) {
        super(context, R.layout.row_profile_with_upload_iv, patients);
        this.patients = patients;
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        View vi = convertView;

        if (vi == null) {
            viewHolder = new ViewHolder();
            vi = LayoutInflater.from(getContext()).inflate(R.layout.row_profile_with_upload_iv, parent, false);
            // The ids are shared with measurement rows: recordedOnTv holds the contact line,
            // descriptionTv the name and measurementTypeIv the profile picture.
            viewHolder.contactTv = vi.findViewById(R.id.recordedOnTv);
            viewHolder.nameTv = vi.findViewById(R.id.descriptionTv);
            viewHolder.isUploadedToCloudIv = vi.findViewById(R.id.isUploadedToCloudIv);
            viewHolder.uploadToCloudIv = vi.findViewById(R.id.uploadToCloudIv);
            viewHolder.needsSyncIv = vi.findViewById(R.id.needsSyncIv);
            viewHolder.profilePicIv = vi.findViewById(R.id.measurementTypeIv);
            vi.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) vi.getTag();
        }

        PatientProfileDbRowInfo p = getItem(position);
        viewHolder.nameTv.setText(p.getName());
        viewHolder.contactTv.setText(p.getContactLine());
        // All icons are reset first because views are recycled. Then one is shown: uploaded when
        // the patient is on the server and its metadata is null or clean; needs-sync when it is on
        // the server with dirty metadata; upload otherwise. Null metadata therefore counts as
        // synced.
        viewHolder.isUploadedToCloudIv.setVisibility(View.GONE);
        viewHolder.uploadToCloudIv.setVisibility(View.GONE);
        viewHolder.needsSyncIv.setVisibility(View.GONE);
        if(p.isAvailableOnServer()) {
            if (p.getMetadata() == null || !p.getMetadata().isDirty()) {
                viewHolder.isUploadedToCloudIv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.needsSyncIv.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.uploadToCloudIv.setVisibility(View.VISIBLE);
        }

        return vi;
    }
}
