package com.obvanix.app.account.manage;

import android.app.Application;

import com.obvanix.app.account.dao.DaoSession;
import com.obvanix.app.account.dao.FolderBeanDao;
import com.obvanix.app.account.database.FolderBean;
import com.obvanix.app.account.database.PdfInfo;
import com.obvanix.app.account.database.SearchHistroy;
import com.obvanix.app.account.database.StudyPosition;
import com.obvanix.app.account.database.StudyRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's database through DaoManager, in the calls CommonUtils makes: a downloaded PDF listed in its
 * folder, a study record and a watch position, and a search keyword found again by part of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoManagerTest {

    @Test
    public void downloadStudyAndSearchRecordsAreStoredAndReadBack() {
        DaoManager daoManager = DaoManager.getInstance();
        daoManager.initManager(RuntimeEnvironment.getApplication());

        // A download: the folder and a finished PDF in it, read back through a fresh session as the
        // download screens do.
        DaoSession writer = daoManager.getDaoMaster().newSession();
        writer.getFolderBeanDao().insertOrReplace(new FolderBean("PDF57", "PDF", "Course 57", true));
        writer.getFolderBeanDao().insertOrReplace(new FolderBean("VIDEO57", "VIDEO", "Course 57", true));
        writer.getPdfInfoDao().insertOrReplace(new PdfInfo("http://host/a.pdf", "Lecture 1", 10, 20, 400, null, "PDF57", 5L, "1"));
        writer.getPdfInfoDao().insertOrReplace(new PdfInfo("http://host/b.pdf", "Lecture 2", 0, 20, 200, "Teacher", "PDF57", 9L, "1"));

        DaoSession reader = daoManager.getDaoMaster().newSession();
        List<FolderBean> pdfFolders = reader.getFolderBeanDao().queryBuilder()
                .where(FolderBeanDao.Properties.ContentType.eq("PDF")).build().list();
        assertEquals(1, pdfFolders.size());
        FolderBean folder = pdfFolders.get(0);
        assertEquals("Course 57", folder.folderName);
        assertTrue(folder.isVip);
        List<PdfInfo> pdfs = folder.getListPdf();
        assertEquals(2, pdfs.size());
        // Newest download first; every column comes back in its place, a null teacher stays null.
        PdfInfo first = pdfs.get(0);
        assertEquals("http://host/b.pdf", first.getDownUrl());
        assertEquals("Teacher", first.getTeacher_name());
        PdfInfo second = pdfs.get(1);
        assertEquals("Lecture 1", second.title);
        assertEquals(10, second.downSize);
        assertEquals(20, second.allSize);
        assertEquals(400, second.downStatue);
        assertNull(second.teacher_name);
        assertEquals(5L, second.downTime);
        assertTrue(reader.getFolderBeanDao().load("VIDEO57").getListVideo().isEmpty());

        // A study record and the position to resume from, which is updated in place.
        DaoSession session = daoManager.getDaoSession();
        session.insert(new StudyRecord("video-1", "[{\"duration\":30}]"));
        session.insert(new StudyPosition("video-1", 1200));
        StudyPosition position = session.load(StudyPosition.class, "video-1");
        position.setPosition(3400);
        session.update(position);
        List<StudyRecord> records = daoManager.getDaoMaster().newSession().loadAll(StudyRecord.class);
        assertEquals(1, records.size());
        assertEquals("[{\"duration\":30}]", records.get(0).getRecord());
        assertEquals(3400, daoManager.getDaoMaster().newSession().load(StudyPosition.class, "video-1").getPosition());

        // Search history: the keyword is the key, and a part of it finds it.
        session.insert(new SearchHistroy("accounting basics"));
        List<SearchHistroy> found = session.queryRaw(SearchHistroy.class, "where record like ?", "%basic%");
        assertEquals(1, found.size());
        assertEquals("accounting basics", found.get(0).getRecord());
        assertTrue(session.queryRaw(SearchHistroy.class, "where record like ?", "%law%").isEmpty());
    }
}
