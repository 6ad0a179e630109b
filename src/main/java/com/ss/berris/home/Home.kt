/*
 * Receives configuration changes as EventBus events, forwards them to the loaded remote activity,
 * and opens the configuration and store screens for it. The subscription lasts from onCreate to
 * onDestroy, so events posted outside that span never reach this object. Every handler first tests
 * mRemoteActivity against one capability interface and casts only when it matches. An activity
 * lacking that interface ignores the event without a trace, except for notifications, which are
 * logged either way.
 */
package com.ss.berris.home

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.HorizontalScrollView
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.berris.IKeyboard
import com.ss.berris.IKeyboardV24
import com.ss.berris.IKeyboardV26
import com.ss.berris.ITexture
import com.ss.berris.ITextureSize
import com.ss.berris.IWallpaper
import com.ss.berris.configs.ConfigurationFragment
import com.ss.berris.configs.HomeConfigActivity
import com.ss.berris.configs.InstantRunChangeEvent
import com.ss.berris.configs.RestartEvent
import com.ss.berris.configs.TextColorSetEvent
import com.ss.berris.configs.TextSizeChangeEvent
import com.ss.berris.configs.WallpaperSelectedEvent
import com.ss.berris.configs.keyboard.DisplaySymbolChangeEvent
import com.ss.berris.configs.keyboard.InputmethodChangeEvent
import com.ss.berris.configs.keyboard.KeyboardBackgroundColorSetEvent
import com.ss.berris.configs.keyboard.KeyboardButtonColorSetEvent
import com.ss.berris.configs.keyboard.KeyboardStyleSetEvent
import com.ss.berris.configs.keyboard.KeyboardTextColorSetEvent
import com.ss.berris.configs.keyboard.KeyboardVibrationSetEvent
import com.ss.berris.store.StoreFragment
import com.ss.common.Logger
import com.ss.common.WrapImageLoader
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.bridge.IInstantRun
import indi.shinado.piping.bridge.INotification
import indi.shinado.piping.feed.NotificationEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class Home: BaseHome(), IConfigBridge {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pairs with the unregister in onDestroy; without it no handler below is called, and
        // without that unregister the default bus keeps a reference to this destroyed object.
        EventBus.getDefault().register(this)
    }

    override fun onTargetCreated() {
        Logger.d(TAG, "onTargetCreated: ${mRemoteActivity?.javaClass?.name}")
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun setWallpaper(value: String?) {
        // A null value leaves the current wallpaper untouched.
        if (value == null) return
        // As BaseBerrisLauncher does: a colour number fills the view, or the scroll view holding
        // it; drawable://<id>, URLs and paths go to the image loader.
        val view = (mRemoteActivity as IWallpaper).getWallpaperView()
        // toIntOrNull accepts only a decimal integer, so "-65536" becomes a colour, while
        // "#FF0000", a URL or a path yields null and goes to the image loader.
        val color = value.toIntOrNull()
        val parent = view.parent
        if (color == null) WrapImageLoader.getInstance().displayImage(value, view)
        else if (parent is HorizontalScrollView) parent.setBackgroundColor(color)
        else view.setImageDrawable(ColorDrawable(color))
    }

    @Subscribe
    fun onRestartEvent(event: RestartEvent) {
        Logger.d(TAG, "onRestartEvent")
        restart()
    }

    @Subscribe
    fun onWallpaperSelected(event: WallpaperSelectedEvent) {
        // This type test is what makes the unchecked IWallpaper cast inside setWallpaper hold.
        if (mRemoteActivity is IWallpaper) {setWallpaper(event.value)}
    }

    @Subscribe
    fun onTextColorSet(event: TextColorSetEvent) {
        // ITextureAris is tested before ITexture so that an activity offering both receives the
        // colour type; the BASE branch casts to ITexture, so it expects such an activity to
        // implement that interface as well.
        if (mRemoteActivity is ITextureAris) {
            // the base color is still applied through the plain ITexture setter
            if (event.type == ITextureAris.ColorType.BASE) {
                (mRemoteActivity as ITexture).setTextColor(event.value)
            } else {
                (mRemoteActivity as ITextureAris).setTextColor(event.type, event.value)
            }
        } else if (mRemoteActivity is ITexture) {(mRemoteActivity as ITexture).setTextColor(event.value)}
    }

    @Subscribe
    fun onTextSizeChange(event: TextSizeChangeEvent) {
        if (mRemoteActivity is ITextureSize) { (mRemoteActivity as ITextureSize).setTextSize(event.size) }
    }

    @Subscribe
    fun onKeyboardBackgroundColorSet(event: KeyboardBackgroundColorSetEvent) {
        if (mRemoteActivity is IKeyboard) {(mRemoteActivity as IKeyboard).setKeyboardBackground(event.value)}
    }

    @Subscribe
    fun onKeyboardTextColorSet(event: KeyboardTextColorSetEvent) {
        if (mRemoteActivity is IKeyboard) {(mRemoteActivity as IKeyboard).setKeyboardTextColor(event.value)}
    }

    @Subscribe
    fun onKeyboardButtonColorSet(event: KeyboardButtonColorSetEvent) {
        // Button colour needs IKeyboardV24, not IKeyboard, so an activity with only the basic
        // keyboard interface ignores this event.
        if (mRemoteActivity is IKeyboardV24) {(mRemoteActivity as IKeyboardV24).setKeyboardButtonColor(event.value)}
    }

    @Subscribe
    fun onKeyboardStyleSet(event: KeyboardStyleSetEvent) {
        if (mRemoteActivity is IKeyboard) {(mRemoteActivity as IKeyboard).setKeyboardStyle(event.value)}
    }

    /**
     * The three onKeyboardStyleSet overloads are told apart by parameter type, which is what
     * EventBus matches posted events on, so each receives only its own event class.
     */
    @Subscribe
    fun onKeyboardStyleSet(event: DisplaySymbolChangeEvent) {
        if (mRemoteActivity is IKeyboard) {(mRemoteActivity as IKeyboard).displaySymbols(event.value)}
    }

    @Subscribe
    fun onKeyboardStyleSet(event: KeyboardVibrationSetEvent) {
        if (mRemoteActivity is IKeyboard) {(mRemoteActivity as IKeyboard).setKeyboardVibrate(event.value)}
    }

    @Subscribe
    fun onInputMethodChangeEvent(event: InputmethodChangeEvent) {
        // Input method switching needs IKeyboardV26; other keyboard activities ignore it.
        if (mRemoteActivity is IKeyboardV26) {(mRemoteActivity as IKeyboardV26).setInputMethod(event.method)}
    }

    @Subscribe
    fun onInstantRunChanged(event: InstantRunChangeEvent) {
        if (mRemoteActivity is IInstantRun) {(mRemoteActivity as IInstantRun).updateInstantRuns()}
    }

    @Subscribe
    fun onNotificationReceived(event: NotificationEvent) {
        // Notifications are the only events whose outcome is logged whether or not the activity
        // supports them.
        if (mRemoteActivity is INotification) {
            Logger.d(TAG, "received notification")
            (mRemoteActivity as INotification).onNotificationEvent(event)
        } else {
            Logger.d(TAG, "received notification but activity is not INotification")
        }
    }

    override fun start() {
        // The !! throws if no remote activity has been loaded yet; a null pluginPkg is passed on
        // as an empty string.
        HomeConfigActivity.start(this, mRemoteActivity!!, pluginPkg ?: "")
    }

    override fun config() {
        // Builds the same arguments HomeConfigActivity would use and opens them in
        // ConfigurationFragment instead, with the same null rules as start.
        ConfigurationFragment.start(this, HomeConfigActivity.getBundle(this, mRemoteActivity!!, pluginPkg ?: ""))
    }

    /**
     * The store needs only the package name, so unlike start and config it does not require a
     * loaded remote activity.
     */
    override fun store() {
        (StoreFragment.Companion).start(this, pluginPkg ?: "")
    }
}
