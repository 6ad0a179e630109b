/*
 * Keeps a wallpaper store item as a row in the ActiveAndroid table Wallpaper and supplies the
 * StoreItem values the store reads. Items are built from a remote ISObject, from a bare image URL,
 * or loaded from the table. update copies a newer copy's fields over this one and saves the row.
 * Equality and hash code rest on the server id sId alone, and every wallpaper counts as free, with
 * an empty name, sku and price.
 */
package com.ss.berris.themes;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.ss.berris.store.StoreItem;

import indi.shinado.piping.saas.ISObject;

import kotlin.jvm.internal.Intrinsics;

@Table(
        name = "Wallpaper"
)
public final class Wallpaper extends StoreItem {

    /**
     * Server id, the only field that equals and hashCode compare. It is 0 for wallpapers made from
     * a bare URL or by the no-argument constructor.
     */
    @Column(
            name = "serverId"
    )
    private int sId;

    @Column(
            name = "preview"
    )
    private String preview;

    @Column(
            name = "url"
    )
    private String url;

    @Column(
            name = "author"
    )
    private String author;

    @Column(
            name = "authorImg"
    )
    private String authorImg;

    @Column(
            name = "authorLink"
    )
    private String authorLink;

    @Column(
            name = "isLightTheme"
    )
    private boolean lightTheme;

    /**
     * Server update time in milliseconds since the epoch, taken from the remote updatedAt date.
     */
    @Column(
            name = "updateTime"
    )
    private long updateTimestamp;

    /**
     * All five string arguments must be non-null; a null one makes the Kotlin null check throw
     * before any field is set.
     */
    public Wallpaper(int sId, String preview, String url, String author, String authorImg, String authorLink, boolean lightTheme, long updateTimestamp) {
        super();
        Intrinsics.checkParameterIsNotNull(preview, "preview");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(author, "author");
        Intrinsics.checkParameterIsNotNull(authorImg, "authorImg");
        Intrinsics.checkParameterIsNotNull(authorLink, "authorLink");
        this.sId = sId;
        this.preview = preview;
        this.url = url;
        this.author = author;
        this.authorImg = authorImg;
        this.authorLink = authorLink;
        this.lightTheme = lightTheme;
        this.updateTimestamp = updateTimestamp;
    }

    public final int getSId() {
        return this.sId;
    }

    public final void setSId(int sId) {
        this.sId = sId;
    }

    public final String getPreview() {
        return this.preview;
    }

    public final void setPreview(String preview) {
        Intrinsics.checkParameterIsNotNull(preview, "<set-?>");
        this.preview = preview;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        Intrinsics.checkParameterIsNotNull(url, "<set-?>");
        this.url = url;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final void setAuthor(String author) {
        Intrinsics.checkParameterIsNotNull(author, "<set-?>");
        this.author = author;
    }

    public final String getAuthorImg() {
        return this.authorImg;
    }

    public final void setAuthorImg(String authorImg) {
        Intrinsics.checkParameterIsNotNull(authorImg, "<set-?>");
        this.authorImg = authorImg;
    }

    public final String getAuthorLink() {
        return this.authorLink;
    }

    public final void setAuthorLink(String authorLink) {
        Intrinsics.checkParameterIsNotNull(authorLink, "<set-?>");
        this.authorLink = authorLink;
    }

    public final boolean getLightTheme() {
        return this.lightTheme;
    }

    public final void setLightTheme(boolean lightTheme) {
        this.lightTheme = lightTheme;
    }

    public final long getUpdateTimestamp() {
        return this.updateTimestamp;
    }

    public final void setUpdateTimestamp(long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }

    public Wallpaper(ISObject obj) {
        // Reads the c-prefixed remote fields. The scope is set afterwards because the delegating
        // constructor call has to come first.
        this(obj.getInt("cId"),
                obj.getString("cPreview"),
                obj.getString("cUrl"),
                obj.getString("cAuthor"),
                obj.getString("cAuthorImg"),
                obj.getString("cAuthorLink"),
                obj.getBoolean("cLightTheme"),
                obj.getDate("updatedAt").getTime());
        setScope(obj.getInt("cScope"));
    }

    public Wallpaper(String url) {
        // Starts from the no-argument defaults, so the author fields stay empty, lightTheme is
        // true and sId is 0. The single URL serves as both preview and full image.
        this();
        Intrinsics.checkParameterIsNotNull(url, "url");
        this.preview = url;
        this.url = url;
    }

    public Wallpaper() {
        // ActiveAndroid creates models through a no-argument constructor when it loads rows. The
        // defaults are empty strings, a light theme, and zero for the id and the time.
        this(0, "", "", "", "", "", true, 0L);
    }

    @Override
    public boolean equals(Object o) {
        // Two wallpapers with the same sId are equal even when every other field differs, so all
        // wallpapers with sId 0 match one another.
        return o != null && o instanceof Wallpaper && ((Wallpaper)o).sId == this.sId;
    }

    @Override
    public int hashCode() {
        return this.sId;
    }

    @Override
    public String getImage() {
        // The preview URL doubles as the store image.
        return this.preview;
    }

    @Override
    public String getItemName() {
        return "";
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getServerId() {
        return this.sId;
    }

    @Override
    public String getSku() {
        return "";
    }

    @Override
    public boolean isFree() {
        // Always free, so purchased and setPrice below do nothing and pricing returns an empty
        // string.
        return true;
    }

    @Override
    public boolean isLightTheme() {
        return this.lightTheme;
    }

    @Override
    public String pricing() {
        return "";
    }

    @Override
    public void purchased() {
    }

    @Override
    public void setPrice(String price) {
    }

    /**
     * Copies the preview, url, author, authorImg, authorLink, light flag and updateTimestamp. sId
     * keeps its current value.
     */
    @Override
    public boolean update(Object wpp) {
        Intrinsics.checkParameterIsNotNull(wpp, "wpp");
        if (wpp instanceof Wallpaper) {
            this.preview = ((Wallpaper)wpp).preview;
            this.url = ((Wallpaper)wpp).url;
            this.author = ((Wallpaper)wpp).author;
            this.authorImg = ((Wallpaper)wpp).authorImg;
            this.lightTheme = ((Wallpaper)wpp).lightTheme;
            this.authorLink = ((Wallpaper)wpp).authorLink;
            this.updateTimestamp = ((Wallpaper)wpp).updateTimestamp;
        }
        // The row is saved and validity is returned even when the argument is not a Wallpaper and
        // nothing was copied.
        this.save();
        return this.isValid();
    }

    @Override
    public long getUpdateTime() {
        // Same value as updateTimestamp; for example, an updatedAt one second past the epoch gives
        // 1000.
        return this.updateTimestamp;
    }
}
