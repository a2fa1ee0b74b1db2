/*
 * Binds a list of category items to rows that show a title, a round-cropped image, a tag and, for
 * exam items, question and answer counts with a total time. getView reuses row views through a
 * ViewHolder kept in each view's tag, so each visibility a row depends on is set again on every
 * bind rather than taken from the layout. The item type picks the row form: "exam" shows the count
 * fields and computes the time, while "cat" hides them. The static background method maps a colour
 * name from the item to one of the oval drawables.
 */
package com.meldero.quiz.Adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meldero.quiz.Models.category;
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.TypefaceManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class categoryadapter extends ArrayAdapter<category> {

        /**
         * Made once from the constructor's context and used for every new row.
         */
        LayoutInflater vi;
        /**
         * Layout ID inflated for each new row; it must contain every view ID that getView looks
         * up.
         */
        int Resource;
        /**
         * One field reassigned on every getView call, so it refers only to the row being bound at
         * that moment.
         */
        ViewHolder holder;
        private Context context;
        /**
         * The list given to the constructor; each row reads its item from it by position.
         */
        ArrayList<category> alldata ;
        public categoryadapter(Context context, int resource, ArrayList<category> objects) {
            super(context, resource, objects);
            vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Resource = resource;
            alldata = objects;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // convert view = design
            View v = convertView;

            // Only a new row is inflated and searched; a recycled row gets its views from the
            // holder saved in its tag, which avoids repeating the findViewById calls.
            if (v == null) {
                holder = new ViewHolder();
                v = vi.inflate(Resource, null);
                holder.img = (ImageView)v.findViewById(R.id.img);
                holder.tv_title = (TextView)v.findViewById(R.id.tv_title);
                holder.tv_time = (TextView)v.findViewById(R.id.tv_time);
                holder.tv_tag = (TextView)v.findViewById(R.id.tv_tag);
                holder.img_time = (ImageView)v.findViewById(R.id.img_time);
                holder.mainlayout = (LinearLayout)v.findViewById(R.id.mainlayout);
                holder.tv_ques = (TextView)v.findViewById(R.id.tv_ques);
                holder.tv_ques_txt = (TextView)v.findViewById(R.id.tv_ques_txt);
                holder.tv_trueans = (TextView)v.findViewById(R.id.tv_trueans);
                holder.tv_trueans_txt = (TextView)v.findViewById(R.id.tv_trueans_txt);
                holder.tv_false_ans = (TextView)v.findViewById(R.id.tv_false_ans);
                holder.tv_false_ans_txt = (TextView)v.findViewById(R.id.tv_false_ans_txt);
                holder.tv_not_ans = (TextView)v.findViewById(R.id.tv_not_ans);
                holder.tv_not_ans_txt = (TextView)v.findViewById(R.id.tv_not_ans_txt);
                holder.yeniden = (TextView)v.findViewById(R.id.yeniden);
                holder.yenidenimg = (ImageView)v.findViewById(R.id.yenidenimg);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            holder.tv_title.setText(alldata.get(position).getTitle());
            // Loads through the application context rather than an activity, and crops the image
            // to a circle.
            Glide.with(context.getApplicationContext()).load(alldata.get(position).getImg()).apply(RequestOptions.circleCropTransform()).into(holder.img);

            // A question time of "0" hides the timer text and icon. Any other time shows them.
            if (alldata.get(position).getQuestime().equals("0")){
                holder.tv_time.setVisibility(View.INVISIBLE);
                holder.img_time.setVisibility(View.INVISIBLE);
            }else{
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.img_time.setVisibility(View.VISIBLE);
            }

            if (alldata.get(position).getType().equals("exam")){
                holder.tv_tag.setText(context.getString(R.string.cat_item_exam));
                // Exam rows show every question and answer field, also on a row that a category
                // hid them on.
                holder.tv_ques_txt.setVisibility(View.VISIBLE);
                holder.tv_trueans_txt.setVisibility(View.VISIBLE);
                holder.tv_false_ans_txt.setVisibility(View.VISIBLE);
                holder.tv_not_ans_txt.setVisibility(View.VISIBLE);
                holder.tv_ques.setVisibility(View.VISIBLE);
                holder.tv_trueans.setVisibility(View.VISIBLE);
                holder.tv_false_ans.setVisibility(View.VISIBLE);
                holder.tv_not_ans.setVisibility(View.VISIBLE);
                holder.tv_ques.setText(alldata.get(position).getQues());

                try {
                    // Total time is seconds per question times the question count, in
                    // milliseconds: questime "45" with ques "3" gives 135000 ms, shown as "02:15",
                    // and "30" with "10" gives 300000 ms, shown as "05:00".
                    int time = Integer.parseInt(alldata.get(position).getQuestime()) * Integer.parseInt(alldata.get(position).getQues()) * 1000;
                    // Minutes are not capped at 59, so 5400000 ms prints as "90:00".
                    String hms = String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(time),
                            TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(
                                    TimeUnit.MILLISECONDS.toMinutes(time)));
                    holder.tv_time.setText(hms);
                }catch (Exception e){
                    // A questime or ques that is not a number throws NumberFormatException here
                    // and leaves the time text blank.
                    holder.tv_time.setText("");
                }
                holder.tv_trueans.setText(alldata.get(position).getCtrue());
                holder.tv_false_ans.setText(alldata.get(position).getCfalse());
                holder.tv_not_ans.setText(alldata.get(position).getCna());

                // The retry label and icon show only when the true-answer count is not empty.
                if (alldata.get(position).getCtrue().equals("")){
                    holder.yeniden.setVisibility(View.INVISIBLE);
                    holder.yenidenimg.setVisibility(View.INVISIBLE);
                }else{
                    holder.yeniden.setVisibility(View.VISIBLE);
                    holder.yenidenimg.setVisibility(View.VISIBLE);
                }

            }
            // The two type checks are separate ifs. An item of any other type changes none of the
            // count fields, the retry label or the tag, so a recycled row keeps what its previous
            // item set. Only exam rows set the time text.
            if (alldata.get(position).getType().equals("cat")){
                holder.tv_tag.setText(context.getString(R.string.cat_item_cat));
                holder.tv_ques_txt.setVisibility(View.INVISIBLE);
                holder.tv_trueans_txt.setVisibility(View.INVISIBLE);
                holder.tv_false_ans_txt.setVisibility(View.INVISIBLE);
                holder.tv_not_ans_txt.setVisibility(View.INVISIBLE);
                holder.tv_ques.setVisibility(View.INVISIBLE);
                holder.tv_trueans.setVisibility(View.INVISIBLE);
                holder.tv_false_ans.setVisibility(View.INVISIBLE);
                holder.tv_not_ans.setVisibility(View.INVISIBLE);
                holder.yeniden.setVisibility(View.INVISIBLE);
                holder.yenidenimg.setVisibility(View.INVISIBLE);
            }


            // Set on every bind, because a recycled row still carries the previous item's
            // drawable.
            holder.mainlayout.setBackground(background(context, alldata.get(position).getBackground()));

            holder.tv_title.setTypeface(TypefaceManager.SemiBold(context));
            holder.tv_tag.setTypeface(TypefaceManager.Book(context));
            holder.tv_time.setTypeface(TypefaceManager.Light(context));

            holder.tv_ques_txt.setTypeface(TypefaceManager.Book(context));
            holder.tv_trueans_txt.setTypeface(TypefaceManager.Book(context));
            holder.tv_false_ans_txt.setTypeface(TypefaceManager.Book(context));
            holder.tv_not_ans_txt.setTypeface(TypefaceManager.Book(context));

            holder.tv_ques.setTypeface(TypefaceManager.Medium(context));
            holder.tv_trueans.setTypeface(TypefaceManager.Medium(context));
            holder.tv_false_ans.setTypeface(TypefaceManager.Medium(context));
            holder.tv_not_ans.setTypeface(TypefaceManager.Medium(context));

            return v;

        }

        /**
         * The row background for a background name, shared by the list adapters.
         */
        public static Drawable background(Context context, String name) {
            // Matching is exact and case-sensitive; "fusya" and any unknown name both give
            // oval_item_exam.
            if (name.equals("blue")) {
                return context.getDrawable(R.drawable.oval_item_cat_blue);
            }else if (name.equals("green")) {
                return context.getDrawable(R.drawable.oval_item_cat_green);
            }else if (name.equals("lightblue")) {
                return context.getDrawable(R.drawable.oval_item_cat_lightblue);
            }else if (name.equals("pink")) {
                return context.getDrawable(R.drawable.oval_item_cat_pink);
            }else if (name.equals("purple")) {
                return context.getDrawable(R.drawable.oval_item_cat_purple);
            }else if (name.equals("red")) {
                return context.getDrawable(R.drawable.oval_item_cat_red);
            }else if (name.equals("fusya")) {
                return context.getDrawable(R.drawable.oval_item_exam);
            }else{
                return context.getDrawable(R.drawable.oval_item_exam);
            }
        }

        /**
         * Caches a row's child views so that rebinding the row needs no findViewById lookups.
         */
        static class ViewHolder{
            public LinearLayout mainlayout;
            public ImageView img;
            public ImageView img_time;
            public ImageView yenidenimg;
            public TextView tv_title;
            public TextView tv_tag;
            public TextView tv_time;
            public TextView tv_ques;
            public TextView tv_trueans;
            public TextView tv_false_ans;
            public TextView tv_not_ans;
            public TextView tv_ques_txt;
            public TextView tv_trueans_txt;
            public TextView tv_false_ans_txt;
            public TextView tv_not_ans_txt;
            public TextView yeniden;
        }

    }
