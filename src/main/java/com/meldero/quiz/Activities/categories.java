package com.meldero.quiz.Activities;

import androidx.appcompat.app.AppCompatActivity;

public class categories extends AppCompatActivity {
}
