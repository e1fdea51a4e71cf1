/*
 * Binds diagnostic rows into row_measurement list items, each showing a description, a creation
 * time and a fixed chart icon. A cloud icon is added when the diagnostic is on the server. Row
 * views are recycled through a ViewHolder stored in the tag.
 */
package com.brivitec.storagelib.pulmonary.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivitec.storagelib.R;
import com.brivitec.storagelib.pulmonary.tables.diagnostics.DiagnosticDbRowInfo;

import java.util.ArrayList;

public class DiagnosticAdapter extends ArrayAdapter<DiagnosticDbRowInfo>
{
    public DiagnosticAdapter(ArrayList<DiagnosticDbRowInfo> rowsInfo, Context context)
    {
        super(context, R.layout.row_measurement, rowsInfo);
    }

    private static class ViewHolder
    {
        TextView recordedOnTv, descriptionTv;
        AppCompatImageView measurementTypeIv, isUploadedToCloudIv;
    }

    @NonNull
    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent)
    {
        ViewHolder viewHolder; // view lookup cache stored in tag

        // findViewById runs only for a newly inflated row; a recycled row takes its holder from
        // the tag.
        if (view == null)
        {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.row_measurement, parent, false);
            viewHolder.recordedOnTv = view.findViewById(R.id.recordedOnTv);
            viewHolder.descriptionTv = view.findViewById(R.id.descriptionTv);
            viewHolder.isUploadedToCloudIv = view.findViewById(R.id.isUploadedToCloudIv);
            viewHolder.measurementTypeIv = view.findViewById(R.id.measurementTypeIv);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) view.getTag();
        }

        DiagnosticDbRowInfo diagnosticDbRowInfo = getItem(position);

        viewHolder.descriptionTv.setText(diagnosticDbRowInfo.getDescription());
        viewHolder.recordedOnTv.setText(diagnosticDbRowInfo.getCreatedOn());

        // Visibility is set in both branches because a recycled row may keep the previous item's
        // state.
        if (diagnosticDbRowInfo.isAvailableOnServer())
            viewHolder.isUploadedToCloudIv.setVisibility(View.VISIBLE);
        else
            viewHolder.isUploadedToCloudIv.setVisibility(View.GONE);

        // Every diagnostic row gets the same image, whatever the item.
        viewHolder.measurementTypeIv.setImageResource(R.drawable.img_chart);

        return view;
    }
}
