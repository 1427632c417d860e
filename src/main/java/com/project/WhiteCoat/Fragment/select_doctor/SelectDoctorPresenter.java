/*
 * Loads pages of doctors for the select-doctor screen and keeps the last response as a cache that
 * later loads reuse or extend. onLoadDoctor shows the first page, from the cache when it can, and
 * onLoadNextDoctor raises the offset and appends. onQueryDoctor re-runs page 1 whenever the
 * debounced search text changes. All of them share the SelectDoctorModel for filters, offset,
 * query text and an in-progress flag. Every request is built by onLoadDoctorServer and added to
 * one CompositeSubscription, so initSubscription must run before any load, and dispose cancels
 * them all.
 */
package com.project.WhiteCoat.Fragment.select_doctor;

import android.widget.EditText;

import com.project.WhiteCoat.Parser.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.Parser.response.doctor.DoctorInfoResponse;
import com.project.WhiteCoat.Utils.RxSearchObservable;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.model.SelectDoctorModel;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SelectDoctorPresenter implements SelectDoctorContact.Presenter {

    /**
     * Cache of the latest response; its doctor list is cleared on refresh and grown by next-page
     * results.
     */
    DoctorInfoResponse doctorInfoResponse;
    SelectDoctorModel selectModel;
    SelectDoctorContact.View selectDoctorView;
    ConsultProfile consultProfile;

    private CompositeSubscription subscription;

    public SelectDoctorPresenter(SelectDoctorModel selectModel,ConsultProfile consultProfile, SelectDoctorContact.View  selectDoctorView) {
        this.selectModel = selectModel;
        this.selectDoctorView = selectDoctorView;
        this.consultProfile = consultProfile;
    }

    public void initSubscription() {
        subscription = new CompositeSubscription();
    }

    @Override
    public void onLoadDoctor(boolean refresh) {
        onLoadDoctor(refresh, true);
    }

    public void onLoadDoctor(boolean refresh, boolean preLoad) {
        if(refresh) {
            // A refresh empties the cached list and goes back to page 1, which forces the network
            // branch below.
            if(doctorInfoResponse != null && Utility.isNotEmpty(doctorInfoResponse.getDoctors())) {
                doctorInfoResponse.getDoctors().clear();
            }
            selectModel.setOffset(1);
        }

        // With cached doctors the view is fed again without a request, for example when the user
        // returns to the screen.
        if(doctorInfoResponse != null && Utility.isNotEmpty(doctorInfoResponse.getDoctors())) {
            selectDoctorView.onLoadedDoctor(doctorInfoResponse.getDoctors());
        } else {
            // The request shows loading on subscribe and hides both loading and the refresh
            // spinner when it ends or is cancelled; a null response leaves the cache unchanged.
            subscription.add(
                    onLoadDoctorServer(preLoad)
                            .doOnSubscribe(()->selectDoctorView.onLoading(true))
                            .doOnTerminate(()->onDismissRefresh())
                            .doOnUnsubscribe(()->onDismissRefresh())
                            .subscribe(new SubscriberImpl<DoctorInfoResponse>(){
                                @Override
                                public void onNext(DoctorInfoResponse response) {
                                    if(response != null) {
                                        doctorInfoResponse = response;
                                        selectDoctorView.onLoadedDoctor(doctorInfoResponse.getDoctors());
                                    }
                                }
                            })
            );
        }
    }



    private void onDismissRefresh(){
        selectDoctorView.onLoading(false);
        selectDoctorView.onShowRefresh(false);
    }

    @Override
    public void onLoadNextDoctor() {
        if(doctorInfoResponse == null) return;
        // Stops at the last page: with offset 3 and totalPage 3, nothing more is requested.
        if(Utility.isNotEmpty(doctorInfoResponse.getDoctors()) && selectModel.getOffset() >= doctorInfoResponse.getTotalPage()) return;
        if(doctorInfoResponse.getDoctors().size() == 0) return;
        // isQuering blocks a second page while one is in flight, so repeated scroll events at the
        // bottom collapse into one request.
        if(selectModel.isQuering()) return;

        selectModel.setQuering(true);
        // The offset is raised before the request, so it names the page being fetched.
        selectModel.increeseOffset();
        selectDoctorView.onLoading(true);
        subscription.add(onLoadDoctorServer(false).subscribe(new SubscriberImpl<DoctorInfoResponse>(){
            @Override
            public void onNext(DoctorInfoResponse response) {
                if(response != null) {
                    if (doctorInfoResponse == null) {
                        doctorInfoResponse = response;
                    } else {
                        // Response doctors are appended to the cache, and only the new ones are
                        // sent to the view.
                        doctorInfoResponse.insertMoreDoctors(response.getDoctors());
                    }
                    selectDoctorView.onInsertDoctor(response.getDoctors());
                }
            }

            @Override
            public void onError(Throwable e) {
                // The offset goes back after a failure, so the next scroll asks for the failed
                // page again.
                selectModel.setOffset(selectModel.getOffset() - 1);
                selectDoctorView.onLoading(false);
                selectModel.setQuering(false);
            }

            @Override
            public void onCompleted() {
                // Clearing the flag on completion lets the next bottom scroll ask for another
                // page.
                selectDoctorView.onLoading(false);
                selectModel.setQuering(false);
            }
        }));
    }

    public Observable<DoctorInfoResponse> onLoadDoctorServer(boolean preload) {
        int profileType = 1;

        String accountId = null;

        // Without a specialisation, profile type stays 1 and no account id is sent. With one,
        // consult profile type 1 maps to 2, and type 2 maps to 3 and sends the profile's id as the
        // account.
        if(Utility.isNotEmpty(selectModel.getSpecialisationId())) {
            if(consultProfile.profileTypeId == 1) {
                profileType = 2;
            } else if(consultProfile.profileTypeId == 2) {
                profileType = 3;

                accountId = consultProfile.id;
            }
        }

        // Only a preload with no search text uses getDoctorList; refreshes, next pages and
        // searches use getDoctorList2.
        if(preload && Utility.isEmpty(selectModel.getQueryText())) {
            return NetworkService.getDoctorList( selectModel.getChildId(),
                    selectModel.getOrderBy(),
                    selectModel.getViewBy(),
                    selectModel.getCountry(),
                    selectModel.getOffset(),
                    selectModel.getSpecialisationId(),
                    profileType,
                    accountId,
                    selectModel.getQueryText());
        } else {
           return NetworkService.getDoctorList2( selectModel.getChildId(),
                    selectModel.getOrderBy(),
                    selectModel.getViewBy(),
                    selectModel.getCountry(),
                    selectModel.getOffset(),
                    selectModel.getSpecialisationId(),
                    profileType,
                    accountId,
                    selectModel.getQueryText());
        }
    }

    public Observable<Boolean> checkDoctorWorking() {
        // Sends the model's filters and offset with a fixed profile type of 1.
        return NetworkService.checkDoctorWorking( selectModel.getChildId(),
                selectModel.getOrderBy(),
                selectModel.getViewBy(),
                selectModel.getCountry(),
                selectModel.getOffset(),
                selectModel.getSpecialisationId(),1,"","");
    }

    public void onQueryDoctor(EditText edtQuery) {
        // Waits for 1 second without typing and skips unchanged text; switchMap drops the previous
        // search's request when a new one starts.
        subscription.add(RxSearchObservable.fromView(edtQuery)
                .debounce(1000, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .switchMap(query -> {
                    // Each new query restarts at page 1, and the stored text also makes later
                    // loads use getDoctorList2.
                    selectModel.setQueryText(query);
                    selectModel.setOffset(1);
                    // Errors become an empty result, so one failed search doesn't end the search
                    // stream.
                    return onLoadDoctorServer(false)
                            .onErrorResumeNext(Observable.<DoctorInfoResponse>empty());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<DoctorInfoResponse>() {
                    @Override
                    public void onNext(DoctorInfoResponse data) {
                        // Search results replace both the cache and the whole displayed list.
                        doctorInfoResponse = data;
                        selectDoctorView.onLoadedDoctor(data.getDoctors());
                    }
                })
        );
    }

    @Override
    public List<DoctorInfo> getDoctors() {
        // Needs a loaded response, because the cache is null before the first load.
        return doctorInfoResponse.getDoctors();
    }

    @Override
    public void onUpdateFilter(int orderBy, int viewBy) {
        // Only stores the filter; the caller reloads afterwards, as onShowFilter does.
        selectModel.setOrderBy(orderBy);
        selectModel.setViewBy(viewBy);
    }

    @Override
    public SelectDoctorModel onGetSelectModel() {
        return selectModel;
    }

    public void dispose(){
        // Unsubscribing cancels every request and the search stream added so far.
        if(!subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }


}
