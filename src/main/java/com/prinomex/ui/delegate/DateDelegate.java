/*
 * Renders date separator rows in a RecyclerView fed by a list of QuestionElement. The delegate
 * claims each position holding an ElementDate, inflates item_msg_date for it, and copies the
 * element's date string into the layout's time view.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.ElementDate;
import com.prinomex.bean.QuestionElement;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class DateDelegate extends AdapterDelegate<List<QuestionElement>> {

    private LayoutInflater inflater;

    public DateDelegate(Activity activity) {
        super();
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new DateViewHolder(inflater.inflate(R.layout.item_msg_date, parent, false));
    }

    @Override
    protected boolean isForViewType(@NonNull List<QuestionElement> items, int position) {
        // Matching is by runtime type only, so every ElementDate in the list is drawn here
        // whatever its contents.
        return items.get(position) instanceof ElementDate;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<QuestionElement> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The cast relies on the adapter binding here only positions for which isForViewType
        // returned true. Payloads are ignored, so a partial update rewrites the whole text.
        ElementDate dateElement = (ElementDate) items.get(position);
        ((DateViewHolder) holder).timeText.setText(dateElement.date);
    }

    static class DateViewHolder extends RecyclerView.ViewHolder {

        public TextView timeText;

        public DateViewHolder(@NonNull View itemView) {
            super(itemView);

            timeText = itemView.findViewById(R.id.time);
        }
    }

}
