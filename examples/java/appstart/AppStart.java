// Start runner (-Dtest=AppStart, not a job's test): the stand-in server over the sample content
// (or -Dcontent=<folder>), then the app from its launcher under Robolectric, the system's part only,
// for -Dseconds. Prints each screen, saves it in target/screens/. -Dtoken=<auth token> is stored first.
package appstart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.sybetra.android.BackgroundService;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AppStart {
    private static StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private ServiceController<BackgroundService> service;
    private int startId;
    private int shots;

    @BeforeClass
    public static void serve() throws Exception {
        String folder = System.getProperty("content");
        server = StandInServer.start(folder != null ? new File(folder) : new File(AppStart.class.getResource("/sample").toURI()));
    }

    @AfterClass
    public static void end() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        // process start: the manifest's providers
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class));
        }
        String token = System.getProperty("token");
        if (token != null) {
            server.link(token);
            app.getSharedPreferences("scholastic", 0).edit().putString("auth_token", token).commit();
        }
        // the panel grants the overlay permission, unless -Doverlay=false
        ShadowSettings.setCanDrawOverlays(!"false".equals(System.getProperty("overlay")));
        long now = System.currentTimeMillis();
        long last = now;
        long end = now + 1000 * Long.getLong("seconds", token != null ? 40 : 120);
        long linkAt = 0;
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        while ((now = System.currentTimeMillis()) < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last)); // keeps up with real time
            last = now;
            systemPart();
            // the user links the device through the QR link a few seconds after it shows
            if (linkAt == 0 && !server.issuedTokens().isEmpty()) linkAt = now + 8000;
            if (linkAt > 0 && now >= linkAt) {
                for (String t : server.issuedTokens()) server.link(t);
                System.out.println("-- linked " + server.issuedTokens());
                linkAt = -1;
            }
            Thread.sleep(100);
        }
        if (!stack.isEmpty()) show(stack.peek().get());
        for (StandInServer.Request r : server.requests()) System.out.println("-- " + r.method() + " " + r.host() + r.path());
    }

    private void systemPart() throws Exception {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) startService(i);
        while ((i = shadowOf(app).getNextStartedActivity()) != null) launch(i);
        ActivityController<? extends Activity> top = stack.peek();
        if (top != null && top.get().isFinishing()) {
            show(top.get());
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) stack.peek().restart().resume().visible();
        }
    }

    private void startService(Intent intent) {
        if (!intent.getComponent().getClassName().equals(BackgroundService.class.getName())) return;
        if (service == null) {
            service = Robolectric.buildService(BackgroundService.class, intent).create();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BackgroundService.class),
                    service.get().onBind(new Intent(app, BackgroundService.class)));
        }
        service.withIntent(intent).startCommand(0, ++startId);
    }

    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> top = stack.peek();
        if (top != null && top.get().getClass() == type && !top.get().isFinishing()
                && ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                || app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP)) {
            top.newIntent(intent);
            return;
        }
        if (top != null) {
            show(top.get());
            top.pause();
        }
        ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent).create();
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) startService(i);
        next.start().postCreate(null).resume().visible();
        if (top != null) {
            top.stop();
            if (top.get().isFinishing()) stack.remove(top.destroy());
        }
        stack.push(next);
        System.out.println("-- started " + type.getSimpleName());
    }

    private void show(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        System.out.println("== " + a.getClass().getSimpleName() + " shows:");
        dump(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", String.format("%02d-%s.png", ++shots, a.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + file);
    }

    private void dump(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() > 0 && (v.getId() >>> 24) != 0 ? "#" + v.getResources().getResourceEntryName(v.getId()) + " " : "";
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + id + "text \"" + ((TextView) v).getText() + "\"");
        } else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            var d = ((ImageView) v).getDrawable();
            System.out.println("  " + id + "image " + d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight());
        }
        for (int c = 0; v instanceof ViewGroup && c < ((ViewGroup) v).getChildCount(); c++) dump(((ViewGroup) v).getChildAt(c));
    }
}
