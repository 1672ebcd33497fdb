package ru.soldetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Test
  public void startShowsTheConfiguredServerWithItsMenu() {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    Toolbar toolbar = activity.findViewById(R.id.toolbar);
    assertEquals("Formula", toolbar.getTitle().toString());
    assertNotNull(activity.findViewById(R.id.progress));
    WebView web = activity.findViewById(R.id.web);
    assertTrue(web.getSettings().getJavaScriptEnabled());
    assertNotNull(shadowOf(web).getJavascriptInterface("FormulaNative"));
    assertEquals(BuildConfig.FORMULA_BASE_URL, shadowOf(web).getLastLoadedUrl());
    Menu menu = shadowOf(activity).getOptionsMenu();
    assertNotNull(menu.findItem(R.id.menu_server));
    assertNotNull(menu.findItem(R.id.menu_steps));
  }

  @Test
  public void serverSettingKeepsAcceptedAddressesAndRefusesForeignOnes() {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    WebView web = activity.findViewById(R.id.web);

    enterServer(activity, "evil.example");
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Адрес не принят"));
    assertNull(activity.getSharedPreferences("formula_app", Context.MODE_PRIVATE).getString("server_url", null));

    enterServer(activity, "https://APP.example/");
    assertEquals("https://APP.example/diet", shadowOf(web).getLastLoadedUrl());
    activity.recreate();
    web = activity.findViewById(R.id.web);
    assertEquals("https://APP.example/diet", shadowOf(web).getLastLoadedUrl());
  }

  private static void enterServer(MainActivity activity, String address) {
    shadowOf(activity).clickMenuItem(R.id.menu_server);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) shadowOf(dialog).getView()).setText(address);
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(activity.getMainLooper()).idle();
  }
}
