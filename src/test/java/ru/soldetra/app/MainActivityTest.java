package ru.soldetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Toolbar;

import java.util.Map;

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

    web.loadUrl("https://app.example/diet/day");
    shadowOf(activity).clickMenuItem(R.id.menu_home);
    assertEquals(BuildConfig.FORMULA_BASE_URL, shadowOf(web).getLastLoadedUrl());
    shadowOf(activity).clickMenuItem(R.id.menu_reload);
    assertEquals(1, shadowOf(web).getReloadInvocations());
  }

  @Test
  public void onlyLinksOfTheConfiguredOriginStayInTheApp() {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    WebView web = activity.findViewById(R.id.web);
    WebViewClient client = shadowOf(web).getWebViewClient();

    assertFalse(client.shouldOverrideUrlLoading(web, request("https://app.example/diet/week")));
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertTrue(client.shouldOverrideUrlLoading(web, request("https://shop.example/item")));
    Intent outside = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, outside.getAction());
    assertEquals("https://shop.example/item", outside.getDataString());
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

  private static WebResourceRequest request(String url) {
    return new WebResourceRequest() {
      @Override public Uri getUrl() { return Uri.parse(url); }
      @Override public boolean isForMainFrame() { return true; }
      @Override public boolean isRedirect() { return false; }
      @Override public boolean hasGesture() { return true; }
      @Override public String getMethod() { return "GET"; }
      @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
    };
  }

  private static void enterServer(MainActivity activity, String address) {
    shadowOf(activity).clickMenuItem(R.id.menu_server);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) shadowOf(dialog).getView()).setText(address);
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(activity.getMainLooper()).idle();
  }
}
