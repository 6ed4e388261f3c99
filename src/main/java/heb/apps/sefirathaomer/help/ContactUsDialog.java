/*
 * Builds a dialog whose send button opens a mailto chooser addressed to the contact string
 * resource, with the app name as the subject. Cancel just closes the dialog. The caller still has
 * to call create() and show().
 */
package heb.apps.sefirathaomer.help;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import heb.apps.sefirathaomer.R;

/**
 * Asks the user to write to us; its button opens an email to the contact address.
 */
public class ContactUsDialog extends AlertDialog.Builder {

	public ContactUsDialog(final Context context) {
		super(context);
		setTitle(R.string.contact_us);
		setMessage(R.string.contact_us_message);
		setPositiveButton(R.string.send_email, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Uri uri = Uri.parse("mailto:" + context.getString(R.string.contact_us_email));
				// ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
				context.startActivity(Intent.createChooser(intent, context.getString(R.string.send_email)));
			}
		});
		setNegativeButton(android.R.string.cancel, null);
	}
}
