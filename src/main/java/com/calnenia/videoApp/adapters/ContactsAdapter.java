/*
 * Binds a fixed array of strings to inflated rows, one row per index, and forwards taps on each
 * row's two action views to a single listener with that row's string. The adapter keeps the array
 * reference it was given and has no other state, so the array's length is the item count.
 */
package com.calnenia.videoApp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.calnenia.R;

/**
 * One row a support number, with its WhatsApp and call actions.
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactHolder> {

    private final Context context;
    /**
     * Read by position in onBindViewHolder. Every index below its length must hold the text to
     * show.
     */
    private final String[] numbers;
    private final ContactActionListener listener;

    public ContactsAdapter(Context context, String[] numbers, ContactActionListener listener) {
        this.context = context;
        this.numbers = numbers;
        this.listener = listener;
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the row's layout params come from it.
        return new ContactHolder(LayoutInflater.from(context).inflate(R.layout.contact_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactHolder holder, int position) {
        // Final so that both click listeners capture this row's value. A recycled holder gets new
        // listeners on each bind, which replace the old ones, so a tap never sends an earlier
        // row's number.
        final String number = numbers[position];
        holder.numberView.setText(number);
        holder.whatsAppView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWhatsAppClick(number);
            }
        });
        holder.callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCallClick(number);
            }
        });
    }

    @Override
    public int getItemCount() {
        return numbers.length;
    }

    static class ContactHolder extends RecyclerView.ViewHolder {

        TextView numberView;
        View whatsAppView;
        View callView;

        /**
         * Looks up the views once per inflated row, and every later bind reuses them.
         */
        ContactHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.number);
            whatsAppView = itemView.findViewById(R.id.whatsApp);
            callView = itemView.findViewById(R.id.call);
        }
    }

    /**
     * Receives the row string exactly as it appears in the array. The implementer decides what
     * each action does with it.
     */
    public interface ContactActionListener {

        void onWhatsAppClick(String phonenumber);

        void onCallClick(String phonenumber);
    }
}
