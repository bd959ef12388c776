/*
 * Holds one category record's id, parent id, image, name and description as strings.
 */
package com.allavik.sort.app.network.model

class ClearCategoryResponse (
        var id: String,
        var cate_parent_id: String,
        var item_description: String,    //为1时表示该分类为主要分类一级分类
        var cate_image: String,
        var cate_name: String
)
