/*
 * Wraps the Retrofit-generated ApiInterface in plain Java methods, so the rest of the app reaches
 * the backend through one object built from a configured Retrofit instance. Almost every method
 * passes its argument unchanged to the matching interface method and returns that method's
 * Observable without subscribing. No request is sent and no thread is chosen here; the caller
 * subscribes and picks schedulers. The exceptions are addArticle and updateMyArticle, which switch
 * to the multipart endpoints when the request holds an image, and updateProfile, which builds its
 * multipart arguments from plain strings. The only state is the proxy created in the constructor.
 */
package com.cyralor.mktabty.backend;

import com.cyralor.mktabty.activities.chat.ModelAdminMessageResponse;
import com.cyralor.mktabty.activities.chat.ModelBlockListResponse;
import com.cyralor.mktabty.activities.chat.ModelChatResponse;
import com.cyralor.mktabty.activities.chat.ModelChatsResponse;
import com.cyralor.mktabty.backend.body_model.AddCommentRequest;
import com.cyralor.mktabty.backend.body_model.AddOrUpdateOrDeleteArticleRequest;
import com.cyralor.mktabty.backend.body_model.ArticleDetailsRequest;
import com.cyralor.mktabty.backend.body_model.AuthorAccountRequest;
import com.cyralor.mktabty.backend.body_model.BookCategoriesRequest;
import com.cyralor.mktabty.backend.body_model.BookGeneralRequest;
import com.cyralor.mktabty.backend.body_model.DeleteOrUpdateCommentRequest;
import com.cyralor.mktabty.backend.body_model.FollowActionRequest;
import com.cyralor.mktabty.backend.body_model.GeneralRequest;
import com.cyralor.mktabty.backend.body_model.LoginRequest;
import com.cyralor.mktabty.backend.body_model.OrderBookRequest;
import com.cyralor.mktabty.backend.body_model.RegisterRequest;
import com.cyralor.mktabty.backend.body_model.ResetCodeRequest;
import com.cyralor.mktabty.backend.body_model.SearchRequest;
import com.cyralor.mktabty.backend.body_model.SocialRegisterRequest;
import com.cyralor.mktabty.backend.body_model.SubCategoryRequest;
import com.cyralor.mktabty.backend.response_model.AddCommentResponse;
import com.cyralor.mktabty.backend.response_model.ArticleDetailsResponse;
import com.cyralor.mktabty.backend.response_model.AuthorAccountResponse;
import com.cyralor.mktabty.backend.response_model.BookDetailsResponse;
import com.cyralor.mktabty.backend.response_model.BookDownloadResponse;
import com.cyralor.mktabty.backend.response_model.BooksGeneralResponse;
import com.cyralor.mktabty.backend.response_model.CommentsResponse;
import com.cyralor.mktabty.backend.response_model.FollowActionResponse;
import com.cyralor.mktabty.backend.response_model.GeneralResponse;
import com.cyralor.mktabty.backend.response_model.IncreaseBookViewResponse;
import com.cyralor.mktabty.backend.response_model.MainCategoriesResponse;
import com.cyralor.mktabty.backend.response_model.MyArticlesResponse;
import com.cyralor.mktabty.backend.response_model.OrderBookResponse;
import com.cyralor.mktabty.backend.response_model.ResetCodeResponse;
import com.cyralor.mktabty.backend.response_model.SubCategoriesResponse;
import com.cyralor.mktabty.backend.response_model.UpdateCommentResponse;
import com.cyralor.mktabty.backend.response_model.UsersResponse;
import com.cyralor.mktabty.models.ModelBookLastPageResponse;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;

import io.reactivex.Observable;

import retrofit2.Retrofit;

public class ApiManager {
    /**
     * The Retrofit proxy, created once in the constructor and used by every method; nothing
     * reassigns it after construction.
     */
    private ApiInterface apiService;

    /**
     * Retrofit.create returns a dynamic proxy implementing ApiInterface. Base URL, converter and
     * call adapter all come from the retrofit argument, so a Retrofit without an RxJava 2 call
     * adapter gives a proxy whose methods throw when called.
     */
    public ApiManager(Retrofit retrofit) {
        apiService = retrofit.create(ApiInterface.class);
    }

    /**
     * Public names do not always match the interface: login calls Login, askBook calls orderBook,
     * deleteArtcle calls deleteArticle and getUsersFollowering calls getUsersFollowing. Search for
     * both spellings when tracing a call through to its endpoint.
     */
    public Observable<AuthorAccountResponse> login(LoginRequest request) {
        return apiService.Login(request);
    }

    public Observable<AuthorAccountResponse> Register(RegisterRequest request) {
        return apiService.Register(request);
    }

