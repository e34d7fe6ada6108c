/*
 * Base for the app's fragments. It keeps the host context from onAttach, builds the view through
 * four abstract hooks, and wires every instance to one shared local broadcast channel. The
 * receiver lives from onCreate to onDestroy, so it keeps listening while the view is torn down and
 * rebuilt.
 */
package com.alleza.wtexpress.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alleza.wtexpress.global.MyApplication;

/**
 * 所有Fragment的基类:inflate布局后依次调用initView、setListener、initValue;
 * sendCommonBroadcast发出的广播所有存活的BaseFragment(包括发送者)都会收到
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * All fragments share this one intent action. The caller's own event name travels in the
     * "action" extra, so subclasses must tell events apart by that string.
     */
    private static final String ACTION_COMMON = "action_common_broadcast";

    /**
     * 宿主Activity
     */
    protected Context context;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onCommonBroadcastReceive(intent.getStringExtra("action"), intent.getExtras());
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the context stored in onAttach, which the framework calls before onCreate.
        // Registering any earlier would hit a null context.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_COMMON));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(inflateMainLayoutId(), container, false);
        initView(mainView);
        setListener();
        initValue();
        return mainView;
    }

    @Override
    public void onDestroy() {
        // Unregisters the same receiver object with the same manager used in onCreate, pairing
        // each registration with one removal.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        super.onDestroy();
    }

    protected abstract int inflateMainLayoutId();

    protected abstract void initView(View mainView);

    protected abstract void setListener();

    protected abstract void initValue();

    @Override
    public abstract void onClick(View v);

    public MyApplication getMyApplication() {
        // The cast throws ClassCastException unless the application class is MyApplication, and
        // context is still null before onAttach.
        return (MyApplication) context.getApplicationContext();
    }

    protected void sendCommonBroadcast(String action) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_COMMON).putExtra("action", action));
    }

    public void onCommonBroadcastReceive(String action, Bundle extras) {
    }
}
