/*
 * Shows an animated menu of launcher options for a plugin theme (theme store, system wallpaper
 * chooser, a premium-gated configuration screen and restart) and leaves with a reversed animation.
 * Callers go through start, where getBundle probes which capability interfaces the plugin
 * implements and packs them as a bit set under "flag", together with default colours and sizes, a
 * wallpaper file path and the package. onCreate derives premium state from that flag, and the rows
 * are added 100 ms later. A custom touch listener turns a tap into a scale animation whose end
 * runs the row's Runnable. The activity is registered on the default EventBus from onCreate to
 * onDestroy, receiving premium changes and wallpaper selections there and posting restart and
 * wallpaper events.
 */
package com.ss.berris.configs

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView

import app.billing.GoPremiumDialog
import app.billing.PremiumBillingManager

import com.aris.launcher.minimal.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kbeanie.multipicker.api.Picker
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.ryg.dynamicload.DLPlugin
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.berris.IIconic
import com.ss.berris.IKeyboard
import com.ss.berris.IKeyboardV24
import com.ss.berris.IKeyboardV26
import com.ss.berris.ITexture
import com.ss.berris.ITextureSize
import com.ss.berris.IWallpaper
import com.ss.berris.billings.PremiumChangeEvent
import com.ss.berris.home.LauncherPref
import com.ss.berris.impl.BerrisPreference
import com.ss.berris.store.StoreFragment
import com.ss.berris.store.StorePreferences
import com.ss.common.base.ActivityHelper
import com.ss.common.base.BaseActivity

import indi.shinado.piping.bridge.IInstantRun
import indi.shinado.piping.bridge.INotification

