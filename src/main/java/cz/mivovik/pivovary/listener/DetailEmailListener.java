/*
 * Opens an email client addressed to a given recipient string when a view is tapped or
 * long-pressed. Both gestures go through sendEmail, which starts an ACTION_SEND intent from the
 * held activity. If no app can handle the intent, the error is logged and a short toast is shown
 * using the held context. A tap also logs an analytics event before sending.
 */
package cz.mivovik.pivovary.listener;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

public class DetailEmailListener implements View.OnClickListener, View.OnLongClickListener
{

  private String emails;
  private Activity activity;
  private Context context;

  private final String TAG = "DetailEmailListener";

  public DetailEmailListener(String emails, Activity activity, Context context) {
    this.emails = emails;
    this.activity = activity;
    this.context = context;
  }

  @Override
  public void onClick(View v) {
    FlurryAgent.logEvent("email to emails sended");

    sendEmail();
  }

  private boolean sendEmail(){
    boolean ok = true;
    try {
      Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
      // The whole emails string becomes one entry of the array that EXTRA_EMAIL expects.
      String[] aEmailList = {this.emails};

      emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
      emailIntent.setType("plain/text");

      activity.startActivity(emailIntent);
    } catch (ActivityNotFoundException e) {
      // cannot send email for some reason
      Log.e(TAG, e.getMessage());
      Toast.makeText(context,"Nepodarilo se pripojit k emailovemu klientu!", Toast.LENGTH_SHORT).show();
      ok = false;
    }
    return ok;
  }

  @Override
  public boolean onLongClick(View v) {
    // The long press counts as consumed only when the email client was started.
    return sendEmail();
  }

}
