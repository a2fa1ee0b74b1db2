/*
 * Builds the GET addresses the app sends to a PHP backend. Each static method joins the base
 * address from base(), a fixed path and action name, and its arguments run through enc(). There is
 * no shared state, and base() reads the system property again on every call, so a change applies
 * to the next address built. A few builders also log their address at error level.
 */
package com.meldero.quiz.Utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class URLGenerate {

    // Every address starts from this base; the JVM system property "quiz.base" points it elsewhere.
    private static String base() {
        // The default ends in a slash, so every builder except setsohbeturl adds its path with no
        // slash in front.
        return System.getProperty("quiz.base", "https://app-backend.example/tum3/");
    }

    /**
     * A null argument becomes the text "null", the same as plain string joining would give, so a
     * missing value still builds a whole address instead of throwing.
     */
    private static String enc(String value) {
        if (value == null) {
            return "null";
        }
        try {
            // Form encoding turns "a b&c" into "a+b%26c", so a space or ampersand inside a value
            // cannot break the query or start a new parameter.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    // The user's api code is masked in the logged URLs
    public static String setDefaultURL(String urlfor, String usercode) {
        // The logged copy joins urlfor without enc(), so when it holds reserved characters the log
        // line differs from the returned address.
        Log.e("baglanti",base() + "api/index.php?get=" + urlfor + "&apicode=***");
        return base() + "api/index.php?get=" + enc(urlfor) + "&apicode=" + enc(usercode);
    }

    public static String setDefaultURLandroid(String urlfor, String usercode,String android) {
        Log.e("idlibaglanti",base() + "api/index.php?get=" + urlfor + "&apicode=***" +"&android="+android);
        return base() + "api/index.php?get=" + enc(urlfor) + "&apicode=" + enc(usercode) +"&android="+enc(android);
    }

    public static String setDefaultURLwithID(String urlfor, String usercode,String id) {
        // Only the logged copy leaves id unencoded; the returned address encodes all three values.
        Log.e("idlibaglanti",base() + "api/index.php?get=" + urlfor + "&apicode=***" +"&id="+id);
        return base() + "api/index.php?get=" + enc(urlfor) + "&apicode=" + enc(usercode) +"&id="+enc(id);
    }


    public static String setBuyURL(String usercode, String joker_type) {
        return base() + "api/index.php?get=buyjoker&apicode=" + enc(usercode) + "&joker=" + enc(joker_type);
    }

    public static String setLoginURL(String email, String password) {
        return base() + "api/index.php?get=loginviaemail&email=" + enc(email) + "&password=" + enc(password);
    }

    public static String setRegisterURL(String email,String password,String username,String android) {
        return base() + "api/index.php?get=registerviaemail&email=" + enc(email) + "&password=" + enc(password)+ "&username=" + enc(username)+ "&android=" + enc(android);
    }

    public static String setFacebookURL(String id, String firstname, String email) {
        // The id is sent under the email key, firstname under password and email under username,
        // so callers must pass the arguments in this order.
        return base() + "api/index.php?get=loginviafacebook&email=" + enc(id) + "&password=" + enc(firstname) + "&username=" + enc(email);
    }

    public static String setGoogleURL(String id, String firstname, String email, String image,String android) {
        // Uses the same key mapping as setFacebookURL, with avatar and android added.
        return base() + "api/index.php?get=loginviagoogle&email=" + enc(id) + "&password=" + enc(firstname) + "&username=" + enc(email) + "&avatar=" + enc(image)+ "&android=" + enc(android);
    }

    public static String setRegisterGuestURL(String android) {
        return base() + "api/index.php?get=regviaguest&android=" + enc(android);
    }

    public static String setWrongQuesURL(String apiCode,String question_id,String msg){
        return base() + "api/index.php?get=wrongques&apicode=" + enc(apiCode) + "&question=" + enc(question_id) + "&umsg=" + enc(msg);
    }

    public static String setSendAnsURL(String apiCode,String user_answer,String total_ques, String category_id){
        // The answer, category and total are logged unencoded, while the api code is masked.
        Log.e("baglanti",base() + "api/index.php?get=sendans&apicode=***" + "&ans=" + user_answer
                + "&exam=" + category_id+ "&total=" + total_ques);
        return base() + "api/index.php?get=sendans&apicode=" + enc(apiCode) + "&ans=" + enc(user_answer)
                + "&exam=" + enc(category_id)+ "&total=" + enc(total_ques);
    }

    public static String setRndQuesURL(String apiCode,String total_ques, String category_id){
        Log.e("baglanti",base() + "api/index.php?get=rndquestions&apicode=***" + "&limit=" + total_ques+ "&id=" + category_id);
        return base() + "api/index.php?get=rndquestions&apicode=" + enc(apiCode) + "&limit=" + enc(total_ques)+ "&id=" + enc(category_id);
    }

    public static String setSendUserQuesURL(String apiCode,String question,String opt1, String opt2, String opt3,String opt4, String opt5, String chk1, String report){
        // The report argument goes out under the "answer" key.
        return base() + "api/index.php?get=sendquestion&apicode=" + enc(apiCode) + "&question=" + enc(question)+
                "&opt1=" + enc(opt1)+ "&opt2=" + enc(opt2)+ "&opt3=" + enc(opt3)+ "&opt4=" + enc(opt4)+ "&opt5=" + enc(opt5)
                + "&chk1=" + enc(chk1)+ "&answer=" +enc(report);
    }

    public static String setAvatarUploadURL(String apiCode){
        return base() + "api/avatar/index.php?&apicode=" + enc(apiCode);
    }
    public static String setprofilurl(String apiCode){
        // Here the api code is the value of "get" itself, not of an apicode key.
        return base() + "api/profil1.php?get=" + enc(apiCode);
    }
    public static String setsohbeturl(String apiCode){
        // Like setprofilurl, this passes the api code as "get", but under a path outside api/.
        return base() + "/blabax/account.php?get=" + enc(apiCode);
    }
}
