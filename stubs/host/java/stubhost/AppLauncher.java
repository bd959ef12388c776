// Host stand-in: starts the app under Robolectric (the app's host here) as Android's launcher would, then prints
// the texts on the screen and saves a screenshot. Run by stubs/start.sh; it is not one of the tests.
package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class), intent).setup();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        String texts = String.join("\n", Screen.texts());
        File out = new File(System.getProperty("screen.dir", "target"));
        Files.write(new File(out, "screen.txt").toPath(), (texts + "\n").getBytes(StandardCharsets.UTF_8));
        Screen.screenshot(new File(out, "screenshot.png"));
        System.out.println(texts);
    }
}
