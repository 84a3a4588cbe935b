/*
 * Sets up app-wide state when the process starts: an encrypted default Realm database, a private
 * SharedPreferences file and a LocalBroadcastManager, all reachable through companion fields. Two
 * paths send the user back to LoginActivity with the task cleared. A local
 * "refresh_token_broadcast" first deletes every Realm object. Separately, each activity resume
 * reads an int flag from the "broadcastMessage" preferences and, when it is 1, resets it to 0
 * before launching login. The companion fields are lateinit, so reading them before onCreate runs
 * throws.
 */
package my.net.pelvotro.vpavendor.core

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import io.realm.Realm
import io.realm.RealmConfiguration

import my.net.pelvotro.vpavendor.activities.login.LoginActivity

class BaseApplication : Application(), Application.ActivityLifecycleCallbacks {
    /**
     * Passed as schemaVersion; because of deleteRealmIfMigrationNeeded, a schema change wipes the
     * stored data instead of migrating it.
     */
    val realmVersion: Long = 15
    /**
     * Realm needs a 64-byte key and toByteArray encodes as UTF-8, so the byte length must stay 64;
     * a different key cannot open an existing file.
     */
    val encryptPassword = "REALM_ENCRYPTION_KEY_PLACEHOLDERREALM_ENCRYPTION_KEY_PLACEHOLDER"

    /**
     * Holds the last value read by getState; only 1 triggers the redirect in onActivityResumed.
     */
    var isForced = 0

    companion object {
        private lateinit var instance : BaseApplication
        lateinit var shared : SharedPreferences
        lateinit var localBroadcast: LocalBroadcastManager

        fun applicationContext() : Context {
            return instance.applicationContext
        }
        /**
         * Returns an empty array for a null id instead of failing.
         */
        fun getStringArray(resourceId: Int?): Array<String> {
            var stringArray: Array<String> = arrayOf()
            if (resourceId != null) {
                stringArray = applicationContext().resources.getStringArray(resourceId)
            }
            return stringArray
        }
    }

    init {
        // Assigned at construction so applicationContext() works even before onCreate.
        instance = this
    }

    override fun onCreate() {
        super.onCreate()

        Realm.init(this)
        val config: RealmConfiguration = RealmConfiguration.Builder()
            .name("my-net-xtend-genie-assistant.realm")
            .schemaVersion(realmVersion)
            .encryptionKey(encryptPassword.toByteArray())
            .deleteRealmIfMigrationNeeded()
            .build()
        Realm.setDefaultConfiguration(config)
        registerActivityLifecycleCallbacks(this)

        // Shared preferences and local broadcast manager
        shared = applicationContext.getSharedPreferences("biz.genietree.sub-name", Context.MODE_PRIVATE)
        localBroadcast = LocalBroadcastManager.getInstance(applicationContext)
        // Registered only after localBroadcast is assigned; onTerminate unregisters it.
        localBroadcast.registerReceiver(mMessageReceiver, IntentFilter("refresh_token_broadcast"))
    }

    override fun onTerminate() {
        localBroadcast.unregisterReceiver(mMessageReceiver)
        super.onTerminate()
    }

    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "refresh_token_broadcast" -> {
                    // Wipes the database before showing login, so no earlier tokens or records
                    // remain.
                    clearLocalData()

                    val loginIntent = Intent(context, LoginActivity::class.java)
                    // NEW_TASK is required when starting from a non-activity context; CLEAR_TASK
                    // drops the existing back stack.
                    loginIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(loginIntent)
                }
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
        // Runs on every resume of any activity, LoginActivity included.
        getState()
        if(isForced == 1){
            // Resets the flag before launching, so the resumed LoginActivity does not redirect
            // again.
            setBack()

            val intent = Intent(this, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("broadcastMessage", true)
            startActivity(intent)
        }
    }

    private fun getState() {
        val preferences: SharedPreferences? = baseContext?.getSharedPreferences("broadcastMessage", Context.MODE_PRIVATE)
        // Keeps the previous value when baseContext is null.
        isForced = preferences?.getInt("BroadcastMessage", 0) ?: isForced
    }

    private fun setBack() {
        val editor: SharedPreferences.Editor? = baseContext?.getSharedPreferences("broadcastMessage", Context.MODE_PRIVATE)?.edit()
        editor?.putInt("BroadcastMessage", 0)
        editor?.apply()
    }

    private fun clearLocalData() {
        val realm = Realm.getDefaultInstance()
        // deleteAll removes every object of every class in the default Realm in one transaction.
        realm.executeTransaction { r: Realm -> r.deleteAll() }
        realm.close()
    }
}
