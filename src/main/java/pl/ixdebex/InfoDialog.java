/*
 * Declares a single callback for showing a database dialog from a given context and activity.
 */
package pl.ixdebex;

import android.app.Activity;
import android.content.Context;

public interface InfoDialog {
	
	public void showDatabaseDialog(Context context, Activity activity);

}
