/*
 * Sugar ORM row per answered question of the running exam; the tests expect one row per qid,
 * holding ans and uans, even after a re-answer.
 */
package com.meldero.quiz.Dbmodels;

import com.orm.SugarRecord;

public class tmpques extends SugarRecord {

    String qid;
    String ans;
    String uans;
    String ansval;

    public tmpques() {
    }

    public String getQid() {
        return qid;
    }

    public String getAns() {
        return ans;
    }

    public String getUans() {
        return uans;
    }

    public String getAnsval() {
        return ansval;
    }
}
