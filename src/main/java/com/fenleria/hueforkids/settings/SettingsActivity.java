/*
 * Settings screen where the user picks the target group from a spinner. onCreate starts
 * loadGroups, which fetches the group map for the last connected username and turns it into a
 * list, using each map key as the group's identifier. addDefaultGroup then fetches group "0",
 * renames it and inserts it, and only after that does setupSpinner build the spinner. setupSpinner
 * preselects the group whose identifier matches the stored target id and then attaches
 * GroupSelectionListener, which writes later choices back to AppPrefs. A loading dialog is shown
 * while the list is being fetched.
 */
package com.fenleria.hueforkids.settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import kotlin.jvm.internal.Intrinsics;

import com.fenleria.hueforkids.DrawerActivity;
import com.fenleria.hueforkids.R;
import com.fenleria.hueforkids.api.ApiClient;
import com.fenleria.hueforkids.dialogs.LoadingDialogFragment;
import com.fenleria.hueforkids.learning.Group;
import com.fenleria.hueforkids.ui.AppPrefs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

public final class SettingsActivity extends DrawerActivity {
    private LoadingDialogFragment loadingDialog;
    private AppCompatSpinner groupSpinner;

    /**
     * Static forwarders that the Retrofit callbacks use to reach the private instance methods.
     */
    public static final void hideLoadingDialog(SettingsActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static final void onGroupsLoaded(SettingsActivity activity, List groups) {
        activity.setupSpinner(groups);
    }

    public static final void onGroupsLoadedWithDefault(SettingsActivity activity, List groups, String username) {
        activity.addDefaultGroup(groups, username);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_settings);
        // The spinner can be null if the layout lacks it, and every later use checks for that.
        this.groupSpinner = (AppCompatSpinner)this.findViewById(R.id.spinner_settings_group);
        this.loadGroups();
    }

    private final void setupSpinner(List<Group> groups) {
        if(this.groupSpinner != null) {
            this.groupSpinner.setOnItemSelectedListener((AdapterView.OnItemSelectedListener)null);
        }

        GroupAdapter adapter = new GroupAdapter(this, groups, (Context)this, android.R.layout.simple_spinner_dropdown_item, groups);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if(this.groupSpinner != null) {
            this.groupSpinner.setAdapter((SpinnerAdapter)adapter);
        }

        String storedGroupId = AppPrefs.getInstance().getTargetGroupId();
        // Throws if AppPrefs has no target group id stored, before any selection is applied.
        Intrinsics.checkExpressionValueIsNotNull(storedGroupId, "LocalStorage.getInstance().targetGroupId");
        Iterable groupIterable = (Iterable)groups;
        Collection matchingGroups = (Collection)(new ArrayList());
        Iterator groupIterator = groupIterable.iterator();

        // Collects every group whose identifier equals the stored id. With no match the spinner
        // keeps its first item; with several matches, the position of the last one is selected.
        while(groupIterator.hasNext()) {
            Object element = groupIterator.next();
            Group it = (Group)element;
            if(Intrinsics.areEqual((Object) it.getIdentifier(), (Object) storedGroupId)) {
                matchingGroups.add(element);
            }
        }

        Iterator matchIterator = ((List)matchingGroups).iterator();

        while(matchIterator.hasNext()) {
            Group match = (Group)matchIterator.next();
            if(this.groupSpinner != null) {
                this.groupSpinner.setSelection(adapter.getPosition(match));
            }
        }

        if(this.groupSpinner != null) {
            this.groupSpinner.setOnItemSelectedListener((AdapterView.OnItemSelectedListener)(new GroupSelectionListener(adapter)));
        }

    }

