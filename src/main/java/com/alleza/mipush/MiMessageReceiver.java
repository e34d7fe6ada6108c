/*
 * Receives Xiaomi push callbacks, rebroadcasts each message's content to the app as an intent, and
 * keeps the last registration id, alias, topic, user account and accept-time window it sees in
 * instance fields. The three message callbacks share one pattern. Each stores the content and
 * sends a broadcast whose action names the event (message received, notification arrived,
 * notification opened), with the content under the "message" extra. Each then records whichever of
 * topic, alias or user account is set first. The two command callbacks read up to two arguments
 * and update the fields only when the result code is 0. The private fields are read only by the
 * log lines here.
 */
package com.alleza.mipush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiMessageReceiver extends PushMessageReceiver {
    /**
     * Registration id from a successful register command; both command callbacks can set it.
     */
    private String mRegId;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    /**
     * Start and end of the accept-time window, taken from the first and second arguments of a
     * successful accept-time command.
     */
    private String mStartTime;
    private String mEndTime;

    /**
     * Same literal tag that MiPushConfig gives the push SDK logger, so receiver and SDK output
     * share one Logcat filter.
     */
    private static final String TAG = "zheng";
    private String mUserAccount;


    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.d(TAG, "onReceivePassThroughMessage()");
        mMessage = message.getContent();
        Log.d(TAG, "mMessage=" + mMessage);
        // The broadcast goes out before the topic, alias and account checks, so it is sent even
        // when none of them is set.
        Intent intent = new Intent("action_message_received");
        intent.putExtra("message", mMessage);
        context.sendBroadcast(intent);
        // Only the first non-empty of topic, alias and user account is recorded; a message
        // carrying both a topic and an alias updates mTopic and leaves mAlias as it was.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
            Log.d(TAG, "mTopic=" + mTopic);
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
            Log.d(TAG, "mAlias=" + mAlias);
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
            Log.d(TAG, "mUserAccount=" + mUserAccount);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.d(TAG, "onNotificationMessageArrived()");
        mMessage = message.getContent();
        Log.d(TAG, "mMessage=" + mMessage);
        // Same flow as pass-through messages, but under the notification-arrived action.
        Intent intent = new Intent("action_notification_received");
        intent.putExtra("message", mMessage);
        context.sendBroadcast(intent);
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
            Log.d(TAG, "mTopic=" + mTopic);
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
            Log.d(TAG, "mAlias=" + mAlias);
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
            Log.d(TAG, "mUserAccount=" + mUserAccount);
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.d(TAG, "onNotificationMessageClicked()");
        mMessage = message.getContent();
        Log.d(TAG, "mMessage=" + mMessage);
        // Sent when a notification is opened; listeners get the same "message" extra as with the
        // other two actions.
        Intent intent = new Intent("action_notification_opened");
        intent.putExtra("message", mMessage);
        context.sendBroadcast(intent);
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
            Log.d(TAG, "mTopic=" + mTopic);
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
            Log.d(TAG, "mAlias=" + mAlias);
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
            Log.d(TAG, "mUserAccount=" + mUserAccount);
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "onCommandResult()");
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A missing or short argument list yields null instead of throwing; a register result with
        // one argument gives cmdArg1 the id and cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            Log.d(TAG, "register");
            // A result code of 0 marks success; on any other code the stored value is left
            // unchanged.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.d(TAG, "mRegId=" + mRegId);
            }
        } else if ("set-alias".equals(command)) {
            Log.d(TAG, "set-alias");
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                Log.d(TAG, "mAlias=" + mAlias);
            }
        } else if ("unset-alias".equals(command)) {
            Log.d(TAG, "unset-alias");
            if (message.getResultCode() == 0L) {
                // On unset, mAlias also takes the command's first argument rather than being set
                // to null.
                mAlias = cmdArg1;
                Log.d(TAG, "mAlias=" + mAlias);
            }
        } else if ("subscribe-topic".equals(command)) {
            Log.d(TAG, "subscribe-topic");
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                Log.d(TAG, "mTopic=" + mTopic);
            }
        } else if ("unsubscibe-topic".equals(command)) {
            Log.d(TAG, "unsubscibe-topic");
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                Log.d(TAG, "mTopic=" + mTopic);
            }
        } else if ("accept-time".equals(command)) {
            Log.d(TAG, "accept-time");
            if (message.getResultCode() == 0L) {
                // Both window bounds are kept as the raw argument strings, with no parsing.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                Log.d(TAG, "mStartTime=" + mStartTime);
                Log.d(TAG, "mEndTime=" + mEndTime);
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Repeats the register branch of onCommandResult, so the id is stored whichever of the two
        // callbacks carries the registration result.
        Log.d(TAG, "onReceiveRegisterResult()");
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.d(TAG, "mRegId=" + mRegId);
            }
        }
    }
}
