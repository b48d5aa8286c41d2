package unnamed;

import android.app.Activity;

/**
 * Base of the share screen; it adds nothing to Activity.
 */
public class BaseActivity extends Activity {
}
