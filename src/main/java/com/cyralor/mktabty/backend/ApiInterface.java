/*
 * Declares the app's HTTP API as a Retrofit service interface: each method maps to one POST
 * endpoint, given as a path relative to the Retrofit base URL, and returns an RxJava Observable of
 * the parsed response model. Most methods send a single request object as the body, turned into
 * bytes by whatever converter the Retrofit instance was built with. Three multipart variants
 * instead send a file part and put their text fields in the query string. ApiManager turns this
 * interface into a live implementation with Retrofit.create and forwards to it, choosing between
 * the plain and multipart article methods. No request goes out until the returned Observable is
 * subscribed.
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

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit checks each method's annotations and return type when that method is first used, or at
 * create time if eager validation is on. The Retrofit instance therefore needs an RxJava 2 call
 * adapter for Observable and a converter able to write every request model and read every response
 * model. A missing adapter or converter shows up as an exception at runtime, not at compile time.
 */
public interface ApiInterface {
    /**
     * Paths carry no leading slash, so Retrofit resolves them against the base URL's path instead
     * of replacing it.
     */
    @POST("loginPage")
    Observable<AuthorAccountResponse> Login(@Body LoginRequest request);

    @POST("register")
    Observable<AuthorAccountResponse> Register(@Body RegisterRequest request);

    @POST("latestBook")
    Observable<BooksGeneralResponse> getLatestBooks(@Body GeneralRequest request);

    /**
     * The only endpoint with no parameters; Retrofit still sends a POST, with an empty request
     * body.
     */
    @POST("mainCategories")
    Observable<MainCategoriesResponse> getMainCategories();

    @POST("subCategories")
    Observable<SubCategoriesResponse> getSubCategories(@Body SubCategoryRequest request);

    @POST("favouriteBooksMostView")
    Observable<BooksGeneralResponse> getMostView(@Body GeneralRequest request);

    @POST("ChatRoomList")
    Observable<ModelChatsResponse> getChatRoomList(@Body GeneralRequest request);

    @POST("blockList")
    Observable<ModelBlockListResponse> getBlockList(@Body GeneralRequest request);

    @POST("createNewChatRoom")
    Observable<ModelChatResponse> getRoomId(@Body GeneralRequest request);

    @POST("askBook")
    Observable<OrderBookResponse> orderBook(@Body OrderBookRequest request);

    /**
     * Shares the makeArticle path with addArticleWithImage below, so the endpoint receives both a
     * plain body and a multipart form depending on which method the caller picks.
     */
    @POST("makeArticle")
    Observable<ArticleDetailsResponse> addArticle(@Body AddOrUpdateOrDeleteArticleRequest request);

    @POST("makeReadingArticle")
    Observable<ArticleDetailsResponse> addReadingArticle(@Body AddOrUpdateOrDeleteArticleRequest request);

    /**
     * Shares its path with updateMyArticleWithImage. This form sends the whole request object as
     * the body, while the other sends multipart with the fields in the query string.
     */
    @POST("updateMyArticle")
    Observable<ArticleDetailsResponse> updateMyArticle(@Body AddOrUpdateOrDeleteArticleRequest request);

    @POST("myArticles")
    Observable<MyArticlesResponse> getMyArticles(@Body GeneralRequest request);

    @POST("getuserArticle")
    Observable<MyArticlesResponse> getUserArticle(@Body GeneralRequest request);

    @POST("latestArticles")
    Observable<MyArticlesResponse> getGeneralArticles(@Body GeneralRequest request);

    @POST("articleDetails")
    Observable<ArticleDetailsResponse> getArticleDetails(@Body ArticleDetailsRequest request);

    @POST("myArticleDelete")
    Observable<GeneralResponse> deleteArticle(@Body AddOrUpdateOrDeleteArticleRequest request);

    @POST("bookDetails")
    Observable<BookDetailsResponse> bookDetails(@Body BookGeneralRequest request);

    @POST("userDownloadBook")
    Observable<BookDownloadResponse> bookDownload(@Body BookGeneralRequest request);

    @POST("userFavouriteBook")
    Observable<BookDetailsResponse> bookLike(@Body BookGeneralRequest request);

    @POST("favouriteBooks")
    Observable<BooksGeneralResponse> getUserFavouriteBooks(@Body GeneralRequest request);

    @POST("favouriteBooksDelete")
    Observable<GeneralResponse> deleteUserFavouriteBook(@Body BookGeneralRequest request);

    @POST("downloadBooks")
    Observable<BooksGeneralResponse> getUserDownloadedBooks(@Body GeneralRequest request);

    @POST("downloadBooksDelete")
    Observable<GeneralResponse> deleteUserDownloadedBook(@Body BookGeneralRequest request);

    @POST("latestAudios")
    Observable<BooksGeneralResponse> getAudios(@Body GeneralRequest request);

    @POST("addComment")
    Observable<AddCommentResponse> addComment(@Body AddCommentRequest request);

    @POST("getArticleComments")
    Observable<CommentsResponse> getComments(@Body ArticleDetailsRequest request);

