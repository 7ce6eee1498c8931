/*
 * Robolectric tests for MainActivity. Each test fakes installed packages in the shadow package
 * manager, builds and sets up the activity, and drives its views. It then checks panel visibility,
 * the intents it starts, the delete-icon dialog, the launcher component's enabled state and the
 * toasts it shows. The start helper must run before any view is touched, and answerDeleteIcon runs
 * the main looper so that the dialog's effects are done before assertions.
 */
package com.zalrotra.weather.icons.pack01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
    /**
     * The companion name comes from the package_tcw string resource. Tests use both the exact name
     * and a longer variant of it.
     */
    private final String companionPackage = RuntimeEnvironment.getApplication().getString(R.string.package_tcw);

    /**
     * Packages are installed before the activity is built so that its startup already sees them.
     * Calls within one test add up, because installs are never removed.
     */
    private ActivityController<MainActivity> start(String... installedPackages) {
        for (String packageName : installedPackages) {
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.packageName = packageName;
            shadowOf(packageManager).installPackage(packageInfo);
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Expects View visibility constants such as View.GONE and View.VISIBLE for the usage and info
     * layouts.
     */
    private static void assertPanels(MainActivity activity, int usage, int info) {
        assertEquals(usage, activity.findViewById(R.id.usageLayout).getVisibility());
        assertEquals(info, activity.findViewById(R.id.infoLayout).getVisibility());
    }

    @Test
    public void startShowsTheInfoPanelUntilTheCompanionAppIsInstalled() {
        assertPanels(start().get(), View.GONE, View.VISIBLE);
        // A package whose name only begins with the companion name does not count: the ".lite"
        // variant still leaves the info panel shown.
        assertPanels(start(companionPackage + ".lite").get(), View.GONE, View.VISIBLE);
        assertPanels(start(companionPackage).get(), View.VISIBLE, View.GONE);
    }

    @Test
    public void downloadLinkOpensTheDownloadPageAndClosesTheScreen() {
        MainActivity activity = start().get();
        activity.findViewById(R.id.downloadLinkTCW).performClick();

        // Clicking the link must start exactly this VIEW intent for the url_tcw address and also
        // finish the activity.
        Intent browserIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browserIntent.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.url_tcw)), browserIntent.getData());
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns the dialog so callers can check its message and button labels. Idling the main
     * looper runs work queued by the button click before the caller asserts.
     */
    private AlertDialog answerDeleteIcon(MainActivity activity, int button) {
        activity.findViewById(R.id.btnDeleteIcon).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void deleteIconRemovesTheLauncherEntryOnlyAfterYes() {
        MainActivity activity = start(companionPackage).get();
        ComponentName launcherEntry = new ComponentName(activity, MainActivity.class);
        View deleteIconLayout = activity.findViewById(R.id.deleteIconLayout);

        // Answering No must leave everything unchanged: the component stays enabled, the layout
        // stays visible and no toast appears. The same activity is then asked again and answers
        // Yes.
        AlertDialog dialog = answerDeleteIcon(activity, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(activity.getString(R.string.msg_confirm_delete_icon), shadowOf(dialog).getMessage());
        assertEquals(activity.getString(R.string.msg_no), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packageManager.getComponentEnabledSetting(launcherEntry));
        assertEquals(View.VISIBLE, deleteIconLayout.getVisibility());
        assertNull(ShadowToast.getLatestToast());

        dialog = answerDeleteIcon(activity, DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.msg_yes), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packageManager.getComponentEnabledSetting(launcherEntry));
        assertEquals(activity.getString(R.string.msg_icon_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, deleteIconLayout.getVisibility());
    }

    @Test
    public void leavingTheScreenClosesIt() {
        // Pausing alone, with no stop or destroy, must already mark the activity as finishing.
        assertTrue(start().pause().get().isFinishing());
    }

    @Test
    public void msgShowsItsMessageAsAShortToast() {
        // msg is static and takes any Context, so the application is enough here.
        MainActivity.msg(RuntimeEnvironment.getApplication(), "Hello");
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}
