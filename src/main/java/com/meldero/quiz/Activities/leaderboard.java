package com.meldero.quiz.Activities;

import android.os.Bundle;

/** The server's leaderboard page, shown by wvpage. */
public class leaderboard extends wvpage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("page", "leaderboard");
        super.onCreate(savedInstanceState);
    }
}
