/*
 * Opens the file named by the "image" extra from app-private storage, decodes it and shows it in a
 * zoomable view; if any step throws, the screen closes.
 */
package com.meldero.quiz.Activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.github.chrisbanes.photoview.PhotoView;
import com.meldero.quiz.R;

import java.io.InputStream;

/** Shows the question image that the exam saved, in a PhotoView. */
public class soruduzenle extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soruduzenle);
        PhotoView photoView = (PhotoView) findViewById(R.id.questionImage);
        // try-with-resources closes the stream even when decoding fails.
        try (InputStream in = openFileInput(getIntent().getStringExtra("image"))) {
            photoView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            finish();
        }
    }
}
