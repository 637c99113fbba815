/*
 * Downloads a text index from a fixed web address on a background thread and passes the whole
 * text, or null on any failure, to the activity that created the task. The constructor casts that
 * activity to OnDataSendToActivity, so it must implement that interface or construction throws
 * ClassCastException.
 */
package no.telrebex.rakettapp.telrebex;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

class AsyncWait extends AsyncTask<Object, Object, String> {

    OnDataSendToActivity dataSendToActivity;

    public AsyncWait(Activity activity) {
        this.dataSendToActivity = (OnDataSendToActivity) activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Object... params) {

        String result = null;
        BufferedReader in = null;

        // Download the list of image URLs, one per line
        try {
            URL url = new URL("https://s3-eu-west-1.amazonaws.com/rakettnattcontent/index.txt");

            in = new BufferedReader(new InputStreamReader(url.openStream()));

            String inputLine;
            StringBuilder builder = new StringBuilder();
            while ((inputLine = in.readLine()) != null) {
                // readLine strips line endings, so each line is ended again with "\n" and the
                // receiver can split on it.
                builder.append(inputLine + "\n");
            }
            result = builder.toString();
        } catch (Exception e) {
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception e) {
            }
        }

        // This is still null if opening or reading threw, because the catch above discards the
        // exception.
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // onPostExecute runs on the main thread, so the receiver may update views directly.
        dataSendToActivity.sendData(s);
    }
}