import java.io.File
import java.io.FileOutputStream
import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HomeConfigActivity : BaseActivity() {

    /**
     * Holds the purchased-premium flag read in initBillingManager and the per-package wallpaper
     * values written by the pickers.
     */
    lateinit var bPref: BerrisPreference
    lateinit var billingManager: PremiumBillingManager
    lateinit var imagePicker: com.kbeanie.multipicker.api.ImagePicker
    /**
     * Package of the launcher's current plugin, taken from LauncherPref. It keys stored wallpapers
     * and is handed to the theme store.
     */
    lateinit var currentPkg: String

    /**
     * Read when the config row is built and when it is tapped; onPremiumChanged keeps it current
     * afterwards.
     */
    var isPremium: Boolean = false

    val MY_PERMISSIONS_REQUEST: Int = 1203

    private fun addData() {
        // Rows are added only after this delay, so the list starts empty and the rows arrive as
        // inserts. Whichever isPremium value holds at that moment decides the config row's lock.
        Handler().postDelayed({
            val flag = intent.getIntExtra("flag", 0);
            // The themes row exists only for plugin packages starting with "com.ss.berris". Its
            // action opens the store with the wallpaper path from getBundle and closes this
            // screen. Its lock indicator is shown when the store reports a new theme.
            if (intent.getStringExtra("pkg").startsWith("com.ss.berris")) {
                adapter.data.add(HomeConfig(R.drawable.ic_config_theme, R.string.config_themes, Runnable {
                    (StoreFragment.Companion).start(this, currentPkg, intent.getStringExtra("wallpaper"))
                    finish()
                }, StorePreferences(this).hasNewTheme()))
            }

            adapter.data.add(HomeConfig(R.drawable.ic_config_wallpaper, R.string.config_wallpaper, Runnable {
                chooseWallpaper()
            }))

            // The config row is offered only when flag is positive, which happens when getBundle
            // matched at least one capability interface.
            if (flag > 0)
                adapter.data.add(HomeConfig(R.drawable.ic_settings, R.string.config, Runnable {
                    // Premium users go straight to configuration; everyone else gets the purchase
                    // dialog. The row shows a lock while not premium.
                    if (isPremium) goConfig() else GoPremiumDialog(this, billingManager, null).show()
                }, !isPremium))

            adapter.data.add(HomeConfig(R.drawable.ic_restart, R.string.restart, Runnable {
                restart()
            }))


            // The list was empty before this batch, so the whole range from 0 is reported as
            // inserted: between two and four rows, depending on the two conditions above.
            adapter.notifyItemRangeInserted(0, adapter.data.size)
        }, 100)
    }

    @SuppressLint("WrongViewCast")
    private fun animate() {

        // Loading starts first, and its delay overlaps the fade-in. The root fades in over
        // DURATION while the close button grows and spins into place with an overshoot.
        addData()

        val root = findViewById<View>(R.id.root)
        root.alpha = 0f
        root.animate().alpha(1f).setDuration(DURATION).start()


        val btnClose = findViewById<ImageView>(R.id.btn_close)
        btnClose.scaleX = 0f
        btnClose.scaleY = 0f
        btnClose.alpha = 0f
        // 720 degrees is two full turns, unwound to 0 as the button appears.
        btnClose.rotation = 720f
        btnClose.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setDuration(DURATION)
                .setInterpolator(OvershootInterpolator())
                .rotation(0f)
                .start()
    }

    /**
     * 240 ms, shared by the enter and exit animations and by the delay before exit finishes.
     */
    val DURATION = 240L


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_config)
        ActivityHelper.setUp(this)

        // Required for the @Subscribe handlers below; it is paired with unregister in onDestroy.
        EventBus.getDefault().register(this)

        bPref = BerrisPreference(this)

        // Must come after bPref is created, since the initial premium value is read from it.
        initBillingManager()

        val launcher = LauncherPref(this)
        currentPkg = launcher.getLauncherIntent().pluginPackage

        imagePicker = com.kbeanie.multipicker.api.ImagePicker(this)
        // Metadata and thumbnail generation are turned off; doPickImage sets the same options
        // again before each pick.
        imagePicker.shouldGenerateMetadata(false)
        imagePicker.shouldGenerateThumbnails(false)

        findViewById<View>(R.id.btn_close).setOnClickListener { exit() }

        // The recycler is wired to the adapter before animate schedules the delayed inserts into
        // it.
        initRecyclerView()
        animate()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun restart() {
        // No transition is played. The restart itself is left to whoever subscribes to
        // RestartEvent.
        overridePendingTransition(0, 0)
        EventBus.getDefault().post(RestartEvent())
        finish()
    }

    private fun chooseWallpaper() {
        // Opens the system chooser for wallpaper pickers; this activity is not finished here.
        startActivity(Intent.createChooser(Intent("android.intent.action.SET_WALLPAPER"), "Select Wallpaper"))
    }

    val adapter: BaseQuickAdapter<HomeConfig, BaseViewHolder> = object : BaseQuickAdapter<HomeConfig, BaseViewHolder>(R.layout.layout_item_home_config) {
        override fun convert(helper: BaseViewHolder, item: HomeConfig) {
            helper.setVisible(R.id.home_config_locked, item.locked)
            helper.setImageResource(R.id.home_config_icon, item.icon)
            helper.setText(R.id.home_config_label, item.label)
            // The adapter position is stored on the row view, so the touch listener can map a
            // child view back to its row and onItemClick can confirm it found the right view.
            helper.itemView.tag = helper.adapterPosition
            helper.addOnClickListener(-1)
        }
    }

    private fun goConfig() {
        // Passes on all extras, including the flag bits, so the configuration screen receives the
        // same capability set.
        ConfigurationFragment.start(this, intent.extras)
        finish()
    }

    private fun initBillingManager() {
        val flag = intent.getIntExtra("flag", 0)
        // Worked example: if flag lacks the CONFIG_TEXTURE_ARIS bit, check returns false and
        // isPremium is true even without a purchase. If the bit is set, the stored purchase
        // decides until checkPremium reports.
        isPremium = bPref.isPremium || !check(flag, ConfigurationFragment.CONFIG_TEXTURE_ARIS)
        billingManager = PremiumBillingManager(this)
        // The callback goes through onPremiumChanged, which also updates the config row's lock.
        billingManager.checkPremium(this, { onPremiumChanged(it) })
    }

    private fun initRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.itemAnimator = ConfigAnimator()
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                // Disabling the list makes onInterceptTouchEvent ignore further taps until the
                // chosen action has run.
                recyclerView.isEnabled = false
                recyclerView.isClickable = false
                val item = (adapter as BaseQuickAdapter<HomeConfig, BaseViewHolder>).data[position]
                val clickedView = recyclerView.layoutManager.findViewByPosition(position)
                // Animates only when the view found for the position still carries that position
                // in its tag.
                if (null != clickedView && clickedView.tag == position) {
                    for (i in 0..recyclerView.childCount) {
                        val v = recyclerView.getChildAt(i)
                        if (null != v) {
                            if (v == clickedView) {
                                // The tapped row grows to 1.1 over 300 ms. After 120 ms, while
                                // that is still running, it shrinks to 0.8 over 160 ms, and only
                                // at the end of the shrink does the action run.
                                v.animate().scaleX(1.1f).scaleY(1.1f).setInterpolator(OvershootInterpolator()).setDuration(300).start()
                                Handler().postDelayed({
                                    v.animate().scaleX(.8f).scaleY(.8f).setInterpolator(DecelerateInterpolator()).setDuration(160)
                                            .withEndAction {
                                                item.action.run()
                                                // The list is rebound and touch re-enabled only
                                                // after the action, so a second tap cannot start
                                                // another action meanwhile.
                                                adapter.notifyDataSetChanged()
                                                recyclerView.isEnabled = true
                                                recyclerView.isClickable = true
                                            }
                                            .start()
                                }, 120)
                            } else v.animate().scaleX(0f).scaleY(0f).setInterpolator(DecelerateInterpolator()).setDuration(160)
                                    .start()
                        }
                    }
                }
            }
        })
    }

    // Reports a click on the item whose on-screen bounds contain the touch point.
    private open class OnItemClickListener: RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {

            // While the list is disabled, every touch passes through untouched.
            if (!rv.isEnabled || !rv.isClickable) return false

            // The event's action type is not checked, so the first event of a gesture that lands
            // inside a row, normally the down event, triggers the click.
            for (i in 0..rv.childCount) {
                val v = rv.getChildAt(i)
                if (v != null && v.tag != null) {
                    val pos: Int = (v.tag as Int)
                    val itemView = rv.layoutManager.findViewByPosition(pos)
                    var bounds = Rect()
                    // The global visible rect is in screen coordinates, which matches rawX and
                    // rawY rather than the event's view-local x and y.
                    itemView.getGlobalVisibleRect(bounds)
                    if (bounds.contains(e.rawX.toInt(), e.rawY.toInt())) {
                        onItemClick(rv.adapter as BaseQuickAdapter<*, *>, v, pos)
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Once intercept returns true, the rest of the gesture is delivered here and ignored.
         */
        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        }

        /**
         * Does nothing by default; initRecyclerView overrides it with the animated click.
         */
        open fun onItemClick(adapter: BaseQuickAdapter<*,*>, view: View?, position: Int) {

        }
    }



    private fun onPremiumChanged(isPremium: Boolean) {
        this.isPremium = isPremium
        // The config row is locked while not premium, wherever it stands; the rows are added 100 ms
        // after onCreate and then read isPremium themselves.
        val row = adapter.data.indexOfFirst { it.label == R.string.config }
        // There is no config row before the delayed rows arrive, or when flag is not positive;
        // nothing is updated then.
        if (row < 0) return
        adapter.data[row].locked = !isPremium
        adapter.notifyItemChanged(row)
    }

    private fun pickColor() {
        var color: Int = -1

        try {
            color = bPref.getWallpaper(currentPkg).toInt()
        } catch (e: Exception) {

        }


        com.flask.colorpicker.a.b_2.a(this)
                .a(color)
                .a(R.string.ok, object : com.flask.colorpicker.a.a_2 {
                    override fun a(dialog: DialogInterface, selectedColor: Int, colors: Array<Int>) {
                        bPref.setWallpaper(currentPkg, selectedColor.toString())
                        EventBus.getDefault().post(WallpaperSelectedEvent(selectedColor.toString()))
                        dialog.dismiss()
                        finish()
                    }
                })
                .d()
                .show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            doPickImage()
        }
    }



    private fun pickImage() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), MY_PERMISSIONS_REQUEST)
    }

    private fun doPickImage() {

        imagePicker.setImagePickerCallback(object : com.kbeanie.multipicker.api.callbacks.ImagePickerCallback {
            override fun onError(message: String?) {

            }

            // Only the first chosen image is used; an empty or missing path changes nothing.
            override fun onImagesChosen(images: MutableList<ChosenImage>?) {
                if (null != images && !images.isEmpty()) {
                    val filePath = images[0].getOriginalPath()
                    if (null != filePath && filePath.isNotEmpty()) {
                        val path = if (filePath.contains("://")) filePath else "file://$filePath"
                        bPref.setWallpaper(currentPkg, path)
                        EventBus.getDefault().post(WallpaperSelectedEvent(path))
                        finish()
                    }
                }
            }
        })

        imagePicker.shouldGenerateMetadata(false)
        imagePicker.shouldGenerateThumbnails(false)
        imagePicker.pickImage()
    }


    @SuppressLint("WrongViewCast")
    private fun exit() {
        // Emptying the adapter removes the rows while the root fades out and the button spins
        // away.
        adapter.clear()
        findViewById<View>(R.id.root).animate().alpha(0f).setDuration(DURATION).start()
        findViewById<ImageView>(R.id.btn_close)
                .animate()
                .scaleX(0f)
                .scaleY(0f)
                .alpha(0f)
                .setDuration(DURATION)
                .setInterpolator(DecelerateInterpolator())
                .rotation(720f)
                .start()

        // Finishing waits DURATION so the exit animation can complete, and the window transition
        // is suppressed.
        Handler().postDelayed({
            overridePendingTransition(0, 0)
            finish()
        }, DURATION)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back goes through the same animated exit instead of closing at once.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit()
            true
        } else super.onKeyDown(keyCode, event)
    }

    private fun check(flags: Int, flag: Int): Boolean {
        // True only when every bit of flag is set in flags. For example, flags 0b0110 with flag
        // 0b0010 gives true, and with flag 0b1000 gives false.
        return flags and flag == flag
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the picker's result so the callback set in doPickImage receives the chosen
        // image.
        if (requestCode == Picker.PICK_IMAGE_DEVICE) {
            imagePicker.submit(data)
        }
    }

    @Subscribe
    fun onWallpaperSetEvent(event: WallpaperSelectedEvent) {
        finish()
    }

    @Subscribe
    fun onPremiumChange(event: PremiumChangeEvent) {
        // Keeps the premium state and the config row's lock in step with changes reported
        // elsewhere.
        onPremiumChanged(event.isPremium)
    }

    companion object {
        /**
         * Keys shared with the configuration screen. For ITextureAris the text colour key is
         * extended per colour type, see putTextColorExtra.
         */
        val EXTRA_TEXT_COLOR = "textColor"
        val EXTRA_TEXT_SIZE = "textSize"

        val EXTRA_KEYBOARD_TEXT_COLOR = "keyboardTextColor"
        val EXTRA_KEYBOARD_BACKGROUND = "keyboardBackgroundColor"
        val EXTRA_KEYBOARD_BUTTON_COLOR = "keyboardButtonColor"
        val EXTRA_KEYBOARD_STYLE = "keyboardStyle"

        /**
         * Writes the bitmap as a quality-100 JPEG named after name in the app's files directory
         * and returns it as a file URI. If the file already exists it is returned without
         * rewriting, so a later bitmap under the same name is not saved.
         */
        private fun bitmapToFile(context: Context, bitmap: Bitmap, name: String): String {
            val file = File(context.filesDir.absolutePath, "$name.jpg")
            if (file.exists()) {
                return "file://$file"
            }
            val fos = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
            return "file://$file"
        }

        private fun putTextColorExtra(bundle: Bundle, aris: ITextureAris, type: ITextureAris.ColorType) {
            // The key is "textColor" followed by the type's string form, so the three colour types
            // called from getBundle get separate entries.
            bundle.putInt(EXTRA_TEXT_COLOR + type, aris.getDefaultTextColor(type))
        }

        /**
         * Each capability interface the plugin implements ORs one CONFIG_ bit into flags and
         * stores its defaults. The combined bits go under "flag", which addData and
         * initBillingManager read back.
         */
        fun getBundle(context: Context, plugin: DLPlugin, pkg: String): Bundle {
            val bundle = Bundle()

            var flags = 0

            if (plugin is ITexture) {
                flags = flags or ConfigurationFragment.CONFIG_TEXTURE
                bundle.putInt(EXTRA_TEXT_COLOR, plugin.getDefaultTextColor())
            }

            if (plugin is ITextureAris) {
                flags = flags or ConfigurationFragment.CONFIG_TEXTURE_ARIS
                putTextColorExtra(bundle, plugin, ITextureAris.ColorType.APP)
                putTextColorExtra(bundle, plugin, ITextureAris.ColorType.CONTACT)
                putTextColorExtra(bundle, plugin, ITextureAris.ColorType.PIPE)
            }

            if (plugin is ITextureSize) {
                flags = flags or ConfigurationFragment.CONFIG_TEXTURE_SIZE
                bundle.putInt(EXTRA_TEXT_SIZE, plugin.getDefaultTextSize())
            }

            if (plugin is IKeyboard) {
                flags = flags or ConfigurationFragment.CONFIG_KEYBOARD
                bundle.putInt(EXTRA_KEYBOARD_BACKGROUND, plugin.getDefaultKeyboardBackground())
                bundle.putInt(EXTRA_KEYBOARD_TEXT_COLOR, plugin.getDefaultKeyboardTextColor())
                bundle.putInt(EXTRA_KEYBOARD_STYLE, plugin.getDefaultKeyboardStyle())

                // The V24 and V26 bits are only considered for plugins that are already IKeyboard.
                if (plugin is IKeyboardV24) {
                    flags = flags or ConfigurationFragment.CONFIG_KEYBOARD_V24
                    bundle.putInt(EXTRA_KEYBOARD_BUTTON_COLOR, plugin.getDefaultKeyboardButtonColor())
                }

                if (plugin is IKeyboardV26) {
                    flags = flags or ConfigurationFragment.CONFIG_KEYBOARD_V26
                }
            }

            if (plugin is INotification) {
                flags = flags or ConfigurationFragment.CONFIG_FEED
            }

            if (plugin is IIconic) {
                flags = flags or ConfigurationFragment.CONFIG_ICON
            }

            bundle.putInt("flag", flags)
            bundle.putString("pkg", pkg)

            if (plugin is IWallpaper && null != plugin.getDefaultWallpaper()) {
                try {
                    var id = Integer.parseInt(plugin.getDefaultWallpaper().replace("drawable://", ""))
                    val bitmap = BitmapFactory.decodeResource((plugin as Activity).resources, id)
                    bundle.putString("wallpaper", bitmapToFile(context, bitmap, pkg))
                } catch (e: Exception) {

                }
            }

            if (plugin is IInstantRun) {
                bundle.putSerializable("instantRuns", plugin.getInstantRunnable() as Serializable)
            }

            return bundle
        }

        fun start(context: Activity, theme: DLPlugin, pkg: String) {
            context.startActivity(Intent(context, HomeConfigActivity::class.java).apply {
                // The system transition is suppressed, and the activity plays its own fade and
                // spin in animate.
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                putExtras(getBundle(context, theme, pkg))
            })
        }
    }
}
