/*
 * Loads paged order lists of two kinds, sorting orders and appointment orders, and passes each
 * page to an OrderListListener. Both methods pass their arguments unchanged to UserRepository and
 * handle results on the Android main thread. Responses go to overloaded onSuccess methods without
 * any code check. Errors are converted to a prompt for basicFailure, and the loading indicator is
 * hidden on completion or error.
 */
package com.allavik.sort.app.presenter;

import cn.com.zenvifen.common.model.MagicBoxResponseException;
import cn.com.zenvifen.generalui.presenter.BasePresenter;
import cn.com.zenvifen.httpclient.network.model.AppointMentListResponse;
import cn.com.zenvifen.httpclient.network.model.SortListResponse;
import cn.com.zenvifen.repository.repository.UserRepository;

import com.allavik.sort.app.listener.OrderListListener;
import com.allavik.sort.app.tool.AbstractCustomSubscriber;
import com.zhehe.common.util.DtLog;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class OrderListPresenter extends BasePresenter {

    /**
     * Shared by both list types. Each type reaches its own onSuccess overload, chosen by the
     * response type.
     */
    private OrderListListener listener;

    private UserRepository userRepository;

    public OrderListPresenter(OrderListListener listener, UserRepository userRepository){
        this.listener = listener;
        this.userRepository = userRepository;
    }

    /**
     * Calls the repository's sortOrderList. sortingId, status and the paging values are passed
     * through unchanged.
     */
    public void brokeOrderList(String sortingId,String status,int page,int pageSize){
        listener.showLoadingProgress();
        userRepository.sortOrderList(sortingId,status,page,pageSize)
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new AbstractCustomSubscriber<SortListResponse>(){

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
                          public void onCustomNext(SortListResponse sortListResponse) {
                              // Nothing here inspects the response, so a failing code in the body
                              // still reaches onSuccess.
                              listener.onSuccess(sortListResponse);

                          }
                          
                          @Override
                          public void onCustomCompleted() {
                              // On a successful request, completion is the only place where the
                              // indicator is hidden.
                              listener.hideLoadingProgress();
                          }
                      });
    }

    /**
     * Loads a page of appointment orders filtered by status. Unlike brokeOrderList, it takes no
     * sorting id.
     */
    public void appointOrderList(String status,int page,int pageSize){
        listener.showLoadingProgress();
        // This call does not read GlobalEnv.
        userRepository.appointOrderList(status,page,pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractCustomSubscriber<AppointMentListResponse>(){

                    @Override
                    public void onCustomError(Throwable e) {
                        listener.hideLoadingProgress();
                        DtLog.e("changePassword", e.getMessage());
                        // Converted so that basicFailure receives prompt text instead of the
                        // throwable.
                        MagicBoxResponseException convertToMBException = MagicBoxResponseException.
                                convertApiThrowable(e);
                        if (listener != null) {
                            listener.basicFailure(convertToMBException.getResultMessage().prompt);
                            listener.hideLoadingProgress();
                        }
                    }

                    @Override
                    public void onCustomNext(AppointMentListResponse appointMentListResponse) {
                        // Calls the AppointMentListResponse overload of onSuccess.
                        listener.onSuccess(appointMentListResponse);

                    }

                    @Override
                    public void onCustomCompleted() {
                        listener.hideLoadingProgress();
                    }
                });
    }
}
