/*
 * Turns the ACTION_OPEN_MAIN_SETTINGS broadcast into a view intent for the app's custom-scheme
 * URL, built from the params extra and started in a new task. Any other action is ignored.
 */
package com.solrera.keyapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class KeyboardSettingsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("ACTION_OPEN_MAIN_SETTINGS".equals(intent.getAction())) {
            String params = intent.getStringExtra("params");

            // The extra is appended as it is, so it must already be a query string. A missing
            // extra puts the text null after the question mark.
            String url = "lianaikey://open?" + params;
            Intent mainIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);

        }



    }
}
