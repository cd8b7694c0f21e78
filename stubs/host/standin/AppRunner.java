/*
 * Starts the app in its host here, Robolectric: the ad service's stand-in runs, MainActivity is
 * launched from the launcher intent, and what the start screen holds is printed. Run it with
 * `mvn -q test -Dtest=AppRunner`.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;

import com.lib.json.JSONExitApps;
import com.syteto.waterreflection.MainActivity;
import com.syteto.waterreflection.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void start() throws Exception {
        AdServiceStub.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launch).setup().get();
        for (int i = 0; i < 100 && MainActivity.list_ads == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Started " + activity.getClass().getName());
        System.out.println("Button: " + ((Button) activity.findViewById(R.id.btn_pick)).getText());
        System.out.println("Saved pictures listed: " + ((GridView) activity.findViewById(R.id.grid_saved)).getAdapter().getCount());
        System.out.println("Promo ads loaded: " + (MainActivity.list_ads == null ? "none" : MainActivity.list_ads.size()));
        if (MainActivity.list_ads != null) {
            for (JSONExitApps ad : MainActivity.list_ads) {
                System.out.println("  " + ad.getName() + " - " + ad.getShortDescription());
            }
        }
    }
}