    public Observable<BooksGeneralResponse> getLatestBooks(GeneralRequest request) {
        return apiService.getLatestBooks(request);
    }

    /**
     * The only wrapper that takes no argument.
     */
    public Observable<MainCategoriesResponse> getMainCategories() {
        return apiService.getMainCategories();
    }

    public Observable<SubCategoriesResponse> getSubCategories(SubCategoryRequest request) {
        return apiService.getSubCategories(request);
    }

    public Observable<BooksGeneralResponse> getMostView(GeneralRequest request) {
        return apiService.getMostView(request);
    }

    public Observable<ModelChatsResponse> getChatRoomList(GeneralRequest request) {
        return apiService.getChatRoomList(request);
    }

    public Observable<ModelBlockListResponse> getBlockList(GeneralRequest request) {
        return apiService.getBlockList(request);
    }

    public Observable<ModelChatResponse> getRoomId(GeneralRequest request) {
        return apiService.getRoomId(request);
    }

    public Observable<OrderBookResponse> askBook(OrderBookRequest request) {
        return apiService.orderBook(request);
    }

    /**
     * Chooses the encoding by the image. With a non-null image, GeneralUtils.getImageRequestBody
     * turns it into a multipart part, and only title, body and api_token are copied into query
     * parameters; other fields of the request are not sent on that path. With a null image, the
     * whole request object goes out as the body of makeArticle. For example, a request with title
     * "T" and an image posts multipart with ?title=T plus body and api_token, while the same
     * request without an image posts the object itself.
     */
    public Observable<ArticleDetailsResponse> addArticle(AddOrUpdateOrDeleteArticleRequest request) {
        if (request.getImage() != null)
            return apiService.addArticleWithImage(GeneralUtils.getImageRequestBody(request.getImage()),
                    request.getTitle(), request.getBody(), request.getApi_token());
        else
            return apiService.addArticle(request);
    }


    /**
     * Never takes the multipart path, even if the request carries an image; the request is always
     * sent as the body.
     */
    public Observable<ArticleDetailsResponse> addReadingArticle(AddOrUpdateOrDeleteArticleRequest request) {
        return apiService.addReadingArticle(request);
    }

    /**
     * Same choice as addArticle, aimed at updateMyArticle. The multipart form also copies
     * getArticleId into the articleId query parameter alongside title, body and api_token; any
     * other field of the request is dropped on that path.
     */
    public Observable<ArticleDetailsResponse> updateMyArticle(AddOrUpdateOrDeleteArticleRequest request) {
        if (request.getImage() != null)
            return apiService.updateMyArticleWithImage(GeneralUtils.getImageRequestBody(request.getImage()),
                    request.getTitle(), request.getBody(), request.getApi_token(), request.getArticleId());
        else
            return apiService.updateMyArticle(request);
    }

    public Observable<MyArticlesResponse> getMyArticles(GeneralRequest request) {
        return apiService.getMyArticles(request);
    }

    public Observable<MyArticlesResponse> getUserArticle(GeneralRequest request) {
        return apiService.getUserArticle(request);
    }

    public Observable<MyArticlesResponse> getGeneralArticles(GeneralRequest request) {
        return apiService.getGeneralArticles(request);
    }

    public Observable<ArticleDetailsResponse> getArticleDetails(ArticleDetailsRequest request) {
        return apiService.getArticleDetails(request);
    }

    public Observable<GeneralResponse> deleteArtcle(AddOrUpdateOrDeleteArticleRequest request) {
        return apiService.deleteArticle(request);
    }

    /**
     * Always uses the multipart endpoint: GeneralUtils.getFileMultiPart turns imageUrl into the
     * image part. The empty string fills the "empty" part, so the body still has one part if no
     * image part is produced. The text fields become query parameters, where Retrofit drops nulls,
     * so passing null for a field leaves it out of the request rather than sending an empty value.
     */
    public Observable<AuthorAccountResponse> updateProfile(String imageUrl, String name, String phone, String email, String bio, String token) {
        return apiService.updateProfile(GeneralUtils.getFileMultiPart(imageUrl), "", name, phone, email, bio, token);
    }

    public Observable<BookDetailsResponse> bookDetails(BookGeneralRequest request) {
        return apiService.bookDetails(request);
    }

    public Observable<BookDownloadResponse> bookDownload(BookGeneralRequest request) {
        return apiService.bookDownload(request);
    }

    public Observable<BookDetailsResponse> bookLike(BookGeneralRequest request) {
        return apiService.bookLike(request);
    }

    public Observable<BooksGeneralResponse> getUserFavouriteBooks(GeneralRequest request) {
        return apiService.getUserFavouriteBooks(request);
    }

