package com.prinomex.ui.delegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.UserContactsRequest;
import com.prinomex.ui.ContactsActivity;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

/**
 * Phone contact who is not a user yet: name, number and an invite button that carries the contact
 * as its tag for ContactsActivity.invite.
 */
public class NotValidContactDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater inflater;
    private Activity activity;

    public NotValidContactDelegate(Activity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new NotValidContactViewHolder(inflater.inflate(R.layout.item_not_valid_contact, parent, false), activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof UserContactsRequest.ContactsBean;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((NotValidContactViewHolder) holder).bind((UserContactsRequest.ContactsBean) items.get(position));
    }

    static class NotValidContactViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView phoneText;
        private View inviteButton;

        NotValidContactViewHolder(View itemView, final Activity activity) {
            super(itemView);
            nameText = itemView.findViewById(R.id.usname);
            phoneText = itemView.findViewById(R.id.phone);
            inviteButton = itemView.findViewById(R.id.invite);
            inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity instanceof ContactsActivity) {
                        ((ContactsActivity) activity).invite(v);
                    }
                }
            });
        }

        void bind(UserContactsRequest.ContactsBean contact) {
            nameText.setText(contact.Name);
            phoneText.setText(contact.Phone);
            inviteButton.setTag(contact);
        }
    }
}
