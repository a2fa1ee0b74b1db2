/*
 * Adapter for lists of questions: each row loads the question's image with Glide and fills the
 * answer templates by replacing "#" in a string resource. The optional map, keyed by question id,
 * decides whether the chosen-letter line is shown at all; a null map hides it on every row.
 */
package com.meldero.quiz.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meldero.quiz.Models.catquestions;
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.TypefaceManager;

import java.util.ArrayList;
import java.util.Map;

/**
 * Binds questions to rows: the question image and the right letter, and, when the chosen letters
 * are given, the letter the user chose ("-" for none).
 */
public class questionadapter extends ArrayAdapter<catquestions> {

        LayoutInflater vi;
        int Resource;
        ViewHolder holder;
        private Context context;
        ArrayList<catquestions> alldata;
        /**
         * Keyed by catquestions id, with the chosen letter as value; null means the screen has no
         * chosen letters to show.
         */
        Map<String, String> chosen;
        public questionadapter(Context context, int resource, ArrayList<catquestions> objects, Map<String, String> chosen) {
            super(context, resource, objects);
            vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Resource = resource;
            alldata = objects;
            this.context = context;
            this.chosen = chosen;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;

            if (v == null) {
                holder = new ViewHolder();
                v = vi.inflate(Resource, null);
                holder.img = (ImageView)v.findViewById(R.id.img);
                holder.tv_answer = (TextView)v.findViewById(R.id.tv_answer);
                holder.tv_uanswer = (TextView)v.findViewById(R.id.tv_uanswer);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            catquestions row = alldata.get(position);
            Glide.with(context.getApplicationContext()).load(row.getQuestion()).into(holder.img);
            // Example: answer "C" gives the list_answer text with "#" replaced by C.
            holder.tv_answer.setText(context.getString(R.string.list_answer).replace("#", row.getAnswer()));
            if (chosen == null) {
                // No branch makes this view visible again, which holds as long as chosen is the
                // same for every row of the adapter.
                holder.tv_uanswer.setVisibility(View.GONE);
            } else {
                // A question id missing from the map, or mapped to null, shows "-"; with the map
                // {201=B}, row 201 reads B and row 202 reads -.
                String uans = chosen.get(row.getId());
                holder.tv_uanswer.setText(context.getString(R.string.list_uanswer).replace("#", uans == null ? "-" : uans));
            }

            holder.tv_answer.setTypeface(TypefaceManager.Medium(context));
            holder.tv_uanswer.setTypeface(TypefaceManager.Medium(context));

            return v;

        }

        static class ViewHolder{
            public ImageView img;
            public TextView tv_answer;
            public TextView tv_uanswer;
        }

    }
