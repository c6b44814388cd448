package com.priratra.globallibs.ui.activities;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The company's customer-service screen (the VIP page's feedback button opens it). Its form is written with the
 * customer-service job; this file holds the member the VIP page calls.
 */
public class CustomerServiceActivity extends AppCompatActivity {
    public static void open(Context context) {
        context.startActivity(new Intent(context, CustomerServiceActivity.class));
    }
}
