/*
 * Shows a store preview for one theme. It reads the Theme from the arguments, loads its
 * background, sharpens then blurs it, and slides a horizontal strip of preview images in one after
 * another. It then sets the download, install, try and apply buttons from the theme package's
 * install state. onViewCreated sets these up in a fixed order, with theme parsed before anything
 * reads it. It finally registers a package add/remove receiver that re-runs the button state, and
 * onDestroyView undoes both the downloader and the receiver. currentDisplay is shared between the
 * adapter and animateOut: a non-negative value marks the reveal position, and -1 turns every
 * rebind into an exit animation. Purchases go through the parent StoreFragment's billManager.
 */
package com.ss.berris.themes

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.TextView
import effect.image.blur.BlurLoader
import com.aris.launcher.minimal.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.filedownloader.FileDownloader
import com.ss.berris.analystics.Analystics
import com.ss.berris.helper.BerrisUtils
import com.ss.berris.helper.LaunchHelper
import com.ss.berris.home.LauncherPref
import com.ss.berris.store.BasePreviewFragment
import com.ss.berris.store.StoreFragment
import com.ss.common.WrapImageLoader
import indi.shinado.piping.bill.PurchaseItem
import indi.shinado.piping.bill.PurchaseItemCallback
import java.io.File
import org.json.JSONArray

class ThemePreviewFragment : BasePreviewFragment() {

    /**
     * Passed as the category to every Analystics.report call in this class.
     */
    val TAG = "ThemePreview"
    lateinit var adapter: BaseQuickAdapter<String, BaseViewHolder>
    /**
     * Index of the next preview to reveal, counting up from 0; set to -1 once animateOut has run.
     */
    var currentDisplay: Int = 0
    /**
     * Both lateinit fields are assigned in onViewCreated before any other method reads them.
     */
    lateinit var theme: Theme
    lateinit var downloader: ThemeDownloadHelper