    public Observable<GeneralResponse> deleteUserFavouriteBook(BookGeneralRequest request) {
        return apiService.deleteUserFavouriteBook(request);
    }

    public Observable<BooksGeneralResponse> getUserDownloadedBooks(GeneralRequest request) {
        return apiService.getUserDownloadedBooks(request);
    }

    public Observable<GeneralResponse> deleteUserDownloadedBook(BookGeneralRequest request) {
        return apiService.deleteUserDownloadedBook(request);
    }

    public Observable<BooksGeneralResponse> getAudios(GeneralRequest request) {
        return apiService.getAudios(request);
    }

    public Observable<AddCommentResponse> addComment(AddCommentRequest request) {
        return apiService.addComment(request);
    }

    public Observable<CommentsResponse> getComments(ArticleDetailsRequest request) {
        return apiService.getComments(request);
    }

    public Observable<AuthorAccountResponse> getAccountData(AuthorAccountRequest request) {
        return apiService.getAccountData(request);
    }

    public Observable<FollowActionResponse> followAction(FollowActionRequest request) {
        return apiService.followAction(request);
    }

    public Observable<GeneralResponse> unfollowAction(FollowActionRequest request) {
        return apiService.unfollowAction(request);
    }

    public Observable<BooksGeneralResponse> BookCategories(BookCategoriesRequest request) {
        return apiService.BookCategories(request);
    }

    public Observable<ArticleDetailsResponse> addArticleLike(ArticleDetailsRequest request) {
        return apiService.addArticleLike(request);
    }

    public Observable<ArticleDetailsResponse> addArticleDisLike(ArticleDetailsRequest request) {
        return apiService.addArticleDisLike(request);
    }

    public Observable<BooksGeneralResponse> search(SearchRequest request) {
        return apiService.search(request);
    }

    public Observable<ResetCodeResponse> sendCodeByEmail(LoginRequest request) {
        return apiService.sendCodeByEmail(request);
    }

    public Observable<GeneralResponse> checkCodeByEmail(ResetCodeRequest request) {
        return apiService.checkCodeByEmail(request);
    }

    public Observable<GeneralResponse> updatePassword(ResetCodeRequest request) {
        return apiService.updatePassword(request);
    }

    public Observable<IncreaseBookViewResponse> increaseViews(BookGeneralRequest request) {
        return apiService.increaseViews(request);
    }

    public Observable<AuthorAccountResponse> socialRegister(SocialRegisterRequest request) {
        return apiService.socialRegister(request);
    }

    /**
     * Deleting and updating a comment share DeleteOrUpdateCommentRequest; only the update returns
     * a response model of its own, the delete yields a GeneralResponse.
     */
    public Observable<GeneralResponse> deleteMyComment(DeleteOrUpdateCommentRequest request) {
        return apiService.deleteMyComment(request);
    }

    public Observable<UpdateCommentResponse> updateMyComment(DeleteOrUpdateCommentRequest request) {
        return apiService.updateMyComment(request);
    }

    public Observable<UsersResponse> getUsersFollowers(GeneralRequest request) {
        return apiService.getUsersFollowers(request);
    }

    public Observable<UsersResponse> getUsersFollowering(GeneralRequest request) {
        return apiService.getUsersFollowing(request);
    }

    public Observable<GeneralResponse> sendReport(BookGeneralRequest bookGeneralRequest) {
        return apiService.sendReport(bookGeneralRequest);
    }

    public Observable<GeneralResponse> sendUserBookPageStop(BookGeneralRequest bookGeneralRequest) {
        return apiService.sendUserBookPageStop(bookGeneralRequest);
    }

    /**
     * Block and unblock both send a GeneralRequest and yield only a GeneralResponse; which entry
     * is affected is carried entirely by the fields the caller sets on the request.
     */
    public Observable<GeneralResponse> addBlock(GeneralRequest request) {
        return apiService.addBlock(request);
    }

    public Observable<GeneralResponse> removeBlock(GeneralRequest request) {
        return apiService.removeBlock(request);
    }

    public Observable<GeneralResponse> sendNotification(GeneralRequest request) {
        return apiService.sendNotification(request);
    }


    public Observable<ModelAdminMessageResponse> getAdminMessage(GeneralRequest request) {
        return apiService.getAdminMessage(request);
    }

    /**
     * Takes the article request model as its body, the same type the article methods above use,
     * and forwards it unchanged to the lastPage endpoint.
     */
    public Observable<ModelBookLastPageResponse> getBookLastReadPage(AddOrUpdateOrDeleteArticleRequest request) {
        return apiService.getBookLastReadPage(request);
    }
}
