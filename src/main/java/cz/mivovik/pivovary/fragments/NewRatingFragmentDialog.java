/*
 * Lets the user rate a brewery with stars, a name and a comment and send the rating to the server,
 * with the form filled from the user's earlier rating when the server returns one. onCreateDialog
 * inflates the form. onActivityCreated fills in the saved username and asks the server for any
 * rating this device already gave the brewery. onStart takes over the Send button so that failed
 * validation keeps the dialog open. Sending runs in an AsyncTask; a rating loaded from the server
 * turns the post into an update, and after success the host activity, which must implement
 * RatingAddListener, is told and the dialog closes.
 */
package cz.mivovik.pivovary.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import butterknife.ButterKnife;

import cz.mivovik.pivovary.R;
import cz.mivovik.pivovary.model.Rating;
import cz.mivovik.pivovary.ws.BreweriesService;
import cz.mivovik.pivovary.ws.ServiceGenerator;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewRatingFragmentDialog extends DialogFragment {

    /**
     * Taken from the host activity in onActivityCreated by a cast; a host that does not implement
     * the interface fails with ClassCastException.
     */
    RatingAddListener ratingAddListener;
    /**
     * Private preferences file; the last username is stored in it under RATING_PREF_USERNAME.
     */
    private static String RATING_PREF_NAME = "rating_pref";
    private static String RATING_PREF_USERNAME = "rating_pref_username";

    private String deviceId;
    private long breweryId;

    private RatingBar ratingBar;
    private EditText usernameEditText;
    private EditText commentEditText;
    private ProgressBar loadingProgressBar;
    private View commentLayout;
    /**
     * Set once the server returns an existing rating; a non-null value makes the next send an
     * update.
     */
    private Rating rating;

    /**
     * currentRating only sets the starting stars; a rating found on the server replaces it.
     */
    public static NewRatingFragmentDialog newInstance(long breweryId, int currentRating) {
        NewRatingFragmentDialog newRatingFragmentDialog = new NewRatingFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("breweryId", breweryId);
        bundle.putInt("ARG_RATING", currentRating);
        newRatingFragmentDialog.setArguments(bundle);
        return newRatingFragmentDialog;
    }

    /**
     * onRatingChanged receives true when an existing rating was updated and false when a new one
     * was created; onRatingDialogDismissed fires on every dismissal, including after a successful
     * send.
     */
    public interface RatingAddListener {
        void onRatingChanged(boolean updated);

        void onRatingDialogDismissed();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_new_rating, null);

        ratingBar = ButterKnife.findById(view, R.id.ratingBar);
        usernameEditText = ButterKnife.findById(view, R.id.usernameEditText);
        commentEditText = ButterKnife.findById(view, R.id.commentEditText);
        loadingProgressBar = ButterKnife.findById(view, R.id.loadingProgressBar);
        commentLayout = ButterKnife.findById(view, R.id.commentLayout);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean fromUser) {
                // Stops the user going below one star, for example by dragging to 0; calls from
                // code pass fromUser false and are not clamped.
                if (fromUser && v < 1) {
                    ratingBar.setRating(1);
                }
            }
        });

        // The Send button gets a null listener here because its real handler is attached in
        // onStart.
        dialogBuilder.setView(view)
                .setPositiveButton(R.string.send, null)
                .setNegativeButton(android.R.string.cancel, null);

        return dialogBuilder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        AlertDialog d = (AlertDialog) getDialog();
        if (d != null) {
            // The button exists only after super.onStart has shown the dialog; replacing its
            // listener stops AlertDialog from dismissing the dialog on every press.
            Button positive = d.getButton(Dialog.BUTTON_POSITIVE);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // both fields are checked so that each one shows its error
                    boolean errors = false;
                    errors |= isEmpty(usernameEditText);
                    errors |= isEmpty(commentEditText);

                    if (!errors) {
                        sendRatingToServer();
                    }
                }
            });
        }
    }

    /**
     * Returns true and puts an error on the field when its text is empty.
     */
    private boolean isEmpty(EditText editText) {
        boolean errors = false;
        if (TextUtils.isEmpty(editText.getText().toString())) {
            editText.setError(getString(R.string.filed_must_be_filled));
            errors = true;
        }
        return errors;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SharedPreferences preferences = getActivity().getSharedPreferences(RATING_PREF_NAME, 0);
        // Back presses and outside taps no longer close the dialog; only Cancel or a successful
        // send does.
        setCancelable(false);

        String username = preferences.getString(RATING_PREF_USERNAME, "");
        usernameEditText.setText(username);
        ratingBar.setRating(getArguments().getInt("ARG_RATING", 1));

        if (getArguments() != null) {
            breweryId = getArguments().getLong("breweryId", 0);
            deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        // A rating that was already loaded overrides the defaults just set.
        if (rating != null) {
            setRating(rating);
        }

        // The lookup needs a device id and a positive brewery id; the form stays hidden behind the
        // spinner until a response or failure arrives.
        if (deviceId != null && breweryId > 0) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.INVISIBLE);

            BreweriesService service = ServiceGenerator.createService();
            Call<List<Rating>> call = service.getRating(breweryId, deviceId);
            call.enqueue(new Callback<List<Rating>>() {
                @Override
                public void onResponse(Call<List<Rating>> call, Response<List<Rating>> response) {
                    if (response.isSuccessful()) {
                        List<Rating> rating = response.body();

                        // Only the first rating is used; an empty list or an unsuccessful response
                        // leaves the default values.
                        if (rating != null && !rating.isEmpty()) {

                            setRating(rating.get(0));

                        }
                    }
                    loadingProgressBar.setVisibility(View.GONE);
                    commentLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(Call<List<Rating>> call, Throwable t) {
                    loadingProgressBar.setVisibility(View.GONE);
                    commentLayout.setVisibility(View.VISIBLE);
                }
            });


        }

        ratingAddListener = (RatingAddListener) getActivity();
    }

    private void sendRatingToServer() {

        // Captured before the background work so that the listener reports the mode that was
        // actually sent.
        final boolean updateFlag = rating != null;

        final float stars = ratingBar.getRating();
        final String comment = commentEditText.getText().toString();
        final String userName = usernameEditText.getText().toString();

        // Example: one star with an empty comment sends nothing and marks the comment field; three
        // stars, or any comment, passes this check.
        if (stars > 1 || !TextUtils.isEmpty(comment)) {

            // The name is saved before sending, so it is filled in next time even if the send
            // fails.
            if (!TextUtils.isEmpty(userName)) {
                SharedPreferences preferences = getActivity().getSharedPreferences(RATING_PREF_NAME, 0);
                preferences.edit().putString(RATING_PREF_USERNAME, userName).apply();
            }

            loadingProgressBar.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.INVISIBLE);

            final AlertDialog dialog = (AlertDialog) getDialog();
            Button okButton = dialog.getButton(Dialog.BUTTON_POSITIVE);

            okButton.setEnabled(false);

            ServiceGenerator.createService();

            new AsyncTask<Boolean, Boolean, Boolean>() {
                @Override
                protected void onPreExecute() {
                    dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(false);
                    loadingProgressBar.setVisibility(View.VISIBLE);
                    commentLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                protected Boolean doInBackground(Boolean[] objects) {
                    // A failed send gives false, so the dialog stays open with the user's input.
                    boolean result = true;
                    try {
                        // A blocking call on the background thread; any exception turns into a
                        // false result.
                        ServiceGenerator.postRatingWithComment((int) breweryId, deviceId, stars, userName, comment, updateFlag);
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = false;
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(true);
                    loadingProgressBar.setVisibility(View.GONE);
                    commentLayout.setVisibility(View.VISIBLE);

                    // On failure the button is enabled again and the form shown, so the user can
                    // retry; dismissAllowingStateLoss handles a task that finishes after the state
                    // is saved.
                    if (result) {
                        ratingAddListener.onRatingChanged(updateFlag);
                        dismissAllowingStateLoss();
                    }
                }
            }.execute();
        } else {
            commentEditText.setError(getString(R.string.filed_must_be_filled));
        }
    }

    /**
     * Passing null clears the loaded rating, so the next send is not an update, and leaves the
     * fields untouched.
     */
    private void setRating(Rating rating) {
        this.rating = rating;
        if (rating != null) {
            this.rating = rating;

            usernameEditText.setText(rating.username);
            commentEditText.setText(rating.comment);
            ratingBar.setRating(rating.rating);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is told on every dismissal, whatever caused it.
        ratingAddListener.onRatingDialogDismissed();
    }
}