    /**
     * Resolves through view!!, so it only works while the fragment's view exists.
     */
    override fun getTarget(): View = view!!.findViewById(R.id.preview_background)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // TransitionInflater and sharedElementEnterTransition are used only from API 21, so
            // older devices get no shared-element move.
            sharedElementEnterTransition = TransitionInflater.from(context).inflateTransition(R.transition.move)
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_theme_preview, container, false)
    }

    /**
     * Pairs with the setup in onViewCreated: releases the download helper and unregisters
     * mReceiver so no broadcast reaches a dead view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        downloader.destroy()
        requireContext().unregisterReceiver(mReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        downloader = ThemeDownloadHelper(requireContext())

        val bundle = arguments
        // The theme must have been stored under "theme", as getInstance does; missing arguments
        // throw here.
        theme = bundle!!.getSerializable("theme") as Theme

        loadBitmap()

        initPreviews()

        setViews()
        registerReceiver()
    }

    /**
     * theme.preview is a JSON array string of image URLs, for example ["u1","u2"] gives a two-item
     * list; malformed JSON throws JSONException.
     */
    private fun initPreviews() {
        // Created on the main thread so the delayed notifyItemChanged calls run there too.
        val handler = Handler()
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.preview_recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        val previews = theme.preview
        val array = JSONArray(previews)
        val list = ArrayList<String>()
        for (i in 0 until array.length()) {
            list.add(array.getString(i))
        }

        adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout
                .layout_theme_preview, list) {
            override fun convert(holder: BaseViewHolder?, url: String?) {
                holder ?: return
                url ?: return
                log("convert : " + holder.adapterPosition + ", " + currentDisplay)

                // Previews are revealed one after another; currentDisplay is the next one to slide in
                if (currentDisplay > holder.adapterPosition) {
                    // Items before currentDisplay were already revealed, so rebinding them (for
                    // example after scrolling back) shows the image without animating again.
                    WrapImageLoader.getInstance().displayImage(url, holder.itemView
                        as android.widget.ImageView)
                } else if (currentDisplay == holder.adapterPosition) {
                    // Only the item at currentDisplay loads asynchronously. On load it slides in
                    // from one width to the right over 500 ms and advances currentDisplay, then
                    // rebinds the next item 50 ms later so that item takes this branch. With 3
                    // previews the sequence is 0, 1, 2, and it stops when currentDisplay reaches
                    // 3.
                    WrapImageLoader.getInstance().loadImage(url, object : WrapImageLoader.OnImageLoadCallback {
                        override fun onImageLoaded(bitmap: Bitmap?) {
                            // animateOut came first: the items are leaving.
                            if (currentDisplay == -1) return
                            (holder.itemView as android.widget.ImageView).setImageBitmap(bitmap)
                            val animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f)
                            animation.duration = 500
                            animation.interpolator = DecelerateInterpolator()
                            holder.itemView.startAnimation(animation)
                            currentDisplay++
                            if (currentDisplay < itemCount)
                                handler.postDelayed(object : Runnable {
                                    override fun run() {
                                        notifyItemChanged(currentDisplay)
                                    }
                                }, 50)
                        }

                        // currentDisplay is not advanced here, so the chain stops at the item that
                        // failed and later items stay unbound.
                        override fun onFailed() {

                        }
                    })
                } else if (currentDisplay == -1) {
                    ViewCompat.animate(holder.itemView)
                        .translationX(-holder.itemView.width.toFloat()).alpha(0f)
                        .setStartDelay((holder.adapterPosition *  40).toLong()).setDuration(250)
                        .start()
                }
            }
        }
        view!!
            .findViewById<RecyclerView>(R.id.preview_recyclerView).adapter = adapter
    }

    /**
     * Setting -1 before notifyDataSetChanged makes every rebound item take the exit branch; the
     * description fades out over 300 ms at the same time.
     */
    override fun animateOut() {
        super.animateOut()
        currentDisplay = -1
        adapter.notifyDataSetChanged()
        view!!.findViewById<android.widget.LinearLayout>(R.id
            .preview_description_layout).animate().alpha(0f).setDuration(300).start()
    }

    private fun loadBitmap() {

        // If the background is not loaded yet, the detail layout shows at once over a placeholder
        // matching the theme's lightness; the real image is requested either way.
        if (!theme.isBackgroundLoaded) {
            view!!.findViewById<android.widget.LinearLayout>(R.id
                .preview_detail_layout).visibility = View.VISIBLE

            val ivBackground = view!!.findViewById<android.widget.ImageView>(R.id
                .preview_background)
            ivBackground.setImageResource(if (theme.isLightTheme) R.drawable.place_holder_white
            else R.drawable.place_holder_black)

        }

        doLoadBitmap()
    }

    /**
     * Package broadcasts carry data "package:<name>", so stripping the prefix leaves the package
     * name. Only changes to theme.packageName refresh the buttons.
     */
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val packageManager: PackageManager = context.packageManager
            if (intent.action == Intent.ACTION_PACKAGE_ADDED) {
                val packageName = intent.dataString.replace("package:", "")
                var appInfo: ApplicationInfo? = null
                try {
                    // If the lookup fails, appInfo stays null and the comparison below does
                    // not match.
                    appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
                // A null appInfo gives a null packageName, which does not equal the theme's
                // package name.
                if (appInfo?.packageName == theme.packageName) {
                    refreshOnInstallChange(true)
                }
            } else if (intent.action == Intent.ACTION_PACKAGE_REMOVED) {
                val packageName = intent.dataString.replace("package:", "")
                if (packageName == theme.packageName)
                    refreshOnInstallChange(false)
            }
        }
    }

    private fun doLoadBitmap() {
        // A null bitmap and onFailed both leave the placeholder or the previous image in place.
        WrapImageLoader.getInstance().loadImage(theme.background, object : WrapImageLoader.OnImageLoadCallback {

            override fun onImageLoaded(bitmap: Bitmap?) {
                if (bitmap != null)
                    onBackgroundLoaded(bitmap)
            }

            override fun onFailed() {

            }
        })
    }

    private fun onBackgroundLoaded(bitmap: Bitmap) {
        // destroyed is checked here and again inside the delayed task, because the view can go
        // away during the 500 ms delay.
        if (destroyed)
            return

        Handler().postDelayed({
            if (!destroyed)
                view!!.findViewById<android.widget.LinearLayout>(R.id
                    .preview_detail_layout).visibility = View.VISIBLE
        }, 500L)
        // The sharp bitmap shows first; BlurLoader then replaces it asynchronously with a
        // radius-50 blur in the same ImageView before the base startAnimation runs.
        view!!.findViewById<android.widget.ImageView>(R.id
            .preview_background).setImageBitmap(bitmap)
        BlurLoader.with(context).radius(50).async().load(bitmap).into(view!!.findViewById(R.id
            .preview_background))

        startAnimation()
    }

    private fun isDownloading(): Boolean {
        // Asks FileDownloader whether a task for theme.url is currently running.
        return FileDownloader.getImpl().create(theme.url).isRunning()
    }

    /**
     * Compares the theme's versionCode with the installed one. An uninstalled package counts as
     * Int.MAX_VALUE, so it never needs an update. For example, installed 3 and theme 5 gives true,
     * and installed 5 gives false.
     */
    private fun needUpdate(): Boolean {
        val packageManager = requireContext().packageManager
        val packageInfo = try {
            packageManager.getPackageInfo(theme.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        val code = if (packageInfo != null) {
            packageInfo.versionCode
        } else
            Int.MAX_VALUE
        return theme.versionCode > code
    }

    private fun setViews() {
        val stateList: ColorStateList
        // Light themes get dark text and dark buttons, dark themes get white ones; stateList
        // colours the apply and try buttons, and textStateList colours the labels and the download
        // button.
        val textStateList = if (theme.isLightTheme) {
            stateList = ContextCompat.getColorStateList(requireContext(), R.color.btn_dark)!!
            ContextCompat.getColorStateList(requireContext(), R.color.dark)!!
        } else {
            stateList = ContextCompat.getColorStateList(requireContext(), R.color.btn_white)!!
            ContextCompat.getColorStateList(requireContext(), com.ss.berris.lib.R.color.white)!!
        }
        view!!.findViewById<TextView>(R.id.preview_install_label).setTextColor(textStateList)
        view!!.findViewById<TextView>(R.id.preview_title_label).setTextColor(textStateList)
        view!!.findViewById<TextView>(R.id.preview_subtitle_label).setTextColor(textStateList)
        view!!.findViewById<TextView>(R.id.preview_button_download).setTextColor(textStateList)

        view!!.findViewById<TextView>(R.id.preview_button_apply).setTextColor(stateList)
        view!!.findViewById<TextView>(R.id.preview_button_try).setTextColor(stateList)

        // Sets the initial button state from whether the theme package is installed now; mReceiver
        // re-runs it later.
        refreshOnInstallChange(BerrisUtils.checkPackage(requireContext(), theme.packageName))

        view!!.findViewById<TextView>(R.id.preview_title_label).text = theme.name
        view!!.findViewById<TextView>(R.id.preview_subtitle_label).text = theme.description

        view!!.findViewById<TextView>(R.id.preview_button_try).setOnClickListener { tryIt(theme) }

        view!!.findViewById<TextView>(R.id.preview_button_apply).setOnClickListener {
            // Free themes are applied directly; paid ones go to the purchase flow.
            if (theme.isFree)
                apply(theme)
            else
                buy(theme)
        }

        view!!.findViewById<TextView>(R.id.preview_button_download).setOnClickListener {
            // A downloaded file is installed; otherwise a download starts only if none is running,
            // so taps during a download do nothing.
            if (theme.hasDownloaded())
                install(theme)
            else if (!isDownloading())
                download(theme)
        }
    }

    private fun download(theme: Theme) {
        // The event is reported as Update or Download depending on needUpdate.
        if (needUpdate())
            Analystics.report(context, TAG, "Update", theme.name)
        else
            Analystics.report(context, TAG, "Download", theme.name)

        // With no URL there is nothing to download, so the theme's package is launched by name
        // instead.
        if (theme.url.isEmpty())
            BerrisUtils.launchByPackageName(requireContext(), theme.packageName)
        else {
            downloader.download(theme, object : ThemeDownloadHelper.OnDownloadCallback {
                override fun onProgress(progress: Int) {
                    // Progress shows on the button as a percentage, for example "42%"; failure
                    // resets the label to download, and completion sets it to install.
                    view!!.findViewById<TextView>(R.id.preview_button_download)!!.text = "$progress%"
                }

                override fun onFaile() {
                    view!!.findViewById<TextView>(R.id.preview_button_download)!!.setText(R.string.download)
                }

                override fun onComplete() {
                    view!!.findViewById<TextView>(R.id.preview_button_download)!!.setText(R.string.install)
                }
            })
            // Set right after starting so the button shows downloading before the first progress
            // callback.
            view!!.findViewById<TextView>(R.id.preview_button_download)!!.setText(R.string.downloading)
        }
    }

    /**
     * Installed and current means the installed label, try and apply (with price) shown, and
     * download hidden. Otherwise download is shown and labelled by priority: downloading, then
     * install if the file exists, then update, then download. Installed v3, theme v5, no file and
     * nothing running gives "update". needUpdate stays false when not installed.
     */
    private fun refreshOnInstallChange(installed: Boolean) {
        var needUpdate = false
        if (installed) {
            needUpdate = needUpdate()
            if (!needUpdate) {
                view!!.findViewById<TextView>(R.id.preview_install_label)!!.setText(R.string.installed)
                view!!.findViewById<TextView>(R.id.preview_button_download)!!.visibility = View.GONE
                view!!.findViewById<TextView>(R.id.preview_button_try)!!.visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.preview_button_apply)!!.visibility = View.VISIBLE
                refreshPrice()

                return
            }
        }

        view!!.findViewById<TextView>(R.id.preview_install_label).setText("")
        view!!.findViewById<TextView>(R.id.preview_button_download)!!.visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.preview_button_try)!!.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.preview_button_apply)!!.visibility = View.GONE

        if (isDownloading()) {
            view!!.findViewById<TextView>(R.id.preview_button_download)!!.setText(R.string.downloading)
        } else {
            if (theme.hasDownloaded()) {
                view!!.findViewById<TextView>(R.id.preview_button_download)!!.setText(R.string.install)
            } else if (needUpdate) {
                view!!.findViewById<TextView>(R.id.preview_button_download)!!.setText(R.string.update)
            } else {
                view!!.findViewById<TextView>(R.id.preview_button_download)!!.setText(R.string.download)
            }
        }
    }

    private fun refreshPrice() {
        // Free themes show apply; paid ones show the buy string followed by theme.pricing().
        if (theme.isFree)
            view!!.findViewById<TextView>(R.id.preview_button_apply)!!.setText(com.ss.berris.lib.R.string.apply)
        else
            view!!.findViewById<TextView>(R.id.preview_button_apply).setText("${getString(R.string.buy)} ${theme.pricing()}")
    }

    private fun buy(theme: Theme) {
        Analystics.report(context, TAG, "Buy", theme.name)
        (parentFragment as StoreFragment).billManager.startPurchase(theme.sku, object : PurchaseItemCallback {
            override fun onPurchasesUpdated(item: PurchaseItem?) {
                // The purchase result can arrive after the view is gone, so destroyed is checked
                // before touching it.
                if (destroyed)
                    return

                if (item != null) {
                    // On a purchase, strPrice is cleared and the apply label redrawn; cancellation
                    // leaves the screen unchanged.
                    theme.strPrice = ""
                    refreshPrice()
                }
            }

            override fun onPurchaseCancelled(item: PurchaseItem?) {

            }
        })
    }

    private fun apply(theme: Theme) {
        Analystics.report(context, TAG, "Apply", theme.name)
        // Stores the theme through LauncherPref, then returns to the home screen.
        LauncherPref(context).apply(theme)
        LaunchHelper(requireContext()).launchHome()
    }

    private fun install(theme: Theme) {
        val intent = Intent(Intent.ACTION_VIEW)
        // The downloaded APK is exposed through this app's "<package>.provider" FileProvider. The
        // read-URI grant lets the installer open it.
        val apkUri = FileProvider.getUriForFile(requireContext(), requireContext().applicationContext.packageName + ".provider", File(theme.getFilePath()))
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        startActivity(intent)
    }

    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_PACKAGE_ADDED)
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        // Package broadcasts carry package: URIs, and a filter without this data scheme would not
        // match them.
        filter.addDataScheme("package")
        requireContext().registerReceiver(mReceiver, filter)
    }

    companion object {

        fun getInstance(theme: Theme, view: View): ThemePreviewFragment {
            // The bundle from getBundle(view) gets the theme under "theme", the key onViewCreated
            // reads back.
            val args = BasePreviewFragment.getBundle(view)
            args.putSerializable("theme", theme)

            val fragment = ThemePreviewFragment()
            fragment.arguments = args

            return fragment
        }
    }

    private fun tryIt(theme: Theme) {
        Analystics.report(context, TAG, "Try", theme.name)
        // Starts the theme's own component by package and class name, with fromPreview=true as an
        // extra.
        val intent = Intent()
        intent.component = ComponentName(theme.packageName, theme.className)
        intent.putExtra("fromPreview", true)
        requireContext().startActivity(intent)
    }
}
