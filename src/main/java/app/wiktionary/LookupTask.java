package app.wiktionary;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.tf.thinkdroid.R;

/**
 * One lookup per instance. AsyncTask allows execute only once, so a new task is needed for each
 * word.
 */
class LookupTask extends AsyncTask<String, String, String> {

    private final DictionaryPopup owner;
    private Language language;
    private String word;

    public LookupTask(DictionaryPopup owner, Language language, String word) {
        this.owner = owner;
        this.language = language;
        this.word = word;
    }

    /**
     * Perform a dictionary lookup of the word given to the constructor.
     *
     * @param text
     *            Not used.
     * @return HTML text of definition, or simple string error message.
     */
    protected String fetchDefinition(String... text) {

        Resources res = DictionaryPopup.appContext.getResources();

        Language language = this.language;
        String word = this.word;

        // A null word skips the source and falls through to the no-results message.
        String definition = null;
        if (word != null) {
            try {
                definition = this.owner.dictionary.lookup(language, word);
            } catch (InvalidResponseException invalidEx) {
                definition = res.getString(R.string.write_msg_dictionary_invalid_response);
                Log.e(this.owner.logTag, "Problem making wiktionary request", invalidEx);
            } catch (NoResultsException e) {
                definition = res.getString(R.string.write_msg_dictionary_no_results, word);
                Log.e(this.owner.logTag, "Problem making wiktionary request", e);
            }
        }
        // Also reached when the source returns null without throwing.
        if (definition == null) {
            // No definition was found.
            definition = res.getString(R.string.write_msg_dictionary_no_results, word);
        }

        // After cancel(true), AsyncTask runs onCancelled instead of onPostExecute, so the result
        // is never shown.
        if (!this.owner.popupWindow.isFocusable()) {
            // The popup is no longer focusable; cancel the task.
            this.cancel(true);
        }

        return definition;
    }

    /**
     * Show the definition in the web view and hide the progress bar.
     *
     * @param definition
     *            HTML text to show.
     */
    protected void showResult(String definition) {
        // Error messages are plain strings, but they are still loaded as HTML.
        this.owner.webView.loadDataWithBaseURL("wiktionary", definition, "text/html", "utf-8", null);
        this.owner.progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Nothing calls publishProgress, so this never runs.
     */
    protected void updateProgress(String... progress) {

    }

    @Override
    protected String doInBackground(String... params) {
        return this.fetchDefinition(params);
    }

    @Override
    protected void onPostExecute(String result) {
         this.showResult(result);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the background lookup starts.
        this.owner.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        this.updateProgress(values);
    }
}
