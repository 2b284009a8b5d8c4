/*
 * Shows a short toast with a custom view: the toast_custom layout is inflated without a parent,
 * the message goes into its toast_text view, and the toast is created from the application
 * context.
 */
package com.solrera.keyapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class CustomToast {
    public static void showCustomToast(Context context, String message) {
        // Inflate the custom layout/view
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_custom, null);

        // Set the message in the custom view
        TextView toastText = layout.findViewById(R.id.toast_text);
        toastText.setText(message);

        // Set up the toast
        Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
