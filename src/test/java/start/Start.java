package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import miretix.pemple.remover.R;

/**
 * The host's part of a start: launches the manifest's launcher activity, or the one named with
 * -Dactivity=..., idles the looper, writes the screen to target/screens/ and prints the texts shown.
 * With -Dpick=FILE it then picks FILE through the home screen's Gallery and shows the editor too.
 * Run it with: mvn -q test -Dtest=Start [-Dactivity=...] [-Dpick=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "");
        Intent intent;
        // Without -Dactivity, the launcher activity from the manifest is started.
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            name = intent.getComponent().getClassName();
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                .setup().get();
        // Runs work posted during setup, so the screen is drawn as it settles.
        shadowOf(Looper.getMainLooper()).idle();
        show(activity);
        String pick = System.getProperty("pick", "");
        if (!pick.isEmpty()) {
            // Taps Gallery, answers its ACTION_PICK as the system gallery would, and follows the editor.
            activity.findViewById(R.id.ll_gallery).performClick();
            // The first activity started for result is taken to be the gallery's ACTION_PICK;
            // receiveResult answers it.
            Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(asked, Activity.RESULT_OK,
                    new Intent().setData(Gallery.pick(new File(pick).getAbsolutePath())));
            Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
            // Robolectric does not launch the editor itself, so it is built here from the intent
            // the activity started.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            show(activity);
        }
    }

    /** Writes the activity's screen, with a dialog on top when one shows, and prints its texts. */
    static void show(Activity activity) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // createBitmap rejects a width or height of 0, which a view that was never laid out
        // reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        System.out.println("== " + activity.getClass().getName());
        printTexts(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // Centres the dialog on the screen; for example a 1080 px screen and a 900 px dialog
            // shift it by 90 px.
            canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            System.out.println("== dialog");
            printTexts(top);
        }
        // The file is named by the activity's simple class name, so each run overwrites the last
        // one for that activity.
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Hidden views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
