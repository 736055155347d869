/*
 * Starts CallOutgoing for every outgoing-call broadcast and passes on the dialled number; the
 * broadcast's result is left unchanged.
 */
package com.melvotro.callscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Opens CallOutgoing for a dialled number, handed on in the "number" extra.
 */
public class OutgoingCallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent callIntent = new Intent(context, CallOutgoing.class);
        // Needed because a receiver's context is not an activity.
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callIntent.putExtra("number", intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
        context.startActivity(callIntent);
    }
}
