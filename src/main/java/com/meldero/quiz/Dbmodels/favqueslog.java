/*
 * Sugar ORM row per favourited question id, kept in soruid.
 */
package com.meldero.quiz.Dbmodels;

import com.orm.SugarRecord;

public class favqueslog extends SugarRecord {

    String soruid;

    public favqueslog() {
    }

    public String getSoruid() {
        return soruid;
    }
}
