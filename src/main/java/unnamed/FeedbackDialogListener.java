/*
 * Handles the feedback confirmation dialog. Every button dismisses it, and the positive button
 * also builds a feedback email and hands it to the fragment to start. The body holds sample text,
 * an example, a promotion line, the app version and the device model with SDK level.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.ui.play.FirstFragment;

public class FeedbackDialogListener implements DialogInterface.OnClickListener{
    final FirstFragment fragment;

    public FeedbackDialogListener(FirstFragment self){
        fragment = self;
    }

    public void onClick(DialogInterface dialog, int which){
        // Dismissed first for every button, so negative or neutral choices close the dialog and do
        // nothing else.
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE){
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            sendIntent.setData(Uri.parse("mailto:feedback@mail.example"));
            sendIntent.putExtra("android.intent.extra.SUBJECT", fragment.getString(R.string.feedback_title));
            // Body order: sample, example and promotion on their own lines, then three blank
            // lines, then the version line, then the device line.
            StringBuffer sb = new StringBuffer();
            sb.append(fragment.getString(R.string.feedback_sample));
            sb.append("\n");
            sb.append(fragment.getString(R.string.feedback_sample_example));
            sb.append("\n");
            sb.append(fragment.getString(R.string.aboutus_promotion));
            sb.append("\n");
            sb.append("\n");
            sb.append("\n");
            sb.append("\n");
            sb.append(fragment.getString(R.string.version, AppInfoUtils.getVersionName(fragment.getContext())));
            sb.append("\n");
            // Device line reads "From: " + model + "," + SDK version, with no space after the
            // comma.
            sb.append("From: " + AppInfoUtils.getModel() + "," + AppInfoUtils.getSdkVersion());
            sendIntent.putExtra("android.intent.extra.TEXT", sb.toString());
            // startOutside is the fragment's own launcher, so whatever it does when no mail app is
            // present is decided there.
            fragment.startOutside(sendIntent);
        }
    }
}
