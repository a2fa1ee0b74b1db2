/*
 * Sugar ORM record of string columns cat, tarih, ds, ys, bos and puan.
 */
package com.meldero.quiz.Dbmodels;

import com.orm.SugarRecord;

public class rndexamlog extends SugarRecord {

    String cat;
    String tarih;
    String ds;
    String ys;
    String bos;
    String puan;

    public rndexamlog() {
    }
}
