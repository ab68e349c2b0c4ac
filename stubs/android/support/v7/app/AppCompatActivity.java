// Stand-in for appcompat-v7's android.support.v7.app.AppCompatActivity (support-v4's FragmentActivity
// underneath; the appcompat theme and action bar are not used by the callers).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
