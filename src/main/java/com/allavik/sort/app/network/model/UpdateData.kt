/*
 * Describes an app upgrade sent by the server, with Gson mapping each JSON key to the field of the
 * same name.
 */
package com.allavik.sort.app.network.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so any key missing from the JSON is left null.
 */
data class UpdateData(

    //app升级版本所需要的code参数
    @SerializedName("code")
    var code:Int?,
    //app升级提示描述
    @SerializedName("desc")
    var desc:String?,
    //是否强制更新
    @SerializedName("force")
    var force:String?,
    //app更新包下载地址
    @SerializedName("url")
    var url:String?,
    //app版本
    @SerializedName("versionName")
    var versionName:String?
)
