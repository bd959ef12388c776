/*
 * Builds request parameters for order-clearing, category lookup, image upload, balance, save and
 * payment calls, and sends each through apiService. Every method is a suspend function that fills
 * a string map (or a multipart part), makes one call, and hands the response to dataConvert with
 * the shared loadState and the caller's LiveData. No method returns a value; results reach callers
 * only through the LiveData they pass in.
 */
package com.allavik.sort.app.ui.mine.repository

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.repository.BaseRepository
import com.lanlatro.httplib.utils.dataConvert
import com.allavik.sort.app.MainApplication
import com.allavik.sort.app.network.model.AccountResponse
import com.allavik.sort.app.network.model.BigCategoryResponse
import com.allavik.sort.app.network.model.ClearOrderDetailResponse
import com.allavik.sort.app.network.model.ErrorResponse
import com.allavik.sort.app.network.model.UploadImgResponse
import com.solratra.android.wanandroidmvvm.common.state.State
import com.zhehe.common.util.SpEditor
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The one loadState is passed on every call, so all requests from this instance report to the same
 * state holder.
 */
class ClearOrderDetailRepository (val loadState: MutableLiveData<State>) :BaseRepository(){

    suspend fun clearOrderDetail(
        broke_id: String, serial: String, package_code: String,
        liveData: MutableLiveData<ClearOrderDetailResponse>
    ) {
        val map = mutableMapOf<String, String>()
        map["broke_id"] = broke_id
        map["serial"] = serial
        map["package_code"] = package_code
        apiService.clearOrderDetail( map).dataConvert(loadState,liveData)
    }

    suspend fun bigCategory(
        liveData: MutableLiveData<BigCategoryResponse>
    ) {
        val map = mutableMapOf<String, String>()
        // The empty map means this request carries no parameters.
        apiService.bigCategory( map).dataConvert(loadState,liveData)
    }


    suspend fun smallCategory(
        parent_id: String,
        sorting_id: String,
        liveData: MutableLiveData<BigCategoryResponse>
    ) {
        val map = mutableMapOf<String, String>()
        map["parent_id"] = parent_id
        map["sorting_id"] = sorting_id
        // Unlike the other methods, broke_id here is not a parameter but is read from saved
        // preferences under the key "id". The request therefore depends on what was stored
        // earlier.
        map["broke_id"] = SpEditor.getInstance(MainApplication.getApp())
            .loadStringInfo("id")
        apiService.smallCategory( map).dataConvert(loadState,liveData)

    }

    suspend fun uploadImg(file: File, liveData: MutableLiveData<UploadImgResponse>) {
        // The file body is tagged as multipart/form-data and then wrapped in a part whose field
        // name is "file", keeping the file's own name.
        val requestFile: RequestBody =
            RequestBody.create(
                MediaType.parse("multipart/form-data"), file
            )
        val body: MultipartBody.Part =
            MultipartBody.Part.createFormData("file", file.name, requestFile)
        apiService.uploadImage(body).dataConvert(loadState, liveData)

    }

    suspend fun accountMoney(
        broke_id: String,
        liveData: MutableLiveData<AccountResponse>
    ) {
        val map = mutableMapOf<String, String>()
        map["broke_id"] = broke_id
        apiService.accountMoney(map).dataConvert(loadState,liveData)

    }

    suspend fun clearOrderSave(
        broke_id: String,

        liveData: MutableLiveData<ErrorResponse>
    ) {
        val map = mutableMapOf<String, String>()
        map["broke_id"] = broke_id
        apiService.clearOrderSave(map).dataConvert(loadState,liveData)

    }

    suspend fun orderPay(
        serial:String,
        pay_type:String,
        broke_id:String,
        impurity_weight:String,
        category_id:String,
        comment:String,
        image:String,
        parent_id:String,
        price:String,
        pay_password:String,
        origin:Int,

        liveData: MutableLiveData<ErrorResponse>
    ) {
        // Only ten string fields go into the map; origin is not sent as a parameter.
        val map = mutableMapOf<String, String>()
        map["serial"] = serial
        map["pay_type"] = pay_type
        map["broke_id"] = broke_id
        map["impurity_weight"] = impurity_weight
        map["category_id"] = category_id
        map["comment"] = comment
        map["image"] = image
        map["price"] = price
        map["parent_id"] = parent_id
        map["pay_password"] = pay_password
        // The origin value is given to dataConvert as an extra argument, unlike every other call
        // here.
        apiService.orderPay(map).dataConvert(loadState,liveData,origin)

    }
}
