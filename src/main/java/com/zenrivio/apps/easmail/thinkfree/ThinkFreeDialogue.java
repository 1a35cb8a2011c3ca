/*
 * Shows an about screen with the app's version name and two tappable texts, one opening a support
 * page and one a license file, each through a view intent. Any context can launch it through
 * openTfDialogue. Pressing back also marks access as valid through Utility.
 */
package com.zenrivio.apps.easmail.thinkfree;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.K9Activity;
import com.zenrivio.apps.easmail.helper.Utility;

public class ThinkFreeDialogue extends K9Activity implements View.OnClickListener {
    private TextView mThinkFreeLink = null;
    private TextView mThinkFreeVer = null;
    private TextView mLincensesLink = null;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers that are not activities, such as an application context,
     * start this screen.
     */
    public static void openTfDialogue(Context context) {

        Intent opneTfDialogue = new Intent(context, ThinkFreeDialogue.class);
        opneTfDialogue.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(opneTfDialogue);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.think_free);
        mThinkFreeLink = (TextView) findViewById(R.id.tv_thinkfree_mobile_link);
        mThinkFreeLink.setOnClickListener(this);
        mThinkFreeVer = (TextView) findViewById(R.id.tv_version);
        // versionUpdate writes into mThinkFreeVer, so the lookup above must come first or the call
        // throws a NullPointerException.
        versionUpdate();
        mLincensesLink = (TextView) findViewById(R.id.tv_license_url);
        mLincensesLink.setOnClickListener(this);
        // Html.fromHtml only styles the text as a link; taps reach onClick through the listener
        // set above, which opens the license URL.
        mLincensesLink.setText(Html.fromHtml("<a href=\"http://download.vendor.example/products/emm/android/securecontainer/license.txt\">Click here to view licenses.</a> "));
    }

    private void versionUpdate() {
        // Starts empty so a failed package lookup still shows the product label, just with nothing
        // after its trailing space.
        String mVersionName = "";
        try {
            mVersionName = K9.app.getPackageManager().getPackageInfo(K9.app.getPackageName(),
                    0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mThinkFreeVer.setText("Example Secure Container " + mVersionName);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so access is flagged valid as this screen closes.
        Utility.setValidAccess(true);

    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.tv_thinkfree_mobile_link:
                OpenMcAfeeWebLink();
                break;
            case R.id.tv_license_url:
                OpenMcAfeeLicenseWebLink();
                break;
            default:
                break;
        }
    }

    private void OpenMcAfeeWebLink() {
        Intent openLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.vendor.example/eservice/productdocuments.aspx?strPage=2?"));
        // startActivity throws ActivityNotFoundException when no installed app can handle this
        // view intent.
        startActivity(openLinkIntent);
    }


    private void OpenMcAfeeLicenseWebLink() {
        Intent openLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://download.vendor.example/products/emm/android/securecontainer/license.txt"));
        startActivity(openLinkIntent);
    }
}
