/*
 * Builds the app's HTTP stack and offers one method per question, paper, favourite and course
 * endpoint, each returning a Flowable from the MeihaoQuestionUrlApis interface. A static
 * initializer creates one shared OkHttpClient with a 10 MB disk cache, body logging and a cache
 * interceptor that depends on connectivity. The Retrofit instance on top of that client is built
 * lazily on the first request, using the host chosen from shared preferences. Most methods only
 * forward their arguments: uploadSolutionInfo first flattens an answer map into a JSON array, and
 * getMyVipBack reshapes a live-info response into a chapter response. Callers reach the helper
 * through getInstance and apply their own schedulers.
 */
package com.obvanix.app.account.question.http;

import android.app.Activity;
import android.content.SharedPreferences;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.FirstDetailNode;
import com.obvanix.app.account.bean.MyVipLiveInfo;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.download.ChapterNodeInfo;
import com.obvanix.app.account.download.WordUtil;
import com.obvanix.app.account.question.bean.AnswerInfo;
import com.obvanix.app.account.question.bean.AnswerInfoUpload;
import com.obvanix.app.account.question.bean.AnswerReTurn;
import com.obvanix.app.account.bean.PaperCollectBean;
import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.question.bean.PaperSubmitDetailInfo;
import com.obvanix.app.account.question.bean.SubmitInfo;
import com.obvanix.app.account.question.util.RxUtil;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {

    /**
     * Shared by every Retrofit built here, including the ones from getCustomRetrofit, so the
     * cache, timeouts and interceptors apply to all of them.
     */
    private static OkHttpClient mOkHttpClient;

    static {
        // Runs once when the class is loaded, so BaseApplication.getInstance() must already return
        // the application, because the client's cache directory comes from it.
        initOkHttpClient();
    }

    /**
     * Built once by getMeihaoUrlApis, which also fixes its base URL; changing the test-host
     * preference later does not redirect calls made through this instance.
     */
    private Retrofit retrofit;

    public Flowable<MyHttpResponse<PaperDetailInfo>> getTestDetail(String paperId) {
        return getMeihaoUrlApis().postgetPaperDetail(paperId);
    }


    /**
     * The trailing "1" is passed as a fixed third argument to getTestCenterPaperDetail on every
     * call.
     */
    public Flowable<MyHttpResponse<PaperDetailInfo>>getTestCenterDetail(String paperId,String corseId) {
        return getMeihaoUrlApis().getTestCenterPaperDetail(paperId, corseId,"1");
    }


    public Flowable<MyHttpResponse<PaperDetailInfo>> getHFDetail(String paperId) {
        return getMeihaoUrlApis().postgetHFPaperDetail(paperId);
    }

    public Flowable<MyHttpResponse<PaperDetailInfo>> getPractisePaper(String practiseId) {
        return getMeihaoUrlApis().getPractisePaper(practiseId);
    }

    public Flowable<MyHttpResponse<PaperDetailInfo>> getMockDetail(String paperId) {
        return getMeihaoUrlApis().postgetMockDetail(paperId);
    }


    public Flowable<MyHttpResponse<PaperDetailInfo>> getRoomWorkDetail(String paperId) {
        return getMeihaoUrlApis().postgetRoomWorkDetail(paperId);
    }


    public Flowable<MyHttpResponse<PaperDetailInfo>> getRecordWorkDetail(String paperId) {
        return getMeihaoUrlApis().postgetRecordWorkDetail(paperId);
    }




    /**
     * Turns each entry of infoMap into an AnswerInfoUpload and sends the whole list as one JSON
     * string, with bIsPractise sent as 1 or 0. Keys are used only for lookup, and entries are sent
     * in the map's iteration order.
     */
    public  Flowable<MyHttpResponse<AnswerReTurn>> uploadSolutionInfo(boolean bIsPractise,long cid,String eid, String mall_id,
                                       String paper_id, Map<String, AnswerInfo> infoMap){
       List<AnswerInfoUpload> rowAnswerInfos = new ArrayList<AnswerInfoUpload>();
        Iterator<String> it = infoMap.keySet().iterator(); //infoMap为Map对象
        while(it.hasNext()){
            String key= it.next();
            AnswerInfo info=infoMap.get(key);
            AnswerInfoUpload uploadBean=new AnswerInfoUpload();
            // Duration starts at 0, so an entry with no recorded answers reports no time.
            uploadBean.duration=0;
            // A null value still produces an entry with an empty answer, so the uploaded list has
            // exactly one element per key.
            if(info!=null){
                uploadBean.mSmallId=info.questionId;
                // Joins the chosen options with commas and no trailing separator: ["A", "C"]
                // becomes "A,C", and a single ["B"] stays "B".
                StringBuilder sb=new StringBuilder();
                if(info.checkAnswers!=null){
                    for(int i=0;i<info.checkAnswers.size();i++){
                        if(i==info.checkAnswers.size()-1){
                            sb.append(info.checkAnswers.get(i));
                        }else{
                            sb.append(info.checkAnswers.get(i));
                            sb.append(",");
                        }
                    }
                    // Time, answer and status are filled only when checkAnswers is non-null;
                    // otherwise only mSmallId and the zero duration are set here.
                    uploadBean.duration= info.testTime;
                    uploadBean.answer=sb.toString();
                    // Status is 1 when isAnswers is true and 2 otherwise; 2 is the value
                    // initAnaErrorInfos in BasePaper filters on.
                    if(info.isAnswers){
                        uploadBean.answertatus=1;
                    }else{
                        uploadBean.answertatus=2;
                    }
                }
            }else{
                uploadBean.answer="";
                uploadBean.duration=0;
            }
            rowAnswerInfos.add(uploadBean);
        }
        // A new Gson serializes the whole list into the single string parameter the endpoint
        // takes.
        Gson gson=new Gson();
        return getMeihaoUrlApis().uploadSolutionInfo(bIsPractise?1:0,cid,eid,mall_id,paper_id, gson.toJson(rowAnswerInfos));
    }


   public   Flowable<MyHttpResponse<PaperSubmitDetailInfo>> getDetailBySubmitId(String mDo_no){
       return getMeihaoUrlApis().getDetailBySubmitId(mDo_no);
   }

    public   Flowable<MyHttpResponse<PaperDetailInfo>> getPaperDetailBySubmitId(String mDo_no){
       return getMeihaoUrlApis().getPaperDetailBySubmitId(mDo_no);
   }
   public Flowable<MyHttpResponse<PaperDetailInfo>> getPaperDetailByQuestionId(String questionId){
        return getMeihaoUrlApis().getQuestionTypeDetail(questionId);
   }

    public Flowable<MyHttpResponse<PaperDetailInfo>> getPaperDetailByPaperId(String paper_id, int mViewType) {
        return getMeihaoUrlApis().getPaperDetailByPaperId(paper_id,mViewType);
    }
    public Flowable<MyHttpResponse<PaperDetailInfo>> getPaperErrorPaperId(String paper_id, int mViewType) {
        return getMeihaoUrlApis().getPaperErrorPaperId(paper_id,mViewType);
    }

     /**
      * Package-private, unlike the other request methods, so only classes in this package can call
      * it.
      */
     Flowable<MyHttpResponse<List<SubmitInfo>>> getSubmitHistory(int ptype, String paper_id, int andordId, int typeId) {
       return getMeihaoUrlApis().getSubmitHistory(ptype,paper_id,andordId,typeId);
   }

    /**
     * The user id is read from BaseApplication.getUserId_2() at call time, so callers pass
     * nothing.
     */
    public Flowable<MyHttpResponse<UserInfo>> getUserById() {
        return getMeihaoUrlApis().getUserById(BaseApplication.getUserId_2());
    }

    public Flowable<MyHttpResponse<String>> getCollectInfo(String mCollectHttp, int questionType) {
        return getMeihaoUrlApis().getCollect(mCollectHttp, questionType);
    }

    public Flowable<MyHttpResponse<String>> getCancelInfo(String mCollectHttp) {
        return getMeihaoUrlApis().getCancel(mCollectHttp);
    }

    public Flowable<MyHttpResponse<FirstDetailNode>> getFavoritePointList(String course_id) {
        return getMeihaoUrlApis().getFavoritePointList(course_id);
    }

    public Flowable<MyHttpResponse<List<PaperCollectBean>>> getFavoritePaperList(String course_id) {
        return getMeihaoUrlApis().getFavoritePaperList(course_id);
    }

    /**
     * A VIP caller gets the chapter list for one section; otherwise section_id is ignored and the
     * free catalogue for course_id is requested.
     */
    public Flowable<MyHttpResponse<ChapterNodeInfo>> getCourseDetailIsVip(String course_id,String section_id,boolean isVip) {
        if(isVip){
           return getMeihaoUrlApis().getMyVipChapters(course_id,section_id);
        }else{
            return  getMeihaoUrlApis().getCourseDetail(course_id);
        }
    }

    /**
     * mType is tested before isVip and must not be null. "downrecord" fetches recordings and
     * "downback" goes through getMyVipBack; only other values fall back to the VIP-or-free choice.
     */
    public Flowable<MyHttpResponse<ChapterNodeInfo>> getCourseDetailIsVip(String course_id,String section_id,boolean isVip,String mType) {
        if(mType.equals("downrecord")){
            return getMeihaoUrlApis().getMyVipRecording(course_id,section_id);
        }else if(mType.equals("downback")){
            return getMyVipBack(course_id,section_id);
        } else if(isVip){
            return getMeihaoUrlApis().getMyVipChapters(course_id,section_id);
        }else{
            return  getMeihaoUrlApis().getCourseDetail(course_id);
        }
    }

    /**
     * Unlike the plain forwarders, this applies RxUtil's scheduler helper itself and then maps the
     * MyVipLiveInfo payload into a ChapterNodeInfo with WordUtil.transformateBack. course_id is
     * final because the anonymous Function captures it.
     */
    public Flowable<MyHttpResponse<ChapterNodeInfo>> getMyVipBack(final String course_id,  String section_id) {
        return getMeihaoUrlApis().getMyVipBack(course_id,section_id).compose(RxUtil.<MyHttpResponse<MyVipLiveInfo>>rxSchedulerHelper())
        .map(new Function<MyHttpResponse<MyVipLiveInfo>, MyHttpResponse<ChapterNodeInfo>>() {
            @Override
            public MyHttpResponse<ChapterNodeInfo> apply(MyHttpResponse<MyVipLiveInfo> response) {
                // Message, code and need_update are copied unchanged, so callers can check the
                // wrapped response just as they would the original.
                MyHttpResponse<ChapterNodeInfo> info=new MyHttpResponse<ChapterNodeInfo>();
                info.setMessage(response.getMessage());
                info.setCode(response.getCode());
                info.setNeed_update(response.getNeed_update());
                info.setData(WordUtil.transformateBack(course_id,response.getData()));
                return info;
            }
        });
    }
    //获取 免费章节的目录
    public Flowable<MyHttpResponse<ChapterNodeInfo>> getCourseDetail(String course_id) {
        return getMeihaoUrlApis().getCourseDetail(course_id);
    }

    public Flowable<MyHttpResponse<ChapterNodeInfo>> getMyVipChapters(String course_id){
        return getMeihaoUrlApis().getCourseDetail(course_id);
    }
    /**
     * jsonData is passed through as is, so the caller must already have serialized the progress
     * record.
     */
    public Flowable<MyHttpResponse<String>> addVideoProgress(String jsonData) {
        return getMeihaoUrlApis().addVideoProgress(jsonData);
    }

    /**
     * On first use this creates the Retrofit with the current host, the shared client, RxJava2
     * call adapters and Gson conversion. retrofit.create then builds a new interface proxy on
     * every call.
     */
    private MeihaoQuestionUrlApis getMeihaoUrlApis() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(getHost())
                    .client(mOkHttpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(MeihaoQuestionUrlApis.class);
    }

    /**
     * Reads the "testversion" flag from the private "HOST" preferences, defaulting to false, and
     * returns the R.string.host or R.string.host_test resource to match.
     */
    public String getHost() {
        SharedPreferences mSharepref = BaseApplication.getInstance().getSharedPreferences("HOST", Activity.MODE_PRIVATE);
        boolean  isTest=mSharepref.getBoolean("testversion", false);
        if (!isTest) {
            return BaseApplication.getInstance().getString(R.string.host);
        } else {
            return BaseApplication.getInstance().getString(R.string.host_test);
        }
    }

    /**
     * Uses the holder idiom: SingletonHolder is initialized, and its single instance created, on
     * the first call, and JVM class initialization makes that thread-safe.
     */
    public static RetrofitHelper getInstance() {
        return SingletonHolder.INSTANCES;
    }

    private static class SingletonHolder {
        private static final RetrofitHelper INSTANCES = new RetrofitHelper();
    }

    /**
     * Builds a separate Retrofit for any base URL on each call, sharing the same OkHttpClient and
     * therefore the same cache and interceptors; the result is not stored.
     */
    public Retrofit getCustomRetrofit(String url) {
        return new Retrofit.Builder()
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(url)
                .build();
    }
    /**
     * Called from the static initializer. The double null check under the class lock keeps the
     * client from being built twice if the method is called again.
     */
    private static void initOkHttpClient() {
        // The logger records full request and response bodies; it is created on every call, even
        // when the client already exists.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        if (mOkHttpClient == null) {
            synchronized (RetrofitHelper.class) {
                if (mOkHttpClient == null) {
                    //设置缓存的文件夹
                    Cache cache = new Cache(new File(BaseApplication.getInstance().getCacheDir(), "HttpCache"), 10 * 1024 * 1024);
                    // The logging interceptor and MyInterceptor are application interceptors and
                    // run in the order they were added. CacheInterceptor is a network interceptor,
                    // so it sees the request as sent and the raw response before OkHttp caches it.
                    mOkHttpClient = new OkHttpClient.Builder()
                            .cache(cache)
                            .addInterceptor(interceptor)//打印请求的log
                            .addNetworkInterceptor(new CacheInterceptor())//网络请求拦截
                            .retryOnConnectionFailure(true)//失败重连。
                            .connectTimeout(30, TimeUnit.SECONDS)//30秒超时
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .addInterceptor(new MyInterceptor())
                            .build();

                }
            }
        }
    }
    /**
     * Chooses the request's cache policy from current connectivity and rewrites the response's
     * Cache-Control for the stored copy: max-age of 3600 seconds when online, up to 86400 seconds
     * stale when offline.
     */
    private static class CacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Offline requests are forced to the cache and online ones to the network, so an
            // online request never gets a cached copy without refreshing it.
            if (!BaseUtil.isNetConnected()) {
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            } else {
                request = request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build();
            }
            Response originalResponse = chain.proceed(request);
            // Connectivity is checked again after the call; if it changed during the request, the
            // response headers follow the new state, not the request's policy.
            if (BaseUtil.isNetConnected()) {
                //有网络时 缓存1小时
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + 3600)
                        .build();
            } else {
                //无网络时 设置超时为1天
                int maxTime = 86400;//1天
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxTime)
                        .build();
            }
        }
    }

}
