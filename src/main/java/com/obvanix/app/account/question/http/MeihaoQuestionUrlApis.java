/*
 * Retrofit declaration of endpoints for question papers, favorites, submissions, homework, courses
 * and users. Every method is a form-encoded POST whose annotated parameters become form fields.
 * Each method returns a Flowable of MyHttpResponse wrapping the payload type it declares. Nothing
 * is sent until the returned Flowable is subscribed.
 */
package com.obvanix.app.account.question.http;

import com.obvanix.app.account.bean.FirstDetailNode;
import com.obvanix.app.account.bean.MyVipLiveInfo;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.download.ChapterNodeInfo;
import com.obvanix.app.account.question.bean.AnswerReTurn;
import com.obvanix.app.account.bean.PaperCollectBean;
import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.question.bean.PaperSubmitDetailInfo;
import com.obvanix.app.account.question.bean.SubmitInfo;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MeihaoQuestionUrlApis {
    @POST("v1/tkPractise.getPractisePaper")
    @FormUrlEncoded
    Flowable<MyHttpResponse<PaperDetailInfo>> getPractisePaper(@Field("subject_id")String subject_id);

    @POST(" v1/tk.getFavoritePaperList")
    @FormUrlEncoded
    Flowable<MyHttpResponse<List<PaperCollectBean>>> getFavoritePaperList(@Field("subject_id")String subject_id);

    @POST("v1/tk.getFavoritePointList")
    @FormUrlEncoded
    Flowable<MyHttpResponse<FirstDetailNode>> getFavoritePointList(@Field("subject_id")String subject_id);

    /**
     * Paths that begin with a slash are resolved by Retrofit from the host root of the base URL
     * and ignore any path segment in it. Relative paths such as the ones above are appended to the
     * base URL's path instead.
     */
    @POST("/v1/tk.getSubmitHistory")
    @FormUrlEncoded
    Flowable<MyHttpResponse<List<SubmitInfo>>> getSubmitHistory(@Field("is_finish")int is_finish, @Field("subject_id")String subject_id,
                                                                @Field("offset")int offset, @Field("limit")int limit);

    /**
     * This is the same endpoint as getPaperDetailBySubmitId at the end. Here the response is
     * parsed as PaperSubmitDetailInfo; the declared return type alone decides which model the body
     * is turned into.
     */
    @POST("/v1/tk.getDetailBySubmitId")
    @FormUrlEncoded
    Flowable<MyHttpResponse<PaperSubmitDetailInfo>> getDetailBySubmitId(@Field("submit_id")String submit_id);

    @POST("v1/user.getUserInfoById")
    @FormUrlEncoded
    Flowable<MyHttpResponse<UserInfo>> getUserById(@Field("target_id") String target_id);

    @POST("v1/vipCourse.getMyVipVideos")
    @FormUrlEncoded
    Flowable<MyHttpResponse<MyVipLiveInfo>> getMyVipBack(@Field("course_id")String course_id, @Field("subject_id")String subject_id);

    /**
     * Sends the single small_id field and expects only a string as the payload.
     */
    @POST("v1/tk.removeErrorQuestion")
    @FormUrlEncoded
    Flowable<MyHttpResponse<String>> getCancel(@Field("small_id")String small_id);

    /**
     * status is sent as an int next to small_id. What its values mean is decided by the server.
     */
    @POST("v1/tk.favorite")
    @FormUrlEncoded
    Flowable<MyHttpResponse<String>> getCollect(@Field("small_id")String small_id, @Field("status")int status);

    @POST("v1/tkHomework.getHomework4RecordingId")  //课堂作业
    @FormUrlEncoded
    Flowable<MyHttpResponse<PaperDetailInfo>> postgetRecordWorkDetail(@Field("recording_id") String recording_id);

    @POST("v1/tkHomework.getHomework4RoomId")  //直播作业
    @FormUrlEncoded
    Flowable<MyHttpResponse<PaperDetailInfo>> postgetRoomWorkDetail(@Field("room_id") String room_id);

    /**
     * The methods that return PaperDetailInfo share one response model and differ only in the
     * endpoint and the id field they send.
     */
    @POST("v1/tk.getPaperDetailByPaperId")
    @FormUrlEncoded
    Flowable<MyHttpResponse<PaperDetailInfo>> postgetPaperDetail(@Field("paper_id") String paper_id);

    @POST("v1/tk.getHFQuestion")
    @FormUrlEncoded
    Flowable<MyHttpResponse<PaperDetailInfo>> postgetHFPaperDetail(@Field("config_id") String config_id);

    @POST("v1/tkMock.getTkPaper4MockId")
    @FormUrlEncoded
    Flowable<MyHttpResponse<PaperDetailInfo>> postgetMockDetail(@Field("mock_id") String mock_id);

    /**
     * Sends three string fields. source_type is typed as a String here, not an int.
     */
    @POST("v1/tk.getPaperDetailByPointId")
    @FormUrlEncoded
    Flowable<MyHttpResponse<PaperDetailInfo>> getTestCenterPaperDetail(@Field("point_id")String point_id,@Field("source_id")String source_id,@Field("source_type")String source_type);

    @POST("/v1/tk.getPaperDetailByBigQuestionId")
    @FormUrlEncoded
    Flowable<MyHttpResponse<PaperDetailInfo>> getQuestionTypeDetail(@Field("question_id")String question_id);

    @POST("v1/chapter.getCourseDetail")
    @FormUrlEncoded
    Flowable<MyHttpResponse<ChapterNodeInfo>> getCourseDetail(@Field("course_id")String course_id);

    /**
     * progress_data is one string field, so any set of progress entries must be turned into text
     * before this call.
     */
    @POST("v1/room.addVideoProgress")//上传进度
    @FormUrlEncoded
    Flowable<MyHttpResponse<String>> addVideoProgress(@Field("progress_data") String progress_data);

    @POST("v1/vipCourse.getMyVipChapters")
    @FormUrlEncoded
    Flowable<MyHttpResponse<ChapterNodeInfo>> getMyVipChapters(@Field("course_id")String course_id, @Field("subject_id")String subject_id);

    @POST("v1/vipCourse.getMyVipCourseRecordings")
    @FormUrlEncoded
    Flowable<MyHttpResponse<ChapterNodeInfo>> getMyVipRecording(@Field("course_id")String course_id,@Field("subject_id")String subject_id);

    /**
     * small_ids, submit_ext and answer_detail are plain strings, so structured answer data is
     * encoded to text by the caller. answer_duration is sent as a long and is_finish as an int.
     */
    @POST("/v1/tk.submit")
    @FormUrlEncoded
    Flowable<MyHttpResponse<AnswerReTurn>> uploadSolutionInfo(@Field("is_finish") int is_finish,@Field("answer_duration") long answer_duration,@Field("last_small_id") String last_small_id,
                                                              @Field("submit_ext") String submit_ext,@Field("small_ids") String small_ids,@Field("answer_detail") String answer_detail);

    /**
     * The Java parameter is called is_wrong, but it goes out under the form key filter_type. Only
     * the form key reaches the server.
     */
    @POST("/v1/tk.getFavoriteQuestion")
    @FormUrlEncoded
    Flowable<MyHttpResponse<PaperDetailInfo>> getPaperDetailByPaperId(@Field("filter_id") String filter_id,@Field("filter_type") int is_wrong);


    /**
     * Built like getPaperDetailByPaperId above, with the same two fields but the error-question
     * endpoint.
     */
    @POST("/v1/tk.getErrorQuestion")
    @FormUrlEncoded
    Flowable<MyHttpResponse<PaperDetailInfo>> getPaperErrorPaperId(@Field("filter_id") String filter_id, @Field("filter_type") int is_wrong);

    @POST("/v1/tk.getDetailBySubmitId")
    @FormUrlEncoded
    Flowable<MyHttpResponse<PaperDetailInfo>> getPaperDetailBySubmitId(@Field("submit_id") String submit_id);
}
