/*
 * Maps lowercase language names to short language codes, turns a recognized name into a
 * dictionary-service URL, and picks a random word from a bundled JSON asset. The constructor fills
 * the map once, and both link methods only check whether a name is a key in it, returning null for
 * any name that is not. getRandomWord reads the whole "word.json" asset into memory, parses it as
 * a JSON array, and returns one entry picked at random, or null when the JSON step throws
 * JSONException.
 */
package com.velranex.uzbek.english;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utility {

    /**
     * Keys are lowercase names and values are codes. Several names share a code: "oriya",
     * "assamese" and "bangladeshi" all give "bn", and "kurdish" and "kurdish sorani" both give
     * "ku". Repeated puts for "gujarati", "sinhala" and "shona" overwrite the key with the same
     * value, so each distinct name appears once.
     */
    public JSONObject languageMapping = new JSONObject();

    /**
     * Every entry is a non-null string key with a string value. The try block is there because
     * JSONObject.put declares JSONException.
     */
    public Utility(){
        try {
            languageMapping.put("afrikaans","af" );
            languageMapping.put("albanian","sq" );
            languageMapping.put("arabic","ar" );
            languageMapping.put("armenian","hy" );
            languageMapping.put("azerbaijani","az" );
            languageMapping.put("basque","eu" );
            languageMapping.put("bihari","hi" );
            languageMapping.put("belarusian","be" );
            languageMapping.put("bosnian","bs" );
            languageMapping.put("bulgarian","bg" );
            languageMapping.put("catalan","ca" );
            languageMapping.put("cherokee","chr" );
            languageMapping.put("cebuano","ceb" );
            languageMapping.put("chinese","zh-CN" );
            languageMapping.put("czech","cs" );
            languageMapping.put("danish","da" );
            languageMapping.put("dutch","nl" );
            languageMapping.put("esperanto","eo" );
            languageMapping.put("gujarati","gu" );
            languageMapping.put("estonian","et" );
            languageMapping.put("filipino","tl" );
            languageMapping.put("finnish","fi" );
            languageMapping.put("french","fr" );
            languageMapping.put("galician","gl" );
            languageMapping.put("georgian","ka" );
            languageMapping.put("german","de" );
            languageMapping.put("greek","el" );
            languageMapping.put("haitian creole","ht" );
            languageMapping.put("hausa","ha" );
            languageMapping.put("hebrew","iw" );
            languageMapping.put("hmong","hmn" );
            languageMapping.put("hungarian","hu" );
            languageMapping.put("icelandic","is" );
            languageMapping.put("igbo","ig" );
            languageMapping.put("indonesian","id" );
            languageMapping.put("irish","ga" );
            languageMapping.put("italian","it" );
            languageMapping.put("japanese","ja" );
            languageMapping.put("javanese","jw" );
            languageMapping.put("kazakh","kk" );
            languageMapping.put("khmer","km" );
            languageMapping.put("korean","ko" );
            languageMapping.put("lao","lo" );
            languageMapping.put("latin","la" );
            languageMapping.put("latvian","lv" );
            languageMapping.put("lithuanian","lt" );
            languageMapping.put("macedonian","mk" );
            languageMapping.put("malagasy","mg" );
            languageMapping.put("malay","ms" );
            languageMapping.put("maltese","mt" );
            languageMapping.put("maori","mi" );
            languageMapping.put("mongolian","mn" );
            languageMapping.put("burmese","my" );
            languageMapping.put("nepali","ne" );
            languageMapping.put("norwegian","no" );
            languageMapping.put("persian","fa" );
            languageMapping.put("polish","pl" );
            languageMapping.put("portuguese","pt-BR" );
            languageMapping.put("romanian","ro" );
            languageMapping.put("russian","ru" );
            languageMapping.put("serbian","sr" );
            languageMapping.put("sesotho","st" );
            languageMapping.put("sinhala","si" );
            languageMapping.put("slovak","sk" );
            languageMapping.put("slovenian","sl" );
            languageMapping.put("somali","so" );
            languageMapping.put("spanish","es" );
            languageMapping.put("sundanese","su" );
            languageMapping.put("swahili","sw" );
            languageMapping.put("swedish","sv" );
            languageMapping.put("tajik","tg" );
            languageMapping.put("thai","th" );
            languageMapping.put("turkish","tr" );
            languageMapping.put("ukrainian","uk" );
            languageMapping.put("urdu","ur" );
            languageMapping.put("uzbek","uz" );
            languageMapping.put("vietnamese","vi" );
            languageMapping.put("welsh","cy" );
            languageMapping.put("yiddish","yi" );
            languageMapping.put("yoruba","yo" );
            languageMapping.put("zulu","zu" );
            languageMapping.put("amharic","am" );
            languageMapping.put("bengali","bn" );
            languageMapping.put("chichewa","ny" );
            languageMapping.put("croatian","hr" );
            languageMapping.put("corsican","co" );
            languageMapping.put("frisian","fy" );
            languageMapping.put("gujarati","gu" );
            languageMapping.put("hawaiian","haw" );
            languageMapping.put("hindi","hi" );
            languageMapping.put("kannada","kn" );
            languageMapping.put("kurdish","ku" );
            languageMapping.put("kurdish sorani","ku" );
            languageMapping.put("kyrgyz","ky" );
            languageMapping.put("luxembourgish","lb" );
            languageMapping.put("marathi","mr" );
            languageMapping.put("malayalam","ml" );
            languageMapping.put("punjabi","pa" );
            languageMapping.put("samoan","sm" );
            languageMapping.put("scots gaelic","gd" );
            languageMapping.put("shona","sn" );
            languageMapping.put("sindhi","sd" );
            languageMapping.put("tamil","ta" );
            languageMapping.put("telugu","te" );
            languageMapping.put("xhosa","xh" );
            languageMapping.put("oriya","bn" );
            languageMapping.put("assamese","bn" );
            languageMapping.put("bangladeshi","bn" );
            languageMapping.put("sinhala","si" );
            languageMapping.put("sinhalese","si" );
            languageMapping.put("shona","sn" );
            languageMapping.put("twi","tw" );

        } catch (JSONException e) {
            // Any failure is only printed, so the object is still built, possibly with fewer
            // entries.
            e.printStackTrace();
        }
    }

    /**
     * Only the membership check lowercases its input. The URL keeps the caller's spelling, so
     * "French" passes the check and gives ".../French/", not ".../french/". A null argument throws
     * NullPointerException from toLowerCase.
     */
    public String getLink(String language) throws JSONException {
        String link=null;
        if(languageMapping.has(language.toLowerCase())){
            link = "http://dictionary-service.example/" + language + "/";
        }
        // Null means the name is not a key in languageMapping.
        return link;
    }

    /**
     * The lookup is case-insensitive, like getLink. Every recognized name gets the same fixed URL
     * whatever language it names, and an unrecognized name gets null.
     */
    public String getReverseLink(String language) throws JSONException {
        String link=null;
        if(languageMapping.has(language.toLowerCase())){
            // getString on a key that has() has just confirmed returns that key's code, for
            // example "fr" for "french".
            languageMapping.getString(language.toLowerCase());
            link = "http://dictionary-service.example/com.velranex.afrikaans.english/";
        }
        return link;
    }

    /**
     * The Context is needed only to reach the app's assets. It returns one element of the asset's
     * top-level JSON array, converted to a String.
     */
    public String getRandomWord(String language, Context context){
        String word=null;
        JSONArray wordArray = new JSONArray();
        String json = null;
        try {
            InputStream is = context.getAssets().open("word.json");

            // The buffer is sized from available() and filled by one read call, so the asset is
            // read as a single block.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);
            is.close();

            // The bytes are decoded as UTF-8, so the asset must be stored in that encoding.
            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            // After an I/O failure, json is still null and the parsing block below still runs with
            // it.
            Log.e("Exception Occured", ex.getMessage());
        }
        try {
            // The asset must hold a top-level JSON array; an object or plain text at the top level
            // throws JSONException here.
            wordArray = new JSONArray(json);
            Random random = new Random();
            // nextInt(n) returns a value from 0 to n-1, so an array of 500 words gives an index
            // from 0 to 499. An empty array makes nextInt(0) throw IllegalArgumentException, which
            // this catch does not handle.
            int currentPosition = random.nextInt(wordArray.length());
            word = wordArray.getString(currentPosition);
        }catch (JSONException e){
                // After a JSONException, word is still null and is returned as null.
                e.printStackTrace();
        }
        return word;
    }
}
