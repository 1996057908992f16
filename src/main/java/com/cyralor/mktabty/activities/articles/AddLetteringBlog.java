/*
 * Editor for a text article with an optional camera photo, used both to create an article and to
 * edit one. On start it reads intent extras; when a route extra is present it prefills the form
 * and relabels the button, and the stored route later decides whether save calls the update or the
 * add endpoint. Saving validates both text fields, fills a single reused request object, and runs
 * an RxJava chain. That chain checks connectivity, shows a progress card and calls the API off the
 * main thread. On success it updates the shared ArticlesModel list and closes the screen, and
 * onDestroy disposes any pending request.
 */
package com.cyralor.mktabty.activities.articles;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.esafirm.imagepicker.model.Image;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.textfield.TextInputLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.Picasso;
import com.cyralor.mktabty.BaseActivity;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.books.Books;
import com.cyralor.mktabty.backend.body_model.AddOrUpdateOrDeleteArticleRequest;
import com.cyralor.mktabty.backend.response_model.ArticleDetailsResponse;
import com.cyralor.mktabty.models.ArticlesModel;
import com.cyralor.mktabty.utilities.constants.Constants;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;
import com.cyralor.mktabty.utilities.uihelper.LangConfiguartion;
import com.cyralor.mktabty.utilities.uihelper.Validator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AddLetteringBlog extends BaseActivity {
    private static final String TAG = Books.class.getSimpleName();

    @BindView(R.id.progress)
    CardView progress;

    @BindView(R.id.etArticleTitle)
    EditText etArticleTitle;

    @BindView(R.id.etArticleContent)
    EditText etArticleContent;

    @BindView(R.id.tvActivityName)
    TextView tvActivityName;

    @BindView(R.id.btnSave)
    Button btnSave;

    @BindView(R.id.input_layout_name)
    TextInputLayout input_layout_name;

    @BindView(R.id.input_layout_body)
    TextInputLayout input_layout_body;

    @BindView(R.id.addImage_ImageView)
    ImageView addImage_ImageView;

    @BindView(R.id.image_ImageView)
    ImageView image_ImageView;

    /**
     * Filesystem path of the last photo taken; it stays null until a camera result arrives and is
     * sent as the article image on save.
     */
    private String realImagePath;
    /**
     * Created once in init with the user's token; each save overwrites title, body and image on
     * this same object.
     */
    private AddOrUpdateOrDeleteArticleRequest articleRequest;
    /**
     * Null for a new article; only the exact value edit makes save call the update endpoint.
     */
    private String route;
    /**
     * Both default to -1 when the intent lacks them; the position indexes the shared articles list
     * when an edit succeeds.
     */
    private int article_id, article_position;
    /**
     * Collects the add and edit subscriptions so onDestroy can dispose any still running.
     */
    private CompositeDisposable mCompositeDisposable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_lettering_blog);
        LangConfiguartion.Lang(this, language.getLanguage());
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        tvActivityName.setText(getResources().getText(R.string.add_blog));
        mCompositeDisposable = new CompositeDisposable();
        articleRequest = new AddOrUpdateOrDeleteArticleRequest();
        // The token is set only here, so every request from this screen carries the token read
        // when the activity was created.
        articleRequest.setApi_token(user.getUserToken());
        checkRoute();

    }


    private void checkRoute() {

        // Only an intent carrying a route extra prefills the form; without it the fields stay
        // empty and save adds a new article.
        if (getIntent().getStringExtra(Constants.ROUTE) != null) {
            route = getIntent().getStringExtra(Constants.ROUTE);
            article_id = getIntent().getIntExtra(Constants.ArticleData.article_id, -1);
            article_position = getIntent().getIntExtra(Constants.ArticleData.article_position, -1);
            etArticleContent.setText(getIntent().getStringExtra(Constants.ArticleData.article_body));
            etArticleTitle.setText(getIntent().getStringExtra(Constants.ArticleData.article_title));

            String articleImage = getIntent().getStringExtra(Constants.ArticleData.article_image);
            // The remote image is only a preview: realImagePath stays null, so saving without
            // taking a new photo sends a null image path.
            if (articleImage != null)
                Picasso.get()
                        .load(articleImage)
                        .placeholder(R.drawable.ic_logo)
                        .into(image_ImageView);


            // Relabels save for any route value, while only the value edit switches the request to
            // an update.
            btnSave.setText(getString(R.string.edit));
        }
    }


    @OnClick(R.id.imbtnBack)
    public void btnBack(View view) {
        finish();
    }


    @OnClick(R.id.addImage_ImageView)
    public void addImageClicked(View view) {
        requestImage();
    }


    private void requestImage() {
        // Camera and both storage permissions must all be granted; otherwise nothing happens and
        // no message is shown.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            // The picker is started from this activity, so its result comes back
                            // through onActivityResult below.
                            ImagePicker.Companion.with(AddLetteringBlog.this)
                                    .cameraOnly()
                                    .crop()//Crop image (Optional)
                                    .compress(1024)//Final image size will be less than 1 MB(Optional)
                                    .maxResultSize(1080, 1080)    //Final image resolution will be less than 1080 x 1080(Optional)
                                    .start();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }


    /**
     * A cancelled or failed result yields null. On RESULT_OK the picker's file path is wrapped in
     * an Image with id 1 and name image. requestCode is not consulted.
     */
    public Image onActivityResultImage(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode != RESULT_OK) {
            return null;
        } else {
            return new Image(1L, "image", ImagePicker.Companion.getFilePath(data));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Image image = onActivityResultImage(requestCode, resultCode, data);
        if (image != null) {
            onImageSelectedResponse(image);
        }
    }


    /**
     * Decodes the whole file into a bitmap for the preview; save sends the stored path, not the
     * bitmap.
     */
    private void onImageSelectedResponse(Image image){
        realImagePath = image.getPath();
        image_ImageView.setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
    }









    @OnClick(R.id.btnSave)
    public void btnSave(View view) {
        // Branch example: route edit with article_id 42 sets article id "42" and calls
        // editArticle, while a null route or any other value calls addArticle. Title and body are
        // read only after validation passes.
        if (checkValidation()) {
            articleRequest.setTitle(etArticleTitle.getText().toString());
            articleRequest.setBody(etArticleContent.getText().toString());
            articleRequest.setImage(realImagePath);
            if (route != null)
                if (route.equals("edit")) {
                    articleRequest.setArticleId(String.valueOf(article_id));
                    editArticle(articleRequest);
                } else
                    addArticle(articleRequest);
            else
                addArticle(articleRequest);

        } else {
            Toast.makeText(this, getResources().getString(R.string.form_error), Toast.LENGTH_LONG).show();
        }

    }


    private void editArticle(AddOrUpdateOrDeleteArticleRequest articleRequest) {
        Log.d(TAG, "edit");
        // The first takeWhile ends the chain empty when offline, after reporting the error;
        // doOnNext then never runs, but doFinally still calls hideProgress. showProgress runs on
        // the calling main thread because it comes before the first observeOn. The update call
        // runs on the io scheduler, and the response checks and callbacks return to the main
        // thread.
        mCompositeDisposable.add(
                Observable.just(articleRequest)
                        .takeWhile(request -> {
                            if (!GeneralUtils.isInternetConnected(this)) {
                                generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                                return false;
                            } else {
                                return true;
                            }
                        })
                        .doOnNext(request -> showProgress())
                        .observeOn(Schedulers.io())
                        .flatMap(request -> apiManager.updateMyArticle(request))
                        .observeOn(AndroidSchedulers.mainThread())
                        .takeWhile(response -> {

                            // An unsuccessful response is reported and the chain completes without
                            // emitting, so the list is untouched and the screen stays open for
                            // another try.
                            if (!response.isSuccess()) {
                                generalUtils.onResponseError(new Throwable(response.getMessage()), false);
                                Log.d(TAG, "take while: ");

                                return false;
                            } else {
                                return true;
                            }
                        })
                        .doFinally(this::hideProgress)
                        .subscribe(response -> onEditArticleResponse(response),
                                error -> generalUtils.onResponseError(new Throwable(error), false)));
    }


    private void onEditArticleResponse(ArticleDetailsResponse response) {
        Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
        editList(response);
    }


    /**
     * Replaces the entry at the position supplied by the caller with the server's copy; if the
     * shared list is null the screen stays open after the toast.
     */
    private void editList(ArticleDetailsResponse articleData) {
        if (ArticlesModel.getIns().getArticles() != null) {
            ArticlesModel.getIns().getArticles().set(article_position, articleData.getData());
            finish();
        }
    }




    private void addArticle(AddOrUpdateOrDeleteArticleRequest articleRequest) {
        Log.d(TAG, "add");

        // Same structure as editArticle, except it calls the add endpoint and, on success, inserts
        // rather than replaces.
        mCompositeDisposable.add(
                Observable.just(articleRequest)

                        .takeWhile(request -> {
                            if (!GeneralUtils.isInternetConnected(this)) {
                                generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                                return false;
                            } else {
                                return true;
                            }
                        })
                        .doOnNext(request -> showProgress())
                        .observeOn(Schedulers.io())
                        .flatMap(request -> apiManager.addArticle(request))
                        .observeOn(AndroidSchedulers.mainThread())


                        .takeWhile(response -> {

                            if (!response.isSuccess()) {
                                generalUtils.onResponseError(new Throwable(response.getMessage()), false);
                                Log.d(TAG, "take while: ");

                                return false;
                            } else {
                                return true;
                            }
                        })


                        .doFinally(this::hideProgress)
                        .subscribe(response -> onAddArticleResponse(response),
                                error -> generalUtils.onResponseError(new Throwable(error), false)));
    }


    private void onAddArticleResponse(ArticleDetailsResponse response) {
        Toast.makeText(this, getResources().getString(R.string.request_done), Toast.LENGTH_SHORT).show();
        addToList(response);

    }


    /**
     * Inserts at index 0 so the new article comes first in the shared list; as in editList, the
     * screen closes only when that list exists.
     */
    private void addToList(ArticleDetailsResponse response) {
        if (ArticlesModel.getIns().getArticles() != null) {
            ArticlesModel.getIns().getArticles().add(0, response.getData());
            finish();
        }
    }


    /**
     * The && stops after a failed title check, so the body is not checked until the title passes.
     */
    private boolean checkValidation() {
        return Validator.hasText(this, etArticleTitle, input_layout_name)
                && Validator.hasText(this, etArticleContent, input_layout_body);
    }


    /**
     * Paired with hideProgress, which doFinally calls even when this was skipped because the
     * device was offline.
     */
    private void showProgress() {
        progress.setVisibility(View.VISIBLE);
        generalUtils.freezeWindow(this);
    }

    private void hideProgress() {
        progress.setVisibility(View.INVISIBLE);
        generalUtils.unFreezeWindow(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes any running request so its callbacks cannot touch views or finish this activity
        // after destruction.
        mCompositeDisposable.clear();
    }
}
