/*
 * Shows a full-screen preview of one wallpaper and lets the user apply it. getInstance packs the
 * Wallpaper and an optional package name into the fragment arguments. onViewCreated reads them
 * back, tints the apply button for the wallpaper's brightness, loads the preview image
 * asynchronously into the background ImageView and starts the base class animation. Tapping apply
 * stores the wallpaper URL for that package, posts a WallpaperSelectedEvent and closes the hosting
 * activity with a fade.
 */
package com.ss.berris.store

import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.aris.launcher.minimal.R
import com.ss.berris.configs.WallpaperSelectedEvent
import com.ss.berris.impl.BerrisPreference
import com.ss.berris.themes.Wallpaper
import com.ss.common.WrapImageLoader
import org.greenrobot.eventbus.EventBus

class WallpaperPreviewFragment : BasePreviewFragment() {
    lateinit var wallpaper:Wallpaper

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_wallpaper_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is attached before wallpaper is assigned below, which works because it
        // reads the field only when tapped, and by then onViewCreated has finished.
        getView().findViewById<TextView>(com.ss.berris.R.id.preview_button_apply).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val preference = BerrisPreference(context)
                // A fragment made by getInstance with a null package name has no "package" key, so
                // the wallpaper is stored under "none".
                val packageName = arguments.getString("package", "none")
                preference.setWallpaper(packageName, wallpaper.url)
                EventBus.getDefault().post(WallpaperSelectedEvent(wallpaper.url))
                activity.finish()
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }

        })

        wallpaper = arguments.getSerializable("wallpaper") as Wallpaper

        // A light wallpaper gets the dark button colors, and any other wallpaper gets the white
        // ones.
        val btnColor = if(wallpaper.isLightTheme()) ContextCompat.getColorStateList(context, R.color.btn_dark) else
            ContextCompat.getColorStateList(context, R.color.btn_white)

        getView().findViewById<TextView>(com.ss.berris.R.id.preview_button_apply).setTextColor(btnColor)

        WrapImageLoader.getInstance().loadImage(wallpaper.preview, object : WrapImageLoader.OnImageLoadCallback{
            override fun onImageLoaded(bitmap: Bitmap?) {
                // A null bitmap and onFailed both leave the background as the layout defines it.
                if(bitmap != null) onPreviewLoaded(bitmap)
            }

            override fun onFailed() {
            }
        })

        startAnimation()
    }

    private fun onPreviewLoaded(bitmap: Bitmap) {
        view.findViewById<ImageView>(com.ss.berris.R.id.preview_background).setImageBitmap(bitmap)
    }

    /**
     * Hands the base class the same ImageView that receives the preview bitmap.
     */
    override fun getTarget(): View {
        return view.findViewById<ImageView>(com.ss.berris.R.id.preview_background)
    }

    companion object {
        fun getInstance(wallpaper: Wallpaper, packageName: String?, view:View): WallpaperPreviewFragment {
            val bundle = getBundle(view)
            bundle.putSerializable("wallpaper", wallpaper)

            if(packageName != null) bundle.putString("package", packageName)

            val fragment = WallpaperPreviewFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