    @POST("authorAccount")
    Observable<AuthorAccountResponse> getAccountData(@Body AuthorAccountRequest request);

    /**
     * Follow and unfollow take the same FollowActionRequest, but only the follow call returns a
     * model of its own; unfollow yields a GeneralResponse.
     */
    @POST("followAction")
    Observable<FollowActionResponse> followAction(@Body FollowActionRequest request);

    @POST("disFollowAction")
    Observable<GeneralResponse> unfollowAction(@Body FollowActionRequest request);

    @POST("BookCategories")
    Observable<BooksGeneralResponse> BookCategories(@Body BookCategoriesRequest request);

    @POST("addArticleLike")
    Observable<ArticleDetailsResponse> addArticleLike(@Body ArticleDetailsRequest request);

    @POST("addArticleDisLike")
    Observable<ArticleDetailsResponse> addArticleDisLike(@Body ArticleDetailsRequest request);

    @POST("bookSearchWithName")
    Observable<BooksGeneralResponse> search(@Body SearchRequest request);

    /**
     * Of the three reset calls, only this one takes a LoginRequest; checkCodeByEmail and
     * updatePassword both send a ResetCodeRequest.
     */
    @POST("forgetPassword")
    Observable<ResetCodeResponse> sendCodeByEmail(@Body LoginRequest request);

    @POST("checkPassCode")
    Observable<GeneralResponse> checkCodeByEmail(@Body ResetCodeRequest request);

    @POST("updateUserPass")
    Observable<GeneralResponse> updatePassword(@Body ResetCodeRequest request);

    @POST("increaseBookView")
    Observable<IncreaseBookViewResponse> increaseViews(@Body BookGeneralRequest request);

    @POST("socialRegister")
    Observable<AuthorAccountResponse> socialRegister(@Body SocialRegisterRequest request);

    @POST("deleteMyComment")
    Observable<GeneralResponse> deleteMyComment(@Body DeleteOrUpdateCommentRequest request);

    @POST("updateMyComment")
    Observable<UpdateCommentResponse> updateMyComment(@Body DeleteOrUpdateCommentRequest request);

    @POST("getFollowersListForUser")
    Observable<UsersResponse> getUsersFollowers(@Body GeneralRequest request);

    @POST("getFollowingListForUser")
    Observable<UsersResponse> getUsersFollowing(@Body GeneralRequest request);

    @POST("books-reports")
    Observable<GeneralResponse> sendReport(@Body BookGeneralRequest bookGeneralRequest);

    @POST("userBookPageStop")
    Observable<GeneralResponse> sendUserBookPageStop(@Body BookGeneralRequest bookGeneralRequest);

    /**
     * Adding and removing a block take the same GeneralRequest body type and differ only in path.
     */
    @POST("addBlock")
    Observable<GeneralResponse> addBlock(@Body GeneralRequest request);

    @POST("removeBlock")
    Observable<GeneralResponse> removeBlock(@Body GeneralRequest request);

    @POST("sendNewMessageNotification")
    Observable<GeneralResponse> sendNotification(@Body GeneralRequest request);

    @POST("showMessageAleart")
    Observable<ModelAdminMessageResponse> getAdminMessage(@Body GeneralRequest request);

    @POST("lastPage")
    Observable<ModelBookLastPageResponse> getBookLastReadPage(@Body AddOrUpdateOrDeleteArticleRequest request);

    /**
     * The image part has no name, which Retrofit allows only for MultipartBody.Part because that
     * part carries its own Content-Disposition name. Name, phone, email, bio and the token go into
     * the URL query string, where Retrofit leaves out any null value. Retrofit also skips a null
     * part, and OkHttp refuses to build a multipart body with no parts. The "empty" part therefore
     * keeps the request buildable even when no image part is present.
     */
    @Multipart
    @POST("userUpdateProfile")
    Observable<AuthorAccountResponse> updateProfile(@Part MultipartBody.Part image,
                                                    @Part("empty") String empty, // to send null image, if no image given
                                                    @Query("name") String name,
                                                    @Query("phone") String phone,
                                                    @Query("email") String email,
                                                    @Query("bio") String bio,
                                                    @Query("api_token") String token);

    /**
     * Same path as updateMyArticle but sent as multipart. The image is the only part, so it must
     * be non-null or building the multipart body fails. Title, body, token and article id travel
     * as query parameters, with null ones left out; ApiManager calls this method only when the
     * request has an image.
     */
    @Multipart
    @POST("updateMyArticle")
    Observable<ArticleDetailsResponse> updateMyArticleWithImage(@Part MultipartBody.Part articleImage,
                                                                @Query("title") String title,
                                                                @Query("body") String body,
                                                                @Query("api_token") String token,
                                                                @Query("articleId") String articleId);

    /**
     * Multipart form of addArticle with the same single-part rule: the image must be non-null.
     * Unlike the update form, it carries no article id.
     */
    @Multipart
    @POST("makeArticle")
    Observable<ArticleDetailsResponse> addArticleWithImage(@Part MultipartBody.Part articleImage,
                                                           @Query("title") String title,
                                                           @Query("body") String body,
                                                           @Query("api_token") String token);
}
