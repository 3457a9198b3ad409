/*
 * Opens WebActivity on a locally served page and checks three steps in order. First, the WebView
 * is handed the given URL. Next, the share button shows a popup, with that URL stored as
 * share_url. Last, long-pressing an image offers to save it to the gallery, which ends in the 保存成功
 * toast.
 */
package com.lornelor.xwzx.m_news;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.lornelor.xwzx.LocalServerTestBase;
import com.lornelor.xwzx.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebActivityTest extends LocalServerTestBase {

    @Test
    public void pageLoadsSharesItsLinkAndSavesALongPressedImage() {
        String page = server.baseUrl() + "/zhlfres/dxnew/app/gy/index.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("EXTRA", new WebActivity.WebInfo(page));
        WebActivity a = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = a.findViewById(R.id.webview);
        // The shadow records the last loadUrl call, so this proves the WebInfo's URL was loaded
        // without rendering anything.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        a.findViewById(R.id.topshareimg).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals(page, a.shareInfoMap.get("share_url"));

        // Robolectric's WebView cannot hit-test real content. The hit result is therefore set to
        // an image at the server's green.png before the long-press listener reads it.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                server.baseUrl() + "/files/img/green.png"));
        shadowOf(web).getOnLongClickListener().onLongClick(web); // the host's long press (its WebView delegates it)
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_select_gallery).performClick();
        // Picking the gallery option dismisses the dialog at once, but the save reports later,
        // hence the wait for the toast.
        assertTrue(!dialog.isShowing());
        waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
