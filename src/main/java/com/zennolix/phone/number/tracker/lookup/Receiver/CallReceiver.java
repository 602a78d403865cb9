package com.zennolix.phone.number.tracker.lookup.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zennolix.phone.number.tracker.lookup.Fragments.CallLogs;
import com.zennolix.phone.number.tracker.lookup.Utils.PrefManager;
import com.zennolix.phone.number.tracker.lookup.View.DisplayTrueCallerActivity;

/**
 * Opens the caller card when a call rings (incoming switch on) or is placed (outgoing switch on);
 * a number that is not in the contacts needs the unknown switch too. When the call ends it sends
 * "com.hello.action", which closes the card.
 */
public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            if (PrefManager.outgoingStatus(context)) {
                showCard(context, intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
            }
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            if (PrefManager.incommingStatus(context)) {
                showCard(context, intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
            }
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            context.sendBroadcast(new Intent("com.hello.action"));
        }
    }

    private void showCard(Context context, String number) {
        if (TextUtils.isEmpty(number) || DisplayTrueCallerActivity.active) {
            return;
        }
        String name = CallLogs.lookUp(context, number, ContactsContract.PhoneLookup.DISPLAY_NAME);
        if (TextUtils.isEmpty(name) && !PrefManager.unknownStatus(context)) {
            return;
        }
        Intent card = new Intent(context, DisplayTrueCallerActivity.class);
        card.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        card.putExtra("name", name);
        card.putExtra("number", number);
        context.startActivity(card);
    }
}
