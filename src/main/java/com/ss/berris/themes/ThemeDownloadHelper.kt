/*
 * Downloads a theme file with FileDownloader and mirrors its progress in one status-bar
 * notification and an optional callback. The constructor prepares a single shared notification
 * builder. download stores the callback and starts a task whose listener reposts notification id
 * 10 with an integer percent, throttled by time. On completion the same notification becomes a tap
 * target that opens the downloaded file as an APK through a FileProvider URI, while an error
 * reaches only the callback. Because the builder and callback are fields, a later download
 * replaces the callback and reuses the same notification.
 */
package com.ss.berris.themes

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.support.v4.app.NotificationCompat
import android.support.v4.content.FileProvider
import com.aris.launcher.minimal.R
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

class ThemeDownloadHelper(val context: Context) {
    val nm: NotificationManager
    var callback: OnDownloadCallback? = null
    val mBuilder: NotificationCompat.Builder

    init {
        nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mBuilder = NotificationCompat.Builder(context)
        mBuilder.setSmallIcon(R.drawable.ic_app_notification).setContentTitle("Downloading Theme")
        mBuilder.setAutoCancel(true)
    }


    /**
     * Setting the progress to (0, 0, false) removes the bar. The URI authority is the package name
     * plus ".provider", and the read-grant flag lets the viewing activity open that URI. Reusing
     * id 10 replaces the progress notification.
     */
    private fun notificationOnComplete(path: String) {
        mBuilder.setContentText(context.getString(R.string.download_complete)).setProgress(0, 0, false)

        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(FileProvider.getUriForFile(context, context.applicationContext.packageName + ".provider", File(path)),
                "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val pending = PendingIntent.getActivity(context, 10, intent, 0)
        mBuilder.setContentIntent(pending)
        nm.notify(10, mBuilder.build())

    }

    private fun notifyNotification() {
        nm.notify(10, mBuilder.build())
    }


    /**
     * The callback is stored before start() so listener events always find it.
     */
    fun download(theme: Theme, c: OnDownloadCallback) {
        callback = c

        FileDownloader.getImpl().create(theme.url).setPath(theme.getFilePath())
                .setListener(object : FileDownloadListener() {

                    private var lastUpdateTime: Long = 0
                    // Minimum interval between progress updates, in milliseconds
                    private val UPDATE_WINDOW = 1000

                    override fun pending(task: BaseDownloadTask?, soFar: Int, total: Int) {

                    }

                    override fun progress(task: BaseDownloadTask?, soFar: Int, total: Int) {
                        // lastUpdateTime starts at 0, so the first progress event always passes.
                        // Later events within 1000 ms of the last shown one are dropped from both
                        // the notification and the callback.
                        if (System.currentTimeMillis() - lastUpdateTime < UPDATE_WINDOW)
                            return
                        // Float division keeps fractions: 512 of 2048 gives 25.0, shown as 25.
                        val percent = 100 * (soFar.toFloat() / total)
                        lastUpdateTime = System.currentTimeMillis()
                        mBuilder.setProgress(100, percent.toInt(), false)
                        notifyNotification()
                        callback?.onProgress(percent.toInt())
                    }

                    override fun completed(task: BaseDownloadTask?) {

                        // With a null task the notification is left as it is, but the callback
                        // still hears of completion.
                        if (task != null)
                            notificationOnComplete(task.getPath())
                        callback?.onComplete()

                    }

                    override fun paused(task: BaseDownloadTask?, soFar: Int, total: Int) {

                    }

                    override fun error(task: BaseDownloadTask?, e: Throwable?) {
                        callback?.onFaile()
                    }

                    override fun warn(task: BaseDownloadTask?) {

                    }
                }).start()

    }

    interface OnDownloadCallback {
        fun onProgress(progress: Int)
        fun onComplete()
        fun onFaile()
    }

    fun destroy() {

    }
}
