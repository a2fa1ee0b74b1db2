package com.meldero.quiz.Activities;

import android.os.Bundle;

/** The server's notifications page, shown by wvpage. */
public class notifications extends wvpage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("page", "notifications");
        super.onCreate(savedInstanceState);
    }
}
