/*
 * Lets the user pick an image and posts its raw bytes as the new avatar. onCreate sets no layout
 * and opens the system content picker at once. onActivityResult reads the chosen content fully
 * into memory and sends those bytes as the body of a POST. When the reply's msg is "1", the
 * returned avatar value is saved to preferences, and every reply that arrives then leads to
 * MainActivity. A cancelled pick, a read failure or a network error closes the screen instead.
 */
package com.meldero.quiz.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meldero.quiz.Utils.App;
import com.meldero.quiz.Utils.IntentManager;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.URLGenerate;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Picks an image with the system picker and uploads it as the user's avatar. */
public class avatarupload extends AppCompatActivity {

    /**
     * Request code checked in onActivityResult, so only this picker's result leads to an upload.
     */
    static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result with no content URI all close the
        // screen, since there is nothing to upload.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        // Final so that the anonymous request below can return it from getBody.
        final byte[] image;
        // The whole image is buffered in memory, and try-with-resources closes the stream even
        // when reading throws.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            image = out.toByteArray();
        } catch (Exception e) {
            finish();
            return;
        }
        RequestQueue queue = App.queue(getApplicationContext());
        // The stored api code is put into the upload URL, which ties the image to the signed-in
        // user.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URLGenerate.setAvatarUploadURL(PreferencesManager.getPrefData(getApplicationContext(), "apicode")),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only msg "1" updates the stored avatar; any other msg, and malformed
                            // JSON, still fall through to the move to MainActivity.
                            if (jsonObject.getString("msg").equals("1")) {
                                PreferencesManager.savePrefData(getApplicationContext(), "avatar", jsonObject.getString("avatar"));
                            }
                        } catch (JSONException e) {
                        }
                        IntentManager.goActivity(avatarupload.this, MainActivity.class);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                finish();
            }
        }) {
            @Override
            public byte[] getBody() {
                return image;
            }

            @Override
            public String getBodyContentType() {
                return "application/octet-stream";
            }
        };
        queue.add(stringRequest);
    }
}
