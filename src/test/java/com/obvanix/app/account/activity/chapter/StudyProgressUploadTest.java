package com.obvanix.app.account.activity.chapter;

import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.database.LiveStudyRecord;
import com.obvanix.app.account.utils.CommonUtils;
import com.elranex.util.upLoadUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The time played in the chapter player is uploaded when it moves on to the next section and counts in the user's listening time.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyProgressUploadTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void playedMinuteCountsInTheListeningTimeOnceTheSectionEnds() throws Exception {
        LoginPageActivityTest.logIn(api);
        ChapterPlayActivity play = Robolectric.buildActivity(ChapterPlayActivity.class,
                ChapterPlayActivityTest.playIntent("1", "103", "1.2 会计的职能与方法")).setup().visible().get();
        api.settle();
        Screens.tapGuidesAway();
        Screens.tap(play.findViewById(R.id.mBtnNetStatus));
        api.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        for (int i = 0; i < 30 && !"01:05".equals(ChapterPlayActivityTest.text(play, R.id.mTvTime)); i++) api.settle();
        // the user drags on (the video service stand-in knows no length: any drag ends the section), and the next plays
        SeekBar seek = play.findViewById(R.id.mSkbProgress);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        seek.setProgress(seek.getMax());
        drag.onStopTrackingTouch(seek);
        api.settle();
        assertEquals("2.1 会计要素", ChapterPlayActivityTest.text(play, R.id.mTvTitleName));

        // the seed user had listened 300 s; 65 s more make 6 whole minutes
        Intent own = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("id", "1");
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, own).setup().get();
        api.settle();
        assertEquals("6", ((TextView) page.findViewById(R.id.user_infor_person_listen_time)).getText().toString());
    }

    @Test
    public void liveRecordStoredWhileTheLiveUploadIsOnItsWayIsKeptForTheNextUpload() throws Exception {
        LoginPageActivityTest.logIn(api);
        CommonUtils records = BaseApplication.getInstance().getCommonUtils();
        records.insertLiveStudyRecord(new LiveStudyRecord("first", "[{\"enter_time\":0,\"room_id\":\"2001\",\"progress\":[[0,60]]}]"));
        upLoadUtil.uploadLiveStudyRecord();
        // the next replay is left before the server has answered the first upload
        records.insertLiveStudyRecord(new LiveStudyRecord("second", "[{\"enter_time\":0,\"room_id\":\"2002\",\"progress\":[[0,60]]}]"));
        api.settle();
        List<LiveStudyRecord> left = records.getLiveStudyRecord();
        assertEquals(1, left.size());
        assertEquals("second", left.get(0).getId());
    }
}
