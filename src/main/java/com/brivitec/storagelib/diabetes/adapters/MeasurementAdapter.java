/*
 * Shows measurement info objects in three-line rows: description, recorded time and recorder's
 * user name. Each row also shows one cloud-status icon and an image chosen per item by
 * getDrawable. Rows are recycled through a ViewHolder kept in the view tag.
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
import com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo;

import java.util.ArrayList;

public class MeasurementAdapter extends ArrayAdapter<MeasurementDbRowInfo> {

    public MeasurementAdapter(ArrayList<MeasurementDbRowInfo> data, Context context) {
        super(context, R.layout.row_measurement, data);
    }

    private static class ViewHolder {
        TextView recordedOnTv;
        TextView recordedByUserNameTv;
        TextView descriptionTv;
        AppCompatImageView uploadToCloudIv;
        AppCompatImageView isUploadedToCloudIv;
        AppCompatImageView needsSyncIv;
        AppCompatImageView measurementTypeIv;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        View vi = convertView;

        if (vi == null) {
            viewHolder = new ViewHolder();
            // This override inflates the three-line layout, so the layout passed to the
            // constructor does not shape these rows.
            vi = LayoutInflater.from(getContext()).inflate(R.layout.row_measurement_3_lines, parent, false);

            viewHolder.recordedOnTv = vi.findViewById(R.id.recordedOnTv);
            viewHolder.recordedByUserNameTv = vi.findViewById(R.id.recorderUserNameTv);
            viewHolder.descriptionTv = vi.findViewById(R.id.descriptionTv);
            viewHolder.isUploadedToCloudIv = vi.findViewById(R.id.isUploadedToCloudIv);
            viewHolder.needsSyncIv = vi.findViewById(R.id.needsSyncIv);
            viewHolder.uploadToCloudIv = vi.findViewById(R.id.uploadToCloudIv);
            viewHolder.measurementTypeIv = vi.findViewById(R.id.measurementTypeIv);
            vi.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) vi.getTag();
        }

        MeasurementDbRowInfo measurement = getItem(position);
        viewHolder.descriptionTv.setText(measurement.getDescription());
        viewHolder.recordedOnTv.setText(measurement.getRecordedOn());
        viewHolder.recordedByUserNameTv.setText(measurement.getRecorderUserName());
        // All three icons are reset because views are recycled. Then exactly one is shown:
        // needs-sync when the item is on the server and needsSync is true; uploaded when it is on
        // the server and in sync; upload when it is not on the server.
        viewHolder.isUploadedToCloudIv.setVisibility(View.GONE);
        viewHolder.uploadToCloudIv.setVisibility(View.GONE);
        viewHolder.needsSyncIv.setVisibility(View.GONE);

        if (measurement.isAvailableOnServer()) {
            if (measurement.needsSync()) {
                viewHolder.needsSyncIv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.isUploadedToCloudIv.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.uploadToCloudIv.setVisibility(View.VISIBLE);
        }
        // The image is set on every bind because it varies per item and a recycled row would
        // otherwise keep the old one.
        viewHolder.measurementTypeIv.setImageResource(measurement.getDrawable());
        return vi;
    }
}
