/*
 * Runs the bridge discovery screen: on creation it registers with HueBridgeManager as a listener
 * and starts a search, then reacts to the manager's callbacks. The screen moves between three
 * states by toggling the visibility of the search container, the header with the bridge list, and
 * the not-found layout. When access points arrive, it either reconnects to a lone bridge using the
 * stored username or shows the list so that a tap connects. A connection or the offline button
 * moves on to SwipeColorActivity, and a push-link request hands over to PHPushlinkActivity; the
 * listener is removed again in onDestroy.
 */
package com.fenleria.hueforkids.onboarding;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.philips.lighting.hue.sdk.PHAccessPoint;
import com.philips.lighting.hue.sdk.PHHueSDK;
import com.fenleria.hueforkids.BaseActivity;
import com.fenleria.hueforkids.R;
import com.fenleria.hueforkids.analytics.AnalyticsTracker;
import com.fenleria.hueforkids.swipecolor.SwipeColorActivity;
import com.fenleria.hueforkids.ui.AppPrefs;
import com.fenleria.hueforkids.ui.BridgeListAdapter;
import com.fenleria.hueforkids.ui.ConnectivityUtils;

import logging.util.AppLogger;

import java.util.List;

public class BridgeSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, HueBridgeManager.BridgeListener {

    /**
     * Backs the bridge list; it is created in onCreate over the SDK's found access points and
     * refilled in onAccessPointsFound.
     */
    private BridgeListAdapter adapter;
    @BindView(R.id.bridge_list)
    ListView mBridgeList;
    @BindView(R.id.ll_header)
    LinearLayout mLlHeader;
    @BindView(R.id.ll_searching_text)
    View mSearchingTextLL;
    @BindView(R.id.tv_info_text1)
    TextView mInfoTextView;
    @BindView(R.id.tv_info_text2)
    TextView mInfoTextView2;
    @BindView(R.id.ll_search_container)
    LinearLayout mLlSearchContainer;
    @BindView(R.id.tv_no_bridge)
    TextView mTvNoBridge;
    @BindView(R.id.ll_bridge_not_found)
    LinearLayout mLlBridgeNotFound;
    private AppPrefs settings;
    /**
     * Set true once any access point has been reported, and nothing in this class resets it, so a
     * later error with code 1157 no longer replaces the list with the not-found screen.
     */
    private boolean bridgeFound;

    /**
     * Builds the header text of the found count followed by the found string, and as a side effect
     * hides the second info line. Bold and colour cover index 1 up to five characters before the
     * end; for a 20-character text that is indices 1 to 15, leaving the leading count and the last
     * five characters plain.
     */
    private SpannableString buildFoundMessage(final int number) {
        mInfoTextView2.setVisibility(View.GONE);
        final int orange = ContextCompat.getColor(this,R.color.yellowDark);
        String text = number + " " + getString(R.string.bridge_found);
        final SpannableString ss1 = new SpannableString(text);
        ss1.setSpan(new StyleSpan(Typeface.BOLD), 1, text.length() - 5, 0);
        ss1.setSpan(new ForegroundColorSpan(orange), 1, text.length() - 5, 0);
        return ss1;
    }

    /**
     * Colours the not-found text from index 2 up to five characters before its end; it is called
     * from onCreate and again each time the not-found layout is about to be shown.
     */
    private void showNoBridgeMessage() {
        final int orange = ContextCompat.getColor(this,R.color.yellowDark);
        String text = getString(R.string.no_bridge_found);
        final SpannableString ss1 = new SpannableString(text);
        ss1.setSpan(new ForegroundColorSpan(orange), 2, text.length() - 5, 0);
        mTvNoBridge.setText(ss1);
    }

    @Override
    public void onAuthenticationFailed(final int code, final String message) {

        AppLogger.error("On PushLink Error code: %d, message: %s", code, message);
    }

