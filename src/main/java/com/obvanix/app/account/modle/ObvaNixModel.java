/*
 * Holds static helpers that tie a row of layouts, icons and labels to a selection listener, link
 * Chapter trees for lecture, video and recording lists, flatten a lecture tree into one list, and
 * attach a fragment adapter to a ViewPager. The tab helpers work on parallel arrays indexed alike,
 * where the chosen item is shown by disabling its views. The chapter helpers change the passed
 * Chapter objects in place, setting parent, sibling and next links so a reader can step through
 * chapters in depth-first order. setViewPagerAdapter feeds page swipes back to a SelectItemsView
 * so the tab row follows the pager.
 */
package com.obvanix.app.account.modle;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.view.SelectItemsView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stateless: every member is static and works only on the arguments passed in.
 */
public class ObvaNixModel {
    /**
     * Selects item 0 at once, then gives every layout a click handler that plays a bounce on its
     * icon and label, marks it chosen through changeItems and reports its index to itemListener.
     * ivs and tvs must be at least as long as rls, since all three are indexed by the same i.
     */
    public static void switchItems(final RelativeLayout[] rls, final ImageView[] ivs, final TextView[] tvs, final ItemListener itemListener) {
        changeItems(rls, ivs, tvs, 0);
        for (int i = 0; i < rls.length; i++) {
            // Copied to a final local so each anonymous listener captures its own position rather
            // than the loop variable.
            final int index = i;
            rls[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textAnimotion(index);
                    // The listener is called last, after the views are updated, so it sees the new
                    // selection state.
                    changeItems(rls, ivs, tvs, index);
                    itemListener.onSelectItems(index);
                }

                /*动画*/
                private void textAnimotion(int index) {
                    // Shrinks the icon and label to 80% and back over 200 ms, all four animations
                    // at once; the overshoot interpolator lets the return pass slightly beyond
                    // full size before settling.
                    AnimatorSet animatorSet = new AnimatorSet();//组合动画
                    ObjectAnimator scaleImagax = ObjectAnimator.ofFloat(ivs[index], "scaleX", 1.0f, 0.8f, 1.0f);
                    ObjectAnimator scaleImagay = ObjectAnimator.ofFloat(ivs[index], "scaleY", 1.0f, 0.8f, 1.0f);
                    ObjectAnimator scaleTextx = ObjectAnimator.ofFloat(tvs[index], "scaleX", 1.0f, 0.8f, 1.0f);
                    ObjectAnimator scaleTexty = ObjectAnimator.ofFloat(tvs[index], "scaleY", 1.0f, 0.8f, 1.0f);
                    animatorSet.playTogether(scaleImagax, scaleImagay, scaleTextx, scaleTexty);//设置同时执行
                    animatorSet.setInterpolator(new OvershootInterpolator());//设置插值器 回弹
                    animatorSet.setDuration(200).start();
                }
            });
        }
    }

    /*点击选择切换*/
    public static void changeItems(RelativeLayout[] rls, ImageView[] ivs, TextView[] tvs, int index) {
        for (int i = 0; i < rls.length; i++) {
            if (index == i) {
                rls[i].setEnabled(false);
                ivs[i].setEnabled(false);
                tvs[i].setEnabled(false);
                ivs[i].setSelected(false);
            } else {
                rls[i].setEnabled(true);
                ivs[i].setEnabled(true);
                ivs[i].setSelected(false);
                tvs[i].setEnabled(true);
            }
        }
    }

    /**
     * Sets only the layout's enabled state to flag; iv is not changed.
     */
    public static void changeSelected(RelativeLayout rl, ImageView iv, boolean flag) {
        rl.setEnabled(flag);
    }

    /**
     * 教材讲义的数据处理
     */
    public static void modelChapterList(List<Chapter> chapterList) {
        // Top level: parentChapter is cleared and bHasLBrother is true for all but the last entry;
        // nextChapter goes to the first child, else the next sibling, else it keeps whatever value
        // it already had.
        for (int i = 0; i < chapterList.size(); i++) {
            chapterList.get(i).parentChapter = null;
            chapterList.get(i).bHasLBrother = i != chapterList.size() - 1;
            if (chapterList.get(i).children.size() != 0) {
                chapterList.get(i).nextChapter = chapterList.get(i).children.get(0);
            } else if (chapterList.get(i).bHasLBrother) {
                chapterList.get(i).nextChapter = chapterList.get(i + 1);
            }
            // A non-empty download URL replaces lecture_url; otherwise lecture_url is kept as
            // loaded.
            chapterList.get(i).lecture_url = TextUtils.isEmpty(chapterList.get(i).lecture_download_url) ? chapterList.get(i).lecture_url : chapterList.get(i).lecture_download_url;

            // Second level: the parent link is set, and nextChapter falls back from first child to
            // next sibling to the parent's next sibling, so for [A(a1, a2), B] a childless a2
            // points to B.
            for (int j = 0; j < chapterList.get(i).children.size(); j++) {
                chapterList.get(i).children.get(j).parentChapter = chapterList.get(i);
                chapterList.get(i).children.get(j).bHasLBrother = j != chapterList.get(i).children.size() - 1;
                chapterList.get(i).children.get(j).lecture_url = TextUtils.isEmpty(chapterList.get(i).children.get(j).lecture_download_url) ? chapterList.get(i).children.get(j).lecture_url : chapterList.get(i).children.get(j).lecture_download_url;
                if (chapterList.get(i).children.get(j).children.size() != 0) {
                    chapterList.get(i).children.get(j).nextChapter = chapterList.get(i).children.get(j).children.get(0);
                } else if (chapterList.get(i).children.get(j).bHasLBrother) {
                    chapterList.get(i).children.get(j).nextChapter = chapterList.get(i).children.get(j + 1);
                } else if (chapterList.get(i).bHasLBrother) {
                    chapterList.get(i).children.get(j).nextChapter = chapterList.get(i + 1);
                }

                // The third level is treated as a leaf: its own children are not read, so deeper
                // levels are never linked. Example: for [A(a1(x)), B], x has no brother and
                // neither has a1, so x.nextChapter becomes B.
                for (int k = 0; k < chapterList.get(i).children.get(j).children.size(); k++) {
                    chapterList.get(i).children.get(j).children.get(k).parentChapter = chapterList.get(i).children.get(j);
                    chapterList.get(i).children.get(j).children.get(k).bHasLBrother = k != chapterList.get(i).children.get(j).children.size() - 1;
                    chapterList.get(i).children.get(j).children.get(k).lecture_url = TextUtils.isEmpty(chapterList.get(i).children.get(j).children.get(k).lecture_download_url) ? chapterList.get(i).children.get(j).children.get(k).lecture_url : chapterList.get(i).children.get(j).children.get(k).lecture_download_url;
                    if (chapterList.get(i).children.get(j).children.get(k).bHasLBrother) {
                        chapterList.get(i).children.get(j).children.get(k).nextChapter = chapterList.get(i).children.get(j).children.get(k + 1);
                    } else if (chapterList.get(i).children.get(j).bHasLBrother) {
                        chapterList.get(i).children.get(j).children.get(k).nextChapter = chapterList.get(i).children.get(j + 1);
                    } else if (chapterList.get(i).bHasLBrother) {
                        chapterList.get(i).children.get(j).children.get(k).nextChapter = chapterList.get(i + 1);
                    }
                }
            }
        }
    }

    /**
     * The download lists' chapter tree, linked as modelChapterList links it. The same list is
     * returned, so a CopyOnWriteArrayList can still have children inserted while it is walked.
     */
    public static List<Chapter> iniChapter(List<Chapter> chapterList) {
        modelChapterList(chapterList);
        return chapterList;
    }

    /**
     * 视频列表
     */
    public static void modelVedioChapterList(List<Chapter> chapterList) {
        // Same three-level linking as modelChapterList, plus video_play_btn is forced to 0 on any
        // chapter whose video_id is empty; a chapter with a video keeps its own value.
        for (int i = 0; i < chapterList.size(); i++) {
            chapterList.get(i).parentChapter = null;
            chapterList.get(i).bHasLBrother = i != chapterList.size() - 1;
            chapterList.get(i).video_play_btn = TextUtils.isEmpty(chapterList.get(i).video_id) ? 0 : chapterList.get(i).video_play_btn;
            if (chapterList.get(i).children.size() != 0) {
                chapterList.get(i).nextChapter = chapterList.get(i).children.get(0);
            } else if (chapterList.get(i).bHasLBrother) {
                chapterList.get(i).nextChapter = chapterList.get(i + 1);
            }
            chapterList.get(i).lecture_url = TextUtils.isEmpty(chapterList.get(i).lecture_download_url) ? chapterList.get(i).lecture_url : chapterList.get(i).lecture_download_url;
            for (int j = 0; j < chapterList.get(i).children.size(); j++) {
                chapterList.get(i).children.get(j).parentChapter = chapterList.get(i);
                chapterList.get(i).children.get(j).bHasLBrother = j != chapterList.get(i).children.size() - 1;
                chapterList.get(i).children.get(j).lecture_url = TextUtils.isEmpty(chapterList.get(i).children.get(j).lecture_download_url) ? chapterList.get(i).children.get(j).lecture_url : chapterList.get(i).children.get(j).lecture_download_url;
                chapterList.get(i).children.get(j).video_play_btn = TextUtils.isEmpty(chapterList.get(i).children.get(j).video_id) ? 0 : chapterList.get(i).children.get(j).video_play_btn;
                if (chapterList.get(i).children.get(j).children.size() != 0) {
                    chapterList.get(i).children.get(j).nextChapter = chapterList.get(i).children.get(j).children.get(0);
                } else if (chapterList.get(i).children.get(j).bHasLBrother) {
                    chapterList.get(i).children.get(j).nextChapter = chapterList.get(i).children.get(j + 1);
                } else if (chapterList.get(i).bHasLBrother) {
                    chapterList.get(i).children.get(j).nextChapter = chapterList.get(i + 1);
                }

                for (int k = 0; k < chapterList.get(i).children.get(j).children.size(); k++) {
                    chapterList.get(i).children.get(j).children.get(k).parentChapter = chapterList.get(i).children.get(j);
                    chapterList.get(i).children.get(j).children.get(k).bHasLBrother = k != chapterList.get(i).children.get(j).children.size() - 1;
                    chapterList.get(i).children.get(j).children.get(k).lecture_url = TextUtils.isEmpty(chapterList.get(i).children.get(j).children.get(k).lecture_download_url) ? chapterList.get(i).children.get(j).children.get(k).lecture_url : chapterList.get(i).children.get(j).children.get(k).lecture_download_url;
                    chapterList.get(i).children.get(j).children.get(k).video_play_btn = TextUtils.isEmpty(chapterList.get(i).children.get(j).children.get(k).video_id) ? 0 : chapterList.get(i).children.get(j).children.get(k).video_play_btn;
                    if (chapterList.get(i).children.get(j).children.get(k).bHasLBrother) {
                        chapterList.get(i).children.get(j).children.get(k).nextChapter = chapterList.get(i).children.get(j).children.get(k + 1);
                    } else if (chapterList.get(i).children.get(j).bHasLBrother) {
                        chapterList.get(i).children.get(j).children.get(k).nextChapter = chapterList.get(i).children.get(j + 1);
                    } else if (chapterList.get(i).bHasLBrother) {
                        chapterList.get(i).children.get(j).children.get(k).nextChapter = chapterList.get(i + 1);
                    }
                }
            }
        }
    }

    /**
     * 录播
     */
    public static void modelRecordingList(List<Chapter> chapterList) {
        // Links only the top level: children are not visited, so their parent, next, button and
        // URL fields stay as loaded. frontChapter points back to the previous entry, null for the
        // first; for [A, B, C], B.frontChapter is A and B.nextChapter is C unless B has children,
        // then it is B's first child.
        for (int i = 0; i < chapterList.size(); i++) {
            chapterList.get(i).parentChapter = null;
            chapterList.get(i).bHasLBrother = i != chapterList.size() - 1;
            chapterList.get(i).video_play_btn = TextUtils.isEmpty(chapterList.get(i).video_id) ? 0 : chapterList.get(i).video_play_btn;
            if (chapterList.get(i).children.size() != 0) {
                chapterList.get(i).nextChapter = chapterList.get(i).children.get(0);
            } else if (chapterList.get(i).bHasLBrother) {
                chapterList.get(i).nextChapter = chapterList.get(i + 1);
            }
            chapterList.get(i).frontChapter = i == 0 ? null : chapterList.get(i - 1);
            chapterList.get(i).lecture_url = TextUtils.isEmpty(chapterList.get(i).lecture_download_url) ? chapterList.get(i).lecture_url : chapterList.get(i).lecture_download_url;
        }
    }

    /*讲义PPT*/
    public static void modelChapterPPTList(CopyOnWriteArrayList<Chapter> chapterPPTList) {
        // A CopyOnWriteArrayList iterator walks a snapshot taken when the loop starts, so chapters
        // inserted below are not revisited as top-level items while the list grows.
        for (final Chapter item : chapterPPTList) {
            // indexOf searches the live list, including entries already inserted, and returns the
            // first match, so insertions start right after this item.
            int index = chapterPPTList.indexOf(item);
            // A chapter with lecture_buy_btn 1 loses its children before they are walked, so none
            // of them are added to the flat list.
            if (item.lecture_buy_btn == 1) {
                item.children.clear();
            }
            for (final Chapter item1 : item.children) {
                int index1 = item.children.indexOf(item1);
                if (item1.lecture_buy_btn == 1) {
                    item1.children.clear();
                }
                // Children and grandchildren are inserted depth-first after their top-level item:
                // for A with children a1 (holding x, y) and a2, the list reads A, a1, x, y, a2.
                // Inserted chapters also stay in their parent's children list.
                index++;
                chapterPPTList.add(index, item1);
                for (final Chapter item2 : item1.children) {
                    int index2 = item1.children.indexOf(item2);
                    if (item2.lecture_buy_btn == 1) {
                        item2.children.clear();
                    }
                    index++;
                    chapterPPTList.add(index, item2);
                }
            }
        }
        // A second snapshot pass removes every chapter, at any level now, that is not marked
        // lecture_buy_btn 1 and has neither a lecture URL nor a download URL; remove acts on the
        // live list while the snapshot keeps iterating.
        for (final Chapter item : chapterPPTList) {
            if (item.lecture_buy_btn != 1 && TextUtils.isEmpty(item.lecture_url) && TextUtils.isEmpty(item.lecture_download_url)) {
                chapterPPTList.remove(item);
            }
        }
    }

    /**
     * Builds the adapter on the child fragment manager when object is a Fragment, or on the
     * support fragment manager when it is a FragmentActivity; any other object gives a null
     * adapter, which is still set and returned.
     */
    public static FragmentPagerAdapter setViewPagerAdapter(Object object, ViewPager viewPager, final List<Fragment> listFragments, final SelectItemsView selectItemsView) {
        // The limit equals the page count, so every page is kept alive instead of neighbours being
        // rebuilt.
        viewPager.setOffscreenPageLimit(listFragments.size());
        FragmentPagerAdapter fragmentPagerAdapter;
        if (object instanceof Fragment) {
            // With this behavior only the page on screen is resumed; the others go no further than
            // started.
            fragmentPagerAdapter = new FragmentPagerAdapter(((Fragment) object).getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @Override
                public Fragment getItem(int position) {
                    return listFragments.get(position);
                }

                @Override
                public int getCount() {
                    return listFragments.size();
                }
            };
        } else if (object instanceof FragmentActivity) {
            fragmentPagerAdapter = new FragmentPagerAdapter(((FragmentActivity) object).getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @Override
                public Fragment getItem(int position) {
                    return listFragments.get(position);
                }

                @Override
                public int getCount() {
                    return listFragments.size();
                }
            };
        } else {
            fragmentPagerAdapter = null;
        }
        viewPager.setAdapter(fragmentPagerAdapter);
        // When given, selectItemsView is told the new page index on each selection, keeping the
        // tab row in step with swipes; scroll and state callbacks do nothing.
        if (selectItemsView != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    selectItemsView.changeSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        return fragmentPagerAdapter;
    }
}
