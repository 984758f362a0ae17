package stubs.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltetia.global.bundles.flashsale.activity.FlashSaleActivity;
import com.weltetia.global.bundles.flashsale.activity.FlashSaleRemindActivity;
import com.weltetia.global.bundles.flashsale.feature.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;
import stubs.calendar.CalendarProviderStub;

/**
 * The module's start: does the device's part on a 1080x2340 phone under Robolectric. Starts the
 * backend replacement, creates FlashSaleActivity (or FlashSaleRemindActivity with argument
 * "remind") from an Intent (optional argument skuId=...) with calendar permissions and the calendar
 * stand-in, runs the main thread until the first load has ended, prints what the screen shows and
 * writes target/flashsale.png or target/remind.png. Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("flashsale.args", String.join(" ", args));
        Result result = new JUnitCore().run(Request.method(Launcher.class, "start"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        boolean remind = false;
        String skuId = null;
        for (String arg : System.getProperty("flashsale.args", "").split("\\s+")) {
            if (arg.equals("remind")) {
                remind = true;
            } else if (arg.startsWith("skuId=")) {
                skuId = arg.substring(6);
            }
        }
        BackendServer server = BackendServer.start(0);
        try {
            System.setProperty("flashsale.host", "localhost:" + server.port());
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
            Robolectric.setupContentProvider(CalendarProviderStub.class, "com.android.calendar");
            Class<? extends Activity> screen = remind ? FlashSaleRemindActivity.class : FlashSaleActivity.class;
            Intent intent = new Intent(app, screen);
            if (skuId != null) {
                intent.putExtra("skuId", skuId);
            }
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            View decor = activity.getWindow().getDecorView();
            int loading = remind ? R.id.remind_loading_view : R.id.u;
            int error = remind ? R.id.remind_error_view : R.id.g;
            int content = remind ? R.id.remind_recycler_view : R.id.z;
            run(decor, () -> !activity.findViewById(loading).isShown());
            if (!remind) {
                // The first tab page loads once the pager has made it; its loading view is R.id.u too.
                run(decor, () -> activity.findViewById(error).isShown()
                        || server.lastParams("queryFlashSaleData") != null
                        && find(activity.findViewById(R.id.b6), R.id.u, new ArrayList<>()).stream().noneMatch(View::isShown));
            }
            System.out.println("screen: " + screen.getSimpleName() + (skuId != null ? " skuId=" + skuId : ""));
            for (int id : new int[]{loading, error, content}) {
                System.out.println(name(activity.findViewById(id)) + ": " + (activity.findViewById(id).isShown() ? "shown" : "hidden"));
            }
            System.out.println("texts:");
            texts(decor);
            screenshot(decor, "target/" + (remind ? "remind" : "flashsale") + ".png");
        } finally {
            server.stop();
        }
    }

    /**
     * Answers arrive on the client's threads and are posted to the main looper; layout passes let
     * the pager make its pages and the lists their rows.
     */
    private static void run(View decor, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            DisplayMetrics metrics = decor.getResources().getDisplayMetrics();
            decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        System.out.println("(still loading after 15 s)");
    }

    private static List<View> find(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
        return found;
    }

    private static void texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + name(view) + ": " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String name(View view) {
        if (view.getId() != View.NO_ID) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                // A generated id: the class name says more.
            }
        }
        return view.getClass().getSimpleName();
    }

    private static void screenshot(View decor, String path) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + path);
        } catch (Throwable e) {
            System.out.println("no screenshot: " + e);
        }
    }
}
