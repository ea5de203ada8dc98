package com.obvanix.app.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * "Run the app" the way its host does, under Robolectric: the API server stand-in (stubs/server) started first and
 * stopped after, the Application class from the manifest, then the launcher Activity. The user allows the storage
 * permission and accepts the privacy consent; the countdown runs out and the next screen opens. Prints what each
 * screen shows and, with NATIVE graphics (x86), saves target/screenshot.png (the splash) and
 * target/screenshot-next.png (the screen after it).
 * Not a unit test (Surefire's includes skip the name); README: mvn -q test -Dtest=LaunchApp -Drobolectric.graphicsMode=NATIVE
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

  @Rule
  public final ApiServerRule api = new ApiServerRule();

  @Test
  public void launch() throws Exception {
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
    if (found.isEmpty()) throw new AssertionError("no launcher activity in the manifest");
    String name = found.get(0).activityInfo.name;
    System.out.println("Launching " + name);
    Activity splash = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
        main.setClassName(RuntimeEnvironment.getApplication(), name)).setup().visible().get();
    ShadowActivity.PermissionsRequest ask = shadowOf(splash).getLastRequestedPermission();
    if (ask != null) {
      System.out.println("Asks for " + String.join(", ", ask.requestedPermissions) + ": the user allows");
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
      splash.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[ask.requestedPermissions.length]);
    }
    api.settle();
    Dialog consent = ShadowDialog.getLatestDialog();
    if (consent != null && consent.isShowing()) {
      System.out.println("Dialog:");
      printTexts(consent.getWindow().getDecorView(), "  ");
      System.out.println("The user clicks 同意");
      Screens.tap(consent.findViewById(R.id.tv_agree));
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    api.settle();
    show(splash, "target/screenshot.png");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    Intent next = shadowOf(splash).getNextStartedActivity();
    if (next == null) throw new AssertionError("the splash opened no next screen");
    Activity after = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
        .setup().visible().get();
    api.settle();
    show(after, "target/screenshot-next.png");
  }

  /** Prints the texts of the activity's window and, with NATIVE graphics, saves a PNG of it. */
  static void show(Activity activity, String file) throws Exception {
    View root = activity.getWindow().getDecorView();
    int w = activity.getResources().getDisplayMetrics().widthPixels;
    int h = activity.getResources().getDisplayMetrics().heightPixels;
    root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, w, h);
    System.out.println("Screen: " + activity.getClass().getName());
    printTexts(root, "  ");
    if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
      System.out.println("No screenshot: graphics mode is LEGACY (add -Drobolectric.graphicsMode=NATIVE)");
      return;
    }
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File out = new File(file);
    out.getAbsoluteFile().getParentFile().mkdirs();
    try (FileOutputStream fos = new FileOutputStream(out)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
    }
    System.out.println("Screenshot " + w + "x" + h + " -> " + out.getAbsolutePath());
  }

  private static void printTexts(View v, String indent) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
      System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
  }
}
