/*
 * Wires the start screen's two buttons to explicit Intents that carry no extras, so WithdrawPoint
 * and Support start with empty intents.
 */
package com.zenvetec.babamatka;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's start: opens the withdrawal form or the support chat.
 */
public class Main_Screen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);

        findViewById(R.id.withdraw).setOnClickListener(view -> startActivity(new Intent(Main_Screen.this, WithdrawPoint.class)));
        findViewById(R.id.support).setOnClickListener(view -> startActivity(new Intent(Main_Screen.this, Support.class)));
    }
}
