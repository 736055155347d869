/*
 * Shows a list of ListRingtone.RingtoneItem as single-choice rows, keeping the checked state in
 * each item's selected field rather than in the ListView. setRingtones and setSelection both
 * change the items and call notifyDataSetChanged, and getView redraws every row from them.
 */
package com.melvotro.callscreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * Rows of ListRingtone: each shows its title, and the selected one is checked.
 */
public class RingtoneAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ListRingtone.RingtoneItem> ringtones = new ArrayList<ListRingtone.RingtoneItem>();

    public RingtoneAdapter(Context context) {
        this.context = context;
    }

    public void setRingtones(ArrayList<ListRingtone.RingtoneItem> ringtones) {
        // The caller's list is kept, not copied, so later changes to it show after the next
        // notify.
        this.ringtones = ringtones;
        notifyDataSetChanged();
    }

    /**
     * Marks only the item at position as selected and redraws; smoothScroll is not used.
     */
    public void setSelection(int position, boolean smoothScroll) {
        for (int i = 0; i < ringtones.size(); i++) {
            // With three items and position 1, the flags become false, true, false; a position
            // outside the list clears them all.
            ringtones.get(i).selected = i == position;
        }
        notifyDataSetChanged();
    }

    public ListRingtone.RingtoneItem getRingtone(int position) {
        return ringtones.get(position);
    }

    @Override
    public int getCount() {
        return ringtones.size();
    }

    @Override
    public Object getItem(int position) {
        return getRingtone(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and both its text and its check state are reset below, so no
        // stale mark carries over.
        CheckedTextView row = (CheckedTextView) convertView;
        if (row == null) {
            row = (CheckedTextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        row.setText(ringtones.get(position).title);
        row.setChecked(ringtones.get(position).selected);
        return row;
    }
}
