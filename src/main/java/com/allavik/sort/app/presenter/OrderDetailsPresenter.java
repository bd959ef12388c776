/*
 * Handles the order detail screen's network actions: loading an order's details, loading merchant
 * categories and waste parent categories, recording a waste price, and paying out a green payment.
 * Each public method shows the loading indicator and sends a UserRepository request. Most of these
 * requests are built partly from the logged-in user's id or company id in GlobalEnv. Results are
 * handled on the Android main thread. Lookups pass the response to the listener unchanged. The two
 * write actions toast a message and call the no-argument onSuccess only when the data status is 0.
 * Errors in every method become a prompt passed to basicFailure.
 */
package com.allavik.sort.app.presenter;

import cn.com.zenvifen.common.model.MagicBoxResponseException;
import cn.com.zenvifen.generalui.presenter.BasePresenter;
import cn.com.zenvifen.httpclient.network.model.BusinessmenDetailsResponse;
import cn.com.zenvifen.httpclient.network.model.CategoryListResponse;
import cn.com.zenvifen.httpclient.network.model.GreenPayResponse;
import cn.com.zenvifen.repository.repository.UserRepository;

import com.allavik.sort.app.contants.GlobalEnv;
import com.allavik.sort.app.listener.BrokeDetailsListener;
import com.allavik.sort.app.tool.AbstractCustomSubscriber;
import com.allavik.sort.app.tool.ToastTools;
import com.zhehe.common.util.DtLog;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class OrderDetailsPresenter extends BasePresenter {

    /**
     * Receives the results of all five requests, so they share one set of loading callbacks and
     * one failure callback.
     */
    private BrokeDetailsListener listener;

    private UserRepository userRepository;

    public OrderDetailsPresenter(BrokeDetailsListener listener, UserRepository userRepository){
        this.listener = listener;
        this.userRepository = userRepository;
    }

    /**
     * Loads one order's details by order number for the logged-in user.
     */
    public void brokeOrderDetails(String orderNo){
        listener.showLoadingProgress();
        // Unlike the other calls, this one passes the user id exactly as getId() returns it, with
        // no text conversion. It needs GlobalEnv to hold a login response.
        userRepository.brokeOrderDetails(orderNo,GlobalEnv.getLoginResponese().getData().getId())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new AbstractCustomSubscriber<BusinessmenDetailsResponse>(){

                          @Override
                          public void onCustomError(Throwable e) {
                              listener.hideLoadingProgress();
                              DtLog.e("changePassword", e.getMessage());
                              MagicBoxResponseException convertToMBException = MagicBoxResponseException.
                                      convertApiThrowable(e);
                              if (listener != null) {
                                  listener.basicFailure(convertToMBException.getResultMessage().prompt);
                                  listener.hideLoadingProgress();
                              }
                          }
                          
                          @Override
                          public void onCustomNext(BusinessmenDetailsResponse businessmenDetailsResponse) {
                              // The details are passed on unchanged, with no check of the code or
                              // status.
                              listener.onSuccess(businessmenDetailsResponse);
                          }                          
                          @Override
                          public void onCustomCompleted() {
                              listener.hideLoadingProgress();
                          }
                      });
    }

    //商户品类
    public void getCategoryList(String categoryId){
        listener.showLoadingProgress();
        // Uses the company id instead of the user id, turned into text by concatenation.
        // categoryId is passed through unchanged.
        userRepository.getCategoryList(categoryId,GlobalEnv.getLoginResponese().getData().getCompany_id()+"")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractCustomSubscriber<CategoryListResponse>(){

                    @Override
                    public void onCustomError(Throwable e) {
                        listener.hideLoadingProgress();
                        DtLog.e("changePassword", e.getMessage());
                        MagicBoxResponseException convertToMBException = MagicBoxResponseException.
                                convertApiThrowable(e);
                        if (listener != null) {
                            listener.basicFailure(convertToMBException.getResultMessage().prompt);
                            listener.hideLoadingProgress();
                        }
                    }

                    @Override
                    public void onCustomNext(CategoryListResponse categoryListResponse) {
                        listener.onSuccess(categoryListResponse);
                    }
                    @Override
                    public void onCustomCompleted() {
                        listener.hideLoadingProgress();
                    }
                });
    }

    //废品品类
    public void brokeCateGory(){
        listener.showLoadingProgress();
        // Takes no arguments and reads nothing from GlobalEnv.
        userRepository.brokeCateGory()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractCustomSubscriber<CategoryListResponse>(){

                    @Override
                    public void onCustomError(Throwable e) {
                        listener.hideLoadingProgress();
                        DtLog.e("changePassword", e.getMessage());
                        MagicBoxResponseException convertToMBException = MagicBoxResponseException.
                                convertApiThrowable(e);
                        if (listener != null) {
                            listener.basicFailure(convertToMBException.getResultMessage().prompt);
                            listener.hideLoadingProgress();
                        }
                    }

                    @Override
                    public void onCustomNext(CategoryListResponse response) {
                        // Sent to getParentCategory instead of onSuccess. Both this call and
                        // getCategoryList return CategoryListResponse, so the callback name is the
                        // only thing that separates the two results for the listener.
                        listener.getParentCategory(response);
                    }
                    @Override
                    public void onCustomCompleted() {
                        listener.hideLoadingProgress();
                    }
                });
    }

    //废品回收
    public void setWastePrice(String orderNo,String price,String categoryId,String parentCategoryId,String weight){
        listener.showLoadingProgress();
        // Argument order matters: user id, order number, price, category id, parent category id,
        // weight. Price and weight stay strings and are not parsed here.
        userRepository.setWastePrice(GlobalEnv.getLoginResponese().getData().getId()+"",orderNo,price,categoryId,parentCategoryId,weight)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractCustomSubscriber<CategoryListResponse>(){

                    @Override
                    public void onCustomError(Throwable e) {
                        listener.hideLoadingProgress();
                        DtLog.e("changePassword", e.getMessage());
                        MagicBoxResponseException convertToMBException = MagicBoxResponseException.
                                convertApiThrowable(e);
                        if (listener != null) {
                            listener.basicFailure(convertToMBException.getResultMessage().prompt);
                            listener.hideLoadingProgress();
                        }
                    }

                    @Override
                    public void onCustomNext(CategoryListResponse categoryListResponse) {
                        // The write reply is read as a CategoryListResponse. A data status of 0 is
                        // the success case: the data's message is toasted and onSuccess is called.
                        // Any other status toasts the top-level message instead and calls no
                        // listener method, so the screen gets no failure callback.
                        if(categoryListResponse.getData().getStatus() == 0){
                            // ToastTools shows the text directly, because the listener's onSuccess
                            // receives no message.
                            ToastTools.showToast(categoryListResponse.getData().getMessage());
                            listener.onSuccess();
                        }else {
                            ToastTools.showToast(categoryListResponse.getMessage());
                        }
                    }
                    @Override
                    public void onCustomCompleted() {
                        listener.hideLoadingProgress();
                    }
                });
    }

    //环保金
    public void wasteGreenPay(String orderNo,String payType){
        // Requests a green payment for an order using the chosen pay type.
        listener.showLoadingProgress();
        // The arguments are the order number, the pay type and the user id as text, followed by
        // two empty-string arguments.
        userRepository.greenPay(orderNo,payType,GlobalEnv.getLoginResponese().getData().getId()+"","","")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractCustomSubscriber<GreenPayResponse>(){

                    @Override
                    public void onCustomError(Throwable e) {
                        listener.hideLoadingProgress();
                        DtLog.e("changePassword", e.getMessage());
                        MagicBoxResponseException convertToMBException = MagicBoxResponseException.
                                convertApiThrowable(e);
                        if (listener != null) {
                            listener.basicFailure(convertToMBException.getResultMessage().prompt);
                            listener.hideLoadingProgress();
                        }
                    }

                    @Override
                    public void onCustomNext(GreenPayResponse greenPayResponse) {
                        // Follows the same status-0 rule as setWastePrice. For example, a status
                        // of 1 toasts greenPayResponse.getMessage(), calls no listener method and
                        // leaves the screen as it is.
                        if(greenPayResponse.getData().getStatus() == 0){
                            ToastTools.showToast(greenPayResponse.getData().getMessage());
                            listener.onSuccess();
                        }else {
                            ToastTools.showToast(greenPayResponse.getMessage());
                        }
                    }
                    @Override
                    public void onCustomCompleted() {
                        listener.hideLoadingProgress();
                    }
                });
    }

}
