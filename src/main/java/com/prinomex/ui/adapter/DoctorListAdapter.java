/*
 * Lists Doctor entries with title, clinic, hospital, points and photo, and tracks a
 * multi-selection by row position. When showCheckbox is set, each row shows a check image that
 * reflects selectedPositions; otherwise it shows a right arrow. Selected positions index into the
 * doctors list, which appendDoctors only grows, so earlier positions keep pointing at the same
 * doctor. getSelectedDoctorIds and getSelectedPoints read the selection back as a joined id string
 * and a points total.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.bean.Doctor;

import java.util.ArrayList;
import java.util.List;

public class DoctorListAdapter extends BaseAdapter {
    private Context context;
    private List<Doctor> doctors;
    /**
     * Boxed positions: contains and remove(Object) compare by value, and the same position can
     * appear more than once.
     */
    private List<Integer> selectedPositions;
    private boolean showCheckbox;

    public DoctorListAdapter(Context context, boolean showCheckbox) {
        this.context = context;
        this.showCheckbox = showCheckbox;
        selectedPositions = new ArrayList<>();
    }

    private DoctorHolder createViewHolder(View view) {
        DoctorHolder holder = new DoctorHolder();
        holder.titleView = view.findViewById(R.id.title);
        holder.clinicView = view.findViewById(R.id.clinic);
        holder.goodAtView = view.findViewById(R.id.good_at);
        holder.hospitalView = view.findViewById(R.id.hospital);
        holder.nameView = view.findViewById(R.id.name);
        holder.personView = view.findViewById(R.id.person);
        holder.faceView = view.findViewById(R.id.doctor_face);
        holder.pointView = view.findViewById(R.id.point);
        holder.checkView = view.findViewById(R.id.check);
        holder.arrowView = view.findViewById(R.id.right_arrow);
        return holder;
    }

    public void selectPosition(int position) {
        // Adds without a duplicate check, so selecting the same row twice stores it twice until it
        // is deselected twice.
        selectedPositions.add((position));
        notifyDataSetChanged();
    }

    public void appendDoctors(List<Doctor> doctors) {
        if (doctors == null) {
            return;
        }
        if (this.doctors == null) {
            // The first non-null list is kept as the backing list itself, so later appends add
            // into that same list object.
            this.doctors = doctors;
        } else {
            this.doctors.addAll(doctors);
        }
        notifyDataSetChanged();
    }

    public String getSelectedDoctorIds() {
        String ids = "";
        if (!selectedPositions.isEmpty()) {
            for (Integer position :
                    selectedPositions) {
                Doctor doctor = doctors.get(position);
                // Joins ids with "#", e.g. selected rows with ids "12" and "34" give "12#34"; with
                // no selection the result is "".
                ids += (TextUtils.isEmpty(ids) ? doctor.doctor_id : "#" + doctor.doctor_id);
            }
        }
        return ids;
    }

    @Override
    public int getCount() {
        return doctors == null ? 0 : doctors.size();
    }

    @Override
    public Doctor getItem(int position) {
        return doctors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DoctorHolder holder;
        View view = convertView;
        // A recycled row brings its holder back through the view tag; every field is set again
        // below, so values from the previous row do not stay.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_recommend_doctor, null);
            holder = createViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (DoctorHolder) view.getTag();
        }

        Doctor doctor = getItem(position);
        holder.titleView.setText(doctor.title);
        holder.clinicView.setText(doctor.clinic_name);
        holder.goodAtView.setText(doctor.good_at);
        holder.hospitalView.setText(doctor.hospital);
        holder.nameView.setText(doctor.name);
        holder.personView.setText(String.valueOf(doctor.purchase_num));
        holder.pointView.setText(doctor.points);
        holder.checkView.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
        holder.arrowView.setVisibility(showCheckbox ? View.GONE : View.VISIBLE);
        holder.checkView.setImageResource(selectedPositions.contains((position))
                ?
                R.drawable.v2_btn_checkbox_checked :
                R.drawable.v2_btn_checkbox_empty);
        // Glide loads the doctor's image into the face view of this row, recycled or not.
        Glide.with(context).load(doctor.image).into(holder.faceView);
        return view;
    }

    public int getSelectedPoints() {
        int points = 0;
        if (!selectedPositions.isEmpty()) {
            for (Integer position :
                    selectedPositions) {
                // Each points string is parsed as an int, so a non-numeric value throws
                // NumberFormatException; points "5" and "10" give a total of 15.
                points += Integer.valueOf(doctors.get(position).points);
            }
        }
        return points;
    }

    class DoctorHolder {
        public TextView titleView;
        public TextView clinicView;
        public TextView goodAtView;
        public TextView hospitalView;
        public TextView nameView;
        public TextView personView;
        public ImageView faceView;
        public TextView pointView;
        public ImageView checkView;
        public ImageView arrowView;
    }

    public boolean hasSelection() {
        return !selectedPositions.isEmpty();
    }

    public boolean isSelected(Integer position) {
        return selectedPositions.contains(position);
    }

    public void deselect(Integer position) {
        // The Integer parameter selects remove(Object), which deletes the first matching position
        // value, not the element at that index.
        selectedPositions.remove(position);
        notifyDataSetChanged();
    }
}
