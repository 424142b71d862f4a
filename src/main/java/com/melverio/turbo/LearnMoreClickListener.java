/*
 * A dialog button listener that opens the stored Uri with an ACTION_VIEW intent started from the
 * given activity, whichever button was pressed.
 */
package com.melverio.turbo;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class LearnMoreClickListener
    implements DialogInterface.OnClickListener
{
	final GameActivity activity;
	final Uri uri;

	LearnMoreClickListener(GameActivity act, Uri helpUri)
	{
		activity = act;
		uri = helpUri;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