    @Override
    public void onAuthenticationRequired(final PHAccessPoint accessPoint) {
        AppLogger.info("On Auth Required");
        // Push-link authentication is started before leaving, then this screen is replaced by
        // PHPushlinkActivity, which listens for the outcome.
        HueBridgeManager.getInstance().startPushlinkAuthentication(accessPoint);
        Intent intent = new Intent(this, PHPushlinkActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onError(final String message, final int code) {
        AppLogger.error("On Error: %s", message);

        // Code 1157 shows the not-found screen only while no bridge has been seen, 27 moves on to
        // SwipeColorActivity and 46 restarts the search; other codes are only logged. The view
        // changes go through runOnUiThread so they run on the main thread whatever thread reports
        // the error.
        if (code == 1157 && !bridgeFound) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showNoBridgeMessage();
                    showBridgeNotFound();
                }
            });
        } else if (code == 27) {
            openSwipeColorActivity();
        } else if (code == 46) {
            AppLogger.info("Starting Bridge Search");
            startBridgeSearch();
        }
    }

    @Override
    public void onBridgeConnected(final String ipAddress, final String username) {
        AppLogger.info("On Bridge Connected: %s %s", ipAddress, username);
        openSwipeColorActivity();
    }

    /**
     * The status bar is yellow while the bridge list is shown and black for the search and
     * not-found states.
     */
    public void setStatusBarTint(final boolean inListMode) {
        if (inListMode) {
            ConnectivityUtils.setStatusBarColor(this, ContextCompat.getColor(this,R.color.yellowDark));
        } else {
            ConnectivityUtils.setStatusBarColor(this, ContextCompat.getColor(this,android.R.color.black));
        }
    }

    @Override
    public void onAccessPointsFound() {
        AppLogger.info("On AccessPointFound");
        bridgeFound = true;
        // View updates are posted to the main thread, and the count and adapter contents are read
        // again from the SDK when the posted block runs.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mInfoTextView.setText(buildFoundMessage(PHHueSDK.getInstance().getAccessPointsFound().size()));
                adapter.setAccessPoints(PHHueSDK.getInstance().getAccessPointsFound());
            }
        });

        final List<PHAccessPoint> aps = PHHueSDK.getInstance().getAccessPointsFound();
        String savedUserName = settings.getLastConnectedUsername();
        // Only exactly one found bridge together with a non-empty stored username triggers the
        // automatic connection; two or more bridges, or no saved username, fall through to the
        // list.
        if (aps.size() == 1 && !TextUtils.isEmpty(savedUserName)) {
            // Automatically connect with the previously used bridge if it is
            // found next time
            aps.get(0).setUsername(savedUserName);
            HueBridgeManager.getInstance().connectToAccessPoint(aps.get(0));
        } else {

            // The list and its yellow tint appear 800 ms later on the main looper rather than at
            // once.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    showBridgeList();
                    setStatusBarTint(true);
                }
            }, 800);

        }

    }

    /**
     * NEW_TASK together with CLEAR_TASK starts SwipeColorActivity in a fresh task and clears this
     * one, so Back does not return to the search screen even though this method never calls
     * finish.
     */
    public void openSwipeColorActivity() {
        final Intent i = new Intent(getApplicationContext(), SwipeColorActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * This method, showBridgeList and the block in startBridgeSearch each set all four containers,
     * so only one of not-found, header plus list, or search container is visible at a time.
     */
    public void showBridgeNotFound() {
        setStatusBarTint(false);
        mLlBridgeNotFound.setVisibility(View.VISIBLE);
        mLlHeader.setVisibility(View.GONE);
        mBridgeList.setVisibility(View.GONE);
        mLlSearchContainer.setVisibility(View.GONE);
    }

    public void showBridgeList() {
        mLlBridgeNotFound.setVisibility(View.GONE);
        mLlHeader.setVisibility(View.VISIBLE);
        mBridgeList.setVisibility(View.VISIBLE);
        mLlSearchContainer.setVisibility(View.GONE);
    }

    public void startBridgeSearch() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setStatusBarTint(false);

                mLlBridgeNotFound.setVisibility(View.GONE);
                mLlHeader.setVisibility(View.GONE);
                mBridgeList.setVisibility(View.GONE);
                mLlSearchContainer.setVisibility(View.VISIBLE);

                // The search starts only after the searching layout is visible; its results come
                // back through onAccessPointsFound or onError.
                HueBridgeManager.getInstance().searchBridges();
            }

        });
    }

    @OnClick({R.id.iv_refresh, R.id.iv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_refresh:
                // A refresh without network only shows a short snackbar and starts no search.
                if (ConnectivityUtils.isNetworkAvailable(this)) {
                    startBridgeSearch();
                } else {
                    Snackbar.make(mBridgeList, R.string.no_wifi_message, Snackbar.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_cancel:
                AppLogger.warning("Continue without a bridge in network");
                // Cancel continues without a bridge, logging the offline analytics event before
                // leaving.
                AnalyticsTracker.getInstance().logEvent("Start Offline");
                openSwipeColorActivity();
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bridge_list);

        ButterKnife.bind(this);
        // The not-found text is styled up front so it is ready if the search fails.
        showNoBridgeMessage();
        // The listener is registered before the search starts so that the search's callbacks reach
        // this activity.
        HueBridgeManager.getInstance().addListener(this);

        // The adapter and settings must exist before startBridgeSearch, since onAccessPointsFound
        // uses both.
        adapter = new BridgeListAdapter(getApplicationContext(), PHHueSDK.getInstance().getAccessPointsFound());
        // This is the same view as mBridgeList; taps on its rows go to onItemClick.
        final ListView listView = (ListView) findViewById(R.id.bridge_list);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);

        settings = AppPrefs.getInstance();

        startBridgeSearch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the manager from calling back into a destroyed activity.
        HueBridgeManager.getInstance().removeListener(this);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final PHAccessPoint accessPoint = (PHAccessPoint) adapter.getItem(position);

        // Any current connection is dropped before the tapped bridge is tried.
        HueBridgeManager.getInstance().disconnect();

        // Only the attached child views are walked. Child i shows the adapter position
        // getFirstVisiblePosition() + i.
        for (int i = 0; i < mBridgeList.getChildCount(); i++) {

            // For example, with first visible position 5, child 2 shows position 7 and gets the
            // selection background, while every other attached child becomes transparent.
            if (position == mBridgeList.getFirstVisiblePosition() + i) {
                mBridgeList.getChildAt(i).setBackgroundResource(R.drawable.selection_bg);
            } else {
                mBridgeList.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
            }
        }

        // The outcome arrives through onBridgeConnected, onAuthenticationRequired or onError.
        HueBridgeManager.getInstance().connectToAccessPoint(accessPoint);
    }
}
