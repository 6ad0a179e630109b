/*
 * Store adapter for wallpapers. Each row binds the author avatar, author name and preview image,
 * colors the name dark for light-theme wallpapers and white otherwise, and registers clicks on the
 * avatar and the name. The base convert adds the slide animation first. A single item type 0 uses
 * layout_wallpaper, and the view holder loads images through WrapImageLoader and reports the
 * wallpaper view as its parallax image.
 */
package com.ss.berris.store;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.aris.launcher.minimal.R;
import com.ss.berris.themes.Wallpaper;
import com.ss.berris.views.parallax.ParallaxViewHolder;
import com.ss.common.WrapImageLoader;

import indi.shinado.piping.bill.IBillManager;

public final class WallpaperAdapter extends BaseStoreAdapter<Wallpaper, WallpaperAdapter.WallpaperViewHolder> {

    @Override
    protected void convert(WallpaperAdapter.WallpaperViewHolder helper, Wallpaper item) {
        // The base call runs first so the slide animation is set up before the row's content is
        // bound.
        super.convert(helper, item);
        helper.displayImage(R.id.author_aviator, item.getAuthorImg());
        helper.setText(R.id.author_name, item.getAuthor());
        // Light-theme wallpapers get the darker color so the name stays readable; all others get
        // white.
        helper.setTextColor(R.id.author_name, ContextCompat.getColor(this.mContext, item.isLightTheme() ? R.color.darker : com.ss.berris.lib.R.color.white));
        helper.displayImage(R.id.wallpaper, item.getPreview());
        // The avatar and name ids are registered for the adapter's item-child click handling, so
        // taps on them are reported apart from row clicks.
        helper.addOnClickListener(R.id.author_aviator);
        helper.addOnClickListener(R.id.author_name);
    }

    public WallpaperAdapter(IBillManager billManager) {
        // The item count given to PayableAdapter is 0.
        super(billManager, 0);
        this.addItemType(0, R.layout.layout_wallpaper);
    }

    public static final class WallpaperViewHolder extends ParallaxViewHolder {

        @Override
        public int getParallaxImageId() {
            return R.id.wallpaper;
        }

        public final void displayImage(int id, String url) {
            WrapImageLoader.getInstance().displayImage(url, (ImageView) this.getView(id));
        }

        public final void displayOvalImage(int id, String url) {
            WrapImageLoader.getInstance().displayOvalImage(url, (ImageView) this.getView(id));
        }

        public WallpaperViewHolder(View v) {
            super(v);
        }
    }
}
