package com.allavik.sort.app.network.model

//上传图片到服务器返回参数
data class UploadImgResponse (

    //文件上传后的路径地址
    var url:String
)
