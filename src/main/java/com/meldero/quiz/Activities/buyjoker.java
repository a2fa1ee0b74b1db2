package com.meldero.quiz.Activities;

import androidx.appcompat.app.AppCompatActivity;

public class buyjoker extends AppCompatActivity {
}
