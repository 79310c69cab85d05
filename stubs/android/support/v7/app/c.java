// Stand-in for the support library's action-bar activity under the shrunk name the code uses, which no
// served package holds: f() gives the action bar, and its b() hides it, here on the platform's own bar.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class c extends Activity {

    public a f() {
        return new a();
    }

    public class a {
        public void b() {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
    }
}
