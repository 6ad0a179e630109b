package com.ss.berris.store

import android.graphics.Bitmap
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView

import com.aris.launcher.minimal.R
import com.ss.berris.themes.Theme
import com.ss.berris.views.parallax.ParallaxViewHolder
import com.ss.common.Logger
import com.ss.common.WrapImageLoader

import indi.shinado.piping.bill.IBillManager

class ThemeAdapter(billManager: IBillManager) : BaseStoreAdapter<Theme, ThemeAdapter.ThemeViewHolder>(billManager, 0) {

    override fun addData(data: Theme) {
        // The parity is taken before super.addData, so it reflects the index the item is about to
        // take. For example, with 5 rows the new theme lands at index 5 and gets type 1.
        data.displayType = mData.size % 2
        super.addData(data)
    }

    override fun addData(newData: Collection<Theme>) {
        newData.withIndex().forEach {
            // Each theme in the batch is offset by its index within the batch. For example, with 4
            // rows and three new themes, the types are 0, 1 and 0.
            it.value.displayType = (mData.size + it.index) % 2
        }
        super.addData(newData)
    }

    /**
     * displayType is not assigned here, so themes passed through setNewData keep whatever value
     * they already carry.
     */
    override fun setNewData(list: MutableList<Theme>?) {
        super.setNewData(list)
        onNewDataLoaded()
    }

    class ThemeViewHolder(v: View) : ParallaxViewHolder(v) {

        override fun getParallaxImageId(): Int {
            return R.id.theme_background
        }

        fun displayImage(id: Int, url: String) {
            WrapImageLoader.getInstance().displayImage(url, getView<ImageView>(id))
        }

        fun displayImage(id: Int, url: String, placeholder: Int, callback: WrapImageLoader.OnImageLoadCallback) {
            WrapImageLoader.getInstance().displayImage(url, placeholder, getView<ImageView>(id), callback)
        }

    }

    init {
        addItemType(0, R.layout.layout_theme_type_1)
        addItemType(1, R.layout.layout_theme_type_2)
    }

    override fun convert(holder: ThemeViewHolder, theme: Theme) {
        super.convert(holder, theme)

        Logger.d("THEMES", "convert: ${holder.adapterPosition}")

        holder.setText(R.id.theme_title_label, theme.name)
        holder.setText(R.id.theme_subtitle_label, theme.description)
        holder.displayImage(R.id.theme_preview, theme.getPreviewUrl())
        if (theme.background.startsWith("drawable://")) {
            holder.setImageResource(R.id.theme_background, theme.background.replace("drawable://", "").toInt())
        } else {
            // The placeholder is set as the view background before the URL load, so a tile is
            // visible while the image loads or if it fails.
            holder.setBackgroundRes(R.id.theme_background, if (theme.isLightTheme) R.drawable.place_holder_white else R.drawable.place_holder_black)
            holder.displayImage(R.id.theme_background, theme.background, if (theme.isLightTheme) R.drawable.place_holder_white else R.drawable.place_holder_black, object : WrapImageLoader.OnImageLoadCallback {
                override fun onFailed() {
                    Logger.d("ThemeAdapter", "onImageFailed")
                }

                override fun onImageLoaded(bitmap: Bitmap?) {
                    Logger.d("ThemeAdapter", "onImageLoaded " + bitmap)
                    // isBackgroundLoaded is set only when a bitmap actually arrives.
                    if (bitmap != null) {
                        theme.isBackgroundLoaded = true
                    }
                }
            })
        }

        // Light themes get the darker color and dark themes get white, so both labels contrast
        // with the background.
        val color: Int
        if (theme.isLightTheme) {
            color = ContextCompat.getColor(mContext, R.color.darker)
        } else {
            color = ContextCompat.getColor(mContext, com.ss.berris.lib.R.color.white)
        }
        holder.setTextColor(R.id.theme_title_label, color)
        holder.setTextColor(R.id.theme_subtitle_label, color)
        holder.addOnClickListener(-1)
    }
}
