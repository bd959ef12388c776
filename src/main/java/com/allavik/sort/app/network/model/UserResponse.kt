package com.allavik.sort.app.network.model

/**
 * @desc:    用户相关的接口返回数据对象
 **/
data class UserResponse(

    //用户id
    var id:String,

    //用户名称
    var name:String,

    //电话
    var phone:String,

    //所属公司id
    var company_id:String,

    //所属公司名称
    var company_name:String,

    //用户状态
    var status:String,

    //用户所属分类id
    var category_id:String,

    var created_at:String,

    var updated_at:String,

    var log_in_at:String,

    var broke:String,

    //登陆鉴权token
    var token:String
)
