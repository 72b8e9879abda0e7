/*
 * Loads the agent's notifications, groups them by whether they were read and hands the groups to
 * the adapter. Pull to refresh repeats the same load. Each load sets the adapter's data again and
 * switches between the list and the empty view, and a tapped notification opens in CommonActivity.
 */
package com.melrerex.openhouse.ui.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.RxSchedulers;
import com.melrerex.openhouse.Utils;
import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.data.model.ApiNotificationResponse;
import com.melrerex.openhouse.ui.base.BaseRxActivity;
import com.melrerex.openhouse.ui.openhouse.detail.CommonActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The agent's notifications in two sections, the unread ones and those read before; an
 * invitation or a request to host opens its detail.
 */
public class NotificationActivity extends BaseRxActivity {

    /**
     * Bound by ButterKnife in onCreate and null before that.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;

    /**
     * One adapter for the Activity's whole life, given new sections on every load.
     */
    private final NotificationAdapter adapter = new NotificationAdapter();

    public static Intent newIntent(Context context) {
        return new Intent(context, NotificationActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.drawable.iconback_button_white);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Only "DATA" is put, so CommonActivity reads "ID" as its default 0 when it picks the
        // screen.
        adapter.setOnItemClickListener(notification ->
                startActivity(new Intent(this, CommonActivity.class).putExtra("DATA", notification)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A refresh runs the same load, and loadNotifications stops its spinner.
        swipeRefreshLayout.setOnRefreshListener(this::loadNotifications);
        loadNotifications();
    }

    private void loadNotifications() {
        // doFinally stops the spinner on success, error or disposal, including the first load,
        // where it was never started. An error leaves the last list shown as it was.
        DataManager.getInstance().getNotifications()
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .doFinally(() -> swipeRefreshLayout.setRefreshing(false))
                .subscribe(this::showNotifications, Utils::handleNetworkError);
    }

    private void showNotifications(List<ApiNotificationResponse> notifications) {
        // Keys are the section titles. A section is made only when a notification falls in it, so
        // when all are read there is just the earlier one. A HashMap keeps no order of its keys.
        HashMap<String, ArrayList<ApiNotificationResponse>> sections = new HashMap<>();
        for (ApiNotificationResponse notification : notifications) {
            // A readDate of 0 goes to the new section, and any other value goes to earlier.
            String section = getString(notification.readDate == 0 ? R.string.notifications_new : R.string.notifications_earlier);
            if (!sections.containsKey(section)) {
                sections.put(section, new ArrayList<>());
            }
            sections.get(section).add(notification);
        }
        adapter.setData(sections);
        // Attached once it has data: the adapter has no sections before.
        recyclerView.setAdapter(adapter);
        // An empty list gives no sections, so the empty view shows and the list hides.
        emptyView.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(notifications.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