    /**
     * Inserts the fetched group at index min(1, size): [A, B] becomes [A, All, B], and [] becomes
     * [All]. Only then is the spinner built, so it shows nothing until this call answers. If it
     * fails, the spinner is built from the loaded groups alone.
     */
    private final void addDefaultGroup(final List<Group> groups, String lastConnectedUsername) {
        // Group "0" is requested separately from the map loaded in loadGroups; its identifier is
        // then forced to "0" and its name to the all_lights string.
        ApiClient.getInstance().getService().getGroup(lastConnectedUsername, "0").enqueue((Callback)(new Callback<Group>() {
            @Override
            public void onResponse(Call<Group> call, Response<Group> response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                if(response.isSuccessful() && response.body() != null) {
                    SettingsActivity.this.hideLoadingDialog(SettingsActivity.this);
                    Group defaultGroup = response.body();
                    if(defaultGroup != null) {
                        defaultGroup.setIdentifier("0");
                    }

                    if(defaultGroup != null) {
                        defaultGroup.setName(SettingsActivity.this.getString(R.string.all_lights));
                    }

                    if(defaultGroup != null) {
                        groups.add(Math.min(1, groups.size()), defaultGroup);
                    }

                    SettingsActivity.this.onGroupsLoaded(SettingsActivity.this, groups);
                } else {
                    // A non-successful status or an empty body builds the spinner without the
                    // default group.
                    Timber.e("Error while getting default group or Activity is null");
                    SettingsActivity.this.onGroupsLoaded(SettingsActivity.this, groups);
                }

            }

            @Override
            public void onFailure(Call<Group> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Timber.w(t, "Error while getting default group");
                SettingsActivity.this.hideLoadingDialog(SettingsActivity.this);
                SettingsActivity.this.onGroupsLoaded(SettingsActivity.this, groups);
            }
        }));
    }

    private final void loadGroups() {
        // With no stored username, nothing is requested, no dialog appears and the spinner stays
        // empty.
        final String lastConnectedUsername = AppPrefs.getInstance().getLastConnectedUsername();
        if(lastConnectedUsername != null) {
            this.showLoadingDialog();
            ApiClient.getInstance().getService().getGroups(lastConnectedUsername).enqueue((Callback)(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    if(response.isSuccessful() && response.body() != null) {
                        Map groups = (Map)response.body();
                        Object[] logArgs = new Object[]{groups != null?Integer.valueOf(groups.size()):null};
                        Timber.v("Found %d no of groups", logArgs);
                        List groupList = (List)(new ArrayList());
                        if(groups != null) {
                            Iterable entries = (Iterable)groups.entrySet();
                            Iterator entryIterator = entries.iterator();

                            while(entryIterator.hasNext()) {
                                Object element = entryIterator.next();
                                Map.Entry entry = (Map.Entry)element;
                                Group group = (Group)entry.getValue();
                                String key = (String)entry.getKey();
                                // The map key becomes the identifier that setupSpinner matches and
                                // GroupSelectionListener stores; list order follows the map's
                                // iteration order.
                                group.setIdentifier(key);
                                groupList.add(group);
                            }
                        }

                        SettingsActivity.this.onGroupsLoadedWithDefault(SettingsActivity.this, groupList, lastConnectedUsername);
                        // This runs right after addDefaultGroup enqueues its request, so the
                        // dialog is hidden before group "0" answers.
                        SettingsActivity.this.hideLoadingDialog(SettingsActivity.this);
                    } else {
                        // On an error status or an empty body the dialog is hidden and the spinner
                        // is never built.
                        Timber.e("Error while getting group list: %d", response.code());
                        SettingsActivity.this.hideLoadingDialog(SettingsActivity.this);
                    }

                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(t, "t");
                    Timber.w(t, "Error while getting group list");
                    SettingsActivity.this.hideLoadingDialog(SettingsActivity.this);
                }
            }));
        }

    }

    private final void dismissLoadingDialog() {
        // Dismisses the Dialog held by the fragment; when the fragment has no dialog yet, nothing
        // happens.
        if(this.loadingDialog != null) {
            LoadingDialogFragment dialogFragment = this.loadingDialog;
            Dialog dialog = dialogFragment != null?dialogFragment.getDialog():null;
            if(dialog != null) {
                dialog.dismiss();
            }
        }

    }

    private final void showLoadingDialog() {
        // Each call creates a new fragment and replaces the reference, so dismissLoadingDialog
        // only reaches the latest one.
        this.loadingDialog = LoadingDialogFragment.newInstance();
        if(this.loadingDialog != null) {
            LoadingDialogFragment dialogFragment = this.loadingDialog;
            if(dialogFragment != null) {
                dialogFragment.show(this.getSupportFragmentManager(), (String)null);
            }
        }

    }
}
