/*
 * At launch, shows a usage section if the app named by R.string.package_tcw is installed, and an
 * info section if it is not. Tapping the download link opens R.string.url_tcw in a browser. The
 * delete button asks for confirmation, then disables this launcher activity so the icon leaves the
 * launcher. The activity finishes itself whenever it is paused, so each return runs onCreate
 * again.
 */
package com.zalrotra.weather.icons.pack01;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener {

    private static final String PACKAGE_NAME = "com.zalrotra.weather.icons.pack01";
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        LinearLayout usageLayout = findViewById(R.id.usageLayout);
        LinearLayout infoLayout = findViewById(R.id.infoLayout);

        // Both sections start hidden, so only the one chosen by the check below becomes visible.
        usageLayout.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);

        if (tcwApplicationIsInstalled()) {
            usageLayout.setVisibility(View.VISIBLE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
        }

        // deleteAppIcon builds its dialog from this field, which is reached only through clicks
        // after onCreate has set it.
        context = this;

        bindControls();
    }

    /**
     * Walks the full installed-application list and compares package names exactly. The first
     * match returns true; an empty list or no match gives false.
     */
    public static boolean packageExists(Context context, String targetPackage) {
        List<ApplicationInfo> packages;
        PackageManager pm;

        pm = context.getPackageManager();
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(targetPackage)) {
                return true;
            }
        }
        return false;
    }

    private boolean tcwApplicationIsInstalled() {
        return packageExists(this, getResources().getString(R.string.package_tcw));
    }

    private void bindControls() {
        TextView downloadLinkTCW = findViewById(R.id.downloadLinkTCW);
        downloadLinkTCW.setOnClickListener(this);

        Button btnDeleteIcon = findViewById(R.id.btnDeleteIcon);
        btnDeleteIcon.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ending on pause also covers leaving for the browser or the home screen, so the install
        // check is redone on every launch.
        finish();
    }

    public static void msg(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        // Only the two bound views are handled; clicks from any other view fall through and do
        // nothing.
        switch (view.getId()) {
            case R.id.downloadLinkTCW:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(getResources().getString(R.string.url_tcw)));
                startActivity(browserIntent);
                finish();
                break;
            case R.id.btnDeleteIcon:
                deleteAppIcon();
                break;
        }
    }

    private void deleteAppIcon() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The "No" button shares this listener, but only the positive button triggers the
                // deletion, so "No" just closes the dialog.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    performDeleteIcon();
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getResources().getString(R.string.msg_confirm_delete_icon)).setPositiveButton(getResources().getString(R.string.msg_yes), dialogClickListener)
                .setNegativeButton(getResources().getString(R.string.msg_no), dialogClickListener).show();
    }

    private void performDeleteIcon() {
        // DONT_KILL_APP keeps the process running after the component is disabled. The component
        // is named by PACKAGE_NAME plus this class's full name.
        try {
            // Disabling the launcher activity removes the app icon from the launcher
            getPackageManager().setComponentEnabledSetting(new ComponentName(PACKAGE_NAME, "com.zalrotra.weather.icons.pack01.MainActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            Toast.makeText(this, getResources().getString(R.string.msg_icon_deleted), Toast.LENGTH_LONG).show();
            // The screen stays open after disabling, so the delete section is hidden to stop a
            // second attempt.
            LinearLayout deleteIconLayout = findViewById(R.id.deleteIconLayout);
            deleteIconLayout.setVisibility(View.GONE);

        } catch (Resources.NotFoundException e) {
            // Handles a failed string-resource lookup in the try block by showing a long error
            // toast.
            Toast.makeText(this, getResources().getString(R.string.msg_error_deleting_icon), Toast.LENGTH_LONG).show();
        }
    }
}
