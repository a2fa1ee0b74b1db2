package com.meldero.quiz.Activities;

import android.os.Bundle;

/** The server's oyunlar page, shown by wvpage. */
public class oyunlar extends wvpage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("page", "oyunlar");
        super.onCreate(savedInstanceState);
    }
}
