/*
 * Robolectric tests for MainActivity. Each test starts the activity, which loads a portal page in
 * its WebView, and registers a fake viewer app that accepts http video links and magnet links. The
 * tests drive the WebView client's link override and the back button, then check which intent the
 * activity started.
 */
package com.example.vplayphone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.webkit.WebSettings;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  MainActivity activity;
  ShadowWebView web;

  @Before
  public void start() {
    activity = Robolectric.setupActivity(MainActivity.class);
    web = shadowOf(activity.webView);
    ComponentName viewer = new ComponentName("viewer", "Viewer");
    ShadowPackageManager apps = shadowOf(activity.getPackageManager());
    apps.addActivityIfNotPresent(viewer);
    IntentFilter player = IntentFilter.create(Intent.ACTION_VIEW, "video/*");
    IntentFilter torrent = new IntentFilter(Intent.ACTION_VIEW);
    player.addDataScheme("http");
    torrent.addDataScheme("magnet");
    // Both filters get CATEGORY_DEFAULT because implicit intents passed to startActivity only
    // resolve to activities that declare it.
    for (IntentFilter filter : new IntentFilter[] {player, torrent}) {
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      apps.addIntentFilterForActivity(viewer, filter);
    }
  }

  /**
   * Asserts that the client claims the link, then returns the next started intent, or null if none
   * was started.
   */
  Intent open(String link) {
    assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, link));
    return shadowOf(activity).getNextStartedActivity();
  }

  @Test
  public void startOpensPortal() {
    assertEquals("https://portal.example/", web.getLastLoadedUrl());
    WebSettings settings = activity.webView.getSettings();
    assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled() && settings.getDatabaseEnabled());
  }

  @Test
  public void backGoesBackThenLeaves() {
    // With history, back goes back once and keeps the activity open; without it, back finishes the
    // activity.
    web.setCanGoBack(true);
    activity.onBackPressed();
    assertEquals(1, web.getGoBackInvocations());
    assertFalse(activity.isFinishing());
    web.setCanGoBack(false);
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void linksOpenInOtherApps() {
    // The first link puts a type before ':::::', and the started intent carries that type with the
    // rest as its data. The third link has no prefix yet still gets a Matroska type.
    assertEquals("http://media/a.mp4#Intent;type=video/mp4;end", open("video/mp4:::::http://media/a.mp4").toUri(0));
    assertEquals("magnet:?xt=urn:btih:abc", open("magnet:?xt=urn:btih:abc").toUri(0));
    assertEquals("http://media/b#Intent;type=video/x-matroska;end", open("http://media/b").toUri(0));
  }

  @Test
  public void linkNoAppTakesStartsNothing() {
    // ftp matches neither registered filter, so the client still claims the link but nothing
    // starts.
    assertNull(open("ftp://media/b"));
  }
}
