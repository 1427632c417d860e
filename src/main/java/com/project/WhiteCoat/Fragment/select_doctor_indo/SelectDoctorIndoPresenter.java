/*
 * Holds the doctor list state for the fragment: the last DoctorInfoResponse as cache and page
 * count, a SelectDoctorModel with child id, order, view mode, country, offset and an in-flight
 * flag, and the current search text. onLoadDoctor serves the cached list or fetches a page,
 * onLoadNextDoctor fetches the next offset and appends it, and onQueryDoctor turns the search
 * field into debounced queries that replace the cache. initSubscription must create the
 * subscription container before any load or search, and dispose cancels everything in it. Results
 * go back only through the view contract.
 */
package com.project.WhiteCoat.Fragment.select_doctor_indo;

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

public class SelectDoctorIndoPresenter implements SelectDoctorIndoContact.Presenter {
    DoctorInfoResponse doctorInfoResponse;
    SelectDoctorModel selectModel;
    /**
     * Empty means no search is active; only then can onLoadDoctor use the default doctor endpoint.
     */
    String queryText = "";
    SelectDoctorIndoContact.View selectDoctorView;
    private CompositeSubscription subscription;
    ConsultProfile consultProfile;

    public SelectDoctorIndoPresenter(SelectDoctorModel selectModel, ConsultProfile consultProfile, SelectDoctorIndoContact.View selectDoctorView) {
        this.selectModel = selectModel;
        this.selectDoctorView = selectDoctorView;
        this.consultProfile = consultProfile;
    }

    public void initSubscription() {
        // Must run before any load, search or dispose, since they all use this container.
        subscription = new CompositeSubscription();
    }

    @Override
    public void onLoadDoctor(boolean isRefresh) {
        // The contract form always allows the default doctor endpoint, which is used when there is
        // no search text.
        onLoadDoctor(isRefresh, true);
    }

