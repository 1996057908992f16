/*
 * Lists the subcategories of one main category, whose name and id arrive as the
 * "main_category_name" and "main_category_id" intent extras, and opens Books for the tapped
 * subcategory. init builds the SubCategoryRequest once with the category id. Every load through
 * getSubCategories reuses it: the first show, swipe refresh and the reload tap. A load checks
 * connectivity, calls apiManager.getSubCategories off the main thread and passes a successful
 * response to onGetCategoriesResponse, which replaces the shown rows; there is no paging. While a
 * load runs, the window is frozen through generalUtils.
 */
package com.cyralor.mktabty.activities.books;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyralor.mktabty.BaseActivity;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.adapters.SubCategoryAdapter;
import com.cyralor.mktabty.backend.body_model.SubCategoryRequest;
import com.cyralor.mktabty.backend.response_model.SubCategoriesResponse;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;
import com.cyralor.mktabty.utilities.uihelper.LangConfiguartion;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SubCategories extends BaseActivity {
    private static final String TAG = SubCategories.class.getSimpleName();
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.linLoadingFailed)
    LinearLayout linLoadingFailed;
    @BindView(R.id.swipe_SwipeRefreshLayout)
    SwipeRefreshLayout swipe_SwipeRefreshLayout;
    @BindView(R.id.tvNoData)
    TextView tvNoData;

    SubCategoryAdapter adapter;
    private List<SubCategoriesResponse.DataBean> categories;

    private CompositeDisposable mCompositeDisposable;
    SubCategoryRequest subCategoryRequest;
    /**
     * Filled from intent extras in onCreate; getStringExtra yields null when an extra is absent.
     */
    String MAIN_CATEGORY_NAME = "";
    String MAIN_CATEGORY_ID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_categories);
        LangConfiguartion.Lang(SubCategories.this,language.getLanguage());
        ButterKnife.bind(this);
        // Extras are read before init because init uses them for the title and the request's
        // category id.
        Intent intent = getIntent();
        MAIN_CATEGORY_NAME = intent.getStringExtra("main_category_name");
        MAIN_CATEGORY_ID = intent.getStringExtra("main_category_id");
        init();
        getSubCategories();
        prepareSwiper();
    }
    //*****************************  prepareSwiper *****************************
    private void prepareSwiper() {

        swipe_SwipeRefreshLayout.setOnRefreshListener(() -> onRefresh());

    }
    //*****************************  onRefresh *****************************
    private void onRefresh() {

        // Nothing is reset first, since each response replaces the list.
        getSubCategories();

    }
    //*****************************  init *****************************
    private void init() {
        tvTitle.setText(MAIN_CATEGORY_NAME);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        categories = new ArrayList<>();
        // The click callback forwards the tapped item to onCardClicked.
        adapter = new SubCategoryAdapter(categories, this,bean -> onCardClicked(bean));
        recyclerView.setAdapter(adapter);
        mCompositeDisposable = new CompositeDisposable();
        subCategoryRequest = new SubCategoryRequest();
        subCategoryRequest.setCategoryId(MAIN_CATEGORY_ID);
        tvNoData.setText(getResources().getString(R.string.no_books));

    }
    //*****************************  action on card clicked *****************************
    private void onCardClicked(SubCategoriesResponse.DataBean model) {
        Intent intent = new Intent(SubCategories.this, Books.class);
        intent.putExtra("sub_category_name",model.getSubCategoryName());
        intent.putExtra("sub_category_id",String.valueOf(model.getId()));
        startActivity(intent);
    }
    //*****************************  getData *****************************
    private void getSubCategories() {
        linLoadingFailed.setVisibility(View.GONE);
        swipe_SwipeRefreshLayout.setVisibility(View.VISIBLE);

        mCompositeDisposable.add(Observable.just(subCategoryRequest)
                .takeWhile(__ ->
                {
                    if (!GeneralUtils.isInternetConnected(this)) {
                        generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                        return false;
                    } else
                        return true;
                })
                .doOnNext(__ -> {
                    showProgress();
                })
                .observeOn(Schedulers.io())
                .flatMap(request -> apiManager.getSubCategories(request))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {
                    if (!response.isSuccess()) {
                        onFailed(new Throwable(getString(R.string.api_connection_error)));
                        Log.d(TAG, "take while: ");
                        return false;
                    } else
                        return true;
                })
                .doFinally(this::hideProgress)
                .subscribe(response -> SubCategories.this.onGetCategoriesResponse(response), error -> onFailed(new Throwable(getString(R.string.api_connection_error)))));

    }
    //*****************************  onGetCategoriesResponse *****************************
    private void onGetCategoriesResponse(SubCategoriesResponse response) {
        // The adapter's list is emptied before new rows are added, so each successful load
        // replaces what is shown. Example: a response with no rows while categories is empty shows
        // the no-data text; a response with 5 rows adds those 5 to categories and refreshes the
        // adapter.
        adapter.getSubCategoriesList().clear();
        if (response.getData() != null)
            adapter.notifyDataSetChanged();
        if ((response.getData() == null || response.getData().size() == 0) && categories.size() == 0) {
            noBookLoaded();
        } else {
            if (response.getData() != null) {
                categories.addAll(response.getData());
                adapter.notifyDataSetChanged();
            }
        }
    }
    //*****************************  noBookLoaded *****************************
    private void noBookLoaded() {
        swipe_SwipeRefreshLayout.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
    }

    //*****************************  onFailed *****************************
    private void onFailed(Throwable throwable) {
        if (categories.size() == 0) {
            linLoadingFailed.setVisibility(View.VISIBLE);
            swipe_SwipeRefreshLayout.setVisibility(View.GONE);
        }
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }
    //*****************************  onClickReload *****************************
    @OnClick(R.id.linLoadingFailed)
    public void OnClickReload(View view) {
        getSubCategories();
    }

    //**********************          show progress           ******************************
    private void showProgress() {
        swipe_SwipeRefreshLayout.setRefreshing(true);
        // freezeWindow is paired with unFreezeWindow in hideProgress.
        generalUtils.freezeWindow(this);
    }

    //**********************          hide progress           ******************************
    private void hideProgress() {
        swipe_SwipeRefreshLayout.setRefreshing(false);
        generalUtils.unFreezeWindow(this);
    }
    //*****************************  onDestroy *****************************
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes a pending request so its callbacks do not reach views after destroy.
        mCompositeDisposable.clear();
    }
}
