/*
 * Adapter that turns konucat items into list rows using the ViewHolder pattern: a row is inflated
 * and its views looked up once, then reused for other positions. Every bind sets title,
 * circle-cropped image, tag text, background and fonts afresh, so a recycled row keeps nothing
 * from its previous item.
 */
package com.meldero.quiz.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meldero.quiz.Models.konucat;
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.TypefaceManager;

import java.util.ArrayList;

/**
 * Binds topic and video items to list rows: title, image, background, and a tag that tells a
 * category ("cat") from a page.
 */
public class konucatadapter extends ArrayAdapter<konucat> {

        LayoutInflater vi;
        int Resource;
        /**
         * Reassigned on each getView call; it holds only the row being bound at that moment.
         */
        ViewHolder holder;
        private Context context;
        ArrayList<konucat> alldata;
        public konucatadapter(Context context, int resource, ArrayList<konucat> objects) {
            super(context, resource, objects);
            vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Resource = resource;
            // The caller's list itself is kept, not a copy, so getView reads whatever that list
            // holds.
            alldata = objects;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;

            if (v == null) {
                holder = new ViewHolder();
                v = vi.inflate(Resource, null);
                holder.img = (ImageView)v.findViewById(R.id.img);
                holder.tv_title = (TextView)v.findViewById(R.id.tv_title);
                holder.tv_tag = (TextView)v.findViewById(R.id.tv_tag);
                holder.mainlayout = (LinearLayout)v.findViewById(R.id.mainlayout);

                // The holder rides on the row's tag, so a recycled row skips the findViewById
                // lookups.
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            holder.tv_title.setText(alldata.get(position).getTitle());
            Glide.with(context.getApplicationContext()).load(alldata.get(position).getImg()).apply(RequestOptions.circleCropTransform()).into(holder.img);

            if (alldata.get(position).getType().equals("cat")){
                holder.tv_tag.setText(context.getString(R.string.cat_item_cat));
            }else{
                // Clearing the tag matters: without it, a row recycled from a "cat" item would
                // keep showing the category label.
                holder.tv_tag.setText("");
            }

            // categoryadapter.background turns the background string into a drawable, so both
            // adapters share one mapping.
            holder.mainlayout.setBackground(categoryadapter.background(context, alldata.get(position).getBackground()));

            holder.tv_title.setTypeface(TypefaceManager.SemiBold(context));
            holder.tv_tag.setTypeface(TypefaceManager.Book(context));

            return v;

        }

        static class ViewHolder{
            public LinearLayout mainlayout;
            public ImageView img;
            public TextView tv_title;
            public TextView tv_tag;
        }

    }
