/*
 * Lists the questions of one exam, fetched by the tid extra, together with the answer the user
 * gave to each. The user's answers are first read from the tmpques table into a map keyed by
 * question id. That map is handed to the adapter with the parsed questions. question builds each
 * row from its id, question and answer, and favquestions reuses it. Back rebuilds an examresult
 * intent from this screen's extras, adds gizle set to "evet", and finishes this screen.
 */
package com.meldero.quiz.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meldero.quiz.Utils.App;
import com.meldero.quiz.Adapters.questionadapter;
import com.meldero.quiz.Dbmodels.tmpques;
import com.meldero.quiz.Models.catquestions;
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.URLGenerate;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The questions of the exam just taken, with the right letter and the letter the user chose.
 * Back returns to the result, which is shown again without being sent.
 */
public class listquestions extends AppCompatActivity {

    TextView bar_title;
    ListView liste;
    ArrayList<catquestions> listdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konucategories);
        categories.listscreen(this);
        bar_title = (TextView) findViewById(R.id.bar_title);
        liste = (ListView) findViewById(R.id.liste);
        bar_title.setText(getString(R.string.list_title));

        // Keyed by question id; if tmpques holds the same qid twice, the row read later replaces
        // the earlier one.
        final HashMap<String, String> chosen = new HashMap<>();
        for (tmpques answer : tmpques.listAll(tmpques.class)) {
            chosen.put(answer.getQid(), answer.getUans());
        }
        listdata = new ArrayList<>();
        RequestQueue queue = App.queue(getApplicationContext());
        // The exam id comes from the tid extra, which is also passed on to examresult on back.
        StringRequest postReq = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURLwithID("catquestions", PreferencesManager.getPrefData(getApplicationContext(), "apicode"), getIntent().getStringExtra("tid")),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = (new JSONObject(response)).getJSONArray("catquestions");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                listdata.add(question(jsonArray.getJSONObject(i)));
                            }
                            liste.setAdapter(new questionadapter(listquestions.this, R.layout.item_question, listdata, chosen));
                        } catch (Exception ex) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );
        queue.add(postReq);
    }

    /**
     * Reads only id, question and answer; a missing key throws, and the caller's catch then drops
     * the whole list.
     */
    static catquestions question(JSONObject obj) throws Exception {
        catquestions questions = new catquestions();
        questions.setId(obj.getString("id"));
        questions.setQuestion(obj.getString("question"));
        questions.setAnswer(obj.getString("answer"));
        return questions;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, examresult.class);
        // Copies every extra of this screen's intent, tid included, so examresult receives all
        // that was passed here.
        intent.putExtras(getIntent());
        intent.putExtra("gizle", "evet");
        startActivity(intent);
        // finish drops this list, leaving the new examresult in its place on the stack.
        finish();
    }
}