    public void onLoadDoctor(boolean isRefresh, boolean isLoadDefaultDoctor) {
        // A refresh clears the cached list in place and resets the offset, so the check below
        // finds it empty and fetches; for example, at offset 3 a refresh requests page 1 again.
        if (doctorInfoResponse != null && isRefresh) {
            doctorInfoResponse.getDoctors().clear();
            selectModel.setOffset(1);
        }
        // Without a refresh, cached doctors are shown from memory and no request is made.
        if (doctorInfoResponse != null && Utility.isNotEmpty(doctorInfoResponse.getDoctors())) {
            selectDoctorView.onLoadedDoctor(doctorInfoResponse.getDoctors());
        } else {
            selectDoctorView.onLoading(true);
            subscription.add(onLoadDoctorServer(queryText, isLoadDefaultDoctor).subscribe(new SubscriberImpl<DoctorInfoResponse>() {
                @Override
                public void onNext(DoctorInfoResponse doctorInfoResponse) {
                    if (doctorInfoResponse != null) {
                        // The whole response becomes the cache, including the total page count
                        // that onLoadNextDoctor compares with the offset.
                        SelectDoctorIndoPresenter.this.doctorInfoResponse = doctorInfoResponse;
                        selectDoctorView.onLoadedDoctor(SelectDoctorIndoPresenter.this.doctorInfoResponse.getDoctors());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed load keeps the old cache and only stops the loading and refresh
                    // indicators.
                    selectDoctorView.onLoading(false);
                    selectDoctorView.onShowRefresh(false);
                }

                @Override
                public void onCompleted() {
                    selectDoctorView.onLoading(false);
                    selectDoctorView.onShowRefresh(false);
                }
            }));
        }

    }

    @Override
    public void onLoadNextDoctor() {
        if (doctorInfoResponse == null) {
            return;
        }
        // Paging stops once the offset reaches the total pages; with a total of 3 and offset 3, no
        // request is made.
        if (Utility.isNotEmpty(doctorInfoResponse.getDoctors()) && selectModel.getOffset() >= doctorInfoResponse.getTotalPage()) {
            return;
        }
        // An empty list, such as one just cleared by a refresh, is not paged further.
        if (doctorInfoResponse.getDoctors().size() == 0) {
            return;
        }
        // The flag blocks overlapping page loads. It is cleared on both completion and error, and
        // the offset goes back after a failed page.
        if (selectModel.isQuering()) {
            return;
        }
        selectModel.setQuering(true);
        // The offset is raised before the request so onLoadDoctorServer reads the new page number.
        selectModel.increeseOffset();
        selectDoctorView.onLoading(true);
        subscription.add(onLoadDoctorServer(queryText, false).subscribe(new SubscriberImpl<DoctorInfoResponse>() {

            @Override
            public void onNext(DoctorInfoResponse doctorInfoResponse) {
                if (doctorInfoResponse != null) {
                    if (SelectDoctorIndoPresenter.this.doctorInfoResponse == null) {
                        SelectDoctorIndoPresenter.this.doctorInfoResponse = doctorInfoResponse;
                    } else {
                        // New doctors are appended to the cached list so later size and refresh
                        // checks see the whole list, while the view receives only the new page.
                        SelectDoctorIndoPresenter.this.doctorInfoResponse.insertMoreDoctors(doctorInfoResponse.getDoctors());
                    }
                    selectDoctorView.onInsertDoctor(doctorInfoResponse.getDoctors());
                }
            }

            @Override
            public void onError(Throwable e) {
                selectModel.setOffset(selectModel.getOffset() - 1);
                selectDoctorView.onLoading(false);
                selectModel.setQuering(false);
            }

            @Override
            public void onCompleted() {
                selectDoctorView.onLoading(false);
                selectModel.setQuering(false);
            }
        }));
    }


    public Observable<DoctorInfoResponse> onLoadDoctorServer(String keyWord, boolean isLoadDefaultDoctor) {
        // The default endpoint is used only for unsearched loads through onLoadDoctor; paging and
        // search use getDoctorList2 with the same arguments.
        if (isLoadDefaultDoctor && Utility.isEmpty(keyWord)) {
            return NetworkService.getDoctorList(selectModel.getChildId(),
                    selectModel.getOrderBy(),
                    selectModel.getViewBy(),
                    selectModel.getCountry(),
                    selectModel.getOffset(),
                    null,
                    1, null, keyWord);
        }
        return NetworkService.getDoctorList2(selectModel.getChildId(),
                selectModel.getOrderBy(),
                selectModel.getViewBy(),
                selectModel.getCountry(),
                selectModel.getOffset(),
                null,
                1, null, keyWord);
    }

    public void onQueryDoctor(EditText edtQuerySearch) {
        // debounce waits for 1000 ms without typing, distinctUntilChanged drops repeated text, and
        // switchMap drops a still running search when a new keyword arrives; errors become an
        // empty result so one failed search does not end the stream.
        subscription.add(RxSearchObservable.fromView(edtQuerySearch)
                .debounce(1000, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .switchMap(keyword -> {
                    // Saves the keyword so later paging and refreshes use the same search,
                    // starting again from the first page.
                    queryText = keyword;
                    selectModel.setOffset(1);
                    return onLoadDoctorServer(keyword, false)
                            .onErrorResumeNext(Observable.<DoctorInfoResponse>empty());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<DoctorInfoResponse>() {
                    @Override
                    public void onNext(DoctorInfoResponse doctorInfoResponse) {
                        // Search results replace the cached response used for paging and go
                        // to the view.
                        SelectDoctorIndoPresenter.this.doctorInfoResponse = doctorInfoResponse;
                        selectDoctorView.onLoadedDoctor(doctorInfoResponse.getDoctors());
                    }
                }));
    }

    @Override
    public List<DoctorInfo> getDoctors() {
        return doctorInfoResponse.getDoctors();
    }

    @Override
    public void onUpdateFilter(int orderby, int viewBy) {
        // Only stored in the model; the new order and view take effect at the next request.
        selectModel.setOrderBy(orderby);
        selectModel.setViewBy(viewBy);
    }

    @Override
    public SelectDoctorModel onGetSelectModel() {
        return selectModel;
    }

    @Override
    public void setCountry(int selectedCountry) {
        selectModel.setCountry(selectedCountry);
    }

    public void dispose() {
        // Guards against unsubscribing a container that is already unsubscribed.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public DoctorInfoResponse getDoctorInfoResponse() {
        return doctorInfoResponse;
    }
}
