/*
 * Stores one store theme as an ActiveAndroid row in the Theme table and builds it from a server
 * ISObject whose keys carry a "c" prefix. Much of its behaviour is read lazily from JSON text:
 * configs holds flags, a feature list and a nested configuration object, and preview holds an
 * array of image URLs. Price is a string where empty means free, so purchased() and setPrice()
 * decide whether the theme counts as paid.
 */
package com.ss.berris.themes

import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.ss.berris.impl.Methods
import com.ss.berris.store.StoreItem
import indi.shinado.piping.saas.ISObject
import java.io.File
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject

@Table(name = "Theme")
class Theme() : StoreItem(), Serializable {

    @Column(name = "name")
    var name: String = ""
    @Column(name = "description")
    var description: String = ""
    @Column(name = "preview")
    var preview: String = ""
    @Column(name = "background")
    var background: String = ""
    @Column(name = "configs")
    var configs: String = ""
    @Column(name = "packageName")
    var packageName: String = ""
    @Column(name = "className")
    var className: String = ""
    @Column(name = "strPrice")
    var strPrice: String = ""
    @Column(name = "url")
    var url: String = ""

    var isBackgroundLoaded: Boolean = false

    var displayType: Int = 0

    constructor(displayType: Int) : this() {
        this.displayType = displayType
    }

    @Column(name = "serverId")
    var sId: Int = 0

    @Column(name = "versionCode")
    var versionCode: Int = 0

    @Column(name = "targetVersion")
    var targetVersion: Int = 0

    @Column(name = "lastUpdateTime")
    var lastUpdateTime: Long = 0

    constructor(obj: ISObject) : this(){
        sId = obj.getInt("cId")
        name = obj.getString("cName") ?: ""
        description = obj.getString("cDescription") ?: ""
        preview = obj.getString("cPreview") ?: ""
        background = obj.getString("cBackground") ?: ""
        configs = obj.getString("cConfigs") ?: ""
        packageName = obj.getString("cPackageName") ?: ""
        className = obj.getString("cClassName") ?: ""
        strPrice = obj.getString("cStrPrice") ?: ""
        url = obj.getString("cUrl") ?: ""
        versionCode = obj.getInt("cVersion")
        targetVersion = obj.getInt("cTarget")
        setScope(obj.getInt("cScope"))
        lastUpdateTime = obj.getDate("updatedAt").time
    }

    override fun getImage(): String
        = getPreviewUrl()

    /**
     * Empty or malformed configs text throws inside JSONObject and ends in false, as does a
     * missing key, while {"isAdvertising":true} gives true.
     */
    fun isAdvertising():Boolean{
        try {
            val json = JSONObject(configs)
            return json.has("isAdvertising") && json.getBoolean("isAdvertising")
        }catch (e:Exception){
            e.printStackTrace()
        }
        return false
    }

    override fun isLightTheme():Boolean{
        try {
            val json = JSONObject(configs)
            return json.has("isLightTheme") && json.getBoolean("isLightTheme")
        }catch (e:Exception){}
        return false
    }

    /**
     * For preview ["a.png","b.png"] this returns "a.png". Text that is not a JSON array, or an
     * empty array, gives an empty string.
     */
    fun getPreviewUrl():String{
        try {
            return JSONArray(preview).getString(0)
        }catch (e:Exception){}
        return ""
    }

    /**
     * Equality and hashCode use sId alone, so two themes never filled from the server, both with
     * sId 0, count as equal.
     */
    override fun equals(other: Any?): Boolean
        = other != null && other is Theme && other.sId == sId


    fun hasDownloaded(): Boolean
        = getFileName().isNotEmpty() && File(getFilePath()).exists()

    /**
     * Takes the text after the last slash: "x/y/t.apk" gives "t.apk", a url with no slash is
     * returned whole, and one ending in a slash gives an empty name, which makes hasDownloaded
     * false.
     */
    fun getFileName(): String
        = url.substring(url.lastIndexOf("/") + 1)

    fun getFilePath(): String
            = Methods.getAPKDownloadDir() + getFileName()

    override fun getServerId(): Int
        = sId

    override fun getItemName(): String
        = name

    /**
     * A theme whose targetVersion is 120 is invalid on an app whose version code is 118, whatever
     * the base class decides.
     */
    override fun isValid(): Boolean
            = super.isValid() && Methods.getVersionCode() >= targetVersion

    override fun hashCode(): Int
        = sId

    override fun isFree(): Boolean
        = strPrice.isEmpty()

    override fun pricing(): String
        = strPrice

    override fun purchased() {
        strPrice = ""
    }

    /**
     * Null is ignored, and a theme that is already free keeps its empty price, so a store price
     * never turns a free or purchased theme back into a paid one.
     */
    override fun setPrice(price: String?) {
        if(price == null || isFree()) return
        strPrice = price
    }

    /**
     * Copies server fields, leaving out sId, displayType and isBackgroundLoaded.
     * It saves and reports whether the theme is still valid. A non-Theme argument changes nothing
     * and returns true.
     */
    override fun update(theme: Any): Boolean {
        if(theme is Theme){
            name = theme.name
            description = theme.description
            packageName = theme.packageName
            className = theme.className
            configs = theme.configs
            preview = theme.preview
            background= theme.background
            strPrice = theme.strPrice
            url = theme.url
            versionCode = theme.versionCode
            targetVersion = theme.targetVersion
            scope = theme.scope
            lastUpdateTime = theme.lastUpdateTime
            // The row is saved before the validity check, so a theme that has become invalid is
            // still stored with the new fields.
            save()
            return isValid()
        }

        return true
    }

    override fun getItemType(): Int {
        return displayType
    }

    override fun getUpdateTime(): Long {
        return lastUpdateTime
    }

    /**
     * For name "Dark Mode" and server id 7 this gives "theme_dark mode_7", with the space kept.
     */
    override fun getSku(): String {
        return "theme_${name.toLowerCase()}_${getServerId()}"
    }

    /**
     * A missing "features" key or bad configs JSON yields an empty list.
     */
    fun getFeatures(): List<String>{
        val list = ArrayList<String>()
        try {
            val configs = JSONObject(configs)
            if(configs.has("features")){
                val features = configs.getJSONArray("features")
                for(i in 0 until features.length()){
                    list.add(features.getString(i))
                }
            }
        }catch (e:Exception){}

        return list
    }

    /**
     * Returns null both when the "configs" key is absent and when the outer JSON cannot be parsed.
     */
    fun getConfigurations(): JSONObject ?{
        try {
            val configs = JSONObject(configs)
            if(configs.has("configs")){
                return configs.getJSONObject("configs")
            }
        }catch (e:Exception){}
        return null
    }
}
