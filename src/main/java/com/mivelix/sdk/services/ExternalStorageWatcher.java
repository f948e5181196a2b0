package com.mivelix.sdk.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.mivelix.sdk.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Стартует интент-ресивер, который отслеживает состояние SD-карты и оповещает подписавшихся об этом.
 * Сервис носит статический характер и запускается одним вызовом startWatching():
 * <blockquote><pre>
 * ExternalStorageWatcher.startWatching(context);
 * </pre></blockquote>
 * С помощью вызова 
 * <blockquote><pre>
 * ExternalStorageWatcher.addNotificationListener(this);
 * </pre></blockquote>
 * можно подписаться на получение сообщений от "наблюдателя" (IWatcherNotificator). Все события от наблюдателя приходят в методы {@link com.mivelix.sdk.services.ExternalStorageWatcher.IWatcherNotificator#notifySdCardStateChanged(boolean)} всех подписанных слушателей. 
 * 
 * <b>Вызов stopWatching также носит статический характер, но должен быть использован крайне осторожно</b><br>. При вызове этого метода в одном из классов отписываются все слушатели, и может нарушиться работа SDK в другом.
 */

public final class ExternalStorageWatcher {
    private static Logger LOG = Logger.getInstance();
    
    /**
     * Single instance per process, guarded by the synchronized startWatching and stopWatching.
     */
    private static ExternalStorageWatcher sInstance;
    /**
     * Static, so it outlives the instance. Iterated during notification, so a listener that adds
     * or removes listeners inside notifySdCardStateChanged gets a ConcurrentModificationException.
     */
    private static final List<IWatcherNotificator> sListenerList = new ArrayList<IWatcherNotificator>();
    
    private BroadcastReceiver mExternalStorageReceiver;
    private final Context mApplicationContext;
    /**
     * True only when media is mounted and the storage root is both readable and writable.
     */
    boolean mExternalStorageReady = false;

    private ExternalStorageWatcher(Context context) {
        // Holds the application context so the receiver is not tied to an activity's lifetime.
        mApplicationContext = context.getApplicationContext();
        startWatchingExternalStorage();
    }

    void updateExternalStorageState() {
        String state = Environment.getExternalStorageState();
        // Reset first so any state other than MEDIA_MOUNTED, including read-only, reports not
        // ready.
        mExternalStorageReady = false;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File dir = Environment.getExternalStorageDirectory();
            mExternalStorageReady = (dir.canRead() && dir.canWrite());
        }
        // Listeners hear every update, even when readiness did not change.
        notifyListeners();
    }

    private void notifyListeners() {
        if (!sListenerList.isEmpty()) {
            for (IWatcherNotificator listener : sListenerList) {
                listener.notifySdCardStateChanged(mExternalStorageReady);
            }
        }
    }

    private void startWatchingExternalStorage() {
        mExternalStorageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LOG.d("VendorTools", "Storage:" + intent.getAction());
                updateExternalStorageState();
            }
        };

        IntentFilter filter = new IntentFilter();
        // Media broadcasts carry a file: data URI. Without this scheme the filter would match none
        // of them.
        filter.addDataScheme("file");
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // With no handler given, onReceive and listener calls run on the main thread.
        mApplicationContext.registerReceiver(mExternalStorageReceiver, new IntentFilter(filter));
        // Initial check, so listeners already registered get a state without waiting for a
        // broadcast. Listeners added later wait for the next mount change.
        updateExternalStorageState();
    }

    private void stopWatchingExternalStorage() {
        mApplicationContext.unregisterReceiver(mExternalStorageReceiver);
    }
    
    /**
     * Методом этого интерфейса оповещаются все подписанные на SD-карту слушатели.
     *
     */
    public interface IWatcherNotificator {
        /**
         * При отмонтировании или подключении SD-карты этот метод вызывается со значением isReady.
         * @param isReady - доступна ли SD-карта для чтения и записи
         */
        public void notifySdCardStateChanged(boolean isReady);
    }

    /**
     * Позволяет прослушивать события watcher-а. Watcher срабатывает при подключении/отключении SD-карты.
     *
     * @param notificationListener - слушатель IWatcherNotificator
     */
    public static void addNotificationListener(IWatcherNotificator notificationListener){
        // Duplicates are allowed, and a listener added twice is notified twice.
        if (null != notificationListener){
            sListenerList.add(notificationListener);
        } else {
            LOG.e("VendorTools", "Unable to add listener.");
        }
    }
    
    /**
     * Позволяет отключить прослушивание событий watcher-а. Watcher срабатывает при подключении/отключении SD-карты.
     * @param notificationListener - слушатель IWatcherNotificator
     */
    public static void removeNotificationListener(IWatcherNotificator notificationListener){
        if (null != notificationListener){
            // Removes only the first occurrence, matched by equals.
            sListenerList.remove(notificationListener);
        } else {
            LOG.e("VendorTools", "Unable to remove listener.");
        }
    }
    
    /**
     * Создаёт экземпляр наблюдения.
     * <b>Обратите внимание</b>: в приложении всегда существует только один такой экземпляр.
     * @param ctxt - контекст
     */
    public static synchronized void startWatching(Context ctxt){
        // Later calls are ignored, even when passed a different context.
        if (sInstance == null){
            LOG.d("VendorTools", "Start watching.");
            sInstance = new ExternalStorageWatcher(ctxt);
        } else {
            LOG.d("VendorTools", "Watching is in progress.");
        }
    }
    
    /**
     * Останавливает работу интент-ресивера и отписывает всех слушателей.
     * <b>Вызывайте этот метод только в том случае, если вам известно, что единственный сервис 
     * прослушивает SD-карту.</b>
     */
    public static synchronized void stopWatching(){
        if (null != sInstance){
            LOG.d("VendorTools", "Stop watching SD card status.");
            // Besides unregistering, this drops every listener, including those added by other
            // callers.
            sInstance.stopWatchingExternalStorage();
            sListenerList.clear();
            // Cleared so a later startWatching builds a new instance and registers again.
            sInstance = null;
        } else  {
            LOG.d("VendorTools", "Watching has already stopped.");
        }
    }
}
