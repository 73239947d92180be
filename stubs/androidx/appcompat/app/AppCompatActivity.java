/*
 * Stand-in for androidx.appcompat's AppCompatActivity, which no registry here serves.
 * The app calls nothing of it beyond android.app.Activity, so it only extends that class.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
