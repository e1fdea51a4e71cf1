/*
 * Renders diagnostic info objects as row_measurement rows. Each row shows the description, the
 * creation time, a fixed chart image and a cloud icon only when the item is on the server. Rows
 * are recycled through a ViewHolder kept in the view tag.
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
import com.brivitec.storagelib.diabetes.tables.diagnostics.DiagnosticDbRowInfo;

import java.util.ArrayList;

public class DiagnosticAdapter extends ArrayAdapter<DiagnosticDbRowInfo> {

    public DiagnosticAdapter(ArrayList<DiagnosticDbRowInfo> data, Context context) {
        super(context, R.layout.row_measurement, data);
    }

    private static class ViewHolder {
        TextView recordedOnTv;
        TextView descriptionTv;
        AppCompatImageView isUploadedToCloudIv;
        AppCompatImageView measurementTypeIv;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        View vi = convertView;

        // A null convertView means a fresh row must be inflated and its views looked up once.
        // Otherwise the cached holder is reused.
        if (vi == null) {
            viewHolder = new ViewHolder();
            vi = LayoutInflater.from(getContext()).inflate(R.layout.row_measurement, parent, false);

            viewHolder.recordedOnTv = vi.findViewById(R.id.recordedOnTv);
            viewHolder.descriptionTv = vi.findViewById(R.id.descriptionTv);
            viewHolder.isUploadedToCloudIv = vi.findViewById(R.id.isUploadedToCloudIv);
            viewHolder.measurementTypeIv = vi.findViewById(R.id.measurementTypeIv);
            vi.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) vi.getTag();
        }

        DiagnosticDbRowInfo diagnostic = getItem(position);
        viewHolder.descriptionTv.setText(diagnostic.getDescription());
        viewHolder.recordedOnTv.setText(diagnostic.getCreatedOn());

        // Visibility is set in both branches, so a recycled row never keeps the previous item's
        // icon state.
        if (diagnostic.isAvailableOnServer()) {
            viewHolder.isUploadedToCloudIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isUploadedToCloudIv.setVisibility(View.GONE);
        }
        // Every row gets the same chart drawable, whatever the item.
        viewHolder.measurementTypeIv.setImageResource(R.drawable.img_chart);
        return vi;
    }
}
