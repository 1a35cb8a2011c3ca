/*
 * Fragment form of the same about screen. It inflates the shared think_free layout, fills in the
 * version name and wires the support and license texts to open their URLs through view intents. On
 * its first creation it also caches the default account in a static field shared by every
 * instance.
 */
package com.zenrivio.apps.easmail.thinkfree;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;

public class ThinkFreeDialogueFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so once set it outlives any single fragment and is loaded only while still null.
     */
    private static Account mAccount;
    private TextView mThinkFreeLink = null;
    private TextView mThinkFreeVer = null;
    private TextView mLincensesLink = null;
    private View view;

    /**
     * Starts the ThinkFreeDialogue activity, not this fragment, with FLAG_ACTIVITY_NEW_TASK so
     * contexts that are not activities can call it.
     */
    public static void openTfDialogue(Context context) {

        Intent opneTfDialogue = new Intent(context, ThinkFreeDialogue.class);
        opneTfDialogue.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(opneTfDialogue);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only an onCreate that finds the account null queries Preferences; later instances reuse
        // the cached account even if the default has since changed.
        if (mAccount == null) {
            mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.think_free, container, false);
        mThinkFreeLink = (TextView) view.findViewById(R.id.tv_thinkfree_mobile_link);
        mThinkFreeLink.setOnClickListener(this);
        mThinkFreeVer = (TextView) view.findViewById(R.id.tv_version);
        // mThinkFreeVer must be looked up before this call, which sets its text.
        versionUpdate();
        mLincensesLink = (TextView) view.findViewById(R.id.tv_license_url);
        mLincensesLink.setOnClickListener(this);
        // The HTML only gives the text a link look; taps are handled by onClick through the
        // listener set above.
        mLincensesLink.setText(Html.fromHtml("<a href=\"http://download.vendor.example/products/emm/android/securecontainer/license.txt\">Click here to view licenses.</a> "));
        return view;
    }

    private void versionUpdate() {
        // An empty fallback means a failed lookup shows only the product label.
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
    public void onClick(View view) {
        // Matches on view id; unknown ids do nothing.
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
        // Fragment.startActivity needs the fragment attached to an activity, which holds while its
        // views are on screen to be clicked.
        startActivity(openLinkIntent);
    }


    private void OpenMcAfeeLicenseWebLink() {
        Intent openLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://download.vendor.example/products/emm/android/securecontainer/license.txt"));
        startActivity(openLinkIntent);
    }
}
