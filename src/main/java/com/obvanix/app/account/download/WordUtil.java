/*
 * Static converters between the server's chapter tree, download beans and stored download records.
 * The type string "downchapter", "downrecord" or "downback" decides the id prefix, the description
 * text and whether replay password fields are filled. transformate flattens a chapter and up to
 * two levels below it into VideoDownload rows. transformateBean copies the same three levels into
 * nested WordDownloadBeans and carries the PPT purchase flag down the tree. transformateBack and
 * transformateBackChapter turn replay entries into chapter nodes and chapter nodes into Chapter
 * objects. The two tranVideoDownBeanByDb overloads map stored records to DownVideoBean.
 */
package com.obvanix.app.account.download;

import android.text.TextUtils;

import com.obvanix.app.account.bean.BackLiveInfo;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.CourseDownloadInfo;
import com.obvanix.app.account.bean.DownVideoBean;
import com.obvanix.app.account.bean.DownloadWebPageBean;
import com.obvanix.app.account.bean.MyVipLiveInfo;
import com.obvanix.app.account.bean.WordDownloadBean;
import com.obvanix.app.account.database.DownloadVideoInfo;
import com.obvanix.app.account.database.DownloadWebPage;
import com.obvanix.app.account.database.VideoDownload;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WordUtil {
    /**
     * type must be non-null because type.equals is called on it. The rows follow the order given
     * by getAllChapterList.
     */
    public static List<VideoDownload> transformate(DownLoadChapterInfo data, String type){
        List<VideoDownload> list = new ArrayList<>();
        List<DownLoadChapterInfo> chapterlist = getAllChapterList(data);
        for (DownLoadChapterInfo info : chapterlist) {
            // 非章节下载时以类型作为 id 前缀
            String cid = type;
            // Chapter downloads use the bare chapter id. Other types prefix the id with the type,
            // so type "downback" and chapter "12" give "downback12".
            if(type.equals("downchapter")){
                cid = "";
            }

            String describle = "";
            // For example, 3 learned, 10 lectures, 5 users and 7 watches give "3/10个      12人在学".
            // "downrecord" drops the learner count, and any other type leaves the text empty.
            if("downchapter".equals(type)){
                describle = info.learn_lecture_total_count+"/"+info.lecture_num_count+"个      "+(info.lecture_user_count+info.lecture_watch_count)+"人在学";
            }else if("downrecord".equals(type)){
                describle = info.learn_lecture_total_count+"/"+info.lecture_num_count+"个      ";
            }
            String filePath = info.lectureDownloadUrl;
            // A null or empty lectureDownloadUrl falls back to lectureUrl.
            if(!TextUtils.isEmpty(info.lectureDownloadUrl)){
                filePath = info.lectureDownloadUrl;
            }else{
                filePath = info.lectureUrl;
            }
            VideoDownload bean = null;
            // Only replays take the VOD password and room number, so for this type extras_data
            // must be non-null.
            if ("downback".equals(type)) {
                bean = new VideoDownload(cid+info.chapterId, type, info.chapterId+"" ,info.videoId, info.name,
                        describle, 0F, 0, filePath, info.extras_data.room_vod_password, info.extras_data.backroom_number);
            } else {
                bean = new VideoDownload(cid+info.chapterId, type, info.chapterId+"" ,info.videoId, info.name,
                        describle, 0F, 0, filePath,"","");
            }
            list.add(bean);
        }
        return list;
    }

    /**
     * 课程列表的list转
     */
    private static List<DownLoadChapterInfo> getAllChapterList(DownLoadChapterInfo chapter) {
        List<DownLoadChapterInfo> chapterInfoList = new ArrayList<DownLoadChapterInfo>();

        if (null != chapter) {
            chapterInfoList.add(chapter);
            if (null != chapter.children && chapter.children.size() > 0) {
                chapterInfoList.addAll(chapter.children);

                for (DownLoadChapterInfo dir : chapter.children) {
                    if (dir.hasChild()) {
                        chapterInfoList.addAll(dir.children);
                    }
                }
            }
        }
        return chapterInfoList;
    }

    /**
     * 转变 DownloadWebPage -> DownloadWebPageBean
     */
    public static DownloadWebPageBean transformateDownBeanByDb(String title, DownloadWebPage bean){
        DownloadWebPageBean newbean = new DownloadWebPageBean();
        newbean.downStatue = bean.downStatue;
        newbean.downUrl = bean.downUrl;
        newbean.allSize = bean.allSize;
        newbean.downSize = bean.downSize;
        newbean.file_location = bean.file_location;
        newbean.downloadTime = bean.downloadTime;
        newbean.chapterId = bean.chapterId;
        newbean.title = title;
        return newbean;
    }

    /*
     * 多级列表 格式转换
     * */
    public static WordDownloadBean transformateBean(DownLoadChapterInfo data, String type){
        //一级数据
        WordDownloadBean firstData = new WordDownloadBean();
        firstData.id = data.chapterId;

        firstData.lecture_size = data.lecture_size;
        if(!TextUtils.isEmpty(data.lectureDownloadUrl)){
            firstData.downUrl = data.lectureDownloadUrl;
        }else{
            firstData.downUrl = data.lectureUrl;
        }

        firstData.parentId = "0";
        firstData.title = data.name;
        firstData.level = data.level;
        // needBuy is kept only when the video buy button flag is 1. needBuyPPT is ORed into each
        // level below, so if a parent needs the PPT bought, every descendant does too.
        // needBuyAudio is not inherited.
        firstData.needBuy = (data.viewBuyBnt == 1 ? data.needBuy: 0);
        firstData.needBuyPPT = data.viewBuyBntPPT == 1&&data.needBuyPPT == 1 ;
        firstData.needBuyAudio= data.viewBuyBnt == 1&&data.needBuy == 1 ;

        firstData.describle = "";
        if(data.children != null){
            firstData.children = new ArrayList<>();
            for(int k=0; k<data.children.size(); k++){
                DownLoadChapterInfo sInfo = data.children.get(k);
                //二级数据
                WordDownloadBean secondData = new WordDownloadBean();
                secondData.id = sInfo.chapterId;
                if(!TextUtils.isEmpty(sInfo.lectureDownloadUrl)) {
                    secondData.downUrl = sInfo.lectureDownloadUrl;
                }else{
                    secondData.downUrl = sInfo.lectureUrl;
                }
                // The root gets parentId "0". Each deeper level points at the chapterId of the
                // node above it.
                secondData.parentId = data.chapterId;
                secondData.title = sInfo.name;
                secondData.lecture_size = sInfo.lecture_size;
                secondData.level = sInfo.level;
                secondData.needBuy = (sInfo.viewBuyBnt == 1 ? sInfo.needBuy: 0);
                secondData.needBuyPPT = firstData.needBuyPPT  || (sInfo.viewBuyBntPPT == 1&&sInfo.needBuyPPT == 1 );
                secondData.needBuyAudio= sInfo.viewBuyBnt == 1&&sInfo.needBuy == 1 ;

                if("downchapter".equals(type)){
                    secondData.describle = sInfo.learn_lecture_total_count+"/"+sInfo.lecture_num_count+"个      "+(sInfo.lecture_user_count+sInfo.lecture_watch_count)+"人在学";
                }else if("downrecord".equals(type)){
                    secondData.describle = sInfo.learn_lecture_total_count+"/"+sInfo.lecture_num_count+"个      ";
                }

                // A second-level item is last when it is the final child of the root.
                if(k == (data.children.size()-1)){
                    secondData.isLast = true;
                }else{
                    secondData.isLast  = false;
                }
                firstData.children.add(secondData);
                if(sInfo.children != null){
                    // get(k) is the secondData added just above, because exactly one item is added
                    // per iteration.
                    firstData.children.get(k).children = new ArrayList<>();
                    for(int x=0; x<sInfo.children.size(); x++){
                        DownLoadChapterInfo tInfo = sInfo.children.get(x);
                        //三级数据
                        WordDownloadBean thirdData = new WordDownloadBean();
                        thirdData.id = tInfo.chapterId;
                        if(!TextUtils.isEmpty(tInfo.lectureDownloadUrl)) {
                            thirdData.downUrl = tInfo.lectureDownloadUrl;
                        }else{
                            thirdData.downUrl = tInfo.lectureUrl;
                        }
                        thirdData.parentId = sInfo.chapterId;
                        thirdData.lecture_size = tInfo.lecture_size;
                        thirdData.title = tInfo.name;
                        thirdData.level = tInfo.level;
                        thirdData.needBuy = (tInfo.viewBuyBnt == 1 ? tInfo.needBuy: 0);
                        thirdData.needBuyPPT = secondData.needBuyPPT  ||(tInfo.viewBuyBntPPT == 1&&tInfo.needBuyPPT == 1 );
                        thirdData.needBuyAudio= tInfo.viewBuyBnt == 1&&tInfo.needBuy == 1 ;

                        if("downchapter".equals(type)){
                            thirdData.describle = tInfo.learn_lecture_total_count+"/"+tInfo.lecture_num_count+"个      "+(tInfo.lecture_user_count+tInfo.lecture_watch_count)+"人在学";
                        }else if("downrecord".equals(type)){
                            thirdData.describle = tInfo.learn_lecture_total_count+"/"+tInfo.lecture_num_count+"个      ";
                        }

                        // Only the final grandchild under the final child is marked last. For
                        // example, with 2 children of 3 grandchildren each, only k=1, x=2 is true.
                        if(k == (data.children.size()-1) && (x == sInfo.children.size()-1) ){
                            thirdData.isLast = true;
                        }else{
                            thirdData.isLast = false;
                        }

                        firstData.children.get(k).children.add(thirdData);
                    }
                }
            }
        }
        return firstData;
    }

    /**
     * DownloadVideoInfo -> DownVideoBean
     */
    public static DownVideoBean tranVideoDownBeanByDb(String chapterId, String type, DownloadVideoInfo down){
        DownVideoBean bean = new DownVideoBean(down.videoId, down.userId, down.title,
                down.definition,down.localPath, down.describle,
                down.downloadTime, down.downSize, down.allSize,
                down.downStatue, 0,type);
        bean.bSelect = false;
        bean.chapterId = chapterId;
        return bean;
    }
    /**
     * CourseDownloadInfo  -> DownVideoBean
     */
    public static DownVideoBean tranVideoDownBeanByDb(String chapterId, String type, CourseDownloadInfo down){

        DownVideoBean bean = new DownVideoBean(down.getVideoId(), "", down.getTitle(),
                10,down.getFilepath(), "",
                1000L, (long) (down.getProgress()*down.getVideoSize()/100f), (long)down.getVideoSize(),
                down.getStatus(), down.getSource_type(),type);
        bean.bSelect = false;
        bean.chapterId = chapterId;
        return bean;
    }



    /**
     * data.list and each entry's extras_data must be non-null. Both URL arguments take
     * extras_data.lecture_download_url, room_duration becomes the duration and room_id becomes the
     * chapter id. The result's top_node and class_teacher_info stay unset.
     */
    public static ChapterNodeInfo transformateBack(String course_id, MyVipLiveInfo data){
        List<BackLiveInfo> datas = data.list;
        ChapterNodeInfo rsult = new ChapterNodeInfo();
        CopyOnWriteArrayList<DownLoadChapterInfo> lists = new CopyOnWriteArrayList<>();
        for (BackLiveInfo backbean : datas) {
            DownLoadChapterInfo chapter = new DownLoadChapterInfo(course_id, backbean.room_duration, backbean.room_id, backbean.room_name,
                    backbean.extras_data.lecture_download_url, backbean.extras_data.lecture_download_url, backbean.videoId,
                    backbean.extras_data, backbean.source_type,backbean.video_size);
            lists.add(chapter);
        }
        rsult.list = lists;
        return rsult;
    }

    /**
     * 回放 DownLoadChapterInfo -> Chapter
     */
    public static Chapter transformateBackChapter(DownLoadChapterInfo info){

        Chapter chapter = new Chapter();
        chapter.id = info.chapterId;
        chapter.lecture_download_url = info.lectureDownloadUrl;
        chapter.lecture_url = info.lectureUrl;
        chapter.parentChapter = null;
        chapter.name = info.name;
        chapter.level = info.level;
        chapter.video_buy_btn = 0;
        chapter.video_need_buy = 0;
        chapter.video_id = info.videoId;
        chapter.source_type = info.source_type;
        chapter.down_url = info.extras_data.vod_mp4;
        chapter.video_duration_sum = info.video_duration_sum;
        chapter.video_size = info.video_size;
        return chapter;
    }
}
