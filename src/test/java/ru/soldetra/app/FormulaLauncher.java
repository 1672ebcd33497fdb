package ru.soldetra.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the manifest's launcher activity under Robolectric and prints what its screen holds. */
@RunWith(RobolectricTestRunner.class)
public class FormulaLauncher {
  @Test
  public void launch() throws Exception {
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("ru.soldetra.app");
    Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(start, launch).setup().get();
    System.out.println("activity: " + activity.getClass().getName());
    System.out.println("title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    System.out.println("page: " + shadowOf((WebView) activity.findViewById(R.id.web)).getLastLoadedUrl());
    Menu menu = shadowOf(activity).getOptionsMenu();
    for (int i = 0; i < menu.size(); i++) System.out.println("menu: " + menu.getItem(i).getTitle());
  }
}
