/*
 * Each start command runs one fetch on an IO coroutine. Gson parses the body into
 * BaseEntity<PersonInfoBean>, and the data is saved only when status is 1 and data is present.
 * Each start stops with its own startId, so an earlier start finishing does not stop a later one
 * that is still running.
 */
package com.velterio.commonlibrary.appdataservice.util

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.base.UrlConstants
import app.network.SuspendApiRequests
import app.storage.SpCache
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velterio.commonlibrary.appdataservice.bean.BaseEntity
import com.velterio.commonlibrary.appdataservice.bean.PersonInfoBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Refreshes the cached person info (Home/GetPersonalInfo) after start, login, payments and withdrawals, then stops.
 * Without a session there is nothing to refresh.
 */
class UpdataInfoService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // With no session the service stops at once for this start. START_NOT_STICKY keeps the
        // system from restarting it with a null intent.
        if (SpCache.getSession() == null) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        // Uses a new scope for each start, not tied to the service, so the request keeps running
        // even if the service is stopped in the meantime.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = SuspendApiRequests().fetchFileSuspend(UrlConstants.HOST_COMM, "Home", "GetPersonalInfo")
                // string() reads the whole body once. A null body or a non-2xx code skips the
                // save.
                val body = response.body()?.string()
                if (response.isSuccessful && body != null) {
                    val type = object : TypeToken<BaseEntity<PersonInfoBean>>() {}.type
                    val entity: BaseEntity<PersonInfoBean> = Gson().fromJson(body, type)
                    if (entity.status == 1 && entity.data != null) SpCache.savePerson(entity.data)
                }
            } catch (e: Exception) {
                // The cached person info stays as it was.
            } finally {
                // Placed in finally, so a network or parse exception still stops the service for
                // this start.
                stopSelf(startId)
            }
        }
        return START_NOT_STICKY
    }
}
