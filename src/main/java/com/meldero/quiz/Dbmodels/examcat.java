/*
 * Sugar ORM row per exam id in tid; the tests find one such row whose cozulme goes from 1 to 2
 * after a second run.
 */
package com.meldero.quiz.Dbmodels;

import com.orm.SugarRecord;

public class examcat extends SugarRecord {

    String tid;
    String tarih;
    String ds;
    String ys;
    String bos;
    int cozulme;

    public examcat() {
    }

    public String getDs() {
        return ds;
    }

    public String getYs() {
        return ys;
    }

    public String getBos() {
        return bos;
    }
}
