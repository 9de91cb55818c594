package io.zenrolin.android;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.display.DisplayManagerGlobal;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.DisplayInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import io.zenrolin.android.wallpaper.LoadedWallpaper;
import io.zenrolin.android.wallpaper.ZenroLinWallpaperService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stub.backend.StandInServer;

/**
 * The start: `mvn -B test -Dtest=AppStart` runs the app in Robolectric as its host would, with the
 * backend stand-in in the same JVM. `#launcher` follows the launcher intent to the screen it lands
 * on, prints it and saves target/screens/NAME.png; `#wallpaper` starts the live wallpaper service,
 * attaches an engine with its surface as the host does, and has it change once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void launcher() throws Exception {
        StandInServer.ensureStarted(8750);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // follow each screen that hands on to another and finishes, as MainActivity does
        for (int hops = 0; intent != null && hops < 10; hops++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            intent = activity.isFinishing() ? next : null;
        }
        assertNotNull(activity);
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens", activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Saved: " + out.getAbsolutePath());
    }

    /**
     * The wallpaper host's part: it binds the service, attaches an engine on a screen that is on,
     * hands it its surface (LEGACY graphics, where Robolectric creates and sizes the engine's
     * surface as a device does) and shows it; then the change shortcut asks for one change.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void wallpaper() throws Exception {
        StandInServer.ensureStarted(8750);
        IWallpaperEngine attached = attachEngine();
        settle();
        WallpaperService.Engine engine = ReflectionHelpers.getField(attached, "mEngine");
        Rect surface = engine.getSurfaceHolder().getSurfaceFrame();
        System.out.println("Wallpaper service: " + ZenroLinWallpaperService.class.getName() + " with its engine attached, surface "
                + surface.width() + "x" + surface.height() + " (wallpaper type " + ReflectionHelpers.getField(engine, "wallpaperType") + ")");
        System.out.println("  shows: " + shown(engine));

        // the change shortcut, as the launcher starts it
        Robolectric.buildActivity(ChangeWallpaperActivity.class).create();
        settle();
        System.out.println("  after a change: " + shown(engine));
    }

    /** Turns the screen on, binds the service and attaches a visible engine, as the wallpaper host does. */
    public static IWallpaperEngine attachEngine() throws Exception {
        DisplayInfo display = DisplayManagerGlobal.getInstance().getDisplayInfo(Display.DEFAULT_DISPLAY);
        display.committedState = Display.STATE_ON;
        ReflectionHelpers.callInstanceMethod(Shadow.extract(DisplayManagerGlobal.getInstance()), "changeDisplay",
                ClassParameter.from(int.class, Display.DEFAULT_DISPLAY), ClassParameter.from(DisplayInfo.class, display));
        ZenroLinWallpaperService service = Robolectric.setupService(ZenroLinWallpaperService.class);
        IBinder binder = service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE));
        final IWallpaperEngine[] attached = new IWallpaperEngine[1];
        IWallpaperConnection connection = new IWallpaperConnection.Stub() {
            @Override public void attachEngine(IWallpaperEngine engine, int displayId) { attached[0] = engine; }
            @Override public void engineShown(IWallpaperEngine engine) { }
            @Override public ParcelFileDescriptor setWallpaper(String name) { return null; }
            @Override public void onWallpaperColorsChanged(WallpaperColors colors, int displayId) { }
            @Override public void onLocalWallpaperColorsChanged(RectF area, WallpaperColors colors, int displayId) { }
        };
        IWallpaperService.Stub.asInterface(binder).attach(connection, new Binder(),
                WindowManager.LayoutParams.TYPE_WALLPAPER, false, 1080, 1920, new Rect(),
                Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
        shadowOf(Looper.getMainLooper()).idle();
        attached[0].setVisibility(true);
        return attached[0];
    }

    /** The engine's current wallpaper: a stored picture, or the default wallpaper. */
    private static String shown(WallpaperService.Engine engine) {
        LoadedWallpaper current = ReflectionHelpers.getField(engine, "currentWallpaperInfo");
        if (current == null || !current.hasBitmap()) {
            return "nothing";
        }
        String size = current.getBitmap().getWidth() + "x" + current.getBitmap().getHeight();
        return current.hasPictureEntity()
                ? "picture " + current.getPictureEntity().pictureId + " (" + size + ")"
                : "the default wallpaper (" + size + ")";
    }

    /** Lets the screen's animations run and the app's background calls answer, two seconds of each. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
