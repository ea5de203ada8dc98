package com.obvanix.app.account;

import android.app.Activity;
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
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import static org.robolectric.Shadows.shadowOf;

/**
 * "Run the app" the way its host does, under Robolectric: the API server stand-in (stubs/server) started first and
 * stopped after, the Application class from the manifest, then the launcher Activity; prints what the screen shows and, with NATIVE graphics (x86), saves target/screenshot.png.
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
    Class<? extends Activity> cls;
    try {
      cls = Class.forName(name).asSubclass(Activity.class);
    } catch (ClassNotFoundException e) {
      notInBuild(name);
      return;
    }
    System.out.println("Launching " + name);
    Activity activity = Robolectric.buildActivity(cls, main.setClassName(RuntimeEnvironment.getApplication(), name))
        .setup().visible().get();
    api.settle();
    show(activity);
  }

  /** Prints the texts of the activity's window and, with NATIVE graphics, saves a PNG of it. */
  static void show(Activity activity) throws Exception {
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
    File out = new File(System.getProperty("app.screenshot", "target/screenshot.png"));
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

  /** The launcher is not compiled yet: names it and the files it imports that excluded-sources.txt still lists. */
  private static void notInBuild(String name) throws Exception {
    String path = "src/main/java/" + name.replace('.', '/');
    Path src = Files.exists(Paths.get(path + ".java")) ? Paths.get(path + ".java") : Paths.get(path + ".kt");
    List<String> excluded = Files.readAllLines(Paths.get("excluded-sources.txt"));
    System.out.println("The app does not start yet: " + src + " is not in the build (excluded-sources.txt).");
    System.out.println("Files it imports that are not in the build:");
    Matcher m = Pattern.compile("(?m)^import\\s+(com\\.obvanix[\\w.]*)").matcher(Files.readString(src));
    while (m.find()) {
      String dep = "src/main/java/" + m.group(1).replace('.', '/');
      if (excluded.contains(dep + ".java") || excluded.contains(dep + ".kt")) System.out.println("  " + m.group(1));
      else if (!Files.exists(Paths.get(dep + ".java")) && !Files.exists(Paths.get(dep + ".kt"))
          && !m.group(1).endsWith(".R")) System.out.println("  " + m.group(1) + " (missing)");
    }
  }
}
