/*
 * PatientAdapter lists patients in a ListView in one of two modes, chosen by setSelectable.
 * Selection mode shows a check icon and an action button on each row; plain mode makes the whole
 * row container clickable instead. Click listeners are shared across rows, and each bind stores
 * the row's Patient as the tag of the clickable view so the listener can tell which patient was
 * hit. The setters only store values, so a change shows once the list is redrawn, for example
 * after notifyDataSetChanged.
 */
package com.cydaza.yihu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Patient;

import java.util.ArrayList;

public class PatientAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    // 点击事件监听
    private View.OnClickListener actionListener;
    private View.OnClickListener itemListener;

    /**
     * The empty list is replaced by the constructor argument.
     */
    private ArrayList<Patient> patients = new ArrayList<>();
    private Patient selectedPatient;
    /**
     * Must not be set to null, since getView unboxes it in its if test.
     */
    private Boolean selectable = true;

    public PatientAdapter(Context context, ArrayList<Patient> patients) {
        this.context = context;
        this.patients = patients;

        inflater = LayoutInflater.from(context);
    }

    public Patient getPatient(int position) {
        return patients.get(position);
    }

    public void setItemClickListener(View.OnClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setSelectedPatient(Patient selectedPatient) {
        this.selectedPatient = selectedPatient;
    }

    public void setSelectable(Boolean selectable) {
        this.selectable = selectable;
    }

    public void setTagClickListener(View.OnClickListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public int getCount() {
        return patients.size();
    }

    @Override
    public Object getItem(int position) {
        return getPatient(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PatientViewHolder holder = null;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_patient, parent, false);

            holder = new PatientViewHolder();
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.selected_icon);
            holder.titleText = (TextView) convertView.findViewById(R.id.title);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.ageText = (TextView) convertView.findViewById(R.id.age);

            holder.createTimeText = (TextView) convertView.findViewById(R.id.create_time);

            holder.actionButton = (ImageButton) convertView.findViewById(R.id.action);
            holder.itemContainer = convertView.findViewById(R.id.item_container);

            convertView.setTag(holder);

        } else {
            holder = (PatientViewHolder) convertView.getTag();
        }

        Patient patient = getPatient(position);

        holder.nameText.setText(patient.name);
        holder.ageText.setText(patient.age + "岁");

        holder.createTimeText.setText(patient.create_time);

        // Selection mode shows the icon and action button and hides itemContainer, and plain mode
        // does the exact reverse, so either branch fully resets a recycled row's visibility.
        if (selectable) {

            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.actionButton.setVisibility(View.VISIBLE);

            holder.itemContainer.setVisibility(View.GONE);

            if (selectedPatient != null) {
                // Matches by id with equals, not by object identity, so a fresh Patient instance
                // with the same id still shows as selected; with no selected patient every row is
                // cleared.
                holder.selectedIcon.setSelected(selectedPatient.id.equals(patient.id));
            } else {
                holder.selectedIcon.setSelected(false);
            }

            if (actionListener != null) {
                // The tag carries this row's Patient to the shared listener, which reads it back
                // with getTag on the clicked view.
                holder.actionButton.setTag(patient);
                holder.actionButton.setOnClickListener(actionListener);
            }

        } else {

            holder.selectedIcon.setVisibility(View.GONE);
            holder.actionButton.setVisibility(View.GONE);

            holder.itemContainer.setVisibility(View.VISIBLE);

            if (itemListener != null) {
                // Same tag scheme as the action button, applied here to the row container.
                holder.itemContainer.setTag(patient);
                holder.itemContainer.setOnClickListener(itemListener);
            }
        }
        return convertView;
    }
}
