/*
 * Lists the signed-in user's messages in a pull-to-refresh list, with a scroll pane that replaces
 * the list when one message is shown. Without a session, onCreate opens LoginActivity for a
 * result, and only result code 4081 goes on to load. With a session, messages stored for a
 * different user are cleared before MessageLoadTask runs. Back while the pane is showing returns
 * to the list, and onDestroy clears the badge flag and publishes a LaunchNotifier event.
 */
package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.account.Message2;
import com.app.account.Session;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.app.db.MessageDao;
import com.data.repository.NotificationManager2;
import com.lorsalin.observable.LaunchNotifier;
import com.lorsalin.observable.ObservableRegistry;
import com.pulltorefresh.PullToRefreshListView;
import com.ui.adapter.MessageListAdapter;
import com.ui.user.LoginActivity;
import com.ui.view.ExceptionView;
import com.util.AnalyticsEvents;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageActivity extends FragmentActivity {

    MessageListAdapter adapter;
    List messages;
    TextView detailTitle;
    TextView detailTime;
    TextView detailContent;
    /**
     * True while the detail pane replaces the list; onKeyDown reads and resets it.
     */
    boolean showingDetail;
    PullToRefreshListView listView;
    ExceptionView emptyView;
    ScrollView detailLayout;
    private MessageRefreshTask detailTask;

    public MessageActivity() {
        this.showingDetail = false;
    }

    // Skips messages with show type 2 and keeps only the first message of each id
    final List filterMessages(final List list) {
        // Lists of zero or one element come back unchanged, even if that single message has show
        // type 2. Example: ids 5, 5, 7, where 7 has show type 2, give a new list holding only the
        // first 5.
        if (list != null && list.size() > 1) {
            final ArrayList<Message2> list2 = new ArrayList<Message2>();
            for (final Message2 message2 : (List<Message2>) list) {
                if (2 != message2.showType) {
                    boolean b = true;
                    final Iterator<Message2> iterator2 = list2.iterator();
                    while (true) {
                        if (iterator2.hasNext()) {
                            // The flag is cleared but the scan goes on to the end, so the cost
                            // grows with the square of the list size.
                            if (message2.id == iterator2.next().id) {
                                b = false;
                            }
                        } else {
                            if (b) {
                                list2.add(message2);
                                break;
                            }
                            break;
                        }
                    }
                }
            }
            return list2;
        }
        return list;
    }

    /**
     * Only clears stored messages when a session exists and its user id differs from the one
     * NotificationManager2 holds. With no session it does nothing.
     */
    private void checkAccountChange() {
        final Session session = UserStorage.getSession(this);
        if (session != null && !TextUtils.equals(session.getUserId(), NotificationManager2.getInstance().getUserId(this))) {
            MessageDao.getInstance().clearMessages(this);
        }
    }

    private void checkLogin() {
        if (UserStorage.getSession(this) == null) {
            // Request code 0. onActivityResult ignores the request code and checks only the result
            // code.
            this.startActivityForResult(new Intent(this, LoginActivity.class), 0);
        } else {
            this.checkAccountChange();
            this.loadMessages();
            AnalyticsEvents.logBellMessageShow(this);
        }
    }

    private void initTitleBar() {
        ((TextView) this.findViewById(R.id.title)).setText(R.string.message_title);
        ((FrameLayout) this.findViewById(R.id.back)).setOnClickListener(new MessageBackClickListener(this));
    }

    private void initViews() {
        listView = (PullToRefreshListView) this.findViewById(R.id.list_view);
        adapter = new MessageListAdapter(this, messages);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new MessagePullListener(this));
        listView.setOnItemClickListener(new MessageItemClickListener(this));
        (this.detailLayout = (ScrollView) this.findViewById(R.id.detail_layout)).setVisibility(View.GONE);
        this.detailTitle = (TextView) this.findViewById(R.id.detail_title);
        this.detailTime = (TextView) this.findViewById(R.id.detail_time);
        this.detailContent = (TextView) this.findViewById(R.id.detail_content);
    }

    private void initEmptyView() {
        (this.emptyView = (ExceptionView) this.findViewById(R.id.emptyView)).setVisibility(View.VISIBLE);
        // The list shows the empty view itself whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
        emptyView.setCallback(new MessageEmptyStateCallback(this));
    }

    final void loadMessages() {
        // Starts a new task on each call without cancelling an earlier one, unlike
        // loadMessageDetail.
        new MessageLoadTask(this).execute(new Void[0]);
    }

    final void loadMessageDetail() {
        if (detailTask != null) {
            detailTask.cancel(true);
            detailTask = null;
        }
        detailTask = new MessageRefreshTask(this);
        detailTask.execute(new Void[0]);
    }

    @Override
    protected void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
        // Only result code 4081 loads messages. Any other result, including the user backing out
        // of login, closes this screen.
        if (n2 == 4081) {
            this.checkAccountChange();
            this.loadMessages();
        } else {
            this.finish();
        }
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_message);
        this.initTitleBar();
        this.initViews();
        this.checkLogin();
        this.initEmptyView();
    }

    @Override
    protected void onDestroy() {
        // Clears the stored badge flag and then publishes through the registry's LaunchNotifier
        // before the activity is torn down.
        NotificationManager2.getInstance().saveBadgeFlag(this, false);
        ((LaunchNotifier) ObservableRegistry.getInstance().getObservable(LaunchNotifier.class)).publish();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int n, final KeyEvent keyEvent) {
        // Returning true consumes back in both branches. Only other keys reach the superclass.
        boolean b = true;
        // While the detail pane is showing, back returns to the list instead of closing the
        // screen.
        if (n == KeyEvent.KEYCODE_BACK) {
            if (this.showingDetail) {
                this.detailLayout.setVisibility(View.GONE);
                this.listView.setVisibility(View.VISIBLE);
                this.showingDetail = !this.showingDetail;
            } else {
                this.finish();
            }
        } else {
            b = super.onKeyDown(n, keyEvent);
        }
        return b;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
